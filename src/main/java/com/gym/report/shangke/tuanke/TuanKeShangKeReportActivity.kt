/*
 * Shows a group-class attendance report as five pages of the same report view in a ViewPager, with
 * a tab strip kept in step with the pager. Intent extras give the date mode, source, time range,
 * coach and lesson; every page gets the same values except the fifth, whose source is fixed at 2.
 * Tapping a tab moves the pager, and selecting a page updates the tab strip and sets that page's
 * date mode to its index. The right title button opens the filter screen, and a result of 100
 * re-reads the coach and lesson ids, re-initialises and refreshes all pages, then selects the
 * current page again.
 */
package com.gym.report.shangke.tuanke

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.IonPageChangeListener
import com.gym.base.OnCommonTitleClickListener
import com.gym.report.common.BasePagerAdapter
import com.gym.report.common.ReportDateSortCommonLayoutView
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.activity_tuan_ke_shang_ke_report.*

class TuanKeShangKeReportActivity : BaseKotlinActivity() {

    // Also used as the starting page index, so it must be 0..4: list[index] in onPageSelected
    // throws for anything outside the five pages.
    private var dateToggleMode: Int = 0
    private var from: Int = 0
    private var startTime: Long = 0
    private var endTime: Long = 0

    private var adapter: BasePagerAdapter<*>? = null

    private var dayReportView: TuanKeShangKeReportLayoutView? = null
    private var weekReportView: TuanKeShangKeReportLayoutView? = null
    private var monthReportView: TuanKeShangKeReportLayoutView? = null
    private var yearReportView: TuanKeShangKeReportLayoutView? = null
    private var zdyReportView: TuanKeShangKeReportLayoutView? = null

    private val list = ArrayList<TuanKeShangKeReportLayoutView>()

    // When the extra is absent this falls back to the stored coach id, not 0.
    private var coach_id = 0
    private var gl_id = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tuan_ke_shang_ke_report)

        initActivity(true)
    }

    override fun getIntentData() {
        val intent = intent
        dateToggleMode = intent.getIntExtra("dateToggleMode", 0)
        from = intent.getIntExtra("from", 0)
        startTime = intent.getLongExtra("start_time", 0)
        endTime = intent.getLongExtra("end_time", 0)

        coach_id = intent.getIntExtra("coach_id", PrefUtil.getCoachId())
        gl_id = intent.getIntExtra("gl_id", 0)
    }

    // Reads only the two filter ids, so date mode, source and time range keep the values from the
    // first intent.
    private fun parseIntent2(intent: Intent) {
        coach_id = intent.getIntExtra("coach_id", PrefUtil.getCoachId())
        gl_id = intent.getIntExtra("gl_id", 0)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("团课上课报表")
        commonKotlinTitleView.setRightBtnIcon(R.drawable.filter_p_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                runOnUiThread { finish() }
            }

            override fun onRightBtnClick() {
                // Request code 100 is not checked on return; onActivityResult looks only at the
                // result code.
                startActivityForResult(Intent(context, TuankeShangkeFilterActivity::class.java)
                        .putExtra("coach_id", coach_id)
                        .putExtra("gl_id", gl_id), 100)
            }
        }
    }

    internal var ionPageChangeListener: IonPageChangeListener = object : IonPageChangeListener() {
        override fun onPageSelected(index: Int) {
            findViewById<ReportDateSortCommonLayoutView>(R.id.reportDateSortCommonLayoutView).onItemPositionChange(index)
            // The page index doubles as the date mode, e.g. selecting page 3 calls
            // setDateToggleMode(3) on the fourth view.
            list[index].setDateToggleMode(index)
        }
    }

    internal var onItemClickListener: ReportDateSortCommonLayoutView.OnItemClickListener = object : ReportDateSortCommonLayoutView.OnItemClickListener {
        override fun onItemClick(i: Int) {
            findViewById<ViewPager>(R.id.viewPager).currentItem = i
        }
    }

    override fun initViews() {

        findViewById<ReportDateSortCommonLayoutView>(R.id.reportDateSortCommonLayoutView).setOnItemClickListener(onItemClickListener)

        //今日
        dayReportView = TuanKeShangKeReportLayoutView(this@TuanKeShangKeReportActivity)
        // Every page starts with the same dateToggleMode; each page's own mode is set only when it
        // is selected.
        dayReportView?.initParams(dateToggleMode, from, startTime, endTime, coach_id, gl_id)

        weekReportView = TuanKeShangKeReportLayoutView(this@TuanKeShangKeReportActivity)
        weekReportView?.initParams(dateToggleMode, from, startTime, endTime, coach_id, gl_id)

        monthReportView = TuanKeShangKeReportLayoutView(this@TuanKeShangKeReportActivity)
        monthReportView?.initParams(dateToggleMode, from, startTime, endTime, coach_id, gl_id)

        yearReportView = TuanKeShangKeReportLayoutView(this@TuanKeShangKeReportActivity)
        yearReportView?.initParams(dateToggleMode, from, startTime, endTime, coach_id, gl_id)

        zdyReportView = TuanKeShangKeReportLayoutView(this@TuanKeShangKeReportActivity)
        // The fifth page always gets source 2, whatever "from" arrived in the intent.
        zdyReportView?.initParams(dateToggleMode, 2, startTime, endTime, coach_id, gl_id)

        // The order added here fixes each view's page index and therefore its date mode.
        list.add(dayReportView!!)
        list.add(weekReportView!!)
        list.add(monthReportView!!)
        list.add(yearReportView!!)
        list.add(zdyReportView!!)

        adapter = BasePagerAdapter(this@TuanKeShangKeReportActivity, list)
        findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(ionPageChangeListener)

        // onPageSelected is also called directly, so the tab and the page's mode are set even if
        // moving the pager reports no change, e.g. when dateToggleMode is 0 and page 0 is already
        // shown.
        onItemClickListener.onItemClick(dateToggleMode)
        ionPageChangeListener.onPageSelected(dateToggleMode)
    }

    // initParams comes before needRefresh on each page, so a refresh always uses the new coach and
    // lesson ids.
    private fun initPageParams() {
        dayReportView?.initParams(dateToggleMode, from, startTime, endTime, coach_id, gl_id)
        dayReportView?.needRefresh()

        weekReportView?.initParams(dateToggleMode, from, startTime, endTime, coach_id, gl_id)
        weekReportView?.needRefresh()

        monthReportView?.initParams(dateToggleMode, from, startTime, endTime, coach_id, gl_id)
        monthReportView?.needRefresh()

        yearReportView?.initParams(dateToggleMode, from, startTime, endTime, coach_id, gl_id)
        yearReportView?.needRefresh()

        // On refresh this page keeps the 2 it was built with, not the stored "from".
        zdyReportView?.initParams(dateToggleMode, 2, startTime, endTime, coach_id, gl_id)
        zdyReportView?.needRefresh()
    }

    private fun freshAllPages(data: Intent) {
        parseIntent2(data)
        initPageParams()

        // Needed because initPageParams gave every page the intent's dateToggleMode; re-selecting
        // the current item restores that page's mode to its index.
        onItemClickListener.onItemClick(findViewById<ViewPager>(R.id.viewPager).currentItem)
        ionPageChangeListener.onPageSelected(findViewById<ViewPager>(R.id.viewPager).currentItem)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result other than 100, such as closing the filter screen, leaves all pages and filters
        // unchanged.
        when (resultCode) {
            100 -> {
                if (data == null) return
                freshAllPages(data)
            }
            else -> return
        }
    }
}
