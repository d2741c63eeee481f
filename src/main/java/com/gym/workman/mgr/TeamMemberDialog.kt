/*
 * Shows a full-screen picker for one sales manager's team and turns the user's choice into a
 * WorkmanFilter for onWorkmanFilterListener. onCreate sets the layout and runs init, which sets up
 * the title bar and creates the adapter over list. setManager_id then builds the header, fills
 * list with the team and wires the header and row clicks. Every selection path dismisses the
 * dialog first, then sets exactly one of manager_id, group_id or sell_id and zeroes the others and
 * coach_id.
 */
package com.gym.workman.mgr

import android.content.Context
import android.os.Bundle

import com.gym.R
import com.gym.base.BaseFullScreenDialog
import com.gym.base.OnCommonTitleClickListener
import com.gym.followup.Workman
import com.gym.init.WorkGroup
import com.gym.user.Career
import com.gym.workmanfilter.OnWorkmanFilterListener
import com.gym.workmanfilter.WorkmanFilter

import kotlinx.android.synthetic.main.team_member_dialog.*

class TeamMemberDialog(context: Context) : BaseFullScreenDialog(context) {

    // Receives the filter for whatever the user picks; if it is null, a pick still closes the
    // dialog but reports nothing.
    var onWorkmanFilterListener: OnWorkmanFilterListener? = null

    var adapter: TeamMemberDialogAdapter? = null

    // Rows given to the adapter; setManager_id appends to it and then notifies the adapter so the
    // rows appear.
    val list = ArrayList<Workman>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.team_member_dialog)
        init()
    }

    override fun initTitle() {
        commonKotlinTitleView.setRightBtnIcon(R.drawable.black_search_icon)
        val commonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                dismiss()
            }

            // The search dialog is opened on top; picking someone there closes this dialog as
            // well.
            override fun onRightBtnClick() {
                val dialog = WorkmanSearchForCareerDialog(context)
                dialog.show()
                dialog.onWorkmanSearchSelectLisener = (object : OnWorkmanSearchSelectLisener {
                    // A searched person is filtered as a single seller and keeps their own career
                    // instead of the sales career.
                    override fun onSelect(workman: Workman) {
                        dismiss()
                        val filter = WorkmanFilter()
                        filter.career = workman.career
                        filter.manager_id = 0
                        filter.group_id = 0
                        filter.coach_id = 0
                        filter.sell_id = workman.uid
                        filter.selectText = workman.name
                        onWorkmanFilterListener?.onFilter(filter)
                    }
                })
            }
        }
        commonKotlinTitleView.onCommonTitleClickListener = (commonTitleClickListener)
    }

    override fun initViews() {
        adapter = TeamMemberDialogAdapter(context, list)
        sticky_list.refreshableView.adapter = adapter
    }

    // Needs the dialog to be created already, since it uses the title view and the adapter made in
    // initViews. An unknown manager_id leaves workman null: the title is null, the header shows no
    // person and both header clicks do nothing, but the member rows are still built.
    fun setManager_id(manager_id: Int) {
        val workman = Workman.getAllManMapping()[manager_id]
        var title: String ?= null
        if (workman != null && workman.name != null) {
            title = workman.name + "团队"
        }
        commonKotlinTitleView.setCenterTitle(title)
        val headerLayoutView = TeamMemberHeaderLayoutView(context)
        if (workman != null) headerLayoutView.setWorkman(workman)
        // Each call adds one more header view to the list.
        sticky_list.refreshableView.addHeaderView(headerLayoutView)
        headerLayoutView.onTeamMemberHeaderLayoutClickListener = object :
            OnTeamMemberHeaderLayoutClickListener {
            override fun onAllClick() {
                if (workman == null) return
                dismiss()
                val filter = WorkmanFilter()
                filter.career = Career.SALES.career
                // Selecting the whole team filters by the manager's uid and uses the team title as
                // the shown text.
                filter.manager_id = workman.uid
                filter.group_id = 0
                filter.coach_id = 0
                filter.sell_id = 0
                filter.selectText = title
                onWorkmanFilterListener?.onFilter(filter)
            }

            override fun onUserClick() {
                if (workman == null) return
                dismiss()
                val filter = WorkmanFilter()
                filter.career = workman.career
                filter.manager_id = 0
                filter.group_id = 0
                filter.coach_id = 0
                filter.sell_id = workman.uid
                filter.selectText = workman.name
                onWorkmanFilterListener?.onFilter(filter)
            }
        }

        // Leaders of all groups belonging to this manager
        val leader_id_list = ArrayList<Int>()
        val groups = WorkGroup.getGroups()
        // One manager can own several groups with the same leader; the contains check keeps each
        // leader once.
        for (tmp in groups) {
            if (manager_id == tmp.manager_id) {
                val leader_id = tmp.leader_id
                if (!leader_id_list.contains(leader_id)) {
                    leader_id_list.add(leader_id)
                }
            }
        }

        val temp_list = ArrayList<Workman>()
        val waitSearch = Workman.getAllSalesmanN()
        // Members are matched by their leader, not by a group id, and group is set to that leader
        // id on the Workman objects returned by getAllSalesmanN.
        for (tmp in waitSearch) {
            val leader_id = tmp.leader_id
            if (leader_id_list.contains(leader_id)) {
                tmp.group = leader_id
                temp_list.add(tmp)
            }
        }
        // The two sorts combine because sortBy is stable: rows end up ordered by leader_id, and
        // within one leader by career descending. For example, careers 1, 3, 2 under leader 7 and
        // career 1 under leader 4 give leader 4's row first, then leader 7's rows as 3, 2, 1.
        if (temp_list.size > 1) {
            temp_list.sortByDescending { it.career }
        }

        if (temp_list.size > 1) {
            temp_list.sortBy { it.leader_id }
        }

        list.addAll(temp_list)
        adapter?.notifyDataSetChanged()

        // If initViews has not run yet, adapter is null and no row or group clicks are wired.
        adapter?.onTeamMemberDialogAdapterClickListener =
            object : OnTeamMemberDialogAdapterClickListener {
                // Selecting a whole group filters sales staff by the group id from the header.
                override fun onAllGroupClick(groupId: Int, groupName: String) {
                    dismiss()
                    val filter = WorkmanFilter()
                    filter.career = Career.SALES.career
                    filter.manager_id = 0
                    filter.group_id = groupId
                    filter.coach_id = 0
                    filter.sell_id = 0
                    filter.selectText = groupName
                    onWorkmanFilterListener?.onFilter(filter)
                }

                // Selecting one row filters by that member's uid.
                override fun onMemberClick(memberId: Int, memberName: String) {
                    dismiss()
                    val filter = WorkmanFilter()
                    filter.career = Career.SALES.career
                    filter.manager_id = 0
                    filter.group_id = 0
                    filter.coach_id = 0
                    filter.sell_id = memberId
                    filter.selectText = memberName
                    onWorkmanFilterListener?.onFilter(filter)

                }
            }
    }


}
