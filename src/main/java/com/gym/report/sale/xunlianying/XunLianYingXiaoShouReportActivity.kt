/*
 * Shows a sales report as five pager pages, one each for day, week, month and year and a fifth
 * (zdy), that share one set of filters (coach_id, tc_id, payment) and one time range. Launch
 * extras are read into fields, and initViews builds the five pages from them. The pager and the
 * date sort bar are kept in step through two listeners. The filter screen is started for a result,
 * and when it returns with result code 100, only the three filter values are replaced, pushed into
 * every page and the current page is selected again.
 */
package com.gym.report.sale.xunlianying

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

class XunLianYingXiaoShouReportActivity : BaseKotlinActivity() {


    private var adapter: BasePagerAdapter<*>? = null
    /**
     * Starting page index and also the mode given to every page at creation; it indexes list, so
     * it must be 0 to 4.
     */
    private var dateToggleMode: Int = 0
    /**
     * Given to the day, week, month and year pages; the zdy page always gets 2 instead.
     */
    private var from: Int = 0
    private var startTime: Long = 0
    private var endTime: Long = 0
    private var coach_id = 0
    private var tc_id = 0
    private var dayReportView: XunLianYingXiaoShouReportLayoutView? = null
    private var weekReportView: XunLianYingXiaoShouReportLayoutView? = null
    private var monthReportView: XunLianYingXiaoShouReportLayoutView? = null
    private var yearReportView: XunLianYingXiaoShouReportLayoutView? = null
    private var zdyReportView: XunLianYingXiaoShouReportLayoutView? = null

    private val list = ArrayList<XunLianYingXiaoShouReportLayoutView>()

