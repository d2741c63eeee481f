/*
 * Shows the members returned by one request that has no keyword, and the title bar's right button
 * opens the search screen. onCreate sets the layout, runs initActivity, then starts getData. The
 * request callback refills the shared list in place and notifies the adapter. Tapping a row opens
 * MemberPlanActivity with that member's name and member_id as extras.
 */
package com.gym.action.member

import android.os.Bundle
import android.view.ViewGroup
import com.gym.R
import com.gym.action.ActionNetHelper
import com.gym.action.plan.MemberPlanActivity
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.OnCommonAdapterItemClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.view.CommonFooterViewB
import kotlinx.android.synthetic.main.activity_action_member.*
import org.jetbrains.anko.startActivity

/**
 * 有训练计划 的会员列表
 */
class ActionMemberActivity : BaseKotlinActivity() {

    /**
     * Passed to the adapter by reference and changed in place, never replaced, so the adapter
     * shows new rows only after notifyDataSetChanged.
     */
    private val list = ArrayList<ActionMember>()
    private var adapter: ActionMemberAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_action_member)
        initActivity(true)
        // Runs after setContentView, so the callback writes into views that already exist; adapter
        // is accessed with ?. so a null adapter skips the notify.
        getData()
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("我的学员计划")
        commonKotlinTitleView.setRightBtnIcon(R.drawable.search_forbidden_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                finish()
            }

            override fun onRightBtnClick() {
                startActivity<ActionMemberSearchActivity>()
            }
        }
    }

    override fun initViews() {
        // The !! makes a null context throw here rather than build an adapter without one.
        adapter = ActionMemberAdapter(context!!, list)
        listView.adapter = adapter
        addEmptyView()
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

    private fun getData() {
        // A null keyword asks for the list with no filter; the search screen passes typed text to
        // this same call.
        ActionNetHelper.getPLPlanMembersList(null, object : OnCommonNetListener<ActionMember>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            // A failure only hides the progress, so the rows stay as they were; on first load that
            // is an empty list, and the empty view shows.
            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(resultList: List<ActionMember>) {
                IProgress.getInstance().dismissProgress()
                // Clearing before adding replaces the earlier rows, so a repeated result never
                // doubles the entries.
                list.clear()
                list.addAll(resultList)
                adapter?.notifyDataSetChanged()
            }
        })
    }

    private fun addEmptyView() {
        val emptyView = ActionMemberEmptyView(context)
        emptyView.setEmptyText("暂无学员")
        emptyView.setEmpty2Text("")
        (listView.getParent() as ViewGroup).addView(emptyView)
        listView.setEmptyView(emptyView)
    }
}
