/*
 * Shows a paged list of potential members for one seller, group and manager, filtered and sorted
 * by the fields below. Every load goes through getData, which sends all filter fields plus the
 * paging offset to MemberNetHelper. onPullDown restarts at offset 0 and replaces the list, while
 * onPullUp appends from the current size. Filters come from the launching intent and from
 * PotentialMemberFilterNewActivity's result, both read by parseIntent2. The distribute broadcast
 * listener is registered on resume and unregistered on destroy, and its success callback reloads
 * from the first page.
 */
package com.gym.newMember.qianZaiHuiYuan

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup

import com.gym.R
import com.gym.base.BasePullToRefreshActivity
import com.gym.base.IwyScrollListener
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.empty.BaseEmptyView
import com.gym.member.CommonFooterView
import com.gym.member.GymMember
import com.gym.member.MemberNetHelper
import com.gym.member.MemberRemoveHelper
import com.gym.member.OnCommonMemberHeaderLayoutClickListener
import com.gym.member.OnMemberRemoveListener
import com.gym.member.PotentialMemberFilterNewActivity
import com.gym.member.detail.TempDataConfig
import com.gym.member.detail.guider.GuiderHelper
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.swipe.SwipeMenuLayoutA
import com.gym.util.PageEntrance
import com.gym.util.PrefUtil

import kotlinx.android.synthetic.main.activity_qian_zai_hui_yuan.*
import org.jetbrains.anko.startActivity

class QianZaiHuiYuanActivity : BasePullToRefreshActivity() {
    var sell_id = 0
    var group_id = 0
    var manager_id = 0
    var level = 0//会员等级
    /**
     * Offset sent as start; at 0 the next result replaces the list, otherwise it is appended.
     */
    var start = 0//数据起始位置
    /**
     * Page size; with 100, the second page is requested with start 100.
     */
    var rows = 100//加载的数据条数
    var source = ""//会员来源
    var intention = -1//意向度
    var keyword: String = ""//关键字
    /**
     * Toggled between 2 and 1 by the first header item, starting at 2.
     */
    var sort = 2//排序
    private var card_status = 1//会员卡状态
    var start_time: Long = 0  //开始时间
    var end_time: Long = 0  //结束时间
    /**
     * Sent as get_method and only ever set from an intent, never by this screen's own controls.
     */
    private var memberGetMethod = -1

    val list = ArrayList<GymMember>()
    var adapter: QianZaiHuiYuanAdapter? = null
    var commonFooterView: CommonFooterView? = null

