/*
 * Builds the bottom action bar of the action store, which switches between an add-action button,
 * an edit row and a delete-confirm row. The layout is inflated in initViews before freshViews
 * touches any child, because the synthetic view accessors look children up inside this view.
 * Clicks are reported as integer codes through onNewItemClickListener, except the add-action
 * button, which opens AddActionActivity itself. The owner then drives the bar through
 * setEditActonCount and setDelActionCount, and each of these rewrites visibility and enabled state
 * from its argument alone.
 */
package com.gym.action.store

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.action.ActionTempConfig
import com.gym.action.AddActionActivity
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.member.OnNewItemClickListener
import com.gym.user.Career
import com.gym.util.PrefHelper
import com.gym.util.PrefUtil

import kotlinx.android.synthetic.main.action_store_new_bottom_action_view.view.*

import org.jetbrains.anko.startActivity

class ActionStoreNewBottomActionView : BaseKotlinRelativeLayout {
    /**
     * Receives 0 from addCustomActionBtnView, 1 from editActionBtnView, 2 from
     * actionCancelBtnTextView and 3 from actionDelBtnTextView; while it is null those clicks do
     * nothing.
     */
    var onNewItemClickListener: OnNewItemClickListener<Int>? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.action_store_new_bottom_action_view, this)

        freshViews()
    }

    override fun initListener() {
        addCustomActionBtnView.setOnClickListener {
            onNewItemClickListener?.onItemClick(0)

        }

        editActionBtnView.setOnClickListener {
            onNewItemClickListener?.onItemClick(1)
        }

        addActionBtnTextView.setOnClickListener {
            context.startActivity<AddActionActivity>()
        }

        actionCancelBtnTextView.setOnClickListener {
            onNewItemClickListener?.onItemClick(2)
            // The listener hears code 2 first, then the bar resets itself to the non-delete state,
            // so the owner need not call setDelActionCount(0) after a cancel.
            setDelActionCount(0)
        }

        actionDelBtnTextView.setOnClickListener {
            onNewItemClickListener?.onItemClick(3)
        }
    }

    private fun freshViews() {
        // Only the Default mode shows the add button instead of the edit row; every other
        // ActionTempConfig.from value shows the edit row and hides the add button.
        editLayout.visibility = if (ActionTempConfig.from == ActionStoreFrom.Default.from) View.GONE else View.VISIBLE
        addActionBtnTextView.visibility = if (ActionTempConfig.from == ActionStoreFrom.Default.from) View.VISIBLE else View.GONE
        delActionLayout.visibility = View.GONE


        // For a coach with isJustManagerCustomAction set, both add buttons are disabled and
        // greyed; for other careers they keep whatever state the layout gives them.
        if (PrefUtil.getCareer() == Career.COACH.getCareer()) {
            val isJustManagerCustomAction = PrefHelper.isJustManagerCustomAction()
            addActionBtnTextView.setBackgroundResource(if (isJustManagerCustomAction) R.drawable.blue_disabled_btn_bg_corner_2 else R.drawable.btn_blue_corner_2_retangle_selector)
            addActionBtnTextView.isEnabled = !isJustManagerCustomAction
            addActionBtnTextView.isClickable = !isJustManagerCustomAction
            addCustomActionBtnView.setTextColor(Color.parseColor(if (isJustManagerCustomAction) "#FFFFFF" else "#FF2E8CFF"))
            addCustomActionBtnView.isEnabled = !isJustManagerCustomAction
            addCustomActionBtnView.isClickable = !isJustManagerCustomAction
        }

        // Starts the edit button at zero, which leaves it disabled until the owner reports a
        // count.
        setEditActonCount(0)
    }

    /**
     * Shows the delete row only for a nonzero count: 3 gives the label with (3) and hides the add
     * button, while 0 hides the row and shows the add button again. The edit row is hidden in both
     * cases. The coach restriction is applied again because the add button may have just become
     * visible.
     */
    fun setDelActionCount(delActionCount: Int) {
        actionDelBtnTextView.text = "确认删除($delActionCount)"
        delActionLayout.visibility = if (delActionCount == 0) View.GONE else View.VISIBLE
        addActionBtnTextView.visibility = if (delActionCount == 0) View.VISIBLE else View.GONE
        editLayout.visibility = View.GONE

        if (PrefUtil.getCareer() == Career.COACH.getCareer()) {
            val isJustManagerCustomAction = PrefHelper.isJustManagerCustomAction()
            addActionBtnTextView.setBackgroundResource(if (isJustManagerCustomAction) R.drawable.blue_disabled_btn_bg_corner_2 else R.drawable.btn_blue_corner_2_retangle_selector)
            addActionBtnTextView.isEnabled = !isJustManagerCustomAction
            addActionBtnTextView.isClickable = !isJustManagerCustomAction
            addCustomActionBtnView.setTextColor(Color.parseColor(if (isJustManagerCustomAction) "#FFFFFF" else "#FF2E8CFF"))
            addCustomActionBtnView.isEnabled = !isJustManagerCustomAction
            addCustomActionBtnView.isClickable = !isJustManagerCustomAction
        }
    }

    /**
     * Counts of zero or below give the plain label and a disabled button; for example, 2 appends
     * (2) and enables it.
     */
    fun setEditActonCount(editActionCount: Int) {
        editActionBtnView.text = if (editActionCount <= 0) "编辑动作" else "编辑动作($editActionCount)"
        editActionBtnView.setBackgroundResource(if (editActionCount <= 0) R.drawable.blue_disabled_btn_bg_corner_2 else R.drawable.btn_blue_corner_2_retangle_selector)
        editActionBtnView.isEnabled = editActionCount > 0
        editActionBtnView.isClickable = editActionCount > 0
    }
}
