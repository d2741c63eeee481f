/*
 * Lets the user pick a heart-rate value on a wheel from one of two fixed ranges and passes the
 * chosen value to onNewItemClickListener. setParams uses the inflated digitsWheelView, so it needs
 * the layout set in onCreate first.
 */
package com.gym.member.detail.hr

import android.content.Context
import android.os.Bundle
import kotlinx.android.synthetic.main.heart_rate_range_select_dialog.*

import com.gym.R
import com.gym.base.BaseUpglideDialog
import com.gym.member.OnNewItemClickListener

class HeartRateRangeSelectDialog(context: Context) : BaseUpglideDialog(context) {
    var onNewItemClickListener: OnNewItemClickListener<Int>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.heart_rate_range_select_dialog)
        init()
    }

    override fun initListeners() {
        cancelBtnTextView.setOnClickListener { dismiss() }
        sureBtnTextView.setOnClickListener {
            // Nothing here dismisses the dialog on confirm, and with no listener set the tap does
            // nothing.
            onNewItemClickListener?.onItemClick(digitsWheelView.currentValue)
        }
    }

    fun setParams(heartRateRangeType: Int, currentSelectedHr: Int) {
        val data = ArrayList<Int>()
        // Type 0 yields 50..80 (31 values); every other type yields 160..220 (61 values).
        if (heartRateRangeType == 0) {
            for (i in 50..80) {
                data.add(i)
            }
        } else {
            for (i in 160..220) {
                data.add(i)
            }
        }
        digitsWheelView.setData(data, currentSelectedHr)
    }
}
