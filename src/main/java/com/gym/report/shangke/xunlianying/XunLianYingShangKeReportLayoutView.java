/*
 * Shows the training-camp class report: a date toggle, a summary form used as the list header, and
 * a paged sticky list of class orders. A toggle change or a pull-down resets paging and calls
 * getData, which refreshes the summary and requests one page of orders. A pull-up requests the
 * next page, starting at the current row count. The handler passes each reply to a DataTask, which
 * parses, sorts and flags the rows off the UI thread and then swaps them into the adapter's list
 * on the UI thread. initParams should run before setDateToggleMode, because startInit hands the
 * stored range and mode to the toggle.
 */
package com.gym.report.shangke.xunlianying;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gym.R;
import com.gym.base.IwyScrollListener;
import com.gym.empty.BaseEmptyView;
import com.gym.registerreport.DateToggleLayoutView;
import com.gym.report.common.BaseReportView;
import com.gym.util.ILog;
import com.gym.util.NetHelper2;
import com.gym.util.UrlPath;
import com.handmark.pulltorefresh.library.PullToRefreshStickyListView;
import com.handmark.stickylistheaders.StickyListHeadersListView;
import com.utils.lib.ss.common.DateHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class XunLianYingShangKeReportLayoutView extends BaseReportView {

	private DateToggleLayoutView dateToggleLayoutView = null;
	
	private StickyListHeadersListView strickyListView = null;
	
	private XunLianYingShangKeOrderAdapter adapter =  null;
	
	private ArrayList<XunLianYingShangKeOrder> list = new ArrayList<XunLianYingShangKeOrder>();
	
	private XunLianYingShangkeReportFormView tuanKeShangkeReportFormView = null;
	
	/**
	 * Keeps the summary form from being added to the list more than once.
	 */
	private boolean hasHeaderView = false;
	
	private BaseEmptyView emptyView = null;

	private int from = 0;
	
	/**
	 * Offset of the first requested row: 0 for a fresh load, or the current row count for the next
	 * page.
	 */
	private int start = 0;
	/**
	 * Page size sent with every list request.
	 */
	private int rows = 100;
	
	private int coach_id = 0;
	
	/**
	 * Zero in both fields means no range has been chosen yet.
	 */
	private long startTime = 0l;
	private long endTime = 0l;
	
	private int tc_id = 0;

	private int dateToggleMode = 0;
	
	/**
	 * Lets setDateToggleMode run startInit once; needRefresh clears this flag so the next call
	 * runs it again.
	 */
	private boolean loaded = false;
	
	public XunLianYingShangKeReportLayoutView(Context context) {
		super(context);
		init();
	}

	/**
	 * A second call before needRefresh only stores the mode.
	 */
	public void setDateToggleMode(int dateToggleMode) {
		this.dateToggleMode = dateToggleMode;
		if (loaded) {
			return;
		}
		loaded = true;
		
		startInit();
	}
	
	public void needRefresh() {
		loaded = false;
	}
	
	public void initParams(int dateToggleMode, int from, long startTime, 
			long endTime, int coach_id, int tc_id) {
		this.dateToggleMode = dateToggleMode;
		this.from = from;
		// A range is taken only while none is stored, so a range already picked on the toggle
		// survives a later initParams call.
		if (0l == this.startTime && 0l == this.endTime) {
			this.startTime = startTime;
			this.endTime = endTime;
		}
		this.coach_id = coach_id;
		this.tc_id = tc_id;
	}
	
	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.xunlianying_shangke_report_layout_view, this);
		
		PullToRefreshStickyListView ptlStickyListView = (PullToRefreshStickyListView) findViewById(com.smartfuns.gym.R.id.sticky_list);
		// This view receives the pull callbacks, which map to onPullDown and onPullUp below.
		ptlStickyListView.setOnRefreshListener(this);
		strickyListView = ptlStickyListView.getRefreshableView();
		strickyListView.setOnScrollListener(new IwyScrollListener());
		
		tuanKeShangkeReportFormView = new XunLianYingShangkeReportFormView(context);
		emptyView = (BaseEmptyView) findViewById(R.id.base_empty_view);
		// The adapter keeps this exact instance, so later code changes its contents rather than
		// replacing the field.
		list = new ArrayList<XunLianYingShangKeOrder>();
		adapter = new XunLianYingShangKeOrderAdapter(context, list);
		strickyListView.setAdapter(adapter);
		
		dateToggleLayoutView = (DateToggleLayoutView) findViewById(R.id.date_toggle_layoutView);
		
		dateToggleLayoutView.setOnDateToggleListener(new DateToggleLayoutView.OnDateToggleListener() {
			@Override
			public void onDateToggle(int mode, long startTime, long endTime) {
				// Stores the new range and passes it, with the current coach and lesson ids, to
				// the form view, which also resets its cells to "--". It then reloads from the
				// first row.
				XunLianYingShangKeReportLayoutView.this.startTime = startTime;
				XunLianYingShangKeReportLayoutView.this.endTime = endTime;
				tuanKeShangkeReportFormView.setParams(coach_id, 
						XunLianYingShangKeReportLayoutView.this.startTime, 
						XunLianYingShangKeReportLayoutView.this.endTime, 
						XunLianYingShangKeReportLayoutView.this.tc_id);
				onPullDown();
			}
		});
	}

	public void startInit() {
		dateToggleLayoutView.setSelfDate(startTime, endTime);
		dateToggleLayoutView.setDateToggleMode(dateToggleMode);
	}
	
	private void getFormData() {
		tuanKeShangkeReportFormView.getData();
	}
	
	/**
	 * Only a fresh load empties the rows at once, so old rows are not shown while the request is
	 * pending. Paged loads keep them.
	 */
	private void clear() {
		if (start == 0) {
			list.clear();
			adapter.notifyDataSetChanged();
		}
	}
	
	private void getData() {
		
		// The summary is fetched again on every list request, pull-ups included.
		getFormData();
		clear();
		
		HashMap<String, Object> args = new HashMap<String, Object>();
		
		args.put("start", start);
		args.put("rows", rows);
		args.put("coach_id", coach_id);
		args.put("start_time", startTime);
		args.put("end_time", endTime);
		ILog.e("时间区间:  " + DateHelper.timestampFormat(startTime, "yyyy-MM-dd HH:mm:ss") 
				+ "   -----  " + DateHelper.timestampFormat(endTime, "yyyy-MM-dd HH:mm:ss"));
		args.put("tc_id", tc_id);
		
		// The reply arrives in handler as message 0, but only while this is still the newest
		// request; a reply to an earlier one is dropped. Any other what value is ignored.
		NetHelper2.getInstance().sendRequest(context, args, newestReplyHandler(handler), 0, UrlPath.GET_XUNLIANYING_SHANGKE_ORDER_LIST);
	}
	
	/**
	 * Runs on the looper of the thread that builds this view.
	 */
	Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (0 == msg.what) {
				String responseResult = String.valueOf(msg.obj);
				ILog.e("--训练营上课--: " + responseResult);
				
				parseTuankeXiaoShouReportListResult(responseResult);
			}
		};
	};
	
	private void parseTuankeXiaoShouReportListResult(String responseResult) {
		new DataTask().execute(responseResult);
	}
	
	@SuppressWarnings("unchecked")
	class DataTask extends AsyncTask<String, Integer, List<XunLianYingShangKeOrder>> {

		// Built on the UI thread when the task is created. The adapter's list is only touched there.
		private final ArrayList<XunLianYingShangKeOrder> data = start == 0
				? new ArrayList<XunLianYingShangKeOrder>() : new ArrayList<XunLianYingShangKeOrder>(list);
		// Number of the request whose reply this task handles; it is created only for the newest one.
		private final int seq = requestSeq;

		@Override
		protected List<XunLianYingShangKeOrder> doInBackground(String... params) {
			// Work is done on a private copy of the rows; the adapter's list is replaced in
			// onPostExecute on the UI thread.
			if (start == 0) {
				data.clear();
			}
			JSONObject jsonObject = JSON.parseObject(params[0]);
			
			// success stays 0 when the reply is not an object or has no "result" key. The task
			// then returns data untouched: empty for a fresh load, or the earlier rows for a paged
			// one.
			int success = 0;
			if (null != jsonObject && jsonObject.containsKey("result") ) {
				success = jsonObject.getIntValue("result");
			}
			
			if (1 == success) {
				
				List<XunLianYingShangKeOrder> tmpList = JSON.parseArray(jsonObject.getJSONArray("tcCoachClassList").toJSONString(), XunLianYingShangKeOrder.class);
				data.addAll(tmpList);
				
				String date = "", dateYm = "";
				int monthSeq = 0;
				ArrayList<String> dateList = new ArrayList<String>();
				ArrayList<String> monthList = new ArrayList<String>();
				int total = data.size();
				
				// The order's own comparison sets the row order. The loop below relies on it, so
				// the first row of each date is the one that gets flagged.
				Collections.sort(data);
				
				// For rows on dates A, A, B, rows 0 and 2 get the first-of-day flag. For months
				// M1, M1, M2, monthSeq becomes 1, 1, 2, which is the count of distinct months seen
				// so far.
				for (int i = 0; i < total; i++) {
					XunLianYingShangKeOrder order = data.get(i);
					long time = order.getStart_time();
					date = DateHelper.timestampFormat(time, "yyyy-MM-dd");
					dateYm = DateHelper.timestampFormat(time, "yyyy-MM");
					
					order.setDate(date);
					order.setDateYm(dateYm);
					
					if (!dateList.contains(date)) {
						dateList.add(date);
						order.setFirtstRecordOfDay(true);
					}
					if (!monthList.contains(dateYm)) {
						monthList.add(dateYm);
					}
					monthSeq = monthList.size();
					order.setMonthSeq(monthSeq);
				}
				dateList.clear();
				monthList.clear();
			}
			return data;
		}
        @Override
        protected void onPostExecute(List<XunLianYingShangKeOrder> result) {
        	// A newer request was sent meanwhile; its clear must not be undone by these rows.
        	if (seq != requestSeq) {
        		return;
        	}
        	// Refills the same list instance the adapter holds, rather than assigning a new one.
        	list.clear();
        	list.addAll(result);
        	adapter.notifyDataSetChanged();
        	if (hasHeaderView) {
        		return;
			}
        	
        	// The form is added only after the first reply reaches this point.
        	hasHeaderView = true;
        	strickyListView.addHeaderView(tuanKeShangkeReportFormView);
        }
	}
	
	private void addEmptyView() {
		emptyView.setEmptyText("无报表数据");
		emptyView.setEmptyIcon(R.drawable.empty_icon_report);
		emptyView.setVisibility(View.VISIBLE);
		strickyListView.setEmptyView(emptyView);
	}
	
	private void onPullDown() {
		start = 0;
		getData();
	}
	
	private void onPullUp() {
		// With 100 rows loaded, the next request starts at 100. Because start is then non-zero,
		// clear keeps the rows and the task copies them before appending.
		start = list.size();
		getData();
	}
	
	@Override
	public void onPullDownToRefresh() {
		onPullDown();
	}

	@Override
	public void onPullUpToRefresh() {
		onPullUp();
	}
}
