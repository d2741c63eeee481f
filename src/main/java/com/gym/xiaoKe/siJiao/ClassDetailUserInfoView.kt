/*
 * Class-detail panel that shows a member's avatar, name, remaining classes, self-rating, timeline,
 * comment tags and class summary. Callers fill it through the setters. The timeline list belongs
 * to this view and is shared by reference with MemberClassTimelineAdapter, so setTimeLine refills
 * it in place and then notifies the adapter. The avatar, the name area and the timeline link each
 * open the member detail page for the member of the first timeline entry.
 */
package com.gym.xiaoKe.siJiao

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.newMember.zhengShiHuiYuan.CardItemLayoutView
import com.gym.util.PageEntrance
import kotlinx.android.synthetic.main.class_detail_user_info_view.view.*

class ClassDetailUserInfoView: BaseKotlinRelativeLayout {

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    // Property initializers run before the constructor bodies call init(), so list already exists
    // when initViews hands it to the adapter.
    private var adapter: MemberClassTimelineAdapter? = null
    private var list = ArrayList<PLTimeLine>()

    override fun initViews() {
        inflate(context, R.layout.class_detail_user_info_view, this)
        // The score and evaluation sections start hidden; setSelfFeeling and setMemberComment
        // reveal them.
        scoreLayout.visibility = View.GONE
        evaluateLayout.visibility = View.GONE
        adapter = MemberClassTimelineAdapter(context, list)
        itemExpandListView.adapter = adapter
    }

    override fun initListener() {
        userInfoLayout.setOnClickListener {
            // Uses the first timeline entry's member_id; tapping before setTimeLine has filled the
            // list does nothing.
            val first = list.firstOrNull() ?: return@setOnClickListener
            PageEntrance.goToMemberDetailInfoActivity(context, first.member_id, 1)
        }
        timeLineDetailTextView.setOnClickListener {
            val first = list.firstOrNull() ?: return@setOnClickListener
            PageEntrance.goToMemberDetailInfoActivity(context, first.member_id, 1)
        }
        // Unlike the other two taps, this call leaves out the third argument and uses the method's
        // default.
        commonCircleUserImgView.setOnClickListener {
            val first = list.firstOrNull() ?: return@setOnClickListener
            PageEntrance.goToMemberDetailInfoActivity(context, first.member_id)
        }
    }

    fun setUserInfo(userName: String?, userImg: String?, sex: Int) {
        commonCircleUserImgView.setUserInfo(userImg, sex)
        userNameTextView.text = userName
    }

    fun setLeftClassCount(freeCount: Int) {
        leftClassCountTextView.text = "剩余课程: $freeCount 节"
    }

    fun setSelfFeeling(self_feeling: Int) {
        scoreTextView.text = "$self_feeling 分"
        // The score text is always written but shown only for positive scores; for example, 0
        // hides it and 4 shows "4 分".
        scoreLayout.visibility = if (self_feeling > 0) View.VISIBLE else View.GONE
    }

    fun setTimeLine(timeLines: List<PLTimeLine>) {
        list.clear()
        // An empty list hides the timeline section and returns before the adapter is notified.
        timeLineListLayout.visibility = if (timeLines.isEmpty()) View.GONE else View.VISIBLE
        if (timeLines.isEmpty()) {
            return
        }
        list.addAll(timeLines)
        adapter?.notifyDataSetChanged()
    }

    fun setMemberComment(memberComment: MemberComment) {
        // A member_id of 0 marks an absent comment; the evaluation section then keeps its current
        // visibility.
        if (memberComment.member_id == 0) {
            return
        }
        evaluateLayout.visibility = View.VISIBLE
        val star = memberComment.star
        val description = memberComment.description
        ratingBarLayoutView.setStar(star)
        member2CoachRemarkTextView.text = description
        member2CoachJudgementLayout.visibility = if (TextUtils.isEmpty(description)) View.GONE else View.VISIBLE
        val remark = memberComment.remark
        // TextUtils.isEmpty returns true for null, so the !! below runs only when there is text.
        if (TextUtils.isEmpty(remark)) {
            return
        }
        val list = ArrayList<String>()
        // Each comma-separated tag becomes one card. For example, "friendly,on time" gives two
        // cards, and text without a comma gives one.
        if (remark!!.contains(",")) {
            list.addAll(remark.split(","))
        } else {
            list.add(remark)
        }
        // Old cards are cleared only when a non-empty remark arrives.
        autoLinefeedLayout.removeAllViews()
        list.forEach {
            val cardView = CardItemLayoutView(context)
            cardView.setCardList(it, context.resources.getColor(R.color.c13), R.drawable.c5_disabled_half_transport_small_corner_retangle_selector)
            autoLinefeedLayout.addView(cardView)
        }
    }

    fun setClassMemberSummeryInfo(kcal: Float, coachComment: CoachComment?) {
        // Passes the values straight through to the embedded summary view.
        classMemberSummaryView.setClassMemberSummeryInfo(kcal, coachComment)
    }
}
