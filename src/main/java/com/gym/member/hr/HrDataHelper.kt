/*
 * Heart-rate arithmetic for members, all exposed as companion functions with no shared state. It
 * covers heart-rate-reserve intensity, calorie estimates from sex, age, weight, heart rate and
 * duration, maximum heart rate from age, a fixed resting rate, and six heart-rate zones. Zone
 * bounds are derived from the span between the resting and maximum rates. The calorie formula
 * differs for sex 2 and for all other values.
 */
package com.gym.member.hr

import com.gym.member.detail.MemberInfo
import com.utils.lib.ss.common.MathUtil

/**
 * 心率相关计算
 */
class HrDataHelper {
    companion object{
        /**
         * 心率强度
         */
        fun getHrIntensity(maxHr:Int, restingHr:Int, hr:Int):Int{
            // Uses the heart-rate reserve. For example, with maxHr 190, restingHr 60 and hr 125:
            // 65/130 = 0.5, giving 50. A heart rate below resting gives 0, and a non-positive span
            // also gives 0. A heart rate above max can exceed 100.
            val denominator = maxHr - restingHr
            val numerator = hr - restingHr
            val intensity = when{
                numerator < 0 -> 0
                denominator <= 0 -> 0
                else -> (MathUtil.divideF(numerator.toFloat(), denominator.toFloat(), 15) * 100).toInt()
            }
            return intensity
        }

        /**
         * 心率消耗卡路里, seconds为运动时长(秒), 分钟 = seconds/60
         *      if(心率 < 60){
         *          卡路里 = 分钟
         *        }
         * sex == 2：
         *      卡路里 =(-20.4022+0.4472*心率+0.1263*体重+0.074*年龄)*分钟/4.184
         *      if(心率 <= 145){
         *          卡路里 = 卡路里*((心率-60)*0.85/85+0.15)
         *                 + (-20.4022+0.4472*心率-0.1263*体重+0.074*年龄)*分钟/4.184*0.3*(145-心率)/85
         *        }
         * 其他：
         *      卡路里 =(-55.0969+0.6309*心率+0.1988*体重+0.2017*年龄)*分钟/4.184
         *      if(心率 <= 120){
         *          卡路里 = 卡路里*((心率-60)*0.8/60+0.2) + (120-心率)*seconds/3600
         *        }
         * 结果再乘0.85, 且不低于分钟数
         */
        fun getCalorie(sex:Int,age:Int,weight:Float,hr:Int,seconds:Int):Float{
            // forHm starts as minutes and is overwritten by the calorie value; sexBody keeps the
            // minutes as a floor and as the result when hr is below 60.
            var forHm = MathUtil.divideF(seconds.toFloat(), 60f, 15)
            val sexBody = MathUtil.divideF(seconds.toFloat(), 60f, 15)
            if (hr < 60){
                return sexBody
            }
            when(sex){
                2->{//女
                    val ageHr = MathUtil.multiplyF(age.toFloat(),0.074f,15)
                    val weightHr = MathUtil.multiplyF(weight,0.1263f,15)
                    val hrHr = MathUtil.multiplyF(hr.toFloat(),0.4472f,15)
                    // This lower variant subtracts the weight term and feeds only the hr <= 145
                    // blend below.
                    val forHmLow = MathUtil.divideF((ageHr - weightHr + hrHr - 20.4022f) *forHm, 4.184f, 2)
                    forHm = MathUtil.divideF((ageHr + weightHr + hrHr - 20.4022f) *forHm, 4.184f, 2)
                    if(hr <=145){
                       val  hr1 = MathUtil.divideF(forHmLow *(145 - hr)*0.3f ,85f, 15)
                        val  hr2 = MathUtil.divideF((hr - 60)*0.85f,85f, 15)+0.15f
                        forHm = forHm * hr2 +hr1
                    }

                }
                else->{//男
                    // Worked example: age 30, weight 70, hr 100, 600 s. Minutes are 10, so
                    // (6.051+13.916+63.09-55.0969)*10/4.184 ≈ 66.83. Because hr <= 120, hr1 =
                    // 20*600/3600 ≈ 3.33 and hr2 = 40*0.8/60+0.2 ≈ 0.733, giving ≈ 52.34. After
                    // the 0.85 factor this is ≈ 44.49.
                    forHm = MathUtil.divideF((age * 0.2017f + weight * 0.1988f + 0.6309f * hr - 55.0969f) *forHm, 4.184f, 15)
                    if (hr <=120){
                        val hr1 = MathUtil.divideF(  (120 - hr) * seconds.toFloat(),  3600f, 15)
                        val hr2 = MathUtil.divideF( 0.8f * (hr - 60) , 60f, 15) + 0.2f
                        forHm = forHm * hr2 +hr1
                    }
                }
            }
            forHm *= 0.85f
            // The result never falls below one calorie per minute of exercise.
            if(forHm < sexBody)
                forHm = sexBody
            forHm =  MathUtil.multiplyF(forHm,1f,2)
            return forHm
        }

        /**
         * 计算最大心率
         * 男：205.8-0.685*age
         * 女：206-0.88*age
         */
        fun calMaxHr(sex: Int, birthday: String?) :Int{
            // An age of 0 from MemberInfo.getAge is replaced by 25 before the formula is applied.
            return calMaxHr(sex, MemberInfo.getAge(birthday).takeIf { it != 0 }?: 25)
        }

        /**
         * Only sex 1 uses 205.8-0.685*age; every other value uses 206-0.88*age. toInt truncates,
         * so age 30 gives 185 and 179 respectively.
         */
        fun calMaxHr(sex: Int, age: Int) :Int{
            val sexBody = when(sex){
                1 ->  205.8 - 0.685*age
                else ->  206.0 - 0.88*age
            }
            return sexBody.toInt()
        }

        /**
         * 计算安静心率
         */
        fun calRestHr():Int{
            // A constant resting rate; no member data is used.
            return 60
        }

        /**
         * 安静心率,最大心率--->6个档位,来选择合适的档位
         * 0 = 计0-0.5
         * 安 = 计0.5-0.6
         * 轻 = 计0.6-0.7
         * 有 = 计0.7-0.8
         * 重 = 计0.8-0.9
         * 极 = 计0.9-1
         */
        fun getHrRangeLevelValue(maxHr: Int, restingHr: Int, level: Int): IntArray {
            // The zones abut: each upper bound is the next zone's lower bound minus 1. For
            // example, with maxHr 185 and restingHr 60 the span is 125, so level 0 is 60~121 and
            // level 1 is 122~134. Level 5 ends at maxHr. A level outside 0..5 returns [0, 0].
            val hrValue = IntArray(2)
            val stepInr = (maxHr - restingHr)
            when (level) {
                0 -> {
                    hrValue[0] = restingHr
                    hrValue[1] = (restingHr + stepInr * 0.5).toInt() - 1
                }
                1 -> {
                    hrValue[0] = (restingHr + stepInr * 0.5).toInt()
                    hrValue[1] = (restingHr + stepInr * 0.6).toInt() - 1
                }
                2 -> {
                    hrValue[0] = (restingHr + stepInr * 0.6).toInt()
                    hrValue[1] = (restingHr + stepInr * 0.7).toInt() - 1
                }
                3 -> {
                    hrValue[0] = (restingHr + stepInr * 0.7).toInt()
                    hrValue[1] = (restingHr + stepInr * 0.8).toInt() - 1
                }
                4 -> {
                    hrValue[0] = (restingHr + stepInr * 0.8).toInt()
                    hrValue[1] = (restingHr + stepInr * 0.9).toInt() - 1
                }
                5 -> {
                    hrValue[0] = (restingHr + stepInr * 0.9).toInt()
                    hrValue[1] = maxHr
                }
            }
            return hrValue
        }


    }
}
