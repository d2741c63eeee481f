/*
 * Drives the XunLianYing sales report screen: a date toggle picks the range, a paged sticky list
 * shows the orders, and a summary form sits as the list header. A date change or a pull-down
 * resets the offset to 0 and requests the first page. A pull-up requests the next page, starting
 * from the current list size. Every request also refreshes the form totals. DataTask parses each
 * reply off the main thread, merges it with a copy of the current rows, then sorts and annotates
 * it; onPostExecute swaps the result into the adapter's list.
 */
package com.gym.report.sale.xunlianying;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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

public class XunLianYingXiaoShouReportLayoutView extends BaseReportView {

	private DateToggleLayoutView dateToggleLayoutView = null;
	private StickyListHeadersListView strickyListView = null;
	private XunLianYingXiaoShouOrderAdapter adapter = null;
	/**
	 * This is the instance the adapter reads after initViews. DataTask works on a copy of it and
	 * writes back in onPostExecute.
	 */
	private ArrayList<XunLianYingXiaoShouOrder> list = new ArrayList<XunLianYingXiaoShouOrder>();
	private XunLianYingXiaoShouReportFormView xunLianYingXiaoShouReportFormView = null;
	/**
	 * Guards against adding the form as a list header more than once.
	 */
	private boolean hasHeaderView = false;
	private BaseEmptyView emptyView = null;

	private int from = 0;
	/**
	 * Offset for the next page request; 0 means a fresh load, which clears the list first.
	 */
	private int start = 0;
	private int rows = 100;

	private int coach_id = 0;
	private long startTime = 0;
	private long endTime = 0;
	private int tc_id = 0;
	private int payment = -1;
	private int dateToggleMode = 0;
	/**
	 * setDateToggleMode sets this on the first load, and needRefresh clears it.
	 */
	private boolean loaded = false;

	public XunLianYingXiaoShouReportLayoutView(Context context) {
		super(context);
		init();
	}

	/**
	 * The mode is stored on every call, but startInit runs only while loaded is false: on the
	 * first call, and on the first call after needRefresh.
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

	/**
	 * The range is taken only while both times are still 0. Once a range is set, here or by a date
	 * toggle, later calls keep it, while the other filters are overwritten on every call.
	 */
	public void initParams(int dateToggleMode, int from, int coachId,
	                       long startTime, long endTime, int tcId, int payment) {
		this.dateToggleMode = dateToggleMode;
		this.from = from;
		this.coach_id = coachId;
		if (0 == this.startTime && 0 == this.endTime) {
			this.startTime = startTime;
			this.endTime = endTime;
		}
		this.tc_id = tcId;
		this.payment = payment;
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.xunlianying_xiaoshou_report_layout_view, this);

		PullToRefreshStickyListView pullToRefreshStickyListView = (PullToRefreshStickyListView) findViewById(com.smartfuns.gym.R.id.sticky_list);
		pullToRefreshStickyListView.setOnRefreshListener(this);
		strickyListView = pullToRefreshStickyListView.getRefreshableView();
		strickyListView.setOnScrollListener(new IwyScrollListener());

