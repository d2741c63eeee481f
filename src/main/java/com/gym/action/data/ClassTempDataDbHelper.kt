/*
 * Keeps a class's running state in one SQLite table keyed by plan_id, which HrDataCalHelper.start
 * reads back when a class comes from ClassFrom.OldClass. saveTempData writes the user profile row
 * when a class starts. saveHrTempData and updateLessonIndexAndPageIndex update the rows for the
 * current ActionTempConfig.planId and insert a row only when none matched. getClassTempData loads
 * the last matching row into a ClassTempData. createTable and dropTables manage the schema whose
 * column names all of these methods depend on.
 */
package com.gym.action.data

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.gym.action.ActionTempConfig
import com.gym.action.toclass.ClassFrom
import com.gym.db.CursorHelper.getFloat
import com.gym.db.CursorHelper.getInt
import com.gym.db.DbTableHelper.fromTableName
import com.gym.db.ISqliteDataBase

class ClassTempDataDbHelper {
    companion object {
        private const val dbName = "LD_gym_classTempDataInfo"

        //保存用户这次运动信息
        fun saveTempData() {
            // For a class from ClassFrom.OldClass nothing is inserted, so the row saved earlier
            // for this plan is kept as it is and no extra row is added.
            if (ActionTempConfig.classFrom == ClassFrom.OldClass.from) {
                return
            }
            val contentValues = ContentValues()
            contentValues.put("plan_id", ActionTempConfig.planId)

            contentValues.put("userMaxHr", ActionTempConfig.userMaxHr)
            contentValues.put("userRestingHr", ActionTempConfig.userRestingHr)
            contentValues.put("userWeight", ActionTempConfig.userWeight)
            contentValues.put("userSex", ActionTempConfig.userSex)
            contentValues.put("userAge", ActionTempConfig.userAge)
            // insert always adds a new row and does not check for an existing plan_id.
            ISqliteDataBase.getSqLiteDatabase().insert(dbName, null, contentValues)
        }

        fun saveHrTempData(
            count: Int,
            kcal: Float, avgIntensity: Int, totalIntensity: Int, totalHr: Int, avgHr: Int, maxHr: Int, minHr: Int) {
            val contentValues = ContentValues()
            contentValues.put("plan_id", ActionTempConfig.planId)
            contentValues.put("count", count)
            contentValues.put("kcal", kcal)
            contentValues.put("avgIntensity", avgIntensity)
            contentValues.put("totalIntensity", totalIntensity)
            contentValues.put("totalHr", totalHr)
            contentValues.put("avgHr", avgHr)
            contentValues.put("maxHr", maxHr)
            contentValues.put("minHr", minHr)
            val sqLiteDatabase = ISqliteDataBase.getSqLiteDatabase()
            // update changes every row with this plan_id and returns how many it changed; 0 means
            // there is no row yet, so the same values are inserted and that new row's profile
            // columns stay unset.
            val num =
                sqLiteDatabase.update(dbName, contentValues, "plan_id = ? ", arrayOf("${ActionTempConfig.planId}"))
            if (num < 1) {
                sqLiteDatabase.insert(dbName, null, contentValues)
            }
        }
        /**
         * Uses the same update-then-insert pattern but writes only the two index columns, so the
         * heart-rate totals in the row are left intact.
         */
        fun updateLessonIndexAndPageIndex(lessonIndex: Int, pageIndex: Int) {
            val contentValues = ContentValues()
            contentValues.put("plan_id", ActionTempConfig.planId)
            contentValues.put("lessonIndex", lessonIndex)
            contentValues.put("pageIndex", pageIndex)
            val sqLiteDatabase = ISqliteDataBase.getSqLiteDatabase()
            val num =
                sqLiteDatabase.update(dbName, contentValues, "plan_id = ? ", arrayOf("${ActionTempConfig.planId}"))
            if (num < 1) {
                sqLiteDatabase.insert(dbName, null, contentValues)
            }
        }


        //获取这次的运动健康数据
        fun getClassTempData(): ClassTempData {
            var ret: ClassTempData? = null
            var cursor: Cursor? = null
            try {
                cursor = ISqliteDataBase.getSqLiteDatabase().query(
                    dbName,
                    null,
                    "plan_id = ? ",
                    arrayOf("${ActionTempConfig.planId}"),
                    null, null, null
                )
                // moveToNext confirms that at least one row matched; moveToLast then picks the
                // last of possibly several rows that the query returns for this plan.
                if (cursor != null && cursor.moveToNext()) {
                    cursor.moveToLast()
                    ret = fromCursor(cursor)
                }
            } catch (e: Exception) {
                // A failed query or column read is only printed, and the caller gets the default
                // object.
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
            // Never null: with no row or an error, a fresh ClassTempData is returned, whose minHr
            // is 1000 and whose other values are all 0.
            return ret ?: ClassTempData()
        }

        /**
         * Reads every column back by name, so these names must match the keys written above and
         * the columns built in createTable.
         */
        private fun fromCursor(c: Cursor): ClassTempData {
            val classTempData = ClassTempData()

            classTempData.userMaxHr = getInt(c, "userMaxHr")
            classTempData.userRestingHr = getInt(c, "userRestingHr")
            classTempData.userWeight = getInt(c, "userWeight")
            classTempData.userSex = getInt(c, "userSex")
            classTempData.userAge = getInt(c, "userAge")

            classTempData.count = getInt(c, "count")
            classTempData.kcal = getFloat(c, "kcal")
            classTempData.avgIntensity = getInt(c, "avgIntensity")
            classTempData.totalIntensity = getInt(c, "totalIntensity")

            classTempData.totalHr = getInt(c, "totalHr")
            classTempData.avgHr = getInt(c, "avgHr")
            classTempData.maxHr = getInt(c, "maxHr")
            classTempData.minHr = getInt(c, "minHr")

            classTempData.lessonIndex = getInt(c, "lessonIndex")
            classTempData.pageIndex = getInt(c, "pageIndex")
            return classTempData
        }

        fun delete() {
            // A null where clause deletes every row for all plans, not only the current planId.
            ISqliteDataBase.getSqLiteDatabase().delete(dbName, null, null)
        }

        fun createTable(db: SQLiteDatabase) {
            // kcal is the only float column; every other value written or read by this helper is
            // an integer column.
            fromTableName(dbName)
                .addColumn_Integer("plan_id")

                .addColumn_Integer("userMaxHr")
                .addColumn_Integer("userRestingHr")
                .addColumn_Integer("userWeight")
                .addColumn_Integer("userSex")
                .addColumn_Integer("userAge")

                .addColumn_Integer("count")
                .addColumn_Float("kcal")
                .addColumn_Integer("avgIntensity")
                .addColumn_Integer("totalIntensity")

                .addColumn_Integer("totalHr")
                .addColumn_Integer("avgHr")
                .addColumn_Integer("maxHr")
                .addColumn_Integer("minHr")
                .addColumn_Integer("lessonIndex")
                .addColumn_Integer("pageIndex")
                .buildTable(db)
        }


        fun dropTables(db: SQLiteDatabase) {
            // "if exists" lets this succeed even when the table was never created.
            db.execSQL("drop table if exists $dbName")
        }
    }

}
