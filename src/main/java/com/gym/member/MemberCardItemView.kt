/*
 * Displays one member card as a layout: avatar, a background image chosen by card type, card and
 * branch names, expiry date, remaining balance and a status badge. setCardInfo fills all of these
 * from a GymMemberCard, and setRechargeDetail separately fills the accumulated received and
 * recharged totals. Both constructors call init, and the synthetic view properties only resolve
 * once initViews has inflated member_card_item_view into this layout. The card_type code (0 stored
 * value, 1 count, 2 time) picks the background, the unit and how the remaining amount is computed.
 */
package com.gym.member

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.util.CommonUtil
import com.gym.init.Branch
import com.utils.lib.ss.common.DateHelper
import kotlinx.android.synthetic.main.member_card_item_view.view.*

class MemberCardItemView: BaseKotlinRelativeLayout {

    constructor(context: Context?): super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet): super(context, attrs) {
        init()
    }

    // Inflates into this view itself, so the synthetic properties used by the setters refer to
    // these children.
    override fun initViews() {
        View.inflate(context, R.layout.member_card_item_view, this)
    }

    // The avatar is shown without the sex icon.
    private fun setUserInfo(userImg: String, sex: Int) {
        commonCircleUserImgView.setUserInfo(userImg, sex)
        commonCircleUserImgView.setSexIconGone()
    }

    // The unit follows card_type: 0 is yuan, 1 is times, 2 is days; any other type leaves
    // totalRechargeTextView unchanged while totalReceiveTextView is still set.
    fun setRechargeDetail(card_type: Int,
                          totalBuyRecharge: Float,
                          totalRecharge: Float) {
        totalReceiveTextView.text = "累计实收金额：${CommonUtil.trimLastZero(totalBuyRecharge.toString())}  元"
        when (card_type) {
            0 -> totalRechargeTextView.text = "累计充值：${CommonUtil.trimLastZero(totalRecharge.toString())}  元"
            1 -> totalRechargeTextView.text = "累计充值：${CommonUtil.trimLastZero(totalRecharge.toString())}  次"
            2 -> totalRechargeTextView.text = "累计充值：${CommonUtil.trimLastZero(totalRecharge.toString())}  天"
        }
    }

    fun setCardInfo(gymMemberCard: GymMemberCard) {
        setUserInfo(gymMemberCard.image, gymMemberCard.sex)

        val branch_id = gymMemberCard.branch_id
        val card_type = gymMemberCard.card_type
        val end_time = gymMemberCard.end_time
        // For example, amount 500 with spend_amount 620 gives -120, which is shown as 0 below;
        // leftTimes and leftDays are clamped the same way.
        val leftCash = gymMemberCard.amount - gymMemberCard.spend_amount
        val leftTimes = gymMemberCard.times
        val leftDays = gymMemberCard.days
        val status = gymMemberCard.status

        // Unknown card types fall back to the time-card background.
        when (card_type) {  //卡样式类型，0:储值卡；1:次卡；2:时间卡
            0 -> cardTypeBgImgView.setImageResource(R.drawable.chuzhi_card_type_bg_icon)
            1 -> cardTypeBgImgView.setImageResource(R.drawable.cika_card_type_bg_icon)
            2 -> cardTypeBgImgView.setImageResource(R.drawable.nianka_card_type_bg_icon)
            else -> cardTypeBgImgView.setImageResource(R.drawable.nianka_card_type_bg_icon)
        }

        val branchNameMapping = Branch.getBranchNameMapping()
        cardTypeNameTextView.text = gymMemberCard.name
        // Branch ids missing from the mapping are shown as "未知".
        clubNameTextView.text = branchNameMapping.get(branch_id, "未知")

        // An end_time of 0 means no expiry; otherwise the timestamp is formatted as yyyy.MM.dd.
        if (0L == end_time) {
            limitTextView.text = "有效期至: 不限"
        } else {
            limitTextView.text = "有效期至: ${DateHelper.timestampFormat(end_time, "yyyy.MM.dd")}"
        }
        when (card_type) {  //卡样式类型，0:储值卡；1:次卡；2:时间卡
            0 -> leftAmountTextView.text = "剩余：${if (leftCash < 0) 0 else leftCash} 元"
            1 -> leftAmountTextView.text = "剩余：${if (leftTimes < 0) 0 else leftTimes} 次"
            2 -> {
                //卡状态
                if (status == 0) {
                    // For a time card with status 0, the remaining days come from qiXianDays
                    // rather than days, and that value is not clamped at 0.
                    leftAmountTextView.text = "剩余：${gymMemberCard.qiXianDays} 天"
                } else {
                    leftAmountTextView.text = "剩余：${if (leftDays < 0) 0 else leftDays} 天"
                }
            }
        }

        // The badge is made visible again first because an earlier call with status 1 or an
        // unknown status leaves it GONE.
        cardStatusImgView.visibility = View.VISIBLE
        // Statuses 5, 6 and 7 share one icon; status 1 and any unknown status hide the badge.
        when (status) {
            0 -> cardStatusImgView.setImageResource(R.drawable.wei_jihuo_icon)
            1 -> cardStatusImgView.visibility = View.GONE
            2 -> cardStatusImgView.setImageResource(R.drawable.course_all_yiguoqi_icon)
            3 -> cardStatusImgView.setImageResource(R.drawable.card_status_yitingka)
            4 -> cardStatusImgView.setImageResource(R.drawable.card_status_qingjiazhong)
            5 -> cardStatusImgView.setImageResource(R.drawable.card_status_yifeiqi)
            6 -> cardStatusImgView.setImageResource(R.drawable.card_status_yifeiqi)
            7 -> cardStatusImgView.setImageResource(R.drawable.card_status_yifeiqi)
            else -> cardStatusImgView.visibility = View.GONE
        }

    }

}
