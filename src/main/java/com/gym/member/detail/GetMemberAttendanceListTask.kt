/*
 * Fetches one page of a member's attendance records and annotates each record with grouping data
 * for display, then hands the list to the optional listener on the UI thread. The list is walked
 * three times: the first pass assigns month groups, counts types per month and sets
 * first-of-month, first-of-type and first-of-day flags; the second copies each month's counts onto
 * its records; the third marks the last record of each month. Both first-of-month and
 * last-of-month markers assume the server returns records with each month's entries together.
 */
package com.gym.member.detail

import android.util.SparseArray
import com.alibaba.fastjson.JSON
import com.gym.courseMgr.OnCommonNetListener
import com.gym.member.detail.attendance.AttendanceRecord
import com.gym.member.detail.attendance.AttendanceRecordJsonResult
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import com.utils.lib.ss.common.DateHelper
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * 描述：获取会员出勤列表的异步任务
 */
internal class GetMemberAttendanceListTask(private val memberId: Int, private val type: Int,
                                           private val start: Int,
                                           private val onCommonNetListener: OnCommonNetListener<AttendanceRecord>?) :
        (AnkoAsyncContext<MemberDetailNetHelper.Companion>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<MemberDetailNetHelper.Companion>) {
        try {
            val params = HashMap<String, Any>()
            params.put("member_id", memberId)
            params.put("type", type)
            params.put("start", start)
            // Each request asks for up to 100 rows starting at the caller's start offset.
            params.put("rows", 100)
            ILog.e("-------获得会员出勤列表----params------: " + params)
            val response = NetHelper2.getInstance().sendRequest(params, UrlPath.getMemberAttendanceList)
            ILog.e("-------获得会员出勤列表----------: " + response)
            val result = JSON.parseObject(response, AttendanceRecordJsonResult::class.java)
            val responseCode = result.responseCode
            // A transport code other than 200 is reported as the failure code before the result
            // field is looked at.
            if (200 != responseCode) {
                p1.uiThread { onCommonNetListener?.onFailed(responseCode) }
                return
            }
            val resultCode = result.result
            // Result 1 means records to annotate, and 0 is delivered as-is without annotation,
            // possibly null. Any other value is a failure code.
            if (1 != resultCode && 0 != resultCode) {
                p1.uiThread { onCommonNetListener?.onFailed(resultCode) }
                return
            } else if (0 == resultCode) {
                p1.uiThread { onCommonNetListener?.onResult(result.attendanceList) }
                return
            }
            val recordGroupList = ArrayList<AttendanceRecord>()
            // 按月份分组，统计每种类型的出勤次数
            val countMap = HashMap<Int, SparseArray<Int>>()
            // A null list under result 1 throws here and is reported as code 100. For example,
            // three records on one day with types 1, 1, 2: the first is first-of-month,
            // first-of-type and first-of-day; the second gets all three false; the third gets
            // false, true, true. The month counts are then type 1 = 2 and type 2 = 1.
            result.attendanceList!!.let {
                var previousType = -1

                var previousDay = 0
                var previousDailyType = -1
                it.forEach {
                    val time = it.ctime
                    // A month key such as 202403 is stored as the record's group; the daily key,
                    // such as 20240315, is used only for comparisons.
                    val group = DateHelper.timestampFormat(time, "yyyyMM").toInt()
                    it.group = (group)

                    val day = DateHelper.timestampFormat(time, "yyyyMMdd").toInt()
                    val type = it.type
                    // A month already in the map means this is not its first record. This check
                    // relies on each month's records being contiguous, since a month that
                    // reappears later is still counted as seen.
                    if (countMap.containsKey(group)) {
                        val countSparseArr = countMap[group]!!
                        val accCount = countSparseArr.get(type, 0)
                        countSparseArr.put(type, accCount + 1)

                        it.firstRecordOfMonth = (false)
                        // 不是第一个月记录，设置是否是新的类型
                        it.isFirstTypeRecordOfMonth = (previousType != type)
                    } else {
                        val countSparseArr = SparseArray<Int>()
                        countSparseArr.put(type, 1)
                        countMap.put(group, countSparseArr)

                        it.firstRecordOfMonth = (true)
                        // 第一个月记录
                        it.isFirstTypeRecordOfMonth = (true)
                    }
                    // The day comparison is with the immediately preceding record, so the same day
                    // is detected only when its records are adjacent.
                    if (previousDay == day) {
                        // 不是这个时间内的第一条记录，设置和前一条类型是否相同
                        it.firstRecordOfDailyOfType = (previousDailyType != type)
                    } else {
                        it.firstRecordOfDailyOfType = (true)
                    }

                    previousDay = day
                    previousType = type
                    previousDailyType = type
                }
                // This needs the full first pass, so every record in a month gets the month's
                // totals for types 1 to 4, or 0 for types absent from the month.
                it.forEach {
                    val countSparseArr = countMap[it.group]!!
                    it.signMonthCount = (countSparseArr.get(1, 0))
                    it.gLMonthCount = (countSparseArr.get(2, 0))
                    it.pLMonthCount = (countSparseArr.get(3, 0))
                    it.cLMonthCount = (countSparseArr.get(4, 0))
                }
                val size = it.size
                val lastIndex = size - 1
                // With exactly one record this pass is skipped, so that record's lastRecordOfMonth
                // is left unset here. Otherwise a record is last when the next record's group
                // differs, and the final record is always last.
                if (size > 1) {
                    it.forEachIndexed { index, rcd -> rcd.lastRecordOfMonth = (
                            if (index < lastIndex) {
                                rcd.group != it[index + 1].group
                            } else {
                                true
                            }
                    ) }
                }
            }
            // The annotated records are the same objects as in result.attendanceList, so the
            // listener receives the updated list.
            p1.uiThread { onCommonNetListener?.onResult(result.attendanceList) }
        } catch (e: Exception) {
            // Parse errors, number-format errors from the date keys and null-list errors all end
            // here as code 100.
            e.printStackTrace()
            p1.uiThread { onCommonNetListener?.onFailed(100) }
        }

    }
}
