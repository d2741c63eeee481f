/*
 * Shows the report home page: it inflates a layout of report cards, fills them with branch totals
 * fetched for a chosen staff filter and time range, and opens a detail report screen when a card
 * is tapped. The selection lives in shared fields (manager_id, group_id, sell_id, coach_id, all,
 * startTime, endTime, range_Type). getData sends these fields to the server, and the click
 * listener copies them into intent extras. The two popups behind the down selector, and the branch
 * picker on the title, each change those fields or the stored branch id and then call getData,
 * which zeroes every value before the response arrives through handler and parseReportTotalResult.
 * initTitle picks the branch to show and ends with checkBranchExpired, which may log the user out
 * or switch to a branch the server returns.
 */
package com.gym.report

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.base.CustomFontDigitTextView
import com.gym.base.CustomFontTextView
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.dialog.TextWheelViewDialog
import com.gym.expire.BranchExpiredResult
import com.gym.init.BasicDataInitHelper
import com.gym.init.BasicDataNetHelper
import com.gym.init.Branch
import com.gym.listener.OnGymItemClickListener
import com.gym.main.MainPageView
import com.gym.main.SystemCheckNetHelper
import com.gym.popupwindow.PopupWindowHelper
import com.gym.popupwindow.p.OnTimePeriodChooseListener
import com.gym.push.IPushService
import com.gym.report.chart.MemberChartReportActivity
import com.gym.report.chart.StudentChartReportActivity
import com.gym.report.chart.TrendReportChartActivity
import com.gym.report.common.CommonReportItemLayoutView
import com.gym.report.deposit.DepositReportActivity
import com.gym.report.sale.coach.SalesReportDetailCoachNewActivity
import com.gym.report.sale.goods.GoodsSaleReportDetailActivity
import com.gym.report.sale.seller.HuiYuanKaXiaoShouReportActivity
import com.gym.report.sale.tuanke.TuanKeXiaoShouReportActivity
import com.gym.report.sale.xunlianying.XunLianYingXiaoShouReportActivity
import com.gym.report.shangke.tuanke.TuanKeShangKeReportActivity
import com.gym.report.shangke.xunlianying.XunLianYingShangKeReportActivity
import com.gym.report.sign.SignReportDetailActivity
import com.gym.report.teach.TeachReportDetailActivity
import com.gym.attendance.MemberAttendanceActivity
import com.gym.start.StartNActivity
import com.gym.user.Career
import com.gym.user.UserAccountDbHelper
import com.gym.util.CommonUtil
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.PrefHelper
import com.gym.util.PrefUtil
import com.gym.util.UrlPath
import com.gym.workmanfilter.OnWorkmanFilterListener
import com.gym.workmanfilter.WorkmanFilter
import com.utils.lib.ss.common.DateHelper
import com.utils.lib.ss.common.MathUtil

/**
 * The context passed in must be an Activity, because checkBranchExpired casts it to Activity to
 * finish the screen when the server answers with result 1; any other Context would throw a
 * ClassCastException there.
 */
class ReportMainNewPageView(context: Context) : MainPageView(context) {

    /**
     * Career code of the logged-in user, read from PrefUtil in refreshViews; initTitle uses it to
     * decide whether the branch is chosen from the branch list (super manager) or taken from the
     * stored branch id.
     */
    private var career = 0
    /**
     * Career whose layout is currently shown, set on every showViewsByCareer call; it is either
     * the user's own career or the career from the last workman filter, and the title opens the
     * branch picker when either of these is SUPPER_MGR.
     */
    private var selected_career = 0
    /**
     * Period code from the time popup: 0 to 3 map to the fixed labels in showMultiTimePopupWindow,
     * and any other value means a custom range. It starts at 0, matching the "今日" label that
     * refreshViews sets, and is sent to detail screens as "dateToggleMode".
     */
    private var range_Type = 0

    /**
     * Staff filter ids, first taken from CommonUtil.getUserCareerInfo in refreshViews and later
     * overwritten by the workman filter; getData sends all four, while each detail screen receives
     * only the ones its intent adds.
     */
    var manager_id = 0
    var group_id = 0
    var sell_id = 0
    var coach_id = 0
    /**
     * Range bounds in seconds, not milliseconds (refreshViews divides currentTimeMillis by 1000);
     * they default to the start and end of the current day and are replaced by the time popup's
     * choice.
     */
    var startTime: Long = 0
    var endTime: Long = 0

    /**
     * Number of freshByHand calls so far; the first call skips the branch expiry check, and every
     * later call runs it.
     */
    var enterCount = 0

