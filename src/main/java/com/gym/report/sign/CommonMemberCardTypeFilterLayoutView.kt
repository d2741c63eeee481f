/*
 * Shows a card-type filter with three choices: no filter, and the two most recently used card type
 * and ct_id pairs. The current choice is held in card_type and ct_id, which the host reads and may
 * set through setParams. Picking a card in the dialog, or passing one to setParams, runs
 * readSharedPreferences. It then either highlights the slot that already holds that pair or moves
 * the pair into slot 1. The recent pairs live in per-screen SharedPreferences, which initViews
 * must open before readSharedPreferences runs.
 */
package com.gym.report.sign

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.LinearLayout

import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.card.CardListType
import com.gym.report.sale.seller.HuiYuanKaFilterAdapter
import com.gym.report.sale.seller.HuiYuanKaFilterDialog
import com.gym.report.sale.seller.SelectItemLayoutView
import com.gym.util.PrefUtil

class CommonMemberCardTypeFilterLayoutView : BaseRelativeLayout {
    var sharedPreferences: SharedPreferences? = null

    /**
     * A card_type of -1 means no card-type filter, and it goes with a ct_id of 0.
     */
    var card_type = -1
    var ct_id = 0
    /**
     * These fields mirror the two recent slots held in preferences, and a card_type of -1 marks a
     * slot that has never been filled.
     */
    private var card_type1 = 0
    private var ct_id1 = 0
    private var card_type2 = 0
    private var ct_id2 = 0

