/*
 * Keeps one payment-type filter value for a sales record list and mirrors it onto a six-item
 * selector. Selector items 0 to 5 map to pay_type -1 (no limit) and 1 to 5. setParams pushes a
 * stored value into the selector, the click listener copies the user's pick back into pay_type,
 * and reset returns both to "no limit". Callers read the current choice through getPay_type.
 * setParams and reset look up the selector by id, so they need the layout inflated by initViews to
 * be in place.
 */
package com.gym.report.sale.goods

import android.content.Context
import android.util.AttributeSet
import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.report.sale.seller.SelectItemLayoutView

//通用销售记录中的支付类型筛选器
class CommonPayTypeFilterLayoutView : BaseRelativeLayout {

    /**
     * -1 means no payment-type restriction; 1 to 5 match the selector label at the same index.
     */
    private var pay_type = -1

    fun getPay_type(): Int {
        return pay_type
    }

    fun setPay_type(pay_type: Int) {
        this.pay_type = pay_type
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        inflate(context, R.layout.common_paytype_filter_layoutview, this)
        // This label order fixes the index mapping used by readSharedPreferences and the click
        // listener: index 0 is 不限 and indexes 1 to 5 equal the pay_type values.
        findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemsText("不限", "现金", "刷卡", "转账", "微信",
                "支付宝")
    }

    fun setParams(pay_type: Int) {
        this.pay_type = pay_type
        // Refreshes the selector so it shows the value just stored.
        readSharedPreferences()
    }

    fun readSharedPreferences() {
        // It reads no preferences; it maps pay_type to a selector index, for example 3 selects
        // index 3 (转账). Any other value leaves the current selection unchanged.
        when (pay_type) {
            -1 -> findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(0)
            1 -> findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(1)
            2 -> findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(2)
            3 -> findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(3)
            4 -> findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(4)
            5 -> findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(5)
        }
    }

    override fun initListener() {
        findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).onSelectItemClickListener = object : SelectItemLayoutView.OnSelectItemClickListener {
            override fun onItemClick(item: Int, text: String) {
                // Index 0 becomes -1 and every other index maps to itself, so tapping 微信 at index
                // 4 gives pay_type 4. Positions outside 0 to 5 leave pay_type unchanged.
                when (item) {
                    0 -> {
                        pay_type = -1
                    }
                    1 -> {
                        pay_type = 1
                    }
                    2 -> {
                        pay_type = 2
                    }
                    3 -> {
                        pay_type = 3
                    }
                    4 -> {
                        pay_type = 4
                    }
                    5 -> {
                        pay_type = 5
                    }
                }
            }
        }
    }

    fun reset() {
        // Clears both the stored value and the visible selection back to 不限.
        pay_type = -1
        findViewById<SelectItemLayoutView>(R.id.selectItemLayoutView).setItemSelected(0)
    }
}
