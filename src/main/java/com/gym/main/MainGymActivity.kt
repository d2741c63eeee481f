/*
 * Main screen that fills a ViewPager with four page views and keeps it in step with the tab
 * layout. Tab clicks switch pages without animation, and each selected page is refreshed and
 * highlighted in the tabs. On load it shows page 0, or for uid 10011 hides the tabs and shows page
 * 3.
 */
package com.gym.main

import android.os.Bundle
import android.view.View

import com.gym.R
import com.gym.base.IViewPager
import com.gym.base.IonPageChangeListener
import com.gym.courseMgr.MainCourseMgrView
import com.gym.member.MemberMainPageNewView
import com.gym.report.ReportMainNewPageView
import com.gym.report.common.BasePagerAdapter
import com.gym.user.UserMainView
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.activity_main.*

class MainGymActivity : BaseMainActivity() {

    // Order matters: an index here is both the pager position and the tab position, and onReload
    // relies on indices 0 and 3.
    val viewList = ArrayList<MainPageView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initActivity(true)
    }

    override fun initViews() {
        viewList.add(ReportMainNewPageView(context!!))
        viewList.add(MemberMainPageNewView(context!!))
        viewList.add(MainCourseMgrView(context!!))
        viewList.add(UserMainView(context!!))
        val adapter = BasePagerAdapter(context, viewList)
        viewPager.adapter = adapter
        mainTabLayoutView.setMainTabItemClickListener(object : MainTabLayoutView.MainTabItemClickListener {
            override fun onMainTabItemClick(position: Int) {
                viewPager.setCurrentItem(position, false)
            }
        })

        viewPager.addOnPageChangeListener(object : IonPageChangeListener() {
            override fun onPageSelected(index: Int) {
                // Refreshes a page every time it is selected, not only on first display.
                viewList[index].freshByHand(true)
                runOnUiThread {
                    mainTabLayoutView.onItemClick(index)
                }
            }
        })
        onReload()
    }

    private fun onReload() {
        viewPager.setCurrentItem(0, false)
        viewList[0].freshByHand(true)
        // Page 0 has already been refreshed before this branch, so uid 10011 refreshes both page 0
        // and page 3 while only page 3 is shown.
        if (PrefUtil.getUid() == 10011) {
            mainTabLayoutView.visibility = View.GONE
            viewPager.setCurrentItem(3, false)
            viewList[3].freshByHand(true)
        } else {
            mainTabLayoutView.visibility = View.VISIBLE
        }
    }

}
