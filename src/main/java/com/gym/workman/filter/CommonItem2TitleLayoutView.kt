/*
 * Title bar with a back image and two tabs. Tapping a tab highlights it locally through
 * onItemClick, then forwards the index, 0 or 1, to onCommonItemClickListener. The back image
 * forwards onReturn.
 */
package com.gym.workman.filter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseRelativeLayout
import kotlinx.android.synthetic.main.common_itemb_title_layout_view.view.*

class CommonItem2TitleLayoutView : BaseRelativeLayout {

    var onCommonItemClickListener: OnCommonItemClickListener? = null
    constructor(context: Context) : super(context) {
        init()
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_itemb_title_layout_view, this)
    }

    override fun initListener() {
        returnImageView.setOnClickListener {
            onCommonItemClickListener?.onReturn()
        }
        item1Layout.setOnClickListener {
            // Highlighting runs before the callback, so the tab looks selected even when no
            // listener is set.
            onItemClick(0)
            onCommonItemClickListener?.onItemClick(0)
        }
        item2Layout.setOnClickListener {
            onItemClick(1)
            onCommonItemClickListener?.onItemClick(1)
        }
    }

    // Highlights the matching tab with color c1 and a visible underline, and dims the other tab
    // with c8 and an INVISIBLE line. Any value other than 0 or 1 dims both tabs.
    fun onItemClick(item: Int) {
        item1TextView.setTextColor(if (item == 0) context.resources.getColor(R.color.c1) else context.resources.getColor(R.color.c8))
        item1Line.visibility = if (item == 0) View.VISIBLE else View.INVISIBLE
        item2TextView.setTextColor(if (1 == item) context.resources.getColor(R.color.c1) else context.resources.getColor(R.color.c8))
        item2Line.visibility = if (1 == item) View.VISIBLE else View.INVISIBLE
    }
}
