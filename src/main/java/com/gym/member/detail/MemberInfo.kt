/*
 * Member profile with static helpers that turn raw fields into usable values. The helpers give the
 * age from the birthday string and the days until the next birthday, and supply fallbacks for max
 * heart rate, resting heart rate, weight and sex when the stored value is 0 or out of range. They
 * take plain arguments rather than a MemberInfo and are @JvmStatic, so Java code can call them on
 * values from any source.
 */
package com.gym.member.detail

import com.gym.member.hr.HrDataHelper
import com.utils.lib.ss.common.DateHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 会员基本信息（fastjson 解析，字段名与接口一致）
 */
class MemberInfo {
    var member_id: Int = 0
    var name: String? = null
    var image: String? = null
    var sex: Int = 0 //性别(1：男 2：女)
    var phone: String? = null
    var birthday: String? = null
    var height: Int = 0
    var weight: Float = 0f
    var level: Int = 0
    var intention: Int = 0
    var source: String? = null
    var description: String? = null
    var status: Int = 0
    var card_status: Int = 0
    var pl_status: Int = 0
    var sell_id: Int = 0
    var coach_id: Int = 0
    var ctime: Long = 0
    var nickname: String? = null //微信昵称
    var head_image: String? = null //微信头像
    var emergency_contact: String? = null
    var emergency_contact_phone: String? = null
    var resting_hr: Int = 0 //安静心率(bpm)
    var max_hr: Int = 0 //最大心率(bpm)

    companion object {
        /**
         * 年龄，没有生日时返回0
         */
        @JvmStatic
        fun getAge(birthday: String?): Int {
            if (birthday.isNullOrBlank()) return 0
            return DateHelper.getAgeByBirthday(birthday)
        }

        /**
         * 距下一个生日的天数（今天生日为0），生日无法解析时返回Int.MAX_VALUE
         */
        @JvmStatic
        fun getBirthdayLeftDays(birthday: String?): Int {
            if (birthday.isNullOrBlank()) return Int.MAX_VALUE
            val birth = Calendar.getInstance()
            try {
                birth.time = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday)
            } catch (e: Exception) {
                return Int.MAX_VALUE
            }
            val today = Calendar.getInstance()
            // Today is cut to midnight so the difference counts whole days whatever the current
            // time is.
            today.set(Calendar.HOUR_OF_DAY, 0)
            today.set(Calendar.MINUTE, 0)
            today.set(Calendar.SECOND, 0)
            today.set(Calendar.MILLISECOND, 0)
            val next = today.clone() as Calendar
            next.set(Calendar.MONTH, birth.get(Calendar.MONTH))
            // The day is capped at the month's last day, so a 29 Feb birthday falls on 28 Feb in a
            // non-leap year.
            next.set(Calendar.DAY_OF_MONTH, Math.min(birth.get(Calendar.DAY_OF_MONTH), next.getActualMaximum(Calendar.DAY_OF_MONTH)))
            // A birthday already past this year moves to next year; one equal to today stays and
            // yields 0.
            if (next.before(today)) next.add(Calendar.YEAR, 1)
            // Adding half a day before dividing rounds to the nearest day, so an hour lost or
            // gained to a clock change does not cost a day. With today 10 Mar 2024, a 12 Mar
            // birthday gives 2, and a 5 Mar birthday moves to 5 Mar 2025 and gives 360.
            return ((next.timeInMillis - today.timeInMillis + 12 * 3600 * 1000L) / (24 * 3600 * 1000L)).toInt()
        }

        /**
         * 最大心率，未设置(0)时按性别和生日计算
         */
        @JvmStatic
        fun getUserMaxHr(max_hr: Int, sex: Int, birthday: String?): Int {
            return if (max_hr == 0) HrDataHelper.calMaxHr(sex, birthday) else max_hr
        }

        /**
         * 安静心率，未设置(0)时用60
         */
        @JvmStatic
        fun getUserRestingHr(resting_hr: Int): Int {
            return if (resting_hr == 0) HrDataHelper.calRestHr() else resting_hr
        }

        /**
         * 体重，未设置时男按70kg、女按55kg
         */
        @JvmStatic
        fun getUserWeight(sex: Int, weight: Float): Int {
            // Fractional weight is truncated, so 62.8 becomes 62.
            if (weight > 0) return weight.toInt()
            return if (2 == sex) 55 else 70
        }

        /**
         * 性别，只有2为女，其余按男
         */
        @JvmStatic
        fun getUserSex(sex: Int): Int {
            return if (2 == sex) 2 else 1
        }
    }
}
