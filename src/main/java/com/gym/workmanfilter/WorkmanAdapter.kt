/*
 * Fills each row of a list of Workman entries. The base adapter inflates workman_adapter_view and
 * calls getConvertView for each row. That method looks up the avatar, name and position views
 * through ViewHolder and fills them from the Workman at that position. The position label is
 * chosen by comparing the career value against five Career constants in turn.
 */
package com.gym.workmanfilter

import android.content.Context
import android.view.View
import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.courseMgr.CommonCircleUserImgView
import com.gym.followup.Workman
import com.gym.user.Career
import com.gym.util.ViewHolder

class WorkmanAdapter(context: Context, list: List<Workman>): IBaseAdapter<Workman>(context, list,
    R.layout.workman_adapter_view) {
    override fun getConvertView(convertView: View?, list: MutableList<Workman>?, position: Int) {
        val commonCircleUserImgView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView) as CommonCircleUserImgView
        val name_textView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.name_textView) as CustomFontTextView
        val carrer_textView = ViewHolder.getView(convertView, R.id.carrer_textView) as CustomFontTextView

        // The list is dereferenced with !!, so the base adapter must pass a non-null list that
        // holds this position.
        val workman = list!![position]
        val image = workman.image
        val sex = workman.sex
        val name = workman.name
        val career = workman.career
        commonCircleUserImgView.setUserInfo(image, sex)
        name_textView.text = name
        // A career that matches none of the five constants sets no position text in this method.
        if (career == Career.COACH.career) {
            carrer_textView.text = "职位:教练"
        } else if (career == Career.COACH_MGR.career) {
            carrer_textView.text = "职位:教练主管"
        } else if (career == Career.SALES.career) {
            carrer_textView.text = "职位:会籍"
        } else if (career == Career.SALES_MGR.career) {
            carrer_textView.text = "职位:会籍主管"
        } else if (career == Career.SALES_LEADER.career) {
            carrer_textView.text = "职位:会籍组长"
        }
    }
}
