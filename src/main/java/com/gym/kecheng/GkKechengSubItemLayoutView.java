/*
 * Lists public or private courses, chosen by the item value given to the constructor, in a
 * pull-to-refresh list. newFreshed and pull-down request the first page for the current label, and
 * pull-up requests the page that starts after the loaded rows. The handler passes each response to
 * parseResult, which replaces or appends rows and attaches an empty view once. Tapping a row
 * checks the course's remaining days and either opens group selection directly, shows a one-time
 * warning first, or only shows an expiry dialog.
 */
package com.gym.kecheng;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gym.R;
import com.gym.base.BasePullToRefreshView;
import com.gym.base.IwyScrollListener;
import com.gym.member.OnNewItemClickListener;
import com.gym.util.ILog;
import com.gym.util.NetHelper2;
import com.gym.util.PrefUtil;
import com.gym.util.UrlPath;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 课程列表展示界面 -->> pull to refresh 列表
 *
 */
public class GkKechengSubItemLayoutView extends BasePullToRefreshView {
	
	/** pull view */
	private ListView listView = null;
	private ArrayList<KechengItem> list = new ArrayList<KechengItem>();
	private GkKechengSubItemAdapter adapter = null;
	
	/** 0点: 公开课程(默认); !0点: 私有课程 */
	private int item = 0;
	/**
	 * Sent as label_id; set by newFreshed and reused by later pull requests.
	 */
	private int labelId = 0;
	
	/** 查询的起始位置 */
	private int start = 0;
	/** 查询条目数量 */
	private int rows = 100;
	
	public GkKechengSubItemLayoutView(Context context, int item) {
		super(context);
		this.item = item;
		init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.gk_kecheng_subitem_layout_view, this);
		
		PullToRefreshListView prListView = (PullToRefreshListView) findViewById(com.smartfuns.gym.R.id.pullToRefreshListView);
		prListView.setOnRefreshListener(this);
		
		listView = prListView.getRefreshableView();
		listView.setOnScrollListener(new IwyScrollListener());
		
		// Replaces the field's initial list; the adapter and the click handler both use this
		// instance.
		list = new ArrayList<KechengItem>();
		adapter = new GkKechengSubItemAdapter(context, list);
		adapter.setPoint(item);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int pos = position - 1; // 减去 header view 以后的真实位置
				// A tap on the header at position 0 maps to the first course, which needs at least
				// one loaded course.
				if (pos < 0) {
					pos = 0;
				}
				final KechengItem kechengItem = list.get(pos);
				int remaingDays = kechengItem.getRemaining_days();
				
				// More than 30 days left opens group selection with no dialog.
				if (remaingDays > 30) {
					enterGroup(kechengItem);
					return;
				}
				
				// Expired courses only show the dialog, with no listener, so the group screen is
				// not opened.
				if (remaingDays <= 0) { // 过期
					showExpiredDialog(remaingDays, null);
					return;
				}
				
				// At exactly 30, 15, 3 or 1 days the warning shows once: the pref key joins uid,
				// course id and day count, for example uid 12, course 34 and 15 days give
				// "123415", and it is set to 1 after the first dialog, so later taps go straight
				// in.
				if (30 == remaingDays || 15 == remaingDays || 3 == remaingDays || 1 == remaingDays) {
					int courseId = kechengItem.getCurid();
					
					String key = PrefUtil.getUid() + "" + courseId + remaingDays;
					if (PrefUtil.instance().getIntPref(key, 0) == 0) { // 尚未提示过
						showExpiredDialog(remaingDays, new OnNewItemClickListener<Integer>() {
							
							@Override
							public void onItemClick(Integer item) {
								enterGroup(kechengItem);
							}
						});
						
						PrefUtil.instance().setIntPref(key, 1);
					} else { // 已提示过
						enterGroup(kechengItem);
					}
					
					return;
				}
				
				// Remaining days from 2 to 29, other than the warning days, open group selection
				// directly.
				enterGroup(kechengItem);
			}
		});
	}
	
	private void enterGroup(KechengItem kechengItem) {
		Intent intent = new Intent(context, KechengGroupSelectActivity.class);
		// Passes the public/private mode and the course name and id to the group selection screen.
		intent.putExtra("item", item);
		intent.putExtra("name", kechengItem.getName());
		intent.putExtra("curid", kechengItem.getCurid());
		context.startActivity(intent);
	}
	
	private void showExpiredDialog(int expireDays, OnNewItemClickListener<Integer> listener) {
		KeChengExpireDialog dialog = new KeChengExpireDialog(context);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		
		dialog.setExpireDays(expireDays);
		
		dialog.setOnNewItemClickListener(listener);
	}
	
	/**
	 * Loads the first page for the given label.
	 */
	public void newFreshed(int labelID) {
		this.labelId = labelID;
		start = 0;
		getData();
	}
	
	private void getData() {
		// Every request carries label_id, start and rows (100); private courses also send type 1
		// and use their own endpoint, and the response comes back to handler with what 0.
		HashMap<String, Object> arrayName = new HashMap<String, Object>();
		arrayName.put("label_id", labelId);
		arrayName.put("start", start);
		arrayName.put("rows", rows);
		
		if (item == 0) { // 公开课程
			NetHelper2.getInstance().sendRequest(context, arrayName, handler, 0, 
					new String[] { UrlPath.GET_GKK_LIST });
		} else { // 私有课程
			arrayName.put("type", 1);
			NetHelper2.getInstance().sendRequest(context, arrayName, handler, 0, 
					new String[] { UrlPath.GET_SIYOU_KECHENG_LIST });
		}
	}
	
	private void parseResult(String result) {
		try {
			// Only a first-page load clears the rows; later pages append.
			if (start == 0) {
				list.clear();
			}
			JSONObject jobj = JSON.parseObject(result);
			int resultNum = 0;
			// A missing body or result field counts as failure: no rows are added (the list stays
			// empty after a first-page load), but the adapter and empty view are still refreshed.
			if (jobj != null && jobj.containsKey("result")) {
				resultNum = jobj.getIntValue("result");
			}
			
			if (resultNum == 1) { // 成功
				String courseList = jobj.getJSONArray("courseList").toString();
				List<KechengItem> courseItemArray = JSON.parseArray(courseList, KechengItem.class);
				list.addAll(courseItemArray);
			}
			
			adapter.notifyDataSetChanged();
			addEmptyView();
		} catch (Exception e) {
			// Parse errors are printed and swallowed, leaving the list as it was at the point of
			// failure.
			e.printStackTrace();
		}
	}
	
	private void addEmptyView() {
		// The empty view is created once, added to the list's parent, and reused by later loads.
		if (listView.getEmptyView() != null) {
			return;
		}
		
		GkKechengEmptyView emptyView = new GkKechengEmptyView(context, item);
		ViewGroup parent = (ViewGroup) listView.getParent();
		parent.addView(emptyView);
		listView.setEmptyView(emptyView);
	}

	/**
	 * Bound to the looper of the constructing thread; only messages with what 0, the code given by
	 * getData, are parsed.
	 */
	Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				String result = String.valueOf(msg.obj);
				if (item == 0) {
					ILog.e("---公开课程列表---: " + result);
				} else {
					ILog.e("---场馆课程列表---: " + result);
				}
				parseResult(result);
			}
		};
	};

	@Override
	public void onPullDownToRefresh() {
		start = 0;
		getData();
	}

	@Override
	public void onPullUpToRefresh() {
		// The next page starts at the current row count; for example, 100 loaded rows request
		// start 100.
		start = list.size();
		getData();
	}

}
