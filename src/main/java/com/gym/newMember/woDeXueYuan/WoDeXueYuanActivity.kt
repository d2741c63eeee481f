/*
 * Lists the members in "我的学员" and drives their loading, with every query parameter held in this
 * activity's fields. onPullDown and onPullUp copy those fields into a fresh map and hand it to
 * woDeXueYuanDataView.getData, flagged as pull-down or pull-up. A pull-down reload runs on
 * creation, on each tap of the sort header, when the data view reports a pull-down, when the
 * filter screen returns, and when a distribute-member broadcast succeeds. The filter values go out
 * as extras to WoDeXueYuanFilterActivity and come back through parseIntent2. The broadcast
 * listener is registered in onResume and unregistered in onDestroy.
 */
package com.gym.newMember.woDeXueYuan

import android.content.Intent
import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.CommonKotlinTitleView
import com.gym.base.OnCommonTitleClickListener
import com.gym.member.CommonMemberHeaderLayoutView
import com.gym.member.OnCommonMemberHeaderLayoutClickListener
import com.gym.newMember.qianZaiSiJiaoHuiYuan.OnDistributeMemberToCoachBroadcastListener
import com.gym.newMember.qianZaiSiJiaoHuiYuan.OnDistributeMemberToCoachListener
import com.gym.util.PrefUtil

import kotlinx.android.synthetic.main.activity_wo_de_xue_yuan.*
import org.jetbrains.anko.startActivity

/**
 * 我的学员
 */

class WoDeXueYuanActivity : BaseKotlinActivity() {

    /**
     * Sent as start and rows in every request map; nothing in this activity changes them after
     * they are declared.
     */
    private var start = 0;
    private var rows = 100
    private var keyword = ""
    // 根据跟进私教搜索的参数，默认为-2
    private var follow_coach_id = -2
    /**
     * Filter values that default to 0; they are overwritten from the launch intent and from each
     * filter result.
     */
    private var pl_id = 0
    private var free_count = 0

    // 剩余课时的排序方式，在1和2之间切换
    private var sort_count = 2
    /**
     * Filled in getIntentData. It falls back to the logged-in user's id when the launch intent has
     * no such extra.
     */
    private var class_coach_id = 0

    /**
     * Its success callback is set in initListener, and it is registered in onResume.
     */
    private val onDistributeMemberToCoachBroadcastListener: OnDistributeMemberToCoachBroadcastListener = OnDistributeMemberToCoachBroadcastListener();

    /** 通过跳转的getIntent获取值 */
    override fun getIntentData() {
        class_coach_id = intent.getIntExtra("class_coach_id", PrefUtil.getUid())
        parseIntent2(intent)
    }

    /**
     * Used for both the launch intent and the filter result. A missing extra resets that filter to
     * its default (-2, 0 or 0) instead of keeping the previous value.
     */
    private fun parseIntent2(data: Intent) {
        follow_coach_id = data.getIntExtra("follow_coach_id", -2)
        pl_id = data.getIntExtra("pl_id", 0)
        free_count = data.getIntExtra("free_count", 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wo_de_xue_yuan)
        initActivity(true)
        // Runs after setContentView, so the synthetic woDeXueYuanDataView view exists before the
        // first load.
        onPullDown()
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("我的学员")
        commonKotlinTitleView.setRightBtnIcon(R.drawable.rearch_p_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                onBackPressed()

            }

            override fun onRightBtnClick() {
                startActivity<WoDeXueYuanSearchActivity>()
            }

        }
    }

    override fun initViews() {
        commonMemberHeaderLayoutView.setItem1Text("剩余课时")
        commonMemberHeaderLayoutView.setItem1Resids(R.drawable.sheng_xu_icon, R.drawable.jiang_xu_icon)
        commonMemberHeaderLayoutView.setItem2Resids(R.drawable.shuaixuan_n_icon, R.drawable.shuaixuan_p_icon)
        commonMemberHeaderLayoutView.setItem1Selected()
        commonMemberHeaderLayoutView.onCommonMemberHeaderLayoutClickListener = object : OnCommonMemberHeaderLayoutClickListener {
            override fun onItemClick(position: Int) {
                when (position) {

                // 课时排序
                    0 -> {
                        // Flips the order on each tap, for example 2 to 1 to 2, and reloads from
                        // the start with a pull-down.
                        sort_count = if (1 == sort_count) 2 else 1
                        onPullDown()
                    }
                // 筛选我的学员
                    1 -> {
                        // Passes the current filters so the filter screen opens with them. Request
                        // code 100 is sent, but onActivityResult checks only the result code.
                        startActivityForResult(Intent(context, WoDeXueYuanFilterActivity::class.java).putExtra("follow_coach_id", follow_coach_id).putExtra("pl_id", pl_id).putExtra("free_count", free_count), 100)
                    }
                }
            }
        }

        // The data view calls back here on pull gestures: a pull-down refreshes and a pull-up
        // loads more through the same parameter map.
        woDeXueYuanDataView.onDataViewListener = object : OnDataViewListener(){
            override fun onPullDownToRefresh() {
                onPullDown()
            }

            override fun onPullUpToRefresh() {
                onPullUp()
            }

        }
    }

    override fun initListener() {
        // After a member is distributed to a coach, the list is reloaded so it matches the new
        // assignment.
        onDistributeMemberToCoachBroadcastListener.onDistributeMemberToCoachListener = object : OnDistributeMemberToCoachListener(){
            override fun onSuccess() {
                onPullDown()
            }
        }
    }

    private fun getData(isPullDown: Boolean) {
        // Rebuilt on every call, so each request carries the current sort and filter fields.
        var params = HashMap<String, Any>()
        params.put("start", start)
        params.put("rows", rows)
        params.put("keyword", keyword)
        params.put("sort_count", sort_count)
        params.put("class_coach_id", class_coach_id)
        params.put("follow_coach_id", follow_coach_id)
        params.put("pl_id", pl_id)
        params.put("free_count", free_count)

        woDeXueYuanDataView.getData(isPullDown, params)
    }

    fun onPullDown() {
        getData(true)
    }

    fun onPullUp() {
        getData(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only result code 100 with non-null data is accepted. Any screen started for a result
        // that returns 100 is handled as a filter result.
        if (100 != resultCode) return
        if (null == data) return


        // Replace the filters first, then reload, so the new request uses them.
        parseIntent2(data)
        onPullDown()
    }

    override fun onResume() {
        super.onResume()
        onDistributeMemberToCoachBroadcastListener.register()
    }

    override fun onDestroy() {
        // Unregister before super.onDestroy so the broadcast listener does not call onPullDown
        // after the activity is destroyed.
        onDistributeMemberToCoachBroadcastListener.unRegister()
        super.onDestroy()
    }
}
