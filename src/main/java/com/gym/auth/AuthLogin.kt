/*
 * Holds three mutable string fields, cmd, address and obj, each starting empty.
 */
package com.gym.auth

class AuthLogin{
    var cmd = ""
    var address = ""
    var obj = ""
}
