/*
 * Builds a course page from a title bar and a pager, with one course tab plus a second tab only
 * when getSiYouKecheng reports a positive count. Title clicks and pager swipes keep each other in
 * sync. The pager adapter is set only inside the network callback, so the pager shows no pages
 * until that result arrives.
 */
package com.gym.courseMgr.lite

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.IonPageChangeListener
import com.gym.kecheng.GkKechengLayoutView
import com.gym.kecheng.KechengNetHelper
import com.gym.kecheng.KechengSortTitleLayoutView
import com.gym.kecheng.OnkechengNetHelperListener
import com.gym.main.MainPageView
import com.gym.report.common.BasePagerAdapter
import kotlinx.android.synthetic.main.class_main_view_lite.view.*

class ClassMainViewLite : MainPageView {

    private val list = ArrayList<GkKechengLayoutView>()

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    // Holds the count from the last getSiYouKecheng result and is only compared against zero.
    private var siYouKeChengCount = 0

    override fun initTitle() {
        kechengSortTitleLayoutView.setLeftBtnVisibility(View.GONE)
        kechengSortTitleLayoutView.setOnSortTitleBtnClickListener(object : KechengSortTitleLayoutView.OnSortTitleBtnClickListener {
            override fun onTitleItemClick(index: Int) {
                // Passing false jumps to the tab without the scroll animation.
                viewPager.setCurrentItem(index, false)
            }

            override fun onBackBtnClick() {

            }
        })
    }

    override fun initViews() {
        View.inflate(context, R.layout.class_main_view_lite, this)

        // The first tab, built with 0, is always present; the callback may append a second one
        // built with 1.
        list.add(GkKechengLayoutView(context, 0))

        viewPager.addOnPageChangeListener(object : IonPageChangeListener() {
            override fun onPageSelected(index: Int) {
                kechengSortTitleLayoutView.onTitleItemsClick(index)
            }
        })


        KechengNetHelper.getSiYouKecheng(object : OnkechengNetHelperListener {
            override fun onResult(dataSize: Int) {
                siYouKeChengCount = dataSize

                // With a count of 0, the title collapses to one item and the pager keeps only the
                // first view.
                if (siYouKeChengCount > 0) {
                    list.add(GkKechengLayoutView(context, 1))
                } else {
                    kechengSortTitleLayoutView.showOnlyOneItem()
                    kechengSortTitleLayoutView.setItem0TitleText("课程")
                }
                viewPager.adapter = BasePagerAdapter(context, list)
            }
        })
    }
}
