/*
 * A single text wheel that tracks the selected text and index and reports changes to an optional
 * OnWeelChangeListener. setDataList binds a list, picks a start index, and replaces any earlier
 * change listener so only one is attached. If setStartFirst(true) is called beforehand, the wheel
 * starts on the first item and that selection is pushed to the outside listener shortly after.
 */
package com.gym.wheelview.custom;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.gym.R;
import com.gym.base.BaseRelativeLayout;
import com.gym.util.ILog;
import com.gym.wheelview.HorizontalWheelView;
import com.gym.wheelview.OnWheelChangedListener;
import com.gym.wheelview.WheelView;
import com.gym.wheelview.customAdapter.TextAdapter;

import java.util.ArrayList;

/**
 * 单列文字滚轮组件
 */
public class TextWheelView extends BaseRelativeLayout {
	private WheelView wheelView = null;
	private TextAdapter adapter = null;

	private int c_position = 0;

	private boolean startFirst = false;

	public TextWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TextWheelView(Context context) {
		super(context);
		init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.text_wheel_view, this);
		wheelView = (WheelView) findViewById(com.smartfuns.gym.R.id.wheelView);
	}

	int c_text_item = 0;

	public void setDataList(ArrayList<String> list, final String selectedText) {
		if (list.isEmpty()) {
			return;
		}

		adapter = new TextAdapter(context, list);
		wheelView.setViewAdapter(adapter);
		wheelView.setVisibleItems(3);

		c_text_item = 0;
		// When startFirst is set, the wanted text is ignored and index 0 is used; otherwise the
		// text's index is used, or the middle item, e.g. index 3 for seven items.
		if (!startFirst) {
			if (!list.isEmpty() && !TextUtils.isEmpty(selectedText)
					&& list.contains(selectedText)) {
				c_text_item = list.indexOf(selectedText);
			} else {
				c_text_item = list.size() / 2;
			}
		}
		selectedText1 = list.isEmpty() ? "" : list.get(c_text_item);
		ILog.e("流动:::: " + list.size() + "   :::  " + c_text_item);
		// The runnable reads the c_text_item field when it runs 50 ms later, so a second
		// setDataList call within that window moves the wheel to the newer index.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				wheelView.setCurrentItem(c_text_item);
			}
		}, 50);
		c_position = c_text_item;
		// The old listener is removed first so a previous list's listener no longer updates the
		// selection after the list is replaced.
		if (textWheelChangeListener != null) {
			wheelView.removeChangingListener(textWheelChangeListener);
		}
		textWheelChangeListener = new TextWheelChangeListener(list);
		wheelView.addChangingListener(textWheelChangeListener);
		if (startFirst) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// Fires the listener by hand for index 0, so selectedText1 and the outside
					// callback report the first item even though no scroll happened; the null
					// wheel is passed through unchanged.
					textWheelChangeListener.onChanged(null, 0, 0);
				}
			}, 150);

		}
	}

	public void setStartFirst(boolean first) {
		this.startFirst = first;
	}

	private TextWheelChangeListener textWheelChangeListener = null;

	private String selectedText1 = null;

	class TextWheelChangeListener implements OnWheelChangedListener {
		private ArrayList<String> list = null;

		public TextWheelChangeListener(ArrayList<String> list) {
			this.list = list;
		}

		@Override
		public void onChanged(HorizontalWheelView wheel, int oldValue,
				int newValue) {
			int size = list.size();
			if (size == 0) {
				return;
			}
			// An index past the end is clamped to the last item instead of causing an
			// out-of-bounds read.
			if (newValue >= size) {
				newValue = size - 1;
			}
			selectedText1 = list.get(newValue);
			c_position = newValue;

			if (onWeelChangeListener != null) {
				onWeelChangeListener.onWeelChanged(selectedText1,
						oldValue, newValue);
			}
		}
	}

	public String getText() {
		return selectedText1;
	}

	public int getPosition() {
		return c_position;
	}

	public void setTextGravity(int gravity) {
		if (adapter == null)
			return;
		adapter.setTextGravity(gravity);
	}

	public void setTextPadding(int left, int top, int right, int bottom) {
		if (adapter == null)
			return;
		adapter.setTextPadding(left, top, right, bottom);
	}

	public interface OnWeelChangeListener {
		void onWeelChanged(String text, int oldValue, int newValue);
	}

	private OnWeelChangeListener onWeelChangeListener = null;

	public void setOnWeelChangeListener(OnWeelChangeListener listener) {
		this.onWeelChangeListener = listener;
	}
}
