/*
 * Binds one heart-rate record per row of user_hr_update_record_adapter. It looks up the row's
 * three text views through ViewHolder and writes the record's value unchanged. It shows the ctime
 * in seconds as yyyy-MM-dd HH:mm, or "--" when ctime is 0. It also writes a label for the record's
 * source code.
 */
package com.gym.member.detail.hr

import android.content.Context
import android.view.View
import com.gym.R
import com.gym.base.CustomFontDigitTextView
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.util.ViewHolder
import com.utils.lib.ss.common.DateHelper

class UserHrUpdateRecordAdapter(context: Context, list: List<UserHrUpdateRecord>) : IBaseAdapter<UserHrUpdateRecord>(context, list, R.layout.user_hr_update_record_adapter) {
    public override fun getConvertView(convertView: View, list: List<UserHrUpdateRecord>, position: Int) {
        val currentUpdateHrTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.currentUpdateHrTextView) as CustomFontDigitTextView
        val updateTimestampTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.updateTimestampTextView) as CustomFontTextView
        val sourceTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.sourceTextView) as CustomFontTextView

        val user = list[position]
        val value = user.value
        val ctime = user.ctime
        val src = user.src

        currentUpdateHrTextView.text = value
        updateTimestampTextView.text = if (0L== ctime) "--" else DateHelper.timestampFormat(ctime, "yyyy-MM-dd HH:mm")
        // Codes 0 to 5 each have their own label, and any other code falls back to the same label
        // as code 0.
        when(src) {
            0-> sourceTextView.text = "系统测试"
            1-> sourceTextView.text = "手动修改"
            2-> sourceTextView.text = "汇泰科"
            3-> sourceTextView.text = "云康宝"
            4-> sourceTextView.text = "inbody"
            5-> sourceTextView.text = "东华原"
            else -> {
                sourceTextView.text = "系统测试"
            }
        }
    }
}
