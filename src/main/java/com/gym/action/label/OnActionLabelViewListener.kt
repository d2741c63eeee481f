/*
 * Open listener with empty default bodies, so a caller overrides only the callbacks it needs, as
 * ActionLabelSelectActivity does with an object expression.
 */
package com.gym.action.label

import com.gym.action.ActionLabels

open class OnActionLabelViewListener {
    open fun onActionLabelSelectChange(categoryId: Int, selectedActionLabels: List<ActionLabels>, allSelectedActionLabels: List<ActionLabels>) {}
    open fun onActionLabelSelected(allSelectedActionLabels: List<ActionLabels>) {}
    open fun onSingleActionLabelSelected(actionLabels: ActionLabels, allSelectedActionLabels: List<ActionLabels>) {}
}
