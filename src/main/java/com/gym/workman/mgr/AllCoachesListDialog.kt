/*
 * Shows a full-screen dialog listing coaches from Workman.getAllCoach(), with a search button in
 * the title bar. Tapping a row or choosing a search result closes this dialog and reports a
 * WorkmanFilter. In that filter, coach_id is the workman's uid, career and selectText come from
 * that workman, and the other ids are 0. The list is prepared in initViews and given to the
 * adapter, which is notified after the list is filled.
 */
package com.gym.workman.mgr

import android.content.Context
import android.os.Bundle
import com.gym.R
import com.gym.base.BaseFullScreenDialog
import com.gym.base.CommonKotlinTitleView
import com.gym.base.OnCommonTitleClickListener
import com.gym.followup.Workman
import com.gym.workmanfilter.OnWorkmanFilterListener
import com.gym.workmanfilter.WorkmanFilter
import com.handmark.pulltorefresh.library.PullToRefreshStickyListView

class AllCoachesListDialog(context: Context) : BaseFullScreenDialog(context){

    var adapter : UnGroupDialogAdapter?=null
    val list = ArrayList<Workman>()
    var onWorkmanFilterListener : OnWorkmanFilterListener ?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.all_coaches_list_dialog)
        init()
    }

    override fun initTitle() {
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).setCenterTitle("教练列表")
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).setRightBtnIcon(R.drawable.black_search_icon)
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).onCommonTitleClickListener = (object :OnCommonTitleClickListener(){
            override fun onLeftBtnClick() {
                dismiss()
            }

            override fun onRightBtnClick() {
                // The search dialog opens on top of this one; this list closes only when a search
                // result is selected.
                val mDialog = WorkmanSearchForCareerDialog(context)
                mDialog.show()
                mDialog.onWorkmanSearchSelectLisener = (object : OnWorkmanSearchSelectLisener {
                    override fun onSelect(workman: Workman) {
                        dismiss()
                        val filter = WorkmanFilter()
                        filter.career = workman.career
                        filter.manager_id = 0
                        filter.group_id = 0
                        filter.coach_id = workman.uid
                        filter.sell_id = 0
                        filter.selectText = workman.name
                        onWorkmanFilterListener?.onFilter(filter)
                    }
                })
            }
        })
    }
    override fun initViews() {
        val lv = findViewById<PullToRefreshStickyListView>(R.id.pullToRefreshStickyListView).refreshableView
        adapter = UnGroupDialogAdapter(context,list)
        lv.adapter = adapter
        val gymWorkmanList = Workman.getAllCoach()

        // Drops every workman whose status is 3 before anything is shown.
        val mGymWorkmanListTemp = gymWorkmanList
                .filter { it.status != 3 }

        val changeList = ArrayList<Workman>()
        // The copy is a new list, but it holds the same Workman objects, so setting group below
        // also changes the objects returned by getAllCoach.
        for(imember in mGymWorkmanListTemp){
            changeList.add(imember)
        }
        // group by career
        for (imember in changeList) {
            imember.group = imember.career
        }

        //分组
        changeList?.sortWith(Comparator { o, o1 -> compareValues(o.group, o1.group) })
        // Reversing the stable ascending sort gives descending group order and also flips the
        // original order within each group: groups 1a, 2, 1b sort to 1a, 1b, 2 and reverse to 2,
        // 1b, 1a.
        changeList.reverse()

        list.addAll(changeList)

        adapter?.notifyDataSetChanged()
        // Both this listener and the search path build the same filter, with coach_id taken from
        // uid and the manager, group and sell ids set to 0.
        adapter?.onUnGroupDialogAdapterClickListener = (object :OnUnGroupDialogAdapterClickListener{
            override fun onMemberClick(workman: Workman) {
                dismiss()
                val filter = WorkmanFilter()
                filter.career = workman.career
                filter.manager_id = 0
                filter.group_id = 0
                filter.coach_id = workman.uid
                filter.sell_id = 0
                filter.selectText = workman.name
                onWorkmanFilterListener?.onFilter(filter)
            }
        })
    }
}
