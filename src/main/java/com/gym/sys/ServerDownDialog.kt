/*
 * Outage dialog that ignores outside taps and back presses, leaving the exit button as its way
 * out. Every dismiss also calls ActivityStack clearAll.
 */
package com.gym.sys

import android.content.Context
import android.os.Bundle
import android.widget.Button
import com.gym.R
import com.gym.base.BaseKotlinDialog
import com.gym.base.CustomFontTextView
import com.utils.lib.ss.common.ActivityStack
import com.utils.lib.ss.common.DateHelper

class ServerDownDialog(context: Context) : BaseKotlinDialog(context) {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.server_down_dialog)
    setCanceledOnTouchOutside(false)

    init()
  }

  override fun initListeners() {
    findViewById<Button>(R.id.exitBtn).setOnClickListener {
      dismiss()
    }
  }

  override fun onBackPressed() {
    // do nothing
  }

  override fun dismiss() {
    super.dismiss()
    ActivityStack.getInstance().clearAll()
  }

  fun setParams(start_time: Long, end_time: Long) {
    // The text view exists only after onCreate, which a Dialog runs on its first show(), so call
    // this after show(). It shows end_time as yyyy-MM-dd HH:mm:ss.
    val durationTextView = findViewById<CustomFontTextView>(R.id.durationTextView)
    durationTextView.text =
        DateHelper.timestampFormat(end_time, "yyyy-MM-dd HH:mm:ss")
  }
}
