/*
 * Builds the side panel of staff-filter options shown in an expandable list and turns a tapped
 * option into a WorkmanFilter. initViews inflates the layout, binds the adapter to the shared
 * mList and fills it with the default sales rows. For a sales manager, sales leader or coach
 * manager it then clears those rows and refills the list with that role's own rows. Each row
 * carries an action code in its career field, and the click handler branches on it. "Select" rows
 * build a filter and hand it straight to onWorkmanFilterListener, while "see" rows open a dialog
 * whose own listener forwards its filter to that same listener.
 */
package com.gym.workman.filter

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.base.ItemExpandListview
import com.gym.followup.Workman
import com.gym.init.WorkGroup
import com.gym.user.Career
import com.gym.util.PrefUtil
import com.gym.workman.mgr.AllCoachesListDialog
import com.gym.workman.mgr.AllSalesListDialog
import com.gym.workman.mgr.GroupMemberDialog
import com.gym.workman.mgr.TeamMemberDialog
import com.gym.workman.mgr.UnGroupSalesDialog
import com.gym.workman.mgr.UnGroupedTeamMemberDialog
import com.gym.workman.mgr.WorkmanFilterForMgrAdapter
import com.gym.workmanfilter.OnWorkmanFilterListener
import com.gym.workmanfilter.WorkmanFilter

class CommonHuiJiFilterView : BaseRelativeLayout {
    /**
     * Created in initViews over mList, so it shows whatever the fresh methods last put in that
     * list, once they call notifyDataSetChanged.
     */
    var mAdapter: WorkmanFilterForMgrAdapter? = null
    /**
     * Backing list shared with the adapter and the click handler; every fresh method clears and
     * refills this same instance rather than replacing it.
     */
    val mList = ArrayList<Workman>()

