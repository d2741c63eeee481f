/*
 * Shows a full-screen list of sales staff and turns a chosen person into a WorkmanFilter handed to
 * onWorkmanFilterListener. The list field is the same ArrayList given to the adapter in initViews,
 * so setMemberId fills it and calls notifyDataSetChanged to redraw the rows. A row tap and a pick
 * from the search dialog both dismiss this dialog first. Each then emits a filter whose manager,
 * group and coach ids are 0 and whose sell_id is the chosen person's uid. setMemberId uses the
 * title view, so it expects the layout that onCreate sets.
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
import com.gym.user.Career
import com.gym.workmanfilter.OnWorkmanFilterListener
import com.gym.workmanfilter.WorkmanFilter
import com.handmark.pulltorefresh.library.PullToRefreshStickyListView

class UnGroupedTeamMemberDialog(context: Context) : BaseFullScreenDialog(context) {

    var adapter: UnGroupedTeamMemberDialogAdapter?=null
    /**
     * Shared by reference with the adapter; setMemberId only appends to it, so a second call adds
     * the rows again.
     */
    val list = ArrayList<Workman>()
    var onWorkmanFilterListener: OnWorkmanFilterListener?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.un_grouped_team_member_dialog)
        init()
    }

    override fun initTitle() {
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).setRightBtnIcon(R.drawable.black_search_icon)
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).onCommonTitleClickListener = object : OnCommonTitleClickListener(){

            override fun onLeftBtnClick() {
                dismiss()
            }

            override fun onRightBtnClick() {
                WorkmanSearchForCareerDialog(context).apply {
                    show()
                    this.onWorkmanSearchSelectLisener = (object : OnWorkmanSearchSelectLisener{
                        override fun onSelect(workman: Workman) {
                            // Dismisses this dialog, not the search dialog, before reporting the
                            // pick.
                            this@UnGroupedTeamMemberDialog.dismiss()
                            val filter = WorkmanFilter()
                            filter.career = workman.career
                            filter.manager_id=0
                            filter.group_id=0
                            filter.coach_id=0
                            filter.sell_id = workman.uid
                            filter.selectText = workman.name
                            this@UnGroupedTeamMemberDialog.onWorkmanFilterListener?.onFilter(filter)
                        }
                    })
                }
            }

        }
    }

    override fun initViews() {
        val stickyListView= findViewById(R.id.sticky_list) as PullToRefreshStickyListView
        val listView=stickyListView.refreshableView
        adapter = UnGroupedTeamMemberDialogAdapter(context,list)
        listView.adapter=adapter
        adapter?.onTeamMemberDialogAdapterClickListener = object : OnTeamMemberDialogAdapterClickListener{
            override fun onMemberClick(memberId: Int, memberName: String) {
                dismiss()
                val filter = WorkmanFilter()
                // Row taps always report the SALES career, whatever the tapped person's career is;
                // the search path above uses the person's own career.
                filter.career = Career.SALES.career
                filter.manager_id=0
                filter.group_id=0
                filter.coach_id=0
                filter.sell_id=memberId
                filter.selectText = memberName
                onWorkmanFilterListener?.onFilter(filter)
            }
            // Group taps are ignored here.
            override fun onAllGroupClick(groupId: Int, groupName: String) {

            }

        }
    }

    fun setMemberId(manager_id : Int) {
        // With no work groups, every salesman is listed; otherwise only the person found under
        // manager_id is listed.
        if(WorkGroup.getGroups().isEmpty()) {
            findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).setCenterTitle("会籍列表")
            val allSalesman = Workman.getAllSalesman()
            allSalesman.forEach { it.group = it.career }
            if(allSalesman.size > 1) {
                allSalesman.sortBy { it.career }
            }

            // sales managers go to the top of the list
            allSalesman.forEach {
                // Each sales manager is inserted at index 0, so the managers end up in reverse of
                // their sorted order: a sorted [M1, M2, S] becomes [M2, M1, S].
                if(it.career == Career.SALES_MGR.career) {
                    list.add(0, it)
                } else {
                    list.add(it)
                }
            }
            adapter?.notifyDataSetChanged()
        } else {
            // The lookup may miss and give null; title is then null and nothing is added to
            // the list.
            val workman = Workman.getAllManMapping()[manager_id]
            val title = workman?.name?.let { "${it}团队" }
            findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).setCenterTitle(title)
            workman?.let { list.add(it) }
            adapter?.notifyDataSetChanged()
        }
    }
}
