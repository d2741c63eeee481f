/*
 * Lists the sales staff whose leader_id matches a given leader in a full-screen dialog, and turns
 * a pick into a WorkmanFilter for onWorkmanFilterListener. initViews builds an empty list and
 * adapter, and rows appear only once setLeaderId fills the shared list and refreshes the adapter.
 * Both a row tap and a result from the search dialog close this dialog. Each then sends a filter
 * that carries the person's uid as sell_id, with manager, group and coach ids zeroed.
 */
package com.gym.workman.mgr

import android.content.Context
import android.os.Bundle

import com.gym.R
import com.gym.base.BaseFullScreenDialog
import com.gym.base.OnCommonTitleClickListener
import com.gym.followup.Workman
import com.gym.user.Career
import com.gym.workmanfilter.OnWorkmanFilterListener
import com.gym.workmanfilter.WorkmanFilter
import kotlinx.android.synthetic.main.group_member_dialog.*

class GroupMemberDialog(context: Context) : BaseFullScreenDialog(context) {

    var adapter: TeamMemberDialogAdapter? = null

    var onWorkmanFilterListener: OnWorkmanFilterListener? = null

    val list = ArrayList<Workman>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.group_member_dialog)

        init()
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("组员列表")
        commonKotlinTitleView.setRightBtnIcon(R.drawable.black_search_icon)
        commonKotlinTitleView.onCommonTitleClickListener = (object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                dismiss()
            }

            override fun onRightBtnClick() {
                val dialog = WorkmanSearchForCareerDialog(context)
                dialog.show()

                dialog.onWorkmanSearchSelectLisener = (object:OnWorkmanSearchSelectLisener{
                    override fun onSelect(workman: Workman) {
                        // Calls this member dialog's dismiss(), closing the list when a search
                        // result is chosen.
                        dismiss()

                        // 搜索并选择一个会籍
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
        })

    }

    override fun initViews() {

        //----------------------------------------------------------------------------------------------
        // 构建一个列表
        val listView = sticky_list.refreshableView
        adapter = TeamMemberDialogAdapter(context, list)
        listView.adapter = adapter


        //----------------------------------------------------------------------------------------------
        adapter?.onTeamMemberDialogAdapterClickListener = (object : OnTeamMemberDialogAdapterClickListener {
            override fun onMemberClick(memberId: Int, memberName: String) {
                dismiss()

                // 选择一个成员信息
                val filter = WorkmanFilter()
                // A row tap always reports the sales career, whatever the tapped member's own
                // career.
                filter.career = Career.SALES.career
                filter.manager_id = 0
                filter.group_id = 0
                filter.coach_id = 0
                filter.sell_id = memberId
                filter.selectText = memberName

                onWorkmanFilterListener?.onFilter(filter)
            }

            override fun onAllGroupClick(groupId: Int, groupName: String) {

            }
        })

    }

    // Matches by leader_id over getAllSalesmanN(), sorts the matches by career in descending order
    // and appends them to list. Each call appends, so a second call adds its matches again rather
    // than replacing the first set. Before initViews has run, adapter is null, so only list is
    // filled.
    fun setLeaderId(leaderId:Int){

        val workmanList = ArrayList<Workman>()
        val memberList = Workman.getAllSalesmanN()
        for (user in memberList) {
            if (leaderId == user.leader_id) {
                workmanList.add(user)
            }
        }

        // 排序
        if (workmanList.size > 1) {
            workmanList.sortBy { it.career }
        }
        // Reversing the ascending sort gives descending career, e.g. careers 2, 1, 3 end as 3, 2,
        // 1.
        workmanList.reverse()

        // 更新列表数据
        list.addAll(workmanList)
        adapter?.notifyDataSetChanged()
    }


}
