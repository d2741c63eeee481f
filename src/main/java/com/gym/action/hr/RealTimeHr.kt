/*
 * Server reply for the real-time heart-rate request, adding the hr value to HttpResponse.
 */
package com.gym.action.hr

import com.gym.util.HttpResponse

class RealTimeHr : HttpResponse() {
    var hr=0
}
