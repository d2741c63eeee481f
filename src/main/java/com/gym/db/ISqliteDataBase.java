/*
 * Opens one writable database through IDbHelper on the first call and returns that same instance
 * to every later caller; a second null check inside the lock means concurrent first calls open it
 * only once.
 */
package com.gym.db;

import android.database.sqlite.SQLiteDatabase;

import com.gym.application.IApplication;

public class ISqliteDataBase {
	private static SQLiteDatabase sqLiteDatabase;
	private final static Object object = new Object();

	public static SQLiteDatabase getSqLiteDatabase() {
		{
			if (sqLiteDatabase == null) {
				synchronized (object.getClass()) {
					if (sqLiteDatabase == null) {
						IDbHelper dbHelper = new IDbHelper(
								IApplication.getContext());
						sqLiteDatabase = dbHelper.getWritableDatabase();
					}
				}
			}
		}
		return sqLiteDatabase;
	}
}
