/*
 * Shows the private-lesson sales report as five pages of SalesReportDetailCoachLayoutView in a
 * ViewPager, kept in step with the reportDateSortCommonLayoutView tab strip. Launch extras give
 * the first page index, the date range and the filters, and every page gets the same values
 * through initParams. The title's right button opens PrivateLessonSalesFilterActivity with the
 * current filters. When it returns result code 100 with data, the new filters are pushed to every
 * page, each page is marked for refresh, and the current page is re-synced.
 */
package com.gym.report.sale.coach

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.CommonKotlinTitleView
import com.gym.base.IonPageChangeListener
import com.gym.base.OnCommonTitleClickListener
import com.gym.report.common.BasePagerAdapter
import com.gym.report.common.ReportDateSortCommonLayoutView
import com.gym.salesreport.coach.PrivateLessonSalesFilterActivity
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.activity_sales_report_detail_coach_new.*

/**
 * 私教课销售报表
 */

class SalesReportDetailCoachNewActivity : BaseKotlinActivity() {

    // Index of the page shown first, also passed to each page as its mode; must be 0 to 4, since
    // list[index] is read with it.
    private var dateToggleMode = 0

    private var from = 0

    private var startTime: Long = 0

    private var endTime: Long = 0

    // Falls back to the coach id stored by PrefUtil when the extra is absent.
    private var coach_id: Int = 0

    private var pl_id: Int = 0

    private var order_type: Int = 0

    // Defaults to -1 here, in parseIntent2 and in what the filter screen receives.
    private var payment: Int = -1

    private var dayReportView: SalesReportDetailCoachLayoutView? = null

    private var weekSalesRepotView: SalesReportDetailCoachLayoutView? = null

    private var monthSalesRepotView: SalesReportDetailCoachLayoutView? = null

    private var yearSalesRepotView: SalesReportDetailCoachLayoutView? = null

    private var zdySalesRepotView: SalesReportDetailCoachLayoutView? = null

    // Order of adding sets page indexes: the day view is 0 and the zdy view is 4.
    private val list = ArrayList<SalesReportDetailCoachLayoutView>()

    private var adapter: BasePagerAdapter<*>? = null

    // Moves the tab highlight to the chosen page and sets that page's mode to its own index,
    // overriding the launch value initParams gave it.
    internal var ionPageChangeListener: IonPageChangeListener = object : IonPageChangeListener() {
        override fun onPageSelected(index: Int) {
            reportDateSortCommonLayoutView.onItemPositionChange(index)
            list[index].setDateToggleMode(index)
        }
    }
    // Tab clicks only move the pager; the page change then reaches ionPageChangeListener.
    internal var onItemClickListener: ReportDateSortCommonLayoutView.OnItemClickListener =
        object : ReportDateSortCommonLayoutView.OnItemClickListener {
            override fun onItemClick(i: Int) {
                viewPager.currentItem = i
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sales_report_detail_coach_new)
        initActivity(true)
    }

    override fun getIntentData() {
        val intent = intent
        dateToggleMode = getIntent().getIntExtra("dateToggleMode", 0)
        from = intent.getIntExtra("from", 0)
        coach_id = intent.getIntExtra("coach_id", PrefUtil.getCoachId())
        startTime = intent.getLongExtra("startTime", 0)
        endTime = intent.getLongExtra("endTime", 0)
        pl_id = intent.getIntExtra("pl_id", 0)
        order_type = intent.getIntExtra("order_type", 0)
        payment = intent.getIntExtra("payment", -1)
    }

    // Reads only the filter extras; the dates, from and dateToggleMode keep their launch values.
    private fun parseIntent2(intent: Intent){
        coach_id = intent.getIntExtra("coach_id", PrefUtil.getCoachId())
        pl_id = intent.getIntExtra("pl_id", 0)
        order_type = intent.getIntExtra("order_type", 0)
        payment = intent.getIntExtra("payment", -1)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("私教课销售报表")
        commonKotlinTitleView.setRightBtnIcon(R.drawable.filter_p_icon)
        commonKotlinTitleView
            .onCommonTitleClickListener = object : OnCommonTitleClickListener() {
                override fun onLeftBtnClick() {
                    runOnUiThread {
                        this@SalesReportDetailCoachNewActivity.finish()
                    }
                }

                // Passes the current filters so the filter screen can start from them; request
                // code 100.
                override fun onRightBtnClick() {
                    startActivityForResult(
                        Intent(context, PrivateLessonSalesFilterActivity::class.java)
                            .putExtra("coach_id", coach_id).putExtra("pl_id", pl_id)
                            .putExtra("order_type", order_type)
                            .putExtra("payment", payment), 100
                    )
                }
            }
    }

