/*
 * Member-card sales report screen showing five HuiYuanKaSalesDetailLayoutView pages in a
 * ViewPager, one each for day, week, month, year and a custom range, all built with the same
 * filters read from the launching intent. The date-sort bar and the pager are kept in step by two
 * listeners: tapping a bar item moves the pager, and a page change highlights the bar item and
 * sets that page's date mode to its index. The filter button opens
 * HuiYuanKaSalesReportFilterActivity; when it returns result code 100, only the filter fields are
 * replaced and every page is re-initialised and marked for refresh.
 */
package com.gym.report.sale.seller

import android.content.Intent
import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.IonPageChangeListener
import com.gym.base.OnCommonTitleClickListener
import com.gym.report.common.BasePagerAdapter
import com.gym.report.common.ReportDateSortCommonLayoutView
import com.gym.util.PrefUtil
import com.utils.lib.ss.common.DateHelper
import kotlinx.android.synthetic.main.activity_hui_yuan_ka_xiao_shou_report.*

import java.util.ArrayList

/**
 * 会员卡销售报表
 */

class HuiYuanKaXiaoShouReportActivity : BaseKotlinActivity() {

    // ============ var =============
    private var dateToggleMode: Int = 0
    /**
     * Passed to every page except the custom one, which always gets 2 instead.
     */
    private var from: Int = 0
    private var manager_id = 0
    private var group_id = 0
    private var sell_id = 0
    private var card_type: Int = -1
    private var payment: Int = -1
    private var order_type: Int = -1
    private var ct_id = 0
    /**
     * Date range from the intent; the filter screen never sends these, so they keep their launch
     * values for the life of the activity.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0


    // ============ view =============
    private var dayReportView: HuiYuanKaSalesDetailLayoutView? = null
    private var weekSalesRepotView: HuiYuanKaSalesDetailLayoutView? = null
    private var monthSalesRepotView: HuiYuanKaSalesDetailLayoutView? = null
    private var yearSalesRepotView: HuiYuanKaSalesDetailLayoutView? = null
    private var zdySalesRepotView: HuiYuanKaSalesDetailLayoutView? = null


    /**
     * Page order here is the pager index: 0 day, 1 week, 2 month, 3 year, 4 custom. onPageSelected
     * indexes this list by position, so a mode outside 0..4 would throw.
     */
    private val list = ArrayList<HuiYuanKaSalesDetailLayoutView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hui_yuan_ka_xiao_shou_report)
        initActivity(true)
    }

    override fun getIntentData() {

        parseIntent(intent)

    }


    private fun parseIntent(intent: Intent) {
        dateToggleMode = intent.getIntExtra("dateToggleMode", 0)
        from = intent.getIntExtra("from", 0)
        manager_id = intent.getIntExtra("manager_id", 0)
        group_id = intent.getIntExtra("group_id", 0)
        // When no seller is given, the seller id stored in preferences is used, so a report opened
        // without filters shows that seller's sales.
        sell_id = intent.getIntExtra("sell_id", PrefUtil.getSellId())
        startTime = intent.getLongExtra("start_time", 0L)
        // Without an end time the range ends at DateHelper.getDayEndTimestamp of the current
        // moment; without a start time it begins at 0.
        endTime = intent.getLongExtra("end_time", DateHelper.getDayEndTimestamp(System.currentTimeMillis()))
        card_type = intent.getIntExtra("card_type", -1)
        ct_id = intent.getIntExtra("ct_id", 0)
        payment = intent.getIntExtra("payment", -1)
        order_type = intent.getIntExtra("order_type", -1)
    }

    /**
     * Unlike parseIntent, reads only the filter extras the filter screen sends; dateToggleMode,
     * from and the time range are left as they were.
     */
    private fun parseIntent2(intent: Intent) {
        manager_id = intent.getIntExtra("manager_id", 0)
        group_id = intent.getIntExtra("group_id", 0)
        sell_id = intent.getIntExtra("sell_id", PrefUtil.getSellId())
        card_type = intent.getIntExtra("card_type", -1)
        ct_id = intent.getIntExtra("ct_id", 0)
        payment = intent.getIntExtra("payment", -1)
        order_type = intent.getIntExtra("order_type", -1)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("会员卡销售报表")
        commonKotlinTitleView.setRightBtnIcon(R.drawable.filter_p_icon)

        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                onBackPressed()
            }

            override fun onRightBtnClick() {

                // Current filter values are passed so the filter screen opens showing them; on
                // return only the result code is checked, not this request code.
                startActivityForResult(Intent(context, HuiYuanKaSalesReportFilterActivity::class.java)
                        .putExtra("manager_id", manager_id)
                        .putExtra("group_id", group_id)
                        .putExtra("sell_id", sell_id)
                        .putExtra("order_type", order_type)
                        .putExtra("payment", payment)
                        .putExtra("card_type", card_type)
                        .putExtra("ct_id", ct_id)
                        , 100)
            }
        }
    }


    override fun initViews() {

        dateSortCommonLayoutView.onItemClickListener = onItemClickListener

        // 按日
        dayReportView = HuiYuanKaSalesDetailLayoutView(context!!)
        dayReportView!!.initParams(dateToggleMode, from, manager_id, group_id, sell_id, startTime, endTime, card_type, ct_id, payment, order_type)

        // 按周
        weekSalesRepotView = HuiYuanKaSalesDetailLayoutView(context!!)
        weekSalesRepotView!!.initParams(dateToggleMode, from, manager_id, group_id, sell_id, startTime, endTime, card_type, ct_id, payment, order_type)

        // 按月
        monthSalesRepotView = HuiYuanKaSalesDetailLayoutView(context!!)
        monthSalesRepotView!!.initParams(dateToggleMode, from, manager_id, group_id, sell_id, startTime, endTime, card_type, ct_id, payment, order_type)

        // 按年
        yearSalesRepotView = HuiYuanKaSalesDetailLayoutView(context!!)
        yearSalesRepotView!!.initParams(dateToggleMode, from, manager_id, group_id, sell_id, startTime, endTime, card_type, ct_id, payment, order_type)

        // 自定义
        zdySalesRepotView = HuiYuanKaSalesDetailLayoutView(context!!)
        zdySalesRepotView!!.initParams(dateToggleMode, 2, manager_id, group_id, sell_id, startTime, endTime, card_type, ct_id, payment, order_type)

        list.add(dayReportView!!)
        list.add(weekSalesRepotView!!)
        list.add(monthSalesRepotView!!)
        list.add(yearSalesRepotView!!)
        list.add(zdySalesRepotView!!)

        val basePagerAdapter = BasePagerAdapter(context, list)
        viewPager.adapter = basePagerAdapter
        viewPager.addOnPageChangeListener(ionPageChangeListener)

        // dateToggleMode doubles as the starting page index. Both listeners are called directly so
        // the bar highlight and the page's date mode are set even if the pager reports no change,
        // as when the start index is already 0.
        onItemClickListener.onItemClick(dateToggleMode)
        ionPageChangeListener.onPageSelected(dateToggleMode)
    }


    /**
     * The pages are null only before initViews, so an earlier call does nothing; after that each
     * page gets the current fields and needRefresh.
     */
    private fun initPageParams() {
        if (dayReportView != null) {
            dayReportView!!.initParams(dateToggleMode, from, manager_id, group_id, sell_id, startTime, endTime, card_type, ct_id, payment, order_type)
            dayReportView!!.needRefresh()
        }
        if (weekSalesRepotView != null) {
            weekSalesRepotView!!.initParams(dateToggleMode, from, manager_id, group_id, sell_id, startTime, endTime, card_type, ct_id, payment, order_type)
            weekSalesRepotView!!.needRefresh()
        }
        if (monthSalesRepotView != null) {
            monthSalesRepotView!!.initParams(dateToggleMode, from, manager_id, group_id, sell_id, startTime, endTime, card_type, ct_id, payment, order_type)
            monthSalesRepotView!!.needRefresh()
        }
        if (yearSalesRepotView != null) {
            yearSalesRepotView!!.initParams(dateToggleMode, from, manager_id, group_id, sell_id, startTime, endTime, card_type, ct_id, payment, order_type)
            yearSalesRepotView!!.needRefresh()
        }
        if (zdySalesRepotView != null) {
            zdySalesRepotView!!.initParams(dateToggleMode, 2, manager_id, group_id, sell_id, startTime, endTime, card_type, ct_id, payment, order_type)
            zdySalesRepotView!!.needRefresh()
        }

    }

    private fun freshAllPages(data: Intent) {

        parseIntent2(data)

        initPageParams()

        // Re-selects the page already shown, so its date mode and the bar highlight are applied
        // again after initParams has passed every page the launch dateToggleMode.
        onItemClickListener.onItemClick(viewPager.currentItem)
        ionPageChangeListener.onPageSelected(viewPager.currentItem)
    }


    internal var ionPageChangeListener: IonPageChangeListener = object : IonPageChangeListener() {
        override
        fun onPageSelected(position: Int) {
            dateSortCommonLayoutView!!.onItemPositionChange(position)
            // position equals the page index, so each page gets its own date mode, from 0 for day
            // to 4 for custom.
            list[position].setDateToggleMode(position)
        }
    }


    internal var onItemClickListener: ReportDateSortCommonLayoutView.OnItemClickListener = object : ReportDateSortCommonLayoutView.OnItemClickListener {
        override fun onItemClick(position: Int) {
            viewPager!!.currentItem = position
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The filter screen sets 100 only on confirm; closing it gives RESULT_CANCELED, so the
        // pages keep their data.
        if (resultCode == 100) {
            if (data == null) return
            freshAllPages(data)
        }
    }


}
