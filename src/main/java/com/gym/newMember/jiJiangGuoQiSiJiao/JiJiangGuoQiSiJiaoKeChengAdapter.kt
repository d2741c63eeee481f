/*
 * Binds one record per row: avatar from image and sex, name, course name looked up by pl_id,
 * remaining count and expiry date. Rows come from the list the activity passes in, so the
 * activity's notifyDataSetChanged calls are what refresh them.
 */
package com.gym.newMember.jiJiangGuoQiSiJiao

import android.content.Context
import android.util.SparseArray
import android.view.View
import com.gym.R
import com.gym.base.CustomFontDigitTextView
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.courseMgr.CommonCircleUserImgView
import com.gym.init.CourseList
import com.gym.util.DateUtil
import com.gym.util.ViewHolder

class JiJiangGuoQiSiJiaoKeChengAdapter(context: Context, list: List<JiJiangGuoQiSiJiaoKeCheng>) : IBaseAdapter<JiJiangGuoQiSiJiaoKeCheng>(context, list, R.layout.adapter_jijiangguoqi_sijiaokecheng) {

    /**
     * Course names keyed by pl_id, read once when the adapter is created.
     */
    private var courseNameArray: SparseArray<String>? = CourseList.getCourseNameMapping()

    override fun getConvertView(convertView: View, list: List<JiJiangGuoQiSiJiaoKeCheng>, position: Int) {
        val cuiv = ViewHolder.getView<CommonCircleUserImgView>(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView)
        val tv_name = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.nameTextView)
        val course = ViewHolder.getView<CustomFontTextView>(convertView, R.id.keChengTextView)
        val tv_date = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.telTextView)
        val cd_count = ViewHolder.getView<CustomFontDigitTextView>(convertView, com.smartfuns.gym.R.id.countTextView)
        val g = list[position]
        //会员头像
        val image = g.image
        //性别
        val sex = g.sex
        //会员姓名
        val name = g.name
        //剩余课时
        var count = g.pl_free_count
        //过期时间
        val end_time = g.end_time
        //课程id
        val pl_id = g.pl_id

        cuiv.setUserInfo(image, sex)
        tv_name.text = name
        // Negative remaining counts are displayed as 0.
        if (count < 0) {
            count = 0
        }
        cd_count.text = "$count"
        // An end_time of 0 shows the unlimited label instead of a formatted date.
        tv_date.text = "过期日期: ${if( 0L == end_time ) "不限" else DateUtil.formatSpecialTime(end_time)}"
        // An unknown pl_id, or a null mapping, leaves the course name empty.
        course.text = courseNameArray?.get(pl_id, "")
    }
}
