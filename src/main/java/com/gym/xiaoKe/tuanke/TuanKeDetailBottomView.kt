/*
 * A bottom bar with a left text button and a right rectangular button labelled "上课". It forwards
 * both clicks through one listener as index 0 for the left button and 1 for the right.
 */
package com.gym.xiaoKe.tuanke

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.member.OnNewItemClickListener

import kotlinx.android.synthetic.main.tuanke_detail_bottom_view.view.*

class TuanKeDetailBottomView : BaseKotlinRelativeLayout {

    // Set by the owning screen; clicks do nothing while it is null.
    var onNewItemClickListener: OnNewItemClickListener<Int>? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
         View.inflate(context, R.layout.tuanke_detail_bottom_view, this)
        commonRectangleBtnView.setBtnText("上课")
    }

    override fun initListener() {
        // The index from the inner button is ignored, and this always reports 1.
        commonRectangleBtnView.onNewItemClickListener = object : OnNewItemClickListener<Int> { override fun onItemClick(it: Int) {
            onNewItemClickListener?.onItemClick(1)
        } }
        leftBtnTextView.setOnClickListener {
            onNewItemClickListener?.onItemClick(0)
        }

    }

    // Replaces both labels, including the "上课" default set in initViews.
    fun setBtnText(leftBtnText:String,rightBtnText:String){
        leftBtnTextView.text = leftBtnText
        commonRectangleBtnView.setBtnText(rightBtnText)
    }

    fun setLeftBtnVisibility(visibility:Int){
        leftBtnTextView.visibility = visibility
    }

    // Affects only the right "上课" button.
    fun setRightBtnVisibility(visibility:Int){
        commonRectangleBtnView.visibility = visibility
    }

}
