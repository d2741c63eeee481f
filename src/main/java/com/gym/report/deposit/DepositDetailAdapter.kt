/*
 * Binds DepositDetail records to the rows of a sticky-header list. Each row shows a card-type or
 * course label, a staff name with a role prefix, the member name, the payment method, the amount
 * paid and the settlement status, plus a day-of-month timeline marker. Staff, card-type and course
 * names come from three SparseArray mappings, each read once when the adapter is built and then
 * looked up by id for every row. Only rows whose firtstRecordOfDay flag is set show the date text
 * and the long timeline line. Each header row shows its item's dateYm.
 */
package com.gym.report.deposit

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.widget.ImageView

import com.gym.R
import com.gym.base.CustomFontDigitTextView
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseStickyListAdapter
import com.gym.card.CardListType
import com.gym.followup.Workman
import com.gym.init.CourseList
import com.gym.user.Career
import com.gym.util.ViewHolder
import com.utils.lib.ss.common.DateHelper

class DepositDetailAdapter(context: Context, list: List<DepositDetail>)
    : IBaseStickyListAdapter<DepositDetail>(context, list, R.layout.deposit_detail_adapter, R.layout.gym_member_attendance_adapter_header_view) {

    /**
     * Each mapping is read once at construction. If a mapping is null, the safe calls below give
     * null instead of a name.
     */
    private var workmanArray: SparseArray<Workman>? = Workman.getAllManMapping()
    private var cardListTypesArray: SparseArray<String>? = CardListType.getCardListNameMapping()
    private var courseArray: SparseArray<String>? = CourseList.getCourseNameMapping()

    override fun getConvertView(convertView: View, list: List<DepositDetail>, position: Int) {

        val longLineImageView = ViewHolder.getView<ImageView>(convertView, R.id.long_line_imageView)
        val shortLineImageView = ViewHolder.getView<ImageView>(convertView, R.id.short_line_imageView)
        val bottomLineImageView = ViewHolder.getView<ImageView>(convertView, R.id.bottom_line_imageView)
        val dayOfMonthTextView = ViewHolder.getView<CustomFontDigitTextView>(convertView, R.id.day_of_month_textView)
        val dayOfWeekTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.day_of_week_textView)
        val cardTypeTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.card_type_textView)
        val sellerTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.saller_textView)
        val membersNameTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.members_name_textView)
        val typeTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.type_textView)
        val paymentTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.payment_textView)
        val payAmountTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.pay_amount_textView)
        val amountTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.amount_textView)

        val item = list[position]
        val ctime = item.ctime
        val day = DateHelper.getDayOfMonth(ctime)
        val firtstRecordOfDay = item.firtstRecordOfDay
        val employeeId = item.emp_id
        val matchCtId = item.ct_id
        val plId = item.pl_id
        val payment = item.payment
        val pay_amount = item.pay_amount
        val status = item.status
        // get with a default returns a fresh Workman when employeeId is missing, so work is null
        // only when the whole mapping is null. A missing or unnamed employee shows the fixed
        // fallback name.
        val work = workmanArray?.get(employeeId, Workman())
        val workmanName = if (work?.name != null) work.name else "无"
        val workmanCareer = if (work != null) work.career else null
        // A ct_id of 0 labels the row from the course mapping, keyed by pl_id. Otherwise the
        // card-type mapping is keyed by ct_id. Ids missing from either mapping show the fixed
        // fallback label.
        if (matchCtId == 0) {
            cardTypeTextView.text = courseArray?.get(plId, "未知")
        } else {
            cardTypeTextView.text = cardListTypesArray?.get(matchCtId, "未知")
        }
        when {
            // A career that matches none of these branches, or a null career, gets the same prefix
            // as SALES.
            workmanCareer != null && workmanCareer == Career.SALES.career -> sellerTextView.text = "会籍: $workmanName"
            workmanCareer != null && workmanCareer == Career.SALES_LEADER.career -> sellerTextView.text = "会籍组长: $workmanName"
            workmanCareer != null && workmanCareer == Career.SALES_MGR.career -> sellerTextView.text = "会籍主管: $workmanName"
            workmanCareer != null && workmanCareer == Career.COACH.career -> sellerTextView.text = "教练: $workmanName"
            workmanCareer != null && workmanCareer == Career.COACH_MGR.career -> sellerTextView.text = "教练主管: $workmanName"
            workmanCareer != null && workmanCareer == Career.RECEPTIONIST.career -> sellerTextView.text = "前台: $workmanName"
            else -> sellerTextView.text = "会籍: $workmanName"
        }
        membersNameTextView.text = "会员: ${item.name}"
        // Only the values -1 to 4 set text here. Any other payment value leaves the text view as
        // it is.
        when (payment) {
            -1 -> paymentTextView.text = "全部"
            0 -> paymentTextView.text = "现金支付"
            1 -> paymentTextView.text = "刷卡支付"
            2 -> paymentTextView.text = "转账支付"
            3 -> paymentTextView.text = "微信支付"
            4 -> paymentTextView.text = "支付宝支付"
        }
        payAmountTextView.text = "¥$pay_amount"
        // The colour is reset before the status branch because row views are reused. Only status 1
        // switches to c26, so without this reset a reused row would keep c26.
        amountTextView.setTextColor(context.resources.getColor(R.color.c13))
        when (status) {
            0 -> amountTextView.text = "全部"
            1 -> {
                amountTextView.text = "未结清"
                amountTextView.setTextColor(context.resources.getColor(R.color.c26))
            }
            2 -> amountTextView.text = "已结清"
        }

        // Pads the day to two digits: 7 becomes "07", while 15 is passed through as an Int and
        // toString gives "15".
        dayOfMonthTextView.text = (if (day < 10) "0$day" else day).toString()
        dayOfWeekTextView.text = DateHelper.getDayOfWeekString(ctime)
        // INVISIBLE keeps the date's layout space, so rows that are not first in their day stay
        // aligned with the first one.
        dayOfMonthTextView.visibility = if (firtstRecordOfDay) View.VISIBLE else View.INVISIBLE
        dayOfWeekTextView.visibility = if (firtstRecordOfDay) View.VISIBLE else View.INVISIBLE
        // The long and short lines are opposites: the first row of a day shows the long line, and
        // every other row shows the short one.
        longLineImageView.visibility = if (firtstRecordOfDay) View.VISIBLE else View.GONE
        shortLineImageView.visibility = if (firtstRecordOfDay) View.GONE else View.VISIBLE
        // only the last row shows the bottom line
        val islast = position >= count - 1
        bottomLineImageView.visibility = if (islast) View.VISIBLE else View.GONE
    }

    /**
     * Shows the month of the item at this position and blanks the count text.
     */
    override fun getHeaderConvertView(convertView: View, list: List<DepositDetail>, position: Int) {
        val monthTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.month_textView)
        val countTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.count_textView)

        val item = list[position]
        monthTextView.text = item.dateYm
        countTextView.text = ""
    }

}
