/*
 * Keeps a local SQLite copy of work groups. save replaces every stored row with the given list
 * inside one transaction. getGroups reads back only rows whose status is 1 and rebuilds each
 * WorkGroup through fromCursor. createTable and deletAllTables create or drop the table on a
 * database that the caller passes in, while save, getGroups and delete use the database returned
 * by ISqliteDataBase.getSqLiteDatabase(). That means createTable must already have run against
 * that same database before any of them is called.
 */
package com.gym.init;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gym.db.CursorHelper;
import com.gym.db.DbTableHelper;
import com.gym.db.ISqliteDataBase;

import java.util.ArrayList;
import java.util.List;

public class GroupsDbHelper {
private static final String DBNAME="LD_gym_groupsInfo";

public static void save(List<WorkGroup>groups){
	// Clearing comes before the empty check, so saving an empty list leaves the table empty. A
	// null list throws at isEmpty only after the old rows are already gone.
	GroupsDbHelper.delete();
	if(groups.isEmpty()){
		return;
	}
	SQLiteDatabase sqLiteDatabase=ISqliteDataBase.getSqLiteDatabase();
	try{
		sqLiteDatabase.beginTransaction();
		// Each group becomes one row. ContentValues are keyed by column name, so the put order
		// need not follow the column order declared in createTable.
		for (WorkGroup workGroup : groups) {
			ContentValues values=new ContentValues();
			values.put("group_id",workGroup.getGroup_id());
			values.put("club_id",workGroup.getClub_id());
			values.put("branch_id", workGroup.getBranch_id());
			values.put("name", workGroup.getName());
			values.put("manager_id", workGroup.getManager_id());
			values.put("leader_id", workGroup.getLeader_id());
			values.put("type", workGroup.getType());
			values.put("status", workGroup.getStatus());
			sqLiteDatabase.insert(DBNAME, null, values );
		}
	}catch(Exception e){
		e.printStackTrace();
	}finally{
		sqLiteDatabase.setTransactionSuccessful();
		sqLiteDatabase.endTransaction();
	}
}

public static ArrayList<WorkGroup>getGroups(){
	ArrayList<WorkGroup>arrayList=new ArrayList<WorkGroup>();
	Cursor cursor=null;
	try {
		// Only rows with status 1 are returned. Selection arguments are always bound as strings,
		// so the value passed here is "1".
		cursor = ISqliteDataBase.getSqLiteDatabase().query(DBNAME, null, "status = ? ", new String[]{ String.valueOf(1) }, null, null, null);
		while (cursor != null && cursor.moveToNext()) {
			arrayList.add(fromCursor(cursor));
		}
	} catch (Exception e) {
		// On any failure the rows collected so far are returned, and the list is empty if the
		// query itself failed, so callers never receive null.
		e.printStackTrace();
	} finally {
		if (cursor != null) {
			cursor.close();
		}
	}
	return arrayList;
}

/**
 * Rebuilds a WorkGroup from the row the cursor currently points at, using the same eight column
 * names that save writes. The cursor must already be positioned on a row.
 */
public static WorkGroup fromCursor(Cursor cursor){
	int group_id = CursorHelper.getInt(cursor, "group_id");
	int club_id = CursorHelper.getInt(cursor, "club_id");
	int branch_id = CursorHelper.getInt(cursor, "branch_id");
	String name = CursorHelper.getString(cursor, "name");
	int manager_id = CursorHelper.getInt(cursor, "manager_id");
	int leader_id = CursorHelper.getInt(cursor, "leader_id");
	int type = CursorHelper.getInt(cursor, "type");
	int status = CursorHelper.getInt(cursor, "status");
	WorkGroup workGroup = new WorkGroup(group_id, club_id, branch_id, name, manager_id, leader_id, type, status);
	return workGroup;
}

public static void delete(){
	ISqliteDataBase.getSqLiteDatabase().delete(DBNAME, null, null);
}

 public static void createTable(SQLiteDatabase sqLiteDatabase){
	// Declares the same eight columns that save and fromCursor use by name. SQLite does not
	// enforce the varchar length of 10 on name.
	DbTableHelper.fromTableName(DBNAME).addColumn_Integer("group_id").
	addColumn_Integer("club_id").addColumn_Integer("branch_id").
	addColumn_Varchar("name", 10).addColumn_Integer("manager_id").
	addColumn_Integer("leader_id").addColumn_Integer("type").
	addColumn_Integer("status").buildTable(sqLiteDatabase);
}

 public static void deletAllTables(SQLiteDatabase sqLiteDatabase){
	// Because of "if exists", this runs without error even when the table was never created.
	sqLiteDatabase.execSQL("drop table if exists "+ DBNAME );
}
}
