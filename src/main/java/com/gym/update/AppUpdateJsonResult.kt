/*
 * Fields default to empty strings, so a response that lacks any of them yields "" instead of null.
 */
package com.gym.update

import com.gym.util.HttpResponse

/**
 * 版本检测结果：新版本号、下载地址、更新说明
 */
class AppUpdateJsonResult : HttpResponse() {
    var version: String = ""
    var url: String = ""
    var description: String = ""
}
