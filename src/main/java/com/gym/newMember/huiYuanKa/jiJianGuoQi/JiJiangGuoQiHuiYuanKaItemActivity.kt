/*
 * Shows a pageable list of member cards that are about to expire, for one card type taken from the
 * launch intent, filtered by sell, group and manager ids. Pulling down reloads from offset 0, and
 * pulling up appends the next page; both go through getData and AppNetHelper.getCardExpireList.
 * The filter screen opens from the title's right button and returns new ids with result code 100.
 * Those ids replace the current ones and trigger a full reload. getData fills one ArrayList that
 * the adapter displays and the footer counts.
 */
package com.gym.newMember.huiYuanKa.jiJianGuoQi

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup

import com.gym.R
import com.gym.base.BasePullToRefreshActivity
import com.gym.base.IwyScrollListener
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.empty.BaseEmptyView
import com.gym.member.CommonFooterView
import com.gym.member.GymMemberCard
import com.gym.member.GymMemberCardDetailActivity
import com.gym.net.AppNetHelper
import com.gym.newMember.OnCommonAdapterClickListener

import kotlinx.android.synthetic.main.activity_ji_jiang_guo_qi_hui_yuan_ka_item.*
import org.jetbrains.anko.startActivity

/**
 * 即将过期的会员卡 -- 某一卡类型(card_type: 2 期限卡, 1 次卡, 0 储值卡)的列表
 */
class JiJiangGuoQiHuiYuanKaItemActivity : BasePullToRefreshActivity() {

    //传递过来的参数
    private var card_type = 2
    /**
     * Filter ids, 0 when absent. parseIntent2 sets them first from the launch intent and later
     * from the filter screen's result.
     */
    private var sell_id = 0
    private var group_id = 0
    private var manager_id = 0

    /**
     * Paging offset sent with each request. onPullDown sets it to 0 and onPullUp sets it to
     * list.size, so after a first page of 100 cards the next request asks for start 100, rows 100.
     */
    private var start = 0
    private var rows = 100

    private val list = ArrayList<GymMemberCard>()
    private var adapter: JiJiangGuoQiHuiYuanKaAdapter? = null
    private var commonFooterView: CommonFooterView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ji_jiang_guo_qi_hui_yuan_ka_item)
        initActivity(true)
        // Loads the first page right after setup, using the filters already read from the intent.
        onPullDown()
    }

    override fun getIntentData() {
        card_type = intent.getIntExtra("card_type", 2)
        parseIntent2(intent)
    }

    // 启动参数与筛选页的结果使用同样的键
    private fun parseIntent2(data: Intent) {
        sell_id = data.getIntExtra("sell_id", 0)
        group_id = data.getIntExtra("group_id", 0)
        manager_id = data.getIntExtra("manager_id", 0)
    }

    override fun initTitle() {
        // card_type 0 gives the stored-value title and 1 the count-card title. Any other value,
        // including the default 2, gives the term-card title.
        commonKotlinTitleView.setCenterTitle("即将失效的" + if (card_type == 0) "储值卡" else if (1 == card_type) "次卡" else "期限卡")
        commonKotlinTitleView.setRightBtnIcon(R.drawable.shuaixuan_n_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                finish()
            }

            override fun onRightBtnClick() {
                // 筛选页以 result code 100 返回
                startActivityForResult(Intent(this@JiJiangGuoQiHuiYuanKaItemActivity, JiJiangGuoQiHuiYuanKaFilterActivity::class.java)
                        .putExtra("sell_id", sell_id)
                        .putExtra("group_id", group_id)
                        .putExtra("manager_id", manager_id), 100)
            }
        }
    }

    override fun initViews() {
        pull_fresh_listview.setOnRefreshListener(this)
        val listView = pull_fresh_listview.refreshableView
        listView.setOnScrollListener(IwyScrollListener())
        // The adapter holds this same list instance, so getData changes it in place and only needs
        // notifyDataSetChanged.
        adapter = JiJiangGuoQiHuiYuanKaAdapter(this, list)
        adapter?.onCommonAdapterClickListener = object : OnCommonAdapterClickListener<GymMemberCard>() {
            override fun onItemClick(position: Int, it: GymMemberCard) {
                startActivity<GymMemberCardDetailActivity>("card_id" to it.card_id)
            }
        }
        listView.adapter = adapter
        commonFooterView = CommonFooterView(this)
        commonFooterView?.setUnit("张")
        listView.addFooterView(commonFooterView)
        addEmptyView()
    }

    private fun getData() {
        val params = HashMap<String, Any>()
        params["sell_id"] = sell_id
        params["group_id"] = group_id
        params["manager_id"] = manager_id
        params["card_type"] = card_type
        params["start"] = start
        params["rows"] = rows
        AppNetHelper.getCardExpireList(params, object : OnCommonNetListener<GymMemberCard>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(this@JiJiangGuoQiHuiYuanKaItemActivity)
            }

            // On failure only the progress dialog is closed; the list and the offset keep their
            // previous state.
            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(beanList: List<GymMemberCard>) {
                IProgress.getInstance().dismissProgress()
                // start 为 0 时替换列表, 否则追加
                if (0 == start) {
                    list.clear()
                }
                list.addAll(beanList)
                // The footer shows the total number of loaded cards, not only the size of the last
                // page.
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
        start = list.size
        getData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 100 with data counts as a filter result; the request code is not
        // checked.
        if (100 != resultCode || null == data) {
            return
        }
        parseIntent2(data)
        onPullDown()
    }

    private fun addEmptyView() {
        // The empty view is added to the list's parent before being registered with the list, so
        // it has a place in the layout.
        val parent = pull_fresh_listview.parent as ViewGroup
        val emptyView = BaseEmptyView(this)
        emptyView.setEmptyIcon(R.drawable.empty_icon_member)
        emptyView.setEmptyText("暂无会员卡")
        parent.addView(emptyView)
        pull_fresh_listview.emptyView = emptyView
    }
}