		// Built now, but attached as a list header only when the first reply is applied.
		xunLianYingXiaoShouReportFormView = new XunLianYingXiaoShouReportFormView(context);
		emptyView = (BaseEmptyView) findViewById(R.id.base_empty_view);
		list = new ArrayList<XunLianYingXiaoShouOrder>();
		// The adapter is bound to this list instance, and later updates change it in place instead
		// of replacing it.
		adapter = new XunLianYingXiaoShouOrderAdapter(context, list);
		strickyListView.setAdapter(adapter);
		dateToggleLayoutView = (DateToggleLayoutView) findViewById(R.id.date_toggle_layoutView);
		// Each date change stores the range, resets the form to placeholders with the new filter,
		// and reloads from offset 0.
		dateToggleLayoutView.setOnDateToggleListener(new DateToggleLayoutView.OnDateToggleListener() {
			@Override
			public void onDateToggle(int mode, long st, long et) {
				XunLianYingXiaoShouReportLayoutView.this.startTime = st;
				XunLianYingXiaoShouReportLayoutView.this.endTime = et;
				xunLianYingXiaoShouReportFormView.setParams(startTime, endTime, coach_id, tc_id, payment);
				onPullDown();
			}
		});
	}

	/**
	 * Hands the stored range to the toggle before setting the mode.
	 */
	public void startInit() {
		dateToggleLayoutView.setSelfDate(this.startTime, this.endTime);
		dateToggleLayoutView.setDateToggleMode(dateToggleMode);
	}

	private void getFormData() {
		xunLianYingXiaoShouReportFormView.getData();
	}

	private void clear() {
		if (start == 0) {
			list.clear();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Totals are requested on every call, including pull-up pages, before the list request is
	 * sent.
	 */
	private void getData() {
		getFormData();
		// A fresh load empties the list at once, so old rows disappear while the request is
		// pending.
		clear();
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("start", start);
		param.put("rows", rows);
		param.put("coach_id", coach_id);
		param.put("start_time", startTime);
		param.put("end_time", endTime);
        ILog.e("时间区间:  " + DateHelper.timestampFormat(startTime, "yyyy-MM-dd HH:mm:ss") + "   -----  " + DateHelper.timestampFormat(endTime, "yyyy-MM-dd HH:mm:ss"));
		param.put("tc_id", tc_id);
		param.put("payment", payment);
		NetHelper2.getInstance().sendRequest(context, param, newestReplyHandler(handler), 0, new String[] { UrlPath.GET_XUNLIANYING_XIAOSHOU_ORDER_LIST });
	}

	Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Only what 0 is handled, the id used in getData.
			switch (msg.what) {
				case 0:
					String resultStr = String.valueOf(msg.obj);
					ILog.e("--训练营销售orderList--: " + resultStr);
					parseTuankeXiaoShouReportListResult(resultStr);
					break;
				default:
					break;
			}
		}
	};

	private void parseTuankeXiaoShouReportListResult(String resultStr) {

		// Each reply gets a new task, so parsing, sorting and annotation run off the handler's
		// thread.
		new DataTask().execute(resultStr);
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
		// The next page starts after the rows already shown: with 100 rows loaded, start becomes
		// 100.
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

	class DataTask extends AsyncTask<String, Integer, List<XunLianYingXiaoShouOrder>> {

		// Copy taken on the main thread when the task is created; the background work uses only this.
		private final ArrayList<XunLianYingXiaoShouOrder> list = new ArrayList<XunLianYingXiaoShouOrder>(XunLianYingXiaoShouReportLayoutView.this.list);
		// Number of the request whose reply this task handles; it is created only for the newest one.
		private final int seq = requestSeq;

		@Override
		protected List<XunLianYingXiaoShouOrder> doInBackground(String... params) {
			JSONObject jo = JSON.parseObject(params[0]);
			int result = 0;
			if (jo != null && jo.containsKey("result")) {
				result = jo.getIntValue("result");
			}
			// For any result other than 1, the unchanged copy is returned and onPostExecute puts
			// the same rows back.
			if (result == 1) {
				JSONArray orderarray = jo.getJSONArray("tcOrderList");
				List<XunLianYingXiaoShouOrder> orders = null;
				orders = JSON.parseArray(orderarray.toJSONString(), XunLianYingXiaoShouOrder.class);
				// Runs on a background thread on a copy of the adapter's list; new orders
				// are merged and the whole copy re-sorted.
				list.addAll(orders);
				Collections.sort(list);

				// mark the first order of each day and number the months for the sticky headers
				ArrayList<String> list1 = new ArrayList<String>();
				ArrayList<String> list2 = new ArrayList<String>();
				int listsize = list.size();
				for (int i = 0; i < listsize; i++) {
					XunLianYingXiaoShouOrder order = list.get(i);
					long ctime = order.getCtime();
					String date = DateHelper.timestampFormat(ctime, "yyyy-MM-dd");
					String dateYm = DateHelper.timestampFormat(ctime, "yyyy-MM");
					order.setDate(date);
					order.setDateYm(dateYm);
					if (!list1.contains(date)) {
						list1.add(date);
						order.setFirtstRecordOfDay(true);
					}
					if (!list2.contains(dateYm)) {
						list2.add(dateYm);
					}
					// monthSeq is the count of distinct months met so far, so it rises by one at
					// each month boundary: months A, A, B give 1, 1, 2.
					order.setMonthSeq(list2.size());
				}
				list1.clear();
				list2.clear();
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<XunLianYingXiaoShouOrder> list) {
			// A newer request was sent meanwhile; its clear must not be undone by these rows.
			if (seq != requestSeq) {
				return;
			}
			// The contents are replaced, not appended, because the task's result already includes
			// the earlier rows.
			XunLianYingXiaoShouReportLayoutView.this.list.clear();
			XunLianYingXiaoShouReportLayoutView.this.list.addAll(list);
			adapter.notifyDataSetChanged();
			// The form header is added once, on the first reply this view applies.
			if (hasHeaderView) {
				return;
			}
			hasHeaderView = true;
			strickyListView.addHeaderView(xunLianYingXiaoShouReportFormView);
		}
	}
}
