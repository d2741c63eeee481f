/*
 * Adds a nullable list of BargainMoneyTypeTotal entries to the HttpResponse fields.
 */
package com.gym.report.deposit

import com.gym.util.HttpResponse

class BargainMoneyTypeTotalJsonResult: HttpResponse() {

    var bargainMoneyTypeTotal: List<BargainMoneyTypeTotal>? = null
}
