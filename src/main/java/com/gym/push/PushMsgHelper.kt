/*
 * Handles one incoming push payload. The JSON is parsed into a Msg; "rtHr" messages and messages
 * whose tid differs from the stored uid are dropped. Every other message is saved locally, marked
 * read on the server, shown as a status-bar notification and announced by broadcast so an open
 * message screen can refresh. Any exception is caught and only printed, and the steps after the
 * failing one are skipped.
 */
package com.gym.push

import android.content.Context

import com.alibaba.fastjson.JSON
import com.gym.msg.Msg
import com.gym.msg.MsgDbHelper
import com.gym.noti.NotiHelper
import com.gym.util.BroadcastHelper
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.PrefUtil
import com.gym.util.UrlPath

class PushMsgHelper {
    companion object {
        fun handleMsg(context: Context, onForeground: Boolean, pushMsg: String, offline: Boolean) {
            try {
                ILog.e("------收到推送消息-----------: "+pushMsg)
                val msg = JSON.parseObject(pushMsg, Msg::class.java)
                when(msg.sys_type){
                    "rtHr" -> {
                        // rtHr 类型的消息不做处理
                    }
                    else -> {
                        // 判断此条消息是否是发给当前用户的
                        if (PrefUtil.getUid() != msg.tid) return
                        // 保存消息到本地数据库
                        MsgDbHelper.save(msg)
                        // 设置消息已读
                        markAlreadyRead(msg.mc_id)
                        // 状态栏通知
                        NotiHelper.showNoti(msg)
                        // 通知等待中的消息页面刷新
                        BroadcastHelper.sendSingleBroadcast("LD_gym_newPushMsgArrived")
                    }
                }
            } catch (e: Exception) {
                // markAlreadyRead runs before the notification and the broadcast, so a failed
                // request skips both even though the message is already saved.
                e.printStackTrace()
            }
        }

        /**
         * Sends mc_id with scope 1 to MARK_AS_READED and only logs the returned result; any
         * exception reaches the catch in handleMsg.
         */
        @Throws(Exception::class)
        private fun markAlreadyRead(mc_id:Int) {
            val params = HashMap<String, Any>() // 封装参数
            params["mc_id"] = mc_id
            params["scope"] = 1
            val result = NetHelper2.getInstance().sendRequest(params, UrlPath.MARK_AS_READED)
            ILog.e("--标记已读--: " + result)
        }
    }
}
