/*
 * Popup that shows the string from the "info" extra and closes when its background image is
 * tapped.
 */
package com.gym.member

import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinOriginalActivity
import kotlinx.android.synthetic.main.activity_question_info_pop.*

class QuestionInfoPopActivity: BaseKotlinOriginalActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question_info_pop)
        initActivity(true)
    }

    override fun initViews() {
        questionInfoTextView.text = intent.getStringExtra("info")
    }

    override fun initListener() {
        questionBgImgView.setOnClickListener {
            // runOnUiThread runs finish at once here, since click listeners are already called on
            // the UI thread.
            runOnUiThread { finish() }
        }
    }
}
