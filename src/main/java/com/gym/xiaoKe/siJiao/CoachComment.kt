package com.gym.xiaoKe.siJiao

/**
 * 教练评分实体
 */
class CoachComment {
    var scc_id = 0 // 主键ID
    var club_id = 0 // 球馆id
    var branch_id = 0 // 店铺id
    /**
     * ClassMemberSummaryView treats 0 here as meaning no comment exists.
     */
    var member_id = 0 // 会员id
    var coach_id = 0 // 教练id
    var mpl_id = 0 // 预约课程id
    var gls_id = 0 // 团课日程id
    var tcsd_id = 0 // 私教课程日程ID
    var score = 0 // 教学分
    var summary: String? = null // 课后简评
    var homework: String? = null // 课后作业
    var target: String? = null // 下节课目标
    var images: String? = null // 上课图片
    /**
     * Status codes: 0 deleted, 1 pending review, 2 rejected, 3 approved.
     */
    var status = 0 // 状态（0：删除 1：待审核 2：拒绝 3：通过）
    var type = 0 // 类型（1：团课、2：私教课）
    var cuid = 0 // 操作人id
    var ctime: Long = 0 // 评论时间
}
