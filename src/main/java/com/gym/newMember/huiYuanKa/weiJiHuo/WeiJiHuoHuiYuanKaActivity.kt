/*
 * Lists member cards under the title for not-yet-activated cards, keeping the query filters,
 * paging size and sort order in private fields. Every reload goes through onPullDown, which packs
 * all those fields into a map for weiJiHuoHuiYuanKaDataView. Header clicks toggle the sort or open
 * the filter screen. Picking a card type stores it and reloads. The filter screen returns its
 * values in an Intent with result code 100; they are parsed back into the same fields before a
 * fresh reload.
 */
package com.gym.newMember.huiYuanKa.weiJiHuo

import android.content.Intent
import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.base.SortDirection
import com.gym.newMember.base.OnCommonMemberCardHeaderLayoutClickListener
import com.gym.newMember.huiYuanKa.all.SuoYouHuiYuanKaSearchActivity

import kotlinx.android.synthetic.main.activity_wei_ji_huo_hui_yuan_ka.*
import org.jetbrains.anko.startActivity

class WeiJiHuoHuiYuanKaActivity : BaseKotlinActivity() {

    /**
     * Stays -1 until a card type is picked in the header via onMemberCardSelect.
     */
    private var card_type = -1
    // 卡类型
    private var ct_id: Int = 0
    // 到期时间
    private var end_time: Long = 0
    // 分组筛选
    private var group_id: Int = 0
    // 销售员
    private var manager_id: Int = 0
    // 销售人筛选
    private var sell_id: Int = 0
    // 起始位置
    private var start: Int = 0
    // 起止时间
    private var start_time: Long = 0
    // 会员卡状态
    private var status: Int = 0
    // 分页大小
    private var rows = 100
    // 排序方式
    private var sort = 2
    // 查询关键字
    private var keyword = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any synthetic view reference such as commonKotlinTitleView, since those
        // resolve against this layout.
        setContentView(R.layout.activity_wei_ji_huo_hui_yuan_ka)
        super.initActivity(true)
        onPullDown()
    }

    override fun getIntentData() {
        val intent = intent
        parseIntent2(intent)
    }

    /**
     * Only these five filters are overwritten; sort, card type and keyword keep their values. A
     * missing extra resets its filter to 0.
     */
    fun parseIntent2(data: Intent) {
        sell_id = data.getIntExtra("sell_id", 0)
        group_id = data.getIntExtra("group_id", 0)
        manager_id = data.getIntExtra("manager_id", 0)
        start_time = data.getLongExtra("start_time", 0)
        end_time = data.getLongExtra("end_time", 0)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("未激活的会员卡")
        commonKotlinTitleView.setRightBtnIcon(R.drawable.rearch_p_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                onBackPressed()
            }

            override fun onRightBtnClick() {
                // The search screen gets the seller, group, manager and status filters, but not
                // the date range.
                startActivity<SuoYouHuiYuanKaSearchActivity>("sell_id" to sell_id, "group_id" to group_id, "manager_id" to manager_id, "status" to status)
            }
        }
    }

    override fun initViews() {
        commonMemberCardHeaderLayoutView.setItem1Text("开卡日期")
        commonMemberCardHeaderLayoutView.setDefSortDirection(SortDirection.DESC)
        commonMemberCardHeaderLayoutView.setItem2Resids(R.drawable.shuaixuan_n_icon, R.drawable.shuaixuan_p_icon)
        commonMemberCardHeaderLayoutView.setItem1HighLight()                                        // 设置头部第一个文字高亮
        commonMemberCardHeaderLayoutView.onCommonMemberCardHeaderLayoutClickListener = object : OnCommonMemberCardHeaderLayoutClickListener { // 设置事件监听接口
            override fun onItemClick(item: Int) {
                when(item) {
                    0 -> {
                        // Alternates sort between 1 and 2, starting from 2, and restarts the list
                        // from the top.
                        sort = if (1 == sort) 2 else 1
                        onPullDown()
                    }
                    1 -> {
                        // Hands the current filter values to the filter screen with request code
                        // 100. onActivityResult then matches on result code 100, not on this
                        // request code.
                        startActivityForResult(Intent(context, WeiJiHuoHuiYuanKaFilterActivity::class.java)
                                .putExtra("sell_id", sell_id)
                                .putExtra("group_id", group_id)
                                .putExtra("manager_id", manager_id)
                                .putExtra("start_time", start_time)
                                .putExtra("end_time", end_time), 100)
                    }
                }
            }

            override fun onMemberCardSelect(card_type_select: Int, ct_id_select: Int) {
                card_type = card_type_select
                ct_id = ct_id_select
                onPullDown()
            }
        }
    }

    // 获取数据
    private fun getData(onPullDown: Boolean) {
        // A new map is built on each call. The "start" sent here is replaced by the data view with
        // 0 or the number of rows already loaded.
        val map = hashMapOf<String, Any>()
        map["sell_id"] = sell_id
        map["group_id"] = group_id
        map["manager_id"] = manager_id
        map["card_type"] = card_type
        map["ct_id"] = ct_id
        map["status"] = status
        map["start"] = start
        map["rows"] = rows
        map["start_time"] = start_time
        map["end_time"] = end_time
        map["sort"] = sort
        map["keyword"] = keyword
        weiJiHuoHuiYuanKaDataView.getData(onPullDown, map)
    }

    // 下拉刷新
    private fun onPullDown() {
        getData(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(resultCode) {
            100 -> {
                // A null Intent is ignored, so the filters and the list stay as they were.
                data?.apply {
                    parseIntent2(this)
                    onPullDown()
                }
            }
            else -> { }
        }
    }
}
