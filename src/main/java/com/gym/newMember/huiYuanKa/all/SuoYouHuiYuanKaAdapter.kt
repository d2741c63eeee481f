/*
 * Binds each member-card row: the constructor loads a card-name mapping once, and getConvertView
 * fills the avatar, name, card type, opening date, remaining amount and status icon from the
 * GymMemberCard at that position. The card category (0, 1 or any other value) picks the fallback
 * type label, the header background and which remaining-amount formula is shown. Tapping the
 * header passes the position and card to onCommonAdapterItemClickListener, which the owner sets
 * after construction.
 */
package com.gym.newMember.huiYuanKa.all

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

/**
 *所有会员卡适配器
 */
class SuoYouHuiYuanKaAdapter(context: Context, list: List<GymMemberCard>): IBaseAdapter<GymMemberCard>(context, list, R.layout.adapter_suoyou_huiyuanka) {

    /**
     * Maps ct_id to a display name. It is filled once in init and read on every bind, and a
     * category-based label is used when an id has no entry.
     */
    private var cardNameArray: SparseArray<String>? = null

    var onCommonAdapterItemClickListener: OnCommonAdapterClickListener<GymMemberCard>? = null

    /**
     * When false, bind never touches the status icon.
     */
    var showFlag: Boolean = true

    init {
        cardNameArray = CardListType.getCardListNameMapping()
    }

    override fun getConvertView(convertView: View, list: MutableList<GymMemberCard>, position: Int) {
        val topLayout = ViewHolder.getView<RelativeLayout>(convertView, com.smartfuns.gym.R.id.topLayout)
        val imageLayout = ViewHolder.getView<RelativeLayout>(convertView, R.id.imageLayout)
        val commonCircleUserImgView = ViewHolder.getView<CommonCircleUserImgView>(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView)
        val nameTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.nameTextView)
        val cardTypeTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.cardTypeTextView)
        val dateTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.dateTextView)
        val leftCountTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.leftCountTextView)
        val phoneImageView = ViewHolder.getView<PhoneImageView>(convertView, R.id.phonePmageView)
        val flagIconImageView = ViewHolder.getView<ImageView>(convertView, R.id.flagIconImageView)
        val diverTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.diver_textView)

        val member = list.get(position)
        val sex = member.sex
        val image = member.image
        val name = member.name
        val ct_id = member.ct_id
        val card_cate = member.card_type
        val card_time = member.card_time
        val end_time = member.end_time
        val phone = member.phone
        val status = member.status

        commonCircleUserImgView.setUserInfo(image, sex)
        nameTextView.setText(name)
        // SparseArray.get returns the fallback when ct_id has no entry: category 0 falls back to
        // the stored-value label, 1 to the count label, and any other value to the term label.
        cardTypeTextView.setText(cardNameArray?.get(ct_id, if (card_cate == 0) "储值卡" else if (1 == card_cate) "次卡" else "期限卡"))
        // A card_time of 0 shows the none label instead of a formatted date.
        dateTextView.setText("开卡日期: ${if (0L == card_time) "无" else DateUtil.formatSpecialTime(card_time)}")
        phoneImageView.setPhone(phone)
        // count is the adapter's item count, so the divider shows only on the last row; with 5
        // rows only position 4 gets it.
        diverTextView.visibility = if (position >= (count - 1)) View.VISIBLE else View.GONE

        topLayout.setBackgroundResource(if (card_cate == 0) R.drawable.chuzhi_card_type_bg_icon else if (1 == card_cate) R.drawable.cika_card_type_bg_icon else R.drawable.nianka_card_type_bg_icon)

        if (card_cate == MemberCardType.CHUZHI_CARD.type) {
            // Remaining balance is amount minus spend_amount, and a negative result shows as 0.0:
            // 100 minus 120 gives -20 and displays 0.0 元.
            val lastCost = member.amount - member.spend_amount
            leftCountTextView.setText("剩余: ${if (lastCost < 0) 0.0f else lastCost} 元")
        } else if (card_cate == MemberCardType.CIKA.type) {
            // Remaining uses are total_times minus use_times, floored at 0: 10 total with 3 used
            // shows 7 次.
            val lastTime = member.total_times - member.use_times
            leftCountTextView.setText("剩余: ${if (lastTime < 0) 0 else lastTime} 次")
        } else {
            // Term cards in status 0 show qiXianDays; every other status shows days.
            if (status == 0) {
                leftCountTextView.setText("剩余: ${member.qiXianDays} 天")
            } else {
                leftCountTextView.setText("剩余: ${member.days} 天")
            }
        }

        if (showFlag) {
            // Status 1 hides the icon. Statuses 0 and 2 to 7 each pick an image, and 5, 6 and 7
            // share one.
            flagIconImageView.visibility = if (1 == status) View.GONE else View.VISIBLE
            when (status) {
                0 -> flagIconImageView.setImageResource(R.drawable.weijihuo_adapter_icon)
                2 -> flagIconImageView.setImageResource(R.drawable.yiguoqi_adapter_icon)
                3 -> flagIconImageView.setImageResource(R.drawable.tingka_adapter_icon)
                4 -> flagIconImageView.setImageResource(R.drawable.qinjiazhong_adapter_icon)
                5 -> flagIconImageView.setImageResource(R.drawable.card_status_qifeiqi_adapter_icon)
                6 -> flagIconImageView.setImageResource(R.drawable.card_status_qifeiqi_adapter_icon)
                7 -> flagIconImageView.setImageResource(R.drawable.card_status_qifeiqi_adapter_icon)
            }
        }

        // Only the header layout is clickable. The listener captures this bind's position and
        // card, so a recycled row gets fresh values when it is rebound.
        topLayout.setOnClickListener(View.OnClickListener {
            if (null != onCommonAdapterItemClickListener) {
                onCommonAdapterItemClickListener?.onItemClick(position, member)
            }
        })
    }
}
