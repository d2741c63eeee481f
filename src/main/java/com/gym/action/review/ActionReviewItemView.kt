/*
 * Shows one page of member plans awaiting review in a list, with a footer and an empty-state view,
 * and opens the coach review screen for a tapped plan. The adapter wraps the private list, and
 * setData refills that same list and notifies the adapter. The item value picks whether the rows
 * show their approval state. The empty-state text depends on whether plan approval is switched on
 * in preferences.
 */
package com.gym.action.review

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import com.gym.R
import com.gym.action.plan.MemberPlan
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.courseMgr.OnCommonAdapterItemClickListener
import com.gym.empty.BaseEmptyViewA
import com.gym.util.PrefHelper
import com.gym.view.CommonFooterViewB
import kotlinx.android.synthetic.main.action_review_item_view.view.*
import org.jetbrains.anko.internals.AnkoInternals

@SuppressLint("ViewConstructor")
class ActionReviewItemView(context: Context?, var item:Int) : BaseKotlinRelativeLayout(context) {
    private val list = ArrayList<MemberPlan>()
    private var adapter: ActionReviewAdapter? = null

    init {
        init()
    }

    override fun initViews() {
        inflate(context, R.layout.action_review_item_view, this)
        adapter = ActionReviewAdapter(context!!, list)
        // Approval state is shown only when item is 0 or 2; for 1 or any other value it is hidden.
        adapter!!.showApprovalStateView = item==0 || 2==item
        listView.adapter = adapter

        // The empty view is added before the footer.
        addEmptyView()

        listView.addFooterView(CommonFooterViewB(context))
        adapter!!.onCommonAdapterItemClickListener = object : OnCommonAdapterItemClickListener<MemberPlan> {
            override fun onItemClick(position: Int, t: MemberPlan) {
                context?.let {
                    // The member and plan ids are passed as extras, so the review screen can
                    // identify the plan.
                    AnkoInternals.internalStartActivity(it, ActionReviewForCoachActivity::class.java,
                            arrayOf("member_id" to t.member_id,
                                    "plan_id" to t.plan_id))
                }
            }
        }
    }

    /**
     * The list is refilled in place rather than replaced, because the adapter holds this same
     * list. Before initViews runs, adapter is null and no refresh happens.
     */
    fun setData(data: List<MemberPlan>) {
        list.clear()
        list.addAll(data)
        adapter?.notifyDataSetChanged()
    }

    private fun  addEmptyView(){
        val  baseEmptyViewA=BaseEmptyViewA(context)
        baseEmptyViewA.setEmptyIcon(R.drawable.empty_action_plan_icon)
        // When approval is off, the message explains why the list is empty and where to turn the
        // feature on, instead of saying there are no plans.
        if(PrefHelper.isPLTrainPlanManagerApproval()){
            baseEmptyViewA.setEmptyText("暂无训练计划")
        }else{
            baseEmptyViewA.setEmptyText("当前场馆未开通审核功能")
            baseEmptyViewA.setEmpty2Text("如需开通请联系本店店长\n在“俱乐部管理系统——俱乐部管理——运营设置”中开启")
        }
        (listView.parent as ViewGroup).addView(baseEmptyViewA)
        // Once set as the empty view, the ListView shows it whenever the adapter has no rows and
        // hides it otherwise.
        listView.emptyView =baseEmptyViewA
    }

}
