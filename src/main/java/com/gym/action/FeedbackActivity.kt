/*
 * A screen that shows the feedback layout, the same one FeedbackDialog uses.
 */
package com.gym.action

import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinOriginalActivity

class FeedbackActivity : BaseKotlinOriginalActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        // Runs only after setContentView, once the layout exists.
        initActivity(true)
    }
}
