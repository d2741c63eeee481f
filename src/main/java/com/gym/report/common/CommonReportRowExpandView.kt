/*
 * Draws one report row with a name, two value texts and an arrow that toggles an expanded state.
 * Callers fill in the texts and background, and they hear about each toggle through
 * onItemExpandListener.
 */
package com.gym.report.common

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import kotlinx.android.synthetic.main.common_report_row_expand_view.view.*

class CommonReportRowExpandView : BaseKotlinRelativeLayout {

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    var onItemExpandListener: OnItemExpandListener? = null
    // Starts collapsed, and only arrow clicks change it, so the row keeps its own state.
    private var expanded: Boolean = false
    override fun initViews() {
        View.inflate(context, R.layout.common_report_row_expand_view, this)
    }

    override fun initListener() {
        arrowImgView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Flips the state, swaps the icon to match, then reports the new state; with no
                // listener set, only the icon changes.
                expanded = !expanded
                arrowImgView.setImageResource(if (expanded) R.drawable.up_arrow_icon else R.drawable.down_arrow_icon)
                onItemExpandListener?.onExpand(expanded)
            }
        })
    }

    fun setItemName(name: String?) {
        nameTextView.text = name
    }

    fun setValues(value0Text: String, value1Text: String) {
        itemValue0TextView.text = value0Text
        itemValue1TextView.text = value1Text
    }

    fun setArrowVisibilityGone(gone: Boolean) {
        arrowImgView.visibility = if(gone) View.GONE else View.VISIBLE
    }

    fun setItemBgGray(gray: Boolean) {
        // Gray uses color c6; otherwise the background is transparent.
        bgLayout.setBackgroundColor(if(gray) resources.getColor(R.color.c6) else resources.getColor(R.color.transparent))
    }

    interface OnItemExpandListener{
        fun onExpand(expand: Boolean)
    }

}
