/*
 * Runs a timed training session for one course. The intent supplies the public or private kind,
 * the title, the position and the lesson id, and onCreate requests that lesson's section list. The
 * handler passes the reply to parseResult, which splits the sections into group A and an optional
 * group B, sums their durations and sets the ScheduleRun limit. Before the start (preState), the
 * user toggles which groups to follow. Start shows a countdown dialog, then switches the screen to
 * running mode and starts the timer. Each tick updates the remaining time and the selected group
 * views, and the finished dialog appears when no time is left.
 */
package com.gym.kecheng;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.gym.R;
import com.gym.base.BaseKotlinActivity;
import com.gym.base.CommonKotlinTitleView;
import com.gym.base.CustomFontDigitTextView;
import com.gym.base.CustomFontTextView;
import com.gym.base.OnCommonTitleClickListener;
import com.gym.dialog.CommonDialog;
import com.gym.dialog.OnDialogItemClickListener;
import com.gym.util.DateUtil;
import com.gym.util.ILog;
import com.gym.util.NetHelper2;
import com.gym.util.UrlPath;
import com.gym.util.ViewHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class GkKechengRunningActivity  extends BaseKotlinActivity{
	
	private Context mContext = null;
	
	private CommonKotlinTitleView commonKotlinTitleView = null;												//页面标题的View
	private CustomFontDigitTextView timeCounterTextView = null;
	
	private LinearLayout groupLayout = null;
	private RelativeLayout aGroupLayout = null;
	private CustomFontTextView aGroupTextView = null;
	private ImageView abGroupLineImageView = null;
	private RelativeLayout bGroupLayout = null;
	private CustomFontTextView bGroupTextView = null;
	
	private GkKechengRunningLayoutView gkKechengRunningLayout1View = null;
	private CustomFontTextView lineTextView = null;
	private GkKechengRunningLayoutView gkKechengRunningLayout2View = null;
	
	private CustomFontTextView startTextView = null;
	private ImageView playPauseBtnImageView = null;
	
	/**
	 * Timer that drives the session. It is created in initViews, its maximum count comes from the
	 * summed section durations, and each tick arrives through scheduleRunListener.
	 */
	private ScheduleRun scheduleRun = null;
	
	private int item = 0; 							//  item 0 公开 ，  item 1私有
	private String name = null;
	private int position = 0;						// 当前课程在所有课程中的顺序
	private int lesid = 0;
	
	/**
	 * preState stays true until the countdown dialog finishes. While it is true, group toggles
	 * work and back leaves directly. onRunning then tracks play versus pause.
	 */
	private boolean preState = true;
	private boolean onRunning = false;
	/**
	 * Both groups start selected, and showSectionList clears B when the data holds only one group.
	 * Start stays enabled while at least one group is selected.
	 */
	private boolean aGroupSelected = true;
	private boolean bGroupSelected = true;
	/**
	 * Sum of all section durations, accumulated in showSectionList. It is used as the timer
	 * maximum, as the counter text and in the finished dialog.
	 */
	private int duration = 0;
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on and turns it on past the keyguard for this window, for the whole
		// session.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON 
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				);
		
		setContentView(R.layout.activity_gk_kecheng_running);

		this.mContext = this;
		// getData() reads lesid and item, and its reply touches groupLayout and the running views,
		// so it is called after initActivity(true).
		initActivity(true);
		getData();
	}

	/* (non-Javadoc)
	 * @see com.gym.base.BaseKotlinActivity#getIntentData()
	 */
	@Override
	public void getIntentData() {
		// Missing extras fall back to item 0 (public), position 0 and lesid 0.
		this.item = getIntent().getIntExtra("item", 0);
		this.name = getIntent().getStringExtra("name");
		this.position = getIntent().getIntExtra("position", 0);
		this.lesid = getIntent().getIntExtra("lesid", 0);
	}

	/* (non-Javadoc)
	 * @see com.gym.base.BaseKotlinActivity#initTitle()
	 */
	@Override
	public void initTitle() {
		this.commonKotlinTitleView = (CommonKotlinTitleView)findViewById(com.smartfuns.gym.R.id.commonKotlinTitleView);
		commonKotlinTitleView.setCenterTitle(name);
		commonKotlinTitleView.setLeftBtnText("退出");
		commonKotlinTitleView.setOnCommonTitleClickListener(new OnCommonTitleClickListener(){
			@Override
			public void onLeftBtnClick() {
				// The title's left button ends the activity at once, without the confirmation that
				// onBackPressed shows during a session.
				finish();
			}
		});
	}

	/* (non-Javadoc)
	 * @see com.gym.base.BaseKotlinActivity#initViews()
	 */
	@Override
	public void initViews() {
		timeCounterTextView = (CustomFontDigitTextView)findViewById(R.id.counter_time_textView);
		groupLayout = (LinearLayout)findViewById(R.id.group_layoutView);
		aGroupLayout = (RelativeLayout)findViewById(R.id.aGroup_layout);
		aGroupTextView = (CustomFontTextView)findViewById(R.id.aGroup_textView);
		abGroupLineImageView = (ImageView)findViewById(R.id.abGroupLine_imageView);
		bGroupLayout = (RelativeLayout)findViewById(R.id.bGroup_layout);
		bGroupTextView = (CustomFontTextView)findViewById(R.id.bGroup_textView);
		
		gkKechengRunningLayout1View = (GkKechengRunningLayoutView)findViewById(R.id.kecheng_running_layout1View);
		lineTextView = (CustomFontTextView)findViewById(R.id.lineTextView);
		gkKechengRunningLayout2View = (GkKechengRunningLayoutView)findViewById(R.id.kecheng_running_layout2View);
		// Labels the two layouts A and B. showAbGroupView hides these labels when only one group
		// is shown.
		gkKechengRunningLayout1View.setGroupSeqText("A");
		gkKechengRunningLayout2View.setGroupSeqText("B");
		
		startTextView = (CustomFontTextView)findViewById(R.id.start_textView);
		playPauseBtnImageView = (ImageView)findViewById(R.id.play_pause_btn_imageView);
		
		// Applies the pre-start visibility: start text shown, counter and play/pause button
		// hidden.
		initViewState();
		
		// The timer exists from here on, but it is only started after the countdown and gets its
		// maximum once section data arrives.
		scheduleRun = new ScheduleRun(1);
		scheduleRun.setScheduleRunListener(scheduleRunListener);
	}
	
	private void initViewState(){
		timeCounterTextView.setVisibility(preState?View.GONE:View.VISIBLE);
		startTextView.setVisibility(preState?View.VISIBLE:View.GONE);
		playPauseBtnImageView.setVisibility(preState?View.GONE:View.VISIBLE);
	}
	
	private void initStartBtnView(){
		// Start is disabled only when both groups are deselected. For example, A off and B off
		// gives false and the gray disabled background.
		boolean startEnabled = aGroupSelected || bGroupSelected;
		startTextView.setEnabled(startEnabled);
		startTextView.setBackgroundResource(startEnabled?R.drawable.c1_c2_retangle_selector:R.drawable.gray_disabled_retangle_selector);
	}

	/* (non-Javadoc)
	 * @see com.gym.base.BaseKotlinActivity#initListener()
	 */
	@Override
	public void initListener() {
		aGroupLayout.setOnClickListener(listener); 
		bGroupLayout.setOnClickListener(listener); 
		startTextView.setOnClickListener(listener);
		playPauseBtnImageView.setOnClickListener(listener);
	}
	
	View.OnClickListener listener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.aGroup_layout:
				// Group toggles only work before the session starts; later taps are ignored.
				if (!preState) return;
				aGroupSelected = !aGroupSelected;
				// A checkmark is shown when the group is selected and an empty circle when it is
				// not.
				ViewHelper.setRightCompoundDrawables(mContext, aGroupTextView, !aGroupSelected?R.drawable.un_selected_circle_icon:R.drawable.gou_selected);
				initStartBtnView();
				break;	
				
			case R.id.bGroup_layout:
				if (!preState) return;
				bGroupSelected = !bGroupSelected;
				ViewHelper.setRightCompoundDrawables(mContext, bGroupTextView, !bGroupSelected?R.drawable.un_selected_circle_icon:R.drawable.gou_selected);
				initStartBtnView();
				break;
				
			case R.id.start_textView:
				// A new countdown dialog is created on each tap, and the switch to running happens
				// only in its finished callback.
				final KechengStartTimecounterDialog kechengStartTimecounterDialog = new KechengStartTimecounterDialog(mContext);
				kechengStartTimecounterDialog.show();
				kechengStartTimecounterDialog.setOnTimeCountFinishedListener(new KechengStartTimecounterDialog.OnTimeCountFinishedListener(){
					@Override
					public void onFinished() {
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								// The switch to running mode waits 300 ms after the countdown,
								// posted through the activity's handler.
								handler.postDelayed(new Runnable(){
									@Override
									public void run() {
										// preState must be false before initViewState(), so that
										// play/pause is shown and the start text hidden. The
										// counter is then hidden again explicitly.
										preState = false;
										onRunning = true;
										
										initViewState();
										timeCounterTextView.setVisibility(View.GONE);
										groupLayout.setVisibility(View.GONE);
										// onRunning is true at this point, so this shows the pause
										// icon on the list_item background.
										playPauseBtnImageView.setBackgroundResource(onRunning?R.drawable.list_item_selector:R.drawable.c1_c2_retangle_selector);
										playPauseBtnImageView.setImageResource(onRunning?R.drawable.pause_btn_icon:R.drawable.play_btn_icon);
										
										// Passing 0 clears the right-side selection icon from both
										// group labels.
										ViewHelper.setRightCompoundDrawables(mContext, aGroupTextView, 0);
										ViewHelper.setRightCompoundDrawables(mContext, bGroupTextView, 0);
										
										// Only the selected groups are told that the session has
										// left the pre-start state.
										if (aGroupSelected) gkKechengRunningLayout1View.setPreState(preState);
										if (bGroupSelected) gkKechengRunningLayout2View.setPreState(preState);
										
										// Maps the selection to a layout: both give 3, only A
										// gives 1, and otherwise 2. Start cannot be tapped with
										// neither group selected, so 2 means only B.
										showAbGroupView(aGroupSelected&&bGroupSelected?3:(aGroupSelected?1:2));
										
										scheduleRun.start();
									}
								}, 300);
							}
						});
					}
				});
				break;
				
				
			case R.id.play_pause_btn_imageView:
				// Toggles between pause and resume. onBackPressed also calls this branch directly
				// to pause, and again to resume.
				onRunning = !onRunning;
				
				playPauseBtnImageView.setBackgroundResource(onRunning?R.drawable.list_item_selector:R.drawable.c1_c2_retangle_selector);
				playPauseBtnImageView.setImageResource(onRunning?R.drawable.pause_btn_icon:R.drawable.play_btn_icon);
				
				// Only the selected group views follow the play or pause state, matching the tick
				// updates.
				if (aGroupSelected) gkKechengRunningLayout1View.setOnRunning(onRunning);
				if (bGroupSelected) gkKechengRunningLayout2View.setOnRunning(onRunning);
				
				// The timer is resumed or paused together with the group views.
				if (onRunning) scheduleRun.resume();
				else scheduleRun.pause();
				
				break;
			}
		}

	};
	
	/**
	 * States 1 and 2 hide the other group's views, the divider, groupLayout and both A/B labels.
	 * State 3 only re-shows the divider line and the labels, so it does not undo an earlier 1 or
	 * 2.
	 */
	private void showAbGroupView(int state){
		switch(state){
		case 1: // 只有A组
			abGroupLineImageView.setVisibility(View.GONE);
			bGroupLayout.setVisibility(View.GONE);
			lineTextView.setVisibility(View.GONE);
			gkKechengRunningLayout2View.setVisibility(View.GONE);
			groupLayout.setVisibility(View.GONE);
			gkKechengRunningLayout1View.setGroupSeqTextVisibility(View.GONE);
			gkKechengRunningLayout2View.setGroupSeqTextVisibility(View.GONE);
			break;
			
		case 2: // 只有B组
			aGroupLayout.setVisibility(View.GONE);
			abGroupLineImageView.setVisibility(View.GONE);
			lineTextView.setVisibility(View.GONE);
			gkKechengRunningLayout1View.setVisibility(View.GONE);
			groupLayout.setVisibility(View.GONE);
			gkKechengRunningLayout1View.setGroupSeqTextVisibility(View.GONE);
			gkKechengRunningLayout2View.setGroupSeqTextVisibility(View.GONE);
			break;
			
		case 3: // 有A组，B组
			lineTextView.setVisibility(View.VISIBLE);
			gkKechengRunningLayout1View.setGroupSeqTextVisibility(View.VISIBLE);
			gkKechengRunningLayout2View.setGroupSeqTextVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * Shows the finished dialog with the course position and the total duration, and a tap outside
	 * does not close it.
	 */
	private void showDialogOnKechengFinished(){
		KechengFinishedDialog kechengFinishedDialog = new KechengFinishedDialog(mContext);
		kechengFinishedDialog.show();
		kechengFinishedDialog.setCanceledOnTouchOutside(false);
		kechengFinishedDialog.setKechengInfo(position, duration);
	}
	
	private void getData(){
		HashMap<String, Object> _data = new HashMap<String, Object>();
		_data.put("lesid", lesid);
		// Public and private courses use different endpoints. Both send lesid with what code 0,
		// which handleMessage routes to parseResult.
		if (item == 0) {
			NetHelper2.getInstance().sendRequest(mContext, _data, handler, 0, new String[]{UrlPath.GET_GK_KECHENG_ACTION_LIST});
		} else {
			NetHelper2.getInstance().sendRequest(mContext, _data, handler, 0, new String[]{UrlPath.GET_SIYOU_KECHENG_ACTION_LIST});
		}
	}
	
	/**
	 * Only a result of 1 shows the group selector and lays out the sections. Any other result, or
	 * a parse exception, leaves the screen as it was, and the exception is only printed.
	 */
	private void parseResult(String json){
		try{
			ActionListResult result = JSON.parseObject(json,ActionListResult.class);
			if (result.getResult() == 1){
				groupLayout.setVisibility(View.VISIBLE);
				showSectionList(result.getSectionList());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void showSectionList(ArrayList<Section> sectionList){
		// A null or empty list returns early, leaving duration at 0 and the timer maximum unset.
		if (sectionList == null || sectionList.isEmpty()) return;
		int size = sectionList.size();
		// Sorts in ascending order of sort2, the group index, so the last element carries the
		// largest value.
		Collections.sort(sectionList, new Comparator<Section>(){
			@Override
			public int compare(Section lhs, Section rhs) {
				return lhs.getSort2() - rhs.getSort2();
			}
		});
		// If even the largest sort2 is below 1, every section is in a single group. For example,
		// sort2 values 0, 0, 0 give a last value of 0, which is below 1, so B is deselected and
		// only A is shown, ordered by sort.
		if (sectionList.get(size - 1).getSort2() < 1) { // 只有一组
			bGroupSelected = false;
			showAbGroupView(1);
			
			Collections.sort(sectionList, new Comparator<Section>(){
				@Override
				public int compare(Section lhs, Section rhs) {
					return lhs.getSort() - rhs.getSort();
				}
			});
			gkKechengRunningLayout1View.setSections(sectionList);
			
		} else {
			// For two groups, layout 2 gets the whole list in sort2 order. Layout 1 gets a copy
			// sorted by sort, so that re-sort does not reorder the list already handed to layout
			// 2.
			showAbGroupView(3);
			gkKechengRunningLayout2View.setSections(sectionList);
			
			ArrayList<Section> aList = new ArrayList<Section>();
			for (int i = 0, len = sectionList.size(); i < len; i++) {
				aList.add(sectionList.get(i));
			}
			Collections.sort(aList, new Comparator<Section>(){
				@Override
				public int compare(Section lhs, Section rhs) {
					return lhs.getSort() - rhs.getSort();
				}
			});
			gkKechengRunningLayout1View.setSections(aList);
		}
		// Re-applies the start button state, since B may have just been deselected.
		initStartBtnView();
		
		// Adds onto the current duration. For example, sections of 60, 90 and 30 give 180, which
		// is formatted for the counter and set as the timer maximum.
		for (Section section : sectionList) {
			duration += section.getDuration();
		}
		timeCounterTextView.setText(DateUtil.secondsFormatHours(duration));
		scheduleRun.setMaxCount(duration);
	}
	
	ScheduleRun.ScheduleRunListener scheduleRunListener = new ScheduleRun.ScheduleRunListener(){
		@Override
		public void onTimeFlip(final int count, final int leftCount) {
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					commonKotlinTitleView.setCenterTitle("剩余时长 " + DateUtil.secondsFormatHours(leftCount));
					if (aGroupSelected) gkKechengRunningLayout1View.setTimeCounter(count);
					if (bGroupSelected) gkKechengRunningLayout2View.setTimeCounter(count);
					// When nothing is left, the timer is paused rather than stopped, and the
					// finished dialog is shown over the session screen.
					if (leftCount == 0) {
						scheduleRun.pause();
						showDialogOnKechengFinished();
					}
				}
			});
		}
	};
	
	/**
	 * Bound to the looper of the thread that constructs the activity. It also carries the 300 ms
	 * delayed start.
	 */
	Handler handler = new Handler(Looper.myLooper()){
		@Override
		public void handleMessage(Message msg) {
			// Only what 0, the action list reply, is handled. msg.obj is turned into text with
			// String.valueOf before parsing.
			if (msg.what == 0) {
				String result = String.valueOf(msg.obj);
				if (item == 0) {
					ILog.e("---公开小节动作列表---: " + result);
				} else {
					ILog.e("---场馆小节动作列表---: " + result);
				}
				parseResult(result);
			}
		}
	};
	
	@Override
	public void onBackPressed() {
		// Before the start, back leaves normally.
		if (preState) {
			super.onBackPressed();
			return;
		}
		// During a session, back first pauses by reusing the play/pause click, then asks for
		// confirmation. A later non-zero choice toggles play/pause again, so the session resumes
		// even if it was already paused before back was pressed.
		if (onRunning) listener.onClick(playPauseBtnImageView);
		final CommonDialog commonDialog = new CommonDialog(mContext);
		commonDialog.show();
		commonDialog.dialogText("训练仍在继续进行中，确定要结束当前训练吗", "结束", "继续");
		commonDialog.setDialogItemClickListener(new OnDialogItemClickListener(){
			@Override
			public void onItemClick(int item) {
				// Choice 0 finishes the activity, and any other choice toggles play/pause.
				if (item == 0) finish();
				else {
					listener.onClick(playPauseBtnImageView);
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// Stops the timer so it does not keep ticking after the activity is destroyed.
		if (scheduleRun != null) scheduleRun.stop();
		super.onDestroy();
	}

	
}
