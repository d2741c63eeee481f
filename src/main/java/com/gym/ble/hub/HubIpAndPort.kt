/*
 * Holds the fields that are serialized to JSON for hub replies; each field defaults to an empty
 * string.
 */
package com.gym.ble.hub

class HubIpAndPort {

    var ip = ""
    var port = ""
    var ssid = ""
    var pwd = ""

}
