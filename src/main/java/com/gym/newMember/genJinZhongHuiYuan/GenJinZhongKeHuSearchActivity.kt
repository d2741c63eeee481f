/*
 * Searches follow-up members by keyword, limited to the sales scope (sell_id, group_id,
 * manager_id) passed in the intent. The intent sets only those three ids; every other filter keeps
 * its default. A submitted keyword triggers a fresh load: getData builds the full parameter map
 * and gives it to the data view, which sets the page offset itself.
 */
package com.gym.newMember.genJinZhongHuiYuan

import android.content.Intent
import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.undistributeMember.OnCommonSearchListener
import com.gym.util.ILog
import com.utils.lib.ss.common.DateHelper
import kotlinx.android.synthetic.main.activity_gen_jin_zhong_ke_hu_search.*

import java.util.HashMap

class GenJinZhongKeHuSearchActivity : BaseKotlinActivity(){
    private var sell_id: Int = 0
    private var group_id: Int = 0
    private var manager_id: Int = 0

    /**
     * start is sent, but the data view overwrites it with its own offset. rows and sort stay fixed
     * at 100 and 2.
     */
    private var start = 0
    private var rows = 100
    private var sort = 2
    private var start_time: Long = 0
    private var end_time: Long = 0
    private var keyword: String = ""
    private var card_status = 1
    private var get_method = -1
    private var level = -1
    private var intention = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gen_jin_zhong_ke_hu_search)
        initActivity(true)
    }

    override fun getIntentData() {
        parseIntent2(intent)
    }
    /**
     * Only the sales ids come from the intent; time, card and level filters stay at their initial
     * values.
     */
    private fun parseIntent2(data: Intent){
        sell_id = data.getIntExtra("sell_id", 0)
        group_id = data.getIntExtra("group_id", 0)//组ID
        manager_id = data.getIntExtra("manager_id", 0)//教练ID
    }

    override fun initViews() {
        commonSearchTitleLayoutView.openKeyBoard()
        commonSearchTitleLayoutView.onCommonSearchTitleClickListener = object : OnCommonSearchListener {
            override fun onTextChangedListener(s: CharSequence) {

            }
            override fun onClear() {
                // Clearing the search box empties the shown results without a new request.
                genJinZhongKeHuDataView.clear()
            }
            override fun onCancel() {
                // runOnUiThread keeps finish() on the UI thread even if the listener is called
                // from another thread.
                runOnUiThread { finish() }
            }
            override fun onSearch(newKeyWord: String) {
                // The keyword is stored first because getData reads the field, and then the list
                // reloads from offset 0.
                keyword = newKeyWord
                onPullDown()
            }
        }
    }
    private fun getData(onPullDown: Boolean){
        val params = HashMap<String, Any>()
        params["sell_id"] = sell_id //销售人员ID
        params["group_id"] = group_id //组ID
        params["manager_id"] = manager_id //教练ID

        params["start"] = start
        params["rows"] = rows
        params["sort"] = sort
        params["start_time"] = start_time
        params["end_time"] = end_time
        params["keyword"] = keyword

        params["card_status"] = card_status
        params["get_method"] = get_method
        params["level"] = level
        params["intention"] = intention

        // Both times are logged in readable form to help debugging.
        ILog.e("开始时间: " + DateHelper.timestampFormat(start_time, "yyyy-MM-dd HH:mm:ss"))
        ILog.e("结束时间: " + DateHelper.timestampFormat(end_time, "yyyy-MM-dd HH:mm:ss"))
        genJinZhongKeHuDataView.getData(onPullDown, params)
    }
    fun onPullDown(){
        getData(true)
    }
    /**
     * A false flag makes the data view use the current row count as the offset, so the next page
     * is appended.
     */
    private fun onPullUp(){
        getData(false)
    }
}
