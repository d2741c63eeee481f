/*
 * Binds Workman rows and career section headers for a sticky-header list, showing avatar, name,
 * career name and member count for each row. A header shows only the career name of the workman at
 * its position, and its select-all button is hidden. Row taps are forwarded as the bound Workman
 * to onCommonGroupedWorkmanAdapterListener.
 */
package com.gym.workman.mgr

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseStickyListAdapter
import com.gym.courseMgr.CommonCircleUserImgView
import com.gym.followup.Workman
import com.gym.util.CareerUtils
import com.gym.util.ViewHolder

class CommonGroupedWorkmanAdapter(context: Context, list: List<Workman>) : IBaseStickyListAdapter<Workman>(context, list, R.layout.common_grouped_workman_adapter, R.layout.team_member_dialog_header_view) {

    var onCommonGroupedWorkmanAdapterListener: OnCommonGroupedWorkmanAdapterListener? = null

    override fun getConvertView(convertView: View?, list: List<Workman>, position: Int) {
        val commonCircleUserImgView = ViewHolder.getView<CommonCircleUserImgView>(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView)
        val nameTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.nameTextView)
        val infoTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.infoTextView)
        val lineLmageView = ViewHolder.getView<ImageView>(convertView, R.id.lineLmageView)
        val memberCountTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.memberCountTextView)

        val workman = list[position]
        val imageUrl = workman.image
        val sex = workman.sex
        val name = workman.name
        val career = workman.career
        val memberCount = workman.memberCount

        commonCircleUserImgView.setUserInfo(imageUrl, sex)
        nameTextView.text = name
        val careerName = CareerUtils.getCareerName(career)
        infoTextView.text = "职位: $careerName"

        // The divider is hidden only on the final row: with a count of 5, position 4 hides it and
        // positions 0 to 3 show it.
        val isLastItem = position >= count - 1
        lineLmageView.visibility = if (isLastItem) View.GONE else View.VISIBLE

        memberCountTextView.text = memberCount.toString()

        // The click listener is reset on every bind, so a recycled view always reports the workman
        // now bound to it; with no listener set, taps do nothing.
        convertView?.setOnClickListener { onCommonGroupedWorkmanAdapterListener?.onMemberClick(workman) }
    }

    override fun getHeaderConvertView(convertView: View?, list: List<Workman>, position: Int) {
        val headerNameTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.headerNameTextView)
        val selectAllBtnTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.selectAllBtnTextView)
        // The header is read-only here, so the select-all button is always hidden.
        selectAllBtnTextView.visibility = View.GONE

        val workman = list[position]
        val career = workman.career

        val careerName = CareerUtils.getCareerName(career)
        headerNameTextView.text = careerName

    }
}
