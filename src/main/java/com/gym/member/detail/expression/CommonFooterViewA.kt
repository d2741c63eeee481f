/*
 * Footer row for the expressions list. It inflates its own layout in initViews, and setText
 * changes the text view inside it, which the list screen uses to show the item count.
 */
package com.gym.member.detail.expression

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontTextView

class CommonFooterViewA : BaseKotlinRelativeLayout {

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_footer_view_a, this)
    }

    fun setText(text: String) {
        (findViewById<CustomFontTextView>(R.id.textView)).text = text
    }
}
