/*
 * Shows one member's private-lesson order: a header with the order summary, remark, paid amount
 * and a reservation button, above a list of that order's lesson bookings. onCreate sets the layout
 * and runs initActivity, then getData fetches the details for memberId and orderId through
 * MemberDetailNetHelper and passes the result to showData. showData fills the header and refills
 * the list that PrivateLessonDetailAdapter draws. Tapping a row opens the class detail screen.
 * Cancelling a booking goes through a dialog whose success callback updates that row in place
 * without a new fetch.
 */
package com.gym.member.detail

import android.os.Bundle
import android.view.View
import android.widget.ListView
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.CommonKotlinTitleView
import com.gym.base.CustomFontTextView
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.CourseReservationFormActivity
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.DialogHelper
import com.gym.dialog.IProgress
import com.gym.init.SysConfigHelper
import com.gym.member.OnNewItemClickListener
import com.gym.member.detail.pl.PLessonDetail
import com.gym.member.detail.pl.PLessonDetailJsonResult
import com.gym.util.CareerUtils
import com.gym.util.PrefUtil
import com.gym.xiaoKe.siJiao.ClassDetailActivity
import org.jetbrains.anko.startActivity

class PrivateLessonDetailActivity : BaseKotlinActivity() {

    private var adapter: PrivateLessonDetailAdapter? = null

    /**
     * The list handed to the adapter. showData clears and refills this same instance and then
     * notifies the adapter, so it is never reassigned and repeated loads do not duplicate rows.
     */
    private val list = ArrayList<PLessonDetail>()

    private var memberId: Int = 0
    private var orderId: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_private_lesson_detail)
        initActivity(true)

        getData()
    }

    override fun getIntentData() {
        // Both ids default to 0 when the extra is missing. getData sends them unchanged, so they
        // must be read before getData runs.
        memberId = intent.getIntExtra("memberId", 0)
        orderId = intent.getIntExtra("orderId", 0)
    }

    override fun initTitle() {
        val commonKotlinTitleView = findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView)
        commonKotlinTitleView.setCenterTitle("私教课程")

        commonKotlinTitleView.setRightBtnText("订单详情")

        // The left button closes the screen. The right button opens the order detail for orderId,
        // the same target as tapping the header item in initListener.
        commonKotlinTitleView.onCommonTitleClickListener = (object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                runOnUiThread {
                    finish()
                }
            }

            override fun onRightBtnClick() {
                startActivity<LessonOrderDetailActivity>("orderId" to orderId)
            }
        })
    }

    override fun initViews() {
        val lessonOrderBtnView = findViewById<LessonOrderBtnView>(R.id.lessonOrderBtnView)
        lessonOrderBtnView.onNewItemClickListener = (object : OnNewItemClickListener<Int> {
            override fun onItemClick(it: Int) {
                // memberId is sent as a String, and the order id goes under the key "order_id",
                // unlike the "orderId" key used for LessonOrderDetailActivity; each key must match
                // what its target activity reads.
                startActivity<CourseReservationFormActivity>("memberIds" to memberId.toString(),
                        "memberNames" to TempDataConfig.memberName,
                        "order_id" to orderId)
            }
        })

        adapter = PrivateLessonDetailAdapter(context!!, list)
        val listView = findViewById<ListView>(R.id.listView)
        listView.adapter = adapter
        adapter?.onPrivateLessonDetailAdapterListener = (object : OnPrivateLessonDetailAdapterListener() {
            override fun onItemClick(position: Int, it: PLessonDetail) {
                // For the sales group a row tap is ignored and no class detail opens.
                if (CareerUtils.salesGroup()) {
                    return
                }
                startActivity<ClassDetailActivity>("keyChengId" to it.pl_id,
                        "member_id" to memberId, "coach_id" to it.coach_id,
                        "startTime" to it.start_time, "endTime" to it.end_time,
                        "reserve_id" to it.reserve_id)
            }

            override fun onCancelOrderClick(position: Int, pLessonDetail: PLessonDetail) {
                // The dialog receives the booking's reserve_id. Progress is shown on start and
                // dismissed on both failure and success.
                DialogHelper.showCancelOrderDialog(context!!, pLessonDetail.reserve_id, object : OnCommonNetListener<Int>() {
                    override fun onStart() {
                        IProgress.getInstance().showProgress(context)
                    }

                    override fun onFailed(resultCode: Int) {
                        IProgress.getInstance().dismissProgress()
                    }

                    override fun onResult(it: Int) {
                        IProgress.getInstance().dismissProgress()
                        // The row is updated locally instead of refetched. Status 4 is in the
                        // adapter's 2/4/5 group, so after notifyDataSetChanged the row shows a
                        // grey dot and hides its cancel button.
                        pLessonDetail.status = 4
                        adapter?.notifyDataSetChanged()
                    }
                })
            }
        })
    }

    override fun initListener() {
        val leftPrivateLessonAdapterItemView = findViewById<LeftPrivateLessonAdapterItemView>(R.id.leftPrivateLessonAdapterItemView)
        leftPrivateLessonAdapterItemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                startActivity<LessonOrderDetailActivity>("orderId" to orderId)
            }
        })
    }

    private fun getData() {
        MemberDetailNetHelper.getMemberPrivateLessonDetails(memberId, orderId, object : OnCommonNetListener<PLessonDetailJsonResult>() {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            // On failure only the progress is dismissed, and the screen keeps whatever it showed
            // before.
            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(it: PLessonDetailJsonResult) {
                IProgress.getInstance().dismissProgress()
                showData(it)
            }
        })

    }

    private fun showData(it: PLessonDetailJsonResult) {
        // When the response has no order the header is left unchanged, but the booking list below
        // is still replaced.
        it.order?.let {
            findViewById<LeftPrivateLessonAdapterItemView>(R.id.leftPrivateLessonAdapterItemView).setPrivateLesson(it)
            val remark = it.remark
            findViewById<CustomFontTextView>(R.id.lessonRemarkTextView).text = "课程备注: ${if (remark.isNullOrBlank()) "无" else remark}"

            val availableReservationCount = it.availableReservationCount
            findViewById<LessonOrderBtnView>(R.id.lessonOrderBtnView).setLeftCount(availableReservationCount)
            // The whole button view is hidden when no reservations are left. For example, a count
            // of 0 gives GONE, while 3 shows the view with 3 as its left count.
            findViewById<LessonOrderBtnView>(R.id.lessonOrderBtnView).visibility = if (availableReservationCount > 0) View.VISIBLE else View.GONE

            // Even with reservations left, only the order button is hidden in two cases: a coach
            // viewing another coach's order (PrefUtil.getUid() differs from coach_id), or
            // SysConfigHelper.isPlReserveModeAvailable() returning false. Either check alone is
            // enough.
            if (CareerUtils.isCoachLogin()) {
                val coachId = it.coach_id
                if (PrefUtil.getUid() != coachId) {
                    findViewById<LessonOrderBtnView>(R.id.lessonOrderBtnView).setOrderBtnVisibility(View.GONE)
                }
            }
            if (!SysConfigHelper.isPlReserveModeAvailable()) {
                findViewById<LessonOrderBtnView>(R.id.lessonOrderBtnView).setOrderBtnVisibility(View.GONE)
            }

            val pay_amount = it.pay_amount
            findViewById<LeftPrivateLessonAdapterItemView>(R.id.leftPrivateLessonAdapterItemView).setActualReceivedAmount(pay_amount)
        }
        list.clear()
        list.addAll(it.detail)
        adapter?.notifyDataSetChanged()
    }
}
