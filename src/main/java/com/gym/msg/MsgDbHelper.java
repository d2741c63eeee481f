/*
 * Stores pushed messages in one local SQLite table and reads them back for the signed-in user,
 * whose id from PrefUtil.getUid() is matched against the tid column. Writes go through save, reads
 * come either as a one-row-per-category overview or as one category's full list, and every read
 * turns rows into Msg objects through fromCursor. Read-state updates and deletes are scoped to the
 * same user. createTable must have run on the database first, and its column names must match the
 * keys used in save and fromCursor.
 */
package com.gym.msg;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.gym.db.CursorHelper;
import com.gym.db.DbTableHelper;
import com.gym.db.ISqliteDataBase;
import com.gym.util.PrefUtil;

import java.util.ArrayList;

/**
 * 推送消息本地存储，按当前用户(tid)区分；is_read 0 未读 1 已读
 */
public class MsgDbHelper {
private static final String DBNAME="LD_gym_msg";

public static void save(Msg msg){
	ContentValues values=new ContentValues();
	values.put("mc_id", msg.getMc_id());
	values.put("app_id", msg.getApp_id());
	values.put("club_id", msg.getClub_id());
	values.put("branch_id", msg.getBranch_id());
	values.put("fid", msg.getFid());
	values.put("tid", msg.getTid());
	values.put("member_id", msg.getMember_id());
	values.put("member_image", msg.getMember_image());
	values.put("title", msg.getTitle());
	values.put("content", msg.getContent());
	values.put("operate_id", msg.getOperate_id());
	values.put("sys_type", msg.getSys_type());
	values.put("extdata", msg.getExtdata());
	values.put("msg_type", msg.getMsg_type());
	values.put("stime", msg.getStime());
	values.put("big_type", msg.getBigType());
	values.put("is_read", 0);
	SQLiteDatabase sqLiteDatabase=ISqliteDataBase.getSqLiteDatabase();
	// 同一条消息(mc_id)只存一次
	sqLiteDatabase.delete(DBNAME, "mc_id = ? and tid = ? ", new String[]{ String.valueOf(msg.getMc_id()), String.valueOf(msg.getTid()) });
	// Because the old row is removed first, re-saving a message resets it to unread. The row takes
	// the message's own tid, while every reader filters on PrefUtil.getUid().
	sqLiteDatabase.insert(DBNAME, null, values);
}

/**
 * 本地已有的最新消息 id，没有消息时为0
 */
public static int getLatestMcId(){
	int mc_id=0;
	Cursor cursor=null;
	try {
		// The newest message is chosen by mc_id, not stime, and only one row is read; an error is
		// printed and leaves the result at 0.
		cursor = ISqliteDataBase.getSqLiteDatabase().query(DBNAME, null, "tid = ? ", new String[]{ String.valueOf(PrefUtil.getUid()) }, null, null, "mc_id desc", "1");
		if (cursor != null && cursor.moveToNext()) {
			mc_id = CursorHelper.getInt(cursor, "mc_id");
		}
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		if (cursor != null) {
			cursor.close();
		}
	}
	return mc_id;
}

/**
 * 每个大类取最新一条，unReadCount 为该类未读条数，按时间倒序
 */
public static ArrayList<Msg> getMsgs(){
	ArrayList<Msg> arrayList=new ArrayList<Msg>();
	SparseArray<Msg> latest=new SparseArray<Msg>();
	Cursor cursor=null;
	try {
		// Rows come newest first, so the first row met for each big_type is that type's latest
		// message, and each type enters the list in the order of its newest message.
		cursor = ISqliteDataBase.getSqLiteDatabase().query(DBNAME, null, "tid = ? ", new String[]{ String.valueOf(PrefUtil.getUid()) }, null, null, "stime desc, mc_id desc");
		while (cursor != null && cursor.moveToNext()) {
			int bigType = CursorHelper.getInt(cursor, "big_type");
			int unRead = 0 == CursorHelper.getInt(cursor, "is_read") ? 1 : 0;
			Msg msg = latest.get(bigType);
			if (msg == null) {
				msg = fromCursor(cursor);
				// fromCursor already sets this to 1 for an unread row; resetting to 0 lets the
				// line below count it once, not twice. Rows of one type that are unread, read,
				// unread give one entry, the newest, with unReadCount 2.
				msg.setUnReadCount(0);
				latest.put(bigType, msg);
				arrayList.add(msg);
			}
			msg.setUnReadCount(msg.getUnReadCount() + unRead);
		}
	} catch (Exception e) {
		// A failure partway through returns the types gathered so far.
		e.printStackTrace();
	} finally {
		if (cursor != null) {
			cursor.close();
		}
	}
	return arrayList;
}

/**
 * 某一大类的全部消息，按时间倒序；未读的 unReadCount 为1
 */
public static ArrayList<Msg> getMsgs(int bigType){
	ArrayList<Msg> arrayList=new ArrayList<Msg>();
	Cursor cursor=null;
	try {
		cursor = ISqliteDataBase.getSqLiteDatabase().query(DBNAME, null, "tid = ? and big_type = ? ", new String[]{ String.valueOf(PrefUtil.getUid()), String.valueOf(bigType) }, null, null, "stime desc, mc_id desc");
		while (cursor != null && cursor.moveToNext()) {
			arrayList.add(fromCursor(cursor));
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
 * 将这条消息设为已读
 */
public static void readMsg(Msg msg){
	ContentValues values=new ContentValues();
	values.put("is_read", 1);
	ISqliteDataBase.getSqLiteDatabase().update(DBNAME, values, "mc_id = ? and tid = ? ", new String[]{ String.valueOf(msg.getMc_id()), String.valueOf(PrefUtil.getUid()) });
}

public static void readAllMsg(){
	ContentValues values=new ContentValues();
	values.put("is_read", 1);
	ISqliteDataBase.getSqLiteDatabase().update(DBNAME, values, "tid = ? ", new String[]{ String.valueOf(PrefUtil.getUid()) });
}

public static void deleteMsg(Msg msg){
	ISqliteDataBase.getSqLiteDatabase().delete(DBNAME, "mc_id = ? and tid = ? ", new String[]{ String.valueOf(msg.getMc_id()), String.valueOf(PrefUtil.getUid()) });
}

public static void deleteAllMsg(){
	ISqliteDataBase.getSqLiteDatabase().delete(DBNAME, "tid = ? ", new String[]{ String.valueOf(PrefUtil.getUid()) });
}

/**
 * Maps every column back into a Msg. Since each row is one message, is_read 0 becomes unReadCount
 * 1 and any other value 0. The cursor must already sit on a row.
 */
public static Msg fromCursor(Cursor cursor){
	Msg msg=new Msg();
	msg.setMc_id(CursorHelper.getInt(cursor, "mc_id"));
	msg.setApp_id(CursorHelper.getInt(cursor, "app_id"));
	msg.setClub_id(CursorHelper.getInt(cursor, "club_id"));
	msg.setBranch_id(CursorHelper.getInt(cursor, "branch_id"));
	msg.setFid(CursorHelper.getInt(cursor, "fid"));
	msg.setTid(CursorHelper.getInt(cursor, "tid"));
	msg.setMember_id(CursorHelper.getInt(cursor, "member_id"));
	msg.setMember_image(CursorHelper.getString(cursor, "member_image"));
	msg.setTitle(CursorHelper.getString(cursor, "title"));
	msg.setContent(CursorHelper.getString(cursor, "content"));
	msg.setOperate_id(CursorHelper.getInt(cursor, "operate_id"));
	msg.setSys_type(CursorHelper.getString(cursor, "sys_type"));
	msg.setExtdata(CursorHelper.getString(cursor, "extdata"));
	msg.setMsg_type(CursorHelper.getInt(cursor, "msg_type"));
	msg.setStime(CursorHelper.getLong(cursor, "stime"));
	msg.setBigType(CursorHelper.getInt(cursor, "big_type"));
	msg.setUnReadCount(0 == CursorHelper.getInt(cursor, "is_read") ? 1 : 0);
	return msg;
}

 /**
  * Nothing declared here makes mc_id unique; the one-row-per-message rule rests on the delete in
  * save.
  */
 public static void createTable(SQLiteDatabase sqLiteDatabase){
	DbTableHelper.fromTableName(DBNAME).
	addColumn_Integer("mc_id").addColumn_Integer("app_id").
	addColumn_Integer("club_id").addColumn_Integer("branch_id").
	addColumn_Integer("fid").addColumn_Integer("tid").
	addColumn_Integer("member_id").addColumn_Varchar("member_image", 200).
	addColumn_Varchar("title", 100).addColumn_Varchar("content", 500).
	addColumn_Integer("operate_id").addColumn_Varchar("sys_type", 50).
	addColumn_Varchar("extdata", 1000).addColumn_Integer("msg_type").
	addColumn_Long("stime").addColumn_Integer("big_type").
	addColumn_Integer("is_read").buildTable(sqLiteDatabase);
}
}
