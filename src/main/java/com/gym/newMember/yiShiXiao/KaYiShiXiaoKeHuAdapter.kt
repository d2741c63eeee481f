/*
 * Binds one member row: avatar, name, phone, and an info line holding the expiry date and, when
 * present, a recommender. Two flags computed once in init from the saved career decide whether the
 * remove and alter buttons show. Clicks are forwarded with the row position and member to optional
 * listeners, and a click does nothing while its listener is null.
 */
package com.gym.newMember.yiShiXiao

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.courseMgr.CommonCircleUserImgView
import com.gym.member.GymMember
import com.gym.member.OnMemberRemoveListener
import com.gym.member.PhoneImageView
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.swipe.SwipeMenuLayoutA
import com.gym.user.Career
import com.gym.util.DateUtil
import com.gym.util.PrefUtil
import com.gym.util.ViewHolder

class KaYiShiXiaoKeHuAdapter(context: Context,list: List<GymMember>): IBaseAdapter<GymMember>(context,list,R.layout.ka_yi_shi_xiao_adapter) {
    private var removeAble=false
    private var isSaleMgr=false
    var onMemberRemoveListener:OnMemberRemoveListener?=null
    var onCommonAdapterClickListener:OnCommonAdapterClickListener<GymMember>?=null
    init {
        val career=PrefUtil.getCareer()
        // True for seven career values. The remove button shows for each of them and stays hidden
        // for any other career, an unrecognized one included.
        removeAble=career==Career.SALES.career
                ||career==Career.SALES_MGR.career
                ||career==Career.COACH.career
                ||career== Career.COACH_MGR.career
                ||career==Career.MGR.career
                ||career==Career.SUPPER_MGR.career
                ||career==Career.SALES_LEADER.career
        // Only SALES_MGR and SALES_LEADER show the alter button; both are also in the remove set.
        isSaleMgr=career==Career.SALES_MGR.career||career==Career.SALES_LEADER.career

    }
    @SuppressLint("SetTextI18n")
    override fun getConvertView(it: View?,list: MutableList<GymMember>,pos: Int) {
        val swipeMenuLayoutA = ViewHolder.getView<SwipeMenuLayoutA>(it,R.id.swipeMenuLayoutA)
        val dataLayout= ViewHolder.getView<LinearLayout>(it,R.id.dataLayout)
        val commonCircleUserImgView= ViewHolder.getView<CommonCircleUserImgView>(it,com.smartfuns.gym.R.id.commonCircleUserImgView)
        val nameTextView=ViewHolder.getView<CustomFontTextView>(it,com.smartfuns.gym.R.id.nameTextView)
        val infoTextView=ViewHolder.getView<CustomFontTextView>(it,com.smartfuns.gym.R.id.infoTextView)
        val phoneImageView=ViewHolder.getView<PhoneImageView>(it,R.id.phone_imageView)
        val removeBtnTextView=ViewHolder.getView<CustomFontTextView>(it,R.id.removeBtnTextView)
        // Visibility is set on every bind, so it never depends on an earlier bind of the same
        // view.
        removeBtnTextView.visibility=if(removeAble) View.VISIBLE else View.GONE
        val alterBtnTextView=ViewHolder.getView<CustomFontTextView>(it,R.id.alterBtnTextView)
        alterBtnTextView.visibility=if(isSaleMgr) View.VISIBLE else View.GONE

        val gymMember=list[pos]
        val image=gymMember.image
        val name=gymMember.name
        val sex=gymMember.sex
        val phone=gymMember.phone
        val expired_time=gymMember.expired_time
        val recommend_name=gymMember.recommend_name
        // An expired_time of 0 yields a blank date instead of a formatted one.
        val infoText=if(0L!=expired_time) DateUtil.formatSpecialTime(expired_time) else ""
        // A null or empty recommend_name leaves this part blank. The date label and spacing are
        // still written, so with no recommender the text ends in four spaces after the date.
        val recommend_nameInfo=if(null!=recommend_name&&recommend_name.isNotEmpty()) "介绍人: $recommend_name" else ""
        commonCircleUserImgView.setUserInfo(image,sex)
        nameTextView.text=name
        phoneImageView.setPhone(phone.toString())
        infoTextView.text="过期日期: $infoText    $recommend_nameInfo"

        // Listeners are read at click time, so they may be assigned after rows are bound. The pos
        // and gymMember passed are those captured in this bind.
        removeBtnTextView.setOnClickListener {
            onMemberRemoveListener?.onRemove(swipeMenuLayoutA,pos,gymMember)
        }
        dataLayout.setOnClickListener {
            onCommonAdapterClickListener?.onItemClick(pos,gymMember)
        }
        alterBtnTextView.setOnClickListener {
            onCommonAdapterClickListener?.onAlterSales(pos,gymMember)
        }
    }
}
