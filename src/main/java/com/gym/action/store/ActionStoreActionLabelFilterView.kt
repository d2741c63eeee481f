/*
 * Runs a label filter panel that wraps an ActionLabelsView with an empty-area image, a cancel
 * button and a confirm button. The empty image and cancel both report 0 to onNewItemClickListener,
 * and confirm reports 2. The hasLoadedData flag is shared by freshData and startFilter, so the
 * label data is loaded only on the first of those calls. Later startFilter calls run
 * startFilterForFirst on the data already loaded. Every visibility change resets the inner labels
 * view, and callers read the result through getSelectedLabels.
 */
package com.gym.action.store

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.gym.R
import com.gym.action.ActionLabels
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontTextView
import com.gym.member.OnNewItemClickListener

/*
* 动作商店，标签选择view控制器
* */
class ActionStoreActionLabelFilterView : BaseKotlinRelativeLayout {

    override fun initViews() {
        View.inflate(context, R.layout.action_store_action_label_filter_view, this)
        // The inner labels view has newNumColumns applied once, when the layout is inflated.
        findViewById<ActionLabelsView>(R.id.actionLabelsView).newNumColumns()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * Receives action codes: 0 from emptyImgView and cancelBtnTextView, and 2 from
     * sureBtnTextView. No other value is sent from this class.
     */
    var onNewItemClickListener: OnNewItemClickListener<Int>? = null
    override fun initListener() {
        findViewById<ImageView>(R.id.emptyImgView).setOnClickListener(object : OnClickListener {
            override fun onClick(p0: View?) {
                onNewItemClickListener?.onItemClick(0)
            }
        })
        findViewById<CustomFontTextView>(R.id.cancelBtnTextView).setOnClickListener(object : OnClickListener {

            override fun onClick(p0: View?) {
                onNewItemClickListener?.onItemClick(0)
            }
        })
        findViewById<CustomFontTextView>(R.id.sureBtnTextView).setOnClickListener(object : OnClickListener {
            override fun onClick(p0: View?) {
                onNewItemClickListener?.onItemClick(2)
            }
        })
    }

    /**
     * Passes the main label id straight through to the inner ActionLabelsView.
     */
    fun setMainActionLabelId(mainActionLabelId: Int) {
        findViewById<ActionLabelsView>(R.id.actionLabelsView).setMainActionLabelId(mainActionLabelId)
    }

    /**
     * This class never resets the flag, so freshData on the inner view is reached at most once per
     * instance of this view.
     */
    private var hasLoadedData = false
    fun freshData() {
        // Repeated calls after the first load do nothing.
        if(hasLoadedData) return
        hasLoadedData = true
        findViewById<ActionLabelsView>(R.id.actionLabelsView).freshData()
    }

    fun startFilter() {
        // Once data is loaded, the filter runs on it instead of reloading.
        if(hasLoadedData){
            findViewById<ActionLabelsView>(R.id.actionLabelsView).startFilterForFirst()
            return
        }
        hasLoadedData = true
        findViewById<ActionLabelsView>(R.id.actionLabelsView).freshData()
    }

    fun getSelectedLabels(): List<ActionLabels> {
        return findViewById<ActionLabelsView>(R.id.actionLabelsView).getSelectedLabels()
    }

    /**
     * Android calls this when this view's visibility changes and also when an ancestor's does. The
     * inner view is therefore reset both when the panel is shown and when it is hidden.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        findViewById<ActionLabelsView>(R.id.actionLabelsView).reset()
    }
}
