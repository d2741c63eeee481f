/*
 * Shows the list of members under follow-up in a page-loaded list. The adapter and the base class
 * share the same dataList(). getData adds a page offset to the caller's params, loads one page
 * from the network and gives it to onDataResult. Swiping to delete starts a removal request and
 * removes the member from the shared list only when the result code is 1. Tapping a row opens
 * member details, and the change-sales action passes the member through the static
 * TempDataConfig.distributeMember before it opens SaleMemberCountListActivity.
 */
package com.gym.newMember.genJinZhongHuiYuan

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
import com.gym.member.MemberNetHelper
import com.gym.member.MemberRemoveHelper
import com.gym.member.OnMemberRemoveListener
import com.gym.member.detail.TempDataConfig
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.newMember.base.BaseDataView
import com.gym.newMember.qianZaiHuiYuan.SaleMemberCountListActivity
import com.gym.swipe.SwipeMenuLayoutA
import com.gym.util.PageEntrance

import java.util.HashMap

import org.jetbrains.anko.startActivity

class GenJinZhongKeHuDataView : BaseDataView<GymMember> {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun getAdapter(): IBaseAdapter<GymMember> {
        // The adapter is built over the same list that getData fills and that the removal callback
        // below changes, so both appear in the rows.
        val adapter = GenJinZhongHuiYuanAdapter(context!!, dataList())
        adapter.onMemberRemoveListener = object : OnMemberRemoveListener{
            override fun onRemove(swipeMenuLayout: SwipeMenuLayoutA, position: Int, member: GymMember?) {
                // 在主线程中删除会员，成功后从列表移除
                Handler(Looper.getMainLooper()).post {
                    val helper = MemberRemoveHelper(context)
                    helper.remove(member)
                    helper.setOnRemoveResultListener(object : MemberRemoveHelper.OnRemoveResultListener{
                        override fun onResult(resultCode: Int) {
                            // The swipe menu closes on every result. Only code 1 also drops the
                            // member from the list.
                            if(resultCode != 1){
                                swipeMenuLayout.quickClose()
                            }else{
                                swipeMenuLayout.quickClose()
                                // The member itself is removed, not the position captured at swipe time,
                                // since the list may have changed while the removal was pending.
                                member?.let { dataList().remove(it) }
                                // The whole list is redrawn instead of one row, because the
                                // member's position is not looked up again.
                                adapter?.notifyDataSetChanged()
                            }
                        }
                    })
                }
            }
        }
        adapter.onCommonAdapterClickListener = object : OnCommonAdapterClickListener<GymMember>() {
            override fun onItemClick(position: Int, item: GymMember) {
                PageEntrance.goToMemberDetailInfoActivity(context!!, item.member_id)
            }

            override fun onAlterSales(position: Int, item: GymMember) {
                // The member goes to the next screen through this static field instead of intent
                // extras. It must be set before startActivity so the new screen can read it.
                TempDataConfig.distributeMember = item
                context?.startActivity<SaleMemberCountListActivity>()
            }
        }
        return adapter
    }

    override fun getEmptyView(): BaseRelativeLayout {
        // This view is shown when the list is empty.
        val baseEmptyView = BaseEmptyView(context)
        baseEmptyView.setEmptyIcon(R.drawable.empty_icon_member)
        baseEmptyView.setEmptyText("暂无会员")
        return baseEmptyView
    }

    override fun getData(onPullDown: Boolean, params: HashMap<String, Any>) {
        super.getData(onPullDown, params)
        // Replaces any "start" the caller put in params. A pull-down asks for offset 0, and
        // otherwise the offset is the number of rows already loaded, so with 20 rows the next
        // request starts at 20.
        params["start"] = if (onPullDown) 0 else dataList().size
        MemberNetHelper.getMemberFollowList(params, object : OnCommonNetListener<GymMember>() {
            override fun onStart() {
                // The progress dialog shows when the request starts and is dismissed on both
                // success and failure. A failure leaves the list unchanged.
                IProgress.getInstance().showProgress(context)
            }
            override fun onResult(list: List<GymMember>) {
                IProgress.getInstance().dismissProgress()
                // The page goes to the base class together with the same pull-down flag that chose
                // the offset.
                onDataResult(onPullDown, list)
            }
            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }
        })
    }

}
