/*
 * Maps a plan's status and approval status to one display state code, with status 4 resolved by
 * its approval status.
 */
package com.gym.action.plan

class PlanStateHelper {
    companion object {

        // 根据课程状态和审批状态得到显示用的状态，未知状态返回 100
        fun getRealState(status: Int, approval_status: Int): Int {
            when (status) {
                1 -> return 1
                2 -> return 2
                3 -> return 3
                // For status 4 the approval status decides the result: 0 or 1 give 1, 2 gives 5, 3
                // gives 6 and 4 gives 4, so (4, 3) returns 6.
                4 -> {
                    when (approval_status) {
                        0, 1 -> {
                            return 1
                        }
                        2 -> return 5
                        3 -> return 6
                        4 -> return 4
                        else -> return 100
                    }
                }
                5 -> return 7
                else -> return 100
            }
        }
    }
}
