/*
 * Plan submit, save and update callbacks, each empty by default.
 */
package com.gym.view

open class OnCommonPlanBottomViewListener {
    open fun onSubmitPlan() {

    }

    open fun onSavePlan() {

    }

    open fun onUpdatePlan(){

    }
}
