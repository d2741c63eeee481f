/*
 * Shows the list of members currently being followed up and keeps the query filters for it. The
 * filter fields start from the launching Intent and are replaced by the Intent that the filter
 * screen returns. Every reload builds a request map from these fields and hands it to
 * genJinZhongKeHuDataView, which does the fetching. The header's first item flips the sort order
 * and reloads. The second item opens the filter screen with the current values.
 */
package com.gym.newMember.genJinZhongHuiYuan

import android.content.Intent
import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.CommonKotlinTitleView
import com.gym.base.OnCommonTitleClickListener
import com.gym.base.SortDirection
import com.gym.member.CommonMemberHeaderLayoutView
import com.gym.member.OnCommonMemberHeaderLayoutClickListener
import com.gym.member.detail.guider.GuiderHelper
import com.gym.util.ILog
import com.utils.lib.ss.common.DateHelper
import kotlinx.android.synthetic.main.activity_gen_jin_zhong_hui_yuan.*

import org.jetbrains.anko.startActivity

class GenJinZhongHuiYuanActivity : BaseKotlinActivity() {

    /**
     * Paging values sent with each request. start is never changed here, so every request asks for
     * the first 100 rows.
     */
    private var start = 0
    private var rows = 100
    /**
     * Sort code sent to the server, toggled between 1 and 2 by the header's first item. It starts
     * at 2, which matches the header's default DESC arrow.
     */
    private var sort = 2
    private var keyword = ""
    private var sell_id = 0
    private var group_id = 0
    private var manager_id = 0
    private var start_time: Long = 0
    private var end_time: Long = 0   //结束时间
    private var lessDay: Int = 0   //小于x天没有跟进
    private var moreDay: Int = 0  //大于x天没有跟进
    private var card_status =  1
    /**
     * -1 is the default here and in parseIntent2 for these three filters, so the same value is
     * sent when no filter is chosen.
     */
    private var get_method = -1
    private var level = -1
    private var intention = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gen_jin_zhong_hui_yuan)
        initActivity(true)
        // Loads the first page at once, using the filters read earlier by getIntentData.
        onPullDown()
        GuiderHelper.showGuiderC(this)
    }

    override fun getIntentData() {
        parseIntent2(intent)
    }


    /**
     * Used both for the launching Intent and for the filter screen's result. An extra that is
     * absent falls back to these defaults, so a result without an extra resets that filter to its
     * default.
     */
    private fun parseIntent2(data: Intent) {
        sell_id = data.getIntExtra("sell_id", 0)
        group_id = data.getIntExtra("group_id", 0)
        manager_id = data.getIntExtra("manager_id", 0)
        start_time = data.getLongExtra("start_time", 0)
        end_time = data.getLongExtra("end_time", 0)
        lessDay = data.getIntExtra("lessDay", 0)
        moreDay = data.getIntExtra("moreDay", 0)
        card_status = data.getIntExtra("card_status", 1)
        get_method = data.getIntExtra("get_method", -1)
        level = data.getIntExtra("level", -1)
        intention = data.getIntExtra("intention", -1)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("跟进中客户")
        commonKotlinTitleView.setRightBtnIcon(R.drawable.rearch_p_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                onBackPressed()
            }

            override fun onRightBtnClick() {
                // The search screen gets only the three ids, not the date, day or card filters.
                startActivity<GenJinZhongKeHuSearchActivity>("sell_id" to sell_id, "group_id" to group_id, "manager_id" to manager_id)
            }

        }
    }

    override fun initViews() {
        commonMemberHeaderLayoutView.setItem1Text("跟进日期")
        commonMemberHeaderLayoutView.setDefSortDirection(SortDirection.DESC)
        commonMemberHeaderLayoutView.setItem2Resids(R.drawable.shuaixuan_n_icon, R.drawable.shuaixuan_p_icon)
        commonMemberHeaderLayoutView.setItem1Selected()
        commonMemberHeaderLayoutView.onCommonMemberHeaderLayoutClickListener = object : OnCommonMemberHeaderLayoutClickListener {
            override fun onItemClick(position: Int) {
                when (position) {
                    0 -> {
                        // Flips the order and reloads from the top: 2 becomes 1, and 1 becomes 2.
                        sort = if (1 == sort) 2 else 1
                        onPullDown()
                    }
                    1 -> {
                        // Sends every current filter so the filter screen can show them. Its
                        // result comes back through onActivityResult.
                        startActivityForResult(Intent(context, GenJinZhongHuiYuanFilterActivity::class.java)
                            .putExtra("manager_id", manager_id)
                            .putExtra("group_id", group_id)
                            .putExtra("sell_id", sell_id)
                            .putExtra("start_time", start_time)
                            .putExtra("end_time", end_time)
                            .putExtra("lessDay", lessDay)
                            .putExtra("moreDay", moreDay)
                            .putExtra("card_status", card_status)
                            .putExtra("get_method", get_method)
                            .putExtra("level", level)
                            .putExtra("intention", intention), 100)
                    }
                }
            }
        }
    }

    /**
     * Collects the current fields into the request map. isPullDown tells the data view whether to
     * refresh or to add to the list.
     */
    private fun getData(isPullDown: Boolean) {
        val map = HashMap<String, Any>()
        map["sell_id"] = sell_id
        map["group_id"] = group_id
        map["manager_id"] = manager_id
        map["start"] = start
        map["rows"] = rows
        map["sort"] = sort
        map["start_time"] = start_time
        map["end_time"] = end_time
        map["keyword"] = keyword
        map["card_status"] = card_status
        map["get_method"] = get_method
        map["level"] = level
        map["intention"] = intention

        // Logs the selected date range in readable form for debugging.
        ILog.e("开始时间: ${DateHelper.timestampFormat(start_time, "yyyy-MM-dd HH:mm:ss")}")
        ILog.e("结束时间: ${DateHelper.timestampFormat(end_time, "yyyy-MM-dd HH:mm:ss")}")

        genJinZhongKeHuDataView.getData(isPullDown, map)
    }

    private fun onPullDown() {
        getData(true)
    }

    private fun onPullUp() {
        getData(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Goes on only when the result code is 100 and data is present. Otherwise the filters and
        // the list are left as they are.
        if (100 != resultCode) {
            return
        }
        if (data == null) {
            return
        }
        parseIntent2(data)
        onPullDown()
    }
}
