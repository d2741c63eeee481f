/*
 * Button click callback that does nothing unless overridden.
 */
package com.gym.view

open class OnCommonBtnClickListener {

    open fun onBtnClick() {

    }
}
