/*
 * Binds each ActionInfo in the list to one row showing a numbered name, a point description,
 * detail text, an optional image and a flag for custom actions. The base adapter supplies the
 * layout and calls getConvertView for each position. The showActionImg field decides whether the
 * image area appears. After layout, a posted check shows an arrow that toggles the description
 * between one line and up to 50 lines.
 */
package com.gym.action.plan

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

class CompletePlanActionAdapter(context: Context, list: List<ActionInfo>) :
    IBaseAdapter<ActionInfo>(context, list, R.layout.complete_plan_action_adapter) {

    /**
     * Read on every bind, so a change applies to rows bound afterwards; it controls both the image
     * area's visibility and whether an image is loaded.
     */
    var showActionImg = false;

    override fun getConvertView(convertView: View, list: MutableList<ActionInfo>, position: Int) {

        val actionImgViewLayout = ViewHolder.getView<RelativeLayout>(convertView, R.id.actionImgViewLayout)
        val actionImgView = ViewHolder.getView<ImageView>(convertView, com.smartfuns.gym.R.id.actionImgView)
        val customActionFlagImgView = ViewHolder.getView<ImageView>(convertView, R.id.customActionFlagImgView)
        val nameTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.nameTextView)
        val desTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.desTextView)
        val detailTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.detailTextView)
        val downArrowImgView = ViewHolder.getView<ImageView>(convertView, R.id.downArrowImgView)

        actionImgViewLayout.visibility = if (showActionImg) View.VISIBLE else View.GONE

        val actionInfo = list[position]

        // Falls back to the raw action_name when the helper returns null or an empty name.
        var name = ActionInfo.getActionName(actionInfo)
        if(name.isNullOrEmpty()) {
            name = actionInfo.action_name
        }

        val point = actionInfo.action_point
        val info = ActionInfo.getInfo(actionInfo)
        val type = actionInfo.type

        // Rows are numbered from one, so position 0 shows as "1、" before the name.
        nameTextView.text = "${position + 1}、$name"
        desTextView.text = point
        detailTextView.text = info

        // A type of 2 or more shows the custom flag; 0 or 1 hides it.
        customActionFlagImgView.setVisibility(if (type > 1) View.VISIBLE else View.GONE);

        if (showActionImg) {
            UniversalImageLoadTool.disPlay(ActionInfo.getActionImage(actionInfo), actionImgView, R.drawable.def_loading_rectangle_image)
        }

        // Show the expand arrow only when the description does not fit on one line
        desTextView.post {
            // Runs inside post so the text has been laid out before its line count is checked.
            val needMultiLines = CommonViewUtils.isNeedMultiLines(desTextView, 1)
            downArrowImgView.visibility = if (needMultiLines) View.VISIBLE else View.GONE
        }

        // Toggle the description between collapsed (one line) and expanded
        downArrowImgView.setOnClickListener {
            Handler(Looper.getMainLooper()).post {
                // The current maxLines sets the direction: 1 means collapsed, so it expands to 50
                // lines and shows the up arrow; any other value collapses back to one line.
                val maxLines = desTextView.maxLines
                desTextView.setSingleLine(1 != maxLines)
                desTextView.maxLines = if (1 == maxLines) 50 else 1
                downArrowImgView.setImageResource(if (1 == maxLines) R.drawable.up_arrow_icon else R.drawable.down_arrow_icon)
            }
        }
    }
}
