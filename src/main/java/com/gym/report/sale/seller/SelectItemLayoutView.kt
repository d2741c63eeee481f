/*
 * Shows a grid of up to 21 tappable text items, laid out as seven rows of three, from which the
 * user picks one. Callers fill in the texts through setItem1Text to setItem3Text or setItemsText,
 * and each of these ends by calling setItemCount. That shows the first n items and the rows they
 * need, and leaves the rest invisible or collapsed. A tap on an item reports its 0-based index and
 * current text to onSelectItemClickListener, then calls setItemSelected, which restyles all 21
 * items so only the tapped one is highlighted. The two color fields are read in initViews and
 * reused by setItemSelected, so initViews must run before any selection is drawn.
 */
package com.gym.report.sale.seller

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseRelativeLayout
import kotlinx.android.synthetic.main.select_item_layout_view.view.*

class SelectItemLayoutView: BaseRelativeLayout {

    // Text color for every item that is not selected, loaded from R.color.c12 in initViews. Until
    // then it is 0, which as an ARGB color int is fully transparent.
    private var color1 = 0
    // Text color for the selected item, loaded from R.color.c1 in initViews. Like color1, it stays
    // 0 until initViews has run.
    private var color2 = 0

    // Both constructors call the inherited init(). They are the only places in this class that
    // call it.
    constructor(context: Context): super(context) {
        init()
    }

    // This is the constructor used when the view is inflated from XML. Context and attrs are
    // passed to the base class unchanged.
    constructor(context: Context?, attrs: AttributeSet?): super(context, attrs) {
        init()
    }

    // Inflates the grid with this view as its parent, so the item and row views are reached
    // directly through the synthetic properties below. None of those properties can be used before
    // this inflate.
    override fun initViews() {
        View.inflate(context, R.layout.select_item_layout_view, this)

        // Rows 2 to 7 start collapsed, so a fresh view shows only the first row. No
        // itemLevel1Layout is referenced anywhere here, so setItemCount never hides the first row.
        itemLevel2Layout.visibility = View.GONE
        itemLevel3Layout.visibility = View.GONE
        itemLevel4Layout.visibility = View.GONE
        itemLevel5Layout.visibility = View.GONE
        itemLevel6Layout.visibility = View.GONE
        itemLevel7Layout.visibility = View.GONE

        // Both colors are resolved once here and cached, so that setItemSelected can recolor 21
        // views without looking up resources each time.
        color1 = resources.getColor(R.color.c12)
        color2 = resources.getColor(R.color.c1)
    }

