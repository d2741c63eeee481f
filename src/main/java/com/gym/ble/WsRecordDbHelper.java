/*
 * Stores one wsId per uid and address pair in a SQLite table and reads it back. createTable must
 * have run on the database before saveRecord or getWsId are used, and deletAllTables drops the
 * table together with its rows.
 */
package com.gym.ble;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gym.db.CursorHelper;
import com.gym.db.DbTableHelper;
import com.gym.db.ISqliteDataBase;

public class WsRecordDbHelper {

    private static final String DBNAME = "LD_gym_wsrecordinfo";


    public static void saveRecord(String address, int uid, int wsId) {
        ContentValues values = new ContentValues();
        values.put("address", address);//设备的mac地址
        values.put("uid", uid);
        values.put("wsId", wsId);
        SQLiteDatabase sqLiteDatabase = ISqliteDataBase.getSqLiteDatabase();
        // Updates first and inserts only when no row matched, so repeated saves for the same uid
        // and address keep a single row instead of adding duplicates.
        int count = sqLiteDatabase.update(DBNAME, values, "uid = ? and address = ? ", new String[]{String.valueOf(uid), address});
        if (count < 1) {
            sqLiteDatabase.insert(DBNAME, null, values);
        }
    }


    public static int getWsId(String address, int uid) {
        // Returned unchanged when no row matches or when the query throws.
        int wsid = 0xff;
        Cursor cursor = null;
        try {
            cursor = ISqliteDataBase.getSqLiteDatabase().query(DBNAME, null, "uid = ? and address = ? ", new String[]{String.valueOf(uid), address}, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                cursor.moveToFirst();
                wsid = CursorHelper.getInt(cursor, "wsId");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return wsid;
    }


    public static void createTable(SQLiteDatabase db) {
        DbTableHelper.fromTableName(DBNAME).addColumn_Integer("uid")
                .addColumn_Varchar("address", 30)
                .addColumn_Integer("wsId")
                .buildTable(db);

    }


    public static void deletAllTables(SQLiteDatabase db) {
        // Drops only this table; createTable has to run again before the helper can be used.
        db.execSQL("drop table if exists " + DBNAME);
    }
}
