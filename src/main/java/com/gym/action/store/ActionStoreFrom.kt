/*
 * Lists where the action store was opened from, each with an integer code.
 */
package com.gym.action.store

enum class ActionStoreFrom(var from:Int) {
    Default(0),
    AddNewPlan(1),
    EditPlan(2),
    InCreaseActionLevel(3),
    DecreaseActionLevel(4)
}
