/*
 * Binds each CoachSalesDetail to a row of a sticky-header list of coach course sales, and binds
 * the record's month text to the section header. Each row shows the day, the course, the coach,
 * the member, the order type, the payment and the lesson count. Course and coach names are looked
 * up by id in SparseArrays that the constructor fetches once. Order types 1 and 2 get their own
 * labels, and every other value is shown as a refund. The record's first-of-day flag decides
 * whether the date and the long divider appear, so that rows from one day read as a group.
 */
package com.gym.salesreport.coach;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.gym.R;
import com.gym.base.CustomFontDigitTextView;
import com.gym.base.CustomFontTextView;
import com.gym.base.IBaseStickyListAdapter;
import com.gym.followup.Workman;
import com.gym.init.CourseList;
import com.gym.report.common.CommonNameMappingHelper;
import com.gym.util.CommonUtil;
import com.gym.util.ViewHolder;
import com.utils.lib.ss.common.DateHelper;

import java.util.ArrayList;
import java.util.List;

public class SalesDetailCoachAdapter extends IBaseStickyListAdapter<CoachSalesDetail> {
    private SparseArray<String> courseNameMapping = null;
    private SparseArray<String> coachNameMapping = null;

    /**
     * The base adapter is given the row layout and the header layout that the two convert methods
     * below fill in.
     */
    public SalesDetailCoachAdapter(Context context, ArrayList<CoachSalesDetail> list) {
        super(context, list, R.layout.sales_detail_coach_adapter_view, R.layout.gym_member_attendance_adapter_header_view);
        // The name mappings are fetched once here, not on every bind; each row then only does
        // SparseArray lookups.
        this.courseNameMapping = CourseList.getCourseNameMapping();
        this.coachNameMapping = Workman.getCoachNameMapping();
    }

    public void getConvertView(View view, List<CoachSalesDetail> dataset, int position) {
        CustomFontDigitTextView dayOfMonthTextView = ViewHolder.getView(view, R.id.day_of_month_textView);
        CustomFontTextView dayOfWeekTextView = ViewHolder.getView(view, R.id.day_of_week_textView);
        CustomFontTextView cardTypeTextView = ViewHolder.getView(view, R.id.card_type_textView);
        CustomFontTextView salesTextView = ViewHolder.getView(view, R.id.saller_textView);
        CustomFontTextView membersNameTextView = ViewHolder.getView(view, R.id.members_name_textView);
        CustomFontTextView typeTextView = ViewHolder.getView(view, R.id.type_textView);
        CustomFontTextView paymentTextView = ViewHolder.getView(view, R.id.payment_textView);
        CustomFontTextView payAmountTextView = ViewHolder.getView(view, R.id.pay_amount_textView);
        CustomFontTextView amountTextView = ViewHolder.getView(view, R.id.amount_textView);

        ImageView longLineImageView = ViewHolder.getView(view, R.id.long_line_imageView);
        ImageView shortLineImageView = ViewHolder.getView(view, R.id.short_line_imageView);
        ImageView bottomLineImageView = ViewHolder.getView(view, R.id.bottom_line_imageView);

        CoachSalesDetail detail = dataset.get(position);
        long ctime = detail.getCtime();
        int day = DateHelper.getDayOfMonth(ctime);
        boolean firtstRecordOfDay = detail.isFirtstRecordOfDay();

        int pl_id = detail.getPl_id();
        int coach_id = detail.getCoach_id();

        int order_type = detail.getOrder_type();
        int payment = detail.getPayment();
        float pay_amount = detail.getPay_amount();
        int lesson_count = detail.getLesson_count();

        // Days below 10 get a leading zero, so day 7 shows as "07" and day 15 shows as "15".
        dayOfMonthTextView.setText(String.valueOf(day < 10 ? "0" + day : day));
        dayOfWeekTextView.setText(DateHelper.getDayOfWeekString(ctime));

        String type = null;
        int color = 0;
        // Types 1 and 2 share colour c27. Any other order_type, including an unexpected value,
        // falls to the refund label and colour c28.
        if (1 == order_type) {
            type = "新开课";
            color = context.getResources().getColor(R.color.c27);
        } else if (2 == order_type) {
            type = "续课";
            color = context.getResources().getColor(R.color.c27);
        } else {
            type = "退款";
            color = context.getResources().getColor(R.color.c28);
        }
        // SparseArray.get with a default means an unknown pl_id shows "未知" and an unknown coach_id
        // shows "无" instead of null.
        cardTypeTextView.setText(courseNameMapping.get(pl_id, "未知"));
        salesTextView.setText("教练: " + coachNameMapping.get(coach_id, "无"));
        membersNameTextView.setText("会员: " + detail.getName());
        typeTextView.setText(type);
        typeTextView.setTextColor(color);

        // Only order_type 3 gets the refund suffix; every other value, including one labelled as a
        // refund above, gets the pay suffix.
        paymentTextView.setText(CommonNameMappingHelper.Companion.getPaymentName(payment) + ((3 == order_type) ? "退款" : "支付"));
        // The absolute value is shown, so an amount of -200 appears as "¥" plus the text for 200;
        // the type label carries the direction.
        payAmountTextView.setText("¥" + CommonUtil.trimLastZero(Math.abs(pay_amount)));

        String course = null;
        if (1 == order_type) {
            course = "购课";
        } else if (2 == order_type) {
            course = "续课";
        } else {
            course = "退课";
        }
        // For example, order_type 2 with 5 lessons shows "续课5节".
        amountTextView.setText(course + lesson_count + "节");

        // INVISIBLE rather than GONE keeps the date column's width, so later rows of the same day
        // stay aligned with the first.
        dayOfMonthTextView.setVisibility(firtstRecordOfDay ? View.VISIBLE : View.INVISIBLE);
        dayOfWeekTextView.setVisibility(firtstRecordOfDay ? View.VISIBLE : View.INVISIBLE);

        // The long and short dividers are exclusive: the first row of a day gets the long one, and
        // the others get the short one.
        longLineImageView.setVisibility(firtstRecordOfDay ? View.VISIBLE : View.GONE);
        shortLineImageView.setVisibility(firtstRecordOfDay ? View.GONE : View.VISIBLE);
        // only the last row shows the bottom line
        bottomLineImageView.setVisibility((position < (getCount() - 1)) ? View.GONE : View.VISIBLE);
    }

    public void getHeaderConvertView(View view, List<CoachSalesDetail> dataset, int position) {
        CustomFontTextView monthTextView = ViewHolder.getView(view, R.id.month_textView);
        CustomFontTextView countTextView = ViewHolder.getView(view, R.id.count_textView);

        CoachSalesDetail detail = dataset.get(position);
        String dateYm = detail.getDateYm();

        monthTextView.setText(dateYm);
        // The count text is cleared on every bind, so the header shows only the month.
        countTextView.setText("");
    }
}
