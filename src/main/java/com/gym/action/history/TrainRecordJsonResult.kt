/*
 * HttpResponse carrying TrainRecord entries, in a list that starts empty.
 */
package com.gym.action.history

import com.gym.util.HttpResponse

class TrainRecordJsonResult : HttpResponse() {
    val list = ArrayList<TrainRecord>()
}
