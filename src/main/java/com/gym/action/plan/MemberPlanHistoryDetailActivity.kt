/*
 * Shows the report for one member plan record and can share that report to WeChat as an image. The
 * "from" extra picks one of two modes. With 0, the record is loaded from the server by mplp_id.
 * With 1, a record passed in as JSON is shown at once, the stored plan data is submitted, and the
 * record is then reloaded by the id the server returns. freshVies fills the title, the action
 * list, a header view and the share view, and copies member details into ActionTempConfig.
 */
package com.gym.action.plan

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.action.ActionNetHelper
import com.gym.action.ActionTempConfig
import com.gym.action.data.PlanDataHelper
import com.gym.action.history.TrainRecordDetailJsonResult
import com.gym.base.OnCommonTitleClickListener
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.IProgress
import com.gym.member.detail.MemberInfo
import com.gym.permission.PermissionRequestHelper
import com.gym.util.BmpUtil
import com.gym.util.BroadcastHelper
import com.gym.util.IToast
import com.gym.view.OnCommonBtnClickListener
import com.gardazo.util.OnPermissionRequestListener
import com.smartfuns.gym.SendToWXActivity
import kotlinx.android.synthetic.main.activity_member_plan_history_detail.*

/**
 *课程记录看报告界面
 */
class MemberPlanHistoryDetailActivity : SendToWXActivity() {
    // 0 opens an existing record by id: the back button is shown and the finish button hidden. 1
    // arrives straight after class: the finish button is shown and the back button hidden.
    private var from = 0
    // Server id of the record. When from is 1, it is replaced by the id that submitPlanData
    // returns.
    private var mplp_id = 0
    // Only filled when from is 1; parsed from the "trainRecordDetailJsonResult" string extra.
    private var   trainRecordDetailJsonResult:TrainRecordDetailJsonResult? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_plan_history_detail)
        initActivity(true)
        // getData branches on from and uses mplp_id, so both must already hold the intent values.
        getData()
        BroadcastHelper.onPageCloseOnToClassComplete()
    }

    override fun getIntentData() {
        from =  intent.getIntExtra("from", 0)
        mplp_id = intent.getIntExtra("mplp_id", 0)

        if(1 == from){
            trainRecordDetailJsonResult = JSON.parseObject(intent.getStringExtra("trainRecordDetailJsonResult"),
                    TrainRecordDetailJsonResult::class.java)
        }
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("")
        commonKotlinTitleView.setRightBtnText("分享")
        // In mode 1 there is no back arrow; the bottom finish button is the way out.
        commonKotlinTitleView.setLeftBtnVisibility(if(from==0) View.VISIBLE else View.GONE)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                runOnUiThread { finish() }
            }

            override fun onRightBtnClick() {
                toShare2WeChat()
            }
        }
    }

    override fun initListener() {
        commonBottomSureBtnView.visibility = if(1==from) View.VISIBLE else View.GONE
        commonBottomSureBtnView.setBtnText("完成")
        commonBottomSureBtnView.onCommonBtnClickListener = object :OnCommonBtnClickListener(){
            override fun onBtnClick() {
                IToast.show(context,"上课完成")
                // finish is posted on the main looper 200 ms after the toast is shown.
                Handler(Looper.getMainLooper()).postDelayed({
                    finish()
                },200)
            }
        }
    }

    /**
     * 职能：分享界面到微信
     */
    fun toShare2WeChat() {
        // The report is saved as an image file before it is sent, so file permission comes first.
        PermissionRequestHelper.requestFilePermissions(context!!, object : OnPermissionRequestListener {
            override fun onGranted() {
                // The off-screen trainRecordShareView, not the visible list, is rendered. A null
                // bitmap or a null file path shows 分享失败 and stops before sendImg.
                val bitmap: Bitmap? = BmpUtil.convertViewToBitmap(trainRecordShareView)
                if (bitmap == null) {
                    IToast.show(context, "分享失败")
                    return
                }
                val imagePath: String? = BmpUtil.saveBitmapToFile(bitmap)
                if (imagePath == null) {
                    IToast.show(context, "分享失败")
                    return
                }
                sendImg(imagePath)
            }

            override fun onDenied() {
                IToast.show(context, "请允许相关权限")
            }
        })
    }

    /**
     * 职能：获取数据
     */
    private fun getData() {
        if (1 == from) {               //检查上课 处理
            // If from is 1 and no record was parsed, nothing is shown, submitted or loaded.
            val trainRecordDetailJsonResult = trainRecordDetailJsonResult ?: return
            freshVies(trainRecordDetailJsonResult)
            //直接展示上课结果，偷偷请求服务器
            PlanDataHelper.submitPlanData(
                ActionTempConfig.planId,
                object : OnCommonNetListener<Int>() {
                    override fun onResult(mpl_plan_id: Int) {
                        // The local plan data is deleted only once the server has returned an id
                        // for it.
                        PlanDataHelper.deletePlanData(ActionTempConfig.planId)
                        this@MemberPlanHistoryDetailActivity .mplp_id = mpl_plan_id
                        // Loads the record again by the returned id; the result goes through
                        // freshVies a second time.
                        getDataFromServer()
                    }
                })
        } else {
            getDataFromServer()
        }
    }

    /**
     * 职能：从服务端获取数据
     */
    private fun getDataFromServer() {
        // The progress dialog opens in onStart and is dismissed on both failure and success.
        ActionNetHelper.getMemberPLPlan(mplp_id,object : OnCommonNetListener<TrainRecordDetailJsonResult>(){
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onFailed(resultCode: Int) {
                IProgress.getInstance().dismissProgress()
            }

            override fun onResult(result: TrainRecordDetailJsonResult) {
                IProgress.getInstance().dismissProgress()
                freshVies(result)
            }
        })
    }

    /**
     * 职能：刷新界面
     */
    private fun freshVies(trainRecordDetailJsonResult:TrainRecordDetailJsonResult) {
        val memberInfo:MemberInfo? = trainRecordDetailJsonResult.memberInfo
        // Shared member settings are overwritten only for a member with an id above 0; otherwise
        // the earlier values stay.
        if (memberInfo != null && memberInfo.member_id > 0) {
            ActionTempConfig.userName = memberInfo.name
            ActionTempConfig.userHeadImg = memberInfo.image
            ActionTempConfig.memberId = memberInfo.member_id
            ActionTempConfig.userRestingHr = memberInfo.resting_hr
            ActionTempConfig.userMaxHr = memberInfo.max_hr
            ActionTempConfig.userAge = MemberInfo.getAge(memberInfo.birthday)
            ActionTempConfig.userSex = MemberInfo.getUserSex(memberInfo.sex)
        }
        val plan = trainRecordDetailJsonResult.plan
        val planName = plan?.name
        // With a null or empty plan name, the title stays as the empty string set in initTitle.
        if (planName != null && planName.isNotEmpty()) {
            commonKotlinTitleView.setCenterTitle(planName)
        }
        resultActionHistoryView.setActions(trainRecordDetailJsonResult.actionList)
        //添加头部数据显示
        val headerView=  MemberActionResultDataRecordView(context!!)
        headerView.setData(plan)
        headerView.setActionHeartRateInfo(plan.start_time,plan.end_time,
            trainRecordDetailJsonResult.hrList)
        headerView.setMemberInfo(memberInfo)
        resultActionHistoryView.addHeaderView(headerView)
        // The share view gets the same member, heart-rate and plan data as the header, so the
        // shared image matches the screen.
        trainRecordShareView.setMemberInfo(memberInfo)
        trainRecordShareView.setActionHeartRateInfo(
            plan.start_time, plan.end_time,
            trainRecordDetailJsonResult.hrList
        )
        trainRecordShareView.setMemberPlan(trainRecordDetailJsonResult.plan)
    }
}
