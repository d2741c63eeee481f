/*
 * Keeps a local SQLite copy of staff records as Workman objects. saveAll wipes the table and
 * inserts the given list in one transaction. The query methods read rows back filtered on the
 * career column and return them either as lists or as SparseArray maps keyed by uid. The filters
 * use a caller-given career or fixed sets ({1}, {2, 3, 8} or {4, 5}), and the methods ending in N
 * additionally keep only rows with status below 3. Every reader that returns Workman objects
 * builds them through fromCursor, so the column names in saveAll, fromCursor and createTable must
 * stay in step. Each reader catches exceptions, prints them and returns what it collected, closing
 * the cursor in finally.
 */
package com.gym.init;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.gym.db.CursorHelper;
import com.gym.db.DbTableHelper;
import com.gym.db.ISqliteDataBase;
import com.gym.followup.Workman;

import java.util.ArrayList;
import java.util.List;

public class SellerAndCoachDbHelper {
private static final String DBNAME="LD_gym_sallerAndCoachInfo";

/**
 * Removes all rows but keeps the table itself; saveAll calls this first.
 */
public static void delete(){
	ISqliteDataBase.getSqLiteDatabase().delete(DBNAME, null, null);
}

public static void saveAll(List<Workman>mans){
	// Clearing comes before the empty check, so an empty list empties the table. A null list
	// throws only after the old rows are gone.
	delete();
	if(mans.isEmpty()){
		return;
	}
	SQLiteDatabase sqLiteDatabase=ISqliteDataBase.getSqLiteDatabase();
	sqLiteDatabase.beginTransaction();
	try{
		// Each Workman becomes one row. Values are keyed by column name, so their order need not
		// follow the column order in createTable.
		for (Workman workman : mans) {
			ContentValues values=new ContentValues();
			values.put("uid", workman.getUid());
			values.put("club_id", workman.getClub_id());
			values.put("branch_id", workman.getBranch_id());
			values.put("name", workman.getName());
			values.put("sex", workman.getSex());
			values.put("image",workman.getImage());
			values.put("career", workman.getCareer());
			values.put("status", workman.getStatus());
			values.put("group_id", workman.getGroup_id());
			values.put("group_name", workman.getGroup_name());
			values.put("manager_id", workman.getManager_id());
			values.put("leader_id", workman.getLeader_id());
			values.put("phone", workman.getPhone());
			sqLiteDatabase.insert(DBNAME, null, values );
		}
	}catch(Exception e){
		e.printStackTrace();
	}finally{
		sqLiteDatabase.setTransactionSuccessful();
		sqLiteDatabase.endTransaction();
	}
}

/**
 * Returns every row whose career equals job, with no status filter. A job value that no row
 * carries gives an empty list.
 */
public static ArrayList<Workman>getAllMan(int job){
	ArrayList<Workman>arrayList=new ArrayList<Workman>();
	Cursor cursor=null;
	try {
		cursor = ISqliteDataBase.getSqLiteDatabase().query(DBNAME, null, "career = ? ", new String[]{ String.valueOf(job) }, null, null, null);
		while (cursor != null && cursor.moveToNext()) {
			Workman workman = fromCursor(cursor);
			arrayList.add(workman);
		}
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if (cursor != null) {
			cursor.close();
		}
	}
	return arrayList;
}

public static ArrayList<Workman>getAllSalesman(){
	ArrayList<Workman>arrayList=new ArrayList<Workman>();
	Cursor cursor=null;
	try {
		// These are the same three career codes used by getSellersNameMapping and getSalesMapping.
		// Changing the set here alone would make the lists and the maps disagree.
		cursor = ISqliteDataBase.getSqLiteDatabase().query(DBNAME, null, "career = ? or career = ? or career = ? ", new String[]{ String.valueOf(2),String.valueOf(3),String.valueOf(8)}, null, null, null);
		while (cursor != null && cursor.moveToNext()) {
			Workman workman = fromCursor(cursor);
			arrayList.add(workman);
		}
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if (cursor != null) {
			cursor.close();
		}
	}
	return arrayList;
}

public static ArrayList<Workman>getAllSalesmanN(){
	ArrayList<Workman>arrayList=new ArrayList<Workman>();
	Cursor cursor=null;
	try {
		cursor = ISqliteDataBase.getSqLiteDatabase().query(DBNAME, null, "career = ? or career = ? or career = ? ", new String[]{ String.valueOf(2),String.valueOf(3),String.valueOf(8)}, null, null, null);
		while (cursor != null && cursor.moveToNext()) {
			Workman workman = fromCursor(cursor);
			// The status filter runs in Java after the query: a row with status 2 is kept, while a
			// row with status 3 or higher is dropped.
			if (workman.getStatus()<3) {
				arrayList.add(workman);
			}
			
		}
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if (cursor != null) {
			cursor.close();
		}
	}
	return arrayList;
}

/**
 * Reads every row regardless of career and keys it by uid. If the same uid appears twice, the row
 * read last wins, because SparseArray.put replaces the earlier value.
 */
public static SparseArray<Workman>getAllManMapping(){
	SparseArray<Workman>array=new SparseArray<Workman>();
	Cursor cursor=null;
	try {
		cursor = ISqliteDataBase.getSqLiteDatabase().query(DBNAME, null, null, null, null, null, null);
		while (cursor != null && cursor.moveToNext()) {
			Workman workman=fromCursor(cursor);
				array.put(workman.getUid(), workman);
		}
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if (cursor != null) {
			cursor.close();
		}
	}
	return array;
}

public static ArrayList<Workman>getAllCoach(){
	ArrayList<Workman>arrayList=new ArrayList<Workman>();
	Cursor cursor=null;
	try {
		// Coach queries use careers 4 and 5, the same pair as getCoachNameMapping and
		// getCoachMapping.
		cursor = ISqliteDataBase.getSqLiteDatabase().query(DBNAME, null, "career = ? or career = ? ", new String[]{ String.valueOf(4) ,String.valueOf(5)}, null, null, null);
		while (cursor != null && cursor.moveToNext()) {
			Workman workman = fromCursor(cursor);
			arrayList.add(workman);
		}
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if (cursor != null) {
			cursor.close();
		}
	}
	return arrayList;
}

public static ArrayList<Workman>getAllCoachN(){
	ArrayList<Workman>arrayList=new ArrayList<Workman>();
	Cursor cursor=null;
	try {
		cursor = ISqliteDataBase.getSqLiteDatabase().query(DBNAME, null, "career = ? or career = ? ", new String[]{ String.valueOf(4) ,String.valueOf(5)}, null, null, null);
		while (cursor != null && cursor.moveToNext()) {
			Workman workman = fromCursor(cursor);
			// This is the same below-3 status filter as in getAllSalesmanN, applied here to the
			// coach careers.
			if (workman.getStatus()<3) {
				arrayList.add(workman);
			}
			
		}
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if (cursor != null) {
			cursor.close();
		}
	}
	return arrayList;
}

/**
 * Maps uid to name only, for rows with career 1, without building Workman objects.
 */
public static SparseArray<String>getQianTaiNameMapping(){
	SparseArray<String>array=new SparseArray<String>();
	Cursor cursor=null;
	try {
		cursor = ISqliteDataBase.getSqLiteDatabase().query(DBNAME, null, "career = ? ", new String[]{ String.valueOf(1)  }, null, null, null);
		while (cursor != null && cursor.moveToNext()) {
			int uid = CursorHelper.getInt(cursor, "uid");
			String name=CursorHelper.getString(cursor, "name");
			array.put(uid, name);
		}
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if (cursor != null) {
			cursor.close();
		}
	}
	return array;
}

/**
 * Name-only counterpart of getSalesMapping, covering the same careers 2, 3 and 8.
 */
public static SparseArray<String>getSellersNameMapping(){
	SparseArray<String>array=new SparseArray<String>();
	Cursor cursor=null;
	try {
		cursor = ISqliteDataBase.getSqLiteDatabase().query(DBNAME, null, "career = ? or career = ? or career = ? ", new String[]{ String.valueOf(2),String.valueOf(3),String.valueOf(8)}, null, null, null);
		while (cursor != null && cursor.moveToNext()) {
			int uid = CursorHelper.getInt(cursor, "uid");
			String name=CursorHelper.getString(cursor, "name");
			array.put(uid, name);
		}
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if (cursor != null) {
			cursor.close();
		}
	}
	return array;
}

/**
 * Name-only counterpart of getCoachMapping, covering careers 4 and 5.
 */
public static SparseArray<String>getCoachNameMapping(){
	SparseArray<String>array=new SparseArray<String>();
	Cursor cursor=null;
	try {
		cursor = ISqliteDataBase.getSqLiteDatabase().query(DBNAME, null, "career = ? or career = ? ", new String[]{ String.valueOf(4) ,String.valueOf(5)}, null, null, null);
		while (cursor != null && cursor.moveToNext()) {
			int uid = CursorHelper.getInt(cursor, "uid");
			String name=CursorHelper.getString(cursor, "name");
			array.put(uid, name);
		}
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if (cursor != null) {
			cursor.close();
		}
	}
	return array;

}

public static SparseArray<Workman> getQianTaiMapping(){
	SparseArray<Workman>array=new SparseArray<Workman>();
	Cursor cursor=null;
	try {
		cursor = ISqliteDataBase.getSqLiteDatabase().query(DBNAME, null, "career = ? ", new String[]{ String.valueOf(1)}, null, null, null);
		while (cursor != null && cursor.moveToNext()) {
			// uid is read here to form the key, and fromCursor then reads the same row again to
			// build the value.
			int uid = CursorHelper.getInt(cursor, "uid");
			array.put(uid, SellerAndCoachDbHelper.fromCursor(cursor));
		}
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if (cursor != null) {
			cursor.close();
		}
	}
	return array;
}

public static SparseArray<Workman> getCoachMapping(){
	SparseArray<Workman>array=new SparseArray<Workman>();
	Cursor cursor=null;
	try {
		cursor = ISqliteDataBase.getSqLiteDatabase().query(DBNAME, null, "career = ? or career = ? ", new String[]{ String.valueOf(4) ,String.valueOf(5)}, null, null, null);
		while (cursor != null && cursor.moveToNext()) {
			int uid = CursorHelper.getInt(cursor, "uid");
			array.put(uid, SellerAndCoachDbHelper.fromCursor(cursor));
		}
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if (cursor != null) {
			cursor.close();
		}
	}
	return array;
}

public static SparseArray<Workman> getSalesMapping(){
	SparseArray<Workman>array=new SparseArray<Workman>();
	Cursor cursor=null;
	try {
		cursor = ISqliteDataBase.getSqLiteDatabase().query(DBNAME, null, "career = ? or career = ? or career = ? ", new String[]{ String.valueOf(2),String.valueOf(3),String.valueOf(8)}, null, null, null);
		while (cursor != null && cursor.moveToNext()) {
			int uid = CursorHelper.getInt(cursor, "uid");
			array.put(uid, SellerAndCoachDbHelper.fromCursor(cursor));
		}
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if (cursor != null) {
			cursor.close();
		}
	}
	return array;
}

/**
 * The column names must match those written in saveAll.
 */
public static Workman fromCursor(Cursor cursor){
	// Columns are read by name, so their order in the table does not matter. The seven constructor
	// values are read first, and the remaining fields, phone included, are applied through setters
	// afterwards.
	int uid=CursorHelper.getInt(cursor, "uid");
	int club_id=CursorHelper.getInt(cursor, "club_id");
	int branch_id=CursorHelper.getInt(cursor, "branch_id");
	String name=CursorHelper.getString(cursor, "name");
	int sex=CursorHelper.getInt(cursor, "sex");
	String image=CursorHelper.getString(cursor, "image");
	int career=CursorHelper.getInt(cursor, "career");
	int status=CursorHelper.getInt(cursor, "status");
	int group_id=CursorHelper.getInt(cursor, "group_id");
	String group_name=CursorHelper.getString(cursor, "group_name");
	int manager_id=CursorHelper.getInt(cursor, "manager_id");
	int leader_id=CursorHelper.getInt(cursor, "leader_id");
	Workman workman=new Workman(uid, club_id, branch_id, name, sex, image, career);
	workman.setStatus(status);
	workman.setGroup_id(group_id);
	workman.setGroup_name(group_name);
	workman.setManager_id(manager_id);
	workman.setLeader_id(leader_id);
	workman.setPhone(CursorHelper.getString(cursor, "phone"));
	return workman;
}

 public static void createTable(SQLiteDatabase sqLiteDatabase){
	// Declares the thirteen columns that saveAll writes, in a different order. That causes no
	// problem because every read and write goes by column name, and SQLite does not enforce the
	// varchar lengths.
	DbTableHelper.fromTableName(DBNAME).
	addColumn_Integer("uid").addColumn_Integer("club_id").
	addColumn_Integer("branch_id").addColumn_Varchar("name", 20).
	addColumn_Integer("sex").addColumn_Varchar("image", 20).
	addColumn_Integer("career").addColumn_Integer("status").
	addColumn_Varchar("phone", 13).addColumn_Integer("group_id").
	addColumn_Varchar("group_name", 20).addColumn_Integer("manager_id").
	addColumn_Integer("leader_id").buildTable(sqLiteDatabase);
}

 public static void deletAllTables(SQLiteDatabase sqLiteDatabase){
	// Because of "if exists", this runs without error whether or not createTable has ever run.
	sqLiteDatabase.execSQL("drop table if exists "+ DBNAME );
}
}
