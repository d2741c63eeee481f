/*
 * Callback that receives the Workman bound to a tapped row of CommonGroupedWorkmanAdapter.
 */
package com.gym.workman.mgr

import com.gym.followup.Workman

interface OnCommonGroupedWorkmanAdapterListener {

    fun onMemberClick(workman: Workman)
}
