/*
 * Shared global slot for a result listener; it stays null until a caller assigns one.
 */
package com.gym.listener

import com.gym.member.OnNewItemClickListener

object ListenerConfig {


    /**
     * 心率区间选择结果的监听
     */
    var onHrRangeChooseResultListener: OnNewItemClickListener<Int>? = null
}
