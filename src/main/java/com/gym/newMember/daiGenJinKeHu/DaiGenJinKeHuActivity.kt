/*
 * Shows the list of customers awaiting follow-up and keeps the filter state that decides what is
 * fetched. The private fields hold the current filter. getData copies them into a parameter map
 * and hands it to daiGenJinKeHuDataView, which performs the request. The header's first item flips
 * the sort order and reloads. The second opens DaiGenJinKeHuFilterActivity with the whole current
 * filter, and a result from it overwrites the fields through parseIntent2 before reloading from
 * the top.
 */
package com.gym.newMember.daiGenJinKeHu

import android.content.Intent
import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.CommonKotlinTitleView
import com.gym.base.OnCommonTitleClickListener
import com.gym.base.SortDirection
import com.gym.member.CommonMemberHeaderLayoutView
import com.gym.member.OnCommonMemberHeaderLayoutClickListener

import kotlinx.android.synthetic.main.activity_dai_gen_jin_ke_hu.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * 待跟进客户
 */
class DaiGenJinKeHuActivity : BaseKotlinActivity() {

    /**
     * The three ids come from the launching intent and are forwarded unchanged to the search
     * screen, the filter screen and every request.
     */
    private var sell_id = 0
    private var group_id = 0
    private var manager_id = 0
    /**
     * The data view overwrites the "start" entry before each request, so this value is not what
     * the server receives.
     */
    private var start = 0
    private var rows = 100
    private var start_time = 0L
    private var end_time = 0L
    /**
     * Toggled between 1 and 2 by the header's first item; it starts at 2.
     */
    private var sort = 2
    private var keyword = ""
    private var card_status = 1
    /**
     * When an extra is absent, parseIntent2 falls back to the same -1 used here for these three
     * fields.
     */
    private var get_method = -1
    private var level = -1
    private var intention = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dai_gen_jin_ke_hu)
        initActivity(true)

        // Loads the first page as soon as the screen is created, using the filter read from the
        // launching intent.
        onPullDown()
    }

    override fun getIntentData() {
        parseIntent2(intent)
    }

    /**
     * Serves both the launching intent and the filter result, so an extra missing from either
     * resets that field to the default it starts with.
     */
    private fun parseIntent2(data: Intent) {
        sell_id = data.getIntExtra("sell_id", 0)
        group_id = data.getIntExtra("group_id", 0)
        manager_id = data.getIntExtra("manager_id", 0)
        start_time = data.getLongExtra("start_time", 0)
        end_time = data.getLongExtra("end_time", 0)
        card_status = data.getIntExtra("card_status", 1)
        get_method = data.getIntExtra("get_method", -1)
        level = data.getIntExtra("level", -1)
        intention = data.getIntExtra("intention", -1)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("待跟进客户")
        commonKotlinTitleView.setRightBtnIcon(R.drawable.rearch_p_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                runOnUiThread { finish() }
            }

            override fun onRightBtnClick() {
                // Only the three ids are passed; the current dates, statuses and sort are not.
                startActivity<DaiGenJinKeHuSearchActivity>("sell_id" to sell_id, "group_id" to group_id, "manager_id" to manager_id)
            }
        }
    }

    override fun initViews() {
        commonMemberHeaderLayoutView.setItem1Text("获取日期")
        commonMemberHeaderLayoutView.setDefSortDirection(SortDirection.DESC)
        commonMemberHeaderLayoutView.setItem2Resids(R.drawable.shuaixuan_n_icon, R.drawable.shuaixuan_p_icon)
        commonMemberHeaderLayoutView.setItem1Selected()
        commonMemberHeaderLayoutView.onCommonMemberHeaderLayoutClickListener = object : OnCommonMemberHeaderLayoutClickListener{
            override fun onItemClick(position: Int) {
                when(position) {
                    0 -> {
                        // Each tap flips the value: 2 becomes 1, a second tap returns it to 2, and
                        // the list then reloads from the first page.
                        sort = if (1 == sort) {
                            2
                        } else {
                            1
                        }

                        onPullDown()
                    }
                    1 -> {
                        // The filter screen receives every current filter value so it can start
                        // from them.
                        startActivityForResult<DaiGenJinKeHuFilterActivity>(100, "sell_id" to sell_id,
                                "group_id" to group_id,
                                "manager_id" to manager_id,
                                "start_time" to start_time,
                                "end_time" to end_time,
                                "card_status" to card_status,
                                "get_method" to get_method,
                                "level" to level,
                                "intention" to intention)
                    }
                }
            }
        }


    }

    /**
     * A new map is built per call, so the data view can change its entries without touching the
     * fields.
     */
    private fun getData(onPullDown: Boolean) {
        val params = HashMap<String, Any>()
        params["sell_id"] = sell_id
        params["group_id"] = group_id
        params["manager_id"] = manager_id
        params["start"] = start
        params["rows"] = rows
        params["start_time"] = start_time
        params["end_time"] = end_time
        params["sort"] = sort
        params["keyword"] = keyword
        params["card_status"] = card_status
        params["get_method"] = get_method
        params["level"] = level
        params["intention"] = intention

        daiGenJinKeHuDataView.getData(onPullDown, params)
    }

    private fun onPullDown() {
        getData(true)
    }

    private fun onPullUp() {

        getData(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The filter result is recognized by a resultCode of 100, not by the request code; any
        // other result code, or a null intent, leaves the filter unchanged.
        if (100 != resultCode) {
            return
        }

        if (null == data) {
            return
        }

        // Parsing before onPullDown makes the reload use the new filter and start again at offset
        // 0.
        parseIntent2(data)
        onPullDown()
    }
}
