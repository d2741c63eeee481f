/*
 * Content of the time-range popup. Panel 1 lists three presets and a fourth entry that switches to
 * panel 2, where two fields take a minimum and a maximum day count. Each choice turns day offsets
 * into startTime and endTime, counted back from the start of the day taken when the view was
 * built, and stores them in fields. onTimeSelected then passes the index, both day counts and both
 * times to the listener. The fields keep their values between clicks, so each report carries the
 * latest value of every one of them.
 */
package com.gym.popupwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.gym.R;
import com.gym.base.CustomFontEditText;
import com.gym.base.CustomFontTextView;
import com.gym.util.ViewHelper;
import com.utils.lib.ss.common.DateHelper;
import com.utils.lib.ss.common.ToastHelper;

public class HuiyuanGenjinTimePopupWindowLayoutView extends BasePopupWindowLayoutView {


	public HuiyuanGenjinTimePopupWindowLayoutView(Context context) {
		super(context);
		init();
	}

	private LinearLayout panel1Layout = null;
	private CustomFontTextView item1TextView = null;
	private CustomFontTextView item2TextView = null;
	private CustomFontTextView item3TextView  = null;
	private CustomFontTextView item4TextView = null;
	
	private LinearLayout panel2Layout = null;
	private CustomFontEditText time1TextView  = null;
	private CustomFontEditText time2TextView  = null;
	
