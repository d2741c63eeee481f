/*
 * Full-screen dialog that shows the weekly course guide and closes when its close image is tapped;
 * init() follows setContentView so any views it looks up already exist.
 */
package com.gym.courseMgr

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.gym.R
import com.gym.base.BaseFullScreenDialog

class WeeklyCourseGuideDialog(context: Context) : BaseFullScreenDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.weekly_course_guide_dialog)

        init()
    }

    override fun initListeners() {

        findViewById<ImageView>(R.id.closeImgView).setOnClickListener {
            dismiss()
        }

    }

}
