/*
 * Shows the group-lesson class report: a date-range toggle, a paged pull-to-refresh list of class
 * orders, and a totals form added as the list's header. Callers set filters through initParams,
 * then setDateToggleMode hands the range and mode to the toggle view, whose listener stores the
 * chosen range and starts a reload. Each load requests the totals and one page of up to 100
 * orders. The handler passes the page reply to DataTask, which parses it off the UI thread, then
 * merges, sorts and marks day and month data before notifying the adapter.
 */
package com.gym.report.shangke.tuanke;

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

public class TuanKeShangKeReportLayoutView extends BaseReportView{
	private DateToggleLayoutView dateToggleLayoutView = null;
	private StickyListHeadersListView strickyListView = null;
	private TuanKeShangKeOrderAdapter adapter = null;
	private ArrayList<TuanKeShangKeOrder> list = new ArrayList<TuanKeShangKeOrder>();
	private TuanKeShangkeReportFormView tuanKeShangkeReportFormView = null;
	private boolean hasHeaderView = false;
	private BaseEmptyView emptyView = null;
	
	private int from = 0;
	/**
	 * Offset of the page to request; 0 means a fresh load that first empties the list.
	 */
	private int start = 0;
	private int rows = 100;
	private int coach_id = 0;
	/**
	 * initParams fills these only while both are still 0, so a range chosen in the toggle is not
	 * overwritten by later initParams calls.
	 */
	private long startTime = 0, endTime = 0;
	private int gl_id = 0;
	private int dateToggleMode = 0;
	/**
	 * Set on the first setDateToggleMode call and cleared by needRefresh, so startInit runs once
	 * per refresh cycle.
	 */
	private boolean loaded = false;
	
	
	
	public TuanKeShangKeReportLayoutView(Context context) {
		super(context);
		init();
	}

	/**
	 * The mode is stored on every call, but startInit passes it on only when loaded was false, so
	 * two calls in a row start the toggle only once.
	 */
	public void setDateToggleMode(int mode){
		dateToggleMode = mode;
		if(loaded){
			return;
		}
		loaded = true;
		startInit();
	}
	
	public void needRefresh() {
		loaded = false;
	}
	
