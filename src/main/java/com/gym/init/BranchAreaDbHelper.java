/*
 * Caches the areas of branches in a local SQLite table and reads back the areas of the branch
 * whose id is kept in preferences. save replaces the table's contents with the given list. The
 * read methods query rows whose branch_id equals PrefUtil.getBranchId() and rebuild each row with
 * fromCursor, returning either a list or SparseArray lookups. createTable must have run on the
 * database before save or any query; deletAllTables drops the table again.
 */
package com.gym.init;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.gym.db.CursorHelper;
import com.gym.db.ISqliteDataBase;
import com.gym.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

public class BranchAreaDbHelper {
	private final static String DBNAME = "LD_gym_branchareainfo";
	public static void save(List<BranchArea> branchAreas) {
		// An empty list returns before the delete, so the cached areas are kept. A non-empty list
		// replaces every row, including the rows of other branches.
		if (branchAreas.isEmpty())
			return;
		SQLiteDatabase sqLiteDatabase = ISqliteDataBase.getSqLiteDatabase();
		sqLiteDatabase.delete(DBNAME, null, null);
		sqLiteDatabase.beginTransaction();
		try {
			for (BranchArea branchArea : branchAreas) {

				ContentValues contentValues = new ContentValues();
				contentValues.put("area_id", branchArea.getArea_id());
				contentValues.put("club_id", branchArea.getClub_id());
				contentValues.put("branch_id", branchArea.getBranch_id());
				contentValues.put("name", branchArea.getName());
				contentValues.put("max_people", branchArea.getMax_people());
				sqLiteDatabase.insert(DBNAME, null, contentValues);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Marked successful in the finally block, so rows inserted before an exception are
			// still committed.
			sqLiteDatabase.setTransactionSuccessful();
			sqLiteDatabase.endTransaction();
		}
	}

	public static ArrayList<BranchArea> getAllBranchAreas() {
		ArrayList<BranchArea> branchAreas = new ArrayList<BranchArea>();
		Cursor cursor = null;
		try {
			// The branch id from preferences is turned into a string because selection arguments
			// are strings; rows of other branches are never returned.
			cursor = ISqliteDataBase.getSqLiteDatabase().query(DBNAME, null,
					"branch_id = ? ",
					new String[] { 
							String.valueOf(PrefUtil.getBranchId()) }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				branchAreas.add(fromCursor(cursor));
			}
		} catch (Exception e) {
			// On failure the exception is printed and the list holds whatever rows were read so
			// far, possibly none.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return branchAreas;
	}
	/**
	 * Keyed by area_id, so each area of the current branch is kept; a repeated area_id keeps the
	 * last row read.
	 */
	public static SparseArray<BranchArea> getBranchAreaArray() {
		SparseArray<BranchArea> branchAreas = new SparseArray<BranchArea>();
		Cursor cursor = null;
		try {
			cursor = ISqliteDataBase.getSqLiteDatabase().query(DBNAME, null,
					"branch_id = ? ", 
					new String[]{String.valueOf(PrefUtil.getBranchId())}, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				BranchArea branchArea= fromCursor(cursor);
				branchAreas.put(branchArea.getArea_id(), branchArea);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return branchAreas;
	}
	/**
	 * Keyed by branch_id: every row shares the current branch id, so only the last area's name
	 * survives.
	 */
	public static SparseArray<String> getBranchAreaNameMapping() {
		SparseArray<String> branchAreaNameMaping = new SparseArray<String>();
		Cursor cursor = null;
		try {
			cursor = ISqliteDataBase.getSqLiteDatabase().query(DBNAME, null,
					"branch_id = ? ", 	new String[]{String.valueOf(PrefUtil.getBranchId())}, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				BranchArea branchArea = fromCursor(cursor);
				branchAreaNameMaping.put(branchArea.getBranch_id(),
						branchArea.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return branchAreaNameMaping;
	}
	/**
	 * Maps area_id to name for the current branch. For example, rows (3, "Pool") and (5, "Gym")
	 * give {3: "Pool", 5: "Gym"}. A repeated area_id keeps the last name read.
	 */
	public static SparseArray<String> getBranchAreaNameMappingByAreaId() {
		SparseArray<String> branchAreaNameMaping = new SparseArray<String>();
		Cursor cursor = null;
		try {
			cursor = ISqliteDataBase.getSqLiteDatabase().query(DBNAME, null,
					"branch_id = ? ",
					new String[]{ String.valueOf(PrefUtil.getBranchId()) }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				BranchArea branchArea = fromCursor(cursor);
				branchAreaNameMaping.put(branchArea.getArea_id(),
						branchArea.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return branchAreaNameMaping;
	}
	/**
	 * Removes the rows of every branch, while the read methods only look at the current branch.
	 */
	public static void delete() {
		SQLiteDatabase sqLiteDatabase = ISqliteDataBase.getSqLiteDatabase();
		sqLiteDatabase.delete(DBNAME, null, null);
	}

	/**
	 * Columns are looked up by name through CursorHelper; the mac column is not read.
	 */
	private static BranchArea fromCursor(Cursor cursor) {
		int area_id = CursorHelper.getInt(cursor, "area_id");
		int club_id = CursorHelper.getInt(cursor, "club_id");
		int branch_id = CursorHelper.getInt(cursor, "branch_id");
		String name= CursorHelper.getString(cursor, "name");
		int max_people= CursorHelper.getInt(cursor, "max_people");
		BranchArea branchArea=new BranchArea(area_id, club_id, branch_id, name, max_people);
		return branchArea;
	}
	public static void createTable(SQLiteDatabase sqLiteDatabase) {
		StringBuffer sb = new StringBuffer();
		// The autoincrement id makes each insert a new row, so saving the same area twice stores
		// two rows. The mac column is never written by save.
		sb.append("create table if not exists ").append(DBNAME).append("(")
		.append("id INTEGER PRIMARY KEY AUTOINCREMENT,")
		.append("area_id Integer,")// 分区id
		.append("club_id Integer,")// 会所id
		.append("branch_id Integer,")// 分馆id
		.append("name varchar(30),")// 分区名称
		.append("max_people Integer,")// 最大人数
		.append("mac varchar(20)")
		.append(")");
		sqLiteDatabase.execSQL(sb.toString());
	}

	/**
	 * After this, createTable must run again before save or the queries can use the table.
	 */
	public static void deletAllTables(SQLiteDatabase sqLiteDatabase) {
		StringBuffer sb = new StringBuffer();
		sb.append("drop table if exists ").append(DBNAME);
		sqLiteDatabase.execSQL(sb.toString());
		
	}
}
