/*
 * Dialog that warns a course has expired or will soon expire. Its text comes from a day count, and
 * its confirm button closes it and notifies the listener.
 */
package com.gym.kecheng

import android.content.Context
import android.os.Bundle
import com.gym.R
import com.gym.base.BaseKotlinDialog
import com.gym.member.OnNewItemClickListener
import kotlinx.android.synthetic.main.kecheng_expire_dialog.*

// 课程到期或即将到期提示
class KeChengExpireDialog(context: Context):BaseKotlinDialog(context) {
    var onNewItemClickListener:OnNewItemClickListener<Int>?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.kecheng_expire_dialog)
        init()
    }
    override fun initListeners() {
        sureBtnTextView.setOnClickListener {
            // The dialog closes before the listener runs, and the listener always receives 0.
            dismiss()
            onNewItemClickListener?.onItemClick(0)
        }
    }
    fun setExpireDays(expiredDays:Int){
        // Zero or negative days means already expired. For example, 3 gives the message that the
        // course expires in 3 days.
        if(expiredDays<=0){
            titleTextView.text="课程已到期"
            contentTextView.text="该课程已经到期，请尽快联系管理员"
        }else{
            titleTextView.text="课程即将到期"
            val content="该课程将在"+expiredDays+"天后过期，为保证正常使用请尽快联系管理员"
            contentTextView.text=content
        }
    }
}
