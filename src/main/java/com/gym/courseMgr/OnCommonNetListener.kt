package com.gym.courseMgr

/**
 * Open base whose methods do nothing by default, so a subclass overrides only the result or
 * failure callbacks it needs.
 */
open class OnCommonNetListener<T> {
    open fun onStart() {
    }

    open fun onResult(bean: T) {
    }

    open fun onResult(beanList: List<T>) {
    }

    open fun onFailed(resultCode: Int) {
    }

    open fun onFailed() {
    }
}
