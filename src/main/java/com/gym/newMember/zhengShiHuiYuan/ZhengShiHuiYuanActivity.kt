/*
 * Screen listing formal members with filters, sorting and search. The fields below hold the filter
 * state. parseIntent2 fills them from an Intent, and getData packs every field into a parameter
 * map for the data view. Each change of sort order or filters reloads the list through onPullDown.
 * The header's first item toggles the sort order and its second opens the filter screen with the
 * current filters. The title's right button opens the search screen, passing only the three ID
 * fields.
 */
package com.gym.newMember.zhengShiHuiYuan

import android.content.Intent
import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.CommonKotlinTitleView
import com.gym.base.OnCommonTitleClickListener
import com.gym.base.SortDirection
import com.gym.member.CommonMemberHeaderLayoutView
import com.gym.member.OnCommonMemberHeaderLayoutClickListener

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_zheng_shi_hui_yuan.*
import org.jetbrains.anko.startActivity

class ZhengShiHuiYuanActivity : BaseKotlinActivity() {
    private var group_id = 0
    private var manager_id = 0
    /**
     * Starts at -2, but parseIntent2 writes 0 when the Intent has no sell_id extra.
     */
    private var sell_id = -2

    private var ct_id = 0 //卡类型
    private var card_type = -1
    private var start_time = 0L
    private var end_time = 0L
    private var status = -1 //卡状态
    private var keyword = ""
    private var sort = 2  //	1为升序（ASC）,2为降序(DESC,默认)
    /**
     * start stays 0 and rows stays 100 in the code here, so each request asks for the same first
     * 100 rows.
     */
    private var start = 0
    private var rows = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zheng_shi_hui_yuan)
        initActivity(true)
        onPullDown()
    }

    override fun getIntentData() {
        parseIntent2(intent)
    }

    /**
     * Reads only the filter fields. keyword, sort, start and rows keep their values, so applying
     * new filters keeps the current sort order. Missing extras fall back to 0, except card_type
     * and status, which fall back to -1.
     */
    fun parseIntent2(data: Intent) {
        sell_id = data.getIntExtra("sell_id", 0)
        group_id = data.getIntExtra("group_id", 0)
        manager_id = data.getIntExtra("manager_id", 0)
        start_time = data.getLongExtra("start_time", 0L)
        end_time = data.getLongExtra("end_time", 0L)
        ct_id = data.getIntExtra("ct_id", 0)

        card_type = data.getIntExtra("card_type", -1)
        status = data.getIntExtra("status", -1)

    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("正式会员")
        commonKotlinTitleView.setRightBtnIcon(R.drawable.rearch_p_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                onBackPressed()
            }

            override fun onRightBtnClick() {
                startActivity<ZhengShiHuiYuanSearchActivity>("group_id" to group_id, "sell_id" to sell_id, "manager_id" to manager_id)
            }
        }
    }

    override fun initViews() {
        commonMemberHeaderLayoutView.setItem1Text("注册日期")
        commonMemberHeaderLayoutView.setDefSortDirection(SortDirection.DESC)
        commonMemberHeaderLayoutView.setItem2Resids(R.drawable.shuaixuan_n_icon, R.drawable.shuaixuan_p_icon)
        commonMemberHeaderLayoutView.setItem1Selected()
        commonMemberHeaderLayoutView.onCommonMemberHeaderLayoutClickListener = object : OnCommonMemberHeaderLayoutClickListener {
            override fun onItemClick(view: Int) {
                when (view) {
                    0 -> {
                        // Flips between 1 and 2 on each tap: the default 2 becomes 1, the next tap
                        // gives 2 again. The list is then reloaded in the new order.
                        sort = if (1 == sort) 2 else 1
                        onPullDown()
                    }
                    1 -> {
                        // Sends every current filter so the filter screen can start from them. The
                        // chosen filters come back through onActivityResult.
                        startActivityForResult(Intent(context, ZhengShiHuiYuanFilterActivity::class.java)
                                .putExtra("sell_id", sell_id).putExtra("group_id", group_id).putExtra("manager_id", manager_id)
                                .putExtra("start_time", start_time).putExtra("end_time", end_time)
                                .putExtra("card_type", card_type).putExtra("ct_id", ct_id)
                                .putExtra("status", status)
                                , 100)
                    }
                }
            }

        }
    }

    private fun getData(onPullDown: Boolean) {
        val params = HashMap<String, Any>()

        params.put("sell_id", sell_id)
        params.put("group_id", group_id)
        params.put("manager_id", manager_id)
        params.put("start_time", start_time)
        params.put("end_time", end_time)
        params.put("card_type", card_type)
        params.put("ct_id", ct_id)

        params.put("start", start)
        params.put("rows", rows)
        params.put("keyword", keyword)
        params.put("sort", sort)
        params.put("status", status)

        // The data view gets the full map plus a flag that is true when called from onPullDown and
        // false when called from onPullUp.
        zhengShiHuiYuanDataView.getData(onPullDown, params)

    }

    private fun onPullDown() {
        getData(true)
    }

    private fun onPullUp() {
        getData(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Tests the result code against 100, not the request code. On a match with data, the
        // returned Intent replaces the filters and the list is reloaded.
        if (100 == resultCode && data != null) {
            parseIntent2(data)
            onPullDown()
        }
    }
}
