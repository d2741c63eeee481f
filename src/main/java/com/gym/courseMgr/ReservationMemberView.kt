/*
 * Shows a pull-to-refresh list of members for reservation, with one instance per tab chosen by
 * item. getData builds a request holding a coach id, a start offset and a page size of 100, then
 * sends it to that tab's endpoint. onDataReceive merges the results into the list behind the
 * adapter and updates the footer count. Pulling down resets the offset to 0 and replaces the list,
 * while pulling up uses the list size as the offset and appends. Tapping a row only forwards the
 * member to onCommonSelectListener.
 */
package com.gym.courseMgr

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.gym.R
import com.gym.base.BasePullToRefreshView
import com.gym.base.IwyScrollListener
import com.gym.courseMgr.timepiece.OnCommonSelectListener
import com.gym.dialog.IProgress
import com.gym.empty.BaseEmptyView
import com.gym.member.CommonFooterView
import com.gym.member.GymMember
import com.gym.user.Career
import com.gym.util.PrefUtil
import com.handmark.pulltorefresh.library.PullToRefreshListView
import kotlinx.android.synthetic.main.reservation_member_view.view.*

class ReservationMemberView : BasePullToRefreshView {

    private var adapter: ReservationMemberAdapter? = null
    private var start = 0
    // Page size, sent as rows with every request.
    private val rows = 100

    // Receives the tapped member. While it is null, taps do nothing.
    var onCommonSelectListener: OnCommonSelectListener<GymMember>? = null

    private var commonFooterView: CommonFooterView? = null

    private var list = ArrayList<GymMember>()

    private var item = 0 // 0 or 1; decides which coach id getData sends

    constructor(context: Context, item: Int) : super(context) {
        this.item = item
        init()
    }

    // This constructor never sets item, so a view built this way loads tab 0.
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        inflate(context, R.layout.reservation_member_view, this)
        pullToRefreshListView.setOnRefreshListener(this)
        pullToRefreshListView.setOnScrollListener(IwyScrollListener())
        adapter = ReservationMemberAdapter(context, list)
        pullToRefreshListView.refreshableView.adapter = adapter
        commonFooterView = CommonFooterView(context)
        // The footer shows how many members are loaded and is updated in onDataReceive.
        pullToRefreshListView.refreshableView.addFooterView(commonFooterView!!)
        addEmptyView()
        adapter?.onCommonAdapterItemClickListener = object : OnCommonAdapterItemClickListener<GymMember> {
            override fun onItemClick(position: Int, it: GymMember) {
                onCommonSelectListener?.onSelect(it)
            }
        }
    }

    // forceUpdate is ignored, so every manual refresh reloads from offset 0.
    override fun freshByHand(forceUpdate: Boolean) {
        onPullDownToRefresh()
    }

    fun getData() {
        val map = hashMapOf<String, Any>()
        if (item == 0) {
            // On tab 0 a coach manager sends their own uid as coach_id. Other careers, and tab 1
            // in every case, send the stored coach id.
            if (PrefUtil.getCareer() == Career.COACH_MGR.career) {
                map.put("coach_id", PrefUtil.getUid())
            } else {
                map.put("coach_id", PrefUtil.getCoachId())
            }
        } else {
            map.put("coach_id", PrefUtil.getCoachId())
        }
        // start and rows page the result. For example, start 100 with rows 100 asks for the second
        // page.
        map.put("start", start)
        map.put("rows", rows)
        // Tab 0 lists the coach's own members, tab 1 the members of other coaches. Values other
        // than 0 or 1 send no request.
        when (item) {
            0 -> CourseMgrNetHelper.myReservationMember(context, map, object : OnCommonNetListener<GymMember>() {
                override fun onStart() {
                    IProgress.getInstance().showProgress(context)
                }

                override fun onFailed() {
                    IProgress.getInstance().dismissProgress()
                }

                override fun onResult(resultList: List<GymMember>) {
                    IProgress.getInstance().dismissProgress()
                    onDataReceive(resultList)
                }
            })

            1 ->
                CourseMgrNetHelper.otherReservationMember(context, map, object : OnCommonNetListener<GymMember>() {
                    override fun onStart() {
                        IProgress.getInstance().showProgress(context)
                    }

                    override fun onFailed() {
                        IProgress.getInstance().dismissProgress()
                    }

                    override fun onResult(resultList: List<GymMember>) {
                        IProgress.getInstance().dismissProgress()
                        onDataReceive(resultList)
                    }
                })
        }
    }

    private fun onDataReceive(resultList: List<GymMember>) {
        // A load from offset 0 replaces the list, and any later page is appended to it.
        if (start == 0) {
            list.clear()
        }
        for (it in resultList) {
            // Members already present, judged by GymMember equality, are skipped so that
            // overlapping pages add no duplicates.
            if (!list.contains(it)) {
                list?.add(it)
            }
        }
        adapter?.notifyDataSetChanged()
        // The footer shows the total loaded so far, not the size of the last page.
        commonFooterView?.setCount(list.size)
    }

    private fun addEmptyView() {
        // The view is added beside the list in its parent and set as the list's emptyView, so it
        // appears only while the adapter is empty.
        val view = BaseEmptyView(context)
        view.setEmptyIcon(R.drawable.empty_icon_member)
        view.setEmptyText("暂无会员")
        (pullToRefreshListView.refreshableView.parent as ViewGroup).addView(view)
        pullToRefreshListView.refreshableView.emptyView = view
    }

    override fun onPullDownToRefresh() {
        start = 0
        getData()
    }

    override fun onPullUpToRefresh() {
        // For example, after one full page of 100 members the next request starts at offset 100.
        start = list.size
        getData()
    }
}
