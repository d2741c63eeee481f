/*
 * Shows a class session in two modes: a preview mode with a sticky-header list of sections, and a
 * running mode with a progress panel for the current action above a list of upcoming actions.
 * setSections loads the sections and flattens their actions into two lists, and setPreState
 * switches which widgets are visible. Each setTimeCounter call compares the global time value with
 * cumulative section and action durations to find the current section and action. It then updates
 * the countdowns, the progress chart and the repetition or distance text. When the action index
 * changes, it also recolors the panel by intensity and, after a short delay, drops the head of the
 * running list.
 */
package com.gym.kecheng;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.gym.R;
import com.gym.base.BaseRelativeLayout;
import com.gym.base.CustomFontDigitTextView;
import com.gym.base.CustomFontTextView;
import com.gym.base.IwyScrollListener;
import com.gym.util.DateUtil;
import com.gym.util.ILog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStickyListView;
import com.handmark.stickylistheaders.StickyListHeadersListView;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行课程 -->> 整个布局
 * 
 *
 */
public class GkKechengRunningLayoutView extends BaseRelativeLayout implements PullToRefreshBase.OnRefreshListener2<ListView> {
	
	/** 分组排序序号 */
	private CustomFontTextView groupSeqTextView = null;
	/** 倒计时进度布局 */
	private LinearLayout progresLayout = null;
	/** 预览课程 section 名称 */
	private CustomFontTextView sectionNameTextView = null;
	/** 预览课程 section 时间倒计时 */
	private CustomFontTextView sectionTimeCounterTextView = null;
	
	/** 屏幕上方大动作布局, 展现动作详情, 可动态改变背景颜色 */
	private LinearLayout bigActionLayout = null;
	/** 动作名称 */
	private CustomFontTextView nameTextView = null;
	
	/**
	 * Circular progress whose maximum is the current action's duration and whose value is the
	 * seconds already spent in it.
	 */
	private TimeCounterProgressChartView progressChartView = null;
	
	/** 动作剩余时间 */
	private CustomFontDigitTextView timeCounterTextView = null;
	
	/**
	 * Shows the action's repetition count with unit 次, or its distance with unit 米 when the count
	 * is zero.
	 */
	private CustomFontDigitTextView timesTextView = null;
	private CustomFontDigitTextView timesUnitTextView = null;
	
	/** pull to refresh sticky list view */
	private StickyListHeadersListView strickyListView = null;
	/** sticky list view 数据集合 */
	private List<Section> list = new ArrayList<Section>();
	private PreSectionAdapter adapter = null;
	
	/**
	 * Running-mode list bound to actions, which shrinks as new actions are reached.
	 */
	private ListView listview = null;
	private KechengActionRunningAdapter actionRunningAdapter = null;
	
	private CustomFontTextView coverTextView = null;
	
	/** 动作集合 */
	private List<KechengAction> actions = new ArrayList<KechengAction>();
	/**
	 * Full flattened action sequence that is never trimmed, so lookups by time stay aligned with
	 * cumulative durations while actions is consumed.
	 */
	private List<KechengAction> actionsBackup = new ArrayList<KechengAction>();
	
	/** section 的 secid 和对应 名称 */
	private SparseArray<String> idNameArray = new SparseArray<String>();
	
	/** true -->> 课程预览; false -->> 正在进行 */
	private boolean preState = true;
	/** 课程是否进入上课进行形态 */
	private boolean onRunning = false;
	
	/**
	 * Runs posted tasks on the looper of the thread that constructs the view.
	 */
	private Handler handler = new Handler(Looper.myLooper());
	/** 上次刷新 action item 位置 */
	private int lastActionItem = Integer.MAX_VALUE;
	/** 上次 刷新 Action 时的全局总时长 */
	private int lastActionsTime = 0;
	/** section 累计时长 */
	private int lastSectionsDuration = 0;
	
	public GkKechengRunningLayoutView(Context context) {
		super(context);
		init();
	}
	
