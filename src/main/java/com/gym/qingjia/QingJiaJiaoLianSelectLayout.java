/*
 * Shows the name of the currently chosen workman and lets the user change it through a
 * QingJiaJiaoLianSelectDialog. On inflate, the selection starts at the uid from PrefUtil.getUid(),
 * and the name is looked up in Workman.getAllManMapping(). Tapping center_layout opens the dialog
 * with the current uid. The dialog's pick is posted to a main-looper handler, which updates the
 * uid and name before telling the outside OnSalesmanSelectedListener. onSelectFirstCoach makes the
 * same update directly from the first entry of Workman.getAllCoachN().
 */
package com.gym.qingjia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.gym.R;
import com.gym.base.BaseRelativeLayout;
import com.gym.base.CustomFontTextView;
import com.gym.followup.Workman;
import com.gym.listener.OnSalesmanSelectedListener;
import com.gym.util.PrefUtil;

import java.util.ArrayList;

public class QingJiaJiaoLianSelectLayout extends BaseRelativeLayout {
	
	private CustomFontTextView nameTextView = null;
	private OnSalesmanSelectedListener onSalesmanSelectedListener = null;
	/**
	 * Uid of the shown workman, changed by the dialog callback and onSelectFirstCoach and handed
	 * back to the dialog each time it opens.
	 */
	private int selectedCoadId = 0;
	
	public QingJiaJiaoLianSelectLayout(Context context) {
		super(context);
		init();
	}
	
	public QingJiaJiaoLianSelectLayout(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}
	
	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.qingjia_jiaolian_select_layout_view, this);
		nameTextView = (CustomFontTextView) findViewById(com.smartfuns.gym.R.id.name_textView);
		selectedCoadId = PrefUtil.getUid();
		Workman workman = Workman.getAllManMapping().get(selectedCoadId);
		// An unmapped uid leaves the inflated text in place, but selectedCoadId still keeps that
		// uid.
		if (workman == null) {
			return;
		}
		nameTextView.setText(workman.getName());
	}
	
	@Override
	protected void initListener() {
		findViewById(R.id.center_layout).setOnClickListener(onClickListener);
	}
	
	public void setOnSalesmanSelectedListener(OnSalesmanSelectedListener onSalesmanSelectedListener) {
		this.onSalesmanSelectedListener = onSalesmanSelectedListener;
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.center_layout:
				final QingJiaJiaoLianSelectDialog dialog = new QingJiaJiaoLianSelectDialog(context);
				dialog.show();
				// Called after show(), with the current uid, so each new dialog starts from the
				// latest choice.
				dialog.setSelectedCoachId(true, selectedCoadId);
				dialog.setOnSalesmanSelectedListener(new OnSalesmanSelectedListener() {
					
					@Override
					public void onSelected(final Workman workman) {
						// Posting to the main-looper handler runs the view update and listener on
						// the UI thread, whatever thread calls onSelected.
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								selectedCoadId = workman.getUid();
								nameTextView.setText(workman.getName());
								// The outside listener is optional; the local uid and name are
								// updated either way.
								if (onSalesmanSelectedListener == null) {
									return;
								}
								onSalesmanSelectedListener.onSelected(workman);
							}
						});
					}
				});
				break;

			default:
				break;
			}
		}
	};
	
	private Handler handler = new Handler(Looper.getMainLooper());
	
	/**
	 * Needs nameTextView from initViews. An empty coach list changes nothing. Unlike the dialog
	 * path, this runs on the caller's thread without posting.
	 */
	public void onSelectFirstCoach() {
		ArrayList<Workman> workmanlist = Workman.getAllCoachN();
		if (workmanlist.isEmpty()) {
			return;
		}
		Workman workman = workmanlist.get(0);
		selectedCoadId = workman.getUid();
		nameTextView.setText(workman.getName());
		if (onSalesmanSelectedListener == null) {
			return;
		}
		onSalesmanSelectedListener.onSelected(workman);
	}
}
