/*
 * Shows a coach's formal members in a pull-to-refresh list, loads them from the network page by
 * page, and lets rows be swiped away or tapped open. The hosting screen owns the query. Pull
 * gestures are forwarded to onDataViewListener, which is expected to call getData with its filter
 * parameters, and getData sets the page offset itself from how many rows are already held. The
 * list, footer count and empty view all read the same list, so every change to it is followed by
 * notifyDataSetChanged. Removal is handed to MemberRemoveForSiJiaoHelper on the main thread and
 * applied to the list only when the helper reports code 1.
 */
package com.gym.newMember.woDeXueYuan

import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.gym.R
import com.gym.base.BasePullToRefreshView
import com.gym.base.IwyScrollListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.empty.BaseEmptyView
import com.gym.member.CommonFooterView
import com.gym.member.GymMember
import com.gym.member.MemberRemoveForSiJiaoHelper
import com.gym.member.OnMemberItemDataClickListener
import com.gym.member.OnMemberRemoveListener
import com.gym.net.AppNetHelper
import com.gym.newMember.siJiaoHuiYuan.SiJiaoHuiYuanAdapter
import com.gym.swipe.SwipeMenuLayoutA
import com.gym.util.PageEntrance
import kotlinx.android.synthetic.main.wode_xueyuan_data_view.view.*

class WoDeXueYuanDataView : BasePullToRefreshView {
    // The adapter holds this list by reference, and the code changes it in place and never
    // reassigns it, so the adapter always sees the current rows.
    private val list = java.util.ArrayList<GymMember>()

    private var adapter: SiJiaoHuiYuanAdapter? = null
    private var commonFooterView: CommonFooterView? = null

    var onDataViewListener: OnDataViewListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        // Inflation must come first, because the synthetic pullToRefreshListView reference used
        // below resolves against the inflated layout.
        View.inflate(context, R.layout.wode_xueyuan_data_view, this)
        pullToRefreshListView.setOnRefreshListener(this)
        pullToRefreshListView.refreshableView.setOnScrollListener(IwyScrollListener())
        adapter = SiJiaoHuiYuanAdapter(context!!, list)
        pullToRefreshListView.refreshableView.adapter = adapter
        // The footer shows the number of loaded rows and is updated after each load and after
        // clear.
        commonFooterView = CommonFooterView(context)
        pullToRefreshListView.refreshableView.addFooterView(commonFooterView)

        addEmptyView()
        adapter?.onMemberRemoveListener = object : OnMemberRemoveListener {
            override fun onRemove(swipeMenuLayout: SwipeMenuLayoutA, position: Int, gymMember: GymMember) {
                mHandler.post {
                    val helper = MemberRemoveForSiJiaoHelper(context)
                    helper.remove(gymMember)
                    helper.setOnRemoveResultListener(object : MemberRemoveForSiJiaoHelper.OnRemoveResultListener {
                        override fun onResult(resultCode: Int) {
                            if (resultCode == 1) {
                                swipeMenuLayout.quickClose()
                                list.removeAt(position)
                                adapter?.notifyDataSetChanged()
                            } else {
                                swipeMenuLayout.quickClose()
                            }
                        }
                    })
                }
            }
        }
        adapter?.onMemberRemoveListener = object : OnMemberRemoveListener {
            override fun onRemove(swipeMenuLayout: SwipeMenuLayoutA, position: Int, gymMember: GymMember) {
                // The work is posted through the main-looper handler, so the helper is created and
                // started on the UI thread. Only result code 1 drops the row; any other code
                // closes the swipe menu and leaves the list as it was.
                mHandler.post {
                    val helper = MemberRemoveForSiJiaoHelper(context)
                    helper.remove(gymMember)
                    helper.setOnRemoveResultListener(object : MemberRemoveForSiJiaoHelper.OnRemoveResultListener {
                        override fun onResult(resultCode: Int) {
                            if (resultCode == 1) {
                                swipeMenuLayout.quickClose()
                                // The member itself is removed, not the position captured at swipe time,
                                // since the list may have changed while the removal was pending.
                                list.remove(gymMember)
                                adapter?.notifyDataSetChanged()
                            } else {
                                swipeMenuLayout.quickClose()
                            }
                        }
                    })
                }
            }
        }

        adapter?.onMemberItemDataClickListener = object : OnMemberItemDataClickListener {
            override fun onItemClick(i: Int, member: GymMember) {
                // Opens the detail page for the tapped member's id, passing the trailing 2 through
                // as given.
                PageEntrance.goToMemberDetailInfoActivity(context!!, member.member_id, 2)
            }
        }
    }

    // Bound to the main looper, so posted work runs on the UI thread whichever thread the adapter
    // calls back on.
    private val mHandler = android.os.Handler(Looper.getMainLooper())

    fun clear() {
        list.clear()
        commonFooterView?.setCount(list.size)
        adapter?.notifyDataSetChanged()
    }

    fun getData(pullDown: Boolean, params: HashMap<String, Any>) {
        // This overwrites any start the caller put in params. A pull-down asks from row 0 and a
        // pull-up from the current row count. For example, with 100 rows held and rows=100, the
        // next request is start=100 for rows 100–199.
        params["start"] = if (pullDown) 0 else list.size
        AppNetHelper.getCoachFormalMemberList(params, object : OnCommonNetListener<GymMember>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            // On failure the list, footer and adapter are left untouched, so the previous rows
            // stay visible.
            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(it: List<GymMember>) {
                IProgress.getInstance().dismissProgress()
                // Old rows are cleared only once the refresh succeeds, so a failed pull-down keeps
                // the current rows on screen.
                if (pullDown) {
                    list.clear()
                    commonFooterView?.setCount(list.size)
                    adapter?.notifyDataSetChanged()
                }
                // An empty page leaves the list unchanged on a pull-up. On a pull-down it leaves
                // the list empty, and the empty view then shows.
                list.addAll(it)
                commonFooterView?.setCount(list.size)
                adapter?.notifyDataSetChanged()
            }
        })
    }

    override fun onPullDownToRefresh() {
        onDataViewListener?.onPullDownToRefresh()
    }

    override fun onPullUpToRefresh() {
        onDataViewListener?.onPullUpToRefresh()
    }

    // The empty view is added to the list's parent so that it is in the view hierarchy; the
    // pull-to-refresh list then shows it in place of the rows whenever the adapter has none.
    private fun addEmptyView() {
        val parentLayout = pullToRefreshListView.parent as ViewGroup
        val emptyView = BaseEmptyView(context)
        emptyView.setEmptyIcon(R.drawable.empty_icon_member)
        emptyView.setEmptyText("暂无会员")
        parentLayout.addView(emptyView)
        pullToRefreshListView.setEmptyView(emptyView)
    }
}
