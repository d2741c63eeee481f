/*
 * Fills each row of a list dialog with one string from the list and shows a divider line under
 * every row except the last.
 */
package com.gym.base

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.gym.R
import com.gym.util.ViewHolder

/**
 * 公共列表对话框适配器
 */
class CommonListItemsDialogAdapter(context: Context, list: MutableList<String>):IBaseAdapter<String>(context,list,R.layout.common_list_items_dialog_adapter) {
    override fun getConvertView(
        convertView: View,
        list: MutableList<String>,
        position: Int
    ) {
        val textView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.textView)
        val lineImgView = ViewHolder.getView<ImageView>(convertView, com.smartfuns.gym.R.id.lineImgView)

        textView.text = list[position]
        // A position of count - 1 or more hides the line; with a count of 3, rows 0 and 1 show it
        // and row 2 does not.
        lineImgView.visibility = if(position >= count - 1) View.GONE else View.VISIBLE
    }
}
