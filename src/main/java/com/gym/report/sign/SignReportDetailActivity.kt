/*
 * Shows the member sign-in report as five swipeable pages, one per date mode (day, week, month,
 * year, custom). Each page is a SignReportDetailLayoutView built from the same date range and the
 * same staff, card and status filters, all read from the launching intent. Two listeners keep the
 * date strip and the ViewPager in step: a tap on the strip moves the pager, and a page change
 * highlights the strip and sets that page's mode to its index. The title's right button opens
 * SignReportFilterActivity. A result with code 100 brings new filters back, and they are pushed
 * into every page before each page is flagged for refresh.
 */
package com.gym.report.sign

import android.content.Intent
import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.IonPageChangeListener
import com.gym.base.OnCommonTitleClickListener
import com.gym.report.common.BasePagerAdapter
import com.gym.report.common.ReportDateSortCommonLayoutView
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.activity_sign_report_detail.*

/**
 * @desc：签到报表详情界面
 */
class SignReportDetailActivity : BaseKotlinActivity() {

    private var adapter: BasePagerAdapter<SignReportDetailLayoutView>? = null

    private var daySalesRepotView: SignReportDetailLayoutView? = null
    private var weekSalesRepotView: SignReportDetailLayoutView? = null
    private var monthSalesRepotView: SignReportDetailLayoutView? = null
    private var yearSalesRepotView: SignReportDetailLayoutView? = null
    private var zdyRepotView: SignReportDetailLayoutView? = null

    // A page's position here is the index that the strip and onPageSelected use as dateToggleMode,
    // so the pages must be added in the order day, week, month, year, custom.
    private val list = ArrayList<SignReportDetailLayoutView>()

    // Also the index of the first page shown, so it must be within 0..4, or the list lookup in
    // onPageSelected throws.
    private var dateToggleMode: Int = 0              //日期筛选模式  0 日 1周 2月 3年 4自定义
    private var from: Int = 0                   //页面来源
    private var startTime: Long = 0
    private var endTime: Long = 0

