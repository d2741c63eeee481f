/*
 * Holds one heart-rate change record for a member and private coach, with per-lesson details
 * packed into the semicolon-separated value string.
 */
package com.gym.member.detail.hr

class UserHrUpdateRecord {
    //开始运动的时间（时间戳表示）
    var ctime: Long = 0
    //会员Id
    var member_id: Int = 0
    //私教Id
    var pi_id: Int = 0
    //发起者的来源，（来自于那个页面那个人那个项目，目前只支持项目详细页，编码格式：人员4位编码，项目id8位编码）
    var src: Int = 0
    //修改详情，分成四部分，每部分之间用;连接，第一段一串数字表示，剩余8次课的编号。第二段为每次课抓心率的时间，第三段为每次课的最大心率，第四段为每次课的最小心率
    var value: String? = null
}
