/*
 * Pages a fixed list across a virtual count of 1000 by mapping each position to list[position %
 * 3]. It therefore needs at least three views and reuses them.
 */
package com.gym.calendar.one

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

class ICalendarViewPagerAdapter<T : View> : PagerAdapter {

    private val list = ArrayList<T>()
    private val context: Context

    constructor(context: Context, list: List<T>) {
        this.context = context
        this.list.addAll(list)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val view = list[position % 3]
        // A reused view may still be attached, because destroyItem never detaches views; removing
        // it first avoids adding a view to its own parent.
        if (container == view.parent) {
            container.removeView(view)
        }

        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
    }

    override fun getCount(): Int = 1000
}
