/*
 * Builds a CREATE TABLE statement by appending name and type pairs to one StringBuilder, then runs
 * it on a given database. Each add call returns the same builder, so calls chain in the order the
 * columns should appear.
 */
package com.gym.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 建表语句拼装: DbTableHelper.fromTableName(name).addColumn_Integer("id")...buildTable(db)
 */
public class DbTableHelper {

	private final String tableName;
	private final StringBuilder columns = new StringBuilder();

	private DbTableHelper(String tableName) {
		this.tableName = tableName;
	}

	public static DbTableHelper fromTableName(String tableName) {
		return new DbTableHelper(tableName);
	}

	private DbTableHelper addColumn(String name, String type) {
		// The separator goes before every column but the first. Adding a then b gives "a INTEGER,
		// b REAL".
		if (columns.length() > 0) {
			columns.append(", ");
		}
		columns.append(name).append(' ').append(type);
		return this;
	}

	public DbTableHelper addColumn_Integer(String name) {
		return addColumn(name, "INTEGER");
	}

	public DbTableHelper addColumn_Long(String name) {
		// An SQLite INTEGER holds up to 64 bits, so long columns share the INTEGER type.
		return addColumn(name, "INTEGER");
	}

	public DbTableHelper addColumn_Float(String name) {
		return addColumn(name, "REAL");
	}

	public DbTableHelper addColumn_Varchar(String name, int length) {
		return addColumn(name, "VARCHAR(" + length + ")");
	}

	public void buildTable(SQLiteDatabase db) {
		// IF NOT EXISTS makes a repeat build do nothing, so a changed column list does not alter a
		// table that already exists.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (" + columns + ")");
	}
}
