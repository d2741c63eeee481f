/*
 * Searches potential members by keyword and shows the matches in a pageable list, scoped by the
 * sell, group and manager ids from the launch intent. Nothing loads on open. A submitted search
 * stores the keyword and reloads from offset 0, while pulling up appends the next page. A row can
 * be swiped to remove the member through MemberRemoveHelper, tapped to open the member detail, or
 * passed to SaleMemberCountListActivity to change its salesperson. getData and the remove callback
 * both change one ArrayList, which the adapter displays and the footer counts.
 */
package com.gym.newMember.qianZaiHuiYuan

import android.os.Bundle
import android.view.ViewGroup

import com.gym.R
import com.gym.base.BasePullToRefreshActivity
import com.gym.base.IwyScrollListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.empty.BaseEmptyView
import com.gym.member.CommonFooterView
import com.gym.member.GymMember
import com.gym.member.MemberNetHelper
import com.gym.member.MemberRemoveHelper
import com.gym.member.OnMemberRemoveListener
import com.gym.member.detail.TempDataConfig
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.swipe.SwipeMenuLayoutA
import com.gym.undistributeMember.OnCommonSearchListener
import com.gym.util.PageEntrance
import com.gym.util.PrefUtil

import kotlinx.android.synthetic.main.activity_qian_zai_hui_yuan_search.*
import org.jetbrains.anko.startActivity

/**
 * 潜在客户 -- 搜索
 */
class QianZaiHuiYuanSearchActivity : BasePullToRefreshActivity() {
    var sell_id = 0
    var group_id = 0
    var manager_id = 0
    var start = 0//数据起始位置
    var rows = 100//加载的数据条数
    var keyword = ""//关键字

    val list = ArrayList<GymMember>()
    var adapter: QianZaiHuiYuanAdapter? = null
    var commonFooterView: CommonFooterView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qian_zai_hui_yuan_search)
        initActivity(true)
    }

    override fun getIntentData() {
        // Without a sell_id extra the id saved in PrefUtil is used, while group_id and manager_id
        // default to 0.
        sell_id = intent.getIntExtra("sell_id", PrefUtil.getSellId())
        group_id = intent.getIntExtra("group_id", 0)
        manager_id = intent.getIntExtra("manager_id", 0)
    }

    override fun initViews() {
        // The keyboard opens at once because the screen starts empty and waits for a keyword.
        commonSearchTitleLayoutView.openKeyBoard()
        commonSearchTitleLayoutView.onCommonSearchTitleClickListener = object : OnCommonSearchListener {
            override fun onSearch(newKeyWord: String) {
                keyword = newKeyWord
                onPullDown()
            }

            override fun onCancel() {
                finish()
            }

            // 清空关键字只清空列表, 不发请求
            override fun onClear() {
                list.clear()
                commonFooterView?.setCount(list.size)
                adapter?.notifyDataSetChanged()
            }

            // Typing alone sends nothing; a request starts only through onSearch.
            override fun onTextChangedListener(s: CharSequence) {
            }
        }

        pull_fresh_listview.setOnRefreshListener(this)
        val listView = pull_fresh_listview.refreshableView
        listView.setOnScrollListener(IwyScrollListener())
        adapter = QianZaiHuiYuanAdapter(this, list)
        listView.adapter = adapter
        commonFooterView = CommonFooterView(this)
        listView.addFooterView(commonFooterView)
        addEmptyView()

        adapter?.onMemberRemoveListener = object : OnMemberRemoveListener {
            override fun onRemove(swipeMenuLayoutA: SwipeMenuLayoutA, position: Int, member: GymMember) {
                runOnUiThread {
                    val memberRemoveHelper = MemberRemoveHelper(this@QianZaiHuiYuanSearchActivity)
                    memberRemoveHelper.remove(member)
                    memberRemoveHelper.setOnRemoveResultListener(object : MemberRemoveHelper.OnRemoveResultListener {
                        override fun onResult(result: Int) {
                            // The swipe menu closes whatever the result, and only result 1 removes
                            // the row.
                            swipeMenuLayoutA.quickClose()
                            if (1 == result) {
                                // The member itself is removed, not the position captured at swipe time,
                                // since the list may have changed while the removal was pending.
                                list.remove(member)
                                adapter?.notifyDataSetChanged()
                            }
                        }
                    })
                }
            }
        }

        adapter?.onCommonAdapterClickListener = object : OnCommonAdapterClickListener<GymMember>() {
            override fun onItemClick(position: Int, it: GymMember) {
                PageEntrance.goToMemberDetailInfoActivity(this@QianZaiHuiYuanSearchActivity, it.member_id)
            }

            override fun onAlterSales(position: Int, it: GymMember) {
                // The chosen member reaches the next screen through the static
                // TempDataConfig.distributeMember rather than an intent extra, so it must be set
                // before startActivity.
                TempDataConfig.distributeMember = it
                startActivity<SaleMemberCountListActivity>()
            }
        }
    }

    private fun getData() {
        val map = hashMapOf<String, Any>()
        map["sell_id"] = sell_id
        map["group_id"] = group_id
        map["manager_id"] = manager_id
        map["start"] = start
        map["rows"] = rows
        // Apart from the ids, the paging values and the keyword, every filter is sent with the
        // same fixed value on each request. Only keyword, ids and offset differ between searches.
        map["level"] = 0
        map["source"] = ""
        map["intention"] = -1
        map["start_time"] = 0L
        map["end_time"] = 0L
        map["keyword"] = keyword
        map["sort"] = 2
        map["get_method"] = -1
        map["card_status"] = 1

        MemberNetHelper.getMemberPotentialList(map, object : OnCommonNetListener<GymMember>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(this@QianZaiHuiYuanSearchActivity)
            }

            // A failed request only closes the progress dialog; the previous results stay on
            // screen.
            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(beanList: List<GymMember>) {
                IProgress.getInstance().dismissProgress()
                // start 0 means a new search or a reload, so the old results are replaced;
                // otherwise the page is appended.
                if (start == 0) {
                    list.clear()
                }
                list.addAll(beanList)
                commonFooterView?.setCount(list.size)
                adapter?.notifyDataSetChanged()
            }
        })
    }

    override fun onPullDown() {
        start = 0
        getData()
    }

    override fun onPullUp() {
        // The next page starts at the number of rows already loaded, for example 100 after one
        // full page. Each removed row lowers this offset by one.
        start = list.size
        getData()
    }

    private fun addEmptyView() {
        // The empty view is added to the list's parent before being registered with the list.
        val parent = pull_fresh_listview.parent as ViewGroup
        val emptyView = BaseEmptyView(this)
        emptyView.setEmptyIcon(R.drawable.empty_icon_member)
        emptyView.setEmptyText("暂无会员")
        parent.addView(emptyView)
        pull_fresh_listview.emptyView = emptyView
    }
}
