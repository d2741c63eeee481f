/*
 * Binds one row of the action list from an ActionInfo: its image, name, description, pick count
 * badge and, in custom-action mode, a selection circle. The row reads the item's selectedCount and
 * deleteAble, which the owning view changes before it refreshes the adapter. Clicks on the circle
 * go to onCommonAdapterClickListener.
 */
package com.gym.action

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.third.UniversalImageLoadTool
import com.gym.util.ViewHolder

class ActionStoreContentRightViewAdapter(context: Context, list: List<ActionInfo>) : IBaseAdapter<ActionInfo>(context, list, R.layout.action_store_content_right_view_adapter) {

    /**
     * The owning view sets this. When it is false, the selection circle is hidden and its image is
     * not changed.
     */
    var customAction = false

    var onCommonAdapterClickListener: OnCommonAdapterClickListener<ActionInfo>? = null

    override fun getConvertView(view: View, list: List<ActionInfo>, position: Int) {
        val actionImgView = ViewHolder.getView(view, com.smartfuns.gym.R.id.actionImgView) as ImageView
        val selectedCountTextView = ViewHolder.getView(view, R.id.selectedCountTextView) as CustomFontTextView
        val nameTextView = ViewHolder.getView(view, com.smartfuns.gym.R.id.nameTextView) as CustomFontTextView
        val desTextView = ViewHolder.getView(view, R.id.desTextView) as CustomFontTextView
        val selectedImgView = ViewHolder.getView(view, R.id.selectedImgView) as ImageView

        val actionInfo = list[position]
        val actionImgURL = actionInfo.image
        val name = actionInfo.name ?: ""
        val action_name = actionInfo.action_name
        val action_point = actionInfo.action_point
        val selectedCount = actionInfo.selectedCount
        val deleteAble = actionInfo.deleteAble

        UniversalImageLoadTool.disPlay(actionImgURL, actionImgView, R.drawable.def_loading_square_image, 6)
        // Falls back to action_name when name is null or empty.
        nameTextView.text = if (name.isNotEmpty()) name else action_name

        desTextView.text = action_point
        // The badge is hidden when the count is 0 and shows the number otherwise.
        selectedCountTextView.visibility = if (selectedCount == 0) View.GONE else {
            View.VISIBLE
        }
        selectedCountTextView.text = selectedCount.toString()

        selectedImgView.visibility = if (customAction) View.VISIBLE else View.GONE
        if (customAction) selectedImgView.setImageResource(if (deleteAble) R.drawable.circle_selected_new_p else R.drawable.circle_unselected_new_n)

        // The listener is set again on every bind, so it passes the position and item bound here.
        selectedImgView.setOnClickListener {
            onCommonAdapterClickListener?.onSelectChoice(position, actionInfo)
        }
    }
}
