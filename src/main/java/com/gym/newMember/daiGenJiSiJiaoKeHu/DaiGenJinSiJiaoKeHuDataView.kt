/*
 * Shows the list of private-training members awaiting follow-up, and wires the list's swipe, tap
 * and change-coach actions. getAdapter builds an adapter over the same list that dataList()
 * returns. Because both share that list, removing a member from dataList() and then calling
 * notifyDataSetChanged updates the rows on screen. getData asks the server for a page of members,
 * beginning at an offset derived from the current list. It shows a progress dialog while the
 * request runs and passes the returned rows to onDataResult. A swipe-removal goes through
 * MemberRemoveForSiJiaoHelper, and the outcome it reports decides whether the row is dropped.
 */
package com.gym.newMember.daiGenJiSiJiaoKeHu

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet

import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.base.IBaseAdapter
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.empty.BaseEmptyView
import com.gym.member.GymMember
import com.gym.member.OnMemberRemoveListener
import com.gym.member.detail.TempDataConfig
import com.gym.net.AppNetHelper
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.newMember.base.BaseDataView
import com.gym.newMember.qianZaiSiJiaoHuiYuan.CoachMemberCountListActivity
import com.gym.util.PageEntrance
import com.gym.member.MemberRemoveForSiJiaoHelper
import com.gym.swipe.SwipeMenuLayoutA

import org.jetbrains.anko.startActivity

/**
 * 待跟进私教客户的dataView
 */
class DaiGenJinSiJiaoKeHuDataView : BaseDataView<GymMember> {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getAdapter(): IBaseAdapter<GymMember> {
        // The adapter receives this exact list reference rather than a copy, so any change made
        // later through dataList() is what the adapter renders.
        val list = dataList() as MutableList<GymMember>
        val adapter = DaiGenJinSiJiaoKeHuAdapter(context,list)
        adapter.onMemberRemoveListener = object : OnMemberRemoveListener{
            override fun onRemove(swipeMenuLayoutA: SwipeMenuLayoutA, position: Int, gymMember: GymMember?) {
                // The removal is posted to the main looper, so the helper and the row's swipe menu
                // are touched on the UI thread whichever thread calls onRemove.
                Handler(Looper.getMainLooper()).post {
                    val helper = MemberRemoveForSiJiaoHelper(context)
                    helper.remove(gymMember)
                    helper.setOnRemoveResultListener(object : MemberRemoveForSiJiaoHelper.OnRemoveResultListener{
                        override fun onResult(result: Int) {
                            // Only result 1 drops the member from the list; any other result
                            // closes the swipe menu and leaves the row where it was.
                            when(result){
                                1 -> {

                                    swipeMenuLayoutA.quickClose()
                                    // The member itself is removed, not the position captured at swipe time,
                                    // since the list may have changed while the removal was pending.
                                    gymMember?.let { dataList().remove(it) }
                                    adapter.notifyDataSetChanged()

                                }else -> {

                                    swipeMenuLayoutA.quickClose()

                                }

                            }
                        }

                    })

                }
            }

        }
        adapter.onCommonAdapterClickListener = object : OnCommonAdapterClickListener<GymMember>(){
            override fun onItemClick(position: Int, item: GymMember) {
                // 进入会员的详细资料
                PageEntrance.goToMemberDetailInfoActivity(context!!, item.member_id)

            }

            override fun onAlterCoach(position: Int, item: GymMember) {

                // The chosen member is handed to CoachMemberCountListActivity through the shared
                // TempDataConfig field rather than through intent extras, so it has to be set
                // before that activity starts.
                TempDataConfig.distributeMember = item

                context?.startActivity<CoachMemberCountListActivity>()

            }

        }

        return adapter

    }

    override fun getEmptyView(): BaseRelativeLayout {
        val emptyView = BaseEmptyView(context)
        emptyView.setEmptyIcon(R.drawable.empty_icon_member)
        emptyView.setEmptyText("暂无会员")

        return emptyView
    }


    /**
     * super.getData runs first, then "start" is written into the caller's map, replacing any start
     * value the caller put there.
     */
    override fun getData(onPullDown: Boolean, params: HashMap<String, Any>) {
        super.getData(onPullDown, params)

        // Example: a pull-down refresh asks from offset 0, while loading more with 20 rows already
        // shown asks from offset 20.
        val start = if (onPullDown) 0 else dataList().size

        params.put("start", start)
        AppNetHelper.getCoachNotFollowMemberList(params,
            object : OnCommonNetListener<GymMember>() {
                override fun onStart() {
                    IProgress.getInstance().showProgress(context)
                }

                // On failure only the progress dialog is closed; onDataResult is not called, so
                // the list keeps the rows it already had.
                override fun onFailed(resultCode: Int) {
                    IProgress.getInstance().dismissProgress()
                }

                override fun onResult(list: List<GymMember>) {
                    IProgress.getInstance().dismissProgress()
                    onDataResult(onPullDown, list)

                }

            })


    }

}
