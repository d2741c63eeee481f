/*
 * Supplies BaseDataView with an adapter, an empty view and a loader for a paged list of GymMember
 * records fetched through AppNetHelper.getMemberExpiredCardList. getData sets the paging offset
 * from the current list size and hands the network result to onDataResult, with a progress dialog
 * shown while the request runs. The adapter's swipe-to-remove callback runs MemberRemoveHelper on
 * the main thread. On success it drops that member from dataList() and refreshes the adapter. Item
 * taps open member details, and the sales action stores the member in TempDataConfig before
 * opening SaleMemberCountListActivity.
 */
package com.gym.newMember.yiShiXiao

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
import com.gym.newMember.qianZaiHuiYuan.SaleMemberCountListActivity
import com.gym.util.PageEntrance
import com.gym.member.MemberRemoveHelper
import com.gym.swipe.SwipeMenuLayoutA

import org.jetbrains.anko.startActivity

/**
 * 已失效客户
 */
class KaYiShiXiaoKeHuDataView:BaseDataView<GymMember> {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getAdapter(): IBaseAdapter<GymMember> {
        // The adapter is kept in a local so that the remove callback below can call
        // notifyDataSetChanged on this same instance.
        var adapter:KaYiShiXiaoKeHuAdapter= KaYiShiXiaoKeHuAdapter(context,dataList())
        adapter.onMemberRemoveListener = object :OnMemberRemoveListener{
            override fun onRemove(
                swipeMenuLayout: SwipeMenuLayoutA,
                position: Int,
                member: GymMember
            ) {
                // Posting to the main looper keeps the helper's work and the later list and
                // adapter changes on the UI thread.
                Handler(Looper.getMainLooper()).post{
                    var removeHelper = MemberRemoveHelper(context)
                    removeHelper.remove(member)
                    removeHelper.setOnRemoveResultListener(object: MemberRemoveHelper.OnRemoveResultListener {
                        override fun onResult(resultCode: Int) {
                            // 1 means the member was removed
                            if (resultCode != 1) {
                                // On any result other than 1 the row is only closed back, and the
                                // list stays as it was.
                                swipeMenuLayout.quickClose()
                            } else {
                                swipeMenuLayout.quickClose()
                                // The member itself is removed, not the position captured at swipe time,
                                // since the list may have changed while the removal was pending.
                                dataList().remove(member)
                                adapter.notifyDataSetChanged()
                            }
                        }
                    })
                }
            }
        }
        adapter.onCommonAdapterClickListener = object :OnCommonAdapterClickListener<GymMember>(){
            override fun onAlterSales(position: Int, it: GymMember) {
                // The chosen member is handed over through the shared TempDataConfig field rather
                // than an Intent extra, so it must be set before the activity starts.
                TempDataConfig.distributeMember = it
                context?.startActivity<SaleMemberCountListActivity>()
            }
            override fun onItemClick(position: Int, it: GymMember) {
                PageEntrance.goToMemberDetailInfoActivity(context!!,it.member_id)
            }
        }

        return adapter
    }

    override fun getEmptyView(): BaseRelativeLayout {
        var emptyView:BaseEmptyView=BaseEmptyView(context)
        emptyView.setEmptyIcon(R.drawable.empty_icon_member)
        emptyView.setEmptyText("暂无会员")
        return emptyView
    }

    override fun getData(onPullDown: Boolean, params: HashMap<String, Any>) {
        super.getData(onPullDown, params)
        // A pull-down restarts from offset 0; otherwise the offset is the count already loaded, so
        // 100 loaded items give start 100. This overwrites any start value the caller put in
        // params.
        params.put("start",if (onPullDown) 0 else dataList().size)
        AppNetHelper.getMemberExpiredCardList(params,object : OnCommonNetListener<GymMember>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            // On failure the progress is dismissed and onDataResult is not called, so no new rows
            // reach the list.
            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(it: List<GymMember>) {
                IProgress.getInstance().dismissProgress()
                onDataResult(onPullDown,it)
            }
        })
    }



}
