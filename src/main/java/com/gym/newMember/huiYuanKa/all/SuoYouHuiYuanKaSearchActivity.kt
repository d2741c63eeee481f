/*
 * Searches all member cards by keyword. The sales ids and status come from the launching intent,
 * and every other query field keeps its fixed default. Each search submits the full map to
 * SuoYouHuiYuanKaDataView as a pull-down refresh.
 */
package com.gym.newMember.huiYuanKa.all

import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.undistributeMember.OnCommonSearchListener

import kotlinx.android.synthetic.main.activity_suo_you_hui_yuan_ka_search.*

/**
 * 所有会员卡搜索
 */
class SuoYouHuiYuanKaSearchActivity: BaseKotlinActivity() {

    private var sell_id: Int = 0
    private var group_id: Int = 0
    private var manager_id: Int = 0
    private var card_type: Int = -1
    private var ct_id: Int = 0
    private var status: Int = -1
    // Sent as start, but the data view replaces it with its own paging offset.
    private var start: Int = 0
    private var rows: Int = 100
    private var start_time: Long = 0   //开卡日期
    private var end_time: Long = 0
    private var sort: Int = 0
    // Empty until the first search; each onSearch replaces it before the request is built.
    internal var keyword: String = ""   //关键字

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_suo_you_hui_yuan_ka_search)
        initActivity(true)
    }

    override fun getIntentData() {
        sell_id = intent.getIntExtra("sell_id", 0)
        group_id = intent.getIntExtra("group_id", 0)
        manager_id = intent.getIntExtra("manager_id", 0)
        status = intent.getIntExtra("status", -1)
    }

    override fun initViews() {
        commonSearchTitleLayoutView.openKeyBoard()
        commonSearchTitleLayoutView.onCommonSearchTitleClickListener = object : OnCommonSearchListener {
            override fun onSearch(newKeyWord: String) {
                keyword = newKeyWord
                onPullDown()
            }

            override fun onTextChangedListener(s: CharSequence) {

            }

            override fun onCancel() {
                // Runs onBackPressed through runOnUiThread, so it executes on the UI thread
                // whichever thread delivers the cancel.
                runOnUiThread {
                    onBackPressed()
                }
            }

            override fun onClear() {
                // Clearing the search box empties the shown results without making a new request.
                suoYouHuiYuanKaDataView.clear()
            }
        }
    }

    // Builds a new map on each call, so every field is re-sent with its current value; rows is
    // always sent as 100.
    private fun getData(onPullDown: Boolean) {
        val map = HashMap<String, Any>()
        map.put("sell_id", sell_id)
        map.put("group_id", group_id)
        map.put("manager_id", manager_id)
        map.put("card_type", card_type)
        map.put("ct_id", ct_id)
        map.put("status", status)
        map.put("start", start)
        map.put("rows", rows)
        map.put("start_time", start_time)
        map.put("end_time", end_time)
        map.put("sort", sort)
        map.put("keyword", keyword)
        suoYouHuiYuanKaDataView.getData(onPullDown, map)
    }

    internal fun onPullDown() {
        getData(true)
    }
}
