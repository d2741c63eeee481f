/*
 * Shows a member detail header: a transparent title bar whose left button closes the hosting
 * activity, plus avatar, name, phone and a status label. setMemberInfo gives the raw phone number
 * to the embedded MemberDetialTelAndMsgLayoutView, so its copy, call and message actions use the
 * full number. The text view shows the CommonUtil.getDisPhone form instead.
 */
package com.gym.member

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.OnCommonTitleClickListener
import com.gym.util.CommonUtil
import com.bramerel.album.ImgHelper
import kotlinx.android.synthetic.main.member_detail_header_view.view.*

class MemberDetailHeaderView:BaseKotlinRelativeLayout {


    constructor(context: Context):super(context){
        init()
    }

    constructor(context: Context,attrs: AttributeSet):super(context,attrs){
        init()
    }

    override fun initViews() {
        View.inflate(context,R.layout.member_detail_header_view,this)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("会员详情")
        commonKotlinTitleView.setRightBtnVisibility(View.INVISIBLE)
        commonKotlinTitleView.setDividerLineVisibility(View.GONE)
        commonKotlinTitleView.setTitleBackgroundColor(resources.getColor(R.color.transparent))
        commonKotlinTitleView.setTitleTextColor(Color.parseColor("#FFFFFF"))
        commonKotlinTitleView.setLeftBtnIcon(R.drawable.return_normal_icon)
        // The back button casts context to Activity, so this view must be hosted with an Activity
        // context. Any other context makes the click throw ClassCastException.
        commonKotlinTitleView.onCommonTitleClickListener = (object : OnCommonTitleClickListener(){
            override fun onLeftBtnClick() {
                (context as Activity).finish()
            }

        })
    }

    fun setMemberInfo(headImg:String?,name:String?,sex:Int,phoneNum: String){
        commonCircleUserImgView.setUserInfo(headImg, sex)
        nameTextView.text = name
        telTextView.text = CommonUtil.getDisPhone(phoneNum)
        memberDetialTelAndMsgLayoutView.phone = (phoneNum)
        // The listener is replaced on each call, so the preview always opens the headImg passed to
        // the most recent setMemberInfo.
        commonCircleUserImgView.setOnClickListener(object :OnClickListener{
            override fun onClick(v: View?) {
                ImgHelper.imgPreview(context, CommonUtil.comfirmHttpUrl(headImg))
            }

        })
    }

    fun setStatusText(statusText: String){
        statusTextView.text = statusText
    }

    fun setStatusVisibility(visibility:Int){
        statusTextView.visibility = visibility
    }
}
