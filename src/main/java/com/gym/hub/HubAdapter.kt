/*
 * Binds a list of BleDevInfo entries to rows of the hub_adapter_view layout: for each row it finds
 * the name text view through ViewHolder and shows the name of the device at that position.
 */
package com.gym.hub

import android.content.Context
import android.view.View
import com.ble.lib.dev.BleDevInfo
import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.util.ViewHolder

class HubAdapter(context: Context, list: List<BleDevInfo>) :
    IBaseAdapter<BleDevInfo>(context, list, R.layout.hub_adapter_view) {
    override fun getConvertView(convertView: View, list: List<BleDevInfo>, position: Int) {
        (ViewHolder.getView(convertView, com.smartfuns.gym.R.id.name_textView) as CustomFontTextView).setText(list.get(position).getName())
    }

}
