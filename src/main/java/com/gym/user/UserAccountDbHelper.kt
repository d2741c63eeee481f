/*
 * Keeps the saved user accounts in a single SQLite table whose rows are matched by the uid column.
 * save writes a full account by updating the existing row and inserting only when nothing matched,
 * and updateBranchName changes brandName for the uid held in PrefUtil. getUserAccounts reads every
 * row through fromCursor, and the two delete overloads remove one account or all of them.
 * createTable and dropTable receive the database from their caller, while every other method
 * fetches it from ISqliteDataBase.
 */
package com.gym.user

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.gym.db.CursorHelper
import com.gym.db.DbTableHelper
import com.gym.db.ISqliteDataBase
import com.gym.util.PrefUtil

class UserAccountDbHelper {
    companion object {
        private var DBNAME = "LD_gym_userAccountInfo"

        /**
         * Works as an upsert. For example, if uid 7 has no row yet, update returns 0 and the row
         * is inserted. brandName and selected are not set here, so an update keeps their stored
         * values and an insert leaves them empty.
         */
        fun save(uid:Int, name:String, sex:Int, image:String, career:Int, pwd:String) {
            val values = ContentValues()
            values.put("uid", uid)
            values.put("name", name)
            values.put("sex", sex)
            values.put("image", image)
            values.put("career", career)
            values.put("pwd", pwd)

            val db = ISqliteDataBase.getSqLiteDatabase()
            val rowNum = db.update(DBNAME, values, "uid = ? ", arrayOf(uid.toString()))
            if (rowNum < 1) {
                db.insert(DBNAME, null, values)
            }
        }

        /**
         * Updates only the row whose uid matches PrefUtil.getUid(). If that row does not exist,
         * nothing is inserted and the call has no effect.
         */
        fun updateBranchName(brandName:String) {
            val values = ContentValues()
            values.put("uid", PrefUtil.getUid())
            values.put("brandName", brandName)
            val db = ISqliteDataBase.getSqLiteDatabase()
            db.update(DBNAME, values, "uid = ? ", arrayOf(PrefUtil.getUid().toString()))
        }

        /**
         * Returns every stored row in query order, or an empty list. An exception is printed and
         * swallowed, so the caller gets whatever rows were read before the failure.
         */
        fun getUserAccounts(): List<UserAccount> {
            val list = mutableListOf<UserAccount>()
            var cursor: Cursor? = null
            try {
                val db = ISqliteDataBase.getSqLiteDatabase()
                cursor = db.query(DBNAME, null, null, null, null, null, null)
                if (cursor == null)
                    return list
                while (cursor.moveToNext())
                    list.add(fromCursor(cursor))
            } catch (e:Exception) {
                e.printStackTrace()
            } finally {
                // This runs on every path, including the early return, so the cursor is always
                // released.
                cursor?.close()
            }
            return list
        }

        fun delete(uid: Int) {
            val db = ISqliteDataBase.getSqLiteDatabase()
            db.delete(DBNAME, "uid = ?", arrayOf(uid.toString()))
        }

        /**
         * The caller must have already moved the cursor onto a row. Each value is read by column
         * name, so this depends on the column names used in createTable.
         */
        fun fromCursor(cursor: Cursor): UserAccount {
            val uid = CursorHelper.getInt(cursor, "uid")
            val name = CursorHelper.getString(cursor, "name")
            val sex = CursorHelper.getInt(cursor, "sex")
            val image = CursorHelper.getString(cursor, "image")
            val career = CursorHelper.getInt(cursor, "career")
            val selected = CursorHelper.getInt(cursor, "selected")
            val pwd = CursorHelper.getString(cursor, "pwd")
            val brandName = CursorHelper.getString(cursor, "brandName")
            return UserAccount().also {
                it.uid = uid
                it.name = name
                it.sex = sex
                it.image = image
                it.career = career
                it.selected = selected
                it.pwd = pwd
                it.brandName = brandName
            }
        }

        /**
         * The null where clause removes every saved account.
         */
        fun delete() {
            val db = ISqliteDataBase.getSqLiteDatabase()
            db.delete(DBNAME, null, null)
        }

        /**
         * Every column written by save, updateBranchName or read by fromCursor must be declared
         * here.
         */
        fun createTable(db:SQLiteDatabase) {
            DbTableHelper.fromTableName(DBNAME)
                    .addColumn_Integer("uid")
                    .addColumn_Varchar("name", 18)
                    .addColumn_Integer("sex")
                    .addColumn_Varchar("image", 50)
                    .addColumn_Integer("career")
                    .addColumn_Integer("selected")
                    .addColumn_Varchar("pwd", 18)
                    .addColumn_Varchar("brandName", 18)
                    .buildTable(db)
        }

        fun dropTable(db:SQLiteDatabase) {
            db.execSQL("drop table if exists $DBNAME")
        }

    }
}
