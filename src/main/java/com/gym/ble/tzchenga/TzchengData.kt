/*
 * Mutable result filled from two scale frames. The 20 frame sets error through shuifen; the 21
 * frame sets wuJiYan, bmr and zhifang.
 */
package com.gym.ble.tzchenga

/**
 * 体脂秤的一次测量结果，以 JSON 经数据类型 20 交给界面。
 * error 为 0 表示测量成功；source 为 1 表示秤为该用户新分配了编号 tuid，需要保存。
 */
class TzchengData {

    /**
     * Raw byte values; every field below is already scaled to its unit.
     */
    var error = 0
    var source = 0
    var tuid = 0

    var weight = 0.0            //体重 kg
    var tiZhiLv = 0.0           //体脂率 %
    var bmi = 0.0
    var neiZangZhiFang = 0.0    //内脏脂肪等级
    var jirou = 0.0             //肌肉 kg
    var shuifen = 0.0           //水分 %
    var wuJiYan = 0.0           //无机盐 kg
    var bmr = 0.0               //基础代谢 kcal
    var zhifang = 0.0           //脂肪 kg

}
