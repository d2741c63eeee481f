/*
 * Runs a keyword search, keeping the sales ids passed in and leaving every other filter at its
 * field default. Each submitted keyword triggers a pull-down load. getData packs all fields into a
 * map that the data view uses for its request.
 */
package com.gym.newMember.daiGenJinKeHu

import android.os.Bundle
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.undistributeMember.OnCommonSearchListener
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_dai_gen_jin_ke_hu_search.*

class DaiGenJinKeHuSearchActivity: BaseKotlinActivity() {

    private var group_id = 0
    private var manager_id = 0
    private var sell_id = 0
    // start and rows are never changed in this class, so every request asks for up to 100 rows
    // from position 0.
    private var start = 0
    private var rows = 100
    private var start_time = 0L
    private var end_time = 0L
    // sort, the times and the four filter fields are never read from the intent, so every search
    // uses these defaults.
    private var sort = 2
    private var keyword = ""
    private var card_status = 1
    private var get_method = -1
    private var level = -1
    private var intention = -1



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dai_gen_jin_ke_hu_search)
        initActivity(true)
    }

    // Only the three sales ids come from the caller; a missing extra gives 0.
    override fun getIntentData() {
        sell_id = intent.getIntExtra("sell_id", 0)
        group_id = intent.getIntExtra("group_id", 0)
        manager_id = intent.getIntExtra("manager_id", 0)
    }

    override fun initViews() {
        commonSearchTitleLayoutView.openKeyBoard()
        commonSearchTitleLayoutView.onCommonSearchTitleClickListener = object : OnCommonSearchListener {

            override fun onClear() {
                // Clearing the input empties the shown results without making a request.
                daiGenJinKeHuDataView.clear()
            }

            override fun onCancel() {
                runOnUiThread {
                    finish()
                }
            }

            override fun onSearch(newKeyWord: String) {
                // The keyword is stored before the load because getData reads it from this field.
                keyword = newKeyWord
                onPullDown()
            }

            override fun onTextChangedListener(s: CharSequence) {
            }

        }
    }

    private fun getData(onPullDown: Boolean) {
        // A new map is built on each call from the current fields, so the latest keyword is always
        // sent.
        val map = HashMap<String, Any>()
        map["sell_id"] = sell_id
        map["group_id"] = group_id
        map["manager_id"] = manager_id
        map["start"] = start
        map["rows"] = rows
        map["start_time"] = start_time
        map["end_time"] = end_time
        map["sort"] = sort
        map["keyword"] = keyword
        map["card_status"] =  card_status
        map["get_method"] =  get_method
        map["level"] =  level
        map["intention"] =  intention

        // The flag tells the data view whether this is a pull-down (true) or pull-up (false) load.
        daiGenJinKeHuDataView.getData(onPullDown, map)
    }

    private fun onPullDown() {
        getData(true)
    }

    private fun onPullUp() {
        getData(false)
    }

}
