/*
 * Binds each MemberPlan row: its name, plan state view, modified time, a type badge, and
 * swipe-menu withdraw and delete buttons. Which of those controls are visible depends on the
 * plan's type, status and approval status. Every click is forwarded to the optional
 * onCommonAdapterClickListener that the hosting activity sets.
 */
package com.gym.action.plan

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.gym.R
import com.gym.action.member.MemberPlanStateView
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.swipe.SwipeMenuLayoutA
import com.gym.util.DateFormatHelper
import com.gym.util.ViewHolder

class MemberPlanAdapter(context: Context,list:List<MemberPlan>):IBaseAdapter<MemberPlan>(context,list,R.layout.member_plan_adapter) {

    /**
     * Receives item, delete and withdraw clicks; while it is null, taps do nothing.
     */
    var onCommonAdapterClickListener:OnCommonAdapterClickListener<MemberPlan>? = null

    override fun getConvertView(convertView: View, list: MutableList<MemberPlan>, position: Int) {
        val swipeMenuLayoutA = ViewHolder.getView<SwipeMenuLayoutA>(convertView,R.id.swipeMenuLayoutA)
        val itemLayout = ViewHolder.getView<LinearLayout>(convertView,R.id.itemLayout)
        val contentTextView = ViewHolder.getView<CustomFontTextView>(convertView,com.smartfuns.gym.R.id.contentTextView)
        val typeTextView = ViewHolder.getView<CustomFontTextView>(convertView,R.id.typeTextView)
        val timeTextView = ViewHolder.getView<CustomFontTextView>(convertView,com.smartfuns.gym.R.id.timeTextView)
        val planStateView = ViewHolder.getView<MemberPlanStateView>(convertView,com.smartfuns.gym.R.id.memberPlanStateView)
        val revokeTextView = ViewHolder.getView<CustomFontTextView>(convertView,R.id.revokeTextView)
        val delBtnTextView = ViewHolder.getView<CustomFontTextView>(convertView,R.id.delBtnTextView)

        val result = list[position]
        val content = result.name
        val createTime = result.uptime
        val state = result.approval_status
        val stepType = result.status
        val planType = result.type
        val isHot = result.top

        contentTextView.text = content
        planStateView.setState(stepType,state)
        // The label is filled from the uptime field, formatted by DateFormatHelper.
        timeTextView.text = "修改时间："+ DateFormatHelper.formatPattern2(createTime)
        // Type 1 shows the badge and hides delete and withdraw whatever the state. Any other type
        // hides the badge and shows delete.
        typeTextView.visibility = if (1==planType) View.VISIBLE else View.GONE
        delBtnTextView.visibility = if (1==planType) View.GONE else View.VISIBLE
        if (1==planType){
            revokeTextView.visibility = View.GONE
        }else{
            // Withdraw appears only when status is 4 and approval status is 3. For example, status
            // 4 with approval status 2 keeps it hidden.
            revokeTextView.visibility = if (stepType==4&&state==3) View.VISIBLE else View.GONE
        }

        // Listeners are set again on every bind, so a recycled view always reports its current
        // position and plan.
        itemLayout.setOnClickListener { onCommonAdapterClickListener?.onItemClick(position,result) }
        revokeTextView.setOnClickListener {
            // The swipe menu is closed before forwarding, so the row is back in place when the
            // confirmation dialog opens.
            swipeMenuLayoutA.quickClose()
            onCommonAdapterClickListener?.onRevoke(position,result)
        }
        delBtnTextView.setOnClickListener {
            swipeMenuLayoutA.quickClose()
            onCommonAdapterClickListener?.onDel(position,result)
        }
    }
}
