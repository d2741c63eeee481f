/*
 * Shows one membership card's details. It requests the card for card_id through
 * MemberCardInfoNetHelper and fills the screen's text views from the result in parseResult.
 * parseResult also copies members and recharge records into this activity's two lists. The click
 * listeners pass those lists to BindMemberActivity and RechargeRecordActivity, so those screens
 * get data only after the request has succeeded. The consumption line depends on card type and,
 * for other cards, on status and remaining days. Usable time periods go to CardTypePeriodActivity
 * as JSON and are merged by CardPeriodHelper into a one-line summary.
 */
package com.gym.member

import android.os.Bundle
import android.view.View

import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.card.BindMemberActivity
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.member.detail.signrule.SignRule
import com.gym.member.recharge.RechargeRecord
import com.gym.util.CommonUtil
import com.gym.util.DateFormatHelper

import kotlinx.android.synthetic.main.activity_gym_member_card_detail.*
import org.jetbrains.anko.startActivity

class GymMemberCardDetailActivity : BaseKotlinActivity() {

    /**
     * Filled only by parseResult; stays empty if the request fails or has not returned yet, and is
     * passed as-is to BindMemberActivity.
     */
    private val list = ArrayList<GymMember>()
    /**
     * Sorted newest-first in parseResult before the latest record is shown; the same sorted list
     * is what RechargeRecordActivity receives.
     */
    private val rechargeList = ArrayList<RechargeRecord>()

