/*
 * Screen that pages between a formal-plan view and a common-plan view for one member, keeping the
 * title bar's center items and the pager in step in both directions. The member id read from the
 * intent goes to both sub-views and to the draft-plan screen opened by the title's right button. A
 * page-close broadcast receiver registered in initViews refreshes both sub-views when a plan is
 * created and finishes this screen when a class completes. onDestroy unregisters that receiver.
 */
package com.gym.action.plan

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.gym.R
import com.gym.action.ActionTempConfig
import com.gym.action.receiver.OnPageCloseBroadcastReceiverListener
import com.gym.action.receiver.PageCloseBroadcastReceiver
import com.gym.base.BaseKotlinActivity
import com.gym.base.IonPageChangeListener
import com.gym.base.OnCommonTitleClickListener
import com.gym.report.common.BasePagerAdapter
import com.utils.lib.ss.common.ActivityStack
import kotlinx.android.synthetic.main.activity_plans.*
import org.jetbrains.anko.startActivity

class PlansActivity : BaseKotlinActivity() {
    private val pageCloseBroadcastReceiver = PageCloseBroadcastReceiver()
    /**
     * Must be filled by getIntentData before initViews runs, since both sub-views receive it at
     * construction; otherwise they get 0.
     */
    private var memberId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plans)
      initActivity(true)
       ActivityStack.getInstance().add(10000, this);
    }

    override fun getIntentData() {
        // A missing extra yields 0, and only a nonzero id overwrites the shared
        // ActionTempConfig.memberId, so an earlier member id is kept when none is passed.
        memberId = intent.getIntExtra("memberId", 0);
        if (memberId != 0) {
            ActionTempConfig.memberId = memberId;
        }
    }

    override fun initTitle() {
        commonKotlinTitleViewC.setRightBtnIcon(R.drawable.draf_icon)
        commonKotlinTitleViewC.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                runOnUiThread {
                    finish()
                }
            }

            override fun onRightBtnClick() {
                // 进入草稿方案页
                startActivity<DraftPlanActivity>("memberId" to memberId)
            }

            override fun onCenterItemClick(centerItem: Int) {
                runOnUiThread {
                    viewPager.setCurrentItem(centerItem, false) // 是否执行动画
                }
            }
        }
    }

    override fun initViews() {
        // 正式方案布局
        val plansActivitySubView = PlansActivitySubView(context, memberId)
        // 常用方案布局
        val plansActivitySubCommonPlanView = PlansActivitySubCommonPlanView(context, memberId)

        // 设置适配器
        val viewList = ArrayList<Any>()
        // The list order sets the page indexes: index 0 is the formal-plan view and index 1 the
        // common-plan view, the same numbers the title's center items pass to setCurrentItem.
        viewList.add(plansActivitySubView)
        viewList.add(plansActivitySubCommonPlanView)
        val basePagerAdapter = BasePagerAdapter(context, viewList)

        viewPager.adapter = basePagerAdapter
        // Swiping the pager updates the title's selected center item, the reverse of
        // onCenterItemClick, which moves the pager from the title.
        viewPager.addOnPageChangeListener(object: IonPageChangeListener() {
            override fun onPageSelected(position: Int) {
                commonKotlinTitleViewC.onCenterItemChange(position)
            }
        })

        // 注册页面关闭广播
        pageCloseBroadcastReceiver.register()
        pageCloseBroadcastReceiver.onPageCloseBroadcastReceiverListener = object: OnPageCloseBroadcastReceiverListener(){
            override fun onPageCloseOnCreatePlanSuccess() {
                // Posting to the main looper runs both refreshes on the UI thread, whichever
                // thread delivers the broadcast callback.
                Handler(Looper.getMainLooper()).post() {
                    plansActivitySubView.fresh()
                    plansActivitySubCommonPlanView.fresh()
                }
            }

            override fun onPageCloseOnToClassComplete() {
                finish()
            }
        }
    }

    override fun onDestroy() {
        // The receiver is unregistered before super.onDestroy so no later broadcast refreshes or
        // finishes a destroyed screen.
        pageCloseBroadcastReceiver.unRegister()
        super.onDestroy()
    }
}
