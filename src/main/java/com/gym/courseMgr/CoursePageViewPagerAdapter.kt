/*
 * Pages a ViewPager through a fixed pool of views so it looks endless. Each of the 1000 positions
 * maps to one of the first three list views, and views are never removed, only moved.
 */
package com.gym.courseMgr

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

import java.util.ArrayList

class CoursePageViewPagerAdapter<T : View>(private var context : Context, list : ArrayList<T>) : PagerAdapter() {
    
    private var list : ArrayList<T>? = list
    
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }
    
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Position 7 uses view 1; the list must hold at least three views or get throws.
        val view = list?.get(position % 3)
        // addView fails on a view that still has a parent, so a view already attached to this
        // container is detached first.
        if (container == view?.parent) { //由于复用机制是缓存机制, 所以要判断一下原来的parent是否就是container, 如果是,就先移除之前的view
            container.removeView(view)
        }
        container.addView(view)
        return view!!
    }
    
    /**
     * Pages stay attached; instantiateItem moves them when their turn comes.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        //页面view循环复用, 这里不移除
    }
    
    override fun getCount(): Int = 1000
}
