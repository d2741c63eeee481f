/*
 * Shows a popup that lets the signed-in user choose which staff a list is filtered by, with the
 * choices depending on the career stored in PrefUtil. Two ItemExpandListviews share the work. The
 * left one is shown only to MGR and SUPPER_MGR and picks between all staff, sales or coaches. The
 * right one is backed by mList through mAdapter. Each right row carries a career code that the
 * click handler reads: the code either builds a WorkmanFilter at once or opens a dialog whose
 * result is passed on. In both cases the popup is dismissed and onWorkmanFilterListener receives
 * the filter. initViews must create mAdapter before any fresh* method runs, because those methods
 * refill mList and notify that adapter. The last left-side choice is kept in SharedPreferences,
 * keyed by user and activity.
 */
package com.gym.workman.mgr

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView

import com.gym.R
import com.gym.base.ItemExpandListview
import com.gym.followup.Workman
import com.gym.init.WorkGroup
import com.gym.popupwindow.BasePopupWindowLayoutView
import com.gym.user.Career
import com.gym.util.PrefUtil
import com.gym.workmanfilter.OnWorkmanFilterListener
import com.gym.workmanfilter.WorkmanFilter

class WorkmanFilterForMgrStartPopView : BasePopupWindowLayoutView {

    /**
     * init() is called in the constructor body, which runs after Kotlin has applied the property
     * initializers further down, so fields that init() sets are not reset to 0 or null afterwards.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * Adapter for the right list. It wraps mList, so every change to mList must be followed by
     * notifyDataSetChanged on it.
     */
    var mAdapter: WorkmanFilterForMgrAdapter? = null

    /**
     * Receives the chosen filter. It is called after dismiss() in every branch that produces a
     * filter, and nothing is sent if it is null.
     */
    var onWorkmanFilterListener: OnWorkmanFilterListener? = null

