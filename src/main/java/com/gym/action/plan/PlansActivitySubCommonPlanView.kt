/*
 * Shows the public training plans in a list. initViews inflates the layout, binds the adapter to
 * the list field, attaches an empty view and a footer, then calls getData. getData fills that list
 * over the network, and fresh repeats the request. Tapping a row opens PlanActionsActivity for
 * that plan.
 */
package com.gym.action.plan

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.action.ActionNetHelper
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.courseMgr.OnCommonNetListener
import com.gym.empty.BaseEmptyViewA
import com.gym.member.detail.expression.CommonFooterViewA
import com.gym.newMember.OnCommonAdapterClickListener
import kotlinx.android.synthetic.main.plans_activity_sub_common_plan_view.view.*
import org.jetbrains.anko.startActivity

class PlansActivitySubCommonPlanView: BaseKotlinRelativeLayout {
    private var memberId:Int = 0;
    private var adapter: PlansActivitySubCommonPlanAdapter ?= null
    private var list:ArrayList<MemberPlan>  = ArrayList()

    /**
     * memberId is stored before init() runs; the attrs constructor leaves it at 0.
     */
    constructor(context: Context?, memberId: Int) : super(context){
        this.memberId = memberId
        init()

    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs){
        init()
    }


    override fun initViews() {
        View.inflate(context, R.layout.plans_activity_sub_common_plan_view,this)
        adapter = PlansActivitySubCommonPlanAdapter(context,list)
        listView.adapter = adapter
        addEmptyView()

        listView.addFooterView(CommonFooterViewA(context))


        adapter?.onCommonAdapterClickListener = object : OnCommonAdapterClickListener<MemberPlan>() {
            override fun onItemClick(position: Int, it: MemberPlan) {
                // The whole MemberPlan is passed as a fastjson string under the key
                // memberPlanJson, so the receiving activity has to parse that key back into a
                // plan.
                context?.startActivity<PlanActionsActivity>("memberPlanJson" to JSON.toJSONString(it))
            }
        }



        getData()
    }

    private fun getData() {
        ActionNetHelper.getPublicPLPlanList(0,object: OnCommonNetListener<MemberPlan>(){
            override fun onResult(resultList: List<MemberPlan>) {
                // The list is refilled in place rather than reassigned, because the adapter was
                // created with this same list object.
                list.clear()
                list.addAll(resultList)
                adapter?.notifyDataSetChanged()
            }

            override fun onStart() {
            }

            // Failures are ignored, so rows from the previous load stay on screen.
            override fun onFailed(resultCode: Int) {
            }
        })
    }

    fun fresh(){
        getData()
    }
    private fun addEmptyView() {
        var view = BaseEmptyViewA(context)
        view.setEmptyIcon(R.drawable.empty_action_plan_icon)
        view.setEmptyText("暂无公共训练计划")
        // The empty view has to be added to the ListView's parent to be drawn; setting it as
        // emptyView then lets the ListView switch between it and the rows.
        listView.parent.let {
            it as ViewGroup
            it.addView(view)
        }
        listView.emptyView = view
    }
}
