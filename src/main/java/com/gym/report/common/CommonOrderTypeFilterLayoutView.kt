/*
 * Shows a single-choice picker of 16 order-type labels and keeps the chosen filter as an integer
 * code in order_type. setParams moves the selection to match a code given from outside, and a
 * click turns the tapped index back into a code. The label order differs from the code order, so
 * two hand-written tables translate between them. These tables must stay exact inverses of each
 * other. reset returns both the field and the picker to code 0 and item 0.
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

class CommonOrderTypeFilterLayoutView : BaseRelativeLayout {
    var sharedPreferences: SharedPreferences? = null
    /**
     * Holds the current filter code. It is -1 until setParams or a click sets it. Code 0 pairs
     * with item 0, and codes 1 to 15 are order-type codes.
     */
    var order_type= -1
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs:AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_order_type_filter_layout_view, this)
        // The preferences file name joins the user id and the hosting Activity's class name, so
        // each user and screen gets its own file. The context must be an Activity, or this cast
        // throws.
        val keySorderType = PrefUtil.getUid().toString()+"_"+ (context as Activity).localClassName
        sharedPreferences = context.getSharedPreferences(keySorderType, Context.MODE_PRIVATE)
        // The labels are in display order, not code order; the index-to-code translation lives in
        // the two when blocks below.
        findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemsText("不限", "新购卡全款", "新购卡尾款", "线上新购卡", "储值卡购卡", "后台充值", "线上充值", "消费", "签到扣费", "退款", "卡消费退款", "转卡", "升卡", "请假", "补假", "其他")
    }
    /**
     * Call this after construction, because the picker is inflated during init and must exist
     * before a selection can be applied.
     */
    fun setParams(order_type:Int){
        this.order_type = order_type
        readSharedPreferences()
    }
    fun readSharedPreferences() {
        // Translates a code into its item index. For example, code 2 selects index 5 and code 5
        // selects the last index, 15. Unknown codes, including the initial -1, fall back to index
        // 0.
        when (order_type) {
            0 -> findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(0)
            1 -> findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(1)
            2 -> findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(5)
            3 -> findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(7)
            4 -> findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(9)
            5 -> findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(15)
            6 -> findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(10)
            7 -> findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(4)
            8 -> findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(2)
            9 -> findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(3)
            10 -> findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(6)
            11 -> findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(8)
            12 -> findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(11)
            13 -> findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(12)
            14 -> findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(13)
            15 -> findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(14)
            else -> findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(0)
        }
    }

    override fun initListener() {
        findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).onSelectItemClickListener = object : SelectItemLayoutView.OnSelectItemClickListener {
            override fun onItemClick(item:Int, text:String) {
                // Inverse of the table in readSharedPreferences: index 5 gives code 2, and index
                // 15 gives code 5. Only the field changes, so callers must read order_type when
                // they need the filter.
                when (item) {
                    0 -> order_type = 0
                    1 -> order_type = 1
                    2 -> order_type = 8
                    3 -> order_type = 9
                    4 -> order_type = 7
                    5 -> order_type = 2
                    6 -> order_type = 10
                    7 -> order_type = 3
                    8 -> order_type = 11
                    9 -> order_type = 4
                    10 -> order_type = 6
                    11 -> order_type = 12
                    12 -> order_type = 13
                    13 -> order_type = 14
                    14 -> order_type = 15
                    15 -> order_type = 5
                }
            }
        }
    }

    /**
     * Resets to code 0 and item 0, the pair both tables map to each other.
     */
    fun reset() {
        order_type = 0
        findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(0)
    }
}
