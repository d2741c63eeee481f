/*
 * Shows a pull-to-refresh sticky list of private-lesson sales orders for one coach and date range,
 * with a summary view as its header. Callers set the filters with initParams, then call
 * setDateToggleMode. The date toggle's range callback and the pull gestures all lead to getData,
 * which reloads the header, clears the list for a first page and posts a paged request. The reply
 * passes through newestReplyHandler to handler. A DataTask then parses, sorts and annotates the
 * rows off the main thread, and onPostExecute swaps them into the adapter's list unless a newer
 * request has been sent.
 */
package com.gym.report.sale.coach;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gym.R;
import com.gym.base.IwyScrollListener;
import com.gym.empty.BaseEmptyView;
import com.gym.registerreport.DateToggleLayoutView;
import com.gym.report.common.BaseReportView;
import com.gym.salesreport.coach.CoachSalesDetail;
import com.gym.salesreport.coach.CoachSalesReportDetailFormat1View;
import com.gym.salesreport.coach.SalesDetailCoachAdapter;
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

/**
 * 报表 -> 销售情况详细项目 -> 私教 详细布局
 * 
 *
 */
public class SalesReportDetailCoachLayoutView extends BaseReportView {

	// 底部操作布局
	private DateToggleLayoutView dateToggleLayoutView = null;
	private StickyListHeadersListView strickyListView = null;
	/**
	 * This is the adapter's backing list. It is changed only on the main thread, and DataTask
	 * works on a copy of it.
	 */
	private ArrayList<CoachSalesDetail> list = null;
	private SalesDetailCoachAdapter adapter = null;
	private CoachSalesReportDetailFormat1View coachSalesReportDetailFormat1View = null;
	private boolean hasHeaderView = false;
	private BaseEmptyView emptyView = null;

	private int dateToggleMode = 0;
	private int from = 0;
	private int coach_id = 0;
	private long startTime = 0;
	private long endTime = 0;
	private int pl_id = 0;
	private int order_type = 0;
	private int payment = 0;
	/**
	 * start is the row offset sent with each request, 0 for a fresh load. rows is the page size.
	 */
	private int start = 0;
	private int rows = 100;

	/**
	 * Tells whether startInit has already run. needRefresh clears it, so the next
	 * setDateToggleMode runs startInit again.
	 */
	private boolean loaded = false;

	public SalesReportDetailCoachLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SalesReportDetailCoachLayoutView(Context context) {
		super(context);
		init();
	}

	/**
	 * The mode is always stored, but the toggle is set up only on the first call after
	 * construction or after needRefresh.
	 */
	public void setDateToggleMode(int mode) {
		dateToggleMode = mode;
		if (loaded) {
			return;
		}
		loaded = true;
		startInit();
	}

	public void needRefresh() {
		loaded = false;
	}

	public void initParams(int dateToggleMode, int from, int coach_id,
			long startTime, long endTime, int pl_id, int order_type,
			int payment) {
		
		this.dateToggleMode = dateToggleMode;
		this.from = from;
		this.coach_id = coach_id;
		// The range is taken only while both ends are still 0. A range already picked through the
		// date toggle is therefore kept when initParams is called again.
		if (0 == this.startTime && 0 == this.endTime) {
			this.startTime = startTime;
			this.endTime = endTime;
		}
		this.pl_id = pl_id;
		this.order_type = order_type;
		this.payment = payment;
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(
				R.layout.sales_report_detail_coach_layout_view, this);
		PullToRefreshStickyListView pullToRefreshStickyListView = (PullToRefreshStickyListView) findViewById(com.smartfuns.gym.R.id.sticky_list);
		pullToRefreshStickyListView.setOnRefreshListener(this);
		strickyListView = pullToRefreshStickyListView
				.getRefreshableView();
		strickyListView.setOnScrollListener(new IwyScrollListener());

		coachSalesReportDetailFormat1View = new CoachSalesReportDetailFormat1View(
				context);
		emptyView = (BaseEmptyView) findViewById(R.id.base_empty_view);
		list = new ArrayList<CoachSalesDetail>();
		adapter = new SalesDetailCoachAdapter(context, list);
		strickyListView.setAdapter(adapter);

		dateToggleLayoutView = (DateToggleLayoutView) findViewById(R.id.date_toggle_layoutView);
		dateToggleLayoutView
				.setOnDateToggleListener(new DateToggleLayoutView.OnDateToggleListener() {

					@Override
					public void onDateToggle(int mode, long startTime,
							long endTime) {
						// The new range is stored and passed with the other filters to the header
						// view, then the list reloads from offset 0.
						SalesReportDetailCoachLayoutView.this.startTime = startTime;
						SalesReportDetailCoachLayoutView.this.endTime = endTime;
						coachSalesReportDetailFormat1View.setParams(
								SalesReportDetailCoachLayoutView.this.startTime,
								SalesReportDetailCoachLayoutView.this.endTime,
								SalesReportDetailCoachLayoutView.this.coach_id,
								SalesReportDetailCoachLayoutView.this.pl_id,
								SalesReportDetailCoachLayoutView.this.order_type,
								SalesReportDetailCoachLayoutView.this.payment);
						onPullDown();
					}
				});
	}

