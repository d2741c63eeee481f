/*
 * Callbacks from the member-card header for area taps and the chosen card filter.
 */
package com.gym.newMember.base

interface OnCommonMemberCardHeaderLayoutClickListener {
    /**
     *
     * @param item 0 代表升序或降序排列 1代表筛选
     */
    fun onItemClick(item: Int)

    fun onMemberCardSelect(card_type: Int, ct_id: Int)
}