    //筛选参数
    private var manager_id: Int = 0            //经理ID
    private var group_id: Int = 0              //组别ID
    private var sell_id: Int = 0               //销售ID
    private var coach_id: Int = 0              //教练ID
    private var card_type: Int = -1
    private var ct_id: Int = 0
    private var status: Int = 0
    // Only parseIntent2 sets this, so it stays null until a filter result arrives; it is then
    // handed back to the filter screen unchanged.
    private var itemText: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_report_detail)
        initActivity(true)
    }

    // This is the only place that sets from, the time range and the starting mode. sell_id and
    // coach_id fall back to the values in PrefUtil when the extra is absent. It must run before
    // initViews, which builds the pages from these fields.
    override fun getIntentData() {
        intent.run {
            from = getIntExtra("from", 0)
            manager_id = getIntExtra("manager_id", 0)
            group_id = getIntExtra("group_id", 0)
            sell_id = getIntExtra("sell_id", PrefUtil.getSellId())
            coach_id = getIntExtra("coach_id", PrefUtil.getCoachId())
            startTime = getLongExtra("start_time", 0)
            endTime = getLongExtra("end_time", 0)
            card_type = getIntExtra("card_type", -1)
            ct_id = getIntExtra("ct_id", 0)
            status = getIntExtra("status", 0)
            dateToggleMode = getIntExtra("dateToggleMode", 0)
        }
    }

    // Reads only the filter extras that SignReportFilterActivity returns and leaves from, the time
    // range and the date mode untouched, so changing a filter keeps the selected period.
    private fun parseIntent2(intent: Intent) {
        manager_id = intent.getIntExtra("manager_id", 0)
        group_id = intent.getIntExtra("group_id", 0)
        sell_id = intent.getIntExtra("sell_id", PrefUtil.getSellId())
        coach_id = intent.getIntExtra("coach_id", PrefUtil.getCoachId())
        card_type = intent.getIntExtra("card_type", -1)
        ct_id = intent.getIntExtra("ct_id", 0)
        status = intent.getIntExtra("status", 0)
        itemText = intent.getStringExtra("itemText")
    }

    override fun initTitle() {
        commonKotlinTitleView.run {
            setCenterTitle("会员签到报表")
            setRightBtnIcon(R.drawable.filter_p_icon)
            onCommonTitleClickListener = object : OnCommonTitleClickListener() {
                override fun onLeftBtnClick() {
                    runOnUiThread { this@SignReportDetailActivity.finish() }
                }

                // Uses request code 100, but onActivityResult checks only the result code, which
                // the filter screen's confirm button also sets to 100.
                override fun onRightBtnClick() {
                    this@SignReportDetailActivity.startActivityForResult(
                        Intent(
                            this@SignReportDetailActivity.context,
                            SignReportFilterActivity::class.java
                        ).putExtra("manager_id", manager_id)
                            .putExtra("group_id", group_id)
                            .putExtra("sell_id", sell_id)
                            .putExtra("coach_id", coach_id)
                            .putExtra("card_type", card_type)
                            .putExtra("ct_id", ct_id)
                            .putExtra("status", status)
                            .putExtra("itemText", itemText), 100
                    )
                }
            }
        }
    }

    override fun initViews() {
        reportDateSortCommonLayoutView.setOnItemClickListener(onItemClickListener)

        daySalesRepotView =
                SignReportDetailLayoutView(this).apply { initParams(dateToggleMode, from, manager_id, group_id, sell_id, coach_id, startTime, endTime, card_type, ct_id, status) }

        weekSalesRepotView =
                SignReportDetailLayoutView(this).apply { initParams(dateToggleMode, from, manager_id, group_id, sell_id, coach_id, startTime, endTime, card_type, ct_id, status) }

        monthSalesRepotView =
                SignReportDetailLayoutView(this).apply { initParams(dateToggleMode, from, manager_id, group_id, sell_id, coach_id, startTime, endTime, card_type, ct_id, status) }

        yearSalesRepotView =
                SignReportDetailLayoutView(this).apply { initParams(dateToggleMode, from, manager_id, group_id, sell_id, coach_id, startTime, endTime, card_type, ct_id, status) }
        // Unlike the other four pages, the custom page is created with 2 as its source instead of
        // from.
        zdyRepotView =
                SignReportDetailLayoutView(this).apply { initParams(dateToggleMode, 2, manager_id, group_id, sell_id, coach_id, startTime, endTime, card_type, ct_id, status) }


        list.add(daySalesRepotView!!)
        list.add(weekSalesRepotView!!)
        list.add(monthSalesRepotView!!)
        list.add(yearSalesRepotView!!)
        list.add(zdyRepotView!!)

        adapter = BasePagerAdapter(this, list)
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(ionPageChangeListener)

        // Driving the first page through both listeners keeps the strip highlight and the page
        // mode in step. Calling onPageSelected directly covers the case where currentItem is set
        // to the position already shown, for example 0, and no page-change callback arrives.
        onItemClickListener.onItemClick(dateToggleMode)
        ionPageChangeListener.onPageSelected(dateToggleMode)
    }

    // Copies the current filter fields into each page and flags it for refresh. The null checks
    // skip any page that initViews has not yet created.
    private fun initPageParams() {
        if (null != daySalesRepotView) daySalesRepotView!!.initParams(dateToggleMode, from, manager_id, group_id, sell_id, coach_id, startTime, endTime, card_type, ct_id, status)
        if (null != daySalesRepotView) daySalesRepotView!!.needRefresh()

        if (null != weekSalesRepotView) weekSalesRepotView!!.initParams(dateToggleMode, from, manager_id, group_id, sell_id, coach_id, startTime, endTime, card_type, ct_id, status)
        if (null != weekSalesRepotView) weekSalesRepotView!!.needRefresh()

        if (null != monthSalesRepotView) monthSalesRepotView!!.initParams(dateToggleMode, from, manager_id, group_id, sell_id, coach_id, startTime, endTime, card_type, ct_id, status)
        if (null != monthSalesRepotView) monthSalesRepotView!!.needRefresh()

        if (null != yearSalesRepotView) yearSalesRepotView!!.initParams(dateToggleMode, from, manager_id, group_id, sell_id, coach_id, startTime, endTime, card_type, ct_id, status)
        if (null != yearSalesRepotView) yearSalesRepotView!!.needRefresh()

        if (null != zdyRepotView) zdyRepotView!!.initParams(dateToggleMode, from, manager_id, group_id, sell_id, coach_id, startTime, endTime, card_type, ct_id, status)
        if (null != zdyRepotView) zdyRepotView!!.needRefresh()
    }

    internal var onItemClickListener: ReportDateSortCommonLayoutView.OnItemClickListener = object : ReportDateSortCommonLayoutView.OnItemClickListener {
        override fun onItemClick(position: Int) {
            viewPager.currentItem = position
        }
    }

    // The position is both the list index and the date mode, so selecting page 2 sets that page to
    // mode 2 (month).
    internal var ionPageChangeListener: IonPageChangeListener = object : IonPageChangeListener() {
        override fun onPageSelected(position: Int) {
            reportDateSortCommonLayoutView.onItemPositionChange(position)
            list[position].setDateToggleMode(position)
        }
    }

    // The order matters: the fields are first updated from the result, then copied into the pages,
    // then the current page is re-selected so that its mode and the strip highlight are applied
    // again.
    private fun freshAllPages(data: Intent) {
        parseIntent2(data)
        initPageParams()
        onItemClickListener.onItemClick(viewPager.currentItem)
        ionPageChangeListener.onPageSelected(viewPager.currentItem)
    }

    // Only result code 100 is handled. Any other code, such as a back press or the close button on
    // the filter screen, leaves the pages as they are, and so does a null data intent.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            100 -> {
                if (null == data) return
                freshAllPages(data)
            }
        }
    }
}
