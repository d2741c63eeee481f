/*
 * Lets staff search members page by page and start a body test for one of them. onSearch stores
 * the keyword and triggers onPullDown, which resets the offset; onPullUp instead uses the current
 * list size as the offset. startSearch posts the request, and the handler receives the reply,
 * dismisses the progress dialog and hands the text to parseSearchMemberResult. That method clears
 * or appends to the list shared with BodyTestAdapter. Tapping a member asks for an input method,
 * may set the global scale type, and opens UpdateMemberInfoForBodytestActivity.
 */
package com.gym.bodytest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gym.R;
import com.gym.base.BasePullToRefreshActivity;
import com.gym.base.IwyScrollListener;
import com.gym.ble.WsConstant;
import com.gym.courseMgr.timepiece.OnCommonSelectListener;
import com.gym.dialog.DialogHelper;
import com.gym.dialog.IProgress;
import com.gym.empty.BaseEmptyView;
import com.gym.member.GymMember;
import com.gym.member.UpdateMemberInfoForBodytestActivity;
import com.gym.newMember.OnCommonAdapterClickListener;
import com.gym.undistributeMember.CommonSearchTitleLayoutView;
import com.gym.undistributeMember.OnCommonSearchListener;
import com.gym.util.ILog;
import com.gym.util.KeyBoardUtil;
import com.gym.util.NetHelper2;
import com.gym.util.PrefUtil;
import com.gym.util.UrlPath;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 体测时搜索会员
 * 
 *
 */
public class MemberSearchForBodyTestActivity extends BasePullToRefreshActivity {