    // Gives each of the 21 items the same handler, using its 0-based position: item1TextView is 0
    // and item21TextView is 20. A new item needs a handler here and a matching case in
    // setItemsText, setItemCount and setItemSelected.
    override fun initListener() {
        item1TextView.setOnClickListener {
            // The listener is told before the highlight moves, so during the callback the styling
            // still shows the previous selection. The text is read at click time, so it reflects
            // the latest setItemsText call. With no listener set, the tap only moves the
            // highlight.
            onSelectItemClickListener?.onItemClick(0, item1TextView.text.toString())
            setItemSelected(0)
        }
        item2TextView.setOnClickListener {
            onSelectItemClickListener?.onItemClick(1, item2TextView.text.toString())
            setItemSelected(1)
        }
        item3TextView.setOnClickListener {
            onSelectItemClickListener?.onItemClick(2, item3TextView.text.toString())
            setItemSelected(2)
        }
        item4TextView.setOnClickListener {
            onSelectItemClickListener?.onItemClick(3, item4TextView.text.toString())
            setItemSelected(3)
        }
        item5TextView.setOnClickListener {
            onSelectItemClickListener?.onItemClick(4, item5TextView.text.toString())
            setItemSelected(4)
        }
        item6TextView.setOnClickListener {
            onSelectItemClickListener?.onItemClick(5, item6TextView.text.toString())
            setItemSelected(5)
        }
        item7TextView.setOnClickListener {
            onSelectItemClickListener?.onItemClick(6, item7TextView.text.toString())
            setItemSelected(6)
        }
        item8TextView.setOnClickListener {
            onSelectItemClickListener?.onItemClick(7, item8TextView.text.toString())
            setItemSelected(7)
        }
        item9TextView.setOnClickListener {
            onSelectItemClickListener?.onItemClick(8, item9TextView.text.toString())
            setItemSelected(8)
        }
        item10TextView.setOnClickListener {
            onSelectItemClickListener?.onItemClick(9, item10TextView.text.toString())
            setItemSelected(9)
        }
        item11TextView.setOnClickListener {
            onSelectItemClickListener?.onItemClick(10, item11TextView.text.toString())
            setItemSelected(10)
        }
        item12TextView.setOnClickListener {
            onSelectItemClickListener?.onItemClick(11, item12TextView.text.toString())
            setItemSelected(11)
        }
        item13TextView.setOnClickListener {
            onSelectItemClickListener?.onItemClick(12, item13TextView.text.toString())
            setItemSelected(12)
        }
        item14TextView.setOnClickListener {
            onSelectItemClickListener?.onItemClick(13, item14TextView.text.toString())
            setItemSelected(13)
        }
        item15TextView.setOnClickListener {
            onSelectItemClickListener?.onItemClick(14, item15TextView.text.toString())
            setItemSelected(14)
        }
        item16TextView.setOnClickListener {
            onSelectItemClickListener?.onItemClick(15, item16TextView.text.toString())
            setItemSelected(15)
        }
        item17TextView.setOnClickListener {
            onSelectItemClickListener?.onItemClick(16, item17TextView.text.toString())
            setItemSelected(16)
        }
        item18TextView.setOnClickListener {
            onSelectItemClickListener?.onItemClick(17, item18TextView.text.toString())
            setItemSelected(17)
        }
        item19TextView.setOnClickListener {
            onSelectItemClickListener?.onItemClick(18, item19TextView.text.toString())
            setItemSelected(18)
        }
        item20TextView.setOnClickListener {
            onSelectItemClickListener?.onItemClick(19, item20TextView.text.toString())
            setItemSelected(19)
        }
        item21TextView.setOnClickListener {
            onSelectItemClickListener?.onItemClick(20, item21TextView.text.toString())
            setItemSelected(20)
        }
    }

    // Public and nullable. Only the click handlers read it, each time a tap happens, so it can be
    // set or replaced at any time.
    var onSelectItemClickListener: OnSelectItemClickListener? = null
    interface OnSelectItemClickListener {
        /**
         * item is the 0-based position in the grid, not the label number. For example, a tap on
         * item4TextView passes 3.
         */
        fun onItemClick(item: Int, text: String)
    }

    // Sets only the first text and calls setItemCount(1). This leaves item 1 visible and hides
    // items 2 to 21 and rows 2 to 7, whatever text they held.
    fun setItem1Text(text: String?) {
        item1TextView.text = text
        setItemCount(1)
    }

    // Calls setItemCount(2), so items 1 and 2 become visible even if item 1's text was never set.
    // Item 3 stays invisible, but it still takes its space in row 1.
    fun setItem2Text(text: String?) {
        item2TextView.text = text
        setItemCount(2)
    }

    // Calls setItemCount(3), which shows the whole first row and collapses rows 2 to 7.
    fun setItem3Text(text: String?) {
        item3TextView.text = text
        setItemCount(3)
    }

    // With 3 to 9 arguments, Kotlin picks one of these fixed-arity overloads over the vararg one.
    // They write only the first n texts. Items after n keep their old text and are merely hidden
    // by setItemCount.
    fun setItemsText(text1: String, text2: String, text3: String) {
        item1TextView.text = text1
        item2TextView.text = text2
        item3TextView.text = text3
        setItemCount(3)
    }

    fun setItemsText(text1: String, text2: String, text3: String, text4: String) {
        item1TextView.text = text1
        item2TextView.text = text2
        item3TextView.text = text3
        item4TextView.text = text4
        setItemCount(4)
    }

    fun setItemsText(text1: String, text2: String, text3: String, text4: String, text5: String) {
        item1TextView.text = text1
        item2TextView.text = text2
        item3TextView.text = text3
        item4TextView.text = text4
        item5TextView.text = text5
        setItemCount(5)
    }

