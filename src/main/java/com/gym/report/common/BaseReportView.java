package com.gym.report.common;

import android.content.Context;
import android.util.AttributeSet;

import com.gym.base.BasePullToRefreshView;

/**
 * 报表一级界面Base类
 * 
 *
 */
public class BaseReportView extends BasePullToRefreshView{
	/**
	 * Base for first-level report screens; it only passes construction through to
	 * BasePullToRefreshView.
	 */
	public BaseReportView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseReportView(Context context) {
		super(context);
	}
}
