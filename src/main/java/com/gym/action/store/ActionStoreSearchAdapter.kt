/*
 * Binds each action in the search results to a row showing its image, display name, point text, a
 * custom-action flag and an add/decrease counter. Both the counter's visibility and the right
 * padding of the point text depend on ActionTempConfig.from. Counter changes are written back into
 * the ActionInfo's selectedCount and then reported with the row position to
 * onActionStoreViewListener; taps on the whole row are reported the same way.
 */
package com.gym.action.store

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.gym.R
import com.gym.action.ActionInfo
import com.gym.action.ActionTempConfig
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.third.UniversalImageLoadTool
import com.gym.util.ViewHolder
import com.utils.lib.ss.info.DeviceInfo

class ActionStoreSearchAdapter(context: Context, list: List<ActionInfo>) : IBaseAdapter<ActionInfo>(context, list, R.layout.action_store_search_adapter) {

    /**
     * Optional; while it is null, counter changes still update selectedCount but nobody is told.
     */
    var onActionStoreViewListener: OnActionStoreViewListener? = null

    override fun getConvertView(convertView: View, list: MutableList<ActionInfo>, position: Int) {
        val itemLayout = ViewHolder.getView(convertView, R.id.itemLayout) as LinearLayout
        val actionImgView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.actionImgView) as ImageView
        val customActionFlagImgView = ViewHolder.getView(convertView, R.id.customActionFlagImgView) as ImageView
        val actionNameTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.actionNameTextView) as CustomFontTextView
        val pointTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.pointTextView) as CustomFontTextView
        val actionStoreActionCountAddOrDecreaseView = ViewHolder.getView(convertView, R.id.actionStoreActionCountAddOrDecreaseView) as ActionStoreActionCountAddOrDecreaseView
        val actionInfo = list[position]
        val actionImg = ActionInfo.getActionImage(actionInfo)
        val action_name = actionInfo.action_name
        val action_name2 = actionInfo.name
        val action_point = actionInfo.action_point
        val selectedCount = actionInfo.selectedCount
        val type = actionInfo.type


        //加载动作图片
        UniversalImageLoadTool.disPlay(actionImg, actionImgView, R.drawable.def_loading_square_image, 6)

        // The name field wins when it is non-empty; otherwise action_name is shown.
        actionNameTextView.text = if (action_name2.isNullOrEmpty()) action_name else action_name2
        pointTextView.text = action_point
        // Rows whose type is above 1 show the custom flag, so type 2 shows it and type 1 hides it.
        customActionFlagImgView.visibility = if (type > 1) View.VISIBLE else View.GONE

        // In the Default, InCreaseActionLevel and DecreaseActionLevel modes the padding is 15dp
        // and the counter below is hidden; in every other mode the padding is 85dp and the counter
        // shows.
        pointTextView.setPadding(0, 0, DeviceInfo.dip2px(context, if (ActionTempConfig.from == ActionStoreFrom.Default.from || ActionTempConfig.from == ActionStoreFrom.InCreaseActionLevel.from || ActionTempConfig.from == ActionStoreFrom.DecreaseActionLevel.from) 15f else 85f), 0)

        actionStoreActionCountAddOrDecreaseView.visibility =
                if (ActionTempConfig.from == ActionStoreFrom.Default.from || ActionTempConfig.from == ActionStoreFrom.InCreaseActionLevel.from || ActionTempConfig.from == ActionStoreFrom.DecreaseActionLevel.from) View.GONE else View.VISIBLE

        // The counter starts from the stored count, so a recycled row does not keep the previous
        // item's value.
        actionStoreActionCountAddOrDecreaseView.setSelectCount(selectedCount)

        // A fresh listener is set on every bind so that a recycled row reports its current
        // position and actionInfo, not the ones it was first bound to.
        actionStoreActionCountAddOrDecreaseView.onActionStoreActionCountAddOrDecreaseViewListener = object : OnActionStoreActionCountAddOrDecreaseViewListener() {
            override fun onDecrease(num: Int) {
                // The count is stored before the callback so the listener, and any later rebind of
                // this row, see the new value.
                actionInfo.selectedCount = num
                onActionStoreViewListener?.onRemoveAction(position, actionInfo)
            }

            override fun onIncrease(num: Int) {
                actionInfo.selectedCount = num
                onActionStoreViewListener?.onAddAction(position, actionInfo)
            }

        }

        itemLayout.setOnClickListener {
            onActionStoreViewListener?.onActionItemClick(position, actionInfo)
        }
    }
}