	public GkKechengRunningLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.gk_kecheng_running_layout_view, this);
		
		groupSeqTextView = (CustomFontTextView) findViewById(R.id.groupSeqTextView);
		// 倒计时进度布局
		progresLayout = (LinearLayout) findViewById(R.id.progress_layout);
		// section 名称 
		sectionNameTextView = (CustomFontTextView) findViewById(R.id.section_name_textView);
		// 课程预览阶段, 显示 section 时间倒计时
		sectionTimeCounterTextView = (CustomFontTextView) findViewById(R.id.section_time_counter_textView);
		
		// 大动作布局, 展现当前动作时长进度, 并随着动作强度变化改变背景颜色
		bigActionLayout = (LinearLayout) findViewById(R.id.big_action_layout);
		// 动作名称
		nameTextView = (CustomFontTextView) findViewById(com.smartfuns.gym.R.id.name_textView);
		// progress
		progressChartView = (TimeCounterProgressChartView) findViewById(R.id.progress_chartView);
		// 时间倒计时
		timeCounterTextView = (CustomFontDigitTextView) findViewById(R.id.time_counter_textView);
		
		timesTextView = (CustomFontDigitTextView) findViewById(R.id.times_textView);
		timesUnitTextView = (CustomFontDigitTextView) findViewById(R.id.timesUnit_textView);
		
		// pull to refresh sticky list view
		PullToRefreshStickyListView prStickyListView = (PullToRefreshStickyListView) findViewById(com.smartfuns.gym.R.id.sticky_list);
		prStickyListView.setOnRefreshListener(this);
		
		strickyListView = prStickyListView.getRefreshableView();
		strickyListView.setOnScrollListener(new IwyScrollListener());
		
		adapter = new PreSectionAdapter(context, list);
		strickyListView.setAdapter(adapter);
		
		listview = (ListView) findViewById(com.smartfuns.gym.R.id.listView);
		actionRunningAdapter = new KechengActionRunningAdapter(context, actions);
		listview.setAdapter(actionRunningAdapter);
		
		coverTextView = (CustomFontTextView) findViewById(R.id.coverTextView);
		// Setting a click listener makes the cover view clickable, so taps on it are consumed
		// instead of reaching the views below.
		coverTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 覆盖布局, 拦截点击
			}
		});
		
		// 添加一个空白 footer, 在列表底部留出空白
		TransportFooterView footer = new TransportFooterView(context);
		listview.addFooterView(footer);
		
		// Applies the default preview mode only after both lists are found, since initViewState
		// touches them.
		setPreState(preState);
	}
	
	private void initViewState() {
		// Preview shows only the section list; running shows the progress panel and the action
		// list.
		progresLayout.setVisibility(preState ? View.GONE : View.VISIBLE);
		strickyListView.setVisibility(preState ? View.VISIBLE : View.GONE);
	    listview.setVisibility(!preState ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * 设置课程分组排序序号
	 * @param groupSeq
	 */
	public void setGroupSeqText(String groupSeq) {
		groupSeqTextView.setText(groupSeq);
	}
	
	public void setGroupSeqTextVisibility(int visibility) {
		groupSeqTextView.setVisibility(visibility);
	}
	
	/**
	 * 设置预览状态或课程进行状态形态
	 * @param preState true-->> 预览形态; false-->> 课程进行状态
	 */
	public void setPreState(boolean preState) {
		this.preState = preState;
		initViewState();
	}
	
	public void setOnRunning(boolean onRunning) {
		this.onRunning = onRunning;
		// Scrolls to the head of the action list; passing false only stores the flag.
		if (onRunning) {
			listview.smoothScrollToPosition(0);
		}
	}
	
	/**
	 * 设置 section 数据, 并汇总各 section 的动作集合
	 * 
	 * @param list
	 */
	public void setSections(List<Section> list) {
		// Copies the entries into the owned list, so the adapter keeps its reference while the
		// caller's list may change.
		this.list.clear();
		this.list.addAll(list);
		adapter.notifyDataSetChanged();
		
		// Both action lists are rebuilt from scratch, but idNameArray is not cleared, so entries
		// from earlier calls stay and a repeated secid overwrites its name.
		actions.clear();
		actionsBackup.clear();
		for (int n = 0, len = list.size(); n < len; ++n) {
			Section s = list.get(n);
			String sectionName = s.getName();
			idNameArray.put(s.getSecid(), s.getName());
			
			List<KechengAction> as = s.getActions();
			// Sections without actions still count toward section durations but add nothing to the
			// action lists.
			if (as == null || as.isEmpty()) {
				continue;
			}
			
			// Only each section's first action carries the section name, which marks where a
			// section starts in the running list; the same action objects are shared by both lists
			// and by the section.
			as.get(0).setSectionName(sectionName);
			actions.addAll(as);
			actionsBackup.addAll(as);
		}
		
		actionRunningAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 设置当前全局时间倒计时
	 * @param timeCounter
	 */
	public void setTimeCounter(int timeCounter) {
		showSectionDurationLeft(timeCounter);
		
		// Needs at least one loaded action, otherwise the lookup below throws
		// IndexOutOfBoundsException. Example with durations 30, 45 and 60 and timeCounter 50:
		// index 1, lastActionsTime 30, spent 20, remaining 25.
		int itemIndex = getActionItem(timeCounter);
		
		KechengAction action = actionsBackup.get(itemIndex);
		int duration = action.getDuration();
		int times = action.getTimes();
		int intensity = action.getHr_intensity();
		
		/** 动作名称 */
		nameTextView.setText(action.getName());
		
		progressChartView.setMaxValue(duration);
		int spent = timeCounter - lastActionsTime;
		progressChartView.setCurrentValue(spent);
		
		/** 设置动作剩余时长 */
		timeCounterTextView.setText(DateUtil.secondsFormatHours1(duration - spent));
		
		/** 动作的次数 */
		if (times == 0) {
			// With no repetition count both fields are hidden, and they are shown again only if
			// the action has a positive distance.
			timesTextView.setVisibility(View.GONE);
			timesUnitTextView.setVisibility(View.GONE);
			
			int distance = action.getDistance();
			
			if (distance > 0 ) {
				timesTextView.setVisibility(View.VISIBLE);
				timesUnitTextView.setVisibility(View.VISIBLE);
			
				timesTextView.setText(String.valueOf(distance));
				timesUnitTextView.setText("米");
			}
		} else {
			MathUtil.divideF((float) spent, MathUtil.divideF((float) duration, times, 15), 15);
			
			timesTextView.setVisibility(View.VISIBLE);
			timesUnitTextView.setVisibility(View.VISIBLE);
			
			timesTextView.setText(String.valueOf(times));
			timesUnitTextView.setText("次");
		}
		
		// lastActionItem starts at Integer.MAX_VALUE, so the first call never matches; later calls
		// for the same action stop here, so background, sizing, section name and list trimming run
		// once per change of action index.
		if (lastActionItem == itemIndex) { // 跟上次设置的相同
			return;
		}
		
		lastActionItem = itemIndex;
		
		// 根据动作强度选择背景
		int actionBgResID = 0;
		
		// Intensities 0 and 1 share a background and 2 to 5 each have their own; any other value,
		// including negatives and values above 5, uses the last one.
		switch (intensity) {
		case 0:
		case 1:
			actionBgResID = R.drawable.c46_small_corner_retangle_selector;
			break;
		case 2:
			actionBgResID = R.drawable.c47_small_corner_retangle_selector;
			break;
		case 3:
			actionBgResID = R.drawable.c48_small_corner_retangle_selector;
			break;
		case 4:
			actionBgResID = R.drawable.c49_small_corner_retangle_selector;
			break;
		case 5:
			actionBgResID = R.drawable.c50_small_corner_retangle_selector;
			break;
		default:
			actionBgResID = R.drawable.c51_small_corner_retangle_selector;
			break;
		}
		
		bigActionLayout.setBackgroundResource(actionBgResID);
		
		// On tablets the panel, progress circle and texts are enlarged to fixed sizes; this is
		// reapplied on every action change.
		if (DeviceInfo.isTablet(context)) {
			ViewGroup.LayoutParams params = bigActionLayout.getLayoutParams();
			params.height = DeviceInfo.dip2px(context, 280);
			bigActionLayout.setLayoutParams(params);
			
			// 设置进度层大小
			RelativeLayout circleLayout = (RelativeLayout) findViewById(R.id.circleLayout);
			ViewGroup.LayoutParams cp = circleLayout.getLayoutParams();
			cp.width = DeviceInfo.dip2px(context, 210);
			cp.height = DeviceInfo.dip2px(context, 210);
			circleLayout.setLayoutParams(cp);
			
			nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			
			timeCounterTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 46);
			timesTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 46);
			timesUnitTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		}
		
		int secid = action.getSecid();
		// Falls back to an empty name when the action's secid was not among the loaded sections.
		String sectionName = idNameArray.get(secid, "");
		sectionNameTextView.setText(sectionName);
		
		// After 100 ms the head of the displayed list is removed, so each change of action index
		// trims one entry, and the list scrolls to its top if entries remain; actionsBackup is
		// left intact.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (!actions.isEmpty()) {
					actions.remove(0);
					
					if (!actions.isEmpty()) {
						String name = actions.get(0).getSectionName();
						ILog.e("节名称: " + name);
						listview.smoothScrollToPosition(0);
					}
				}
				
				actionRunningAdapter.notifyDataSetChanged();
			}
		}, 100);
	}
	
	/**
	 * Walks the cumulative durations and returns the first index whose end lies after timeCounter;
	 * at or past the total duration it returns 0. lastActionsTime receives the end of each action
	 * passed, so after a hit beyond index 0 it holds the start of the returned action.
	 */
	private int getActionItem(int timeCounter) {
		int length = actionsBackup.size();
		int sum = 0;
		
		for (int n = 0; n < length; ++n) {
			KechengAction action = actionsBackup.get(n);
			sum += action.getDuration();
			
			if (timeCounter < sum) {
				return n;
			}
			
			lastActionsTime = sum;
		}
		
		return 0;
	}
	
	/**
	 * 根据全局时间倒计时, 获取 section item 的位置, 若超出时间结束, 返回0
	 * 
	 * @param timeCounter
	 * @return
	 */
	private int getSectionItem(int timeCounter) {
		// Same walk as getActionItem, over section durations, leaving in lastSectionsDuration the
		// end of the last section passed.
		int length = list.size();
		int sum = 0;
		
		for (int n = 0; n < length; ++n) {
			Section section = list.get(n);
			sum += section.getDuration();
			
			if (timeCounter < sum) {
				return n;
			}
			
			lastSectionsDuration = sum;
		}
		
		return 0;
	}
	
	/**
	 * 根据全局倒计时时间, 得知当前 section 倒计时时间
	 * @param timeCounter 全局倒计时时间
	 */
	private void showSectionDurationLeft(int timeCounter) {
		int sectionItem = getSectionItem(timeCounter);
		
		// Throws IndexOutOfBoundsException if no sections are loaded. Example: sections of 120 and
		// 300 seconds with timeCounter 200 give section 1, lastSectionsDuration 120, and 300 - 80
		// = 220 seconds left.
		Section section = list.get(sectionItem);
		int duration = section.getDuration();
		
		int durationLeft = duration - (timeCounter - lastSectionsDuration);
		
		sectionTimeCounterTextView.setText("倒计时 " + DateUtil.secondsFormatHours1(durationLeft));
	}
	
	/**
	 * Both pull callbacks are empty, so refresh gestures on the section list load nothing.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}
}
