/*
 * Maps each course kind to the int code held in type, from 1 to 3.
 */
package com.gym.member.detail

/**
 * 课程类型：与 KeChengTypeCircleView.setKeChengTypeNew 的编号一致
 */
enum class KeChengType(val type: Int) {
    SiJiao(1), //私教
    TuanKe(2), //团课
    XunLianYing(3) //训练营
}
