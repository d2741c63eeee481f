/*
 * Stores training camp courses in a local SQLite table and reads back those with status 1. save
 * clears the table and inserts each course inside one transaction, getXunLianYingKeLessons queries
 * only status-1 rows through fromCursor, and getXunLianYingLesssonArray indexes that filtered list
 * by tc_id. createTable and deletAllTables define and drop the table whose column names both paths
 * rely on.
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

public class XunLianYingLessonDbHelper
{
    /**
     * Table name used by every statement in this class; renaming it leaves earlier rows
     * unreachable.
     */
    private static final String DBNAME = "LD_gym_xunlianyinglessonInfo";

    public static void save(List<XunLianYingLesson> xunLianYingLessons) {
        // The delete runs before the empty check and outside the transaction, so an empty list
        // clears the table, and the old rows are already gone before any insert is tried.
        delete();

        if (xunLianYingLessons.isEmpty())
            return;

        SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
        db.beginTransaction();
        try {
            for (XunLianYingLesson xunLianYingLesson : xunLianYingLessons) {
                ContentValues cv = new ContentValues();
                cv.put("tc_id", xunLianYingLesson.getTc_id());
                cv.put("club_id", xunLianYingLesson.getClub_id());
                cv.put("branch_id", xunLianYingLesson.getBranch_id());
                cv.put("name", xunLianYingLesson.getName());
                cv.put("image", xunLianYingLesson.getImage());
                cv.put("duration", xunLianYingLesson.getDuration());
                cv.put("lesson_count", xunLianYingLesson.getLesson_count());
                cv.put("status", xunLianYingLesson.getStatus());
                // Every course is inserted whatever its status, even though reads later return
                // only status 1.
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

    public static SparseArray<XunLianYingLesson> getXunLianYingLesssonArray()
    {
        // Example: status-1 rows with tc_id 3, 8, 3 give keys 3 and 8, where key 3 holds the later
        // row; courses with any other status never appear.
        SparseArray<XunLianYingLesson> lessonsArray = new SparseArray<>();
        ArrayList<XunLianYingLesson> lessons = getXunLianYingKeLessons();
        for(XunLianYingLesson lesson : lessons)
        {
            lessonsArray.put(lesson.getTc_id(), lesson);
        }

        return lessonsArray;
    }

    public static ArrayList<XunLianYingLesson> getXunLianYingKeLessons() {
        ArrayList<XunLianYingLesson> lessons = new ArrayList<>();

        SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
        Cursor cursor = null;
        try {
            // The status filter is bound as the argument "1", so courses stored with any other
            // status are never returned by this class.
            cursor = db.query(DBNAME, null, "status = ? ", new String[]{String.valueOf(1)}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                XunLianYingLesson xunLianYingLesson = fromCursor(cursor);
                lessons.add(xunLianYingLesson);
            }
        } catch (Exception e) {
            // On error the trace is printed and the courses read so far are returned, possibly an
            // empty list.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return lessons;
    }

    /**
     * Reads the current row by column name; the names must match those put in save and declared in
     * createTable.
     */
    private static XunLianYingLesson fromCursor(Cursor cursor) {
        int tc_id = CursorHelper.getInt(cursor, "tc_id");
        int club_id = CursorHelper.getInt(cursor, "club_id");
        int branch_id = CursorHelper.getInt(cursor, "branch_id");
        String name = CursorHelper.getString(cursor, "name");
        String image = CursorHelper.getString(cursor, "image");
        int duration = CursorHelper.getInt(cursor, "duration");
        int lesson_count = CursorHelper.getInt(cursor, "lesson_count");
        int status = CursorHelper.getInt(cursor, "status");

        return new XunLianYingLesson(tc_id, club_id, branch_id, name, image, duration, lesson_count, status);
    }

    /**
     * Removes every row whatever its status, but keeps the table.
     */
    public static void delete() {
        SQLiteDatabase database = ISqliteDataBase.getSqLiteDatabase();
        database.delete(DBNAME, null, null);
    }

    public static void createTable(SQLiteDatabase db) {
        DbTableHelper.fromTableName(DBNAME)
                .addColumn_Integer("tc_id")
                .addColumn_Integer("club_id")
                .addColumn_Integer("branch_id")
                .addColumn_Varchar("name", 30)
                .addColumn_Varchar("image", 30)
                .addColumn_Integer("duration")
                .addColumn_Integer("lesson_count")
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
