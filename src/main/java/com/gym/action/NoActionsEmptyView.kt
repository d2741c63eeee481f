/*
 * Empty-state view for the action list. It inflates its layout, then shows or hides the
 * add-custom-action button and the second empty layout. The choice depends on a preference flag,
 * on whether a coach manager is logged in and, through emptyForCustom, on whether the list is
 * custom.
 */
package com.gym.action

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.util.CareerUtils
import com.gym.util.PrefHelper
import kotlinx.android.synthetic.main.no_actions_empty_view.view.*

class NoActionsEmptyView : BaseKotlinRelativeLayout {
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.no_actions_empty_view, this)

        // In manager-only custom action mode, only a coach manager sees the add button. The second
        // empty layout stays hidden for everyone until emptyForCustom changes it.
        if (PrefHelper.isJustManagerCustomAction()) {
            val mg = CareerUtils.isCoachMgrLogin()
            addCustomActionView.visibility = if (mg) View.VISIBLE else View.GONE
            empty2Layout.visibility = View.GONE
        }
    }

    fun emptyForCustom(isCustom: Boolean) {
        if (PrefHelper.isJustManagerCustomAction()) {
            val mg = CareerUtils.isCoachMgrLogin()
            addCustomActionView.visibility = if (mg && isCustom) View.VISIBLE else View.GONE
            // For example, a non-manager gets no add button but does see the second empty layout.
            // A manager with isCustom false sees neither.
            empty2Layout.visibility = if (mg) View.GONE else View.VISIBLE
        } else {
            addCustomActionView.visibility = if (isCustom) View.VISIBLE else View.GONE
        }
    }
}
