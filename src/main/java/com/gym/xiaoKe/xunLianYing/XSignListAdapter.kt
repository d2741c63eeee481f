/*
 * Turns each TcMembers row into an avatar, a name, a line saying how the class was booked, a
 * calorie line and the first comment with its star rating. getText builds the booking line from
 * cuid, card_id or payment, in that order. Card names come from cardArray, which setCards fills
 * and which lasts across binds. setCards therefore has to run before the rows render, or booked
 * cards show the fallback card label.
 */
package com.gym.xiaoKe.xunLianYing

import android.content.Context
import android.text.TextUtils
import android.util.SparseArray
import android.view.View

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.courseMgr.CommonCircleUserImgView
import com.gym.courseSubscribe.RatingBarLayoutView
import com.gym.courseSubscribe.TcMembers
import com.gym.followup.Workman
import com.gym.report.common.CommonNameMappingHelper
import com.gym.util.ViewHolder
import com.gym.xiaoKe.tuanke.MCards

class XSignListAdapter(context: Context, list: List<TcMembers>) : IBaseAdapter<TcMembers>(context, list, R.layout.sign_list_adapter) {

    /**
     * Maps card_id to card name; setCards only adds or overwrites entries and never clears any.
     */
    val cardArray = SparseArray<String>()

    override fun getConvertView(convertView: View, list: List<TcMembers>, position: Int) {
        val commonCircleUserImgView = ViewHolder.getView<CommonCircleUserImgView>(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView)
        val nameTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.nameTextView)
        val contentTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.contentTextView)
        val kcalTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.kcalTextView)
        val ratingBarLayoutView = ViewHolder.getView<RatingBarLayoutView>(convertView, com.smartfuns.gym.R.id.ratingBarLayoutView)
        val commentTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.commentTextView)
        ratingBarLayoutView.setPfTextViewVisibility(View.GONE)

        val tcMembers = list[position]
        val tcMemberAttendances = tcMembers.tcMemberAttendances
        val payment = tcMembers.payment
        val cuid = tcMembers.cuid
        val kcal = tcMembers.kcal
        val comments = tcMembers.comments
        // A null comment list and an empty one are treated the same, and this flag guards the
        // comments!![0] access below.
        val isEmpty = comments == null || comments.isEmpty()

        commonCircleUserImgView.setUserInfo(tcMembers.member_image, tcMembers.member_sex)
        nameTextView.text = tcMembers.member_name
        contentTextView.text = getText(cuid, tcMembers.card_id, payment)
        // The calorie text is set on every bind, but it is only visible when attendance data
        // exists.
        kcalTextView.visibility = if (tcMemberAttendances != null) View.VISIBLE else View.GONE
        kcalTextView.text = "燃脂: $kcal kcal"
        ratingBarLayoutView.visibility = if (isEmpty) View.GONE else View.VISIBLE
        commentTextView.visibility = if (isEmpty) View.GONE else View.VISIBLE
        if (!isEmpty) {
            // Only the first comment is shown, even when there are several.
            val tcComment = comments!![0]
            ratingBarLayoutView.setStar(tcComment.star)
            commentTextView.text = tcComment.description
        }
    }

    /**
     * cuid takes precedence over card_id, so a staff booking with a card still shows staff text.
     * For example, cuid 0 and card_id 7 with no entry for 7 gives the fallback card label. An
     * unknown cuid gets a default Workman, and an empty name there falls back to the fixed staff
     * label.
     */
    fun getText(cuid: Int, card_id: Int, payment: Int): String {
        when {
            cuid > 0 -> {
                val workman = Workman.getAllManMapping().get(cuid, Workman())
                val manName = workman.name
                return "【${if (TextUtils.isEmpty(manName)) "工作人员" else manName}】给会员约课"
            }
            card_id > 0 -> return "会员使用【${cardArray.get(card_id, "会员卡")}】约课"
            else -> return "会员使用【${CommonNameMappingHelper.getPaymentName(payment)}】约课"
        }
    }

    fun setCards(cards: List<MCards>) {
        for (card in cards) {
            // A repeated card_id keeps the name from the last card in the list.
            cardArray.put(card.card_id, card.name)
        }
    }

}
