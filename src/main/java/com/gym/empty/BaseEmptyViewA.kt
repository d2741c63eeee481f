/*
 * Empty-state layout that inflates base_empty_view_a into itself and lets callers set its icon,
 * main text and an optional second text line.
 */
package com.gym.empty

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import kotlinx.android.synthetic.main.base_empty_view_a.view.*

class BaseEmptyViewA : BaseKotlinRelativeLayout {

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        // Passing this as the root attaches the inflated views directly, so the synthetic view
        // references below resolve against this view.
        inflate(context, R.layout.base_empty_view_a, this)
    }

    fun setEmptyIcon(emptyIcon: Int) {
        emptyIconImgView.setImageResource(emptyIcon)
    }

    fun setEmptyText(emptyText: String) {
        emptyTextView.text = emptyText
    }
    
    // Setting this text also makes the line visible, and nothing here hides it again.
    fun setEmpty2Text(emptyText: String) {
        emptySub2TextView.text = emptyText
        emptySub2TextView.visibility = View.VISIBLE
    }
}
