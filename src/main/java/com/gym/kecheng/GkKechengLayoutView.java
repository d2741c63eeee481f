/*
 * Builds a paged course browser. The constructor flag picks either the public or the private label
 * list, one sub-page view is created per label, and both lists are bound to a ViewPager through an
 * adapter. Selecting a page records its index and tells that page's view to refresh for its label
 * id. The first page is refreshed directly, since selecting it initially raises no page-change
 * event. A button opens a popup of the same labels, and choosing one moves the pager, which then
 * triggers that page's refresh.
 */
package com.gym.kecheng;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.gym.R;
import com.gym.base.BaseRelativeLayout;
import com.gym.base.IonPageChangeListener;
import com.gym.init.GkKechengLabel;
import com.gym.popupwindow.KechengItemTitlePopupWindow;
import com.gym.popupwindow.KechengItemTitlePopupWindowLayoutView;
import com.gym.util.ILog;

import java.util.ArrayList;

public class GkKechengLayoutView extends BaseRelativeLayout{

	private ImageView topLineimageView = null;
	private ViewPager viewPager = null;
	
	private int item = 0; // item 0表示公开课程，item 1表示私有课程
	private int selectedItem = 0;
	
	private KechengItemTitlePopupWindow kechengItemTitlePopupWindow = null;
	
	/**
	 * @param context
	 */
	public GkKechengLayoutView(Context context, int temp) {
		super(context);
		this.item = temp;
		// item is assigned before init(), so it is already set when initViews() branches on it to
		// choose the label list.
		init();
	}

	/* (non-Javadoc)
	 * @see com.gym.base.BaseRelativeLayout#initViews()
	 */
	@Override
	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.gk_kecheng_layout_view, this);
		topLineimageView = findViewById(R.id.top_line_imageView);
		viewPager = (ViewPager)findViewById(com.smartfuns.gym.R.id.viewPager);
		
		ArrayList<GkKechengLabel> navs = new ArrayList<GkKechengLabel>();
		if (item == 0) {
			navs.addAll(GkKechengLabel.getAllGkKechengLabels());
		} else {
			navs.addAll(GkKechengLabel.getAllSiyouKechengLabels());
		}
		
		// itemViews and navs stay index-aligned: position i in the pager is both label i and view
		// i, which onPageSelected relies on.
		final ArrayList<GkKechengSubItemLayoutView> itemViews = new ArrayList<GkKechengSubItemLayoutView>();
		// One page view per label, so each label picked in the popup has its page.
		for (int i = 0; i < navs.size(); i++)
		itemViews.add(new GkKechengSubItemLayoutView(context, item));
		
		MPagerAdapter adapter = new MPagerAdapter(navs, itemViews);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new IonPageChangeListener(){
			@Override
			public void onPageSelected(int position) {
				selectedItem = position;
				ILog.e("---------onPageSelected--sub------------: " + position);
				itemViews.get(position).newFreshed(navs.get(position).getLabel_id());
			}
		});
		// Guarded so an empty label list leaves the pager blank instead of failing on get(0).
		if (navs.size() > 0)
		itemViews.get(0).newFreshed(navs.get(0).getLabel_id());
		
		findViewById(R.id.showAllItemsImageView).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				showPopupWindow(navs);
			}
			
		});
		
	}
	
	private void showPopupWindow(final ArrayList<GkKechengLabel> titles){
		// The popup is built once with the first titles list and reused on later taps, which only
		// pass the current selectedItem. context must be an Activity because of the runOnUiThread
		// cast.
		if (kechengItemTitlePopupWindow == null) kechengItemTitlePopupWindow = new KechengItemTitlePopupWindow(context, titles, new KechengItemTitlePopupWindowLayoutView.OnTitleItemClickListener() {
			@Override
			public void onItemClick(final int item) {
				((Activity)context).runOnUiThread(new Runnable(){
					@Override
					public void run() {
						viewPager.setCurrentItem(item);
					}
				});
			}
		});
		kechengItemTitlePopupWindow.show(topLineimageView, selectedItem);
	}
	
}
