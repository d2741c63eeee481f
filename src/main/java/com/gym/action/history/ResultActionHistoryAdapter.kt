/*
 * Binds each ActionInfo row of a training history list: image, one-based numbered name, key point,
 * result comparison, completion flag, feedback text, kcal, average heart rate and intensity. Every
 * bind resets the row to collapsed and installs fresh click listeners, so each listener captures
 * that row's item and position. The arrow toggles expansion, using the key-point TextView's
 * maxLines as the only state (1 = collapsed, 5 = expanded). Taps on the edit-remark text are
 * handed to onCommonAdapterClickListener, which the owning view assigns after constructing the
 * adapter.
 */
package com.gym.action.history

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
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.third.UniversalImageLoadTool
import com.gym.util.CommonUtil
import com.gym.util.ViewHolder

class ResultActionHistoryAdapter(context: Context, list: List<ActionInfo>) : IBaseAdapter<ActionInfo>(context, list, R.layout.result_action_history_adapter) {

    /**
     * Assigned by the owner after construction; while it is null, tapping the edit-remark text
     * does nothing.
     */
    var onCommonAdapterClickListener: OnCommonAdapterClickListener<ActionInfo>? = null

    override fun getConvertView(convertView: View, list: MutableList<ActionInfo>, position: Int) {

        //动作图片
        val actionHistoryImgView = ViewHolder.getView<ImageView>(convertView, R.id.actionHistoryImgView)
        //动作名称
        val actionNameTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.actionNameTextView)
        //动作完成标志
        val actionUpAndDownProgressFlagView = ViewHolder.getView<ActionUpAndDownProgressFlagView>(convertView, com.smartfuns.gym.R.id.actionUpAndDownProgressFlagView)
        //动作要点
        val actionPointTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.actionPointTextView)
        //动作实时数据结果
        val actionResultCompareView = ViewHolder.getView<ActionResultCompareView>(convertView, R.id.actionResultCompareView)

        val arrowImgView = ViewHolder.getView<ImageView>(convertView, com.smartfuns.gym.R.id.arrowImgView)
        val editRemarkTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.editRemarkTextView)
        val feedBackLayout = ViewHolder.getView<RelativeLayout>(convertView, R.id.feedBackLayout)
        val feedbackContentTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.feedbackContentTextView)
        val physicalLayout = ViewHolder.getView<RelativeLayout>(convertView, R.id.physicalLayout)
        val kcalTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.kcalTextView)
        val avgHrTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.avgHrTextView)
        val avgIntensityTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.avgIntensityTextView)


        val actionInfo = list[position]
        val image = ActionInfo.getActionImage(actionInfo)
        val actionName = ActionInfo.getActionName(actionInfo)
        val actionPoint = actionInfo.action_point
        val remark = actionInfo.remark
        // Null, empty and the literal text "null" all count as no remark, so a remark stored as
        // "null" is shown as "无" below.
        val actionRemark = if (remark == null || remark.isEmpty() || remark == "null") "" else remark
        val kcal = actionInfo.kcal
        val avgHr = actionInfo.avg_hr
        val intensity = actionInfo.intensity
        val type = actionInfo.type

        UniversalImageLoadTool.disPlay(image, actionHistoryImgView, R.drawable.def_loading_rectangle_image, 8)
        // Numbering is one-based: position 0 shows "1、" followed by the name and a trailing space.
        actionNameTextView.text = "${position + 1}、$actionName "
        actionPointTextView.text = actionPoint
        actionResultCompareView.setActionInfo(actionInfo)
        actionUpAndDownProgressFlagView.setActionType(type)

        // "无" is shown when there is no usable remark.
        feedbackContentTextView.text = if (actionRemark.isEmpty()) "无" else "$actionRemark"
        kcalTextView.text = "${CommonUtil.formatValue(kcal)}"
        avgHrTextView.text = "$avgHr"
        // Intensity is shown as a percentage, e.g. 75 becomes "75%".
        avgIntensityTextView.text = "$intensity%"

        // Every bind starts collapsed so a recycled view does not carry another item's state.
        actionPointTextView.setSingleLine(true)
        actionPointTextView.maxLines = 1
        arrowImgView.setImageResource(R.drawable.down_arrow_icon_b)
        feedBackLayout.visibility = View.GONE
        physicalLayout.visibility = View.GONE
        actionResultCompareView.setCompareItemVisibility(View.GONE)

        // Example: a collapsed row (maxLines 1) becomes multi-line with maxLines 5, an up arrow,
        // and visible feedback, physical and compare sections; tapping again restores the
        // collapsed settings.
        arrowImgView.setOnClickListener {

            // The toggle runs as a message posted to the main thread, after the click callback
            // returns.
            Handler(Looper.getMainLooper()).post{

                // This is the pre-toggle state, and every branch below tests it.
                val maxLines = actionPointTextView.maxLines
                // setSingleLine is called before maxLines is assigned, because changing
                // single-line mode also changes TextView's line limit, so the explicit value has
                // to be set last.
                actionPointTextView.setSingleLine(1 != maxLines)
                actionPointTextView.maxLines = if (1 == maxLines) 5 else 1
                arrowImgView.setImageResource(if (1 == maxLines) R.drawable.up_arrow_icon else R.drawable.down_arrow_icon_b)
                feedBackLayout.visibility = if (1 == maxLines) View.VISIBLE else View.GONE
                physicalLayout.visibility = if (1 == maxLines) View.VISIBLE else View.GONE
                actionResultCompareView.setCompareItemVisibility(if (1 == maxLines) View.VISIBLE else View.GONE)
            }
        }

        editRemarkTextView.setOnClickListener {

            // Passes the position and item captured at bind time.
            onCommonAdapterClickListener?.onEditFeedback(position, actionInfo)
        }
    }
}
