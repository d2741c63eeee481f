/*
 * Lets the user pick a salesperson to take over the member held in
 * TempDataConfig.distributeMember. getData loads salespeople with their member counts, drops the
 * current seller and refreshes the adapter. Tapping a row opens a confirm dialog, and confirming
 * runs distributeMember2Sales. That method submits the change, sends a success broadcast and
 * closes the screen. The activity hands its own list instance to the adapter and refills it in
 * place, so every update must be followed by adapter notification.
 */
package com.gym.newMember.qianZaiHuiYuan

import android.os.Bundle

import com.gym.R
import com.gym.base.BasePullToRefreshActivity
import com.gym.base.IwyScrollListener
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.DialogHelper
import com.gym.dialog.IProgress
import com.gym.dialog.OnDialogItemClickListener
import com.gym.followup.Workman
import com.gym.member.MemberNetHelper
import com.gym.member.detail.TempDataConfig
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.util.BroadCastUtil
import com.gym.workman.WorkmanHelper
import com.utils.lib.ss.common.ToastHelper
import kotlinx.android.synthetic.main.activity_sale_member_count_list.*

/**
 * 销售会员分布
 */
class SaleMemberCountListActivity : BasePullToRefreshActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sale_member_count_list)
        initActivity(true)
        // Loading starts only after the content view is set, so progress and list updates have a
        // screen to act on.
        getData()
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("选择会籍")
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener(){
            override fun onLeftBtnClick() {
                runOnUiThread {
                    finish()
                }
            }
        }
    }

    override fun initViews() {
         // TempDataConfig.distributeMember must be filled in before this screen starts. Its
         // sell_id names the current follower here and is also filtered out of the results.
         followMemberInfoTextView.text = "当前跟进会籍: ${WorkmanHelper.getSaleName(TempDataConfig.distributeMember.sell_id)}"
        pullToRefreshStickyListView.setOnRefreshListener(this)
        val listView = pullToRefreshStickyListView.refreshableView
        listView.setOnScrollListener(IwyScrollListener())
        // context!! throws if no context is available. The adapter receives the same list that
        // getData later fills.
        adapter = SaleMemberCountListAdapter(context!!, list)
        listView.adapter = adapter
        adapter?.onCommonAdapterClickListener = object :OnCommonAdapterClickListener<Workman>(){
            override fun onItemClick(pos: Int, it: Workman) {
                DialogHelper.showCommonDialog(context!!, "确定将所选会员分配到 ${it.name} 名下？","取消","确定", object : OnDialogItemClickListener {
                    override fun onItemClick(i: Int) {
                        // Only button index 1, the confirm choice, starts the reassignment. Any
                        // other index does nothing.
                        if (1==i){
                            distributeMember2Sales(it)
                        }
                    }
                })
            }
        }
    }

    // Sends the chosen salesperson's uid and the member_id as a string. The progress dialog opens
    // on start and is dismissed on both failure and success.
    fun distributeMember2Sales(it: Workman) {
        MemberNetHelper.addChangeMembersSale(it.uid, TempDataConfig.distributeMember.member_id.toString(),
                object : OnCommonNetListener<Int>(){
                    override fun onStart() {
                        IProgress.getInstance().showProgress(context)
                    }

                    override fun onFailed(resultCode: Int) {
                        IProgress.getInstance().dismissProgress()
                        ToastHelper.makeText(context, "变更会籍失败")
                    }

                    override fun onResult(it: Int) {
                        IProgress.getInstance().dismissProgress()
                        ToastHelper.makeText(context, "变更会籍成功")
                        // Other screens are notified before this one finishes, so they can refresh
                        // after the reassignment.
                        BroadCastUtil.sendSingleBroadCast("LD_gym_DistributeMemberToSalesSuccess")
                        finish()
                    }
                })
    }

    private var adapter: SaleMemberCountListAdapter ?=null
    private val list = ArrayList<Workman>()

    private fun getData() {
        MemberNetHelper.getSalesMembersCountList(object : OnCommonNetListener<Workman>(){
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            // On failure only the progress dialog is dismissed, and the list keeps its old
            // contents.
            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(resultList: List<Workman>) {
                IProgress.getInstance().dismissProgress()
                // Clearing first makes a refresh replace the rows instead of appending them.
                // Example: results with uids 1, 2 and 3 and a sell_id of 2 leave the list as 1 and
                // 3.
                list.clear()
                resultList.filter { it.uid != TempDataConfig.distributeMember.sell_id }.let {
                    list.addAll(it)
                }
                adapter?.notifyDataSetChanged()
            }
        })
    }
}
