/*
 * An on/off switch image whose state lives in switchOn, which starts off. A tap flips the state,
 * redraws the image, then passes the new state to the optional listener. setSwitchOn sets and
 * redraws the state without calling the listener, so changes made in code are not reported.
 */
package com.gym.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout

class CommonSwitchBtnView : BaseKotlinRelativeLayout {


    var onCommonSwitchBtnViewClickListener: OnCommonSwitchBtnViewClickListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private var switchOn = false

    override fun initViews() {
        View.inflate(context, R.layout.common_switch_btn_view, this)
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.switchImgView).setOnClickListener {
            switchOn = !switchOn
            freshSwitchImage()
            onCommonSwitchBtnViewClickListener?.onSwitchStateChange(switchOn)
        }
    }

    fun setSwitchOn(switchOn : Boolean){
        this.switchOn = switchOn
        freshSwitchImage()
    }

    private fun freshSwitchImage(){
        findViewById<ImageView>(R.id.switchImgView).setImageResource(if(switchOn) R.drawable.switch_on else R.drawable.switch_off)
    }
}
