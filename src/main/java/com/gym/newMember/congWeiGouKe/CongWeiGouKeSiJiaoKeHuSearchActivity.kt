/*
 * Search page that looks up customers by keyword and loads the results into a
 * CongWeiGouKeSiJiaoKeHuDataView. Submitting a keyword, pulling down and pulling up all end in
 * getData. getData builds a new request map from the activity's fields and passes it to the data
 * view together with a pull-down flag. The search title view opens the keyboard when the page
 * starts. Its cancel action closes the page.
 */
package com.gym.newMember.congWeiGouKe

import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.newMember.woDeXueYuan.OnDataViewListener
import com.gym.undistributeMember.CommonSearchTitleLayoutView
import com.gym.undistributeMember.OnCommonSearchListener

/**
 * 私教客户中从未购课客户的搜索页面
 */
class CongWeiGouKeSiJiaoKeHuSearchActivity : BaseKotlinActivity() {
    var coach_id: Int = -2

    //分页的起始位置 , 从0开始吧
    var start: Int = 0

    //每页数量
    var rows: Int = 100

    var start_time: Long = 0  //起始时间
    var end_time: Long = 0//结束时间
    //搜索的关键字
    var keyword: String = ""
    var sort: Int = 2//排序方式

    /**
     * These four are private and nothing in this class assigns them, so every request sends
     * get_method -1, level -1, card_status 1 and an empty source.
     */
    private var get_method: Int = -1
    private var level: Int = -1
    private var card_status: Int = 1
    private var source: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cong_wei_gou_ke_si_jiao_ke_hu_search)
        initActivity(true)
    }

    override fun initViews() {
        // The keyboard is opened before the listener is attached, so the user can type at once.
        findViewById<CommonSearchTitleLayoutView>(R.id.commonSearchTitleLayoutView).openKeyBoard()
        findViewById<CommonSearchTitleLayoutView>(R.id.commonSearchTitleLayoutView)!!.onCommonSearchTitleClickListener = object :
            OnCommonSearchListener {
            override fun onSearch(newKeyWord: String) {
                // The keyword is stored first because getData reads it from the field, not from
                // the callback argument.
                this@CongWeiGouKeSiJiaoKeHuSearchActivity.keyword = newKeyWord
                onPullDown()
            }

            override fun onClear() {
                // Only the data view is cleared. The keyword field keeps its old value, so a later
                // pull-down refresh still searches with it.
                findViewById<CongWeiGouKeSiJiaoKeHuDataView>(R.id.congWeiGouKeSiJiaoKeHuDataView).clear()
            }

            override fun onTextChangedListener(s: CharSequence) {
            }

            override fun onCancel() {
                runOnUiThread { finish() }
            }


        }

        findViewById<CongWeiGouKeSiJiaoKeHuDataView>(R.id.congWeiGouKeSiJiaoKeHuDataView)!!.onDataViewListener = object :
            OnDataViewListener() {
            override fun onPullDownToRefresh() {
                onPullDown()
            }

            override fun onPullUpToRefresh() {
                onPullUp()
            }

        }
    }


    /**
     * canPullDown is true for a search or pull-down and false for pull-up. It is passed to the
     * data view unchanged next to a map that is rebuilt on every call.
     */
    private fun getData(canPullDown: Boolean) {
        var param = HashMap<String, Any>()
        param.put("coach_id", coach_id)
        param.put("start", start)
        param.put("rows", rows)
        param.put("start_time", start_time)
        param.put("end_time", end_time)
        param.put("keyword", keyword)
        param.put("sort", sort)

        param.put("get_method", get_method)
        param.put("level", level)
        param.put("card_status", card_status)
        // A null source is turned into "" so the map never holds null for this key.
        val source = if (source == null) "" else source
        param.put("source", source!!)
        findViewById<CongWeiGouKeSiJiaoKeHuDataView>(R.id.congWeiGouKeSiJiaoKeHuDataView).getData(canPullDown, param)
    }

    private fun onPullDown() {
        getData(true)
    }

    private fun onPullUp() {
        getData(false)
    }
}
