/*
 * Dialog that collects an emergency contact's name and phone number for a member and submits them.
 * The two text watchers each set one validity flag and then call sureBtnChange, which enables and
 * styles the confirm button only while both flags hold. A confirm click sends memberId, name and
 * phone through MemberDetailNetHelper and shows a progress indicator during the request. On
 * success the dialog closes and reports 1 to onNewItemClickListener. On failure it stays open.
 * memberId defaults to 0, so set it before the user confirms.
 */
package com.gym.member.detail

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import com.gym.R
import com.gym.base.ITextChangedListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.BaseQDialog
import com.gym.dialog.IProgress
import com.gym.member.OnNewItemClickListener
import com.utils.lib.ss.common.ToastHelper
import com.utils.lib.ss.info.DeviceInfo
import kotlinx.android.synthetic.main.emergency_contact_set_dialog.*

class EmergencyContactSetDialog(context: Context): BaseQDialog(context) {
    var onNewItemClickListener:OnNewItemClickListener<Int>? = null
    // Both flags start false, so the confirm button stays disabled until both fields have passed
    // their checks.
    private var isNameRight = false
    private var isTelRight = false
    var memberId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.emergency_contact_set_dialog)
        init()
    }

    override fun initViews() {
        // Runs before any text is typed, so the button starts out disabled and gray.
        sureBtnChange()
        nameEditText.requestFocus()
    }

    override fun initListeners() {
        nameEditText.addTextChangedListener(object: ITextChangedListener(){
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Any non-empty text counts, including text made only of spaces.
                isNameRight = s.isNotEmpty()
                sureBtnChange()
            }
        })
        telEditText.addTextChangedListener(object: ITextChangedListener(){
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // a phone number counts as valid once it has exactly 11 digits
                isTelRight = s.length == 11
                sureBtnChange()
            }
        })
        cancelBtnTextView.setOnClickListener {
            dismiss()
        }
        sureBtnTextView.setOnClickListener {
            addEmergencyInfo()
        }
    }

    private fun sureBtnChange() {
        val isClickable = isNameRight && isTelRight
        sureBtnTextView.isEnabled = isClickable
        sureBtnTextView.setBackgroundResource(if(isClickable) R.drawable.c1_c2_small_corner_retangle_selector else R.drawable.gray_disabled_small_corner_retangle_selector)
        sureBtnTextView.setTextColor(ContextCompat.getColor(context,if(isClickable) R.color.white else R.color.c13))
    }

    private fun addEmergencyInfo() {
        // Checks both flags again, so nothing is sent unless both fields are valid.
        if (!isTelRight || !isNameRight) return
        MemberDetailNetHelper.setMemberEmergencyInfo(memberId, nameEditText.text.toString(),telEditText.text.toString(),object : OnCommonNetListener<Int>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            // A failure leaves the dialog open with its text intact, so the user can press confirm
            // again.
            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
                ToastHelper.makeText(context, "添加紧急联系人失败")
            }

            override fun onResult(result: Int) {
                IProgress.getInstance().dismissProgress()
                dismiss()
                ToastHelper.makeText(context, "添加紧急联系人成功")
                onNewItemClickListener?.onItemClick(1)
            }
        })
    }

    override fun show() {
        super.show()
        val lp = window.attributes
        // The width is the screen width minus 30dp, which leaves about 15dp on each side. For
        // example, a 1080px screen at density 3 gives 1080 − 90 = 990px. This is applied after
        // super.show().
        lp.width = context.resources.displayMetrics.widthPixels - DeviceInfo.dip2px(context, 30f)
        window.attributes = lp
    }
}
