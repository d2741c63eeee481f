/*
 * A filter view for choosing a follow-up coach condition, kept in follow_coach_id: -2 means no
 * limit, 0 means no follow coach, -1 means all follow coaches, and any other value is looked up as
 * a coach id. The last coach picked from the dialog is stored in a per-user, per-activity
 * SharedPreferences file. setParams and the dialog callback both pass through
 * readSharedPreferences to update the three-option selector. Tapping an option maps its index back
 * to an id, and reset returns to the default.
 */
package com.gym.newMember.filterView

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.followup.Workman
import com.gym.report.sale.seller.SelectItemLayoutView
import com.gym.util.CareerUtils
import com.gym.util.PrefUtil
import com.gym.workman.filter.WorkmanFilterForCoachDialog
import kotlinx.android.synthetic.main.common_follow_coach_filter_layout_view.view.*

class CommonFollowCoachFilterLayoutView : BaseKotlinRelativeLayout {

    // -2 matches option index 0, the unrestricted choice.
    var follow_coach_id = -2
    private var sharedPreferences: SharedPreferences? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_follow_coach_filter_layout_view, this)
        // The file name joins the user id and the activity class name, so each screen remembers
        // its own coach; the cast needs the view's context to be an Activity.
        val sp_name = PrefUtil.getUid().toString() + "_" + (context as Activity).getLocalClassName()
        sharedPreferences = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE)
        // This label order fixes the indexes 0, 1 and 2 that readSharedPreferences and onItemClick
        // rely on.
        selectItemLayoutView.setItemsText(
            "不限",
            "无跟进教练", "全部跟进教练"
        )
    }

    fun setTitle(title: String) {
        itemTitleTextView.setText(title)
    }

    fun setParams(follow_coach_id: Int) {
        this.follow_coach_id = follow_coach_id
        readSharedPreferences()
    }

    // Maps the id to an option: -2 selects 0, 0 selects 1, -1 selects 2 and resets its label. Any
    // other id, such as 15, selects option 2 with that coach's name only if the mapping has a
    // non-empty name; otherwise the selection is left unchanged.
    private fun readSharedPreferences() {
        if (follow_coach_id == -2) {
            selectItemLayoutView.setItemSelected(0)
        } else if (follow_coach_id == -1) {
            selectItemLayoutView.setItemSelected(2)
            selectItemLayoutView.setItem3Text("全部跟进教练")
        } else if (follow_coach_id == 0) {
            selectItemLayoutView.setItemSelected(1)
        } else {
            val coachName = Workman.getCoachNameMapping()[follow_coach_id, ""]
            if (coachName != null && coachName.length > 0) {
                selectItemLayoutView.setItem3Text(coachName)
                selectItemLayoutView.setItemSelected(2)
            }
        }
        /*****************设置教练*******************/
        val old_follow_coach_id =
            sharedPreferences!!.getInt(PrefUtil.getUid().toString() + "old_follow_coach_id", -1)
        // Only stored ids above 10 relabel the third option, and this runs after the branch above.
        // So a stored 15 shows coach 15's name even when follow_coach_id is -1.
        if (old_follow_coach_id > 10) {
            val coachName = Workman.getCoachNameMapping()[old_follow_coach_id, ""]
            if (coachName != null && coachName.length > 0) {
                selectItemLayoutView.setItem3Text(coachName)
            }
        }
        /*****************设置教练*******************/
    }

    override fun initListener() {
        /** 跟进教练选项  */
        commonCoachLayout.setOnClickListener {
            val workmanFilterForCoachDialog = WorkmanFilterForCoachDialog(context)
            workmanFilterForCoachDialog.show()
            // A coach_id of 0 from the dialog stands for all coaches and is stored as -1. commit
            // writes synchronously, so the following readSharedPreferences sees the new value.
            workmanFilterForCoachDialog.onWorkmanFilterListener = com.gym.workmanfilter.OnWorkmanFilterListener { info ->
                if (info.coach_id != 0) { //具体某个教练
                    follow_coach_id = info.coach_id
                    sharedPreferences!!.edit().putInt(
                        PrefUtil.getUid().toString() + "old_follow_coach_id",
                        follow_coach_id
                    ).commit()
                } else { // 全部跟进教练
                    follow_coach_id = -1
                    sharedPreferences!!.edit().putInt(
                        PrefUtil.getUid().toString() + "old_follow_coach_id",
                        follow_coach_id
                    ).commit()
                }
                readSharedPreferences()
            }
        }
        selectItemLayoutView.onSelectItemClickListener = object : SelectItemLayoutView.OnSelectItemClickListener {
            override fun onItemClick(index: Int, str: String) {
                if (index == 0) { //不限跟进教练
                    follow_coach_id = -2
                } else if (index == 1) { // 无跟进教练
                    follow_coach_id = 0
                } else if (index == 2) { // 全部跟进教练
                    // The third option restores the last dialog choice, or -1 when nothing is
                    // stored.
                    follow_coach_id =
                        sharedPreferences!!.getInt(PrefUtil.getUid().toString() + "old_follow_coach_id", -1)
                }
            }
        }
    }

    fun reset() {
        // A coach login gets its own coach id, but the selector still shows option 0.
        if (CareerUtils.isCoachLogin()) { // 如果是教练登录就获取默认的跟进教练id
            follow_coach_id = PrefUtil.getCoachId()
        } else {
            follow_coach_id = -2
        }
        selectItemLayoutView.setItemSelected(0)
    }
}
