/*
 * Reads a value by column name from the cursor's current row. Callers must move the cursor onto a
 * row before calling any of these helpers.
 */
package com.gym.db;

import android.database.Cursor;

/**
 * 按列名读取 Cursor，列不存在时返回默认值
 */
public class CursorHelper {

	public static int getInt(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		// getColumnIndex gives -1 for an unknown column, so each helper returns 0 or null instead
		// of throwing. A SQL NULL in a column that exists is still passed to the Cursor getter.
		return index < 0 ? 0 : cursor.getInt(index);
	}

	public static long getLong(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return index < 0 ? 0 : cursor.getLong(index);
	}

	public static float getFloat(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return index < 0 ? 0 : cursor.getFloat(index);
	}

	public static String getString(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return index < 0 ? null : cursor.getString(index);
	}
}
