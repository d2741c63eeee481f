/*
 * Callback for the two taps a team member header layout reports: user and all.
 */
package com.gym.workman.mgr

interface OnTeamMemberHeaderLayoutClickListener {

    //------------------------------------------------------------------------------------------------------------

    fun onUserClick()

    fun onAllClick()
}
