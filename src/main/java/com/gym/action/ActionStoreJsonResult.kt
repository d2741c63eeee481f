/*
 * Response body holding the action category and label lists, both empty by default.
 */
package com.gym.action

import com.gym.util.HttpResponse

class ActionStoreJsonResult : HttpResponse() {
    var categories = ArrayList<ActionCategories>()
    var labels = ArrayList<ActionLabels>()
}