    /**
     * Flag copied from WorkmanFilter.all; it is sent as "all" in the totals request and only to
     * the deposit report among the detail screens, and onReload resets it to 0.
     */
    private var all = 0
    /**
     * Label of the last workman filter choice, shown on the selector and passed to
     * MemberChartReportActivity; it stays empty until a filter is chosen and is not cleared by
     * onReload.
     */
    private var selectText = ""

    /**
     * A super manager gets the first branch whose expired_time is greater than serviceTime, or
     * else the first branch of all. For example, with A (expired_time 100, serviceTime 200) and B
     * (300, 200), B is chosen. The chosen id is stored in PrefUtil for later lookups. If there are
     * no branches at all, the method returns early, skipping the open/close times and the expiry
     * check.
     */
    override fun initTitle() {
        var branchName = ""
        if (career == Career.SUPPER_MGR.career) {
            val list = Branch.getBranchList().filter { it.expired_time > it.serviceTime }
            if (list.isEmpty()) {
                val branchList1 = Branch.getBranchList()
                if (branchList1.isEmpty()) {
                    return
                }
                branchName = branchList1[0].name
                findViewById<CustomFontTextView>(R.id.center_textView).text = branchName
                PrefUtil.setBranchId(branchList1[0].branch_id)
                UserAccountDbHelper.updateBranchName(branchName)
                BasicDataNetHelper.getAllWorkman(null)
            } else {
                branchName = list[0].name
                findViewById<CustomFontTextView>(R.id.center_textView).text = branchName
                PrefUtil.setBranchId(list[0].branch_id)
                UserAccountDbHelper.updateBranchName(branchName)
                BasicDataNetHelper.getAllWorkman(null)
            }
        } else {
            // Other careers keep the stored branch id and only look up its name, falling back to
            // "分店" when the id is not in the mapping.
            branchName = Branch.getBranchNameMapping().get(PrefUtil.getBranchId(), "分店")
            findViewById<CustomFontTextView>(R.id.center_textView).text = branchName
            // The arrow is removed because only super managers can switch branches through the
            // title click in listener.
            findViewById<CustomFontTextView>(R.id.center_textView).setCompoundDrawables(null, null, null, null)//不需要显示右边的下拉箭头
            UserAccountDbHelper.updateBranchName(branchName)
            BasicDataNetHelper.getAllWorkman(null)
        }
        // Opening and closing times come from the branch whose id matches the stored one; both are
        // set to 0 when none matches, so values from an earlier branch never linger.
        val list = Branch.getBranchList().filter { it.branch_id == PrefUtil.getBranchId() }
        if(list.isNotEmpty()){
            PrefHelper.openTime = list[0].open_time
            PrefHelper.closeTime = list[0].close_time
        }else{
            PrefHelper.openTime = 0
            PrefHelper.closeTime = 0
        }
        // Runs last, so that the branch id it checks is the one stored above.
        checkBranchExpired()
    }

    /**
     * 检查分店到期时间
     */
    private fun checkBranchExpired() {
        // Result 1 stops the push service, resets the stored uid, finishes this screen and opens
        // StartNActivity, so the user goes back to the start screen. Result 2 carries a
        // replacement branch: the title, stored id and saved branch name switch to it, then staff
        // data and totals are fetched again. Any other result changes nothing.
        SystemCheckNetHelper.checkBranchExpiryDate(context, object : OnCommonNetListener<BranchExpiredResult>() {
            override fun onResult(it: BranchExpiredResult) {
                if (it.result == 1) {
                    IPushService.actionStop(context)
                    PrefUtil.initUid()
                    (context as Activity).finish()
                    context.startActivity(Intent(context, StartNActivity::class.java))
                } else if (it.result == 2) {
                    val branchBus = it.branch
                    findViewById<CustomFontTextView>(R.id.center_textView).text = branchBus?.name
                    PrefUtil.setBranchId(branchBus!!.branch_id)
                    UserAccountDbHelper.updateBranchName(branchBus.name)

                    // Staff data is reloaded before getData so that later staff lookups use the
                    // new branch.
                    updateWorkman()
                    getData()
                }
            }
        })
    }

