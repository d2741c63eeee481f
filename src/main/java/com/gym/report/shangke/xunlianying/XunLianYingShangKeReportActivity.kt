/*
 * Shows a training-camp class report as five swipeable pages (day, week, month, year and zdy),
 * with a tab strip kept in step with the pager. Launch extras set the first page, origin, time
 * span and coach/lesson filters. Every page gets the same values, except the zdy page, which
 * always gets origin 2. The title's filter button opens the filter screen. A result with code 100
 * replaces the coach and lesson ids, re-initialises and refreshes all pages, and then re-selects
 * the current page.
 */
package com.gym.report.shangke.xunlianying

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.IonPageChangeListener
import com.gym.base.OnCommonTitleClickListener
import com.gym.report.common.BasePagerAdapter
import com.gym.report.common.ReportDateSortCommonLayoutView
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.activity_xunlianying_shang_ke_report.*

class XunLianYingShangKeReportActivity : BaseKotlinActivity() {
    // Doubles as the index of the first page shown, so it must lie in 0..4 or list[index] in
    // onPageSelected throws.
    private var dateToggleMode: Int = 0
    private var from: Int = 0
    private var startTime: Long = 0
    private var endTime: Long = 0
    private var coach_id: Int = 0
    private var tc_id: Int = 0

    private var dayReportView: XunLianYingShangKeReportLayoutView? = null
    private var weekReportView: XunLianYingShangKeReportLayoutView? = null
    private var monthReportView: XunLianYingShangKeReportLayoutView? = null
    private var yearReportView: XunLianYingShangKeReportLayoutView? = null
    private var zdyReportView: XunLianYingShangKeReportLayoutView? = null

