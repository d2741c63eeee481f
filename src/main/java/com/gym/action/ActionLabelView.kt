/*
 * A single label chip that inflates its own layout and shows an ActionLabels name in one text
 * view. setActionLabels only writes the name and accepts null, so a null label clears the text.
 * setActionLabel also restyles the chip from the selected flag.
 */
package com.gym.action

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontTextView

class ActionLabelView :BaseKotlinRelativeLayout {

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    fun setActionLabels(actionLabels: ActionLabels?){
        findViewById<CustomFontTextView>(R.id.labelNameTextView).text=actionLabels?.name
    }

    fun  setActionLabel(actionLabels: ActionLabels){
        findViewById<CustomFontTextView>(R.id.labelNameTextView).text=actionLabels.name
        // Both branches set the text colour and the background. A chip redrawn after its label's
        // selected flag changes therefore never keeps the previous state's look.
        if (actionLabels.selected){
            findViewById<CustomFontTextView>(R.id.labelNameTextView).setTextColor(Color.parseColor("#FF2E8CFF"))
            findViewById<CustomFontTextView>(R.id.labelNameTextView).setBackgroundResource(R.drawable.lable_item_selected_bg)
        }else{
            findViewById<CustomFontTextView>(R.id.labelNameTextView).setTextColor(Color.parseColor("#FF5B5B5B"))
            findViewById<CustomFontTextView>(R.id.labelNameTextView).setBackgroundResource(R.drawable.lable_item_unselected_bg)
        }
    }
    override fun initViews() {
        // Passing this as the parent attaches the inflated views to this layout, which lets
        // findViewById on this view locate labelNameTextView.
        View.inflate(context, R.layout.action_label_view,this)
    }
}
