/*
 * Shows a list of member sign-in records for a chosen time range, with a summary form as the list
 * header. The first setDateToggleMode call after construction, or after needRefresh, runs
 * startInit, which hands the stored range and mode to the date toggle. On each toggle, the
 * toggle's listener stores the new range, passes every filter to the header form and reloads from
 * offset zero. getData refreshes the header form and requests one page of rows. The reply goes
 * through the handler and the parser to DataTask, which sorts and annotates the rows off the main
 * thread and then swaps them into the adapter's list.
 */
package com.gym.report.sign;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gym.R;
import com.gym.base.IwyScrollListener;
import com.gym.dialog.IProgress;
import com.gym.empty.BaseEmptyView;
import com.gym.init.Branch;
import com.gym.registerreport.DateToggleLayoutView;
import com.gym.registerreport.RegisterReportAdapter;
import com.gym.registerreport.RegisterReportDetailForm1View;
import com.gym.registerreport.Report;
import com.gym.report.common.BaseReportView;
import com.gym.util.ILog;
import com.gym.util.NetHelper2;
import com.gym.util.UrlPath;
import com.handmark.pulltorefresh.library.PullToRefreshStickyListView;
import com.handmark.stickylistheaders.StickyListHeadersListView;
import com.utils.lib.ss.common.DateHelper;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 签到-名单-Layout
 */
public class SignReportDetailLayoutView extends BaseReportView  {
	
	/*--------------- View组件 ------------*/
	private DateToggleLayoutView dateToggleLayoutView = null;//时间段选择开关
	private StickyListHeadersListView strickyListView = null;
	/**
	 * Backing list shared with the adapter; its contents are replaced in place, and its size is
	 * the offset for the next page.
	 */
	private ArrayList<Report> list = null;
	private RegisterReportAdapter adapter = null;
	private BaseEmptyView emptyView = null;
	
	/**
	 * Summary form that gets the same filters as the list; it is fetched with every list request
	 * and attached as a header only once rows first arrive.
	 */
	private RegisterReportDetailForm1View registerReportDetailForm1View = null;
	/**
	 * Keeps addHeaderView to a single call, since DataTask runs once per reply.
	 */
	private boolean hasHeaderView = false;
	
	/*---------------- 变量 --------------*/
	private int start = 0;
	/**
	 * Page size sent as "rows"; start is the offset sent as "start".
	 */
	private int rows = 100;
	private int from = 0;
	private long startTime = 0;
	private long endTime = 0;
	private int card_type = -1, ct_id = 0, status = 0;
	private int manager_id = 0, group_id = 0, sell_id = 0, coach_id = 0;
	private int dateToggleMode = 0;
	/**
	 * Makes setDateToggleMode start the view once, until needRefresh clears it.
	 */
	private boolean loaded = false;
	
	public SignReportDetailLayoutView(Context context) {
		super(context);
		init();
	}
	
	/**
	 * 设置时间段加载模式
	 * @param dateToggleMode 时间段加载模式，参考DateToggleLayoutView
	 */
	public void setDateToggleMode(int dateToggleMode){
		// The mode is stored on every call, but it reaches the toggle only when startInit runs.
		this.dateToggleMode = dateToggleMode;
		if(loaded){
			
		}else{
			loaded = true;
			startInit();
		}
	}
	
	/**
	 * Clears the flag so the next setDateToggleMode call runs startInit again.
	 */
	public void needRefresh(){
		this.loaded = false;
	}
	
	
	public void initParams(int dateToggleMode,int from, int manager_id, int group_id, 
			int sell_id, int coach_id,long startTime,long endTime,int card_type,int ct_id,int status){
		this.dateToggleMode = dateToggleMode;
		this.from = from;
		this.manager_id = manager_id;
		this.group_id = group_id;
		this.sell_id = sell_id;
		this.coach_id = coach_id;
		// The range is taken only while both times are still zero, so a range set earlier is kept;
		// for example, a call with (100, 200) followed by one with (300, 400) keeps 100 to 200.
		if(0==this.startTime&&0==this.endTime){
			this.startTime = startTime;
			this.endTime = endTime;
		}
		this.card_type = card_type;
		this.ct_id = ct_id;
		this.status = status;
	}
	
