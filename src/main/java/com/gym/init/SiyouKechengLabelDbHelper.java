/*
 * Caches course labels in a local SQLite table. save replaces the stored rows inside one
 * transaction, getGkKechengLabels reads every row back through fromCursor, and
 * createTable/deletAllTables create or drop the table whose column names both paths rely on. Every
 * method reaches the database through ISqliteDataBase.getSqLiteDatabase(), so createTable must
 * have run before save or a read can succeed.
 */
package com.gym.init;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gym.db.CursorHelper;
import com.gym.db.DbTableHelper;
import com.gym.db.ISqliteDataBase;

import java.util.ArrayList;
import java.util.List;

public class SiyouKechengLabelDbHelper
{
    /**
     * Table name used by every insert, query, create and drop in this class; renaming it leaves
     * rows stored under the old name unreachable.
     */
    private static final String DBNAME = "LD_gym_siyoukechenglabelsInfo";

    public SiyouKechengLabelDbHelper() {
    }

    public static void save(List<GkKechengLabel> infos) {
        // An empty list returns before delete(), so the labels already stored are kept, not
        // cleared.
        if (infos.isEmpty())
            return;
        delete();

        SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
        db.beginTransaction();
        try {
            for (GkKechengLabel info : infos) {
                ContentValues cv = new ContentValues();
                cv.put("label_id", info.getLabel_id());
                cv.put("app_id", info.getApp_id());
                cv.put("name", info.getName());
                cv.put("type", info.getType());
                cv.put("uptime", info.getUptime());
                db.insert(SiyouKechengLabelDbHelper.DBNAME, null, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Called from finally, so any rows inserted before an exception are still committed.
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    // 返回全部课程label
    public static ArrayList<GkKechengLabel> getGkKechengLabels() {
        ArrayList<GkKechengLabel> labels = new ArrayList<>();

        SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(DBNAME, null, null, null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                GkKechengLabel label = fromCursor(cursor);
                // Label 14 is moved to index 0: rows read with ids 3, 14, 7 come back as 14, 3, 7,
                // and if several rows have id 14 the last one read ends up first.
                if (label.getLabel_id() == 14) // 把14 放在第一个
                {
                    labels.add(0, label);
                }
                else
                {
                    labels.add(label);
                }
            }
        } catch (Exception e) {
            // On a query or read error the trace is printed and the labels gathered so far are
            // returned, possibly none.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return labels;
    }

    /**
     * Reads the current row by column name, so the names must match those written by save and
     * declared in createTable.
     */
    private static GkKechengLabel fromCursor(Cursor cursor) {
        int label_id = CursorHelper.getInt(cursor, "label_id");
        int app_id = CursorHelper.getInt(cursor, "app_id");
        String name = CursorHelper.getString(cursor, "name");
        int type = CursorHelper.getInt(cursor, "type");
        long uptime = CursorHelper.getLong(cursor, "uptime");

        return new GkKechengLabel(label_id, app_id, name, type, uptime);
    }


    /**
     * Removes every row but keeps the table, so later saves can insert without recreating it.
     */
    public static void delete() {
        SQLiteDatabase database = ISqliteDataBase.getSqLiteDatabase();
        database.delete(DBNAME, null, null);
    }

    public static void createTable(SQLiteDatabase db) {
        DbTableHelper.fromTableName(DBNAME)
                .addColumn_Integer("label_id")
                .addColumn_Integer("app_id")
                .addColumn_Varchar("name", 20)
                .addColumn_Integer("type")
                .addColumn_Long("uptime")
                .buildTable(db);
    }

    /**
     * Drops the table itself; createTable must run again before save or a read can use it.
     */
    public static void deletAllTables(SQLiteDatabase db) {
        db.execSQL("drop table if exists " + DBNAME);
    }
}
