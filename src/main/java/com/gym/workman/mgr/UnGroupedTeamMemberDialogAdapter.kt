/*
 * Binds Workman rows and their sticky headers for the un-grouped member dialog. Each row shows an
 * avatar, the name and a role line chosen by career. Each header names the role of the workman at
 * its position. A row tap passes that workman's uid and name to
 * onTeamMemberDialogAdapterClickListener, which the dialog sets after it constructs the adapter.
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
import com.gym.util.ViewHolder

class UnGroupedTeamMemberDialogAdapter(context: Context, list : List<Workman>) : IBaseStickyListAdapter<Workman>(context, list, R.layout.team_member_dialog_adapter_view, R.layout.team_member_dialog_header_view ) {

    var onTeamMemberDialogAdapterClickListener : OnTeamMemberDialogAdapterClickListener?=null

    override fun getConvertView(convertView: View?, list: List<Workman>, position: Int) {
        val commonCircleUserImgView= ViewHolder.getView(convertView, com.smartfuns.gym.R.id.commonCircleUserImgView) as CommonCircleUserImgView
        val nameTextView=ViewHolder.getView(convertView,com.smartfuns.gym.R.id.nameTextView) as CustomFontTextView
        val infoTextView=ViewHolder.getView(convertView,com.smartfuns.gym.R.id.infoTextView) as CustomFontTextView
        val lineLmageView=ViewHolder.getView(convertView,R.id.lineLmageView) as ImageView

        val workman = list[position]
        val imageName = workman.image
        val sex = workman.sex
        val name = workman.name
        val career = workman.career

        commonCircleUserImgView.setUserInfo(imageName, sex)

        nameTextView.text = name
        // Only the three sales careers set the role text; any other career leaves whatever text
        // the reused view already had.
        when(career) {
            Career.SALES.career -> infoTextView.text = "职位: 会籍"
            Career.SALES_MGR.career -> infoTextView.text = "职位: 会籍主管"
            Career.SALES_LEADER.career -> infoTextView.text = "职位: 会籍组长"
        }

        // no divider line under the last item
        lineLmageView.visibility = if(position >= this.count - 1){
            View.GONE
        } else {
            View.VISIBLE
        }

        // The click listener is replaced on every bind, so a reused view reports the workman now
        // at this position.
        convertView?.setOnClickListener {
            onTeamMemberDialogAdapterClickListener?.onMemberClick(workman.uid,name)
        }

    }

    override fun getHeaderConvertView(convertView: View?, list: List<Workman>, position: Int) {
        val headerNameTextView=ViewHolder.getView(convertView,R.id.headerNameTextView) as CustomFontTextView
        val selectAllBtnTextView = ViewHolder.getView(convertView,R.id.selectAllBtnTextView) as CustomFontTextView

        // The select-all button is hidden in every header of this list.
        selectAllBtnTextView.visibility = View.GONE
        val workman = list[position]
        val career = workman.career
        // Uses the same career mapping as the rows, without the "职位: " prefix.
        when(career) {
            Career.SALES.career ->  headerNameTextView.text = "会籍"
            Career.SALES_MGR.career -> headerNameTextView.text = "会籍主管"
            Career.SALES_LEADER.career -> headerNameTextView.text = "会籍组长"
        }

    }

}
