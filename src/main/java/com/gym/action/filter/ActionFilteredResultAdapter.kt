/*
 * Binds each filtered action row with its image, name, point text and a flag that appears when
 * type is above 1. Outside the Default, InCreaseActionLevel and DecreaseActionLevel modes, each
 * row shows a count stepper seeded with selectedCount. Stepper changes write the new number onto
 * the item and are forwarded to onActionStoreViewListener as an add or a remove, while row taps go
 * to onCommonAdapterClickListener. The owning screen sets both listeners after construction, and
 * they are read when an event fires.
 */
package com.gym.action.filter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.gym.R
import com.gym.action.ActionInfo
import com.gym.action.ActionTempConfig
import com.gym.action.store.ActionStoreActionCountAddOrDecreaseView
import com.gym.action.store.ActionStoreFrom
import com.gym.action.store.OnActionStoreActionCountAddOrDecreaseViewListener
import com.gym.action.store.OnActionStoreViewListener
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.third.UniversalImageLoadTool
import com.gym.util.ViewHolder
import com.utils.lib.ss.info.DeviceInfo

/**
 * 动作库 - 动作筛选结果
 */
class ActionFilteredResultAdapter(context: Context, list: List<ActionInfo>) : IBaseAdapter<ActionInfo>(
    context,
    list,
    R.layout.action_filter_result_adapter
) {

    /**
     * Visibility and padding are set on every bind because rows may be recycled, but the stepper
     * count and listener are set only in the modes where the stepper is shown.
     */
    override fun getConvertView(convertView: View, list: MutableList<ActionInfo>, position: Int) {
        val itemLayout = ViewHolder.getView<LinearLayout>(convertView, R.id.itemLayout)
        val actionImgView = ViewHolder.getView<ImageView>(convertView, com.smartfuns.gym.R.id.actionImgView)
        val customActionFlagImgView = ViewHolder.getView<ImageView>(convertView, R.id.customActionFlagImgView)
        val actionNameTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.actionNameTextView)
        val pointTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.pointTextView)
        val actionStoreActionCountAddOrDecreaseView =
            ViewHolder.getView<ActionStoreActionCountAddOrDecreaseView>(
                convertView,
                R.id.actionStoreActionCountAddOrDecreaseView
            )

        val actionInfo = list[position]
        val actionImage = ActionInfo.getActionImage(actionInfo)
        val actionName = ActionInfo.getActionName(actionInfo)
        val actionPoint = actionInfo.action_point
        val count = actionInfo.selectedCount
        val type = actionInfo.type

        UniversalImageLoadTool.disPlay(actionImage, actionImgView, R.drawable.def_loading_square_image, 6)
        actionNameTextView.text = actionName
        pointTextView.text = actionPoint
        customActionFlagImgView.visibility = if (type > 1) View.VISIBLE else View.GONE
        // Right padding is 15dp in the three modes without a stepper and 85dp when the stepper is
        // visible.
        pointTextView.setPadding(0, 0, DeviceInfo.dip2px(context, if (ActionTempConfig.from == ActionStoreFrom.Default.from || ActionTempConfig.from == ActionStoreFrom.InCreaseActionLevel.from || ActionTempConfig.from == ActionStoreFrom.DecreaseActionLevel.from) 15f else 85f), 0)
        actionStoreActionCountAddOrDecreaseView.visibility = if (ActionTempConfig.from == ActionStoreFrom.Default.from || ActionTempConfig.from == ActionStoreFrom.InCreaseActionLevel.from || ActionTempConfig.from == ActionStoreFrom.DecreaseActionLevel.from) View.GONE else View.VISIBLE

        if (ActionTempConfig.from != ActionStoreFrom.Default.from && ActionTempConfig.from != ActionStoreFrom.InCreaseActionLevel.from && ActionTempConfig.from != ActionStoreFrom.DecreaseActionLevel.from) {
            // The stepper starts from the count that getData derived from the current selection.
            actionStoreActionCountAddOrDecreaseView.setSelectCount(count)
            actionStoreActionCountAddOrDecreaseView.onActionStoreActionCountAddOrDecreaseViewListener = object :
                OnActionStoreActionCountAddOrDecreaseViewListener() {
                override fun onDecrease(num: Int) {
                    // The item's count takes the stepper's number before the screen removes one
                    // matching entry from its selection.
                    actionInfo.selectedCount = num
                    onActionStoreViewListener?.onRemoveAction(position, actionInfo)
                }

                // An increase likewise stores the number first, then asks the screen to add a
                // fresh clone of this action.
                override fun onIncrease(num: Int) {
                    actionInfo.selectedCount = num
                    onActionStoreViewListener?.onAddAction(position, actionInfo)
                }
            }
        }

        itemLayout.setOnClickListener {
            // Taps report the bound position and item in every mode, and the screen decides what
            // to do with them.
            onCommonAdapterClickListener?.onItemClick(position, actionInfo)
        }
    }

    /**
     * Set by the owning screen; while it is null, stepper changes only update the item's count.
     */
    var onActionStoreViewListener: OnActionStoreViewListener? = null

    /**
     * Set by the owning screen; while it is null, row taps do nothing.
     */
    var onCommonAdapterClickListener: OnCommonAdapterClickListener<ActionInfo>? = null
}
