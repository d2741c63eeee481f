/*
 * Binds each plan row: the name, the formatted approval time, and the coach's name and avatar,
 * which are looked up by coach_id in a coach mapping read once when the adapter is built. A tap on
 * the row and the swipe-menu remove button both pass the position and the plan to the listener the
 * host sets. The remove button also closes the swipe menu after a short delay.
 */
package com.gym.action.plan

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import android.view.View
import android.widget.RelativeLayout

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.courseMgr.CommonCircleUserImgView
import com.gym.followup.Workman
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.swipe.SwipeMenuLayoutA
import com.gym.util.DateFormatHelper
import com.gym.util.ViewHolder

class CommonPlanAdapter(
    context: Context, list: List<MemberPlan>
) : IBaseAdapter<MemberPlan>(context, list, R.layout.common_plan_adapter) {
    /**
     * While this is null, taps and removals are ignored silently.
     */
    var onCommonAdapterClickListener: OnCommonAdapterClickListener<MemberPlan>? = null
    /**
     * Read once at construction, so coaches added later are not seen until a new adapter is
     * created.
     */
    private val coachManArray: SparseArray<Workman> = Workman.getCoachMapping()

    override fun getConvertView(convertView: View, list: List<MemberPlan>, position: Int) {
        val swipeMenuLayout = ViewHolder.getView<SwipeMenuLayoutA>(convertView, R.id.swipeMenuLayoutA)
        val itemLayout = ViewHolder.getView<RelativeLayout>(convertView, R.id.itemLayout)
        val commonCircleUserImgView = ViewHolder.getView<CommonCircleUserImgView>(
            convertView, com.smartfuns.gym.R.id.commonCircleUserImgView
        )
        val planNameTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.planNameTextView)
        val timeTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.timeTextView)
        val coachNameTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.coachNameTextView)
        val removeBtnTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.removeBtnTextView)

        val bean = list[position]

        val coach_id = bean.coach_id
        val plan_name = bean.plan_name
        val approval_time = bean.approval_time
        planNameTextView.text = plan_name
        timeTextView.text = "修改时间：${DateFormatHelper.formatPattern2(approval_time)}"

        // If no coach matches coach_id, the lookup returns null, so the name and the image are
        // both left null and no exception is thrown.
        val coach = coachManArray.get(coach_id)
        coachNameTextView.text = coach?.name
        commonCircleUserImgView.setSexIconGone()
        commonCircleUserImgView.setUserInfo(coachManArray[coach_id]?.image, 0)

        itemLayout.setOnClickListener {
            onCommonAdapterClickListener?.onItemClick(position, bean)
        }

        removeBtnTextView.setOnClickListener {
            onCommonAdapterClickListener?.onDel(position, bean)
            // The listener is called first, and the menu is closed 100 ms later on the main
            // thread, even if the user cancels the dialog.
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                swipeMenuLayout.smoothClose()
            }, 100)
        }
    }
}
