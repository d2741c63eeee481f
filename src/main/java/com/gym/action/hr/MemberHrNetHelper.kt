/*
 * Fetches a member's real-time heart rate on a background thread with anko's doAsync, sending the
 * uid and member id, then copies the returned hr into a shared MemberHr, turns it into JSON and
 * passes it to BroadcastHelper. Any exception is printed and that round is dropped.
 */
package com.gym.action.hr

import com.alibaba.fastjson.JSON
import com.gym.action.ActionTempConfig
import com.gym.util.BroadcastHelper
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.PrefUtil
import com.gym.util.UrlPath
import org.jetbrains.anko.doAsync

class MemberHrNetHelper {
    companion object {
        /**
         * One instance reused by every call; only content is changed, so the other fields keep
         * their defaults.
         */
        internal val memberHr=MemberHr()
        fun getRealTimeHr(){
            doAsync{
                try {
                    val paramMap = HashMap<String, Any>()
                    paramMap.put("uid", PrefUtil.getUid())
                    paramMap.put("member_id", ActionTempConfig.memberId)

                    val jsonResult = NetHelper2.getInstance().sendRequest(paramMap, UrlPath.getMemberRealTimeHr)
                    ILog.e("==========获得会员实时心率（3秒一次）========jsonResult===: $jsonResult")

                    val realTimeHr = JSON.parseObject(jsonResult, RealTimeHr::class.java)
                    memberHr.content=realTimeHr.hr

                    val memberHeartJson = JSON.toJSONString(memberHr)
                    BroadcastHelper.onMemberHeartReceive(memberHeartJson)
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }
    }
}
