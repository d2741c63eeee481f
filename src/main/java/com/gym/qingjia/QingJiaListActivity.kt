/*
 * Shows a coach's QingJia records in a list, lets some managers switch which coach is shown, and
 * cancels a record from the row's delete icon. initListener builds the adapter over the shared
 * list and wires up the coach selector. getData refetches into that same list on every onResume
 * and whenever a coach is picked. A cancel request runs off the main thread and, on success, sets
 * the record's status to 2 in place so the adapter redraws the row without the delete icon.
 */
package com.gym.qingjia

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.CourseMgrNetHelper
import com.gym.courseMgr.OnCommonNetListener
import com.gym.empty.BaseEmptyView
import com.gym.followup.Workman
import com.gym.listener.OnSalesmanSelectedListener
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.user.Career
import com.gym.util.HttpResponse
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.PrefUtil
import com.gym.util.UrlPath
import com.utils.lib.ss.common.ToastHelper
import kotlinx.android.synthetic.main.activity_qing_jia_list.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread

/**
 * 休息日期
 */
class QingJiaListActivity : BaseKotlinActivity() {

    /**
     * Paging offset checked in getData; nothing here changes it from 0, so each response replaces
     * the list contents rather than appending.
     */
    private var start = 0

    /**
     * Handed to the adapter by reference, so it is only changed in place and each change is
     * followed by notifyDataSetChanged.
     */
    private val list = arrayListOf<QingJia>()

    var adapter: QingJiaListAdapter? = null

    /**
     * Coach whose records are loaded and cancelled; it starts as the signed-in user's uid and
     * changes when a coach is picked in the selector.
     */
    var coach_id = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qing_jia_list)
        initActivity(true)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("休息日期")
        commonKotlinTitleView.setRightBtnIcon(R.drawable.add_body_test_p_icon)
        commonKotlinTitleView.onCommonTitleClickListener = (object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                runOnUiThread {
                    finish()
                }
            }

            override fun onRightBtnClick() {
                startActivity<AddQingJiaActivity>()
            }
        })
    }

    override fun initListener() {
        coach_id = PrefUtil.getUid()

        addEmptyView()

        adapter = QingJiaListAdapter(context!!, list).apply {
            onCommonAdapterClickListener = object : OnCommonAdapterClickListener<QingJia>() {
                override fun onDel(position: Int, it: QingJia) {
                    cancelQingJia(position, it)
                }
            }
        }
        listView.adapter = adapter

        qingJiaJiaoLianSelectLayout.setOnSalesmanSelectedListener(object : OnSalesmanSelectedListener {
            override fun onSelected(workman: Workman) {
                coach_id = workman.uid
                getData()
            }
        })

        val career = PrefUtil.getCareer()
        // Only these three careers see the coach selector; all other users stay on their own uid.
        if (career == Career.MGR.career || career == Career.SUPPER_MGR.career || career == Career.COACH_MGR.career) {
            qingJiaJiaoLianSelectLayout.visibility = View.VISIBLE
        }

        // MGR and SUPPER_MGR get the first coach selected up front, while COACH_MGR sees the
        // selector with no automatic pick.
        when (career) {
            Career.MGR.career, Career.SUPPER_MGR.career -> {
                qingJiaJiaoLianSelectLayout.onSelectFirstCoach()
            }
        }
    }

    private fun getData() {
        CourseMgrNetHelper.getCoachResetList(context!!, coach_id, object : OnCommonNetListener<QingJia>() {
            override fun onResult(resultList: List<QingJia>) {
                if (0 == start) {
                    list.clear()
                    adapter?.notifyDataSetChanged()
                }
                list.addAll(resultList)
                adapter?.notifyDataSetChanged()
            }
        })
    }

    private fun cancelQingJia(position: Int, qingJia: QingJia) {
        doAsync {
            try {
                val map = hashMapOf<String, Any>()
                map["coach_id"] = coach_id
                map["rest_id"] = qingJia.rest_id
                val json = NetHelper2.getInstance().sendRequest(map, UrlPath.CANCEL_COACH_RESET)
                ILog.e("---------取消请假---------: $json")
                // A null parse result becomes an exception, so it lands in the catch below and
                // shows the same failure toast.
                val httpResponse = JSON.parseObject(json, HttpResponse::class.java) ?: throw IllegalStateException("empty result")
                uiThread {
                    // Only result 1 counts as success; status 2 is set locally instead of
                    // refetching, and the adapter shows the delete icon only for status 1.
                    if (1 != httpResponse.result) {
                        ToastHelper.makeText(context, "取消失败")
                    } else {
                        ToastHelper.makeText(context, "取消成功")
                        qingJia.status = 2
                        adapter?.notifyDataSetChanged()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                uiThread {
                    ToastHelper.makeText(context, "取消失败")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on first show and on every return, such as coming back from AddQingJiaActivity, and
        // reloads for the current coach_id.
        getData()
    }

    private fun addEmptyView() {
        val empty = BaseEmptyView(context).apply {
            setEmptyText("暂无休息记录")
            setEmptyIcon(R.drawable.empty_icon_reset)
        }
        (listView.parent as ViewGroup).addView(empty)
        listView.emptyView = empty
    }
}
