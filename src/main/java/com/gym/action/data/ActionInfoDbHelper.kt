/*
 * Keeps per-action training rows for workout plans in one SQLite table: rows are read back by
 * plan_id and changed by the pair action_id plus sort. save inserts a whole plan's list once, on a
 * background thread, after a synchronous check that the plan has no rows yet. The update methods
 * then rewrite single columns of existing rows synchronously on the caller's thread. Reads turn
 * each row into either a full ActionInfo or an ActionData without the name and image columns.
 * createTable must have run on the database before any other call can find the table, and
 * deleteAllTables drops it again.
 */
package com.gym.action.data

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.gym.action.ActionInfo
import com.gym.action.ActionTempConfig
import com.gym.action.toclass.ClassFrom
import com.gym.db.CursorHelper
import com.gym.db.DbTableHelper
import com.gym.db.ISqliteDataBase
import com.gym.util.ILog

import org.jetbrains.anko.doAsync

class ActionInfoDbHelper {
    /**
     * Every member lives in the companion object, so callers use ActionInfoDbHelper.save(...) and
     * the rest without an instance; the table name is the only state held.
     */
    companion object {
        /**
         * This is the table name, not the database file name; every query, update, delete, create
         * and drop here goes through it, so renaming it without moving the data leaves old rows in
         * a table nothing reads.
         */
        private val dbName = "LD_gym_trainActionInfo";
        /**
         * Inserts one row per ActionInfo, but only the first element decides whether anything is
         * written; each row still stores its own plan_id. Nothing happens for an empty list, for a
         * plan that already has rows, or when ActionTempConfig.classFrom equals
         * ClassFrom.OldClass.from. The method returns before the inserts finish, so a read made
         * right after it may not see the rows yet.
         */
        fun save(list: List<ActionInfo>) {
            if (list.isEmpty()) {
                return
            }
            // Example: if the first element has plan_id 7 and plan 7 already has rows, the whole
            // list is skipped, even elements that carry another plan_id.
            val plan_id = list.get(0).plan_id
            // exist runs on the caller's thread before doAsync, so this check is a synchronous
            // query even though the inserts are not.
            val isExist = exist(plan_id)
            ILog.e("============是否已存在相同的计划动作=================: $isExist")
            if (isExist) {
                return
            }
            if (ActionTempConfig.classFrom == ClassFrom.OldClass.from) {
                return
            }
            // doAsync runs the block on a background executor; the caller gets no result or
            // callback, and only the try below catches errors raised by the inserts.
            doAsync {
                val db = ISqliteDataBase.getSqLiteDatabase()
                db.beginTransaction()
                try {
                    // One ContentValues is reused for every row. This works because each iteration
                    // puts the same keys and overwrites every value from the previous item; a
                    // column put for only some items would carry over into later rows.
                    val cv = ContentValues()
                    for (info in list) {
                        cv.put("plan_id", info.plan_id)
                        cv.put("action_id", info.action_id)
                        cv.put("target_quantity", info.target_quantity)
                        cv.put("quantity", info.quantity)
                        cv.put("plan_quantity", info.plan_quantity)
                        cv.put("target_group_count", info.target_group_count)
                        cv.put("group_count", info.group_count)
                        cv.put("plan_group_count", info.plan_group_count)
                        cv.put("target_group_duration", info.target_group_duration)
                        cv.put("group_duration", info.group_duration)
                        cv.put("plan_group_duration", info.plan_group_duration)
                        cv.put("target_count", info.target_count)
                        cv.put("count", info.count)
                        cv.put("plan_count", info.plan_count)
                        cv.put("target_duration", info.target_duration)
                        cv.put("duration", info.duration)
                        cv.put("plan_duration", info.plan_duration)
                        cv.put("target_rest_time", info.target_rest_time)
                        cv.put("rest_time", info.rest_time)
                        cv.put("plan_rest_time", info.plan_rest_time)
                        cv.put("mode", info.mode)
                        // Together with action_id, sort is what every update method matches on, so
                        // two rows with the same pair are always updated together.
                        cv.put("sort", info.sort)
                        cv.put("kcal", info.kcal)
                        cv.put("intensity", info.intensity)
                        cv.put("avg_hr", info.avg_hr)
                        cv.put("min_hr", info.min_hr)
                        cv.put("max_hr", info.max_hr)
                        cv.put("type", info.type)
                        cv.put("remark", info.remark)
                        cv.put("action_name", info.action_name)
                        cv.put("name", info.name)
                        cv.put("image", info.image)
                        cv.put("action_image", info.action_image)
                        // SQLiteDatabase.insert returns -1 on failure instead of throwing, and the
                        // result is ignored, so a row that fails to insert does not stop the loop.
                        db.insert(dbName, null, cv)
                        ILog.e("========保存Action========action_id: ${info.action_id}=========")
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                } finally {
                    db.setTransactionSuccessful()
                    db.endTransaction()
                }
            }
        }

        /**
         * Overwrites only the calorie, intensity and heart-rate columns of matching rows; all
         * other columns keep what save or earlier updates stored. Example: updateData(12, 3,
         * 45.5f, 2, 130, 110, 150) sets kcal 45.5 and avg_hr 130 on every row with action_id 12
         * and sort 3.
         */
        fun updateData(
            action_id: Int,
            sort: Int,
            kcal: Float,
            intensity: Int,
            avg_hr: Int,
            min_hr: Int,
            max_hr: Int
        ) {
            val cv = ContentValues();
            cv.put("kcal", kcal);
            cv.put("intensity", intensity);
            cv.put("avg_hr", avg_hr);
            cv.put("min_hr", min_hr);
            cv.put("max_hr", max_hr);
            // The filter has no plan_id, so it matches every row in the table with this action_id
            // and sort, in any plan. Matching zero rows is not an error: update returns 0, and
            // that count is discarded.
            val where = "action_id = ? and sort = ? ";
            // Bound arguments are passed as strings, and SQLite's numeric affinity on the integer
            // columns makes "12" compare equal to the stored 12.
            val whereValue = arrayOf(action_id.toString(), sort.toString())
            ISqliteDataBase.getSqLiteDatabase().update(dbName, cv, where, whereValue)
        }

        /**
         * Like the other single-column updaters below, this one rewrites one column under the same
         * action_id-and-sort filter as updateData, writes synchronously and ignores the
         * affected-row count.
         */
        fun updateTargetQuantity(action_id: Int, sort: Int, target_quantity: Float) {
            val cv = ContentValues();
            cv.put("target_quantity", target_quantity);
            val where = "action_id = ? and sort = ? ";
            val whereValue = arrayOf(action_id.toString(), sort.toString())
            ISqliteDataBase.getSqLiteDatabase().update(dbName, cv, where, whereValue)
        }

        fun updateTargetGroupCount(action_id: Int, sort: Int, target_group_count: Int) {
            val cv = ContentValues();
            cv.put("target_group_count", target_group_count);
            val where = "action_id = ? and sort = ? ";
            val whereValue = arrayOf(action_id.toString(), sort.toString())
            ISqliteDataBase.getSqLiteDatabase().update(dbName, cv, where, whereValue)
        }

        fun updateTargetGroupDuration(
            action_id: Int,
            sort: Int,
            target_group_duration: Int
        ) {
            val cv = ContentValues();
            cv.put("target_group_duration", target_group_duration);
            val where = "action_id = ? and sort = ? ";
            val whereValue = arrayOf(action_id.toString(), sort.toString())
            ISqliteDataBase.getSqLiteDatabase().update(dbName, cv, where, whereValue)
        }

        fun updateTargetCount(action_id: Int, sort: Int, target_count: Int) {
            val cv = ContentValues();
            cv.put("target_count", target_count);
            val where = "action_id = ? and sort = ? ";
            val whereValue = arrayOf(action_id.toString(), sort.toString())
            ISqliteDataBase.getSqLiteDatabase().update(dbName, cv, where, whereValue)
        }

        fun updateTargetDuration(
            action_id: Int,
            sort: Int,
            target_duration: Int,
        ) {
            val cv = ContentValues();
            cv.put("target_duration", target_duration);
            val where = "action_id = ? and sort = ? ";
            val whereValue = arrayOf(action_id.toString(), sort.toString())
            ISqliteDataBase.getSqLiteDatabase().update(dbName, cv, where, whereValue)
        }

        /**
         * Besides save, this is the only method that writes the duration column;
         * updateNewActionInfo leaves duration unchanged.
         */
        fun updateDuration(action_id: Int, sort: Int, duration: Int, ) {
            val cv = ContentValues();
            cv.put("duration", duration);
            val where = "action_id = ? and sort = ? ";
            val whereValue = arrayOf(action_id.toString(), sort.toString())
            ISqliteDataBase.getSqLiteDatabase().update(dbName, cv, where, whereValue)
        }

        fun updateTargetRestTime(action_id: Int, sort: Int, target_rest_time: Int) {
            val cv = ContentValues();
            cv.put("target_rest_time", target_rest_time);
            val where = "action_id = ? and sort = ? ";
            val whereValue = arrayOf(action_id.toString(), sort.toString())
            ISqliteDataBase.getSqLiteDatabase().update(dbName, cv, where, whereValue)
        }

        /**
         * A remark longer than the declared varchar length of 120 is still stored in full, because
         * SQLite does not enforce varchar lengths.
         */
        fun updateRemark(action_id: Int, sort: Int, remark: String) {
            val cv = ContentValues();
            cv.put("remark", remark);
            val where = "action_id = ? and sort = ? ";
            val whereValue = arrayOf(action_id.toString(), sort.toString())
            ISqliteDataBase.getSqLiteDatabase().update(dbName, cv, where, whereValue)
        }

        /**
         * Swaps the action held by an existing row: it finds the row by the old action_id and
         * sort, then replaces action_id and most other columns from newActionInfo. plan_id, sort,
         * duration and remark are not written, so they keep the old row's values. type comes from
         * the parameter, not from newActionInfo.type. After this call, later updates to the row
         * must pass newActionInfo.action_id, because the old id no longer matches.
         */
        fun updateNewActionInfo(
            action_id: Int,
            newActionInfo: ActionInfo,
            sort: Int,
            type: Int
        ) {
            val name = newActionInfo.name
            val action_name = newActionInfo.action_name
            val cv = ContentValues();
            cv.put("action_id", newActionInfo.action_id)
            cv.put("target_quantity", newActionInfo.target_quantity)
            cv.put("quantity", newActionInfo.quantity)
            cv.put("plan_quantity", newActionInfo.plan_quantity)
            cv.put("target_group_count", newActionInfo.target_group_count)
            cv.put("group_count", newActionInfo.group_count)
            cv.put("plan_group_count", newActionInfo.plan_group_count)
            cv.put("target_group_duration", newActionInfo.target_group_duration)
            cv.put("group_duration", newActionInfo.group_duration)
            cv.put("plan_group_duration", newActionInfo.plan_group_duration)
            cv.put("target_count", newActionInfo.target_count)
            cv.put("count", newActionInfo.count)
            cv.put("plan_count", newActionInfo.plan_count)
            cv.put("target_duration", newActionInfo.target_duration)
            cv.put("plan_duration", newActionInfo.plan_duration)
            cv.put("target_rest_time", newActionInfo.target_rest_time)
            cv.put("rest_time", newActionInfo.rest_time)
            cv.put("plan_rest_time", newActionInfo.plan_rest_time)
            cv.put("mode", newActionInfo.mode)
            cv.put("kcal", newActionInfo.kcal)
            cv.put("intensity", newActionInfo.intensity)
            cv.put("avg_hr", newActionInfo.avg_hr)
            cv.put("min_hr", newActionInfo.min_hr)
            cv.put("max_hr", newActionInfo.max_hr)
            cv.put("type", type)
            // Both name columns get the name, falling back to action_name when it is empty
            val newName = if (name.isNullOrEmpty()) action_name else name
            cv.put("action_name", newName)
            cv.put("name", newName)
            // ActionInfo.getActionImage is called once, and its result fills both the image and
            // the action_image columns.
            val actionImage = ActionInfo.getActionImage(newActionInfo)
            cv.put("image", actionImage)
            cv.put("action_image", actionImage)
            // The filter uses the old action_id parameter, so the new action_id put into cv above
            // does not change which row is matched.
            val where = "action_id = ? and sort = ? ";
            val whereValue = arrayOf(action_id.toString(), sort.toString())
            ISqliteDataBase.getSqLiteDatabase().update(dbName, cv, where, whereValue)
        }

        /**
         * Returns true when at least one row has this plan_id. Any exception during the query is
         * printed and reported as false, so save then goes on to insert.
         */
        private fun exist(plan_id: Int): Boolean {
            var cursor: Cursor? = null
            var isExist = false
            try {
                // A null projection selects every column even though only the row count is used;
                // reading cursor.count makes SQLite step through all matching rows.
                cursor = ISqliteDataBase.getSqLiteDatabase().query(
                    dbName,
                    null,
                    "plan_id = ? ",
                    arrayOf(plan_id.toString()),
                    null,
                    null,
                    null,
                    null
                )
                if (cursor != null) {
                    if (cursor.count > 0) {
                        isExist = true
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            } finally {
                // Closing the cursor in finally releases it on both the normal path and the
                // exception path.
                cursor?.close()
            }
            return isExist
        }

        /**
         * Returns one ActionData per row of the plan. The list is empty when the plan has no rows
         * or the query throws; an exception partway through returns the rows read so far. No ORDER
         * BY is given, so row order follows SQLite's scan and is not guaranteed to follow sort.
         */
        fun getActionData(plan_id: Int): java.util.ArrayList<ActionData> {
            val list = java.util.ArrayList<ActionData>()
            var cursor: Cursor? = null
            try {
                cursor = ISqliteDataBase.getSqLiteDatabase().query(
                    dbName,
                    null,
                    "plan_id = ? ",
                    arrayOf(plan_id.toString()),
                    null,
                    null,
                    null,
                    null
                )
                // A new cursor sits before the first row, so the first moveToNext lands on row one
                // and the loop needs no moveToFirst.
                while (cursor != null && cursor.moveToNext()) {
                    list.add(fromCursor(cursor))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
            return list
        }

        /**
         * Uses the same query, error handling and unordered results as getActionData, but builds
         * full ActionInfo objects, including the name and image columns.
         */
        fun getActionInfoS(plan_id: Int): java.util.ArrayList<ActionInfo> {
            val list = java.util.ArrayList<ActionInfo>()
            var cursor: Cursor? = null
            try {
                cursor = ISqliteDataBase.getSqLiteDatabase().query(
                    dbName,
                    null,
                    "plan_id = ? ",
                    arrayOf(plan_id.toString()),
                    null,
                    null,
                    null,
                    null
                )
                while (cursor != null && cursor.moveToNext()) {
                    list.add(fromCursorForActionInfo(cursor))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
            return list
        }

        /**
         * Reads each column by name through CursorHelper and copies it onto a new ActionInfo.
         * plan_id is never read, so returned objects keep whatever plan_id ActionInfo() starts
         * with. A column added to createTable and save must also be added here to come back on
         * reads.
         */
        private fun fromCursorForActionInfo(cursor: Cursor): ActionInfo {
            val action_id = CursorHelper.getInt(cursor, "action_id")
            val target_quantity = CursorHelper.getFloat(cursor, "target_quantity")
            val plan_quantity = CursorHelper.getFloat(cursor, "plan_quantity")
            val quantity = CursorHelper.getFloat(cursor, "quantity")
            val target_group_count = CursorHelper.getInt(cursor, "target_group_count")
            val plan_group_count = CursorHelper.getInt(cursor, "plan_group_count")
            val group_count = CursorHelper.getInt(cursor, "group_count")
            val target_group_duration = CursorHelper.getInt(cursor, "target_group_duration")
            val plan_group_duration = CursorHelper.getInt(cursor, "plan_group_duration")
            val group_duration = CursorHelper.getInt(cursor, "group_duration")
            val target_count = CursorHelper.getInt(cursor, "target_count")
            val plan_count = CursorHelper.getInt(cursor, "plan_count")
            val count = CursorHelper.getInt(cursor, "count")
            val target_duration = CursorHelper.getInt(cursor, "target_duration")
            val plan_duration = CursorHelper.getInt(cursor, "plan_duration")
            val duration = CursorHelper.getInt(cursor, "duration")
            val plan_rest_time = CursorHelper.getInt(cursor, "plan_rest_time")
            val target_rest_time = CursorHelper.getInt(cursor, "target_rest_time")
            val rest_time = CursorHelper.getInt(cursor, "rest_time")
            val mode = CursorHelper.getInt(cursor, "mode")
            val sort = CursorHelper.getInt(cursor, "sort")
            val kcal = CursorHelper.getFloat(cursor, "kcal")
            val intensity = CursorHelper.getInt(cursor, "intensity")
            val avg_hr = CursorHelper.getInt(cursor, "avg_hr")
            val min_hr = CursorHelper.getInt(cursor, "min_hr")
            val max_hr = CursorHelper.getInt(cursor, "max_hr")
            val type = CursorHelper.getInt(cursor, "type")
            val remark = CursorHelper.getString(cursor, "remark")
            val action_name = CursorHelper.getString(cursor, "action_name")
            val name = CursorHelper.getString(cursor, "name")
            val image = CursorHelper.getString(cursor, "image")
            val action_image = CursorHelper.getString(cursor, "action_image")

            val info = ActionInfo()
            info.action_id = action_id
            info.target_quantity = target_quantity
            info.plan_quantity = plan_quantity;
            info.quantity = quantity
            info.target_group_count = target_group_count
            info.plan_group_count = plan_group_count
            info.group_count = group_count;
            info.target_group_duration = target_group_duration
            info.plan_group_duration = plan_group_duration
            info.group_duration = group_duration
            info.target_count = target_count
            info.plan_count = plan_count
            info.count = count
            info.target_duration = target_duration;
            info.plan_duration = plan_duration;
            info.duration = duration;
            info.plan_rest_time = plan_rest_time;
            info.target_rest_time = target_rest_time;
            info.rest_time = rest_time;
            info.mode = mode;
            info.sort = sort;
            info.kcal = kcal;
            info.intensity = intensity;
            info.avg_hr = avg_hr;
            info.min_hr = min_hr;
            info.max_hr = max_hr;
            info.type = type;
            info.remark = remark;
            info.action_name = action_name;
            info.name = name;
            info.image = image;
            info.action_image = action_image;
            return info
        }

        /**
         * Does the same mapping as fromCursorForActionInfo but builds an ActionData, and it never
         * reads action_name, name, image or action_image.
         */
        private fun fromCursor(cursor: Cursor): ActionData {
            val action_id = CursorHelper.getInt(cursor, "action_id")
            val target_quantity = CursorHelper.getFloat(cursor, "target_quantity")
            val plan_quantity = CursorHelper.getFloat(cursor, "plan_quantity")
            val quantity = CursorHelper.getFloat(cursor, "quantity")
            val target_group_count = CursorHelper.getInt(cursor, "target_group_count")
            val plan_group_count = CursorHelper.getInt(cursor, "plan_group_count")
            val group_count = CursorHelper.getInt(cursor, "group_count")
            val target_group_duration = CursorHelper.getInt(cursor, "target_group_duration")
            val plan_group_duration = CursorHelper.getInt(cursor, "plan_group_duration")
            val group_duration = CursorHelper.getInt(cursor, "group_duration")
            val target_count = CursorHelper.getInt(cursor, "target_count")
            val plan_count = CursorHelper.getInt(cursor, "plan_count")
            val count = CursorHelper.getInt(cursor, "count")
            val target_duration = CursorHelper.getInt(cursor, "target_duration")
            val plan_duration = CursorHelper.getInt(cursor, "plan_duration")
            val duration = CursorHelper.getInt(cursor, "duration")
            val plan_rest_time = CursorHelper.getInt(cursor, "plan_rest_time")
            val target_rest_time = CursorHelper.getInt(cursor, "target_rest_time")
            val rest_time = CursorHelper.getInt(cursor, "rest_time")
            val mode = CursorHelper.getInt(cursor, "mode")
            val sort = CursorHelper.getInt(cursor, "sort")
            val kcal = CursorHelper.getFloat(cursor, "kcal")
            val intensity = CursorHelper.getInt(cursor, "intensity")
            val avg_hr = CursorHelper.getInt(cursor, "avg_hr")
            val min_hr = CursorHelper.getInt(cursor, "min_hr")
            val max_hr = CursorHelper.getInt(cursor, "max_hr")
            val type = CursorHelper.getInt(cursor, "type")
            val remark = CursorHelper.getString(cursor, "remark")

            val info = ActionData()
            info.action_id = action_id
            info.target_quantity = target_quantity
            info.plan_quantity = plan_quantity;
            info.quantity = quantity
            info.target_group_count = target_group_count
            info.plan_group_count = plan_group_count
            info.group_count = group_count;
            info.target_group_duration = target_group_duration
            info.plan_group_duration = plan_group_duration
            info.group_duration = group_duration
            info.target_count = target_count
            info.plan_count = plan_count
            info.count = count
            info.target_duration = target_duration;
            info.plan_duration = plan_duration;
            info.duration = duration;
            info.plan_rest_time = plan_rest_time;
            info.target_rest_time = target_rest_time;
            info.rest_time = rest_time;
            info.mode = mode;
            info.sort = sort;
            info.kcal = kcal;
            info.intensity = intensity;
            info.avg_hr = avg_hr;
            info.min_hr = min_hr;
            info.max_hr = max_hr;
            info.type = type;
            info.remark = remark;
            return info
        }

        /**
         * Removes only this plan's rows. A later save for the same plan_id then inserts again,
         * because exist finds no rows.
         */
        fun delete(plan_id: Int) {
            ISqliteDataBase.getSqLiteDatabase().delete(dbName, "plan_id = ? ", arrayOf("$plan_id"));
        }

        /**
         * A null where clause deletes every row in the table but keeps the table itself.
         */
        fun delete() {
            ISqliteDataBase.getSqLiteDatabase().delete(dbName, null, null);
        }

        /**
         * Declares the columns that save writes and the readers expect; the column names here, in
         * save, in the updaters and in both cursor mappers must stay identical. quantity-type
         * values and kcal are float columns, and the text columns are declared varchar(120).
         */
        fun createTable(db: SQLiteDatabase) {
            DbTableHelper.fromTableName(dbName)
                .addColumn_Integer("plan_id")
                .addColumn_Integer("action_id")
                .addColumn_Float("target_quantity")
                .addColumn_Float("quantity")
                .addColumn_Float("plan_quantity")
                .addColumn_Integer("target_group_count")
                .addColumn_Integer("group_count")
                .addColumn_Integer("plan_group_count")
                .addColumn_Integer("target_group_duration")
                .addColumn_Integer("group_duration")
                .addColumn_Integer("plan_group_duration")
                .addColumn_Integer("target_count")
                .addColumn_Integer("count")
                .addColumn_Integer("plan_count")
                .addColumn_Integer("target_duration")
                .addColumn_Integer("duration")
                .addColumn_Integer("plan_duration")
                .addColumn_Integer("target_rest_time")
                .addColumn_Integer("rest_time")
                .addColumn_Integer("plan_rest_time")
                .addColumn_Integer("mode")
                .addColumn_Integer("sort")
                .addColumn_Float("kcal")
                .addColumn_Integer("intensity")
                .addColumn_Integer("avg_hr")
                .addColumn_Integer("min_hr")
                .addColumn_Integer("max_hr")
                .addColumn_Integer("type")
                .addColumn_Varchar("remark", 120)
                .addColumn_Varchar("action_name", 120)
                .addColumn_Varchar("name", 120)
                .addColumn_Varchar("image", 120)
                .addColumn_Varchar("action_image", 120)
                .buildTable(db)
        }

        /**
         * Drops only this one table; "if exists" turns a repeated call, or a call made before
         * createTable, into a no-op. Any later query, update or delete on the table fails until
         * createTable runs again.
         */
        fun deleteAllTables(db: SQLiteDatabase) {
            db.execSQL("drop table if exists $dbName")
        }
    }
}
