/*
 * A dialog that searches the coach's potential members by keyword and shows them in a paged
 * pull-to-refresh list. A search or pull-down resets the offset to zero and replaces the list. A
 * pull-up uses the current list size as the offset and appends the next page of up to rows
 * entries. The one list backs both the adapter and the footer count, so every change is followed
 * by setCount and notifyDataSetChanged. Swipe removal goes through MemberRemoveForSiJiaoHelper and
 * drops the row only on a success code. Item taps open the member detail screen or the coach
 * reassignment screen.
 */
package com.gym.newMember.qianZaiSiJiaoHuiYuan

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup

import com.gym.R
import com.gym.base.BasePullToRefreshDialog
import com.gym.base.IwyScrollListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.empty.BaseEmptyView
import com.gym.member.CommonFooterView
import com.gym.member.GymMember
import com.gym.member.MemberNetHelper
import com.gym.member.MemberRemoveForSiJiaoHelper
import com.gym.member.detail.TempDataConfig
import com.gym.member.OnMemberRemoveListener
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.swipe.SwipeMenuLayoutA
import com.gym.undistributeMember.OnCommonSearchListener
import com.gym.util.KeyBoardUtil
import com.gym.util.PageEntrance
import kotlinx.android.synthetic.main.qianzaihuiyuan_search_dialog.*
import org.jetbrains.anko.startActivity

class QianZaiSiJiaoHuiYuanSearchDialog(context: Context):BasePullToRefreshDialog(context) {
    val list = ArrayList<GymMember>()
    var adapter:QianZaiSiJaoHuiYuanAdapter?=null
    var coach_id = 0
    /**
     * Offset of the next page: 0 for a fresh search, list.size when loading more.
     */
    var start = 0
    var sort = 0
    /**
     * Page size sent with each request. Full pages are therefore requested as start=0, start=100,
     * start=200 and so on.
     */
    var rows = 100
    var keyword = ""
    var start_time = 0L
    var end_time = 0L
    private var level = 0
    private var source = ""   //会员来源
    private var get_method = -1 //获客方式
    var commonFooterView: CommonFooterView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qianzaihuiyuan_search_dialog)
        init()
    }

    override fun initViews() {
        commonSearchTitleLayoutView.openKeyBoard()
        commonSearchTitleLayoutView.onCommonSearchTitleClickListener = object : OnCommonSearchListener{
            override fun onSearch(newKeyWord: String) {
                keyword = newKeyWord
                onPullDown()
            }

            override fun onCancel() {
                dismiss()
            }

            // Clearing the search box empties the list locally without sending a request, so the
            // empty view appears again.
            override fun onClear() {
                list.clear()
                commonFooterView?.setCount(list.size)
                adapter?.notifyDataSetChanged()
            }

            override fun onTextChangedListener(s: CharSequence) {

            }
        }
        pull_fresh_listview.setOnRefreshListener(this)
        val refreshableView = pull_fresh_listview.refreshableView
        refreshableView.setOnScrollListener(IwyScrollListener())
        adapter = QianZaiSiJaoHuiYuanAdapter(context, list)
        refreshableView.adapter = adapter
        commonFooterView = CommonFooterView(context)
        refreshableView.addFooterView(commonFooterView)

        //空布局
        addEmptyView()
        // Only result code 1 removes the row. Any other code just closes the swipe menu and leaves
        // the row in place.
        adapter?.onMemberRemoveListener = object : OnMemberRemoveListener {
            override fun onRemove(swipeMenuLayoutA: SwipeMenuLayoutA, position: Int, member: GymMember) {
                (context as Activity).runOnUiThread {
                    val helper = MemberRemoveForSiJiaoHelper(context)
                    helper.remove(member)
                    helper.setOnRemoveResultListener(object : MemberRemoveForSiJiaoHelper.OnRemoveResultListener{
                        override fun onResult(resultCode: Int) {
                            when (resultCode) {
                                1 -> {
                                    swipeMenuLayoutA.quickClose()
                                    // The member itself is removed, not the position captured at swipe time,
                                    // since the list may have changed while the removal was pending.
                                    list.remove(member)
                                    adapter?.notifyDataSetChanged()
                                }
                                else -> swipeMenuLayoutA.quickClose()
                            }
                        }
                    })
                }
            }
        }
        adapter?.onCommonAdapterClickListener = object : OnCommonAdapterClickListener<GymMember>(){
            override fun onItemClick(position: Int, it: GymMember) {
                PageEntrance.goToMemberDetailInfoActivity(context,it.member_id)
            }

            override fun onAlterCoach(position: Int, it: GymMember) {
                // The member is handed to the next screen through the shared TempDataConfig field,
                // not an intent extra, so it has to be set before startActivity.
                TempDataConfig.distributeMember = it
                context.startActivity<CoachMemberCountListActivity>()
            }
        }

    }

    /**
     * Sends all current filters together with start and rows. The callback either replaces the
     * list when start is 0 or appends to it. A failure only hides the progress indicator and
     * leaves the list as it was.
     */
    private fun getData(){
        val params = HashMap<String, Any>()
        params["coach_id"] = coach_id
        params["start"] = start
        params["rows"] = rows
        params["keyword"] = keyword
        params["start_time"] = start_time
        params["end_time"] = end_time
        params["sort"] = sort
        params["level"] = level
        params["source"] = source
        params["get_method"] = get_method
        MemberNetHelper.getCoachPotentialMemberList(params, object : OnCommonNetListener<GymMember>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(resultList: List<GymMember>) {
                IProgress.getInstance().dismissProgress()
                // Clearing and notifying before the append keeps a new search from showing stale
                // rows. For example, a search made after 150 rows were loaded requests start=0 and
                // starts from an empty list.
                if(start==0){
                    list.clear()
                    commonFooterView?.setCount(list.size)
                    adapter?.notifyDataSetChanged()
                }
                list.addAll(resultList)
                commonFooterView?.setCount(list.size)
                adapter?.notifyDataSetChanged()
            }
        })
    }

    override fun onPullDown() {
        this.start = 0
        getData()
    }

    override fun onPullUp() {
        // With 100 rows loaded, the next request asks for start=100.
        this.start = this.list.size
        getData()
    }

    override fun show() {
        super.show()
        // The keyboard is opened 300 ms after show, posted on the main looper, in addition to the
        // immediate openKeyBoard call in initViews.
        Handler(Looper.getMainLooper()).postDelayed({KeyBoardUtil.openKeyBoard(context,commonSearchTitleLayoutView.getSearchEditText())},300)
    }

    /*
    * 添加空布局
    * */
    private fun addEmptyView() {
        // The empty view is added to the list's parent and registered as the list's empty view. It
        // is shown while the adapter has no rows and hidden once results arrive.
        val parentView = pull_fresh_listview.parent as ViewGroup
        val emptyView = BaseEmptyView(context)
        emptyView.setEmptyIcon(R.drawable.empty_icon_member)
        emptyView.setEmptyText("暂无会员")
        parentView.addView(emptyView)
        pull_fresh_listview.emptyView = emptyView
    }
}
