/*
 * Screen announcing a server outage window. It reads start_time and end_time longs from the
 * launching intent and formats both as yyyy-MM-dd HH:mm:ss, on separate lines around a 至 line. It
 * also offers an exit button.
 */
package com.gym.sys

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.RelativeLayout
import com.gym.R
import com.gym.base.CustomFontTextView
import com.utils.lib.ss.common.ActivityStack
import com.utils.lib.ss.common.DateHelper

class ServerDownActivity : Activity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_server_down)

    // Missing extras default to 0 and are formatted like any other timestamp.
    val start_time = intent.getLongExtra("start_time", 0)
    val end_time = intent.getLongExtra("end_time", 0)

    val durationTextView = findViewById<CustomFontTextView>(R.id.durationTextView)
    durationTextView.text =
      DateHelper.timestampFormat(start_time, "yyyy-MM-dd HH:mm:ss") + "\n" + " 至 " + "\n" + DateHelper.timestampFormat(
        end_time,
        "yyyy-MM-dd HH:mm:ss"
      )

    // An empty listener makes the content view clickable, so it consumes taps on its background.
    findViewById<RelativeLayout>(R.id.contentView).setOnClickListener { }

    findViewById<Button>(R.id.exitBtn).setOnClickListener {
      finish()
    }
  }

  override fun onDestroy() {
    // This runs on every destroy, not only after the exit button, and before super.onDestroy.
    ActivityStack.getInstance().clearAll()
    super.onDestroy()
  }
}
