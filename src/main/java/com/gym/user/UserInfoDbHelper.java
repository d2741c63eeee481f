/*
 * Stores the logged-in user's profile as one row per uid in a local SQLite table and mirrors the
 * key ids into preferences. save writes the row and sets the preference uid, which getUserInfo and
 * update both use to pick their row. So save must run before either of those reads or changes
 * anything. createTable and deletAllTables build and drop the table on a database that is passed
 * in.
 */
package com.gym.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gym.db.CursorHelper;
import com.gym.db.DbTableHelper;
import com.gym.db.DbValuesHelper;
import com.gym.db.ISqliteDataBase;
import com.gym.util.ILog;
import com.gym.util.PrefUtil;

public class UserInfoDbHelper {

    /**
     * Table name shared by every query, the creation step and the drop.
     */
    private static final String DBNAME = "LD_gym_userinfo";

    public static UserInfo getUserInfo(){
        SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
        Cursor cursor = null;
        try {
            // Selects by the uid saved in preferences, not by a parameter.
            cursor = db.query(DBNAME, null, "uid = ? ", new String[]{String.valueOf(PrefUtil.getUid())}, null, null, null);
            UserInfo info = null;
            // Only the first matching row is read; with no match, info stays null.
            if (cursor != null && cursor.moveToNext()){
                cursor.moveToFirst();
                info = fromCursor(cursor);
            }
            return info;
        } catch (Exception e){
            // A query error also ends in a null return after the stack trace is printed.
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return null;
    }


    public static void update(String[] columes, Object[] values){
        // Columns and values are paired by position through DbValuesHelper, and only the row for
        // the preference uid changes.
        ContentValues contentValues = DbValuesHelper.getUpdateValues(columes,values);
        SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
        db.update(DBNAME,contentValues,"uid = ? ",new String[]{String.valueOf(PrefUtil.getUid())});
    }

    public static void save(UserInfo info){

        ContentValues contentValues = new ContentValues();
        contentValues.put("uid", info.getUid());
        contentValues.put("pid", info.getPid());
        contentValues.put("club_id", info.getClub_id());
        contentValues.put("branch_id", info.getBranch_id());
        contentValues.put("name", info.getName());
        contentValues.put("sex", info.getSex());
        contentValues.put("birthday", info.getBirthday());
        contentValues.put("image", info.getImage());
        contentValues.put("phone", info.getPhone());
        int career = info.getCareer();
        contentValues.put("career", info.getCareer());
        contentValues.put("status", info.getStatus());
        contentValues.put("qrcode", info.getQrcode());
        contentValues.put("token", info.getToken());
        contentValues.put("ctime", info.getCtime());


        SQLiteDatabase db = ISqliteDataBase.getSqLiteDatabase();
        // Update followed by insert acts as an upsert: zero changed rows means there is no row for
        // this uid yet.
        int result = db.update(DBNAME, contentValues, "uid = ? ", new String[]{String.valueOf(info.getUid())});
        if(result < 1){
            db.insert(DBNAME, null, contentValues);
        }
        int uid = info.getUid();
        PrefUtil.setUid(uid);
        PrefUtil.setPId(info.getPid());
        PrefUtil.setClubId(info.getClub_id());
        PrefUtil.setToken(info.getToken());
        PrefUtil.setBranchId(info.getBranch_id());
        // Sales staff get their own uid as sell id and coaches get it as coach id; everyone else
        // gets 0 and -2. Example: career 4 with uid 57 gives sell id 0 and coach id 57.
        PrefUtil.setSellId(career == Career.SALES.getCareer() ? uid : 0);
        PrefUtil.setCareer(career);
        ILog.e("===career取值=====："+career+"   ***:  "+PrefUtil.getCareer());
        PrefUtil.setCoachId(career == Career.COACH.getCareer() ? uid : -2);
    }

    private static UserInfo fromCursor(Cursor cursor){
        // Looks up each column by the same names used in save and createTable; phone and ctime
        // come back as longs.
        int uid = CursorHelper.getInt(cursor, "uid");
        int pid = CursorHelper.getInt(cursor, "pid");
        int club_id = CursorHelper.getInt(cursor, "club_id");
        int branch_id = CursorHelper.getInt(cursor, "branch_id");
        String name = CursorHelper.getString(cursor, "name");
        int sex = CursorHelper.getInt(cursor, "sex");
        String birthday = CursorHelper.getString(cursor, "birthday");
        String image = CursorHelper.getString(cursor, "image");
        long phone = CursorHelper.getLong(cursor, "phone");
        int career = CursorHelper.getInt(cursor, "career");
        int status = CursorHelper.getInt(cursor, "status");
        String qrcode = CursorHelper.getString(cursor, "qrcode");
        String token = CursorHelper.getString(cursor, "token");
        long ctime = CursorHelper.getLong(cursor, "ctime");

        return new UserInfo(uid, pid, club_id, branch_id, name, sex, birthday, image, phone, career, status, qrcode, token, ctime);
    }

    public static void createTable(SQLiteDatabase db) {
        DbTableHelper.fromTableName(DBNAME).addColumn_Integer("uid")
                .addColumn_Integer("pid")
                .addColumn_Integer("club_id")
                .addColumn_Integer("branch_id")
                .addColumn_Varchar("name",10)
                .addColumn_Integer("sex")
                .addColumn_Varchar("birthday",10)
                .addColumn_Varchar("image",30)
                .addColumn_Long("phone")
                .addColumn_Integer("career")
                .addColumn_Integer("status")
                .addColumn_Varchar("qrcode",30)
                .addColumn_Varchar("token",30)
                .addColumn_Long("ctime")
                .buildTable(db);
    }

    public static void deletAllTables(SQLiteDatabase db) {
        // Drops only this helper's table, and "if exists" keeps a repeated call from failing.
        String dropSql = "drop table if exists " + DBNAME;
        db.execSQL(dropSql);
    }

}
