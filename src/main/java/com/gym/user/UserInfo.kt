package com.gym.user

import com.alibaba.fastjson.annotation.JSONCreator

/**
 * 登录用户的资料：登录与用户信息接口返回的userinfo，存于表LD_gym_userinfo（UserInfoDbHelper）
 */
class UserInfo() {
    var uid: Int = 0
    var pid: Int = 0
    var club_id: Int = 0
    var branch_id: Int = 0
    var name: String = ""
    var sex: Int = 0
    var birthday: String = ""
    var image: String = ""
    var phone: Long = 0
    var career: Int = 0
    var status: Int = 0
    var qrcode: String = ""
    var token: String = ""
    var ctime: Long = 0

    // fastjson builds a Kotlin class with two constructors only through the one marked @JSONCreator
    @JSONCreator
    constructor(uid: Int, pid: Int, club_id: Int, branch_id: Int, name: String?, sex: Int, birthday: String?, image: String?,
                phone: Long, career: Int, status: Int, qrcode: String?, token: String?, ctime: Long) : this() {
        this.uid = uid
        this.pid = pid
        this.club_id = club_id
        this.branch_id = branch_id
        this.name = name ?: ""
        this.sex = sex
        this.birthday = birthday ?: ""
        this.image = image ?: ""
        this.phone = phone
        this.career = career
        this.status = status
        this.qrcode = qrcode ?: ""
        this.token = token ?: ""
        this.ctime = ctime
    }

    companion object {
        //当前登录用户，未存时为空资料
        @JvmStatic
        fun getUserInfo(): UserInfo = UserInfoDbHelper.getUserInfo() ?: UserInfo()

        @JvmStatic
        fun save(info: UserInfo) = UserInfoDbHelper.save(info)
    }
}
