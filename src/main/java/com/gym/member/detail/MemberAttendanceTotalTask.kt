/*
 * Fetches one member's attendance summary from the server and hands it to an OnCommonNetListener.
 * The request, logging and parsing run inside invoke, and every listener call is posted through
 * the AnkoAsyncContext's uiThread, so callbacks run on the UI thread.
 */
package com.gym.member.detail

import com.alibaba.fastjson.JSON
import com.gym.courseMgr.OnCommonNetListener
import com.gym.member.detail.attendance.AttendanceRecordTotalData
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import java.util.HashMap
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * @场馆---获得会员出勤统计信息的task
 */
class MemberAttendanceTotalTask(private val memberId: Int, private val onCommonNetListener: OnCommonNetListener<AttendanceRecordTotalData>?) : Function1<AnkoAsyncContext<MemberDetailNetHelper.Companion>, Unit> {
    override fun invoke(p1: AnkoAsyncContext<MemberDetailNetHelper.Companion>) {
        try {
            val hashMap = HashMap<String, Any>()
            hashMap.put("member_id", memberId)
            // Only member_id is sent, and the raw response string is logged before it is parsed
            // whole into AttendanceRecordTotalData.
            val json = NetHelper2.getInstance().sendRequest(hashMap, UrlPath.getMemberAttendanceTotal)
            ILog.e("-------获得会员出勤统计信息----------: $json")
            val jsonResult = JSON.parseObject(json, AttendanceRecordTotalData::class.java)
            val responseCode = jsonResult.responseCode
            p1.uiThread {
                // responseCode is checked before result, so a non-200 code goes to onFailed
                // unchanged and result is read only after a 200.
                if (200 != responseCode) {
                    onCommonNetListener?.onFailed(responseCode)
                } else {
                    val result = jsonResult.result
                    // Only result 1 counts as success here: 200 with result 1 passes the whole
                    // parsed object to onResult, while 200 with result 0 calls onFailed(0).
                    if (1 == result) {
                        onCommonNetListener?.onResult(jsonResult)
                    } else {
                        onCommonNetListener?.onFailed(result)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception, such as a null parse result dereferenced above, is reported as
            // onFailed(100).
            p1.uiThread { onCommonNetListener?.onFailed(100) }
        }
    }
}
