/*
 * A single card label: initViews inflates a layout holding one text view, and setCardList sets its
 * text, text colour and background drawable.
 */
package com.gym.newMember.zhengShiHuiYuan

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseRelativeLayout

import kotlinx.android.synthetic.main.carditem_layoutview.view.*

class CardItemLayoutView : BaseRelativeLayout {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.carditem_layoutview, this)
    }

    // textColor is a resolved colour value, not a resource ID, while bgDrawaleResid is a drawable
    // resource ID.
    fun setCardList(name: String?, textColor: Int, bgDrawaleResid: Int) {
        textView.text = name
        textView.setTextColor(textColor)
        textView.setBackgroundResource(bgDrawaleResid)
    }
}
