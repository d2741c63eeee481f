/*
 * Lists a member's plans fetched from ActionNetHelper.getPLPlanMemberList with the fixed type
 * argument 6, and lets the user open, revoke or delete each one. The activity owns the list and
 * hands the same ArrayList to DraftPlanAdapter, so each load refills it in place and then notifies
 * the adapter. Row actions come back through the adapter's OnCommonAdapterClickListener. Revoke
 * and delete each ask for confirmation, call the server and reload the list on success. The list
 * is loaded in onCreate and again whenever the activity restarts.
 */
package com.gym.action.plan

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.ListView
import com.gym.R
import com.gym.action.ActionNetHelper
import com.gym.action.ActionTempConfig
import com.gym.base.BaseKotlinActivity
import com.gym.base.CommonKotlinTitleView
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.DialogHelper
import com.gym.dialog.IProgress
import com.gym.dialog.OnCommonDialogBtnClickListener
import com.gym.empty.BaseEmptyViewA
import com.gym.member.detail.expression.CommonFooterViewA
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.util.IToast
import com.gym.util.PrefUtil
import org.jetbrains.anko.startActivity

class DraftPlanActivity : BaseKotlinActivity() {

    private val list = ArrayList<MemberPlan>()
    private var adapter: DraftPlanAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_draft_plan)
        initActivity(true)
        getData()
    }

    /**
     * Stays 0 when the intent has no memberId extra, and getData then sends 0 as the member id.
     */
    private var memberId: Int = 0

    override fun getIntentData() {
        memberId = intent.getIntExtra("memberId", 0)
        // Only a non-zero id overwrites the shared ActionTempConfig.memberId, so a start without
        // the extra leaves the previous value there.
        if (memberId != 0) {
            ActionTempConfig.memberId = memberId
        }
    }

    override fun initTitle() {
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).setCenterTitle("不可用计划")
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                runOnUiThread { finish() }
            }
        }
    }

    override fun initViews() {
        adapter = DraftPlanAdapter(context!!, list)
        findViewById<ListView>(R.id.listView).adapter = adapter
        addEmptyView()

        findViewById<ListView>(R.id.listView).addFooterView(CommonFooterViewA(context))
        adapter?.onCommonAdapterClickListener = object : OnCommonAdapterClickListener<MemberPlan>() {
            override fun onItemClick(position: Int, t: MemberPlan) {
                startActivity<MemberPlanActionsActivity>("member_id" to t.member_id, "plan_id" to t.plan_id)
            }

            override fun onRevoke(position: Int, t: MemberPlan) {
                cancelApprovalPLPlan(position, t)
            }

            override fun onDel(position: Int, t: MemberPlan) {
                delDraft(position, t)
            }
        }
    }

    fun getData() {
        // Each successful call replaces the whole list with the server result; on failure only the
        // progress dialog is closed and the previous rows stay as they were.
        ActionNetHelper.getPLPlanMemberList(memberId, PrefUtil.getUid(), 6, object : OnCommonNetListener<MemberPlan>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(resultList: List<MemberPlan>) {
                IProgress.getInstance().dismissProgress()
                list.clear()
                // Because list is a val, += appends to the same ArrayList the adapter holds
                // instead of creating a new list.
                list += resultList
                adapter?.notifyDataSetChanged()
            }
        })
    }

    private fun cancelApprovalPLPlan(position: Int, plan: MemberPlan) {
        // Only the right button's callback is overridden, so the revoke request is sent only when
        // that button is pressed.
        DialogHelper.showCommonKotlinDialog(context!!, "此计划正在审核中，是否撤销?", "取消", "确定", object : OnCommonDialogBtnClickListener() {
            override fun onRightBtnClick() {
                ActionNetHelper.cancelApprovalPLPlan(plan.plan_id, null, object : OnCommonNetListener<Int>() {
                    override fun onStart() {
                        IProgress.getInstance().showProgress(context)
                    }

                    override fun onFailed(resultCode: Int) {
                        IProgress.getInstance().dismissProgress()
                        // Result code 2 gets its own message and any other code a generic failure
                        // message; the list is not reloaded on failure.
                        IToast.show(context, if (2 == resultCode) "只能撤销自己的审核计划" else "撤销失败")
                    }

                    override fun onResult(result: Int) {
                        IProgress.getInstance().dismissProgress()
                        IToast.show(context, "撤销成功")
                        // A successful revoke reloads the whole list at once rather than editing
                        // the row, so the plan's new state comes from the server.
                        getData()
                    }
                })
            }
        })
    }

    private fun delDraft(position: Int, plan: MemberPlan) {
        DialogHelper.showCommonKotlinDialog(context!!, "是否删除此训练计划?", "取消", "删除", object : OnCommonDialogBtnClickListener() {
            override fun onRightBtnClick() {
                ActionNetHelper.delPLPlan(plan.plan_id, plan.member_id, null, object : OnCommonNetListener<Int>() {
                    override fun onStart() {
                        IProgress.getInstance().showProgress(context)
                    }

                    override fun onFailed(resultCode: Int) {
                        IProgress.getInstance().dismissProgress()
                        IToast.show(context, if (2 == resultCode) "无权删除" else "删除失败")
                    }

                    override fun onResult(result: Int) {
                        IProgress.getInstance().dismissProgress()
                        IToast.show(context, "删除成功")
                        // After a delete the reload is posted to the main looper 500 ms later
                        // instead of running at once as in the revoke path.
                        Handler(Looper.getMainLooper()).postDelayed({ getData() }, 500)
                    }
                })
            }
        })
    }

    /**
     * Reloads each time the activity comes back after being stopped, for example when the plan
     * actions screen opened from a row is closed.
     */
    override fun onRestart() {
        super.onRestart()
        getData()
    }

    /**
     * ListView only switches the visibility of its empty view, so the view is first added to the
     * list's parent to be laid out at all; it shows while the adapter has no rows.
     */
    private fun addEmptyView() {
        val emptyA = BaseEmptyViewA(context)
        emptyA.setEmptyIcon(R.drawable.empty_action_plan_icon)
        emptyA.setEmptyText("暂无训练计划")
        emptyA.setEmpty2Text("点击下方新增计划即可添加")
        (findViewById<ListView>(R.id.listView).parent as ViewGroup).addView(emptyA)
        findViewById<ListView>(R.id.listView).emptyView = emptyA
    }

}
