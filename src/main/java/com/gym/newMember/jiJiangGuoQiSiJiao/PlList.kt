/*
 * Open data holder of three integer fields, each starting at zero.
 */
package com.gym.newMember.jiJiangGuoQiSiJiao

open class PlList {

    var member_id: Int = 0
    var pl_id: Int = 0
    var status: Int = 0
}
