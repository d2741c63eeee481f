/*
 * Binds each follow-up record to a list row: the body text or, when the record has attachments,
 * the first attachment as an image; the creation time; and the author's name, colour and a type
 * icon. The author comes from a workman mapping fetched once per adapter and keyed by creator id.
 * Tapping the image opens a full-size preview of that attachment.
 */
package com.gym.member.detail.followRecord

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.followup.Workman
import com.gym.third.UniversalImageLoadTool
import com.gym.util.CareerUtils
import com.gym.util.CommonUtil
import com.gym.util.DateFormatHelper
import com.gym.util.ViewHelper
import com.gym.util.ViewHolder
import com.bramerel.album.ImgHelper

class FollowRecordAdapter(context: Context, list: List<FollowRecord>) :
        IBaseAdapter<FollowRecord>(context, list, R.layout.follow_record_adapter) {
    /**
     * Fetched once when the adapter is created and reused for every row; it is read with the
     * creator id narrowed to Int, so cuid 42 reads key 42.
     */
    private val workmanArray = Workman.getAllManMapping()
    /**
     * Called for each row with the row view; it reads the record at position from list and writes
     * every shown field from that record.
     */
    override fun getConvertView(convertView: View, list: List<FollowRecord>, position: Int) {
        val contentTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.contentTextView) as CustomFontTextView
        val imgView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.imgView) as ImageView
        val typeTextView = ViewHolder.getView(convertView, R.id.typeTextView) as CustomFontTextView
        val timeTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.timeTextView) as CustomFontTextView
        val record = list[position]
        val content = record.content
        val type = record.type
        val ctime = record.ctime
        val cuid = record.cuid
        val attachList = record.attach_list
        // The author is looked up by the record's creator id; when no match is found, the name
        // and type icon are cleared.
        val workman = workmanArray.get(cuid.toInt())
        contentTextView.text = content
        timeTextView.text = DateFormatHelper.formatPattern1(ctime)
        if (workman != null) {
            val career = workman.career
            CareerUtils.isSalesType(career)
            // Coaches get colour c1 and the coach icon variants below; every other career gets
            // c103 and the sales variants.
            val isCoach = CareerUtils.isCoachType(career)
            typeTextView.text = workman.name
            typeTextView.setTextColor(ContextCompat.getColor(context, if (isCoach) R.color.c1 else R.color.c103))
            // Record type: 1 common, 2 telephone, 3 message, 4 interview
            when (type) {
                // Types 1 and 4 pass 0, which clears the left icon; types 2 and 3 pick the
                // telephone or message icon by the coach flag, and any other value sets nothing.
                1 -> ViewHelper.setLeftCompoundDrawables(context, typeTextView, 0)
                2 -> ViewHelper.setLeftCompoundDrawables(context, typeTextView,
                        if (isCoach) R.drawable.follow_recrod_tel_coach_icon else R.drawable.follow_recrod_tel_sales_icon)
                3 -> ViewHelper.setLeftCompoundDrawables(context, typeTextView,
                        if (isCoach) R.drawable.follow_record_msg_coach_icon else R.drawable.follow_record_msg_sales_icon)
                4 -> ViewHelper.setLeftCompoundDrawables(context, typeTextView, 0)
            }
        } else {
            typeTextView.text = ""
            ViewHelper.setLeftCompoundDrawables(context, typeTextView, 0)
        }
        if (attachList != null) {
            // Image and text never show together: a non-empty attachment list shows the image and
            // hides the content, and an empty list does the reverse.
            imgView.visibility =  if (attachList.isEmpty()) View.GONE else View.VISIBLE
            contentTextView.visibility = if (attachList.isEmpty()) View.VISIBLE else View.GONE
            if (!attachList.isEmpty()) {
                // Only the first attachment is displayed, with def_loading_rectangle_image passed
                // as its placeholder.
                val url = attachList[0].url
                UniversalImageLoadTool.disPlay(url, imgView, R.drawable.def_loading_rectangle_image)
                imgView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // The preview drops every "th_" from the URL, so .../th_a.jpg opens as
                        // .../a.jpg, while the row keeps showing url unchanged.
                        var tempUrl = CommonUtil.comfirmHttpUrl(url)
                        if (tempUrl.contains("th_")) {
                            tempUrl = tempUrl.replace("th_","")
                        }
                        ImgHelper.imgPreview(context, tempUrl)
                    }
                })
            }
        }

    }
}
