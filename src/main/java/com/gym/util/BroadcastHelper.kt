/*
 * Sends app-wide broadcasts through the application context for follow-record changes, member
 * heart-rate pushes and plan or page events. Most actions use one cached Intent each, so an extra
 * written by a later call replaces the earlier value on that same instance. Receivers must
 * register for the exact action strings.
 */
package com.gym.util

import android.content.Intent

import com.alibaba.fastjson.JSON
import com.gym.application.IApplication

class BroadcastHelper {
    companion object {
        private val followRecordChangeIntent = Intent("followRecordChange")
        private val pushMemberHeartRateInfoIntent = Intent("pushMemberHeartRateInfo")
        private val pageCloseOnCreatePlanSuccessIntent = Intent("pageCloseOnCreatePlanSuccess")
        private val onPageCloseOnToClassCompleteIntent = Intent("onPageCloseOnToClassComplete")
        private val onPlanApprovalIntent = Intent("onPlanApproval")
        private val onPlanRefusedIntent = Intent("onPlanRefused")

        private fun onFollowRecordChange(followRecordTimeListJson: String) {
            ILog.e("=========followRecordTimeListJson=============: $followRecordTimeListJson")
            followRecordChangeIntent.putExtra("value", followRecordTimeListJson)
            IApplication.getContext().sendBroadcast(followRecordChangeIntent)
        }

        fun onFollowRecordChange(followRecordTimeList: List<Long>) {
            // Serializes the list with fastjson, so [1700, 1800] becomes the string "[1700,1800]"
            // under the extra "value".
            val followRecordTimeListJson = JSON.toJSONString(followRecordTimeList)
            onFollowRecordChange(followRecordTimeListJson)
        }

        fun sendSingleBroadcast(action: String) {
            // Builds a fresh Intent on each call, with no extras.
            IApplication.getContext().sendBroadcast(Intent(action))
        }

        fun onMemberHeartReceive(memberHrJson: String) {
            // The JSON string is forwarded as is, under the extra "heartJson".
            pushMemberHeartRateInfoIntent.putExtra("heartJson", memberHrJson)
            IApplication.getContext().sendBroadcast(pushMemberHeartRateInfoIntent)
        }

        fun onPageCloseOnCreatePlanSuccess() {
            IApplication.getContext().sendBroadcast(pageCloseOnCreatePlanSuccessIntent)
        }

        fun onPlanApproval() {
            IApplication.getContext().sendBroadcast(onPlanApprovalIntent)
        }

        fun onPlanRefused() {
            IApplication.getContext().sendBroadcast(onPlanRefusedIntent)
        }

        fun onPageCloseOnToClassComplete() {
            IApplication.getContext().sendBroadcast(onPageCloseOnToClassCompleteIntent)
        }
    }

}
