/*
 * Pairs the requesting owner, whose listener may be null, with the parsed train-record result, so
 * both travel in one object.
 */
package com.gym.action

import com.gym.action.history.TrainRecordJsonResult
import com.gym.courseMgr.OnCommonNetListener

/**
 * 会员计划列表(训练历史列表)请求的结果: 请求方与解析出的结果
 */
class MemberPlanListCallback(val owner: Owner, val trainRecordJsonResult: TrainRecordJsonResult) {

    /**
     * 持有结果监听的请求方
     */
    interface Owner {
        val listener: OnCommonNetListener<Any>?
    }
}
