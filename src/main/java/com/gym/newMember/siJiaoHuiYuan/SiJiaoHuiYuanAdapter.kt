/*
 * Binds each member row of the private-coaching list: avatar, name, remaining class count, a
 * summary of active course names and the last attendance time. Whether the swipe remove button
 * shows is decided in init from the user's career and, for coach logins, a permission flag.
 * notifyDataSetChanged re-checks a second flag and can only switch the button off. Taps on the
 * remove button or on the row body are forwarded, with the position and member, to the listeners
 * the owner sets; nothing happens while a listener is null.
 */
package com.gym.newMember.siJiaoHuiYuan

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.widget.LinearLayout

import com.gym.R
import com.gym.base.CustomFontDigitTextView
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.courseMgr.CommonCircleUserImgView
import com.gym.init.CourseList
import com.gym.init.SysConfigHelper
import com.gym.member.GymMember
import com.gym.member.OnMemberItemDataClickListener
import com.gym.member.OnMemberRemoveListener
import com.gym.newMember.jiJiangGuoQiSiJiao.PlList
import com.gym.swipe.SwipeMenuLayoutA
import com.gym.user.Career
import com.gym.util.CareerUtils
import com.gym.util.DateUtil
import com.gym.util.PrefHelper
import com.gym.util.PrefUtil
import com.gym.util.ViewHolder

class SiJiaoHuiYuanAdapter(context: Context, list: List<GymMember>) : IBaseAdapter<GymMember>(context, list, R.layout
    .adapter_sijiaohuiyuan) {
    var onMemberRemoveListener: OnMemberRemoveListener? = null
    var onMemberItemDataClickListener: OnMemberItemDataClickListener? = null

    /**
     * Shared by every row; once it is false, no path in this class sets it back to true.
     */
    private var removeAble: Boolean = false

    init {
        val career = PrefUtil.getCareer()
        // True only for the seven listed careers; any other career never sees the remove button.
        removeAble = Career.SALES.career == career || Career.SALES_MGR.career == career
                || Career.COACH.career == career
                || Career.COACH_MGR.career == career || Career.MGR.career == career
            || Career.SUPPER_MGR.career == career || Career.SALES_LEADER.career == career

        if (CareerUtils.isCoachLogin()) {
            // A coach keeps the button only when the listed career check and PrefHelper's allow
            // flag are both true.
            removeAble = removeAble && PrefHelper.isAllowCoachGetAndReleaseMember()
        }
    }

    /**
     * Read once when the adapter is built, so course names added to the mapping later show only in
     * a new adapter.
     */
    private var courseNameArray = CourseList.getCourseNameMapping()

    override fun getConvertView(convertView: View, list: List<GymMember>, position: Int) {
        val swipeMenuLayoutA = ViewHolder.getView(
            convertView,
            R.id.swipeMenuLayoutA
        ) as SwipeMenuLayoutA

        val dataLayout = ViewHolder.getView(convertView, R.id.dataLayout) as LinearLayout
        val userImageView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView) as CommonCircleUserImgView
        val nameTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.nameTextView) as CustomFontTextView
        val keChengTextView = ViewHolder.getView(convertView, R.id.keChengTextView) as CustomFontTextView
        val telTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.telTextView) as CustomFontTextView
        val countTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.countTextView) as CustomFontDigitTextView

        val removeBtnTextView = ViewHolder.getView(convertView, R.id.removeBtnTextView) as CustomFontTextView
        // Set on every bind because recycled rows may carry the visibility of a previous member.
        removeBtnTextView.visibility = if (removeAble) View.VISIBLE else View.GONE

        val gymMember = list[position]

        // 头像信息
        val image = gymMember.image
        val sex = gymMember.sex

        // 姓名
        val name = gymMember.name

        // 剩余课时
        val pl_free_count =  gymMember.pl_free_count

        // 课程
        val pl_list = gymMember.pl_list

        // 最近一次上课
        val last_time = gymMember.last_time

        userImageView.setUserInfo(image, sex)
        nameTextView.text = name
        // Negative counts display as 0; for example -3 shows "0" and 5 shows "5".
        countTextView.text = (if (pl_free_count < 0) 0 else pl_free_count).toString()

        // 显示课程信息: 只显示有效的课程，用 | 分隔，如果超过18个字，则显示前18个字，加上...
        var coursesString = getCourseText(pl_list, courseNameArray)
        // Empty when the member has no active course with a known name.
        keChengTextView.text = coursesString

        // 显示最近一次上课
        telTextView.text = if (0L == last_time) "未上课" else "最近一次上课: " + DateUtil.formatSpecialTime(last_time)
        // A new listener on every bind captures this bind's position and member, so a recycled
        // view never reports an older row.
        removeBtnTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onMemberRemoveListener?.onRemove(swipeMenuLayoutA, position, gymMember)
            }
        })
        dataLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onMemberItemDataClickListener?.onItemClick(position, gymMember)
            }
        })
    }

    /**
     * 获取课程名称，只显示有效的课程
     */
    private fun getCourseText(pl_list: List<PlList>, courseNameArray: SparseArray<String>?): String {
        // An empty list returns "", and so does a list in which no course passes the checks below.
        if (pl_list.isEmpty()) {
            return ""
        }
        var courseString = ""
        val courses = StringBuilder()
        for (plList: PlList in pl_list) {
            // Only courses with status 1 are counted; the name comes from the pl_id mapping, with
            // "" when the id is unknown.
            if (1 == plList.status) {
                val pl_id = plList.pl_id
                val name = courseNameArray?.get(pl_id, "")
                // Unknown or blank names are skipped, so no empty segment or doubled separator
                // appears.
                if (name.isNullOrEmpty()) {
                } else {
                    courses.append(name).append(" | ")
                }
            }
        }

        courseString = courses.toString()
        if (courseString.isNotEmpty() && courseString.endsWith(" | ")) {
            // Deletes the character two from the end, which is the final '|'; for "A | B | " this
            // gives "A | B  ", and the trailing spaces stay.
            courseString = courses.deleteCharAt(courseString.length - 2).toString()
        }
        // Caps the text at 18 characters plus "..."; for example a 25-character string becomes 21
        // characters.
        if (courseString.length > 18) {
            courseString = courseString.substring(0, 18)+"..."
        }

        return courseString
    }

    override fun notifyDataSetChanged() {
        // Tightens the coach flag again before redrawing, this time against SysConfigHelper.
        // Because it uses AND, this step can hide the button but never show it.
        if (CareerUtils.isCoachLogin()) {
            removeAble = removeAble && SysConfigHelper.isAllowCoachGetAndReleaseMember()
        }
        super.notifyDataSetChanged()
    }
}