    /**
     * 更新数据
     */
    private fun updateWorkman() {
        //重新获取数据
        BasicDataInitHelper.getBasicData(false)
        // The progress indicator is shown on start and dismissed on both result and failure, so it
        // never stays on screen after the request ends either way.
        BasicDataNetHelper.getAllWorkman(object : OnCommonNetListener<Int>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onResult(t: Int) {
                IProgress.getInstance().dismissProgress()
            }

            override fun onFailed() {
                IProgress.getInstance().dismissProgress()

            }

        })
    }

    /**
     * The layout must be inflated before refreshViews, because every findViewById call in this
     * class expects the views from report_main_page_view to be children of this view.
     */
    override fun initViews() {
        inflate(context, R.layout.report_main_page_view, this)
        refreshViews()
    }

    /**
     * Resets the view to the user's own scope: career and ids come from stored preferences, and
     * the range goes back to today. Careers not listed in the label chain keep whatever item 1
     * label the selector already had.
     */
    private fun refreshViews() {
        career = PrefUtil.getCareer()
        val userCareerInfo = CommonUtil.getUserCareerInfo()
        manager_id = userCareerInfo.manager_id
        group_id = userCareerInfo.group_id
        sell_id = userCareerInfo.sell_id
        coach_id = userCareerInfo.coach_id

        // Converted to seconds because the DateHelper day bounds and the request's
        // start_time/end_time are handled as second timestamps here.
        val current_time = System.currentTimeMillis() / 1000
        startTime = DateHelper.getDayStartTimestamp(current_time)
        endTime = DateHelper.getDayEndTimestamp(current_time)
        if (career == Career.MGR.career) {
            findViewById<DownSelectorView>(R.id.down_selector_view)
                    .setItem1TextView("全部工作人员")
        } else if (career == Career.SUPPER_MGR.career) {
            findViewById<DownSelectorView>(R.id.down_selector_view)
                    .setItem1TextView("全部工作人员")
        } else if (career == Career.SALES_MGR.career) {
            findViewById<DownSelectorView>(R.id.down_selector_view).setItem1TextView("全部会籍")
        } else if (career == Career.SALES_LEADER.career) {
            findViewById<DownSelectorView>(R.id.down_selector_view).setItem1TextView("全部会籍")
        } else if (career == Career.COACH_MGR.career) {

            findViewById<DownSelectorView>(R.id.down_selector_view).setItem1TextView("全部教练")
        }

        findViewById<DownSelectorView>(R.id.down_selector_view)
                .setItem2TextView("今日")
        // These careers cannot pick other staff, so the staff selector item is hidden; all other
        // careers see it.
        val flag = (career == Career.COACH.career
                || career == Career.SALES.career
                || career == Career.RECEPTIONIST.career
                || career == Career.UNKNOWN.career)

        if (flag) {
            findViewById<DownSelectorView>(R.id.down_selector_view)
                    .setItem1LayoutVisibility(View.GONE)
        } else if (!flag) {
            findViewById<DownSelectorView>(R.id.down_selector_view)
                    .setItem1LayoutVisibility(View.VISIBLE)
        }
        // The user's own career picks the initial card layout; the workman filter can later
        // replace it with the filtered career.
        showViewsByCareer(career)
    }

    /**
     * Sets the visibility of the sales and coaching cards for three career groups: managers see
     * all of them, coaches only the private lesson and coach sections, and sales staff only the
     * member card and sales chart sections. Careers in none of the groups, such as RECEPTIONIST or
     * UNKNOWN, leave every visibility as it was. Sign-in, attendance and deposit cards are never
     * changed here.
     */
    private fun showViewsByCareer(mCareer: Int) {
        selected_career = mCareer
        findViewById<ReportMainItemCardView>(R.id.report_main_item_card_view)
                .setCarrer(mCareer)
        if (mCareer == Career.MGR.career
                || mCareer == Career.SUPPER_MGR.career) {

            findViewById<CommonReportItemLayoutView>(R.id.huiyuanka_xiaoshou_layout).visibility = View.VISIBLE
            findViewById<CommonReportItemLayoutView>(R.id.kecheng_xiaoshou_layout).visibility = View.VISIBLE
            findViewById<CommonReportItemLayoutView>(R.id.tuanke_xiaoshou_layout).visibility = View.VISIBLE
            findViewById<CommonReportItemLayoutView>(R.id.xunlianying_xiaoshou_layout).visibility = View.VISIBLE
            findViewById<CommonReportItemLayoutView>(R.id.shangpin_xiaoshou_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.jiaolian_all_shangke_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.xiaoshou_items_layou).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.jiaolian_items_layout).visibility = View.VISIBLE
        } else if (mCareer == Career.COACH.career
                || mCareer == Career.COACH_MGR.career) {


            findViewById<CommonReportItemLayoutView>(R.id.huiyuanka_xiaoshou_layout).visibility = View.GONE
            findViewById<CommonReportItemLayoutView>(R.id.kecheng_xiaoshou_layout).visibility = View.VISIBLE
            findViewById<CommonReportItemLayoutView>(R.id.tuanke_xiaoshou_layout).visibility = View.GONE
            findViewById<CommonReportItemLayoutView>(R.id.xunlianying_xiaoshou_layout).visibility = View.GONE
            findViewById<CommonReportItemLayoutView>(R.id.shangpin_xiaoshou_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.jiaolian_all_shangke_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.xiaoshou_items_layou).visibility = View.GONE
            findViewById<LinearLayout>(R.id.jiaolian_items_layout).visibility = View.VISIBLE
        } else if (mCareer == Career.SALES.career
                || mCareer == Career.SALES_MGR.career
                || mCareer == Career.SALES_LEADER.career) {

            findViewById<CommonReportItemLayoutView>(R.id.huiyuanka_xiaoshou_layout).visibility = View.VISIBLE
            findViewById<CommonReportItemLayoutView>(R.id.kecheng_xiaoshou_layout).visibility = View.GONE
            findViewById<CommonReportItemLayoutView>(R.id.tuanke_xiaoshou_layout).visibility = View.GONE
            findViewById<CommonReportItemLayoutView>(R.id.xunlianying_xiaoshou_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.xiaoshou_items_layou).visibility = View.VISIBLE
            findViewById<CommonReportItemLayoutView>(R.id.shangpin_xiaoshou_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.jiaolian_all_shangke_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.jiaolian_items_layout).visibility = View.GONE

        }
    }

    /**
     * One listener serves every clickable view by comparing the clicked view with each known view
     * in turn. Each branch opens a detail screen with the current filter. Extra keys differ by
     * target ("start_time" versus "startTime"), so any change must keep the key each target reads.
     */
    internal val listener: View.OnClickListener = View.OnClickListener { view ->
        if (view == findViewById<CustomFontTextView>(R.id.center_textView)) {
            if ((PrefUtil.getCareer() == Career.SUPPER_MGR.career
                            || selected_career == Career.SUPPER_MGR.career)
            ) {
                // The list is captured when the dialog opens, and the names are added in the same
                // order, so the selected position indexes the matching branch.
                val branchList = Branch.getBranchList()
                val list = ArrayList<String>()
                branchList.forEach {
                    list.add(it.name)
                }
                val dialog = TextWheelViewDialog(context)
                dialog.show()

                dialog.setDataList(list, findViewById<CustomFontTextView>(R.id.center_textView).text.toString())

                dialog.setOnTextSelectedListener { position, value ->
                    findViewById<CustomFontTextView>(R.id.center_textView).text = value
                    // Switching branch stores the new id first, because updateWorkman,
                    // checkBranchExpired and getData all work on the stored branch.
                    PrefUtil.setBranchId(branchList[position].branch_id)

                    updateWorkman()

                    checkBranchExpired()

                    getData()
                }
            }
        } else if (view == findViewById<ImageView>(R.id.right_btn_imageView)) {
            context.startActivity(
                    Intent(context, TrendReportChartActivity::class.java)
                            .putExtra("manager_id", manager_id)
                            .putExtra("group_id", group_id)
                            .putExtra("sell_id", sell_id)
                            .putExtra("coach_id", coach_id)
            )
        } else if (view == findViewById<CommonReportItemLayoutView>(R.id.huiyuanka_xiaoshou_layout)) {//会员卡销售
            context.startActivity(
                    Intent(context, HuiYuanKaXiaoShouReportActivity::class.java)
                            .putExtra("manager_id", manager_id)
                            .putExtra("group_id", group_id)
                            .putExtra("sell_id", sell_id)
                            .putExtra("dateToggleMode", range_Type)
                            .putExtra("start_time", startTime)
                            .putExtra("end_time", endTime)

            )
        } else if (view == findViewById<CommonReportItemLayoutView>(R.id.kecheng_xiaoshou_layout)) {//课程销售
            // Private lesson sales get only coach_id plus the range, under the camelCase keys
            // startTime/endTime.
            context.startActivity(
                    Intent(context, SalesReportDetailCoachNewActivity::class.java)
                            .putExtra("coach_id", coach_id)
                            .putExtra("dateToggleMode", range_Type)
                            .putExtra("startTime", startTime)
                            .putExtra("endTime", endTime)
            )
        } else if (view == findViewById<CommonReportItemLayoutView>(R.id.tuanke_xiaoshou_layout)) {//团课销售
            context.startActivity(
                    Intent(context, TuanKeXiaoShouReportActivity::class.java)
                            .putExtra("coach_id", coach_id)
                            .putExtra("dateToggleMode", range_Type)
                            .putExtra("start_time", startTime)
                            .putExtra("end_time", endTime)
            )
        } else if (view == findViewById<CommonReportItemLayoutView>(R.id.xunlianying_xiaoshou_layout)) {//训练营销售
            context.startActivity(
                    Intent(context, XunLianYingXiaoShouReportActivity::class.java)
                            .putExtra("coach_id", coach_id)
                            .putExtra("dateToggleMode", range_Type)
                            .putExtra("start_time", startTime)
                            .putExtra("end_time", endTime)
            )
        } else if (view == findViewById<CommonReportItemLayoutView>(R.id.dingJinItemLayoutView)) {
            // The deposit report is the only target that receives every filter id together with
            // the "all" flag.
            context.startActivity(
                    Intent(context, DepositReportActivity::class.java)
                            .putExtra("dateToggleMode", range_Type)
                            .putExtra("start_time", startTime)
                            .putExtra("end_time", endTime)
                            .putExtra("manager_id", manager_id)
                            .putExtra("group_id", group_id)
                            .putExtra("sell_id", sell_id)
                            .putExtra("coach_id", coach_id)
                            .putExtra("all", all)
            )
        } else if (view == findViewById<CommonReportItemLayoutView>(R.id.shangpin_xiaoshou_layout)) {
            // Goods sales are filtered by sell_id alone, and, like the private lesson report, use
            // the camelCase time keys.
            context.startActivity(
                    Intent(context, GoodsSaleReportDetailActivity::class.java)
                            .putExtra("sell_id", sell_id)
                            .putExtra("dateToggleMode", range_Type)
                            .putExtra("startTime", startTime)
                            .putExtra("endTime", endTime)
            )
        } else if (view == findViewById<CommonReportItemLayoutView>(R.id.huiyuan_qiandao_layout)) {
            //签到

            context.startActivity(
                    Intent(context, SignReportDetailActivity::class.java)
                            .putExtra("manager_id", manager_id)
                            .putExtra("group_id", group_id)
                            .putExtra("sell_id", sell_id)
                            .putExtra("coach_id", coach_id)
                            .putExtra("dateToggleMode", range_Type)
                            .putExtra("start_time", startTime)
                            .putExtra("end_time", endTime)
            )
        } else if (view == findViewById<CommonReportItemLayoutView>(R.id.huiyuan_chuqing_layout)) {
            //出勤
            context.startActivity(
                    Intent(context, MemberAttendanceActivity::class.java)
                            .putExtra("manager_id", manager_id)
                            .putExtra("group_id", group_id)
                            .putExtra("sell_id", sell_id)
                            .putExtra("coach_id", coach_id)
            )
        } else if (view == findViewById<CommonReportItemLayoutView>(R.id.jiaolianShangke_layout)) {
            // The coach teaching report gets coach_id and the range under the camelCase keys.
            context.startActivity(
                    Intent(context, TeachReportDetailActivity::class.java)
                            .putExtra("coach_id", coach_id)
                            .putExtra("dateToggleMode", range_Type)
                            .putExtra("startTime", startTime)
                            .putExtra("endTime", endTime)
            )
        } else if (view == findViewById<CommonReportItemLayoutView>(R.id.tuanke_Shangke_layout)) {
            context.startActivity(
                    Intent(context, TuanKeShangKeReportActivity::class.java)
                            .putExtra("coach_id", coach_id)
                            .putExtra("dateToggleMode", range_Type)
                            .putExtra("start_time", startTime)
                            .putExtra("end_time", endTime)
            )
        } else if (view == findViewById<CommonReportItemLayoutView>(R.id.xunlianying_Shangke_layout)) {
            context.startActivity(
                    Intent(context, XunLianYingShangKeReportActivity::class.java)
                            .putExtra("coach_id", coach_id)
                            .putExtra("dateToggleMode", range_Type)
                            .putExtra("start_time", startTime)
                            .putExtra("end_time", endTime)
            )
        } else if (view == findViewById<LinearLayout>(R.id.xiaoshou_items_layou)) {
            // The member chart gets the manager, group and sales ids plus the filter label, but no
            // time range.
            context.startActivity(
                    Intent(context, MemberChartReportActivity::class.java)
                            .putExtra("manager_id", manager_id)
                            .putExtra("group_id", group_id)
                            .putExtra("sell_id", sell_id)
                            .putExtra("selectText", selectText)
            )
        } else if (view == findViewById<LinearLayout>(R.id.jiaolian_items_layout)) {
            // The student chart is opened with no extras, so the current filter is not passed on.
            context.startActivity(
                    Intent(context, StudentChartReportActivity::class.java)
            )
        }
    }

    /**
     * Position 0 of the down selector opens the staff filter and position 1 opens the time popup;
     * other positions do nothing.
     */
    private val onGymItemClickListener = OnGymItemClickListener { position ->
        if (position == 0) {
            showWorkmanFilterPopupWindow(findViewById<DownSelectorView>(R.id.down_selector_view))
        } else if (position == 1) {
            showMultiTimePopupWindow(findViewById<DownSelectorView>(R.id.down_selector_view))
        }
    }

    /**
     * A filter result replaces every id, the label and the all flag, and then the cards are laid
     * out for the filter's career rather than the user's. The local career shadows the field, so
     * the user's own career in the field stays unchanged.
     */
    private fun showWorkmanFilterPopupWindow(view: View) {
        PopupWindowHelper.showWorkmanFilterForMsgPopupWindow(context, view, object : OnWorkmanFilterListener {
            override fun onFilter(workmanFilter: WorkmanFilter) {
                val career = workmanFilter.career
                manager_id = workmanFilter.manager_id
                group_id = workmanFilter.group_id
                sell_id = workmanFilter.sell_id
                coach_id = workmanFilter.coach_id
                selectText = workmanFilter.selectText
                all = workmanFilter.all

                findViewById<DownSelectorView>(R.id.down_selector_view).setItem1TextView(selectText)
                // When the "全部教练" choice is selected, coach_id becomes -1 after the filter's value
                // was copied, so the request and the coach reports get -1 in place of the filter's
                // coach id.
                if (selectText == "全部教练") {
                    coach_id = -1
                }
                showViewsByCareer(career)
                getData()
            }
        })
    }


    private fun showMultiTimePopupWindow(view: View) {
        // The current range_Type is passed in so the popup can start on the period already
        // selected.
        PopupWindowHelper.showMultiTimePeriodPopWindow(context, view, range_Type, object : OnTimePeriodChooseListener() {
            override fun onItemClick(rangeType: Int, startTime: Long, endTime: Long, startDay: Int, endDay: Int) {
                range_Type = rangeType
                if (rangeType == 0) {
                    findViewById<DownSelectorView>(R.id.down_selector_view).setItem2TextView("今日")
                } else if (1 == rangeType) {
                    findViewById<DownSelectorView>(R.id.down_selector_view).setItem2TextView("本周")
                } else if (2 == rangeType) {
                    findViewById<DownSelectorView>(R.id.down_selector_view).setItem2TextView("本月")
                } else if (3 == rangeType) {
                    findViewById<DownSelectorView>(R.id.down_selector_view).setItem2TextView("今年")
                } else {
                    // For a custom range the label shows both bounds as yyyy.MM.dd joined by "~",
                    // taken from the popup's own start and end times.
                    findViewById<DownSelectorView>(R.id.down_selector_view).setItem2TextView(DateHelper.timestampFormat(startTime, "yyyy.MM.dd") + "~" + DateHelper.timestampFormat(endTime, "yyyy.MM.dd"))
                }
                // The qualifier is needed because the callback parameters share their names with
                // the fields; the new bounds must be stored before getData reads them.
                this@ReportMainNewPageView.startTime = startTime
                this@ReportMainNewPageView.endTime = endTime
                getData()
            }
        })
    }


    /**
     * Every view that listener compares against is registered here; a view left out would never
     * reach its branch in the listener.
     */
    override fun initListener() {
        findViewById<DownSelectorView>(R.id.down_selector_view)
                .setOnGymItemClickListener(onGymItemClickListener)

        findViewById<CustomFontTextView>(R.id.center_textView).setOnClickListener(listener)
        findViewById<ImageView>(R.id.right_btn_imageView).setOnClickListener(listener)

        findViewById<CommonReportItemLayoutView>(R.id.huiyuanka_xiaoshou_layout).setOnClickListener(listener)
        findViewById<CommonReportItemLayoutView>(R.id.kecheng_xiaoshou_layout).setOnClickListener(listener)
        findViewById<CommonReportItemLayoutView>(R.id.tuanke_xiaoshou_layout).setOnClickListener(listener)
        findViewById<CommonReportItemLayoutView>(R.id.xunlianying_xiaoshou_layout).setOnClickListener(listener)
        findViewById<CommonReportItemLayoutView>(R.id.shangpin_xiaoshou_layout).setOnClickListener(listener)
        findViewById<CommonReportItemLayoutView>(R.id.huiyuan_qiandao_layout).setOnClickListener(listener)
        findViewById<CommonReportItemLayoutView>(R.id.huiyuan_chuqing_layout).setOnClickListener(listener)

        findViewById<CommonReportItemLayoutView>(R.id.jiaolianShangke_layout).setOnClickListener(listener)
        findViewById<CommonReportItemLayoutView>(R.id.tuanke_Shangke_layout).setOnClickListener(listener)
        findViewById<CommonReportItemLayoutView>(R.id.xunlianying_Shangke_layout).setOnClickListener(listener)
        findViewById<LinearLayout>(R.id.xiaoshou_items_layou).setOnClickListener(listener)
        findViewById<LinearLayout>(R.id.jiaolian_items_layout).setOnClickListener(listener)
        findViewById<CommonReportItemLayoutView>(R.id.dingJinItemLayoutView).setOnClickListener(listener)
    }

    /**
     * getData runs on every call. The expiry check starts on the second call: on the first call
     * enterCount is 0, so the check is skipped and the count becomes 1; on the next call 1 >= 1,
     * so the check runs.
     */
    override fun freshByHand(forceUpdate: Boolean) {
        getData()

        //第一次进入不检查,之后再进入时检查分店的到期时间
        if (enterCount >= 1) {
            checkBranchExpired()
        }
        enterCount++
    }

    /**
     * Every value is set to zero before the request, so that numbers from the previous filter are
     * not shown while the response is pending or if the parse fails. The map carries the full
     * current filter, and the 0 passed with handler pairs with the handler's what == 0 case, which
     * parses msg.obj as the totals JSON.
     */
    fun getData() {
        initViewValues()
        val hashMap = HashMap<String, Any>()
        hashMap["manager_id"] = manager_id
        hashMap["group_id"] = group_id
        hashMap["sell_id"] = sell_id
        hashMap["coach_id"] = coach_id
        hashMap["start_time"] = startTime
        hashMap["end_time"] = endTime
        hashMap["all"] = all

        NetHelper2.getInstance().sendRequest(context, hashMap, handler, 0, UrlPath.GET_BRANCH_ALL_REPORT_TOTAL)

    }

    /**
     * Bound to the main looper, so the view updates in parseReportTotalResult run on the UI
     * thread. Case 0 parses a totals response, case 1 fetches the totals again, and the callback
     * returns true for every message, marking it handled.
     */
    internal val handler: Handler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->

        when (msg.what) {
            0 -> {
                val result_data = msg.obj.toString()
                parseReportTotalResult(result_data)
                ILog.e("--报表首页数据--: $result_data")
            }
            1 -> {
                getData()
            }
        }

        true
    })

    // runs after the listeners and the handler above have been created
    init {
        init()
    }

    /**
     * A result code other than 1 returns at once, leaving the zeros written by initViewValues. Any
     * exception, such as malformed JSON or a missing total, is caught and printed, and values
     * already written before the exception stay on screen.
     */
    private fun parseReportTotalResult(jsonResult: String) {
        try {
            val result = JSON.parseObject(jsonResult, ReportTotalResult::class.java)
            if (1 != result.getResult()) {
                return
            }
            val total = result.total

            findViewById<CommonReportItemLayoutView>(R.id.huiyuanka_xiaoshou_layout)
                    .setValue(total.meberCardSales)
            findViewById<CommonReportItemLayoutView>(R.id.kecheng_xiaoshou_layout)
                    .setValue(total.privateLessonSales)
            findViewById<CommonReportItemLayoutView>(R.id.tuanke_xiaoshou_layout)
                    .setValue(total.grouplessonSales)
            findViewById<CommonReportItemLayoutView>(R.id.xunlianying_xiaoshou_layout)
                    .setValue(total.trainingCampSales)
            findViewById<CommonReportItemLayoutView>(R.id.shangpin_xiaoshou_layout)
                    .setValue(total.goodsSales)

            findViewById<CommonReportItemLayoutView>(R.id.huiyuan_qiandao_layout)
                    .setValue(total.memberSignCount.toString())
            findViewById<CommonReportItemLayoutView>(R.id.huiyuan_chuqing_layout)
                    .setValue(total.plAttendanceCount.toString())

            findViewById<CommonReportItemLayoutView>(R.id.tuanke_Shangke_layout)
                    .setValue(total.glCoachClassCount.toString())
            findViewById<CommonReportItemLayoutView>(R.id.xunlianying_Shangke_layout)
                    .setValue(total.tcCoachClassCount.toString())

            findViewById<CustomFontDigitTextView>(R.id.xinzengZhuce_TextView)
                    .setText(total.memberNewCount.toString())
            findViewById<CustomFontDigitTextView>(R.id.xinzengGenjin_TextView)
                    .setText(total.memberFollowNewCount.toString())
            findViewById<CustomFontDigitTextView>(R.id.xinzengHuiyuan_TextView)
                    .setText(total.fullMemberNewCount.toString())
            findViewById<CustomFontDigitTextView>(R.id.qianzaiXueyuan_TextView)
                    .setText(total.plPotentialCount.toString())
            findViewById<CustomFontDigitTextView>(R.id.genjinzhong_TextView)
                    .setText(total.plFollowCount.toString())
            findViewById<CustomFontDigitTextView>(R.id.zhenshiXueyuan_TextView)
                    .setText(total.plMemberCount.toString())
            findViewById<CommonReportItemLayoutView>(R.id.jiaolianShangke_layout)
                    .setValue(total.plCoachClassCount.toString())

            //锁定金
            findViewById<CommonReportItemLayoutView>(R.id.dingJinItemLayoutView)
                    .setValue(total.bargainMoneyAmount)

            // Item 1 adds all sales plus the deposit amount: the first three terms go through
            // MathUtil.addF, and the rest are added with plain +. For example, with card 100,
            // private 50 and goods 20, addF gives 170, and then group 10, camp 5 and deposit 15
            // bring the total to 200.
            val item1Value = MathUtil.addF(MathUtil
                    .addF(
                            total.meberCardSales,
                            total.privateLessonSales),
                    total.goodsSales) +
                    total.grouplessonSales +
                    total.trainingCampSales +
                    total.bargainMoneyAmount
            findViewById<ReportMainItemCardView>(R.id.report_main_item_card_view)
                    .setItem1Text(item1Value
                    )

            // Item 2 is member card sales plus the deposit amount; with the numbers above, 100 +
            // 15 = 115.
            findViewById<ReportMainItemCardView>(R.id.report_main_item_card_view)
                    .setItem2Text(total.meberCardSales + total.bargainMoneyAmount
                    )

            // Item 3 is private lesson sales plus the deposit amount; with the numbers above, 50 +
            // 15 = 65.
            findViewById<ReportMainItemCardView>(R.id.report_main_item_card_view)
                    .setItem3Text(total.privateLessonSales + total.bargainMoneyAmount
                    )

            findViewById<ReportMainItemCardView>(R.id.report_main_item_card_view)
                    .setItem4Text(total.goodsSales
                    )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writes zero to every view that parseReportTotalResult fills, including the four summary card
     * items, so a failed or rejected response shows zeros rather than stale totals.
     */
    private fun initViewValues() {
        findViewById<CommonReportItemLayoutView>(R.id.huiyuanka_xiaoshou_layout).setValue("" + 0)
        findViewById<CommonReportItemLayoutView>(R.id.kecheng_xiaoshou_layout).setValue("" + 0)
        findViewById<CommonReportItemLayoutView>(R.id.tuanke_xiaoshou_layout).setValue("" + 0)
        findViewById<CommonReportItemLayoutView>(R.id.xunlianying_xiaoshou_layout).setValue("" + 0)
        findViewById<CommonReportItemLayoutView>(R.id.shangpin_xiaoshou_layout).setValue("" + 0)

        findViewById<CommonReportItemLayoutView>(R.id.huiyuan_qiandao_layout).setValue("" + 0)
        findViewById<CommonReportItemLayoutView>(R.id.huiyuan_chuqing_layout).setValue("" + 0)

        findViewById<CommonReportItemLayoutView>(R.id.tuanke_Shangke_layout).setValue("" + 0)
        findViewById<CommonReportItemLayoutView>(R.id.xunlianying_Shangke_layout).setValue("" + 0)

        findViewById<CustomFontDigitTextView>(R.id.xinzengZhuce_TextView).setText("" + 0)
        findViewById<CustomFontDigitTextView>(R.id.xinzengGenjin_TextView).setText("" + 0)
        findViewById<CustomFontDigitTextView>(R.id.xinzengHuiyuan_TextView).setText("" + 0)
        findViewById<CustomFontDigitTextView>(R.id.qianzaiXueyuan_TextView).setText("" + 0)
        findViewById<CustomFontDigitTextView>(R.id.genjinzhong_TextView).setText("" + 0)
        findViewById<CustomFontDigitTextView>(R.id.zhenshiXueyuan_TextView).setText("" + 0)

        findViewById<CommonReportItemLayoutView>(R.id.jiaolianShangke_layout).setValue("" + 0)

        //锁定金
        findViewById<CommonReportItemLayoutView>(R.id.dingJinItemLayoutView).setValue("" + 0)

        findViewById<ReportMainItemCardView>(R.id.report_main_item_card_view)
                .setItem1Text(0f
                )

        findViewById<ReportMainItemCardView>(R.id.report_main_item_card_view)
                .setItem2Text(0f
                )

        findViewById<ReportMainItemCardView>(R.id.report_main_item_card_view)
                .setItem3Text(0f
                )

        findViewById<ReportMainItemCardView>(R.id.report_main_item_card_view)
                .setItem4Text(0f
                )
    }


    /**
     * Subscribes this page to the branch data loaded action, which onBroadCastReceive handles.
     */
    override fun addBroadCastAction(): ArrayList<String> {
        val actions = ArrayList<String>()
        actions.add("LD_gym_branchDataLoaded")
        return actions
    }

    /**
     * Once branch data has loaded, the title branch is chosen again and the totals are fetched for
     * it.
     */
    override fun onBroadCastReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "LD_gym_branchDataLoaded" -> {
                initTitle()
                getData()
            }
        }
    }

    /**
     * Reload reads the career and the ids again and resets the range to today. Any workman or time
     * filter the user had chosen is discarded. range_Type and all are reset along with the label.
     */
    override fun onReload() {
        range_Type = 0
        all = 0
        // Must come before initTitle, because initTitle reads the career field that refreshViews
        // sets, and getData then sends the ids and day range that refreshViews just restored.
        refreshViews()
        initTitle()
        getData()
    }
}
