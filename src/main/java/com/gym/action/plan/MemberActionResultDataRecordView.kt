/*
 * Shows one member's recorded session. initViews inflates the layout and hides the avatar's sex
 * icon. Callers then fill the view piece by piece: setData for plan figures and text,
 * setMemberInfo for the name and avatar, setActionHeartRateInfo for the heart-rate curve, and
 * setActionCount. Every setter looks its child views up by id on each call, so the setters can run
 * in any order once the layout is inflated.
 */
package com.gym.action.plan

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.gym.R
import com.gym.action.hr.ActionHeartRateView
import com.gym.action.hr.HeartRateInfo
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontTextView
import com.gym.courseMgr.CommonCircleUserImgView
import com.gym.followup.Workman
import com.gym.member.detail.MemberInfo
import com.utils.lib.ss.common.DateHelper

/**
 * 课程数据记录自定义view（会员）
 */
class MemberActionResultDataRecordView : BaseKotlinRelativeLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        inflate(context, R.layout.member_action_result_data_record_view, this as ViewGroup)

        // This must run after inflate, because findViewById only finds children that already
        // exist.
        setMemberAndLessonInfo()
    }

    private fun setMemberAndLessonInfo() {
        findViewById<CommonCircleUserImgView>(R.id.commonCircleUserImgView).setSexIconGone()
    }

    /**
     * 设置训练信息
     */
    fun setData(memberPlan: MemberPlan?) {
        // A null plan leaves whatever values were shown before.
        if (null == memberPlan)
            return
        findViewById<PlanBodyDataView>(R.id.planBodyDataView).setParams(memberPlan.max_hr, memberPlan.avg_hr, memberPlan.intensity, memberPlan.kcal)
        // A cuid missing from the mapping falls back to a new Workman rather than null, so the
        // text below is built without a null check.
        val workman = Workman.getAllManMapping().get(memberPlan.cuid, Workman()) as Workman
        findViewById<CustomFontTextView>(R.id.lessonInfoTextView).text = "${memberPlan.pl_name} · ${workman.name}"
        findViewById<CustomFontTextView>(R.id.toClassTimeTextView).text = "上课时间：${DateHelper.timestampFormat(memberPlan.start_time, "yyyy-MM-dd HH:mm")}"
    }

    /**
     * 设置会员信息
     */
    fun setMemberInfo(memberInfo: MemberInfo?) {
        // A null memberInfo passes null to both the name text and the avatar image.
        findViewById<CustomFontTextView>(R.id.memberNameTextView).text = memberInfo?.name
        findViewById<CommonCircleUserImgView>(R.id.commonCircleUserImgView).setUserInfo(memberInfo?.image, 0)
    }

    /**
     * 心率信息
     */
    fun setActionHeartRateInfo(planStartTime: Long, planEndTime: Long, hrInfos: MutableList<HeartRateInfo>) {
        // Readings with hr 0 count as missing. For example, 5 samples with 3 zeros give 2 valid
        // readings, so the no-data layout is shown.
        val validHrInfoCount: Int = hrInfos.filter { it.hr != 0 }.size
        if (hrInfos.isEmpty() || validHrInfoCount < 3) {// 数据不够  不显示心率曲线
            findViewById<LinearLayout>(R.id.heartInfoLayout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.noHrDataLayout).visibility = View.VISIBLE
        } else {// 绘制心率曲线
            findViewById<LinearLayout>(R.id.heartInfoLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.noHrDataLayout).visibility = View.GONE
            // The full list, zero readings included, is passed on with the plan time range.
            findViewById<ActionHeartRateView>(R.id.actionHeartRateView).setHeartRateInfo(planStartTime, planEndTime, hrInfos)
        }
    }

    /**
     * 设置动作数
     */
    fun setActionCount(actionCount: Int) {
        findViewById<CustomFontTextView>(R.id.actionCountTextView).text = "${actionCount}个动作"
    }
}