    private var card_id = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gym_member_card_detail)

        // init
        initActivity(true)
        // Relies on card_id already having been read by getIntentData, since it is sent unchanged
        // to getCardDetail.
        getData()
    }

    override fun getIntentData() {
        // Becomes -1 when the intent carries no "card_id" extra; no check is made before the
        // request.
        card_id = intent.getIntExtra("card_id", -1)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("会员卡详情")
        commonKotlinTitleView.onCommonTitleClickListener = (object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                finish()
            }
        })
    }

    override fun initListener() {
        bindMemberLayout.setOnClickListener {
            startActivity<BindMemberActivity>("memberList" to list)
        }

        rechargeRecordLayout.setOnClickListener {
            // 充值记录
            startActivity<RechargeRecordActivity>("rechargeList" to rechargeList)
        }
    }

    private fun getData() {
        MemberCardInfoNetHelper.getCardDetail(card_id, object : OnCommonNetListener<MemberCardDetailJsonResult>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            // Only the progress dialog is closed, so views keep their layout defaults and both
            // lists stay empty.
            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(result: MemberCardDetailJsonResult) {
                IProgress.getInstance().dismissProgress()

                // 解析数据
                parseResult(result)
            }
        })
    }

    private fun parseResult(result: MemberCardDetailJsonResult) {
        val memberCard = result.card
        val branchList = result.branchList
        val memberList = result.memberList
        list.addAll(memberList)

        rechargeList.addAll(result.buyRechargeList)

        memberCardItemView.setCardInfo(memberCard)

        // The card type is passed along with the two recharge totals so the item view can choose
        // how to present them.
        memberCardItemView.setRechargeDetail(memberCard.card_type, result.totalBuyRecharge, result.totalRecharge)

        val description = memberCard.description
        // A null or empty description is shown as "无".
        remarksTextView.text = if (description == null || description.isEmpty()) {
            "无"
        } else {
            description
        }

        val signRuleText = SignRule.getSignRuleText(result.signRule)
        signRegularTextView.text = signRuleText

        // Sorting by ctime descending puts the newest record at index 0, e.g. ctimes 100, 300, 200
        // give 300 first; a single record needs no sort.
        if (rechargeList.size > 0) {
            if (rechargeList.size > 1) {
                // descending
                rechargeList.sortByDescending {
                    it.ctime
                }
            }

            val rechargeRecord = rechargeList[0]
            val time = rechargeRecord.ctime
            val amount = rechargeRecord.pay_amount

            // Shows the formatted time and the amount with trimLastZero applied to its string
            // form.
            rechargeRecordTextView.text = DateFormatHelper.formatPattern2(time) +
                    "  实收 " + CommonUtil.trimLastZero("" + amount) + " 元"
        }

        // 持卡人姓名
        if (memberList.size > 0) {
            val builder = StringBuilder()
            for (member in memberList) {
                builder.append(member.name).append(",")
            }
            val s = builder.toString()
            // The size check guarantees at least one trailing comma to cut, e.g. names A and B
            // build "A,B," and display "A,B".
            val membersNameStr = s.substring(0, s.length - 1)
            membersNameTextView.text = membersNameStr

            // Only the first member's phone is shown, even when several members share the card.
            val phoneNum = memberList[0].phone
            phoneNumTextView.text = phoneNum
        }

        // 可用门店
        if (branchList.size > 0) {
            val builder = StringBuilder()
            for (branch in branchList) {
                builder.append(branch.name).append(",")
            }
            val s = builder.toString()
            // Same trailing-comma trim as for member names, giving a comma-separated branch list.
            val branchNameStr = s.substring(0, s.length - 1)
            branchSNameTextView.text = branchNameStr
        }

        // 实体卡号
        val cardId = memberCard.real_card
        // A null or empty real_card is shown as "未填写".
        cardIdTextView.text = if (cardId.isNullOrEmpty()) {
            "未填写"
        } else {
            cardId
        }

        // 充值消费记录
        showExpendRecord(memberCard)

        val cardTypePeriods = result.cardTypePeriod
        showAvailablePeriod(cardTypePeriods)
    }

    // 充值消费记录
    private fun showExpendRecord(memberCard: GymMemberCard) {
        val cardType = memberCard.card_type
        val status = memberCard.status

        // Stored-value cards report money, count cards report times, and all other types fall
        // through to the day-based branch.
        if (cardType == MemberCardType.CHUZHI_CARD.type) {
            val totalAmount = memberCard.amount
            val totalSpendAmount = memberCard.spend_amount
            val expendRecordText = "累计充值 $totalAmount 元，累计消费 $totalSpendAmount 元"
            expenseRecordTextView.text = expendRecordText

        } else if (cardType == MemberCardType.CIKA.type) {
            val totalTimes = memberCard.total_times
            val usedTimes = memberCard.use_times
            val expendRecordText = "累计充值 $totalTimes 次，累计消费 $usedTimes 次"
            expenseRecordTextView.text = expendRecordText

        } else {
            // Status 0 reports total_days with zero consumed, and the return skips the
            // remaining-days calculation.
            if (status == 0) {
                val totalDays = memberCard.total_days
                val expendRecordText = "累计充值 $totalDays 天，累计消费 0 天"
                expenseRecordTextView.text = expendRecordText
                return
            }

            val days = memberCard.days
            // When days is 0, the whole qiXianDays figure is reported as consumed.
            if (days == 0) {
                val totalDays = memberCard.total_days
                val qiXianDays = memberCard.qiXianDays
                val expendRecordText = "累计充值 $totalDays 天，累计消费 $qiXianDays 天"
                expenseRecordTextView.text = expendRecordText

            } else {
                // Consumed days are qiXianDays minus remaining days, clamped at 0, e.g. 30 and 12
                // give 18, while 30 and 40 give 0.
                var allUsedDays = memberCard.qiXianDays - days
                allUsedDays = if (allUsedDays < 0) 0 else allUsedDays
                val totalDays = memberCard.total_days
                val expendRecordText = "累计充值 $totalDays 天，累计消费 $allUsedDays 天"
                expenseRecordTextView.text = expendRecordText
            }

        }
    }

    // 适用时段
    private fun showAvailablePeriod(cardTypePeriods: List<CardTypePeriod>) {
        // With no periods, the layout keeps its default visibility and gets no click listener.
        if (cardTypePeriods.isEmpty()) {
            return
        }

        // Serialized before combineData2 runs, so CardTypePeriodActivity receives the unmerged
        // periods.
        val periodsJson = JSON.toJSONString(cardTypePeriods)

        availablePeriodLayout.visibility = View.VISIBLE
        availablePeriodLayout.setOnClickListener {
            startActivity<CardTypePeriodActivity>("periodsJson" to periodsJson)
        }

        // The summary text is set only inside this callback, from the merged list it delivers.
        CardPeriodHelper.combineData2(cardTypePeriods, object : OnNewItemClickListener<List<CardTypePeriod>> {
            override fun onItemClick(result: List<CardTypePeriod>) {
                val sBuilder = StringBuilder()
                for (i in 0 until result.size) {
                    val cardTypePeriod = result[i]
                    val type = cardTypePeriod.type
                    var dateStr: String // 具体的时间段
                    var weekStr = "" // 周几

                    var periodStr: String // (10:00-17:00)

                    // 周
                    if (type == 1) {
                        weekStr = CardPeriodHelper.getWeekText(cardTypePeriod)
                        periodStr = CardPeriodHelper.getHHmmTimeText(cardTypePeriod.timeList)
                        // Each entry ends with a space, e.g. "weekStr (periodStr) ", so the final
                        // text keeps a trailing space.
                        dateStr = "$weekStr ($periodStr) "
                        sBuilder.append(dateStr)
                    }

                    // 指定时间段
                    if (type == 2) {
                        val monthDate = CardPeriodHelper.getMMddTimeText(cardTypePeriod)
                        periodStr = CardPeriodHelper.getHHmmTimeText(cardTypePeriod.timeList)
                        dateStr = "$monthDate ($periodStr) "
                        sBuilder.append(dateStr)
                    }
                }

                val dateStr = sBuilder.toString()
                availablePeriodTextView.text = dateStr
            }

        })

    }

}
