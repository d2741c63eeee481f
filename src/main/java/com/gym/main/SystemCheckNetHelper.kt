/*
 * Asks the server on a background thread whether the current branch has expired or is about to,
 * then shows an expiry dialog on the UI thread and reports the user's tap through the optional
 * listener. A server result of 1 shows a warning only when expiredDays is exactly 3, 15 or 30, and
 * only once per user, branch and day count, tracked by a preference counter. A server result of 2
 * shows a blocking dialog. For a super manager, it also says whether another branch is still
 * valid. Errors are printed and swallowed, so the listener is then not called.
 */
package com.gym.main

import android.content.Context
import com.alibaba.fastjson.JSON
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.DialogHelper
import com.gym.expire.BranchExpiredJsonResult
import com.gym.expire.BranchExpiredResult
import com.gym.init.Branch
import com.gym.user.Career
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.PrefHelper
import com.gym.util.PrefUtil
import com.gym.util.UrlPath
import com.gym.workman.filter.OnCommonItemClickListener
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class SystemCheckNetHelper {
    companion object {
        /**
         * The listener is called only from onItemClick. Dismissing through onReturn reports
         * nothing. The context must still be able to show a dialog when the UI block runs.
         */
        fun checkBranchExpiryDate(context: Context, onCommonNetListener: OnCommonNetListener<BranchExpiredResult>?) {
            doAsync {
                try {
                    val map = HashMap<String, Any>()
                    // The request is sent with no parameters and runs synchronously inside the
                    // doAsync worker thread.
                    val result = NetHelper2.getInstance().sendRequest(map, UrlPath.checkBranchExpiryDate)
                    ILog.e("-----检查分店是否过期------: $result")
                    val jsonResult = JSON.parseObject(result, BranchExpiredJsonResult::class.java)
                    when (jsonResult.result) {
                        1 -> {
                            val expiredDays = jsonResult.expiredDays
                            // Only these three values warn. For example, 14 or 16 days fall
                            // through and show nothing.
                            if (3 == expiredDays || 15 == expiredDays || 30 == expiredDays) {
                                val keyPre = PrefUtil.getBranchId().toString()
                                val dateTime = keyPre + "_" + expiredDays
                                // The key joins uid, branch id and day count. For example, uid 7,
                                // branch 12 and 15 days give "7_12_15", so each threshold is
                                // tracked separately per user and branch.
                                val key = PrefUtil.getUid().toString() + "_" + dateTime
                                //如果弹出次数为0说明这个key是新增的, 需要弹框提示, 弹出次数加1
                                if (PrefHelper.getExpireTipCount(key) == 0) {
                                    // The count is raised before the dialog is posted, so a later
                                    // check for this key skips the dialog even if this one is
                                    // never seen.
                                    PrefHelper.setExpireTipCount(key)
                                    uiThread {
                                        DialogHelper.showBranchExpireDialog(context, expiredDays, false, object : OnCommonItemClickListener{
                                            override fun onReturn() {}

                                            override fun onItemClick(item: Int) {
                                                val branchExpiredResult = BranchExpiredResult()
                                                // A result of 0 tells the caller the warning was
                                                // acknowledged.
                                                branchExpiredResult.result = 0
                                                onCommonNetListener?.onResult(branchExpiredResult)
                                            }
                                        })
                                    }
                                }
                            }
                        }
                        2 -> {
                            if (PrefUtil.getCareer() == Career.SUPPER_MGR.career) {
                                val serviceTime = jsonResult.serviceTime
                                // Keeps branches whose expired_time is later than the server's
                                // time. The first of these is handed to the listener.
                                val validList = Branch.getBranchList().filter { it.expired_time > serviceTime }
                                val hasBranch = validList.isNotEmpty()
                                uiThread {
                                    DialogHelper.showBranchExpireDialog(context, 0, hasBranch, object : OnCommonItemClickListener{
                                        override fun onReturn() {}

                                        override fun onItemClick(item: Int) {
                                            val branchExpiredResult = BranchExpiredResult()
                                            // A result of 2 comes with a valid branch to switch
                                            // to. A result of 1 means no valid branch was found.
                                            branchExpiredResult.result = if (hasBranch) 2 else 1
                                            branchExpiredResult.branch = if (hasBranch) validList[0] else null
                                            onCommonNetListener?.onResult(branchExpiredResult)
                                        }
                                    })
                                }
                            } else {
                                uiThread {
                                    DialogHelper.showBranchExpireDialog(context, 0, false, object : OnCommonItemClickListener{
                                        override fun onReturn() {}

                                        override fun onItemClick(item: Int) {
                                            val branchExpiredResult = BranchExpiredResult()
                                            // Users who are not super managers always get 1, with
                                            // no branch.
                                            branchExpiredResult.result = 1
                                            onCommonNetListener?.onResult(branchExpiredResult)
                                        }
                                    })
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Network and JSON parsing failures end here without any callback.
                    e.printStackTrace()
                }
            }
        }
    }
}
