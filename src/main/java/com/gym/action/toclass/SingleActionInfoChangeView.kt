/*
 * Lets the user edit the target values of one ActionInfo. The four number controls are filled from
 * the action's base and target fields. Each change is written into the in-memory object and saved
 * through ActionInfoDbHelper, keyed by action_id and sort. The mode decides whether the per-group
 * count control or the per-group duration control is shown. setActionInfo must be called with a
 * non-null value before any control changes, because the change handlers dereference actionInfo
 * with !!.
 */
package com.gym.action.toclass

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.action.ActionInfo
import com.gym.action.data.ActionInfoDbHelper
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontTextView

class SingleActionInfoChangeView : BaseKotlinRelativeLayout {

    /**
     * Null until setActionInfo is called; freshActionInfo returns early while it is null.
     */
    private var actionInfo : ActionInfo? = null
    var onSingleActionInfoChangeViewListener : OnSingleActionInfoChangeViewListener? = null

    constructor(context: Context) : super(context){
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.single_action_info_change_view,this)
    }

    override fun initListener() {
        findViewById<FloatChangeView>(R.id.quantityNumChangeView).onNumChangeListener = object :OnNumChangeListener(){
            override fun onFloatChange(newNum: Float) {
                actionInfo?.target_quantity = newNum
                // Only quantity changes reach the external listener, always with 0 as the second
                // argument; the other controls only update the object and the database.
                onSingleActionInfoChangeViewListener?.onChangeFloat(newNum,0)
                ActionInfoDbHelper.updateTargetQuantity(actionInfo!!.action_id,actionInfo!!.sort,newNum)
            }
        }

        findViewById<NumChangeView>(R.id.groupCountNumChangeView).onNumChangeListener = object :OnNumChangeListener(){
            override fun onNumChange(newNum: Int) {
                actionInfo?.target_group_count = newNum
                ActionInfoDbHelper.updateTargetGroupCount(actionInfo!!.action_id,actionInfo!!.sort,newNum)
            }
        }

        findViewById<NumChangeView>(R.id.countNumChangeView).onNumChangeListener = object :OnNumChangeListener(){
            override fun onNumChange(newNum: Int) {
                actionInfo?.target_count = newNum
                ActionInfoDbHelper.updateTargetCount(actionInfo!!.action_id,actionInfo!!.sort,newNum)
            }
        }

        findViewById<NumChangeView>(R.id.groupDurationNumChangeView).onNumChangeListener = object :OnNumChangeListener(){
            override fun onNumChange(newNum: Int) {
                actionInfo?.target_group_duration = newNum
                ActionInfoDbHelper.updateTargetGroupDuration(actionInfo!!.action_id,actionInfo!!.sort,newNum)
            }
        }
    }

    /**
     * Replaces the bound object and rebinds the controls. Passing null leaves the controls showing
     * the previous values.
     */
    fun setActionInfo(actionInfo : ActionInfo?){
        this.actionInfo = actionInfo
        freshActionInfo()
    }

    private fun freshActionInfo(){
        if (null == actionInfo){
            return
        }
        // Any mode other than 1, for example 2, shows the duration control and hides the count
        // control.
        val mode = actionInfo!!.mode
        //1 组/个数，其他 组/时间(秒)
        findViewById<CustomFontTextView>(R.id.modeParamTextView).text = if (1 == mode) "组/个数" else "组/时间(秒)"
        findViewById<NumChangeView>(R.id.countNumChangeView).visibility = if (1 == mode) View.VISIBLE else View.GONE
        findViewById<NumChangeView>(R.id.groupDurationNumChangeView).visibility = if (1 == mode) View.GONE else View.VISIBLE

        // Each setParams call receives the base value first and the editable target value second.
        findViewById<FloatChangeView>(R.id.quantityNumChangeView).setParams(actionInfo!!.quantity,actionInfo!!.target_quantity)
        findViewById<NumChangeView>(R.id.groupCountNumChangeView).setParams(actionInfo!!.group_count,actionInfo!!.target_group_count)
        findViewById<NumChangeView>(R.id.countNumChangeView).setParams(actionInfo!!.count,actionInfo!!.target_count)
        findViewById<NumChangeView>(R.id.groupDurationNumChangeView).setParams(actionInfo!!.group_duration,actionInfo!!.target_group_duration)
    }
}
