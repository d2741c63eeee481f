/*
 * Keeps one local SQLite row per class session, keyed by plan_id, from the start of a class to its
 * end. save inserts the row from a MemberPlan plus values held in ActionTempConfig and PrefUtil.
 * The update methods then overwrite single columns or groups of them by plan_id, and finishNormal
 * marks the row as ended normally. The read methods filter by the current login uid from PrefUtil
 * and map rows through two private cursor converters into SimplePlanData or PlanData. Every method
 * works on the one table named by dbName, so createTable must have built it on that database
 * first.
 */
package com.gym.action.data

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.gym.action.ActionTempConfig
import com.gym.action.plan.MemberPlan
import com.gym.action.toclass.ClassFrom
import com.gym.db.CursorHelper
import com.gym.db.DbTableHelper
import com.gym.db.ISqliteDataBase
import com.gym.util.PrefUtil

/**
 * 保存上课记录类
 */
class PlanInfoDbHelper {

    companion object {

        /**
         * Table name shared by every insert, update, query and delete, and by createTable and
         * deleteAllTables; changing it leaves rows already written under the old name unread.
         */
        private const val dbName = "LD_gym_trainPlanInfo"

        /**
         * Always inserts a new row and never checks for an existing plan_id, so saving one plan
         * twice gives two rows, and every later update or delete by plan_id changes both.
         */
        fun save(it: MemberPlan) {
            // Sessions whose source matches ClassFrom.OldClass get no row, so later update calls
            // for their plan_id match nothing and the read methods return defaults.
            if (ActionTempConfig.classFrom == ClassFrom.OldClass.from) {
                return
            }
            val db = ISqliteDataBase.getSqLiteDatabase()
            val newValues = ContentValues()
            // 设置用户属性
            newValues.put("plan_id", it.plan_id)
            newValues.put("uid", it.member_id)// member表的uid
            newValues.put("club_id", it.club_id)
            newValues.put("branch_id", it.branch_id)
            // The member_id column takes ActionTempConfig.memberId, while the uid column above
            // takes the plan's own member_id, so the two columns come from different sources.
            newValues.put("member_id", ActionTempConfig.memberId)
            newValues.put("mpl_id", it.mpl_id)
            newValues.put("name", it.name)
            newValues.put("action_count", it.action_count)
            newValues.put("duration", it.duration)// 单位秒
            newValues.put("kcal", it.kcal)
            newValues.put("avg_hr", it.avg_hr)
            newValues.put("min_hr", it.min_hr)
            newValues.put("max_hr", it.max_hr)
            newValues.put("intensity", it.intensity)
            // 设置开始时间和结束时间
            newValues.put("start_time", it.start_time)
            newValues.put("end_time", it.end_time)
            // loginUid ties the row to the current login; getUnNormalFinishedClassPlans,
            // getSimplePlanData and getPlanData only return rows whose loginUid matches, while the
            // update and delete methods ignore it.
            newValues.put("loginUid", PrefUtil.getUid())
            newValues.put("pl_name", ActionTempConfig.pl_name)
            newValues.put("coach_id", ActionTempConfig.coach_id)
            newValues.put("member_name", ActionTempConfig.userName)
            // finishState is not written here, so a new row has no finish mark until finishNormal
            // stores 1.
            newValues.put("member_image", ActionTempConfig.userHeadImg)
            // 插入数据
            db.insert(dbName, null, newValues)
        }


        /***************通过<plan_id> 将 <记录持续时间（秒）>数据刷新<update>到数据库***************/
        fun updateDuration(plan_id: Int, duration: Int) {

            // Overwrites duration rather than adding to it, and stamps end_time with the current
            // time in seconds. For example, 1700000000123 ms becomes 1700000000 by integer
            // division.
            val updateValues = ContentValues()
            updateValues.put("duration", duration)// 单位秒
            updateValues.put("end_time", System.currentTimeMillis() / 1000)

            val db = ISqliteDataBase.getSqLiteDatabase()
            // Matches on plan_id only, so a row with that plan_id saved under another login is
            // updated too; no match changes nothing and raises no error.
            db.update(dbName, updateValues, "plan_id = ? ", arrayOf(plan_id.toString() + ""))
        }

        /***************通过<plan_id> 将 卡路里、心率、强度等数据刷新<update>到数据库***************/
        fun updateData(plan_id: Int, kcal: Float, avg_hr: Int, min_hr: Int, max_hr: Int, intensity: Int) {
            // Writes the calorie and heart-rate summary in one update and moves end_time to now,
            // so the stored end time follows the latest refresh.
            val updateValues = ContentValues()

            updateValues.put("kcal", kcal)
            updateValues.put("avg_hr", avg_hr)
            updateValues.put("min_hr", min_hr)
            updateValues.put("max_hr", max_hr)
            updateValues.put("intensity", intensity)
            updateValues.put("end_time", System.currentTimeMillis() / 1000)

            val db = ISqliteDataBase.getSqLiteDatabase()
            db.update(dbName, updateValues, "plan_id = ? ", arrayOf(plan_id.toString() + ""))
        }

        /**
         * Resets start_time to now in seconds, the same unit that updateDuration and updateData
         * use for end_time, so the two columns can be subtracted directly.
         */
        fun updateStartTime(plan_id: Int) {
            val updateValues = ContentValues()
            updateValues.put("start_time", System.currentTimeMillis() / 1000)
            val db = ISqliteDataBase.getSqLiteDatabase()
            db.update(dbName, updateValues, "plan_id = ? ", arrayOf(plan_id.toString() + ""))
        }

        /**
         * This and the single-column setters below change only their one column and leave end_time
         * as it was, unlike updateDuration and updateData.
         */
        fun updateCalorie(plan_id: Int, kcal: Float) {
            val updateValues = ContentValues()
            updateValues.put("kcal", kcal)
            ISqliteDataBase.getSqLiteDatabase()
                    .update(dbName, updateValues, "plan_id = ? ", arrayOf(plan_id.toString() + ""))
        }

        fun updateAvgHr(plan_id: Int, avg_hr: Int) {
            val updateValues = ContentValues()
            updateValues.put("avg_hr", avg_hr)
            ISqliteDataBase.getSqLiteDatabase()
                    .update(dbName, updateValues, "plan_id = ? ", arrayOf(plan_id.toString() + ""))
        }

        fun updateMinHr(plan_id: Int, min_hr: Int) {
            val updateValues = ContentValues()
            updateValues.put("min_hr", min_hr)
            ISqliteDataBase.getSqLiteDatabase()
                    .update(dbName, updateValues, "plan_id = ? ", arrayOf(plan_id.toString() + ""))
        }

        fun updateMaxHr(plan_id: Int, max_hr: Int) {
            val updateValues = ContentValues()
            updateValues.put("max_hr", max_hr)
            ISqliteDataBase.getSqLiteDatabase()
                    .update(dbName, updateValues, "plan_id = ? ", arrayOf(plan_id.toString() + ""))
        }

        fun updateIntensity(plan_id: Int, intensity: Int) {
            val updateValues = ContentValues()
            updateValues.put("intensity", intensity)
            ISqliteDataBase.getSqLiteDatabase()
                    .update(dbName, updateValues, "plan_id = ? ", arrayOf(plan_id.toString() + ""))
        }

        /**
         * Stores the caller's value unchanged; the other methods write end_time in seconds, so a
         * value in milliseconds would not compare with start_time.
         */
        fun updateEndTime(plan_id: Int, end_time: Long) {
            val updateValues = ContentValues()
            updateValues.put("end_time", end_time)
            ISqliteDataBase.getSqLiteDatabase()
                    .update(dbName, updateValues, "plan_id = ? ", arrayOf(plan_id.toString() + ""))
        }

        /**
         * 标记完成正常结束的课程
         * @param plan_id
         */
        fun finishNormal(plan_id: Int) {
            // isFinishedNormal treats any finishState above 0 as a normal finish.
            val updateValues = ContentValues()
            updateValues.put("finishState", 1)
            ISqliteDataBase.getSqLiteDatabase()
                    .update(dbName, updateValues, "plan_id = ? ", arrayOf(plan_id.toString() + ""))
        }

        /**
         * 查找当前登录用户的所有上课记录，并返回
         * @return
         */
        fun getUnNormalFinishedClassPlans(): MutableList<SimplePlanData> {
            // Returns every row of the current login with no finishState filter, so callers must
            // check finishState themselves; with no matching rows the list is empty.
            val listData = mutableListOf<SimplePlanData>()
            var planCursor: Cursor? = null
            try {
                planCursor = ISqliteDataBase.getSqLiteDatabase().query(dbName, null, "loginUid = ? ", arrayOf(PrefUtil.getUid().toString() + ""), null, null, null)
                while (planCursor != null && planCursor.moveToNext()) {
                    val it = fromCursorForSimpleData(planCursor)
                    listData?.add(it)
                }
            } catch (e: Exception) {
                // Any query or conversion error is swallowed, and the rows read before it are
                // still returned.
                e.printStackTrace()
            } finally {
                planCursor?.close()
            }
            return listData
        }

        /**
         * 判断是否正常结束
         * @param plan_id
         * @return
         */
        fun isFinishedNormal(plan_id: Int): Boolean {
            var planCursor: Cursor? = null
            var result = false
            try {
                // Matches on plan_id alone, without loginUid, so a row from another login counts;
                // if several rows match, the first one decides.
                planCursor = ISqliteDataBase.getSqLiteDatabase().query(dbName, null, "plan_id = ? ", arrayOf(plan_id.toString() + ""), null, null, null)
                // moveToNext on a fresh cursor lands on the first row, and moveToFirst keeps it
                // there, so only the first match is read.
                if (planCursor != null && planCursor.moveToNext()) {
                    planCursor.moveToFirst()
                    val is_finishedNormal = CursorHelper.getInt(planCursor, "finishState")
                    if (is_finishedNormal > 0) {
                        result = true
                    }
                }
            } catch (e: Exception) {
                // Errors leave result false, the same answer as an unfinished or missing plan.
                e.printStackTrace()
            } finally {
                planCursor?.close()
            }
            return result
        }

        /**
         * 获取简单
         * @param plan_id
         * @return
         */
        fun getSimplePlanData(plan_id: Int): SimplePlanData {
            // Starts from an empty SimplePlanData, so a missing row or a failed query returns
            // zeroed fields rather than null; plan is only reassigned from
            // fromCursorForSimpleData's non-null result, so the !! below does not throw.
            var plan: SimplePlanData? = SimplePlanData()
            var planCursor: Cursor? = null
            try {
                // Both plan_id and the current loginUid must match, so a plan saved under another
                // login yields the empty default.
                planCursor = ISqliteDataBase.getSqLiteDatabase().query(dbName, null, "plan_id = ? and loginUid = ? ", arrayOf(plan_id.toString() + "", PrefUtil.getUid().toString() + ""), null, null, null)
                if (planCursor != null && planCursor.moveToNext()) {
                    planCursor.moveToFirst()
                    plan = fromCursorForSimpleData(planCursor)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                planCursor?.close()
            }
            return plan!!
        }

        /**
         * 获取上课数据
         * @param plan_id
         * @return
         */
        fun getPlanData(plan_id: Int): PlanData {
            // Same pattern as getSimplePlanData: an empty PlanData is returned when no row matches
            // the plan_id and loginUid or when the query fails.
            var plan: PlanData? = PlanData()
            var planCursor: Cursor? = null
            try {
                planCursor = ISqliteDataBase.getSqLiteDatabase().query(dbName, null, "plan_id = ? and loginUid = ? ", arrayOf(plan_id.toString() + "", PrefUtil.getUid().toString() + ""), null, null, null)
                if (planCursor != null && planCursor.moveToNext()) {
                    planCursor.moveToFirst()
                    plan = fromCursor(planCursor)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                planCursor?.close()
            }
            return plan!!
        }

        /**
         * 一个对象转换
         * @param cursor
         * @return
         */
        private fun fromCursorForSimpleData(cursor: Cursor): SimplePlanData {
            // Reads every column of the row under the cursor, including the extra fields of
            // SimplePlanData; the caller must have moved the cursor onto a row first.
            val plan_id = CursorHelper.getInt(cursor, "plan_id")
            val member_id = CursorHelper.getInt(cursor, "member_id")
            val mpl_id = CursorHelper.getInt(cursor, "mpl_id")
            val finishState = CursorHelper.getInt(cursor, "finishState")
            val pl_name = CursorHelper.getString(cursor, "pl_name")
            val coach_id = CursorHelper.getInt(cursor, "coach_id")
            val member_name = CursorHelper.getString(cursor, "member_name")
            val member_image = CursorHelper.getString(cursor, "member_image")

            val uid = CursorHelper.getInt(cursor, "uid")//user/member uid
            val club_id = CursorHelper.getInt(cursor, "club_id")
            val branch_id = CursorHelper.getInt(cursor, "branch_id")
            val name = CursorHelper.getString(cursor, "name")
            val action_count = CursorHelper.getInt(cursor, "action_count")
            val duration = CursorHelper.getInt(cursor, "duration")
            val kcal = CursorHelper.getFloat(cursor, "kcal")
            val avg_hr = CursorHelper.getInt(cursor, "avg_hr")
            val min_hr = CursorHelper.getInt(cursor, "min_hr")
            val max_hr = CursorHelper.getInt(cursor, "max_hr")
            val intensity = CursorHelper.getInt(cursor, "intensity")
            val start_time = CursorHelper.getLong(cursor, "start_time")
            val end_time = CursorHelper.getLong(cursor, "end_time")

            // kcal is read as Float and the start and end times as Long, matching the column types
            // declared in createTable.
            return SimplePlanData().apply {
                this.plan_id = plan_id
                this.member_id = member_id
                this.mpl_id = mpl_id
                this.finishState = finishState
                this.pl_name = pl_name
                this.coach_id = coach_id
                this.member_name = member_name
                this.member_image = member_image

                this.uid = uid//user/member uid
                this.club_id = club_id
                this.branch_id = branch_id
                this.name = name
                this.action_count = action_count
                this.duration = duration
                this.kcal = kcal
                this.avg_hr = avg_hr
                this.min_hr = min_hr
                this.max_hr = max_hr
                this.intensity = intensity
                this.start_time = start_time
                this.end_time = end_time
            }

        }

        /**
         * 一个对象转换
         * @param cursor
         * @return
         */
        private fun fromCursor(cursor: Cursor): PlanData {
            // Reads only the PlanData columns, so plan_id, finishState, coach_id, pl_name and the
            // member name and image are not read and keep PlanData's defaults.
            val uid = CursorHelper.getInt(cursor, "uid")
            val club_id = CursorHelper.getInt(cursor, "club_id")
            val branch_id = CursorHelper.getInt(cursor, "branch_id")
            val member_id = CursorHelper.getInt(cursor, "member_id")
            val mpl_id = CursorHelper.getInt(cursor, "mpl_id")
            val name = CursorHelper.getString(cursor, "name")
            val action_count = CursorHelper.getInt(cursor, "action_count")
            val duration = CursorHelper.getInt(cursor, "duration")
            val kcal = CursorHelper.getFloat(cursor, "kcal")
            val avg_hr = CursorHelper.getInt(cursor, "avg_hr")
            val min_hr = CursorHelper.getInt(cursor, "min_hr")
            val max_hr = CursorHelper.getInt(cursor, "max_hr")
            val intensity = CursorHelper.getInt(cursor, "intensity")
            val start_time = CursorHelper.getLong(cursor, "start_time")
            val end_time = CursorHelper.getLong(cursor, "end_time")

            return PlanData().apply {
                this.uid = uid
                this.club_id = club_id
                this.branch_id = branch_id
                this.member_id = member_id
                this.mpl_id = mpl_id
                this.name = name
                this.action_count = action_count
                this.duration = duration
                this.kcal = kcal
                this.avg_hr = avg_hr
                this.min_hr = min_hr
                this.max_hr = max_hr
                this.intensity = intensity
                this.start_time = start_time
                this.end_time = end_time
            }
        }


        /***************通过<plan_id> <清空上课记录>数据***************/
        fun delete(plan_id: Int) {
            // Deletes by plan_id for every login and removes duplicates that save may have
            // created.
            ISqliteDataBase.getSqLiteDatabase()
                    .delete(dbName, "plan_id = ? ", arrayOf(plan_id.toString() + ""))
        }

        /***************<清空所有上课记录>数据***************/
        fun delete() {
            // Removes every row for all logins; the table itself remains for later saves.
            ISqliteDataBase.getSqLiteDatabase()
                    .delete(dbName, null, null)
        }


        /***************************创建数据库****************************/
        fun createTable(db: SQLiteDatabase) {
            // Column names here must match the string keys used by save, the updates and both
            // converters; a typo on either side shows up as a failing write or an unset field.
            // SQLite does not enforce the declared varchar length of 20.
            DbTableHelper.fromTableName(dbName)
                    .addColumn_Integer("plan_id")
                    .addColumn_Integer("uid")// member表的uid
                    .addColumn_Integer("club_id")
                    .addColumn_Integer("branch_id")
                    .addColumn_Integer("member_id")
                    .addColumn_Integer("mpl_id")
                    .addColumn_Varchar("name", 20)
                    .addColumn_Integer("action_count")
                    .addColumn_Integer("duration")// 单位秒
                    .addColumn_Float("kcal")
                    .addColumn_Integer("avg_hr")//平均心率
                    .addColumn_Integer("min_hr")
                    .addColumn_Integer("max_hr")
                    .addColumn_Integer("intensity")
                    // start_time 开始时间,end_time 结束时间
                    .addColumn_Long("start_time")
                    .addColumn_Long("end_time")
                    //是否使用正常结束方式finish掉的课程
                    .addColumn_Integer("finishState")

                    .addColumn_Integer("loginUid")
                    .addColumn_Varchar("pl_name", 20)
                    .addColumn_Integer("coach_id")
                    .addColumn_Varchar("member_name", 20)
                    .addColumn_Varchar("member_image", 20)
                    .buildTable(db)

        }

        /**
         * 删除表格
         */
        fun deleteAllTables(db: SQLiteDatabase) {
            // After the drop, every method fails until createTable runs again; the read methods
            // catch the error and return defaults.
            db.execSQL("drop table if exists $dbName")
        }

    }

}
