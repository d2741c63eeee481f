/*
 * Stores a training plan's heart-rate samples in one SQLite table, keyed by plan_id, through the
 * shared database from ISqliteDataBase. save limits writes by the wall-clock second. getHrData
 * reads a plan's rows back into HrData objects through fromCursor. The two delete methods remove
 * one plan's rows or every row. createTable must have built the table before any insert or query,
 * and deleteAllTables drops it.
 */
package com.gym.action.data

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.gym.db.CursorHelper
import com.gym.db.DbTableHelper
import com.gym.db.ISqliteDataBase

import java.util.ArrayList

class HrDbHelper {
    companion object {
        private val dbName = "LD_gym_trainHrInfo"

        fun save(plan_id:Int,sport_time:Int,hr:Int,intensity:Int)
        {
            //仅在秒数为5的倍数时记录
            if((System.currentTimeMillis()/1000) % 5 != 0L) {
                return
            }

            val sqLiteDatabase = ISqliteDataBase.getSqLiteDatabase()
            val contentValues = ContentValues()
            contentValues.put("plan_id", plan_id)
            contentValues.put("sport_time", sport_time)
            contentValues.put("hr", hr)
            contentValues.put("intensity", intensity)
            sqLiteDatabase.insert(dbName, null, contentValues)
        }

        fun getHrData(plan_id:Int):ArrayList<HrData>
        {
            val list = ArrayList<HrData>()
            var cursor: Cursor? = null

            try {
                // Passing null columns selects every column, and plan_id is bound as a string
                // argument.
                cursor = ISqliteDataBase.getSqLiteDatabase().query(dbName, null, "plan_id = ? ", arrayOf(plan_id.toString()), null, null, null)
                while (cursor != null && cursor.moveToNext())
                    list.add(fromCursor(cursor))
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor?.close()
            }

            return list
        }
        private fun fromCursor(cursor:Cursor):HrData
        {
            // plan_id is not copied, so the returned HrData carries only time, rate and intensity.
            val sport_time = CursorHelper.getInt( cursor, "sport_time")
            val hr = CursorHelper.getInt( cursor, "hr")
            val intensity = CursorHelper.getInt( cursor, "intensity")
            val hrData = HrData()
            hrData.setSport_time(sport_time)
            hrData.setHr(hr)
            hrData.setIntensity(intensity)
            return hrData
        }

        fun delete(plan_id:Int)
        {
            ISqliteDataBase.getSqLiteDatabase().delete(dbName, "plan_id = ? ", arrayOf(plan_id.toString()))
        }

        fun delete()
        {
            ISqliteDataBase.getSqLiteDatabase().delete(dbName, null, null)
        }

        //创建表
        fun createTable(db: SQLiteDatabase) {
            DbTableHelper.fromTableName(dbName)
                    .addColumn_Integer("plan_id")
                    .addColumn_Integer("sport_time")
                    .addColumn_Integer("hr")
                    .addColumn_Integer("intensity")
                    .buildTable(db)
        }

        fun deleteAllTables(db: SQLiteDatabase) {
            // Drops only this helper's table, leaving any other table in the database in place.
            db.execSQL("drop table if exists $dbName")
        }
    }
}