	public void startInit() {
		// No request is sent here. Requests come from the onDateToggle callback or from a pull.
		dateToggleLayoutView.setSelfDate(startTime, endTime);
		dateToggleLayoutView.setDateToggleMode(dateToggleMode);
	}

	private void getFormData() {
		coachSalesReportDetailFormat1View.getData();
	}

	private void clear() {
		// A pull-up (start > 0) keeps the loaded rows, because DataTask copies this list and
		// appends the next page to it.
		if (0 != start)
			return;
		list.clear();
		adapter.notifyDataSetChanged();
	}

	private void getData() {
		getFormData();
		clear();

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("coach_id", coach_id);
		params.put("start_time", startTime);
		params.put("end_time", endTime);
		params.put("pl_id", pl_id);
		params.put("order_type", order_type);
		params.put("payment", payment);
		params.put("start", start);
		params.put("rows", rows);

		// newestReplyHandler numbers this request, so a reply to any older request never reaches
		// handler.
		NetHelper2.getInstance()
				.sendRequest(
						context,
						params,
						newestReplyHandler(handler),
						0,
						UrlPath.GET_PRIVATE_LESSON_SALES_REPORT_ORDER_LIST);
	}

	/**
	 * The handler is bound to the looper of the thread that builds the view. A what of 0 carries
	 * the raw reply text in obj, and any other what is ignored.
	 */
	Handler handler = new Handler(Looper.myLooper()) {
		public void handleMessage(Message msg) {
			int what = msg.what;

			switch (what) {
			case 0:
				String result = String.valueOf(msg.obj);
				ILog.e("--私教课销售报表--: " + result);
				parseCoachSalesReportDetailResult(result);
				break;

			default:
				break;
			}

		};
	};

	private void parseCoachSalesReportDetailResult(String result) {
		new DataTask().execute(new String[] { result });
	}

	/**
	 * Parses one reply off the main thread and builds the full row list that onPostExecute puts in
	 * place.
	 */
	private class DataTask extends
			AsyncTask<String, Integer, List<CoachSalesDetail>> {

		// Copy taken on the calling thread; the background work only touches this copy.
		private final ArrayList<CoachSalesDetail> list = new ArrayList<CoachSalesDetail>(
				SalesReportDetailCoachLayoutView.this.list);
		// Number of the request whose reply this task handles; it is created only for the newest one.
		private final int seq = requestSeq;

		@Override
		protected List<CoachSalesDetail> doInBackground(String... params) {
			String result = params[0];
			JSONObject obj = JSON.parseObject(result);
			int resultCode = 0;
			// A missing body or a missing result key leaves resultCode at 0, so the copy is
			// returned unchanged.
			if (obj != null && obj.containsKey("result")) {
				resultCode = obj.getInteger("result");
			}

			if (resultCode == 1) {
				String orderList = obj.getJSONArray("orderList").toString();
				List<CoachSalesDetail> orderListData = JSON.parseArray(
						orderList, CoachSalesDetail.class);
				list.addAll(orderListData);
				// The old and new rows are sorted together by the items' natural order before the
				// day and month markers are computed over the whole list.
				Collections.sort(list);
				
				ArrayList<String> dateList = new ArrayList<String>();
				ArrayList<String> monthList = new ArrayList<String>();
				for(int i = 0, size = list.size(); i < size; i ++){
					CoachSalesDetail coachSalesDetail = list.get(i);
					long ctime = coachSalesDetail.getCtime();
					String date = DateHelper.timestampFormat(ctime, "yyyy-MM-dd");
					String dateYm = DateHelper.timestampFormat(ctime, "yyyy-MM");
					coachSalesDetail.setDate(date);
					coachSalesDetail.setDateYm(dateYm);
					// For example, rows dated day A, day A, then day B in an earlier month mark
					// rows 1 and 3 as first of their day. They get monthSeq 1, 1, 2, since
					// monthSeq counts the distinct months seen so far.
					if(!dateList.contains(date)){
						dateList.add(date);
						coachSalesDetail.setFirtstRecordOfDay(true);
					}
					if(!monthList.contains(dateYm)){
						monthList.add(dateYm);
					}
					coachSalesDetail.setMonthSeq(monthList.size());
				}
				
				dateList.clear();
				monthList.clear();
			}

			return list;
		}

		@Override
		protected void onPostExecute(List<CoachSalesDetail> list) {
			// A newer request was sent meanwhile; its clear must not be undone by these rows.
			if (seq != requestSeq)
				return;
			// Clearing and then refilling keeps the same list instance that the adapter holds.
			SalesReportDetailCoachLayoutView.this.list.clear();
			SalesReportDetailCoachLayoutView.this.list.addAll(list);
			adapter.notifyDataSetChanged();
			if (hasHeaderView)
				return;
			// The header is added once, after the first reply that is shown.
			hasHeaderView = true;
			strickyListView.addHeaderView(coachSalesReportDetailFormat1View);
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
		// The offset equals the number of rows held. For example, with 100 rows loaded the next
		// request starts at row 100, with a page size of 100.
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
