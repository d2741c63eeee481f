/*
 * Shows a list of action labels as tappable chips in a wrapping layout, each of which reports taps
 * to an optional listener. addActionLabels clears the layout and then adds one ActionLabelView per
 * label. Each chip's click hands the listener both the tapped label and the whole list.
 */
package com.gym.action

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.action.label.OnActionLabelViewListener
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.newMember.base.AutoLinefeedLayout

class ActionLabelAutoFeedView :BaseKotlinRelativeLayout {

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    fun addActionLabels(actionLabels:List<ActionLabels>){
        // Clearing first makes each call replace the shown chips rather than append to them; an
        // empty list leaves the layout blank.
        findViewById<AutoLinefeedLayout>(R.id.autoLinefeedLayout).removeAllViews()
        actionLabels.forEachIndexed { _, actionLabel ->
            val view = ActionLabelView(context).apply {
                setActionLabels(actionLabel)
                setOnClickListener {
                    // The listener is read when the click happens, not when the chip is built, so
                    // it may be assigned after labels are added.
                    onActionLabelViewListener?.onSingleActionLabelSelected(actionLabel,actionLabels)
                }
            }
            findViewById<AutoLinefeedLayout>(R.id.autoLinefeedLayout).addView(view)
        }
    }

    override fun initViews() {
        View.inflate(context, R.layout.action_label_auto_feed_view,this)
    }
    var onActionLabelViewListener : OnActionLabelViewListener?=null


}
