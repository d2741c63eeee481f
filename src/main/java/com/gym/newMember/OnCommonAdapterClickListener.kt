/*
 * An open, do-nothing base listener with eight row callbacks, each given a position and row value.
 * Subclasses override only the callbacks they need, and the in-typed T lets a listener for a
 * supertype serve narrower rows.
 */
package com.gym.newMember

open class OnCommonAdapterClickListener<in T> {
    open fun onItemClick(position: Int, it: T) {}
    open fun onRevoke(position: Int, it: T) {}
    open fun onDistributeCoach(position: Int, it: T) {}
    open fun onEditFeedback(position: Int, it: T) {}
    open fun onDel(position: Int, it: T) {}
    open fun onAlterCoach(position: Int, it: T) {}
    open fun onAlterSales(position: Int, it: T) {}
    open fun onSelectChoice(position: Int, it: T) {}

}
