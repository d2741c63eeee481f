/*
 * Turns a member's card list into a wrapping row of small clickable card labels. initViews
 * inflates the layout and loads two lookup tables keyed by card-type ID, one for display names and
 * one for card types. showCardList clears the wrapping container and, for each CardList, looks up
 * the name and type. It then styles a CardItemLayoutView through the two private helpers and adds
 * it. Tapping a label opens the card detail screen with that card's card_id.
 */
package com.gym.newMember.zhengShiHuiYuan

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View

import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.card.CardListType
import com.gym.member.GymMemberCardDetailActivity
import com.gym.newMember.base.AutoLinefeedLayout
import com.utils.lib.ss.info.DeviceInfo

import kotlinx.android.synthetic.main.auto_filled_carditem_layout_view.view.*

class AutoFilledCardItemLayoutView : BaseRelativeLayout {
    private var cardNameArray: SparseArray<String>? = null
    private var cardItemArray: SparseArray<CardListType>? = null
    private var mHeight = 0


    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.auto_filled_carditem_layout_view, this)
        cardNameArray = CardListType.getCardListNameMapping()
        cardItemArray = CardListType.getArrayByCtId()
        mHeight = DeviceInfo.dip2px(context, 36f)
    }

    fun showCardList(list: List<CardList>) {
        // Clearing first lets the same view be refilled on reuse without keeping labels from an
        // earlier list.
        autoLinefeedLayout.removeAllViews()

        list.forEach {
            val ct_id = it.ct_id
            val cardNameArray = cardNameArray
            // A ct_id with no name mapping shows the text "empty". A ct_id missing from
            // cardItemArray gives a null cardType, which both helpers below treat like type 0.
            val name = cardNameArray?.get(ct_id, "empty")
            val cardType = cardItemArray?.get(ct_id)?.card_type

            // Copied into locals so each click listener keeps its own card's ID and the context.
            val card_id = it.card_id

            val context = context

            val cardItemLayoutView = CardItemLayoutView(context)
            cardItemLayoutView.setCardList(name, getCardTextColor(cardType), getCardTypeBg(cardType))
            cardItemLayoutView.setOnClickListener { view ->
                context.startActivity(Intent(context, GymMemberCardDetailActivity::class.java).putExtra("card_id", card_id))
            }
            autoLinefeedLayout.addView(cardItemLayoutView)
        }
    }

    // Types 0, 1 and 2 each get their own selector. Null or any other value reuses the type 0
    // background, so a type of 5 looks the same as type 0.
    private fun getCardTypeBg(cardType: Int?): Int {
        return when (cardType) {
            0 -> R.drawable.chuzhika_item_small_corner_retangle_selector
            1 -> R.drawable.cika_item_small_corner_retangle_selector
            2 -> R.drawable.qixianka_item_small_corner_retangle_selector
            else -> R.drawable.chuzhika_item_small_corner_retangle_selector
        }
    }

    // Follows getCardTypeBg: the same three types pick their colours, and everything else falls
    // back to the type 0 colour.
    private fun getCardTextColor(cardType: Int?): Int {
        return when (cardType) {
            0 -> context.resources.getColor(R.color.c57)
            1 -> context.resources.getColor(R.color.c55)
            2 -> context.resources.getColor(R.color.c56)
            else -> context.resources.getColor(R.color.c57)
        }
    }


}
