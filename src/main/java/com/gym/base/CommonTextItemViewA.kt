/*
 * The same two-label row as CommonTextItemView, but without a left icon or a settable name text
 * size, and it inflates its own layout. Attributes are read into fields in the constructor, and
 * initViews applies them to the views. The right arrow is not set by an attribute; it is switched
 * on later through setRightNextStepIconVisibility.
 */
package com.gym.base

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import com.gym.R
import com.gym.util.ViewHelper

//和CommonTextItemView的区别就是没有左图标
class CommonTextItemViewA : BaseKotlinRelativeLayout {
    //左TextView的文字
    private var itemName: String? = null
    //左TextView的字体颜色
    private var itemNameTextColor = 0
    //右TextView的文字
    private var valueText: String? = null
    //右TextView的hint
    private var hint: String? = null
    //右TextView的字体大小
    private var valueTextSize = 0f
    //右TextView的字体颜色
    private var valueTextColor = 0
    //右TextView的右边的icon
    private var drawableRight = 0
    //是否显示下方的线
    private var showBottomLine = true
    /**
     * Reads the shown text, not the hint, so it returns an empty string rather than null; the
     * layout must be inflated first.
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

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Missing attributes fall back to defaults: name color c8, value color c13, value size the
        // s4 dimension in pixels, and the line shown.
        val array = context.obtainStyledAttributes(attrs, R.styleable.commonReportItemView)
        itemName = array.getString(R.styleable.commonReportItemView_item_name)
        itemNameTextColor = array
                .getInt(R.styleable.commonReportItemView_item_name_text_color, resources
                        .getColor(R.color.c8))
        valueText = array.getString(R.styleable.commonReportItemView_item_value)
        hint = array.getString(R.styleable.commonReportItemView_item_hint)
        valueTextSize = array.getDimensionPixelSize(R.styleable.commonReportItemView_item_value_text_size,
                resources.getDimensionPixelSize(R.dimen.s4)).toFloat()
        valueTextColor = array.getColor(R.styleable.commonReportItemView_item_value_text_color,
                resources.getColor(R.color.c13))
        showBottomLine = array.getBoolean(R.styleable.commonReportItemView_item_show_bottom_line, true)
        // The array is recycled only after every value is copied out; init() then runs so that
        // initViews sees the filled fields.
        array.recycle()
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_text_item_view_a, this)
        (findViewById<View>(R.id.itemNameTextView) as CustomFontTextView).text = itemName
        (findViewById<View>(R.id.itemNameTextView) as CustomFontTextView).setTextColor(itemNameTextColor)
        (findViewById<View>(R.id.valueTextView) as CustomFontTextView).text = valueText
        (findViewById<View>(R.id.valueTextView) as CustomFontTextView).hint = hint
        (findViewById<View>(R.id.valueTextView) as CustomFontTextView).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                valueTextSize)
        (findViewById<View>(R.id.valueTextView) as CustomFontTextView).setTextColor(valueTextColor)
        // INVISIBLE rather than GONE keeps the line's space, so the row height does not change
        // with the flag.
        val lineImgView = findViewById<View>(R.id.lineImgView) as ImageView
        lineImgView.visibility = if (showBottomLine) VISIBLE else INVISIBLE
    }

    //右边图标的显示
    fun setRightNextStepIconVisibility(visibility: Int) {
        // Only VISIBLE shows the arrow; INVISIBLE, GONE or any other value passes 0, so
        // setRightNextStepIconVisibility(View.GONE) gives 0 as the drawable id.
        ViewHelper.setRightCompoundDrawables(context, findViewById<CustomFontTextView>(R.id.valueTextView),
                if (visibility == VISIBLE) R.drawable.nextstep_right_arrow_n else 0)
    }
}
