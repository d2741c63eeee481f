/*
 * Offers two clickable rows that the caller can relabel or hide, and reports a tap on them as
 * position 0 or 1 to the listener set through setOnGymItemClickListener. Clicks reach the shared
 * listener field, which maps the row's view id to a position and hands it to onItemClicked. With
 * no listener set, taps do nothing.
 */
package com.gym.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.gym.R;
import com.gym.base.BaseRelativeLayout;
import com.gym.base.CustomFontTextView;
import com.gym.listener.OnGymItemClickListener;

public class DownSelectorView extends BaseRelativeLayout {
	private RelativeLayout item1Layout = null;
	private CustomFontTextView item1TextView = null;
	private RelativeLayout item2Layout = null;
	private CustomFontTextView item2TextView = null;
	
	private OnGymItemClickListener onGymItemClickListener = null;
	
	public DownSelectorView(Context context) {
		super(context);
		init();
	}

	public DownSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.down_selector_view, this);
		item1Layout = (RelativeLayout) findViewById(R.id.item_1_layout);
		item1TextView = (CustomFontTextView) findViewById(R.id.item_1_textView);
		item2Layout = (RelativeLayout) findViewById(R.id.item_2_layout);
		item2TextView = (CustomFontTextView) findViewById(R.id.item_2_textView);
	}
	
	@Override
	protected void initListener() {
		item1Layout.setOnClickListener(listener);
		item2Layout.setOnClickListener(listener);
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Only the two row layouts are registered with this listener, so no other id can
			// arrive here.
			switch (id) {
			case R.id.item_1_layout:
				onItemClicked(0);
				break;
			case R.id.item_2_layout:
				onItemClicked(1);
				break;
			}
		}
	};
	
	/**
	 * Takes a View visibility constant; a GONE or INVISIBLE row also stops receiving taps.
	 */
	public void setItem1LayoutVisibility(int visibility) {
		item1Layout.setVisibility(visibility);
	}
	
	public void setItem2LayoutVisibility(int visibility) {
		item2Layout.setVisibility(visibility);
	}
	
	public void setItem1TextView(String text) {
		item1TextView.setText(text);
	}
	
	public void setItem2TextView(String text) {
		 item2TextView.setText(text);
	}
	
	public void setOnGymItemClickListener(OnGymItemClickListener listener) {
		onGymItemClickListener  = listener;
	}
	
	/**
	 * The listener is read at click time, so setting or replacing it at any point takes effect on
	 * the next tap.
	 */
	private void onItemClicked(int position) {
		if (onGymItemClickListener == null) {
			return ;
		}
		
		onGymItemClickListener.onItemClick(position);
	}
}
