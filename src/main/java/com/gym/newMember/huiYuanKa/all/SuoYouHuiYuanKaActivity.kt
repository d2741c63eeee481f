/*
 * Shows the list of all member cards for the given sales, group and manager ids. The list can be
 * filtered by card kind, status and open-date range, and it is sorted by open date. The filters
 * live in the fields below. They first arrive in the launch intent and are then changed by the
 * header (sort toggle and card picker) or by the filter screen's result. Every change ends in
 * onPullDown, which sends all filters as one parameter map to suoYouHuiYuanKaDataView. The search
 * button passes only the three owner ids on to a separate search screen.
 */
package com.gym.newMember.huiYuanKa.all

import android.content.Intent
import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.base.SortDirection
import com.gym.newMember.base.OnCommonMemberCardHeaderLayoutClickListener
import kotlinx.android.synthetic.main.activity_suo_you_hui_yuan_ka.*

import org.jetbrains.anko.startActivity

class SuoYouHuiYuanKaActivity : BaseKotlinActivity() {

    private var sell_id:Int = 0//销售ID
    private var group_id:Int = 0//小组ID
    private var manager_id:Int = 0//销售管理员id
    private var card_type:Int = -1//-1:不限
    private var ct_id:Int = 0//卡种id
    private var status = -1//状态(-1:不限)
    private var start_time:Long=0//开始时间
    private var end_time:Long=0//结束时间
    private var start = 0//开始条目
    private var rows = 100//每页的数量
    private var sort = 2//1-开卡日期正序,2-开卡日期倒序
    private var keyword = ""//搜索关键词

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_suo_you_hui_yuan_ka)
        initActivity(true)
        // The first load runs after the layout and views are set up, using whatever filters have
        // been read from the intent by then.
        onPullDown()
    }

    override fun getIntentData() {
        val data = intent
        parseIntent2(data)
    }

    /**
     * Reads both the launch intent and the filter screen's result, so missing keys fall back to
     * defaults. For example, a result without "status" resets status to -1, and one without
     * "start_time" resets it to 0. It never touches card_type, ct_id or sort, which only the
     * header changes.
     */
    fun parseIntent2(data:Intent){
        sell_id = data.getIntExtra("sell_id",0)
        group_id = data.getIntExtra("group_id",0)
        manager_id = data.getIntExtra("manager_id",0)
        start_time = data.getLongExtra("start_time",0)
        end_time = data.getLongExtra("end_time",0)
        status = data.getIntExtra("status",-1)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("所有会员卡")
        commonKotlinTitleView.setRightBtnIcon(R.drawable.rearch_p_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener(){
            override fun onLeftBtnClick() {
                onBackPressed()
            }

            // Only the owner ids go to the search screen; the time range, status and card filters
            // are not passed.
            override fun onRightBtnClick() {
                startActivity<SuoYouHuiYuanKaSearchActivity>(
                        "sell_id" to sell_id,
                        "group_id" to group_id,
                        "manager_id" to manager_id
                )
            }
        }
    }

    override fun initViews() {
        commonMemberCardHeaderLayoutView.setItem1Text("开卡日期")
        commonMemberCardHeaderLayoutView.setDefSortDirection(SortDirection.DESC)
        commonMemberCardHeaderLayoutView.setItem2Resids(R.drawable.shuaixuan_n_icon, R.drawable.shuaixuan_p_icon)
        commonMemberCardHeaderLayoutView.setItem1HighLight()

        commonMemberCardHeaderLayoutView.onCommonMemberCardHeaderLayoutClickListener = object : OnCommonMemberCardHeaderLayoutClickListener{
            override fun onItemClick(item: Int) {
                when(item){
                    0-> {
                        // Flips between the two orders. Starting from 2 (newest first, matching
                        // the header's DESC default), one tap gives 1 and the next tap gives 2
                        // again.
                        sort = if (1 == sort) 2 else 1
                        onPullDown()
                    }
                    1->{
                        // The filter screen is opened with the current values, and its answer
                        // comes back through onActivityResult.
                        startActivityForResult(Intent(context, SuoYouHuiYuanKaFilterActivity::class.java)
                                .putExtra("sell_id", sell_id)
                                .putExtra("group_id", group_id)
                                .putExtra("manager_id", manager_id)
                                .putExtra("start_time", start_time)
                                .putExtra("end_time", end_time)
                                .putExtra("status", status), 100)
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

    /**
     * All filters are sent on every request, while start stays 0 and keyword stays empty in this
     * screen. The Boolean is the only difference between a pull-down and a pull-up.
     */
    private fun getData(onPullDown:Boolean){
        val params = HashMap<String,Any>()
        params.put("sell_id",sell_id)
        params.put("group_id",group_id)
        params.put("manager_id",manager_id)
        params.put("card_type",card_type)
        params.put("ct_id",ct_id)
        params.put("status",status)
        params.put("start",start)
        params.put("rows",rows)
        params.put("start_time",start_time)
        params.put("end_time",end_time)
        params.put("sort",sort)
        params.put("keyword",keyword)
        suoYouHuiYuanKaDataView.getData(onPullDown,params)
    }

    private fun onPullDown(){
        getData(true)
    }

    private fun onPullUp(){
        getData(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The branch is chosen by resultCode, not requestCode, so the filter screen must finish
        // with result code 100 for its values to be applied. If the returned data intent is null,
        // it is ignored and the list is left as it is.
        when(resultCode){
            100->{
                if(null===data) return
                parseIntent2(data)
                onPullDown()
            }
        }
    }

}
