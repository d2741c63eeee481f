/*
 * Shows the actions of one member plan passed in as JSON and, when opened with from equal to 1,
 * lets the user mark or unmark that plan as selected. The plan is parsed from the intent and its
 * name goes to the title. getData then loads the plan's actions by coach and plan id into the list
 * that the adapter displays. Selecting or cancelling flips the plan's selected flag, reports the
 * changed plan through ActionTempConfig.onPlanActionsListener and closes the screen.
 */
package com.gym.action.plan

import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.RelativeLayout
import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.action.ActionInfo
import com.gym.action.ActionNetHelper
import com.gym.action.ActionTempConfig
import com.gym.base.BaseKotlinActivity
import com.gym.base.CommonKotlinTitleView
import com.gym.base.CustomFontTextView
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.member.detail.expression.CommonFooterViewA

class CommonPlanDetailActivity:  BaseKotlinActivity() {

    private val  list = ArrayList<ActionInfo>()
    private var adapter: CommonPlanDetailAdapter? = null
    /**
     * Opening mode read from the intent extra. It is 0 when the extra is absent, and only the
     * value 1 shows the select and cancel buttons.
     */
    private var from = 0

    private var memberPlan: MemberPlan? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_plan_detail)
        initActivity(true)
        // getData reads coach_id and plan_id from memberPlan, so the plan must already have been
        // parsed from the intent by this point.
        getData()
    }

    override fun getIntentData() {
        from = intent.getIntExtra("from",0)
        val memberPlanJson = intent.getStringExtra("memberPlanJson")
        // The plan arrives serialized with fastjson under the key memberPlanJson and is parsed
        // back into a MemberPlan here.
        memberPlan = JSON.parseObject(memberPlanJson,MemberPlan::class.java)
    }

    override fun initTitle() {
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).setCenterTitle(memberPlan?.plan_name)
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).onCommonTitleClickListener = object: OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                runOnUiThread {
                    finish()
                }
            }
        }
    }

    override fun initViews() {
        adapter = CommonPlanDetailAdapter(context!!,list)
        findViewById<ListView>(R.id.listView).adapter = adapter
        val footerView = CommonFooterViewA(context)
        findViewById<ListView>(R.id.listView).addFooterView(footerView)

        // With from equal to 1, exactly one of the two buttons is visible: select when the plan is
        // not yet selected, cancel when it is. Any other from value hides the whole choice layout.
        findViewById<RelativeLayout>(R.id.selectChoiceLayout).visibility = if(from == 1) View.VISIBLE else View.GONE
        if(1 == from){
            val isSelected = memberPlan!!.selected
            findViewById<CustomFontTextView>(R.id.selectPlanBtnView).visibility = if(isSelected) View.GONE else View.VISIBLE
            findViewById<CustomFontTextView>(R.id.cancelSelectPlanBtnView).visibility = if(isSelected) View.VISIBLE else View.GONE
        }
    }


    override fun initListener() {

        findViewById<CustomFontTextView>(R.id.selectPlanBtnView).setOnClickListener(object:View.OnClickListener {
            override fun onClick(v: View?) {
                memberPlan?.selected = true
                // The listener is optional. When none is registered, the changed flag lives only
                // on this activity's parsed plan object, and the screen still closes.
                ActionTempConfig.onPlanActionsListener?.onPlanSelectedChange(memberPlan)
                finish()
            }
        })

        findViewById<CustomFontTextView>(R.id.cancelSelectPlanBtnView).setOnClickListener(object:View.OnClickListener {
            override fun onClick(v: View?) {
                memberPlan?.selected = false
                ActionTempConfig.onPlanActionsListener?.onPlanSelectedChange(memberPlan)
                finish()
            }
        })
    }


    private fun getData() {
        ActionNetHelper.getPLPlan(memberPlan!!.coach_id, memberPlan!!.plan_id, object :OnCommonNetListener<MemberPlanActionsJsonResult>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(this@CommonPlanDetailActivity.context)
            }

            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(result: MemberPlanActionsJsonResult) {
                IProgress.getInstance().dismissProgress()
                // Clearing before adding replaces the previous contents, so a repeated load does
                // not duplicate actions.
                this@CommonPlanDetailActivity.list.clear()
                this@CommonPlanDetailActivity.list.addAll(result.actionList)
                adapter?.notifyDataSetChanged()
            }
        })
    }
}
