/*
 * Shows the detail of one group lesson schedule, identified by the "keyChengId" extra, and keeps
 * it fresh by polling. onResume resets the request counter and calls getData, which reposts itself
 * on the main-thread handler every 3 seconds until onDestroy clears the message. parseData handles
 * each successful response: it sets the header status, shows or hides the bottom buttons, attaches
 * comments to members and splits members between the two SignListView pages.
 */
package com.gym.xiaoKe.tuanke

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.SparseArray
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.IonPageChangeListener
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.courseSubscribe.GlsComment
import com.gym.dialog.IProgress
import com.gym.kecheng.KechengListActivity
import com.gym.kecheng.KechengNetHelper
import com.gym.kecheng.OnkechengNetHelperListener
import com.gym.member.OnNewItemClickListener
import com.gym.report.common.BasePagerAdapter
import com.gym.util.CareerUtils
import com.gym.xiaoKe.CourseDetailNetHelper
import com.gym.xiaoKe.siJiao.XiaoKeQrDialog
import com.utils.lib.ss.common.ToastHelper

import kotlinx.android.synthetic.main.activity_tuanke_detail.*

import org.jetbrains.anko.startActivity

class TuanKeDetailActivity :BaseKotlinActivity(){
    /**
     * Counts requests sent since the last onResume, so the progress dialog and the automatic page
     * switch happen only on the first poll.
     */
    private var requestCount = 0
    private var siYouKechengCount = 0
    private var keyChengId: Int = 0
    private var qrcode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tuanke_detail)
        initActivity(true)
    }

    override fun getIntentData() {
        keyChengId = intent.getIntExtra("keyChengId", 0)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("课程详情")
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                finish()
            }
        }
    }

    /**
     * Page 0 gets members with no sign_time and page 1 gets members who signed, matching the tab
     * labels set in initViews.
     */
    private val list = ArrayList<SignListView>()

    override fun initViews() {
        commonItems2Layout.setItemText("未签到","已签到")

        list.add(SignListView(context!!))
        list.add(SignListView(context!!))

        val pagerAdapter = BasePagerAdapter(context, list)
        viewPager.adapter = pagerAdapter

        viewPager.addOnPageChangeListener(object : IonPageChangeListener() {
            override fun onPageSelected(position: Int) {
                runOnUiThread { commonItems2Layout.clickItem(position) }
            }
        })

        commonItems2Layout.onNewItemClickListener = object : OnNewItemClickListener<Int> { override fun onItemClick(it: Int) { runOnUiThread { viewPager.currentItem = it } } }
        // Fills siYouKechengCount asynchronously, so a tap on the right bottom button before this
        // returns passes 0.
        KechengNetHelper.getSiYouKecheng(object : OnkechengNetHelperListener{
            override fun onResult(dataSize: Int) {
                siYouKechengCount = dataSize
            }
        })
        tuanKeDetailBottomView.visibility = if (CareerUtils.salesGroup()) View.GONE else View.VISIBLE
    }

    override fun initListener() {
        tuanKeDetailBottomView.onNewItemClickListener = object : OnNewItemClickListener<Int> { override fun onItemClick(it: Int) {
            when(it){
                // Index 0 comes from the left bottom button. qrcode is set only in parseData, so a
                // tap before the first successful response shows the toast.
                0 -> {
                    if(TextUtils.isEmpty(qrcode)){
                        ToastHelper.makeText(context, "数据出现异常，请稍候再试")
                    }else{
                        qrcode?.let { s ->
                            XiaoKeQrDialog(context!!).let {
                                it.show()
                                it.setQr(qrText = s)
                                it.setQrTitle("请会员使用微信扫一扫完成签到")
                            }
                        }
                    }
                }
                1 -> {
                    context?.startActivity<KechengListActivity>("siYouKechengCount" to siYouKechengCount)
                }
            }
        } }
    }

    /**
     * Message 0 is the polling tick.
     */
    private val handler = Handler(Looper.getMainLooper(), Handler.Callback {
        when (it.what) {
            0 -> getData()
        }
        return@Callback true
    })

    fun getData() {
        // Dropping any pending tick first keeps a single polling chain when onResume calls getData
        // while a tick is already queued.
        handler.removeMessages(0)
        handler.sendEmptyMessageDelayed(0, 3000)

        val obj = HashMap<String, Any>()
        obj.put("gls_id", keyChengId)

        CourseDetailNetHelper.getGroupLessonScheduleDetail(obj, object : OnCommonNetListener<TuanKeJsonResult>() {
            override fun onStart() {
                // requestCount is 0 only for the first request after onResume, so later polls
                // refresh without the dialog.
                if(requestCount == 0) IProgress.getInstance().showProgress(context)
            }

            override fun onFailed() {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(informJsonResult: TuanKeJsonResult) {
                IProgress.getInstance().dismissProgress()
                parseData(informJsonResult)
            }
        })
        // The counter is incremented after the request is issued, so a result handled in parseData
        // sees a value of at least 1.
        requestCount++
    }

    fun parseData(it: TuanKeJsonResult) {

        // Any result other than 1 leaves the screen and qrcode unchanged.
        if (1 != it.result) return
        val glSchedule = it.glSchedule
        keChengDetailMainItemView.setTuanKe(glSchedule, 2)
                .also { qrcode = glSchedule.qrcode }
        val status = glSchedule.status

        val start_time = glSchedule.start_time
        val end_time = glSchedule.end_time
        // The current time is compared in seconds against start_time and end_time. For example,
        // with start 1000 and end 4600, now 2000 takes the 进行中 branch and shows the right button,
        // while now 5000 reaches the final else.
        val currTime = System.currentTimeMillis() / 1000
        // Status codes are checked before the clock, so status 2, 3 or 4 decides the branch
        // regardless of time. Status 2 and 3 also hide the whole bottom bar.
        if (2 == status || 3 == status) {
            keChengDetailMainItemView.setStatus(2, 2)
            tuanKeDetailBottomView.setRightBtnVisibility(View.GONE)
            tuanKeDetailBottomView.visibility = View.GONE
        } else if (4 == status) {//已完结
            keChengDetailMainItemView.setStatus(5, 2)
            tuanKeDetailBottomView.setRightBtnVisibility(View.GONE)
        }else if (currTime < start_time) {//未开始
            keChengDetailMainItemView.setStatus(1, 2)
            tuanKeDetailBottomView.setRightBtnVisibility(View.GONE)
        } else if (start_time <= currTime && end_time >= currTime) {//进行中
            keChengDetailMainItemView.setStatus(3, 2)
            tuanKeDetailBottomView.setRightBtnVisibility(View.VISIBLE)
        } else {
            keChengDetailMainItemView.setStatus(4, 2)
            tuanKeDetailBottomView.setRightBtnVisibility(View.GONE)
        }

        val glComments = it.glsComment
        val glMembers = it.glsMembers

        // Groups comments by member_id. For example, comments from members 7, 7 and 9 give
        // {7:[c1,c2], 9:[c3]}, and a member with no comments gets a new empty list.
        val array = SparseArray<ArrayList<GlsComment>>()
        for (index in glComments.indices) {
            val width = glComments[index]
            var wList = array.get(width.member_id, ArrayList<GlsComment>())
            wList.add(width)
            array.put(width.member_id, wList)
        }

        for (j in glMembers.indices) {
            val width = glMembers[j]
            width.comments = array.get(width.member_id, ArrayList<GlsComment>())
        }

        val signView = list[0]
        signView.setData(it, glMembers.filter { it.sign_time == 0L })

        val unSignView = list[1]
        unSignView.setData(it, glMembers.filter { it.sign_time > 0L })

        val apply_count = glSchedule.apply_count
        val sign_count = glSchedule.sign_count


        // When every applicant has signed (for example 5 of 5), the pager jumps to page 1 without
        // animation. requestCount <= 1 limits this to the first response after onResume, so later
        // polls leave the chosen tab alone.
        if (apply_count > 0 && sign_count > 0
                && apply_count == sign_count) {
            if (requestCount <= 1)
                viewPager.setCurrentItem(1, false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Resetting the counter lets the first request after returning show the progress dialog
        // and allow the automatic page switch again.
        requestCount = 0
        getData()
    }

    override fun onDestroy() {
        // Removing the queued tick stops the handler from calling getData after the activity is
        // gone.
        handler.removeMessages(0)
        super.onDestroy()
    }
}
