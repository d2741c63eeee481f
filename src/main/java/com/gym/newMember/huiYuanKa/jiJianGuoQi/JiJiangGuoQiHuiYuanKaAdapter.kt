/*
 * Fills each row of a member-card list with the holder's avatar, name, card name, expiry date,
 * remaining balance and a status badge, reading every value from a GymMemberCard. The card_type
 * code drives three parallel choices: the fallback card name, the top background, and whether the
 * remaining figure is money, uses or days. Clicks on the top area go to
 * onCommonAdapterClickListener together with the row position and card.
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
import com.gym.util.ViewHolder
import com.utils.lib.ss.common.DateHelper

class JiJiangGuoQiHuiYuanKaAdapter(context: Context, list: List<GymMemberCard>) :
    IBaseAdapter<GymMemberCard>(context, list, R.layout.adapter_suoyou_huiyuanka) {

    /**
     * Card names keyed by ct_id, loaded once when the adapter is built.
     */
    private var cardNameArray: SparseArray<String>? = null
    var onCommonAdapterClickListener: OnCommonAdapterClickListener<GymMemberCard>? = null

    /**
     * When false, the status badge is not touched for any row.
     */
    var showFlag = true

    init {
        cardNameArray = CardListType.getCardListNameMapping()
    }

    override fun getConvertView(convertView: View?, list: MutableList<GymMemberCard>, position: Int) {
        val topLayout = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.topLayout) as RelativeLayout
        val imageLayout = ViewHolder.getView(convertView, R.id.imageLayout) as RelativeLayout
        val commonCircleUserImgView =
            ViewHolder.getView(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView) as CommonCircleUserImgView
        val nameTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.nameTextView) as CustomFontTextView
        val cardTypeTextView = ViewHolder.getView(convertView, R.id.cardTypeTextView) as CustomFontTextView
        val dateTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.dateTextView) as CustomFontTextView
        val leftCountTextView = ViewHolder.getView(convertView, R.id.leftCountTextView) as CustomFontTextView
        val phonePmageView = ViewHolder.getView(convertView, R.id.phonePmageView) as PhoneImageView
        val flagIconImageView = ViewHolder.getView(convertView, R.id.flagIconImageView) as ImageView
        val diverTextView = ViewHolder.getView(convertView, R.id.diver_textView) as CustomFontTextView

        val card = list[position]
        var sex = card.getSex()
        var image = card.getImage()
        var name = card.getName()
        var ct_id = card.getCt_id()
        var card_type= card.getCard_type()
        var start_time = card.getStart_time()
        var end_time = card.getEnd_time()
        var phone = card.getPhone()
        var status = card.getStatus()

        commonCircleUserImgView.setUserInfo(image, sex)
        commonCircleUserImgView.setSexIconGone()
        nameTextView.setText(name)
        // A ct_id found in the mapping wins. Otherwise the name falls back on the card_type code:
        // 0 is a stored-value card, 1 is a count card, and anything else is a term card.
        cardTypeTextView.setText(
            cardNameArray?.get(
                ct_id,
                if (card_type == 0) "储值卡" else if (1 == card_type) "次卡" else "期限卡"
            )
        )
        // An end_time of 0 means the card has no expiry and shows as unlimited. Any other value is
        // formatted as year-month-day.
        dateTextView.setText("过期日期: " + if (0L == end_time) {
            "不限"
        } else DateHelper.timestampFormat(end_time, "yyyy-MM-dd"))
        phonePmageView.setPhone(phone)
        // The divider shows only under the final row. With 5 rows, count - 1 is 4, so only
        // position 4 makes it visible.
        diverTextView.setVisibility(if (position >= this.count - 1) View.VISIBLE else View.GONE)
        topLayout.setBackgroundResource(
            if (card_type == 0) R.drawable.chuzhi_card_type_bg_icon
            else if (1 == card_type) R.drawable.cika_card_type_bg_icon
            else R.drawable.nianka_card_type_bg_icon
        )
        if (card_type == MemberCardType.CHUZHI_CARD.type) {
            // Balance left is amount minus spent, clamped at 0. For example, an amount of 300 with
            // 350 spent would give -50 and is shown as 0 yuan.
            var leftAmount = card.getAmount() - card.getSpend_amount()
            if (leftAmount < 0) {
                leftAmount = 0
            }
            leftCountTextView.setText("剩余: " + leftAmount + " 元")
        } else if (card_type == MemberCardType.CIKA.type) {
            // Uses left are total minus used, clamped at 0 in the same way.
            var leftTimes = card.getTotal_times() - card.getUse_times()
            if (leftTimes < 0) {
                leftTimes = 0
            }
            leftCountTextView.setText("剩余: " + leftTimes + " 次")
        } else {
            // Term cards show days left from getQiXianDays when status is 0, and from getDays
            // otherwise.
            var days = if (status == 0) card.getQiXianDays() else card.getDays()
            leftCountTextView.setText("剩余: " + days + " 天")
        }
        if (showFlag) {
            // Status 1 hides the badge. Codes 2, 3 and 4 pick their own icons, while 0 and any
            // other code keep the default icon set just below.
            flagIconImageView.visibility = if (1 == status) View.GONE else View.VISIBLE
            var flagImgResource = R.drawable.weijihuo_adapter_icon//0
            if (status == 0) {
                flagImgResource = R.drawable.weijihuo_adapter_icon
            } else if (2 == status) { //已过期
                flagImgResource = R.drawable.yiguoqi_adapter_icon
            } else if (3 == status) {
                flagImgResource = R.drawable.tingka_adapter_icon
            } else if (4 == status) {
                flagImgResource = R.drawable.qinjiazhong_adapter_icon
            }
            flagIconImageView.setImageResource(flagImgResource)
        }

        topLayout.setOnClickListener{
            // position and card are captured for this row. With no listener set, the click does
            // nothing.
            onCommonAdapterClickListener?.onItemClick(position, card)
        }
    }
}
