/*
 * Binds each common MemberPlan to a row with its name, modification time and a pin toggle label,
 * and passes row taps with position and plan to an optional listener. Unlike the formal-plan
 * adapter it shows no type marker, and its pin, share and delete links are hidden on each bind.
 */
package com.gym.action.plan

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.util.DateFormatHelper
import com.gym.util.ViewHolder

class PlansActivitySubCommonPlanAdapter(context: Context, list: List<MemberPlan>) : IBaseAdapter<MemberPlan>(context, list, R.layout.plans_activity_sub_common_plan_adapter) {

    /**
     * When null, row taps are ignored because the call goes through ?.; assign it before rows are
     * tapped.
     */
    var onCommonAdapterClickListener: OnCommonAdapterClickListener<MemberPlan>? = null

    override fun getConvertView(convertView: View, list: List<MemberPlan>, position: Int) {
        // 列表项
        val itemLayout: LinearLayout = ViewHolder.getView(convertView, R.id.itemLayout)
        // 方案名称
        val planNameTextView: CustomFontTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.planNameTextView)
        // 方案修改时间
        val timeTextView: CustomFontTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.timeTextView)
        // 置顶按钮文本链接
        val topSetBtnTextView: CustomFontTextView = ViewHolder.getView(convertView, R.id.topSetBtnTextView)
        // 分享按钮文本链接
        val shareBtnTextView: CustomFontTextView = ViewHolder.getView(convertView, R.id.shareBtnTextView)
        // 删除按钮文本链接
        val delBtnTextView: CustomFontTextView = ViewHolder.getView(convertView, R.id.delBtnTextView)

        // Hidden on each bind, so a recycled row never keeps these links visible from an earlier
        // item.
        topSetBtnTextView.visibility = View.GONE
        shareBtnTextView.visibility = View.GONE
        delBtnTextView.visibility = View.GONE


        val plan = list.get(position)
        val planName = plan.name
        val uptime = plan.uptime
        val top = plan.top // 1 置顶

        // top equal to 1 labels the toggle "unpin"; 0 or any other value labels it "pin to top".
        // The label is set even though the link was hidden above.
        if (1 == top) {
            topSetBtnTextView.text = "取消置顶"
        } else {
            topSetBtnTextView.text = "置顶"
        }

        // 显示
        planNameTextView.text = planName
        timeTextView.text = "修改时间：" + DateFormatHelper.formatPattern2(uptime)

        // Only row taps reach the listener here; this adapter never calls onDel.
        itemLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onCommonAdapterClickListener?.onItemClick(position, plan)
            }
        })

        topSetBtnTextView.setOnClickListener({
        })

        shareBtnTextView.setOnClickListener({
        })

        delBtnTextView.setOnClickListener({
        })

    }
}
