/*
 * Supplies BaseDataView with the member-card adapter, an empty view and a paged loader for the
 * card list. getData takes the caller's filter map and sets its paging offset. It then requests
 * cards through AppNetHelper and hands the results to onDataResult, showing a progress dialog for
 * the length of the request.
 */
package com.gym.newMember.huiYuanKa.all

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

import org.jetbrains.anko.startActivity

class SuoYouHuiYuanKaDataView : BaseDataView<GymMemberCard> {

    constructor(context: Context): super(context)

    constructor(context: Context, attributeSet: AttributeSet): super(context, attributeSet)

    override fun getAdapter(): IBaseAdapter<GymMemberCard> {
        val adapter = SuoYouHuiYuanKaAdapter(context, dataList())
        // Tapping a card opens its detail screen and passes card_id as the extra.
        adapter.onCommonAdapterItemClickListener = object: OnCommonAdapterClickListener<GymMemberCard>() {
            override fun onItemClick(position: Int, card: GymMemberCard) {
                // Skips navigation when the view has no context.
                context ?: return
                context.startActivity<GymMemberCardDetailActivity>("card_id" to card.card_id)
            }
        }
        return adapter
    }

    override fun getEmptyView(): BaseRelativeLayout {
        val baseEmptyView = BaseEmptyView(context)
        baseEmptyView.setEmptyIcon(R.drawable.empty_icon_member)
        baseEmptyView.setEmptyText("暂无会员")
        setUnit("张")
        return baseEmptyView
    }

    override fun getData(onPullDown: Boolean, params: HashMap<String, Any>) {
        super.getData(onPullDown, params)
        // Overwrites any start the caller put in. A pull-down refresh asks from 0 and a load-more
        // asks from the number of cards already held, so with 20 loaded the next page starts at
        // 20.
        params.put("start", if (onPullDown) 0 else dataList().size)
        AppNetHelper.getCardList(params, object : OnCommonNetListener<GymMemberCard>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            // On failure the dialog is dismissed but onDataResult is not called, so the list keeps
            // its current contents.
            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(result: List<GymMemberCard>) {
                IProgress.getInstance().dismissProgress()
                onDataResult(onPullDown, result)
            }
        })
    }
}
