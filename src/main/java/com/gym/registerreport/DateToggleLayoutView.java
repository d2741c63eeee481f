/*
 * Lets a report screen choose the time span its data covers, either by stepping a day, week, month
 * or year back and forth with two arrows, or by picking custom start and end dates in a wheel
 * dialog. The arrow position is held in year, dayOfYear, weekOfYear and monthOfYear. A click
 * shifts the one field that matches dateToggleMode, and freshDateTextView turns the fields into
 * startTimeStamp and endTimeStamp, updates the labels and reports the span through
 * OnDateToggleListener. Custom mode keeps whatever bounds the dialog or setSelfDate stored.
 */
package com.gym.registerreport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gym.R;
import com.gym.base.BaseRelativeLayout;
import com.gym.base.CustomFontTextView;
import com.gym.dialog.DateWheelViewDialog;
import com.gym.util.ILog;
import com.utils.lib.ss.common.DateHelper;

import java.util.Date;

/**
 * 筛选报表数据的时间
 */
public class DateToggleLayoutView extends BaseRelativeLayout {

	//左右箭头
	private ImageView dateLeftImageView = null;
	private CustomFontTextView dateTextView = null;
	private ImageView dateRightImageView = null;

	//时间切换
	private LinearLayout timeLayout = null;

	//自定义时间
	private LinearLayout dateLayout = null;
	private CustomFontTextView startDateTextView = null;
	private CustomFontTextView endDateTextView = null;

	//当前可切换的原始时间
	private long nowTime = 0;
	/**
	 * Arrow step position, seeded from the present date in initViews. A click changes only the
	 * field for the current mode; the others keep their last value.
	 */
	private int year = 0; 			//年
	private int dayOfYear = 0; 		//天
	private int weekOfYear = 0; 	//周
	private int monthOfYear = 0; 	//月

	//当前切换的时间范围
	private long startTimeStamp = 0;
	/**
	 * Bounds of the span last computed or chosen. Zero means unset, and mode 4 then fills it from
	 * the stepped year.
	 */
	private long endTimeStamp = 0;

	/***
	 * 当前显示时间类型
	 * 0: 天
	 * 1: 周
	 * 2: 月
	 * 3: 年
	 * 4:自定义
	 */
	private int dateToggleMode = 0;

	/**
	 * 永远都不可以单向切换
	 * false: 检测当前时间是否可以可以点击箭头切换
	 */
	private boolean alwaysSwithch = false;

	public DateToggleLayoutView(Context context) {
		super(context);
		init();
	}

