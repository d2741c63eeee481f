/*
 * This screen lists coaches so the member held in TempDataConfig.distributeMember can be
 * reassigned to one of them. getData loads the coaches and drops the member's current coach before
 * showing the rest. Tapping a row opens a confirm dialog, and confirming calls
 * changeFollowMembers. On success it sends the LD_gym_DistributeMemberToCoachSuccess broadcast and
 * closes the screen. TempDataConfig.distributeMember must be set before this activity starts,
 * because the title, the filter and the request all read it.
 */
package com.gym.newMember.qianZaiSiJiaoHuiYuan

import android.os.Bundle
import com.gym.R
import com.gym.base.BasePullToRefreshActivity
import com.gym.base.IwyScrollListener
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.DialogHelper
import com.gym.dialog.IProgress
import com.gym.followup.Workman
import com.gym.member.MemberNetHelper
import com.gym.member.detail.TempDataConfig
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.newMember.qianZaiHuiYuan.SaleMemberCountListAdapter
import com.gym.util.BroadCastUtil
import com.gym.workman.WorkmanHelper
import com.utils.lib.ss.common.ToastHelper
import kotlinx.android.synthetic.main.activity_coach_member_count_list.*

class CoachMemberCountListActivity : BasePullToRefreshActivity() {

    // The adapter receives this list in initViews, and getData refills it in place rather than
    // replacing it.
    private val list = ArrayList<Workman>()

    private var adapter: SaleMemberCountListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coach_member_count_list)
        initActivity(true)
        getData()
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("选择教练")
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                runOnUiThread { finish() }
            }
        }
    }

    override fun initViews() {
        val follow_coach_id = TempDataConfig.distributeMember.follow_coach_id
        // When follow_coach_id is 0 the member's coach_id is used instead. For example,
        // follow_coach_id 0 and coach_id 7 shows coach 7's name.
        followMemberInfoTextView.text = "当前跟进教练: " + WorkmanHelper.getCoachName(if (follow_coach_id == 0) TempDataConfig.distributeMember.coach_id else follow_coach_id)
        pullToRefreshStickyListView.setOnRefreshListener(this)
        val listView = pullToRefreshStickyListView.refreshableView
        listView.setOnScrollListener(IwyScrollListener())
        adapter = SaleMemberCountListAdapter(context!!, list)
        listView.adapter = adapter
        adapter?.onCommonAdapterClickListener = object : OnCommonAdapterClickListener<Workman>() {
            override fun onItemClick(position: Int, workman: Workman) {
                DialogHelper.showCommonDialog(context!!, "确定将所选会员分配到 ${workman.name} 名下？",
                        "取消", "确定") {
                    // The dialog reports 1 for the confirm button, and any other value leaves the
                    // assignment unchanged.
                    if (1 == it) changeFollowMembers(workman)
                }
            }
        }
    }

    private fun getData() {
        MemberNetHelper.getCoachFollowMemberCountList(object : OnCommonNetListener<Workman>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            // On failure only the progress is dismissed, so the list keeps whatever it showed
            // before.
            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(resultList: List<Workman>) {
                IProgress.getInstance().dismissProgress()
                // The list is cleared first so that a pull-to-refresh reload replaces the rows
                // instead of appending duplicates.
                list.clear()
                // leave out the member's current coach
                list.addAll(resultList.filter { it.uid!=TempDataConfig.distributeMember.coach_id })
                adapter?.notifyDataSetChanged()
            }
        })
    }

    fun changeFollowMembers(workman: Workman) {

        // The member id is sent as a string, and the Int result body is not used.
        MemberNetHelper.changeFollowMembers(workman.uid, TempDataConfig.distributeMember.member_id.toString(), object : OnCommonNetListener<Int>() {

            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
                ToastHelper.makeText(context, "变更失败")
            }

            override fun onResult(result: Int) {
                IProgress.getInstance().dismissProgress()
                ToastHelper.makeText(context, "变更成功")
                // The action string must match the one OnDistributeMemberToCoachBroadcastListener
                // registers, so that other screens learn the reassignment succeeded.
                BroadCastUtil.sendSingleBroadCast("LD_gym_DistributeMemberToCoachSuccess")
                finish()
            }
        })
    }
}
