/*
 * Shows the workout plan's actions in a full-screen dialog and keeps its header figures current
 * while open. setData copies the actions into the list the adapter was built with and starts a
 * one-second refresh loop. The loop runs through message 107 on a main-looper Handler: freshData
 * redraws calorie, intensity, the highlighted row and the title, then queues the next 107. A
 * heart-rate receiver, registered in initListeners, pushes each reading to the header view.
 * dismiss cancels the loop and unregisters the receiver, and a row tap closes the dialog before
 * reporting the row's position.
 */
package com.gym.action.plan

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import com.gym.R
import com.gym.action.ActionInfo
import com.gym.action.ActionTempConfig
import com.gym.action.data.HrDataCalHelper
import com.gym.action.hr.MemberHr
import com.gym.action.hr.MemberHrBroadcastReceiver
import com.gym.action.hr.OnMemberHrBroadcastReceiverListener
import com.gym.base.BaseKotlinFullScreenDialog
import com.gym.courseMgr.OnCommonAdapterItemClickListener
import com.gym.member.OnNewItemClickListener
import com.gym.util.StatusBarUtil
import com.gym.view.CommonFooterViewB
import kotlinx.android.synthetic.main.plan_over_all_dialog.*

class PlanOverAllDialog(context: Context) : BaseKotlinFullScreenDialog(context) {
    // The list instance handed to the adapter; setData clears and refills this same object instead
    // of replacing it.
    private val list: ArrayList<ActionInfo> = ArrayList()
    private var adapter: PlanOverAllDialogAdapter? = null
    var onNewItemClickListener: OnNewItemClickListener<Int>? = null
    private val memberHrBroadcastReceiver = MemberHrBroadcastReceiver()
    // Runs on the main looper so freshData can touch views; each 107 calls freshData, which queues
    // the next 107.
    private val mHandler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
        when (msg.what) {
            107 -> {
                freshData()
            }
        }
        true
    })


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.plan_over_all_dialog)
        init()

    }

    override fun initViews() {

        val layoutParams = statusBarTextView.layoutParams
        layoutParams.height = StatusBarUtil.getStatusBarHeight(context)
        statusBarTextView.layoutParams = layoutParams

        adapter = PlanOverAllDialogAdapter(context, list)
        listView.adapter = adapter
        listView.addFooterView(CommonFooterViewB(context))

        // Dismiss first so the loop and receiver are torn down, then pass only the position to the
        // dialog's owner.
        adapter?.onCommonAdapterItemClickListener = object : OnCommonAdapterItemClickListener<ActionInfo> {
            override fun onItemClick(position: Int, it: ActionInfo) {
                dismiss()
                onNewItemClickListener?.onItemClick(position)
            }
        }
    }

    override fun initListeners() {
        closeBtnImgView.setOnClickListener { dismiss() }

        // Paired with unRegister in dismiss; each reading it receives sets the header's heart
        // rate.
        memberHrBroadcastReceiver.register()
        memberHrBroadcastReceiver.onMemberHrBroadcastReceiverListener = object : OnMemberHrBroadcastReceiverListener() {
            override fun onMemberHrReceive(memberHr: MemberHr) {
                toClassBodyDataResultView.setHeartRate(memberHr.content)
            }
        }
    }

    fun setData(data: List<ActionInfo>) {
        this.list.clear()
        this.list.addAll(data)
        freshData()
    }

    private fun freshData() {
        // Clearing first leaves at most one pending 107, so repeated setData calls do not stack
        // parallel loops.
        mHandler.removeMessages(107)
        mHandler.sendEmptyMessageDelayed(107, 1000)

        // Until the lesson starts, calorie and intensity show 0 instead of the helper's values.
        toClassBodyDataResultView.setCalorie(if (ActionTempConfig.lessonStarted) HrDataCalHelper.kcal else 0f)
        toClassBodyDataResultView.setIntensity(if (ActionTempConfig.lessonStarted) HrDataCalHelper.intensity else 0)

        adapter?.pageIndex = ActionTempConfig.pageIndex
        // Page is shown 1-based: pageIndex 2 with 5 actions gives (3/5).
        titleTextView.text = "计划全览（${ActionTempConfig.pageIndex + 1}/${list.size}）"
        adapter?.notifyDataSetChanged()
    }

    private fun stopFreshData() {
        mHandler.removeMessages(107)
    }

    override fun dismiss() {
        stopFreshData()
        memberHrBroadcastReceiver.unRegister()
        super.dismiss()
    }
}
