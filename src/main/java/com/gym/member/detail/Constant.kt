package com.gym.member.detail

/**
 * 上传跟进图片用到的常量
 */
object Constant {
    /**
     * 跟进记录类型：图片
     */
    const val UPLOAD_TYPE_FOLLOW = 4
    /**
     * 会籍跟进（ADD_MEMBER_FOLLOW）
     */
    const val PL_LESSON_FOLLOW_TYPE = 1
    /**
     * 教练跟进（ADD_MEMBER_FOLLOW_COACH）
     */
    const val PL_LESSON_FOLLOW_TYPE_COACH = 2
}
