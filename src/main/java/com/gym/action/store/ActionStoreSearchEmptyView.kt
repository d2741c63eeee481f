/*
 * Empty state for action search, offering a button that reports code 0 to onNewItemClickListener,
 * with its visibility gated by the custom-action restriction.
 */
package com.gym.action.store

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.member.OnNewItemClickListener
import com.gym.util.CareerUtils
import com.gym.util.PrefHelper

import kotlinx.android.synthetic.main.action_store_search_empty_view.view.*

class ActionStoreSearchEmptyView : BaseKotlinRelativeLayout {
    var onNewItemClickListener: OnNewItemClickListener<Int>? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.action_store_search_empty_view, this)

        // When isJustManagerCustomAction is set, the add button and the tip both show only for a
        // coach manager login; when it is not set, both keep their layout visibility.
        if (PrefHelper.isJustManagerCustomAction()) {
            val mgrLogin = CareerUtils.isCoachMgrLogin()
            addCustomActionBtnView.visibility = if (mgrLogin) View.VISIBLE else View.GONE
            addActionTipTextView.visibility = if (!mgrLogin) View.GONE else View.VISIBLE
        }
    }

    override fun initListener() {
        // Clicks made while no listener is set are ignored.
        addCustomActionBtnView.setOnClickListener {
            onNewItemClickListener?.onItemClick(0)
        }
    }
}
