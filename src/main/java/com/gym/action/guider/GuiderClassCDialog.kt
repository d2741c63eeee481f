/*
 * Single-page full-screen guide dialog for guide C; it sets its layout in onCreate and dismisses
 * itself on the first tap of its button, keeping no state.
 */
package com.gym.action.guider

import android.content.Context
import android.os.Bundle
import android.widget.ImageView

import com.gym.R
import com.gym.base.BaseKotlinFullScreenDialog

class GuiderClassCDialog(context: Context) : BaseKotlinFullScreenDialog(context){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.guider_class_c_dialog)
        init()
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.iKnowBtn).setOnClickListener {
            dismiss()
        }
    }
}
