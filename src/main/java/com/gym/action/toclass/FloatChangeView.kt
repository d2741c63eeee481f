/*
 * A stepper that changes a float value in steps of 0.5 and never goes below 0. It shows the value
 * through CommonUtil.trimLastZero and colours it against the original value. Every click is
 * reported to onNumChangeListener.onFloatChange. setParams sets both values; until it is called,
 * both are 0.
 */
package com.gym.action.toclass

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.util.CommonUtil
import kotlinx.android.synthetic.main.num_change_view.view.*

class FloatChangeView :BaseKotlinRelativeLayout{
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context,R.layout.num_change_view,this)
    }

    private var currentNum=0f

    private var originalNum=0f

    override fun initListener() {
        decreaseBtn.setOnClickListener {
            // The value is clamped at zero, so a value of 0.3 becomes -0.2 and then 0. After that,
            // repeated steps can no longer land back on 0.3.
            currentNum-=0.5f
            currentNum=if(currentNum<0f) 0f else currentNum
            numTextView.text=CommonUtil.trimLastZero(currentNum.toString())
            onTextColorChangedByValue()
            onNumChangeListener?.onFloatChange(currentNum)
        }


        increaseBtn.setOnClickListener {
            // There is no upper bound on the value.
            currentNum+=0.5f
            numTextView.text=CommonUtil.trimLastZero(currentNum.toString())
            onTextColorChangedByValue()
            onNumChangeListener?.onFloatChange(currentNum)
        }
    }


    // The text is grey when the value equals the original, green when it is above and blue when it
    // is below. For example, original 2 and current 2.5 gives green. The check uses exact float
    // equality.
    private fun onTextColorChangedByValue(){
        if(currentNum == originalNum) numTextView.setTextColor(Color.parseColor("#FF333333"))
        else numTextView.setTextColor(Color.parseColor(if(currentNum > originalNum) "#FF44BE23" else "#007AFF"))
    }

    /**
     * @param originalNum 原始值
     * @param num 当前值
     */
    fun setParams(originalNum:Float,num:Float){
        // setParams does not notify the listener; only button clicks do.
        this.currentNum=num
        this.originalNum=originalNum

        numTextView.text=CommonUtil.trimLastZero(num.toString())

        onTextColorChangedByValue()
    }

    var onNumChangeListener: OnNumChangeListener? = null


}
