/*
 * Offers a single-choice payment filter over six labels and keeps the choice in payment as a code:
 * -1 for the first label and 0 to 4 for the others. setParams shows a stored code on the row,
 * clicks write the chosen code back, and reset returns both to the first label.
 */
package com.gym.report.common

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.report.sale.seller.SelectItemLayoutView
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.common_payment_filter_layout_view.view.*

class CommonPaymentFilterLayoutView : BaseRelativeLayout {

    // Opened in initViews under a file name built from the user id and the activity's class name.
    var sharedPreferences: SharedPreferences? = null
    var payment = -1

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_payment_filter_layout_view, this)
        // The context must be an Activity, or this cast throws ClassCastException.
        val KEY_SHARED_PREFERENCES = "${PrefUtil.getUid()}_" + (context as Activity).localClassName
        sharedPreferences = context.getSharedPreferences(KEY_SHARED_PREFERENCES, Context.MODE_PRIVATE)
        commonPaymentLayoutView.setItemsText("不限", "现金", "刷卡", "转帐", "微信", "支付宝")
    }

    fun setParams(payment: Int) {
        this.payment = payment
        readSharedPreferences()
    }

    // Maps payment n to label index n + 1, so code 2 selects index 3; -1 and any other code select
    // index 0 but leave payment as it is.
    fun readSharedPreferences() {
        when (payment) {
            -1 -> {
                commonPaymentLayoutView.setItemSelected(0)
            }
            0 -> {
                commonPaymentLayoutView.setItemSelected(1)
            }
            1 -> {
                commonPaymentLayoutView.setItemSelected(2)
            }
            2 -> {
                commonPaymentLayoutView.setItemSelected(3)
            }
            3 -> {
                commonPaymentLayoutView.setItemSelected(4)
            }
            4 -> {
                commonPaymentLayoutView.setItemSelected(5)
            }
            else -> {
                commonPaymentLayoutView.setItemSelected(0)
            }
        }
    }

    override fun initListener() {
        commonPaymentLayoutView.onSelectItemClickListener = object : SelectItemLayoutView.OnSelectItemClickListener {
            // Reverses that mapping, so clicking index 4 stores 3; an index outside 0 to 5 leaves
            // payment unchanged.
            override fun onItemClick(item: Int, text: String) {
                when(item){
                    0 -> {
                        payment = -1
                    }
                    1 -> {
                        payment = 0
                    }
                    2 -> {
                        payment = 1
                    }
                    3 -> {
                        payment = 2
                    }
                    4 -> {
                        payment = 3
                    }
                    5 -> {
                        payment = 4
                    }
                }
            }
        }
    }


    // Returns the field and the row together to the first label and its -1 code.
    fun reset(){
        payment = -1
        commonPaymentLayoutView.setItemSelected(0)
    }
}
