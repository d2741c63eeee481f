/*
 * Callback class for action store events, from filter visibility and item clicks to adding,
 * removing and label selection. Every method is open with an empty body, so a receiver overrides
 * only what it needs.
 */
package com.gym.action.store

import com.gym.action.ActionInfo
import com.gym.action.ActionLabels

open class OnActionStoreViewListener {

    open fun onFilterViewVisibilityChanged(show: Boolean) {

    }

    open fun onActionItemClick(position: Int, actionInfo: ActionInfo) {

    }

    open fun onFinishActionStore() {

    }


    open fun onRemoveAction(position: Int, actionInfo: ActionInfo) {

    }

    open fun onAddAction(position: Int, actionInfo: ActionInfo) {

    }

    open fun onCustomActionDelSelected(list: List<ActionInfo>) {

    }

    open fun onActionLabelSelected(position: Int, actionLabels: ActionLabels) {

    }

    open fun onRemoveSpecialAction( actionInfo: ActionInfo) {

    }


}
