/*
 * Callback that receives a single Workman when a member is clicked.
 */
package com.gym.workman.mgr

import com.gym.followup.Workman

interface OnUnGroupDialogAdapterClickListener {

    //------------------------------------------------------------------------------------------------------------

    fun onMemberClick(workman: Workman)

}
