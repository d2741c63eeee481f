/*
 * Role-aware lookups over Workman data. getSelfSaleWorkmans picks which salespeople the current
 * user may see, based on the career and uid stored in PrefUtil and on whether any WorkGroup
 * exists. The name helpers turn coach, sales or other staff ids into names and fall back to an
 * empty string.
 */
package com.gym.workman

import com.gym.followup.Workman
import com.gym.init.WorkGroup
import com.gym.user.Career
import com.gym.util.CommonUtil
import com.gym.util.PrefUtil

class WorkmanHelper {
    companion object {
        /**
         * 获取自销售列表：经理展示公司全部销售，
         * 销售经理在有分组时只显示自己及其管理的销售，
         * 组长在有分组时只显示组成员，
         * 普通销售返回空列表
         */
        fun getSelfSaleWorkmans(): List<Workman> {
            val workmans: MutableList<Workman> = ArrayList<Workman>()
            val career = PrefUtil.getCareer()
            // MGR and SUPPER_MGR both count as manager, and a manager gets every salesman.
            val isMgr = career == Career.MGR.career || career == Career.SUPPER_MGR.career
            if (isMgr) {
                workmans.addAll(Workman.getAllSalesmanN())
            } else if (!isMgr) {
                val isSaleMgr = career == Career.SALES_MGR.career
                if (isSaleMgr) {
                    // With no groups defined, a sales manager sees all salesmen. Otherwise they
                    // see only salesmen whose manager_id equals their uid, plus their own record.
                    if (WorkGroup.getGroups().isEmpty()) {
                        workmans.addAll(Workman.getAllSalesmanN())
                    } else {
                        val uid = PrefUtil.getUid()
                        val allSalesmanN = Workman.getAllSalesmanN()
                        for (workman in allSalesmanN) {
                            if (workman.manager_id == uid || workman.uid == uid)
                                workmans.add(workman)
                        }
                    }
                } else {
                    val isSaleLeader = career == Career.SALES_LEADER.career
                    if (isSaleLeader) {
                        if (WorkGroup.getGroups().isEmpty()) {
                            //此处应该展示公司全部销售
                            workmans.addAll(Workman.getAllSalesmanN())
                        } else {
                            // The group comes from the user's career info, and a salesman is kept
                            // only when its group_id equals it exactly.
                            val group_id = CommonUtil.getUserCareerInfo().group_id
                            val allSalesmanN = Workman.getAllSalesmanN()
                            for (workman in allSalesmanN) {
                                if (workman.group_id == group_id)
                                    workmans.add(workman)
                            }
                        }
                    }
                }
            }
            // Any other career falls through every branch and gets an empty list.
            return workmans
        }

        /**
         * 根据教练id获取教练名
         */
        @JvmOverloads
        fun getCoachName(coachId: Int, subCoachId: Int = 0): String {
            val coachNameMapping = Workman.getCoachNameMapping()
            // A positive subCoachId takes precedence over coachId. For example, getCoachName(5, 9)
            // looks up 9 and getCoachName(5) looks up 5, and an id missing from the mapping gives
            // an empty string.
            return if (subCoachId > 0) coachNameMapping.get(subCoachId, "") else coachNameMapping.get(coachId, "")
        }

        /**
         * 根据销售id获取销售名
         */
        fun getSaleName(sellId: Int): String {
            val sellersNameMapping = Workman.getSellersNameMapping()
            return sellersNameMapping.get(sellId, "")
        }

        /**
         * 单个会员id获取销售名或教练名
         */
        fun getWorkManName(memberId: Int): String {
            // A missing id falls back to a new Workman(). A null or blank name on either path
            // returns an empty string.
            val name = Workman.getAllManMapping().get(memberId, Workman()).name
            return if (name.isNullOrBlank()) "" else name
        }
    }
}
