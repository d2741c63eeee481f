/*
 * Open base for lesson start, finish and continue callbacks, each empty.
 */
package com.gym.action.toclass

open class OnLessonControlListener {

    open fun onStart2Lesson() {

    }

    open fun onFinishLesson() {

    }

    open fun onContinueLesson(){

    }


}
