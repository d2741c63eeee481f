/*
 * Holds one follow-up record of a member, with its author, creation time and attachments, as
 * returned by the follow list request.
 */
package com.gym.member.detail.followRecord

class FollowRecord{
    var follow_id = 0 // 跟进记录id
    var member_id = 0 // 会员id
    var type = 0 // 类型
    var cuid = 0 // 用户id
    var name : String? = null // 操作人姓名
    var image : String? = null // 用户头像
    var content : String? = null
    var ctime : Long = 0 // 添加时间
    var attach_list : MutableList<FollowAttach>? = null
    var attach_count = 0 // 附件数组长度
    var branch_id = 0
    var club_id = 0
    /**
     * Equality is by follow_id alone, which the activity's contains check relies on to skip
     * duplicates.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is FollowRecord){
            return false
        }
        return other.follow_id == follow_id
    }


}