	public DateToggleLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.date_toggle_layout_view, this);

		dateLeftImageView = (ImageView) findViewById(R.id.date_left_imageView);
		dateTextView = (CustomFontTextView) findViewById(R.id.date_textView);
		dateRightImageView = (ImageView) findViewById(R.id.date_right_imageView);

		timeLayout = (LinearLayout) findViewById(R.id.timeLayout);

		dateLayout = (LinearLayout) findViewById(R.id.dateLayout);
		// Stays hidden until freshDateTextView runs with mode 4.
		dateLayout.setVisibility(View.GONE);

		startDateTextView = (CustomFontTextView) findViewById(com.smartfuns.gym.R.id.startDateTextView);
		endDateTextView = (CustomFontTextView) findViewById(com.smartfuns.gym.R.id.endDateTextView);

		// Seconds since the epoch, set only here. It is later compared with endTimeStamp to decide
		// whether the right arrow may step forward.
		nowTime = System.currentTimeMillis() / 1000;
		year = DateHelper.getYear();
		// The day is taken from nowTime, while week, month and year come from the helper's own
		// notion of now.
		dayOfYear = DateHelper.getDayOfYear(nowTime);
		weekOfYear = DateHelper.getWeekOfYear();
		monthOfYear = DateHelper.getMonthOfYear();
	}

	@Override
	protected void initListener() {
		// Uses the views found in initViews, so it must run after initViews.
		dateLeftImageView.setOnClickListener(listener);
		dateRightImageView.setOnClickListener(listener);
		startDateTextView.setOnClickListener(listener);
		endDateTextView.setOnClickListener(listener);
	}

	OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.date_left_imageView:
				onLeftBtnClick();
				break;
			case R.id.date_right_imageView:
				onRightBtnClick();
				break;
			case com.smartfuns.gym.R.id.startDateTextView:
				// Position 0 edits the start bound and any other position edits the end bound.
				chooseDate(0);
				break;
			case com.smartfuns.gym.R.id.endDateTextView:
				chooseDate(1);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 是否永远都不可以单向切换
	 * @param alwaysSwithch
	 *		true: 是,不需要处理
	 *		false: 否,检测当前时间是否可以可以点击箭头切换
	 */
	public void setAlwaysSwithch(boolean alwaysSwithch) {
		this.alwaysSwithch = alwaysSwithch;
	}

	/**
	 * 选择指定时间日期
	 * @param position
	 */
	private void chooseDate(final int position) {
		DateWheelViewDialog dateWheelViewDialog = new DateWheelViewDialog(context);
		dateWheelViewDialog.show();
		// The wheel opens on the stored bound of the side being edited.
		dateWheelViewDialog.setDateTimeStamp((0 == position? startTimeStamp: endTimeStamp));
		dateWheelViewDialog.setOnDateSelectListener(new DateWheelViewDialog.OnDateSelectListener() {
			@Override
			public void onDateSelect(int year, int month, int day, String text, long startTimeStampTemp, long endTimeStampTemp) {
				// Only the chosen side and its label change, then the new span is reported at
				// once.
				if (0 == position) {
					startTimeStamp = startTimeStampTemp;
					startDateTextView.setText(text);
				}
				else {
					endTimeStamp = endTimeStampTemp;
					endDateTextView.setText(text);
				}
				onDateToggle();
			}
		});
	}


	/**
	 * 初始化时间日期类型
	 * @param dateToggleMode
	 * 0: 天
	 * 1: 周
	 * 2: 月
	 * 3: 年
	 */
	public void setDateToggleMode(int dateToggleMode) {
		this.dateToggleMode = dateToggleMode;

		// Recomputes the span from the step fields for the new mode and reports it, so a mode
		// change alone fires the listener.
		freshDateTextView();
	}

	/**
	 * 设置默认时间范围
	 * @param startTime
	 * @param endTime
	 */
	public void setDateRange(long startTime, long endTime) {

		// Only the shared label and the bounds change here. The listener is not called and the
		// step fields stay as they are, so the next arrow click or mode change recomputes the span
		// from them.
		String startTimeStr = DateHelper.timestampFormat(startTime, "yyyy-MM-dd");
		String endTimeStr = DateHelper.timestampFormat(endTime, "yyyy-MM-dd");
		dateTextView.setText(startTimeStr + " 至 " + endTimeStr);

		this.startTimeStamp = startTime;
		this.endTimeStamp = endTime;
	}

	/**
	 * 设置自定义时间范围
	 * @param startTime
	 * @param endTime
	 */
	public void setSelfDate(long startTime, long endTime) {
		// Non-zero bounds set here survive mode 4, which fills in defaults only for zero bounds.
		String startTimeStr = DateHelper.timestampFormat(startTime, "yyyy-MM-dd");
		String endTimeStr = DateHelper.timestampFormat(endTime, "yyyy-MM-dd");

		startDateTextView.setText(startTimeStr);
		endDateTextView.setText(endTimeStr);

		this.startTimeStamp = startTime;
		this.endTimeStamp = endTime;
	}

	/**
	 * 设置前后按钮是否可以点击
	 * @param left 左，true: enable
	 * @param right 右，true：enable
	 */
	public void setToggleBtnEnabled(boolean left, boolean right) {
		dateLeftImageView.setEnabled(left);
		dateRightImageView.setEnabled(right);
	}

	/**
	 * 设置是否显示左右箭头
	 * @param visibility
	 *		View.GONE: 默认隐藏
	 *		其他：可显示
	 */
	public void setDateLeftAndRightImgVisibility(int visibility) {
		dateLeftImageView.setVisibility(visibility);
		dateRightImageView.setVisibility(visibility);
	}

	/**
	 * 刷新时间
	 */
	private void freshDateTextView() {
		// Modes below 4 show the arrow row; mode 4 and above show the custom date pair.
		timeLayout.setVisibility((dateToggleMode < 4? View.VISIBLE: View.GONE));
		dateLayout.setVisibility((dateToggleMode >= 4? View.VISIBLE: View.GONE));

		if (0 == dateToggleMode) {
			String dateStr = DateHelper.getSomeDayDateFormat(year, dayOfYear, "yyyy-MM-dd");
			dateTextView.setText(dateStr);

			// The formatted day string is parsed back so that both bounds derive from the same
			// displayed day.
			long timeStamp = DateHelper.dateFormatString2Date(dateStr).getTime();

			startTimeStamp = DateHelper.getDayStartTimestamp(timeStamp);
			endTimeStamp = DateHelper.getDayEndTimestamp(timeStamp);

		}
		else if (1 == dateToggleMode) {
			Date startTimeDate = DateHelper.getWeekStartDate(year, weekOfYear);
			Date endTimeDate = DateHelper.getWeekEndDate(year, weekOfYear);

			String startTimeStr = DateHelper.dateFormat(startTimeDate, "yyyy-MM-dd");
			String endTimeStr = DateHelper.dateFormat(endTimeDate, "yyyy-MM-dd");
			dateTextView.setText(startTimeStr + " 至 " + endTimeStr);

			startTimeStamp = DateHelper.getDayStartTimestamp(startTimeDate.getTime());
			endTimeStamp = DateHelper.getDayEndTimestamp(endTimeDate.getTime());

		}
		else if (2 == dateToggleMode) {
			String startTimeStr = DateHelper.getFirstDayOfMonth(year, monthOfYear);
			String endTimeStr = DateHelper.getLastDayOfMonth(year, monthOfYear);

			dateTextView.setText(startTimeStr + " 至 " + endTimeStr);

			long startTimeDate = DateHelper.dateFormatString2Date(startTimeStr).getTime();
			long endTimeDate = DateHelper.dateFormatString2Date(endTimeStr).getTime();

			startTimeStamp = DateHelper.getDayStartTimestamp(startTimeDate);
			endTimeStamp = DateHelper.getDayEndTimestamp(endTimeDate);

		}
		else if (3 == dateToggleMode) {
			// Millisecond dates are divided by 1000 to get seconds, the unit that nowTime uses.
			long firstDayOfYear = DateHelper.getFirstDayOfYear(year).getTime() / 1000;
			long lastDayOfYear = DateHelper.getLastDayOfYear(year).getTime() / 1000;

			startTimeStamp = firstDayOfYear;
			endTimeStamp = DateHelper.getDayEndTimestamp(lastDayOfYear);

			String startTimeStr = DateHelper.timestampFormat(startTimeStamp, "yyyy-MM-dd");
			String endTimeStr = DateHelper.timestampFormat(endTimeStamp, "yyyy-MM-dd");

			dateTextView.setText(startTimeStr + " 至 " + endTimeStr);

			ILog.e("时间转换: " + DateHelper.timestampFormat(startTimeStamp, "yyyy-MM-dd HH:mm:ss"));
			ILog.e("时间转换: " + DateHelper.timestampFormat(endTimeStamp, "yyyy-MM-dd HH:mm:ss"));
		}
		else if (4 == dateToggleMode) {
			//自定义时间设置初始值 (默认当前年)
			if (0 == startTimeStamp) {
				// With no bound set yet, the span defaults to the whole of the stepped year.
				startTimeStamp = DateHelper.getFirstDayOfYear(year).getTime() / 1000;
			}

			if (0 == endTimeStamp) {
				endTimeStamp = DateHelper.getDayEndTimestamp(DateHelper.getLastDayOfYear(year).getTime() / 1000);
			}

			startDateTextView.setText(DateHelper.timestampFormat(startTimeStamp, "yyyy-MM-dd"));
			endDateTextView.setText(DateHelper.timestampFormat(endTimeStamp, "yyyy-MM-dd"));
		}

		// The listener receives the span after every refresh, including a plain redisplay in mode
		// 4.
		onDateToggle();

		if (alwaysSwithch) {
			return;
		}

		// The left arrow is always enabled. The right one is enabled only when nowTime is later
		// than endTimeStamp, so a span that ends after the current moment cannot be stepped
		// forward. Stepping back until the span ends before nowTime enables it again.
		setToggleBtnEnabled(true, nowTime > endTimeStamp);
	}

	/**
	 * 左侧按钮点击事件
	 */
	private void onLeftBtnClick() {
		// Mode 4 has no branch, so a click in custom mode just refreshes and reports the unchanged
		// span.
		if (0 == dateToggleMode) {
			// Counters move without wrapping; values such as 0, or past the year's end, go to
			// DateHelper as they are.
			dayOfYear--;
		}
		else if (1 == dateToggleMode) {
			weekOfYear--;
		}
		else if (2 == dateToggleMode) {
			monthOfYear--;
		}
		else if (3 == dateToggleMode) {
			year--;
		}

		freshDateTextView();
	}

	/**
	 * 右侧按钮点击事件
	 */
	private void onRightBtnClick() {
		if (0 == dateToggleMode) {
			dayOfYear++;
		}
		else if (1 == dateToggleMode) {
			weekOfYear++;
		}
		else if (2 == dateToggleMode) {
			monthOfYear++;
		}
		else if (3 == dateToggleMode) {
			year++;
		}

		freshDateTextView();
	}

	private OnDateToggleListener onDateToggleListener = null;

	/**
	 * 时间改变事件
	 */
	public void setOnDateToggleListener(OnDateToggleListener onDateToggleListener){
		this.onDateToggleListener = onDateToggleListener;
	}

	private void onDateToggle() {
		// Without a listener, span changes are only shown, never reported.
		if (null == onDateToggleListener) {
			return;
		}

		onDateToggleListener.onDateToggle(dateToggleMode, startTimeStamp, endTimeStamp);
	}

	public interface OnDateToggleListener {
		public void onDateToggle(int dateToggleMode, long startTimeStamp, long endTimeStamp);
	}
}
