/*
 * Binds one RechargeRecord to a row of the recharge_record_adapter layout, turning numeric codes
 * into Chinese labels. getConvertView looks up each child view with ViewHolder.getView, resets the
 * two optional views, then fills in amount, time, description, remark, seller, card quantity,
 * record type and payment method, in that order. The amount colour is set on every bind, and only
 * the refund branch changes it.
 */
package com.gym.member.recharge

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View

import com.gym.R
import com.gym.base.CustomFontDigitTextView
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.util.CommonUtil
import com.gym.util.ViewHolder
import com.gym.workman.WorkmanHelper
import com.utils.lib.ss.common.DateHelper

class RechargeRecordAdapter(context: Context, list: List<RechargeRecord>) : IBaseAdapter<RechargeRecord>(context, list, R.layout.recharge_record_adapter) {
    /**
     * Reads the record at position from the list it is given and writes every field to its view.
     */
    override fun getConvertView(convertView: View, list: List<RechargeRecord>, position: Int) {

        val nameTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.nameTextView)
        val timeTextView = ViewHolder.getView<CustomFontDigitTextView>(convertView, com.smartfuns.gym.R.id.timeTextView)
        val amountTextView = ViewHolder.getView<CustomFontDigitTextView>(convertView, com.smartfuns.gym.R.id.amountTextView)
        val item1TextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.item1TextView)
        val item2TextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.item2TextView)
        val descriptionTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.descriptionTextView)
        val remarkTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.remarkTextView)
        val paymentTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.paymentTextView)
        val item4TextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.item4TextView)
        val item5TextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.item5TextView)

        // Only payment 5 or 6 with a positive card_pay_amount makes these visible again, so hiding
        // them on every bind keeps an earlier row's state from showing here.
        item4TextView.visibility = View.INVISIBLE
        item5TextView.visibility = View.GONE

        val record = list[position]

        val payment = record.payment//付款类型 0 = 现金支付，1=刷卡支付，2=转账支付，3=微信支付，4=支付宝支付，5=会员卡支付，6=组合支付，7=收钱吧支付
        val card_type = record.card_type //卡类型 0: 储值卡，1：次卡，2期限卡

        val  type        =record.type
        val  status      =record.status
        val  cuid        =record.cuid
        val  sell_id     =record.sell_id
        val  ctime       =record.ctime
        val  pay_amount  =record.pay_amount


        val  amount      =record.amount       //总充值金额

        val  card_pay_amount      =record.card_pay_amount//会员卡支付的金额

        val  description =record.description
        val  remark      =record.remark

        // The zero test is an exact float comparison. Any other value is shown as a string, such
        // as "100.0" for 100.0f, passed through CommonUtil.trimLastZero after a ¥ sign.
        amountTextView.text = if (0.0f == pay_amount) "0元" else "¥${CommonUtil.trimLastZero(pay_amount.toString())}"

        timeTextView.text = DateHelper.timestampFormat(ctime, "yyyy-MM-dd HH:mm:ss")

        // A null or empty description falls back to "无". The remark below does the same.
        descriptionTextView.text = "描述: ${if (description.isNullOrEmpty()) "无" else description}"

        remarkTextView.text = "备注: ${if (remark.isNullOrEmpty()) "无" else remark}"

        // A sell_id of 0 means there is no seller. Otherwise the seller's name is shown, and a
        // cuid of 0 marks the operator as self-service purchase.
        if (sell_id == 0) {
            item2TextView.text = "无销售，微信公众号自助购买"
        } else {
            val opNaName = if (cuid == 0) "微信公众号自助购买" else "${WorkmanHelper.getWorkManName(cuid)}操作"
            val workName = WorkmanHelper.getWorkManName(sell_id)
            item2TextView.text = "${workName}销售, $opNaName"
        }


        // Card types 1, 2 and 0 show times, days or money, each with its bonus. Any other
        // card_type leaves item1TextView's text untouched.
        when (card_type) {
            1 -> {//次卡
                val times = record.times
                val give_times = record.give_times
                item1TextView.text = "本次总充值 $times 次，赠送 $give_times 次"
            }
            2 -> {//期限卡
                val days = record.days
                val give_days = record.give_days
                item1TextView.text = "本次总充值 $days 天，赠送 $give_days 天"
            }
            0 -> {//储值卡
                val give_amount = record.give_amount
                item1TextView.text = "本次总充值 ${CommonUtil.trimLastZero(amount.toString())} 元，赠送 ${CommonUtil.trimLastZero(give_amount.toString())} 元"
            }

        }

        // The colour is reset before the type switch, so only type 4 (refund) ends up with c104.
        amountTextView.setTextColor(ContextCompat.getColor(context, R.color.c105))
        // Several codes share a label: 1, 7, 8 and 9 are card purchases, and 2 and 10 are top-ups.
        // Any unlisted type shows "其他".
        when (type) {
            1, 7, 8, 9 -> {
                nameTextView.text = "购卡"
            }
            2, 10 -> {
                nameTextView.text = "充值"
            }
            4 -> {
                nameTextView.text = "退款"
                amountTextView.setTextColor(ContextCompat.getColor(context, R.color.c104))
            }
            15 -> {
                nameTextView.text = "请假补回天数"
            }
            16 -> {
                nameTextView.text = "场馆请假补回假期"
            }
            12 -> {
                nameTextView.text = "转卡"
            }
            13 -> {
                nameTextView.text = "升级卡"
            }

            else -> {
                nameTextView.text = "其他"
            }
        }

        // This switch has no else branch, so a payment code outside 0 to 7 leaves
        // paymentTextView's text as it was.
        when (payment) {
            0 -> {
                paymentTextView.text = "现金支付"
            }
            1 -> {
                paymentTextView.text = "刷卡支付"
            }
            4 -> {
                paymentTextView.text = "支付宝支付"
            }
            3 -> {
                paymentTextView.text = "微信支付"
            }
            7 -> {
                paymentTextView.text = "收钱吧支付"
            }
            2 -> {
                paymentTextView.text = "转账支付"
            }
            5 -> {
                paymentTextView.text = "会员卡支付"

                // The stored-value share is shown only when it is above zero. For example, 50.0f
                // gives "储值卡支付" followed by the trimmed "50.0" and "元".
                if (card_pay_amount > 0) {
                    item4TextView.text = "储值卡支付${CommonUtil.trimLastZero(card_pay_amount.toString())}元"
                    item4TextView.visibility = View.VISIBLE
                    item5TextView.visibility = View.VISIBLE
                }
            }
            6 -> {
                paymentTextView.text = "组合支付"

                // Combined payment uses the same rule as member-card payment.
                if (card_pay_amount > 0) {
                    item4TextView.text = "储值卡支付${CommonUtil.trimLastZero(card_pay_amount.toString())}元"
                    item4TextView.visibility = View.VISIBLE
                    item5TextView.visibility = View.VISIBLE
                }
            }
        }


    }
}
