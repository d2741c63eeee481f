/*
 * Shows the course lists in a ViewPager under a sort title bar. A GkKechengLayoutView of type 0 is
 * always added, and one of type 1 only when the intent's siYouKechengCount is positive. Title
 * clicks move the pager and page changes highlight the matching title, which keeps the two in
 * step. initViews uses the title view, so it relies on initTitle having run first.
 */
package com.gym.kecheng;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewConfiguration;

import com.gym.R;
import com.gym.base.BaseKotlinActivity;
import com.gym.base.IonPageChangeListener;
import com.gym.report.common.BasePagerAdapter;
import com.gym.util.ILog;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 显示课程列表的Activity（公开课和私有课）
 * 
 */
public class KechengListActivity extends BaseKotlinActivity {
	private Context mContext = null;
	private KechengSortTitleLayoutView kechengSortTitleLayoutView = null ;
	private ViewPager viewPager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_kecheng_list);
		//强制显示右上角溢出菜单按钮
		setOverflowShowingAlways();
		mContext = this;
		
		initActivity(true);
	}

	@Override
	public void initTitle() {
		kechengSortTitleLayoutView = (KechengSortTitleLayoutView) findViewById(R.id.kechengSortTitle);
		kechengSortTitleLayoutView.setOnSortTitleBtnClickListener(new KechengSortTitleLayoutView.OnSortTitleBtnClickListener() {
			@Override
			public void onTitleItemClick(int position) {
				// viewPager is assigned in initViews, so this works only for clicks that come
				// after the views are set up.
				viewPager.setCurrentItem(position, true);
			}
			
			@Override
			public void onBackBtnClick() {
				onBackPressed();
			}
		});
	}

	@Override
	public void initViews() {
		viewPager = (ViewPager) findViewById(com.smartfuns.gym.R.id.viewPager);
		
		// A missing extra defaults to 0, which leaves a single page and tells the title bar to
		// show only one item.
		int  siYouKechengCount = getIntent().getIntExtra("siYouKechengCount", 0);
		ArrayList<GkKechengLayoutView> gkKechengLayoutViewArrayList = new ArrayList<GkKechengLayoutView>();
		gkKechengLayoutViewArrayList.add(new GkKechengLayoutView(mContext, 0));
		if(siYouKechengCount > 0){
			gkKechengLayoutViewArrayList.add(new GkKechengLayoutView(mContext, 1));
		}else{
			kechengSortTitleLayoutView.showOnlyOneItem();
		}

		BasePagerAdapter<GkKechengLayoutView> kechengPagerAdapter = new BasePagerAdapter<GkKechengLayoutView>(mContext, gkKechengLayoutViewArrayList);
		viewPager.setAdapter(kechengPagerAdapter);
		
		viewPager.addOnPageChangeListener(new IonPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				ILog.e("----------onPageSelected-------------: "+position);
				kechengSortTitleLayoutView.onTitleItemsClick(position);
			}
		});
	}
	
	/**
	 * 通过反射让设备视为没有实体菜单键，从而始终显示溢出菜单按钮
	 */
	private void setOverflowShowingAlways() {
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			menuKeyField.setAccessible(true);
			// Sets ViewConfiguration's private sHasPermanentMenuKey field to false. If the field
			// is absent or inaccessible, the exception is printed and the activity carries on.
			menuKeyField.setBoolean(config, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
