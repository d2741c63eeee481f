/*
 * Shows the member list page as a pull-to-refresh list filled by paged requests of 100 rows, with
 * the row offset kept in start. Pulling down or a manual refresh sets start to 0 and replaces the
 * rows; pulling up sets start to the current list size and appends the next page. The title bar
 * opens the body test, add-member and member-search screens, and tapping a row opens
 * MemberDetailLiteActivity with that member's id. An empty view shows when there are no rows, and
 * the footer shows how many are loaded.
 */
package com.gym.member.lite

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ListView

import com.gym.R
import com.gym.base.IwyScrollListener
import com.gym.bodytest.BodyTestActivity
import com.gym.courseMgr.OnCommonNetListener
import com.gym.empty.BaseEmptyView
import com.gym.main.MainPageView
import com.gym.member.AddGymMemberActivity
import com.gym.member.CommonFooterView
import com.gym.member.CommonMemberAdapter
import com.gym.member.GymMember
import com.gym.member.MemberNetHelper
import com.gym.member.MemberSearchActivity
import com.gym.member.OnMemberItemDataClickListener
import com.gym.member.OnNewItemClickListener
import com.gym.util.CommonUtil
import com.gym.util.IToast
import com.gym.util.PrefUtil
import com.handmark.pulltorefresh.library.OnPullReFreshListener2
import com.handmark.pulltorefresh.library.PullToRefreshBase

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.member_main_view_lite.view.*

import org.jetbrains.anko.startActivity

class MemberMainViewLite : MainPageView, OnPullReFreshListener2 {
    /**
     * Handed to the adapter; getData clears or extends it in place and then calls
     * notifyDataSetChanged.
     */
    private val list = ArrayList<GymMember>()
    /**
     * Offset of the next request: 0 for a fresh load, list.size for the next page.
     */
    private var start = 0
    private var keyword = ""
    private var adapter: CommonMemberAdapter? = null
    private var commonFooterView: CommonFooterView? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initTitle() {
        commonTitleView.setLeftBtnText("体测")
        commonTitleView.setCenterTitleText("全部客户")
        commonTitleView.onNewItemClickListener = object : OnNewItemClickListener<Int> {
            override fun onItemClick(it: Int) {
                when (it) {
                    0 -> context.startActivity<BodyTestActivity>()
                    1 -> {
                        //增加会员
                        context.startActivity<AddGymMemberActivity>("from" to 1)
                    }
                    2 -> {
                        //搜索会员
                        context.startActivity<MemberSearchActivity>("from" to 3)
                    }
                }
            }
        }
    }

    override fun initViews() {
        View.inflate(context, R.layout.member_main_view_lite, this)

        pullToRefreshListView.setOnRefreshListener(this)
        pullToRefreshListView.setOnScrollListener(IwyScrollListener())

        adapter = CommonMemberAdapter(context, list)
        adapter?.setRemoveAble(false)

        pullToRefreshListView.refreshableView.adapter = adapter

        commonFooterView = CommonFooterView(context)
        pullToRefreshListView.refreshableView.addFooterView(commonFooterView)

        addEmptyView()

        adapter?.setOnMemberItemDataClickListener(object : OnMemberItemDataClickListener{
            override fun onItemClick(position: Int, member: GymMember) {
                context.startActivity<MemberDetailLiteActivity>("memberId" to member.member_id)
            }
        })
    }


    private fun getData() {
        // The query holds the user's sell, group and manager ids plus paging, and is sent together
        // with the career from PrefUtil.
        val map = HashMap<String, Any>()
        val userCareerInfo = CommonUtil.getUserCareerInfo()
        map["sell_id"] = userCareerInfo.sell_id
        map["group_id"] = userCareerInfo.group_id
        map["manager_id"] = userCareerInfo.manager_id
        map["start"] = start
        // Page size. After a full first page, a pull-up sends start 100, and after that 200.
        map["rows"] = 100


        MemberNetHelper.getWhoSMember(PrefUtil.getCareer(), map, object : OnCommonNetListener<GymMember>() {
            override fun onStart() {

            }

            override fun onFailed() {
                // Both failure and result end the refresh animation so the pull header closes.
                pullToRefreshListView.onRefreshComplete()
                IToast.show(context, "数据异常")
            }

            override fun onResult(resultList: List<GymMember>) {
                pullToRefreshListView.onRefreshComplete()
                // Only a fresh load replaces rows; any other load appends. For example, with 100
                // rows loaded, a pull-up sends start 100 and a result of 40 rows makes the list
                // 140.
                if (start == 0) {
                    list.clear()
                }
                list.addAll(resultList)
                adapter?.notifyDataSetChanged()

                // The footer shows the total loaded so far, not the size of the last page.
                commonFooterView?.setCount(list.size)
            }
        })
    }

    /**
     * Manual refresh resets start to 0 and reloads from the first page.
     */
    override fun freshByHand(forceUpdate: Boolean) {
        start = 0
        getData()
    }

    /**
     * 增加空内容
     */
    private fun addEmptyView() {
        // The empty view goes into the ListView's parent because an AdapterView rejects addView.
        // Once set as emptyView, the ListView shows it whenever the adapter has no rows.
        val parent = pullToRefreshListView.refreshableView.parent as ViewGroup
        val baseEmptyView = BaseEmptyView(context)
        baseEmptyView.setEmptyText("暂无会员")
        baseEmptyView.setEmptyIcon(R.drawable.empty_icon_member)
        parent.addView(baseEmptyView)
        pullToRefreshListView.refreshableView.emptyView = baseEmptyView
    }

    override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
        start = 0
        getData()
    }

    override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
        // start is read before the request, so the next page begins right after the last loaded
        // row; a failed pull-up leaves the rows unchanged.
        start = list.size
        getData()
    }
}
