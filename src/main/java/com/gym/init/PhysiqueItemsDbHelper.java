/*
 * Stores physique test items in a local SQLite table and reads them back as a SparseArray keyed by
 * pi_id. save clears the table and inserts the given items in one transaction, and
 * getPhysiqueItemsMapping turns every row into an item through fromCursor. createTable builds the
 * schema with raw SQL on a database passed in by the caller. The other methods use
 * ISqliteDataBase.getSqLiteDatabase(), so the table must exist there first.
 */
package com.gym.init;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.gym.db.CursorHelper;
import com.gym.db.ISqliteDataBase;

import java.util.List;

/**
 * 体测项目相关事宜
 */
public class PhysiqueItemsDbHelper {
	private static final String DBNAME = "LD_gym_physiqueItemsInfo";

	public static void save(List<PhysiqueItems> physiqueItems) {
		SQLiteDatabase database = ISqliteDataBase.getSqLiteDatabase();
		// The delete runs before the empty check, so saving an empty list removes all stored
		// items.
		database.delete(DBNAME, null, null);
		if (physiqueItems.isEmpty()) {
			return;
		}
		database.beginTransaction();
		for (PhysiqueItems items : physiqueItems) {
			ContentValues values = new ContentValues();
			values.put("pi_id", items.getPi_id());
			values.put("name", items.getName());
			values.put("unit", items.getUnit());
			values.put("alias", items.getAlias());
			values.put("uptime", items.getUptime());
			database.insert(DBNAME, null, values);
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	public static SparseArray<PhysiqueItems> getPhysiqueItemsMapping() {
		SparseArray<PhysiqueItems> array = new SparseArray<PhysiqueItems>();
		Cursor cursor = null;
		try {
			// No selection is given, so every stored row is read.
			cursor = ISqliteDataBase.getSqLiteDatabase().query(DBNAME, null, null, null, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				PhysiqueItems items = fromCursor(cursor);
				// SparseArray.put replaces the value for a repeated key, so if two rows share
				// pi_id 3, the row read later is the one kept.
				array.put(items.getPi_id(), items);
			}
		} catch (Exception e) {
			// After a failure the items collected so far are still returned, and the result is
			// never null.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return array;
	}

	/**
	 * Reads columns by name, matching the names that save writes; the cursor must already sit on a
	 * row.
	 */
	private static PhysiqueItems fromCursor(Cursor cursor) {
		int pi_id = CursorHelper.getInt(cursor, "pi_id");
		String name = CursorHelper.getString(cursor, "name");
		String unit = CursorHelper.getString(cursor, "unit");
		String alias = CursorHelper.getString(cursor, "alias");
		long uptime = CursorHelper.getLong(cursor, "uptime");
		PhysiqueItems items = new PhysiqueItems(pi_id, name, unit, alias, uptime);
		return items;
	}

	public static void delete() {
		ISqliteDataBase.getSqLiteDatabase().delete(DBNAME, null, null);
	}

	public static void createTable(SQLiteDatabase sqLiteDatabase) {
		// id is an autoincrement key that SQLite fills itself, since save never supplies it.
		String buildSql = "create table if not exists " + DBNAME + "(id INTEGER PRIMARY KEY AUTOINCREMENT," + "pi_id Integer,"
				+ "name varchar(10)," + "unit varchar(10)," + "alias varchar(10)," + "uptime Long," + "mac varchar(20))";
		sqLiteDatabase.execSQL(buildSql);
	}

	public static void deletAllTables(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL("drop table if exists " + DBNAME);
	}
}
