/*
 * A plan action bar that sends clicks on its update, submit-for-approval and save buttons to
 * onCommonPlanBottomViewListener and shows the plan's total minutes. showUpdate, showSubmit and
 * showUnAbleEdit each choose a mode for viewShow, which hides every button outside that mode. The
 * approval preference is read on each call, so a change to it takes effect the next time a mode is
 * shown.
 */
package com.gym.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontTextView
import com.gym.util.PrefHelper

class CommonPlanBottomView : BaseKotlinRelativeLayout {

    var onCommonPlanBottomViewListener: OnCommonPlanBottomViewListener? = null


    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_plan_bottom_view, this)
    }

    override fun initListener() {
        findViewById<CustomFontTextView>(R.id.updatePlanBtnTextView).setOnClickListener {
            onCommonPlanBottomViewListener?.onUpdatePlan()
        }
        findViewById<CustomFontTextView>(R.id.submitApprovalPlanBtnTextView).setOnClickListener {
            onCommonPlanBottomViewListener?.onSubmitPlan()
        }

        findViewById<CustomFontTextView>(R.id.savePlanBtnTextView).setOnClickListener {
            onCommonPlanBottomViewListener?.onSavePlan()
        }
    }


    /**
     * Shows only the number of minutes, so 45 becomes "45"; no unit is added here.
     */
    fun setPlanTotalDuration(totalMin: Int) {
        findViewById<CustomFontTextView>(R.id.planDurationTextView).text = totalMin.toString()


    }


    fun showUpdate() {
        viewShow(0)

    }

    fun showSubmit() {
        viewShow(1)
    }

    fun showUnAbleEdit() {
        viewShow(2)

    }


    //0是修改//1是提交，草稿//2是审核中
    private fun viewShow(item: Int) {
        findViewById<CustomFontTextView>(R.id.updatePlanBtnTextView).visibility =
            if (item == 0) View.VISIBLE else View.GONE
        // In mode 1 this flag shows exactly one of submit or save. When approval is required,
        // which is the stored default, submit shows; when the flag is stored as 0, only save is
        // visible.
        var isPLTrainPlanManagerApproval = PrefHelper.isPLTrainPlanManagerApproval()
        findViewById<CustomFontTextView>(R.id.submitApprovalPlanBtnTextView).visibility =
            if (1 == item && isPLTrainPlanManagerApproval) View.VISIBLE else View.GONE
        findViewById<CustomFontTextView>(R.id.savePlanBtnTextView).visibility =
            if (1 == item && !isPLTrainPlanManagerApproval) View.VISIBLE else View.GONE
        findViewById<CustomFontTextView>(R.id.inApprovalPlanBtnTextView).visibility =
            if (2 == item) View.VISIBLE else View.GONE
    }

}
