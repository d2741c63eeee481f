/*
 * Binds each GlsMembers row of a sign list: avatar, name, a line describing how the booking was
 * made, a calorie line, and the first comment's star rating and text when comments exist. The
 * booking line comes from getText, which reads card and coupon names from two SparseArrays that
 * setCardsAndCoupons must fill beforehand. Tapping a row opens that member's detail page.
 */
package com.gym.xiaoKe.tuanke

import android.content.Context
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseAdapter
import com.gym.courseMgr.CommonCircleUserImgView
import com.gym.courseSubscribe.GlsMembers
import com.gym.courseSubscribe.RatingBarLayoutView
import com.gym.followup.Workman
import com.gym.report.common.CommonNameMappingHelper
import com.gym.util.PageEntrance
import com.gym.util.ViewHolder

class SignListAdapter(context: Context, list: List<GlsMembers>) : IBaseAdapter<GlsMembers>(context, list, R.layout.sign_list_adapter) {

    /**
     * Maps card_id to card name and is filled by setCardsAndCoupons; entries are added or
     * overwritten but never removed.
     */
    val cardArray = SparseArray<String>()
    val couponsArray = SparseArray<String>()

    override fun getConvertView(convertView: View, list: MutableList<GlsMembers>, position: Int) {
        val commonCircleUserImgView = ViewHolder.getView<CommonCircleUserImgView>(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView)
        val nameTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.nameTextView)
        val contentTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.contentTextView)
        val kcalTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.kcalTextView)

        val ratingBarLayoutView = ViewHolder.getView<RatingBarLayoutView>(convertView, com.smartfuns.gym.R.id.ratingBarLayoutView)
        val commentTextView = ViewHolder.getView<CustomFontTextView>(convertView, R.id.commentTextView)

        // The star rating is shown without its score text in every row.
        ratingBarLayoutView.setPfTextViewVisibility(View.GONE)

        val glsMembers = list[position]

        val sign_time = glsMembers.sign_time
        val payment = glsMembers.payment
        val cuid = glsMembers.cuid
        val card_id = glsMembers.card_id
        val cpm_id = glsMembers.cpm_id
        val kcal = glsMembers.kcal

        val comment = glsMembers.comments
        // A null or empty comment list hides both the rating bar and the comment text; otherwise
        // only the first comment is displayed.
        val isNUll = comment == null || comment.isEmpty()

        commonCircleUserImgView.setUserInfo(glsMembers.member_image, glsMembers.member_sex)
        nameTextView.text = glsMembers.member_name

        contentTextView.text = getText(cuid, card_id, cpm_id, payment)
        // The calorie line is visible only when sign_time is positive, but its text is set in
        // every case, so a recycled row never keeps another member's value.
        kcalTextView.visibility = if (sign_time > 0) View.VISIBLE else View.GONE
        kcalTextView.text = "燃脂: $kcal kcal"

        ratingBarLayoutView.visibility = if (isNUll) View.GONE else View.VISIBLE
        commentTextView.visibility = if (isNUll) View.GONE else View.VISIBLE

        if (!isNUll) {
            val glsMemberComment = comment[0]
            ratingBarLayoutView.setStar(glsMemberComment.star)
            commentTextView.text = glsMemberComment.description
        }

        // The listener is reset on every bind, so a recycled row opens the member it currently
        // shows.
        convertView.setOnClickListener {
            PageEntrance.goToMemberDetailInfoActivity(context, glsMembers.member_id)
        }
    }



    /**
     * The first positive id wins, checked in the order cuid, card_id, cpm_id; only when all three
     * are zero or less is payment used. For example, cuid 0, card_id 5 and cpm_id 9 give the label
     * stored for card 5, and the coupon is ignored. An id missing from its SparseArray falls back
     * to a generic card or coupon label.
     */
    fun getText(cuid: Int, card_id: Int, cpm_id: Int, payment: Int) : String {
        if (cuid > 0) {
            // When the staff name is null or empty, a generic staff label is used in its place.
            val workman = Workman.getAllManMapping().get(cuid, Workman())
            val name = workman.name

            return "【${if (TextUtils.isEmpty(name)) "工作人员" else name}】给会员约课"
        } else if (card_id > 0) {
            return "会员使用【${cardArray.get(card_id, "会员卡")}】约课"
        } else if (cpm_id > 0) {
            return "会员使用【${couponsArray.get(cpm_id, "优惠券")}】约课"
        }

        return "会员使用【${CommonNameMappingHelper.getPaymentName(payment)}】约课"
    }

    /**
     * Must run before rows bind, or be followed by a refresh, for the names to appear; when an id
     * is duplicated, the last name wins.
     */
    fun setCardsAndCoupons(cards : List<MCards>, coupons : List<Coupons>) {
        for (card in cards) {
            cardArray.put(card.card_id, card.name)
        }

        for (coupon in coupons) {
            couponsArray.put(coupon.cpm_id, coupon.name)
        }
    }
}
