/*
 * A button view that first notifies an optional click listener and then opens AddActionActivity
 * through Anko's startActivity.
 */
package com.gym.action.store

import android.content.Context
import android.util.AttributeSet

import com.gym.R
import com.gym.action.AddActionActivity
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.view.OnCommonBtnClickListener
import kotlinx.android.synthetic.main.add_custom_action_btn_view.view.*

import org.jetbrains.anko.startActivity

class AddCustomActionBtnView : BaseKotlinRelativeLayout {

    init {
        init()
    }

    constructor(context: Context?) : super(context) {

    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {

    }

    override fun initViews() {
        inflate(context, R.layout.add_custom_action_btn_view, this)
    }

    override fun initListener() {
        addActionBtnTextView.setOnClickListener {
            // The listener runs before the activity starts, and a null listener still lets the
            // activity open.
            onCommonBtnClickListener?.onBtnClick()
            context.startActivity<AddActionActivity>()
        }
    }

    var onCommonBtnClickListener: OnCommonBtnClickListener? = null

    /**
     * Only the button's text color changes, not the layout's.
     */
    fun setTextColor(textColor: Int) {
        addActionBtnTextView.setTextColor(textColor)
    }

}
