/*
 * Shows one member's attendance list, with a header view that picks a record type. The member id
 * comes from the intent. getData requests records for the current memberId, type and start, and
 * showData rebuilds the shared list that the adapter renders. A header click resets start, empties
 * the list to a single placeholder, redraws, then fetches again. A failed request is shown as an
 * empty result, which leaves only the placeholder.
 */
package com.gym.member.detail.attendance

import android.os.Bundle
import com.gym.R
import com.gym.base.BasePullToRefreshActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.empty.BaseEmptyView
import com.gym.member.detail.MemberDetailNetHelper
import com.gym.util.ILog
import kotlinx.android.synthetic.main.activity_attendance_record.*

class AttendanceRecordActivity : com.gym.base.BasePullToRefreshActivity() {

    private var memberId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attendance_record)
        initActivity(true)
        getData()
    }

    override fun getIntentData() {
        // Defaults to 0 when the extra is absent.
        memberId = intent.getIntExtra("memberId", 0)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("出勤记录")
        commonKotlinTitleView.onCommonTitleClickListener = (object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                runOnUiThread {
                    finish()
                }
            }
        })
    }

    override fun initViews() {
        val attendanceRecordHeaderView = AttendanceRecordHeaderView(context!!)
        attendanceRecordHeaderView.memberId = (memberId)
        attendanceRecordHeaderView.getData()
        attendanceRecordHeaderView.onAttendanceRecordHeaderClickListener = (object : OnAttendanceRecordHeaderClickListener() {
            override fun onHeaderClick(t: Int) {
                // The list is reduced to its placeholder and redrawn on the UI thread before the
                // new request, so rows of the previous type are not kept while the new type loads.
                start = 0
                type = t
                runOnUiThread {
                    list.clear()
                    addDef()
                    adapter?.notifyDataSetChanged()
                }
                getData()
            }
        })
        adapter = AttendanceRecordAdapter(context!!, list)
        with(pullToRefreshStickyListView.refreshableView) {
            setAdapter(this@AttendanceRecordActivity.adapter)
            addHeaderView(attendanceRecordHeaderView)
        }
        addDef()
        addEmptyView()
    }

    private fun getData() {
        MemberDetailNetHelper.getMemberAttendanceList(memberId, type, start, object : OnCommonNetListener<AttendanceRecord>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onResult(resultBean: List<AttendanceRecord>) {
                IProgress.getInstance().dismissProgress()
                ILog.e("==============更新数据=====================================")
                showData(resultBean)
            }

            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
                showData(ArrayList())
            }
        })
    }

    private var start = 0

    private var type = 0

    private var adapter: AttendanceRecordAdapter? = null

    private var list = ArrayList<AttendanceRecord>()

    private fun showData(resultBean: List<AttendanceRecord>) {
        // Example: with start 0 and records r1, r2, r3 returned, the list is cleared and gets the
        // placeholder. It then becomes r1, r2, r3, placeholder, because results are inserted at
        // index 0.
        if (start == 0) {
            list.clear()
        }
        // When start is not 0 and the list already has rows, addDef adds nothing and the new
        // results go in front of the existing rows.
        addDef()
        list.addAll(0, resultBean)
        adapter?.notifyDataSetChanged()
        ILog.e("==============更新数据================list: ${list.size}=====================")
    }

    internal fun addDef() {
        // A placeholder is added only when the list is empty, so repeated calls never stack more
        // than one.
        if (list.isEmpty()) {
            list.add(defBean())
        }
    }

    private fun defBean(): AttendanceRecord {
        val attendanceRecord = AttendanceRecord()
        //占位数据
        attendanceRecord.dataType = 1
        return attendanceRecord
    }

    /**
     * 添加emptyView
     */
    private fun addEmptyView() {
        val baseEmptyView = BaseEmptyView(context)
        baseEmptyView.setEmptyText("暂无出勤记录")
        baseEmptyView.setEmptyIcon(R.drawable.empty_icon_member)
        pullToRefreshStickyListView.setEmptyView(baseEmptyView)
    }

}
