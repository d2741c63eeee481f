/*
 * Header bar for a member-card list with three tappable areas. Item1 flips a sort direction and
 * swaps its arrow icon, item3 only reports a tap, and item2 opens a card-type filter dialog and
 * writes the chosen type's name into its label. Every tap is forwarded to
 * onCommonMemberCardHeaderLayoutClickListener: index 0 for item1, index 1 for item3, and the
 * card_type and ct_id of the chosen filter for item2. The sort direction lives only in this view,
 * so the listener learns that item1 was tapped but not which direction resulted.
 */
package com.gym.newMember.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.base.SortDirection
import com.gym.card.CardListType
import com.gym.report.sale.seller.HuiYuanKaFilterAdapter
import com.gym.report.sale.seller.HuiYuanKaFilterDialog
import com.gym.util.ViewHelper
import kotlinx.android.synthetic.main.common_membercard_header_layoutview.view.*

class CommonMemberCardHeaderLayoutView:BaseRelativeLayout{
    // Current item1 direction. ASC shows item1Resid0 and DESC shows item1Resid1.
    private var sortDirection = SortDirection.ASC
    var onCommonMemberCardHeaderLayoutClickListener: OnCommonMemberCardHeaderLayoutClickListener? = null
    // Icon pair for item1. Index 0 goes with ascending and index 1 with descending.
    var item1Resid0 = R.drawable.sheng_xu_icon
    var item1Resid1 = R.drawable.jiang_xu_icon
    var item2Resid0 = R.drawable.shuaixuan_n_icon
    var item2Resid1 = R.drawable.shuaixuan_p_icon

    // 是否选择了item2 选择了使用item2Resid0
    var item2Selected = false

    constructor(context: Context): super(context){
        init()
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs){
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_membercard_header_layoutview, this)
    }

    override fun initListener() {
        // The direction is flipped and the icon redrawn before the listener runs. From the default
        // ASC, the first tap switches to DESC and shows item1Resid1 before onItemClick(0) is
        // called.
        item1Layout.setOnClickListener {
            onItemSelected(0)
            freshSortDirectionView()
            onCommonMemberCardHeaderLayoutClickListener?.onItemClick(0)
        }

        item3Layout.setOnClickListener {
            onItemSelected(1)
            onCommonMemberCardHeaderLayoutClickListener?.onItemClick(1)
        }

        item2Layout.setOnClickListener {
            // A new dialog is built on every tap, and the select listener is attached after
            // show(). A selection dismisses the dialog before the outer listener is notified.
            var dialog = HuiYuanKaFilterDialog(context)
            dialog.show()
            dialog.setOnHuiYuankaSelectListener(object : HuiYuanKaFilterAdapter.OnHuiYuankaSelectListener{
                override fun onSelect(cardListType: CardListType) {
                    item2TextView.text = cardListType.name
                    dialog.dismiss()
                    onCommonMemberCardHeaderLayoutClickListener?.onMemberCardSelect(cardListType.card_type, cardListType.ct_id)
                }

            })

        }
    }

    // 设置item1的默认排序 方向
    fun setDefSortDirection(sortDirection: SortDirection){
        this.sortDirection = sortDirection
        setItem1RightDrawable(if(sortDirection == SortDirection.ASC) item1Resid0 else item1Resid1 )
    }

    fun setItem1LayoutGone(){
        item1Layout.visibility = View.GONE
    }


    fun setItem1Text(text: String){
        item1TextView.text = text
    }

    fun setItem2Text(text: String){
        item2TextView.text = text
    }

    fun setItem1RightDrawable(resid: Int){
        ViewHelper.setRightCompoundDrawables(context, item1TextView,  resid)
    }

    fun setItem2RightDrawable(resid: Int){
        ViewHelper.setRightCompoundDrawables(context, item2TextView,  resid)
    }

    // This only stores the icons. The visible item1 icon keeps its old drawable until the
    // direction is next set or toggled.
    fun setItem1Resids(item1Resid0: Int, item1Resid1: Int){
        this.item1Resid0 = item1Resid0
        this.item1Resid1 = item1Resid1
    }

    fun setItem2Resids(item2Resid0: Int, item2Resid1: Int){
        this.item2Resid0 = item2Resid0
        this.item2Resid1 = item2Resid1
    }

    fun setItem1HighLight(){
        item1TextView.setTextColor(context.resources.getColor(R.color.c2))
    }

    private fun freshSortDirectionView(){
        this.sortDirection = if (sortDirection == SortDirection.ASC) SortDirection.DESC else SortDirection.ASC
        setItem1RightDrawable(if(sortDirection == SortDirection.ASC) item1Resid0 else item1Resid1 )
    }


    private fun onItemSelected(item: Int){
        if(item == 2){
            item2Selected = !item2Selected
            setItem2RightDrawable(if(item2Selected) item2Resid0 else item2Resid1 )
        }
    }
}
