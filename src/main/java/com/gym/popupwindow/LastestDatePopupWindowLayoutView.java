/*
 * Content of a date-range popup offering the last 7 days, the last 30 days, or a custom range
 * picked in an embedded PopDatePeriodView. The preset range bounds are computed once in initViews
 * from the clock at construction, so a view kept past midnight still reports the earlier days.
 * Selecting an option highlights it through onDateTypeChange, reports the type with start and end
 * timestamps in seconds to the listener, and dismisses the owning popup. Type codes are 0 for 7
 * days, 1 for 30 days and 2 for custom.
 */
package com.gym.popupwindow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.gym.base.CustomFontTextView;
import com.smartfuns.gym.R;
import com.utils.lib.ss.common.DateHelper;
import com.utils.lib.ss.info.DeviceInfo;

public class LastestDatePopupWindowLayoutView extends BasePopupWindowLayoutView {
	
	private CustomFontTextView lastest7DayTextView = null;
	private ImageView lastest7DayGouImageView = null;
	
	private CustomFontTextView lastest30DayTextView = null;
	private ImageView lastest30DayGouImageView = null;
	
	private CustomFontTextView zDyTextView = null;
	private ImageView zDyGouImageView = null;
	
	/**
	 * These bounds are in seconds, not milliseconds, since they derive from
	 * System.currentTimeMillis() divided by 1000.
	 */
	private long c_day_end_timestamp = 0l;
	private long c_7day_start_timestamp = 0l;
	private long c_30day_start_timestamp = 0l;
	
	private PopDatePeriodView popDatePeriodView = null;
	
	public LastestDatePopupWindowLayoutView(Context context){
		super(context);
		
		this.init();
	}
	
	@Override
	protected void initViews() {
		
		LayoutInflater.from(this.context).inflate(com.gym.R.layout.popup_view_lastest_seven_day, this);
		
		final CustomFontTextView space = (CustomFontTextView) this.findViewById(R.id.space_textView);
		// only on the VTR-AL00 model the spacer is shown and dismisses the popup
		String deviceModel = DeviceInfo.getModel();
		if(!TextUtils.isEmpty(deviceModel) && deviceModel.equalsIgnoreCase("VTR-AL00")){
			space.setVisibility(VISIBLE);
			space.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
		}
		
		this.lastest7DayTextView = (CustomFontTextView) this.findViewById(R.id.lastest_7_day_textView);
		this.lastest7DayGouImageView = (ImageView) this.findViewById(R.id.lastest_7_day_gou_imageView);
		
		this.lastest30DayTextView = (CustomFontTextView) this.findViewById(R.id.lastest_30_day_textView);
		this.lastest30DayGouImageView = (ImageView) this.findViewById(R.id.lastest_30_day_gou_imageView);
		
		this.zDyTextView = (CustomFontTextView) this.findViewById(R.id.custom_textView);
		
		long currTimeStamp = System.currentTimeMillis() / 1000l;
		this.c_day_end_timestamp = DateHelper.getDayEndTimestamp(currTimeStamp);
		// Going back 6 days of 86400 seconds, not 7, lets the span from that day through today
		// count seven days including today; the 30-day start subtracts 29 for the same reason.
		this.c_7day_start_timestamp = DateHelper.getDayStartTimestamp(currTimeStamp - 86400l*6L);
		this.c_30day_start_timestamp = DateHelper.getDayStartTimestamp(currTimeStamp - 86400l*29L);
		
		String c_7day_start_dateStr = DateHelper.timestampFormat(this.c_7day_start_timestamp, "yyyy-MM-dd");
		String c_30day_start_dateStr = DateHelper.timestampFormat(this.c_30day_start_timestamp, "yyyy-MM-dd");
		String c_day_end_dateStr = DateHelper.timestampFormat(this.c_day_end_timestamp, "yyyy-MM-dd");
		
		this.lastest7DayTextView.setText("最近7天(" + c_7day_start_dateStr + " 至 " + c_day_end_dateStr + ")");
		this.lastest30DayTextView.setText("最近30天(" + c_30day_start_dateStr + " 至 " + c_day_end_dateStr + ")");
		
		this.zDyGouImageView = (ImageView) this.findViewById(R.id.zDy_Gou_imageView);
		
		this.popDatePeriodView = (PopDatePeriodView) this.findViewById(R.id.popDatePeriodView);
		// The custom picker starts hidden and is shown only by the custom option's click listener.
		this.popDatePeriodView.setVisibility(GONE);
		
		// The 7-day option is highlighted by default until setDateType chooses otherwise.
		this.onDateTypeChange(0);
	}

