/*
 * Shows a pageable list of private-coaching clients who have never bought a course, with a header
 * that toggles the registration-date sort and opens a filter screen. The filter values live in the
 * activity's fields. getData packs them into one request map for congWeiGouKeSiJiaoKeHuDataView,
 * and pull-down, sort changes, filter results and distribution broadcasts all reload through
 * onPullDown. The same fields are sent to the filter screen, and its result comes back through
 * parseIntent2. The distribution broadcast listener is registered in onResume and unregistered in
 * onDestroy.
 */
package com.gym.newMember.congWeiGouKe

import android.content.Intent
import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.CommonKotlinTitleView
import com.gym.base.OnCommonTitleClickListener
import com.gym.base.SortDirection
import com.gym.member.CommonMemberHeaderLayoutView
import com.gym.member.OnCommonMemberHeaderLayoutClickListener
import com.gym.newMember.qianZaiSiJiaoHuiYuan.OnDistributeMemberToCoachBroadcastListener
import com.gym.newMember.qianZaiSiJiaoHuiYuan.OnDistributeMemberToCoachListener
import com.gym.newMember.woDeXueYuan.OnDataViewListener
import com.gym.util.PrefUtil

import kotlinx.android.synthetic.main.activity_cong_wei_gou_ke_si_jiao_ke_hu.*

import org.jetbrains.anko.startActivity

/**
 * 从未购课的私教客户Activity
 */
class CongWeiGouKeSiJiaoKeHuActivity : BaseKotlinActivity() {

    private var  source: String? = null
    private val onDistributeMemberToCoachBroadcastListener: OnDistributeMemberToCoachBroadcastListener = OnDistributeMemberToCoachBroadcastListener()
    /**
     * Starts at -2 and is replaced in parseIntent2, which falls back to PrefUtil.getCoachId() when
     * the intent has no "coach_id".
     */
    var coach_id = -2
    var start_time: Long = 0L
    var end_time: Long = 0L
    var start = 0
    /**
     * Page size, sent as "rows" with every request.
     */
    var rows = 100
    var keyword = ""
    /**
     * Only 1 and 2 are produced here; tapping the date header flips 2 to 1 and back.
     */
    var sort = 2
    private var get_method = -1
    private var level = -1
    private var card_status = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cong_wei_gou_ke_si_jiao_ke_hu)
        initActivity(true)
        // Loads the first page right after initActivity.
        onPullDown()
    }

    override fun getIntentData() {
        val data = intent
        parseIntent2(data)
    }

    /**
     * Used both for the launch intent and for the filter screen's result, so a missing extra
     * resets its field to the default, e.g. an absent "level" becomes -1, "card_status" becomes 1
     * and a null "source" becomes "".
     */
    private fun parseIntent2(data: Intent) {
        coach_id = data.getIntExtra("coach_id", PrefUtil.getCoachId())
        start_time = data.getLongExtra("start_time", 0L)
        end_time = data.getLongExtra("end_time", 0L)
        get_method = data.getIntExtra("get_method", -1)
        level = data.getIntExtra("level", -1)
        card_status = data.getIntExtra("card_status", 1)
        source = data.getStringExtra("source") ?: ""
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("从未购课的私教客户")
        commonKotlinTitleView.setRightBtnIcon(R.drawable.rearch_p_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object: OnCommonTitleClickListener(){
            override fun onLeftBtnClick() {
                onBackPressed()
            }

            override fun onRightBtnClick() {
                startActivity<CongWeiGouKeSiJiaoKeHuSearchActivity>()
            }

        }
    }

    override fun initViews() {
        commonMemberHeaderLayoutView.setItem1Text("注册日期")
        // The header shows DESC at first while sort starts at 2, so the first tap both flips the
        // arrow and sets sort to 1.
        commonMemberHeaderLayoutView.setDefSortDirection(SortDirection.DESC)
        commonMemberHeaderLayoutView.setItem2Resids(R.drawable.shuaixuan_n_icon, R.drawable.shuaixuan_p_icon)
        commonMemberHeaderLayoutView.setItem1Selected()
        commonMemberHeaderLayoutView.onCommonMemberHeaderLayoutClickListener = object: OnCommonMemberHeaderLayoutClickListener{
            override fun onItemClick(index: Int) {
                when (index) {
                    0 -> {//注册时间，升序降序
                        sort = if (1 == sort) 2 else 1
                        onPullDown()
                    }
                    1 -> {//筛选
                        // Passes every current filter so the filter screen can start from them;
                        // 100 is the request code.
                        startActivityForResult(Intent(context, CongWeiGouKeSiJiaoKeHuFilterActivity::class.java).putExtra("start_time", start_time).putExtra("end_time", end_time).putExtra("coach_id", coach_id).putExtra("get_method", get_method).putExtra("level", level).putExtra("card_status", card_status).putExtra("source", source), 100)
                    }
                }
            }

        }
        congWeiGouKeSiJiaoKeHuDataView.onDataViewListener = object: OnDataViewListener() {
            override fun onPullDownToRefresh() {
                onPullDown()
            }

            override fun onPullUpToRefresh() {
                onPullUp()
            }
        }
    }

    override fun initListener() {
        onDistributeMemberToCoachBroadcastListener.onDistributeMemberToCoachListener = object: OnDistributeMemberToCoachListener(){
            override fun onSuccess() {
                // Reloads from the top once a member has been assigned to a coach, so the list
                // reflects the change.
                onPullDown()
            }

        }
    }

    /**
     * 获取成员数据
     * @param isPullDown
     */
    private fun getData(isPullDown: Boolean) {
        // isPullDown is passed through unchanged; every request carries the full filter set.
        congWeiGouKeSiJiaoKeHuDataView.getData(isPullDown, hashMapOf<String, Any>().apply {
            put("coach_id", coach_id)
            put("start", start)
            put("rows", rows)
            put("start_time", start_time)
            put("end_time", end_time)
            put("keyword", keyword)
            put("sort", sort)
            put("get_method", get_method)
            put("level", level)
            put("card_status", card_status)
            // source is already "" after parseIntent2; the elvis covers a request made before the
            // intent has been parsed.
            put("source", source ?: "")
        })
    }

    /**
     * 下拉刷新
     */
    private fun onPullDown() {
        getData(true)
    }

    /**
     * 上拉刷新
     */
    private fun onPullUp() {
        getData(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only result code 100 is acted on; any other result, and a null intent, leave the filters
        // untouched.
        when (resultCode) {
            100 -> {
                if (data == null) return
                parseIntent2(data)
                onPullDown()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        onDistributeMemberToCoachBroadcastListener.register()
    }

    override fun onDestroy() {
        onDistributeMemberToCoachBroadcastListener.unRegister()
        super.onDestroy()
    }
}
