package com.gym.action

import com.gym.action.label.OnActionLabelViewListener
import com.gym.action.plan.OnPlanActionsListener
import com.gym.action.store.OnActionStoreViewListener
import com.gym.action.toclass.OnActionInfoChangeListener

/**
 * @Desc 临时保存一些动作数据
 */
object ActionTempConfig {

    /**
     * Process-wide singleton: every field outlives the screen that wrote it, so callers must reset
     * values or they leak into the next flow.
     */
    var from = 0

    // 编辑训练计划名称
    var editPlanName: String? = null

    // 详情页点动作图片进来 -> 修改动作名称监听器
    var onActionInfoChangeListener: OnActionInfoChangeListener? = null

    // 自定义动作库动作监听器
    var onActionStoreViewListener: OnActionStoreViewListener? = null
    /**
     * Static listener references keep their owners alive until cleared; set them to null when the
     * owning screen is destroyed.
     */
    var onActionLabelViewListener: OnActionLabelViewListener? = null

    /**
     * Only one plan listener can be registered at a time; a new assignment replaces the previous
     * one.
     */
    var onPlanActionsListener: OnPlanActionsListener? = null

    // 上课 -> 签约界面 id
    var reserve_id: Int = 0
    // 上课 -> 签约界面 class 名称
    var pl_name: String? = null
    // 上课 -> 签约界面 教练id
    var coach_id: Int = 0
    // 上课 -> 签约界面 课程开始时间
    var lessonStartTime: Long = 0
    // 上课 -> 签约界面 课程结束时间
    var lessonEndTime: Long = 0

    // 上课 -> 用户最大心率
    var userMaxHr: Int = 0
    // 上课 -> 用户静息心率
    var userRestingHr: Int = 0
    // 上课 -> 用户体重
    var userWeight: Int = 0
    // 上课 -> 用户性别
    var userSex: Int = 0
    // 上课 -> 用户年龄
    var userAge: Int = 0
    // 上课 -> 用户姓名
    var userName: String? = null
    // 上课 -> 用户头像
    var userHeadImg: String? = null

    // 课程服务 -> 是否开始上课
    var lessonStarted: Boolean = false
    // 课程服务 -> 动作视频index
    var pageIndex = 0
    // 课程服务 -> 动作签名idx
    var lessonIndex = 0
    // 课程服务 -> 该课是否有会员未录指纹
    var isMemberNotEnteredForSigned = false

    // 课程服务 -> 点击[问题/日志]按钮确定动作结束后 -- 原先的动作
    var originalActionInfo: ActionInfo? = null
    // 页面跳转来源
    var classFrom = 0

    // 训练计划 -> 计划ID
    var planId = 0
    // 训练计划 -> memberId
    var memberId = 0
}