	@Override
	protected void initListener() {
		
		this.lastest7DayTextView.setOnClickListener(onClickListener);
		this.lastest30DayTextView.setOnClickListener(onClickListener);
		// The shared onClickListener tells these three views apart by id; the custom option gets
		// its own listener instead.
		this.findViewById(R.id.empty_click_imageView).setOnClickListener(this.onClickListener);
		this.findViewById(R.id.custom_textView).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				mHandler.post(new Runnable(){
					public void run() {
						popDatePeriodView.setVisibility(VISIBLE);
					}
				});
			}
		});
		this.popDatePeriodView.setOnPopDatePeriodViewListener(new OnPopDatePeriodViewListener(){
			
			public void onReturn() {
				mHandler.post(new Runnable(){
					public void run() {
						popDatePeriodView.setVisibility(GONE);
					}
				});
			}

			public void onSure(long startTimestamp, long endTimestamp) {
				mHandler.post(new Runnable(){
					public void run() {
						popDatePeriodView.setVisibility(GONE);
					}
				});
				
				 // A custom pick highlights type 2 and forwards the picker's range unchanged; the
				 // posted hide may run only after this method and the dismiss have finished.
				 onDateTypeChange(2);
				 onDateClick(2, startTimestamp, endTimestamp);
				 popupWindow.dismiss();
			}
		});
		
	}
	
	/**
	 * Colours the chosen option with c1 and the rest with c12 and shows only its check image; a
	 * value outside 0 to 2 leaves every option unhighlighted. INVISIBLE rather than GONE keeps
	 * each check's space, so the rows do not shift.
	 */
	private void onDateTypeChange(int selectedDateType){
		
		int fontColor = this.context.getResources().getColor(com.gym.R.color.c12);
		int fontColor1 = this.context.getResources().getColor(com.gym.R.color.c1);
		
		this.lastest7DayTextView.setTextColor(selectedDateType == 0 ? fontColor1 : fontColor);
		this.lastest30DayTextView.setTextColor(1 == selectedDateType ? fontColor1 : fontColor);
		this.zDyTextView.setTextColor(2 == selectedDateType ?  fontColor1 : fontColor);
		
		this.lastest7DayGouImageView.setVisibility(selectedDateType == 0 ? View.VISIBLE : View.INVISIBLE);
		this.lastest30DayGouImageView.setVisibility(1 == selectedDateType ? View.VISIBLE : View.INVISIBLE);
		this.zDyGouImageView.setVisibility(2 == selectedDateType ? View.VISIBLE : View.INVISIBLE);
	}
	
	/**
	 * This field and mHandler are set by field initializers, which run before the constructor's
	 * call to init().
	 */
	OnClickListener onClickListener = new OnClickListener(){

		public void onClick(View v) {
			int id = v.getId();
			switch(id){
			// The empty area only closes the popup, without notifying the listener.
			case R.id.empty_click_imageView: popupWindow.dismiss(); break;
			
			case R.id.lastest_7_day_textView:
				
				onDateTypeChange(0);
				// Reports the bounds fixed at construction, then closes the popup.
				onDateClick(0, c_7day_start_timestamp, c_day_end_timestamp);
				popupWindow.dismiss();
				break;
			case R.id.lastest_30_day_textView: 
				
				onDateTypeChange(1);
				onDateClick(1, c_30day_start_timestamp, c_day_end_timestamp);
				popupWindow.dismiss();
				break;
			default: break;
			}
		}
		
	};
	
	private Handler mHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * 0 表示 最近 7天，1 表示 最近30天，2 自定义
	 * @param selectedDateType
	 */
	public void setDateType(int selectedDateType){
		// Only recolours the options; it neither notifies the listener nor changes the stored
		// bounds.
		this.onDateTypeChange(selectedDateType);
	}
	
	public OnDatePopupWindowClickListener onDatePopupWindowClickListener = null;
	
	public void setOnDatePopupWindowClickListener(OnDatePopupWindowClickListener onDatePopupWindowClickListener){
		this.onDatePopupWindowClickListener = onDatePopupWindowClickListener;
	}
	
	private void onDateClick(int dateType, long startTimestamp, long endTimestamp){
		// With no listener, a selection still highlights and dismisses.
		if(null == this.onDatePopupWindowClickListener){return;}
		this.onDatePopupWindowClickListener.onDateClick(dateType, startTimestamp, endTimestamp);
	}
	
	public interface OnDatePopupWindowClickListener{
		
		public void onDateClick(int dateType, long startTimestamp, long endTimestamp);
	
	}
}
