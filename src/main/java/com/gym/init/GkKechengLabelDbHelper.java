/*
 * Persists course labels in a local SQLite table through save, and reads them back with
 * getGkKechengLabels, which GkKechengLabel uses to build its display lists. save replaces the
 * stored rows inside a transaction. The reader loads all rows, moves any row with label_id 14 to
 * the front, and closes the cursor in finally. createTable defines the columns through
 * DbTableHelper, and deletAllTables drops the table.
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

public class GkKechengLabelDbHelper {

    private static final String DBNAME = "LD_gym_gkkechenglabelsInfo";

    public static void save(List<GkKechengLabel> newSchoolClassLabels) {
        // An empty list returns before delete runs, so the stored labels are kept rather than
        // cleared, unlike the save methods of the card type and course helpers.
        if (newSchoolClassLabels.isEmpty()) return;

        delete();

        SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
        // Groups all the inserts into one transaction instead of committing row by row.
        db.beginTransaction();
        try {
            for (GkKechengLabel gkKechengLabel : newSchoolClassLabels) {
                ContentValues values = new ContentValues();
                values.put("label_id", gkKechengLabel.getLabel_id());
                values.put("app_id", gkKechengLabel.getApp_id());
                values.put("name", gkKechengLabel.getName());
                values.put("type", gkKechengLabel.getType());
                values.put("uptime", gkKechengLabel.getUptime());
                db.insert(DBNAME, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    public static ArrayList<GkKechengLabel> getGkKechengLabels() {
        ArrayList<GkKechengLabel> courseLabels = new ArrayList<GkKechengLabel>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();

            cursor = db.query(DBNAME, null, null, null, null, null, null);

            while (cursor != null && cursor.moveToNext()) {
                GkKechengLabel scl = fromCursor(cursor);
                // Each row with id 14 is inserted at index 0, so if several such rows exist, the
                // one read last ends up first. All other rows keep query order.
                if (scl.getLabel_id() == 14) {
                    courseLabels.add(0, scl);
                } else {
                    courseLabels.add(scl);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return courseLabels;
    }


    /**
     * Reads uptime with getLong to match the long field. The cursor must already be on a row.
     */
    private static GkKechengLabel fromCursor(Cursor cursor) {
        int label_id = CursorHelper.getInt(cursor, "label_id");
        int app_id = CursorHelper.getInt(cursor, "app_id");
        String name = CursorHelper.getString(cursor, "name");
        int type = CursorHelper.getInt(cursor, "type");
        long uptime = CursorHelper.getLong(cursor, "uptime");

        GkKechengLabel gkKechengLabel = new GkKechengLabel(label_id, app_id, name, type, uptime);
        return gkKechengLabel;
    }


    public static void delete() {
        SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
        db.delete(DBNAME, null, null);
    }

    /**
     * Column names here must match the keys used in save and fromCursor.
     */
    public static void createTable(SQLiteDatabase db) {
        DbTableHelper.fromTableName(DBNAME).addColumn_Integer("label_id")
                .addColumn_Integer("app_id").addColumn_Varchar("name", 20)
                .addColumn_Integer("type").addColumn_Long("uptime")
                .buildTable(db);
    }

    public static void deletAllTables(SQLiteDatabase db) {
        db.execSQL("drop table if exists " + DBNAME);
    }

}
