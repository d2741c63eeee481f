/*
 * A full-screen dialog in which the user searches members by keyword, toggles them selected and
 * hands the selection back. The keyboard search action calls startRearch. startRearch picks the
 * coach member list or the sales member search by the stored career and sends the request with
 * handler message 0. The reply is parsed into list, and members already in memberSelectedList are
 * marked selected. memberSelectedList is seeded by setSelectedMembers, kept across searches and
 * passed to onMemberSelectedListener when finish is tapped, while show posts message 1 to open the
 * keyboard after 300 ms.
 */
package com.gym.courseReport.coach;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gym.R;
import com.gym.base.BaseFullScreenDialog;
import com.gym.base.CustomFontEditText;
import com.gym.base.ITextChangedListener;
import com.gym.dialog.IProgress;
import com.gym.empty.BaseEmptyView;
import com.gym.listener.OnMemberSelectedListener;
import com.gym.member.CommonFooterView;
import com.gym.member.GymMember;
import com.gym.user.Career;
import com.gym.util.ILog;
import com.gym.util.KeyBoardUtil;
import com.gym.util.NetHelper2;
import com.gym.util.PrefUtil;
import com.gym.util.UrlPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JiaoLianShangkeMemberSearchDialog extends BaseFullScreenDialog {
	private CustomFontEditText rearchEditText = null;
	private ImageView clearImageView = null;
	private ListView listView = null;
	
	/**
	 * Backs the adapter and is cleared and refilled on each search.
	 */
	private ArrayList<GymMember> list = null;
	private SiJiaoMemberSelectDialogAdapter adapter = null;
	private CommonFooterView commonFooterView = null;
	
	/**
	 * Kept across searches, so picks from an earlier search are still reported; contains and
	 * remove match members through GymMember equality.
	 */
	private ArrayList<GymMember> memberSelectedList = new ArrayList<GymMember>();
		
	public JiaoLianShangkeMemberSearchDialog(Context ct) {
		super(ct);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiaolian_shangke_member_search_dialog_view);	
		
		init();
	}
	
	@Override
	protected void initViews() {	
		rearchEditText = (CustomFontEditText) findViewById(R.id.rearch_editText);
		clearImageView = (ImageView) findViewById(R.id.clear_imageView);
		listView = (ListView) findViewById(com.smartfuns.gym.R.id.listView);
	
		list = new ArrayList<GymMember>();
		adapter = new SiJiaoMemberSelectDialogAdapter(context, list);
		adapter.setShowSelectItem(true);
		listView.setAdapter(adapter);
		
		commonFooterView = new CommonFooterView(context);
		listView.addFooterView(commonFooterView);
    	
        // 点击切换会员的选中状态
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int i, long id) {
				// footer row has no member behind it
				if(i >= list.size()) {
					return;
				}
				GymMember member = list.get(i);
				// Updates both the member's flag and memberSelectedList, and the contains checks
				// keep that list free of duplicates.
				if(member.isSelected()) {
					member.setSelected(false);
					if(memberSelectedList.contains(member)) {
						memberSelectedList.remove(member);
					}
				} else {
					member.setSelected(true);
					if(!memberSelectedList.contains(member)) {
						memberSelectedList.add(member);
					}
				}
				
				adapter.notifyDataSetChanged(listView, i);
			}
		});
        
        addEmptyView();
    }

	@Override
	protected void initListeners() {
		rearchEditText.addTextChangedListener(textChangedListener);
		clearImageView.setOnClickListener(listener);
		rearchEditText.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
				boolean consumed = false;
				// Only the search key starts a query; typing just toggles the clear icon, so no
				// request goes out per keystroke.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(rearchEditText.getWindowToken(), 0);
					}

					startRearch();
					consumed = true;						
				}
				return consumed;
			}
		});
		
		findViewById(R.id.finish_textView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss; with no listener set, the selection is
				// dropped.
				memberSelected();
				dismiss();
			}
		});
		
		findViewById(com.smartfuns.gym.R.id.cancel_textView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyBoardUtil.closeKeyBroad(context, rearchEditText.getWindowToken());
				// Cancel skips memberSelected, so no selection is reported to the listener.
				onBackPressed();
			}
		});
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.clear_imageView) {
				// Setting empty text also fires the text watcher, which hides this icon;
				// memberSelectedList is left intact, so earlier picks still go out on finish.
				rearchEditText.setText("");
				list.clear();
				adapter.notifyDataSetChanged();
			}
		}
	};

	ITextChangedListener textChangedListener = new ITextChangedListener() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			onRearchTextchg(s.toString());
		}
	};
	
	private void onRearchTextchg(String text) {
		clearImageView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}
	
	public void setSelectedMembers(ArrayList<GymMember> selectedMemberList) {
		// Copies into the dialog's own list, so later toggles do not add to or remove from the
		// caller's list; the argument must not be null.
		memberSelectedList.clear();
		memberSelectedList.addAll(selectedMemberList);
	}
	
	private void startRearch() {
		IProgress.getInstance().showProgress(context);
		
		String son = rearchEditText.getText().toString();
		int curCareer = PrefUtil.getCareer();
		// Coaches and coach managers query their own member list from offset 0 with 100 rows;
		// every other career searches by sell_id.
		if(curCareer == Career.COACH.getCareer() || curCareer == Career.COACH_MGR.getCareer()) {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("coach_id", PrefUtil.getCoachId());
			param.put("start", 0);
			param.put("rows", 100);
			param.put("keyword", son);
			NetHelper2.getInstance().sendRequest(context, param, handler, 0, UrlPath.GET_COACH_MEMBER_LIST);			
		} else {
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("sell_id", PrefUtil.getSellId());
			param.put("keyword", son);
			NetHelper2.getInstance().sendRequest(context, param, handler, 0, UrlPath.SEARCH_MEMBER_LIST);
		}	
	}
	
	private void parseSearchMemberResult(String result) {
		try {
			// Cleared before parsing, so a well-formed reply whose result is not 1 leaves an empty
			// list and a footer count of 0.
			list.clear();
			
			JSONObject sonJsonObject = JSON.parseObject(result);
			// Stays 0 when the reply is not a JSON object or has no result key, which skips
			// filling the list.
			int resultSon = 0;
			if (sonJsonObject != null && sonJsonObject.containsKey("result")) {
				resultSon = sonJsonObject.getInteger("result");
			}
			if (resultSon == 1) {
				List<GymMember> memberList = JSON.parseArray(sonJsonObject.getJSONArray("memberList").toString(), GymMember.class);
				list.addAll(memberList);
				
				// Newly fetched objects start unselected, so members already chosen are marked
				// again here to keep their checked state across searches.
				for(GymMember member : list) {
					if(memberSelectedList.contains(member)) {
						member.setSelected(true);
					}
				}
			}
			adapter.notifyDataSetChanged();
			commonFooterView.setCount(list.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Handler handler = new Handler(Looper.myLooper()) {
		@Override
		public void handleMessage(Message msg) {			
			// Any message, including the keyboard message 1, dismisses the progress shown by
			// startRearch.
			IProgress.getInstance().dismissProgress();
			switch (msg.what) {
				case 0:
					String jsonString = String.valueOf(msg.obj);
					ILog.e("--searchMemberResult--: " + jsonString);
					parseSearchMemberResult(jsonString);
					break;
				case 1:
					KeyBoardUtil.openKeyBoard(context, rearchEditText);
					break;
			}
		}
	};
	
	/**
	 * 显示
	 */
	@Override
	public void show() {
		super.show();
		
		// Message 1 reaches the handler 300 ms after the dialog shows and opens the keyboard on
		// the search field.
		handler.sendEmptyMessageDelayed(1, 300);
	};
	
	public OnMemberSelectedListener onMemberSelectedListener = null;
	
	public void setOnMemberSelectedListener(OnMemberSelectedListener onMemberSelectedListener) {
		this.onMemberSelectedListener = onMemberSelectedListener;
	}

	private void memberSelected() {
		if(onMemberSelectedListener == null) {
			return;
		}
		
		onMemberSelectedListener.onSelected(memberSelectedList);
	}
	
	private void addEmptyView() {
		// The empty view is added to the list's parent so that ListView can swap to it whenever
		// the adapter has no rows; the parent must be a ViewGroup.
		ViewGroup parent = (ViewGroup) listView.getParent();
		BaseEmptyView emptyView = new BaseEmptyView(context);
		emptyView.setEmptyIcon(R.drawable.empty_icon_member);
        emptyView.setEmptyText("暂无会员");
        parent.addView(emptyView);
        listView.setEmptyView(emptyView);
	}
}
