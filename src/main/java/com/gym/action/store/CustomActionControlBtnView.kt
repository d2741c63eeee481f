/*
 * Control bar for custom actions that reports its three buttons as integer codes to one
 * OnNewItemClickListener. A selection count switches the bar between its delete layout and its add
 * button.
 */
package com.gym.action.store

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.member.OnNewItemClickListener
import kotlinx.android.synthetic.main.custom_action_control_btn_view.view.*

class CustomActionControlBtnView : BaseKotlinRelativeLayout {

    init {
        init()
    }

    constructor(context: Context?) : super(context) {

    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {

    }

    override fun initViews() {
        inflate(context, R.layout.custom_action_control_btn_view, this)
    }

    override fun initListener() {
        // Codes: 0 confirm delete, 1 cancel, 2 add; receivers switch on these numbers.
        actionDelBtnTextView.setOnClickListener {
            onNewItemClickListener?.onItemClick(0)
        }
        actionCancelBtnTextView.setOnClickListener {
            onNewItemClickListener?.onItemClick(1)
        }
        addActionBtnTextView.setOnClickListener {
            onNewItemClickListener?.onItemClick(2)
        }
    }

    var onNewItemClickListener: OnNewItemClickListener<Int>? = null

    // With 0 the delete layout is GONE and the add button shows; with 3 the label ends in "(3)",
    // the delete layout shows and the add button is GONE.
    fun setDelActionCount(delActionCount: Int) {
        actionDelBtnTextView.text = "确认删除($delActionCount)"
        delActionLayout.visibility = if (delActionCount == 0) View.GONE else View.VISIBLE
        addActionBtnTextView.visibility = if (delActionCount == 0) View.VISIBLE else View.GONE
    }

}
