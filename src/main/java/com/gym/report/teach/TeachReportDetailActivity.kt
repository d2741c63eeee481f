/*
 * Hosts a five-page pager of TeachReportDetailLayoutView report pages. A page is chosen either by
 * swiping or by tapping reportDateSortCommonLayoutView, and two listeners keep the tab strip, the
 * pager position and the shown page's date mode in step. Query parameters come from the launching
 * intent in getIntentData and are pushed into every page by initViews. The title's right button
 * opens SiJiaoShangKeReportFilterActivity with the current coach, pl_id and member selection. When
 * that screen returns result code 100 with data, freshAllPages reads the new filter,
 * re-initialises and refreshes all pages, then replays the current selection through both
 * listeners.
 */
package com.gym.report.teach

import android.content.Intent
import android.os.Bundle
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.IonPageChangeListener
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseReport.coach.SiJiaoShangKeReportFilterActivity
import com.gym.report.common.BasePagerAdapter
import com.gym.report.common.ReportDateSortCommonLayoutView
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.activity_teach_report_detail.*

class TeachReportDetailActivity : BaseKotlinActivity() {

    private var dayReportView: TeachReportDetailLayoutView? = null

    private var weekSalesRepotView: TeachReportDetailLayoutView? = null
    private var monthSalesRepotView: TeachReportDetailLayoutView? = null
    private var yearSalesRepotView: TeachReportDetailLayoutView? = null
    private var zdyRepotView: TeachReportDetailLayoutView? = null

    private var adapter: BasePagerAdapter<*>? = null
    private val list = ArrayList<TeachReportDetailLayoutView>()
    // Starting page index from the intent; initViews uses it both to pick the first page shown and
    // as each page's mode.
    private var dateToggleMode = 0
    private var from = 0
    private var coach_id: Int = 0
    private var startTime: Long = 0
    private var endTime: Long = 0
    private var pl_id: Int = 0
    private var member_ids: String? = null
    private var memberNames: String? = null

    internal var ionPageChangeListener: IonPageChangeListener = object : IonPageChangeListener() {
        // Keeps the tab highlight and the shown page's mode aligned with the pager index, so index
        // 2 highlights the third tab and sets the third page's mode to 2; index must be within the
        // five entries of list.
        override fun onPageSelected(index: Int) {
            reportDateSortCommonLayoutView.onItemPositionChange(index)
            list[index].setDateToggleMode(index)
        }
    }

    internal var onItemClickListener: ReportDateSortCommonLayoutView.OnItemClickListener = object : ReportDateSortCommonLayoutView.OnItemClickListener {
        // Tab taps only move the pager; the highlight and page mode then follow through
        // ionPageChangeListener when the pager reports a page change.
        override fun onItemClick(i: Int) {
            viewPager.currentItem = i
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teach_report_detail)
        initActivity(true)
    }

    // Missing extras fall back to 0, except coach_id, which defaults to the coach id stored in
    // PrefUtil; memberNames is not read here, so it stays null until a filter result arrives.
    override fun getIntentData() {
        val intent = intent
        dateToggleMode = intent.getIntExtra("dateToggleMode", 0)
        from = intent.getIntExtra("from", 0)
        coach_id = intent.getIntExtra("coach_id", PrefUtil.getCoachId())
        startTime = intent.getLongExtra("startTime", 0)
        endTime = intent.getLongExtra("endTime", 0)
        pl_id = intent.getIntExtra("pl_id", 0)
        member_ids = intent.getStringExtra("member_ids")
    }

