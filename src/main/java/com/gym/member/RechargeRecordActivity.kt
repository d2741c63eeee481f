/*
 * Lists the recharge records passed in the "rechargeList" extra, newest first. getIntentData
 * copies them into list, and initViews, which must run after it, sorts that list and binds it to
 * listView through RechargeRecordAdapter.
 */
package com.gym.member

import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.member.recharge.RechargeRecord
import com.gym.member.recharge.RechargeRecordAdapter
import kotlinx.android.synthetic.main.activity_recharge_recrod.*

class RechargeRecordActivity: BaseKotlinActivity() {
    private var adapter: RechargeRecordAdapter? = null
    private val list = ArrayList<RechargeRecord>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_recrod)
        initActivity(true)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("充值记录")
        commonKotlinTitleView.onCommonTitleClickListener = (object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                runOnUiThread { finish() }
            }
        })
    }

    override fun getIntentData() {
        // A missing extra leaves list empty, so the screen shows no rows.
        val rechargeList: ArrayList<RechargeRecord>? = intent.getSerializableExtra("rechargeList") as ArrayList<RechargeRecord>?
        if (rechargeList!=null){
            list.addAll(rechargeList)
        }
    }

    override fun initViews() {
        if (list.size > 1){
            // Sorting by ctime in descending order puts the largest timestamp at the top.
            list.sortByDescending { record-> record.ctime }
        }

        // context!! throws if context is still null at this point.
        adapter = RechargeRecordAdapter(context!!, list)
        listView.adapter = adapter
    }
}
