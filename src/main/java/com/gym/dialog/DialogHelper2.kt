package com.gym.dialog

import android.content.Context
import com.gym.courseSubscribe.SelectedMembersListDialog
import com.gym.listener.OnMemberSelectedListener
import com.gym.member.GymMember
import com.gym.workman.filter.WorkmanFilterForCoachDialog
import com.gym.workman.filter.WorkmanFilterNewDialog
import com.gym.workmanfilter.OnWorkmanFilterListener

/**
 * Static helpers that build and show the filter and member-list dialogs.
 */
class DialogHelper2 {

    companion object {

        fun showWorkmanFilterNewDialog(context: Context, onWorkmanFilterListener: OnWorkmanFilterListener?) {

            val workmanFilterNewDialog = WorkmanFilterNewDialog(context)
            // Shown before the listener is set so the dialog has been created by then; dismissing
            // it before the listener is attached reports nothing.
            workmanFilterNewDialog.show()
            workmanFilterNewDialog.onWorkmanFilterListener = onWorkmanFilterListener
        }


        fun showWorkmanFilterForCoachDialog(context: Context, onWorkmanFilterListener: OnWorkmanFilterListener?) {

            val workmanFilterForCoachDialog = WorkmanFilterForCoachDialog(context)
            workmanFilterForCoachDialog.show()
            workmanFilterForCoachDialog.onWorkmanFilterListener = onWorkmanFilterListener
        }


        fun showSelectedMembersListDialog(context: Context?, selectedList: List<GymMember>, onMemberSelectListener: OnMemberSelectedListener) {

            val selectedMembersDialog = SelectedMembersListDialog(context)
            selectedMembersDialog.show()
            // The list is passed after show(), once the dialog's views exist.
            selectedMembersDialog.showMemberList(selectedList)
            selectedMembersDialog.setOnMemberSelectListener(onMemberSelectListener)
        }
    }
}
