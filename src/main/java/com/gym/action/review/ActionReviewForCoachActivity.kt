/*
 * Shows a coach manager one member's training plan for review and lets them approve it, refuse it
 * with a reason, or add it to or remove it from the public plans. getData loads the plan's
 * actions, refusal records, plan and member with the ids taken from the intent, and setPlanInfo
 * sets which controls are visible from the plan's status, approval_status and type. Every action
 * goes through a confirmation or input dialog, then a call on ActionNetHelper. On success the
 * views are updated in place rather than reloaded, and a BroadcastHelper event is sent.
 */
package com.gym.action.review

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import com.gym.R
import com.gym.action.ActionInfo
import com.gym.action.ActionNetHelper
import com.gym.action.OnTextInputDialogListener
import com.gym.action.history.MembersTrainRecordActivity
import com.gym.action.plan.MemberPlan
import com.gym.action.plan.MemberPlanActionsJsonResult
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.DialogHelper
import com.gym.dialog.IProgress
import com.gym.dialog.OnCommonDialogBtnClickListener
import com.gym.followup.Workman
import com.gym.member.detail.MemberInfo
import com.gym.member.detail.expression.CommonFooterViewA
import com.gym.util.BroadcastHelper
import com.gym.util.CareerUtils
import com.gym.util.DateFormatHelper
import com.gym.util.IToast
import com.gym.view.OnCommonBtnClickListener

import com.utils.lib.ss.common.ToastHelper

import kotlinx.android.synthetic.main.activity_action_review_for_coach.*

import org.jetbrains.anko.internals.AnkoInternals

class ActionReviewForCoachActivity : BaseKotlinActivity() {

