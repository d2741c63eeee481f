/*
 * An integer stepper whose decrease and increase buttons move the value by 1 and keep it at 0 or
 * above. It colours the number against the original value and reports each click through
 * onNumChangeListener.onNumChange. setParams seeds both values, and until it is called both are 0.
 */
package com.gym.action.toclass

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import kotlinx.android.synthetic.main.num_change_view.view.*

class NumChangeView :BaseKotlinRelativeLayout{
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context,R.layout.num_change_view,this)
    }

    private var currentNum=0

    private var originalNum=0

    override fun initListener() {
        decreaseBtn.setOnClickListener {
            // Decreasing from 0 gives -1, which is clamped back to 0, and the listener is still
            // called with 0.
            currentNum-=1
            currentNum=if(currentNum<0) 0 else currentNum
            numTextView.text=currentNum.toString()
            onTextColorChangedByValue()
            onNumChangeListener?.onNumChange(currentNum)
        }


        increaseBtn.setOnClickListener {
            // There is no upper bound, so the value can grow without limit.
            currentNum+=1
            numTextView.text=currentNum.toString()
            onTextColorChangedByValue()
            onNumChangeListener?.onNumChange(currentNum)
        }
    }


    // The text is grey when the value equals the original, green when it is above and blue when it
    // is below. For example, original 3 and current 2 gives blue.
    private fun onTextColorChangedByValue(){
        if(currentNum == originalNum) numTextView.setTextColor(Color.parseColor("#FF333333"))
        else numTextView.setTextColor(Color.parseColor(if(currentNum > originalNum) "#FF44BE23" else "#007AFF"))
    }

    /**
     * @param originalNum 原始值
     * @param num 当前值
     */
    fun setParams(originalNum:Int,num:Int){
        // Only the view is updated here, and the listener is not called.
        this.currentNum=num
        this.originalNum=originalNum

        numTextView.text=num.toString()

        onTextColorChangedByValue()
    }

    var onNumChangeListener: OnNumChangeListener? = null


}
