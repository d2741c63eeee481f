/*
 * Hosts a five-page deposit report made of DepositReportDetailView pages for day, week, month,
 * year and zdy. They are held in list in that order, so a page's index doubles as its date toggle
 * mode. Query values from the launching intent are pushed into every page through initParams. Two
 * listeners keep the pager and the ReportDateSortCommonLayoutView header in step. A result from
 * DepositFilterActivity replaces type, payment and status, re-initialises and marks every page for
 * refresh, then re-selects the current page.
 */
package com.gym.report.deposit

import android.content.Intent
import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.IonPageChangeListener
import com.gym.base.OnCommonTitleClickListener
import com.gym.report.common.BasePagerAdapter
import com.gym.report.common.ReportDateSortCommonLayoutView

import kotlinx.android.synthetic.main.activity_deposit_report.*

class DepositReportActivity : BaseKotlinActivity() {

    // Pages are created in initViews, so these stay null until then; the safe calls in
    // initPageParams skip any page still null.
    private var zdyDepositView: DepositReportDetailView? = null

    private var dayDepositView: DepositReportDetailView? = null

    private var weekDepositView: DepositReportDetailView? = null

    private var monthDepositView: DepositReportDetailView? = null

    private var yearDepositView: DepositReportDetailView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deposit_report)
        initActivity(true)
    }

    // A missing extra falls back to a default: coach_id and payment get -1, every other field gets
    // 0. dateToggleMode is later used as a list index, so it must be 0 to 4.
    override fun getIntentData() {
        dateToggleMode = intent.getIntExtra("dateToggleMode", 0)
        from = intent.getIntExtra("from", 0)
        sell_id = intent.getIntExtra("sell_id", 0)
        group_id = intent.getIntExtra("group_id", 0)
        manager_id = intent.getIntExtra("manager_id", 0)
        coach_id = intent.getIntExtra("coach_id", -1)
        start_time = intent.getLongExtra("start_time", 0L)
        end_time = intent.getLongExtra("end_time", 0L)
        type = intent.getIntExtra("type", 0)
        payment = intent.getIntExtra("payment", -1)
        status = intent.getIntExtra("status", 0)
        all = intent.getIntExtra("all", 0)
    }

    // Reads only the three filter values the filter screen returns, with the same defaults as
    // getIntentData, and keeps every other query field as launched.
    fun parseIntent2(intent: Intent) {
        type = intent.getIntExtra("type", 0)
        payment = intent.getIntExtra("payment", -1)
        status = intent.getIntExtra("status", 0)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("定金报表")
        commonKotlinTitleView.setRightBtnIcon(R.drawable.filter_p_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                onBackPressed()
            }

            override fun onRightBtnClick() {
                // Passes the current filters so the filter screen opens with them;
                // onActivityResult tests only the result code, not this request code 100.
                startActivityForResult(Intent(context, DepositFilterActivity::class.java)
                        .putExtra("type", type)
                        .putExtra("payment", payment)
                        .putExtra("status", status), 100)

            }

        }
    }

    override fun initViews() {
        // context is force-unwrapped, so this throws if the activity has no context yet. The four
        // dated pages get the intent's from, while the zdy page always gets 2.
        dayDepositView = DepositReportDetailView(context!!)
        weekDepositView = DepositReportDetailView(context!!)
        monthDepositView = DepositReportDetailView(context!!)
        yearDepositView = DepositReportDetailView(context!!)
        zdyDepositView = DepositReportDetailView(context!!)
        //init param
        dayDepositView?.initParams(dateToggleMode, from, start_time, end_time, sell_id, group_id, manager_id, coach_id, type, payment, status, all);
        weekDepositView?.initParams(dateToggleMode, from, start_time, end_time, sell_id, group_id, manager_id, coach_id, type, payment, status, all);
        monthDepositView?.initParams(dateToggleMode, from, start_time, end_time, sell_id, group_id, manager_id, coach_id, type, payment, status, all);
        yearDepositView?.initParams(dateToggleMode, from, start_time, end_time, sell_id, group_id, manager_id, coach_id, type, payment, status, all);
        //2 zdy
        zdyDepositView?.initParams(dateToggleMode, 2, start_time, end_time, sell_id, group_id, manager_id, coach_id, type, payment, status, all);

        // The add order fixes page positions: day 0, week 1, month 2, year 3, zdy 4.
        list.add(dayDepositView!!)
        list.add(weekDepositView!!)
        list.add(monthDepositView!!)
        list.add(yearDepositView!!)
        list.add(zdyDepositView!!)


        val adapter = BasePagerAdapter(context, list)
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(ionPageChangeListener)
        reportDateSortCommonLayoutView.onItemClickListener = onItemClickListener
        // Setting currentItem to the page already shown does not fire onPageSelected, so both are
        // called directly to sync header, page and mode. For example, dateToggleMode 3 shows the
        // year page and sets its mode to 3.
        onItemClickListener.onItemClick(dateToggleMode)
        ionPageChangeListener.onPageSelected(dateToggleMode)

    }

    // Filled once in initViews and read by index in onPageSelected.
    private val list = ArrayList<DepositReportDetailView>()

    private var dateToggleMode: Int = 0
    private var from: Int = 0
    private var sell_id: Int = 0
    private var group_id: Int = 0
    private var manager_id: Int = 0
    private var coach_id: Int = 0
    private var start_time: Long = 0
    private var end_time: Long = 0
    private var type: Int = 0
    private var payment: Int = 0
    private var status: Int = 0
    private var all: Int = 0


    // Reapplies the current fields to all five pages, again with from forced to 2 for zdy. It then
    // calls needRefresh on each page, so hidden pages also pick up the new filters.
    private fun initPageParams() {
        dayDepositView?.initParams(dateToggleMode, from, start_time, end_time, sell_id, group_id, manager_id, coach_id, type, payment, status, all);
        weekDepositView?.initParams(dateToggleMode, from, start_time, end_time, sell_id, group_id, manager_id, coach_id, type, payment, status, all);
        monthDepositView?.initParams(dateToggleMode, from, start_time, end_time, sell_id, group_id, manager_id, coach_id, type, payment, status, all);
        yearDepositView?.initParams(dateToggleMode, from, start_time, end_time, sell_id, group_id, manager_id, coach_id, type, payment, status, all);
        //2 zdy
        zdyDepositView?.initParams(dateToggleMode, 2, start_time, end_time, sell_id, group_id, manager_id, coach_id, type, payment, status, all);
        dayDepositView?.needRefresh()
        weekDepositView?.needRefresh()
        monthDepositView?.needRefresh()
        yearDepositView?.needRefresh()
        zdyDepositView?.needRefresh()

    }

    private val ionPageChangeListener = object : IonPageChangeListener() {
        override fun onPageSelected(position: Int) {
            // Moves the header highlight with swipes and passes the index as that page's date
            // mode.
            reportDateSortCommonLayoutView.onItemPositionChange(position)
            list[position].setDateToggleMode(position)
        }

    }


    private val onItemClickListener = object : ReportDateSortCommonLayoutView.OnItemClickListener {
        override fun onItemClick(position: Int) {
            // Moves the pager; ionPageChangeListener then runs only if the page actually changes.
            viewPager.currentItem = position
        }

    }

    private fun freshAllPages(data: Intent) {
        parseIntent2(data)
        initPageParams()
        // The pager stays on the same page here, so selection is replayed by hand to push the new
        // filters into the visible page.
        onItemClickListener.onItemClick(viewPager.currentItem)
        ionPageChangeListener.onPageSelected(viewPager.currentItem)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only result code 100 with non-null data refreshes; any other result leaves the pages
        // untouched.
        if (resultCode != 100) return
        if (data == null) return
        //refresh all page
        freshAllPages(data)
    }

}
