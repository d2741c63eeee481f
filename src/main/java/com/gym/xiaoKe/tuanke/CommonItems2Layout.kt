/*
 * A two-option selector view. Tapping either text item, or calling clickItem, runs onItemsViewChg
 * to recolour both texts and show only the chosen item's image, then reports the index to
 * onNewItemClickListener. On inflation, item 0 is shown as selected without notifying anyone.
 */
package com.gym.xiaoKe.tuanke

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontTextView
import com.gym.member.OnNewItemClickListener
import org.jetbrains.anko.textColor

class CommonItems2Layout : BaseKotlinRelativeLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * Receives 0 or 1 after each tap or clickItem call; while null, selection changes are only
     * visual.
     */
    var onNewItemClickListener : OnNewItemClickListener<Int>? = null

    override fun initViews() {
        inflate(context, R.layout.common_item_two_layout, this)

        onItemsViewChg(0)
    }

    override fun initListener() {
        findViewById<CustomFontTextView>(R.id.item0TextView).setOnClickListener {
            onItemsClick(0)
        }

        findViewById<CustomFontTextView>(R.id.item1TextView).setOnClickListener {
            onItemsClick(1)
        }
    }

    /**
     * Any value other than 0 or 1 leaves both items unselected: both texts get c14 and both images
     * become GONE.
     */
    private fun onItemsViewChg(item: Int) {
        findViewById<CustomFontTextView>(R.id.item0TextView).textColor = if (item == 0) {
            resources.getColor(R.color.c8)
        } else {
            resources.getColor(R.color.c14)
        }

        findViewById<CustomFontTextView>(R.id.item1TextView).textColor = if (1 == item) {
            resources.getColor(R.color.c8)
        } else {
            resources.getColor(R.color.c14)
        }

        findViewById<ImageView>(R.id.item0ImgView).visibility = if (item == 0) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.item1ImgView).visibility = if (1 == item) View.VISIBLE else View.GONE
    }

    private fun onItemsClick(item: Int) {
        onItemsViewChg(item)

        onNewItemClickListener?.onItemClick(item)
    }

    /**
     * Needs at least two strings, since fewer throws ArrayIndexOutOfBoundsException; any strings
     * past the second are ignored.
     */
    fun setItemText(vararg itemsText : String) {
        findViewById<CustomFontTextView>(R.id.item0TextView).text = itemsText[0]
        findViewById<CustomFontTextView>(R.id.item1TextView).text = itemsText[1]
    }

    /**
     * Unlike the initial selection, this also fires onNewItemClickListener, so clickItem(1)
     * behaves exactly like a user tapping the second item.
     */
    fun clickItem(item: Int) {
        onItemsClick(item)
    }
}
