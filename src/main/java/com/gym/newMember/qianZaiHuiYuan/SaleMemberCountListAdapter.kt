/*
 * Sticky-header adapter for Workman entries. Each row shows an avatar, a name, a career label and
 * a member count. Each header shows the career name of the entry at its position. Tapping a row
 * passes that Workman to an optional host listener.
 */
package com.gym.newMember.qianZaiHuiYuan

import android.content.Context
import android.view.View

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseStickyListAdapter
import com.gym.courseMgr.CommonCircleUserImgView
import com.gym.followup.Workman
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.util.CareerUtils
import com.gym.util.ViewHolder

class SaleMemberCountListAdapter(context: Context, list: List<Workman>) : IBaseStickyListAdapter<Workman>(context, list, R.layout.sale_member_count_list_adapter, R.layout.sale_member_count_list_adapter_header) {
    /**
     * While null, row taps are ignored. The activity sets it to show a confirm dialog.
     */
    var onCommonAdapterClickListener: OnCommonAdapterClickListener<Workman>? = null
    override fun getConvertView(view: View, list: List<Workman>, pos: Int) {
        val commonCircleUserImgView = ViewHolder.getView(view, com.smartfuns.gym.R.id.commonCircleUserImgView) as CommonCircleUserImgView
        val nameTextView = ViewHolder.getView(view, com.smartfuns.gym.R.id.nameTextView) as CustomFontTextView
        val careerTextView = ViewHolder.getView(view, R.id.careerTextView) as CustomFontTextView
        val countTextView = ViewHolder.getView(view, com.smartfuns.gym.R.id.countTextView) as CustomFontTextView

        val workman = list[pos]

        val image = workman.image
        val sex = workman.sex
        val name = workman.name
        val career = workman.career
        val count = workman.count
        commonCircleUserImgView.setUserInfo(image, sex)
        nameTextView.text = name
        careerTextView.text = "职位: ${CareerUtils.getCareerName(career)}"
        // The count is shown as a plain number, with no label.
        countTextView.text = count.toString()
        // The click listener is replaced on every bind, so a recycled view reports its current pos
        // and workman.
        view.setOnClickListener {
            onCommonAdapterClickListener?.onItemClick(pos, workman)
        }
    }

    /**
     * The header text comes from the career of the item at pos, through the same name lookup used
     * for the rows.
     */
    override fun getHeaderConvertView(view: View, list: List<Workman>, pos: Int) {
        val careerTextView = ViewHolder.getView(view, R.id.careerTextView) as CustomFontTextView
        val workman = list[pos]
        val career = workman.career
        careerTextView.text = "${CareerUtils.getCareerName(career)}"
    }

}
