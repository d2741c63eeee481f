/*
 * Shows a full-screen picker of member card types, grouped by card_type, and reports the chosen
 * CardListType to a select listener. initViews takes the unique parent types from CardListType and
 * gives each a sub list. Each sub list starts with a synthetic group-wide entry, followed by every
 * type sharing that card_type. The parent list is handed to HuiYuanKaFilterAdapter inside
 * sticky_list. The top "all" text view instead reports a catch-all entry covering every category.
 */
package com.gym.report.sale.seller

import android.content.Context
import android.os.Bundle

import com.gym.R
import com.gym.base.BaseFullScreenDialog
import com.gym.base.OnCommonTitleClickListener
import com.gym.card.CardListType
import kotlinx.android.synthetic.main.huiyuanka_filter_dialog.*

/**
 * 功能：会员卡筛选类型选择
 */
class HuiYuanKaFilterDialog(context: Context) : BaseFullScreenDialog(context) {
    val card_type = -1
    var adapter: HuiYuanKaFilterAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before init() so that view references such as commonKotlinTitleView
        // and sticky_list resolve against it.
        setContentView(R.layout.huiyuanka_filter_dialog)
        init()
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("会员卡种类")
        commonKotlinTitleView.setLeftBtnIcon(R.drawable.nav_close_n_icon)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                dismiss()
            }
        }
    }

    override fun initViews() {
        val list = CardListType.getAllCardListType()
        val parentList = CardListType.getUniqueCardListType1()
        for (item in parentList) {
            // Each card type group starts with an "all of this type" entry
            val tempList = ArrayList<CardListType?>()
            val tempType = CardListType()
            // ct_id 0 marks the group-wide entry rather than one concrete type; for card_type 1
            // this entry is named "全部次卡".
            tempType.ct_id = 0
            tempType.card_type = item.card_type
            tempType.name = getCardTypeAllName(tempType.card_type)
            tempList.add(tempType)
            // The full list is scanned once per parent, so a type whose card_type matches no
            // parent never appears.
            for (type in list) {
                if (item.card_type == type.card_type) {
                    tempList.add(type)
                }
            }
            item.subList = tempList
        }
        adapter = HuiYuanKaFilterAdapter(context, parentList!!)
        // Copied only when a listener was set before the dialog was built.
        onHuiYuankaSelectListener?.let { adapter!!.onHuiYuankaSelectListener = it }
        val refreshableView = sticky_list.refreshableView
        refreshableView.adapter = adapter
    }

    override fun initListeners() {
        allTypeTextView.setOnClickListener {
            val type = CardListType()
            type.ct_id = 0
            // card_type -1 with ct_id 0 stands for every category, unlike the per-group entries,
            // which keep their own card_type.
            type.card_type = -1
            type.name = "全部卡种类"
            // The dialog is dismissed before the listener runs, so the listener sees it already
            // closing.
            dismiss()
            if (onHuiYuankaSelectListener != null) {
                onHuiYuankaSelectListener!!.onSelect(type)
            }
        }
    }

    // Any value other than 0 or 1, including -1, falls to the "全部期限卡" label.
    private fun getCardTypeAllName(card_type: Int): String? {
        var name = ""
        when (card_type) {
            0 -> name = "全部储值卡"
            1 -> name = "全部次卡"
            else -> name = "全部期限卡"
        }
        return name
    }

    private var onHuiYuankaSelectListener: HuiYuanKaFilterAdapter.OnHuiYuankaSelectListener? = null

    // Forwarded to the adapter if initViews has already built it; a listener set before that is
    // handed to the adapter when initViews builds it.
    fun setOnHuiYuankaSelectListener(onHuiYuankaSelectListener: HuiYuanKaFilterAdapter.OnHuiYuankaSelectListener) {
        this.onHuiYuankaSelectListener = onHuiYuankaSelectListener
        if (adapter != null) {
            adapter!!.onHuiYuankaSelectListener = onHuiYuankaSelectListener
        }
    }
}
