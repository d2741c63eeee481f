/*
 * Shows one member's training plans in a list and lets the user open, delete or withdraw a plan.
 * The member id and name come from the intent, and the coach id comes from stored preferences
 * depending on the user's career. Both feed getData, which fetches the plans into a list shared
 * with MemberPlanAdapter. The adapter's click callbacks come back here: a tap opens the plan's
 * actions page, while delete and withdraw each ask for confirmation, call the server and then
 * reload. The list is also fetched again whenever the activity restarts.
 */
package com.gym.action.plan

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.gym.R
import com.gym.action.ActionNetHelper
import com.gym.action.ActionTempConfig
import com.gym.action.history.MembersTrainRecordActivity
import com.gym.action.member.ActionMemberEmptyView
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.DialogHelper
import com.gym.dialog.IProgress
import com.gym.dialog.OnCommonDialogBtnClickListener
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.user.Career
import com.gym.util.IToast
import com.gym.util.PrefUtil
import com.gym.view.CommonFooterViewB
import kotlinx.android.synthetic.main.activity_member_plan.*
import org.jetbrains.anko.startActivity

/**
 * @Description 会员训练计划页面
 */
class MemberPlanActivity:BaseKotlinActivity(){
    /**
     * Member whose plans are listed; it stays 0 when the intent has no memberId extra.
     */
    var memberId = 0
    private var memberName:String? = null
    private var coachId = 0
    /**
     * Backing rows shared with the adapter. getData clears and refills this same object, so the
     * adapter shows the new rows once notifyDataSetChanged is called.
     */
    private val list = ArrayList<MemberPlan>()
    private var adapter:MemberPlanAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_plan)
        initActivity(true)
        // Loads the plans once at start-up. Later reloads come from onRestart and from a
        // successful delete or withdrawal.
        getData()
    }

    override fun getIntentData() {
        memberName = intent.getStringExtra("memberName")
        memberId = intent.getIntExtra("memberId",0)
        // Only a non-zero id is written to the shared ActionTempConfig. Opening without an id
        // leaves the previously stored member there.
        if (memberId!=0){
            ActionTempConfig.memberId = memberId
        }
        // Coaches and coach managers use their own uid as the coach id. Any other career uses the
        // coach id kept in preferences.
        coachId = if (PrefUtil.getCareer()==Career.COACH.career||PrefUtil.getCareer()==Career.COACH_MGR.career)
            PrefUtil.getUid()
        else
            PrefUtil.getCoachId()
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle(memberName)
        commonKotlinTitleView.setRightBtnText("训练历史")
        commonKotlinTitleView.onCommonTitleClickListener = object :OnCommonTitleClickListener(){
            override fun onLeftBtnClick() {
                this@MemberPlanActivity.runOnUiThread { finish() }
            }

            override fun onRightBtnClick() {
                // Opens the training history for the same member, passing the id under the key
                // member_id.
                startActivity<MembersTrainRecordActivity>("member_id" to memberId)
            }
        }
    }

    override fun initViews() {
        // The adapter keeps a reference to list, which getData later refills.
        adapter = MemberPlanAdapter(context!!,list)
        listView.adapter = adapter
        addEmptyView()
        listView.addFooterView(CommonFooterViewB(context))
        adapter?.onCommonAdapterClickListener = object :OnCommonAdapterClickListener<MemberPlan>(){
            override fun onItemClick(position: Int, result: MemberPlan) {
                //跳转到详情
                startActivity<MemberPlanActionsActivity>("member_id" to result.member_id,"plan_id" to result.plan_id)
            }

            override fun onDel(position: Int, result: MemberPlan) {
                delPLPlan(position,result)
            }

            override fun onRevoke(position: Int, result: MemberPlan) {
                cancelApprovalPLPlan(position,result)
            }
        }
    }

    fun getData(){
        ActionNetHelper.getPLPlanMemberList(memberId,coachId,0,object : OnCommonNetListener<MemberPlan>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onResult(resultList: List<MemberPlan>) {
                IProgress.getInstance().dismissProgress()
                // Replaces all rows rather than appending, so repeated reloads never duplicate
                // plans.
                list.clear()
                list.addAll(resultList)
                adapter?.notifyDataSetChanged()
            }

            // On failure only the progress dialog is closed; the rows from the last successful
            // load stay on screen.
            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }
        })
    }

    //回调刷新
    override fun onRestart() {
        super.onRestart()
        // Fetches the plans again each time the user comes back to this page from another
        // activity.
        getData()
    }

    //撤销计划
    private fun cancelApprovalPLPlan(position: Int,result:MemberPlan){
        // Nothing is sent until the user taps the right-hand confirm button; the other button just
        // closes the dialog.
        DialogHelper.showCommonKotlinDialog(context!!, "此计划正在审核中，是否撤销?", "取消", "确定",object : OnCommonDialogBtnClickListener() {
            override fun onRightBtnClick() {
                ActionNetHelper.cancelApprovalPLPlan(result.plan_id,null,object :OnCommonNetListener<Int>(){
                    override fun onStart() {
                        IProgress.getInstance().showProgress(context)
                    }

                    override fun onResult(value: Int) {
                        IProgress.getInstance().dismissProgress()
                        IToast.show(context, "撤销成功")
                        getData()
                    }

                    override fun onFailed(resultCode: Int) {
                        IProgress.getInstance().dismissProgress()
                        // Result code 2 gets its own message saying only the user's own submitted
                        // plans can be withdrawn. Every other code shows a general failure.
                        IToast.show(context, if (2==resultCode) "只能撤销自己的审核计划" else "撤销失败")
                    }
                })
            }
        })
    }

    //删除计划
    private fun delPLPlan(position: Int,result:MemberPlan){
        DialogHelper.showCommonKotlinDialog(context!!, "是否删除此训练计划?", "取消", "删除",object : OnCommonDialogBtnClickListener() {
            override fun onRightBtnClick() {
                ActionNetHelper.delPLPlan(result.plan_id,result.member_id,null,object :OnCommonNetListener<Int>(){
                    override fun onStart() {
                        IProgress.getInstance().showProgress(context)
                    }

                    override fun onResult(value: Int) {
                        IProgress.getInstance().dismissProgress()
                        IToast.show(context, "删除成功")
                        // The reload is posted to the main looper, so it runs on the UI thread
                        // after a 500 ms pause rather than inside this callback.
                        Handler(Looper.getMainLooper()).postDelayed({getData()},500)
                    }

                    override fun onFailed(resultCode: Int) {
                        IProgress.getInstance().dismissProgress()
                        // Result code 2 shows a no-permission message; any other code shows a
                        // general failure.
                        IToast.show(context, if (2==resultCode) "无权删除" else "删除失败")
                    }
                })
            }
        })
    }

    private fun addEmptyView(){
        val emptyView = ActionMemberEmptyView(context)
        // The empty view is added to the list's parent so it can appear in the list's place. The
        // cast requires listView to sit inside a ViewGroup.
        val linearLayout = listView.parent as ViewGroup
        linearLayout.addView(emptyView)
        // ListView shows this view and hides itself whenever the adapter has no rows, for example
        // before the first load finishes or when the member has no plans.
        listView.emptyView = emptyView
    }
}
