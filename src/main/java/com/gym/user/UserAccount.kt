/*
 * Plain mutable record: numbers default to 0 and strings to null until set.
 */
package com.gym.user

/**
 * 本机存过的登录帐号（表LD_gym_userAccountInfo），selected为1的是当前帐号
 */
class UserAccount {
    var uid: Int = 0
    var name: String? = null
    var sex: Int = 0
    var image: String? = null
    var career: Int = 0
    var selected: Int = 0
    var pwd: String? = null
    var brandName: String? = null
}
