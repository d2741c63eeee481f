/*
 * Shows a pull-to-refresh list of every coach from Workman.getAllCoach(), plus an "all" row, and
 * passes the user's pick to an OnWorkmanSelectListener before closing itself. initViews fills one
 * shared list, sets a group on each person and binds the list to a WorkmanSelectorAdapter. Both
 * the row click and the "all" row click go through onSelected, which does nothing when no listener
 * is set. setWorkmanUid marks entries in that same list and adapter.
 */
package com.gym.report.chart;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.gym.R;
import com.gym.base.BasePullToRefreshDialog;
import com.gym.base.CommonKotlinTitleView;
import com.gym.base.CustomFontTextView;
import com.gym.base.OnCommonTitleClickListener;
import com.gym.followup.Workman;
import com.gym.report.WorkmanSelectorAdapter;
import com.gym.third.IwyScrollListener;
import com.gym.user.Career;
import com.gym.util.PrefUtil;
import com.handmark.pulltorefresh.library.PullToRefreshStickyListView;
import com.handmark.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;

public class CoachAllSelectorDialog extends BasePullToRefreshDialog {

	public CoachAllSelectorDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before init() because the init hooks look up their views in this
		// layout.
		setContentView(R.layout.activity_work_man_selector);

		init();
	}

	@Override
	protected void initTitle() {
		CommonKotlinTitleView titleView = (CommonKotlinTitleView) findViewById(com.smartfuns.gym.R.id.commonKotlinTitleView);
		titleView.setCenterTitle("选择工作人员");
		titleView.setRightBtnVisibility(View.INVISIBLE);
		titleView.setOnCommonTitleClickListener(new OnCommonTitleClickListener() {				
			@Override
			public void onLeftBtnClick() {
				onBackPressed();
			}
		});	
	}

	/**
	 * Tick image for the "all" row. initViews hides it, but setWorkmanUid still changes its image.
	 */
	private ImageView selecedImageView = null;
	private CustomFontTextView allTextView = null;
	
	private StickyListHeadersListView strickyListView = null;
	/**
	 * The adapter holds this same list instance, so adding to it and calling notifyDataSetChanged
	 * is enough to refresh the rows.
	 */
	private ArrayList<Workman> list = new ArrayList<Workman>();
	private WorkmanSelectorAdapter adapter = null;
	
	@Override
	protected void initViews() {
		selecedImageView = (ImageView) findViewById(R.id.all_selectImage);
		allTextView = (CustomFontTextView) findViewById(R.id.all_textView);

		allTextView.setText("全部教练");
		selecedImageView.setVisibility(View.GONE);

		PullToRefreshStickyListView stickyListView = (PullToRefreshStickyListView) findViewById(com.smartfuns.gym.R.id.sticky_list);
		stickyListView.setOnRefreshListener(this);
		
		strickyListView = stickyListView.getRefreshableView();
		strickyListView.setOnScrollListener(new IwyScrollListener());
		adapter = new WorkmanSelectorAdapter(context, list);
		adapter.setShowSelector(false);
		strickyListView.setAdapter(adapter);
		// The list is filled after setAdapter, so the rows only show once notifyDataSetChanged
		// below runs.
		list.addAll(Workman.getAllCoach());
		// Sales staff and sales managers go into the SALES group, and coaches and coach managers
		// into the COACH group. Any other career keeps whatever group it already had.
		for (Workman w : list) {
			if (w.getCareer() == Career.SALES.getCareer() || w.getCareer() == Career.SALES_MGR.getCareer()) {
				w.setGroup(Career.SALES.getCareer());
			} else if (w.getCareer() == Career.COACH.getCareer() || w.getCareer() == Career.COACH_MGR.getCareer()) {
				w.setGroup(Career.COACH.getCareer());
			}
		}
		adapter.notifyDataSetChanged();
		strickyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> view, View itemView, int index, long id) {
				// the list's first row is the pull-to-refresh header
				int position = index -1 < 0 ? 0 : index -1;	
				final Workman p = list.get(position);
				onSelected(p, p.getUid(), p.getName());
				dismiss();
			}
		});
	}

	@Override
	protected void initListeners() {
		// Only the "all" row gets this listener. Person rows are handled by the item click
		// listener in initViews.
		findViewById(R.id.all_layout).setOnClickListener(listener);
	}
	
	View.OnClickListener listener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.all_layout){
				// The label sent for "all" depends on the signed-in user's career: sales manager,
				// coach manager, or any other role for the all-staff label.
				int career = PrefUtil.getCareer();
				String allName = "";
				if(career == Career.SALES_MGR.getCareer()){
					allName = "全部销售";
				}else if(career == Career.COACH_MGR.getCareer()){
					allName = "全部教练";
				}else{
					allName = "全部工作人员";
				}
				
				// A null workman with uid 0 tells the listener that the whole group was chosen
				// rather than one person.
				onSelected(null, 0, allName);
				dismiss();
			}
		}
	};
	
	/**
	 * A uid of 0 ticks the "all" row. Any other uid sets selected on the first matching person
	 * only, without clearing other flags, and no match changes nothing. This reads views and the
	 * adapter, so it must only be called after initViews.
	 */
	public void setWorkmanUid(int uid) {
		if (0 == uid) {
			selecedImageView.setImageResource(R.drawable.gou_selected);
		} else {
			selecedImageView.setImageResource(R.drawable.un_selected_circle_icon);
			for (Workman p : list) {
				if (p.getUid() == uid) {
					p.setSelected(true);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
	
	/**
	 * Both pull handlers are empty, so pulling never reloads the list.
	 */
	@Override
	public void onPullDown() {
	}

	@Override
	public void onPullUp() {
	}

	public interface  OnWorkmanSelectListener {
		public void onSelect(Workman p, int workman_uid, String workman_name);
	}
	
	private OnWorkmanSelectListener onWorkmanSelectListener = null;
	
	public void setOnWorkmanSelectListener(OnWorkmanSelectListener l) {
		onWorkmanSelectListener = l;
	}
	
	/**
	 * With no listener registered, a selection is dropped silently, though the callers still
	 * dismiss the dialog.
	 */
	private void onSelected(Workman p, int workman_uid, String workman_name) {
		if (null == onWorkmanSelectListener) {
			return;
		}
		onWorkmanSelectListener.onSelect(p, workman_uid, workman_name);
	}
}
