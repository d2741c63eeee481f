/*
 * Content of the four-choice popup: four text items and a background area that share one click
 * listener. A click on an item closes the window through popupWindow, moves the check mark to that
 * item and reports its index, 0 to 3, to the OnGymItemClickListener. A click on the background
 * area only closes the window. The window also calls onItemClickChg to mark the current choice
 * before the popup opens.
 */
package com.gym.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.gym.R;
import com.gym.base.CustomFontTextView;
import com.gym.listener.OnGymItemClickListener;
import com.gym.util.ViewHelper;

public class HuiyuanGenjinPopupWindowLayoutView extends
		BasePopupWindowLayoutView {

	private CustomFontTextView item1TextView = null;
	private CustomFontTextView item2TextView = null;
	private CustomFontTextView item3TextView = null;
	private CustomFontTextView item4TextView = null;

	View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Every click closes the window first, including one on the background view, whose id
			// matches no case below.
			popupWindow.dismiss();
			switch (v.getId()) {
			case R.id.item_1_textView:
				onItemClick(0);
				break;
			case R.id.item_2_textView:
				onItemClick(1);
				break;
			case R.id.item_3_textView:
				onItemClick(2);
				break;
			case R.id.item_4_textView:
				onItemClick(3);
				break;
			}
		}
	};

	public HuiyuanGenjinPopupWindowLayoutView(Context context) {
		super(context);
		// init() runs after the field initializers, so onClickListener is already assigned at this
		// point.
		init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(
				R.layout.huiyuangenjin_popupwindow_layout_view, this);

		item1TextView = (CustomFontTextView) findViewById(R.id.item_1_textView);
		item2TextView = (CustomFontTextView) findViewById(R.id.item_2_textView);
		item3TextView = (CustomFontTextView) findViewById(R.id.item_3_textView);
		item4TextView = (CustomFontTextView) findViewById(R.id.item_4_textView);
	}

	@Override
	protected void initListener() {
		item1TextView.setOnClickListener(onClickListener);
		item2TextView.setOnClickListener(onClickListener);
		item3TextView.setOnClickListener(onClickListener);
		item4TextView.setOnClickListener(onClickListener);

		// This id comes from com.smartfuns.gym.R, not com.gym.R. findViewById must find it in the
		// inflated layout, or setOnClickListener is called on null.
		findViewById(com.smartfuns.gym.R.id.empty_click_imageView).setOnClickListener(
				onClickListener);
	}

	/**
	 * Needs at least four strings; fewer throws ArrayIndexOutOfBoundsException, and any extra
	 * strings are ignored.
	 */
	public void setItemsText(String... statusString) {
		item1TextView.setText(statusString[0]);
		item2TextView.setText(statusString[1]);
		item3TextView.setText(statusString[2]);
		item4TextView.setText(statusString[3]);
	}


	/**
	 * Shows the check icon on the item whose position equals index and clears the other three by
	 * passing 0. An index outside 0 to 3, such as -1, clears all four.
	 */
	public void onItemClickChg(int index) {
		ViewHelper.setRightCompoundDrawables(context, item1TextView,  0 == index ? R.drawable.gou_selected_icon : 0);
		ViewHelper.setRightCompoundDrawables(context, item2TextView,  1 == index ? R.drawable.gou_selected_icon : 0);
		ViewHelper.setRightCompoundDrawables(context, item3TextView,  2 == index ? R.drawable.gou_selected_icon : 0);
		ViewHelper.setRightCompoundDrawables(context, item4TextView,  3 == index ? R.drawable.gou_selected_icon : 0);
	}
	
	private OnGymItemClickListener	onGymItemClickListener	= null;
	public void setOnGymItemClickListener(OnGymItemClickListener onItemClickListener) {
		this.onGymItemClickListener = onItemClickListener;
	}

	/**
	 * The check mark moves even when no listener is set.
	 */
	private void onItemClick(int index) {
		onItemClickChg(index);

		if(onGymItemClickListener == null){
			return;
		}
		onGymItemClickListener.onItemClick(index);
	}
}
