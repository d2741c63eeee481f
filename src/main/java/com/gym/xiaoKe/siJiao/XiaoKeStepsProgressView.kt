/*
 * Draws an order's progress as up to three numbered circles with labels and connecting line
 * segments, inflated from one layout whose child views are reached through synthetic properties.
 * There are two ways to drive it. setSteps highlights the first N circles. setConfirmStep first
 * shapes the strip for a confirmation mode, by hiding circles, lines and labels and renaming
 * labels, and then marks each visible step confirmed or not from a SparseArray keyed by confirming
 * party. Visibility changes are one-way: no branch sets a view back to VISIBLE, so a later call
 * with another mode keeps what an earlier call hid.
 */
package com.gym.xiaoKe.siJiao

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import kotlinx.android.synthetic.main.xiaoke_steps_progress_view.view.*

/**
 * 私教订单进度 item
 */
class XiaoKeStepsProgressView : BaseKotlinRelativeLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    // Inflating with this as the root makes the views part of this layout, which the synthetic
    // view properties used by every other method depend on.
    override fun initViews() {
        View.inflate(context, R.layout.xiaoke_steps_progress_view, this)

    }

    /**
     * steps>=0
     */
    fun setSteps(steps: Int) {
        // Circle i is highlighted when steps > i. For example, steps = 2 colors circles 0 and 1
        // with c1 and leaves circle 2 at c13; 0 leaves all three unselected; anything above 3
        // behaves like 3. The connecting lines and circle digits are not touched here.
        item0CircleTextView.setTextColor(if (steps > 0) resources.getColor(R.color.c1) else resources.getColor(R.color.c13))
        item1CircleTextView.setTextColor(if (steps > 1) resources.getColor(R.color.c1) else resources.getColor(R.color.c13))
        item2CircleTextView.setTextColor(if (steps > 2) resources.getColor(R.color.c1) else resources.getColor(R.color.c13))

        item0CircleTextView.setBackgroundResource(if (steps > 0) R.drawable.c1_transport_circle_selector else R.drawable.un_selected_circle_icon)
        item1CircleTextView.setBackgroundResource(if (steps > 1) R.drawable.c1_transport_circle_selector else R.drawable.un_selected_circle_icon)
        item2CircleTextView.setBackgroundResource(if (steps > 2) R.drawable.c1_transport_circle_selector else R.drawable.un_selected_circle_icon)

        item0TextView.setTextColor(if (steps > 0) resources.getColor(R.color.c1) else resources.getColor(R.color.c13))
        item1TextView.setTextColor(if (steps > 1) resources.getColor(R.color.c1) else resources.getColor(R.color.c13))
        item2TextView.setTextColor(if (steps > 2) resources.getColor(R.color.c1) else resources.getColor(R.color.c13))
    }

    // A confirmed step swaps to the que_ren_xiaoke_gou background and clears the digit. An
    // unconfirmed one restores the digit "1", so the same view can toggle back and forth.
    private fun setStep0Confirmed(isConfirmed: Boolean) {
        item0CircleTextView.setTextColor(if (isConfirmed) resources.getColor(R.color.c1) else resources.getColor(R.color.c13))

        item0CircleTextView.setBackgroundResource(if (isConfirmed) R.drawable.que_ren_xiaoke_gou else R.drawable.un_selected_circle_icon)

        item0CircleTextView.text = if (isConfirmed) "" else "1"

        item0TextView.setTextColor(if (isConfirmed) resources.getColor(R.color.c1) else resources.getColor(R.color.c13))

    }

    // Same as step 0 but for the second circle, restoring the digit "2".
    private fun setStep1Confirmed(isConfirmed: Boolean) {
        item1CircleTextView.setTextColor(if (isConfirmed) resources.getColor(R.color.c1) else resources.getColor(R.color.c13))

        item1CircleTextView.setBackgroundResource(if (isConfirmed) R.drawable.que_ren_xiaoke_gou else R.drawable.un_selected_circle_icon)

        item1CircleTextView.text = if (isConfirmed) "" else "2"

        item1TextView.setTextColor(if (isConfirmed) resources.getColor(R.color.c1) else resources.getColor(R.color.c13))

    }

    // Same as step 0 but for the third circle, restoring the digit "3".
    private fun setStep2Confirmed(isConfirmed: Boolean) {
        item2CircleTextView.setTextColor(if (isConfirmed) resources.getColor(R.color.c1) else resources.getColor(R.color.c13))

        item2CircleTextView.setBackgroundResource(if (isConfirmed) R.drawable.que_ren_xiaoke_gou else R.drawable.un_selected_circle_icon)
        item2CircleTextView.text = if (isConfirmed) "" else "3"
        item2TextView.setTextColor(if (isConfirmed) resources.getColor(R.color.c1) else resources.getColor(R.color.c13))
    }

    /**
     * confirmArray 以确认端（1、2、3）为键，值大于 0 表示该端已确认
     */
    fun setConfirmStep(plConfirmMode: Int, confirmArray: SparseArray<Int>) {
        // The layout is shaped before states are applied. Keys read per mode: 1, 2 and 3 read key
        // 1, 2 or 3 for the single circle; 4 reads keys 1 and 3; 5 reads 2 and 3; 6 reads 1, 2 and
        // 3; 7 reads 1 and 2. A missing key defaults to 0, which counts as unconfirmed. Mode 0 and
        // unknown modes change no step state.
        setConfirmMode(plConfirmMode)
        when (plConfirmMode) {
            1 -> {
                setStep0Confirmed(confirmArray.get(1, 0) > 0)
            }

            2 -> {
                setStep0Confirmed(confirmArray.get(2, 0) > 0)
            }

            3 -> {
                setStep0Confirmed(confirmArray.get(3, 0) > 0)
            }

            4 -> {
                var isStep0Confirmed:Boolean=confirmArray.get(1, 0)>0
                var isStep1Confirmed:Boolean=confirmArray.get(3, 0)>0
                setStep0Confirmed(isStep0Confirmed)
                setStep1Confirmed(isStep1Confirmed)
                // Both segments between circle 0 and circle 1 turn c1 only when both ends are
                // confirmed. For example, key 1 = 1 and key 3 = 0 leaves both at c15.
                item01LineTextView.setBackgroundColor(if (isStep0Confirmed&&isStep1Confirmed) resources.getColor(R.color.c1) else resources.getColor(R.color.c15))
                item10LineTextView.setBackgroundColor(if (isStep0Confirmed&&isStep1Confirmed) resources.getColor(R.color.c1) else resources.getColor(R.color.c15))
            }
            5->{
                var isStep0Confirmed=confirmArray.get(2, 0)>0
                var isStep1Confirmed=confirmArray.get(3, 0)>0
                setStep0Confirmed(isStep0Confirmed)
                setStep1Confirmed(isStep1Confirmed)
                item01LineTextView.setBackgroundColor(if (isStep0Confirmed&&isStep1Confirmed) resources.getColor(R.color.c1) else resources.getColor(R.color.c15))
                item10LineTextView.setBackgroundColor(if (isStep0Confirmed&&isStep1Confirmed) resources.getColor(R.color.c1) else resources.getColor(R.color.c15))

            }

            // Mode 6 has no branch in setConfirmMode, so all three circles and their labels keep
            // the visibility and text the layout gives them.
            6 -> {
                var isStep0Confirmed= confirmArray.get(1, 0)> 0
                var isStep1Confirmed=confirmArray.get(2, 0) > 0
                var isStep2Confirmed=confirmArray.get(3, 0) > 0

                setStep0Confirmed(isStep0Confirmed)
                setStep1Confirmed(isStep1Confirmed)
                setStep2Confirmed(isStep2Confirmed)

                item01LineTextView.setBackgroundColor(if (isStep0Confirmed&&isStep1Confirmed) resources.getColor(R.color.c1) else resources.getColor(R.color.c15))
                item10LineTextView.setBackgroundColor(if (isStep0Confirmed&&isStep1Confirmed) resources.getColor(R.color.c1) else resources.getColor(R.color.c15))
                // The segments between circle 1 and circle 2 follow the second and third steps,
                // independently of step 0.
                item11LineTextView.setBackgroundColor(if (isStep1Confirmed&&isStep2Confirmed) resources.getColor(R.color.c1) else resources.getColor(R.color.c15))
                item20LineTextView.setBackgroundColor(if (isStep1Confirmed&&isStep2Confirmed) resources.getColor(R.color.c1) else resources.getColor(R.color.c15))

            }

            7 -> {
                var isStep0Confirmed=confirmArray.get(1, 0)>0
                var isStep1Confirmed=confirmArray.get(2, 0)>0
                setStep0Confirmed(isStep0Confirmed)
                setStep1Confirmed(isStep1Confirmed)
                item01LineTextView.setBackgroundColor(if (isStep0Confirmed&&isStep1Confirmed) resources.getColor(R.color.c1) else resources.getColor(R.color.c15))
                item10LineTextView.setBackgroundColor(if (isStep0Confirmed&&isStep1Confirmed) resources.getColor(R.color.c1) else resources.getColor(R.color.c15))
            }
        }
    }

    private fun setConfirmMode(plConfirmMode: Int) {
        when (plConfirmMode) {
            // Mode 0 hides both layout0 and layout1. Because setConfirmStep has no mode-0 branch,
            // nothing else is updated.
            0 -> {
                layout0.visibility = View.GONE
                layout1.visibility = View.GONE
            }
            1 -> {
                // The single-circle modes 1 to 3 keep only circle 0. INVISIBLE keeps the trailing
                // line's space, while GONE removes the other circles from layout. Mode 1 keeps the
                // layout's own label for step 0.
                item01LineTextView.visibility = View.INVISIBLE
                circle1Layout.visibility = View.GONE
                circle2Layout.visibility = View.GONE

                item1TextView.visibility = View.GONE
                item2TextView.visibility = View.GONE
            }
            2 -> {
                item01LineTextView.visibility = View.INVISIBLE
                circle1Layout.visibility = View.GONE
                circle2Layout.visibility = View.GONE

                item1TextView.visibility = View.GONE
                item2TextView.visibility = View.GONE
                item0TextView.text = "教练确认消课"
            }
            3 -> {
                item01LineTextView.visibility = View.INVISIBLE
                circle1Layout.visibility = View.GONE
                circle2Layout.visibility = View.GONE

                item1TextView.visibility = View.GONE
                item2TextView.visibility = View.GONE
                item0TextView.text = "前台确认消课"

                // Only mode 3 also hides contentView, and INVISIBLE keeps its space in the layout.
                contentView.visibility = View.INVISIBLE
            }

            4 -> {
                // The two-circle modes 4, 5 and 7 share this hiding and differ only in labels.
                // Mode 4 keeps the layout's text for the step 0 label.
                circle2Layout.visibility = View.GONE
                item2TextView.visibility = View.GONE
                item11LineTextView.visibility=View.INVISIBLE

                item1TextView.text="前台确认消课"
            }

            5->{
                circle2Layout.visibility = View.GONE
                item2TextView.visibility = View.GONE
                item11LineTextView.visibility=View.INVISIBLE

                // Mode 5 relabels both steps, matching its keys 2 and 3 in setConfirmStep.
                item0TextView.text="教练确认消课"
                item1TextView.text="前台确认消课"
            }

            7-> {
                // Mode 7 relabels only the second step and keeps the layout's step 0 label,
                // matching its keys 1 and 2.
                circle2Layout.visibility = View.GONE
                item2TextView.visibility = View.GONE
                item11LineTextView.visibility=View.INVISIBLE

                item1TextView.text = "教练确认消课"
            }

        }
    }
}