    /**
     * A nonzero value turns on the deleted or revoked dialog in showAlertDialog; 0, the default
     * when the extra is absent, turns it off.
     */
    private var from: Int = 0
    private var member_id: Int = 0
    /**
     * Sent with every review and public-plan request, so a missing extra sends 0.
     */
    var plan_id: Int = 0
    /**
     * Backing list shared with the adapter; getData refills it in place so the adapter keeps the
     * same reference.
     */
    private val list = ArrayList<ActionInfo>()
    private var adapter: ActionReviewForCoachActivityAdapter? = null
    /**
     * Read in setPlanInfo to decide which controls appear; other roles see the plan read-only.
     */
    private var isCoachMgr: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_action_review_for_coach)
        initActivity(true)
        isCoachMgr = CareerUtils.isCoachMgrLogin()
        getData()
    }

    override fun getIntentData() {
        from = intent.getIntExtra("from", 0)
        member_id = intent.getIntExtra("member_id", 0)
        plan_id = intent.getIntExtra("plan_id", 0)
    }

    override fun initTitle() {
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener(){
            override fun onLeftBtnClick() { runOnUiThread { finish() } }
        }
    }

    override fun initViews() {
        adapter = ActionReviewForCoachActivityAdapter(context!!, list).apply { this.showActionImg = true }
        listView.adapter = adapter
        listView.addFooterView(CommonFooterViewA(context))
    }

    override fun initListener() {
        // The history screen receives the same member_id this screen was opened with.
        memberHistoryTrainRecordTextView.setOnClickListener { AnkoInternals.internalStartActivity(this, MembersTrainRecordActivity::class.java, arrayOf("member_id" to member_id)) }

        reviewBottomActionView.onReviewBottomActionViewListener = object : OnReviewBottomActionViewListener(){
            override fun onAgree() { toApprovalPLPlan(1) }

            override fun onRefuse() { toApprovalPLPlan(4) }

            // Approving and making public in one step goes straight to managerPublicPLPlans with
            // no separate approval request.
            override fun onAgreeAndSetCommonPlan() { toOnAgreeAndSetCommonPlan() }
        }

        setCommonPlanBtn.setBtnText("设为公共计划")
        setCommonPlanBtn.onCommonBtnClickListener = object : OnCommonBtnClickListener() {
            override fun onBtnClick() { toSetCommonPlan() }
        }

        removeCommonPlanBtnView.setBtnText("移除公共计划")
        removeCommonPlanBtnView.onCommonBtnClickListener = object : OnCommonBtnClickListener(){
            override fun onBtnClick() { removeCommonPlan() }
        }
    }

    private fun getData() {
        ActionNetHelper.getPLPlan(member_id, plan_id, object : OnCommonNetListener<MemberPlanActionsJsonResult>() {
            override fun onStart() { IProgress.getInstance().showProgress(context) }

            override fun onFailed(resultCode: Int) { IProgress.getInstance().dismissProgress() }

            override fun onResult(result: MemberPlanActionsJsonResult) {
                IProgress.getInstance().dismissProgress()

                list.clear()
                // Replaces the old actions rather than appending, so a repeated load does not
                // duplicate rows.
                list.addAll(result.actionList)
                adapter?.notifyDataSetChanged()
                actionCountTextView.text = "${list.size}个动作"

                //拒绝动作显示
                val details = result.details
                if (details.isNotEmpty()){
                    // Orders refusal records newest first so index 0 is the latest. For example,
                    // ctime values 100 and 300 become [300, 100], and the remark from 300 is
                    // shown.
                    if (details.size > 1) details.sortByDescending { it.ctime }
                    refuseReasonTextView.text = details[0].remark
                    refuseTimeTextView.text = DateFormatHelper.formatPattern1(details[0].ctime)
                }

                //计划信息显示
                setPlanInfo(result.plan!!, result.memberInfo!!)
            }
        })
    }

    private fun setPlanInfo(memberPlan: MemberPlan, memberInfo: MemberInfo?) {
        //标题显示
        val cuid = memberPlan.cuid
        // Uses a new Workman as the default when cuid has no mapping, so the title shows that
        // object's name instead of failing.
        val workman = Workman.getAllManMapping().get(cuid, Workman())
        commonKotlinTitleView.setCenterTitle(workman.name)
        //学员头像及昵称显示
        commonCircleUserImgView.setSexIconGone()
        commonCircleUserImgView.setUserInfo(memberInfo?.image, 0)
        memberNameTextView.text = memberInfo?.name

        //计划状态显示
        val approval_status = memberPlan.approval_status
        val status = memberPlan.status
        memberPlanStateView.setStateForCoachMgrPage(status, approval_status)
        showAlertDialog(status)

        planNameTextView.text = memberPlan.name

        // The refusal block appears only for approval_status 4, the value this screen sends on
        // refusal.
        refuseReasonLayout.visibility = if (4 == approval_status) View.VISIBLE else View.GONE

        // The approve and refuse bar needs both a coach manager login and approval_status 3.
        reviewBottomActionView.visibility = if (!isCoachMgr || 3 != approval_status) View.GONE else View.VISIBLE

        val type = memberPlan.type
        // Because && binds tighter than ||, this reads !isCoachMgr || (approval_status is neither
        // 0 nor 1) || type == 1. For example, a coach manager, approval_status 1 and type 0 give
        // VISIBLE, while approval_status 3 or type 1 gives GONE.
        setCommonPlanBtn.visibility = if (!isCoachMgr || approval_status != 0 && 1 != approval_status || type == 1) View.GONE else View.VISIBLE
        // Removal is offered only to a coach manager and only for type 1, the value shown as the
        // common plan flag below.
        removeCommonPlanBtnView.visibility = if (!isCoachMgr || 1 != type) View.GONE else View.VISIBLE
        commonPlanFlagTextView.visibility = if (1 == type) View.VISIBLE else View.GONE
    }

    private fun showAlertDialog(status: Int) {
        if (from == 0) return
        // Both dialogs cannot be cancelled, and their only button closes the screen, so a deleted
        // or revoked plan cannot be acted on.
        if (2 == status || 3 == status){
            DialogHelper.showCommonKotlinSingleBtnDialog(context!!, "该训练计划已删除", "确定", false, object : OnCommonDialogBtnClickListener() {
                override fun onSingleBtnClick() { runOnUiThread { finish() } }
            })
        } else if (5 == status){
            DialogHelper.showCommonKotlinSingleBtnDialog(context!!, "该训练计划已撤销", "确定", false, object : OnCommonDialogBtnClickListener() {
                override fun onSingleBtnClick() { runOnUiThread { finish() } }
            })
        }
    }

    /***区域:审核计划***/

    private fun toApprovalPLPlan(status: Int) {
        // Approval needs only a yes or no. Any other status asks for a reason first, which is then
        // sent as the remark.
        if (1 == status){
            DialogHelper.showCommonKotlinDialog(context!!, "是否通过审核?", "取消", "确定", object : OnCommonDialogBtnClickListener(){
                override fun onRightBtnClick() { approvalPLPlan(status, null) }
            })
        }else{
            // The numbers 50 and 4 are passed to the feedback dialog as given.
            DialogHelper.showFeedbackDialog(context!!, "填写拒绝原因", "填写拒绝原因", "", "取消", "拒绝通过", 50, 4, object : OnTextInputDialogListener(){
                override fun onSure(text: String) { approvalPLPlan(status, text) }
            })
        }
    }

    /**
     * remark is null when approving and holds the typed reason when refusing.
     */
    private fun approvalPLPlan(status: Int, remark: String?) {
        ActionNetHelper.approvalPLPlan(plan_id, status, remark, object : OnCommonNetListener<Int>(){
            override fun onStart() { IProgress.getInstance().showProgress(context) }

            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
                ToastHelper.makeText(context, "操作失败")
            }

            override fun onResult(result: Int) {
                IProgress.getInstance().dismissProgress()
                ToastHelper.makeText(context, if (1 == status) "已通过" else "已拒绝")

                //刷新界面
                val memberPlanStatus = if (1 == status) 1 else 4
                memberPlanStateView.setApprovalState(memberPlanStatus)
                reviewBottomActionView.visibility = View.GONE
                if (4 == status){
                    refuseReasonLayout.visibility = View.VISIBLE
                    refuseReasonTextView.text = remark
                    // Divides the current time in milliseconds by 1000 so it is formatted in
                    // seconds, the same as the ctime values from getData. The new reason and time
                    // therefore appear without a reload.
                    refuseTimeTextView.text = DateFormatHelper.formatPattern1(System.currentTimeMillis() / 1000)
                }
                if (1 == status){
                    memberPlanStateView.setApprovalState(1)
                    reviewBottomActionView.visibility = View.GONE
                    // After approval the plan can be made public, so the set button appears and
                    // the remove button hides.
                    setCommonPlanBtn.visibility = View.VISIBLE
                    removeCommonPlanBtnView.visibility = View.GONE
                }

                // The approval or refusal broadcast is posted on the main looper 200 ms after the
                // views are updated.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (1 == status) BroadcastHelper.onPlanApproval()//通过审核
                    else BroadcastHelper.onPlanRefused()//拒绝审核
                }, 200)
            }
        })
    }

    private fun toOnAgreeAndSetCommonPlan(){
        DialogHelper.showCommonKotlinDialog(context!!, "通过审核并设为公共计划?", "取消", "确定", object : OnCommonDialogBtnClickListener() {
            override fun onRightBtnClick() { managerPublicPLPlans() }
        })
    }

    private fun toSetCommonPlan() {
        DialogHelper.showCommonKotlinDialog(context!!, "将该计划设为公共计划?", "取消", "确定", object : OnCommonDialogBtnClickListener() {
            override fun onRightBtnClick() { managerPublicPLPlans() }
        })
    }

    private fun managerPublicPLPlans() {
        // Mode 1 is used here and mode 2 in removeCommonPlan, with the single plan id sent as a
        // string.
        ActionNetHelper.managerPublicPLPlans(1, plan_id.toString(), object : OnCommonNetListener<Int>(){
            override fun onStart() { IProgress.getInstance().showProgress(context) }

            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
                IToast.show(context, "操作失败")
            }

            override fun onResult(result: Int) {
                IProgress.getInstance().dismissProgress()
                IToast.show(context,"已设为公共计划")
                // Marks the plan approved in the view as well, since the agree-and-set path uses
                // this same method.
                memberPlanStateView.setApprovalState(1)
                reviewBottomActionView.visibility = View.GONE
                setCommonPlanBtn.visibility = View.GONE
                // Swaps the set button for the remove button and shows the common plan flag,
                // matching what setPlanInfo shows for type 1.
                removeCommonPlanBtnView.visibility = View.VISIBLE
                commonPlanFlagTextView.visibility = View.VISIBLE

                BroadcastHelper.onPlanApproval()
            }
        })
    }

    private fun removeCommonPlan() {
        DialogHelper.showCommonKotlinDialog(context!!, "是否将此计划从公共计划中移除?", "取消", "移除", object : OnCommonDialogBtnClickListener() {
            override fun onRightBtnClick() {
                // Starts only after the user taps the remove button in the confirmation dialog.
                ActionNetHelper.managerPublicPLPlans(2, plan_id.toString(), object : OnCommonNetListener<Int>() {
                    override fun onStart() { IProgress.getInstance().showProgress(context) }

                    override fun onFailed(resultCode: Int) {
                        IProgress.getInstance().dismissProgress()
                        IToast.show(context, "操作失败")
                    }

                    override fun onResult(result: Int) {
                        IProgress.getInstance().dismissProgress()
                        IToast.show(context, "移除成功")
                        memberPlanStateView.setApprovalState(1)
                        reviewBottomActionView.visibility = View.GONE
                        // Reverses managerPublicPLPlans' view changes, so the plan can be made
                        // public again without reloading.
                        setCommonPlanBtn.visibility = View.VISIBLE
                        removeCommonPlanBtnView.visibility = View.GONE
                        commonPlanFlagTextView.visibility = View.GONE

                        // Sends the same approval broadcast as adding, so listeners get one event
                        // for both changes.
                        BroadcastHelper.onPlanApproval()
                    }
                })
            }
        })
    }
}
