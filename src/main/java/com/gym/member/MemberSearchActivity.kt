/*
 * Runs a member keyword search from the search title bar and shows the matches in a
 * pull-to-refresh list with a footer count. The search action and a pull-down reset the offset to
 * 0, while a pull-up sets it to the current list size; then getData sends the request on a
 * background thread. The extra read in getIntentData picks the endpoint, so it must be set before
 * any search, or it stays 0 and the seller search is used. Replies are parsed on the UI thread
 * into the shared list that backs the adapter, and a request from offset 0 first clears that list.
 */
package com.gym.member

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.base.BasePullToRefreshActivity
import com.gym.base.IwyScrollListener
import com.gym.dialog.IProgress
import com.gym.empty.BaseEmptyView
import com.gym.undistributeMember.OnCommonSearchListener
import com.gym.util.NetHelper2
import com.gym.util.PageEntrance
import com.gym.util.PrefUtil
import com.gym.util.UrlPath
import kotlinx.android.synthetic.main.activity_search.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class MemberSearchActivity : BasePullToRefreshActivity() {
    private val list = ArrayList<GymMember>()
    private var start = 0
    /**
     * Page size sent with every request; after a first page of 100 members, onPullUp asks from
     * offset 100.
     */
    private val rows = 100
    private var adapter: CommonMemberAdapter? = null

    private var from = 0
    private var commonFooterView: CommonFooterView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        initActivity(true)

    }

    override fun getIntentData() {
        from = intent.getIntExtra("from", 0)
    }

    override fun initViews() {
        commonSearchTitleLayoutView.openKeyBoard()
        commonSearchTitleLayoutView.onCommonSearchTitleClickListener = object : OnCommonSearchListener {
            override fun onSearch(keyWord: String) {
                // The keyWord argument is not used here; getData reads the text from the title
                // view itself.
                onPullDown()
            }

            override fun onCancel() {
                runOnUiThread {
                    finish()
                }
            }

            override fun onTextChangedListener(s: CharSequence) {
            }

            override fun onClear() {
                // Posting to the main looper keeps the list, adapter and footer changes on the
                // main thread, whatever thread calls onClear.
                val handler = Handler(Looper.getMainLooper())
                handler.post {
                    list.clear()
                    adapter?.notifyDataSetChanged()
                    commonFooterView?.setCount(0)
                }

            }

        }
        pullToRefreshListView.setOnRefreshListener(this)
        val sListView = pullToRefreshListView.refreshableView
        sListView.setOnScrollListener(IwyScrollListener())
        adapter = CommonMemberAdapter(context,list)
        adapter?.setRemoveAble(false)
        sListView.adapter = adapter
        commonFooterView = CommonFooterView(context)
        sListView.addFooterView(commonFooterView)
        adapter?.setOnMemberItemDataClickListener(object : OnMemberItemDataClickListener {
            override fun onItemClick(type: Int, member: GymMember) {

                // Throws if context is null when an item is tapped.
                PageEntrance.goToMemberDetailInfoActivity(context!!, member.member_id)

            }
        })
        addEmptyView()

    }

    private fun getData() {
        IProgress.getInstance().showProgress(context)
        doAsync {
            try {
                // The keyword is read when the request is made, so pull-up pages use whatever text
                // is in the bar at that moment.
                val keyword = commonSearchTitleLayoutView.getSearchText()
                var result: String? = null
                // 0 and 3 search by sell id and 4 by coach id; any other value sends nothing, so
                // result stays null.
                if (from == 0 || 3 == from) {
                    val map = HashMap<String, Any?>()
                    map["sell_id"] = PrefUtil.getSellId()
                    map["keyword"] = keyword
                    map["start"] = start
                    map["rows"] = rows
                    result = NetHelper2.getInstance().sendRequest(map, UrlPath.SEARCH_MEMBER_LIST)
                } else if (4 == from) {
                    val map = HashMap<String, Any?>()
                    map["coach_id"] = PrefUtil.getCoachId()
                    // Coach search pages from the current offset, like the seller search.
                    map["start"] = start
                    map["rows"] = rows
                    map["keyword"] = keyword
                    result = NetHelper2.getInstance().sendRequest(map, UrlPath.GET_COACH_MEMBER_LIST)
                }

                uiThread {
                    IProgress.getInstance().dismissProgress()
                    // The clear happens before the null and parse checks, so a failed refresh
                    // leaves an empty list and a footer count of 0.
                    if (start == 0) {
                        list.clear()
                        adapter?.notifyDataSetChanged()
                        commonFooterView?.setCount(list.size)
                    }
                    if (result == null) {
                        return@uiThread
                    }
                    try {
                        with(JSON.parseObject(result, GymMembersJsonResult::class.java)) {
                            // Only a result code of 1 appends members; any other code leaves the
                            // list unchanged.
                            if (1 == this.result) {
                                // Appending after a pull-up keeps offsets aligned: 100 shown items
                                // give start 100, and the next page lifts the list to 200.
                                list.addAll(memberList)
                                adapter?.notifyDataSetChanged()
                                commonFooterView?.setCount(list.size)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                uiThread {
                    IProgress.getInstance().dismissProgress()
                }
            }

        }
    }

    override fun onPullDown() {
        start = 0
        getData()
    }

    override fun onPullUp() {
        start = list.size
        getData()
    }

    private fun addEmptyView() {
        val emptyView = BaseEmptyView(context)
        emptyView.setEmptyIcon(R.drawable.empty_icon_member)
        emptyView.setEmptyText("暂无会员")
        // The empty view is added to the list's parent so the list can show it in its own place
        // when the adapter has no items.
        val viewGroup = pullToRefreshListView.refreshableView.parent as ViewGroup
        viewGroup.addView(emptyView)
        pullToRefreshListView.refreshableView.emptyView = emptyView
    }
}
