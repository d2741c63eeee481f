/*
 * Binds each MemberPlan row of the plan-picking list: the selection icon from the plan's selected
 * flag, the plan name, the formatted approval time, and the coach's avatar and name looked up by
 * coach_id. Taps on the icon and on the row are passed to onCommonAdapterClickListener as
 * onSelectChoice and onItemClick.
 */
package com.gym.action.plan

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.courseMgr.CommonCircleUserImgView
import com.gym.followup.Workman
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.util.DateFormatHelper
import com.gym.util.ViewHolder

class AddCommonPlanAdapter(context: Context, list: List<MemberPlan>) : IBaseAdapter<MemberPlan>(context, list, R.layout.add_common_plan_adapter) {
    /**
     * The coach mapping is read once, when the adapter is built, and reused for every row.
     */
    private val coachArray: SparseArray<Workman> = Workman.getAllManMapping()
    var onCommonAdapterClickListener: OnCommonAdapterClickListener<MemberPlan>? = null

    override fun getConvertView(convertView: View, list: List<MemberPlan>, position: Int) {
        val itemLayout = ViewHolder.getView<LinearLayout>(convertView, R.id.itemLayout)
        val selectedImgView = ViewHolder.getView<ImageView>(convertView, R.id.selectedImgView)
        val commonCircleUserImgView = ViewHolder.getView<CommonCircleUserImgView>(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView)
        val nameTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.nameTextView)
        val timeTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.timeTextView)
        val coachNameTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.coachNameTextView)

        val memberPlan = list[position]

        val planName = memberPlan.plan_name
        val coachId = memberPlan.coach_id
        val approvalTime = memberPlan.approval_time

        selectedImgView.setImageResource(if (memberPlan.selected) R.drawable.circle_selected_new_p else R.drawable.circle_unselected_new_n)
        nameTextView.text = planName
        timeTextView.text = "修改时间：${DateFormatHelper.formatPattern1(approvalTime)}"

        // A coach_id missing from the mapping falls back to a new empty Workman, so the row still
        // binds, using that blank coach's image, sex and name.
        val coach = coachArray.get(coachId, Workman())
        commonCircleUserImgView.setUserInfo(coach.image, coach.sex)
        coachNameTextView.text = coach.name

        // Listeners are set again on every bind, so a recycled view reports the position and plan
        // it now shows. With no listener assigned, taps do nothing.
        selectedImgView.setOnClickListener {
            onCommonAdapterClickListener?.onSelectChoice(position, memberPlan)
        }

        itemLayout.setOnClickListener {
            onCommonAdapterClickListener?.onItemClick(position, memberPlan)
        }
    }
}
