/*
 * Fetches staff member-count statistics off the main thread and delivers the parsed lists to a
 * listener on the UI thread. Each method fills a parameter map, sends it through NetHelper2, logs
 * the raw reply and parses it with fastjson into a typed result. On the UI thread, a result code
 * of 0 or 1 passes the list to onResult, and any other code goes to onFailed. Any exception,
 * including a reply that parses to null, ends in onFailed(100). Only the coach method calls
 * onStart first.
 */
package com.gym.init

import com.alibaba.fastjson.JSON
import com.gym.courseMgr.OnCommonNetListener
import com.gym.newMember.qianZaiSiJiaoHuiYuan.CoachCount
import com.gym.salesDistribute.SalesCount
import com.gym.salesDistribute.SalesCountJsonResult
import com.gym.util.CommonUtil
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class WorkmanNetHelper {
    companion object {
        /**
         * 教练跟进会员数量列表（教练主管）
         */
        fun getCoachFollowMemberCountList(listener: OnCommonNetListener<CoachCount>?){
            // Runs on the caller's thread before the background work is queued, so a loading state
            // can show at once.
            listener?.onStart()
            doAsync {
                try {
                    // Left empty, so the request carries no parameters of its own.
                    val map=HashMap<String,Any>()
                    val res=NetHelper2.getInstance().sendRequest(map, UrlPath.getCoachFollowMemberCountList)
                    ILog.e("========教练跟进会员数量列表（教练主管）=======: $res")
                    // A null parse is turned into an exception so the catch below reports it as a
                    // failure.
                    val result=JSON.parseObject(res, CoachMemberCountJsonResult::class.java) ?: throw IllegalStateException("empty result")
                    uiThread {
                        // Both 0 and 1 count as success here, and both deliver coachList.
                        if(1==result.result||result.result==0){
                            listener?.onResult(result.coachList)
                        }else{
                            listener?.onFailed(result.result)
                        }
                    }
                }catch (ex:Exception){
                    ex.printStackTrace()
                    uiThread {
                        listener?.onFailed(100)
                    }
                }
            }
        }
        /**
         * 获得会籍（销售）会员总数统计
         */
        fun getSalesMembersCountList(listener: OnCommonNetListener<SalesCount>?){
            doAsync {
                try {
                    val map=HashMap<String,Any>()
                    // The three ids sent below come from the current user's career info.
                    val ui= CommonUtil.getUserCareerInfo()
                    map["manager_id"]=ui.manager_id
                    map["group_id"]=ui.group_id
                    map["sell_id"]=ui.sell_id
                    val res=NetHelper2.getInstance().sendRequest(map, UrlPath.getSalesMembersCountList)
                    ILog.e("=============获得会籍(销售)会员总数统计列表==============: $res")
                    val result=JSON.parseObject(res, SalesCountJsonResult::class.java) ?: throw IllegalStateException("empty result")
                    uiThread {
                        if(result.result==0||1==result.result){
                            listener?.onResult(result.smcList)
                        }else{
                            listener?.onFailed(result.result)
                        }
                    }
                }catch (ex:Exception){
                    ex.printStackTrace()
                    uiThread {
                        listener?.onFailed(100)
                    }
                }
            }
        }
    }
}
