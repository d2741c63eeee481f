/*
 * A confirm dialog that shows one action's title, name, key points and info text, and passes its
 * two button taps to a caller-set listener. The caller creates it, shows it so that onCreate sets
 * the layout, then calls setParams to fill the texts. Each button first dismisses the dialog and
 * then notifies onCommonDialogBtnClickListener.
 */
package com.gym.action

import android.content.Context
import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinDialog
import com.gym.dialog.OnCommonDialogActionBtnListener
import com.gym.dialog.OnCommonDialogBtnClickListener

import kotlinx.android.synthetic.main.change_action_level_confirm_dialog.*

class ChangeActionLevelConfirmDialog : BaseKotlinDialog {
    // Optional; when it is null, the taps still dismiss the dialog.
    var onCommonDialogBtnClickListener : OnCommonDialogBtnClickListener? = null

    constructor(context: Context) : super(context)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.change_action_level_confirm_dialog)
        init()
    }

    override fun initListeners() {
        commonDialogActionBtnView.onCommonDialogActionBtnListener = object : OnCommonDialogActionBtnListener() {
            override fun onLeftBtnClick() {
                // The dialog is dismissed before the callback runs, so a callback that opens
                // another dialog does not stack on this one.
                dismiss()
                onCommonDialogBtnClickListener?.onLeftBtnClick()
            }

            override fun onRightBtnClick() {
                dismiss()
                onCommonDialogBtnClickListener?.onRightBtnClick()
            }
        }
    }

    /**
     * 設置參數
     */
    fun setParams(title: String?, actionInfo : ActionInfo) {
        // The custom name wins when it is not null or empty; otherwise the name falls back to
        // action_name.
        val action_name_custom = actionInfo.name
        val action_info = ActionInfo.getInfo(actionInfo)

        // The text views belong to the layout set in onCreate, so this method needs the dialog to
        // have been created first.
        titleTextView.text = title // 標題
        actionNameTextView.text = if (action_name_custom.isNullOrEmpty()) actionInfo.action_name else action_name_custom // 動作名稱
        actionPointTextView.text = actionInfo.action_point // 動作要點
        actionInfoTextView.text = action_info
    }
}
