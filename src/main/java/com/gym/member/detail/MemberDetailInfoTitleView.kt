/*
 * Header bar for a member detail screen, which does three things: it sizes a spacer to the status
 * bar, closes the hosting Activity on the back icon and handles an emergency-contact button.
 * setMemberInfo stores the member id, contact name and phone in fields. The click handler reads
 * those fields when the button is tapped, so later setMemberInfo calls change what the next tap
 * does. With no phone, it opens a set-contact dialog and forwards that dialog's Int result to
 * onNewItemClickListener. Otherwise it offers to call or copy the number.
 */
package com.gym.member.detail

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontTextView
import com.gym.dialog.DialogHelper
import com.gym.dialog.OnDialogItemClickListener
import com.gym.member.OnNewItemClickListener
import com.gym.util.CommonUtil
import com.utils.lib.ss.common.ToastHelper
import com.utils.lib.ss.info.DeviceInfo

/**
 * desc:  会员详情页 最上面的...
 */
class MemberDetailInfoTitleView : BaseKotlinRelativeLayout {

    /**
     * Stays null until setMemberInfo receives a non-null memberInfo; a null or empty phone routes
     * taps to the set-contact dialog.
     */
    private var emergencyName : String? = null
    private var emergencyTel : String? = null
    /**
     * Defaults to 0 until setMemberInfo runs; this is the id handed to the set-contact dialog.
     */
    private var memberId = 0

    /**
     * Receives the Int the set-contact dialog reports; when null, that result is dropped.
     */
    var onNewItemClickListener: OnNewItemClickListener<Int>? = null


    constructor(context : Context?) : super(context){
        init()
    }


    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs){
        init()
    }

    override fun initViews() {
        inflate(context, R.layout.member_detail_info_title_view, this)

        val statusBarTextView = findViewById<CustomFontTextView>(R.id.statusBarTextView)
        var linearParams = statusBarTextView.layoutParams
        // The existing params object is changed in place, so the spacer's height equals the status
        // bar height.
        linearParams.height = DeviceInfo.getStatusBarHeight(context)
        val statusBarTextView1 = findViewById<CustomFontTextView>(R.id.statusBarTextView)
        // Looks up the same view again; setting the params back makes the new height take effect.
        statusBarTextView1.setLayoutParams(linearParams)

    }

    override fun initListener() {


        var returnImgView = findViewById<ImageView>(R.id.returnImgView);
        returnImgView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {

                (context as Activity).finish()
            }
        })

        var phoneImgView = findViewById<CustomFontTextView>(R.id.emergencyContactImgView);
        phoneImgView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                if (emergencyTel == null || emergencyTel!!.isEmpty()) {

                    DialogHelper.showEmergencyContactSetDialog(context, memberId, object : OnNewItemClickListener<Int> {
                        override fun onItemClick(it: Int) {
                            if (onNewItemClickListener != null) {
                                onNewItemClickListener!!.onItemClick(it)
                            }
                        }
                    })

                } else {
                    DialogHelper.showCommonItemDialog(context
                            , "呼叫紧急联系人"
                            , "${emergencyName} : $emergencyTel"
                            , "复制号码"
                            , "取消"
                            , object : OnDialogItemClickListener {
                        override fun onItemClick(item: Int) {
                            //0:呼叫,1:复制号码
                            when (item) {
                                // Index 0 dials the stored phone.
                                0 -> {
                                    CommonUtil.call(context, emergencyTel)
                                }
                                // Index 1 copies the phone to the clipboard as plain text with a
                                // null label, then shows a toast.
                                1 -> {
                                    val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                    cmb.setPrimaryClip(ClipData.newPlainText(null, emergencyTel))
                                    ToastHelper.makeText(context, "复制成功")
                                }
                            }
                        }

                    })
                }
            }
        })
    }

    fun setMemberInfo(it: MemberInfoDetailJsonResult){
        val dataBeen = it.memberInfo
        // When memberInfo is null, the values from the previous call are kept.
        if (dataBeen != null) {
            memberId = dataBeen.member_id
            emergencyName = dataBeen.emergency_contact
            emergencyTel = dataBeen.emergency_contact_phone
        }
    }

}
