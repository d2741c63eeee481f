/*
 * Searches members by keyword and shows the results in a SiJiaoHuiYuanDataView. Each search or
 * pull builds a full query from the fields below and hands it to the data view, which loads the
 * page and merges it into its list. Clearing the search box empties the list without a request.
 */
package com.gym.newMember.siJiaoHuiYuan

import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.newMember.woDeXueYuan.OnDataViewListener
import com.gym.undistributeMember.OnCommonSearchListener
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.activity_si_jiao_hui_yuan_search.*

class SiJiaoHuiYuanSearchActivity : BaseKotlinActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_si_jiao_hui_yuan_search)
        initActivity(true)
        // Set after initActivity, so every query sends the stored coach id instead of the initial
        // -2.
        follow_coach_id= PrefUtil.getCoachId()
    }

    private var start:Int=0
    // Page size sent with every request; the paging offset is not kept here.
    private var rows:Int=100
    private var keyword:String=""

    private var follow_coach_id:Int=-2//跟进教练
    private var class_coach_id:Int=0//上课教练
    private var pl_id:Int=0//课程id
    private var free_count:Int=0//剩余课时数
    private var sort_time:Int=1//时间排序
    private var sort_count:Int=2//剩余课时排序

    override fun initViews() {
        commonSearchTitleLayoutView.openKeyBoard()
        commonSearchTitleLayoutView.onCommonSearchTitleClickListener = object : OnCommonSearchListener{
            override fun onTextChangedListener(charSequence: CharSequence) {
            }
            override fun onSearch(newKeyWord: String) {
                keyword=newKeyWord
                // A new keyword always reloads from the first row, which replaces the results
                // already shown.
                onPullDown()
            }
            override fun onClear() {
                siJiaoHuiYuanDataView.clear()
            }
            override fun onCancel() {
                // runOnUiThread lets onCancel close the screen from whichever thread calls it.
                runOnUiThread { finish() }
            }
        }
        siJiaoHuiYuanDataView.onDataViewListener = object : OnDataViewListener() {
            override fun onPullDownToRefresh() {
                onPullDown()
            }

            override fun onPullUpToRefresh() {
                onPullUp()
            }

        }
    }

    private fun getData(onPullDown: Boolean){
        val params= HashMap<String,Any>()
        params["class_coach_id"]=class_coach_id//上课教练id
        params["follow_coach_id"]=follow_coach_id//跟进教练id
        // start stays 0 here; the data view replaces it with 0 or with its current row count.
        params["start"]=start
        params["rows"]=rows
        params["keyword"]=keyword
        params["pl_id"]=pl_id
        params["free_count"]=free_count
        params["sort_time"]=sort_time
        params["sort_count"]=sort_count
        siJiaoHuiYuanDataView.getData(onPullDown,params)
    }

    private fun onPullDown(){
        getData(true)
    }
    private fun onPullUp(){
        getData(false)
    }

}
