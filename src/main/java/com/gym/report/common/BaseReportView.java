package com.gym.report.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.gym.base.BasePullToRefreshView;

/**
 * 报表一级界面Base类
 * 
 *
 */
public class BaseReportView extends BasePullToRefreshView{
	/**
	 * Number of the newest list request. A reply or task of an earlier request (an older date range
	 * or page) is dropped, so it cannot land after a newer request's clear.
	 */
	protected int requestSeq = 0;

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

	/**
	 * Numbers a new list request and gives the handler to send it to: the reply is passed on to
	 * {@code handler} only while no newer request has been started.
	 */
	protected Handler newestReplyHandler(final Handler handler) {
		final int seq = ++requestSeq;
		return new Handler(handler.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (seq == requestSeq) {
					handler.dispatchMessage(msg);
				}
			}
		};
	}
}
