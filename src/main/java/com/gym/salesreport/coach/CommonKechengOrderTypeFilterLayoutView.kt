/*
 * Shows an order type filter of four labels whose selected index is stored as order_type. Index 0
 * is the no-limit choice and 1 to 3 follow the label order, so each value from setParams or a tap
 * is also the item index.
 */
package com.gym.salesreport.coach

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.report.sale.seller.SelectItemLayoutView
import com.gym.util.PrefUtil

class CommonKechengOrderTypeFilterLayoutView : BaseRelativeLayout {
    var order_type = 0
    var sharedPreferences: SharedPreferences? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_kecheng_order_type_filter_layout_view, this)
        // Reading order_type does not use this preference file.
        sharedPreferences = context.getSharedPreferences(PrefUtil.getUid().toString() + "_" + (context as Activity).localClassName, Context.MODE_PRIVATE)
        // These four labels fix the order_type range at 0 to 3.
        findViewById<SelectItemLayoutView>(R.id.commonKechengOrderTypeLayoutView).setItemsText("不限", "新开课", "续课", "退款")
    }

    fun setParams(order_type: Int) {
        this.order_type = order_type
        readSharedPreferences()
    }

    /**
     * Selects the item whose index equals order_type.
     */
    fun readSharedPreferences() {
        findViewById<SelectItemLayoutView>(R.id.commonKechengOrderTypeLayoutView).setItemSelected(order_type)
    }

    override fun initListener() {
        findViewById<SelectItemLayoutView>(R.id.commonKechengOrderTypeLayoutView).onSelectItemClickListener = object : SelectItemLayoutView.OnSelectItemClickListener {
            override fun onItemClick(item: Int, text: String) {
                // The tapped index is stored as is, with no mapping.
                order_type = item
            }
        }
    }

    fun reset() {
        order_type = 0
        findViewById<SelectItemLayoutView>(R.id.commonKechengOrderTypeLayoutView).setItemSelected(0)
    }
}
