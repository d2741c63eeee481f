/*
 * Shows every salesperson in a full-screen dialog, grouped and ordered by career, and turns a pick
 * into a WorkmanFilter handed to onWorkmanFilterListener. A pick comes either from tapping a row
 * in the list or from the search dialog opened by the title's right button. Both paths close this
 * dialog first, then build a filter keyed on the chosen person's uid as sell_id, with manager,
 * group and coach ids set to 0. The listener must be set before the user picks, or the filter is
 * dropped.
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
import kotlinx.android.synthetic.main.all_sales_list_dialog.*

class AllSalesListDialog(context: Context) : BaseFullScreenDialog(context) {

    var adapter: UnGroupedTeamMemberDialogAdapter? = null

    var onWorkmanFilterListener: OnWorkmanFilterListener? = null

    val list = ArrayList<Workman>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be in place before init(), since the title and list code reach its views
        // through the synthetic properties.
        setContentView(R.layout.all_sales_list_dialog)

        init()
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("会籍列表")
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
                        // This dismiss() belongs to the outer list dialog, not the search dialog,
                        // so choosing a search result closes the list.
                        dismiss()

                        // 搜索并选择一个会籍
                        val filter = WorkmanFilter()
                        // Unlike a row tap, which always sends Career.SALES, the career here is
                        // taken from the chosen workman.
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
        adapter = UnGroupedTeamMemberDialogAdapter(context, list)
        listView.adapter = adapter

        val workmanList = Workman.getAllSalesman()
        for (workman in workmanList){
            // Copying career into group makes the career the grouping value and the sort key used
            // below.
            workman.group = workman.career
        }

        // 排序
        if (workmanList.size > 1) {
            workmanList.sortBy { it.group }
        }
        // Sorting ascending then reversing leaves rows in descending career order, e.g. careers 1,
        // 3, 2 become 1, 2, 3, then 3, 2, 1.
        workmanList.reverse()

        // 更新列表数据
        list.addAll(workmanList)
        adapter?.notifyDataSetChanged()

        //----------------------------------------------------------------------------------------------
        adapter?.onTeamMemberDialogAdapterClickListener = (object : OnTeamMemberDialogAdapterClickListener {
            override fun onMemberClick(memberId: Int, memberName: String) {
                dismiss()

                // 选择一个成员信息
                val filter = WorkmanFilter()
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


}