    fun setItemsText(text1: String, text2: String, text3: String, text4: String, text5: String, text6: String) {
        item1TextView.text = text1
        item2TextView.text = text2
        item3TextView.text = text3
        item4TextView.text = text4
        item5TextView.text = text5
        item6TextView.text = text6
        setItemCount(6)
    }

    fun setItemsText(text1: String, text2: String, text3: String, text4: String, text5: String, text6: String, text7: String) {
        item1TextView.text = text1
        item2TextView.text = text2
        item3TextView.text = text3
        item4TextView.text = text4
        item5TextView.text = text5
        item6TextView.text = text6
        item7TextView.text = text7
        setItemCount(7)
    }

    fun setItemsText(text1: String, text2: String, text3: String, text4: String, text5: String, text6: String, text7: String, text8: String) {
        item1TextView.text = text1
        item2TextView.text = text2
        item3TextView.text = text3
        item4TextView.text = text4
        item5TextView.text = text5
        item6TextView.text = text6
        item7TextView.text = text7
        item8TextView.text = text8
        setItemCount(8)
    }

    // This is the largest fixed overload. A call with 10 or more strings goes to the vararg
    // version instead, and so does a call with 0, 1 or 2 strings.
    fun setItemsText(text1: String, text2: String, text3: String, text4: String, text5: String, text6: String, text7: String, text8: String, text9: String) {
        item1TextView.text = text1
        item2TextView.text = text2
        item3TextView.text = text3
        item4TextView.text = text4
        item5TextView.text = text5
        item6TextView.text = text6
        item7TextView.text = text7
        item8TextView.text = text8
        item9TextView.text = text9
        setItemCount(9)
    }

    // Fills all 21 slots in order. Slots past the end of the array are cleared to an empty string,
    // so no stale text stays behind a hidden item. Strings past the 21st are ignored.
    fun setItemsText(vararg text: String) {
        val len = text.size
        // Each index is guarded by len, so a short array cannot throw. For example, with 4
        // strings, text[0] to text[3] go to items 1 to 4, and items 5 to 21 get "".
        item1TextView.text = if(len > 0) text[0] else ""
        item2TextView.text = if(len > 1) text[1] else ""
        item3TextView.text = if(len > 2) text[2] else ""
        item4TextView.text = if(len > 3) text[3] else ""
        item5TextView.text = if(len > 4) text[4] else ""
        item6TextView.text = if(len > 5) text[5] else ""
        item7TextView.text = if(len > 6) text[6] else ""
        item8TextView.text = if(len > 7) text[7] else ""
        item9TextView.text = if(len > 8) text[8] else ""
        item10TextView.text = if(len > 9) text[9] else ""
        item11TextView.text = if(len > 10) text[10] else ""
        item12TextView.text = if(len > 11) text[11] else ""
        item13TextView.text = if(len > 12) text[12] else ""
        item14TextView.text = if(len > 13) text[13] else ""
        item15TextView.text = if(len > 14) text[14] else ""
        item16TextView.text = if(len > 15) text[15] else ""
        item17TextView.text = if(len > 16) text[16] else ""
        item18TextView.text = if(len > 17) text[17] else ""
        item19TextView.text = if(len > 18) text[18] else ""
        item20TextView.text = if(len > 19) text[19] else ""
        item21TextView.text = if(len > 20) text[20] else ""
        // Passes the raw array size. For example, with 25 strings, setItemCount(25) shows all 21
        // items, and the last four strings are silently dropped.
        setItemCount(len)
    }

