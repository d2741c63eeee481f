/*
 * A row of three tappable text items, each with a marker image, of which at most one is shown as
 * chosen. initViews inflates the row and marks item 0 without telling any listener. A tap, or a
 * call to clickItem, goes through onItemsClick, which repaints first and then passes the index to
 * onNewItemClickListener.
 */
package com.gym.member

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import kotlinx.android.synthetic.main.common_items_three_layout.view.*
import org.jetbrains.anko.textColor

class CommonItems3Layout: BaseKotlinRelativeLayout{
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        // Inflating into this layout must come before onItemsViewChg and the click listeners,
        // because the synthetic item views are looked up in this view's hierarchy.
        View.inflate(context, R.layout.common_items_three_layout, this)
        onItemsViewChg(0)
    }

    override fun initListener() {
        item0TextView.setOnClickListener {
            onItemsClick(0)
        }

        item1TextView.setOnClickListener {
            onItemsClick(1)
        }

        item2TextView.setOnClickListener {
            onItemsClick(2)
        }
    }

    /**
     * Gives the chosen index color c8 and the other items c14, and shows only that item's marker;
     * an index outside 0..2 leaves all three unmarked.
     */
    private fun onItemsViewChg(item: Int) {
        item0TextView.textColor = if(item == 0) resources.getColor(R.color.c8) else resources.getColor(R.color.c14)
        item1TextView.textColor = if(1 == item) resources.getColor(R.color.c8) else resources.getColor(R.color.c14)
        item2TextView.textColor = if(2 == item) resources.getColor(R.color.c8) else resources.getColor(R.color.c14)

        item0ImgView.visibility = if(item == 0) View.VISIBLE else View.GONE
        item1ImgView.visibility = if(1 == item) View.VISIBLE else View.GONE
        item2ImgView.visibility = if(2 == item) View.VISIBLE else View.GONE
    }

    private fun onItemsClick(item: Int) {
        onItemsViewChg(item)
        // The listener is optional, so the visible change still happens when it is null.
        onNewItemClickListener?.onItemClick(item)
    }

    /**
     * Needs at least three strings: fewer throw ArrayIndexOutOfBoundsException, and any after the
     * third are ignored.
     */
    fun setItemText(vararg itemsText: String) {
        item0TextView.text = itemsText[0]
        item1TextView.text = itemsText[1]
        item2TextView.text = itemsText[2]
    }

    var onNewItemClickListener: OnNewItemClickListener<Int>? = null

    /**
     * Unlike the first marking in initViews, this also notifies the listener: clickItem(2)
     * recolors item 2 and then calls onItemClick(2).
     */
    fun clickItem(item: Int) {
        onItemsClick(item)
    }
}
