/*
 * Open callback base; override onActionInfoChg to receive a replacement action.
 */
package com.gym.action.toclass

import com.gym.action.ActionInfo

open class OnActionInfoChangeListener {

    open fun onActionInfoChg(from:Int, newActionInfo: ActionInfo){

    }

}
