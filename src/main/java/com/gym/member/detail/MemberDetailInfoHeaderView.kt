/*
 * Header view for a member's detail screen. setMemberInfo takes one detail result and fills the
 * leave badge, the name, the phone and level line, the seller and coach line, the status line, the
 * birthday hint and the card and lesson counts. It also stores the member id, name and phone in
 * fields that the click listeners read, so a tap before setMemberInfo runs uses id 0 and a null
 * phone. The leave state is worked out first because it decides whether the birthday hint may
 * show.
 */
package com.gym.member.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.dialog.DialogHelper
import com.gym.followup.Workman
import com.gym.member.MembersCardActivity
import com.gym.member.detail.followRecord.OnEmsSendListener
import com.gym.member.detail.leave.Leave
import com.gym.util.CommonUtil
import com.utils.lib.ss.common.DateHelper
import kotlinx.android.synthetic.main.member_detail_info_header_view.view.*
import org.jetbrains.anko.startActivity

class MemberDetailInfoHeaderView : BaseKotlinRelativeLayout {

    private var memberId: Int = 0
    private var memberName: String? = null
    private var emergencyName: String? = null
    private var emergencyTel: String? = null

    private var phone: String? = null

    var onEmsSendListener: OnEmsSendListener? = null
    var onTelOperationListener: OnTelOperationListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.member_detail_info_header_view, this)
    }

    override fun initListener() {
        userInfoLayout.setOnClickListener {
            // Opens the member info screen with the key "memberId", while the card screen below
            // uses "member_id".
            context.startActivity<MemberInfoActivity>("memberId" to memberId)
        }

        telMemberTextView.setOnClickListener {
            // The inner listener only passes onDial on to the outer listener, which may be null.
            DialogHelper.showTelDialog(context, phone, object : OnTelOperationListener() {
                override fun onDial() {
                    onTelOperationListener?.onDial()
                }
            })
        }

        smsImgView.setOnClickListener {
            DialogHelper.showSmsEditDialog(context, phone, onEmsSendListener)
        }

        memberCardLayout.setOnClickListener {
            context.startActivity<MembersCardActivity>("member_id" to memberId)
        }

        leftPrivateLessonLayout.setOnClickListener {
            // The name goes through TempDataConfig rather than the intent, so it is set before the
            // activity starts.
            TempDataConfig.memberName = memberName
            context.startActivity<LeftPrivateLessonActivity>("memberId" to memberId)
        }
    }

    fun setMemberInfo(it: MemberInfoDetailJsonResult) {
        var isOnLeave = 0

        val leaves = it.leaves

        // Only the first leave in the list is checked.
        if (!leaves.isEmpty()) {
            val leave: Leave? = leaves.get(0)
            var startTime = leave!!.start_time
            var endTime = leave!!.end_time

            // Leave times are compared in seconds
            val curTime = System.currentTimeMillis() / 1000

            val status = leave?.status

            // Status 2 or 3 hides both leave labels, whatever the times are.
            if (2 == status || 3 == status) {
                leaveInfoTextView.visibility = View.GONE
                onLeaveTextView.visibility = View.GONE
                isOnLeave = 0
            } else {
                // Example in seconds: start 100, end 500 and now 300 marks the member as on leave.
                // With now 600, isOnLeave stays 0 and the badge shows the other text, and the end
                // date is shown in both cases. With start 400 and now 300, the badge is hidden.
                if (startTime < curTime) {
                    if (endTime > curTime) {
                        isOnLeave = 1
                        onLeaveTextView.text = "请假中"
                    } else {
                        isOnLeave = 0
                        onLeaveTextView.text = "未销假"
                    }
                    leaveInfoTextView.text = "请假至: "+  DateHelper.timestampFormat(endTime, "yyyy-MM-dd")

                    onLeaveTextView.visibility = View.VISIBLE
                } else {
                    isOnLeave = 0
                    onLeaveTextView.visibility = View.GONE

                }
            }
        } else {
            leaveInfoTextView.visibility = View.GONE
            isOnLeave = 0
        }

        val memberDetail = it.memberInfo

        if (memberDetail != null) {
            memberId = memberDetail.member_id
            memberName = memberDetail.name
            emergencyName = memberDetail.emergency_contact
            emergencyTel = memberDetail.emergency_contact_phone
            phone = memberDetail.phone


            commonCircleUserImgView.setUserInfo(memberDetail.image, memberDetail.sex)

            var name = memberDetail.name

            if (name == null) {
                nameTextView.text = name
            } else {
                var length = name.length
                // Names of up to 10 characters are shown whole. Longer ones keep the first 7 plus
                // "...", so a 12-character name shows as 10 characters.
                if (length <= 10) {
                    nameTextView.text = name
                } else {
                    nameTextView.text = name.substring(0, 7) + "..."
                }
            }

            var level = memberDetail.level
            var intention = memberDetail.intention

            // The phone goes through CommonUtil.getDisPhone before display, and MemberInfoHelper
            // turns level and intention into text.
            var infoStr = CommonUtil.getDisPhone(memberDetail.phone) + " | " + MemberInfoHelper.getLevelText2(level)
            infoStr = infoStr + " | " + MemberInfoHelper.getIntentionText2(intention)
            telInfoTextView.text = infoStr


            var sell_id = memberDetail.sell_id
            var coach_id = memberDetail.coach_id

            var sxStr = "会籍: "
            if (sell_id > 0) {
                // A seller id with no entry in the mapping gives an empty name after the label.
                var sellerName = Workman.getSellersNameMapping()[sell_id, ""]
                sxStr += sellerName
            } else {
                sxStr += "未分配"
            }

            var coachStr = ""
            if (coach_id > 0) {
                var coachName = Workman.getCoachNameMapping()[coach_id, ""]
                coachStr += "教练: $coachName"
            } else {
                coachStr += "教练: 未分配"
            }

            var salesAndCoachStr = sxStr
            // sxStr always starts with its label, so the separator is always added.
            if (salesAndCoachStr.isNotEmpty()) {
                salesAndCoachStr += " | "
            }

            salesAndCoachStr += coachStr
            salesAndCoachInfoTextView.text = salesAndCoachStr
            if (salesAndCoachStr.isEmpty()) {
                salesAndCoachInfoTextView.visibility = View.GONE
            }

            val appMemberStatus = memberDetail.status
            val cardStatus = memberDetail.card_status
            val plStatus = memberDetail.pl_status

            val statusText = MemberInfoHelper.getCardStatusText2(cardStatus)
            memberStatusTextView.text = statusText + " | " + MemberInfoHelper.getMemberPlStatusText2(plStatus)

            // Status 1 selects the member contact label; any other value selects the customer one.
            telMemberTextView.text = if (1 == appMemberStatus) "联系会员" else "联系客户"

            var birthdate = memberDetail.birthday
            var birthdayLeftDays = MemberInfo.getBirthdayLeftDays(birthdate)
            // Shown only within 30 days of the birthday and when not on leave. A value of 5 gives
            // the days-left text, while 0 or less gives the today text.
            if (birthdayLeftDays <= 30 && isOnLeave == 0) {
                birthTextView.visibility = View.VISIBLE
                birthTextView.text = with(birthdayLeftDays) { if (this > 0) "${this}天后生日" else "今天生日" }
            }

        }

        // The counts are set even when memberInfo is null.
        totalCardTextView.text = it.cardCount.toString()
        totalLeftClassTextView.text = it.freePlCount.toString()
    }

}
