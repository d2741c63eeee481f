/*
 * Sends analytics events: each public helper maps an action to a numeric event id and a label.
 */
package com.gym.umeng

import android.content.Context
import com.umeng.analytics.MobclickAgent

/**
 * @Description: 友盟事件记录帮助类
 */
class UMEventHelper {

    companion object {

        /**
         * 私教分配
         */
        fun onEventForDistributeCoach(context: Context) {
            onEvent(context, 1004, "私教分配")
        }

        private fun onEvent(context: Context, tag: Int, label: String) {
            // Each event is sent twice, first without a label and then with the label.
            MobclickAgent.onEvent(context, tag.toString())
            MobclickAgent.onEvent(context, tag.toString(), label)
        }
    }

}
