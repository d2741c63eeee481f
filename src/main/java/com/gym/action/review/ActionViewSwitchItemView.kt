/*
 * A row of up to four switch items that highlights one choice by text color and a visible
 * indicator image. The fourth item is hidden, so only three can be picked. A tap first updates the
 * highlight, then reports the index (0 to 3) to the optional listener. Calling onItemClick from
 * code changes only the highlight and does not notify anyone.
 */
package com.gym.action.review

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.member.OnNewItemClickListener
import kotlinx.android.synthetic.main.action_view_switch_item_view.view.*

class ActionViewSwitchItemView : BaseKotlinRelativeLayout {
    // Holds the grey used for items that are not selected. Set in initViews and 0 before that.
    private var color1 = 0
    private var color2 = 0
    var onNewItemClickListener: OnNewItemClickListener<Int>? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        inflate(context, R.layout.action_view_switch_item_view, this)
        // The fourth item is hidden, but its click handler and highlight logic remain.
        item4Layout.visibility = View.GONE
        color1 = Color.parseColor("#5B5B5B")
        color2 = Color.parseColor("#2E8CFF")
        // Item 0 starts selected, and the listener is not told about this first selection.
        onItemClick(0)
    }

    override fun initListener() {
        item1Layout.setOnClickListener {
            onItemClick(0)
            onNewItemClickListener?.onItemClick(0)
        }
        item2Layout.setOnClickListener {
            onItemClick(1)
            onNewItemClickListener?.onItemClick(1)
        }
        item3Layout.setOnClickListener {
            onItemClick(2)
            onNewItemClickListener?.onItemClick(2)
        }
        item4Layout.setOnClickListener {
            onItemClick(3)
            onNewItemClickListener?.onItemClick(3)
        }
    }

    // For example, item 1 turns item2TextView blue and shows item2ImgView, while the other three
    // go grey with INVISIBLE indicators, which keeps their layout space. A value outside 0 to 3
    // leaves every item grey.
    fun onItemClick(item: Int) {
        item1TextView.setTextColor(if (item == 0) color2 else color1)
        item1ImgView.visibility = if (item == 0) View.VISIBLE else View.INVISIBLE
        item2TextView.setTextColor(if (1 == item) color2 else color1)
        item2ImgView.visibility = if (1 == item) View.VISIBLE else View.INVISIBLE

        item3TextView.setTextColor(if (2 == item) color2 else color1)
        item3ImgView.visibility = if (2 == item) View.VISIBLE else View.INVISIBLE
        item4TextView.setTextColor(if (3 == item) color2 else color1)
        item4ImgView.visibility = if (3 == item) View.VISIBLE else View.INVISIBLE

    }

    // Changes only the label of the second item. Its selection state is not touched.
    fun setItem2Text(item2Text: String) {
        item2TextView.text = item2Text
    }
}
