/*
 * Answers permission questions for the logged-in user from switches stored by InitDataNetHelper's
 * config fetch. The claim/release checks apply the stored switch only when the user's career
 * matches the rule; every other career gets true.
 */
package com.gym.init

import com.gym.user.Career
import com.gym.util.PrefHelper
import com.gym.util.PrefUtil

//系统变量的帮助类
class SysConfigHelper {
    companion object {
        /**
         * 当前登录用户是否允许领取、释放自己名下保有的会员
         */
        fun isAllowSellGetAndReleaseMember():Boolean{
            // For example, a coach calling this sales check gets true whatever the sales switch
            // holds.
            return when(PrefUtil.getCareer()){
                Career.SALES.career ->{
                    PrefHelper.isAllowSellGetAndReleaseMember()
                }
                else->{
                    true
                }
            }
        }

        /**
         * 当前登录用户是否允许领取、释放自己名下私教保有的会员
         */
        fun isAllowCoachGetAndReleaseMember():Boolean{
            return when(PrefUtil.getCareer()){
                Career.COACH.career ->{
                    PrefHelper.isAllowCoachGetAndReleaseMember()
                }
                else->{
                    true
                }
            }
        }

        /**
         * 私教课程排期预约方式
         * 根据系统变量，判断是否允许排期
         */
        fun isPlReserveModeAvailable():Boolean{
            return PrefHelper.isPlReserveModeAvailable
        }
    }

}
