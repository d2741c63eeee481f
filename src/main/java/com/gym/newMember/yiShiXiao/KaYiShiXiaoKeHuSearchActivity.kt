/*
 * Searches the lapsed-customer list by keyword and shows the results in kaYiShiXiaoKeHuDataView.
 * Each search stores the keyword and calls onPullDown, which builds the full parameter map and
 * asks the data view to reload as a pull-down. For a SALES user, onCreate fixes sell_id to the
 * user's own uid; all other filter fields stay at their defaults.
 */
package com.gym.newMember.yiShiXiao

import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.undistributeMember.OnCommonSearchListener
import com.gym.user.Career
import com.gym.util.PrefUtil

import kotlinx.android.synthetic.main.activity_ka_yi_shi_xiao_ke_hu_search.*

/**
 * 已失效客户搜索
 */
class KaYiShiXiaoKeHuSearchActivity : BaseKotlinActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ka_yi_shi_xiao_ke_hu_search)
        initActivity(true)
        if (PrefUtil.getCareer() == Career.SALES.career) {
            // This limits every search by a SALES user to that user's own uid; other users keep
            // the -2 default.
            sell_id = PrefUtil.getUid()
        }
    }

    override fun initViews() {
        commonSearchTitleLayoutView.openKeyBoard()
        commonSearchTitleLayoutView.onCommonSearchTitleClickListener = object :
            OnCommonSearchListener {
            override fun onCancel() {
                // finish is wrapped in runOnUiThread so that it runs on the UI thread, whichever
                // thread the callback arrives on.
                runOnUiThread {
                    finish()
                }
            }

            override fun onClear() {
                kaYiShiXiaoKeHuDataView.clear()
            }

            override fun onSearch(newKeyWord: String) {
                this@KaYiShiXiaoKeHuSearchActivity.keyword = newKeyWord
                // A new keyword always triggers a pull-down load, so the data view requests offset
                // 0.
                onPullDown()
            }

            override fun onTextChangedListener(s: CharSequence) {

            }
        }
    }

    private var sell_id = -2
    var keyword = ""
    private var group_id: Int = 0
    private var manager_id: Int = 0
    private var start: Int = 0
    private var rows = 100
    private var sort = 1
    private var start_time = 0L
    private var end_time = 0L
    private var source: String? = null
    private var get_method = -1
    private var level = -1
    private var intention = -1

    private fun getData(onPullDown: Boolean) {
        var params = HashMap<String, Any>()
        params.put("sell_id", sell_id)
        params.put("group_id", group_id)
        params.put("manager_id", manager_id)
        // The data view replaces this start value with its own offset, so this field has no effect
        // on paging.
        params.put("start", start)
        params.put("rows", rows)
        params.put("start_time", start_time)
        params.put("end_time", end_time)
        params.put("sort", sort)
        params.put("keyword", keyword)
        params.put("get_method", get_method)
        params.put("level", level)
        params.put("intention", intention)
        // A null source is sent as an empty string because the map's values must be non-null Any.
        params.put("source", source ?: "")
        kaYiShiXiaoKeHuDataView.getData(onPullDown, params)
    }

    fun onPullDown() {
        getData(true)
    }

    private fun onPullUp() {
        getData(false)
    }

}
