/*
 * A custom view that inflates its own layout and opens AddActionActivity when the button in that
 * layout is tapped.
 */
package com.gym.action

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout

import kotlinx.android.synthetic.main.add_custom_action_view.view.*

import org.jetbrains.anko.startActivity

class AddCustomActionView : BaseKotlinRelativeLayout  {
    constructor(context : Context?) : super(context) {
        init()
    }

    constructor(context : Context?, attrs : AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        // Attaches the layout to this view, which must happen before initListener can resolve
        // addCustomActionBtnView.
        View.inflate(context, R.layout.add_custom_action_view, this)
    }

    override fun initListener() {
        addCustomActionBtnView.setOnClickListener {
            // Starts the add-action screen with no extras.
            context.startActivity<AddActionActivity>()
        }
    }
}
