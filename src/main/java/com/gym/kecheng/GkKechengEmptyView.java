/*
 * Shows an empty placeholder by inflating a fixed layout into itself when init() runs; the
 * course-kind flag passed to the constructor is stored in a field before init() is called.
 */
package com.gym.kecheng;

import android.content.Context;
import android.view.LayoutInflater;

import com.gym.R;
import com.gym.base.BaseRelativeLayout;

public class GkKechengEmptyView extends BaseRelativeLayout {
	
	private int item = 0; // item 0表示公开课程，item 1表示私有课程
	
	/**
	 * @param context
	 */
	public GkKechengEmptyView(Context context, int temp) {
		super(context);
		this.item = temp;
		init();
	}

	/* (non-Javadoc)
	 * @see com.gym.base.BaseRelativeLayout#initViews()
	 */
	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.gk_kecheng_empty_view, this);
	}

	
}
