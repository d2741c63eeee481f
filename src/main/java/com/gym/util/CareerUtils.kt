/*
 * Classifies careers into sales, coach and manager groups and maps them to display names. The
 * parameterless checks read the logged-in career from PrefUtil, while the overloads that take an
 * Int test any given career against the same Career constants. hasFollowPermission combines the
 * stored career with the stored uid.
 */
package com.gym.util

import com.gym.user.Career

class CareerUtils {
    companion object {

        // 会籍组
        fun salesGroup(): Boolean {
            val career = PrefUtil.getCareer()
            // This is the same set as isSalesType, but applied to the stored career.
            if (career == Career.SALES.career) return true
            if (career == Career.SALES_MGR.career) return true
            if (career == Career.SALES_LEADER.career) return true
            return false
        }

        // 会籍登录
        fun isSalesLogin(): Boolean {
            return PrefUtil.getCareer() == Career.SALES.career
        }

        // 教练登录
        fun isCoachLogin(): Boolean {
            return PrefUtil.getCareer() == Career.COACH.career
        }

        //教练主管登录
        fun isCoachMgrLogin(): Boolean {
            return PrefUtil.getCareer() == Career.COACH_MGR.career
        }

        // 教练组
        fun coachGroup(): Boolean {
            // This is the same set as isCoachType, applied to the stored career.
            val career = PrefUtil.getCareer()
            if (career == Career.COACH.career) return true
            if (career == Career.COACH_MGR.career) return true
            return false
        }

        //是否是管理员
        fun isMgr(): Boolean {
            val career = PrefUtil.getCareer()
            if (career == Career.SALES_MGR.career) return true
            if (career == Career.SALES_LEADER.career) return true
            if (career == Career.COACH_MGR.career) return true
            if (career == Career.MGR.career) return true
            if (career == Career.SUPPER_MGR.career) return true
            return false
        }

        //是否是管理员
        fun isMgr(career: Int): Boolean {
            if (career == Career.SALES_MGR.career) return true
            if (career == Career.SALES_LEADER.career) return true
            if (career == Career.COACH_MGR.career) return true
            if (career == Career.MGR.career) return true
            if (career == Career.SUPPER_MGR.career) return true
            return false
        }

        fun getCareerName(career: Int): String {
            if (career == Career.MGR.career) return "店长"
            if (career == Career.SUPPER_MGR.career) return "总经理"
            if (career == Career.SALES.career) return "会籍"
            if (career == Career.SALES_MGR.career) return "会籍主管"
            if (career == Career.SALES_LEADER.career) return "会籍组长"
            if (career == Career.COACH.career) return "教练"
            if (career == Career.COACH_MGR.career) return "教练主管"
            if (career == Career.RECEPTIONIST.career) return "前台"
            // Any career without a name here, including unknown values, gives an empty string, so
            // UserMainViewLite then shows only the ID part.
            return ""
        }

        fun isSalesType(career: Int): Boolean {
            if (career == Career.SALES.career) return true
            if (career == Career.SALES_LEADER.career) return true
            if (career == Career.SALES_MGR.career) return true
            return false
        }

        fun isCoachType(career: Int): Boolean {
            if (career == Career.COACH.career) return true
            if (career == Career.COACH_MGR.career) return true
            return false
        }

        fun hasFollowPermission(coachId: Int, sellId: Int): Boolean {
            val career = PrefUtil.getCareer()
            // MGR and SUPPER_MGR never get follow permission.
            if (career == Career.MGR.career || career == Career.SUPPER_MGR.career) return false
            // COACH_MGR passes only when coachId equals the stored uid; for example, coachId 7
            // with uid 7 is true, and coachId 8 is false.
            if (career == Career.COACH_MGR.career) return coachId == PrefUtil.getUid()
            // SALES_LEADER and SALES_MGR likewise need sellId to equal the stored uid.
            if (career == Career.SALES_LEADER.career || career == Career.SALES_MGR.career) return sellId == PrefUtil.getUid()
            // Every other career, including COACH, SALES, RECEPTIONIST and unknown values, falls
            // through to true.
            return true
        }
    }
}
