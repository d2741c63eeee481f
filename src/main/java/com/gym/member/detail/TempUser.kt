/*
 * Carries one member's id and two heart-rate values; all three default to 0.
 */
package com.gym.member.detail

/**
 * 心率设置页用到的会员数据，经 TempDataConfig 传递
 */
class TempUser {
    var memberId: Int = 0
    var restHr: Int = 0 //安静心率
    var maxHr: Int = 0 //最大心率
}
