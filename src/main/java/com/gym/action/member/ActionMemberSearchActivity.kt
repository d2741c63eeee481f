/*
 * Searches members by keyword through the same request the list screen uses. Results are sorted by
 * available plan count, highest first. The search box opens the keyboard on entry; submitting runs
 * onRealSearch, while cancel or clear closes the screen. Nothing loads before the first search,
 * and the empty-state view is attached only then, so an unsearched screen shows no "no results"
 * message. Tapping a row opens MemberPlanActivity with the member's name and member_id.
 */
package com.gym.action.member

import android.os.Bundle
import android.view.ViewGroup
import com.gym.R
import com.gym.action.ActionNetHelper
import com.gym.action.plan.MemberPlanActivity
import com.gym.base.BaseKotlinActivity
import com.gym.courseMgr.OnCommonAdapterItemClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.undistributeMember.OnCommonSearchListener
import com.gym.view.CommonFooterViewB
import kotlinx.android.synthetic.main.activity_action_member_search.*
import org.jetbrains.anko.startActivity

class ActionMemberSearchActivity : BaseKotlinActivity() {

    private var adapter: ActionMemberAdapter? = null

    /**
     * Shared with the adapter by reference and changed in place inside runOnUiThread.
     */
    private val list = ArrayList<ActionMember>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_action_member_search)
        initActivity(true)
    }

    override fun initViews() {
        adapter = ActionMemberAdapter(context!!, list)
        listView.adapter = adapter
        listView.addFooterView(CommonFooterViewB(context))

        adapter?.onCommonAdapterItemClickListener = object : OnCommonAdapterItemClickListener<ActionMember> {
            override fun onItemClick(position: Int, it: ActionMember) {
                startActivity<MemberPlanActivity>(
                        "memberName" to it.name,
                        "memberId" to it.member_id
                )
            }
        }
    }

    override fun initListener() {
        commonSearchViewA.openKeyBoard()
        commonSearchViewA.setParams("会员名称、手机号")
        commonSearchViewA.showSearchIcon()

        commonSearchViewA.onCommonSearchListener = object : OnCommonSearchListener {
            // Typing does nothing; a search runs only when the keyword is submitted.
            override fun onTextChangedListener(s: CharSequence) {
            }

            override fun onCancel() {
                runOnUiThread {
                    finish()
                }
            }

            override fun onSearch(keyWord: String) {
                onRealSearch(keyWord)
            }

            // Clearing the box closes the screen instead of resetting the results.
            override fun onClear() {
                runOnUiThread {
                    finish()
                }
            }

        }
    }

    fun onRealSearch(keyWord: String) {
        ActionNetHelper.getPLPlanMembersList(keyWord, object : OnCommonNetListener<ActionMember>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
                // Attaching the empty view here means a failed first search on an empty list shows
                // the no-results state.
                addEmptyView()
            }

            override fun onResult(resultList: List<ActionMember>) {
                IProgress.getInstance().dismissProgress()
                // The list change, the empty-view setup and the notify all run in runOnUiThread,
                // so the adapter's data changes on the main thread.
                runOnUiThread {
                    addEmptyView()
                    list.clear()
                    list.addAll(resultList)
                    // Sorts by count, highest first; for example, counts 0, 3, 1 become 3, 1, 0.
                    // With zero or one row there is nothing to reorder, so the sort is skipped.
                    if (list.size > 1)
                        list.sortByDescending { it.count }
                    adapter?.notifyDataSetChanged()
                }
            }

        })
    }

    fun addEmptyView() {
        // This guard attaches the view only once, on the first result or failure; later calls
        // reuse it.
        if (listView.getEmptyView() != null) return
        val emptyView = ActionMemberEmptyView(context)
        emptyView.setEmptyIcon(R.drawable.empty_icon_action_member)
        emptyView.setEmptyText("无搜索结果")
        emptyView.setEmpty2Text("换会员名称、手机号试试")
        (listView.getParent() as ViewGroup).addView(emptyView)
        listView.setEmptyView(emptyView)
    }

}
