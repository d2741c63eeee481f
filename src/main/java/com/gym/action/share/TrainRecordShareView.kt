/*
 * Fills a card describing one class record so it can be shared: a heart-rate chart, the member's
 * avatar and name, plan details, and the club's WeChat QR image. The QR image is loaded once when
 * the layout inflates. The rest comes from setActionHeartRateInfo, setMemberInfo and
 * setMemberPlan. Each of these writes to its own child views, so callers may call them in any
 * order.
 */
package com.gym.action.share

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.action.hr.HeartRateInfo
import com.gym.action.plan.MemberPlan
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.followup.Workman
import com.gym.init.Branch
import com.gym.member.detail.MemberInfo
import com.gym.third.UniversalImageLoadTool
import com.gym.util.CommonUtil
import com.gym.util.PrefHelper
import com.utils.lib.ss.common.DateHelper
import kotlinx.android.synthetic.main.train_record_share_view.view.*

/**
 * Class: TrainRecordShareView
 * Description: 上课记录 用来分享的view
 */
class TrainRecordShareView : BaseKotlinRelativeLayout {
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.train_record_share_view, this)

        // 初始化
        actionHeartRateView.setUsedForShare()

        var wechatQr = PrefHelper.clubWeChatQr
        // replace removes every occurrence of "th_", not just the first; for example "a/th_b.png"
        // becomes "a/b.png".
        wechatQr = if (wechatQr.contains("th_")) {
            wechatQr.replace("th_", "")
        } else {
            wechatQr
        }
        UniversalImageLoadTool.disPlay(CommonUtil.comfirmHttpUrl(wechatQr), clubQrImgView, R.drawable.def_loading_square_image)
    }

    /**
     * 设置上课心率
     * @param planStartTime long 取timestamp
     * @param planEndTime long 取timestamp
     * @param hrInfos List<HeartRateInfo>
     */
    fun setActionHeartRateInfo(planStartTime: Long, planEndTime: Long, hrInfos: List<HeartRateInfo>) {
        actionHeartRateView.setHeartRateInfo(planStartTime, planEndTime, hrInfos)
    }

    /**
     * 设置会员信息
     * @param memberInfo MemberInfo
     */
    fun setMemberInfo(memberInfo: MemberInfo?) {
        commonCircleUserImgView.setSexIconGone()
        // A null member passes null for both the image and the name below.
        commonCircleUserImgView.setUserInfo(memberInfo?.image, 0)
        userNameTextView.text = memberInfo?.name
    }

    fun setMemberPlan(memberPlan: MemberPlan?) {
        // A null plan returns early and leaves every plan field as inflated.
        if (memberPlan == null) return

        planNameTextView.text = memberPlan.name

        val cuid = memberPlan.cuid
        // An unknown cuid falls back to a fresh Workman, and an unknown branch falls back to an
        // empty string, so the line can read "name · ".
        val name = Workman.getAllManMapping().get(cuid, Workman()).getName()
        val branchId = memberPlan.branch_id
        val branchName = Branch.getBranchNameMapping().get(branchId, "")
        planInfoTextView.text = "$name · $branchName"

        val kcal = memberPlan.kcal
        // A zero value is shown as a plain "0"; any other value goes through formatValue1.
        calorieTextView.text = if (0f == kcal) "0" else CommonUtil.formatValue1(kcal)
        // The start time carries the full date and time, while the end time carries only hours and
        // minutes.
        lessonStartTimeTextView.text = "上课时间：" + DateHelper.timestampFormat(memberPlan.start_time, "yyyy-MM-dd HH:mm") + "-" +
                DateHelper.timestampFormat(memberPlan.end_time, "HH:mm")

        // forShareView is applied before setParams, so the values are drawn in the share style.
        planBodyDataView.forShareView()
        planBodyDataView.setParams(memberPlan.max_hr, memberPlan.avg_hr, memberPlan.intensity, memberPlan.kcal)

        // Integer division truncates: a duration of 150 displays as 2.
        trainDurationTextView.text = (memberPlan.duration / 60).toString()
    }
}
