/*
 * Coach filter panel that lists two fixed action rows rather than real coaches, and turns a tap
 * into a WorkmanFilter for onWorkmanFilterListener. The rows are placeholder Workman entries whose
 * career field marks the action. One row emits an all-coaches filter at once. The other opens
 * AllCoachesListDialog and relays whatever filter the dialog reports.
 */
package com.gym.workman.filter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.followup.Workman
import com.gym.user.Career
import com.gym.workman.mgr.AllCoachesListDialog
import com.gym.workman.mgr.WorkmanFilterForMgrAdapter
import com.gym.workmanfilter.OnWorkmanFilterListener
import com.gym.workmanfilter.WorkmanFilter
import kotlinx.android.synthetic.main.common_jiaolian_filter_view.view.*

class CommonJiaoLianFilterView : BaseRelativeLayout {
    val mList = arrayListOf<Workman>()
    var onWorkmanFilterListener: OnWorkmanFilterListener? = null
    var mAdapter: WorkmanFilterForMgrAdapter? = null
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_jiaolian_filter_view, this)

        // The adapter wraps mList itself, so freshAllCoachesView only has to refill the list and
        // notify.
        mAdapter = WorkmanFilterForMgrAdapter(context, mList)
        rightItemExpandListview.adapter = mAdapter
        freshAllCoachesView()
        rightItemExpandListview.setOnItemClickListener { parent, view, position, id ->
            val career = mList.get(position).career
            // The action is chosen by the row's career marker, not by its position; a row with any
            // other career does nothing.
            if (career == Career.SELECT_ALL_COACHES.career) {
                val workmanFilter = WorkmanFilter()
                workmanFilter.career = Career.COACH.career
                // All ids are set to 0 and only career is set, to COACH, with selectText set to
                // the all-coaches text.
                workmanFilter.manager_id = 0
                workmanFilter.group_id = 0
                workmanFilter.coach_id = 0
                workmanFilter.sell_id = 0
                workmanFilter.selectText = "全部教练"
                onWorkmanFilterListener?.onFilter(workmanFilter)
            } else if (career == Career.SEE_ALL_COACHES_LIST.career) {
                val mAllCoachesListDialog = AllCoachesListDialog(context)
                mAllCoachesListDialog.show()
                // The listener is attached after show, and the dialog's filter is passed through
                // unchanged, null included.
                mAllCoachesListDialog.onWorkmanFilterListener = (object : OnWorkmanFilterListener {
                    override fun onFilter(filter: WorkmanFilter?) {
                        onWorkmanFilterListener?.onFilter(filter)
                    }
                })
            }
        }
    }

    private fun freshAllCoachesView() {
        val workman = Workman()
        workman.apply {
            name = "选择全部教练"
            career = Career.SELECT_ALL_COACHES.career
        }

        val workman2 = Workman()
        workman2.apply {
            name = "查看教练列表"
            career = Career.SEE_ALL_COACHES_LIST.career
            // Only the second row sets isShowRightArrow.
            isShowRightArrow = true
        }
        mList.clear()
        mList.add(workman)
        mList.add(workman2)
        mAdapter?.notifyDataSetChanged()
    }
}
