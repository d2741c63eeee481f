/*
 * Binds sign-in report records to a sticky-header list, where each header shows a record's
 * year-month text and each row shows one member's sign-in. The day number and weekday appear only
 * on the first record of a day. The card type name comes from a mapping loaded once, the status
 * text is derived from the status code and the sign-out time, and tapping a row opens that
 * member's detail page.
 */
package com.gym.registerreport;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.gym.R;
import com.gym.base.CustomFontDigitTextView;
import com.gym.base.CustomFontTextView;
import com.gym.base.IBaseStickyListAdapter;
import com.gym.card.CardListType;
import com.gym.courseMgr.CommonCircleUserImgView;
import com.gym.util.PageEntrance;
import com.gym.util.ViewHolder;
import com.utils.lib.ss.common.DateHelper;

import java.util.ArrayList;
import java.util.List;

public class RegisterReportAdapter extends IBaseStickyListAdapter<Report> {

	private SparseArray<String> cardTypeListArray = null;
	public RegisterReportAdapter(Context context, ArrayList<Report> data) {
		super(context, data, R.layout.register_report_adapter_view, R.layout.gym_member_attendance_adapter_header_view);
		// Loaded once per adapter, so card types added to the mapping later are not seen by it.
		cardTypeListArray = CardListType.getCardListNameMapping();
	}

	@Override
	public void getConvertView(View convertView, List<Report> data, int position) {
		CustomFontDigitTextView dayOfMonthTextView  = ViewHolder.getView(convertView, R.id.day_of_month_textView);
		CustomFontTextView dayOfWeekTextView = ViewHolder.getView(convertView, R.id.day_of_week_textView);
		CommonCircleUserImgView commonCircleUserImgView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView);
		CustomFontTextView nameTextView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.name_textView);
		CustomFontTextView gymNameTextView = ViewHolder.getView(convertView, R.id.gym_name_textView);
		CustomFontTextView cardTypeTextView = ViewHolder.getView(convertView, R.id.card_type_textView);
		CustomFontTextView piriodTextView = ViewHolder.getView(convertView, R.id.piriod_textView);
		CustomFontTextView signStatusTextView = ViewHolder.getView(convertView, R.id.sign_status_textView);

		ImageView longLineImageView = ViewHolder.getView(convertView, R.id.long_line_imageView);
		ImageView shortLineImageView = ViewHolder.getView(convertView, R.id.short_line_imageView);
		ImageView bottomLineImageView = ViewHolder.getView(convertView, R.id.bottom_line_imageView);

		Report report = data.get(position);
		int memberId = report.getMember_id();
		int sex = report.getSex();
		int cardTypeId = report.getCt_id();
		long signInDate = report.getIn_time();
		long signOutDate = report.getOut_time();
		int dayOfMonth = DateHelper.getDayOfMonth(signInDate);
		boolean isFirstSign = report.isFirtstRecordOfDay(); 			//	true:↓每天的起始日显示完整的日期和星期
		int signInOrOutStatus = report.getStatus();
		
		// INVISIBLE keeps the space, so later rows of the same day stay aligned under the first
		// row.
		dayOfMonthTextView.setVisibility((isFirstSign? View.VISIBLE: View.INVISIBLE));
		dayOfWeekTextView.setVisibility((isFirstSign? View.VISIBLE: View.INVISIBLE));
		
		// Pads single digits: day 5 shows as "05", day 12 as "12".
		dayOfMonthTextView.setText(String.valueOf(dayOfMonth < 10? "0" + dayOfMonth: dayOfMonth));
		dayOfWeekTextView.setText(DateHelper.getDayOfWeekString(signInDate));
		
		commonCircleUserImgView.setUserInfo(report.getImage(), sex);
		nameTextView.setText(report.getName());

		gymNameTextView.setText(DateHelper.timestampFormat(signInDate, "HH:mm") + " " + report.getBranchName());
		// A sign-out time of 0 means not signed out, and the label then ends empty.
		piriodTextView.setText("签出时间: " + (0 == signOutDate? "": DateHelper.timestampFormat(signOutDate, "yyyy-MM-dd HH:mm:ss")));

		// Any card type id missing from the mapping shows "未知".
		cardTypeTextView.setText(cardTypeListArray.get(cardTypeId, "未知"));
		
		longLineImageView.setVisibility((isFirstSign? View.VISIBLE: View.GONE));
		// The first row of a day gets the long divider; the other rows get the short one.
		shortLineImageView.setVisibility((isFirstSign? View.GONE: View.VISIBLE));
		
		if (3 == signInOrOutStatus) {
			signStatusTextView.setText("已撤销");
		}
		else {
			// Status 2 shows "已签出" and 1 shows "已签到". Any other code falls back to the sign-out
			// time: 0 gives "未签出" and a real time gives "已签出".
			signStatusTextView.setText((signInOrOutStatus == 2? "已签出": (signInOrOutStatus == 1? "已签到": (0 == signOutDate? "未签出": "已签出"))));
		}
		
		// only the last row shows the bottom line
		bottomLineImageView.setVisibility(((position < getCount() - 1)? View.GONE: View.VISIBLE));

		// A new listener is set on every bind, so a recycled row always opens the member it now
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PageEntrance.Companion.goToMemberDetailInfoActivity(context, memberId);
			}
		});
	}

	@Override
	public void getHeaderConvertView(View convertView, List<Report> data,
			int position) {
		CustomFontTextView monthTextView  = ViewHolder.getView(convertView, R.id.month_textView);
		CustomFontTextView countTextView = ViewHolder.getView(convertView, R.id.count_textView);
		// The header takes the year-month text of the record at this position, and its count label
		// is left blank.
		String mData = data.get(position).getDateYm();
		monthTextView.setText(mData);
		countTextView.setText("");
	}

}
