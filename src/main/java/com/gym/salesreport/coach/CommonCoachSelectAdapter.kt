/*
 * Binds a Workman to a list row showing the avatar, the name and a job title label. The avatar
 * gets the image and sex, and the title is picked by comparing career with three Career values.
 */
package com.gym.salesreport.coach

import android.content.Context
import android.view.View

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.courseMgr.CommonCircleUserImgView
import com.gym.followup.Workman
import com.gym.user.Career
import com.gym.util.ViewHolder

//教练选择
class CommonCoachSelectAdapter(context: Context, list: List<Workman>) : IBaseAdapter<Workman>(context, list, R.layout.common_coach_select_adapter) {
    override fun getConvertView(convertView: View?, list: MutableList<Workman>, position: Int) {
        val commonCircleUserImgView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView) as CommonCircleUserImgView
        val name_textView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.name_textView) as CustomFontTextView
        val tel_textView = ViewHolder.getView(convertView, R.id.tel_textView) as CustomFontTextView
        val workman = list[position]
        val sex = workman.sex
        val career = workman.career
        commonCircleUserImgView.setUserInfo(workman.image, sex)
        name_textView.text = workman.name
        // Only the coach, coach manager and receptionist careers set this text; any other career
        // does not set it.
        if (career == Career.COACH.career) {
            tel_textView.text = "职位: 教练"
        } else if (career == Career.COACH_MGR.career) {
            tel_textView.text = "职位: 教练主管"
        } else if (career == Career.RECEPTIONIST.career) {
            tel_textView.text = "职位: 前台"
        }
    }
}
