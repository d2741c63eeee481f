/*
 * Runs a keyword search over the current coach's members and loads the results into
 * genJingZhongSiJiaoKeHuDataView. The coach id is read from PrefUtil when the screen is created.
 * Each search or pull gesture rebuilds one parameter map from the fields below and hands it to the
 * data view, so a field changed before a request applies to that request. Only keyword is changed
 * in this code; every other filter is sent with its starting value.
 */
package com.gym.newMember.genJingZhongSiJiaoKeHu

import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.newMember.woDeXueYuan.OnDataViewListener
import com.gym.undistributeMember.OnCommonSearchListener
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.activity_gen_jing_zhong_si_jiao_ke_hu_search.*

class GenJingZhongSiJiaoKeHuSearchActivity : BaseKotlinActivity() {

    private var coach_id:Int = 0//教练ID
    private var lessDay : Int = 0
    private var moreDay : Int = 0
    private var start:Int = 0//起始值；从第0条开始
    private var rows:Int = 100//每次加载的数量
    private var keyword:String = ""//搜索关键词
    private var sort:Int = 2
    private var get_method : Int = -1//成交渠道ID
    private var level : Int = -1//意向等级
    private var card_status : Int = 1 //会员状态
    private var start_time : Long = 0//成交时间开始
    private var end_time : Long = 0//成交时间结束
    private var pl_status : Int = 0 // 状态

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gen_jing_zhong_si_jiao_ke_hu_search)
        initActivity(true)
        // Read after initActivity(true), so a request made before this line would carry coach_id
        // 0.
        coach_id = PrefUtil.getCoachId()
    }

    override fun initViews() {
        commonSearchTitleLayoutView.openKeyBoard()
        commonSearchTitleLayoutView.onCommonSearchTitleClickListener = object :OnCommonSearchListener{
            override fun onCancel() {
                runOnUiThread { finish() }
            }

            override fun onClear() {
                genJingZhongSiJiaoKeHuDataView.clear()
            }

            override fun onTextChangedListener(s: CharSequence) {//没用到
            }

            override fun onSearch(newKeyWord: String) {
                // The new keyword is stored before onPullDown so that the map built in getData
                // carries it; searching "li" sends keyword "li" with start 0 and rows 100.
                keyword = newKeyWord
                onPullDown()
            }
        }

        genJingZhongSiJiaoKeHuDataView.onDataViewListener = object :OnDataViewListener(){
            override fun onPullDownToRefresh() { onPullDown() }
            override fun onPullUpToRefresh() { onPullUp()}
        }
    }

    // Every key is sent on every call, including -1 for get_method and level and 0 for both times,
    // so the receiver always gets the full filter set. A pull-down and a pull-up differ only in
    // the Boolean passed through to the data view.
    private fun getData(onPullDown:Boolean){
        val params = HashMap<String,Any>()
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
        genJingZhongSiJiaoKeHuDataView.getData(onPullDown,params)
    }

    fun onPullDown(){
        getData(true)
    }

    fun onPullUp(){
        getData(false)
    }

}
