/*
 * A two-item list header. Tapping item 1 flips sortDirection, swaps item 1's right-hand icon
 * between item1Resid0 (ascending) and item1Resid1, and then tells the listener 0. Tapping item 2
 * goes through onItemSelected, which flips item2Selected, swaps item 2's icon between its own pair
 * and tells the listener 1. Callers can replace either icon pair with setItem1Resids or
 * setItem2Resids. setDefSortDirection sets the starting direction and shows its icon.
 */
package com.gym.member

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.base.SortDirection
import com.gym.util.ViewHelper
import kotlinx.android.synthetic.main.common_member_header_layout_view.view.*

class CommonMemberHeaderLayoutView : BaseRelativeLayout {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_member_header_layout_view, this)
    }

    override fun initListener() {
        item1Layout.setOnClickListener {
            // Index 0 matches no branch in onItemSelected, so this tap works only through the flip
            // below: ASC becomes DESC and item1Resid1 is shown before the listener receives 0.
            onItemSelected(0)
            freshSortDirectionView()
            onCommonMemberHeaderLayoutClickListener?.onItemClick(0)
        }

        item2Layout.setOnClickListener {
            onItemSelected(1)
        }
    }

    private var sortDirection = SortDirection.ASC

    public fun setDefSortDirection(sortDirection: SortDirection) {
        this.sortDirection = sortDirection
        // The icon updates at once using the current pair, so setItem1Resids must be called first
        // if custom icons should appear.
        setItem1RightDrawable(if (sortDirection == SortDirection.ASC) item1Resid0 else item1Resid1)
    }

    public fun setItem1Text(text: String) {
        item1TextView.text = text
    }

    public fun setItem2Text(text: String) {
        item2TextView.text = text
    }


    public fun setItem1RightDrawable(resid: Int) {
        ViewHelper.setRightCompoundDrawables(context, item1TextView, resid)
    }

    public fun setItem2RightDrawable(resid: Int) {
        ViewHelper.setRightCompoundDrawables(context, item2TextView, resid)
    }

    var item1Resid0 = R.drawable.sheng_xu_icon
    var item1Resid1 = R.drawable.jiang_xu_icon
    var item2Resid0 = R.drawable.shuaixuan_n_icon
    var item2Resid1 = R.drawable.shuaixuan_p_icon

    public fun setItem1Drawable(resid: Int) {
        setItem1RightDrawable(resid)
    }

    // These ids are only stored; the visible icon changes at the next setDefSortDirection call or
    // item 1 tap.
    public fun setItem1Resids(item1Resid0: Int, item1Resid1: Int) {
        this.item1Resid0 = item1Resid0
        this.item1Resid1 = item1Resid1
    }

    public fun setItem2Resids(item2Resid0: Int, item2Resid1: Int) {
        this.item2Resid0 = item2Resid0
        this.item2Resid1 = item2Resid1
    }

    public fun setItem2LayoutGone() {
        item2Layout.visibility = View.GONE
    }

    fun setItem1Selected() {
        // Item 1's color is set to c1, and no method in this class changes it back.
        item1TextView.setTextColor(context.resources.getColor(R.color.c1))
    }

    var item1Selected : Boolean = true
    var item2Selected : Boolean = false

    private fun freshSortDirectionView() {
        sortDirection = if (sortDirection == SortDirection.ASC) SortDirection.DESC else SortDirection.ASC
        setItem1RightDrawable(if (sortDirection == SortDirection.ASC) item1Resid0 else item1Resid1)
    }

    // Only index 1 has an effect. It flips item2Selected and shows item2Resid0 when the flag
    // becomes true and item2Resid1 when it becomes false, so starting from false the first tap
    // shows item2Resid0. Every other index does nothing.
    fun onItemSelected(item: Int) {
        when(item) {
            1 -> {
                item2Selected = !item2Selected
                setItem2RightDrawable(if (item2Selected) item2Resid0 else item2Resid1)
                onCommonMemberHeaderLayoutClickListener?.onItemClick(item)}
        }
    }

    // When this is null, taps still flip the state and the icons but nobody is notified.
    var onCommonMemberHeaderLayoutClickListener: OnCommonMemberHeaderLayoutClickListener? = null
}
