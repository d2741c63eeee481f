/*
 * Dialog about the club service fee expiry, shown in one of three modes set by onAvailable,
 * onExpired or onExpiredBut. Back presses and outside touches are ignored, so the single button is
 * the only way to close it. Pressing it dismisses the dialog and reports index 0 to
 * onCommonItemClickListener. The mode methods use views from the layout set in onCreate, which
 * runs on the first show, so call them after show.
 */
package com.gym.expire

import android.content.Context
import android.os.Bundle
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinDialog
import com.gym.workman.filter.OnCommonItemClickListener
import kotlinx.android.synthetic.main.branch_expire_dialog.*

class BranchExpireDialog(context: Context) :
    BaseKotlinDialog(context) {
    var onCommonItemClickListener: OnCommonItemClickListener? = null

    // Back key is ignored so the dialog cannot be dismissed that way
    override fun onBackPressed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.branch_expire_dialog)
        setCanceledOnTouchOutside(false)
        init()
    }

    override fun initListeners() {
        btnTextView.setOnClickListener { 
            // The dialog is dismissed before the listener is notified. Index 0 is sent in every
            // mode, so the listener has to know which mode was shown.
            dismiss()
            onCommonItemClickListener?.onItemClick(0)
        }
    }
    
    fun onAvailable(leftDays: Int) {
        titleTextView.text = "俱乐部服务费即将到期"
        // Hides the message text and shows the days-left block in its place.
        contentTextView.visibility = View.GONE
        availableLayout.visibility = View.VISIBLE
        leftDaysTextView.text = leftDays.toString()
        btnTextView.text = "知道了"
    }
    
    fun onExpired() {
        titleTextView.text = "俱乐部服务费已经到期"
        contentTextView.visibility = View.VISIBLE
        availableLayout.visibility = View.GONE
        contentTextView.text = "俱乐部系统已停用,为了保证\n您俱乐部的正常运营,请续费"
        btnTextView.text = "退出"
    }

    // Same expired content as onExpired. Only the button label differs.
    fun onExpiredBut() {
        titleTextView.text = "俱乐部服务费已经到期"
        contentTextView.visibility = View.VISIBLE
        availableLayout.visibility = View.GONE
        contentTextView.text = "俱乐部系统已停用,为了保证\n您俱乐部的正常运营,请续费"
        btnTextView.text = "切换到其他场馆"
    }
}