    // Reads only the filter fields; dates, source and mode keep their launch values.
    private fun parseIntent2(intent: Intent) {
        coach_id = intent.getIntExtra("coach_id", PrefUtil.getCoachId())
        pl_id = intent.getIntExtra("pl_id", 0)
        member_ids = intent.getStringExtra("member_ids")
        memberNames = intent.getStringExtra("memberNames")
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("私教上课报表")
        commonKotlinTitleView.setRightBtnIcon(R.drawable.filter_p_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                runOnUiThread { finish() }
            }

            override fun onRightBtnClick() {
                // Passes the current filter so the filter screen starts from it; onActivityResult
                // checks only the result code, not request code 100.
                startActivityForResult(Intent(context, SiJiaoShangKeReportFilterActivity::class.java)
                        .putExtra("coach_id", coach_id)
                        .putExtra("pl_id", pl_id)
                        .putExtra("member_ids", member_ids)
                        .putExtra("memberNames", memberNames), 100)
            }
        }
    }

    override fun initViews() {
        reportDateSortCommonLayoutView.setOnItemClickListener(onItemClickListener)
        dayReportView = TeachReportDetailLayoutView(this)
        dayReportView?.initParams(dateToggleMode, from, coach_id, startTime, endTime, pl_id, member_ids)

        weekSalesRepotView = TeachReportDetailLayoutView(this)
        weekSalesRepotView?.initParams(dateToggleMode, from, coach_id, startTime, endTime, pl_id, member_ids)
        monthSalesRepotView = TeachReportDetailLayoutView(this)
        monthSalesRepotView?.initParams(dateToggleMode, from, coach_id, startTime, endTime, pl_id, member_ids)
        yearSalesRepotView = TeachReportDetailLayoutView(this)
        yearSalesRepotView?.initParams(dateToggleMode, from, coach_id, startTime, endTime, pl_id, member_ids)
        zdyRepotView = TeachReportDetailLayoutView(this)
        // The last page is always created with source 2 instead of the incoming value, and
        // initPageParams later passes 2 as well.
        zdyRepotView?.initParams(dateToggleMode, 2, coach_id, startTime, endTime, pl_id, member_ids)

        // Insertion order sets each page's index, so indexes 0 to 4 line up with the tab positions
        // and dateToggleMode values.
        list.add(dayReportView!!)
        list.add(weekSalesRepotView!!)
        list.add(monthSalesRepotView!!)
        list.add(yearSalesRepotView!!)
        list.add(zdyRepotView!!)
        adapter = BasePagerAdapter(this, list)
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(ionPageChangeListener)
        // Both calls are needed because setting currentItem to the item the pager already shows,
        // such as 0 on a new pager, does not fire onPageSelected, so the listener is called
        // directly to sync the tabs and page mode.
        onItemClickListener.onItemClick(dateToggleMode)
        ionPageChangeListener.onPageSelected(dateToggleMode)
    }

    private fun initPageParams() {
        dayReportView?.initParams(dateToggleMode, from, coach_id, startTime, endTime, pl_id, member_ids)
        dayReportView?.needRefresh()

        weekSalesRepotView?.initParams(dateToggleMode, from, coach_id, startTime, endTime, pl_id, member_ids)
        weekSalesRepotView?.needRefresh()

        monthSalesRepotView?.initParams(dateToggleMode, from, coach_id, startTime, endTime, pl_id, member_ids)
        monthSalesRepotView?.needRefresh()

        yearSalesRepotView?.initParams(dateToggleMode, from, coach_id, startTime, endTime, pl_id, member_ids)
        yearSalesRepotView?.needRefresh()

        // As in initViews, this passes source 2, not the incoming source, to the last page.
        zdyRepotView?.initParams(dateToggleMode, 2, coach_id, startTime, endTime, pl_id, member_ids)
        zdyRepotView?.needRefresh()
    }

    private fun freshAllPages(data: Intent) {
        parseIntent2(data)
        initPageParams();//重新设置所有页面的参数并刷新
        // The pager position does not change here, so the current index is replayed to re-apply
        // the tab highlight and date mode after the refresh.
        onItemClickListener.onItemClick(viewPager.currentItem)
        ionPageChangeListener.onPageSelected(viewPager.currentItem)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only result code 100 triggers a refresh; a null data intent leaves every page as it was.
        if (resultCode == 100) {
            if (data == null) return
            freshAllPages(data);
        }
    }


}
