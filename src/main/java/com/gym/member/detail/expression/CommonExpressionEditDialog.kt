/*
 * Dialog for adding a phrase (type 0) or editing one (any other type). The setParams methods touch
 * the inflated views, so they need the content view that onCreate sets, which Dialog runs on its
 * first show or create. Each text change updates the character counter and enables or disables the
 * confirm button. Confirm sends the text through CommonExpressionNetHelper and shows a progress
 * indicator while the request runs. On success the dialog closes and passes the text to
 * onCommonExpressionActionListener; on failure it stays open.
 */
package com.gym.member.detail.expression

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.content.ContextCompat

import com.gym.R
import com.gym.base.ITextChangedListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.BaseQDialog
import com.gym.dialog.IProgress
import com.gym.util.ILog
import com.gym.util.KeyBoardUtil
import com.utils.lib.ss.common.ToastHelper
import com.utils.lib.ss.info.DeviceInfo
import kotlinx.android.synthetic.main.common_expression_edit_dialog.*

class CommonExpressionEditDialog(context: Context) : BaseQDialog(context) {

  // 0: 添加, 1: 编辑
  var type = 0
  private var maxCount = 46

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.common_expression_edit_dialog)
    init()
  }

  override fun initListeners() {
    editText.addTextChangedListener(object : ITextChangedListener() {
      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // The update runs on the main looper after the current text-change callback has returned.
        handler.post {
          // The counter shows the character count, so "hello" shows 5.
          currentCountTextView.text = "${s.toString().length}"
          onSureBtnChange(s.toString())
        }
      }
    })

    cancelBtnTextView.setOnClickListener {
      dismiss()
      onCommonExpressionActionListener?.onCancel()
    }
    sureBtnTextView.setOnClickListener {
      if (type == 0) {
        addExpression()
      } else {
        editExpression()
      }
    }
  }

  // Empty text disables the button and greys it out. Any non-empty text enables it, even text made
  // only of spaces.
  private fun onSureBtnChange(content: String) {
    sureBtnTextView.isEnabled = content.isNotEmpty()
    sureBtnTextView.setBackgroundResource(if (content.isNotEmpty()) {
      R.drawable.c1_c2_small_corner_retangle_selector
    } else {
      R.drawable.gray_disabled_small_corner_retangle_selector
    })
    sureBtnTextView.setTextColor(ContextCompat.getColor(context, if (content.isNotEmpty()) {
      R.color.white
    } else {
      R.color.c13
    }))
  }

  fun setParams(maxCount: Int, content: String?) {
    maxCountTextView.text = "/ $maxCount"
    editText.maxEms = maxCount
    // A null content leaves the current text as it is.
    if (content != null) {
      editText.setText(content)
      // Puts the cursor after the last character.
      editText.setSelection(content.length)
    }
  }

  private var commonExpression: CommonExpression? = null

  // 编辑
  fun setParams(maxCount: Int, commonExpression: CommonExpression) {
    this.commonExpression = commonExpression
    setParams(maxCount, commonExpression.sentence)
    titleTextView.text = "编辑常用语"
  }

  // 添加
  fun setParams(maxCount: Int) {
    maxCountTextView.text = "/ $maxCount"
    editText.maxEms = maxCount
    editText.setText("")
    titleTextView.text = "添加常用语"
  }

  private fun addExpression() {
    CommonExpressionNetHelper.addExpression(editText.text.toString(), object : OnCommonNetListener<Int>() {
      override fun onStart() {
        IProgress.getInstance().showProgress(context)
      }

      // The dialog stays open with the typed text, so the user can press confirm again.
      override fun onFailed(result: Int) {
        IProgress.getInstance().dismissProgress()
        ToastHelper.makeText(context, "添加失败")
      }

      override fun onResult(result: Int) {
        IProgress.getInstance().dismissProgress()
        dismiss()
        ToastHelper.makeText(context, "添加成功")
        // The text is read again after dismiss; the EditText still holds it.
        onCommonExpressionActionListener?.onSure(editText.text.toString())
      }
    })
  }

  private fun editExpression() {
    val commonExpression = commonExpression
    // In edit mode, if the edit variant of setParams was never called, pressing confirm does
    // nothing.
    if (commonExpression == null) {
      return
    }

    val content = editText.text.toString()
    ILog.e("====编辑后的常用语=========: $content")
    CommonExpressionNetHelper.editExpression(commonExpression.mfcl_id, content, object : OnCommonNetListener<Int>() {
      override fun onStart() {
        IProgress.getInstance().showProgress(context)
      }

      override fun onFailed(result: Int) {
        IProgress.getInstance().dismissProgress()
        ToastHelper.makeText(context, "编辑失败")
      }

      override fun onResult(result: Int) {
        IProgress.getInstance().dismissProgress()
        dismiss()
        ToastHelper.makeText(context, "编辑成功")
        onCommonExpressionActionListener?.onSure(editText.text.toString())
      }
    })
  }

  override fun show() {
    super.show()

    val params = window.attributes
    // Width is the screen width minus 30 dp. For example, a 1080 px screen at density 3 gives 1080
    // − 90 = 990 px.
    params.width = context.resources.displayMetrics.widthPixels - DeviceInfo.dip2px(context, 30f)
    window.attributes = params

    // After a 300 ms delay, focuses the input and opens the soft keyboard once the dialog is
    // already on screen.
    handler.postDelayed(object : Runnable {
      override fun run() {
        editText.requestFocus()
        KeyBoardUtil.openKeyBoard(context, editText)
      }
    }, 300)
  }

  // Main-looper handler used by both the text watcher and show.
  internal val handler = Handler(Looper.getMainLooper())
  var onCommonExpressionActionListener: OnCommonExpressionActionListener? = null
}
