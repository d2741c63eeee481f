/*
 * Pager adapter that shows prebuilt views from viewList, one per label in titleNavs, and takes
 * page titles from the labels' names. Each page is the view object itself, so instantiate and
 * destroy add and remove that same object, and isViewFromObject compares identity.
 */
package com.gym.kecheng;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.gym.init.GkKechengLabel;

import java.util.ArrayList;

public class MPagerAdapter extends PagerAdapter {
	private ArrayList<GkKechengLabel> titleNavs = null;
	private ArrayList<GkKechengSubItemLayoutView> viewList = null;
	
	public MPagerAdapter(ArrayList<GkKechengLabel> titleNavs, ArrayList<GkKechengSubItemLayoutView> viewList){
		this.titleNavs = titleNavs;
		this.viewList = viewList;
	}
	@Override
	public int getCount() {
		// A null label list still reports one page, so viewList needs at least one view. Otherwise
		// viewList must hold at least as many views as there are labels.
		return null == titleNavs ? 1 : titleNavs.size();
	}

    @Override
    public CharSequence getPageTitle(int position) {
        return null == titleNavs ? "" : titleNavs.get(position).getName();
    }

    @Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(viewList.get(position));
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(viewList.get(position));

        return viewList.get(position);
    }
}
