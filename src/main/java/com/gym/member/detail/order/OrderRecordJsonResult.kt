/*
 * Response type that carries the reservation list, which starts empty rather than null.
 */
package com.gym.member.detail.order

import com.gym.util.HttpResponse

class OrderRecordJsonResult : HttpResponse() {

    var reservesList: ArrayList<OrderRecord> = ArrayList()
}
