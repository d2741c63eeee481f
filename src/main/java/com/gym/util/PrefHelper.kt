/*
 * Wraps preference reads and writes in typed companion properties and functions. Each one calls
 * PrefUtil.instance() directly under a fixed string key, so nothing is cached here and every
 * access goes to the store. Boolean flags are stored as Int 1 or 0, and only an exact 1 reads as
 * true; the week-start flag is the exception and stores its value inverted. Some entries are
 * one-shot markers that change from 0 to 1 on first use, and a few build their key from a suffix
 * the caller passes in.
 */
package com.gym.util

import com.gym.start.SystemSvc

class PrefHelper {


    companion object {

        var openTime: Long
            get() = PrefUtil.instance().getLongPref("openTime")
            set(openTime) = PrefUtil.instance().setLongPref("openTime", openTime)


        var closeTime: Long
            get() = PrefUtil.instance().getLongPref("closeTime")
            set(closeTime) = PrefUtil.instance().setLongPref("closeTime", closeTime)


        //判斷課程授課週期頁面是否顯示引導層
        private var weeklyCourseGuideShowCount: Int
            get() = PrefUtil.instance().getIntPref(
                "weeklyCourseGuideShowCount",
                0
            )
            set(count) = PrefUtil.instance().setIntPref("weeklyCourseGuideShowCount", count)


        /**
         * Returns true only on the first call. The stored count starts at 0, the default passed to
         * getIntPref, and is set to 1 here, so every later call sees 1 and returns false.
         */
        fun isFirstShowWeeklyCourseGuide(): Boolean {
            if (weeklyCourseGuideShowCount == 0) {
                weeklyCourseGuideShowCount = 1
                return true
            }
            return false
        }


        /**
         * Writes 1 under the caller's key whatever its previous value was. getExpireTipCount reads
         * the same key with 0 as the default, so a caller can check for 0 to show a tip once per
         * key.
         */
        fun setExpireTipCount(prefKey: String) {
            PrefUtil.instance().setIntPref(prefKey, 1)
        }

        fun getExpireTipCount(prefKey: String): Int {
            return PrefUtil.instance().getIntPref(prefKey, 0)
        }


        /**
         * Returns SystemSvc.pro.svc when nothing is stored under systemSvc.
         */
        var systemSvc: String
            get() = PrefUtil.instance().getPref(
                "systemSvc",
                SystemSvc.pro.svc
            )
            set(svc) = PrefUtil.instance().setPref("systemSvc", svc)



        //自定义 心率范围 设置启用标识
        var isHrRangeCustomizedEnabled: Boolean
            get() = 1 == PrefUtil.instance().getIntPref("hrRangeCustomizedEnabled", 0)
            set(enabled) = PrefUtil.instance().setIntPref(
                "hrRangeCustomizedEnabled",
                if (enabled) 1 else 0
            )

        //允许 会籍 领取和取消会员
        fun setAllowSellGetAndReleaseMember(value: Int) {
            // Only a stored 1 reads back as true in isAllowSellGetAndReleaseMember, so a value
            // such as 2 behaves like 0.
            PrefUtil.instance().setIntPref("isAllowSellGetAndReleaseMember", value)
        }

        fun isAllowSellGetAndReleaseMember(): Boolean {
            return 1 == PrefUtil.instance().getIntPref("isAllowSellGetAndReleaseMember", 0)
        }

        fun setAllowCoachGetAndReleaseMember(value: Int) {
            PrefUtil.instance().setIntPref("isAllowCoachGetAndReleaseMember", value)
        }

        fun isAllowCoachGetAndReleaseMember(): Boolean {
            return 1 == PrefUtil.instance().getIntPref("isAllowCoachGetAndReleaseMember", 0)
        }


        //自定义 教练训练计划 预约模式 设置启用标识
        var isPlReserveModeAvailable: Boolean
            get() = 1 == PrefUtil.instance().getIntPref("plReserveModeAvailable", 0)
            set(available) = PrefUtil.instance().setIntPref(
                "plReserveModeAvailable",
                if (available) 1 else 0
            )

        //自定义 周日开始周
        var isWeekStartFromSunDay: Boolean
            get() = PrefUtil.instance().getIntPref("isWeekStartFromSunDay", 0) == 0
            set(weekStartFromSunDay) = PrefUtil.instance().setIntPref(
                "isWeekStartFromSunDay",
                if (weekStartFromSunDay) 0 else 1
            )

        //是否启用 教练训练计划审批制度
        //1为遵循经理的审批制度
        fun setPLTrainPlanManagerApproval(value: Int) {
            PrefUtil.instance().setIntPref("isPLTrainPlanManagerApproval", value)
        }

        /**
         * The default here is 1, unlike the other flags, so this returns true until some value
         * other than 1 has been stored.
         */
        fun isPLTrainPlanManagerApproval(): Boolean {
            return 1 == PrefUtil.instance().getIntPref("isPLTrainPlanManagerApproval", 1)
        }



        //仅经理可以维护自定义行动
        fun setJustManagerCustomAction(value: Int) {
            PrefUtil.instance().setIntPref("isJustManagerCustomAction", value)
        }

        fun isJustManagerCustomAction(): Boolean {
            return 1 == PrefUtil.instance().getIntPref("isJustManagerCustomAction", 0)
        }


        //保存 俱乐部微信二维码
        var clubWeChatQr: String
            get() = PrefUtil.instance().getPref("clubWeChatQr", "")
            set(clubWeChatQr) = PrefUtil.instance().setPref("clubWeChatQr", clubWeChatQr)


        //课程即将结束提示
        fun setAlreadyTipClassWillToOverBefore15Min(key: String) {
            // The key is the fixed prefix followed by key, so key "42" gives
            // alreadyTipClassWillToOverBefore15Min42 and each key gets its own marker. The restore
            // method writes 0, and the getter treats only 1 as already shown.
            PrefUtil.instance().setIntPref("alreadyTipClassWillToOverBefore15Min" + key, 1)
        }
        fun restoreAlreadyTipClassWillToOverBefore15Min(key: String) {
            PrefUtil.instance().setIntPref("alreadyTipClassWillToOverBefore15Min" + key, 0)
        }
        fun getAlreadyTipClassWillToOverBefore15Min(key: String): Boolean {
            return 1 == PrefUtil.instance().getIntPref("alreadyTipClassWillToOverBefore15Min" + key, 0)
        }

    }

}
