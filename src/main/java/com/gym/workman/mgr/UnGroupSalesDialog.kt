/*
 * Shows, in a full-screen dialog, the salesmen who belong to no work group, ordered by career, and
 * turns a choice into a WorkmanFilter for the caller. A choice comes either from tapping a row or
 * from the title's search button, which opens WorkmanSearchForCareerDialog. Both paths dismiss
 * this dialog, zero the manager, group and coach ids, set sell_id and selectText from the chosen
 * Workman and pass the filter to onWorkmanFilterListener if one is set. The rows are computed once
 * in initViews from Workman.getAllSalesman() and WorkGroup.getGroups().
 */
package com.gym.workman.mgr

import android.content.Context
import android.os.Bundle

import com.gym.R
import com.gym.base.BaseFullScreenDialog
import com.gym.base.CommonKotlinTitleView
import com.gym.base.OnCommonTitleClickListener
import com.gym.followup.Workman
import com.gym.init.WorkGroup
import com.gym.workmanfilter.OnWorkmanFilterListener
import com.gym.workmanfilter.WorkmanFilter
import com.handmark.pulltorefresh.library.PullToRefreshStickyListView

class UnGroupSalesDialog(context: Context):BaseFullScreenDialog(context){
    /**
     * Created in initViews and null before that, hence the safe calls on it.
     */
    var adapter: UnGroupDialogAdapter?=null
    /**
     * Passed to the adapter at creation, then filled once in initViews.
     */
    val list= ArrayList<Workman>()
    var onWorkmanFilterListener: OnWorkmanFilterListener?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ungroup_sales_dialog)
        init()
    }

    override fun initTitle() {
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).setCenterTitle("会籍-未分组")
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).setRightBtnIcon(R.drawable.black_search_icon)
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).onCommonTitleClickListener = (object : OnCommonTitleClickListener(){
            override fun onLeftBtnClick() {
                dismiss()
            }

            override fun onRightBtnClick() {
                val workmanSearchForCareerDialog=WorkmanSearchForCareerDialog(context)
                workmanSearchForCareerDialog.show()
                // The listener is attached just after show(); it fires only on a later user choice
                // in that dialog.
                workmanSearchForCareerDialog.onWorkmanSearchSelectLisener = (object : OnWorkmanSearchSelectLisener {
                    override fun onSelect(workman: Workman) {
                        dismiss()
                        val workmanFilter= WorkmanFilter()
                        workmanFilter.career=workman.career
                        // Only sell_id and selectText carry the chosen person; manager_id,
                        // group_id and coach_id are set to 0.
                        workmanFilter.manager_id=0
                        workmanFilter.group_id=0
                        workmanFilter.coach_id=0
                        workmanFilter.sell_id=workman.uid
                        workmanFilter.selectText=workman.name
                        onWorkmanFilterListener?.onFilter(workmanFilter)
                    }

                })

            }

        })
    }

    override fun initViews() {
        val pullToRefreshStickyListView=findViewById<PullToRefreshStickyListView>(R.id.sticky_list)
        val listView=pullToRefreshStickyListView.refreshableView
        adapter= UnGroupDialogAdapter(context,list)
        listView.adapter=adapter


        var allUserList=Workman.getAllSalesman()

        val groupList= WorkGroup.getGroups()
        val groupManagerIds=ArrayList<Int>()
        // Duplicate manager ids are harmless, since this list is only queried with contains.
        for(workGroup in groupList){
            groupManagerIds.add(workGroup.manager_id)
        }
        // A salesman is ungrouped when neither he nor his manager leads a group
        val ungroupList=ArrayList<Workman>()
        for(workman in allUserList){
            val manager_id=workman.manager_id
            val uid=workman.uid
            // With groups led by 5 and 8, a salesman with uid 8, or one with manager_id 5, is
            // skipped, while uid 12 with manager_id 3 is kept.
            if(groupManagerIds.contains(manager_id) || groupManagerIds.contains(uid)){

            }else{
                ungroupList.add(workman)
            }
        }
        for(workman in ungroupList){
            val career=workman.career
            // group is overwritten with the career so that the sort below orders by career.
            workman.group=career
        }
        if(ungroupList.size>1){
            ungroupList.sortBy { workman: Workman->
                workman.group
            }
        }
        // Reversing the ascending sort gives descending order and also reverses the original order
        // among salesmen sharing a career. For careers 1, 3, 2, for example, the sort gives 1, 2,
        // 3 and the reverse gives 3, 2, 1.
        ungroupList.reverse()
        list.addAll(ungroupList)
        adapter?.notifyDataSetChanged()
        // Assigned after the data is shown; the adapter reads this field only when a row is
        // tapped, so rows bound earlier also report here.
        adapter?.onUnGroupDialogAdapterClickListener=object : OnUnGroupDialogAdapterClickListener{
            override fun onMemberClick(workman: Workman) {
                dismiss()
                val workmanFilter= WorkmanFilter()
                workmanFilter.career=workman.career
                workmanFilter.manager_id=0
                workmanFilter.group_id=0
                workmanFilter.coach_id=0
                workmanFilter.sell_id=workman.uid
                workmanFilter.selectText=workman.name
                onWorkmanFilterListener?.onFilter(workmanFilter)
            }

        }
    }
}
