/*
 * Feeds the never-carded member list: it builds the row adapter, wires its remove, open and
 * reassign actions, supplies the empty placeholder, and loads pages from
 * AppNetHelper.getMemberNeverCardList. Callers build the request params and call getData. This
 * view then sets the paging offset, shows a progress dialog while loading and passes the results
 * to onDataResult. The adapter and the removal callback share dataList(), so a removed member is
 * dropped from the same list the rows are drawn from.
 */
package com.gym.newMember.neverHasCards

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

class CongWeiBanKaKeHuDataView : BaseDataView<GymMember> {

    constructor(context: Context): super(context)

    constructor(context: Context, attr: AttributeSet): super(context, attr)

    override fun getAdapter(): IBaseAdapter<GymMember> {
        val adapter = CongWeiBanKaKeHuAdapter(context, dataList())
        adapter.onMemberRemoveListener = object : OnMemberRemoveListener {
            override fun onRemove(swipeMenuLayoutA: SwipeMenuLayoutA, position: Int, member: GymMember) {
                // The removal work is posted to the main looper, so the helper is created and its
                // result handled on the UI thread, where the row menu and the adapter may be
                // touched.
                Handler(Looper.getMainLooper()).post {
                    val memberRemoveHelper = MemberRemoveHelper(context)
                    memberRemoveHelper.remove(member)
                    memberRemoveHelper.setOnRemoveResultListener(object : MemberRemoveHelper.OnRemoveResultListener {
                        override fun onResult(result: Int) {
                            when(result) {
                                // A result of 1 means the member was removed: close the menu, drop
                                // that member's row, and refresh. Any other result
                                // only closes the menu and keeps the row.
                                1 -> {
                                    swipeMenuLayoutA.quickClose()
                                    // The member itself is removed, not the position captured at swipe time,
                                    // since the list may have changed while the removal was pending.
                                    dataList().remove(member)
                                    adapter.notifyDataSetChanged()
                                }
                                else -> {
                                    swipeMenuLayoutA.quickClose()
                                }
                            }
                        }
                    })
                }
            }
        }

        adapter.onCommonAdapterClickListener = object : OnCommonAdapterClickListener<GymMember>() {
            override fun onItemClick(position: Int, it: GymMember) {
                PageEntrance.goToMemberDetailInfoActivity(context!!, it.member_id)
            }

            override fun onAlterSales(position: Int, it: GymMember) {
                // The chosen member is handed over through the shared TempDataConfig field, which
                // is set before SaleMemberCountListActivity starts.
                TempDataConfig.distributeMember = it
                context?.startActivity<SaleMemberCountListActivity>()
            }

        }
        return adapter
    }

    override fun getEmptyView(): BaseRelativeLayout {
        val baseEmptyView = BaseEmptyView(context)
        baseEmptyView.setEmptyIcon(R.drawable.empty_icon_member)
        baseEmptyView.setEmptyText("暂无会员")
        return baseEmptyView
    }

    override fun getData(onPullDown: Boolean, params: HashMap<String, Any>) {
        super.getData(onPullDown, params)
        // A pull-down always starts from offset 0; otherwise the offset is the number of rows
        // already held, so 100 loaded rows request from start 100. This overrides any start value
        // the caller put in params.
        params["start"] = if(onPullDown) 0 else dataList().size
        AppNetHelper.getMemberNeverCardList(params, object : OnCommonNetListener<GymMember>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onFailed(resultCode: Int) {
                // A failure only closes the progress dialog; the list keeps its current rows and
                // onDataResult is not called.
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(it: List<GymMember>) {
                IProgress.getInstance().dismissProgress()
                // The same pull-down flag that chose the offset is passed on with the returned
                // rows.
                onDataResult(onPullDown, it)
            }
        })
    }
}
