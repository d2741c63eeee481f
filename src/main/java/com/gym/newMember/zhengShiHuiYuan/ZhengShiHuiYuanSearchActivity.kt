/*
 * Searches members by keyword. The sell, group and manager ids come from the launch intent. Each
 * search submission rebuilds the whole request map and passes it to the embedded
 * ZhengShiHuiYuanDataView as a pull-down refresh. Clearing the search box empties the data view,
 * and cancel closes the screen.
 */
package com.gym.newMember.zhengShiHuiYuan

import android.content.Intent
import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.undistributeMember.OnCommonSearchListener
import kotlinx.android.synthetic.main.activity_zheng_shi_hui_yuan_search.*

class ZhengShiHuiYuanSearchActivity : BaseKotlinActivity() {

    private var sell_id = 0
    private var group_id = 0
    private var manager_id = 0
    private var start_time = 0L
    private var end_time = 0L
    private var card_type = -1
    private var ct_id = 0
    // start and rows go into the map as they are, but the data view replaces start with 0 or its
    // current list size before sending the request.
    private var start = 0
    private var rows = 100
    var keyword = ""
    private var sort = 2
    private var status = -1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zheng_shi_hui_yuan_search)
        initActivity(true)
    }


    override fun getIntentData() {
        parseIntent2(intent)
    }

    // Only these three extras are read, each falling back to 0; the other filter fields keep their
    // initial values.
    fun parseIntent2(data: Intent) {
        sell_id = data.getIntExtra("sell_id", 0)
        group_id = data.getIntExtra("group_id", 0)
        manager_id = data.getIntExtra("manager_id", 0)
    }

    override fun initViews() {
        commonSearchTitleLayoutView.openKeyBoard()
        commonSearchTitleLayoutView.onCommonSearchTitleClickListener = object : OnCommonSearchListener {
            override fun onCancel() {
                runOnUiThread { finish() }
            }

            override fun onClear() {
                zhengShiHuiYuanDataView.clear()
            }

            // The new keyword is stored before the refresh so that getData puts it into the map; a
            // pull-down refresh asks from offset 0.
            override fun onSearch(newKeyWord: String) {
                keyword = newKeyWord
                onPullDown()
            }

            override fun onTextChangedListener(s: CharSequence) {
            }
        }
    }

    // The map is rebuilt on every call, so each request carries the latest keyword along with
    // every field.
    private fun getData(onPullDown: Boolean) {
        val map = HashMap<String, Any>()
        map["sell_id"] = sell_id
        map["group_id"] = group_id
        map["manager_id"] = manager_id
        map["start_time"] = start_time
        map["end_time"] = end_time
        map["card_type"] = card_type
        map["ct_id"] = ct_id
        map["start"] = start
        map["rows"] = rows
        map["keyword"] = keyword
        map["sort"] = sort
        map["status"] = status
        zhengShiHuiYuanDataView.getData(onPullDown, map)
    }

    private fun onPullDown() {
        getData(true)
    }


    private fun onPullUp() {
        getData(false)
    }
}
