/*
 * Shows the customers who never had a card and loads them through congWeiBanKaKeHuDataView using
 * the filter values held in the private fields. The sort header toggles the date order and
 * reloads. The filter header opens CongWeiBanKaFilterActivity with the current values. When a
 * result with code 100 comes back, parseIntent2 overwrites every field and the list is fetched
 * again from the first page. The same parser also reads the launch intent, so both entry paths
 * share keys and defaults.
 */
package com.gym.newMember.neverHasCards

import android.content.Intent
import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.base.SortDirection
import com.gym.member.OnCommonMemberHeaderLayoutClickListener

import kotlinx.android.synthetic.main.activity_cong_wei_ban_ka_ke_hu.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class CongWeiBanKaKeHuActivity : BaseKotlinActivity() {

    // sales
    private var manager_id = 0
    private var group_id = 0
    /**
     * sell_id defaults to -2, while the filter screen's default is 0. It is sent to the filter
     * screen explicitly, so -2 survives a round trip.
     */
    private var sell_id = -2

    // date
    private var start_time: Long = 0

    private var end_time: Long = 0

    // source
    private var source: String? = null

    // member get method
    private var get_method: Int = -1

    // member level
    private var level: Int = -1

    // gouKaIntention
    private var intention: Int = -1

    // start
    private var start = 0

    // rows
    private var rows = 100

    // sort
    private var sort = 2

    // keyword
    private var keyword = ""

    /**
     * The first page is requested right after setup, using the defaults or the launch extras.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cong_wei_ban_ka_ke_hu)
        initActivity(true)
        onPullDown()
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("从未办卡的客户")
        commonKotlinTitleView.setRightBtnIcon(R.drawable.rearch_p_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                runOnUiThread {
                    finish()
                }
            }

            override fun onRightBtnClick() {
                // The search screen is opened without extras, so the current filters are not
                // carried over.
                startActivity<CongWeiBanKaKeHuSearchActivity>()
            }
        }
    }

    override fun getIntentData() {
        parseIntent2(getIntent())
    }

    /**
     * Every field is reassigned. A key missing from a filter result resets its field to the
     * default instead of keeping the earlier value.
     */
    private fun parseIntent2(intent: Intent) {
        sell_id = intent.getIntExtra("sell_id", -2)
        group_id = intent.getIntExtra("group_id", 0)
        manager_id = intent.getIntExtra("manager_id", 0)
        start_time = intent.getLongExtra("start_time", 0)
        end_time = intent.getLongExtra("end_time", 0)
        get_method = intent.getIntExtra("get_method", -1)
        level = intent.getIntExtra("level", -1)
        intention = intent.getIntExtra("intention", -1)
        source = intent.getStringExtra("source") ?: ""
    }

    override fun initViews() {
        commonMemberHeaderLayoutView.setItem1Text("注册日期")
        // The default direction is DESC and item 1 is preselected, matching the initial sort value
        // of 2.
        commonMemberHeaderLayoutView.setDefSortDirection(SortDirection.DESC)
        commonMemberHeaderLayoutView.setItem2Resids(R.drawable.shuaixuan_n_icon, R.drawable.shuaixuan_p_icon)
        commonMemberHeaderLayoutView.setItem1Selected()
        commonMemberHeaderLayoutView.onCommonMemberHeaderLayoutClickListener = object : OnCommonMemberHeaderLayoutClickListener {
            override fun onItemClick(position: Int) {
                when (position) {
                    0 -> {
                        // This toggles between 1 and 2: 2 becomes 1, 1 becomes 2, and any other
                        // value becomes 1. The list then reloads from the start.
                        sort = if (1 != sort) 1 else 2
                        onPullDown()
                    }
                    1 -> {
                        // The request code 100 is not checked on return; only the result code is.
                        startActivityForResult<CongWeiBanKaFilterActivity>(100
                                , "sell_id" to sell_id
                                , "group_id" to group_id
                                , "manager_id" to manager_id
                                , "start_time" to start_time
                                , "end_time" to end_time
                                , "get_method" to get_method
                                , "level" to level
                                , "intention" to intention
                                , "source" to source)
                    }
                }
            }
        }
    }

    /**
     * start stays 0 in this class, so each call asks for the first 100 rows. pullDown is forwarded
     * to the data view unchanged.
     */
    private fun getData(pullDown: Boolean) {
        congWeiBanKaKeHuDataView.getData(pullDown, hashMapOf("sell_id" to sell_id
                , "group_id" to group_id
                , "manager_id" to manager_id
                , "start" to start
                , "rows" to rows
                , "start_time" to start_time
                , "end_time" to end_time
                , "sort" to sort
                , "keyword" to keyword
                , "get_method" to get_method
                , "level" to level
                , "intention" to intention
                , "source" to (source ?: "")))
    }

    private fun onPullDown() {
        getData(true)
    }

    private fun onPullUp() {
        getData(false)
    }

    /**
     * Only result code 100 from the filter screen triggers a reload. A missing data intent returns
     * without changing the filters.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            100 -> {
                data ?: return
                parseIntent2(data)
                onPullDown()
            }
            else -> {
            }
        }
    }
}
