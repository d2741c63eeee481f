/*
 * Binds sales-detail rows and month headers for a sticky list of membership-card sales, one
 * SalesDetail per row. The constructor loads seller and card-type name lookups once, and each row
 * bind reads from them. A row bind sets the day marker and divider lines, resolves the card and
 * seller names, and then branches on the record's type code to pick a label, colour, payment text
 * and prefix. It finishes by writing the amount line from the card's kind: money, times or days.
 * Header binds show only the month text, taken from the record at the header's position.
 */
package com.gym.report.sale.seller

import android.content.Context
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.gym.R
import com.gym.base.CustomFontDigitTextView
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseStickyListAdapter
import com.gym.card.CardListType
import com.gym.followup.Workman
import com.gym.report.common.CommonNameMappingHelper
import com.gym.salesreport.OnSalesDetailAdapterClickListener
import com.gym.salesreport.SalesDetail
import com.gym.util.CommonUtil
import com.gym.util.ViewHolder
import com.utils.lib.ss.common.DateHelper

/**
 * 销售详情item数据展示 <br></br>
 * @Title: 销售详情
 */
class HuiYuanKaDetailAdapter(context: Context, list: List<SalesDetail>) : IBaseStickyListAdapter<SalesDetail>(
    context,
    list,
    R.layout.sales_detail_adapter_view,
    R.layout.gym_member_attendance_adapter_header_view
                                                                                                            ) {

    /**
     * Read when a row is clicked, not when it is bound, so it can be set or replaced after rows
     * exist. While it is null, clicks do nothing.
     */
    var onSalesDetailAdapterClickListener: OnSalesDetailAdapterClickListener? = null

    /**
     * 职员列表
     */
    private var sellersArray: SparseArray<Workman>?

    /**
     * 会员卡列表
     */
    private var cardListTypesArray: SparseArray<String>?

    init {
        sellersArray = Workman.getAllManMapping()
        cardListTypesArray = CardListType.getCardListNameMapping()
    }

    /**
     * Every field of a row is reset on each bind, with visibility reset as well as text. Views are
     * reused, so a value left over from an earlier record would show otherwise.
     */
    override fun getConvertView(
        convertView: View,
        list: List<SalesDetail>,
        position: Int
                               ) {

        val coverTextView = ViewHolder.getView(
            convertView,
            R.id.coverTextView
                                              ) as CustomFontTextView
        val dataLayout = ViewHolder.getView(
            convertView,
            R.id.dataLayout
                                           ) as LinearLayout

        val day_of_month_textView = ViewHolder.getView(
            convertView,
            R.id.day_of_month_textView
                                                      ) as CustomFontDigitTextView
        val day_of_week_textView = ViewHolder.getView(
            convertView,
            R.id.day_of_week_textView
                                                     ) as CustomFontTextView
        val card_type_textView = ViewHolder.getView(
            convertView,
            R.id.card_type_textView
                                                   ) as CustomFontTextView
        val saller_textView = ViewHolder.getView(
            convertView,
            R.id.saller_textView
                                                ) as CustomFontTextView
        val members_name_textView = ViewHolder.getView(
            convertView,
            R.id.members_name_textView
                                                      ) as CustomFontTextView
        val type_textView = ViewHolder.getView(
            convertView,
            R.id.type_textView
                                              ) as CustomFontTextView
        val payment_textView = ViewHolder.getView(
            convertView,
            R.id.payment_textView
                                                 ) as CustomFontTextView
        val pay_amount_textView = ViewHolder.getView(
            convertView,
            R.id.pay_amount_textView
                                                    ) as CustomFontTextView
        val amount_textView = ViewHolder.getView(
            convertView,
            R.id.amount_textView
                                                ) as CustomFontTextView
        val long_line_imageView = ViewHolder.getView(
            convertView,
            R.id.long_line_imageView
                                                    ) as ImageView
        val short_line_imageView = ViewHolder.getView(
            convertView,
            R.id.short_line_imageView
                                                     ) as ImageView
        val bottom_line_imageView = ViewHolder.getView(
            convertView,
            R.id.bottom_line_imageView
                                                      ) as ImageView

        val salesDetail = list[position]
        val data_type = salesDetail.dataType
        val ct_id = salesDetail.ct_id
        val card_id = salesDetail.card_id
        val card_type = salesDetail.card_type
        val members_name = salesDetail.membersName
        val type = salesDetail.type
        val payment = salesDetail.payment
        val paymentName = CommonNameMappingHelper.getPaymentName(payment)
        val pay_amount = salesDetail.pay_amount
        val amount = salesDetail.amount
        val sell_id = salesDetail.sell_id
        val times = salesDetail.times
        val days = salesDetail.days
        val ctime = salesDetail.ctime

        // A sell_id missing from the lookup yields a fresh Workman instead of null. The name check
        // below then decides whether "无" is shown.
        val workman = sellersArray?.get(sell_id, Workman())
        val sell_name = workman?.name

        val day_of_month = DateHelper.getDayOfMonth(ctime)

        // Only the first record of a day shows its date and the long divider. Later records that
        // day keep the date views INVISIBLE, so columns stay aligned, and they show the short
        // divider instead.
        val firstRecord = salesDetail.isFirtstRecordOfDay
        day_of_month_textView.visibility = if (firstRecord) View.VISIBLE else View.INVISIBLE
        day_of_week_textView.visibility = if (firstRecord) View.VISIBLE else View.INVISIBLE
        // Pads single-digit days to two characters: 7 becomes "07" and 15 stays "15".
        day_of_month_textView.text = (if (day_of_month < 10) "0" + day_of_month else day_of_month).toString()
        day_of_week_textView.text = DateHelper.getDayOfWeekString(ctime)

        long_line_imageView.visibility = if (firstRecord) View.VISIBLE else View.GONE
        short_line_imageView.visibility = if (firstRecord) View.GONE else View.VISIBLE
        // True only for the final row (position count-1), so the bottom divider shows under the
        // last item alone.
        val gone = position >= count - 1
        bottom_line_imageView.visibility = if (gone) View.VISIBLE else View.GONE

        // A data_type above 0 shows only the cover text, and 0 shows only the data layout. A
        // negative value hides both.
        coverTextView.visibility = if (data_type > 0) View.VISIBLE else View.GONE
        dataLayout.visibility = if (data_type == 0) View.VISIBLE else View.GONE

        // Shown as the type name followed by the card id in brackets, for example a ct_id of 3
        // named in the lookup and card_id 88 give "name(88)".
        val card = StringBuilder().append(cardListTypesArray?.get(ct_id, "未知")).append("(").append(card_id).append(")").toString()
        card_type_textView.text = card
        // TextUtils.isEmpty is true for both null and "", so either case shows "无".
        saller_textView.text = "销售: " + if (TextUtils.isEmpty(sell_name)) "无" else sell_name!!
        members_name_textView.text = "会员: " + members_name
        convertView.setOnClickListener(
            View.OnClickListener { v ->
                if (onSalesDetailAdapterClickListener != null) {
                    onSalesDetailAdapterClickListener!!.onItemClick(salesDetail)
                }
            })

        // Restores the three amount views before the type branch, because several branches hide
        // some of them.
        payment_textView.visibility = View.VISIBLE
        pay_amount_textView.visibility = View.VISIBLE
        amount_textView.visibility = View.VISIBLE

        val c28 = context.resources.getColor(R.color.c28)
        val c27 = context.resources.getColor(R.color.c27)

        var color = c28
        var txt = ""
        var type_str = "其他"
        var prefix = "消费"
        // The branches set four things: the label type_str, the verb prefix for the amount line,
        // the suffix txt after the payment name, and the label colour. Branches that involve money
        // also write pay_amount as an absolute value, so a refund of -200 shows the same digits as
        // +200. Consumption and check-in deduction (3, 11), card refund (6) and leave make-up (15)
        // hide the payment and pay_amount views. Code 5 and any unlisted code keep the label "其他"
        // and hide the amount line.
        when (type) {
            1 -> {
                type_str = "新购卡全款"
                prefix = "充值"
                txt = "支付"
                color = c27
                pay_amount_textView.text = "¥" + CommonUtil.formatValue(Math.abs(pay_amount))
            }
            2 -> {
                type_str = "后台充值"
                prefix = "充值"
                txt = "支付"
                color = c27
                pay_amount_textView.text = "¥" + CommonUtil.formatValue(Math.abs(pay_amount))
            }
            4 -> {
                type_str = "退款"
                prefix = "扣除"
                txt = "退款"
                // The refund type is the only branch that uses colour c28. Every other branch uses
                // c27.
                color = c28
                pay_amount_textView.text = "¥" + CommonUtil.formatValue(Math.abs(pay_amount))
            }
            3 -> {
                type_str = "消费"
                color = c27
                payment_textView.visibility = View.GONE
                pay_amount_textView.visibility = View.GONE
                amount_textView.visibility = View.VISIBLE
            }
            5 -> {
                prefix = "充值"
                txt = "支付"
                color = c27
                amount_textView.visibility = View.GONE
                pay_amount_textView.text = "¥" + CommonUtil.formatValue(Math.abs(pay_amount))
            }
            6 -> {
                type_str = "卡消费退款"
                prefix = "退还"
                txt = "退款"
                color = c27
                payment_textView.visibility = View.GONE
                pay_amount_textView.visibility = View.GONE
            }
            7 -> {
                type_str = "储值卡购卡"
                prefix = "充值"
                txt = "支付"
                color = c27
                pay_amount_textView.text = "¥" + CommonUtil.formatValue(Math.abs(pay_amount))
            }
            8 -> {
                type_str = "新购卡尾款"
                prefix = "充值"
                txt = "支付"
                color = c27
                pay_amount_textView.text = "¥" + CommonUtil.formatValue(Math.abs(pay_amount))
            }
            9 -> {
                type_str = "线上新购卡"
                prefix = "充值"
                txt = "支付"
                color = c27
                pay_amount_textView.text = "¥" + CommonUtil.formatValue(Math.abs(pay_amount))
            }
            10 -> {
                type_str = "线上充值"
                prefix = "充值"
                txt = "支付"
                color = c27
                pay_amount_textView.text = "¥" + CommonUtil.formatValue(Math.abs(pay_amount))
            }
            12 -> {
                type_str = "转卡"
                prefix = "充值"
                txt = "支付"
                color = c27
                pay_amount_textView.text = "¥" + CommonUtil.formatValue(Math.abs(pay_amount))
            }
            13 -> {
                type_str = "升卡"
                prefix = "充值"
                txt = "支付"
                color = c27
                pay_amount_textView.text = "¥" + CommonUtil.formatValue(Math.abs(pay_amount))
            }
            11 -> {
                type_str = "签到扣费"
                prefix = "扣费"
                color = c27
                payment_textView.visibility = View.GONE
                pay_amount_textView.visibility = View.GONE
            }
            14 -> {
                type_str = "请假"
                prefix = ""
                txt = "支付"
                color = c27
                amount_textView.visibility = View.GONE
                pay_amount_textView.text = "¥" + CommonUtil.formatValue(Math.abs(pay_amount))
            }
            15 -> {
                type_str = "补假"
                prefix = "补回"
                txt = "支付"
                // Make-up leave always reports days, whatever the card type. The early return
                // below keeps the card_type switch from overwriting this text.
                amount_textView.text = prefix + Math.abs(days) + "天"
                color = c27
                payment_textView.visibility = View.GONE
                pay_amount_textView.visibility = View.GONE
            }
            else -> {
                prefix = "充值"
                txt = "支付"
                color = c27
                amount_textView.visibility = View.GONE
                pay_amount_textView.text = "¥" + CommonUtil.formatValue(Math.abs(pay_amount))
            }
        }

        type_textView.text = type_str
        type_textView.setTextColor(color)
        // The payment name comes from CommonNameMappingHelper. When txt is "", as for types 3 and
        // 11, only the name is shown, and those types hide this view anyway.
        payment_textView.text = paymentName + txt

        // 补假的天数文本已在上面设置
        if (type == 15) {
            return
        }

        // 按卡类型显示金额、次数或天数
        when (card_type) {
            0 -> amount_textView.text = prefix + CommonUtil.formatValue(Math.abs(amount)) + "元"
            1 -> amount_textView.text = prefix + Math.abs(times) + "次"
            2 -> amount_textView.text = prefix + Math.abs(days) + "天"
        }
    }

    /**
     * Header for the month group. It takes dateYm from the record at the header's position and
     * blanks the count text, because views are reused.
     */
    override fun getHeaderConvertView(
        convertView: View,
        list: List<SalesDetail>,
        position: Int
                                     ) {
        val month_textView = ViewHolder.getView(
            convertView,
            R.id.month_textView
                                               ) as CustomFontTextView
        val count_textView = ViewHolder.getView(
            convertView,
            R.id.count_textView
                                               ) as CustomFontTextView

        val salesDetail = list[position]
        month_textView.text = salesDetail.dateYm
        count_textView.text = ""
    }
}
