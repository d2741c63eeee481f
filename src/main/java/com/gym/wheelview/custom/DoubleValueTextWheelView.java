/*
 * Shows two independent text wheels side by side and tracks each one's selected text and index.
 * setDataList binds both lists, chooses a start index for each from the wanted text, and attaches
 * change listeners that keep the selectedText and position fields current for the getters. The
 * gravity and padding setters forward to the adapters, so they only work after setDataList has
 * created them.
 */
package com.gym.wheelview.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;

import com.gym.R;
import com.gym.base.BaseRelativeLayout;
import com.gym.wheelview.HorizontalWheelView;
import com.gym.wheelview.OnWheelChangedListener;
import com.gym.wheelview.WheelView;
import com.gym.wheelview.customAdapter.TextAdapter;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;

public class DoubleValueTextWheelView extends BaseRelativeLayout {
	private WheelView wheelView = null;
	private WheelView subWheelView = null;
	private TextAdapter adapter1 = null;
	private TextAdapter adapter2 = null;

	private String selectedText1 = null;
	private int position1 = 0;
	private String selectedText2 = null;
	private int position2 = 0;

	public DoubleValueTextWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DoubleValueTextWheelView(Context context) {
		super(context);
		init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(
				R.layout.double_value_text_wheelview, this);
		wheelView = (WheelView) findViewById(com.smartfuns.gym.R.id.wheelView);
		subWheelView = (WheelView) findViewById(R.id.sub_wheelView);
	}

	public void setDataList(ArrayList<String> list1, String selectedText1,
			ArrayList<String> list2, String selectedText2) {
		// An empty first list ends the call before either wheel is bound, which leaves both
		// adapters unset.
		if (list1.isEmpty()) {
			return;
		}

		this.selectedText1 = selectedText1;
		adapter1 = new TextAdapter(context, list1);
		adapter1.setTextGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		adapter1.setTextPadding(0, 0, DeviceInfo.dip2px(context, 15), 0);
		wheelView.setViewAdapter(adapter1);
		wheelView.setVisibleItems(5);

		int c_position = 0;
		// A missing or absent text falls back to the middle item, e.g. five items give index 2,
		// and that item's text becomes the selection.
		if (!TextUtils.isEmpty(selectedText1) && list1.contains(selectedText1)) {
			c_position = list1.indexOf(selectedText1);
		} else {
			c_position = list1.size() / 2;
			this.selectedText1 = list1.get(c_position);
		}

		wheelView.setCurrentItem(c_position);
		position1 = c_position;
		wheelView.addChangingListener(new TextWheelChangeListener(list1));

		this.selectedText2 = selectedText2;
		adapter2 = new TextAdapter(context, list2);
		adapter2.setTextGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		adapter2.setTextPadding(DeviceInfo.dip2px(context, 15), 0, 0, 0);
		subWheelView.setViewAdapter(adapter2);
		subWheelView.setVisibleItems(5);
		// For an empty second list, size/2 is 0 and the passed text is kept as the selection,
		// because there is no item to read.
		if (!TextUtils.isEmpty(selectedText2) && list2.contains(selectedText2)) {
			c_position = list2.indexOf(selectedText2);
		} else {
			c_position = list2.size() / 2;
			this.selectedText2 = list2.isEmpty() ? selectedText2 : list2.get(c_position);
		}

		subWheelView.setCurrentItem(c_position);
		position2 = c_position;
		subWheelView.addChangingListener(new TextWheelChangeListener2(list2));
	}

	

	class TextWheelChangeListener implements OnWheelChangedListener {
		private ArrayList<String> list = null;

		public TextWheelChangeListener(ArrayList<String> list) {
			this.list = list;
		}

		@Override
		public void onChanged(HorizontalWheelView wheel, int oldValue,
				int newValue) {
			// Sets text and index together, so getFirstText and getFirstPosition describe the same
			// item.
			selectedText1 = list.get(newValue);
			position1 = newValue;
		}
	}

	class TextWheelChangeListener2 implements OnWheelChangedListener {
		private ArrayList<String> list = null;

		public TextWheelChangeListener2(ArrayList<String> list) {
			this.list = list;
		}

		@Override
		public void onChanged(HorizontalWheelView wheel, int oldValue,
				int newValue) {
			// Mirrors the first listener for the second wheel, mapping the new index through
			// list2.
			selectedText2 = list.get(newValue);
			position2 = newValue;
		}
	}

	public String getFirstText() {
		return selectedText1;
	}

	public int getFirstPosition() {
		return position1;
	}

	public String getSecondText() {
		return selectedText2;
	}

	public int getSecondPosition() {
		return position2;
	}

	/**
	 * Forwards to the first adapter so the gravity applies to that wheel's item views; adapter1
	 * exists only after setDataList has run with a non-empty first list.
	 */
	public void setFirstViewTextGravity(int gravity) {
		adapter1.setTextGravity(gravity);
	}

	public void setSecondViewTextGravity(int gravity) {
		adapter2.setTextGravity(gravity);
	}

	public void setFirstTextPadding(int left, int top, int right, int bottom) {
		adapter1.setTextPadding(left, top, right, bottom);
	}

	public void setSecondTextPadding(int left, int top, int right, int bottom) {
		adapter2.setTextPadding(left, top, right, bottom);
	}
}
