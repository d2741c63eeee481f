/*
 * Shows one training-camp schedule's detail and keeps it current by re-requesting it every three
 * seconds through a main-looper handler. getData queues the next poll and sends the request;
 * parseData fills the header and status, stores the sign-in QR code, and splits members into a
 * not-signed page and a signed page by attendance. onResume resets the request counter and fetches
 * again, and onDestroy drops the pending poll. The bottom bar either shows the QR dialog or opens
 * the course list with the private course count.
 */
package com.gym.xiaoKe.xunLianYing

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
import com.gym.courseSubscribe.TcMemberAttendances
import com.gym.courseSubscribe.TcMembers
import com.gym.courseSubscribe.XunLianYingBean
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
import kotlinx.android.synthetic.main.activity_xun_lian_ying_detail.*

import org.jetbrains.anko.startActivity

class XunLianYingDetailActivity : BaseKotlinActivity() {
    private var keyChengId: Int = 0
    private var qrcode: String? = null
    /**
     * Counts getData calls since the last onResume; it decides whether the progress dialog appears
     * and whether the pager may jump to the signed page.
     */
    private var requestCount: Int = 0
    /**
     * Page 0 holds members without attendance and page 1 those with attendance, in the same order
     * as the "未签到"/"已签到" tabs.
     */
    private val list = ArrayList<XSignListView>()

    // Re-requests the detail every 3 seconds to refresh sign-in state
    private val handler = Handler(Looper.getMainLooper(), Handler.Callback {
        when (it.what) {
            0 -> getData()
        }

        return@Callback true

    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_xun_lian_ying_detail)
        initActivity(true)
        getData()
    }

