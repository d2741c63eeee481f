/*
 * Searches the coach's members by keyword and shows the results in a WoDeXueYuanDataView. Nothing
 * loads until a search is submitted: onSearch stores the keyword and requests a first page, and
 * later pull gestures reload or extend the results with the same keyword. The coach id is read
 * from PrefUtil at creation and the other filters keep their initial values, so requests differ
 * only in keyword and page offset.
 */
package com.gym.newMember.woDeXueYuan

import android.os.Bundle
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.undistributeMember.OnCommonSearchListener
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.activity_wo_de_xue_yuan_search.*

class WoDeXueYuanSearchActivity : BaseKotlinActivity() {

    private var start = 0
    // This is the page size. The offset, by contrast, is rewritten by the data view on every
    // request.
    private var rows = 100
    private var keyword = ""
    private var sort_count = 2 // 排序 默认2
    private var class_coach_id:Int = 0
    private var follow_coach_id = -2
    private var free_count: Int = 0
    private var pl_id: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wo_de_xue_yuan_search)
        initActivity(true)
        class_coach_id = PrefUtil.getUid()
    }

    override fun initViews() {

        commonSearchTitleLayoutView.openKeyBoard()

        commonSearchTitleLayoutView.onCommonSearchTitleClickListener = object : OnCommonSearchListener {
            override fun onCancel() {
                // finish is wrapped so it runs on the UI thread even if the search bar calls back
                // from another thread.
                runOnUiThread {
                    finish()
                }
            }

            override fun onClear() {
                // Clearing the search box empties the shown results but keeps the previous keyword
                // until the next search.
                woDeXueYuanDataView.clear()
            }

            override fun onSearch(newKeyWord: String) {
                keyword = newKeyWord
                onPullDown()
            }

            override fun onTextChangedListener(s: CharSequence) {
            }
        }

        woDeXueYuanDataView.onDataViewListener = object : OnDataViewListener() {
            override fun onPullDownToRefresh() {
                onPullDown()
            }

            override fun onPullUpToRefresh() {
                onPullUp()
            }
        }
    }

    private fun getData(pullDown: Boolean) {
        var params: HashMap<String, Any> = HashMap()
        // start is always 0 here; WoDeXueYuanDataView.getData replaces it with 0 or the loaded row
        // count.
        params.put("start", start)
        params.put("rows", rows)
        params.put("keyword", keyword)
        params.put("sort_count", sort_count)
        params.put("class_coach_id", class_coach_id)
        params.put("follow_coach_id", follow_coach_id)
        params.put("pl_id", pl_id)
        params.put("free_count", free_count)

        woDeXueYuanDataView.getData(pullDown, params)
    }

    fun onPullDown() {
        getData(true)
    }

    fun onPullUp() {
        getData(false)
    }
}
