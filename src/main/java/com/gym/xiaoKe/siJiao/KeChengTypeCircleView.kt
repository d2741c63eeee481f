/*
 * Draws a one-character circular badge on a single text view, picking its character, text colour
 * and background from an integer code. setKeChengType and setKeChengTypeNew share codes 1, 2 and 3
 * for 私, 团 and 训; the New variant also sets a colour for each type and uses the newer selector
 * drawables. setSignType has its own numbering (1 签, 2 团, 3 私, 4 训), all with white text. Each
 * method changes only keChengTypeTextView, and a code that is not listed leaves the badge's
 * current text and styling unchanged.
 */
package com.gym.xiaoKe.siJiao

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontTextView

class KeChengTypeCircleView : BaseKotlinRelativeLayout {
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * Inflates the layout that holds keChengTypeTextView, which every setter here writes to.
     */
    protected override fun initViews() {
        View.inflate(context, R.layout.kecheng_type_circle_view, this)
    }

    /**
     * Sets only the text and background, so a text colour set earlier by setKeChengTypeNew or
     * setSignType stays in place.
     */
    public fun setKeChengType(keChengType: Int) {
        when (keChengType) {
            1 -> {
                findViewById<CustomFontTextView>(R.id.keChengTypeTextView).setText("私")
                findViewById<CustomFontTextView>(R.id.keChengTypeTextView).setBackgroundResource(R.drawable.sijiao_circle_selector)
            }
            2 -> {
                findViewById<CustomFontTextView>(R.id.keChengTypeTextView).setText("团")
                findViewById<CustomFontTextView>(R.id.keChengTypeTextView).setBackgroundResource(R.drawable.tuanke_circle_selector)
            }
            3 -> {
                findViewById<CustomFontTextView>(R.id.keChengTypeTextView).setText("训")
                findViewById<CustomFontTextView>(R.id.keChengTypeTextView).setBackgroundResource(R.drawable.xunlianying_circle_selector)
            }
        }
    }

    /**
     * KeChengDetailMainItemView uses this variant; for example, code 2 gives 团 in colour c59 on
     * tuanke_circle_new_selector.
     */
    fun setKeChengTypeNew(keChengType: Int) {
        when (keChengType) {
            1 -> {
                findViewById<CustomFontTextView>(R.id.keChengTypeTextView).setText("私")
                findViewById<CustomFontTextView>(R.id.keChengTypeTextView).setTextColor(context.resources.getColor(R.color.c60))
                findViewById<CustomFontTextView>(R.id.keChengTypeTextView).setBackgroundResource(R.drawable.sijiao_circle_new_selector)
            }
            2 -> {
                findViewById<CustomFontTextView>(R.id.keChengTypeTextView).setText("团")
                findViewById<CustomFontTextView>(R.id.keChengTypeTextView).setTextColor(context.resources.getColor(R.color.c59))
                findViewById<CustomFontTextView>(R.id.keChengTypeTextView).setBackgroundResource(R.drawable.tuanke_circle_new_selector)
            }
            3 -> {
                findViewById<CustomFontTextView>(R.id.keChengTypeTextView).setText("训")
                findViewById<CustomFontTextView>(R.id.keChengTypeTextView).setTextColor(context.resources.getColor(R.color.c58))
                findViewById<CustomFontTextView>(R.id.keChengTypeTextView).setBackgroundResource(R.drawable.xunlianying_circle_new_selector)
            }
        }
    }



    /**
     * These codes differ from the course type codes of the two methods above (3 is 私 here, 1 is
     * 签), so a keChengType value must not be passed here as it stands.
     */
    fun setSignType(signType: Int) {
        when (signType) {
            1 -> {
                findViewById<CustomFontTextView>(R.id.keChengTypeTextView).setText("签")
                // Every branch uses white text, unlike the per-type colours in setKeChengTypeNew.
                findViewById<CustomFontTextView>(R.id.keChengTypeTextView).setTextColor(context.resources.getColor(R.color.white))
                findViewById<CustomFontTextView>(R.id.keChengTypeTextView).setBackgroundResource(R.drawable.sign_circle_new_selector)
            }
            // The branches are listed as 1, 3, 2, 4, but when matches by value, so the order has
            // no effect.
            3 -> {
                findViewById<CustomFontTextView>(R.id.keChengTypeTextView).setText("私")
                findViewById<CustomFontTextView>(R.id.keChengTypeTextView).setTextColor(context.resources.getColor(R.color.white))
                findViewById<CustomFontTextView>(R.id.keChengTypeTextView).setBackgroundResource(R.drawable.circle_bg_b)
            }
            2 -> {
                findViewById<CustomFontTextView>(R.id.keChengTypeTextView).setText("团")
                findViewById<CustomFontTextView>(R.id.keChengTypeTextView).setTextColor(context.resources.getColor(R.color.white))
                findViewById<CustomFontTextView>(R.id.keChengTypeTextView).setBackgroundResource(R.drawable.circle_bg_c)
            }
            4 -> {
                findViewById<CustomFontTextView>(R.id.keChengTypeTextView).setText("训")
                findViewById<CustomFontTextView>(R.id.keChengTypeTextView).setTextColor(context.resources.getColor(R.color.white))
                findViewById<CustomFontTextView>(R.id.keChengTypeTextView).setBackgroundResource(R.drawable.circle_bg_d)
            }
        }
    }
}