    /**
     * One receiver instance lives as long as the activity, so the same object is registered and
     * unregistered.
     */
    private val onDistributeMemberToSalesBroadcastListener = OnDistributeMemberToSalesBroadcastListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qian_zai_hui_yuan)
        initActivity(true)
        onPullDown()
        GuiderHelper.showGuiderC(this)
    }

    override fun getIntentData() {
        val intent = intent
        parseIntent2(intent)
    }

    private fun parseIntent2(intent: Intent) {
        // Missing extras fall back to defaults, so an intent without a key resets that filter;
        // sell_id falls back to the stored seller id rather than 0.
        this.sell_id = intent.getIntExtra("sell_id", PrefUtil.getSellId())
        this.group_id = intent.getIntExtra("group_id", 0)
        this.manager_id = intent.getIntExtra("manager_id", 0)
        this.level = intent.getIntExtra("level", 0)
        // Unlike the other fields, source is overwritten only when the extra is present, so an
        // absent source keeps its previous value; keyword is never touched here.
        intent.getStringExtra("source")?.let { this.source = it }
        this.intention = intent.getIntExtra("intention", -1)
        this.start_time = intent.getLongExtra("start_time", 0)
        this.end_time = intent.getLongExtra("end_time", 0)
        this.card_status = intent.getIntExtra("card_status", 1)
        this.memberGetMethod = intent.getIntExtra("memberGetMethod", -1)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("潜在客户")
        commonKotlinTitleView.setRightBtnIcon(R.drawable.rearch_p_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                finish()
            }

            override fun onRightBtnClick() {
                // Search receives only the three scope ids, not the current filters.
                startActivity<QianZaiHuiYuanSearchActivity>(
                        "sell_id" to sell_id,
                        "group_id" to group_id,
                        "manager_id" to manager_id
                )
            }
        }
    }

    override fun initViews() {
        commonMemberHeaderLayoutView.setItem1Text("获取日期")
        commonMemberHeaderLayoutView.setItem1Resids(R.drawable.sheng_xu_icon, R.drawable.jiang_xu_icon)
        commonMemberHeaderLayoutView.setItem2Resids(R.drawable.shuaixuan_n_icon, R.drawable.shuaixuan_p_icon)
        commonMemberHeaderLayoutView.setItem1Selected()

        commonMemberHeaderLayoutView.onCommonMemberHeaderLayoutClickListener = object : OnCommonMemberHeaderLayoutClickListener {
            override fun onItemClick(position: Int) {
                when (position) {
                    0 -> {
                        // Flips the order and reloads: sort 2 becomes 1, and a second tap brings
                        // it back to 2.
                        sort = if (1 == sort) 2 else 1
                        onPullDown()
                    }

                    1 -> {
                        val oneIntent = Intent(context, PotentialMemberFilterNewActivity::class.java)
                        var mSource = ""
                        // An empty source is sent to the filter screen as 全部, along with every
                        // other current filter.
                        if (TextUtils.isEmpty(source)) {
                            mSource = "全部"
                        } else {
                            mSource = source
                        }
                        oneIntent.putExtra("startTime", start_time)
                                .putExtra("endTime", end_time)
                                .putExtra("level", level)
                                .putExtra("intention", intention)
                                .putExtra("source", mSource)
                                .putExtra("group_id", group_id)
                                .putExtra("manager_id", manager_id)
                                .putExtra("sell_id", sell_id)
                                .putExtra("card_status", card_status)
                                .putExtra("memberGetMethod", memberGetMethod)

                        // The result comes back through onActivityResult, which acts on result
                        // code 100.
                        startActivityForResult(oneIntent, 100)
                    }
                }
            }

        }

        pull_fresh_listview.setOnRefreshListener(this)

        val listView = pull_fresh_listview.refreshableView
        listView?.setOnScrollListener(IwyScrollListener())
        // The adapter holds this same list instance, so later clear and addAll calls only need
        // notifyDataSetChanged.
        adapter = QianZaiHuiYuanAdapter(context ?: throw  NullPointerException(), list)
        listView?.adapter = adapter
        commonFooterView = CommonFooterView(context)
        // The footer's count is refreshed from list.size after each load.
        listView?.addFooterView(commonFooterView)
        addEmptyView()

        adapter?.onMemberRemoveListener = object : OnMemberRemoveListener {
            override fun onRemove(swipeMenuLayoutA: SwipeMenuLayoutA, position: Int, member: GymMember) {
                runOnUiThread {
                    val memberRemoveHelper = MemberRemoveHelper(context)
                    memberRemoveHelper.remove(member)
                    memberRemoveHelper.setOnRemoveResultListener(object : MemberRemoveHelper.OnRemoveResultListener {
                        override fun onResult(result: Int) {
                            // Any result other than 1 only closes the swipe menu and leaves the
                            // list unchanged; result 1 also drops the member from the list.
                            if (result != 1) {
                                swipeMenuLayoutA.quickClose()
                                return
                            } else {
                                swipeMenuLayoutA.quickClose()
                                // The member itself is removed, not the position captured at swipe time,
                                // since the list may have changed while the removal was pending.
                                list.remove(member)
                                adapter?.notifyDataSetChanged()
                                return
                            }
                        }
                    })
                }
            }
        }


        adapter?.onCommonAdapterClickListener = object : OnCommonAdapterClickListener<GymMember>() {
            override fun onItemClick(position: Int, item: GymMember) {
                PageEntrance.goToMemberDetailInfoActivity(context ?: throw  NullPointerException(), item.member_id)
            }

            override fun onAlterSales(position: Int, item: GymMember) {
                // The chosen member is handed over through the static TempDataConfig field, not
                // intent extras; a later distribute-success broadcast reloads this list.
                TempDataConfig.distributeMember = item
                this@QianZaiHuiYuanActivity.startActivity<SaleMemberCountListActivity>()
            }
        }

    }

    override fun initListener() {
        onDistributeMemberToSalesBroadcastListener.onDistributeMemberToSalesListener = object : OnDistributeMemberToSalesListener() {
            override fun onSuccess() {
                // Fetches the list again from offset 0 after a member has been distributed.
                onPullDown()
            }
        }
    }

    private fun getData() {
        // Every filter is sent on each request, including empty keyword and source strings and the
        // -1 defaults.
        val map = hashMapOf<String, Any>()
        map["sell_id"] = sell_id
        map["group_id"] = group_id
        map["manager_id"] = manager_id
        map["start"] = start
        map["rows"] = rows
        map["level"] = level
        map["source"] = source
        map["intention"] = intention
        map["start_time"] = start_time
        map["end_time"] = end_time
        map["keyword"] = keyword
        map["sort"] = sort
        map["get_method"] = memberGetMethod
        map["card_status"] = card_status


        MemberNetHelper.getMemberPotentialList(map, object : OnCommonNetListener<GymMember>() {
            override fun onStart() {
                // Progress is shown here and dismissed on both failure and result.
                IProgress.getInstance().showProgress(context)
            }

            override fun onFailed(errorCode: Int) {
                // On failure, the current list and offset stay as they were.
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(resultList: List<GymMember>) {
                IProgress.getInstance().dismissProgress()
                // A first-page load clears the list and resets the footer before the rows are
                // added. For example, pull-down with 150 shown and 40 returned ends at 40 rows,
                // while pull-up from 150 with 40 returned ends at 190.
                if (start == 0) {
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
        start = 0
        getData()
    }

    override fun onPullUp() {
        // The next page starts after the rows currently shown, so removed members lower the offset
        // rather than it counting fetched pages.
        start = list.size
        getData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only result code 100 carrying data changes anything; a cancelled filter screen leaves
        // the filters untouched.
        if (100 != resultCode) {
            return
        }

        if (null == data) {
            return
        }

        // Filters are re-read from the returned data exactly as from the launching intent, then
        // the first page is reloaded.
        parseIntent2(data)
        onPullDown()
    }

    private fun addEmptyView() {
        // The empty view is added to the list's parent rather than to the list itself, then
        // registered as the list's empty view with the text 暂无会员.
        val parent = pull_fresh_listview.parent as ViewGroup

        val emptyView = BaseEmptyView(context)
        emptyView.setEmptyIcon(R.drawable.empty_icon_member)
        emptyView.setEmptyText("暂无会员")
        parent.addView(emptyView)
        pull_fresh_listview.emptyView = emptyView
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; repeated calls are no-ops inside register.
        onDistributeMemberToSalesBroadcastListener.register()
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so that no success callback reaches this activity
        // after teardown.
        onDistributeMemberToSalesBroadcastListener.unRegister()
        super.onDestroy()
    }


}
