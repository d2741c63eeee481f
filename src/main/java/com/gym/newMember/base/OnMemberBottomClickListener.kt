/*
 * Callbacks for a member screen's preview area and action button.
 */
package com.gym.newMember.base

interface OnMemberBottomClickListener {

    fun onPreviewLayoutClick()

    fun onActionBtnClick()
}
