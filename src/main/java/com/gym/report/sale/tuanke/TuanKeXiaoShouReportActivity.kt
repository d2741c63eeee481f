/*
 * Shows a group-class sales report as five ViewPager pages (day, week, month, year and a custom
 * range) kept in step with a date tab bar. Intent extras supply the date mode, time range and
 * filters, and each page receives them through initParams. The title's right button opens a filter
 * screen for a result. When it returns result code 100 with data, the filters are re-read, every
 * page is re-initialised and marked for refresh, and the current page is selected again to resync
 * the tabs.
 */
package com.gym.report.sale.tuanke

import android.content.Intent
import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.IonPageChangeListener
import com.gym.base.OnCommonTitleClickListener
import com.gym.report.common.BasePagerAdapter
import com.gym.report.common.ReportDateSortCommonLayoutView
import kotlinx.android.synthetic.main.activity_tuan_ke_xiao_shou_report.*

class TuanKeXiaoShouReportActivity : BaseKotlinActivity() {
    private var dayReportView: TuanKeXiaoShouReportLayoutView? = null
    private var weekReportView: TuanKeXiaoShouReportLayoutView? = null
    private var monthReportView: TuanKeXiaoShouReportLayoutView? = null
    private var yearReportView: TuanKeXiaoShouReportLayoutView? = null
    private var zdyReportView: TuanKeXiaoShouReportLayoutView? = null
    // Pages in adapter order, so index 0 to 4 is day, week, month, year, custom; the same index is
    // used as the tab position and as the mode passed to setDateToggleMode.
    private val list = ArrayList<TuanKeXiaoShouReportLayoutView>()

    private var adapter: BasePagerAdapter<*>? = null

    // Also used as the starting page index, so it must fall within 0 to 4 or the list lookup in
    // onPageSelected fails.
    private var dateToggleMode: Int = 0//选中的日期，默认为日
    private var from: Int = 0
    private var startTime: Long = 0//入参
    private var endTime: Long = 0//入参

    private var coach_id = 0
    private var gl_id = 0

    // A missing payment extra gives -1, while missing coach_id and gl_id give 0.
    private var payment = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tuan_ke_xiao_shou_report)
        initActivity(true)
    }

    override fun getIntentData() {
        var intent = intent
        dateToggleMode = intent.getIntExtra("dateToggleMode", 0)
        from = intent.getIntExtra("from", 0)
        startTime = intent.getLongExtra("start_time", 0)
        endTime = intent.getLongExtra("end_time", 0)
        coach_id = intent.getIntExtra("coach_id", 0)
        gl_id = intent.getIntExtra("gl_id", 0)
        payment = intent.getIntExtra("payment", -1)
    }

    // Reads only the filter extras; the date mode and time range stay as they came from the
    // launching intent.
    private fun parseIntent2(data: Intent) {
        coach_id = data.getIntExtra("coach_id", 0)
        gl_id = data.getIntExtra("gl_id", 0)
        payment = data.getIntExtra("payment", -1)

    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("团课销售报表")
        commonKotlinTitleView.setRightBtnIcon(R.drawable.filter_p_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onRightBtnClick() {
                // The current filters go along as extras under request code 100, but
                // onActivityResult checks only the result code, not this request code.
                startActivityForResult(Intent(context, GroupLessonsFilterActivity::class.java)
                        .putExtra("coach_id",coach_id)
                        .putExtra("gl_id",gl_id)
                        .putExtra("payment",payment),
                        100)
            }

            override fun onLeftBtnClick() {
                runOnUiThread {
                    finish()
                }
            }
        }
    }

    override fun initViews() {
        reportDateSortCommonLayoutView.setOnItemClickListener(onItemClickListener)

        dayReportView = TuanKeXiaoShouReportLayoutView(context)
        dayReportView?.initParams(dateToggleMode, from, startTime, endTime, coach_id, gl_id, payment)

        weekReportView = TuanKeXiaoShouReportLayoutView(context)
        weekReportView?.initParams(dateToggleMode, from, startTime, endTime, coach_id, gl_id, payment)

        monthReportView = TuanKeXiaoShouReportLayoutView(context)
        monthReportView?.initParams(dateToggleMode, from, startTime, endTime, coach_id, gl_id, payment)

        yearReportView = TuanKeXiaoShouReportLayoutView(context)
        yearReportView?.initParams(dateToggleMode, from, startTime, endTime, coach_id, gl_id, payment)

        zdyReportView = TuanKeXiaoShouReportLayoutView(context)
        // Unlike the other pages, the custom-range page starts with from set to 2 rather than the
        // intent value.
        zdyReportView?.initParams(dateToggleMode, 2, startTime, endTime, coach_id, gl_id, payment)

        list.add(dayReportView!!)
        list.add(weekReportView!!)
        list.add(monthReportView!!)
        list.add(yearReportView!!)
        list.add(zdyReportView!!)

        adapter = BasePagerAdapter(context, list as ArrayList<*>)
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(ionPageChangeListener)

        // Both calls run because onItemClick only moves the pager, and the pager may not report a
        // selection when it is already on that page (for example 0). The direct onPageSelected
        // call still highlights the tab and sets the page's mode.
        onItemClickListener.onItemClick(dateToggleMode)
        ionPageChangeListener.onPageSelected(dateToggleMode)
    }

    // Pushes the current filter and date values into all five pages and flags each one to reload;
    // here the custom page receives the intent's from like the others.
    private fun initPageParams() {
        dayReportView?.initParams(dateToggleMode, from, startTime, endTime,coach_id, gl_id, payment)
        dayReportView?.needRefresh()

        weekReportView?.initParams(dateToggleMode, from, startTime, endTime, coach_id, gl_id, payment)
        weekReportView?.needRefresh()

        monthReportView?.initParams(dateToggleMode, from, startTime, endTime, coach_id, gl_id, payment)
        monthReportView?.needRefresh()

        yearReportView?.initParams(dateToggleMode, from, startTime, endTime, coach_id, gl_id, payment)
        yearReportView?.needRefresh()

        zdyReportView?.initParams(dateToggleMode, from, startTime, endTime,  coach_id, gl_id, payment)
        zdyReportView?.needRefresh()
    }

    internal var ionPageChangeListener: IonPageChangeListener = object : IonPageChangeListener() {
        override fun onPageSelected(position: Int) {
            reportDateSortCommonLayoutView.onItemPositionChange(position)
            list.get(position).setDateToggleMode(position)
        }
    }

    internal var onItemClickListener: ReportDateSortCommonLayoutView.OnItemClickListener = object : ReportDateSortCommonLayoutView.OnItemClickListener {
        override fun onItemClick(position: Int) {
            viewPager.currentItem = position
        }
    }

    // The new filters must be parsed before initPageParams so the pages get them. Reselecting the
    // current item afterwards brings the tab and that page's mode back in line.
    private fun freshAllPages(data: Intent) {
        parseIntent2(data)
        initPageParams()
        onItemClickListener.onItemClick(viewPager.currentItem)
        ionPageChangeListener.onPageSelected(viewPager.currentItem)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any finished activity returning result code 100 triggers a refresh. A null data Intent
        // leaves every page unchanged.
        if (resultCode == 100.toInt()) {
            //刷新页面
            if (data == null) return
            freshAllPages(data)
        }
    }
}
