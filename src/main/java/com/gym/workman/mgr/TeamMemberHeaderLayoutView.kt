/*
 * Header above the team member list, with one row for the team's manager and one row that selects
 * the whole team. The constructor calls init(). The overridden initViews inflates the layout and
 * hides the whole-team row for sales managers. initListener forwards both row clicks to
 * onTeamMemberHeaderLayoutClickListener. setWorkman fills in the person's avatar, name and
 * position label.
 */
package com.gym.workman.mgr

import android.content.Context
import android.view.View

import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.followup.Workman
import com.gym.user.Career
import com.gym.util.PrefUtil

import kotlinx.android.synthetic.main.team_member_header_layoutview.view.*

class TeamMemberHeaderLayoutView(context: Context) : BaseRelativeLayout(context) {

    var onTeamMemberHeaderLayoutClickListener: OnTeamMemberHeaderLayoutClickListener? = null

    init {
        init()
    }

    override fun initViews() {
        // Inflating has to happen before allTeamLayout is used, because the synthetic lookups find
        // children of this layout.
        View.inflate(context, R.layout.team_member_header_layoutview, this)
        val career = PrefUtil.getCareer()
        if (career == Career.SALES_MGR.career) {
            allTeamLayout.visibility = View.GONE
        }
    }

    override fun initListener() {
        // The listener is read at click time, so TeamMemberDialog can assign it after the view is
        // built.
        allTeamLayout.setOnClickListener {
            onTeamMemberHeaderLayoutClickListener?.onAllClick()
        }
        userLayout.setOnClickListener {
            onTeamMemberHeaderLayoutClickListener?.onUserClick()
        }
    }

    fun setWorkman(workman: Workman) {
        val image = workman.image
        val sex = workman.sex
        val name = workman.name
        val career = workman.career

        // The whole-team label wraps the person's name in fixed text.
        allTextView.text = "全部" + name + "团队成员"
        commonCircleUserImgView.setUserInfo(image, sex)
        nameTextView.text = name

        // Only the three sales careers get a position label; other careers leave infoTextView
        // unchanged.
        if (career == Career.SALES.career) {
            infoTextView.text = "职位: 会籍"
        } else if (career == Career.SALES_MGR.career) {
            infoTextView.text = "职位: 会籍主管"
        } else if (career == Career.SALES_LEADER.career) {
            infoTextView.text = "职位: 会籍组长"
        }
    }

}
