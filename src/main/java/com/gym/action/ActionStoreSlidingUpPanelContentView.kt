/*
 * Bottom-panel content that collects actions picked in the action store and sends them on to the
 * plan specification screen. Adding, deleting one and clearing all update the count label, the
 * "下一步" label and the next-step button together. onPanelSlide swaps the collapsed count view for
 * the expanded list. The list belongs to this view and is shared with the adapter, so every change
 * is followed by notifyDataSetChanged.
 */
package com.gym.action

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.action.plan.AddPlanSpecificationActivity
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.newMember.OnCommonAdapterClickListener
import kotlinx.android.synthetic.main.action_store_sliding_up_panel_content_view.view.*
import org.jetbrains.anko.startActivity

class ActionStoreSlidingUpPanelContentView : BaseKotlinRelativeLayout {
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * The adapter is given this same instance in initViews, so both always see the same items.
     */
    private val list = ArrayList<ActionInfo>()
    private var adapter: SlidingUpPanelContentAdapter? = null
    override fun initViews() {
        View.inflate(context, R.layout.action_store_sliding_up_panel_content_view, this)
        adapter = SlidingUpPanelContentAdapter(context, list)
        listView.adapter = adapter
        // The view starts with the list hidden and the button disabled, which matches an empty
        // list.
        listView.visibility = View.GONE
        btnEnabled(false)
        adapter?.onCommonAdapterClickListener = object : OnCommonAdapterClickListener<ActionInfo>() {
            override fun onDel(position: Int, it: ActionInfo) {
                // The removal is posted to the main looper, so it runs after the current callback,
                // using the position captured at click time.
                Handler(Looper.getMainLooper()).post(object : Runnable {
                    override fun run() {
                        list.removeAt(position)
                        adapter?.notifyDataSetChanged()
                        // When the list becomes empty, the label drops its count and the button is
                        // disabled again.
                        if (list.isEmpty()) {
                            countTextView.text = 0.toString()
                            nextStepTextView.text = "下一步"
                            btnEnabled(false)
                        } else {
                            countTextView.text = list.size.toString()
                            nextStepTextView.text = "下一步 (${list.size})"
                        }
                    }
                })
            }
        }
    }

    override fun initListener() {
        clearBtnTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                list.clear()
                adapter?.notifyDataSetChanged()
                countTextView.text = 0.toString()
                nextStepTextView.text = "下一步"
                btnEnabled(false)
            }
        })

        nextStepTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The whole current list is sent; clearing or deleting the last item disables this
                // button, so an empty list is not sent from here.
                context.startActivity<AddPlanSpecificationActivity>("actionsJson" to JSON.toJSONString(list))
            }
        })
    }

    fun addSelectedAction(actionInfo: ActionInfo) {
        // Duplicates are not checked, so an action added twice is listed twice.
        list.add(actionInfo)
        adapter?.notifyDataSetChanged()
        countTextView.text = list.size.toString()
        nextStepTextView.text = "下一步 (${list.size})"
        btnEnabled(true)
    }

    fun onPanelSlide(slideOffset: Float) {
        // Above an offset of 0.1, for example 0.3, the list shows and the count hides, keeping its
        // space as INVISIBLE; at 0.1 or below, the list is GONE.
        if (slideOffset > 0.1F) {
            countLayout.visibility = View.INVISIBLE
            listView.visibility = View.VISIBLE
        } else {
            countLayout.visibility = View.VISIBLE
            listView.visibility = View.GONE
        }
    }

    private fun btnEnabled(enabled: Boolean) {
        // The enabled state, clickability and background always change together.
        nextStepTextView.isEnabled = enabled
        nextStepTextView.isClickable = enabled
        nextStepTextView.setBackgroundResource(if (enabled) R.drawable.btn_bg_pattern_b else R.drawable.btn_bg_pattern_a)
    }
}
