/*
 * Builds the first-level staff picker as a full-screen list of Workman rows whose career field is
 * used as an action code, not as a real job. initViews fills mList with the admin menu and then,
 * for a sales manager, sales leader or coach manager, replaces it with that role's menu. A tap
 * either builds a WorkmanFilter and hands it to onWorkmanFilterListener, or opens a second-level
 * dialog whose own filter is forwarded the same way. In both cases this dialog is dismissed before
 * the filter is passed on. The caller sets onWorkmanFilterListener; if it is null when a choice is
 * made, the dialog still closes but the filter goes nowhere.
 */
package com.gym.workman.filter

import android.content.Context
import android.os.Bundle
import com.gym.R
import com.gym.base.BaseFullScreenDialog
import com.gym.base.OnCommonTitleClickListener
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
import kotlinx.android.synthetic.main.workman_filter_dialog.*

//用来选择会籍一级界面，有全部会籍，全部教练，会籍列表，教练列表，分组，未分组这些选项
class WorkmanFilterNewDialog(context: Context) : BaseFullScreenDialog(context) {
    // Rows shown by the list. The fresh methods change this list in place and then notify the
    // adapter, and a click position indexes straight into it, so it must stay in step with what
    // the adapter shows.
    private val mList = ArrayList<Workman>()
    // Null until initViews creates it; the fresh methods call it with ?. so they do nothing to the
    // view when it is absent.
    private var mAdapter: WorkmanFilterForMgrAdapter? = null
    // Receives the final filter from this dialog and from every child dialog opened here.
    var onWorkmanFilterListener: OnWorkmanFilterListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The synthetic accessors used later (commonKotlinTitleView, rightItemExpandListview)
        // resolve against this layout, so the layout is set before init runs.
        setContentView(R.layout.workman_filter_dialog)
        init()
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("选择会籍")
        // The left button only closes the dialog; no filter is sent.
        commonKotlinTitleView.onCommonTitleClickListener = (object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                dismiss()
            }
        })
    }

    override fun initViews() {
        mAdapter = WorkmanFilterForMgrAdapter(context, mList)
        rightItemExpandListview.adapter = mAdapter
        // The admin menu is built for every user. The three role methods below each clear mList
        // first, so their rows replace it; any other career keeps the admin rows. Example: a user
        // whose career equals Career.SALES_MGR.career ends with "选择全部会籍" followed by either
        // "查看会籍列表" or the group rows plus "团队成员列表".
        freshAllSalesView()
        val career = PrefUtil.getCareer()
        if (career == Career.SALES_MGR.career) {
            freshViewsForSalesMgr()
        } else if (career == Career.SALES_LEADER.career) {
            freshViewsForSalesLeader()
        } else if (career == Career.COACH_MGR.career) {
            freshViewsForCoachMgr()
        }

        // The tapped row's career decides the action. Rows that open a child dialog pass on an id
        // stored in the row when it was built. Rows that filter straight away build the
        // WorkmanFilter here.
        rightItemExpandListview.setOnItemClickListener { parent, view, position, id ->
            val workman = mList[position]
            val career = workman.career
            // SEE_TEAM rows are manager records from freshAllSalesView, with manager_id set to the
            // key they were looked up by.
            if (career == Career.SEE_TEAM.career) {
                //查看团队成员
                val dialog = TeamMemberDialog(context)
                dialog.show()
                dialog.setManager_id(workman.manager_id)
                // A pick in the child closes this dialog as well, so the caller gets one callback
                // whichever level the choice came from. The child dialog itself is not dismissed
                // here.
                dialog.onWorkmanFilterListener = (object : OnWorkmanFilterListener {
                    override fun onFilter(filter: WorkmanFilter) {
                        dismiss()
                        onWorkmanFilterListener?.onFilter(filter)
                    }

                })
            } else if (career == Career.UNGROUP.career) {
                //未分组
                val dialog = UnGroupSalesDialog(context)
                dialog.show()
                dialog.onWorkmanFilterListener = (object : OnWorkmanFilterListener {
                    override fun onFilter(filter: WorkmanFilter) {
                        dismiss()
                        onWorkmanFilterListener?.onFilter(filter)
                    }

                })
            } else if (career == Career.SEE_ALL_COACHES_LIST.career) {
                //查看教练列表
                val dialog = AllCoachesListDialog(context)
                dialog.show()
                dialog.onWorkmanFilterListener = (object : OnWorkmanFilterListener {
                    override fun onFilter(filter: WorkmanFilter) {
                        dismiss()
                        onWorkmanFilterListener?.onFilter(filter)
                    }

                })
            } else if (career == Career.SEE_TEAM_FOR_SALES_MGR.career) {
                //查看团队成员(与上面不同的是，这里是会籍经理，而上面是超级管理员)
                val dialog = TeamMemberDialog(context)
                dialog.show()
                // Unlike the SEE_TEAM branch, this passes uid. The row built in
                // freshViewsForSalesMgr holds the logged-in uid in both uid and manager_id.
                dialog.setManager_id(workman.uid)
                dialog.onWorkmanFilterListener = (object : OnWorkmanFilterListener {
                    override fun onFilter(filter: WorkmanFilter) {
                        dismiss()
                        onWorkmanFilterListener?.onFilter(filter)
                    }

                })
            } else if (career == Career.SEE_GROUP_MEMBER_FOR_SALES_LEADER.career) {
                //查看小组成员(会籍组长)
                val dialog = GroupMemberDialog(context)
                dialog.show()
                // uid here is the logged-in leader's own id, set in freshViewsForSalesLeader.
                dialog.setLeaderId(workman.uid)
                dialog.onWorkmanFilterListener = (object : OnWorkmanFilterListener {
                    override fun onFilter(filter: WorkmanFilter) {
                        dismiss()
                        onWorkmanFilterListener?.onFilter(filter)
                    }

                })
            } else if (career == Career.SEE_ALL_COACHEES_LIST_FOR_COACH_MGR.career) {
                //查看全部教练列表(也是教练管理)
                val dialog = AllCoachesListDialog(context)
                dialog.show()
                dialog.onWorkmanFilterListener = (object : OnWorkmanFilterListener {
                    override fun onFilter(filter: WorkmanFilter) {
                        dismiss()
                        onWorkmanFilterListener?.onFilter(filter)
                    }

                })
            } else if (career == Career.SELECT_ALL_SALES.career) {
                //选择全部会籍
                dismiss()
                val filter = WorkmanFilter()
                filter.career = Career.SALES.career
                filter.manager_id = 0
                filter.group_id = 0
                filter.coach_id = 0
                filter.sell_id = 0
                filter.selectText="全部会籍"
                onWorkmanFilterListener?.onFilter(filter)
            } else if (career == Career.SELECT_ALL_COACHES.career) {
                //选择全部教练(超级管理员)
                dismiss()
                val filter = WorkmanFilter()
                filter.career = Career.COACH.career
                filter.manager_id = 0
                filter.group_id = 0
                filter.coach_id = 0
                filter.sell_id = 0
                filter.selectText="全部教练"
                onWorkmanFilterListener?.onFilter(filter)
            } else if (career == Career.SELECT_ALL_SALES_FOR_SALES_MGR.career) {
                //选择全部会籍（这里是会籍经理）
                dismiss()
                val filter = WorkmanFilter()
                filter.career = Career.SALES.career
                // Narrows "全部会籍" to the logged-in manager's staff, while selectText stays the same
                // as in the admin branch.
                filter.manager_id = PrefUtil.getUid()
                filter.group_id = 0
                filter.coach_id = 0
                filter.sell_id = 0
                filter.selectText="全部会籍"
                onWorkmanFilterListener?.onFilter(filter)
            } else if (career == Career.SEE_ALL_SALES_LIST_FOR_SALES_MGR.career) {
                //查看未分组成员（这里是会籍经理）
                val dialog = UnGroupedTeamMemberDialog(context)
                dialog.show()
                // uid is the logged-in manager's id, taken from the "查看会籍列表" row.
                dialog.setMemberId(workman.uid)
                dialog.onWorkmanFilterListener = (object : OnWorkmanFilterListener {
                    override fun onFilter(filter: WorkmanFilter) {
                        dismiss()
                        onWorkmanFilterListener?.onFilter(filter)
                    }

                })
            } else if (career == Career.SELECT_GROUP.career) {
                //选中分组
                dismiss()
                val filter = WorkmanFilter()
                filter.career = Career.SALES.career
                filter.manager_id = 0
                // group_id comes from the leader record reused as this row. The label uses
                // group_name rather than the row's rewritten name: group_name "A" gives "A组",
                // although the row itself showed "选择A组".
                filter.group_id = workman.group_id
                filter.coach_id = 0
                filter.sell_id = 0
                filter.selectText=workman.group_name+"组"
                onWorkmanFilterListener?.onFilter(filter)
            } else if (career == Career.SELECT_ALL_SALES_FOR_SALES_LEADER.career) {
                //选择全部会籍（这里是小组长）
                dismiss()
                val filter = WorkmanFilter()
                filter.career = Career.SALES.career
                filter.manager_id = 0
                // group_id was copied from the logged-in leader's own record when the row was
                // built.
                filter.group_id = workman.group_id
                filter.coach_id = 0
                filter.sell_id = 0
                filter.selectText="全部会籍"
                onWorkmanFilterListener?.onFilter(filter)
            } else if (career == Career.SELECT_ALL_COACHES_FOR_COACH_MGR.career) {
                //选择全部教练（教练管理）
                dismiss()
                val filter = WorkmanFilter()
                filter.career = Career.COACH.career
                filter.manager_id = 0
                filter.group_id = 0
                filter.coach_id = 0
                filter.sell_id = 0
                filter.selectText="全部教练"
                onWorkmanFilterListener?.onFilter(filter)
            } else if (career == Career.SEE_ALL_SALES_LIST.career) {
                //查看会籍列表
                val dialog = AllSalesListDialog(context)
                dialog.show()
                dialog.onWorkmanFilterListener = (object : OnWorkmanFilterListener {
                    override fun onFilter(filter: WorkmanFilter) {
                        dismiss()
                        onWorkmanFilterListener?.onFilter(filter)
                    }

                })
            }
        }
    }

    //超级管理员
    private fun freshAllSalesView() {
        // Clears and notifies first, so the view is emptied before the list is rebuilt.
        mList.clear()
        mAdapter?.notifyDataSetChanged()
        val groups = WorkGroup.getGroups()
        // With no groups, only the two fixed rows are shown and the team and ungrouped rows are
        // skipped.
        if (groups.isEmpty()) {
            //没有分组
            val workman1 = Workman().apply {
                name = "选择全部会籍"
                career = Career.SELECT_ALL_SALES.career
            }
            val workman2 = Workman().apply {
                name = "查看会籍列表"
                career = Career.SEE_ALL_SALES_LIST.career
                setShowRightArrow(true)
            }
            mList.add(workman1)
            mList.add(workman2)
            mAdapter?.notifyDataSetChanged()
            return
        }
        //有分组
        val distinctList = groups.map { it.manager_id }.toSet().toList()
        val workman1 = Workman().apply {
            name = "选择全部会籍"
            career = Career.SELECT_ALL_SALES.career
        }
        mList.add(workman1)
        val allMans = Workman.getAllManMapping()
        distinctList.forEach {
            // The record's fields are then overwritten for display (name gets "团队" appended, and
            // career becomes SEE_TEAM). A manager id missing from the mapping adds no row.
            val workman = allMans.get(it)  //把manager_id对应的经理数据取出来
            workman?.apply {
                this.name = this.name + "团队"
                this.setShowRightArrow(true)
                this.career = Career.SEE_TEAM.career
                manager_id=it
            }
            if (workman != null) {
                mList.add(workman)
            }
        }
        val managerIds = groups.map { it.manager_id }
        val allSales = Workman.getAllSalesman()
        // A salesman counts as ungrouped only if he is not himself a group manager and his
        // manager_id is not any group's manager. Example: managerIds [5, 8]; uid 12 with
        // manager_id 9 qualifies, so "未分组" appears, while uid 5 is excluded.
        val filteredSales = allSales.filter {  !managerIds.contains(it.uid) && !managerIds.contains(it.manager_id) }
        if (filteredSales.isNotEmpty()) {
            val workmanUnGroup = Workman().apply {
                name = "未分组"
                career = Career.UNGROUP.career
                setShowRightArrow(true)
            }
            mList.add(workmanUnGroup)
        }
        mAdapter?.notifyDataSetChanged()
    }

    // Builds the coach menu with the admin-level coach codes, replacing the list contents.
    private fun freshAllCoachesView(){
        val workman1 = Workman().apply {
            name = "选择全部教练"
            career = Career.SELECT_ALL_COACHES.career
        }
        val workman2 = Workman().apply {
            name = "查看教练列表"
            career = Career.SEE_ALL_COACHES_LIST.career
        }
        mList.clear()
        mList.add(workman1)
        mList.add(workman2)
        mAdapter?.notifyDataSetChanged()
    }

    // Menu for the logged-in sales manager, driven by the groups whose manager_id equals their
    // uid.
    private fun freshViewsForSalesMgr() {
        mList.clear()
        val workman1 = Workman().apply {
            name = "选择全部会籍"
            career = Career.SELECT_ALL_SALES_FOR_SALES_MGR.career
        }
        mList.add(workman1)

        val groups = WorkGroup.getGroups()
        val leaderList = ArrayList<Int>()
        val uid = PrefUtil.getUid()
        // Collects the distinct leader_id of those groups, in first-seen order. Groups under other
        // managers are ignored.
        groups.forEach {
            val leader_id = it.leader_id
            if (uid==it.manager_id&&!leaderList.contains(leader_id)) {
                leaderList.add(leader_id)
            }
        }
        // No groups under this manager means one flat list row carrying the manager's uid.
        if (leaderList.isEmpty()) {
            //是会籍经理，但是没有组长，底下是个平级组，同时会籍经理自己也不带小组
            val workmanUnGroup = Workman().apply {
                name = "查看会籍列表"
                career = Career.SEE_ALL_SALES_LIST_FOR_SALES_MGR.career
                this.uid = PrefUtil.getUid()
                setShowRightArrow(true)
            }
            mList.add(workmanUnGroup)
        } else {
            //会籍经理下面有组长，或者（组长和自己）
            val allMapping = Workman.getAllManMapping()
            // Each leader record becomes a "选择<group_name>组" row with the SELECT_GROUP code. The
            // click branch then filters by that record's group_id. Leaders missing from the
            // mapping are dropped.
            leaderList.forEach {
                val w = allMapping.get(it)
                w?.let {
                    it.name = "选择"+it.group_name+"组"
                    it.career = Career.SELECT_GROUP.career
                    mList.add(it)
                }
            }

            //平级组
            val workmanUnGroup = Workman().apply {
                name = "团队成员列表"
                career = Career.SEE_TEAM_FOR_SALES_MGR.career
                setShowRightArrow(true)
                this.uid = PrefUtil.getUid()
                manager_id = PrefUtil.getUid()
            }
            mList.add(workmanUnGroup)
        }


        mAdapter?.notifyDataSetChanged()
    }

    // Menu for a sales leader. Both rows are tied to the leader's own record: the group id for
    // direct filtering, and the uid for the member dialog.
    private fun freshViewsForSalesLeader() {
        mList.clear()
        val allManMapping = Workman.getAllManMapping()
        val workman1 = Workman().apply {
            name = "选择全部会籍"
            career = Career.SELECT_ALL_SALES_FOR_SALES_LEADER.career
            // Reads the logged-in user's group from the staff mapping, keyed by their uid.
            group_id= allManMapping.get(PrefUtil.getUid()).group_id

        }

        val workman2 = Workman().apply {
            name = "查看组员列表"
            career = Career.SEE_GROUP_MEMBER_FOR_SALES_LEADER.career
            setShowRightArrow(true)
            uid = PrefUtil.getUid()
        }
        mList.add(workman1)
        mList.add(workman2)
        mAdapter?.notifyDataSetChanged()
    }

    // Menu for a coach manager: direct "all coaches" selection, or a coach list opened through
    // SEE_ALL_COACHEES_LIST_FOR_COACH_MGR.
    private fun freshViewsForCoachMgr(){
        mList.clear()
        val workman1 = Workman().apply {
            name = "选择全部教练"
            career = Career.SELECT_ALL_COACHES_FOR_COACH_MGR.career
        }

        val workman2 = Workman().apply {
            name = "查看教练列表"
            career = Career.SEE_ALL_COACHEES_LIST_FOR_COACH_MGR.career
            setShowRightArrow(true)
            // uid is stored on the row, but the click branch for this code opens
            // AllCoachesListDialog without reading it.
            uid = PrefUtil.getUid()
        }
        mList.add(workman1)
        mList.add(workman2)
        mAdapter?.notifyDataSetChanged()
    }
}
