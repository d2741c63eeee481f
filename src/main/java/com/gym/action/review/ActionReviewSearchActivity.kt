/*
 * Searches review plans by keyword and lists the matching plans in the same adapter used on the
 * review pages, with approval state always shown. Each search goes to ActionNetHelper, and a
 * progress indicator is shown while it runs. Both success and failure then attach a "no results"
 * empty view. Results replace the list the adapter holds. Cancelling or clearing the search box
 * closes the activity, and a tapped row opens the coach review screen for that plan.
 */
package com.gym.action.review

import android.os.Bundle
import android.view.ViewGroup
import com.gym.R
import com.gym.action.ActionNetHelper
import com.gym.action.plan.MemberPlan
import com.gym.base.BaseKotlinActivity
import com.gym.courseMgr.OnCommonAdapterItemClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.empty.BaseEmptyViewA
import com.gym.undistributeMember.OnCommonSearchListener
import com.gym.view.CommonFooterViewB
import kotlinx.android.synthetic.main.activity_action_review_search.*
import org.jetbrains.anko.internals.AnkoInternals

class ActionReviewSearchActivity : BaseKotlinActivity() {
    private val list = ArrayList<MemberPlan>()
    private var adapter: ActionReviewAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_action_review_search)
        initActivity(true)
    }

    override fun initListener() {
        // The keyboard is opened at once, so the user can type without tapping the field first.
        commonSearchViewA.openKeyBoard()
        commonSearchViewA.showSearchIcon()
        commonSearchViewA.onCommonSearchListener = object : OnCommonSearchListener {
            override fun onCancel() {
                runOnUiThread {
                    finish()
                }
            }

            // Clearing the text closes the screen, the same as cancel, rather than resetting the
            // list.
            override fun onClear() {
                runOnUiThread {
                    finish()
                }
            }

            override fun onSearch(keyWord: String) {
                onPlanSearch(keyWord)
            }

            override fun onTextChangedListener(s: CharSequence) {

            }

        }
    }

    private fun onPlanSearch(keyWord: String) {
        // Every call passes 0 as the first argument, whatever the keyword.
        ActionNetHelper.getApprovalPLPlansList(0, keyWord, object : OnCommonNetListener<MemberPlan>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
                // On failure the old results stay in the list. The empty view only shows if that
                // list is already empty.
                addEmptyView()
            }

            override fun onResult(resultList: List<MemberPlan>) {
                IProgress.getInstance().dismissProgress()
                // This is called before the list is refilled. The ListView still decides
                // visibility from the adapter, so the empty view only shows when resultList is
                // empty.
                addEmptyView()

                list.clear()
                // Results replace the earlier ones, so repeated searches do not pile up.
                list.addAll(resultList as Collection<MemberPlan>)

                adapter?.notifyDataSetChanged()
            }

        })
    }

    override fun initViews() {
        adapter = ActionReviewAdapter(context!!, list)
        // Approval state is always shown here, unlike the review pages, where it depends on the
        // page index.
        adapter!!.showApprovalStateView = true
        listView.adapter = adapter
        listView.addFooterView(CommonFooterViewB(context))
        adapter!!.onCommonAdapterItemClickListener = object : OnCommonAdapterItemClickListener<MemberPlan> {
            override fun onItemClick(position: Int, t: MemberPlan) {
                AnkoInternals.internalStartActivity(this@ActionReviewSearchActivity,
                        ActionReviewForCoachActivity::class.java,
                        arrayOf("member_id" to t.member_id,
                                "plan_id" to t.plan_id))
            }
        }
    }

    private fun addEmptyView() {
        // This guard means repeated searches reuse the first empty view instead of stacking copies
        // in the parent.
        if(null!=listView.emptyView)return
        val baseEmptyViewA = BaseEmptyViewA(context)
        baseEmptyViewA.setEmptyIcon(R.drawable.empty_icon_no_search_plan)
        baseEmptyViewA.setEmptyText("无搜索结果")
        baseEmptyViewA.setEmpty2Text("换个计划名称试试")
        (listView.parent as ViewGroup).addView(baseEmptyViewA)
        listView.emptyView = baseEmptyViewA
    }
}
