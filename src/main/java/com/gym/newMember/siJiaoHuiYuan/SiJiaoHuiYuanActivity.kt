/*
 * Lists private-coaching members and reloads the list whenever the sort order or filter changes.
 * The filter and paging values live in the fields and are copied into a new parameter map on each
 * load, so every request uses the current values. onCreate builds the screen, then triggers the
 * first refresh. Header item 0 flips the count sort and refreshes. Header item 1 opens the filter
 * screen with the current values; its result (code 100) is read back into the fields before
 * another refresh.
 */
package com.gym.newMember.siJiaoHuiYuan

import android.content.Intent
import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.base.SortDirection
import com.gym.member.OnCommonMemberHeaderLayoutClickListener
import com.gym.newMember.woDeXueYuan.OnDataViewListener
import com.gym.util.PrefUtil

import kotlinx.android.synthetic.main.activity_si_jiao_hui_yuan.*
import org.jetbrains.anko.startActivity

class SiJiaoHuiYuanActivity : BaseKotlinActivity() {
    private var start: Int = 0
    private var rows: Int = 100
    private var keyword: String = ""

    private var class_coach_id: Int = 0
    /**
     * -2 holds only until parseIntent2 runs; if that intent lacks the extra, the value becomes
     * PrefUtil.getCoachId().
     */
    private var follow_coach_id: Int = -2
    private var pl_id: Int = 0
    private var free_count: Int = 0
    private var sort_time: Int = 1
    /**
     * sort_count starts at 2 and is toggled between 1 and 2 by header item 0; sort_time stays 1 in
     * this class.
     */
    private var sort_count: Int = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_si_jiao_hui_yuan)

        initActivity(true)

        // Runs after setContentView so that the synthetic views getData uses already exist; it
        // takes the same path as a pull-down.
        onPullDown()
    }

    override fun getIntentData() {
        val data = intent
        parseIntent2(data)
    }

    /**
     * Each missing extra falls back to its default instead of keeping the current value. An intent
     * that omits one therefore resets that filter to 0, or, for follow_coach_id, to the coach id.
     */
    private fun parseIntent2(data: Intent) {
        class_coach_id = data.getIntExtra("class_coach_id", 0)
        follow_coach_id = data.getIntExtra("follow_coach_id", PrefUtil.getCoachId())
        pl_id = data.getIntExtra("pl_id", 0)
        free_count = data.getIntExtra("free_count", 0)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("私教会员")
        commonKotlinTitleView.setRightBtnIcon(R.drawable.rearch_p_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object :
            OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                onBackPressed()
            }

            override fun onRightBtnClick() {
                // Opens the search screen with no extras, so the current filters and sort are not
                // passed on.
                startActivity<SiJiaoHuiYuanSearchActivity>()
            }
        }
    }

    override fun initViews() {
        commonMemberHeaderLayoutView.setItem1Text("剩余课时")
        commonMemberHeaderLayoutView.setDefSortDirection(SortDirection.DESC)
        commonMemberHeaderLayoutView.setItem2Resids(R.drawable.shuaixuan_n_icon, R.drawable.shuaixuan_p_icon)
        commonMemberHeaderLayoutView.setItem1Selected()
        commonMemberHeaderLayoutView.onCommonMemberHeaderLayoutClickListener = object :
            OnCommonMemberHeaderLayoutClickListener {
            override fun onItemClick(index: Int) {
                when (index) {
                    0 -> {
                        // Each tap flips the value (2 becomes 1, 1 becomes 2, any other value
                        // becomes 1), then the list reloads from a refresh.
                        sort_count = if (1 == sort_count) {
                            2
                        } else {
                            1
                        }
                        onPullDown()
                    }
                    1 -> {
                        // Sends the four current filter values so the filter screen starts from
                        // them; its answer comes back through onActivityResult.
                        startActivityForResult(
                            Intent(context, SiJiaoHuiYuanFilterActivity::class.java)
                                .putExtra("class_coach_id", class_coach_id)
                                .putExtra("follow_coach_id", follow_coach_id)
                                .putExtra("pl_id", pl_id)
                                .putExtra("free_count", free_count),
                            100
                        )
                    }
                }
            }
        }

        siJiaoHuiYuanDataView.onDataViewListener = object :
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
     * Builds a new map from the fields on every call, so each load carries the latest sort and
     * filter. isRefresh tells the data view whether this is a pull-down (true) or pull-up (false)
     * load.
     */
    private fun getData(isRefresh: Boolean) {
        val params = HashMap<String, Any>()
        params["class_coach_id"] = class_coach_id
        params["follow_coach_id"] = follow_coach_id
        params["start"] = start
        params["rows"] = rows
        params["keyword"] = keyword
        params["pl_id"] = pl_id
        params["free_count"] = free_count
        params["sort_time"] = sort_time
        params["sort_count"] = sort_count

        siJiaoHuiYuanDataView.getData(isRefresh, params)
    }


    private fun onPullDown() {
        getData(true)
    }

    private fun onPullUp() {
        getData(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only result code 100 with non-null data is accepted. requestCode is not inspected, so
        // any screen that returns 100 with an intent updates the filters.
        if (100 != resultCode) {
            return
        }
        if (null == data) {
            return
        }

        // The returned extras are read before the reload so that the new filter goes into the next
        // request.
        parseIntent2(data)
        onPullDown()
    }
}
