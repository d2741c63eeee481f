/*
 * Binds one GymMember to each list row: avatar, name, a selection tick and a card-opening date
 * line. The adapter only reads the member's isSelected flag. The screen that owns it flips that
 * flag and calls notifyDataSetChanged, so selection state lives on the GymMember objects
 * themselves.
 */
package com.gym.newMember.daiFenPeiSijiaoHuiYuan

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.courseMgr.CommonCircleUserImgView
import com.gym.member.GymMember
import com.gym.util.DateUtil
import com.gym.util.ViewHolder

/**
 * 待分配 私教会员adapter
 * */
class DaiFenPeiSiJiaoHuiYuanAdapter(context: Context, list: List<GymMember>) : IBaseAdapter<GymMember>(context, list, R.layout.adapter_daifenpei_sijiaohuiyuan) {
    /**
     * When false, the tick is hidden with GONE so it takes no room in the row. The search dialog
     * sets this to false for manager careers.
     */
    var showSelectItem = true//是否显示选择操作按钮
    override fun getConvertView(convertView: View?, list: MutableList<GymMember>, position: Int) {
        val selectImageView = ViewHolder.getView(convertView, R.id.selectImage) as ImageView//选中操作按钮
        val commonCircleUserImgView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView) as CommonCircleUserImgView//头像
        val nameTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.nameTextView) as CustomFontTextView//名字
        val subTextView = ViewHolder.getView(convertView, R.id.subTextView) as CustomFontTextView//描述
        val gymMember = list[position]
        val selected = gymMember.isSelected
        val imageUrl = gymMember.image//头像
        val userName = gymMember.name
        val sex = gymMember.sex//性别
        val cardTime = gymMember.card_time

        //显示头像
        commonCircleUserImgView.setUserInfo(imageUrl, sex)
        nameTextView.text = userName
        //显示 是否被选择
        selectImageView.setImageResource(if (selected) R.drawable.gou_selected else R.drawable.un_selected_circle_icon)
        //是否显示 选择按钮
        selectImageView.visibility = if (showSelectItem) View.VISIBLE else View.GONE
        //显示描述
        subTextView.text = "开卡日期: " + if (0L == cardTime) "无" else DateUtil.formatSpecialTime(cardTime)
    }
}
