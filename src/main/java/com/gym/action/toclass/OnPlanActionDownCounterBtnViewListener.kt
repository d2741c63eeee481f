/*
 * Single timer-finished callback whose empty default body subclasses override.
 */
package com.gym.action.toclass

open class OnPlanActionDownCounterBtnViewListener {

    open fun onTimerFinished(){


    }
}
