/*
 * Builds a three-page main screen whose pager and tab bar stay in step. Tab N shows page N-1, and
 * selecting page P selects tab P+1. Each page is refreshed by hand when it becomes current.
 */
package com.gym.main.lite

import android.os.Bundle
import android.view.View
import com.gym.R
import com.gym.base.IonPageChangeListener
import com.gym.courseMgr.lite.ClassMainViewLite
import com.gym.main.BaseMainActivity
import com.gym.main.MainPageView
import com.gym.main.MainTabLayoutView
import com.gym.member.lite.MemberMainViewLite
import com.gym.report.common.BasePagerAdapter
import com.gym.user.lite.UserMainViewLite
import kotlinx.android.synthetic.main.activity_lite_svc_main.*

class LiteSvcMainActivity : BaseMainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lite_svc_main)

        initActivity(true)
    }

    override fun initViews() {
        mainTabLayoutView.setItem1Visibility(View.GONE)
        mainTabLayoutView.setItem2Text("上课")
        mainTabLayoutView.setMainTabItemClickListener(object : MainTabLayoutView.MainTabItemClickListener{
            override fun onMainTabItemClick(index: Int) {
                // Tab indices start at 1 and pager positions start at 0, so tab 2 opens page 1.
                viewPager.setCurrentItem(index - 1, false)
            }
        })

        val memberView: MainPageView = MemberMainViewLite(context!!)
        val classView: MainPageView = ClassMainViewLite(context!!)
        val userView: MainPageView = UserMainViewLite(context!!)
        val viewList = ArrayList<MainPageView>()
        // List order fixes the page positions that both listeners use: 0 is the member view, 1 the
        // class view and 2 the user view.
        viewList.add(memberView)
        viewList.add(classView)
        viewList.add(userView)

        val adapter = BasePagerAdapter(context, viewList)
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(object : IonPageChangeListener(){
            override fun onPageSelected(position: Int) {
                runOnUiThread {
                    mainTabLayoutView.onItemClick(position + 1)
                }
                // The refresh runs on every page change, so returning to a page reloads it as
                // well.
                viewList[position].freshByHand(true)
            }
        })
        // Page 0 is already the current item, so this call is not relied on to trigger the
        // page-selected listener. The first page is refreshed and its tab selected directly
        // instead.
        viewPager.setCurrentItem(0, false)
        viewList[0].freshByHand(true)
        mainTabLayoutView.onItemClick(1)
    }

    override fun onResume() {
        super.onResume()
        // initParams runs on every return to this screen, after the base class's onResume.
        initParams()
    }

}
