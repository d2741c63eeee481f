/*
 * Screen that lists the available periods of a card type. The periods arrive as a JSON string in
 * the "periodsJson" intent extra. initViews hands that string to CardPeriodHelper.combineData,
 * which delivers the rows through a callback; the rows are appended to the list the adapter
 * already holds.
 */
package com.gym.member

import android.os.Bundle
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import kotlinx.android.synthetic.main.activity_card_type_period.*

class CardTypePeriodActivity : BaseKotlinActivity() {

    private var periodsJson: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card_type_period)
        initActivity(true)
    }

    override fun getIntentData() {
        // The field stays null when the extra is absent.
        intent.getStringExtra("periodsJson")?.let {
            periodsJson = it
        }
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("可用时段")
        commonKotlinTitleView.onCommonTitleClickListener = (object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                // Back button just closes the screen.
                runOnUiThread { finish() }
            }
        })
    }

    override fun initViews() {
        val list = ArrayList<CardTypeAdapterItem>()

        // The adapter keeps this same list, so filling it in the callback and notifying is enough
        // to show the rows.
        val adapter = CardTypePeriodAdapter(context!!, list)
        listView.adapter = adapter

        // Requires the "periodsJson" extra; without it the !! throws a NullPointerException here.
        CardPeriodHelper.combineData(periodsJson!!, object: OnNewItemClickListener<List<CardTypeAdapterItem>>
        {
            override fun onItemClick(it: List<CardTypeAdapterItem>) {
                list.addAll(it)
                adapter.notifyDataSetChanged()
            }
        })
    }
}
