/*
 * Base callback with empty pull-down and pull-up refresh hooks that subclasses override.
 */
package com.gym.newMember.woDeXueYuan

open class OnDataViewListener {
    open fun onPullDownToRefresh(){

    }

    open fun onPullUpToRefresh(){

    }

}
