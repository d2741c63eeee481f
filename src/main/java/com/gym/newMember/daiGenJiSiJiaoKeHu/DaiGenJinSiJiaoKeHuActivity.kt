/*
 * Shows a list of members awaiting follow-up that is filtered by coach, time range, get_method,
 * level, card_status and pl_status, and that can be sorted and re-queried. Every reload goes
 * through onPullDown → getData, which packs the current field values into a parameter map and
 * hands it to daiGenJinSiJiaoKeHuDataView. The fields are filled first from the launching Intent
 * and later from the filter screen's result, both through parseIntent2. A reload also happens when
 * the sort header is tapped and when the member-distribution broadcast reports success.
 */
package com.gym.newMember.daiGenJiSiJiaoKeHu

import android.content.Intent
import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.base.SortDirection
import com.gym.member.OnCommonMemberHeaderLayoutClickListener
import com.gym.newMember.qianZaiSiJiaoHuiYuan.OnDistributeMemberToCoachBroadcastListener
import com.gym.newMember.qianZaiSiJiaoHuiYuan.OnDistributeMemberToCoachListener
import com.gym.newMember.woDeXueYuan.OnDataViewListener
import com.gym.util.PrefUtil

import kotlinx.android.synthetic.main.activity_dai_gen_jin_si_jiao_ke_hu.*

import org.jetbrains.anko.startActivity

//待跟进私教客户
class DaiGenJinSiJiaoKeHuActivity : BaseKotlinActivity() {


    //教练ID
    private var coach_id: Int = 0
    //开始时间
    private var start_time:Long = 0
    //结束时间
    private var end_time:Long = 0
    //拼课状态
    private var pl_status = 0

    /**
     * Paging offset sent with each query; nothing here changes it from 0, so every request asks
     * for the first page.
     */
    private var start = 0
    private val onDistributeMemberToCoachBroadcastListener = OnDistributeMemberToCoachBroadcastListener()

    /**
     * Page size sent as "rows"; with start fixed at 0, one request returns at most 100 members.
     */
    private var rows = 100
    private var keyword = ""
    /**
     * Sort code sent to the server; it starts at 2, matching the header's default DESC direction,
     * and header item 0 flips it between 1 and 2.
     */
    private var sort = 2
    /**
     * Both get_method and level start at -1, the same value parseIntent2 falls back to when the
     * extra is absent.
     */
    private var get_method = -1
    private var level = -1
    private var card_status = 1

    /**
     * The first query is issued right after initActivity(true), so it uses whatever parseIntent2
     * has put into the fields by then.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dai_gen_jin_si_jiao_ke_hu)
        initActivity(true)
        onPullDown()
    }

    override fun getIntentData() {
        parseIntent2(intent)
    }

    /**
     * Shared by the launch Intent and the filter result; any key missing from the Intent resets
     * its field to the default here rather than keeping the previous value.
     */
    private fun parseIntent2(data: Intent) {
        // When no coach_id extra is given, the stored coach id from PrefUtil is used.
        coach_id = data.getIntExtra("coach_id",PrefUtil.getCoachId())
        start_time = data.getLongExtra("start_time",0L)
        end_time = data.getLongExtra("end_time",0L)
        get_method = data.getIntExtra("get_method",-1)
        level = data.getIntExtra("level",-1)
        card_status = data.getIntExtra("card_status",1)
        pl_status = data.getIntExtra("pl_status",0)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("待跟进私教客户")
        commonKotlinTitleView.setRightBtnIcon(R.drawable.rearch_p_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                onBackPressed()
            }

            override fun onRightBtnClick() {
                startActivity<DaiGenJinSiJiaoKeHuSearchActivity>()
            }
        }
    }

    override fun initViews() {
        commonMemberHeaderLayoutView.setItem1Text("获取日期")
        commonMemberHeaderLayoutView.setDefSortDirection(SortDirection.DESC)
        commonMemberHeaderLayoutView.setItem2Resids(R.drawable.shuaixuan_n_icon, R.drawable.shuaixuan_p_icon)
        //修改默认状态
        commonMemberHeaderLayoutView.setItem1Selected()
        commonMemberHeaderLayoutView.onCommonMemberHeaderLayoutClickListener = object : OnCommonMemberHeaderLayoutClickListener {
            override fun onItemClick(index: Int) {
                when (index) {
                    // Toggles the sort code and reloads, e.g. 2 → 1 on the first tap and 1 → 2 on
                    // the next.
                    0 -> {
                        //切换排序方向
                        sort = if (1 == sort) {
                            2
                        } else {
                            1
                        }
                        onPullDown()
                    }

                    1 -> {
                        // Passes the current filter values so the filter screen can show them; its
                        // reply is handled in onActivityResult.
                        startActivityForResult(Intent(context, DaiGenJinSiJiaoKeHuFilterActivity::class.java)
                                .putExtra("start_time", start_time).putExtra("end_time", end_time)
                                .putExtra("coach_id", coach_id).putExtra("get_method", get_method)
                                .putExtra("level", level).putExtra("card_status", card_status)
                                .putExtra("pl_status", pl_status), 100)
                    }

                    else -> {

                    }
                }
            }
        }
    }

    override fun initListener() {
        //人员分配广播
        onDistributeMemberToCoachBroadcastListener.onDistributeMemberToCoachListener = object : OnDistributeMemberToCoachListener() {
            // Reloads from the top so the list reflects the member distribution that has just
            // finished.
            override fun onSuccess() {
                onPullDown()
            }
        }
    }

    /**
     * Builds a fresh map on each call, so each request carries the current values of all eleven
     * fields; pullDown is passed through to the data view unchanged.
     */
    private fun getData(pullDown: Boolean) {
        val params = HashMap<String , Any>()
        params.put("coach_id",coach_id)
        params.put("start",start)
        params.put("rows",rows)
        params.put("start_time",start_time)
        params.put("end_time",end_time)
        params.put("keyword",keyword)
        params.put("sort",sort)
        params.put("get_method",get_method)
        params.put("level",level)
        params.put("card_status",card_status)
        params.put("pl_status",pl_status)
        daiGenJinSiJiaoKeHuDataView.getData(pullDown,params)
    }

    private fun onPullDown() {
        getData(pullDown = true)
    }

    private fun onPullUp() {
        getData(pullDown = false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(resultCode){
            // Only a result code of 100 with a non-null Intent updates the filters and reloads;
            // any other result leaves the list unchanged.
            100 -> {
                if(null == data){
                    return
                }
                parseIntent2(data)
                onPullDown()
            }else ->{

            }
        }
    }

    /**
     * The broadcast listener is registered on every resume and unregistered only in onDestroy.
     */
    override fun onResume() {
        super.onResume()
        //注册相关监听器
        onDistributeMemberToCoachBroadcastListener.register()
    }

    override fun onDestroy() {
        //取消注册相关监听器
        onDistributeMemberToCoachBroadcastListener.unRegister()
        super.onDestroy()
    }
}
