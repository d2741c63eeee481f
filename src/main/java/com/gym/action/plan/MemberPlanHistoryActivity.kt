/*
 * Shows a titled history list of member plans through MemberPlanHistoryAdapter, with a back button
 * that finishes the activity. The member id is read from the intent extra memberId. The rows are
 * whatever initViews puts into the list before handing it to the adapter.
 */
package com.gym.action.plan

import android.os.Bundle
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import kotlinx.android.synthetic.main.activity_member_plan_history.*

class MemberPlanHistoryActivity:BaseKotlinActivity(){
    private var memberId = 0
    private val list = ArrayList<MemberPlan>()
    private var adapter: MemberPlanHistoryAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_plan_history)
        initActivity(true)
        getData()
    }

    override fun getIntentData() {
        memberId = intent.getIntExtra("memberId",0)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("历史记录")
        commonKotlinTitleView.onCommonTitleClickListener = object :OnCommonTitleClickListener(){
            override fun onLeftBtnClick() {
                this@MemberPlanHistoryActivity.runOnUiThread { finish() }
            }
        }
    }

    override fun initViews() {
        list.add(MemberPlan())
        list.add(MemberPlan())
        list.add(MemberPlan())
        adapter = MemberPlanHistoryAdapter(context!!,list)
        listView.adapter = adapter
    }

    private fun getData(){

    }
}
