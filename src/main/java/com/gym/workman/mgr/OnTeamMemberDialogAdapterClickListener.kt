/*
 * Callback for a tapped team member, by id and name, or a tapped whole group.
 */
package com.gym.workman.mgr

interface OnTeamMemberDialogAdapterClickListener {

    //------------------------------------------------------------------------------------------------------------

    fun onMemberClick(memberId: Int, memberName:String)

    fun onAllGroupClick(groupId:Int, groupName: String)
}
