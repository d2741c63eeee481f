/*
 * Holds one action category with its labels, selection flag and label count, and reports
 * category_id as its group key. The companion builds an unselected default category under a fixed
 * custom name.
 */
package com.gym.action

import com.gym.base.IGroup

class ActionCategories : IGroup() {
    var category_id = 0
    var club_id = 0
    var branch_id = 0
    var name: String? = null
    var selected = false
    var actionLabels = ArrayList<ActionLabels>()
    var selectLabelsCount = 0
    override fun getIgroup(): Int = category_id

    var labels = ArrayList<ActionLabels>()

    companion object {
        // Builds a new instance on each read, so callers never share one default object.
        val defActionCategories: ActionCategories
            get() {
                val actionCategories = ActionCategories()
                actionCategories.name = "自定义"
                actionCategories.selected = false
                return actionCategories
            }
    }
}
