/*
 * Fills each common_source_adapter row with the source string at its position; IBaseAdapter
 * receives the list and layout, and getConvertView sets the row's text view.
 */
package com.gym.member

import android.content.Context
import android.view.View

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.util.ViewHolder

class CommonSourceAdapter(context: Context, list: MutableList<String>) : IBaseAdapter<String>(context, list, R.layout.common_source_adapter) {

    override fun getConvertView(convertView: View?, list: MutableList<String>, position: Int) {
        val tvName = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.textView)
        val source = list[position]
        tvName.text = source
    }
}
