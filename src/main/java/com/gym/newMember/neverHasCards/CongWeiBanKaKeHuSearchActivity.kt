/*
 * Search screen for never-carded members: the title bar's search action stores the keyword and
 * reloads the embedded CongWeiBanKaKeHuDataView from the first page. Each load sends every filter
 * field declared below as a request param. Only keyword, and sell_id for a SALES career, change
 * from their initial values here.
 */
package com.gym.newMember.neverHasCards

import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.undistributeMember.CommonSearchTitleLayoutView
import com.gym.undistributeMember.OnCommonSearchListener
import com.gym.user.Career
import com.gym.util.PrefUtil

class CongWeiBanKaKeHuSearchActivity : BaseKotlinActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cong_wei_ban_ka_ke_hu_search)
        initActivity(true)

        // Only a SALES user is limited to their own uid; every other career keeps the initial
        // sell_id of -2.
        if(PrefUtil.getCareer() == Career.SALES.career){
            sell_id = PrefUtil.getUid()
        }
    }

    override fun initViews() {
        findViewById<CommonSearchTitleLayoutView>(R.id.commonSearchTitleLayoutView).openKeyBoard()
        // Cancel finishes the screen, clear empties the result view, and text changes are ignored,
        // so nothing loads until a search is submitted.
        findViewById<CommonSearchTitleLayoutView>(R.id.commonSearchTitleLayoutView)!!.onCommonSearchTitleClickListener = object : OnCommonSearchListener{
            override fun onCancel() {
                runOnUiThread {
                    finish()
                }
            }

            override fun onClear() {
                findViewById<CongWeiBanKaKeHuDataView>(R.id.congWeiBanKaKeHuDataView).clear()
            }

            override fun onSearch(newKeyWord: String) {
                // The keyword is stored before loading because getData reads the field when it
                // builds params.
                keyword = newKeyWord
                onPullDown()
            }

            override fun onTextChangedListener(s: CharSequence) {

            }
        }
    }

    private fun getData(onPullDown: Boolean) {
        val params = HashMap<String,Any>()
        params["sell_id"] = sell_id
        params["group_id"] = group_id
        params["manager_id"] = manager_id
        // The data view replaces this start with its own offset, so this field has no effect on
        // paging.
        params["start"] = start
        params["rows"] = rows
        params["start_time"] = start_time
        params["end_time"] = end_time
        params["sort"] = sort
        params["keyword"] = keyword
        params["get_method"] = get_method
        params["level"] = level
        params["intention"] = intention
        // A null source is sent as an empty string.
        params["source"] = source ?: ""
        findViewById<CongWeiBanKaKeHuDataView>(R.id.congWeiBanKaKeHuDataView).getData(onPullDown, params)
    }

    private fun onPullDown() {
        getData(true)
    }

    private fun onPullUp() {
        getData(false)
    }


    private var sell_id = -2
    private var group_id = 0
    private var manager_id = 0
    private var start = 0
    private var rows = 100
    private var start_time = 0L
    private var end_time = 0L
    private var sort = 1
    private var keyword = ""

    private var get_method = -1
    private var level = -1
    private var intention = -1
    private var source : String? = null
}