    private val list = ArrayList<XunLianYingShangKeReportLayoutView>()
    private var adapter: BasePagerAdapter<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_xunlianying_shang_ke_report)
        initActivity(true)
    }

    override fun getIntentData() {
        val intent = intent
        dateToggleMode = intent.getIntExtra("dateToggleMode", 0)
        from = intent.getIntExtra("from", 0)
        startTime = intent.getLongExtra("start_time", 0)
        endTime = intent.getLongExtra("end_time", 0)
        // Without a coach_id extra, the coach id stored by PrefUtil is used instead of 0.
        coach_id = intent.getIntExtra("coach_id", PrefUtil.getCoachId())
        tc_id = intent.getIntExtra("tc_id", 0)
    }

    // Only the two filter ids are replaced; mode, origin and time span keep their launch values
    // for later re-initialisation.
    private fun parseIntent2(intent: Intent) {
        coach_id = intent.getIntExtra("coach_id", PrefUtil.getCoachId())
        tc_id = intent.getIntExtra("tc_id", 0)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("训练营上课报表")
        commonKotlinTitleView.setRightBtnIcon(R.drawable.filter_p_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                runOnUiThread {
                    finish()
                }
            }

            override fun onRightBtnClick() {
                // The request code is not checked on return; onActivityResult reacts only to
                // result code 100, which the filter screen sets on confirm.
                startActivityForResult(Intent(context, XlyShangkeFilterActivity::class.java)
                        .putExtra("coach_id", coach_id)
                        .putExtra("tc_id", tc_id), 100
                )
            }
        }
    }

    override fun initViews() {
        reportDateSortCommonLayoutView.setOnItemClickListener(onItemClickListener)
        val context = this
        dayReportView = XunLianYingShangKeReportLayoutView(context)
        dayReportView!!.initParams(dateToggleMode, from, startTime, endTime, coach_id, tc_id)

        weekReportView = XunLianYingShangKeReportLayoutView(context)
        weekReportView!!.initParams(dateToggleMode, from, startTime, endTime, coach_id, tc_id)

        monthReportView = XunLianYingShangKeReportLayoutView(context)
        monthReportView!!.initParams(dateToggleMode, from, startTime, endTime, coach_id, tc_id)

        yearReportView = XunLianYingShangKeReportLayoutView(context)
        yearReportView!!.initParams(dateToggleMode, from, startTime, endTime, coach_id, tc_id)

        zdyReportView = XunLianYingShangKeReportLayoutView(context)
        // Origin 2 here instead of from is repeated in initPageParams, so the zdy page never takes
        // the launch origin.
        zdyReportView!!.initParams(dateToggleMode, 2, startTime, endTime, coach_id, tc_id)

        // Insertion order fixes page positions 0..4, and these are the indices both listeners use.
        list.add(dayReportView!!)
        list.add(weekReportView!!)
        list.add(monthReportView!!)
        list.add(yearReportView!!)
        list.add(zdyReportView!!)

        // The adapter receives this same list through a cast, so list[index] is always the page
        // the pager shows at index.
        adapter = BasePagerAdapter<ViewGroup>(context, list as ArrayList<ViewGroup>) as BasePagerAdapter<*>?
        viewPager.adapter = adapter

        viewPager.addOnPageChangeListener(ionPageChangeListener)

        // Setting currentItem to its current value reports no selection, so onPageSelected is also
        // called directly to apply the tab highlight and page mode on the first page.
        onItemClickListener.onItemClick(dateToggleMode)
        ionPageChangeListener.onPageSelected(dateToggleMode)
    }

    internal var ionPageChangeListener: IonPageChangeListener = object : IonPageChangeListener() {
        override fun onPageSelected(index: Int) {
            reportDateSortCommonLayoutView.onItemPositionChange(index)
            // A page's date mode equals its position, not the launched dateToggleMode; for
            // example, position 1 always gets mode 1.
            list[index].setDateToggleMode(index)


        }
    }

    internal var onItemClickListener: ReportDateSortCommonLayoutView.OnItemClickListener = object : ReportDateSortCommonLayoutView.OnItemClickListener {
        override fun onItemClick(i: Int) {
            // When the index differs from the current one, the pager fires onPageSelected above,
            // which updates the tab strip.
            viewPager.currentItem = i
        }
    }


    /**
     * 初始化分页报表参数
     */
    private fun initPageParams() {
        // Each page first receives the new parameters and then is marked for refresh; the null
        // checks matter only if this runs before initViews has created the pages.
        if (dayReportView != null) {
            dayReportView!!.initParams(dateToggleMode, from, startTime, endTime, coach_id, tc_id)
        }
        if (dayReportView != null) {
            dayReportView!!.needRefresh()
        }
        if (weekReportView != null) {
            weekReportView!!.initParams(dateToggleMode, from, startTime, endTime, coach_id, tc_id)
        }
        if (weekReportView != null) {
            weekReportView!!.needRefresh()
        }
        if (monthReportView != null) {
            monthReportView!!.initParams(dateToggleMode, from, startTime, endTime, coach_id, tc_id)
        }
        if (monthReportView != null) {
            monthReportView!!.needRefresh()
        }
        if (yearReportView != null) {
            yearReportView!!.initParams(dateToggleMode, from, startTime, endTime, coach_id, tc_id)
        }
        if (yearReportView != null) {
            yearReportView!!.needRefresh()
        }
        if (zdyReportView != null) {
            zdyReportView!!.initParams(dateToggleMode, 2, startTime, endTime, coach_id, tc_id)
        }
        if (zdyReportView != null) {
            zdyReportView!!.needRefresh()
        }
    }

    private fun freshAllPages(data: Intent) {
        parseIntent2(data)

        // New ids must be parsed before this copies them into the pages; the reselection then
        // re-applies the current page's mode after initParams has overwritten it.
        initPageParams()

        onItemClickListener.onItemClick(viewPager.currentItem)
        ionPageChangeListener.onPageSelected(viewPager.currentItem)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Closing the filter screen through its close button sets no result, so that case and a
        // missing intent both leave the report untouched.
        if (resultCode != 100) return
        data ?: return

        freshAllPages(data)
    }
}
