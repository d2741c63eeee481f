/*
 * Shows a lesson entry's state as one text label with a left icon. setPlState maps the state code
 * to the text, the icon and the visibility.
 */
package com.gym.member.detail.pl

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.util.ViewHelper
import kotlinx.android.synthetic.main.pl_lesson_state_view.view.*

class PLessonStateView : BaseKotlinRelativeLayout {
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        inflate(context, R.layout.pl_lesson_state_view, this)
    }

    // Codes 1 to 4 show a text and an icon, and codes 1, 3 and 4 share one icon. Code 0 and any
    // unknown code hide the label with INVISIBLE, so it keeps its space in the layout. A hidden
    // label keeps its old text and icon until a later visible code replaces them.
    fun setPlState(state: Int) {
        when (state) {
            0 -> stateTextView.visibility = View.INVISIBLE
            1 -> {
                stateTextView.visibility = View.VISIBLE
                stateTextView.text = "已取消"
                ViewHelper.setLeftCompoundDrawables(context, stateTextView, R.drawable.pl_unvailable_icon)
            }
            2 -> {
                stateTextView.visibility = View.VISIBLE
                stateTextView.text = "已完成"
                ViewHelper.setLeftCompoundDrawables(context, stateTextView, R.drawable.pl_complete_icon)
            }
            3 -> {
                stateTextView.visibility = View.VISIBLE
                stateTextView.text = "不可用"
                ViewHelper.setLeftCompoundDrawables(context, stateTextView, R.drawable.pl_unvailable_icon)
            }
            4 -> {
                stateTextView.visibility = View.VISIBLE
                stateTextView.text = "已过期"
                ViewHelper.setLeftCompoundDrawables(context, stateTextView, R.drawable.pl_unvailable_icon)
            }
            else -> stateTextView.visibility = View.INVISIBLE
        }
    }
}
