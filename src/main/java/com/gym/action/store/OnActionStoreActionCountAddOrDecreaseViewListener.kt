/*
 * Open callback class whose empty defaults let callers override one method.
 */
package com.gym.action.store

open class OnActionStoreActionCountAddOrDecreaseViewListener {

    open fun onIncrease(num: Int) {

    }


    open fun onDecrease(num: Int) {

    }
}
