/*
 * HTTP response type that adds a single integer, mpl_plan_id, starting at 0.
 */
package com.gym.action.toclass

import com.gym.util.HttpResponse

class SubmitToClassDataResult : HttpResponse() {
    var mpl_plan_id = 0
}
