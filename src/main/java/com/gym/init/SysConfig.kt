/*
 * A single named integer setting; name defaults to an empty string and value to 0.
 */
package com.gym.init

/**
 * 系统配置变量
 */
class SysConfig {
    var name: String = ""
    var value: Int = 0
}
