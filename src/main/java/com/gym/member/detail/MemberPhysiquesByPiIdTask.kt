/*
 * Fetches the measurement records of one physique test item for one member and gives the parsed
 * physiqueItems list to an OnCommonNetListener. Both ids go into the request map. A 200
 * responseCode with result 0 or 1 counts as success, and all callbacks are posted through
 * uiThread.
 */
package com.gym.member.detail

import com.alibaba.fastjson.JSON
import com.gym.courseMgr.OnCommonNetListener
import com.gym.member.detail.hr.UserHrUpdateRecordJsonResult
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import java.util.HashMap
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

/**
 * @项目管理---获得单个体测项目测量记录列表信息请求的task
 */
class MemberPhysiquesByPiIdTask(private val piId:Int,private val memberId:Int,private val onCommonNetListener: OnCommonNetListener<com.gym.member.detail.hr.UserHrUpdateRecord>?) : Function1<AnkoAsyncContext<MemberDetailNetHelper.Companion>,Unit> {
    override fun invoke(p1: AnkoAsyncContext<MemberDetailNetHelper.Companion>) {
        try {
            val hashMap=HashMap<String,Any>()
            // Both pi_id and member_id are sent, so one request covers a single item for a single
            // member.
            hashMap.put("pi_id",piId)
            hashMap.put("member_id",memberId)
            val json=NetHelper2.getInstance().sendRequest(hashMap, UrlPath.getMemberPhysiquesByPiId)
            ILog.e("-------获得会员体单项体测列表----------: $json")
            val jsonResult= JSON.parseObject(json,UserHrUpdateRecordJsonResult::class.java)
            val responseCode=jsonResult.responseCode
            p1.uiThread {
                if(200!=responseCode){
                    onCommonNetListener?.onFailed(responseCode)
                }else{
                    val result = jsonResult.result
                    // Result 0 is accepted as well as 1. For example, 200 with result 0 delivers
                    // physiqueItems to onResult, while 200 with result 2 calls onFailed(2).
                    if (result == 0||1== result) {
                        onCommonNetListener?.onResult(jsonResult.physiqueItems)
                    } else {
                        onCommonNetListener?.onFailed(result)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Request, parsing or null-dereference exceptions all reach the listener as code 100.
            p1.uiThread { onCommonNetListener?.onFailed(100) }
        }
    }
}
