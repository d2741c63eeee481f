/*
 * Server-down check response parsed by fastjson; the result code comes from HttpResponse.
 */
package com.gym.sys

import com.gym.util.HttpResponse

class ServerDownJsonResult : HttpResponse() {
    var message: String? = null // 消息提示
    var server_time: Long = 0 // 服务器时间
    var start_time: Long = 0 // 开始时间
    var end_time: Long = 0 // 结束时间
}
