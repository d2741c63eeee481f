/*
 * Open base class whose total-duration callback does nothing unless a subclass overrides it.
 */
package com.gym.action.data.hel

open class OnClassDurationChangeListener {
    open fun onTotalDurationChange(){

    }
}
