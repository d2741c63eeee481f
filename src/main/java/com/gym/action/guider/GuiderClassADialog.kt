/*
 * Full-screen guide dialog with two pages: the first tap on the button swaps the first image for
 * the second, and the second tap closes the dialog.
 */
package com.gym.action.guider

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.gym.R
import com.gym.base.BaseKotlinFullScreenDialog

class GuiderClassADialog(context: Context) : BaseKotlinFullScreenDialog(context){

    /**
     * Counts taps since the dialog was created: 1 shows the second image, 2 dismisses, and any
     * later value matches no branch.
     */
    private var count = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.guider_class_a_dialog)
        init()
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.iKnowBtn).setOnClickListener {
            count++

            when(count){
                1 ->{
                    findViewById<ImageView>(R.id.imgView1).visibility = View.GONE
                    findViewById<ImageView>(R.id.imgView2).visibility = View.VISIBLE
                }
                2 ->{
                    dismiss()
                }
            }
        }
    }

}