    /**
     * This is the lookup from ct_id to card, used only to build the labels of the recent slots.
     */
    var cardListArray: SparseArray<CardListType>? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(
            context,
            R.layout.common_member_card_type_filter_layout_view,
            this
        )
        // The preference file name joins the uid with the activity class name, so each user and
        // each screen keep their own recent list. The cast throws if the view is not hosted in an
        // Activity.
        val key = PrefUtil.getUid().toString() + "_" + (context as Activity).localClassName
        sharedPreferences = context.getSharedPreferences(key, 0)
        cardListArray = CardListType.getArrayByCtId()
        findViewById<SelectItemLayoutView>(R.id.commonHuiyankaItemLayoutView).setItem1Text("全部卡种类")
        // card_type is still -1 at this point, so this call highlights slot 0 and only fills in
        // the labels of any stored recent pairs.
        readSharedPreferences()
    }

    fun setParams(card_type: Int, ct_id: Int) {
        this.card_type = card_type
        this.ct_id = ct_id
        readSharedPreferences()
    }

    /**
     * This method depends on initViews having set sharedPreferences, because the !! calls throw
     * while it is null. Example: with slot 1 holding (1,5) and slot 2 holding (0,0), choosing
     * (2,7) gives slot 1 (2,7) and slot 2 (1,5), highlights slot 1, and drops (0,0).
     */
    fun readSharedPreferences() {
        card_type1 = sharedPreferences!!.getInt("card_type1", -1)
        ct_id1 = sharedPreferences!!.getInt("ct_id1", 0)
        card_type2 = sharedPreferences!!.getInt("card_type2", -1)
        ct_id2 = sharedPreferences!!.getInt("ct_id2", 0)
        if (-1 == card_type) {
            findViewById<SelectItemLayoutView>(R.id.commonHuiyankaItemLayoutView).setItemSelected(0)
        } else if (card_type == card_type1 && ct_id == ct_id1) {
            findViewById<SelectItemLayoutView>(R.id.commonHuiyankaItemLayoutView).setItemSelected(1)
        } else if (card_type == card_type2 && ct_id == ct_id2) {
            findViewById<SelectItemLayoutView>(R.id.commonHuiyankaItemLayoutView).setItemSelected(2)
        } else {
            // 新选择放到第一位，原第一位顺延到第二位
            card_type2 = card_type1
            ct_id2 = ct_id1
            card_type1 = card_type
            ct_id1 = ct_id
            findViewById<SelectItemLayoutView>(R.id.commonHuiyankaItemLayoutView).setItemSelected(1)
            // Each key is written with its own editor and a synchronous commit.
            sharedPreferences!!.edit().putInt("card_type1", card_type1).commit()
            sharedPreferences!!.edit().putInt("ct_id1", ct_id1).commit()
            sharedPreferences!!.edit().putInt("card_type2", card_type2).commit()
            sharedPreferences!!.edit().putInt("ct_id2", ct_id2).commit()
        }
        // A slot label is set only when its stored type is not -1, so a slot that was never filled
        // keeps the text from the layout.
        if (-1 != card_type1) {
            findViewById<SelectItemLayoutView>(R.id.commonHuiyankaItemLayoutView).setItem2Text(
                getCardTextByType(
                    card_type1,
                    ct_id1
                )
            )
        }
        if (-1 != card_type2) {
            findViewById<SelectItemLayoutView>(R.id.commonHuiyankaItemLayoutView).setItem3Text(
                getCardTextByType(
                    card_type2,
                    ct_id2
                )
            )
        }
    }

    /**
     * Types 0, 1 and 2 with a ct_id of 0 return a fixed "all of this type" label. Any other ct_id
     * returns that card's name from cardListArray, or null when it has no entry. Any other type
     * returns an empty string.
     */
    private fun getCardTextByType(card_type: Int, ct_id: Int): String? {
        when (card_type) {
            0 -> {
                return (if (ct_id == 0) "全部储值卡" else cardListArray?.get(ct_id)?.name)
            }
            1 -> {
                return (if (ct_id == 0) "全部次卡" else cardListArray?.get(ct_id)?.name)
            }
            2 -> {
                return (if (ct_id == 0) "全部期限卡" else cardListArray?.get(ct_id)?.name)
            }
            else -> {
                return ""
            }
        }
    }

    override fun initListener() {
        findViewById<LinearLayout>(R.id.commonHuiyuankaItemLayout).setOnClickListener(listener)
        findViewById<SelectItemLayoutView>(R.id.commonHuiyankaItemLayoutView).onSelectItemClickListener = 
            object : SelectItemLayoutView.OnSelectItemClickListener {
                // Slot 0 clears the filter, and slots 1 and 2 copy the stored pair. So tapping
                // slot 2 while it is empty (type -1, id 0) has the same effect as tapping slot 0.
                override fun onItemClick(item: Int, text: String) {
                    when (item) {
                        0 -> {
                            ct_id = 0
                            card_type = -1
                        }
                        1 -> {
                            ct_id = ct_id1
                            card_type = card_type1
                        }
                        2 -> {
                            ct_id = ct_id2
                            card_type = card_type2
                        }
                    }
                }
            }
    }

    /**
     * The card chosen in the dialog becomes the current filter and goes through
     * readSharedPreferences, so it is either highlighted in its existing slot or pushed into slot
     * 1.
     */
    internal val listener = OnClickListener { v ->
        if (v == findViewById<LinearLayout>(R.id.commonHuiyuankaItemLayout)) {

            val context = context

            val dialog = HuiYuanKaFilterDialog(context)
            dialog.show()

            dialog.setOnHuiYuankaSelectListener(object : HuiYuanKaFilterAdapter.OnHuiYuankaSelectListener {
                override fun onSelect(cardListType: CardListType) {
                    dialog.dismiss()
                    card_type = cardListType.card_type
                    ct_id = cardListType.ct_id
                    readSharedPreferences()
                }
            })
        }
    }

    /**
     * Only the current filter is cleared here; the recent pairs in preferences and their slot
     * labels stay as they are.
     */
    fun reset() {
        ct_id = 0
        card_type = -1
        findViewById<SelectItemLayoutView>(R.id.commonHuiyankaItemLayoutView).setItemSelected(0)
    }
}
