/*
 * Screen listing one member's reservations. The member id comes from the intent, and getData asks
 * MemberDetailNetHelper for the reservations while a progress dialog shows. showData then sorts
 * them newest first, stamps each with a day-based group and hands them to OrderRecordAdapter
 * through the shared list. Tapping a row opens the detail screen that matches its lesson type.
 * Pull down and pull up do nothing, so the list loads once per creation.
 */
package com.gym.member.detail.order

import android.os.Bundle

import com.gym.R
import com.gym.base.BasePullToRefreshActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.empty.BaseEmptyView
import com.gym.member.OnNewItemClickListener
import com.gym.member.detail.MemberDetailNetHelper
import com.gym.util.CareerUtils
import com.gym.xiaoKe.siJiao.ClassDetailActivity
import com.gym.xiaoKe.tuanke.TuanKeDetailActivity
import com.gym.xiaoKe.xunLianYing.XunLianYingDetailActivity
import com.utils.lib.ss.common.DateHelper
import kotlinx.android.synthetic.main.activity_order_record.*

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread

class OrderRecordActivity : BasePullToRefreshActivity() {
    /**
     * Stays 0 if the intent has no memberId extra, and that 0 is then sent both in the request and
     * to the private lesson detail screen.
     */
    private var memberId = 0
    /**
     * Shared by reference with the adapter, so it is refilled only on the UI thread and followed
     * by notifyDataSetChanged.
     */
    val list = ArrayList<OrderRecord>()
    var adapter: OrderRecordAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_record)
        initActivity(true)
        getData()
    }

    override fun getIntentData() {
        memberId = intent.getIntExtra("memberId", 0)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("预约记录")
        commonKotlinTitleView.onCommonTitleClickListener = (
            object : OnCommonTitleClickListener() {
                override fun onLeftBtnClick() {
                    runOnUiThread {
                        finish()
                    }
                }
            })
    }

    override fun initViews() {
        pullToRefreshStickyListView.setOnRefreshListener(this)

        // Throws if context is null at this point.
        adapter = OrderRecordAdapter(context!!, list)
        pullToRefreshStickyListView.setAdapter(adapter)
        addEmptyView()

        adapter?.onNewItemClickListener = object : OnNewItemClickListener<OrderRecord> {
            override fun onItemClick(it: OrderRecord) {
                // Each type passes a different id as keyChengId: pl_id for private, gls_id for the
                // group schedule, tcsd_id for the camp day; any other type does nothing.
                when (it.type) {
                    1 -> {
                        // Sales-group users get no private lesson detail, so the tap is ignored.
                        if (CareerUtils.salesGroup()) {
                            return
                        }
                        //私教课程
                        startActivity<ClassDetailActivity>(
                            "keyChengId" to it.pl_id,
                            "member_id" to memberId,
                            "coach_id" to it.coach_id,
                            "startTime" to it.start_time,
                            "endTime" to it.end_time,
                            "reserve_id" to it.mpl_id
                        )
                    }
                    2 -> {
                        startActivity<TuanKeDetailActivity>(
                            "keyChengId" to it.gls_id
                        )
                    }
                    3 -> {
                        startActivity<XunLianYingDetailActivity>(
                            "keyChengId" to it.tcsd_id
                        )
                    }
                }

            }

        }
    }

    private fun getData() {
        MemberDetailNetHelper.getMemberReservesList(memberId, object : OnCommonNetListener<OrderRecord>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            // On failure only the dialog is dismissed, and the list keeps its previous contents.
            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(resultList: List<OrderRecord>) {
                IProgress.getInstance().dismissProgress()
                showData(resultList)
            }
        })
    }

    private fun showData(resultList: List<OrderRecord>) {
        // The clear runs on the calling thread before the background sort, so the list stays empty
        // until the uiThread block refills it.
        list.clear()
        doAsync {
            // Example: start times 100, 300 and 200 come out as 300, 200, 100, so the latest
            // reservation is first.
            val sortedList = resultList.sortedByDescending { it.start_time }

            for (orderRecord in sortedList) {
                // Records whose start times give the same day-of-year value share a group and so
                // sit under one header.
                orderRecord.group = DateHelper.getDayOfYear(orderRecord.start_time)
            }

            // Adding and notifying on the UI thread keeps the adapter from seeing the list change
            // off the main thread.
            uiThread {
                list.addAll(sortedList)
                adapter?.notifyDataSetChanged()
            }


        }
    }

    private fun addEmptyView() {
        val baseEmptyView = BaseEmptyView(context)
        baseEmptyView.setEmptyText("暂无预约记录")
        baseEmptyView.setEmptyIcon(R.drawable.empty_icon_member)
        pullToRefreshStickyListView.setEmptyView(baseEmptyView)
    }

    override fun onPullDown() {

    }

    override fun onPullUp() {

    }
}
