/*
 * Shows a paged list of GymMember records loaded through AppNetHelper.getMemberFormalList, built
 * on BaseDataView, which supplies dataList(), the empty-view hook and onDataResult. getData sets
 * the paging offset from the current list size, shows a progress dialog while the request runs and
 * passes the results to onDataResult with the pull-down flag. The adapter built here sends swipe
 * removals through MemberRemoveHelper and takes the member out of dataList() only on a success
 * result. A tap on an item opens the member detail page.
 */
package com.gym.newMember.zhengShiHuiYuan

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
import com.gym.member.OnMemberItemDataClickListener
import com.gym.member.OnMemberRemoveListener
import com.gym.net.AppNetHelper
import com.gym.newMember.base.BaseDataView
import com.gym.util.PageEntrance
import com.gym.member.MemberRemoveHelper
import com.gym.swipe.SwipeMenuLayoutA

class ZhengShiHuiYuanDataView : BaseDataView<GymMember> {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Builds the adapter over dataList() and attaches two listeners: swipe removal, and item click
     * leading to the detail page.
     */
    override fun getAdapter(): IBaseAdapter<GymMember> {
        val adapter = ZhengShiHuiYuanAdapter(context, dataList())
        adapter.onMemberRemoveListener = object : OnMemberRemoveListener {
            override fun onRemove(swipeMenuLayout: SwipeMenuLayoutA?, position: Int, member: GymMember?) {
                // The removal is posted to the main looper, and a new MemberRemoveHelper is made
                // for each swipe, so concurrent swipes do not share one helper.
                Handler(Looper.getMainLooper()).post {
                    val helper = MemberRemoveHelper(context)
                    helper.remove(member)
                    helper.setOnRemoveResultListener(object : MemberRemoveHelper.OnRemoveResultListener {
                        override fun onResult(result: Int) {
                            // Both branches close the swipe menu; only a result of 1 also changes
                            // the list and refreshes the adapter.
                            if (result == 1) { // 移除成功
                                swipeMenuLayout?.quickClose()
                                // The member itself is removed, not the position captured at swipe time,
                                // since the list may have changed while the removal was pending.
                                member?.let { dataList().remove(it) }
                                adapter?.notifyDataSetChanged()
                            } else {
                                swipeMenuLayout?.quickClose()
                            }
                        }
                    })
                }
            }
        }
        adapter.onMemberItemDataClickListener = object : OnMemberItemDataClickListener {
            override fun onItemClick(position: Int, member: GymMember?) {
                // Both context and member are forced non-null, and the detail page is opened by
                // member_id alone.
                PageEntrance.goToMemberDetailInfoActivity(context!!, member!!.member_id)
            }
        }
        return adapter
    }

    /**
     * Returns a BaseEmptyView set up with the member empty icon and a fixed text.
     */
    override fun getEmptyView(): BaseRelativeLayout {
        val view = BaseEmptyView(context)
        view.setEmptyIcon(R.drawable.empty_icon_member)
        view.setEmptyText("暂无会员")
        return view
    }

    /**
     * The base class step runs first, then start is set to 0 on a pull-down, otherwise to the
     * current list size, so with 20 members shown the next pull-up asks from offset 20. Any start
     * value the caller put in params is replaced here.
     */
    override fun getData(onPullDown: Boolean, params: HashMap<String, Any>) {
        super.getData(onPullDown, params)
        params["start"] = if (onPullDown) 0 else dataList().size
        AppNetHelper.getMemberFormalList(params, object : OnCommonNetListener<GymMember>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onResult(it: List<GymMember>) {
                IProgress.getInstance().dismissProgress()
                onDataResult(onPullDown, it)
            }

            // On failure only the progress dialog is dismissed; the list is left as it was and
            // onDataResult is not called.
            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }
        })
    }
}