	public void initParams(int temp_dateToggleMode,int f, long start, long end, int coach_id, int gl_id){
		this.dateToggleMode = temp_dateToggleMode;
		this.from = f;
		if((0 == startTime) && (0 == endTime)){
			startTime = start;
			endTime = end;
		}
		this.coach_id = coach_id;
		this.gl_id = gl_id;
		
	}
	
	
	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.tuanke_shangke_report_layout_view, this);
		// Pull gestures land in onPullDownToRefresh and onPullUpToRefresh below.
		PullToRefreshStickyListView stickyListRefreshView = (PullToRefreshStickyListView)findViewById(com.smartfuns.gym.R.id.sticky_list);
	    stickyListRefreshView.setOnRefreshListener(this);
	    
		strickyListView = stickyListRefreshView.getRefreshableView();
		strickyListView.setOnScrollListener(new IwyScrollListener());
		tuanKeShangkeReportFormView = new TuanKeShangkeReportFormView(context);
		emptyView = (BaseEmptyView) findViewById(R.id.base_empty_view);
		
		// The adapter keeps this same list object, so later loads must clear it and add to it,
		// never assign a new one.
		list = new ArrayList<TuanKeShangKeOrder>();
		adapter = new TuanKeShangKeOrderAdapter(context, list);
		strickyListView.setAdapter(adapter);
		dateToggleLayoutView = (DateToggleLayoutView) findViewById(R.id.date_toggle_layoutView);
		dateToggleLayoutView.setOnDateToggleListener(new DateToggleLayoutView.OnDateToggleListener() {
			@Override
			public void onDateToggle(int mode, long startDate, long endDate) {
				// A new range resets the totals to "--" via setParams and reloads from offset 0.
				startTime = startDate;
				endTime = endDate;
				tuanKeShangkeReportFormView.setParams(coach_id, startTime, endTime, gl_id);
				onPullDown();
			}
		});
	}
	/**
	 * Needs initViews to have run first, since it uses the toggle view found there.
	 */
	public void startInit() {
		dateToggleLayoutView.setSelfDate(startTime, endTime);
		dateToggleLayoutView.setDateToggleMode(dateToggleMode);
	}
	/**
	 * Asks the form view to request totals using whatever filters it was last given through
	 * setParams.
	 */
	private void getFormData(){
		tuanKeShangkeReportFormView.getData();
	}
	private void clear(){
		// Only a fresh load empties the list; a pull-up page keeps the rows already shown.
		if(0 == start){
			list.clear();
			adapter.notifyDataSetChanged();
		}
	}
	private void getData() {
		// The totals are requested again on every call, pull-up pages included.
		getFormData();
		clear();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("start", start);
		map.put("rows", rows);
		map.put("coach_id", coach_id);
		map.put("start_time", startTime);
		map.put("end_time", endTime);
		
		ILog.e("时间区间:  " + DateHelper.timestampFormat(startTime, "yyyy-MM-dd HH:mm:ss") + "   -----  "+ DateHelper.timestampFormat(endTime, "yyyy-MM-dd HH:mm:ss"));
		map.put("gl_id", gl_id);
		NetHelper2.getInstance().sendRequest(context,map,newestReplyHandler(handler),0,new String[] {UrlPath.GET_GROUP_LESSON_COACH_CLASS_LIST });
	}
	/**
	 * Bound to the looper of the thread that builds the view; only messages with what 0 carry a
	 * reply.
	 */
	Handler handler = new Handler(Looper.myLooper())
	{
		@Override
		public void handleMessage(Message msg) 
		{
			if (msg.what == 0)
			{
				String result = String.valueOf(msg.obj);
				ILog.e("--团课上课orderList--: " + result);
				parseTuankeXiaoShouReportListResult(result);
			}
		};
	};
	private void parseTuankeXiaoShouReportListResult(String result) {
		new DataTask().execute(result);
	}
	class DataTask extends AsyncTask<String, Integer, List<TuanKeShangKeOrder>>{
		// Number of the request whose reply this task handles; it is created only for the newest one.
		private final int seq = requestSeq;
		@Override
		protected List<TuanKeShangKeOrder> doInBackground(String... params) {
			// Runs on a worker thread and only parses the reply; rows are merged into the adapter's
			// list on the UI thread, and first-of-day is cleared on no order, so flags set earlier stay set.
			JSONObject jsonObject = JSON.parseObject(params[0]);
			int status = 0;
			if(null != jsonObject && jsonObject.containsKey("result")){
				status = jsonObject.getIntValue("result");
			}
			// Any result other than 1, or a missing or unparsable body, adds nothing and leaves
			// the list unchanged.
			if(1 == status){
				String orderJsonArrayString = jsonObject.getJSONArray("glCoachClassList").toJSONString();
				List<TuanKeShangKeOrder> tempList = JSON.parseArray(orderJsonArrayString,TuanKeShangKeOrder.class);
				return tempList;
			}
			return null;
		}
		@Override
		protected void onPostExecute(List<TuanKeShangKeOrder> result) {
			// A newer request was sent meanwhile; these rows must not be added after its clear.
			if(seq != requestSeq){
				return;
			}
			if(null != result){
				list.addAll(result);
				// Sorting before the pass below puts each date's first-of-day flag on the first
				// order of that date in sort order.
				Collections.sort(list);
				ArrayList<String> dateList = new ArrayList<String>();
				ArrayList<String> monthList = new ArrayList<String>();
				int size = list.size();
				// Runs over the whole merged list, so rows from earlier pages get their date
				// fields recomputed after each page.
				for(int i=0; i< size; i++){
					TuanKeShangKeOrder order = list.get(i);
					long date = order.getStart_time(); 
					String tempDate = DateHelper.timestampFormat(date, "yyyy-MM-dd");
					String month = DateHelper.timestampFormat(date, "yyyy-MM");
					order.setDate(tempDate);
					order.setDateYm(month);
					if(!dateList.contains(tempDate)){
						dateList.add(tempDate);
						order.setFirtstRecordOfDay(true);
					}	
					if(!monthList.contains(month)){
						monthList.add(month);
					}
					// The number of distinct months seen so far, so orders in months M1, M1, M2
					// get 1, 1, 2.
					order.setMonthSeq(monthList.size());
				}
				dateList.clear();
				monthList.clear();
			}
			// Runs even when parsing gave nothing, so a list emptied by clear is redrawn.
			adapter.notifyDataSetChanged();
			// The totals form is added as a header only once in the view's life.
			if(hasHeaderView){
				return;
			}
			hasHeaderView = true;
			strickyListView.addHeaderView(tuanKeShangkeReportFormView);
		}
	}
	
	/**
	 * Shows the shared empty view with the report's no-data text and icon, and registers it as the
	 * list's empty view.
	 */
	private void addEmptyView(){
		emptyView.setEmptyText("无报表数据");
		emptyView.setEmptyIcon(R.drawable.empty_icon_report);
		emptyView.setVisibility(View.VISIBLE);
		strickyListView.setEmptyView(emptyView);
	}
	private void onPullDown(){
		start = 0;
		getData();
	}
	private void onPullUp(){
		// The next offset is the number of rows already held: after a first page of 100, start
		// becomes 100 and nothing is cleared.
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
