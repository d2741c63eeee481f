/*
 * ListView that lays itself out at the full height of all its items instead of scrolling, in the
 * same way as GridViewExtend.
 */
package com.gym.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ItemExpandListview extends ListView {

	public ItemExpandListview(Context context) {
		super(context);
	}

	public ItemExpandListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ItemExpandListview(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// An AT_MOST spec of 536870911 (Integer.MAX_VALUE >> 2) makes ListView add up every row's
		// height. The shift keeps the value within MeasureSpec's size bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

	}
}
