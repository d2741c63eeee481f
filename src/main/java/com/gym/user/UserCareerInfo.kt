/*
 * Plain holder of four integer ids, each defaulting to zero until assigned.
 */
package com.gym.user

class UserCareerInfo {
    /**
     *  "coach_id": "教练ID",
     * "group_id": "所属团队ID",
     * "manager_id": "所属上级ID",
     * "sell_id": "所属商务ID"
     */
    var coach_id = 0
    var group_id = 0
    var manager_id = 0
    var sell_id = 0
}
