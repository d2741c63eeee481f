/*
 * Loads card lists page by page into the shared BaseDataView list. It supplies the row adapter,
 * whose clicks open the card detail screen by card_id, and an empty-state view. getData computes
 * the paging offset, calls AppNetHelper.getCardList, and passes results to onDataResult with the
 * refresh flag.
 */
package com.gym.newMember.huiYuanKa.weiJiHuo

import android.content.Context
import android.util.AttributeSet

import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.base.IBaseAdapter
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.empty.BaseEmptyView
import com.gym.member.GymMemberCard
import com.gym.member.GymMemberCardDetailActivity
import com.gym.net.AppNetHelper
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.newMember.base.BaseDataView
import com.gym.newMember.huiYuanKa.all.SuoYouHuiYuanKaAdapter

import org.jetbrains.anko.startActivity

class WeiJiHuoHuiYuanKaDataView : BaseDataView<GymMemberCard> {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getAdapter(): IBaseAdapter<GymMemberCard> {
        val huiYuanKaAdapter = SuoYouHuiYuanKaAdapter(context, dataList())
        huiYuanKaAdapter.onCommonAdapterItemClickListener = object : OnCommonAdapterClickListener<GymMemberCard>() {
            override fun onItemClick(position: Int, it: GymMemberCard) {
                context?.apply {
                    // Only card_id is passed, so the detail screen must look up the rest of the
                    // card itself.
                    startActivity<GymMemberCardDetailActivity>("card_id" to it.card_id)
                }
            }
        }
        return huiYuanKaAdapter
    }

    override fun getEmptyView(): BaseRelativeLayout {
        val baseEmptyView = BaseEmptyView(context)
        baseEmptyView.setEmptyIcon(R.drawable.empty_icon_member)
        baseEmptyView.setEmptyText("暂无会员")
        // Sets the count unit used by the base view alongside the empty view.
        setUnit("张")
        return baseEmptyView
    }


    override fun getData(onPullDown: Boolean, params: HashMap<String, Any>) {
        super.getData(onPullDown, params)
        // A pull-down restarts at offset 0. Otherwise paging continues from the current size; with
        // 100 rows loaded, start becomes 100.
        params["start"] = if (onPullDown) 0 else dataList().count()
        AppNetHelper.getCardList(params, object : OnCommonNetListener<GymMemberCard>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onResult(it: List<GymMemberCard>) {
                IProgress.getInstance().dismissProgress()
                // onDataResult gets the same onPullDown flag, so the base view can tell a refresh
                // from an appended page.
                onDataResult(onPullDown, it)
            }

            override fun onFailed(resultCode: Int) {
                // Only the progress indicator is dismissed; the current list stays unchanged on
                // failure.
                IProgress.getInstance().dismissProgress()
            }
        })
    }
}
