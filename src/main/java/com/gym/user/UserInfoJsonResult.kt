/*
 * userinfo and svc start non-null, so a response that lacks them gives a blank UserInfo and an
 * empty svc.
 */
package com.gym.user

import com.gym.util.HttpResponse

/**
 * 登录与用户信息接口的返回：result 1成功，2 ID号或密码错误，3 帐号冻结，4 没有权限；svc为分配的服务
 */
class UserInfoJsonResult : HttpResponse() {
    var svc: String = ""
    var userinfo: UserInfo = UserInfo()
}
