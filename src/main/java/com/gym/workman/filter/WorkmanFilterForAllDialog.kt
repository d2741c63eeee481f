/*
 * Shows a full-screen dialog with two swipeable filter pages under a two-item title bar: huiJiView
 * is at index 0 and jiaoLianView at index 1. Tapping a title item moves the pager to that index,
 * and swiping to a page highlights the matching title item, so the two stay in step. A filter
 * chosen on either page closes the dialog and is then passed on to onWorkmanFilterListener.
 */
package com.gym.workman.filter

import android.content.Context
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import com.gym.R
import com.gym.base.BaseFullScreenDialog
import com.gym.base.IonPageChangeListener
import com.gym.report.common.BasePagerAdapter
import com.gym.workmanfilter.OnWorkmanFilterListener
import com.gym.workmanfilter.WorkmanFilter

class WorkmanFilterForAllDialog(context: Context) : BaseFullScreenDialog(context) {
    /**
     * Receives the filter chosen on either page; if it is left null, a choice only closes the
     * dialog.
     */
    var onWorkmanFilterListener : OnWorkmanFilterListener ?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.workman_filter_for_all_dialog)
        init()
    }

    override fun initTitle() {
        findViewById<CommonItem2TitleLayoutView>(R.id.commonItem2TitleLayoutView).onCommonItemClickListener = (object :OnCommonItemClickListener{
            override fun onReturn() {
                dismiss()
            }

            override fun onItemClick(clickedItem: Int) {
                findViewById<ViewPager>(R.id.viewPager).setCurrentItem(clickedItem, true)
            }
        })
    }

    override fun initViews() {
        val mViews = ArrayList<View>()
        val huiJiView = CommonHuiJiFilterView(context)
        val jiaoLianView = CommonJiaoLianFilterView(context)
        mViews.add(huiJiView)
        mViews.add(jiaoLianView)
        // The order of mViews sets the page indices the title bar relies on: position 0 is
        // huiJiView and 1 is jiaoLianView.
        val mPagerAdapter = BasePagerAdapter(context,mViews)
        findViewById<ViewPager>(R.id.viewPager).adapter = mPagerAdapter

        huiJiView.onWorkmanFilterListener = (object :OnWorkmanFilterListener{
            override fun onFilter(workmanFilter: WorkmanFilter?) {
                dismiss()
                onWorkmanFilterListener?.onFilter(workmanFilter)
            }
        })
        jiaoLianView.onWorkmanFilterListener = (object :OnWorkmanFilterListener{
            override fun onFilter(workmanFilter: WorkmanFilter?) {
                dismiss()
                onWorkmanFilterListener?.onFilter(workmanFilter)
            }
        })

        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : IonPageChangeListener(){
            override fun onPageSelected(position: Int) {
                findViewById<CommonItem2TitleLayoutView>(R.id.commonItem2TitleLayoutView).onItemClick(position)
            }
        })
    }
}
