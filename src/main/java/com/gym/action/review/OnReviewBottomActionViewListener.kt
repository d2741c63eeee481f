/*
 * Base callback with three empty hooks for refuse, agree, and agree-and-set-common-plan, so a
 * listener overrides only the actions it handles.
 */
package com.gym.action.review

open class OnReviewBottomActionViewListener {

    open fun onRefuse(){

    }

    open fun onAgree(){

    }

    open fun onAgreeAndSetCommonPlan(){

    }
}
