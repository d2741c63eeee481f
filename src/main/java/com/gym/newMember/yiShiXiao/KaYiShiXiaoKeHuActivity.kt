/*
 * Lists members filtered by values taken from the launching intent and refined through a filter
 * screen. parseIntent copies the extras into fields, and getData packs those fields into one
 * request map for the data view. The filter screen receives the same fields as extras and returns
 * its choices through onActivityResult, which reparses them and reloads. The header's first item
 * flips the sort order and reloads, and the title's right button opens the search screen. onCreate
 * requests data right after initActivity, with no user action needed.
 */
package com.gym.newMember.yiShiXiao

import android.content.Intent
import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.base.SortDirection
import com.gym.member.OnCommonMemberHeaderLayoutClickListener

import kotlinx.android.synthetic.main.activity_ka_yi_shi_xiao_ke_hu.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class KaYiShiXiaoKeHuActivity : BaseKotlinActivity() {
    private var sell_id=-2
    private var group_id=0
    private var manager_id=0
    private var start_time=0L
    private var end_time=0L
    private var rows=100
    private var start=0
    private var get_method=-1
    private var sort=2
    private var keyword=""
    private var source:String?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ka_yi_shi_xiao_ke_hu)
        initActivity(true)
        onPullDown()
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("卡已失效/过期的客户")
        commonKotlinTitleView.setRightBtnIcon(R.drawable.rearch_p_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object :OnCommonTitleClickListener(){
            override fun onLeftBtnClick() {
                runOnUiThread {
                    finish()
                }
            }

            override fun onRightBtnClick() {
                startActivity<KaYiShiXiaoKeHuSearchActivity>()
            }
        }
    }

    override fun getIntentData() {
        val intent=intent
        parseIntent(intent)
    }

    /**
     * Serves both the launch intent and the filter result, so every call overwrites each field it
     * reads. A result that lacks an extra therefore resets that field to the default given here. A
     * missing source string becomes an empty string.
     */
    private fun parseIntent(intent: Intent) {
        sell_id=intent.getIntExtra("sell_id",-2)
        group_id=intent.getIntExtra("group_id",0)
        manager_id=intent.getIntExtra("manager_id",0)
        start_time=intent.getLongExtra("start_time",0)
        end_time=intent.getLongExtra("end_time",0)
        get_method=intent.getIntExtra("get_method",-1)
        level=intent.getIntExtra("level",-1)
        intention=intent.getIntExtra("intention",-1)
        source=intent.getStringExtra("source")
        if(null==source) source=""
    }

    override fun initViews() {
        commonMemberHeaderLayoutView.setItem1Text("注册日期")
        commonMemberHeaderLayoutView.setDefSortDirection(SortDirection.DESC)
        commonMemberHeaderLayoutView.setItem2Resids(R.drawable.shuaixuan_n_icon,R.drawable.shuaixuan_p_icon)
        commonMemberHeaderLayoutView.setItem1Selected()
        commonMemberHeaderLayoutView.onCommonMemberHeaderLayoutClickListener = object :OnCommonMemberHeaderLayoutClickListener{
            override fun onItemClick(pos: Int) {
                when(pos){
                    0->{
                        // 1 becomes 2 and any other value, the default 2 included, becomes 1, so
                        // two taps return to the starting order.
                        sort=if(1==sort) 2 else 1
                        onPullDown()
                    }
                    // Sends request code 100, but onActivityResult checks only the result code, so
                    // the filter screen must finish with result code 100 for its extras to apply.
                    // source has already been made non-null by parseIntent.
                    1->{
                        // 跳转到筛选页面
                        startActivityForResult<KaYiShiXiaoKeHuFilterActivity>(100,
                            "sell_id" to sell_id,
                        "group_id" to group_id,
                        "manager_id" to manager_id,
                        "start_time" to start_time,
                        "end_time" to end_time,
                        "get_method" to get_method,
                        "level" to level,
                        "intention" to intention,
                        "source" to source)
                    }
                }
            }
        }
    }
    /**
     * Declared below their first use, which Kotlin allows for properties. Both are set by
     * parseIntent and sent to the filter screen and in every request.
     */
    private var level=-1
    private var intention=-1
    /**
     * Builds a new map from the current fields each time, so values changed by parseIntent or the
     * sort toggle take effect on the next reload.
     */
    private fun getData(onPullDown:Boolean) {
        var map= HashMap<String,Any>()
        map["sell_id"] = sell_id
        map["group_id"] = group_id
        map["manager_id"] = manager_id
        map["start"] = start
        map["rows"] = rows
        map["start_time"] = start_time
        map["end_time"] = end_time
        map["sort"] = sort
        map["keyword"]=keyword
        map["get_method"] = get_method
        map["level"]= level
        map["intention"]= intention
        map["source"]= source ?: ""
        kaYiShiXiaoKeHuDataView.getData(onPullDown,map)
    }

    private fun onPullDown(){
        getData(true)
    }
    private fun onPullUp(){
        getData(false)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Returns without change when the result code is not 100 or no intent came back. Otherwise
        // the returned extras replace the filter fields and the list reloads.
        if (100 != resultCode) return
        if (null == data) return
        parseIntent(data)
        onPullDown()
    }
}
