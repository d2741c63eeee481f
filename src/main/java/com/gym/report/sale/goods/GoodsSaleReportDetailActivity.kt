/*
 * Shows a goods sales report as five swipeable pages that share one date-sort tab bar, and filters
 * every page by sell_id and pay_type. The launch extras set the date mode, the source, the time
 * range and the filters, and each page receives them through initParams. The title's right button
 * opens GoodsSalesFilterActivity. Its result code 100 brings new filters back through
 * freshAllPages. Tab clicks and page swipes call each other's targets, so the bar and the pager
 * stay on the same index.
 */
package com.gym.report.sale.goods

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
import kotlinx.android.synthetic.main.activity_goods_sale_report_detail.*

class GoodsSaleReportDetailActivity : BaseKotlinActivity() {

    private var dayReportView: GoodsSaleReportDetailLayoutView? = null

    private var weekSalesRepotView: GoodsSaleReportDetailLayoutView? = null

    private var monthSalesRepotView: GoodsSaleReportDetailLayoutView? = null

    private var yearSalesRepotView: GoodsSaleReportDetailLayoutView? = null


    private var zdyRepotView: GoodsSaleReportDetailLayoutView? = null

    // Pages in pager order. A page's position is also the date mode it gets in onPageSelected, so
    // indexes 0 to 4 double as dateToggleMode values.
    private val list = ArrayList<GoodsSaleReportDetailLayoutView>()

    private var adapter: BasePagerAdapter<*>? = null

    private var from: Int = 0
    private var startTime: Long = 0
    private var endTime: Long = 0
    // Used as the first page index, so it must be 0 to 4 because it indexes list directly.
    private var dateToggleMode: Int = 0

    // Current filters. The stored PrefUtil sell id and a pay_type of -1 are used when no extra is
    // given.
    var sell_id = 0
    var pay_type = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_sale_report_detail)
        initActivity(true)
    }

    override fun getIntentData() {
        val intent = intent

        dateToggleMode = getIntent().getIntExtra("dateToggleMode", 0)
        from = intent.getIntExtra("from", 0)
        startTime = intent.getLongExtra("startTime", 0L)
        endTime = intent.getLongExtra("endTime", 0L)

        sell_id = intent.getIntExtra("sell_id", PrefUtil.getSellId())

        pay_type = intent.getIntExtra("pay_type", -1)
    }

    // Reads only the two filter extras from a filter result and leaves the time range and date
    // mode as they were at launch.
    private fun parseIntent2(intent: Intent) {
        sell_id = intent.getIntExtra("sell_id", PrefUtil.getSellId())
        pay_type = intent.getIntExtra("pay_type", -1)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("商品销售报表")
        commonKotlinTitleView.setRightBtnIcon(R.drawable.filter_p_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                runOnUiThread { finish() }
            }

            override fun onRightBtnClick() {
                // Passes the current filters so the filter screen opens with them preset. The
                // answer comes back through onActivityResult.
                startActivityForResult(Intent(context, GoodsSalesFilterActivity::class.java)
                        .putExtra("sell_id", sell_id)
                        .putExtra("pay_type", pay_type), 100)
            }
        }
    }

    override fun initListener() {
        reportDateSortCommonLayoutView.setOnItemClickListener(onItemClickListener)

        val context = this

        dayReportView = GoodsSaleReportDetailLayoutView(context)
        dayReportView!!.initParams(dateToggleMode, from, startTime, endTime, sell_id, pay_type)

        weekSalesRepotView = GoodsSaleReportDetailLayoutView(context)
        weekSalesRepotView!!.initParams(dateToggleMode, from, startTime, endTime, sell_id, pay_type)

        monthSalesRepotView = GoodsSaleReportDetailLayoutView(context)
        monthSalesRepotView!!.initParams(dateToggleMode, from, startTime, endTime, sell_id, pay_type)

        yearSalesRepotView = GoodsSaleReportDetailLayoutView(context)
        yearSalesRepotView!!.initParams(dateToggleMode, from, startTime, endTime, sell_id, pay_type)

        zdyRepotView = GoodsSaleReportDetailLayoutView(context)
        // The fifth page gets 2 as its from value here, while the other pages get the launch from.
        zdyRepotView!!.initParams(dateToggleMode, 2, startTime, endTime, sell_id, pay_type)

        list.add(dayReportView!!)
        list.add(weekSalesRepotView!!)
        list.add(monthSalesRepotView!!)
        list.add(yearSalesRepotView!!)
        list.add(zdyRepotView!!)

        adapter = BasePagerAdapter(context, list)
        viewPager.setAdapter(adapter)

        viewPager.addOnPageChangeListener(ionPageChangeListener)
        // ViewPager fires onPageSelected only when the item changes, so with dateToggleMode 0
        // nothing would fire. Both listeners are called directly to sync the tab bar and the
        // page's date mode.
        onItemClickListener.onItemClick(dateToggleMode)
        ionPageChangeListener.onPageSelected(dateToggleMode)
    }

    // Pushes the launch-time dateToggleMode and the new filters into every page and marks each
    // page for reload. Only the current page gets its own index back as its date mode, in
    // freshAllPages.
    private fun initPageParams() {
        dayReportView?.initParams(dateToggleMode, from, startTime, endTime, sell_id, pay_type)
        dayReportView?.needRefresh()
        weekSalesRepotView?.initParams(dateToggleMode, from, startTime, endTime, sell_id, pay_type)
        weekSalesRepotView?.needRefresh()
        monthSalesRepotView?.initParams(dateToggleMode, from, startTime, endTime, sell_id, pay_type)
        monthSalesRepotView?.needRefresh()
        yearSalesRepotView?.initParams(dateToggleMode, from, startTime, endTime, sell_id, pay_type)
        yearSalesRepotView?.needRefresh()
        zdyRepotView?.initParams(dateToggleMode, from, startTime, endTime, sell_id, pay_type)
        zdyRepotView?.needRefresh()
    }

    private fun freshAllPages(data: Intent) {
        parseIntent2(data)
        initPageParams()
        // The current item is unchanged, so the page listener would not fire by itself. Example:
        // launched with mode 0 and now on page 3, initPageParams sets every page to 0, and this
        // call sets page 3 back to 3. Other pages get their mode back when swiped to.
        onItemClickListener.onItemClick(viewPager.getCurrentItem())
        ionPageChangeListener.onPageSelected(viewPager.getCurrentItem())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Switches on the result code, not the request code. The filter screen sets 100 only on
        // confirm, and a null intent is ignored.
        when (resultCode) {
            100 -> {
                if (data != null) {
                    freshAllPages(data)
                }
            }
        }
    }

    internal var ionPageChangeListener: IonPageChangeListener = object : IonPageChangeListener() {
        override fun onPageSelected(index: Int) {
            //切换滑动条
            reportDateSortCommonLayoutView.onItemPositionChange(index)

            //设置对应页面的日期类型
            val saleReportDetailLayoutView = list[index]
            // A page's date mode equals its position in list.
            saleReportDetailLayoutView.setDateToggleMode(index)
        }
    }
    internal var onItemClickListener: ReportDateSortCommonLayoutView.OnItemClickListener = object : ReportDateSortCommonLayoutView.OnItemClickListener {
        override fun onItemClick(i: Int) {
            viewPager.setCurrentItem(i)
        }
    }

}
