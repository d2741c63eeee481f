/*
 * Sends the finger-action broadcasts that AudioFingerActionBroadcastReceiver filters on, using the
 * same three action strings. Each action reuses one Intent kept in the companion object. Extras
 * are written onto that same instance before every send, and the last values written stay on it.
 */
package com.gym.member.detail.audio

import android.content.Intent

import com.gym.util.BroadCastUtil

/**
 * 手指事件广播工具类
 */
class FingerActionBroadcastHelper {
    companion object {
        internal const val FINGER_ACTION_DOWN = "LD_gym_ActionDown"
        internal const val FINGER_ACTION_MOVE = "LD_gym_ActionMove"
        internal const val FINGER_ACTION_UP = "LD_gym_ActionUp"

        private val actionDownIntent = Intent(FINGER_ACTION_DOWN)
        private val actionMoveIntent = Intent(FINGER_ACTION_MOVE)
        private val actionUpIntent = Intent(FINGER_ACTION_UP)

        /**
         * 手指按下
         */
        fun onActionDown() {
            BroadCastUtil.sendSingleBroadCast(actionDownIntent)
        }

        /**
         * 手指移动
         */
        fun onActionMove(moveX: Int,moveY: Int) {
            // Overwrites the previous move's coordinates on the shared intent before sending it.
            actionMoveIntent.putExtra("moveX",moveX)
            actionMoveIntent.putExtra("moveY",moveY)
            BroadCastUtil.sendSingleBroadCast(actionMoveIntent)
        }

        /**
         * 手指抬起
         */
        fun onActionUp(forCancel: Boolean) {
            actionUpIntent.putExtra("forCancel",forCancel)
            BroadCastUtil.sendSingleBroadCast(actionUpIntent)
        }
    }
}
