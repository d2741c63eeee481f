/*
 * A text-input dialog with a live character counter and a length limit, built on the feedback
 * layout. setParams sets the limits, hint and initial text. After that, every edit updates the
 * "len/max" counter and enables the right button once the length reaches minCount. The left button
 * dismisses and calls onCancel; the right button dismisses and hands the text to onSure. Button
 * handling and UI updates are posted to a main-looper handler.
 */
package com.gym.action

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter

import com.gym.R
import com.gym.base.BaseKotlinSoftInputDialog
import com.gym.base.ITextChangedListener
import com.gym.dialog.OnCommonDialogActionBtnListener

import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackDialog : BaseKotlinSoftInputDialog {
    var onTextInputDialogListener : OnTextInputDialogListener? = null
    // The default limits apply until setParams replaces them; with minCount 0, any length enables
    // the right button.
    private var maxCount = 36
    private var minCount = 0
    private val mHandler = Handler(Looper.getMainLooper())

    constructor(context: Context) : super(context)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        init()
    }

    override fun initViews() {
        // The right button starts disabled; only setParams with minCount 0, or an edit that
        // reaches minCount, enables it.
        commonDialogActionBtnView.setRightBtnEnabled(false) // 控制右方按鈕
    }

    override fun initListeners() {
        feedbackEditText.addTextChangedListener(object : ITextChangedListener() { // 輸入框更改內容
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                mHandler.post {
                    // The length is read from the field when the posted block runs rather than
                    // from s, so it reflects the latest text.
                    val len = feedbackEditText.text.toString().length
                    // For example, "abc" with maxCount 36 shows "3/36".
                    countTextView.text = "$len/$maxCount"

                    // With minCount 5, a length of 3 keeps the button off, and a length of 5 turns
                    // it on.
                    if (len >= minCount) {
                        commonDialogActionBtnView.setRightBtnEnabled(true) // 輸入字數達到下限才可點
                    }
                    else {
                        commonDialogActionBtnView.setRightBtnEnabled(false)
                    }
                }
            }
        })

        commonDialogActionBtnView.onCommonDialogActionBtnListener = object : OnCommonDialogActionBtnListener() {
            override fun onLeftBtnClick() {
                mHandler.post {
                    dismiss() // 取消
                    onTextInputDialogListener?.onCancel()
                }
            }

            override fun onRightBtnClick() {
                mHandler.post {
                    dismiss() // 確認
                    // The text is read after dismiss(); it comes from the field, which still holds
                    // it.
                    onTextInputDialogListener?.onSure(feedbackEditText.text.toString())
                }
            }
        }
    }

    /**
     * 設置參數
     */
    fun setParams(hints : String?, content : String?, maxCount : Int, minCount : Int) {
        this.maxCount = maxCount
        this.minCount = minCount

        // LengthFilter caps typed and pasted input at maxCount characters, so the counter never
        // passes "max/max".
        val FilterArray = arrayOf(InputFilter.LengthFilter(maxCount)) // 字數限制

        feedbackEditText.filters = FilterArray

        feedbackEditText.hint = hints // 輸入框提示
        feedbackEditText.setText(content) // 輸入框內容

        // The counter is set directly here so that it is correct right after the initial content
        // is placed.
        countTextView.text = "${feedbackEditText.text.toString().length}/$maxCount"

        // When minCount is above 0, the button is left as it was, and only a later text change can
        // enable it.
        if (minCount == 0) {
            commonDialogActionBtnView.setRightBtnEnabled(true) // 右方按鈕預設可點
        }
    }

    /**
     * 設置參數
     */
    fun setParams(titleText : String?, hints : String?, content : String?, maxCount : Int, minCount : Int) {
        this.maxCount = maxCount
        this.minCount = minCount

        val FilterArray = arrayOf(InputFilter.LengthFilter(maxCount)) // 字數限制

        feedbackEditText.filters = FilterArray

        titleTextView.text = titleText // 標題
        feedbackEditText.hint = hints // 輸入框提示
        feedbackEditText.setText(content) // 輸入框內容

        countTextView.text = "${feedbackEditText.text.toString().length}/$maxCount"

        if (minCount == 0) {
            commonDialogActionBtnView.setRightBtnEnabled(true) // 右方按鈕預設可點
        }
    }

    /**
     * 設置左右兩方按鈕文字
     */
    fun setBtnText(leftBtnText : String, rightBtnText : String) {
        // Passes the labels to the shared action-button view, left first and then right.
        commonDialogActionBtnView.setTextParams(leftBtnText, rightBtnText)
    }
}
