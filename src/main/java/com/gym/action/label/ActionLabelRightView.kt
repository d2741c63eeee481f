/*
 * Shows the action labels of one category as toggleable views inside autoLinefeedLayout and
 * reports each toggle to onActionLabelViewListener. setData only refills list without redrawing,
 * so filterByCategory must follow it to build the views. Selection lives in each label's selected
 * flag rather than in the views, so it survives rebuilds, and reset clears every flag before
 * redrawing the current category.
 */
package com.gym.action.label

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.action.ActionLabelView
import com.gym.action.ActionLabels
import com.gym.base.BaseKotlinRelativeLayout
import kotlinx.android.synthetic.main.action_label_right_view.view.*

class ActionLabelRightView : BaseKotlinRelativeLayout {
    var onActionLabelViewListener: OnActionLabelViewListener? = null
    val list = arrayListOf<ActionLabels>()
    // Last category shown, kept so reset can redraw it; it starts at 0.
    private var cur_Category_id = 0

    constructor (context: Context?) : super(context) {
        init()
    }

    constructor (context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        inflate(context, R.layout.action_label_right_view, this)
    }

    fun setData(data: List<ActionLabels>) {
        list.clear()
        list.addAll(data)
    }

    fun filterByCategory(category_id: Int) {
        cur_Category_id = category_id
        // Old views are dropped first, so only the chosen category shows; an id with no labels
        // leaves the layout empty.
        autoLinefeedLayout.removeAllViews()
        val filtered = list.filter { it.category_id == category_id }
        filtered.forEach {
            val actionLabelView = ActionLabelView(context)
            actionLabelView.setActionLabel(it)
            actionLabelView.setOnClickListener(object : OnClickListener {
                override fun onClick(view: View?) {
                    Handler(Looper.getMainLooper()).post {
                        it.selected = !it.selected
                        actionLabelView.setActionLabel(it)
                        // selected covers only the shown category, while allSelected covers the
                        // whole list; for example, 1 picked here and 2 elsewhere gives 1 and 3.
                        val selected = filtered.filter { it.selected }
                        val allSelected = list.filter { it.selected }
                        onActionLabelViewListener?.onActionLabelSelectChange(it.category_id, selected, allSelected)
                    }
                }
            })
            autoLinefeedLayout.addView(actionLabelView)
        }
    }

    fun reset() {
        for (item in list) {
            item.selected = false
        }
        filterByCategory(cur_Category_id)
    }
}
