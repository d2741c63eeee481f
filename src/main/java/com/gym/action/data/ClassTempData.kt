/*
 * Holds one class's running heart-rate totals, user profile values and lesson and page position as
 * read back from the temp table; toString serialises it with fastjson.
 */
package com.gym.action.data

import com.alibaba.fastjson.JSON

/**
 * 课程运行中用户的运动临时数据
 */
class ClassTempData {
    var userMaxHr = 0
    var userRestingHr = 0
    var userWeight = 0 //体重
    var userSex = 0
    var userAge = 0
    var count = 0
    var kcal = 0f //消耗的卡路里

    var minHr = 1000
    var maxHr = 0
    var avgHr = 0
    var avgIntensity = 0 //平均强度
    var totalIntensity = 0 //总强度
    var totalHr = 0

    var lessonIndex = 0
    var pageIndex = 0
    override fun toString(): String {
        return "classTempData: ${JSON.toJSONString(this)}"
    }
}
