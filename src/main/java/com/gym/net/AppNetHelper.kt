/*
 * Provides static entry points that send member-assignment and card-list requests off the main
 * thread and report back through an OnCommonNetListener. Most list methods call onStart on the
 * caller's thread, then hand a prebuilt task object to Anko's doAsync, which runs it on a
 * background executor. The three write methods build their own parameter map and post it through
 * NetHelper2. They parse the reply as HttpResponse and switch to the main thread with uiThread
 * before calling onResult or onFailed. A reply code of 1 counts as success, any other code is
 * passed to onFailed unchanged, and any exception becomes onFailed(100).
 */
package com.gym.net

import com.alibaba.fastjson.JSON
import com.gym.courseMgr.OnCommonNetListener
import com.gym.member.GymMember
import com.gym.member.GymMemberCard
import com.gym.member.MembersTotal
import com.gym.util.BroadCastUtil
import com.gym.util.HttpResponse
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.PrefUtil
import com.gym.util.UrlPath
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Holds no instance state; every entry point lives in the companion object, so callers invoke them
 * as AppNetHelper.methodName without creating an instance.
 */
class AppNetHelper {

    companion object {

        // -------------------------会员分配----------------------------


        fun getMembersTotal(
            manager_id: Int,
            group_id: Int,
            sell_id: Int,
            coach_id: Int,
            onCommonNetListener: OnCommonNetListener<MembersTotal>?
        ) {
            // No onStart is sent here, unlike the other list methods. The four ids are passed by
            // position to MembersTotalTask, so their order must match that constructor.
            doAsync(task = MembersTotalTask(manager_id, group_id, sell_id, coach_id, onCommonNetListener))
        }

        fun getMemberNotFollowList(
            params: HashMap<String, Any>,
            onCommonNetListener: OnCommonNetListener<GymMember>?
        ) {
            // onStart runs on the calling thread before the background work is queued, so a caller
            // can show progress before any result can arrive.
            onCommonNetListener?.onStart()
            doAsync(task = MemberNotFollowListTask(params, onCommonNetListener))
        }

        fun getMemberNotAssignList(
            params: HashMap<String, Any>,
            onCommonNetListener: OnCommonNetListener<GymMember>?
        ) {
            onCommonNetListener?.onStart()
            doAsync(task = NotAssignMemberListLoader(params, onCommonNetListener))
        }

        fun addChangeMembersSale(
            member_ids: String,
            onCommonNetListener: OnCommonNetListener<Int>?
        ) {
            onCommonNetListener?.onStart()
            doAsync {
                try {
                    // A fresh map is built on each call, so concurrent requests share no parameter
                    // state. The sell id is read from preferences at send time rather than passed
                    // in by the caller.
                    val params: HashMap<String, Any?> = hashMapOf()
                    params["sell_id"] = PrefUtil.getSellId()
                    params["member_ids"] = member_ids
                    ILog.e("========会籍分配--分配/变更会员会籍(销售)=params====: $params")
                    val url = UrlPath.addChangeMembersSale
                    // sendRequest returns the reply string directly, so it waits on this
                    // background thread; calling it outside doAsync would hold up the caller's
                    // thread instead.
                    val jsonResult = NetHelper2.getInstance().sendRequest(params, url)
                    ILog.e("========会籍分配--分配/变更会员会籍(销售)=jsonResult====: $jsonResult")
                    // A null parse result is turned into an exception so that it falls into the
                    // catch below and reaches the listener as onFailed(100) rather than causing a
                    // null dereference.
                    val result = JSON.parseObject(jsonResult, HttpResponse::class.java) ?: throw IllegalStateException("empty result")
                    // Listener callbacks are posted to the main thread so that code in onResult
                    // and onFailed can touch views directly.
                    uiThread {
                        val code = result.result
                        // Example: a reply with result 1 calls onResult(1); a result of 0 or -1
                        // calls onFailed with that same value, so the listener sees the server's
                        // own code.
                        if (1 == code) {
                            onCommonNetListener?.onResult(code)
                        } else {
                            onCommonNetListener?.onFailed(code)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread {
                        // Any exception from the request, the parse or the null check above is
                        // reported as 100, a value chosen locally rather than taken from the
                        // server.
                        onCommonNetListener?.onFailed(100)
                    }
                }
            }
        }



        // ----------------------------教练分配--------------------------------

        fun getMemberNeverCardList(
            params: HashMap<String, Any>,
            onCommonNetListener: OnCommonNetListener<GymMember>?
        ) {
            onCommonNetListener?.onStart()
            doAsync(task = NeverCardMemberListLoader(params, onCommonNetListener))
        }

        fun getMemberExpiredCardList(
            params: HashMap<String, Any>,
            onCommonNetListener: OnCommonNetListener<GymMember>?
        ) {
            onCommonNetListener?.onStart()
            doAsync(task = ExpiredCardMemberListLoader(params, onCommonNetListener))
        }

        fun getCoachNotFollowMemberList(
            params: HashMap<String, Any>,
            onCommonNetListener: OnCommonNetListener<GymMember>?
        ) {
            onCommonNetListener?.onStart()
            doAsync(task = CoachNotFollowMemberListTask(params, onCommonNetListener))
        }

        fun getNeverPrivateLessonMemberList(
            params: HashMap<String, Any>,
            onCommonNetListener: OnCommonNetListener<GymMember>?
        ) {
            onCommonNetListener?.onStart()
            doAsync(task = NeverPrivateLessonMemberListTask(params, onCommonNetListener))
        }

        fun getExpiredPrivateLessonMemberList(
            params: HashMap<String, Any>,
            onCommonNetListener: OnCommonNetListener<GymMember>?
        ) {
            onCommonNetListener?.onStart()
            doAsync(task = ExpiredPrivateLessonMemberListLoader(params, onCommonNetListener))
        }

        fun getCoachFormalMemberList(
            params: HashMap<String, Any>,
            onCommonNetListener: OnCommonNetListener<GymMember>?
        ) {
            onCommonNetListener?.onStart()
            doAsync(task = CoachFormalMemberListTask(params, onCommonNetListener))
        }

        fun addFollowMembers(
            coach_id: Int,
            memberIds: String?,
            onCommonNetListener: OnCommonNetListener<Int>?
        ) {
            onCommonNetListener?.onStart()
            doAsync {
                try {
                    val params: HashMap<String, Any?> = hashMapOf()
                    params["coach_id"] = coach_id
                    // The !! throws a NullPointerException when memberIds is null. That exception
                    // is caught below, so the request is never sent and the listener receives
                    // onFailed(100).
                    params["member_ids"] = memberIds!!
                    ILog.e("-----给一个或多个会员分配教练----params: $params")
                    val url = UrlPath.addFollowMembers
                    val jsonResult_ = NetHelper2.getInstance().sendRequest(params, url)
                    ILog.e("-----给一个或多个会员分配教练----jsonResult_: $jsonResult_")
                    val result = JSON.parseObject(jsonResult_, HttpResponse::class.java) ?: throw IllegalStateException("empty result")
                    uiThread {
                        val code = result.result
                        if (1 == code) {
                            // On success the broadcast goes out before the listener fires, so
                            // receivers of this action learn of the assignment first.
                            // changeFollowMembers sends the same action string.
                            BroadCastUtil.sendSingleBroadCast("LD_gym_memberDistributedToCoachSuccess")
                            onCommonNetListener?.onResult(code)
                        } else {
                            onCommonNetListener?.onFailed(code)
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

        fun changeFollowMembers(
            coach_id: Int,
            member_ids: String?,
            onCommonNetListener: OnCommonNetListener<Int>?
        ) {
            onCommonNetListener?.onStart()
            doAsync {
                try {
                    val params: HashMap<String, Any?> = hashMapOf()
                    params["coach_id"] = coach_id
                    // Unlike addFollowMembers, a null id list is sent as an empty string instead
                    // of failing locally, which leaves it to the server to decide how to treat it.
                    params["member_ids"] = member_ids ?: ""
                    ILog.e("=========分配学员--待分配--变更多个跟进会员（教练主管）======params: $params")
                    val url = UrlPath.changeFollowMembers
                    val jsonResult_ = NetHelper2.getInstance().sendRequest(params, url)
                    ILog.e("=========分配学员--待分配--变更多个跟进会员（教练主管）======jsonResult: $jsonResult_")
                    val result = JSON.parseObject(jsonResult_, HttpResponse::class.java) ?: throw IllegalStateException("empty result")
                    uiThread {
                        val code = result.result
                        if (1 == code) {
                            BroadCastUtil.sendSingleBroadCast("LD_gym_memberDistributedToCoachSuccess")
                            onCommonNetListener?.onResult(code)
                        } else {
                            onCommonNetListener?.onFailed(code)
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



        fun getMemberFormalList(
            params: HashMap<String, Any>,
            onCommonNetListener: OnCommonNetListener<GymMember>?
        ) {
            onCommonNetListener?.onStart()
            doAsync(task = FormalMemberListLoader(params, onCommonNetListener))
        }

        /**
         * The card-list methods deliver GymMemberCard items instead of GymMember. They differ only
         * in the task object handed to doAsync.
         */
        fun getCardList(params: HashMap<String, Any>, onCommonNetListener: OnCommonNetListener<GymMemberCard>?) {
            onCommonNetListener?.onStart()
            doAsync(task = CardListTask(params, onCommonNetListener))
        }

        fun getCardExpiredList(params: HashMap<String, Any>, onCommonNetListener: OnCommonNetListener<GymMemberCard>?) {
            onCommonNetListener?.onStart()
            doAsync(task = CardExpiredListTask(params, onCommonNetListener))
        }

        fun getCardExpireList(params: HashMap<String, Any>, onCommonNetListener: OnCommonNetListener<GymMemberCard>?) {
            onCommonNetListener?.onStart()
            doAsync(task = CardExpireListTask(params, onCommonNetListener))
        }

        fun getPhysiqueMembersList(params: HashMap<String, Any>, onCommonNetListener: OnCommonNetListener<GymMember>) {
            // The listener is non-nullable here and no onStart is sent. It is cast to
            // OnCommonNetListener<Any> to match the constructor of PhysiqueMembersListTask.
            doAsync(task = PhysiqueMembersListTask(params, onCommonNetListener as OnCommonNetListener<Any>))
        }
    }
}
