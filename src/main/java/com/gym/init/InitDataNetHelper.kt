/*
 * Refreshes locally cached reference data from the server: the staff list with groups, the
 * private, group-class and training-camp course lists, and the club configuration switches. Each
 * fetch runs on a background thread and follows the same pattern. Result 1 saves the payload,
 * result 0 clears the local store, and other codes leave the store untouched. updateInfo starts
 * all three fetch paths without waiting, so they may finish in any order. Only getWorkman reports
 * back through a listener.
 */
package com.gym.init

import com.alibaba.fastjson.JSON
import com.gym.courseMgr.OnCommonNetListener
import com.gym.util.BroadcastHelper
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.PrefHelper
import com.gym.util.UrlPath

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 初始化数据
 */
class InitDataNetHelper {
    companion object {

        /**
         * 更新工作人员、课程和配置信息
         */
        fun updateInfo(){
            // Passing null means no callbacks, so this refresh runs silently.
            getWorkman(null)
            getAllCourseInfo()
            getClubConfigs()
        }

        fun getWorkman(onCommonNetListener: OnCommonNetListener<Int>?) {
            // onStart runs directly on the caller's thread, before the request is sent.
            // BasicDataNetHelper posts it through uiThread instead.
            onCommonNetListener?.onStart()
            doAsync {
                try {
                    val map = hashMapOf<String, Any>()
                    map.put("career", 0)
                    val result = NetHelper2.getInstance().sendRequest(map, UrlPath.GET_USER_LIST)
                    ILog.d("--定时更新工作人员名单--: " + result)
                    val json = JSON.parseObject(result, WorkmanJson::class.java)
                    val resultCode = json.result
                    // Saving, clearing and callbacks all run on the UI thread after parsing.
                    // Result 1 saves, 0 clears, and any other code is only passed to onFailed.
                    uiThread {
                        if (1 == resultCode) {
                            SellerAndCoachDbHelper.saveAll(json.userList)
                            GroupsDbHelper.save(json.groups)
                            onCommonNetListener?.onResult(resultCode)
                        } else if (resultCode == 0) {//没有数据
                            SellerAndCoachDbHelper.delete()
                            GroupsDbHelper.delete()
                            onCommonNetListener?.onResult(resultCode)
                        } else {
                            onCommonNetListener?.onFailed(resultCode)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any exception thrown while requesting or parsing is reported with the fixed
                    // code 100.
                    uiThread {  onCommonNetListener?.onFailed(100) }
                }
            }
        }

        /**
         * 获取所有课程列表
         */
        private fun getAllCourseInfo() {
            // The three course lists are fetched one after another on the same background thread.
            // Each has its own try block, so an exception in one list does not skip the others.
            doAsync {
                try {
                    val map = hashMapOf<String, Any>()
                    map.put("coach_id", 0)
                    val result = NetHelper2.getInstance().sendRequest(map, UrlPath.GET_PRIVATE_LESSON_LIST)
                    ILog.d("--私教课程列表--: " + result)
                    // No listener exists here, so failures are only printed.
                    val json = JSON.parseObject(result, CourseListJsonResult::class.java)
                    val resultCode = json.result
                    if (1 == resultCode) {
                        CourseListDbHelper.save(json.pll)
                    } else if (resultCode == 0) {
                        CourseListDbHelper.delete()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    val map = hashMapOf<String, Any>()
                    // The group-class and training-camp requests send an empty parameter map.
                    val result = NetHelper2.getInstance().sendRequest(map, UrlPath.GET_TUANKE_CLASS_LIST)
                    ILog.d("--团课列表--: " + result)
                    val json = JSON.parseObject(result, TuanKeLessonJsonResult::class.java)
                    val resultCode = json.result
                    if (1 == resultCode) {
                        TuanKeLesson.save(json.gll)
                    } else if (resultCode == 0) {
                        TuanKeLesson.delete()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    val map = hashMapOf<String, Any>()
                    val result = NetHelper2.getInstance().sendRequest(map, UrlPath.GET_XUNLIANYING_LIST)
                    ILog.d("--训练营列表--: " + result)
                    val json = JSON.parseObject(result, XunLianYingLessonJsonResult::class.java)
                    val resultCode = json.result
                    if (1 == resultCode) {
                        XunLianYingLesson.save(json.tcl)
                    } else if (resultCode == 0) {
                        XunLianYingLessonDbHelper.delete()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * 获得配置变量列表
         */
        private fun getClubConfigs(){
            // On result 1, each received config is applied by name. Names not matched in the when
            // are ignored, and switches missing from the response keep their previously stored
            // values.
            doAsync {
                try {
                    val map = hashMapOf<String, Any>()
                    val result = NetHelper2.getInstance().sendRequest(map, UrlPath.getClubConfigs)
                    ILog.d("--获得配置信息--: " + result)
                    val json = JSON.parseObject(result, SysConfigJsonResult::class.java)
                    val resultCode = json.result
                    if (1 == resultCode) {
                        json.configs.forEach {
                            when(it.name){
                                "isAllowCoachGetAndReleaseMember"->{//教练是否可以领取，释放私教会员
                                    PrefHelper.setAllowCoachGetAndReleaseMember(it.value)
                                }
                                "isAllowSellGetAndReleaseMember"-> {//销售是否可以领取，释放销售自己名下的会员
                                    PrefHelper.setAllowSellGetAndReleaseMember(it.value)
                                }
                                "isJustManagerCustomAction"->{//只有店长才可以 推荐、否决、反馈销售的操作
                                    PrefHelper.setJustManagerCustomAction(it.value)
                                }
                                "isPLTrainPlanManagerApproval"-> { //私教课程排期是否需要店长审批
                                    PrefHelper.setPLTrainPlanManagerApproval(it.value)
                                }
                                "plReserveMode"->{//私教课程排期预约方式，1和3时不可用
                                    // For example, value 2 stores true, while values 1 or 3 store
                                    // false.
                                    PrefHelper.isPlReserveModeAvailable = (it.value!=1&&it.value!=3)
                                }
                            }
                        }
                        // Sent only after every config has been stored, so a receiver of this
                        // action reads the new values.
                        BroadcastHelper.sendSingleBroadcast("LD_gym_freshMainTabMemberPage")
                    } else if (resultCode == 0) {//没有数据
                        // With no configs, both claim/release switches reset to 1 and reservation
                        // is re-enabled. isJustManagerCustomAction and
                        // isPLTrainPlanManagerApproval keep whatever they held before.
                        PrefHelper.setAllowSellGetAndReleaseMember(1)
                        PrefHelper.setAllowCoachGetAndReleaseMember(1)
                        PrefHelper.isPlReserveModeAvailable = true//设置为可以用预约
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
