/*
 * Shows plans awaiting approval across three pages of a ViewPager, where the page index, the index
 * passed to ActionReviewItemView and the first argument of getApprovalPLPlansList all have the
 * same value (0, 1, 2). The pager and the switch strip above it follow each other: a swipe updates
 * the strip, and a click on the strip changes the page. getData sends three independent requests
 * and puts each result list into the page with the matching index. The count of list 1 also goes
 * into the strip's second label. A PlanBroadcastReceiver reloads all three lists whenever a plan
 * is approved or refused, and it is unregistered in onDestroy.
 */
package com.gym.action.review

import android.os.Bundle
import android.view.View
import com.gym.R
import com.gym.action.ActionNetHelper
import com.gym.action.plan.CommonPlanActivity
import com.gym.action.plan.MemberPlan
import com.gym.action.receiver.OnPlanBroadcastReceiverListener
import com.gym.action.receiver.PlanBroadcastReceiver
import com.gym.base.BaseKotlinActivity
import com.gym.base.CommonKotlinTitleViewB
import com.gym.base.IonPageChangeListener
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.member.OnNewItemClickListener
import com.gym.report.common.BasePagerAdapter
import com.gym.user.Career
import com.gym.util.PrefUtil
import android.os.Handler
import android.os.Looper
import kotlinx.android.synthetic.main.activity_action_review.*
import org.jetbrains.anko.startActivity

class ActionReviewActivity : BaseKotlinActivity() {

    /**
     * Created with the activity, registered in initListener and unregistered in onDestroy, so its
     * callbacks do not outlive this screen.
     */
    private val planBroadcastReceiver = PlanBroadcastReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_action_review)
        // getData's callbacks write into pageList by index 0 to 2, so the three pages must exist
        // before any result arrives.
        initActivity(true)
        getData()
    }

    override fun initTitle() {
        actionReviewTitleView.setCenterTitle("审核")
        actionReviewTitleView.setRightBtnIcon(R.drawable.search_forbidden_icon)
        actionReviewTitleView.setRightBtn2Text("公共")
        actionReviewTitleView.setRightBtn2Icon(R.drawable.common_action_plan_icon)
        actionReviewTitleView.setRightBtn2Visibility(View.VISIBLE)
        // The left button closes the screen, the right button opens the search screen and the
        // second right button opens the common plan screen.
        actionReviewTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                runOnUiThread { finish() }
            }

            override fun onRightBtnClick() {
                startActivity<ActionReviewSearchActivity>()
            }

            override fun onRightBtn2Click() {
                startActivity<CommonPlanActivity>()
            }
        }
    }

    /**
     * The list position is also the pager position and the status index the page was built with,
     * so pageList[1] shows the list requested with index 1.
     */
    private val pageList = ArrayList<ActionReviewItemView>()
    override fun initViews() {
        pageList.add(ActionReviewItemView(context, 0))
        pageList.add(ActionReviewItemView(context, 1))
        pageList.add(ActionReviewItemView(context, 2))
        val adapter = BasePagerAdapter(context, pageList)
        viewPager.adapter = adapter
        // A swipe forwards the new position to the strip so that its highlight follows the visible
        // page.
        viewPager.addOnPageChangeListener(object : IonPageChangeListener() {
            override fun onPageSelected(position: Int) {
                actionViewSwitchItemView.onItemClick(position)
            }
        })
        actionViewSwitchItemView.onNewItemClickListener = object : OnNewItemClickListener<Int> {
            override fun onItemClick(t: Int) {
                // The page change is posted to the main looper and happens without a scroll
                // animation.
                Handler(Looper.getMainLooper()).post { viewPager.setCurrentItem(t, false) }
            }
        }

        // A coach manager starts on page 1. The strip and the pager are both set here, so the
        // highlight and the page agree from the start.
        if (PrefUtil.getCareer() == Career.COACH_MGR.career) {  // 教练主管默认显示待审核页
            actionViewSwitchItemView.onItemClick(1)
            viewPager.setCurrentItem(1, false)
        }
    }

    override fun initListener() {
        planBroadcastReceiver.register()
        planBroadcastReceiver.onPlanBroadcastReceiverListener = object : OnPlanBroadcastReceiverListener() {
            // Both approval and refusal re-run all three requests, so every page and the pending
            // count are refreshed together.
            override fun onPlanApproval() {
                getData()
            }

            override fun onPlanRefused() {
                getData()
            }
        }
    }

    /**
     * The three requests finish independently. Only request 0 shows the progress dialog, in
     * onStart. The dialog is dismissed when request 0 fails or returns, and again when request 2
     * returns.
     */
    private fun getData() {
        ActionNetHelper.getApprovalPLPlansList(0, null, object : OnCommonNetListener<MemberPlan>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onFailed(code: Int) {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(resultList: List<MemberPlan>) {
                IProgress.getInstance().dismissProgress()
                pageList[0].setData(resultList)
            }
        })

        ActionNetHelper.getApprovalPLPlansList(1, null, object : OnCommonNetListener<MemberPlan>() {
            override fun onResult(resultList: List<MemberPlan>) {
                pageList[1].setData(resultList)
                val size = resultList.size
                // For example, 3 results give the label "待审核(3)", and an empty list shows plain
                // "待审核" with no count.
                actionViewSwitchItemView.setItem2Text(if (size == 0) "待审核" else "待审核($size)")
            }
        })

        ActionNetHelper.getApprovalPLPlansList(2, null, object : OnCommonNetListener<MemberPlan>() {
            override fun onResult(resultList: List<MemberPlan>) {
                IProgress.getInstance().dismissProgress()
                pageList[2].setData(resultList)
            }
        })
    }

    override fun onDestroy() {
        // The receiver is unregistered before the base class's teardown runs.
        planBroadcastReceiver.unRegister()
        super.onDestroy()
    }
}
