/*
 * Wheel adapter that shows each Integer of a list as text, followed by an optional unit suffix.
 * Each item view comes from a recycled view or a freshly inflated layout, and its text view then
 * gets the current gravity, padding and text. Every setter stores its value and then notifies the
 * registered observers, so views built afterwards use the new style. The list is held by reference
 * rather than copied, and its size is the item count.
 */
package com.gym.wheelview.customAdapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gym.R;
import com.gym.base.CustomFontTextView;
import com.gym.util.ViewHolder;
import com.gym.wheelview.adapter.AbstractWheelAdapter;

import java.util.List;

/**
 * 数字滚轮适配器，数字后可带单位（年、月、日）
 */
public class DigitAdapter extends AbstractWheelAdapter {

	private Context context = null;
	/**
	 * Held by reference, so later changes to the caller's list change the count and the text
	 * without any notification.
	 */
	private List<Integer> list = null;

	/**
	 * Appended to every number; when empty, only the number shows.
	 */
	private String unitText = "";
	private int gravity = Gravity.CENTER;
	private int paddingLeft = 0;
	private int paddingTop = 0;
	private int paddingRight = 0;
	private int paddingBottom = 0;

	public DigitAdapter(Context context, List<Integer> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (null == convertView) {
			// A convertView is reused as is. A new one is inflated with a null parent, so it gets
			// no layout params from the wheel.
			convertView = LayoutInflater.from(context).inflate(R.layout.text_adapter_view, null);
		}
		CustomFontTextView textView = ViewHolder.getView(convertView, com.smartfuns.gym.R.id.textView);
		// Gravity and padding are applied again on every bind, because a reused view may carry
		// style from an earlier bind.
		textView.setGravity(gravity);
		textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		// String concatenation of the Integer and the suffix: 5 with unit "月" gives "5月", and 5
		// with "" gives "5". An index outside the list throws from list.get.
		textView.setText(list.get(index) + unitText);
		return convertView;
	}

	//单位
	public void setUnitText(String unitText) {
		this.unitText = unitText;
		// Observers are told that the data changed, so they can rebuild items with the new suffix.
		notifyDataChangedEvent();
	}

	public void setTextGravity(int gravity) {
		this.gravity = gravity;
		notifyDataChangedEvent();
	}

	public void setPadding(int left, int top, int right, int bottom) {
		paddingLeft = left;
		paddingTop = top;
		paddingRight = right;
		paddingBottom = bottom;
		notifyDataChangedEvent();
	}
}
