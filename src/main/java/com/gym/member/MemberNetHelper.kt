/*
 * Wraps the member-related server calls used by sales and coaching screens, each as a companion
 * function that reports through an OnCommonNetListener. Each call fires onStart on the calling
 * thread, then builds or takes a parameter map, sends it through NetHelper2 inside an Anko doAsync
 * block, parses the JSON with fastjson, and hands the outcome back on the UI thread via uiThread.
 * The potential and follow-up list calls treat responseCode 200 with result 0 or 1 as success,
 * pass other codes to onFailed, and use 100 for exceptions. The two count-list calls instead merge
 * server counts into the cached salesman or coach lists, and fall back to those lists without
 * counts when the request goes wrong.
 */
package com.gym.member

import android.content.Context
import android.util.SparseArray
import com.alibaba.fastjson.JSON
import com.gym.courseMgr.OnCommonNetListener
import com.gym.courseReport.coach.GymMemberListJsonResult
import com.gym.followup.Workman
import com.gym.init.WorkGroup
import com.gym.newMember.daiFenPeiHuiYuan.DaiFenPeiJsonResult
import com.gym.newMember.qianZaiSiJiaoHuiYuan.CoachCountJsonResult
import com.gym.salesDistribute.SalesCount
import com.gym.salesDistribute.SalesCountJsonResult
import com.gym.user.Career
import com.gym.util.CommonUtil
import com.gym.util.HttpResponse
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.PrefUtil
import com.gym.util.UrlPath
import java.util.Collections
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class MemberNetHelper {

    companion object {
        /**
         * 会员搜索: 销售类职位搜索会员列表, 其他职位搜索私教课会员列表
         *
         * @param keyWord  姓名或者手机号
         * @param start    起始位置
         * @param onCommonNetListener 请求的listener
         */
        fun commonMemberSearch(context: Context, keyWord: String, start: Int, onCommonNetListener: OnCommonNetListener<GymMember>?) {
            // Called before the background block, so onStart runs on whatever thread invoked this
            // function.
            onCommonNetListener?.onStart()
            // Created outside the worker and filled inside it; it stays empty when the response is
            // null or result is not 1, and that empty list is still delivered through onResult
            // rather than onFailed.
            val members = ArrayList<GymMember>()
            doAsync {
                try {
                    var url: String
                    val map = HashMap<String, Any>()
                    map.put("keyword", keyWord)
                    // The stored career chooses the endpoint: the three sales careers search the
                    // member list with sell_id 0, and every other career searches the
                    // private-lesson members of the stored coach id.
                    val career = PrefUtil.getCareer()
                    if (career == Career.SALES.career || career == Career.SALES_MGR.career || career == Career.SALES_LEADER.career) {
                        map.put("sell_id", 0)
                        map.put("start", start)
                        // Both branches ask for at most 100 rows beginning at the caller's start
                        // value.
                        map.put("rows", 100)
                        url = UrlPath.SEARCH_MEMBER_LIST
                    } else {//教练
                        map.put("coach_id", PrefUtil.getCoachId())
                        map.put("start", start)
                        map.put("rows", 100)
                        url = UrlPath.SEARCH_COACH_PRIVATE_LESSON_MEMBER_LIST
                    }
                    // This is the only call here that passes the context to sendRequest.
                    val jsonResult = NetHelper2.getInstance().sendRequest(context, map, url)
                    if (jsonResult != null) {
                        ILog.e("会员搜索:: " + jsonResult)
                        val result = JSON.parseObject(jsonResult, GymMemberListJsonResult::class.java)
                        // Only result 1 adds members; any other value leaves the list empty.
                        if (1 == result.result) {
                            members.addAll(result.memberList)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread { onCommonNetListener?.onFailed() }
                    // Returning here keeps the onResult post below from also running after
                    // onFailed.
                    return@doAsync
                }
                uiThread {
                    onCommonNetListener?.onResult(members)
                }
            }
        }

        /**
         * 获得指定会员列表
         *
         * @param params 接口所需的参数
         */
        fun getWhoSMember(career: Int, params: HashMap<String, Any>, onCommonNetListener: OnCommonNetListener<GymMember>?) {
            // Posts the members for caller-built params; result 1 and 0 both count as success, so
            // a 0 response still goes to onResult with whatever memberList parsed as.
            onCommonNetListener?.onStart()
            doAsync {
                try {
                    ILog.e("---------某某名下的会员------------params-: " + params)
                    val jsonResult = NetHelper2.getInstance().sendRequest(params, UrlPath.GET_MEMBER_LIST)
                    ILog.e("---------某某名下的会员------------jsonResult-: " + jsonResult)
                    // If parsing yields null, reading result throws and the catch turns it into
                    // onFailed.
                    val result = JSON.parseObject(jsonResult, GymMembersJsonResult::class.java)
                    // There is no responseCode check in this call; any result other than 1 or 0
                    // calls the no-argument onFailed.
                    when (result.result) {
                        1, 0 -> uiThread { onCommonNetListener?.onResult(result.memberList) }
                        else -> uiThread { onCommonNetListener?.onFailed() }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread { onCommonNetListener?.onFailed() }
                }
            }
        }


        /**
         * 请求网络获得会员的详情
         *
         * @param memberId 会员id
         */
        fun getMemberDetailInfo(memberId: Int, onCommonNetListener: OnCommonNetListener<DetailMemberInfo>?) {
            onCommonNetListener?.onStart()
            doAsync {
                try {
                    val map = HashMap<String, Any>()
                    // The stored user id is sent alongside the requested member id.
                    map.put("uid", PrefUtil.getUid())
                    map.put("member_id", memberId)
                    val jsonResult = NetHelper2.getInstance().sendRequest(map, UrlPath.GET_MEMBER_INFO)
                    ILog.e("--------会员详情---------::  " + jsonResult)
                    // A null parse is turned into an exception so that the catch block reports
                    // onFailed.
                    val result = JSON.parseObject(jsonResult, DetailMemberInfo::class.java) ?: throw IllegalStateException("empty result")
                    uiThread {
                        // The result check runs on the UI thread; only 1 counts as success, and
                        // the whole DetailMemberInfo object is delivered, not a list.
                        when (result.result) {
                            1 -> onCommonNetListener?.onResult(result)
                            else -> onCommonNetListener?.onFailed()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread { onCommonNetListener?.onFailed() }
                }
            }
        }

        /**
         * 获得销售名下的潜在会员列表
         *
         * @param params 接口所需的参数
         */
        fun getMemberPotentialList(params: HashMap<String, Any>, onCommonNetListener: OnCommonNetListener<GymMember>?) {
            // The params map is sent unchanged, so the caller decides every key the endpoint
            // receives.
            onCommonNetListener?.onStart()
            doAsync {
                try {
                    ILog.e("------获得销售潜在会员列表-------params:: " + params)
                    val jsonResult = NetHelper2.getInstance().sendRequest(params, UrlPath.getMemberPotentialList)
                    ILog.e("------获得销售潜在会员列表-------:: " + jsonResult)
                    val result = JSON.parseObject(jsonResult, DaiFenPeiJsonResult::class.java) ?: throw IllegalStateException("empty result")
                    uiThread {
                        // Two-level check: a non-200 responseCode is passed to onFailed as is,
                        // e.g. 500 gives onFailed(500); with 200, result 0 or 1 delivers
                        // memberList and any other result, e.g. 2, gives onFailed(2).
                        if (200 != result.responseCode) {
                            onCommonNetListener?.onFailed(result.responseCode)
                        } else {
                            when (result.result) {
                                0, 1 -> onCommonNetListener?.onResult(result.memberList)
                                else -> onCommonNetListener?.onFailed(result.result)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread {
                        // 100 is the code passed for any exception here, including the null parse
                        // result thrown above.
                        onCommonNetListener?.onFailed(100)
                    }
                }
            }
        }


        /**
         * 获得教练名下的潜在会员列表
         *
         * @param params 接口所需的参数
         */
        fun getCoachPotentialMemberList(params: HashMap<String, Any>, onCommonNetListener: OnCommonNetListener<GymMember>?) {
            // Same request and response handling as getMemberPotentialList, sent to the coach
            // endpoint and without logging the params.
            onCommonNetListener?.onStart()
            doAsync {
                try {
                    val jsonResult = NetHelper2.getInstance().sendRequest(params, UrlPath.getCoachPotentialMemberList)
                    ILog.e("------教练潜在会员列表-------:: " + jsonResult)
                    val result = JSON.parseObject(jsonResult, DaiFenPeiJsonResult::class.java) ?: throw IllegalStateException("empty result")
                    uiThread {
                        if (200 != result.responseCode) {
                            onCommonNetListener?.onFailed(result.responseCode)
                        } else {
                            when (result.result) {
                                0, 1 -> onCommonNetListener?.onResult(result.memberList)
                                else -> onCommonNetListener?.onFailed(result.result)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread {
                        onCommonNetListener?.onFailed(100)
                    }
                }
            }
        }

        /**
         * 获得销售名下跟进中的会员列表
         *
         * @param params 接口所需的参数
         */
        fun getMemberFollowList(params: HashMap<String, Any>, onCommonNetListener: OnCommonNetListener<GymMember>?) {
            // Sales follow-up list, using the same responseCode then result checks as the
            // potential lists.
            onCommonNetListener?.onStart()
            doAsync {
                try {
                    ILog.e("==========获得销售跟进会员列表: " + "====params:= " + params)
                    val jsonResult = NetHelper2.getInstance().sendRequest(params, UrlPath.getMemberFollowList)
                    ILog.e("------获得销售跟进会员列表-------:: " + jsonResult)
                    val result = JSON.parseObject(jsonResult, DaiFenPeiJsonResult::class.java) ?: throw IllegalStateException("empty result")
                    uiThread {
                        if (200 != result.responseCode) {
                            onCommonNetListener?.onFailed(result.responseCode)
                        } else {
                            when (result.result) {
                                0, 1 -> onCommonNetListener?.onResult(result.memberList)
                                else -> onCommonNetListener?.onFailed(result.result)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread {
                        onCommonNetListener?.onFailed(100)
                    }
                }
            }
        }


        /**
         * 获得教练名下跟进中的会员列表
         *
         * @param params 接口所需的参数
         */
        fun getCoachFollowMemberList(params: HashMap<String, Any>, onCommonNetListener: OnCommonNetListener<GymMember>?) {
            // Coach follow-up list; the checks match getMemberFollowList and only the endpoint
            // differs.
            onCommonNetListener?.onStart()
            doAsync {
                try {
                    ILog.e("------获得教练跟进会员列表(教练)------params-:: " + params)
                    val jsonResult = NetHelper2.getInstance().sendRequest(params, UrlPath.getCoachFollowMemberList)
                    ILog.e("------获得教练跟进会员列表(教练)------jsonResult-:: " + jsonResult)
                    val result = JSON.parseObject(jsonResult, DaiFenPeiJsonResult::class.java) ?: throw IllegalStateException("empty result")
                    uiThread {
                        if (200 != result.responseCode) {
                            onCommonNetListener?.onFailed(result.responseCode)
                        } else {
                            when (result.result) {
                                0, 1 -> onCommonNetListener?.onResult(result.memberList)
                                else -> onCommonNetListener?.onFailed(result.result)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread {
                        onCommonNetListener?.onFailed(100)
                    }
                }
            }
        }


        /**
         * 获得会籍(销售)会员总数统计列表, 请求失败时返回不带数量的销售列表
         */
        fun getSalesMembersCountList(onCommonNetListener: OnCommonNetListener<Workman>?) {
            // This call never uses onFailed: every path delivers a salesman list, with server
            // counts on success and count 0 for everyone otherwise.
            onCommonNetListener?.onStart()
            doAsync {
                try {
                    val params = HashMap<String, Any>()
                    // The scope of the count query comes from the current user's career info,
                    // sending its manager, group and sell ids.
                    val userCareerInfo = CommonUtil.getUserCareerInfo()
                    params.put("manager_id", userCareerInfo.manager_id)
                    params.put("group_id", userCareerInfo.group_id)
                    params.put("sell_id", userCareerInfo.sell_id)
                    val jsonResult = NetHelper2.getInstance().sendRequest(params, UrlPath.getSalesMembersCountList)
                    ILog.e("---------获得会籍(销售)会员总数统计列表-----------: " + jsonResult)

                    // There is no null guard here; a null parse throws when responseCode is read
                    // and lands in the catch fallback.
                    val result = JSON.parseObject(jsonResult, SalesCountJsonResult::class.java)
                    if (200 != result.responseCode) {
                        // Passing an empty list makes getParseSaleCountList give every salesman
                        // count 0 while still applying the career filter.
                        val newList = getParseSaleCountList(ArrayList())
                        uiThread {
                            onCommonNetListener?.onResult(newList)
                        }
                        return@doAsync
                    }
                    if (1 != result.result) {
                        val newList = getParseSaleCountList(ArrayList())
                        uiThread {
                            onCommonNetListener?.onResult(newList)
                        }
                        return@doAsync
                    }

                    val salesCountList = result.smcList
                    // Counts are merged and filtered on the worker thread; only the finished list
                    // crosses to the UI thread.
                    val workList = getParseSaleCountList(salesCountList)
                    uiThread {
                        onCommonNetListener?.onResult(workList)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Exceptions fall back to the same zero-count list as the non-200 and non-1
                    // cases.
                    val newList = getParseSaleCountList(ArrayList())
                    uiThread {
                        onCommonNetListener?.onResult(newList)
                    }
                }
            }
        }

        /**
         * 把会员数量填入全部销售, 并按当前用户的职位筛选可见的销售
         */
        private fun getParseSaleCountList(salesCountList: List<SalesCount>): List<Workman> {
            // Server counts keyed by sell id are copied onto the cached salesmen, then the list is
            // narrowed by the current user's career and sorted by level.
            val workmanList = ArrayList<Workman>()
            // A later entry with the same sell_id overwrites an earlier one.
            val sparseArray = SparseArray<Any>() //盛放所有销售的会员数量
            for (salesCount in salesCountList) {
                sparseArray.put(salesCount.sell_id, salesCount.count)
            }
            val salesN = Workman.getAllSalesmanN()
            for (salesMan in salesN) {
                // Salesmen missing from the response get 0; e.g. counts {7→12} with salesmen of
                // uid 7 and 9 give counts 12 and 0.
                salesMan.count = sparseArray.get(salesMan.uid, 0) as Int
                // group is overwritten with the career value for each salesman.
                salesMan.group = salesMan.career //以职位作为分组
            }
            // workmanList is the unfiltered set; each branch below copies from it into
            // targetWorkmanList.
            workmanList.addAll(salesN) //把全部销售添加进去
            val salesMapping = Workman.getSalesMapping()
            val targetWorkmanList = ArrayList<Workman>()
            // Careers not matched below, including plain sales and coaches, leave
            // targetWorkmanList empty.
            when (PrefUtil.getCareer()) {//根据权限不同显示不同的销售列表


                // Managers and super managers see every salesman.
                Career.MGR.career, Career.SUPPER_MGR.career -> {
                    targetWorkmanList.addAll(workmanList)
                }
                Career.SALES_MGR.career -> {
                    //销售主管: 直接管理销售人员，也可以管理小组负责人
                    val groups = WorkGroup.getGroups()
                    // With no groups defined, the sales manager also sees everyone.
                    if (groups.isEmpty()) {
                        targetWorkmanList.addAll(workmanList)
                    } else {
                        val uid = PrefUtil.getUid()
                        val targetGroups = ArrayList<Int>()
                        // Collects, without duplicates, the ids of groups whose manager_id is the
                        // current user.
                        for (workGroup in groups) {
                            if (workGroup.manager_id == uid) {
                                val group_id = workGroup.group_id
                                if (!targetGroups.contains(group_id)) {
                                    targetGroups.add(group_id)
                                }
                            }
                        }
                        // When the user manages no group, keep only the user's own entry and
                        // salesmen whose manager_id is the user.
                        if (targetGroups.isEmpty()) {
                            //没有小组负责人
                            for (workman in workmanList) {
                                if (uid == workman.uid || uid == workman.manager_id || uid == workman.uid) {
                                    //主管管理的销售 uid=销售uid=主管uid
                                    targetWorkmanList.add(workman)
                                }
                            }
                        } else {
                            // Otherwise keep members of the managed groups plus direct reports and
                            // the user; e.g. managing group 3 keeps every salesman with group_id 3
                            // even if their manager_id is someone else.
                            for (workman in workmanList) {
                                if (targetGroups.contains(workman.group_id) || uid == workman.manager_id || uid == workman.uid) {
                                    //该小组负责人管理的销售
                                    targetWorkmanList.add(workman)
                                }
                            }
                        }
                    }
                }
                Career.SALES_LEADER.career -> {

                    // The sales leader's own entry, looked up by uid, supplies the group to show;
                    // if the uid is not in the mapping, the result stays empty.
                    val targetWorkman = salesMapping[PrefUtil.getUid()]
                    if (targetWorkman != null) {
                        val groud_id = targetWorkman.group_id
                        for (workman1 in workmanList) {//负责的小组为同一个组的销售
                            // Only group_id is compared, so the leader's own entry is included too
                            // when it is in workmanList with that group.
                            if (groud_id == workman1.group_id) {
                                //如果是小组负责人，显示自己组内的销售
                                targetWorkmanList.add(workman1)
                            }
                        }
                    }
                }
            }
            // Descending by level: levels 1, 3, 2 come out as 3, 2, 1.
            Collections.sort(targetWorkmanList, { o1, o2 -> (o2.level - o1.level) })//降序
            return targetWorkmanList
        }


        /**
         * 分配/变更会员的销售
         *
         * @param sellId    销售id
         * @param memberIds 会员id列表
         */

        fun addChangeMembersSale(sellId: Int, memberIds: String, onCommonNetListener: OnCommonNetListener<Int>) {
            // Assigns the given member ids to one salesman; the listener is non-null here, and
            // success delivers the result value 1.
            onCommonNetListener.onStart()
            doAsync {
                try {
                    val params = HashMap<String, Any>()
                    params["sell_id"] = sellId
                    params["member_ids"] = memberIds
                    val jsonResult = NetHelper2.getInstance().sendRequest(params, UrlPath.addChangeMembersSale)
                    ILog.e("------分配/变更会员会籍----------" + jsonResult)
                    // A null parse becomes an exception, which reports onFailed(100).
                    val result = JSON.parseObject(jsonResult, HttpResponse::class.java) ?: throw IllegalStateException("empty result")
                    uiThread {
                        if (200 != result.responseCode) {
                            onCommonNetListener.onFailed(result.responseCode)
                        } else {
                            // Only result 1 is success here, whereas the list calls also accept 0.
                            when (result.result) {
                                1 -> onCommonNetListener.onResult(result.result)
                                else -> onCommonNetListener.onFailed(result.result)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread {
                        onCommonNetListener.onFailed(100)
                    }
                }
            }
        }

        /**
         * 获得教练会员数量列表
         *
         * - "coach_id": //教练id
         * - "count":    //会员数量
         */

        fun getCoachFollowMemberCountList(onCommonNetListener: OnCommonNetListener<Workman>?) {
            // Mirrors the sales count list but uses the cached coach list, applies no career
            // filter, sorts by career, and on a non-200 response does call onFailed with that
            // code.
            onCommonNetListener?.onStart()
            doAsync {
                try {
                    // Sent with an empty parameter map.
                    val params = HashMap<String, Any>()
                    val jsonResult = NetHelper2.getInstance().sendRequest(params, UrlPath.getCoachFollowMemberCountList)
                    ILog.e("------教练跟进会员数量列表----------" + jsonResult)
                    val result = JSON.parseObject(jsonResult, CoachCountJsonResult::class.java)
                    if (200 != result.responseCode) {
                        uiThread {
                            onCommonNetListener?.onFailed(result.responseCode)
                        }
                    } else {
                        // A non-1 result falls back to all cached coaches; unlike the success
                        // branch, count and group are not assigned here.
                        if (1 != result.result) {
                            uiThread {
                                val workmanList = ArrayList<Workman>()
                                workmanList.addAll(Workman.getAllCoachN())
                                // Higher career values first; e.g. careers 2, 5, 3 sort to 5, 3,
                                // 2.
                                Collections.sort(workmanList, { o1, o2 -> o2.career - o1.career })
                                onCommonNetListener?.onResult(workmanList)
                            }
                        } else {
                            val coachCountList = result.coachList
                            // Maps coach_id to count; a repeated coach_id keeps the last count.
                            val sparseArray = SparseArray<Any>()
                            for (coachCount in coachCountList) {
                                sparseArray.put(coachCount.coach_id, coachCount.count)
                            }
                            val coachN = Workman.getAllCoachN()
                            // Coaches absent from the response get 0, and group takes the career
                            // value as in the sales list.
                            coachN.forEach { t ->
                                t.count = sparseArray.get(t.uid, 0) as Int
                                t.group = t.career
                            }
                            val workmanList = ArrayList<Workman>()
                            workmanList.addAll(coachN)
                            Collections.sort(workmanList, { o1, o2 -> o2.career - o1.career })
                            uiThread {
                                onCommonNetListener?.onResult(workmanList)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception, including a null parse hitting responseCode, still yields the
                    // full coach list rather than onFailed.
                    e.printStackTrace()
                    uiThread {
                        //return  完全的列表
                        val workmanList = ArrayList<Workman>()
                        workmanList.addAll(Workman.getAllCoachN())
                        Collections.sort(workmanList, { o1, o2 -> o2.career - o1.career })
                        onCommonNetListener?.onResult(workmanList)
                    }
                }
            }
        }


        /**
         * 会员变更教练
         */
        fun changeFollowMembers(coachId: Int, memberIds: String, onCommonNetListener: OnCommonNetListener<Int>?) {
            // Reassigns the listed members to one coach; the handling matches addChangeMembersSale
            // except that the listener may be null.
            onCommonNetListener?.onStart()
            doAsync {
                try {
                    val params = HashMap<String, Any>()
                    params.put("coach_id", coachId)
                    params.put("member_ids", memberIds)
                    val jsonResult = NetHelper2.getInstance().sendRequest(params, UrlPath.changeFollowMembers)
                    ILog.e("------变更多个跟进会员（教练主管）----------" + jsonResult)
                    // A null parse becomes an exception and is reported as onFailed(100).
                    val result = JSON.parseObject(jsonResult, HttpResponse::class.java) ?: throw IllegalStateException("empty result")
                    uiThread {
                        if (200 != result.responseCode) {
                            onCommonNetListener?.onFailed(result.responseCode)
                        } else {
                            // Success hands back the result value, which is 1 on this branch.
                            when (result.result) {
                                1 -> onCommonNetListener?.onResult(result.result)
                                else -> onCommonNetListener?.onFailed(result.result)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread {
                        onCommonNetListener?.onFailed(100)
                    }
                }
            }
        }


    }
}
