/*
 * Provides a tab bar with day, week, month and year tabs, numbered 0 to 3, and a date icon
 * numbered 4. A tap highlights the chosen item and then reports its position to the registered
 * OnItemClickListener. onItemPositionChange only moves the highlight, so outside code can sync the
 * bar without getting a callback. setItemsText replaces the four tab labels.
 */
package com.gym.report.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.gym.R;
import com.gym.base.BaseRelativeLayout;
import com.gym.base.CustomFontTextView;

/**
 * 报表 按照 日/周/月/年 选择
 * 
 *
 */
public class ReportDateSortCommonLayoutView extends BaseRelativeLayout{
 
	private CustomFontTextView dayTextView = null;
	private ImageView dayLineImageView = null;
	private CustomFontTextView weekTextView = null;
	private ImageView weekLineImageView = null;
	private CustomFontTextView monthTextView = null;
	private ImageView monthLineImageView = null;
	private CustomFontTextView yearTextView = null;
	private ImageView yearLineImageView = null;
	private ImageView dateIconImageView = null;
	
	/**
	 * These are the selected and unselected text colors, loaded from c8 and c14 in initViews.
	 */
	private int TEXT_P_COLOR = 0;
	private int TEXT_N_COLOR = 0;
	
	
	public ReportDateSortCommonLayoutView(Context context) {
		super(context);
		init();
	}
	
	public ReportDateSortCommonLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	} 
	
	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.report_date_sort_common_layoutview, this);
		dayTextView =  (CustomFontTextView)findViewById(R.id.day_textView);
		dayLineImageView = (ImageView)findViewById(R.id.day_line_imageView);
		weekTextView =  (CustomFontTextView)findViewById(R.id.week_textView);
		weekLineImageView = (ImageView)findViewById(R.id.week_line_imageView);
		monthTextView =  (CustomFontTextView)findViewById(R.id.month_textView);
		monthLineImageView = (ImageView)findViewById(R.id.month_line_imageView);
		yearTextView =  (CustomFontTextView)findViewById(R.id.year_textView);
		yearLineImageView = (ImageView)findViewById(R.id.year_line_imageView);
		dateIconImageView =  (ImageView)findViewById(R.id.dateIconImageView);
		TEXT_P_COLOR = context.getResources().getColor(R.color.c8);
		TEXT_N_COLOR = context.getResources().getColor(R.color.c14);
	}
	
	/**
	 * Maps the tapped view's id to a position: 0 to 3 for the tabs and 4 for the date icon. The
	 * clicks go to the tab layouts, not to their text views. Any other id is ignored.
	 */
	OnClickListener listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
				case R.id.dateIconImageView:
					onItemClick(4);
					break;

				case R.id.day_layout:
					onItemClick(0);
					break;
					
				case R.id.week_layout:
					onItemClick(1);
					break;
					
				case R.id.month_layout:
					onItemClick(2);
					break;
					
				case R.id.year_layout:
					onItemClick(3);
					break;
					
				default:
					break;
			}
		}
	};
	
	@Override
	protected void initListener() {
		findViewById(R.id.day_layout).setOnClickListener(listener);
		findViewById(R.id.week_layout).setOnClickListener(listener);
		findViewById(R.id.month_layout).setOnClickListener(listener);
		findViewById(R.id.year_layout).setOnClickListener(listener);
		dateIconImageView.setOnClickListener(listener);
	}
	
	/**
	 * The highlight moves before the listener runs, so the listener sees the bar already on the
	 * new item.
	 */
	private void onItemClick(int position){
		setItemViewsChg(position);
		onItemClicked(position);
	}
	
	public void onItemPositionChange(int position){
		setItemViewsChg(position);
	}
	
	/**
	 * Exactly one item is highlighted for positions 0 to 4, and any other position deselects all
	 * of them. Underlines switch to INVISIBLE rather than GONE, so the tabs keep their height and
	 * do not shift.
	 */
	private void setItemViewsChg(int position){
		dayTextView.setTextColor(position == 0 ? TEXT_P_COLOR : TEXT_N_COLOR);
		dayLineImageView.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
		weekTextView.setTextColor(1 == position ? TEXT_P_COLOR : TEXT_N_COLOR);
		weekLineImageView.setVisibility(1 == position ? View.VISIBLE : View.INVISIBLE);
		monthTextView.setTextColor(2 == position ? TEXT_P_COLOR : TEXT_N_COLOR);
		monthLineImageView.setVisibility(2 == position ? View.VISIBLE : View.INVISIBLE);
		yearTextView.setTextColor(3 == position ? TEXT_P_COLOR : TEXT_N_COLOR);
		yearLineImageView.setVisibility(3 == position ? View.VISIBLE : View.INVISIBLE);
		dateIconImageView.setImageResource(4 == position ? R.drawable.date_p_icon : R.drawable.date_n_icon);
	}
	
	/**
	 * At least four texts are needed, in day, week, month, year order. Fewer throws
	 * ArrayIndexOutOfBoundsException, and extra texts are ignored.
	 */
	public void setItemsText(String... texts){
		dayTextView.setText(texts[0]);
		weekTextView.setText(texts[1]);
		monthTextView.setText(texts[2]);
		yearTextView.setText(texts[3]);
	}

	public interface OnItemClickListener{
		void onItemClick(int position);
	}
	
	public OnItemClickListener onItemClickListener = null;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	
	/**
	 * With no listener set, a tap still moves the highlight but nothing is reported.
	 */
	private void onItemClicked(int position){
		if(null == onItemClickListener){
			return;
		}
		onItemClickListener.onItemClick(position);
	}
	
	
}
