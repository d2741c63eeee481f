/*
 * Carries the member detail payload on top of HttpResponse, so one parsed object holds both the
 * status codes and the data. It groups basic info and referrer, linked coaches, h5-prefixed string
 * fields, recent record lists and integer counts.
 */
package com.gym.member.detail

import com.gym.member.GymCoach
import com.gym.member.MemberReference
import com.gym.member.detail.attendance.AttendanceRecord
import com.gym.member.detail.followRecord.FollowRecord
import com.gym.member.detail.leave.Leave
import com.gym.member.detail.order.OrderRecord
import com.gym.util.HttpResponse

class MemberInfoDetailJsonResult : HttpResponse() {
    var memberInfo :MemberInfo ?= null//会员基本信息
    var recommend: MemberReference? = null//推荐人信息
    /**
     * 关联教练
     */
    var coachs: ArrayList<GymCoach> = ArrayList();
    /**
     * The h5 strings stay null when the response leaves them out.
     */
    var h5RunPlain: String? = null;//跑步计划
    var h5Kcal: String? = null;//消耗卡路里
    var h5Sports: String? = null;//运动情况
    var h5Devices: String? = null;//器材使用
    var h5Coupons: String? = null;//拥有优惠券
    var h5Leaves: String? = null;//休假信息
    var h5PhysicalTest: String? = null;//体质测试
    var h5PhysicalHeartLungEndurance: String? = null;//心肺耐力测试
    var h5Activities: String? = null;//活动情况

    /**
     * These lists start empty rather than null, so a response without them can still be iterated
     * without a null check.
     */
    var lastAttendance = ArrayList<AttendanceRecord>();//最近考勤
    var lastFollow = ArrayList<FollowRecord>();//最近跟进
    var leaves = ArrayList<Leave>();//最新休假记录
    var lastReserve = ArrayList<OrderRecord>();//最近预约

    /**
     * Counts default to 0 when absent, so a real zero cannot be told apart from a missing value.
     */
    var freePlCount: Int = 0;
    var cardCount: Int = 0;//拥有会员卡个数
    var sportsCount: Int = 0;//平均每周运动次数
    var devicesCount: Int = 0;//器材使用总次数
    var couponsCount: Int = 0;//拥有优惠券个数
    var leavesCount: Int = 0;//休假次数
    var physicalTest: Int = 0;//体质测试
    var heartLungEndurance: Int = 0;//心肺耐力
    var activitiesCount: Int = 0;//参与活动次数

    var runPlan: Int = 0;
}
