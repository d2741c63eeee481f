/*
 * Holds the figures for the report home page summary as one response object: money amounts are
 * floats, counts are ints, and all of them start at zero.
 */
package com.gym.report

import com.gym.util.HttpResponse

/**
 * 报表首页汇总数据
 */
class ReportTotalResult : HttpResponse() {

    /**
     * Never null. It starts as an empty Total, so code that reads it before any figures arrive
     * sees zeros.
     */
    var total = Total()

    class Total {
        /**会员卡销售*/
        var meberCardSales = 0f
        /**私教课销售*/
        var privateLessonSales = 0f
        /**团课销售*/
        var grouplessonSales = 0f
        /**训练营销售*/
        var trainingCampSales = 0f
        /**商品销售*/
        var goodsSales = 0f
        /**定金*/
        var bargainMoneyAmount = 0f
        /**会员签到*/
        var memberSignCount = 0
        /**私教出勤*/
        var plAttendanceCount = 0
        /**团课上课*/
        var glCoachClassCount = 0
        /**训练营上课*/
        var tcCoachClassCount = 0
        /**私教上课*/
        var plCoachClassCount = 0
        /**新增注册*/
        var memberNewCount = 0
        /**新增跟进*/
        var memberFollowNewCount = 0
        /**新增会员*/
        var fullMemberNewCount = 0
        /**潜在学员*/
        var plPotentialCount = 0
        /**跟进中学员*/
        var plFollowCount = 0
        /**正式学员*/
        var plMemberCount = 0
    }
}
