/*
 * Lists the lessons of one course and opens the running screen for the tapped lesson.
 * getIntentData reads the course type, title and id. getData then sends one request, whose
 * endpoint depends on whether the course is public (item 0) or private. The reply arrives on
 * handler with what 0, and parseResult appends the parsed lessons to list, which the adapter and
 * the click listener share.
 */
package com.gym.kecheng;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gym.R;
import com.gym.base.BasePullToRefreshActivity;
import com.gym.base.CommonKotlinTitleView;
import com.gym.base.IwyScrollListener;
import com.gym.base.OnCommonTitleClickListener;
import com.gym.empty.BaseEmptyView;
import com.gym.util.ILog;
import com.gym.util.NetHelper2;
import com.gym.util.UrlPath;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 课程节课/组课列表
 *
 */
public class KechengGroupSelectActivity extends BasePullToRefreshActivity {
	private Context mContext = null;
	private ListView listView = null;
	private ArrayList<KechengItem> list = new ArrayList<KechengItem>();
	private GkKechengSubItemAdapter adapter = null;
	
	/**
	 * getData and the log text treat any value other than 0 as private.
	 */
	private int item = 0;//课程类型，公开课程为0，私有课程为1
	private String name = null;//课程名称
	private int curid = 0;//课程id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_kecheng_group_select);
		this.mContext = this;
		
		initActivity(true);
		getData();
	}

	@Override
	public void getIntentData() {
		item = getIntent().getIntExtra("item", 0);
		name = getIntent().getStringExtra("name");
		curid = getIntent().getIntExtra("curid", 0);
	}

	@Override
	public void initTitle() {
		CommonKotlinTitleView commonKotlinTitleView = (CommonKotlinTitleView) findViewById(com.smartfuns.gym.R.id.commonKotlinTitleView);
		commonKotlinTitleView.setCenterTitle(name);
		commonKotlinTitleView.setOnCommonTitleClickListener(new OnCommonTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}

	@Override
	public void initViews() {
		PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) findViewById(com.smartfuns.gym.R.id.pull_fresh_listview);
		pullToRefreshListView.setOnRefreshListener(this);
		listView = pullToRefreshListView.getRefreshableView();
		listView.setOnScrollListener(new IwyScrollListener());
		
		// This replaces the field's initial list, and the adapter is built on the new one, so
		// parseResult's additions and the click lookups use the same instance.
		list = new ArrayList<KechengItem>();
		adapter = new GkKechengSubItemAdapter(mContext, list);
		adapter.setPoint(1);
		listView.setAdapter(adapter);
		addEmptyView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The clicked position is one ahead of the data index and is clamped at 0. Tapping
				// position 3 opens list item 2 and passes 3 as the lesson position.
				int nPosition = position - 1;
				if (nPosition < 0) {
					nPosition = 0;
				}
				KechengItem kechengItem = list.get(nPosition);
				//跳转到上课页面
				startActivity(new Intent(mContext, GkKechengRunningActivity.class)
				.putExtra("item", item)
				.putExtra("name", kechengItem.getName())
				.putExtra("position", nPosition + 1)
				.putExtra("lesid", kechengItem.getLesid()));
				
			}
		});
	}
	
	/**
	 * Reads item and curid, so it depends on getIntentData having filled them first.
	 */
	private void getData(){
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("curid", curid);
		if(item == 0){//公开课
			NetHelper2.getInstance().sendRequest(mContext, hashMap, handler, 0, new String[] { UrlPath.GET_GK_KECHENG_JIEKE_LIST });
		}else{//私有课
			NetHelper2.getInstance().sendRequest(mContext, hashMap, handler, 0, new String[] { UrlPath.GET_SIYOU_KECHENG_JIEKE_LIST });
		}
	}
	/**
	 * Built on the current thread's looper when the activity is constructed, so responses are
	 * handled on the thread that created the activity.
	 */
	Handler handler = new Handler(Looper.myLooper()){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String jsonResult = String.valueOf(msg.obj);
				
				if(item == 0){//公开课
					ILog.e("---公开课程节课列表---: "+jsonResult);
				}else{
					ILog.e("---场馆课程节课列表---: "+jsonResult);
				}
				
				parseResult(jsonResult);
			default:
				break;
			}
		}
		
	};
	
	private void parseResult(String json){
		try {
			JSONObject jsonObject = JSON.parseObject(json);
			int result = 0;
			// A null reply, or one without result, leaves result at 0, so only an explicit 1 adds
			// lessons. If parsing throws, the trace is printed and the adapter is not refreshed.
			if(jsonObject != null && jsonObject.containsKey("result")){
				result = jsonObject.getIntValue("result");
			}
			if(1 == result){
				JSONArray lessonListArray = jsonObject.getJSONArray("lessonList");
				String key1 = lessonListArray.toString();
				List<KechengItem> parseMapList = JSON.parseArray(key1, KechengItem.class);
				
				list.addAll(parseMapList);
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	private void addEmptyView(){
		View emptyLayoutView = listView.getEmptyView();
		// Returning early stops repeated calls from adding more than one empty view to the parent.
		if(null != emptyLayoutView){//已经有了，不需要再添加了。
			return;
		}
		BaseEmptyView adapterEmptyView = new BaseEmptyView(mContext);
		adapterEmptyView.setEmptyIcon(R.drawable.empty_icon_course);
		adapterEmptyView.setEmptyText("暂无课程");
		((ViewGroup) listView.getParent()).addView(adapterEmptyView);
		listView.setEmptyView(adapterEmptyView);
	}
	
}
