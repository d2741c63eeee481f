/*
 * Stores course entries in a local SQLite table and reads them back either as a list or as
 * SparseArrays keyed by pl_id. save replaces the table contents inside one transaction, and delete
 * clears it. Each reader queries all rows unordered, builds CourseList objects through fromCursor
 * and closes the cursor in finally. createTable has to run before the other calls.
 */
package com.gym.init;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.gym.db.CursorHelper;
import com.gym.db.ISqliteDataBase;

import java.util.ArrayList;
import java.util.List;

public class CourseListDbHelper {

    private static final String DBNAME = "LD_gym_courselistinfo";

    public static void save(List<CourseList> list) {
        SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
        // Rows are removed before the empty check, so saving an empty list clears the table.
        db.delete(DBNAME, null, null);

        if (list.isEmpty()) return;

        // Groups all the inserts into one transaction instead of committing each row on its own.
        db.beginTransaction();
        for (CourseList courseList : list) {
            ContentValues values = new ContentValues();
            values.put("pl_id", courseList.getPl_id());
            values.put("club_id", courseList.getClub_id());
            values.put("branch_id", courseList.getBranch_id());
            values.put("coach_id", courseList.getCoach_id());
            values.put("title", courseList.getTitle());
            values.put("duration", courseList.getDuration());
            values.put("status", courseList.getStatus());

            db.insert(DBNAME, null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();

    }


    public static void delete() {
        SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
        db.delete(DBNAME, null, null);
    }

    /**
     * Returns all stored courses in query order. On an error, the courses read so far are
     * returned.
     */
    public static ArrayList<CourseList> getAllCourses() {
        ArrayList<CourseList> courseLists = new ArrayList<CourseList>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();

            cursor = db.query(DBNAME, null, null, null, null, null, null);

            while (cursor != null && cursor.moveToNext()) {
                CourseList courseList = fromCursor(cursor);
                courseLists.add(courseList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return courseLists;
    }

    /**
     * Keys whole CourseList objects by pl_id. If a pl_id repeats, the row read last is the one
     * kept.
     */
    public static SparseArray<CourseList> getCourseListMapping() {
        SparseArray<CourseList> mapping = new SparseArray<CourseList>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();

            cursor = db.query(DBNAME, null, null, null, null, null, null);

            while (cursor != null && cursor.moveToNext()) {
                CourseList courseList = fromCursor(cursor);
                mapping.put(courseList.getPl_id(), courseList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return mapping;
    }

    /**
     * Uses the same keying as getCourseListMapping but keeps only the title, so a repeated pl_id
     * also keeps the last title.
     */
    public static SparseArray<String> getCourseNameMapping() {
        SparseArray<String> mapping = new SparseArray<String>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();

            cursor = db.query(DBNAME, null, null, null, null, null, null);

            while (cursor != null && cursor.moveToNext()) {
                CourseList courseList = fromCursor(cursor);
                mapping.put(courseList.getPl_id(), courseList.getTitle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return mapping;
    }

    /**
     * Public so that other classes can turn a row of this table into a CourseList. The cursor must
     * already sit on a row that has these columns.
     */
    public static CourseList fromCursor(Cursor cursor) {
        int pl_id = CursorHelper.getInt(cursor, "pl_id");
        int club_id = CursorHelper.getInt(cursor, "club_id");
        int branch_id = CursorHelper.getInt(cursor, "branch_id");
        int coach_id = CursorHelper.getInt(cursor, "coach_id");
        String title = CursorHelper.getString(cursor, "title");
        int duration = CursorHelper.getInt(cursor, "duration");
        int status = CursorHelper.getInt(cursor, "status");

        CourseList courseList = new CourseList(pl_id, club_id, branch_id, coach_id, title, duration, status);
        return courseList;
    }

    /**
     * Column names must match those used in save and fromCursor. mac is created but not used by
     * this class.
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder sbCreateTable = new StringBuilder();
        sbCreateTable.append("create table if not exists " + DBNAME);
        sbCreateTable.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sbCreateTable.append("pl_id Integer,");
        sbCreateTable.append("club_id Integer,");
        sbCreateTable.append("branch_id Integer,");
        sbCreateTable.append("coach_id Integer,");
        sbCreateTable.append("title varchar(10),");
        sbCreateTable.append("duration Integer,");
        sbCreateTable.append("status Integer,");
        sbCreateTable.append("mac varchar(20)");
        sbCreateTable.append(")");
        db.execSQL(sbCreateTable.toString());
    }


    public static void deletAllTables(SQLiteDatabase db) {
        db.execSQL("drop table if exists " + DBNAME);
    }

}
