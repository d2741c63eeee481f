/*
 * Runs a keyword search over a member list. Each submitted keyword is stored, and a fresh request
 * goes to the data view with every other filter left at its field default. The search title view
 * feeds the keyword in, and the data view's pull gestures call the same request builder. Clearing
 * only empties the list. Nothing is requested on creation, so the first load happens only after a
 * search or a pull.
 */
package com.gym.newMember.yiJingJieShouSiJiaoKeCheng

import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.newMember.woDeXueYuan.OnDataViewListener
import com.gym.undistributeMember.OnCommonSearchListener
import com.gym.user.Career
import com.gym.util.PrefUtil

import kotlinx.android.synthetic.main.activity_yi_jing_shi_xiao_or_guo_qi_si_jiao_kehu_search.*

class YiJingShiXiaoOrGuoQiSiJiaoKehuSearchActivity : BaseKotlinActivity() {
    // Stays -2 unless the saved career equals Career.COACH.career, in which case initViews
    // replaces it with the saved uid before any request can be built.
    private var coach_id=-2
    private var start=0
    private var rows=100
    private var start_time=0L
    private var end_time=0L
    private var keyword=""
    private var level=-1
    private var get_method=-1
    private var source:String?=null
    private  var card_status=1
    private  var sort=2
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yi_jing_shi_xiao_or_guo_qi_si_jiao_kehu_search)
        initActivity(true)
    }
    override fun initViews() {
        val career=PrefUtil.getCareer()
        coach_id=if(career== Career.COACH.career) PrefUtil.getUid() else -2
        commonSearchTitleLayoutView.openKeyBoard()
        commonSearchTitleLayoutView.onCommonSearchTitleClickListener = object :OnCommonSearchListener{
            override fun onTextChangedListener(s: CharSequence) {

            }

            // Clears only the displayed rows; keyword keeps its last value, so a later pull sends
            // it again.
            override fun onClear() {
                yiJingShiXiaoOrGuoJiSiJiaoKeHuDataView.clear()
            }

            override fun onCancel() {
                runOnUiThread {
                    finish()
                }
            }

            override fun onSearch(newKeyWord: String) {
                // Must be stored before onPullDown, because getData reads the field rather than
                // taking the keyword as a parameter.
                keyword=newKeyWord
                onPullDown()
            }

        }
        yiJingShiXiaoOrGuoJiSiJiaoKeHuDataView.onDataViewListener = object :OnDataViewListener(){
            override fun onPullUpToRefresh() {
                onPullUp()
            }

            override fun onPullDownToRefresh() {
                onPullDown()
            }

        }
    }

    // Packs every filter field into one map on each call. A null source is sent as an empty
    // string, so the String-to-Any map never holds null. The onPullDown flag is passed straight to
    // the data view, and the map itself is identical for both directions.
    private fun getData(onPullDown:Boolean) {
        val map=HashMap<String,Any>()
       map.put("coach_id",coach_id)
       map.put("start",start)
       map.put("rows",rows)
       map.put("start_time",start_time)
        map.put("end_time",end_time)
        map.put("keyword",keyword)
        map.put("sort",sort)
        map.put("level",level)
        map.put("source",source ?: "")
        map.put("get_method",get_method)
        map.put("card_status",card_status)
        yiJingShiXiaoOrGuoJiSiJiaoKeHuDataView.getData(onPullDown,map)
    }

    fun onPullDown(){
        getData(true)
    }
    fun onPullUp(){
        getData(false)
    }
}
