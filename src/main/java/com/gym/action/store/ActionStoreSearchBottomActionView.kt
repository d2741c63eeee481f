/*
 * Bottom bar of the search screen with two buttons, reported to onNewItemClickListener as 0 for
 * backToActionStoreBtnTextView and 1 for editActionBtnTextView. The owner keeps the edit button in
 * step with the selection through setEditActionCount. initViews inflates the layout first and then
 * calls it with 0, so editing starts disabled.
 */
package com.gym.action.store

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.member.OnNewItemClickListener

import kotlinx.android.synthetic.main.action_store_search_bottom_action_view.view.*

class ActionStoreSearchBottomActionView : BaseKotlinRelativeLayout {
    var onNewItemClickListener: OnNewItemClickListener<Int>? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.action_store_search_bottom_action_view, this)
        setEditActionCount(0)
    }

    override fun initListener() {
        backToActionStoreBtnTextView.setOnClickListener {
            onNewItemClickListener?.onItemClick(0)
        }
        editActionBtnTextView.setOnClickListener {
            onNewItemClickListener?.onItemClick(1)
        }
    }

    // Zero or a negative count gives the plain label and a disabled button; 4 gives the label with
    // (4) and enables it.
    fun setEditActionCount(editActionCount: Int) {
        editActionBtnTextView.text = if (editActionCount <= 0) "编辑动作" else "编辑动作($editActionCount)"
        editActionBtnTextView.setBackgroundResource(if (editActionCount <= 0) R.drawable.blue_disabled_btn_bg_corner_2 else R.drawable.btn_blue_corner_2_retangle_selector)
        editActionBtnTextView.isClickable = editActionCount > 0
        editActionBtnTextView.isEnabled = editActionCount > 0
    }
}