    override fun initViews() {
        View.inflate(context, R.layout.workman_filter_for_mgr_start_popview, this)
        val leftItemExpandListview = findViewById<ItemExpandListview>(R.id.leftItemExpandListview)
        leftItemExpandListview.visibility = View.GONE
        //上次点击的item
        val name = PrefUtil.getUid().toString() + "_workmanForAll_" + (context as Activity).localClassName
        // Mode 0 is Context.MODE_PRIVATE.
        sharedPreferences = context.getSharedPreferences(name, 0)
        // Defaults to 0, the "select all staff" entry, when nothing has been stored yet.
        lastClickPosition = sharedPreferences!!.getInt("lastClickPosition", 0)
        // The adapter must exist before the career branches below, since every fresh* method
        // notifies it after rebuilding mList.
        mAdapter = WorkmanFilterForMgrAdapter(context, mList)
        val rightItemExpandListview = findViewById<ItemExpandListview>(R.id.rightItemExpandListview)
        rightItemExpandListview.setAdapter(mAdapter)
        //初始化左侧的视图
        val career = PrefUtil.getCareer()
        // Only the two store-manager careers get the left column, and their right list is filled
        // from the saved left choice. The three other listed careers get a fixed right list and
        // keep the left column hidden. Any other career sees an empty right list.
        if (career == Career.MGR.career) {
            //店长
            leftItemExpandListview.visibility = View.VISIBLE
            initLeftViewsForCarrer()
        } else if (career == Career.SUPPER_MGR.career) {
            //高级店长
            leftItemExpandListview.visibility = View.VISIBLE
            initLeftViewsForCarrer()
        } else if (career == Career.SALES_MGR.career) {
            freshViewsForSalesMgr()
        } else if (career == Career.SALES_LEADER.career) {
            freshViewsForSalesLeader()
        } else if (career == Career.COACH_MGR.career) {
            freshViewsForCoachMgr()
        }

        val rightItemExpandListview1 = findViewById<ItemExpandListview>(R.id.rightItemExpandListview)
        // The tapped row's career code decides the action. Dialog branches close this popup only
        // when the dialog reports a filter. Select branches close it right away and report a
        // filter built here.
        rightItemExpandListview1.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override
            fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The click position is used directly as an index into mList, the list the adapter
                // shows.
                val workman = mList[position]
                val career = workman.career
                if (career == Career.SEE_TEAM.career) {
                    //查看团队
                    val workmanFilterForMgrTeamMemberDialog = TeamMemberDialog(context)
                    workmanFilterForMgrTeamMemberDialog.show()
                    // The team dialog is keyed by the manager_id that freshAllSalesView set on the
                    // team row.
                    workmanFilterForMgrTeamMemberDialog.setManager_id(workman.manager_id)
                    workmanFilterForMgrTeamMemberDialog.onWorkmanFilterListener = object : OnWorkmanFilterListener {
                        override fun onFilter(filter: WorkmanFilter?) {
                            dismiss()
                            onWorkmanFilterListener?.onFilter(filter)
                        }
                    }
                } else if (career == Career.UNGROUP.career) {
                    //未分组
                    val unGroupSalesDialog = UnGroupSalesDialog(context)
                    unGroupSalesDialog.show()
                    unGroupSalesDialog.onWorkmanFilterListener = object : OnWorkmanFilterListener {
                        override fun onFilter(filter: WorkmanFilter?) {
                            dismiss()
                            onWorkmanFilterListener?.onFilter(filter)
                        }
                    }
                } else if (career == Career.SEE_ALL_COACHES_LIST.career) {
                    //查看所有教练列表
                    val allCoachesListDialog = AllCoachesListDialog(context)
                    allCoachesListDialog.show()
                    allCoachesListDialog.onWorkmanFilterListener = object : OnWorkmanFilterListener {
                        override fun onFilter(filter: WorkmanFilter?) {
                            dismiss()
                            onWorkmanFilterListener?.onFilter(filter)
                        }
                    }
                } else if (career == Career.SEE_TEAM_FOR_SALES_MGR.career) {
                    //销售总经理查看团队
                    val workmanFilterForMgrTeamMemberDialog = TeamMemberDialog(context)
                    workmanFilterForMgrTeamMemberDialog.show()
                    // Here the dialog is keyed by uid. freshViewsForSalesMgr sets both uid and
                    // manager_id of this row to the current user.
                    workmanFilterForMgrTeamMemberDialog.setManager_id(workman.uid)

                    workmanFilterForMgrTeamMemberDialog.onWorkmanFilterListener = object : OnWorkmanFilterListener {
                        override fun onFilter(filter: WorkmanFilter?) {
                            dismiss()
                            onWorkmanFilterListener?.onFilter(filter)
                        }
                    }

                } else if (career == Career.SEE_GROUP_MEMBER_FOR_SALES_LEADER.career) {
                    //查看组成员 销售组长
                    val groupMemberDialog = GroupMemberDialog(context)
                    groupMemberDialog.show()
                    groupMemberDialog.setLeaderId(workman.uid)
                    groupMemberDialog.onWorkmanFilterListener = object : OnWorkmanFilterListener {
                        override fun onFilter(filter: WorkmanFilter?) {
                            dismiss()
                            onWorkmanFilterListener?.onFilter(filter)
                        }
                    }

                } else if (career == Career.SEE_ALL_COACHEES_LIST_FOR_COACH_MGR.career) {
                    //教练总监查看教练列表
                    val allCoachesListDialog = AllCoachesListDialog(context)
                    allCoachesListDialog.show()
                    allCoachesListDialog.onWorkmanFilterListener = object : OnWorkmanFilterListener {
                        override fun onFilter(filter: WorkmanFilter?) {
                            dismiss()
                            onWorkmanFilterListener?.onFilter(filter)
                        }
                    }
                } else if (career == Career.SELECT_ALL_SALES.career) {
                    //选择全部会籍
                    dismiss()
                    val workmanFilter = WorkmanFilter()
                    workmanFilter.career = Career.SALES.career
                    workmanFilter.manager_id = 0
                    workmanFilter.group_id = 0
                    workmanFilter.coach_id = 0
                    workmanFilter.sell_id = 0
                    workmanFilter.selectText = "全部会籍"
                    // Sets all to 2. Selecting all coaches sets 3, and selecting all staff on the
                    // left sets 1. The other select branches leave all unset.
                    workmanFilter.all = 2

                    onWorkmanFilterListener?.onFilter(workmanFilter)
                } else if (career == Career.SELECT_ALL_COACHES.career) {
                    //选择全部教练
                    dismiss()
                    val workmanFilter = WorkmanFilter()
                    workmanFilter.career = Career.COACH.career
                    workmanFilter.manager_id = 0
                    workmanFilter.group_id = 0
                    workmanFilter.coach_id = 0
                    workmanFilter.sell_id = 0
                    workmanFilter.selectText = "全部教练"
                    workmanFilter.all = 3

                    onWorkmanFilterListener?.onFilter(workmanFilter)
                } else if (career == Career.SELECT_ALL_SALES_FOR_SALES_MGR.career) {
                    //销售总监选择全部会籍
                    dismiss()
                    val workmanFilter = WorkmanFilter()
                    workmanFilter.career = Career.SALES.career
                    // Unlike the store-wide case, this filter uses the current user as manager_id,
                    // so it covers only that sales manager's people.
                    workmanFilter.manager_id = PrefUtil.getUid()
                    workmanFilter.group_id = 0
                    workmanFilter.coach_id = 0
                    workmanFilter.sell_id = 0
                    workmanFilter.selectText = "全部会籍"

                    onWorkmanFilterListener?.onFilter(workmanFilter)
                } else if (career == Career.SEE_ALL_SALES_LIST_FOR_SALES_MGR.career) {
                    //销售总监查看会籍列表
                    val unGroupedTeamMember = UnGroupedTeamMemberDialog(context)
                    unGroupedTeamMember.show()
                    unGroupedTeamMember.setMemberId(workman.uid)
                    unGroupedTeamMember.onWorkmanFilterListener = object : OnWorkmanFilterListener {
                        override fun onFilter(filter: WorkmanFilter?) {
                            dismiss()
                            onWorkmanFilterListener?.onFilter(filter)
                        }
                    }
                } else if (career == Career.SELECT_GROUP.career) {
                    //选择组
                    dismiss()
                    val workmanFilter = WorkmanFilter()
                    workmanFilter.career = Career.SALES.career
                    workmanFilter.manager_id = 0
                    // group_id comes from the mapping entry that freshViewsForSalesMgr placed in
                    // the list for a group leader. selectText is that entry's group name followed
                    // by the group suffix.
                    workmanFilter.group_id = workman.group_id
                    workmanFilter.coach_id = 0
                    workmanFilter.sell_id = 0
                    workmanFilter.selectText = workman.group_name + "组"

                    onWorkmanFilterListener?.onFilter(workmanFilter)
                } else if (career == Career.SELECT_ALL_SALES_FOR_SALES_LEADER.career) {
                    //销售组长选择全部会籍
                    dismiss()
                    val workmanFilter = WorkmanFilter()
                    workmanFilter.career = Career.SALES.career
                    workmanFilter.manager_id = 0
                    // This group_id was copied onto the row from the leader's own mapping entry in
                    // freshViewsForSalesLeader.
                    workmanFilter.group_id = workman.group_id
                    workmanFilter.coach_id = 0
                    workmanFilter.sell_id = 0
                    workmanFilter.selectText = "全部会籍"

                    onWorkmanFilterListener?.onFilter(workmanFilter)
                } else if (career == Career.SELECT_ALL_COACHES_FOR_COACH_MGR.career) {
                    //教练总监选择全部教练
                    dismiss()
                    val workmanFilter = WorkmanFilter()
                    workmanFilter.career = Career.COACH.career
                    workmanFilter.manager_id = 0
                    workmanFilter.group_id = 0
                    workmanFilter.coach_id = 0
                    workmanFilter.sell_id = 0
                    workmanFilter.selectText = "全部教练"

                    onWorkmanFilterListener?.onFilter(workmanFilter)
                } else if (career == Career.SEE_ALL_SALES_LIST.career) {
                    //查看所有会籍列表
                    val workmanFilterForMgrAllSalesListTeamMemberDialog = AllSalesListDialog(context)
                    workmanFilterForMgrAllSalesListTeamMemberDialog.show()
                    workmanFilterForMgrAllSalesListTeamMemberDialog.onWorkmanFilterListener = object : OnWorkmanFilterListener {
                        override fun onFilter(filter: WorkmanFilter?) {
                            dismiss()
                            onWorkmanFilterListener?.onFilter(filter)
                        }
                    }
                }
            }
        })
    }

    override fun initListener() {
        val empty_click_imageView = findViewById<ImageView>(R.id.empty_click_imageView)
        empty_click_imageView.setOnClickListener {
            // A tap on the empty area outside the lists closes the popup without reporting a
            // filter.
            popupWindow?.dismiss()
        }
    }

    /**
     * Rows of the right list, shared by the click handler and every fresh* method. Each method
     * clears it and refills it before notifying mAdapter.
     */
    val mList: ArrayList<Workman> = ArrayList()

    /**
     * Index of the last left-column choice: 0 for all staff, 1 for sales, 2 for coaches. It
     * matches the order in which leftList is built.
     */
    private var lastClickPosition: Int = 0
    private var sharedPreferences: SharedPreferences? = null

    /**
     * 初始化左侧的视图
     *
     */
    private fun initLeftViewsForCarrer() {
        // The left list has its own adapter and a fixed set of three rows. Their order must stay
        // 0, 1, 2 to match the stored lastClickPosition values.
        val leftList = ArrayList<Workman>()
        val leftAdapter = WorkmanFilterForMgrAdapter(context, leftList)
        val leftItemExpandListview = findViewById<ItemExpandListview>(R.id.leftItemExpandListview)
        leftItemExpandListview.adapter = leftAdapter

        val workman = Workman()
        workman.setName("选择全部工作人员")
        workman.setCareer(Career.SELECT_ALL_WORKMAN.career)
        workman.isSelected = lastClickPosition == 0

        val workman1 = Workman()
        workman1.setName("会籍")
        workman1.isShowRightArrow = true
        workman1.career = Career.SEE_ALL_SALES.career
        workman1.isSelected = 1 == lastClickPosition

        val workman2 = Workman()
        workman2.setName("教练")
        workman2.isShowRightArrow = true
        workman2.setCareer(Career.SEE_ALL_COACHES.career)
        workman2.isSelected = 2 == lastClickPosition

        leftList.add(workman)
        leftList.add(workman1)
        leftList.add(workman2)
        leftAdapter.notifyDataSetChanged()

        // Restores the right list for a saved sales or coaches choice. For 0 the right list stays
        // empty until a left row is tapped.
        when (lastClickPosition) {
            1 -> freshAllSalesView()
            2 -> freshAllCoachesView()
        }

        findViewById<ItemExpandListview>(R.id.leftItemExpandListview).setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Single selection: every flag is cleared before the tapped row is marked, so
                // exactly one left row is highlighted.
                for (workman3 in leftList) {
                    workman3.isSelected = false
                }
                val workman3 = leftList[position]
                workman3.isSelected = true
                if (leftAdapter != null)
                    leftAdapter.notifyDataSetChanged()

                val career = workman3.career
                if (career == Career.SELECT_ALL_WORKMAN.career) {
                    // Choosing all staff empties the right list and reports a filter right away.
                    // Its career is the user's own career, and all ids are 0.
                    mList.clear()
                    if (mAdapter != null)
                        mAdapter!!.notifyDataSetChanged()

                    dismiss()
                    val workmanFilter = WorkmanFilter()
                    workmanFilter.career = PrefUtil.getCareer()
                    workmanFilter.manager_id = 0
                    workmanFilter.group_id = 0
                    workmanFilter.coach_id = 0
                    workmanFilter.sell_id = 0
                    workmanFilter.selectText = "全部工作人员"
                    workmanFilter.all = 1

                    onWorkmanFilterListener?.onFilter(workmanFilter)

                    // commit() writes the choice synchronously, so the next popup opened in this
                    // activity reads the same index.
                    sharedPreferences!!.edit().putInt("lastClickPosition", 0).commit()
                } else if (career == Career.SEE_ALL_SALES.career) {
                    freshAllSalesView()
                    sharedPreferences!!.edit().putInt("lastClickPosition", 1).commit()
                } else if (career == Career.SEE_ALL_COACHES.career) {
                    freshAllCoachesView()
                    sharedPreferences!!.edit().putInt("lastClickPosition", 2).commit()
                }
            }
        })
    }

    /**
     * 刷新会籍列表，按经理列出团队
     */
    private fun freshAllSalesView() {
        // The list is cleared and notified first, so the old rows are gone even when the function
        // returns early.
        mList.clear()
        if (mAdapter != null)
            mAdapter!!.notifyDataSetChanged()
        val groupList = WorkGroup.getGroups()
        // With no work groups, the list has only two rows: select all sales and the sales list.
        if (groupList.isEmpty()) {
            val select_all_sales = Workman()
            select_all_sales.setName("选择全部会籍")
            select_all_sales.career = Career.SELECT_ALL_SALES.career

            val see_all_sales_list = Workman()
            see_all_sales_list.setName("查看会籍列表")
            see_all_sales_list.setCareer(Career.SEE_ALL_SALES_LIST.career)
            see_all_sales_list.isShowRightArrow = true
            mList.add(select_all_sales)
            mList.add(see_all_sales_list)
            if (mAdapter != null)
                mAdapter!!.notifyDataSetChanged()
            return
        }
        //首先找出所有的manager_id
        val manager_id_list = ArrayList<Int>()
        for (group in groupList) {
            val manager_id = group.manager_id
            if (!manager_id_list.contains(manager_id)) {
                manager_id_list.add(manager_id)
            }
        }

        val select_all_sales = Workman()
        select_all_sales.setName("选择全部会籍")
        select_all_sales.setCareer(Career.SELECT_ALL_SALES.career)
        mList.add(select_all_sales)

        // Each manager id becomes a team row built from its mapping entry, with a suffix added to
        // the name and the manager id stored for the click handler. Ids with no mapping entry are
        // skipped. Two managers found this way give four rows: select all, two teams and
        // ungrouped.
        val allManMapping = Workman.getAllManMapping()
        for (manager_id in manager_id_list) {
            val workman = allManMapping[manager_id]
            if (workman != null) {
                workman.name = workman.name + ("团队")
                workman.isShowRightArrow = true
                workman.setCareer(Career.SEE_TEAM.career)
                workman.manager_id = manager_id
                mList.add(workman)
            }
        }

        val ungrouped = Workman()
        ungrouped.setName("未分组")
        ungrouped.career = Career.UNGROUP.career
        ungrouped.isShowRightArrow = true
        mList.add(ungrouped)

        if (mAdapter != null)
            mAdapter!!.notifyDataSetChanged()
    }

    /**
     * Coaches get two rows: select all coaches, and a row that opens the coach list dialog.
     */
    private fun freshAllCoachesView() {
        val select_all_coaches = Workman()
        select_all_coaches.setName("选择全部教练")
        select_all_coaches.setCareer(Career.SELECT_ALL_COACHES.career)

        val see_all_coaches = Workman()
        see_all_coaches.setName("查看教练列表")
        see_all_coaches.setCareer(Career.SEE_ALL_COACHES_LIST.career)
        see_all_coaches.isShowRightArrow = true
        mList.clear()
        mList.add(select_all_coaches)
        mList.add(see_all_coaches)

        if (mAdapter != null)
            mAdapter!!.notifyDataSetChanged()
    }

    /**
     * 销售总经理看的界面
     */
    private fun freshViewsForSalesMgr() {
        // The first row is always select all sales, scoped to this manager by the click handler.
        mList.clear()
        val select_all_sales = Workman()
        select_all_sales.setName("选择全部会籍")
        select_all_sales.setCareer(Career.SELECT_ALL_SALES_FOR_SALES_MGR.career)
        mList.add(select_all_sales)

        val groupList = WorkGroup.getGroups()
        val manager_id_list = ArrayList<Int>()
        val my_user_id = PrefUtil.getUid()
        // Collects the distinct leader_id of each group that the current user manages. For
        // example, user 5 with groups (manager 5, leader 11), (manager 5, leader 11) and (manager
        // 6, leader 12) yields [11].
        for (group in groupList) {
            val leader_id = group.leader_id
            if (my_user_id == group.manager_id) {
                // 掌管的组长id
                if (!manager_id_list.contains(leader_id))
                    manager_id_list.add(leader_id)
            }
        }
        // A manager who leads no groups gets a sales list row carrying their own uid. That uid is
        // passed to UnGroupedTeamMemberDialog on click.
        if (manager_id_list.isEmpty()) {
            //组列表为空
            val see_all_sales_list = Workman()
            see_all_sales_list.setName("查看会籍列表")
            see_all_sales_list.setCareer(Career.SEE_ALL_SALES_LIST_FOR_SALES_MGR.career)
            see_all_sales_list.setUid(PrefUtil.getUid())
            see_all_sales_list.isShowRightArrow = true
            mList.add(see_all_sales_list)
        } else {
            //组列表不为空
            val allManMapping = Workman.getAllManMapping()
            // Each leader's mapping entry becomes a select-group row, renamed from its group_name.
            // Leaders missing from the mapping are skipped. In the example above this gives three
            // rows: select all, the group of leader 11, and the team member list.
            for (manager_id in manager_id_list) {
                val workman = allManMapping[manager_id]
                if (workman != null) {
                    workman.name = ("选择" + workman.group_name + "组")
                    workman.career = Career.SELECT_GROUP.career
                    mList.add(workman)
                }
            }
            val workman = Workman()
            workman.setName("团队成员列表")
            workman.setCareer(Career.SEE_TEAM_FOR_SALES_MGR.career)
            workman.isShowRightArrow = true
            workman.uid = PrefUtil.getUid()
            workman.manager_id = PrefUtil.getUid()
            mList.add(workman)
        }
        if (mAdapter != null)
            mAdapter!!.notifyDataSetChanged()
    }

    /**
     * 销售组长看的界面
     */
    private fun freshViewsForSalesLeader() {
        mList.clear()
        // The leader's own mapping entry supplies the group_id that the select-all click later
        // puts into the filter.
        val allMapping = Workman.getAllManMapping()
        val select_all_sales = Workman()
        select_all_sales.setName("选择全部会籍")
        select_all_sales.setCareer(Career.SELECT_ALL_SALES_FOR_SALES_LEADER.career)
        val workman: Workman = allMapping[PrefUtil.getUid()]
        select_all_sales.group_id = workman.group_id
        mList.add(select_all_sales)

        // Its uid, the current user, becomes the leader id passed to GroupMemberDialog on click.
        val see_group_member = Workman()
        see_group_member.setName("查看组员列表")

        see_group_member.setCareer(Career.SEE_GROUP_MEMBER_FOR_SALES_LEADER.career)
        see_group_member.isShowRightArrow = true
        see_group_member.uid = PrefUtil.getUid()
        mList.add(see_group_member)
        if (mAdapter != null)
            mAdapter!!.notifyDataSetChanged()
    }

    /**
     * 教练总监看的界面
     */
    private fun freshViewsForCoachMgr() {
        // The coach director gets two rows. The list row carries the current user's uid.
        mList.clear()
        val select_all_sales = Workman()
        select_all_sales.setName("选择全部教练")
        select_all_sales.setCareer(Career.SELECT_ALL_COACHES_FOR_COACH_MGR.career)
        mList.add(select_all_sales)

        val see_all_workman_list = Workman()
        see_all_workman_list.setName("查看教练列表")

        see_all_workman_list.setCareer(Career.SEE_ALL_COACHEES_LIST_FOR_COACH_MGR.career)
        see_all_workman_list.isShowRightArrow = true
        see_all_workman_list.uid = PrefUtil.getUid()
        mList.add(see_all_workman_list)
        if (mAdapter != null)
            mAdapter!!.notifyDataSetChanged()
    }
}