    /**
     * -1 is the default when no payment filter is set, matching the filter screen's default.
     */
    private var payment: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_xun_lian_ying_xiao_shou)
        initActivity(true)
    }

    /**
     * Defaults are 0 for the ids, the times and the mode, and -1 for payment.
     */
    override fun getIntentData() {
        dateToggleMode = intent.getIntExtra("dateToggleMode", 0)
        from = intent.getIntExtra("from", 0)
        startTime = intent.getLongExtra("start_time", 0)
        endTime = intent.getLongExtra("end_time", 0)
        coach_id = intent.getIntExtra("coach_id", 0)
        tc_id = intent.getIntExtra("tc_id", 0)
        payment = intent.getIntExtra("payment", -1)
    }

    /**
     * Replaces only the three filter values; dateToggleMode, from and the time range keep their
     * launch values.
     */
    private fun parseIntent2(intent: Intent) {
        this.coach_id = intent.getIntExtra("coach_id", 0)
        this.tc_id = intent.getIntExtra("tc_id", 0)
        this.payment = intent.getIntExtra("payment", -1)
    }

    override fun initTitle() {
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView)
                .setCenterTitle("训练营销售报表")
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).setRightBtnIcon(R.drawable.filter_p_icon)
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                runOnUiThread { finish() }
            }

            // The current filters are sent so the filter screen opens with them preselected; the
            // reply comes back through onActivityResult.
            override fun onRightBtnClick() {
                startActivityForResult(Intent(context, XunLianyingFilterActivity::class.java)
                        .putExtra("coach_id", coach_id)
                        .putExtra("tc_id", tc_id)
                        .putExtra("payment", payment), 100)
            }
        }
    }

    override fun initViews() {
        findViewById<ReportDateSortCommonLayoutView>(R.id.reportDateSortCommonLayoutView).setOnItemClickListener(onItemClickListener)

        dayReportView = XunLianYingXiaoShouReportLayoutView(context)
        dayReportView!!.initParams(dateToggleMode, from, coach_id, startTime, endTime, tc_id, payment)
        weekReportView = XunLianYingXiaoShouReportLayoutView(context)
        weekReportView!!.initParams(dateToggleMode, from, coach_id, startTime, endTime, tc_id, payment)
        monthReportView = XunLianYingXiaoShouReportLayoutView(context)
        monthReportView!!.initParams(dateToggleMode, from, coach_id, startTime, endTime, tc_id, payment)
        yearReportView = XunLianYingXiaoShouReportLayoutView(context)
        yearReportView!!.initParams(dateToggleMode, from, coach_id, startTime, endTime, tc_id, payment)
        zdyReportView = XunLianYingXiaoShouReportLayoutView(context)
        zdyReportView!!.initParams(dateToggleMode, 2, coach_id, startTime, endTime, tc_id, payment)

        // The add order fixes the pager positions 0 to 4, which onPageSelected relies on when it
        // uses position both as the list index and as the mode.
        list.add(dayReportView!!)
        list.add(weekReportView!!)
        list.add(monthReportView!!)
        list.add(yearReportView!!)
        list.add(zdyReportView!!)

        adapter = BasePagerAdapter(context, list)


        findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(ionPageChangeListener)

        // Both listeners are called directly, so the sort bar highlight and the page mode are
        // applied for the starting index without relying on the pager to report a change.
        onItemClickListener.onItemClick(dateToggleMode)
        ionPageChangeListener.onPageSelected(dateToggleMode)
    }

    /**
     * Pushes the current filters into every page and marks each for reload. Here the custom page
     * gets from = 2, as in initViews.
     */
    private fun initPageParams() {
        // The page views stay null until initViews has run, hence the guards.
        if (dayReportView != null)
            dayReportView!!.initParams(dateToggleMode, from, coach_id, startTime, endTime, tc_id, payment)
        if (dayReportView != null)
            dayReportView!!.needRefresh()
        if (weekReportView != null)
            weekReportView!!.initParams(dateToggleMode, from, coach_id, startTime, endTime, tc_id, payment)
        if (weekReportView != null)
            weekReportView!!.needRefresh()
        if (monthReportView != null)
            monthReportView!!.initParams(dateToggleMode, from, coach_id, startTime, endTime, tc_id, payment)
        if (monthReportView != null)
            monthReportView!!.needRefresh()
        if (yearReportView != null)
            yearReportView!!.initParams(dateToggleMode, from, coach_id, startTime, endTime, tc_id, payment)
        if (yearReportView != null)
            yearReportView!!.needRefresh()
        if (zdyReportView != null)
            zdyReportView!!.initParams(dateToggleMode, 2, coach_id, startTime, endTime, tc_id, payment)
        if (zdyReportView != null)
            zdyReportView!!.needRefresh()
    }


    private fun freshAllPages(data: Intent) {
        parseIntent2(data)
        initPageParams()
        // The pager stays on its current page; selecting it again re-applies the highlight and
        // that page's mode after needRefresh.
        onItemClickListener.onItemClick(findViewById<ViewPager>(R.id.viewPager).currentItem)
        ionPageChangeListener.onPageSelected(findViewById<ViewPager>(R.id.viewPager).currentItem)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The branch is chosen by result code 100, which the filter screen sets only on confirm;
        // requestCode is not checked. Closing the filter with its left button gives no 100, so the
        // pages stay as they were.
        when (resultCode) {
            100 -> {
                if (data == null) return
                freshAllPages(data)
            }
        }
    }


    internal var ionPageChangeListener: IonPageChangeListener = object : IonPageChangeListener() {
        // The position is both the sort bar item and the page's mode; for example, position 2
        // highlights the third item and sets mode 2 on the month page.
        override fun onPageSelected(position: Int) {
            findViewById<ReportDateSortCommonLayoutView>(R.id.reportDateSortCommonLayoutView).onItemPositionChange(position)
            list[position].setDateToggleMode(position)
        }
    }


    internal var onItemClickListener: (ReportDateSortCommonLayoutView.OnItemClickListener) = object : ReportDateSortCommonLayoutView.OnItemClickListener {
        // Moving the pager causes its page-change listener to fire, which completes the sync back
        // to the sort bar.
        override fun onItemClick(position: Int) {
            findViewById<ViewPager>(R.id.viewPager).setCurrentItem(position)
        }
    }


}
