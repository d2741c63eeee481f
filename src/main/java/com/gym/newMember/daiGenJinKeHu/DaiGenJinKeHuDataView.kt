/*
 * Fetches pages of members awaiting follow-up and shows them through a DaiGenJinKeHuAdapter wired
 * to remove, open and reassign actions. getData sets the paging offset and calls
 * AppNetHelper.getMemberNotFollowList. It then passes the results to onDataResult with the same
 * pull-down flag. A progress dialog is shown when the request starts and dismissed on success or
 * failure. A failed request hands nothing to onDataResult.
 */
package com.gym.newMember.daiGenJinKeHu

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
import com.gym.member.MemberRemoveHelper
import com.gym.member.OnMemberRemoveListener
import com.gym.member.detail.TempDataConfig
import com.gym.net.AppNetHelper
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.newMember.base.BaseDataView
import com.gym.newMember.qianZaiHuiYuan.SaleMemberCountListActivity
import com.gym.swipe.SwipeMenuLayoutA
import com.gym.util.PageEntrance

import org.jetbrains.anko.startActivity

class DaiGenJinKeHuDataView : BaseDataView<GymMember> {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getAdapter(): IBaseAdapter<GymMember> {
        val adapter = DaiGenJinKeHuAdapter(context!!, dataList())
        adapter.onMemberRemoveListener = object : OnMemberRemoveListener {
            override fun onRemove(swipeMenuLayoutA: SwipeMenuLayoutA?, position: Int, gymMember: GymMember) {
                // Posting to the main looper runs the removal helper on the UI thread, whatever
                // thread delivered the callback.
                Handler(Looper.getMainLooper()).post {
                    val helper = MemberRemoveHelper(context)
                    helper.remove(gymMember)
                    helper.setOnRemoveResultListener(object : MemberRemoveHelper.OnRemoveResultListener{
                        override fun onResult(result: Int) {
                            // A result of 1 drops the member from the local list and refreshes the
                            // adapter; any other result only closes the swipe menu and keeps the
                            // row.
                            if (1 == result) {
                                swipeMenuLayoutA!!.quickClose()
                                // The member itself is removed, not the position captured at swipe time,
                                // since the list may have changed while the removal was pending.
                                dataList().remove(gymMember)
                                if (null != adapter) {
                                    adapter.notifyDataSetChanged()
                                }
                            } else {
                                swipeMenuLayoutA!!.quickClose()
                            }
                        }
                    })
                }
            }
        }
        adapter.onCommonAdapterClickListener = object : OnCommonAdapterClickListener<GymMember>(){
            override fun onAlterSales(position: Int, gymMember: GymMember) {
                // The chosen member reaches SaleMemberCountListActivity through the shared
                // TempDataConfig field, since the start call passes no extras.
                TempDataConfig.distributeMember = gymMember
                context?.startActivity<SaleMemberCountListActivity>()
            }

            override fun onItemClick(position: Int, it: GymMember) {
                // The detail screen is opened by member_id only.
                PageEntrance.goToMemberDetailInfoActivity(context!!, it.member_id)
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

    override fun getData(pullDown: Boolean, params: HashMap<String, Any>) {
        super.getData(pullDown, params)
        // A pull-down restarts at offset 0, while a pull-up continues after what is loaded; with
        // 100 rows shown, start becomes 100. This replaces the "start" value the activity put in
        // the map.
        params["start"] = if (pullDown) 0 else dataList().size
        AppNetHelper.getMemberNotFollowList(params,
                object : OnCommonNetListener<GymMember>() {
                    override fun onStart() {
                        IProgress.getInstance().showProgress(context)
                    }

                    override fun onFailed(resultCode: Int) {
                        IProgress.getInstance().dismissProgress()
                    }

                    override fun onResult(data: List<GymMember>) {
                        IProgress.getInstance().dismissProgress()
                        // The pull-down flag is passed on unchanged, so the result is handled the
                        // same way the request was made.
                        onDataResult(pullDown, data)
                    }
                })
    }
}
