/*
 * Shows sign-in members in a ListView with an empty-state footer. XSignListAdapter reads from the
 * one list this view owns. setData replaces that list's contents in place and notifies the
 * adapter, so the adapter is never rebuilt.
 */
package com.gym.xiaoKe.xunLianYing

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ListView

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.courseSubscribe.TcMembers
import com.gym.member.CommonFooterView

class XSignListView : BaseKotlinRelativeLayout {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    var adapter: XSignListAdapter? = null
    /**
     * The adapter keeps a reference to this exact list, so rows change only through clear/addAll
     * here.
     */
    val list = ArrayList<TcMembers>()
    override fun initViews() {
        View.inflate(context, R.layout.sign_list_view, this)
        adapter = XSignListAdapter(context, list)
        val itemExpandListView = findViewById<ListView>(R.id.itemExpandListView)
        itemExpandListView.adapter = adapter

        val commonFooterView = CommonFooterView(context)
        commonFooterView.setEmpty()
        findViewById<ListView>(R.id.itemExpandListView).addFooterView(commonFooterView)
    }

    fun setData(dataList: List<TcMembers>) {
        list.clear()
        list.addAll(dataList)
        // If initViews has not yet created the adapter, the list still updates but no refresh is
        // sent.
        adapter?.notifyDataSetChanged()
    }

    fun setData(xunLianYingJsonResult: XunLianYingJsonResult, dataList: List<TcMembers>) {
        // Card names are loaded before the rows refresh, so getText can find them when the rows
        // rebind.
        adapter?.setCards(xunLianYingJsonResult.cards)
        setData(dataList)
    }
}
