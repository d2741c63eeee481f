/*
 * Response model with a member list that starts out empty.
 */
package com.gym.action.member

import com.gym.util.HttpResponse

class ActionMemberJsonResult : HttpResponse() {
    var list = ArrayList<ActionMember>()
}
