/*
 * Response data from adding an action: the action and id.
 */
package com.gym.action

import com.gym.util.HttpResponse

class AddActionJsonResult : HttpResponse() {
    var action : ActionInfo? = null
    var action_id : Int = 0
}
