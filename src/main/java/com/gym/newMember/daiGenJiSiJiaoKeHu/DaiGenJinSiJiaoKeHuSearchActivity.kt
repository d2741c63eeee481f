/*
 * Search screen for follow-up members that reloads the embedded data view each time a keyword is
 * submitted. The keyboard opens as soon as the views are built. A submitted keyword is stored and
 * then triggers a pull-down load, which sends the keyword with the fixed filter values held in
 * fields. Cancel closes the screen, and clear empties the data view.
 */
package com.gym.newMember.daiGenJiSiJiaoKeHu

import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.newMember.woDeXueYuan.OnDataViewListener
import com.gym.undistributeMember.OnCommonSearchListener

import kotlinx.android.synthetic.main.activity_dai_gen_jin_si_jiao_ke_hu_search.*

/**
 * 待跟进私教客户的搜索页面
 */
class DaiGenJinSiJiaoKeHuSearchActivity : BaseKotlinActivity() {


    private var coach_id = 0
    private var end_time = 0L
    private var pl_status = 0
    private var start = 0
    private var start_time = 0L
    // Page size sent with each request; every search asks for at most 100 rows.
    private var rows = 100
    var keyword : String = ""

    //排序
    private var sort = 2
    //会员获取方式
    private var get_method = -1
    //等级
    private var level = -1
    //卡状态
    private var card_status = 1



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dai_gen_jin_si_jiao_ke_hu_search)
        initActivity(true)
    }

    override fun initViews() {
        commonSearchTitleLayoutView.openKeyBoard()
        commonSearchTitleLayoutView.onCommonSearchTitleClickListener = object :
            OnCommonSearchListener {
            override fun onTextChangedListener(text: CharSequence) {
            }

            override fun onCancel() {

                // finish is posted via runOnUiThread, so the cancel callback can safely arrive off
                // the UI thread.
                runOnUiThread {

                    finish()

                }


            }

            override fun onClear() {
                daiGenJinSiJiaoKeHuDataView.clear()
            }

            override fun onSearch(newKeyWord: String) {
                // The keyword must be stored before onPullDown runs, because getData reads it from
                // this field when it builds the request map.
                this@DaiGenJinSiJiaoKeHuSearchActivity.keyword = newKeyWord
                onPullDown()
            }
        }



    }

    private fun getData(onPullDown: Boolean){
        val map = hashMapOf<String,Any>("coach_id" to coach_id,
            "start" to this.start,
            "rows" to this.rows,
            "start_time" to this.start_time,
            "end_time" to this.end_time,
            "keyword" to this.keyword,
            "sort" to sort,
            "get_method" to get_method,
            "level" to level,
            "card_status" to card_status,
            "pl_status" to pl_status)

        // The data view overwrites the map's "start" with 0 on a pull-down, or with its current
        // list size otherwise.
        daiGenJinSiJiaoKeHuDataView.getData(onPullDown, map)

    }


    fun onPullDown(){

        getData(true)
    }

    private fun onPullUp(){
        getData(false)
    }

}
