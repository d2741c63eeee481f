/*
 * Plain holder pairing an Int result code with an optional Branch.
 */
package com.gym.expire

import com.gym.init.Branch

class BranchExpiredResult {
    var result: Int = 0
    var branch: Branch? = null
}
