/*
 * Callback through which WorkmanSearchForCareerDialog hands the chosen Workman to the dialogs that
 * open it.
 */
package com.gym.workman.mgr

import com.gym.followup.Workman

interface OnWorkmanSearchSelectLisener {

    //------------------------------------------------------------------------------------------------------------

    fun onSelect(workman: Workman)


}
