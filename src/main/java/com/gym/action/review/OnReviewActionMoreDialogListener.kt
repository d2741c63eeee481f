/*
 * Base callback with an empty hook for the agree-and-set-common-plan choice, so overriding it is
 * optional.
 */
package com.gym.action.review

open class OnReviewActionMoreDialogListener {

    open fun onAgreeAndSetCommonPlan(){

    }

}
