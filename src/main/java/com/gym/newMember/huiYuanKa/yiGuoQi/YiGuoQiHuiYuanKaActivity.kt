/*
 * Shows the list of expired member cards and keeps the filter state that drives its query. Filter
 * values come from the launching intent or from the filter screen's result with code 100, and both
 * paths go through parseIntent2. Every change of filter or card choice calls onPullDown, which
 * builds a parameter map from the fields and has the data view reload from the first page. The
 * search screen receives only the three sales ids.
 */
package com.gym.newMember.huiYuanKa.yiGuoQi

import android.content.Intent
import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.newMember.base.OnCommonMemberCardHeaderLayoutClickListener

import kotlinx.android.synthetic.main.activity_yi_guo_qi_hui_yuan_ka.*

import org.jetbrains.anko.startActivity

class YiGuoQiHuiYuanKaActivity : BaseKotlinActivity() {

    //接收
    private var sell_id = 0
    /**
     * Sales ids default to 0 and are sent in every query as they stand.
     */
    private var group_id = 0
    private var manager_id = 0

    private var start_time = 0L
    private var end_time = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yi_guo_qi_hui_yuan_ka)
        initActivity(true)
        // Runs after setContentView because getData reaches yiGuoQiHuiYuanKaDataView through the
        // inflated layout.
        onPullDown()
    }

    override fun getIntentData() {
        parseIntent2(intent)
    }

    /**
     * Overwrites all six fields at once, and an absent extra resets its field to the default (0,
     * 0L or 100). A result intent missing a key therefore clears that filter instead of keeping
     * the old value.
     */
    fun parseIntent2(data : Intent){
        sell_id = data.getIntExtra("sell_id", 0)
        group_id = data.getIntExtra("group_id", 0)
        manager_id = data.getIntExtra("manager_id", 0)

        start_time = data.getLongExtra("start_time", 0L)
        end_time = data.getLongExtra("end_time", 0L)
        // dayRangItem never goes into the query map. It is only carried to the filter screen and
        // read back here.
        dayRangItem = data.getIntExtra("dayRangItem", 100)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("已过期的会员卡")
        commonKotlinTitleView.setRightBtnIcon(R.drawable.rearch_p_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                onBackPressed()
            }
            // Only the sales ids are passed on. The date range, card choice and keyword are not.
            override fun onRightBtnClick() {
                startActivity<YiGuoQiHuiYuanKaSearchActivity>(
                        "sell_id" to  sell_id,
                        "group_id" to group_id,
                        "manager_id" to manager_id
                )
            }
        }
    }

    override fun initViews() {
        commonMemberCardHeaderLayoutView.setItem1LayoutGone()
        commonMemberCardHeaderLayoutView.onCommonMemberCardHeaderLayoutClickListener = object : OnCommonMemberCardHeaderLayoutClickListener {
            override fun onMemberCardSelect(card_type_select: Int, ct_id_select: Int) {
                //会员卡选择
                card_type = card_type_select
                ct_id = ct_id_select
                onPullDown()
            }

            override fun onItemClick(item: Int) {
                when(item){
                    1 ->{
                        // Sends the full current filter, including dayRangItem, with request code
                        // 100, so the filter screen can start from the present state.
                        startActivityForResult(Intent(context , YiGuoQiHuiYuanKaFilterActivity::class.java)
                                .putExtra("sell_id", sell_id)
                                .putExtra("group_id", group_id)
                                .putExtra("manager_id", manager_id)
                                .putExtra("start_time", start_time)
                                .putExtra("end_time", end_time)
                                .putExtra("dayRangItem", dayRangItem)
                                ,100)
                    }
                }
            }
        }
    }

    private var dayRangItem = 100


    //筛选参数
    private var card_type = -1
    private var ct_id = 0
    /**
     * The data view overwrites params["start"] before the request, so this field's value never
     * reaches the server.
     */
    private var start = 0
    /**
     * Sent as the page size on every load.
     */
    private var rows = 100
    /**
     * Never changed here, so the query always carries an empty keyword.
     */
    private var keyword = ""

    /**
     * A new map is built on each call, which means the data view's change to "start" does not
     * carry into the next call.
     */
    private fun getData(pullDown: Boolean) {
        val params = HashMap<String, Any>()
        params["sell_id"] = sell_id
        params["group_id"] = group_id
        params["manager_id"] = manager_id

        params["card_type"] = card_type
        params["ct_id"] = ct_id
        params["start"] = start
        params["rows"] = rows
        params["start_time"] = start_time
        params["end_time"] = end_time
        params["keyword"] = keyword
        yiGuoQiHuiYuanKaDataView.getData(pullDown , params)
    }

    private fun onPullDown(){
        getData(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Matches on resultCode, not requestCode, so any child returning 100 with data replaces
        // the filter. A null data intent is ignored without reloading.
        when(resultCode){
            100 ->{
                data ?: return
                parseIntent2(data)
                onPullDown()
            }
        }
    }
}