    // Item i (1-based) is visible exactly when count >= i. Items beyond count become INVISIBLE,
    // not GONE, so they still take up their space, and a partly filled row keeps its columns in
    // place. A count of 0 or less hides every item and collapses rows 2 to 7. A count above 21
    // shows everything.
    fun setItemCount(count: Int) {
        item1TextView.visibility = if(count > 0) View.VISIBLE else View.INVISIBLE
        item2TextView.visibility = if(count > 1) View.VISIBLE else View.INVISIBLE
        item3TextView.visibility = if(count > 2) View.VISIBLE else View.INVISIBLE
        item4TextView.visibility = if(count > 3) View.VISIBLE else View.INVISIBLE
        item5TextView.visibility = if(count > 4) View.VISIBLE else View.INVISIBLE
        item6TextView.visibility = if(count > 5) View.VISIBLE else View.INVISIBLE
        item7TextView.visibility = if(count > 6) View.VISIBLE else View.INVISIBLE
        item8TextView.visibility = if(count > 7) View.VISIBLE else View.INVISIBLE
        item9TextView.visibility = if(count > 8) View.VISIBLE else View.INVISIBLE
        item10TextView.visibility = if(count > 9) View.VISIBLE else View.INVISIBLE
        item11TextView.visibility = if(count > 10) View.VISIBLE else View.INVISIBLE
        item12TextView.visibility = if(count > 11) View.VISIBLE else View.INVISIBLE
        item13TextView.visibility = if(count > 12) View.VISIBLE else View.INVISIBLE
        item14TextView.visibility = if(count > 13) View.VISIBLE else View.INVISIBLE
        item15TextView.visibility = if(count > 14) View.VISIBLE else View.INVISIBLE
        item16TextView.visibility = if(count > 15) View.VISIBLE else View.INVISIBLE
        item17TextView.visibility = if(count > 16) View.VISIBLE else View.INVISIBLE
        item18TextView.visibility = if(count > 17) View.VISIBLE else View.INVISIBLE
        item19TextView.visibility = if(count > 18) View.VISIBLE else View.INVISIBLE
        item20TextView.visibility = if(count > 19) View.VISIBLE else View.INVISIBLE
        item21TextView.visibility = if(count > 20) View.VISIBLE else View.INVISIBLE
        // each level row holds three items
        itemLevel2Layout.visibility = if(count > 3) View.VISIBLE else View.GONE
        // A row is shown only when count reaches its first item. For example, count = 7 gives 7 >
        // 6, so row 3 appears with item 7 visible and items 8 and 9 invisible. Rows 4 to 7 stay
        // GONE, so they collapse and take no height.
        itemLevel3Layout.visibility = if(count > 6) View.VISIBLE else View.GONE
        itemLevel4Layout.visibility = if(count > 9) View.VISIBLE else View.GONE
        itemLevel5Layout.visibility = if(count > 12) View.VISIBLE else View.GONE
        itemLevel6Layout.visibility = if(count > 15) View.VISIBLE else View.GONE
        itemLevel7Layout.visibility = if(count > 18) View.VISIBLE else View.GONE
    }

