/*
 * Hosts the group-lesson sales report: a date toggle, a pull-to-refresh sticky list of sales
 * records, a totals form added as the list header, and an empty view. A date toggle stores the new
 * range, passes it to the form and reloads from offset 0, while pulling up loads the next page at
 * the current list size. Each load refreshes the form and sends the list request. The reply is
 * parsed in an AsyncTask that merges it into a copy of the current rows, sorts newest first and
 * marks first-of-day and month sequence before the copy replaces the adapter's list.
 */
package com.gym.report.sale.tuanke;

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

/**团课销售报表 - 影布局**/
public class TuanKeXiaoShouReportLayoutView extends BaseReportView{

	//date views
	private DateToggleLayoutView dateToggleLayoutView = null;
	
	private StickyListHeadersListView strickyListView = null;
	private TuanKeXiaoShouOrderAdapter adapter = null;
	private ArrayList<TuanKeXiaoShouOrder> list = new ArrayList<TuanKeXiaoShouOrder>();
	
	private TuanKeXiaoShouReportFormView tuanKeXiaoShouReportFormView = null;	//头部影视表单
	private boolean hasHeaderView = false;
	
	private BaseEmptyView emptyView = null;
	
	//查询参数items
	private int from = 0;
	/**
	 * Row offset sent with each request: 0 for a fresh load, or the current list size when paging.
	 */
	private int start = 0;
	/**
	 * Page size, sent as rows.
	 */
	private int rows = 100;
	private long startTime = 0;
	private long endTime = 0; 
	private int coach_id = 0;
	private int gl_id = 0;
	/**
	 * -1 is sent as the payment filter unless initParams sets another value.
	 */
	private int payment = -1;
	
	private int dateToggleMode = 0;
	
	/**
	 * Guards setDateToggleMode so that startInit runs once, until needRefresh clears the flag.
	 */
	private boolean loaded = false;
	
	Handler handler = new Handler(Looper.myLooper()){

		public void handleMessage(Message msg) {
			
			if(msg.what == 0){
				String json = String.valueOf(msg.obj);
				ILog.e("--团课销售orderList--: " + json);
				parseTuankeXiaoShouReportListResult(json);
			}
			
		} 
		
	};
	
	
	public TuanKeXiaoShouReportLayoutView(Context context) {
		super(context);
		init();
	}
	
	public void setDateToggleMode(int dateToggleMode){
		this.dateToggleMode = dateToggleMode;
		if(loaded)
			return;
		loaded = true;
		startInit();
	}
	
	public void needRefresh(){
		// This only re-arms the next setDateToggleMode call; it does not reload by itself.
		this.loaded = false;
	}
	
	public void initParams(int dateToggleMode, int from, long startTime, long endTime, int coach_id, int gl_id, int payment){
		this.dateToggleMode = dateToggleMode;
		this.from = from;
		// The times are taken only while both are still 0, so later initParams calls do not
		// overwrite a range the user picked, although the other filters are always replaced.
		if(0 == this.startTime && 0 == this.endTime){
			this.startTime = startTime;
			this.endTime = endTime;
		}
		this.coach_id = coach_id;
		this.gl_id = gl_id;
		this.payment = payment;
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.tuanke_xiaoshou_report_layout_view, this);

		PullToRefreshStickyListView pullToRefreshView = (PullToRefreshStickyListView)findViewById(com.smartfuns.gym.R.id.sticky_list);
		pullToRefreshView.setOnRefreshListener(this);
		
		strickyListView = pullToRefreshView.getRefreshableView();
		strickyListView.setOnScrollListener(new IwyScrollListener());
		tuanKeXiaoShouReportFormView = new TuanKeXiaoShouReportFormView(context);
		emptyView = (BaseEmptyView)findViewById(R.id.base_empty_view);
		
		// List and adapter share this instance, and later code edits it in place instead of
		// replacing it.
		list = new ArrayList<TuanKeXiaoShouOrder>();
		adapter = new TuanKeXiaoShouOrderAdapter(context, list);
		strickyListView.setAdapter(adapter);
		