	@Override
	protected void initViews() {
		inflate(context, R.layout.sign_report_detail_layout_view, this);
		
		PullToRefreshStickyListView pullToRefreshListView = (PullToRefreshStickyListView)findViewById(com.smartfuns.gym.R.id.sticky_list);
		// This view receives the pull-down and pull-up callbacks below.
		pullToRefreshListView.setOnRefreshListener(this);
		
		strickyListView = pullToRefreshListView.getRefreshableView();
		strickyListView.setOnScrollListener(new IwyScrollListener());
		emptyView = (BaseEmptyView)findViewById(R.id.base_empty_view);
				
		registerReportDetailForm1View = new RegisterReportDetailForm1View(context);
		list = new ArrayList<>();
		// The adapter holds the same list instance, so changing that list and notifying updates
		// the rows.
		adapter = new RegisterReportAdapter(context, list);
		strickyListView.setAdapter(adapter);
		dateToggleLayoutView = (DateToggleLayoutView)findViewById(R.id.date_toggle_layoutView);
		dateToggleLayoutView.setOnDateToggleListener(new DateToggleLayoutView.OnDateToggleListener() {
			@Override
			public void onDateToggle(int toggleMode, long startTime, long endTime) {
				SignReportDetailLayoutView.this.startTime = startTime;
				SignReportDetailLayoutView.this.endTime = endTime;
				registerReportDetailForm1View.setParams(SignReportDetailLayoutView.this.startTime,
						SignReportDetailLayoutView.this.endTime,
						SignReportDetailLayoutView.this.manager_id, 
						SignReportDetailLayoutView.this.group_id,
						SignReportDetailLayoutView.this.sell_id,
						SignReportDetailLayoutView.this.coach_id,
						card_type,ct_id,status);
				onPullDown();
			}
		});
	}

	/**
	 * Needs initViews to have run first, because it uses the toggle view created there.
	 */
	public void startInit() {
		dateToggleLayoutView.setSelfDate(startTime, endTime);
		dateToggleLayoutView.setDateToggleMode(dateToggleMode);
	}
	
	
	private void getFormData() {
		registerReportDetailForm1View.getData();
	}

	private void getData() {
		// The progress dialog is dismissed in the handler when the response to the newest request
		// arrives; a reply to an earlier request is dropped before it reaches the handler.
		IProgress.getInstance().showProgress(context);
		// The header summary is refreshed together with each list page.
		getFormData();
		HashMap<String, Object> params = new HashMap<>();
		params.put("manager_id", manager_id);
		params.put("group_id", group_id);
		params.put("sell_id", sell_id);
		params.put("coach_id", coach_id);
		params.put("start_time", startTime);
		params.put("end_time", endTime);
		params.put("start", start);
		params.put("rows", rows);
		params.put("card_type", card_type);
		params.put("ct_id", ct_id);
		params.put("status", status);
		// Message code 0 is the one the handler parses.
		NetHelper2.getInstance().sendRequest(context, params, newestReplyHandler(handler), 0,UrlPath.GET_SIGN_REPORT_MEMBER_SIGN_LIST);
	}
	
