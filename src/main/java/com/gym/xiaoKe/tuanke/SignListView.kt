/*
 * Wraps a ListView that shows the sign list through a SignListAdapter built over a list this view
 * owns, with an empty footer appended. setData replaces that list's contents in place and
 * refreshes the list. The two-argument overload first loads card and coupon names, so the booking
 * lines can show them.
 */
package com.gym.xiaoKe.tuanke

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ListView
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.courseSubscribe.GlsMembers
import com.gym.member.CommonFooterView

class SignListView : BaseKotlinRelativeLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * This same instance is handed to the adapter, so setData must mutate it in place rather than
     * replace it.
     */
    val list = ArrayList<GlsMembers>()
    var adapter: SignListAdapter? = null

    override fun initViews() {
        inflate(context, R.layout.sign_list_view, this)

        val context = context
        adapter = SignListAdapter(context, list)

        val itemExpandListView = findViewById<ListView>(R.id.itemExpandListView)
        itemExpandListView.adapter = adapter

        val footerView = CommonFooterView(context)
        footerView.setEmpty()
        findViewById<ListView>(R.id.itemExpandListView).addFooterView(footerView)
    }

    fun setData(dataList: List<GlsMembers>) {
        list.clear()
        list.addAll(dataList)
        // If initViews has not yet created the adapter, the list is still filled and shows once
        // the adapter is attached.
        adapter?.notifyDataSetChanged()
    }

    fun setData(tuanKeJsonResult : TuanKeJsonResult, dataList: List<GlsMembers>) {
        // Names are loaded first so that the refresh triggered by setData already renders them.
        adapter?.setCardsAndCoupons(tuanKeJsonResult.cards, tuanKeJsonResult.coupons)

        setData(dataList)
    }
}
