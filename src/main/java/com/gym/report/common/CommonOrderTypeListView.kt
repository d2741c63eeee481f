/*
 * Shows a report of counts and amounts per order type as an expandable two-level list. Five parent
 * rows start visible and fifteen child rows start hidden. Tapping a parent's arrow flips the show
 * flag of every child in its group, and the list is then refreshed. setOrderTypeResult writes
 * server totals into the children by type, sums each group into its parent, and fills the
 * grand-total labels. clear blanks everything back to "--".
 */
package com.gym.report.common

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontTextView
import com.gym.base.ItemExpandListview
import com.gym.salesreport.SalesReportTotal
import com.gym.util.CommonUtil

class CommonOrderTypeListView:BaseKotlinRelativeLayout {
    private var adapter: CommonOrderTypeBeanAdapter? = null
    /**
     * The order of this list is the display order: each parent is followed directly by its
     * children.
     */
    private val list:ArrayList<OrderTypeBean> = ArrayList<OrderTypeBean>()
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs:AttributeSet) : super(context, attrs) {
        init()
    }
    override fun initViews() {
        View.inflate(context,R.layout.common_order_type_list_view,this)

        initData()
        adapter = CommonOrderTypeBeanAdapter(context, list)
        findViewById<ItemExpandListview>(R.id.itemExpandListview).setAdapter(adapter)

        adapter?.onCommonOrderTypeBeanAdapterExpandListener = object : CommonOrderTypeBeanAdapter.OnCommonOrderTypeBeanAdapterExpandListener {
            override fun onExpand(groupId:Int, expand:Boolean) {
                // A parent in group 2 toggles every bean in group 12. A child row's groupId plus
                // 10 matches no bean, so it changes nothing.
                val child_groupId = groupId + 10
                for (bean in list) {
                    if (bean.groupId == child_groupId) {
                        bean.show = expand
                    }
                }
                // The adapter refresh is posted to the main looper, so it runs on the UI thread
                // whichever thread delivered the toggle.
                Handler(Looper.getMainLooper()).post(object : Runnable {
                    override fun run() {
                        adapter?.notifyDataSetChanged()
                    }
                })
            }
        }
    }

    private fun initData() {
        // Parents carry group 1 to 5, start shown, and use types 101 to 105, which no order-type
        // code matches. Each child carries its parent's group plus 10, starts hidden, and uses an
        // order-type code from 1 to 15.
        val bean = OrderTypeBean("新购卡", 1, true, 101)
        val bean1 = OrderTypeBean("新购卡全款", 11, false, 1)
        val bean2 = OrderTypeBean("新购卡尾款", 11, false, 8)
        val bean3 = OrderTypeBean("线上新购卡", 11, false, 9)
        val bean4 = OrderTypeBean("储值卡购卡", 11, false, 7)
        val bean5 = OrderTypeBean("充值", 2, true, 102)
        val bean6 = OrderTypeBean("后台充值", 12, false, 2)
        val bean7 = OrderTypeBean("线上充值", 12, false, 10)
        val bean8 = OrderTypeBean("消费", 3, true, 103)
        val bean9 = OrderTypeBean("消费", 13, false, 3)
        val bean10 = OrderTypeBean("签到扣费", 13, false, 11)
        val bean11 = OrderTypeBean("退款", 4, true, 104)
        val bean12 = OrderTypeBean("退款", 14, false, 4)
        val bean13 = OrderTypeBean("卡消费退款", 14, false, 6)
        val bean14 = OrderTypeBean("其他", 5, true, 105)
        val bean15 = OrderTypeBean("转卡", 15, false, 12)
        val bean16 = OrderTypeBean("升卡", 15, false, 13)
        val bean17 = OrderTypeBean("请假", 15, false, 14)
        val bean18 = OrderTypeBean("补假", 15, false, 15)
        val bean19 = OrderTypeBean("其他", 15, false, 5)
        list.add(bean)
        list.add(bean1)
        list.add(bean2)
        list.add(bean3)
        list.add(bean4)
        list.add(bean5)
        list.add(bean6)
        list.add(bean7)
        list.add(bean8)
        list.add(bean9)
        list.add(bean10)
        list.add(bean11)
        list.add(bean12)
        list.add(bean13)
        list.add(bean14)
        list.add(bean15)
        list.add(bean16)
        list.add(bean17)
        list.add(bean18)
        list.add(bean19)
    }

    fun clear() {
        // The zeroing, the list refresh and the label reset all run together inside the posted
        // runnable on the main thread.
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                for (bean in list) {
                    bean.count = 0
                    bean.pay_amount = 0.0f
                }
                adapter?.notifyDataSetChanged()
                findViewById<CustomFontTextView>(R.id.countTextView).setText("--")
                findViewById<CustomFontTextView>(R.id.amountTextView).setText("--")
            }
        })
    }

    fun setOrderTypeResult(salesReportTotals:List<SalesReportTotal>) {
        //clean previous result
        for (bean in list) {
            bean.count = 0
            bean.pay_amount = 0.0f
        }
        //build data
        val array = SparseArray<OrderTypeBean>()
        for (bean in list) {
            // Each type appears once in the list, so each key maps to exactly one bean.
            array.put(bean.type, bean)
        }
        //get update data
        for (total in salesReportTotals) {
            // A total whose type matches no bean is written into a throwaway default bean, so it
            // is silently dropped.
            array.get(total.type, OrderTypeBean()).count = total.count
            array.get(total.type, OrderTypeBean()).pay_amount = total.pay_amount
        }
        array.clear()
        //refresh total value of parent item
        var totalCount = 0
        var totalPayAmount = 0.0f
        val array_groupId_count = SparseArray<Int>()
        val array_groupId_pay_amount = SparseArray<Float>()
        for (bean in list) {
            // The grand total only sums the children, because the parents were zeroed above and no
            // total type matches a parent. For example, type 2 with a count of 3 and an amount of
            // 50, plus type 10 with 1 and 20, gives 4 and 70.
            totalCount +=bean.count
            totalPayAmount +=bean.pay_amount
            if (bean.groupId > 10) {
                array_groupId_count.put(bean.groupId, array_groupId_count.get(bean.groupId, 0) + bean.count)
                array_groupId_pay_amount.put(bean.groupId, array_groupId_pay_amount.get(bean.groupId, 0.0f) + bean.pay_amount)
            }
        }
        for (bean in list) {
            // Each parent receives the sums for its group plus 10. In the same example, group 2
            // gets 4 and 70 from group 12, and a group with no data gets 0.
            if (bean.groupId < 10) {
                bean.count = array_groupId_count.get(bean.groupId + 10, 0)
                bean.pay_amount = array_groupId_pay_amount.get(bean.groupId + 10, 0.0f)
            }
        }
        array_groupId_count.clear()
        array_groupId_pay_amount.clear()
        // The bean fields are changed on the calling thread, but the adapter and label updates are
        // posted to the main looper. The totals are formatted with trailing zeros trimmed.
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                adapter?.notifyDataSetChanged()
                findViewById<CustomFontTextView>(R.id.countTextView).setText("$totalCount")
                findViewById<CustomFontTextView>(R.id.amountTextView).setText("${CommonUtil.formatMoneyAndTrimLastZero(totalPayAmount)}")
            }
        })
    }
}