    // Relies on the fields already filled from the intent.
    override fun initViews() {
        reportDateSortCommonLayoutView.setOnItemClickListener(onItemClickListener)
        dayReportView = SalesReportDetailCoachLayoutView(this)
        dayReportView?.initParams(dateToggleMode, from, coach_id, startTime, endTime, pl_id, order_type, payment)
        weekSalesRepotView = SalesReportDetailCoachLayoutView(this)
        weekSalesRepotView?.initParams(dateToggleMode, from, coach_id, startTime, endTime, pl_id, order_type, payment)
        monthSalesRepotView = SalesReportDetailCoachLayoutView(this)
        monthSalesRepotView?.initParams(dateToggleMode, from, coach_id, startTime, endTime, pl_id, order_type, payment)
        yearSalesRepotView = SalesReportDetailCoachLayoutView(this)
        yearSalesRepotView?.initParams(dateToggleMode, from, coach_id, startTime, endTime, pl_id, order_type, payment)
        zdySalesRepotView = SalesReportDetailCoachLayoutView(this)
        // The fifth page always gets 2 for from, whatever the launch value was.
        zdySalesRepotView?.initParams(dateToggleMode, 2, coach_id, startTime, endTime, pl_id, order_type, payment)
        list.add(dayReportView!!)
        list.add(weekSalesRepotView!!)
        list.add(monthSalesRepotView!!)
        list.add(yearSalesRepotView!!)
        list.add(zdySalesRepotView!!)
        adapter = BasePagerAdapter<SalesReportDetailCoachLayoutView>(this, list)
        viewPager.setAdapter(adapter)
        viewPager.addOnPageChangeListener(ionPageChangeListener)
        // Both are called directly because ViewPager does not report a page change when the item
        // is already current, e.g. dateToggleMode 0 on a new pager, so the strip and page mode
        // would otherwise stay unset.
        onItemClickListener.onItemClick(dateToggleMode)
        ionPageChangeListener.onPageSelected(dateToggleMode)
    }

    // Re-applies all parameters to every page, then flags each page for a refresh, so pages out of
    // view update too.
    private fun initPageParams() {
        dayReportView?.initParams(dateToggleMode, from, coach_id, startTime, endTime, pl_id, order_type, payment)
        dayReportView?.needRefresh()
        weekSalesRepotView?.initParams(dateToggleMode, from, coach_id, startTime, endTime, pl_id, order_type, payment)
        weekSalesRepotView?.needRefresh()
        monthSalesRepotView?.initParams(dateToggleMode, from, coach_id, startTime, endTime, pl_id, order_type, payment)
        monthSalesRepotView?.needRefresh()
        yearSalesRepotView?.initParams(dateToggleMode, from, coach_id, startTime, endTime, pl_id, order_type, payment)
        yearSalesRepotView?.needRefresh()
        zdySalesRepotView?.initParams(dateToggleMode, 2, coach_id, startTime, endTime, pl_id, order_type, payment)
        zdySalesRepotView?.needRefresh()
    }

    // Order matters: fields first, then pages, then re-sync of the visible page, whose mode
    // initPageParams has just reset to dateToggleMode.
    private fun freshAllPages(data: Intent){
        parseIntent2(data)
        initPageParams()
        onItemClickListener.onItemClick(viewPager.currentItem)
        ionPageChangeListener.onPageSelected(viewPager.currentItem)
    }

    // Reacts to result code 100 whatever the request code is. A result without data changes
    // nothing.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == 100) {
            if (data == null) return
            freshAllPages(data)
        }
    }

}
