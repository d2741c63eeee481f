/*
 * Shows a pull-to-refresh list of gym members, fetched in pages of 100, using a coach request or a
 * sales/group/manager request depending on the career value. `getIntentData` fills the career and
 * id fields, which then decide the title, the search source and the request parameters. Pull-down
 * and pull-up set `start` and call `getData`, which runs the request off the main thread and
 * updates `list` on the UI thread. The adapter and the footer both work from that same `list`, so
 * every change is followed by `notifyDataSetChanged` and a footer count update.
 */
package com.gym.member

import android.os.Bundle
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.base.BasePullToRefreshActivity
import com.gym.base.IwyScrollListener
import com.gym.base.OnCommonTitleClickListener
import com.gym.dialog.IProgress
import com.gym.empty.BaseEmptyView
import com.gym.util.CareerUtils
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.PageEntrance
import com.gym.util.PrefUtil
import com.gym.util.UrlPath
import kotlinx.android.synthetic.main.activity_whos_members.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread

/***
 * 我负责跟进的客户列表
 */
class WhosMembersActivity : BasePullToRefreshActivity() {
    /**成员列表*/
    private val list = ArrayList<GymMember>()
    /**
     * Built in `initViews` around `list`, so it reflects whatever `getData` adds to or clears from
     * that list.
     */
    private var adapter: CommonMemberAdapter? = null
    /**开始下标*/
    private var start = 0
    /**获取行数*/
    private var rows = 100

    /**真实身份*/
    private var carrer: Int = 0
    /**销售Id*/
    private var sell_id: Int = 0
    private var group_id: Int = 0
    private var manager_id: Int = 0
    /**教练Id*/
    private var coach_id: Int = 0
    /**搜索的关键字*/
    private var keyword: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_whos_members)
        initActivity(true)
        // The first load runs with `start` at 0, so its callback clears the list before adding
        // results.
        getData()
    }


    /**
     * Receives `list.size` after each clear or append, so it shows how many members are currently
     * loaded.
     */
    private var commonFooterView: CommonFooterView? = null

    /***获取上一个页面传递过来的数据*/
    override fun getIntentData() {
        // When no extra is passed, the stored career is used; this value picks the title, the
        // search source and which request `getData` sends.
        carrer = intent.getIntExtra("carrer", PrefUtil.getCareer())
        sell_id = intent.getIntExtra("sell_id", 0)
        group_id = intent.getIntExtra("group_id", 0)
        manager_id = intent.getIntExtra("manager_id", 0)
        coach_id = intent.getIntExtra("coach_id", 0)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle(if (CareerUtils.isMgr(carrer)) "全部客户" else "我负责跟进的客户")
        commonKotlinTitleView.setRightBtnIcon(R.drawable.rearch_p_icon)
        commonKotlinTitleView.onCommonTitleClickListener = (object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                runOnUiThread {
                    finish()
                }
            }

            override fun onRightBtnClick() {
                // 我的客户的搜索，需要根据身份来判断搜索来源
                val from = if (CareerUtils.isCoachType(carrer)) 4 else 3
                startActivity<MemberSearchActivity>("from" to from)
            }
        })
    }

    /***下拉刷新*/
    override fun onPullDown() {
        // A start of 0 tells the `getData` callback to empty the list first, so refresh replaces
        // the data rather than appending to it.
        start = 0
        getData()
    }

    /***上拉加载*/
    override fun onPullUp() {
        // The offset is the number already loaded, e.g. after 100 members the next request asks
        // for `start` 100, `rows` 100.
        start = list.size
        getData()
    }

    override fun initViews() {
        pullToRefreshListView.setOnRefreshListener(this)
        val listView = pullToRefreshListView.refreshableView

        listView.setOnScrollListener(IwyScrollListener())
        adapter = CommonMemberAdapter(context, list)
        // 我的客户列表，不可以删除
        adapter?.setRemoveAble(false)
        listView.adapter = adapter

        commonFooterView = CommonFooterView(context)
        listView.addFooterView(commonFooterView)

        adapter?.setOnMemberItemDataClickListener(object : OnMemberItemDataClickListener {
            override fun onItemClick(position: Int, member: GymMember) {
                // 跳转到会员详情
                PageEntrance.goToMemberDetailInfoActivity(context!!, member.member_id)
            }
        })

        addEmptyView()
    }

    /***设置无数据*/
    private fun addEmptyView() {
        val emptyView = BaseEmptyView(context)
        emptyView.setEmptyIcon(R.drawable.empty_icon_member)
        emptyView.setEmptyText("暂无客户")
        val listView = pullToRefreshListView.refreshableView
        // The empty view is added to the list view's parent so it can appear in the list's place
        // when the adapter has no items.
        val parentView = listView.parent as ViewGroup
        parentView.addView(emptyView)
        listView.emptyView = emptyView
    }

    /***获取数据*/
    private fun getData() {
        IProgress.getInstance().showProgress(context)
        doAsync {
            try {
                // The coach request sends only `coach_id` and paging, plus `keyword` when it is
                // non-null; other careers send the sell, group and manager ids.
                val json = if (CareerUtils.isCoachType(carrer)) {
                    val params = HashMap<String, Any>()
                    params.put("coach_id", coach_id)
                    params.put("start", start)
                    params.put("rows", rows)
                    keyword?.let { params.put("keyword", it) }
                    ILog.e("-------我名下的客户-教练级身份--------------params: $params")

                    val jsonResult = NetHelper2.getInstance().sendRequest(params, UrlPath.GET_COACH_MEMBER_LIST)
                    ILog.e("-------我名下的客户-教练级身份--------------jsonResult: $jsonResult")
                    jsonResult
                } else {
                    val params = HashMap<String, Any>()
                    params.put("sell_id", sell_id)
                    params.put("group_id", group_id)
                    params.put("manager_id", manager_id)
                    params.put("start", start)
                    params.put("rows", rows)
                    ILog.e("-------我名下的客户-非教练身份--------------params: $params")

                    val jsonResult = NetHelper2.getInstance().sendRequest(params, UrlPath.GET_MEMBER_LIST)
                    ILog.e("-------我名下的客户-非教练身份--------------jsonResult: $jsonResult")
                    jsonResult
                }

                uiThread {
                    IProgress.getInstance().dismissProgress()

                    // The clear runs before the response is checked, so a refresh whose response
                    // is null or fails to parse leaves an empty list and shows the empty view.
                    if (0 == start) {
                        list.clear()
                        adapter?.notifyDataSetChanged()

                        commonFooterView?.setCount(list.size)
                    }

                    // A null response ends the callback here, after any clear has already
                    // happened.
                    if (null == json) return@uiThread

                    try {
                        val jsonResult = JSON.parseObject(json, GymMembersJsonResult::class.java)
                        // Members are appended only when `result` is 1; any other value leaves the
                        // list as it is after the optional clear.
                        if (1 == jsonResult.result) {
                            list.addAll(jsonResult.memberList)
                            adapter?.notifyDataSetChanged()

                            commonFooterView?.setCount(list.size)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                // A failure in the request itself only closes the progress dialog; the list and
                // footer keep their previous contents.
                e.printStackTrace()
                uiThread { IProgress.getInstance().dismissProgress() }
            }
        }
    }
}
