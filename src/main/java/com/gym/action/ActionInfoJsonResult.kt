/*
 * Response body holding a list of actions and their display labels.
 */
package com.gym.action

import com.gym.util.HttpResponse

class ActionInfoJsonResult : HttpResponse() {
    var list = ArrayList<ActionInfo>()
    var showLabels = ArrayList<ShowLabel>()
}
