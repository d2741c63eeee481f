/*
 * Lets the user pick one sales workman and reassign to that workman the members whose ids arrive
 * in the "memberIds" intent extra. initViews builds a filtered, career-sorted list with sales
 * managers first and hands it to a grouped adapter. It then fetches per-seller member counts,
 * writes them into the same Workman objects and refreshes the adapter. Tapping a row stores that
 * workman as the only entry of selectedList and opens a confirm dialog. Confirming calls
 * changeMemberSale, which reads selectedList[0] and memberIds, so both must be set by then.
 */
package com.gym.undistributeMember

import android.os.Bundle
import android.util.SparseArray
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.DialogHelper
import com.gym.dialog.IProgress
import com.gym.dialog.OnDialogItemClickListener
import com.gym.followup.Workman
import com.gym.init.WorkmanNetHelper
import com.gym.member.MemberNetHelper
import com.gym.salesDistribute.SalesCount
import com.gym.user.Career
import com.gym.util.BroadCastUtil
import com.gym.util.IToast
import com.gym.workman.WorkmanHelper
import com.gym.workman.mgr.CommonGroupedWorkmanAdapter
import com.gym.workman.mgr.OnCommonGroupedWorkmanAdapterListener
import kotlinx.android.synthetic.main.activity_distribute_member2_sales.*
import java.util.Collections

class DistributeMember2SalesActivity : BaseKotlinActivity() {

    /**
     * Backing list passed to the adapter; the count callback later updates its Workman objects in
     * place.
     */
    private val list = ArrayList<Workman>()
    /**
     * Holds at most the one workman last tapped; onDistribute and changeMemberSale read index 0
     * and would fail on an empty list.
     */
    private val selectedList = ArrayList<Workman>()
    /**
     * Passed unchanged to the reassignment request; it is read with !!, so a missing extra throws
     * when the user confirms.
     */
    private var memberIds: String? = null

    private var adapter: CommonGroupedWorkmanAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_distribute_member2_sales)

        initActivity(true)
    }

    override fun getIntentData() {
        memberIds = intent.getStringExtra("memberIds")
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("选择会籍")
        commonKotlinTitleView.setRightBtnText("分配")
        // With the right button hidden, distribution starts from a row tap rather than from this
        // button.
        commonKotlinTitleView.setRightBtnVisibility(View.GONE)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                finish()
            }

            override fun onRightBtnClick() {
                onDistribute()
            }
        }
    }

    override fun initViews() {
        val listView = pullToRefreshStickyListView.refreshableView

        // Skip workmen whose status is 3 or 4
        val workmanList = WorkmanHelper.getSelfSaleWorkmans()
                .filter { it.status != 3 && it.status != 4 }

        for (workman in workmanList) {
            // Each workman's group value is set to its career before sorting, so entries share a
            // group exactly when their careers match.
            workman.group = workman.career
        }

        // Sorts by career number, highest first; for example, careers 2, 5, 3 become 5, 3, 2.
        Collections.sort(workmanList, Comparator { workman1, workman2 -> workman2.career.toInt() - workman1.career.toInt() })

        // Sales managers go to the top of the list
        for (workman in workmanList) {
            if (workman.career == Career.SALES_MGR.career) {
                // Inserting at index 0 puts each manager ahead of everything already added, so
                // managers end up in reverse of their sorted order: managers A then B yield B, A,
                // then the rest.
                list.add(0, workman)
            } else {
                list.add(workman)
            }
        }

        adapter = CommonGroupedWorkmanAdapter(context!!, list)
        listView.adapter = adapter

        adapter?.onCommonGroupedWorkmanAdapterListener = object : OnCommonGroupedWorkmanAdapterListener {
            override fun onMemberClick(workman: Workman) {
                // Replaces any earlier choice, so selectedList holds just the tapped workman when
                // onDistribute reads it.
                selectedList.clear()
                selectedList.add(workman)
                onDistribute()
            }
        }

        // Counts arrive after the list is shown; until then each workman keeps whatever
        // memberCount it already had.
        WorkmanNetHelper.getSalesMembersCountList(object : OnCommonNetListener<SalesCount>() {

            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onResult(resultList: List<SalesCount>) {
                IProgress.getInstance().dismissProgress()

                // Maps seller id to count, and a repeated sell_id keeps the last count. Workmen
                // absent from the result get 0: results for ids 7 and 9 leave uid 12 at 0.
                val sparseArray = SparseArray<Int>()
                for (salesCount in resultList) {
                    sparseArray.put(salesCount.sell_id, salesCount.count)
                }

                for (workman in this@DistributeMember2SalesActivity.list) {
                    val count = sparseArray.get(workman.uid, 0)
                    workman.memberCount = count
                }

                this@DistributeMember2SalesActivity.adapter?.notifyDataSetChanged()
            }

            // On failure the progress is closed and the counts stay as they were.
            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }
        })

    }

    private fun onDistribute() {
        val s = selectedList[0]
        // Only index 1 from the dialog callback triggers the reassignment; any other index does
        // nothing here.
        DialogHelper.showCommonDialog(context!!, "确定将所选会员分配到 " + s.name + " 名下", "取消", "确定", object : OnDialogItemClickListener {
            override fun onItemClick(i: Int) {
                if (1 == i) {
                    changeMemberSale()
                }

            }
        })
    }

    private fun changeMemberSale() {
        val s = selectedList[0]
        val uid = s.uid

        // Progress shows at onStart and is dismissed on either outcome. Success shows a toast,
        // sends the named broadcast and closes the screen; failure shows a toast and leaves the
        // screen open for another choice.
        MemberNetHelper.addChangeMembersSale(uid, memberIds!!, object : OnCommonNetListener<Int>() {
            override fun onResult(it: Int) {
                IProgress.getInstance().dismissProgress()
                IToast.show(context, "分配成功")
                BroadCastUtil.sendSingleBroadCast("LD_gym_memberDistributedToSalesSuccess")
                finish()
            }

            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
                IToast.show(context, "分配失败")
            }
        })
    }
}
