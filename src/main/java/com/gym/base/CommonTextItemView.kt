/*
 * A settings-style row: a name label on the left with an optional icon, a value label on the right
 * with an optional hint and right icon, and a divider line below. XML attributes are read once in
 * the constructor into private fields, and initViews inflates the row layout and copies those
 * fields onto its views. After that, the value property reads and writes the right label directly
 * and does not update the fields.
 */
package com.gym.base

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import com.gym.R
import com.gym.util.ViewHelper

//自定义textView组合Item  包括左边TextView和右边TextView
class CommonTextItemView : BaseKotlinRelativeLayout {
    //左TextView的左边的icon
    private var itemIcon = 0
    //左TextView的文字
    private var itemName: String? = null
    //左TextView的字体颜色
    private var itemNameTextColor = 0
    //左TextView的字体大小
    private var itemNameTextSize = 0f
    //右TextView的文字
    private var valueText: String? = null
    //右TextView的hint
    private var hint: String? = null
    //右TextView的字体大小
    private var valueTextSize = 0f
    //右TextView的字体颜色
    private var valueTextColor = 0
    //右TextView的右边的icon
    private var valueDrawableRightIcon = 0
    //是否显示下方的线
    private var showBottomLine = true
    /**
     * Looks the label up on each access, so the layout must already be inflated. Reads return the
     * shown text, not the hint, so an empty row gives an empty string rather than null.
     */
    var value: String?
        get() {
            val t = findViewById<View>(R.id.valueTextView) as CustomFontTextView
            return t.text.toString()
        }
        set(value) {
            val t = findViewById<View>(R.id.valueTextView) as CustomFontTextView
            t.text = value
        }

    /**
     * Without attributes the fields keep their defaults: no texts, ids and colors of 0, sizes of
     * 0f, and the line shown.
     */
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.commonReportItemView)
        itemIcon = array.getResourceId(R.styleable.commonReportItemView_item_icon, 0)
        itemName = array.getString(R.styleable.commonReportItemView_item_name)
        itemNameTextColor = array.getInt(R.styleable.commonReportItemView_item_name_text_color,
                ContextCompat.getColor(context, R.color.c8))
        itemNameTextSize = array.getDimensionPixelSize(R.styleable.commonReportItemView_item_name_text_size,
                resources.getDimensionPixelSize(R.dimen.s4)).toFloat()
        valueText = array.getString(R.styleable.commonReportItemView_item_value)
        hint = array.getString(R.styleable.commonReportItemView_item_hint)
        valueTextSize = array.getDimensionPixelSize(R.styleable.commonReportItemView_item_value_text_size,
                resources.getDimensionPixelSize(R.dimen.s4)).toFloat()
        valueTextColor = array.getColor(R.styleable.commonReportItemView_item_value_text_color,
                ContextCompat.getColor(context, R.color.c13))
        valueDrawableRightIcon = array
                .getResourceId(R.styleable.commonReportItemView_item_value_drawable_right_icon, 0)
        showBottomLine = array.getBoolean(R.styleable.commonReportItemView_item_show_bottom_line, true)
        // All values are copied out before recycling, because the TypedArray must not be read
        // afterwards; init() runs last so the fields are already set.
        array.recycle()
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_text_item_view, this)
        findViewById<CustomFontTextView>(R.id.itemNameTextView).apply {
            text = itemName
            setTextColor(itemNameTextColor)
            // Sizes were read in pixels, so the unit is pixels here; the plain setTextSize would
            // take them as sp and scale them again.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, itemNameTextSize)
        }

        ViewHelper.setLeftCompoundDrawables(context, findViewById<CustomFontTextView>(R.id.itemNameTextView),
            itemIcon)

        findViewById<CustomFontTextView>(R.id.valueTextView).apply {
            setText(valueText)
            setHint(this@CommonTextItemView.hint)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize)
            setTextColor(valueTextColor)
        }

        ViewHelper.setRightCompoundDrawables(context, findViewById<CustomFontTextView>(R.id.valueTextView),
            valueDrawableRightIcon)
        val lineImgView = findViewById<View>(R.id.lineImgView) as ImageView
        // INVISIBLE keeps the line's space, so the row is the same height whether or not the line
        // shows.
        lineImgView.visibility = if (showBottomLine) VISIBLE else INVISIBLE
    }
}
