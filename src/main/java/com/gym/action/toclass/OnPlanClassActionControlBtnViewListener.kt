/*
 * Open base of six lesson-control callbacks, each with an empty body, so subclasses override only
 * the events they handle.
 */
package com.gym.action.toclass

open class OnPlanClassActionControlBtnViewListener {


    open fun onStart2Lesson(){

    }

    open fun onFinishLesson() {

    }


    open fun onClick2StartNextLesson(){

    }

    open fun onStart2CurLesson() {

    }

    open fun onReturn2CurLesson() {

    }

    open fun onClick2PreViewNextLesson(){

    }

}