	private void parseGetSignReportMemberSignListResult(String signReportMemberSignListResult) {
		try {
			// On a refresh the old rows are dropped first, so the reply replaces them instead of
			// being appended.
			if(start == 0) {
				list.clear();
			}
			
			JSONObject jsonObject = JSON.parseObject(signReportMemberSignListResult);
			// Stays 0 when the body is not JSON or has no "result" key, which leads to the else
			// branch.
			int result = 0;
			if(null != jsonObject && jsonObject.containsKey("result")) {
				result = jsonObject.getInteger("result");
			}
			if(1 == result) {
				if(jsonObject.containsKey("signList")) {
					List<Report> tmpList = JSON.parseArray(jsonObject.getJSONArray("signList").toString(), Report.class);
					// The loaded rows are copied and the new page appended, so the adapter's list
					// is not touched while DataTask sorts; for example, 100 shown rows plus a
					// 40-row page give 140 rows to sort.
					ArrayList<Report> newList = new ArrayList<>(list);
					newList.addAll(tmpList);
					adapter.notifyDataSetChanged();
					new DataTask(newList).execute(context);
				}
			} else {
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void addEmptyView() {
		emptyView.setEmptyText("无报表数据");
		emptyView.setEmptyIcon(R.drawable.empty_icon_report);
		emptyView.setVisibility(View.VISIBLE);
		// Registering the view as the list's empty view lets the list show it whenever the adapter
		// has no rows.
		strickyListView.setEmptyView(emptyView);
	}
	
	/**
	 * Bound to the looper of the constructing thread; every message closes the progress dialog,
	 * but only code 0 is parsed.
	 */
	Handler handler = new Handler(Looper.myLooper()) {
		public void handleMessage(Message msg) {
			IProgress.getInstance().dismissProgress();
			if(msg.what == 0) {
				String signReportMemberSignListResult = String.valueOf(msg.obj);
				ILog.e("--signReportMemberSignListResult--: " + signReportMemberSignListResult);
				parseGetSignReportMemberSignListResult(signReportMemberSignListResult);
			}
		}
    };

    private void onPullDown() {
    	// Offset 0 makes the parser clear and replace the list.
    	start = 0;
		getData();
	}
	
    private void onPullUp() {
    	// The offset is the number of rows already shown; with 100 loaded, the next request asks
    	// for start=100 and rows=100.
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
    

 	/**
 	 * Sorts the merged rows by Report's own ordering and fills in the display fields: day and
 	 * month strings, branch name, the first-of-day flag and the month number.
 	 */
 	private class DataTask extends AsyncTask<Context, Integer, List<Report>> {
 		private final ArrayList<Report> data;
 		// Number of the request whose reply this task sorts; it is created only for the newest one.
 		private final int seq = requestSeq;

 		DataTask(ArrayList<Report> data) {
 			this.data = data;
 		}

 		@Override
 		protected java.util.List<com.gym.registerreport.Report> doInBackground(Context... arg0) {
 			ArrayList<Report> list = data;
 			ArrayList<String> tmpDateList = new ArrayList<String>();
 			ArrayList<String> tmpMonthDateList = new ArrayList<String>();
 			SparseArray<String> branchNameMapping = Branch.getBranchNameMapping();
 			// Sorting must come first, because the first-of-day flag and the month numbering
 			// depend on the order.
 			Collections.sort(list);
 			int count = list.size();
 			for (int i = 0; i < count; i++) {
 				Report report = list.get(i);
 				long timestamp = report.getIn_time();
 				int branch_id = report.getBranch_id();
 				
 				String _dateStr = DateHelper.timestampFormat(timestamp, "yyyy-MM-dd");
 				String _dateStr2 = DateHelper.timestampFormat(timestamp, "yyyy-MM");
 				report.setDate(_dateStr);
 				report.setDateYm(_dateStr2);
 				// Branch ids missing from the mapping fall back to "示例会所".
 				report.setBranchName(branchNameMapping.get(branch_id, "示例会所"));
 				
 				// Only the first row of each day string is flagged, so rows on days A, A, B are
 				// flagged true, unset, true.
 				if(!tmpDateList.contains(_dateStr)) {
 					tmpDateList.add(_dateStr);
 					report.setFirtstRecordOfDay(true);
 				}
 				
 				if(!tmpMonthDateList.contains(_dateStr2)) {
 					tmpMonthDateList.add(_dateStr2);
 				}
 				
 				// The month number is the count of distinct months seen so far; rows in months A,
 				// A, B get 1, 1, 2.
 				report.setMonthSeq(tmpMonthDateList.size());
 			}
 			tmpDateList.clear();
 			tmpMonthDateList.clear();
 			return list;
 		}

 		protected void onPostExecute(java.util.List<com.gym.registerreport.Report> list) {
 			// A newer request was sent while this one was sorted, so its rows are stale.
 			if(seq != requestSeq) {
 				return;
 			}
 			// Runs on the main thread; the contents are swapped rather than the instance, so the
 			// adapter keeps its reference.
 			SignReportDetailLayoutView.this.list.clear();
 			SignReportDetailLayoutView.this.list.addAll(list);
 			adapter.notifyDataSetChanged();
 			if (!hasHeaderView) {
				hasHeaderView = true;
				ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// The header gets a fixed height of 217dp.
				params.height=DeviceInfo.dip2px(context, 217);
				registerReportDetailForm1View.setLayoutParams(params);
				strickyListView.addHeaderView(registerReportDetailForm1View);
			}
 		}
 	}

 	
}
