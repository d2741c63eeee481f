/*
 * Binds one ActionInfo to each row: its image, display name, points, a custom-action badge, an
 * add/decrease count control and a deletion selection marker. Which controls appear, and how much
 * padding the points get, depend on isCustom and on the global ActionTempConfig.from compared
 * against ActionStoreFrom codes. Row clicks and selection taps go to onCommonAdapterClickListener.
 * Count changes go to onActionStoreViewListener after the new count is written into the item.
 * ActionStoreActionsView sets both listeners.
 */
package com.gym.action.store

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.gym.R
import com.gym.action.ActionInfo
import com.gym.action.ActionTempConfig
import com.gym.base.IBaseAdapter
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.third.UniversalImageLoadTool
import com.gym.util.PrefUtil
import com.gym.util.ViewHolder
import com.utils.lib.ss.info.DeviceInfo

class ActionStoreActionsViewAdapter(context: Context, list:List<ActionInfo>) : IBaseAdapter<ActionInfo>(context,list,R.layout.action_store_actions_view_adapter) {

    /**
     * Receives onItemClick from the row layout and onSelectChoice from the selection marker.
     */
    var onCommonAdapterClickListener:OnCommonAdapterClickListener<ActionInfo>? = null
    var onActionStoreViewListener:OnActionStoreViewListener? = null
    /**
     * True when the list shows custom actions. It turns on the selection marker and the 25dp
     * points padding.
     */
    var isCustom:Boolean = false

    override fun getConvertView(convertView: View, list: List<ActionInfo>, position: Int) {
        val itemLayout = ViewHolder.getView<RelativeLayout>(convertView,R.id.itemLayout)
        val customActionFlagImgView = ViewHolder.getView<ImageView>(convertView,R.id.customActionFlagImgView)
        val actionImgView = ViewHolder.getView<ImageView>(convertView,com.smartfuns.gym.R.id.actionImgView)
        val actionNameTextView = ViewHolder.getView<com.gym.base.CustomFontTextView>(convertView,com.smartfuns.gym.R.id.actionNameTextView)
        val pointTextView = ViewHolder.getView<com.gym.base.CustomFontTextView>(convertView,com.smartfuns.gym.R.id.pointTextView)
        val actionStoreActionCountAddOrDecreaseView = ViewHolder.getView<ActionStoreActionCountAddOrDecreaseView>(convertView,R.id.actionStoreActionCountAddOrDecreaseView)
        val selectedImgView = ViewHolder.getView<ImageView>(convertView,R.id.selectedImgView)
        val actionInfo = list[position]

        with(actionInfo){
            val url = ActionInfo.getActionImage(this)
            val name = action_name
            val customName = this.name
            val point = action_point
            val selectedCount = this.selectedCount
            val deleteAble = this.deleteAble
            val actionStoreAction = this.type

            UniversalImageLoadTool.disPlay(url,actionImgView,R.drawable.def_action_img_for_action_store, 6)

            // A non-empty custom name is used; a null or empty one falls back to action_name.
            val st = if (customName!=null&&customName.length>0) {
                customName
            }else{
                name
            }
            actionNameTextView.text = st
            pointTextView.text = point

            // The badge shows only when type is above 1, so type 2 shows it and type 1 hides it.
            customActionFlagImgView.visibility = if(actionStoreAction>1) View.VISIBLE else View.GONE

            // Right padding is 25dp for custom lists. Otherwise it is 15dp when from is Default,
            // InCreaseActionLevel or DecreaseActionLevel, where the count control is hidden, and
            // 85dp for other values, such as EditPlan(2).
            pointTextView.setPadding(0,0,if (isCustom){
                DeviceInfo.dip2px(context, 25f)
            }else{
                if (ActionTempConfig.from==ActionStoreFrom.Default.from||ActionTempConfig.from==ActionStoreFrom.InCreaseActionLevel.from||ActionTempConfig.from==ActionStoreFrom.DecreaseActionLevel.from){
                    DeviceInfo.dip2px(context, 15f)
                }else{
                    DeviceInfo.dip2px(context, 85f)
                }
            },0)

            // Uses the same three from values as the padding check, so the control appears for
            // AddNewPlan and EditPlan.
            actionStoreActionCountAddOrDecreaseView.visibility = if ((ActionTempConfig.from==ActionStoreFrom.Default.from)||(ActionTempConfig.from==ActionStoreFrom.InCreaseActionLevel.from)||(ActionTempConfig.from==ActionStoreFrom.DecreaseActionLevel.from)){
                View.GONE
            }else{
                View.VISIBLE
            }
            actionStoreActionCountAddOrDecreaseView.setSelectCount(selectedCount)
            // A new listener is set on every bind, so it captures this row's position and item.
            // Each callback writes num into selectedCount before forwarding, so the receiver sees
            // the updated count.
            actionStoreActionCountAddOrDecreaseView.onActionStoreActionCountAddOrDecreaseViewListener = object :OnActionStoreActionCountAddOrDecreaseViewListener(){
                override fun onDecrease(num: Int) {
                    actionInfo.selectedCount = num
                    onActionStoreViewListener?.onRemoveAction(position,actionInfo)
                }

                override fun onIncrease(num: Int) {
                    actionInfo.selectedCount = num
                    onActionStoreViewListener?.onAddAction(position,actionInfo)
                }
            }

            // The marker is hidden for non-custom lists; in custom lists the owner check below
            // decides.
            selectedImgView.visibility = if (isCustom) View.VISIBLE else View.GONE
            if (isCustom){
                // only actions created by the current user can be selected
                selectedImgView.visibility = if (cuid != PrefUtil.getUid()) View.GONE else View.VISIBLE
            }
            // The handler is attached even when the marker is hidden, but a GONE view receives no
            // taps.
            selectedImgView.setOnClickListener {
                onCommonAdapterClickListener?.onSelectChoice(position, actionInfo)
            }
            // The checked or unchecked image follows deleteAble, which onSelectChoice toggles
            // before redrawing the row.
            if(isCustom){
                selectedImgView.setImageResource(if(deleteAble) R.drawable.circle_selected_new_p else R.drawable.circle_unselected_new_n)
            }

            itemLayout.setOnClickListener {
                onCommonAdapterClickListener?.onItemClick(position,actionInfo)
            }
        }

    }
}