    override fun getIntentData() {
        // Falls back to 0 when the extra is absent; that value is sent as tcsd_id.
        keyChengId = intent.getIntExtra("keyChengId",0)

    }


    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("课程详情")
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                finish()
            }
        }
    }

    override fun initViews() {

        commonItems2Layout.setItemText("未签到", "已签到")
        list.add(XSignListView(context!!))
        list.add(XSignListView(context!!))
        // The page listener and the tab listener below move each other, so swiping and tapping
        // stay in sync.
        viewPager.adapter = BasePagerAdapter(context,list)
        viewPager.addOnPageChangeListener(object :IonPageChangeListener(){
            override fun onPageSelected(i: Int) {
                runOnUiThread { commonItems2Layout.clickItem(i) }

            }
        })
        commonItems2Layout.onNewItemClickListener = object :OnNewItemClickListener<Int>{
            override fun onItemClick(it: Int) {
                runOnUiThread { viewPager.currentItem = it }
            }
        }

        // The count this stores is only read when bottom item 1 starts KechengListActivity.
        KechengNetHelper.getSiYouKecheng(object : OnkechengNetHelperListener {
            override fun onResult(dataSize: Int) {
                siYouKechengCount = dataSize

            }

        })
        //销售角色不显示底部状态栏
        tuanKeDetailBottomView.visibility=if (CareerUtils.salesGroup())View.GONE else View.VISIBLE
    }

    override fun initListener() {
        tuanKeDetailBottomView.onNewItemClickListener = object : OnNewItemClickListener<Int> {
            override fun onItemClick(it: Int) {
                when (it) {
                    0 -> {
                        // The QR code exists only after a successful parseData, so taps before the
                        // first good response show the toast instead.
                        if (TextUtils.isEmpty(qrcode)) {
                            ToastHelper.makeText(context, "数据出现异常，请稍候再试")

                        } else {
                            qrcode?.let {
                                val dialog = XiaoKeQrDialog(context!!).apply {
                                    show()
                                    setQr(it)
                                    setQrTitle("请会员使用微信扫一扫完成签到")
                                }

                            }

                        }

                    }
                    1 -> {

                        // Passes the count last stored by the getSiYouKecheng callback, or 0 if
                        // that callback has not run yet.
                        context?.startActivity<KechengListActivity>("siYouKechengCount" to siYouKechengCount)

                    }
                }

            }
        }


    }

    private var siYouKechengCount: Int = 0

    fun getData(){
        // Removing first keeps at most one poll queued, so the calls from onCreate, onResume and
        // the handler never stack into parallel loops.
        handler.removeMessages(0)
        handler.sendEmptyMessageDelayed(0,3000)

        val map = HashMap<String, Any>().apply {
            put("tcsd_id",keyChengId)
        }
        CourseDetailNetHelper.getTrainingCampScheduleDetail(map,object : OnCommonNetListener<XunLianYingJsonResult>() {
            override fun onStart() {
                // Only the first request after a resume shows the progress dialog, so the
                // three-second polls refresh silently.
                if (requestCount == 0){
                IProgress.getInstance().showProgress(context)

                }

            }
            override fun onFailed() {
                IProgress.getInstance().dismissProgress()

            }
            override fun onResult(it: XunLianYingJsonResult){
                 IProgress.getInstance().dismissProgress()
                parseData(it)

            }

        })
        requestCount++

    }

    private fun parseData(it: XunLianYingJsonResult) {
        // A result other than 1 leaves the views as they were, while the queued poll still
        // retries.
        if (1 != it.result)return
        val tcScheduleDetail: XunLianYingBean = it.tcScheduleDetail
        keChengDetailMainItemView.setXunLianYing(tcScheduleDetail,3)
        qrcode=tcScheduleDetail.qrcode

        val status = tcScheduleDetail.status
        val start_time: Long = tcScheduleDetail.start_time
        val end_time = tcScheduleDetail.end_time
        // Statuses 2 and 3 hide the whole bottom bar and 4 marks the schedule as revoked; any
        // other status is classified from the time window.
        if (status==2||status==3) {//已结束
            keChengDetailMainItemView.setStatus(2, 3)
            tuanKeDetailBottomView.setRightBtnVisibility(View.GONE)
            tuanKeDetailBottomView.visibility=View.GONE
        }else if (status == 4){//已撤销
            keChengDetailMainItemView.setStatus(5, 3)
            tuanKeDetailBottomView.setRightBtnVisibility(View.GONE)
        }else{//进行中或未开始
            // Start and end times are compared as epoch seconds.
            val nowTime: Long = System.currentTimeMillis()/1000
            if (nowTime<start_time){//未开始
                keChengDetailMainItemView.setStatus(1, 3)
                tuanKeDetailBottomView.setRightBtnVisibility(View.GONE)

            }else if (start_time > nowTime || end_time < nowTime){
                //已结束
                keChengDetailMainItemView.setStatus(4, 3)

                tuanKeDetailBottomView.setRightBtnVisibility(View.GONE)

            }else {//进行中
                keChengDetailMainItemView.setStatus(3, 3)
                tuanKeDetailBottomView.setRightBtnVisibility(View.VISIBLE)

            }
        }

        val tcMembers: List<TcMembers> = it.tcMembers
        val tcComments: List<GlsComment> = it.tcComments
        val tcMemberAttendances: List<TcMemberAttendances> = it.tcMemberAttendances

        // Attendance records with status 2 are dropped, so those members land on the not-signed
        // page.
        val attendanceList = tcMemberAttendances.filter { it.status != 2 }

        // Groups comments by member_id; get returns a new list for an unseen member, and put
        // stores it.
        val commentSparseArray = SparseArray<java.util.ArrayList<GlsComment>>()
        tcComments.forEach {
            val listT = commentSparseArray.get(it.member_id,ArrayList<GlsComment>())
            listT.add(it)
            commentSparseArray.put(it.member_id,listT)
        }

        // Keeps one attendance per member; a later record for the same member_id overwrites an
        // earlier one.
        val memberAttendanceSparseArray = SparseArray<TcMemberAttendances>()
        attendanceList.forEach {
           memberAttendanceSparseArray.put(it.member_id,it)
        }

        // Mutates the member objects, attaching their comments and their attendance, or null when
        // there is none.
        tcMembers.forEach {
            it.comments =commentSparseArray.get(it.member_id,ArrayList<GlsComment>())
            it.tcMemberAttendances = memberAttendanceSparseArray.get(it.member_id)

        }

        list[0].setData(it,tcMembers.filter { it.tcMemberAttendances == null })
        list[1].setData(it,tcMembers.filter { it.tcMemberAttendances != null })

        val applyCount = tcScheduleDetail.apply_count
        val signCount = tcScheduleDetail.sign_count
        // Jumps to the signed page without animation only on an early response, when everyone
        // signed: apply 5 and sign 5 switch, apply 5 and sign 4 stay.
        if (applyCount>0&&signCount>0&&applyCount==signCount&&requestCount<=1){
            viewPager.setCurrentItem(1,false)

        }

    }

    override fun onResume() {
        super.onResume()
        // Resetting lets the progress dialog and the automatic page jump apply again after
        // returning to the screen.
        requestCount = 0
        getData()
    }


    override fun onDestroy() {
        // Without this, the queued message would call getData after the activity is gone.
        handler.removeMessages(0)
        super.onDestroy()

    }
}
