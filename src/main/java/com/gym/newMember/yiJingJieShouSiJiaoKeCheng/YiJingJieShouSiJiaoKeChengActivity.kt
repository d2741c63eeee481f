/*
 * Shows a list of members fetched with the current filter state and lets the user re-sort it or
 * open a filter screen. Intent extras seed the filter fields, and each refresh packs every field
 * into one parameter map for the list view's getData. Sorting flips the sort value and reloads.
 * The filter screen is launched with the current values, and its returned intent is read back
 * through the same parser before a reload, so both sides must use the same extra keys.
 */
package com.gym.newMember.yiJingJieShouSiJiaoKeCheng

import android.content.Intent
import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.base.SortDirection
import com.gym.member.OnCommonMemberHeaderLayoutClickListener
import com.gym.newMember.woDeXueYuan.OnDataViewListener
import com.gym.util.PrefUtil

import kotlinx.android.synthetic.main.activity_yi_jing_jie_shou_si_jiao_ke_cheng.*
import org.jetbrains.anko.startActivity

class YiJingJieShouSiJiaoKeChengActivity : BaseKotlinActivity() {


    /**
     * Time range sent with each request and passed on to the filter screen; both stay 0 when the
     * intent has no such extras.
     */
    private var start_time = 0L
    private var end_time = 0L


    /**
     * Filled from the intent or the filter result; when that intent has no coach_id, it falls back
     * to the stored coach id from PrefUtil.
     */
    private var coach_id = 0
    private var source: String? = null
    private var start = 0
    private var sort = 2//排序，在 1 和 2 之间切换
    private var rows = 100
    private var keyword = ""
    /**
     * level and get_method use -1 when no extra is present, and card_status uses 1; these values
     * go into the request unchanged.
     */
    private var level = -1
    private var get_method = -1
    private var card_status = 1


    /**
     * The first page is requested only after initActivity has run, so the load uses whatever state
     * that setup has put in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yi_jing_jie_shou_si_jiao_ke_cheng)
        initActivity(true)
        onPullDown()
    }

    override fun getIntentData() {
        parseIntent2(intent)
    }

    /**
     * Shared by the launch intent and the filter screen's result, so any key added to the filter
     * screen must also be read here. A missing source extra is stored as an empty string.
     */
    private fun parseIntent2(data: Intent){
        start_time = data.getLongExtra("start_time",0L)
        end_time = data.getLongExtra("end_time",0L)
        coach_id = data.getIntExtra("coach_id",PrefUtil.getCoachId())
        source = data.getStringExtra("source") ?: ""
        level = data.getIntExtra("level",-1)
        get_method = data.getIntExtra("get_method",-1)
        card_status = data.getIntExtra("card_status",1)
    }

    override fun initTitle() {
        commonKotlinTitleView
                .setCenterTitle("已失效/过期的私教客户")
        commonKotlinTitleView
                .setRightBtnIcon(R.drawable.rearch_p_icon)
        commonKotlinTitleView
                .onCommonTitleClickListener = object : OnCommonTitleClickListener() {
                    override fun onLeftBtnClick() {
                        onBackPressed()
                    }

                    override fun onRightBtnClick() {
                        startActivity<YiJingShiXiaoOrGuoQiSiJiaoKehuSearchActivity>()
                    }

                }
    }

    override fun initViews() {
        commonMemberHeaderLayoutView
                .setItem1Text("过期日期")
        commonMemberHeaderLayoutView
                .setDefSortDirection(SortDirection.DESC)
        commonMemberHeaderLayoutView
                .setItem2Resids(R.drawable.shuaixuan_n_icon, R.drawable.shuaixuan_p_icon)
        commonMemberHeaderLayoutView
                .setItem1Selected()
        commonMemberHeaderLayoutView
                .onCommonMemberHeaderLayoutClickListener = object : OnCommonMemberHeaderLayoutClickListener {
                    // Index 0 is the expiry-date header and index 1 is the filter icon set up just
                    // above.
                    override fun onItemClick(index: Int) {
                        when (index) {
                            0 -> {
                                // For example, sort 2 becomes 1 and a second tap turns it back to
                                // 2; each tap reloads from the top.
                                sort = if (1 == sort) 2 else 1
                                onPullDown()
                            }
                            // The current filter values are sent so the filter screen starts from
                            // them; the reply arrives in onActivityResult.
                            1 ->
                                startActivityForResult(Intent(context, YiJingJieShouSiJiaoKeChengFilterActivity::class.java)
                                        .putExtra("start_time",start_time)
                                        .putExtra("end_time",end_time)
                                        .putExtra("coach_id",coach_id)
                                        .putExtra("level",level)
                                        .putExtra("get_method",get_method)
                                        .putExtra("card_status",card_status)
                                        .putExtra("source",source)
                                        , 100)
                        }
                    }
                }

        // Pull gestures on the list call back into this activity, which builds the parameters and
        // hands them back to the list.
        yiJingShiXiaoOrGuoJiSiJiaoKeHuDataView
                .onDataViewListener = object : OnDataViewListener() {
                    override fun onPullDownToRefresh() {
                        onPullDown()
                    }

                    override fun onPullUpToRefresh() {
                        onPullUp()
                    }
                }

    }

    /**
     * Every filter field is sent on each call, and a null source is sent as an empty string. The
     * pullDown flag tells the list view whether this is a refresh or a next-page load; the map is
     * rebuilt on every call.
     */
    private fun getData(pullDown: Boolean) {
        val params = HashMap<String, Any>()
        params.put("coach_id", coach_id)
        params.put("start", start)
        params.put("rows", rows)
        params.put("start_time",start_time)
        params.put("end_time",end_time)
        params.put("keyword",keyword)
        params.put("sort",sort)
        params.put("level",level)
        params.put("source",source ?: "")
        params.put("get_method",get_method)
        params.put("card_status",card_status)
        yiJingShiXiaoOrGuoJiSiJiaoKeHuDataView
                .getData(pullDown,params)
    }

    fun onPullDown() {
        getData(true)
    }

    fun onPullUp() {
        getData(false)
    }

    /**
     * The branch is selected by the result code, not the request code. Only 100 with a non-null
     * intent reapplies the filters and reloads.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            100 -> {
                // An empty result leaves the current filters and list unchanged.
                if (null == data) return
                parseIntent2(data)
                onPullDown()
            }
        }
    }

}
