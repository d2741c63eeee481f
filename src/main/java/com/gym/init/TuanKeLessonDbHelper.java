/*
 * Stores group lessons in a local SQLite table and reads them back. save clears the table and then
 * inserts each lesson inside one transaction, getAllTuanKeLessons turns every row into a
 * TuanKeLesson through fromCursor, and getTuanKeLesssonArray indexes that list by gl_id.
 * createTable and deletAllTables define and drop the table whose column names the insert and read
 * paths depend on.
 */
package com.gym.init;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.gym.db.CursorHelper;
import com.gym.db.DbTableHelper;
import com.gym.db.ISqliteDataBase;

import java.util.ArrayList;
import java.util.List;

public class TuanKeLessonDbHelper
{
    /**
     * Table name used by every statement in this class; renaming it leaves earlier rows
     * unreachable.
     */
    private static final String DBNAME = "LD_gym_tuankelessonInfo";

    public static void save(List<TuanKeLesson> tuanKeLessons)
    {
        // The delete runs before the empty check and outside the transaction, so an empty list
        // clears the table, and the old rows are already gone before any insert is tried.
        delete();

        if (tuanKeLessons.isEmpty())
            return;

        SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
        db.beginTransaction();
        try {
            for (TuanKeLesson tuanKeLesson : tuanKeLessons) {
                ContentValues cv = new ContentValues();
                cv.put("gl_id", tuanKeLesson.getGl_id());
                cv.put("club_id", tuanKeLesson.getClub_id());
                cv.put("branch_id", tuanKeLesson.getBranch_id());
                cv.put("name", tuanKeLesson.getName());
                cv.put("image", tuanKeLesson.getImage());
                cv.put("duration", tuanKeLesson.getDuration());
                cv.put("status", tuanKeLesson.getStatus());
                db.insert(DBNAME, null, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Called from finally, so rows inserted before an exception are still committed.
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    // 团课id 和 团课的对照表
    public static SparseArray<TuanKeLesson> getTuanKeLesssonArray()
    {
        // Example: stored lessons with gl_id 5, 9, 5 give a map with keys 5 and 9, where key 5
        // holds the second lesson with id 5 that was read.
        SparseArray<TuanKeLesson> lessonArray = new SparseArray<>();
        ArrayList<TuanKeLesson> tuanKeLessons = TuanKeLessonDbHelper.getAllTuanKeLessons();
        for(TuanKeLesson tuanKeLesson : tuanKeLessons)
        {
            lessonArray.put(tuanKeLesson.getGl_id(), tuanKeLesson);
        }

        return lessonArray;
    }


    public static ArrayList<TuanKeLesson> getAllTuanKeLessons() {
        ArrayList<TuanKeLesson> tuanKeLessons = new ArrayList<>();

        SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
        Cursor cursor = null;
        try {
            // No selection or ordering is given, so rows of every status come back in whatever
            // order SQLite returns them.
            cursor = db.query(DBNAME, null, null, null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                TuanKeLesson tuanKeLesson = fromCursor(cursor);
                tuanKeLessons.add(tuanKeLesson);
            }
        } catch (Exception e) {
            // On error the trace is printed and the lessons read so far are returned, possibly an
            // empty list.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return tuanKeLessons;
    }

    /**
     * Reads the current row by column name; the names must match those put in save and declared in
     * createTable.
     */
    private static TuanKeLesson fromCursor(Cursor cursor) {
        int gl_id = CursorHelper.getInt(cursor, "gl_id");
        int club_id = CursorHelper.getInt(cursor, "club_id");
        int branch_id = CursorHelper.getInt(cursor, "branch_id");
        String name = CursorHelper.getString(cursor, "name");
        String image = CursorHelper.getString(cursor, "image");
        int duration = CursorHelper.getInt(cursor, "duration");
        int status = CursorHelper.getInt(cursor, "status");

        return new TuanKeLesson(gl_id, club_id, branch_id, name, image, duration, status);
    }

    /**
     * Removes every row but keeps the table, so later saves can insert straight away.
     */
    public static void delete() {
        SQLiteDatabase database = ISqliteDataBase.getSqLiteDatabase();
        database.delete(DBNAME, null, null);
    }

    /**
     * Must run before any other method here, since they all assume the table exists.
     */
    public static void createTable(SQLiteDatabase db) {
        DbTableHelper.fromTableName(DBNAME)
                .addColumn_Integer("gl_id")
                .addColumn_Integer("club_id")
                .addColumn_Integer("branch_id")
                .addColumn_Varchar("name", 30)
                .addColumn_Varchar("image", 30)
                .addColumn_Integer("duration")
                .addColumn_Integer("status")
                .buildTable(db);
    }

    /**
     * Drops the table itself; createTable must run again before the table can be used.
     */
    public static void deletAllTables(SQLiteDatabase db) {
        db.execSQL("drop table if exists " + DBNAME);
    }
}
