/*
 * Supplies a BaseDataView with the expired-card adapter, an empty view and a loader. getData sets
 * the start offset, fetches through AppNetHelper.getCardExpiredList while a progress dialog shows,
 * and hands the cards to onDataResult together with the pullDown flag. Tapping a row opens the
 * card detail screen with that card's card_id.
 */
package com.gym.newMember.huiYuanKa.yiGuoQi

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
import com.gym.newMember.huiYuanKa.jiJianGuoQi.YiGuoQiHuiYuanKaAdapter

import org.jetbrains.anko.startActivity

class YiGuoQiHuiYuanKaDataView : BaseDataView<GymMemberCard> {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getAdapter(): IBaseAdapter<GymMemberCard> {
        return YiGuoQiHuiYuanKaAdapter(context, dataList()).apply {
            onCommonAdapterClickListener = object : OnCommonAdapterClickListener<GymMemberCard>() {
                override fun onItemClick(position: Int, it: GymMemberCard) {
                    // The qualified context is the view's own. If it is null the tap does nothing.
                    this@YiGuoQiHuiYuanKaDataView.context?.startActivity<GymMemberCardDetailActivity>("card_id" to it.card_id)
                }
            }
        }
    }

    override fun getEmptyView(): BaseRelativeLayout {
        return BaseEmptyView(context).apply {
            setEmptyIcon(R.drawable.empty_icon_member)
            setEmptyText("暂无会员")
            // The qualified this sends the unit label to the data view itself, not to the empty
            // view being built.
            this@YiGuoQiHuiYuanKaDataView.setUnit("张")
        }
    }

    override fun getData(pullDown: Boolean, params: HashMap<String, Any>) {
        super.getData(pullDown, params)
        // This replaces any caller-supplied start. Example: a pull-down sends 0, and with 20 cards
        // already loaded a further load sends 20.
        val start = if (pullDown) 0 else dataList().size
        params["start"] = start
        AppNetHelper.getCardExpiredList(params, object : OnCommonNetListener<GymMemberCard>(){
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            // On failure only the dialog is dismissed. onDataResult is not called, so the list
            // keeps its current rows.
            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(it: List<GymMemberCard>) {
                IProgress.getInstance().dismissProgress()
                onDataResult(pullDown, it)
            }
        })
    }
}
