/*
 * Base main screen that registers itself with the activity stack, checks for updates and starts
 * plan class status checks when created. initParams picks the working branch, stores its id, name
 * and hours, reloads workmen, then asks the server whether the branch has expired. While the
 * activity lives, a main-looper handler refetches workman data every six seconds. Back presses and
 * the exit broadcast only send the task to the background.
 */
package com.gym.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message

import com.gym.action.data.PlanClassStatusCheckHelper
import com.gym.base.BaseKotlinActivity
import com.gym.courseMgr.OnCommonNetListener
import com.gym.expire.BranchExpiredResult
import com.gym.init.BasicDataNetHelper
import com.gym.init.Branch
import com.gym.init.InitDataNetHelper
import com.gym.push.IPushService
import com.gym.start.StartNActivity
import com.gym.sys.SystemNetHelper
import com.gym.update.AppUpdateHelper
import com.gym.user.Career
import com.gym.user.UserAccountDbHelper
import com.gym.util.PrefHelper
import com.gym.util.PrefUtil
import com.utils.lib.ss.common.ActivityStack
import com.utils.lib.ss.common.ToastHelper

open class BaseMainActivity : BaseKotlinActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStack.getInstance().add(123456, this)
        val ah = AppUpdateHelper(context!!)
        ah.checkUpdate(false)

        PlanClassStatusCheckHelper.start(this)

    }

    /**
     * Every path that picks a branch also fetches workmen. Only a super manager with an empty
     * branch list returns early, which skips both the hours update and the expiry check.
     */
    fun initParams() {
        if (PrefUtil.getCareer() == Career.SUPPER_MGR.career) {
            val branchList = Branch.getBranchList()
            // Keeps branches whose expired_time is after serviceTime. For example, A (expired 100,
            // service 200) is dropped and B (300, 200) is kept, so B is chosen. If none qualify,
            // the first listed branch is used anyway.
            val newList = branchList.filter {
                it.expired_time > it.serviceTime
            }
            if (newList.isEmpty()) {
                val branchList = Branch.getBranchList()
                if (branchList.isEmpty()) {
                    return
                } else {
                    val branch = branchList[0]
                    PrefUtil.setBranchId(branch.branch_id)
                    UserAccountDbHelper.updateBranchName(branch.name)
                    BasicDataNetHelper.getAllWorkman(null)
                }
            } else {
                val branch = newList[0]
                PrefUtil.setBranchId(branch.branch_id)
                UserAccountDbHelper.updateBranchName(branch.name)
                BasicDataNetHelper.getAllWorkman(null)
            }
        } else {
            // Other careers keep the stored branch id and only refresh its display name, passing
            // "分店" as the fallback.
            val branchName = Branch.getBranchNameMapping().get(PrefUtil.getBranchId(), "分店") as String
            UserAccountDbHelper.updateBranchName(branchName)
            BasicDataNetHelper.getAllWorkman(null)
        }
        // Reads hours from the branch id stored above, so it must follow the branch choice. An id
        // not in the list resets both times to 0.
        val branchList = Branch.getBranchList()
        val cabranchList = branchList.filter {
            it.branch_id == PrefUtil.getBranchId()

        }
        if (cabranchList.isEmpty()) {
            PrefHelper.openTime = 0
            PrefHelper.closeTime = 0
        } else {
            cabranchList[0].let {
                PrefHelper.openTime = it.open_time
                PrefHelper.closeTime = it.close_time
            }
        }
        checkBranchExpired()
    }


    private fun checkBranchExpired() {
        // Server result 1 logs out: push stops, the uid resets, this screen finishes and the start
        // screen opens. Result 2 switches to the returned branch, which must be non-null, and
        // reloads workmen. Other results are ignored.
        SystemCheckNetHelper.checkBranchExpiryDate(
                context!!,
                object : OnCommonNetListener<BranchExpiredResult>() {
                    override fun onResult(data: BranchExpiredResult) {
                        data.let {
                            when (it.result) {
                                1 -> {
                                    IPushService.actionStop(context)
                                    PrefUtil.initUid()
                                    (context as Activity).finish()
                                    context?.startActivity(
                                            Intent(
                                                    context,
                                                    StartNActivity::class.java
                                            )
                                    )
                                }
                                2 -> {
                                    val branch = data.branch!!
                                    PrefUtil.setBranchId(branch.branch_id)
                                    UserAccountDbHelper.updateBranchName(branch.name)
                                    updateWorkman()
                                }
                                else -> {}
                            }
                        }
                    }
                })
    }

    private fun updateWorkman() {
        BasicDataNetHelper.getAllWorkman(object : OnCommonNetListener<Int>() {

        })
    }

    override fun onBackPressed() {
        val now = System.currentTimeMillis()
        // Exit needs two presses within 2000 ms. A press at 10000 ms with lastTime 0 gives 10000 >
        // 2000, so a toast shows and lastTime becomes 10000. A second press at 11500 gives 1500
        // and exits.
        if (now - lastTime > 2000) {
            lastTime = now
            ToastHelper.makeText(context, "再按一次退出")
            return
        }
        exitApp()
    }

    private fun exitApp() {
        moveTaskToBack(true)//将主界面退到后台，而非退出app
    }


    private var lastTime: Long = 0

    override fun addBroadCastAction(): ArrayList<String> {
        val list = ArrayList<String>()
        list.add("LD_gym_exitApp")
        return list
    }

    override fun onBroadcastReceive(context: Context, action: String, intent: Intent) {



        when (action) {
            "LD_gym_exitApp" -> {
                runOnUiThread {
                    exitApp()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        SystemNetHelper.checkServerDown(this)
        updateWorkmanInfo()
    }

    /**
     * Message 1010 drives the periodic refresh. Handling it calls updateWorkmanInfo, which posts
     * the next 1010, forming a repeating loop.
     */
    private val mHandler = Handler(Looper.getMainLooper(), object : Handler.Callback {
        override fun handleMessage(message: Message): Boolean {
            when (message.what) {
                1010 -> {
                    updateWorkmanInfo()
                }
            }
            return true
        }
    })

    private fun updateWorkmanInfo() {
        // Dropping the pending 1010 before posting keeps a single chain. Otherwise each resume
        // would add another loop. The chain keeps running while paused and stops only in
        // onDestroy.
        mHandler.removeMessages(1010)
        mHandler.sendEmptyMessageDelayed(1010, 6000L)
        InitDataNetHelper.getWorkman(null)
    }

    override fun onDestroy() {
        // Clears the pending refresh so the handler stops calling back after destruction.
        mHandler.removeMessages(1010)
        super.onDestroy()
    }
}
