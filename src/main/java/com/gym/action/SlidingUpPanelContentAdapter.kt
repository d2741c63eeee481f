/*
 * Binds each ActionInfo row into a swipe-menu list item that shows the indexed name and the action
 * point. Delete taps go to an optional external listener, and after that the row's swipe menu is
 * closed.
 */
package com.gym.action

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.swipe.SwipeMenuLayoutA
import com.gym.util.ViewHolder

// 动作库编辑适配器

@SuppressLint("SetTextI18n")
class SlidingUpPanelContentAdapter(context: Context, list: List<ActionInfo>) :
        IBaseAdapter<ActionInfo>(context, list, R.layout.sliding_up_panel_content_adapter) {

    var onCommonAdapterClickListener: OnCommonAdapterClickListener<ActionInfo>? = null

    override fun getConvertView(convertView: View, list: List<ActionInfo>, position: Int) {
        @Suppress("LocalVariableName")
        val swipeMenuLayoutA: SwipeMenuLayoutA = ViewHolder.getView(convertView, R.id.swipeMenuLayoutA)
        val nameTextView: CustomFontTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.nameTextView)
        val desTextView: CustomFontTextView = ViewHolder.getView(convertView, R.id.desTextView)
        val delBtnTextView: CustomFontTextView = ViewHolder.getView(convertView, R.id.delBtnTextView)

        @Suppress("NAME_SHADOWING")
        val info = list[position]
        val name = info.name
        val action_point = info.action_point

        // The prefix is the zero-based position, so the first row reads "0、name".
        nameTextView.text = "$position、$name"
        desTextView.text = action_point

        delBtnTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // position and info are captured when the row is bound. If no listener is set, the
                // tap only closes the menu.
                onCommonAdapterClickListener?.onDel(position, info)

                // The close is posted 50 ms later on the main looper, so it runs after onDel has
                // returned.
                Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                    override fun run() {
                        swipeMenuLayoutA.quickClose()
                    }
                }, 50)
            }
        })
    }
}
