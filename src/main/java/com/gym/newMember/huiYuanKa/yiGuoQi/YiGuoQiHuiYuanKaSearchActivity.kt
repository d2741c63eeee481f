/*
 * Runs a keyword search over expired-card data for the sales ids taken from the intent. The
 * keyboard opens as soon as the views are set up. Each submitted keyword is stored and then
 * triggers a pull-down load through yiGuoQiHuiYuanKaDataView, using the other filter fields as
 * fixed parameters.
 */
package com.gym.newMember.huiYuanKa.yiGuoQi

import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.undistributeMember.OnCommonSearchListener
import kotlinx.android.synthetic.main.activity_yi_guo_qi_hui_yuan_ka_search.*

class YiGuoQiHuiYuanKaSearchActivity : BaseKotlinActivity() {


    private var sell_id = 0
    private var group_id = 0
    private var manager_id = 0
    // card_type, ct_id, start and rows are never changed in this class. So every search asks for
    // the first 100 rows with card_type -1.
    private var card_type = -1
    private var ct_id = 0
    private var start = 0
    private var rows = 100
    private var keyword = ""
    // The times are not read from the intent, so every request sends 0 for both.
    private var start_time: Long = 0
    private var end_time: Long = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yi_guo_qi_hui_yuan_ka_search)

        initActivity(true)
    }

    override fun getIntentData() {
        sell_id = intent.getIntExtra("sell_id", 0)
        group_id = intent.getIntExtra("group_id", 0)
        manager_id = intent.getIntExtra("manager_id", 0)
    }


    override fun initViews() {
        commonSearchTitleLayoutView.openKeyBoard()
        commonSearchTitleLayoutView.onCommonSearchTitleClickListener = object : OnCommonSearchListener {
            override fun onCancel() {
                // runOnUiThread calls onBackPressed on the main thread, or at once if the listener
                // is already running there.
                runOnUiThread {
                    onBackPressed()
                }
            }

            override fun onTextChangedListener(s: CharSequence) {
            }

            override fun onSearch(newKeyWord: String) {
                // The keyword must be stored before onPullDown, because getData reads the field
                // rather than taking it as a parameter.
                this@YiGuoQiHuiYuanKaSearchActivity.keyword = newKeyWord
                onPullDown()
            }

            override fun onClear() {
                // Only the list is emptied. keyword keeps its last value until the next search
                // replaces it.
                yiGuoQiHuiYuanKaDataView.clear()
            }
        }
    }

    private fun getData(onPullDown: Boolean) {
        // A new map is built on every call and typed as Any because it mixes Int, Long and String
        // values.
        var params = HashMap<String, Any>()
        params["sell_id"] = sell_id
        params["group_id"] = group_id
        params["manager_id"] = manager_id

        params["card_type"] = card_type
        params["ct_id"] = ct_id
        params["start"] = start
        params["rows"] = rows

        params["start_time"] = start_time
        params["end_time"] = end_time
        params["keyword"] = keyword

        yiGuoQiHuiYuanKaDataView.getData(onPullDown, params)
    }


    private fun onPullDown() {
        getData(true)
    }
}
