/*
 * Response type carrying deposit rows; list stays null unless filled.
 */
package com.gym.report.deposit

import com.gym.util.HttpResponse

class DepositListResult: HttpResponse() {
    var list: List<DepositDetail>?= null
}