    // Takes the same 0-based index that the click handlers pass. Exactly the matching item gets
    // the c5 background and color2, and every other item gets the gray background and color1. An
    // index outside 0..20, such as -1, clears the highlight from all items. Visibility is not
    // checked, so a hidden item can be marked selected.
    fun setItemSelected(item: Int) {
        // The background is replaced on every item, not just on the old and new selections. This
        // way no per-item selection state has to be kept, and repeated calls with the same index
        // give the same result.
        item1TextView.setBackgroundResource(if(0 == item) R.drawable.c5_disabled_small_corner_retangle_selector else R.drawable.gray_disabled_small_corner_retangle_selector)
        item2TextView.setBackgroundResource(if(1 == item) R.drawable.c5_disabled_small_corner_retangle_selector else R.drawable.gray_disabled_small_corner_retangle_selector)
        item3TextView.setBackgroundResource(if(2 == item) R.drawable.c5_disabled_small_corner_retangle_selector else R.drawable.gray_disabled_small_corner_retangle_selector)
        item4TextView.setBackgroundResource(if(3 == item) R.drawable.c5_disabled_small_corner_retangle_selector else R.drawable.gray_disabled_small_corner_retangle_selector)
        item5TextView.setBackgroundResource(if(4 == item) R.drawable.c5_disabled_small_corner_retangle_selector else R.drawable.gray_disabled_small_corner_retangle_selector)
        item6TextView.setBackgroundResource(if(5 == item) R.drawable.c5_disabled_small_corner_retangle_selector else R.drawable.gray_disabled_small_corner_retangle_selector)
        item7TextView.setBackgroundResource(if(6 == item) R.drawable.c5_disabled_small_corner_retangle_selector else R.drawable.gray_disabled_small_corner_retangle_selector)
        item8TextView.setBackgroundResource(if(7 == item) R.drawable.c5_disabled_small_corner_retangle_selector else R.drawable.gray_disabled_small_corner_retangle_selector)
        item9TextView.setBackgroundResource(if(8 == item) R.drawable.c5_disabled_small_corner_retangle_selector else R.drawable.gray_disabled_small_corner_retangle_selector)
        item10TextView.setBackgroundResource(if(9 == item) R.drawable.c5_disabled_small_corner_retangle_selector else R.drawable.gray_disabled_small_corner_retangle_selector)
        item11TextView.setBackgroundResource(if(10 == item) R.drawable.c5_disabled_small_corner_retangle_selector else R.drawable.gray_disabled_small_corner_retangle_selector)
        item12TextView.setBackgroundResource(if(11 == item) R.drawable.c5_disabled_small_corner_retangle_selector else R.drawable.gray_disabled_small_corner_retangle_selector)
        item13TextView.setBackgroundResource(if(12 == item) R.drawable.c5_disabled_small_corner_retangle_selector else R.drawable.gray_disabled_small_corner_retangle_selector)
        item14TextView.setBackgroundResource(if(13 == item) R.drawable.c5_disabled_small_corner_retangle_selector else R.drawable.gray_disabled_small_corner_retangle_selector)
        item15TextView.setBackgroundResource(if(14 == item) R.drawable.c5_disabled_small_corner_retangle_selector else R.drawable.gray_disabled_small_corner_retangle_selector)
        item16TextView.setBackgroundResource(if(15 == item) R.drawable.c5_disabled_small_corner_retangle_selector else R.drawable.gray_disabled_small_corner_retangle_selector)
        item17TextView.setBackgroundResource(if(16 == item) R.drawable.c5_disabled_small_corner_retangle_selector else R.drawable.gray_disabled_small_corner_retangle_selector)
        item18TextView.setBackgroundResource(if(17 == item) R.drawable.c5_disabled_small_corner_retangle_selector else R.drawable.gray_disabled_small_corner_retangle_selector)
        item19TextView.setBackgroundResource(if(18 == item) R.drawable.c5_disabled_small_corner_retangle_selector else R.drawable.gray_disabled_small_corner_retangle_selector)
        item20TextView.setBackgroundResource(if(19 == item) R.drawable.c5_disabled_small_corner_retangle_selector else R.drawable.gray_disabled_small_corner_retangle_selector)
        item21TextView.setBackgroundResource(if(20 == item) R.drawable.c5_disabled_small_corner_retangle_selector else R.drawable.gray_disabled_small_corner_retangle_selector)

        // This pass must match the background pass above index for index, so that the highlighted
        // background and the highlighted text color always land on the same item.
        item1TextView.setTextColor(if(0 == item) color2 else color1)
        item2TextView.setTextColor(if(1 == item) color2 else color1)
        item3TextView.setTextColor(if(2 == item) color2 else color1)
        item4TextView.setTextColor(if(3 == item) color2 else color1)
        item5TextView.setTextColor(if(4 == item) color2 else color1)
        item6TextView.setTextColor(if(5 == item) color2 else color1)
        item7TextView.setTextColor(if(6 == item) color2 else color1)
        item8TextView.setTextColor(if(7 == item) color2 else color1)
        item9TextView.setTextColor(if(8 == item) color2 else color1)
        item10TextView.setTextColor(if(9 == item) color2 else color1)
        item11TextView.setTextColor(if(10 == item) color2 else color1)
        item12TextView.setTextColor(if(11 == item) color2 else color1)
        item13TextView.setTextColor(if(12 == item) color2 else color1)
        item14TextView.setTextColor(if(13 == item) color2 else color1)
        item15TextView.setTextColor(if(14 == item) color2 else color1)
        item16TextView.setTextColor(if(15 == item) color2 else color1)
        item17TextView.setTextColor(if(16 == item) color2 else color1)
        item18TextView.setTextColor(if(17 == item) color2 else color1)
        item19TextView.setTextColor(if(18 == item) color2 else color1)
        item20TextView.setTextColor(if(19 == item) color2 else color1)
        item21TextView.setTextColor(if(20 == item) color2 else color1)
    }

}
