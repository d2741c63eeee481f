/*
 * A full-screen dialog that lets the user either keep the lesson going or end it. The continue
 * button dismisses it and notifies the listener at once. The finish button first opens a
 * confirmation dialog from DialogHelper, whose left button continues and whose right button
 * finishes. Every path dismisses this dialog before calling onLessonControlListener, and a null
 * listener only closes it.
 */
package com.gym.action.toclass

import android.content.Context
import android.os.Bundle
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinFullScreenDialog
import com.gym.base.CustomFontTextView
import com.gym.dialog.DialogHelper
import com.gym.dialog.OnCommonDialogBtnClickListener

class Start2FinishLessonTipDialog(context: Context) : BaseKotlinFullScreenDialog(context) {

    /**
     * Assigned in init and never cleared, which is what the mContext!! in the finish handler
     * relies on.
     */
    private var mContext : Context?= null

    var onLessonControlListener : OnLessonControlListener ?= null

    init {
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // findViewById in initListeners finds nothing until this layout is set, so the layout has
        // to come before init().
        setContentView(R.layout.start_to_finish_lesson_tip_dialog)
        init()
    }

    override fun initListeners() {
        findViewById<CustomFontTextView>(R.id.finishLessonBtnTextView).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                DialogHelper.showCommonKotlinTitleDialog(mContext!!
                        ,"立即结束上课?"
                        ,"退出后本次课程将不可继续上课"
                        ,"继续上课"
                        ,"结束上课",object : OnCommonDialogBtnClickListener() {
                    override fun onLeftBtnClick() {
                        dismiss()
                        onLessonControlListener?.onContinueLesson()
                    }

                    override fun onRightBtnClick() {
                        dismiss()
                        onLessonControlListener?.onFinishLesson()
                    }
                })
            }
        })
        findViewById<CustomFontTextView>(R.id.continueLessonBtnTextView).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
                onLessonControlListener?.onContinueLesson()
            }
        })
    }
}