	private Context mContext = null; //上下文
	private CommonSearchTitleLayoutView commonSearchTitleLayoutView = null;
	private ListView listView = null; //会员列表
	private ArrayList<GymMember> list = null; //会员集合
	private BodyTestAdapter adapter = null; //适配器
	/**
	 * Offset sent as start. A value of 0 marks a fresh search whose reply replaces the list
	 * instead of extending it.
	 */
	private int start = 0; //起始条目
	/**
	 * Page size sent with every request; the next page's offset is the number of members already
	 * loaded.
	 */
	private int rows = 100; //每页条目
	private String keyword = null; //搜索关键字

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_search_for_body_test);
		this.mContext = this;
		initActivity(true);
	}

	@Override
	public void initViews() {
		//搜索标题栏
		commonSearchTitleLayoutView = findViewById(com.smartfuns.gym.R.id.commonSearchTitleLayoutView);
		commonSearchTitleLayoutView.openKeyBoard();
		commonSearchTitleLayoutView.setOnCommonSearchTitleClickListener(new OnCommonSearchListener() {
			@Override
			public void onCancel() {
				//隐藏键盘
				KeyBoardUtil.closeKeyBroad(mContext, commonSearchTitleLayoutView.getSearchEditText().getWindowToken());
				//返回
				onBackPressed();
			}

			@Override
			public void onClear() {
				//清除列表
				list.clear();
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onSearch(String word) {
				//赋值关键字
				keyword = word;
				//下拉刷新
				onPullDown();
			}

			@Override
			public void onTextChangedListener(CharSequence charSequence) {

			}
		});
		PullToRefreshListView pullToRefreshListView = findViewById(com.smartfuns.gym.R.id.pull_fresh_listview);
		pullToRefreshListView.setOnRefreshListener(this);
		listView = pullToRefreshListView.getRefreshableView();
		listView.setOnScrollListener(new IwyScrollListener());
		//初始化设置
		list = new ArrayList<>();
		adapter = new BodyTestAdapter(mContext, list);
		listView.setAdapter(adapter);
		addEmptyView();
		//体测列表项单击事件
		adapter.setOnCommonAdapterClickListener(new OnCommonAdapterClickListener<GymMember>() {
			@Override
			public void onItemClick(int position, final GymMember item) {
				//选择录入方式
				DialogHelper.Companion.showCommonListItemsDialog(mContext, "选择录入方式",
						new OnCommonSelectListener<Integer>() {
					@Override
					public void onSelect(Integer which) {
						// A null choice becomes -1, which sets no scale type but still opens the
						// next screen. The from extra is 2 only for choice 0 and 3 for every other
						// value, including -1.
						if(which == null) which = -1;
						// Choice 0 leaves the shared static WsConstant.scaleType untouched, so it
						// keeps any value set earlier; choices 1 to 3 overwrite it.
						if(1 == which) {
							WsConstant.scaleType = BodyTestScaleType.INBODY.getScaleType();
						}
						else if(2 == which) {
							WsConstant.scaleType = BodyTestScaleType.YKBAO.getScaleType();
						}
						else if(3 == which) {
							WsConstant.scaleType = BodyTestScaleType.WS.getScaleType();
						}
						//进入更新会员体测
						startActivity(new Intent(mContext, UpdateMemberInfoForBodytestActivity.class)
								.putExtra("gymMember", item)
								.putExtra("from", which==0 ? 2 : 3));
					}
				}, "手动录入", "INBODY体脂秤(H20)", "云康宝", "汇泰科");
			}
		});
	}

	/**
	 * Created with the looper of the thread running field initialisation, so replies are handled
	 * there. Only what 0, the code startSearch passes to NetHelper2, is parsed, though the
	 * progress dialog is dismissed for any message.
	 */
	Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {
			//隐藏进度条
			IProgress.getInstance().dismissProgress();
			//搜索结果
			if(msg.what == 0) {
				String strResult = String.valueOf(msg.obj);
				ILog.e("--searchMemberResult--: " + strResult);
				parseSearchMemberResult(strResult);
			}
		}
	};

	/**
	 * 启动搜索
	 *
	 */
	private void startSearch() {
		// Progress is shown here and dismissed by the handler when the reply arrives.
		IProgress.getInstance().showProgress(mContext);
		HashMap<String, Object> map = new HashMap<>();
		map.put("sell_id", PrefUtil.getSellId());
		map.put("start", start);
		map.put("rows", rows);
		map.put("keyword", keyword);
		NetHelper2.getInstance().sendRequest(mContext, map, handler, 0, UrlPath.SEARCH_MEMBER_LIST);
	}

	private void parseSearchMemberResult(String result) {
		try {
			// A fresh search (start 0) clears the list before parsing, so even a failed reply
			// leaves it empty.
			if(start == 0) {
				list.clear();
				adapter.notifyDataSetChanged();
			}
			JSONObject object = JSON.parseObject(result);
			// code stays 0 when the reply is not a JSON object or lacks result, and only a code of
			// 1 appends members.
			int code = 0;
			if(object != null && object.containsKey("result")) {
				code = object.getInteger("result");
			}
			if(code == 1) {
				JSONArray memberList = object.getJSONArray("memberList");
				List<GymMember> temp = JSON.parseArray(memberList.toString(), GymMember.class);
				list.addAll(temp);
			}
			adapter.notifyDataSetChanged();
		}
		catch (Exception e) {
			// Any parse error is only printed; the list keeps whatever it held, possibly already
			// cleared.
			e.printStackTrace();
		}
	}

	/**
	 * 添加空白页
	 */
	private void addEmptyView() {
		// The empty view is added to the list's parent so it is part of the layout; setEmptyView
		// then shows it whenever the adapter is empty.
		ViewGroup parent = (ViewGroup) listView.getParent();
		BaseEmptyView emptyView = new BaseEmptyView(mContext);
		emptyView.setEmptyIcon(R.drawable.empty_icon_member);
		emptyView.setEmptyText("暂无会员");
		parent.addView(emptyView);
		listView.setEmptyView(emptyView);
	}

	@Override
	public void onPullDown() {
		start = 0;
		startSearch();
	}

	@Override
	public void onPullUp() {
		// The next page starts after the members already shown; for example, 100 loaded rows give
		// start 100.
		start = list.size();
		startSearch();
	}
}
