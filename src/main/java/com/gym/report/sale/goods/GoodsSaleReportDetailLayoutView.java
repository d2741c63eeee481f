/*
 * Shows a paged list of goods sale orders, grouped by date, for a chosen time range, seller and
 * pay type, with a totals block from GoodsSaleReportFormLayoutView added as a list header. Picking
 * a range in the date toggle stores it, passes it to the totals view and reloads from offset zero.
 * Pulling up asks for the next page at an offset equal to the rows already held. Each request also
 * refreshes the totals. Each list reply goes to a background task that merges it with the loaded
 * rows, sorts them and marks day and month grouping, and the shared list is then updated on the
 * handler's thread.
 */
package com.gym.report.sale.goods;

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

public class GoodsSaleReportDetailLayoutView extends BaseReportView {

	private DateToggleLayoutView dateToggleLayoutView = null;
	private StickyListHeadersListView strickyListView = null;
	private ArrayList<GoodsSalesDetail> list = null;
	private GoodsSalesDetailAdapter adapter = null;
	private GoodsSaleReportFormLayoutView goodsSaleReportFormLayoutView = null;
	/**
	 * Set once the totals view has been added as a list header, so later replies do not add it a
	 * second time.
	 */
	private boolean hasHeaderView = false;
	private BaseEmptyView emptyView = null;
	
	private int dateToggleMode = 0;
	private int from = 0;
	private long startTime = 0;
	private long endTime = 0;
	private int sell_id = 0;
	/**
	 * sell_id 0 and pay_type -1 are the filter values sent if initParams is never called.
	 */
	private int pay_type = -1;
	/**
	 * start is the row offset of the next request and rows the page size; onPullDown sets start to
	 * 0 and onPullUp sets it to the current list size.
	 */
	private int start = 0;
	private int rows = 100;
	
	/**
	 * Guards setDateToggleMode so the toggle is set up only once, until needRefresh clears the
	 * flag.
	 */
	private boolean loaded = false;
	
	public GoodsSaleReportDetailLayoutView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * The mode is always stored, but startInit runs only on the first call after construction or
	 * after needRefresh.
	 */
	public void setDateToggleMode(int dateToggleMode) {
		this.dateToggleMode = dateToggleMode;
		if (loaded)
			return;
		loaded = true;
		startInit();
	}
	
	public void needRefresh() {
		loaded = false;
	}
	
