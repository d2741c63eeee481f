/*
 * Stores a club's branches in a local SQLite table and reads all of them back with no filter. save
 * first clears the table and then inserts each Branch through DbValuesHelper, wrapping the inserts
 * in one transaction only when there are ten or more. The readers rebuild Branch objects with
 * fromCursor and return either a list or SparseArray lookups keyed by branch_id or club_id.
 * createTable builds the table through DbTableHelper, and deletAllTables drops it.
 */
package com.gym.init;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.gym.db.CursorHelper;
import com.gym.db.DbTableHelper;
import com.gym.db.DbValuesHelper;
import com.gym.db.ISqliteDataBase;
import com.gym.util.ILog;

import java.util.ArrayList;
import java.util.List;

public class BranchDbHelper {
	private final static String DBNAME = "LD_gym_branchInfo";

	public static void save(List<Branch> l) {

		// The delete runs before the size check, so saving an empty list leaves the table empty.
		delete();
		// overwrite all
		int size = l.size();
		if (size == 0) return;
		SQLiteDatabase sqLiteDatabase = ISqliteDataBase.getSqLiteDatabase();
		// Fewer than 10 branches are inserted one by one, each in its own implicit transaction;
		// for example, 3 branches mean 3 separate inserts. Ten or more share one transaction.
		if (size < 10) {
			for (int i = 0; i < size; i++) {
				Branch b = l.get(i);
				// The column-name array and the value array are written in matching order; keep
				// them aligned when adding a column, here and in the batched branch.
				sqLiteDatabase.insert(DBNAME, null, DbValuesHelper
						.getUpdateValues(new String[] { "branch_id", "club_id",
								"name", "open_time", "close_time",
								"expired_time", "serviceTime", },
								new Object[] { b.getBranch_id(),
										b.getClub_id(), b.getName(),
										b.getOpen_time(), b.getClose_time(),
										b.getExpired_time(), b.getServiceTime() }));
			}
		} else {
			sqLiteDatabase.beginTransaction();
			try {
				for (Branch b : l) {
					sqLiteDatabase.insert(DBNAME, null, DbValuesHelper
							.getUpdateValues(new String[] { "branch_id",
									"club_id", "name", "open_time",
									"close_time", "expired_time", "serviceTime" },
									new Object[] { b.getBranch_id(),
											b.getClub_id(), b.getName(),
											b.getOpen_time(), b.getClose_time(),
											b.getExpired_time(),
											b.getServiceTime() }));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The batch is committed even if an insert threw, so rows inserted before the
				// failure remain.
				sqLiteDatabase.setTransactionSuccessful();
				sqLiteDatabase.endTransaction();
			}
		}
	}
	public static ArrayList<Branch> getBranchList() {
		ArrayList<Branch> l = new ArrayList<Branch>();
		Cursor cursor = null;
		try {
			cursor = ISqliteDataBase.getSqLiteDatabase().query(DBNAME, null, null,
					null, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				l.add(fromCursor(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return l;
	}

	/**
	 * Maps branch_id to name; a repeated branch_id keeps the last name read.
	 */
	public static SparseArray<String> getBranchNameMapping() {
		SparseArray<String> branchNameMaping = new SparseArray<String>();
		Cursor cursor = null;
		try {
			cursor = ISqliteDataBase.getSqLiteDatabase().query(DBNAME, null, null,
					null, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				Branch b = fromCursor(cursor);
				branchNameMaping.put(b.getBranch_id(), b.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return branchNameMaping;
	}

	/**
	 * Keyed by club_id, so branches of one club overwrite each other. For example, two branches of
	 * club 7 leave {7: name of the second row}.
	 */
	public static SparseArray<String> getBranchNameMappingByCludId() {
		SparseArray<String> branchNameMaping = new SparseArray<String>();
		Cursor cursor = null;
		try {
			cursor = ISqliteDataBase.getSqLiteDatabase().query(DBNAME, null, null,
					null, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				Branch b = fromCursor(cursor);
				branchNameMaping.put(b.getClub_id(),b.getName());
				// Reads branch_id again straight from the cursor, only to log it at error level
				// for each row.
				int branch_id = CursorHelper.getInt(cursor, "branch_id");
				ILog.e("---Branch0详情---:  " + branch_id);
				}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return branchNameMaping;
	}
	/**
	 * The constructor takes only the ids and name; the four time columns are read as long values
	 * and applied through setters.
	 */
	private static Branch fromCursor(Cursor cursor) {
		int branch_id = CursorHelper.getInt(cursor, "branch_id");
		int club_id = CursorHelper.getInt(cursor, "club_id");
		String name = CursorHelper.getString(cursor, "name");
		long open_time = CursorHelper.getLong(cursor, "open_time");
		long close_time = CursorHelper.getLong(cursor, "close_time");
		long expired_time = CursorHelper.getLong(cursor, "expired_time");
		long serviceTime = CursorHelper.getLong(cursor, "serviceTime");

		Branch b = new Branch(branch_id, club_id, name);
		b.setOpen_time(open_time);
		b.setClose_time(close_time);
		b.setExpired_time(expired_time);
		b.setServiceTime(serviceTime);
		return b;
	}

	public static void delete() {
		SQLiteDatabase sqLiteDatabase = ISqliteDataBase.getSqLiteDatabase();
		sqLiteDatabase.delete(DBNAME, null, null);
	}

	public static void createTable(SQLiteDatabase sqLiteDatabase) {
		// The name column is declared as varchar(10).
		DbTableHelper.fromTableName(DBNAME).addColumn_Integer("branch_id")
				.addColumn_Integer("club_id").addColumn_Varchar("name", 10)
				.addColumn_Long("open_time")// 开馆时间
				.addColumn_Long("close_time")// 关馆时间
				.addColumn_Long("expired_time")// 过期时间
				.addColumn_Long("serviceTime")// 服务时间
				.buildTable(sqLiteDatabase);
	}

	public static void deletAllTables(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL("drop table if exists " + DBNAME);
	}
}