	/**
	 * ctime and ctime_startTime are set once in initViews, so every range is counted from when
	 * this view was created, not from when the popup is shown.
	 */
	private long ctime = 0, ctime_startTime = 0, startTime = 0, endTime = 0;
	/**
	 * minDay and maxDay change only when a custom range is confirmed. Presets report whatever
	 * values these fields hold, which is 0 until the first custom choice.
	 */
	private int minDay = 0;
	private int maxDay = 0;

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.huiyuangenjin_time_popupwindow_layout_view, this);

		panel1Layout = (LinearLayout) findViewById(R.id.panel_1_layout);
		item1TextView = (CustomFontTextView) findViewById(R.id.item_1_textView);
		item2TextView = (CustomFontTextView) findViewById(R.id.item_2_textView);
		item3TextView = (CustomFontTextView) findViewById(R.id.item_3_textView);
		item4TextView = (CustomFontTextView) findViewById(R.id.item_4_textView);
		
		panel2Layout = (LinearLayout) findViewById(R.id.panel_2_layout);
		time1TextView = (CustomFontEditText) findViewById(R.id.time_1_textView);
		time2TextView = (CustomFontEditText) findViewById(R.id.time_2_textView);

		ctime = System.currentTimeMillis();
		ctime_startTime = DateHelper.getDayStartTimestamp(ctime);
	}

	@Override
	protected void initListener() {
		item1TextView.setOnClickListener(onClickListener);
		item2TextView.setOnClickListener(onClickListener);
		item3TextView.setOnClickListener(onClickListener);
		item4TextView.setOnClickListener(onClickListener);

		findViewById(com.smartfuns.gym.R.id.empty_click_imageView).setOnClickListener(onClickListener);
		findViewById(R.id.reset_textView).setOnClickListener(onClickListener);
		findViewById(R.id.sure_textView).setOnClickListener(onClickListener);
	}
	
	public void onItemClickChg(int selectedIndex) {
		ViewHelper.setRightCompoundDrawables(context, item1TextView,  0 == selectedIndex ? R.drawable.gou_selected_icon : 0);
		ViewHelper.setRightCompoundDrawables(context, item2TextView,  1 == selectedIndex ? R.drawable.gou_selected_icon : 0);
		ViewHelper.setRightCompoundDrawables(context, item3TextView,  2 == selectedIndex ? R.drawable.gou_selected_icon : 0);

		// Only the first three items can get a check mark. Index 3 or higher hides panel 1 and
		// shows the custom panel; 0 to 2 show the presets and make panel 2 GONE. INVISIBLE keeps
		// panel 1's space in the layout.
		panel1Layout.setVisibility(selectedIndex < 3 ? View.VISIBLE : View.INVISIBLE);
		panel2Layout.setVisibility(selectedIndex < 3 ? View.GONE : View.VISIBLE);
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Reset and item 4 only switch panels, so the popup stays open for them. Confirm
			// closes it itself once the day fields pass the checks below.
			if(v.getId() != R.id.reset_textView && v.getId() != R.id.item_4_textView && v.getId() != R.id.sure_textView){
				popupWindow.dismiss();
			}
			
			// Offsets are in seconds: 60, 30 and 7 days
			switch (v.getId()) {
			case R.id.item_1_textView:
				// Item 1 has no lower offset: its range ends 60 days back and starts at the fixed
				// value 1.
				startTime = 1;
				endTime = ctime_startTime - 60*24*3600;
				onTimeSelected(0);
				break;
			case R.id.item_2_textView:
				// Item 2 gives start = day start − 5,184,000 and end = day start − 2,592,000. Item
				// 3 likewise gives start = day start − 2,592,000 and end = day start − 604,800.
				startTime = ctime_startTime - 60*24*3600;
				endTime = ctime_startTime - 30*24*3600;
				onTimeSelected(1);
				break;
			case R.id.item_3_textView:
				startTime = ctime_startTime - 30*24*3600;
				endTime = ctime_startTime - 7*24*3600;
				onTimeSelected(2);
				break;
			case R.id.item_4_textView:
				// Item 4 and reset only swap panels and report nothing; the custom range is sent
				// only when confirm succeeds.
				panel1Layout.setVisibility(View.INVISIBLE);
				panel2Layout.setVisibility(View.VISIBLE);
				break;
			case R.id.reset_textView:
				panel1Layout.setVisibility(View.VISIBLE);
				panel2Layout.setVisibility(View.GONE);
				break;
			case R.id.sure_textView:
				String _minDays = time1TextView.getText().toString();
				String _maxDays = time2TextView.getText().toString();
				
				// Each failed check shows a toast and returns, leaving the popup open and the
				// stored range unchanged.
				if(TextUtils.isEmpty(_minDays)){
					ToastHelper.makeText(context, "请输入最少天数");
					return ;
				}
				if(TextUtils.isEmpty(_maxDays)){
					ToastHelper.makeText(context, "请输入最多天数");
					return ;
				}
				
				// Integer.valueOf throws NumberFormatException on text that is not a whole number.
				// Equal minimum and maximum counts pass the check below.
				minDay = Integer.valueOf(_minDays);
				maxDay = Integer.valueOf(_maxDays);
				if(maxDay < minDay){
					ToastHelper.makeText(context, "最多天数不能小于最少天数");
					return ;
				}

				// More days means further back in time, so maxDay sets the start and minDay sets
				// the end. Example: minDay 7 and maxDay 30 give start = day start − 2,592,000 and
				// end = day start − 604,800.
				startTime = ctime_startTime - maxDay*24*3600;
				endTime = ctime_startTime - minDay*24*3600;
				
				// The popup closes before the listener runs, and index 3 marks the range as
				// custom.
				popupWindow.dismiss();
				onTimeSelected(3);
				break;
			}
		}
	};
	
	public interface OnHuiyuanGenjinTimeSelectListener{
        /**
         * date is the chosen index, 0 to 3; day1 and day2 receive minDay and maxDay.
         */
        public void onTimeSelect(int date,int day1,int day2,long startTime, long endTime);
    }
	
	private OnHuiyuanGenjinTimeSelectListener onHuiyuanGenjinTimeSelectListener = null;
	public void setOnHuiyuanGenjinTimeSelectListener(OnHuiyuanGenjinTimeSelectListener onHuiyuanGenjinTimeSelectListener) {
		this.onHuiyuanGenjinTimeSelectListener = onHuiyuanGenjinTimeSelectListener;
	}

	private void onTimeSelected(int selectedIndex) {
		// With no listener set, the computed range stays in the fields but is not reported.
		if(onHuiyuanGenjinTimeSelectListener == null){
			return;
		}
		onHuiyuanGenjinTimeSelectListener.onTimeSelect(selectedIndex, minDay, maxDay, startTime, endTime);
	}
}