	public void initParams(int dateToggleMode, int from, long startTime, long endTime, int sell_id, int pay_type) {
		this.dateToggleMode = dateToggleMode;
		this.from = from;
		// Start and end are taken only while both are still 0, so the first call sets the range
		// and later calls keep the range picked in the date toggle.
		if (0 == this.startTime && 0 == this.endTime) {
			this.startTime = startTime;
			this.endTime = endTime;
		}
		this.sell_id = sell_id;
		this.pay_type = pay_type;
	}
	
	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.goods_sale_report_detail_layout_view, this);
		
		PullToRefreshStickyListView pullToRefreshStikyListView = (PullToRefreshStickyListView) findViewById(com.smartfuns.gym.R.id.sticky_list);
		pullToRefreshStikyListView.setOnRefreshListener(this);
		strickyListView = pullToRefreshStikyListView.getRefreshableView();
		strickyListView.setOnScrollListener(new IwyScrollListener());
		
		goodsSaleReportFormLayoutView = new GoodsSaleReportFormLayoutView(context);
		emptyView = (BaseEmptyView)findViewById(R.id.base_empty_view);
		
		list = new ArrayList<GoodsSalesDetail>();
		// The adapter keeps this same list object, so DataTask changes its contents in place and
		// never swaps in another list.
		adapter = new GoodsSalesDetailAdapter(context, list);
		strickyListView.setAdapter(adapter);
		
		dateToggleLayoutView = (DateToggleLayoutView)findViewById(R.id.date_toggle_layoutView);
		dateToggleLayoutView.setOnDateToggleListener(new DateToggleLayoutView.OnDateToggleListener() {
			@Override
			public void onDateToggle(int mode, long startTime, long endTime) {
				GoodsSaleReportDetailLayoutView.this.startTime = startTime;
				GoodsSaleReportDetailLayoutView.this.endTime = endTime;
				// The totals view gets the new range with the current seller and pay type; its
				// setParams also resets every figure to --.
				goodsSaleReportFormLayoutView.setParams(GoodsSaleReportDetailLayoutView.this.startTime, GoodsSaleReportDetailLayoutView.this.endTime, GoodsSaleReportDetailLayoutView.this.sell_id, GoodsSaleReportDetailLayoutView.this.pay_type);
				// A new range always reloads from offset 0, which clears the rows of the old
				// range.
				onPullDown();
			}
		});
	}
	
	public void startInit() {
		// Pushes the stored range and mode into the toggle; startInit itself sends no request.
		dateToggleLayoutView.setSelfDate(startTime, endTime);
		dateToggleLayoutView.setDateToggleMode(dateToggleMode);
	}
	
	private void getFormData() {
		goodsSaleReportFormLayoutView.getData();
	}
	 
	private void clear() {
		// Rows are dropped only for a first page; for a next page the loaded rows stay and the
		// reply is appended after them.
		if (0 != start)
			return;
		list.clear();
		adapter.notifyDataSetChanged();
	}
	
	private void getData() {
		// Totals are fetched again on every list request, paging included.
		getFormData();
		clear();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("start_time", startTime);
		params.put("end_time", endTime);
		params.put("sell_id", sell_id);
		params.put("pay_type", pay_type);
		params.put("start", start);
		params.put("rows", rows);
		// The 0 passed here is the what code the handler below accepts; any other code is ignored
		// there.
		NetHelper2.getInstance().sendRequest(context, params, newestReplyHandler(handler), 0, new String[]{UrlPath.GET_GOODS_SALES_ORDER_LIST});
	}
	
	/**
	 * Built during construction with the constructing thread's looper, so replies are handled on
	 * that thread.
	 */
	Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (0 != msg.what)
				return;
			String result = String.valueOf(msg.obj);
			ILog.e("--getGoodsSalesOrderListResult--: " + result);
			parseGetGoodsSalesOrderListResult(result);
		}
	};
	
	private void parseGetGoodsSalesOrderListResult(String result) {
		// A new task is created for each reply, so its copy of the list is taken when the reply
		// arrives.
		new DataTask().execute(new String[]{result});
	}

	private void addEmptyView(){
		emptyView.setEmptyText("无报表数据");
		emptyView.setEmptyIcon(R.drawable.empty_icon_report);
		emptyView.setVisibility(View.VISIBLE);
		strickyListView.setEmptyView(emptyView);
	}

	private class DataTask extends AsyncTask<String, Integer, List<GoodsSalesDetail>> {

		/**
		 * Copied at reply time: after a first-page clear it starts empty, and for a next page it
		 * holds the rows already loaded.
		 */
		private final ArrayList<GoodsSalesDetail> all = new ArrayList<GoodsSalesDetail>(list);
		// Number of the request whose reply this task handles; it is created only for the newest one.
		private final int seq = requestSeq;

		@Override
		protected List<GoodsSalesDetail> doInBackground(String... params) {
			// The background task appends into a copy of the list the adapter shows, then sorts it, so
			// the grouping below covers all loaded pages and not just the new one.
			JSONObject json = JSON.parseObject(params[0]);
			int result = 0;
			// A reply that cannot be parsed, has no result key or a result other than 1 returns
			// the shared list itself, which onPostExecute reads as nothing to replace.
			if (null != json && json.containsKey("result"))
				result = json.getInteger("result");
			if (1 != result) {
				return list;
			}
			JSONArray orderList = json.getJSONArray("orderList");
			List<GoodsSalesDetail> _list = JSON.parseArray(orderList.toString(), GoodsSalesDetail.class);

			all.addAll(_list);
			Collections.sort(all);

			ArrayList<String> tempList = new ArrayList<String>();
			//月份序号
			ArrayList<String> monthTemp = new ArrayList<String>();
			int size = all.size();
			for (int n = 0; n < size; n++) {
				GoodsSalesDetail detail = all.get(n);
				long ctime = detail.getCtime();
				String dateString = DateHelper.timestampFormat(ctime, "yyyy-MM-dd");
				String dateYmString = DateHelper.timestampFormat(ctime, "yyyy-MM");
				detail.setDate(dateString);
				detail.setDateYm(dateYmString);
				// After sorting, only the first row of each day is marked as the day's first
				// record; the adapter uses this mark to show the day label.
				if (!tempList.contains(dateString)) {
					tempList.add(dateString);
					detail.setFirtstRecordOfDay(true);
				}
				//月份序号
				if (!monthTemp.contains(dateYmString)) {
					monthTemp.add(dateYmString);
				}
				// monthSeq is the count of distinct months seen so far, counting from 1, so rows
				// in months A, A, B get 1, 1, 2.
				detail.setMonthSeq(monthTemp.size());
			}
			tempList.clear();
			monthTemp.clear();
			return all;
		}

		@Override
		protected void onPostExecute(List<GoodsSalesDetail> result) {
			// A newer request was sent meanwhile; its clear must not be undone by these rows.
			if (seq != requestSeq)
				return;
			// On success the merged rows replace the shared list's contents, which the adapter
			// reads directly.
			if (result != list) {
				list.clear();
				list.addAll(result);
			}
			adapter.notifyDataSetChanged();
			// The totals header is added after the first reply, whether it succeeded or not, and
			// only once.
			if (hasHeaderView) return;
			hasHeaderView = true;
			strickyListView.addHeaderView(goodsSaleReportFormLayoutView);
		}
		
	}
	
	private void onPullDown() {
		start = 0;
		getData();
	}
	
	private void onPullUp() {
		// With 100 rows loaded, start becomes 100 and the next page of up to 100 rows is appended
		// after them.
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
