/*
 * Shared mutable course filter state; its values persist until reassigned.
 */
package com.gym.courseMgr

// 课程筛选的临时状态
object CourseTempValue {

    var filter:Int = 0
    var coach_id:Int = 0
    var gl_id:Int = 0
    var tc_id:Int = 0
    var pl_id:Int = 0
    var selectText:String = "全部课程"
    var subSelectText:String = "全部课程"

}
