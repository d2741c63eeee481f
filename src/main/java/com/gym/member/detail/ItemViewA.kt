/*
 * A compound row that shows a label and a value, both styled from commonReportItemView attributes.
 * The attribute constructor reads the text, colors and size into fields, and initViews then
 * inflates itemview_a and applies those fields. getValue and setValue read and replace the value
 * text at runtime.
 */
package com.gym.member.detail

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import kotlinx.android.synthetic.main.itemview_a.view.*

class ItemViewA: BaseKotlinRelativeLayout {
    private var itemName: String? = null
    private var itemNameTextColor = 0
    private var value: String? = null
    private var hint: String? = null
    private var valueTextSize = 0f
    private var valueTextColor = 0

    // With no attributes, the texts stay null, both colors stay 0 and the size stays 0px.
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Attributes are read by raw index into the styleable array: 0 hint, 2 name, 3 name color,
        // 7 value, 9 value color, 10 value size.
        val a = context.obtainStyledAttributes(attrs, R.styleable.commonReportItemView)
        itemName = a.getString(2)
        itemNameTextColor = a.getInt(3, resources.getColor(R.color.c8))
        value = a.getString(7)
        hint = a.getString(0)
        // The size is kept in pixels, which is why initViews applies it with COMPLEX_UNIT_PX.
        valueTextSize = a.getDimensionPixelSize(10, resources.getDimensionPixelSize(R.dimen.s4)).toFloat()
        valueTextColor = a.getColor(9, ContextCompat.getColor(context, R.color.c13))
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.itemview_a, this)
        this.itemNameTextView.text = itemName
        this.itemNameTextView.setTextColor(itemNameTextColor)
        this.itemValueTextView.text = value
        this.itemValueTextView.hint = hint
        this.itemValueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize)
        this.itemValueTextView.setTextColor(valueTextColor)
    }

    // Returns the text currently shown, which reflects any setValue call rather than only the
    // attribute. It returns an empty string when no text is set.
    fun getValue(): String {
        return this.itemValueTextView.text.toString()
    }

    fun setValue(value: String?) {
        this.itemValueTextView.text = value
    }
}
