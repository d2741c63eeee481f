/*
 * GridView that measures itself to the full height of all its rows rather than to a scrollable
 * window.
 */
package com.gym.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewExtend extends GridView {

	public GridViewExtend(Context context) {
		super(context);
	}

	public GridViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewExtend(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// Integer.MAX_VALUE >> 2 = 536870911, which is large enough as an AT_MOST size yet fits
		// inside the 30 bits a MeasureSpec keeps for size.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
		
	}
	
}
