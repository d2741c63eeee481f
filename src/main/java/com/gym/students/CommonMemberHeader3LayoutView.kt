/*
 * A header bar of three tappable rows, each with a text and a right-side drawable that changes
 * each time the row is tapped. Callers register two drawable ids per item through the
 * setItemNResids methods, which store them and show the first. A tap flips that item's selected
 * flag and redraws the drawable from the new flag. Only then is the item's index passed to the
 * optional click listener. Text, colour, enabled look and third-row visibility are set directly on
 * the inflated views.
 */
package com.gym.students

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.base.CustomFontTextView
import com.gym.member.OnCommonMemberHeaderLayoutClickListener
import com.gym.util.ViewHelper

/**
 * Header with three clickable items, each with a text and a right drawable
 * that toggles between two states on click.
 */
class CommonMemberHeader3LayoutView : BaseRelativeLayout {

    // Toggle state of each item
    var item1Selected = false
    var item2Selected = false
    var item3Selected = false

    // Drawable resources for each item's two states (e.g., on/off, up/down arrow)
    var item1Resid0 = 0
    /**
     * All six stay 0 until the matching setItemNResids call, so a tap before that call hands
     * resource id 0 to ViewHelper.
     */
    var item1Resid1 = 0
    var item2Resid0 = 0
    var item2Resid1 = 0
    var item3Resid0 = 0
    var item3Resid1 = 0

    // Listener for handling item clicks in the parent component
    var onCommonMemberHeaderLayoutClickListener: OnCommonMemberHeaderLayoutClickListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    /**
     * Layout inflation from XML uses this two-argument constructor; both constructors call the
     * base class's init().
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        // The layout is inflated into this view itself, so findViewById on this finds the item
        // rows and text views.
        View.inflate(context, R.layout.common_member_header_c_layout_view, this)
        // Show the third item
        findViewById<RelativeLayout>(R.id.item3Layout).visibility = View.VISIBLE
    }

    override fun initListener() {
        // The flag flips before the listener is told, so onItemClick already sees the new
        // item1Selected to item3Selected values. Indexes are zero-based: 0 for item1 up to 2 for
        // item3.
        findViewById<RelativeLayout>(R.id.item1Layout).setOnClickListener {
            onItemSelected(0)
            onCommonMemberHeaderLayoutClickListener?.onItemClick(0)
        }

        findViewById<RelativeLayout>(R.id.item2Layout).setOnClickListener {
            onItemSelected(1)
            onCommonMemberHeaderLayoutClickListener?.onItemClick(1)
        }

        findViewById<RelativeLayout>(R.id.item3Layout).setOnClickListener {
            onItemSelected(2)
            onCommonMemberHeaderLayoutClickListener?.onItemClick(2)
        }
    }

    fun setItem1Text(text: String) {
        findViewById<CustomFontTextView>(R.id.item1TextView).text = text
    }

    fun setItem2Text(text: String) {
        findViewById<CustomFontTextView>(R.id.item2TextView).text = text
    }

    fun setItem3Text(text: String) {
        findViewById<CustomFontTextView>(R.id.item3TextView).text = text
    }

    fun setItem1TextColor(textColor: Int) {
        findViewById<CustomFontTextView>(R.id.item1TextView).setTextColor(textColor)
    }

    fun setItem2TextColor(textColor: Int) {
        findViewById<CustomFontTextView>(R.id.item2TextView).setTextColor(textColor)
    }

    /**
     * Disabling sets colour c8 and sort_disabled_icon. Enabling only sets colour c1 and leaves the
     * current drawable until the next setItem1Resids call or tap.
     */
    fun setItem1Enable(enable: Boolean) {
        if (enable) {
            setItem1TextColor(context.resources.getColor(R.color.c1))
        } else {
            setItem1TextColor(context.resources.getColor(R.color.c8))
            setItem1RightDrawable(R.drawable.sort_disabled_icon)
        }
    }

    /**
     * Same rule as setItem1Enable, applied to item 2.
     */
    fun setItem2Enable(enable: Boolean) {
        if (enable) {
            setItem2TextColor(context.resources.getColor(R.color.c1))
        } else {
            setItem2TextColor(context.resources.getColor(R.color.c8))
            setItem2RightDrawable(R.drawable.sort_disabled_icon)
        }
    }

    /**
     * Sets the text for all three items.
     */
    fun setItemsText(text1: String, text2: String, text3: String) {
        findViewById<CustomFontTextView>(R.id.item1TextView).text = text1
        findViewById<CustomFontTextView>(R.id.item2TextView).text = text2
        findViewById<CustomFontTextView>(R.id.item3TextView).text = text3
    }

    fun setItem1RightDrawable(resid: Int) {
        ViewHelper.setRightCompoundDrawables(
            context, findViewById<CustomFontTextView>(R.id.item1TextView),
          resid
        )
    }

    fun setItem2RightDrawable(resid: Int) {
        ViewHelper.setRightCompoundDrawables(
            context, findViewById<CustomFontTextView>(R.id.item2TextView),
          resid
        )
    }

    fun setItem3RightDrawable(resid: Int) {
        ViewHelper.setRightCompoundDrawables(
            context, findViewById<CustomFontTextView>(R.id.item3TextView),
          resid
        )
    }

    /**
     * Stores both ids and shows item1Resid0 without touching item1Selected. The next tap therefore
     * shows item1Resid1 only if the flag is false at that moment.
     */
    fun setItem1Resids(item1Resid0: Int, item1Resid1: Int) {
        this.item1Resid0 = item1Resid0
        this.item1Resid1 = item1Resid1
        setItem1RightDrawable(item1Resid0)
    }

    fun setItem2Resids(item2Resid0: Int, item2Resid1: Int) {
        this.item2Resid0 = item2Resid0
        this.item2Resid1 = item2Resid1
        setItem2RightDrawable(item2Resid0)
    }

    fun setItem3Resids(item3Resid0: Int, item3Resid1: Int) {
        this.item3Resid0 = item3Resid0
        this.item3Resid1 = item3Resid1
        setItem3RightDrawable(item3Resid0)
    }

    /**
     * Takes a View visibility constant. initViews makes this row VISIBLE, so hiding it needs a
     * call after construction.
     */
    fun setItem3LayoutVisibility(visibility: Int) {
        findViewById<RelativeLayout>(R.id.item3Layout).visibility = visibility
    }

    /**
     * Handles the visual state change of an item when clicked.
     */
    private fun onItemSelected(item: Int) {
        // Indexes outside 0..2 match no branch and change nothing. For item 1, the flag starts
        // false: the first tap sets it true and shows item1Resid1, and the second tap sets it
        // false and shows item1Resid0.
        when (item) {
            0 -> {
                item1Selected = !item1Selected
                setItem1RightDrawable(if (item1Selected) item1Resid1 else item1Resid0)
            }
            1 -> {
                item2Selected = !item2Selected
                setItem2RightDrawable(if (item2Selected) item2Resid0 else item2Resid1)
            }
            2 -> {
                item3Selected = !item3Selected
                setItem3RightDrawable(if (item3Selected) item3Resid1 else item3Resid0)
            }
        }
    }
}