    /**
     * Final receiver of every chosen filter, whether built here or forwarded from a dialog; while
     * it is null, taps still open dialogs but no filter is delivered.
     */
    var onWorkmanFilterListener: OnWorkmanFilterListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_huiji_filter_view, this)
        mAdapter = WorkmanFilterForMgrAdapter(context, mList)
        findViewById<ItemExpandListview>(R.id.rightItemExpandListview).setAdapter(mAdapter)
        //普通会籍或者销售
        freshAllSalesView()
        val career=PrefUtil.getCareer()
        //销售经理分支
        if(career == Career.SALES_MGR.career){
            freshViewsForSalesMgr()
        }
        //销售组长
        else if(career == Career.SALES_LEADER.career){
            freshViewsForSalesLeader()
        }
        //私教经理
        else if(career == Career.COACH_MGR.career){
            freshViewsForCoachMgr()
        }

        // The tapped position is used directly as an index into mList, so rows must stay in the
        // same order as the list the adapter draws.
        findViewById<ItemExpandListview>(R.id.rightItemExpandListview).setOnItemClickListener { _, _, position, _ ->
            val item = mList[position]
            // This is the action code written by the fresh methods, such as SEE_TEAM or
            // SELECT_GROUP, not the person's real job.
            val career = item.career

            if (career == Career.SEE_TEAM.career) {//查看团队成员
                val teamMemberDialog = TeamMemberDialog(context)
                teamMemberDialog.show()

                // manager_id on a SEE_TEAM row was set in freshAllSalesView to that team's
                // manager, so the dialog lists that manager's team.
                teamMemberDialog.setManager_id(item.manager_id)
                teamMemberDialog.onWorkmanFilterListener = object : OnWorkmanFilterListener {
                    override fun onFilter(workmanFilter: WorkmanFilter) {
                        onWorkmanFilterListener?.onFilter(workmanFilter)
                    }
                }
            } else if (career == Career.UNGROUP.career) {
                //未分组
                val unGroupSalesDialog = UnGroupSalesDialog(context)
                unGroupSalesDialog.show()

                unGroupSalesDialog.onWorkmanFilterListener = object : OnWorkmanFilterListener {
                    override fun onFilter(workmanFilter: WorkmanFilter) {
                        onWorkmanFilterListener?.onFilter(workmanFilter)
                    }
                }
            } else if (career == Career.SEE_ALL_COACHES_LIST.career) {
                //查看教练列表
                val allCoachesListDialog = AllCoachesListDialog(context)
                allCoachesListDialog.show()

                allCoachesListDialog.onWorkmanFilterListener = object : OnWorkmanFilterListener {
                    override fun onFilter(workmanFilter: WorkmanFilter) {
                        onWorkmanFilterListener?.onFilter(workmanFilter)
                    }
                }
            } else if (career == Career.SEE_TEAM_FOR_SALES_MGR.career) {
                //销售经理查看团队成员

                val teamMemberDialog = TeamMemberDialog(context)
                teamMemberDialog.show()

                // For this row, uid and manager_id were both set to the logged-in user in
                // freshViewsForSalesMgr, so the dialog shows the current manager's own team.
                teamMemberDialog.setManager_id(item.uid)
                teamMemberDialog.onWorkmanFilterListener = object : OnWorkmanFilterListener {
                    override fun onFilter(workmanFilter: WorkmanFilter) {
                        onWorkmanFilterListener?.onFilter(workmanFilter)
                    }
                }
            } else if (career == Career.SEE_GROUP_MEMBER_FOR_SALES_LEADER.career) {
                //销售组长查看组员

                val groupMemberDialog = GroupMemberDialog(context)
                groupMemberDialog.show()

                // The row's uid is the logged-in leader, set in freshViewsForSalesLeader.
                groupMemberDialog.setLeaderId(item.uid)

                groupMemberDialog.onWorkmanFilterListener = object : OnWorkmanFilterListener {
                    override fun onFilter(workmanFilter: WorkmanFilter) {

                        onWorkmanFilterListener?.onFilter(workmanFilter)
                    }
                }
            }
            else if(career==Career.SEE_ALL_COACHEES_LIST_FOR_COACH_MGR.career){
                //私教经理查看全部教练
                //查看教练列表
                val allCoachesListDialog = AllCoachesListDialog(context)
                allCoachesListDialog.show()
                allCoachesListDialog.onWorkmanFilterListener = object : OnWorkmanFilterListener {
                    override fun onFilter(workmanFilter: WorkmanFilter) {
                        onWorkmanFilterListener?.onFilter(workmanFilter)
                    }
                }
            }
            else if (career == Career.SELECT_ALL_SALES.career) {//选择全部会籍
                // Every id field is set to 0 here, whereas the sales-manager variant below fills
                // manager_id and the group variants fill group_id.
                val workmanFilter = WorkmanFilter()
                workmanFilter.career = Career.SALES.career
                workmanFilter.manager_id = 0
                workmanFilter.group_id = 0
                workmanFilter.coach_id = 0
                workmanFilter.sell_id = 0
                workmanFilter.selectText = "全部会籍"

                onWorkmanFilterListener?.onFilter(workmanFilter)
            } else if (career == Career.SELECT_ALL_COACHES.career) {//选择全部教练

                val workmanFilter = WorkmanFilter()
                workmanFilter.career = Career.COACH.career
                workmanFilter.manager_id = 0
                workmanFilter.group_id = 0
                workmanFilter.coach_id = 0
                workmanFilter.sell_id = 0
                workmanFilter.selectText = "全部教练"

                onWorkmanFilterListener?.onFilter(workmanFilter)
            } else if (career == Career.SELECT_ALL_SALES_FOR_SALES_MGR.career) {
                //销售经理选择全部会籍

                val workmanFilter = WorkmanFilter()
                workmanFilter.career = Career.SALES.career
                // Unlike SELECT_ALL_SALES, this ties the filter to the current user as manager,
                // even though the row label is the same.
                workmanFilter.manager_id = PrefUtil.getUid()
                workmanFilter.group_id = 0
                workmanFilter.coach_id = 0
                workmanFilter.sell_id = 0
                workmanFilter.selectText = "全部会籍"

                onWorkmanFilterListener?.onFilter(workmanFilter)
            } else if (career == Career.SEE_ALL_SALES_LIST_FOR_SALES_MGR.career) {
                //销售经理查看未分组会籍列表

                val unGroupedTeamMemberDialog = UnGroupedTeamMemberDialog(context)
                unGroupedTeamMemberDialog.show()

                // The row's uid is the logged-in manager, set in freshViewsForSalesMgr when that
                // manager leads no groups.
                unGroupedTeamMemberDialog.setMemberId(item.uid)
                unGroupedTeamMemberDialog.onWorkmanFilterListener = object : OnWorkmanFilterListener {
                    override fun onFilter(workmanFilter: WorkmanFilter) {
                        onWorkmanFilterListener?.onFilter(workmanFilter)
                    }
                }
            } else if (career == Career.SELECT_GROUP.career) {
                //选择组
                val workmanFilter = WorkmanFilter()
                workmanFilter.career = Career.SALES.career
                workmanFilter.manager_id = 0
                // The row is the group leader's own Workman from the staff mapping, so group_id
                // and group_name come from that leader's record. For example, group_name "A" gives
                // the label "A组".
                workmanFilter.group_id = item.group_id
                workmanFilter.coach_id = 0
                workmanFilter.sell_id = 0
                workmanFilter.selectText = item.group_name + "组"

                onWorkmanFilterListener?.onFilter(workmanFilter)
            }
            else if(career==Career.SELECT_ALL_SALES_FOR_SALES_LEADER.career) {
                //销售组长选择全部会籍

                val workmanFilter = WorkmanFilter()
                workmanFilter.career = Career.SALES.career
                workmanFilter.manager_id = 0
                // group_id was copied onto this row from the leader's own record in
                // freshViewsForSalesLeader.
                workmanFilter.group_id = item.group_id
                workmanFilter.coach_id = 0
                workmanFilter.sell_id = 0
                workmanFilter.selectText = "全部会籍"

                onWorkmanFilterListener?.onFilter(workmanFilter)
            }
            else if(career==Career.SELECT_ALL_COACHES_FOR_COACH_MGR.career){
                //私教经理查看全部教练
                val workmanFilter = WorkmanFilter()
                // Builds the same filter as the SELECT_ALL_COACHES branch; only the row's action
                // code differs.
                workmanFilter.career = Career.COACH.career
                workmanFilter.manager_id = 0
                workmanFilter.group_id = 0
                workmanFilter.coach_id = 0
                workmanFilter.sell_id = 0
                workmanFilter.selectText = "全部教练"

                onWorkmanFilterListener?.onFilter(workmanFilter)
            }
            else if(career==Career.SEE_ALL_SALES_LIST.career){
                //查看会籍列表
                val allSalesListDialog = AllSalesListDialog(context)
                allSalesListDialog.show()
                allSalesListDialog.onWorkmanFilterListener = object : OnWorkmanFilterListener {
                    override fun onFilter(workmanFilter: WorkmanFilter) {
                        onWorkmanFilterListener?.onFilter(workmanFilter)
                    }
                }
            }
        }
    }


    /**
     * If there are no work groups, only two rows are shown. Otherwise the list is: select-all,
     * then one team row for each distinct manager, then an ungrouped row. For example, groups with
     * manager_ids 5, 5 and 8 give four rows: 选择全部会籍, manager 5's team, manager 8's team and 未分组.
     */
    private fun freshAllSalesView() {
        this.mList.clear()
        // Notifies right after clearing so the adapter never draws stale rows between the clear
        // and the refill.
        mAdapter?.notifyDataSetChanged()
        val groups = WorkGroup.getGroups()
        if (groups.isEmpty()) {
            val selectAllMeiGuo = Workman()
            selectAllMeiGuo.name = "选择全部会籍"
            selectAllMeiGuo.career = Career.SELECT_ALL_SALES.career

            val seeAllServiceMan = Workman()
            seeAllServiceMan.name = "查看会籍列表"
            seeAllServiceMan.career = Career.SEE_ALL_SALES_LIST.career
            seeAllServiceMan.isShowRightArrow = true

            this.mList.add(selectAllMeiGuo)
            this.mList.add(seeAllServiceMan)

            mAdapter?.notifyDataSetChanged()

            return
        }
        // Removes duplicate manager ids and keeps them in first-seen order, which sets the order
        // of the team rows.
        val mangerList = ArrayList<Int>()
        for (g in groups) {
            if (!mangerList.contains(g.manager_id)) {
                mangerList.add(g.manager_id)
            }
        }

        val selectAllMeiGuo = Workman()
        selectAllMeiGuo.name = "选择全部会籍"
        selectAllMeiGuo.career = Career.SELECT_ALL_SALES.career
        this.mList.add(selectAllMeiGuo)

        val map = Workman.getAllManMapping()
        for (manager in mangerList) {
            // Managers with no entry in the staff mapping get no row. The mapping's own Workman
            // object is relabelled and used as the row.
            val workman = map[manager] ?: continue
            workman.name = workman.name + "团队"
            workman.isShowRightArrow = true
            workman.career = Career.SEE_TEAM.career
            workman.manager_id = manager
            this.mList.add(workman)
        }

        val bannedRuZhui = Workman()
        bannedRuZhui.name = "未分组"
        bannedRuZhui.career = Career.UNGROUP.career
        bannedRuZhui.isShowRightArrow = true
        this.mList.add(bannedRuZhui)

        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Builds a fixed two-row coach menu. The rows are created before the list is cleared, and the
     * list row has no right arrow.
     */
    private fun freshAllCoachesView() {
        val selectAllCoaches = Workman()
        selectAllCoaches.name = "选择全部教练"
        selectAllCoaches.career = Career.SELECT_ALL_COACHES.career

        val seeAllCoaches = Workman()
        seeAllCoaches.name = "查看教练列表"
        seeAllCoaches.career = Career.SEE_ALL_COACHES_LIST.career

        this.mList.clear()
        this.mList.add(selectAllCoaches)
        this.mList.add(seeAllCoaches)

        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Gathers the distinct leader ids of the groups managed by the logged-in uid. For example,
     * with uid 7 and groups (manager 7, leader 3), (manager 7, leader 4) and (manager 9, leader
     * 5), the result is [3, 4]. The rows are then select-all, one select-group row per leader and
     * the team-member row. With no groups, the rows are select-all and the ungrouped-list row.
     */
    private fun freshViewsForSalesMgr() {
        this.mList.clear()

        val workman = Workman()
        workman.name = "选择全部会籍"
        workman.career = Career.SELECT_ALL_SALES_FOR_SALES_MGR.career
        this.mList.add(workman)

        val groupList = WorkGroup.getGroups()
        val leaderList = ArrayList<Int>()
        val uid = PrefUtil.getUid()
        for (group in groupList) {
            val leaderId = group.leader_id
            // Skips groups managed by anyone else and ignores a leader who is already in the list.
            if (uid == group.manager_id && !leaderList.contains(leaderId)) {
                leaderList.add(leaderId)
            }
        }

        // With no led groups, a single row opens the list of ungrouped sales staff, keyed by the
        // manager's uid.
        if (leaderList.isEmpty()) {
            val seeAllServiceMan = Workman()
            seeAllServiceMan.name = "查看会籍列表"
            seeAllServiceMan.career = Career.SEE_ALL_SALES_LIST_FOR_SALES_MGR.career
            seeAllServiceMan.uid = PrefUtil.getUid()
            seeAllServiceMan.isShowRightArrow = true
            this.mList.add(seeAllServiceMan)
        } else {
            val map = Workman.getAllManMapping()
            for (l in leaderList) {
                // Leaders missing from the staff mapping get no row. Each remaining leader's
                // Workman becomes a SELECT_GROUP row that carries its group_id to the click
                // handler.
                val item = map[l] ?: continue
                item.name = "选择" + item.group_name + "组"
                item.career = Career.SELECT_GROUP.career

                this.mList.add(item)
            }

            val teamMemberList = Workman()
            teamMemberList.name = "团队成员列表"
            teamMemberList.career = Career.SEE_TEAM_FOR_SALES_MGR.career
            teamMemberList.isShowRightArrow = true
            teamMemberList.uid = PrefUtil.getUid()
            teamMemberList.manager_id = PrefUtil.getUid()
            this.mList.add(teamMemberList)
        }

        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Shows two rows: select-all limited to the leader's group, and a row that opens the leader's
     * member list.
     */
    private fun freshViewsForSalesLeader() {
        this.mList.clear()

        val map = Workman.getAllManMapping()
        val workman = Workman()
        workman.name = "选择全部会籍"
        workman.career = Career.SELECT_ALL_SALES_FOR_SALES_LEADER.career
        // Looks up the logged-in leader in the staff mapping so the select-all row can carry that
        // leader's group_id into the SELECT_ALL_SALES_FOR_SALES_LEADER filter.
        val item: Workman = map[PrefUtil.getUid()]
        workman.group_id = item.group_id
        this.mList.add(workman)

        val teamMemberList = Workman()
        teamMemberList.name = "查看组员列表"
        teamMemberList.career = Career.SEE_GROUP_MEMBER_FOR_SALES_LEADER.career
        teamMemberList.isShowRightArrow = true
        teamMemberList.uid = PrefUtil.getUid()
        this.mList.add(teamMemberList)

        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Shows two rows: select-all coaches, and a row that opens the coach list dialog. That row is
     * stamped with the current uid like the other role-specific rows.
     */
    private fun freshViewsForCoachMgr() {
        this.mList.clear()

        val workman = Workman()
        workman.name = "选择全部教练"
        workman.career = Career.SELECT_ALL_COACHES_FOR_COACH_MGR.career
        this.mList.add(workman)

        val seeAllCoaches = Workman()
        seeAllCoaches.name = "查看教练列表"
        seeAllCoaches.career = Career.SEE_ALL_COACHEES_LIST_FOR_COACH_MGR.career
        seeAllCoaches.isShowRightArrow = true
        seeAllCoaches.uid = PrefUtil.getUid()
        this.mList.add(seeAllCoaches)

        mAdapter?.notifyDataSetChanged()
    }

}
