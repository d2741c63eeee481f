/*
 * List adapter that binds each MemberPlan to a row showing its name, its formatted modification
 * time and a type marker. Row taps and delete taps are passed with the row position and plan to an
 * optional click listener. The top, share and delete text links are hidden on each bind.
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

class PlansActivityAdapter(context: Context, list: List<MemberPlan>) : IBaseAdapter<MemberPlan>(context, list, R.layout.plans_activity_adapter) {

    /**
     * When left null, every tap is ignored because each call goes through ?., so set it before
     * rows are tapped.
     */
    var onCommonAdapterClickListener: OnCommonAdapterClickListener<MemberPlan>? = null

    override fun getConvertView(convertView: View, list: List<MemberPlan>, position: Int) {
        // 正式方案列表项
        val itemLayout: LinearLayout = ViewHolder.getView(convertView, R.id.itemLayout)
        // 方案名称
        val planNameTextView: CustomFontTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.planNameTextView)
        // 方案类型
        val typeTextView: CustomFontTextView = ViewHolder.getView(convertView, R.id.typeTextView)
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
        val type = plan.type

        // 显示
        planNameTextView.text = planName
        timeTextView.text = "修改时间：" + DateFormatHelper.formatPattern2(uptime)
        // The type label shows only when type equals 1; any other value, such as 0 or 2, hides it.
        typeTextView.visibility = if (1 == type) View.VISIBLE else View.GONE

        itemLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // position and plan are captured at bind time, so rebinding a recycled row
                // replaces the listener with the current item's values.
                onCommonAdapterClickListener?.onItemClick(position, plan)
            }
        })

        topSetBtnTextView.setOnClickListener({
        })

        shareBtnTextView.setOnClickListener({
        })

        delBtnTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The delete tap hands the same position and plan to onDel, leaving any removal to
                // the listener.
                onCommonAdapterClickListener?.onDel(position, plan)
            }
        })

    }
}
