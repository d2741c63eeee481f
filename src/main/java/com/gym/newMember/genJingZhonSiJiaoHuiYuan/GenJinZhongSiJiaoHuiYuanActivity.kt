/*
 * Shows a paged list of members under follow-up for one coach and reloads it whenever the filter,
 * sort or assignment state changes. The filter fields are filled from an Intent by parseIntent2,
 * both at launch and when the filter screen returns, and each reload passes all of them to the
 * data view as one parameter map. Header item 0 flips the sort code and reloads. Header item 1
 * opens the filter screen with the current values. A distribution broadcast listener is registered
 * in onResume and unregistered in onDestroy, and each success it reports triggers a pull-down
 * reload.
 */
package com.gym.newMember.genJingZhonSiJiaoHuiYuan

import android.content.Intent
import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.base.SortDirection
import com.gym.member.OnCommonMemberHeaderLayoutClickListener
import com.gym.member.detail.guider.GuiderHelper
import com.gym.newMember.genJingZhongSiJiaoKeHu.GenJingZhongSiJiaoKeHuSearchActivity
import com.gym.newMember.qianZaiSiJiaoHuiYuan.OnDistributeMemberToCoachBroadcastListener
import com.gym.newMember.qianZaiSiJiaoHuiYuan.OnDistributeMemberToCoachListener
import com.gym.newMember.woDeXueYuan.OnDataViewListener
import com.gym.util.PrefUtil

import kotlinx.android.synthetic.main.activity_gen_jin_zhong_si_jiao_hui_yuan.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class GenJinZhongSiJiaoHuiYuanActivity : BaseKotlinActivity() {

    private var start_time = 0L
    private var end_time = 0L
    private var lessDay = 0
    private var moreDay = 0
    private var coach_id = 0

    //媒介id
    private var get_method = -1

    //级别
    private var level = -1
    /**
     * Its onSuccess is set in initListener and calls onPullDown.
     */
    private val onDistributeMemberToCoachBroadcastListener = OnDistributeMemberToCoachBroadcastListener()

    //分页使用
    private var start = 0
    /**
     * Page size sent with every request; start is sent as it stands and is not changed here.
     */
    private var rows = 100
    private var keyword = ""

    //排序方式
    private var sort = 2

    private var card_status = 1

    private var pl_status = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_gen_jin_zhong_si_jiao_hui_yuan)

        initActivity(true)

        // Loads the first page with whatever filter fields are set at this point.
        onPullDown()

        GuiderHelper.showGuiderD(this)
    }

    override fun getIntentData() {
        val data = intent
        parseIntent2(data)
    }

    private fun parseIntent2(data: Intent) {
        // If no coach_id extra is present, the stored coach id is used. The other defaults equal
        // the field initialisers, so an Intent that lacks an extra resets that field rather than
        // keeping its previous value.
        coach_id = data.getIntExtra("coach_id", PrefUtil.getCoachId())
        start_time = data.getLongExtra("start_time", 0)
        end_time = data.getLongExtra("end_time", 0)
        lessDay = data.getIntExtra("lessDay", 0)
        moreDay = data.getIntExtra("moreDay", 0)
        get_method = data.getIntExtra("get_method", -1)
        level = data.getIntExtra("level", -1)
        card_status = data.getIntExtra("card_status", 1)
        pl_status = data.getIntExtra("pl_status", 0)
    }


    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("跟进中私教客户")

        commonKotlinTitleView.setRightBtnIcon(R.drawable.rearch_p_icon)

        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                onBackPressed()
            }

            override fun onRightBtnClick() {
                //查询条件

                startActivity<GenJingZhongSiJiaoKeHuSearchActivity>()
            }
        }
    }

    override fun initViews() {
        //默认跟进近期
        commonMemberHeaderLayoutView.setItem1Text("跟进日期")
        commonMemberHeaderLayoutView.setDefSortDirection(SortDirection.DESC)
        commonMemberHeaderLayoutView.setItem2Resids(R.drawable.shuaixuan_n_icon, R.drawable.shuaixuan_p_icon)
        commonMemberHeaderLayoutView.setItem1Selected()

        commonMemberHeaderLayoutView.onCommonMemberHeaderLayoutClickListener = object : OnCommonMemberHeaderLayoutClickListener {
            override fun onItemClick(index: Int) {
                when (index) {
                    0 -> {
                        // Toggles between the two codes: 2 becomes 1 and 1 becomes 2. Any other
                        // value becomes 1. It starts at 2, alongside the header's default DESC
                        // direction.
                        sort = if (1 == sort) 2 else 1
                        onPullDown()
                    }
                    1 -> {
                        // Request code 100. Every filter field is passed, so the filter screen
                        // opens with the current values.
                        startActivityForResult<GenJinZhongSiJiaoHuiYuanFilterActivity>(100,
                                "start_time" to start_time, "end_time" to end_time, "lessDay" to lessDay, "moreDay" to moreDay, "coach_id" to coach_id,
                                "get_method" to get_method, "level" to level, "card_status" to card_status, "pl_status" to pl_status)
                    }
                }
            }

        }

        // Both refresh gestures go through getData; only the isPullDown flag differs.
        genJingZhongSiJiaoKeHuDataView.onDataViewListener = object : OnDataViewListener() {
            override fun onPullDownToRefresh() {
                onPullDown()
            }

            override fun onPullUpToRefresh() {
                onPullUp()
            }
        }
    }

    override fun initListener() {
        onDistributeMemberToCoachBroadcastListener.onDistributeMemberToCoachListener = object : OnDistributeMemberToCoachListener() {
            override fun onSuccess() {
                onPullDown()
            }
        }
    }

    /**
     * Builds a fresh map on each call, so the request always reflects the latest field values.
     * lessDay and moreDay are parsed but not included here.
     */
    private fun getData(isPullDown: Boolean) {
        val params = HashMap<String, Any>()
        params["coach_id"] = coach_id
        params["start"] = start
        params["rows"] = rows
        params["start_time"] = start_time
        params["end_time"] = end_time
        params["keyword"] = keyword
        params["sort"] = sort
        params["get_method"] = get_method
        params["level"] = level
        params["card_status"] = card_status
        params["pl_status"] = pl_status
        genJingZhongSiJiaoKeHuDataView.getData(isPullDown, params)
    }

    /**
     * Called on first load, sort toggle, filter result, distribution success and pull-down
     * gesture.
     */
    fun onPullDown() {
        getData(true)
    }

    /**
     * 加载更多
     */
    fun onPullUp() {
        // Same parameters as onPullDown but with isPullDown false.
        getData(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only resultCode 100 with non-null data reapplies filters. Anything else, such as backing
        // out of the filter screen, leaves the current list and fields untouched. The request code
        // is not checked.
        if (100 != resultCode) {
            return
        }

        if (null == data) {
            return
        }

        parseIntent2(data)

        onPullDown()
    }

    override fun onResume() {
        super.onResume()
        // Registered on every resume but unregistered only in onDestroy.
        onDistributeMemberToCoachBroadcastListener.register()
    }

    override fun onDestroy() {
        onDistributeMemberToCoachBroadcastListener.unRegister()
        super.onDestroy()
    }
}
