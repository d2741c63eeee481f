/*
 * Binds one ActionInfo per row of an action list. Each row shows a numbered name, a key-point
 * description, the detail text from ActionInfo.getInfo and, optionally, the action image. A flag
 * icon marks actions whose action_type is above 1. The description starts as one line, and a down
 * arrow appears only when the text needs more than one line. Tapping the arrow switches between
 * one line and an expanded view.
 */
package com.gym.action.review

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.gym.R
import com.gym.action.ActionInfo
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.third.UniversalImageLoadTool
import com.gym.util.CommonViewUtils
import com.gym.util.ViewHolder

/**
 * activity动作adapter
 */
class ActionReviewForCoachActivityAdapter(context: Context, list: List<ActionInfo>) :
        IBaseAdapter<ActionInfo>(context, list, R.layout.action_review_for_coach_activity_adapter) {
    /**
     * When false, the image area is hidden and no image load is started for the row.
     */
    var showActionImg = false
    override fun getConvertView(convertView: View, list: MutableList<ActionInfo>, position: Int) {
        val actionImgViewLayout = ViewHolder.getView<RelativeLayout>(convertView, R.id.actionImgViewLayout)
        val actionImgView = ViewHolder.getView<ImageView>(convertView, R.id.actionImgView)
        val customActionFlagImgView = ViewHolder.getView<ImageView>(convertView, R.id.customActionFlagImgView)
        val nameTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.nameTextView)
        val desTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.desTextView)
        val detailTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.detailTextView)
        val downArrowImgView = ViewHolder.getView<ImageView>(convertView, R.id.downArrowImgView)

        actionImgViewLayout.visibility = if (showActionImg) View.VISIBLE else View.GONE
        val bean = list[position]
        val name = bean.action_name
        val des = bean.action_point
        val text = ActionInfo.getInfo(bean)
        val type = bean.action_type

        // Numbering starts at 1, so position 0 shows as "1、" followed by the action name.
        nameTextView.text = "${position + 1}、$name"
        desTextView.text = des
        detailTextView.text = text
        // action_type 2 or higher shows the custom-action flag; 0 and 1 hide it.
        customActionFlagImgView.visibility = if (type > 1) View.VISIBLE else View.GONE

        if (showActionImg) {
            UniversalImageLoadTool.disPlay(ActionInfo.getActionImage(bean), actionImgView, R.drawable.def_loading_rectangle_image)
        }

        // The check runs after layout, because the number of lines the text needs is not known
        // until the view has been measured.
        desTextView.post {
            downArrowImgView.visibility = if (CommonViewUtils.isNeedMultiLines(desTextView, 1)) View.VISIBLE else View.GONE
        }

        downArrowImgView.setOnClickListener {
            Handler(Looper.getMainLooper()).post {
                // The current maxLines decides the toggle. At 1, single-line mode is turned off,
                // the limit rises to 50 and the up arrow is shown. At any other value, the view
                // returns to one line with the down arrow.
                val maxLines = desTextView.maxLines
                desTextView.setSingleLine(maxLines != 1)
                desTextView.maxLines = if (maxLines == 1) 50 else 1 // 默认显示1行

                downArrowImgView.setImageResource(if (maxLines == 1) R.drawable.up_arrow_icon else R.drawable.down_arrow_icon)
            }
        }
    }


}
