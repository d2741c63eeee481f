/*
 * Stores search keywords in a SQLite table, one row per user and keyword, keyed on the uid from
 * PrefUtil. Saving updates first and inserts only when nothing matched, so each pair stays unique
 * and cTime records the latest search. Reads return the current user's keywords newest first.
 */
package com.gym.action.store

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.gym.db.CursorHelper
import com.gym.db.DbTableHelper
import com.gym.db.ISqliteDataBase
import com.gym.util.PrefUtil

class SearchKeyWorldHistoryDbHelper {

    companion object {

        /**
         * Used as the table name in every query and in the create and drop statements.
         */
        private val dbName = "LD_gym_searchKeyWorldHistoryDb"

        fun saveKeyWorld(keyWorld: String) {
            val values = ContentValues().apply {
                put("uid", PrefUtil.getUid())
                put("keyWorld", keyWorld)
                // Seconds since the epoch, so two saves within the same second sort as equal.
                put("cTime", System.currentTimeMillis() / 1000)
            }
            ISqliteDataBase.getSqLiteDatabase().apply {
                // update returns the count of changed rows; saving "squat" once matches 0 rows and
                // inserts, saving it again matches 1 row and only refreshes cTime.
                if (update(dbName, values, "uid = ? and keyWorld = ? ", arrayOf(PrefUtil.getUid().toString(), keyWorld)) < 1) {
                    insert(dbName, null, values)
                }
            }
        }

        fun getAllKeyWorlds(): List<String> {
            val arrayList = ArrayList<String>()
            val sqLiteDatabase = ISqliteDataBase.getSqLiteDatabase()
            var cursor: Cursor? = null
            try {
                // Filters on the current uid and sorts by cTime descending, so the most recent
                // search comes first.
                cursor = sqLiteDatabase.query(dbName, null, "uid = ?  ", arrayOf(PrefUtil.getUid().toString()), null, null, "cTime desc")
                while (cursor != null && cursor.moveToNext()) {
                    arrayList.add(CursorHelper.getString(cursor, "keyWorld"))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Closed in finally, so the cursor is released on both success and failure.
                cursor?.close()
            }
            return arrayList
        }

        /**
         * Matches on uid and the exact keyword text, so only that user's entry is removed.
         */
        fun deleteKeyWorld(keyWorld: String) {
            ISqliteDataBase.getSqLiteDatabase().delete(dbName, "uid = ? and keyWorld = ? ", arrayOf(PrefUtil.getUid().toString(), keyWorld))
        }

        /**
         * Removes the current user's rows only.
         */
        fun delete() {
            ISqliteDataBase.getSqLiteDatabase().delete(dbName, "uid = ? ", arrayOf(PrefUtil.getUid().toString()))
        }

        /**
         * Column names must match the strings used in saveKeyWorld and the query filters.
         */
        fun createTable(db: SQLiteDatabase) {
            DbTableHelper.fromTableName(dbName)
                    .addColumn_Integer("uid")
                    .addColumn_Varchar("keyWorld", 20)
                    .addColumn_Long("cTime")
                    .buildTable(db)
        }

        fun dropTables(db: SQLiteDatabase) {
            db.execSQL("drop table if exists $dbName")
        }
    }


}
