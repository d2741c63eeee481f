/*
 * Shows a post-class summary: a kcal figure, plus the coach's score, summary, next-class target,
 * homework and one photo. Callers use setClassMemberSummeryInfo, which sets the kcal row first,
 * then returns early when there is nothing else to show, and otherwise reveals the divider and
 * fills the coach section. The photo URL is kept in imgView's tag so that the click listener can
 * open a preview of that same image.
 */
package com.gym.xiaoKe.siJiao

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.third.UniversalImageLoadTool
import com.gym.util.CommonUtil
import com.bramerel.album.ImgHelper
import kotlinx.android.synthetic.main.class_member_summery_view.view.*

/**
 * 课后简评
 */
class ClassMemberSummaryView : BaseKotlinRelativeLayout {

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.class_member_summery_view, this)
    }

    override fun initListener() {
        // The tag is set only once a photo has been loaded, so clicks before that do nothing.
        imgView.setOnClickListener {
            val tag = imgView.tag
            tag?.let { currentTag ->
                ImgHelper.imgPreview(context, CommonUtil.comfirmHttpUrl(currentTag.toString()), false)
            }
        }
    }

    // 设置教练评价
    private fun setCoachComment(coachComment: CoachComment?) {
        // A null comment leaves the coach section exactly as it was.
        if (coachComment == null) {
            return
        }
        val memberId = coachComment.member_id
        // A member_id of 0 counts as "no comment", so the whole section is hidden.
        if (memberId == 0) {
            coachCommentLayout.visibility = View.GONE
        } else {
            coachCommentLayout.visibility = View.VISIBLE
            // Empty or null text fields are shown as "无" instead of blank.
            val summary = coachComment.summary
            val target = coachComment.target
            val images = coachComment.images
            val score = coachComment.score
            val homework = coachComment.homework
            // 教学评分
            coach2MemberScoreTextView.text = "$score 分"
            // 课后简评
            summeryTextView.text = if (TextUtils.isEmpty(summary)) "无" else summary
            // 下节课目标
            memberTargetTextView.text = if (TextUtils.isEmpty(target)) "无" else target
            // 课后作业
            homeWorkTextView.text = if (TextUtils.isEmpty(homework)) "无" else homework
            imgView.visibility = if (TextUtils.isEmpty(images)) View.GONE else View.VISIBLE
            // A non-null but empty string still enters this block, so it is tagged and passed to
            // the loader while imgView stays hidden.
            images?.let {
                UniversalImageLoadTool.disPlay(it, imgView, R.drawable.def_loading_square_image)
                imgView.tag = images
            }
        }
    }

    // 待消耗
    private fun setUserKcal(kcal: Float) {
        kcalTextView.text = kcal.toString()
        // The text is always written, for example "0.0", but the row appears only for a positive
        // value.
        kcalLayout.visibility = if (kcal > 0) View.VISIBLE else View.GONE
    }

    /**
     * 显示课后简评
     * @param kcal
     * @param coachComment
     */
    fun setClassMemberSummeryInfo(kcal: Float, coachComment: CoachComment?) {
        setUserKcal(kcal)
        // For example, kcal 0 with member_id 0 returns here and leaves the divider untouched. Kcal
        // 120.5 with member_id 0 shows the divider, while setCoachComment hides the coach section.
        if (kcal == 0f && (coachComment == null || coachComment.member_id == 0)) {
            return
        }
        lineSpaceTextView.visibility = View.VISIBLE
        setCoachComment(coachComment)
    }

}
