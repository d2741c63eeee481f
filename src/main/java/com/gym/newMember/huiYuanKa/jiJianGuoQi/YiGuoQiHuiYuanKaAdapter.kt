/*
 * Binds one member card per list row: the avatar, the name, a card-type label and background, the
 * expiry date, a remaining balance and an optional status badge. The card-type branches key off
 * card_type as 0, 1 or anything else. The remaining amount uses amount, count or days depending on
 * that type. Clicks on the top area of a row are passed to an optional listener.
 */
package com.gym.newMember.huiYuanKa.jiJianGuoQi

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.card.CardListType
import com.gym.courseMgr.CommonCircleUserImgView
import com.gym.member.GymMemberCard
import com.gym.member.MemberCardType
import com.gym.member.PhoneImageView
import com.gym.newMember.OnCommonAdapterClickListener
import com.gym.util.DateUtil
import com.gym.util.ViewHolder

class YiGuoQiHuiYuanKaAdapter(context: Context, list: List<GymMemberCard>) : IBaseAdapter<GymMemberCard>(context, list, R.layout.adapter_suoyou_huiyuanka) {

    /**
     * When false, the status-badge block is skipped entirely, so flagIconImageView is neither set
     * nor shown or hidden here.
     */
    var showFlag = true

    private var cardNameArray: SparseArray<String>? = null

    init {
        // Loaded once per adapter; it maps ct_id to a display name and is read for every row in
        // getConvertView.
        cardNameArray = CardListType.getCardListNameMapping()
    }

    override fun getConvertView(convertView: View?, list: List<GymMemberCard>, position: Int) {
        val topLayout = ViewHolder.getView<RelativeLayout>(convertView, com.smartfuns.gym.R.id.topLayout)
        val image_layout = ViewHolder.getView<RelativeLayout>(convertView, R.id.imageLayout)
        val commonCircleUserImgView = ViewHolder.getView<CommonCircleUserImgView>(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView)
        val nameTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.nameTextView)
        val cardTypeTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.cardTypeTextView)
        val dateTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.dateTextView)
        val leftCountTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.leftCountTextView)
        val phonePmageView = ViewHolder.getView<PhoneImageView>(convertView, R.id.phonePmageView)
        val flagIconImageView = ViewHolder.getView<ImageView>(convertView, R.id.flagIconImageView)
        val diver_textView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.diver_textView)

        val gymMemberCard = list[position]
        val sex = gymMemberCard.sex
        val image = gymMemberCard.image
        val name = gymMemberCard.name
        val ct_id = gymMemberCard.ct_id
        val card_type = gymMemberCard.card_type
        val end_time = gymMemberCard.end_time
        val phone = gymMemberCard.phone
        val status = gymMemberCard.status
        commonCircleUserImgView.setUserInfo(image, sex)
        commonCircleUserImgView.setSexIconGone()

        nameTextView.setText(name)
        // The label comes from the mapping by ct_id. If ct_id is missing, it falls back to a
        // generic name chosen by card_type (0, 1, otherwise). If the mapping itself is null, the
        // text is set to null.
        cardTypeTextView.setText(if (cardNameArray != null) cardNameArray!!.get(ct_id, if (card_type == 0) "储值卡" else if (1 == card_type) "次卡" else "期限卡") else null)
        // An end_time of 0 means no expiry and shows the "unlimited" text instead of a formatted
        // date.
        dateTextView.text = "过期日期: ${if (0L == end_time) "不限" else DateUtil.formatSpecialTime(end_time)}"
        phonePmageView.setPhone(phone)

        // The divider appears only on the last row; with count 5, only position 4 satisfies
        // position >= 4.
        diver_textView.visibility = if (position >= count - 1) View.VISIBLE else View.GONE

        // Uses the same 0 / 1 / other split as the fallback label, so the background and the type
        // name agree.
        topLayout.setBackgroundResource(if (card_type == 0) R.drawable.chuzhi_card_type_bg_icon else if (1 == card_type)  R.drawable.cika_card_type_bg_icon else R.drawable.nianka_card_type_bg_icon)

        if (card_type == MemberCardType.CHUZHI_CARD.type) { // 储值卡
            // The result is clamped at zero. For example, amount 100 and spend_amount 120 gives
            // -20, which is shown as 0.
            var leftAmount = gymMemberCard.amount - gymMemberCard.spend_amount
            leftAmount = if (leftAmount < 0) 0 else leftAmount
            leftCountTextView.text = "剩余: $leftAmount 元"
        }
        else if (card_type == MemberCardType.CIKA.type) { // 次卡
            // With total_times 10 and use_times 3 this shows 7; overuse is clamped to 0 like the
            // balance above.
            var leftTime = gymMemberCard.total_times - gymMemberCard.use_times
            leftTime = if (leftTime < 0) 0 else leftTime
            leftCountTextView.text = "剩余: $leftTime 次"
        }
        else {
            // Status 0 reads qiXianDays, and every other status reads days.
            if(status==0){
                leftCountTextView.text = "剩余: ${gymMemberCard!!.qiXianDays} 天"
            }else {
                val days = gymMemberCard.days
                leftCountTextView.text = "剩余: $days 天"
            }
        }


        if (showFlag) {
            // Status 1 falls to the else branch, but the line after hides the icon for 1 anyway.
            // Any other unlisted status shows the same icon as 0.
            val resId = when(status) {
                0 -> R.drawable.weijihuo_adapter_icon
                2 -> R.drawable.yiguoqi_adapter_icon
                3 -> R.drawable.tingka_adapter_icon
                4 -> R.drawable.qinjiazhong_adapter_icon
                else -> R.drawable.weijihuo_adapter_icon
            }
            flagIconImageView.visibility = if (1 == status)  View.GONE else View.VISIBLE
            flagIconImageView.setImageResource(resId)
        }

        // The listener is reassigned on every bind, so a recycled row reports its current position
        // and card.
        topLayout.setOnClickListener {
            onCommonAdapterClickListener?.onItemClick(position, gymMemberCard)
        }
    }
    /**
     * When null, clicks on the top area do nothing.
     */
    var onCommonAdapterClickListener: OnCommonAdapterClickListener<GymMemberCard>? = null
}
