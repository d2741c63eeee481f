/*
 * Caches full branch details in a local SQLite table. save replaces the table with the given list
 * in one transaction, copying each BranchDetail field into a column of the same name.
 * getBranchDetailList reads every row but only logs each branch_id and returns nothing.
 * createTable defines the columns through DbTableHelper, and deletAllTables drops the table.
 */
package com.gym.init;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gym.db.CursorHelper;
import com.gym.db.DbTableHelper;
import com.gym.db.ISqliteDataBase;
import com.gym.util.ILog;

import java.util.List;

public class BranchDetailDbHelper {
	private final static String DBNAME = "LD_gym_branchDetailInfo";

	public static void save(List<BranchDetail> branchDetails) {
		// An empty list returns before the delete, so the existing details are kept.
		if (branchDetails.isEmpty())	return;
		// Old rows are removed first, so the table holds only this list.
		delete();
		SQLiteDatabase sqLiteDatabase = ISqliteDataBase.getSqLiteDatabase();
		sqLiteDatabase.beginTransaction();
		try {
			for (BranchDetail bd : branchDetails) {

				ContentValues contentValues = new ContentValues();
				contentValues.put("branch_id", bd.getBranch_id());
				contentValues.put("club_id", bd.getClub_id());
				contentValues.put("name", bd.getName());
				contentValues.put("image", bd.getImage());
				contentValues.put("phone", bd.getPhone());
				
				contentValues.put("mobile", bd.getMobile());
				contentValues.put("email", bd.getEmail());
				contentValues.put("contact", bd.getContact());
				contentValues.put("country", bd.getCountry());
				contentValues.put("province", bd.getProvince());
				
				contentValues.put("city", bd.getCity());
				contentValues.put("area", bd.getArea());
				contentValues.put("address", bd.getAddress());
				contentValues.put("gps", bd.getGps());
				contentValues.put("url", bd.getUrl());
				
				contentValues.put("description", bd.getDescription());
				contentValues.put("open_time", bd.getOpen_time());
				contentValues.put("close_time", bd.getClose_time());
				contentValues.put("ctime", bd.getCtime());
				sqLiteDatabase.insert(DBNAME, null, contentValues);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Committed in the finally block, so rows inserted before an exception are kept.
			sqLiteDatabase.setTransactionSuccessful();
			sqLiteDatabase.endTransaction();
		}
	}
	/**
	 * Walks all rows and logs each branch_id at error level; callers get no data back.
	 */
	public static void getBranchDetailList() {
		Cursor cursor = null;
		try {
			cursor = ISqliteDataBase.getSqLiteDatabase().query(DBNAME, null, null,
					null, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				int branch_id = CursorHelper.getInt(cursor, "branch_id");
				ILog.e("---Branch详情---:  " + branch_id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Clears every row but keeps the table itself.
	 */
	public static void delete() {
		SQLiteDatabase sqLiteDatabase = ISqliteDataBase.getSqLiteDatabase();
		sqLiteDatabase.delete(DBNAME, null, null);
	}

	public static void createTable(SQLiteDatabase sqLiteDatabase) {
		// The column names must match the keys used in save; phone and mobile are declared as Long
		// columns.
		DbTableHelper.fromTableName(DBNAME)
		.addColumn_Integer("branch_id") // 分馆id
		.addColumn_Integer("club_id") // 会所id
		.addColumn_Varchar("name", 10) // 分馆名称
		.addColumn_Varchar("image", 30) // 图片
		.addColumn_Long("phone") // 电话
		.addColumn_Long("mobile")  //手机
		.addColumn_Varchar("email", 30) 	//email
		.addColumn_Varchar("contact", 30)  //联系人
		.addColumn_Varchar("country", 30) // 国家
		.addColumn_Varchar("province", 30) // 省
		.addColumn_Varchar("city", 30)  // 市
		.addColumn_Varchar("area", 30) // 区
		.addColumn_Varchar("address", 30)  //地址
		.addColumn_Varchar("gps", 30)     //gps
		.addColumn_Varchar("url", 30) 	//网站地址
		.addColumn_Varchar("description", 30)     //简介
		.addColumn_Long("open_time") // 开馆时间
		.addColumn_Long("close_time") // 关馆时间
		.addColumn_Long("ctime")	.buildTable(sqLiteDatabase);
	}

	public static void deletAllTables(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL("drop table if exists " + DBNAME);
	}
}