		//交易周期 - 时间开关操作
		dateToggleLayoutView = (DateToggleLayoutView)findViewById(R.id.date_toggle_layoutView);
		dateToggleLayoutView.setOnDateToggleListener(new DateToggleLayoutView.OnDateToggleListener() {
			@Override
			public void onDateToggle(int flag, long sTime, long eTime) {
				// A range change restarts paging at offset 0 and also updates the form's query, so
				// both show the same period.
				startTime = sTime;
				endTime = eTime;
				
				tuanKeXiaoShouReportFormView.setParams(startTime, endTime, coach_id, gl_id, payment);
				
				onPullDown();
			}
		});
	}
	
	public void startInit(){
		dateToggleLayoutView.setSelfDate(startTime, endTime);
		dateToggleLayoutView.setDateToggleMode(dateToggleMode);
	}
	
	/**获取表单头数据**/
	private void getFormData(){
		tuanKeXiaoShouReportFormView.getData();
	}
	
	private void clear(){
		// Rows are dropped only for a fresh load; paging keeps them so that new rows are appended.
		if(start == 0){
			list.clear();
			adapter.notifyDataSetChanged();
		}
	}
	
	/**根据开关操作传递时间**/
	private void getData(){
		
		// The totals form is requested again on every load, including page loads.
		getFormData();
		clear();
		
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("start", start);
		param.put("rows", rows);
		param.put("coach_id", coach_id);
		param.put("start_time", startTime);
		param.put("end_time", endTime);
		ILog.e("时间区间:  " + DateHelper.timestampFormat(startTime, "yyyy-MM-dd HH:mm:ss") + "   -----  " + DateHelper.timestampFormat(endTime, "yyyy-MM-dd HH:mm:ss"));
		param.put("gl_id", gl_id);
		param.put("payment", payment);
	
		NetHelper2.getInstance().sendRequest(context, param, newestReplyHandler(handler), 0, UrlPath.GET_GROUP_LESSON_SALES_REPORT_ORDER_LIST);
	}
	
	/**解析团课销售报表 - 销售记录List**/
	private void parseTuankeXiaoShouReportListResult(String json){
		new DataTask().execute(json);
	}
	
	/**显示无数据视图**/
	private void addEmptyView(){
		emptyView.setEmptyText("无报表数据");
		emptyView.setEmptyIcon(R.drawable.empty_icon_report);
		emptyView.setVisibility(View.VISIBLE);
		strickyListView.setEmptyView(emptyView);
	}
	
	/**
	 * Parses a list reply off the UI thread and returns the merged, sorted and annotated rows.
	 */
	class DataTask extends AsyncTask<String, Integer, List<TuanKeXiaoShouOrder>>{
		
		private ArrayList<TuanKeXiaoShouOrder> data = null;
		// Number of the request whose reply this task handles; it is created only for the newest one.
		private final int seq = requestSeq;
		
		@Override
		protected void onPreExecute() {
			// The snapshot is taken on the UI thread before the background work starts, so the
			// background thread never touches the adapter's list.
			data = new ArrayList<TuanKeXiaoShouOrder>(list);
		}
		
		@Override
		protected List<TuanKeXiaoShouOrder> doInBackground(String... params) {
			
			String json = params[0];
			JSONObject obj = JSON.parseObject(json);
			
			int result = 0;
			
			if(obj != null && obj.containsKey("result"))
				result = obj.getIntValue("result");
			
			// Any other result returns the snapshot unchanged, which then replaces the list with
			// the same rows.
			if(result == 1){
				JSONArray orderArray = obj.getJSONArray("glOrderList");
				List<TuanKeXiaoShouOrder> orderList = JSON.parseArray(orderArray.toJSONString(), TuanKeXiaoShouOrder.class);
				// Appends to a copy of the adapter list on a background thread, then re-sorts the
				// whole copy newest first.
				data.addAll(orderList);
				Collections.sort(data);
				
				ArrayList<String> dateList = new ArrayList<String>();
				ArrayList<String> amList = new ArrayList<String>();
				int size = data.size();
				for(int i=0; i<size; i++){
					TuanKeXiaoShouOrder order = data.get(i);
					long time = order.getCtime();
					String day = DateHelper.timestampFormat(time, "yyyy-MM-dd");
					String month = DateHelper.timestampFormat(time, "yyyy-MM");
					order.setDate(day);
					order.setDateYm(month);
					
					// Because data is sorted newest first, the first record met for a day is that
					// day's latest one, and it gets the day label.
					if(!dateList.contains(day)){
						dateList.add(day);
						
						order.setFirtstRecordOfDay(true);
					}
					
					if(!amList.contains(month)){
						amList.add(month);
					}
					
					// For example, records from March, March, February and January get 1, 1, 2 and
					// 3, and the adapter's month groups follow these values.
					order.setMonthSeq(amList.size());
				}
				
				dateList.clear();
				amList.clear();
				
			}
			
			return data;
		}
		
		@Override
		protected void onPostExecute(List<TuanKeXiaoShouOrder> result) {
			// A newer request was sent meanwhile; its clear must not be undone by these rows.
			if(seq != requestSeq)
				return;
			list.clear();
			list.addAll(result);
			adapter.notifyDataSetChanged();
			// The form is added as a list header only once, after the first reply, so later loads
			// do not stack copies of it.
			if(!hasHeaderView){
				hasHeaderView = true;
				strickyListView.addHeaderView(tuanKeXiaoShouReportFormView);
			}
		}
		
	}
	
	private void onPullDown(){
		start = 0;
		getData();
	}
	
	private void onPullUp(){
		// The next page starts after the rows already shown, so with 100 rows loaded the offset is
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
	
}
