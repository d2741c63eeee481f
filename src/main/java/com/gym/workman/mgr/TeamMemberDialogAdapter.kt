/*
 * Binds the team dialog's sticky list. Each row shows one Workman's avatar, name and position
 * label. Each section header shows a group name and a select-all button. Row clicks and select-all
 * clicks go to onTeamMemberDialogAdapterClickListener, which TeamMemberDialog uses to build its
 * filters.
 */
package com.gym.workman.mgr

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.gym.R
import com.gym.base.CustomFontTextView
import com.gym.base.IBaseStickyListAdapter
import com.gym.courseMgr.CommonCircleUserImgView
import com.gym.followup.Workman
import com.gym.user.Career
import com.gym.util.PrefUtil
import com.gym.util.ViewHolder

class TeamMemberDialogAdapter(context: Context, list: List<Workman>) : IBaseStickyListAdapter<Workman>(
    context,
    list,
    R.layout.team_member_dialog_adapter_view,
    R.layout.team_member_dialog_header_view
) {

    var onTeamMemberDialogAdapterClickListener: OnTeamMemberDialogAdapterClickListener? = null

    /**
     * Only the three sales careers get a position label; for any other career, infoTextView keeps
     * whatever text it already had.
     */
    override fun getConvertView(convertView: View?, list: MutableList<Workman>, position: Int) {
        val commonCircleUserImgView =
            ViewHolder.getView<CommonCircleUserImgView>(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView)
        val nameTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.nameTextView)
        val infoTextView = ViewHolder.getView<CustomFontTextView>(convertView, com.smartfuns.gym.R.id.infoTextView)
        val lineImageView = ViewHolder.getView<ImageView>(convertView, R.id.lineLmageView)

        val workman = list.get(position)
        val image = workman.image
        val sex = workman.sex
        val name = workman.name
        val career = workman.career

        commonCircleUserImgView.setUserInfo(image, sex)
        nameTextView.text = name

        if (career == Career.SALES.career) {
            infoTextView.text = "职位: 会籍"
        } else if (career == Career.SALES_MGR.career) {
            infoTextView.text = "职位: 会籍主管"
        } else if (career == Career.SALES_LEADER.career) {
            infoTextView.text = "职位: 会籍组长"
        }

        // The divider line is hidden on the last item
        lineImageView.visibility = if ((position < count - 1)) View.VISIBLE else View.GONE
        // The listener is read when the click happens, so one assigned after binding still
        // receives it; the row reports the member's uid and name.
        convertView?.setOnClickListener {
            onTeamMemberDialogAdapterClickListener?.onMemberClick(workman.uid, name)
        }
    }

    override fun getHeaderConvertView(convertView: View?, list: MutableList<Workman>, position: Int) {
        val headerNameTextView =
            ViewHolder.getView<CustomFontTextView>(convertView, R.id.headerNameTextView)
        val selectAllBtnTextView =
            ViewHolder.getView<CustomFontTextView>(convertView, R.id.selectAllBtnTextView)

        // The select-all button is hidden when the stored career of the signed-in user is sales
        // manager or sales leader, so those users can only pick single members from here.
        val career = PrefUtil.getCareer()
        if (career == Career.SALES_MGR.career) {
            selectAllBtnTextView.visibility = View.GONE
        } else if (career == Career.SALES_LEADER.career) {
            selectAllBtnTextView.visibility = View.GONE
        }

        // The header shows the group of the Workman at position.
        val workman = list.get(position)
        val groupId = workman.group_id
        // The group name gets a fixed suffix, and the same string is passed back as groupName, so
        // the filter text matches the header.
        val groupName = workman.group_name + "组"
        headerNameTextView.text = groupName
        selectAllBtnTextView.setOnClickListener {
            onTeamMemberDialogAdapterClickListener?.onAllGroupClick(groupId, groupName)
        }
    }


}
