/*
 * Turns changes to the action list into broadcasts. Each method serialises its ActionInfo, or a
 * list of them, to a JSON string with fastjson. It stores that string under the "value" extra of a
 * fixed Intent and hands the Intent to BroadCastUtil. ActionStoreBroadcastReceiver listens for the
 * same seven action strings and parses "value" back, so the action names and the extra key must
 * stay identical on both sides.
 */
package com.gym.action.receiver

import android.content.Intent
import com.alibaba.fastjson.JSON
import com.gym.action.ActionInfo
import com.gym.util.BroadCastUtil

class ActionStoreBroadHelper {

    /**
     * One Intent per action is built once and reused for every call. putExtra replaces the
     * previous "value", so each send carries only the payload of the latest call.
     */
    companion object {
        private val addNewActionToListInfoIntent = Intent("addNewActionToList")
        private val removeActionInfoFromListIntent = Intent("removeActionFromList")
        private val removeSpecialActionInfoFromListIntent =
            Intent("removeSpecialActionFromList")
        private val synSpecialActionParamsInfoIntent = Intent("synSpecialActionParamsInfo")
        private val synSeqOfActionListIntent = Intent("synSeqOfActionList")
        private val actionIncreaseIntent = Intent("actionIncrease")
        private val actionDecreaseIntent = Intent("actionDecrease")

        fun addNewActionToList(actionInfo: ActionInfo) {
            val value = JSON.toJSONString(actionInfo)
            // "value" is the key every branch of ActionStoreBroadcastReceiver reads with
            // getStringExtra.
            addNewActionToListInfoIntent.putExtra("value", value)
            BroadCastUtil.sendSingleBroadCast(addNewActionToListInfoIntent)
        }


        fun removeActionFromList(actionInfo: ActionInfo) {
            val value = JSON.toJSONString(actionInfo)
            removeActionInfoFromListIntent.putExtra("value", value)
            BroadCastUtil.sendSingleBroadCast(removeActionInfoFromListIntent)
        }

        fun removeSpecialActionInfoFromList(actionInfo: ActionInfo) {
            val value = JSON.toJSONString(actionInfo)
            removeSpecialActionInfoFromListIntent.putExtra("value", value)
            BroadCastUtil.sendSingleBroadCast(removeSpecialActionInfoFromListIntent)
        }

        fun synSpecialActionParamsInfo(actionInfo: ActionInfo) {
            val value = JSON.toJSONString(actionInfo)
            synSpecialActionParamsInfoIntent.putExtra("value", value)
            BroadCastUtil.sendSingleBroadCast(synSpecialActionParamsInfoIntent)
        }

        /**
         * Sends the whole list as one JSON array, which the receiver reads with parseArray rather
         * than parseObject.
         */
        fun synSeqOfActionList(actionInfo: List<ActionInfo>) {
            val value = JSON.toJSONString(actionInfo)
            synSeqOfActionListIntent.putExtra("value", value)
            BroadCastUtil.sendSingleBroadCast(synSeqOfActionListIntent)
        }

        fun actionIncrease(actionInfo: ActionInfo) {
            val value = JSON.toJSONString(actionInfo)
            actionIncreaseIntent.putExtra("value", value)
            BroadCastUtil.sendSingleBroadCast(actionIncreaseIntent)
        }

        fun actionDecrease(actionInfo: ActionInfo) {
            val value = JSON.toJSONString(actionInfo)
            actionDecreaseIntent.putExtra("value", value)
            BroadCastUtil.sendSingleBroadCast(actionDecreaseIntent)
        }
    }

}
