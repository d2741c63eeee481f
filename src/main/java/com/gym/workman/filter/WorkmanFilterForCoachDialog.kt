/*
 * Shows a full-screen coach picker with two fixed rows that are built locally, each marked by a
 * special career value. A click is dispatched on that value. The select-all row closes the dialog
 * and reports a filter with the coach career and every id set to 0. The list row opens
 * AllCoachesListDialog on top and waits. When that nested dialog reports a coach, this dialog
 * closes too and passes the same filter on, so the caller's listener receives one result either
 * way.
 */
package com.gym.workman.filter

import android.content.Context
import android.os.Bundle
import android.view.View
import com.gym.R
import com.gym.base.BaseFullScreenDialog
import com.gym.base.CommonKotlinTitleView
import com.gym.base.ItemExpandListview
import com.gym.base.OnCommonTitleClickListener
import com.gym.followup.Workman
import com.gym.user.Career
import com.gym.workman.mgr.AllCoachesListDialog
import com.gym.workman.mgr.WorkmanFilterForMgrAdapter
import com.gym.workmanfilter.OnWorkmanFilterListener
import com.gym.workmanfilter.WorkmanFilter

class WorkmanFilterForCoachDialog(context: Context) : BaseFullScreenDialog(context) {

    var onWorkmanFilterListener : OnWorkmanFilterListener ?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.workman_filter_dialog)
        init()
    }

    var mAdapter : WorkmanFilterForMgrAdapter?=null
    /**
     * Backs the adapter; its positions are the click positions read in initViews.
     */
    val mList = ArrayList<Workman>()
    override fun initTitle() {
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).setCenterTitle("选择教练")
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).onCommonTitleClickListener = (object :OnCommonTitleClickListener(){
            override fun onLeftBtnClick() {
                dismiss()
            }
        })
    }

    override fun initViews() {
        mAdapter = WorkmanFilterForMgrAdapter(context,mList)
        findViewById<ItemExpandListview>(R.id.rightItemExpandListview).setAdapter(mAdapter)

        // Runs after mAdapter is created, so its null-safe notifyDataSetChanged call actually
        // reaches the adapter.
        freshAllCoachesView()

        findViewById<ItemExpandListview>(R.id.rightItemExpandListview).setOnItemClickListener(object :android.widget.AdapterView.OnItemClickListener{
            override fun onItemClick(parent: android.widget.AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The row is identified by its career marker, not by its position; a career
                // matching neither marker does nothing.
                val power = mList.get(position).career
                if(power==Career.SELECT_ALL_COACHES.career){
                    dismiss()
                    val mFilter = WorkmanFilter()
                    mFilter.career = Career.COACH.career
                    mFilter.manager_id = 0
                    mFilter.group_id = 0
                    mFilter.coach_id = 0
                    mFilter.sell_id = 0
                    mFilter.selectText = "全部教练"
                    onWorkmanFilterListener?.onFilter(mFilter)
                }else if(power==Career.SEE_ALL_COACHES_LIST.career){
                    val mDialog = AllCoachesListDialog(context)
                    mDialog.show()
                    mDialog.onWorkmanFilterListener = (object :OnWorkmanFilterListener{
                        override fun onFilter(workmanFilter: WorkmanFilter?) {
                            // This picker is dismissed only once the nested dialog reports a
                            // choice; closing the nested dialog with its back button leaves this
                            // picker open.
                            dismiss()
                            onWorkmanFilterListener?.onFilter(workmanFilter)
                        }
                    })
                }
            }
        })
    }

    private fun freshAllCoachesView(){
        val workman = Workman()
        workman.name = "选择全部教练"
        workman.career = Career.SELECT_ALL_COACHES.career

        val bottom = Workman()
        bottom.name = "查看教练列表"
        bottom.career = Career.SEE_ALL_COACHES_LIST.career

        // Clearing first keeps the list at exactly these two rows even if this is called again.
        mList.clear()
        mList.add(workman)
        mList.add(bottom)

        mAdapter?.notifyDataSetChanged()
    }
}
