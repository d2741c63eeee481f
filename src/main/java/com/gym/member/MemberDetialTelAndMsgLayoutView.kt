/*
 * Offers call, copy and message actions for the number held in phone, which the caller assigns
 * before the user taps. Both layouts share one listener that branches on the clicked view. The tel
 * layout opens a CommonDialog whose item 0 copies the number and item 1 dials it. The message
 * layout hands the number to CommonUtil.sendEms.
 */
package com.gym.member

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.dialog.CommonDialog
import com.gym.dialog.OnDialogItemClickListener
import com.gym.util.CommonUtil
import com.utils.lib.ss.common.ToastHelper
import kotlinx.android.synthetic.main.member_detail_tel_and_msg_layout_view.view.*

class MemberDetialTelAndMsgLayoutView :BaseRelativeLayout{

    // Starts empty. The tel dialog still opens in that case, because the empty check only runs
    // when a dialog item is tapped.
    var phone = ""

    constructor(context: Context):super(context){
        init()
    }

    constructor(context: Context,attrs: AttributeSet):super(context,attrs){
        init()
    }

    override fun initViews() {
        View.inflate(context,R.layout.member_detail_tel_and_msg_layout_view,this)
    }

    override fun initListener() {
        telLayout.setOnClickListener(lister)
        msgLayout.setOnClickListener(lister)
    }

    private val lister = object :View.OnClickListener{
        override fun onClick(v: View?) {

            if (v == telLayout){
                val commonDialog = CommonDialog(context)
                commonDialog.show()
                commonDialog.dialogText(phone,"复制","呼叫")
                commonDialog.setDialogItemClickListener(object : OnDialogItemClickListener {
                    override fun onItemClick(i: Int) {
                        // This check comes before either action, so nothing is copied or dialed
                        // without a number.
                        if(TextUtils.isEmpty(phone)){
                            ToastHelper.makeText(context, "该会员没有留下电话号码")
                            return
                        }
                        // Any index other than 0 or 1 does nothing.
                        if (i == 0) {
                            (context.getSystemService(Context.CLIPBOARD_SERVICE)as ClipboardManager).setPrimaryClip(ClipData.newPlainText(null,phone))
                            ToastHelper.makeText(context, "复制成功")
                        } else if (1 == i) {
                            CommonUtil.call(context, phone.toString())
                        }
                    }
                })
            }else if(v ==msgLayout){
                CommonUtil.sendEms(context,phone,"")
            }
        }

    }
}
