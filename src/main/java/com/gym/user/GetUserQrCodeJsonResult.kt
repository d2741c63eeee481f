/*
 * Holds the QR code and club name read from a server response.
 */
package com.gym.user

import com.gym.util.HttpResponse

class GetUserQrCodeJsonResult : HttpResponse() {
    var qrcode:String? = null
    var clubName:String? = null
}
