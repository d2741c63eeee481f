/*
 * Binds each MemberPlan to a swipeable row showing its name, modification time, a type label and a
 * state view. Row taps and the revoke and delete swipe buttons are forwarded, with the row's
 * position and plan, to an optional OnCommonAdapterClickListener. The activity that creates the
 * adapter supplies the list and handles each callback.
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

class DraftPlanAdapter(context: Context, list: List<MemberPlan>) : IBaseAdapter<MemberPlan>(context, list, R.layout.draft_plan_adapter) {

    /**
     * Runs for every row bind on a possibly recycled view, so every field and listener below is
     * set again each time; the click closures capture this position and plan, not those of the
     * view's previous row.
     */
    override fun getConvertView(convertView: View, list: MutableList<MemberPlan>, position: Int) {
        val swipeMenuLayoutA = ViewHolder.getView(convertView, R.id.swipeMenuLayoutA) as SwipeMenuLayoutA
        val itemLayout = ViewHolder.getView(convertView, R.id.itemLayout) as LinearLayout
        val planNameTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.planNameTextView) as CustomFontTextView
        val timeTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.timeTextView) as CustomFontTextView
        val typeTextView = ViewHolder.getView(convertView, R.id.typeTextView) as CustomFontTextView
        val memberPlanStateView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.memberPlanStateView) as MemberPlanStateView
        val revokeBtnTextView = ViewHolder.getView(convertView, R.id.revokeBtnTextView) as CustomFontTextView
        val delBtnTextView = ViewHolder.getView(convertView, R.id.delBtnTextView) as CustomFontTextView
        val memberPlan = list.get(position)
        val name = memberPlan.name
        val uptime = memberPlan.uptime
        val approval_status = memberPlan.approval_status
        val status = memberPlan.status
        val type = memberPlan.type
        planNameTextView.setText(name)
        timeTextView.setText("修改时间：" + DateFormatHelper.formatPattern2(uptime))
        // Only type 1 shows the type label; any other value hides it, and hiding is set explicitly
        // because the row may be reused from a type 1 plan.
        typeTextView.visibility = if (1 == type) View.VISIBLE else View.GONE
        memberPlanStateView.setState(status, approval_status)
        // The revoke button is only shown for plans in status 4
        revokeBtnTextView.visibility = if (4 != status) View.GONE else View.VISIBLE
        itemLayout.setOnClickListener {
            onCommonAdapterClickListener?.onItemClick(position, memberPlan)
        }
        // Revoke and delete close the swipe menu before forwarding, so the row is not left open
        // behind the confirmation dialog the activity shows.
        revokeBtnTextView.setOnClickListener {
            swipeMenuLayoutA.smoothClose()
            onCommonAdapterClickListener?.onRevoke(position, memberPlan)
        }
        delBtnTextView.setOnClickListener {
            swipeMenuLayoutA.smoothClose()
            onCommonAdapterClickListener?.onDel(position, memberPlan)
        }
    }

    /**
     * Null by default, in which case taps on a row and its buttons are ignored.
     */
    var onCommonAdapterClickListener: OnCommonAdapterClickListener<MemberPlan>? = null

}
