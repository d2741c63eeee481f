/*
 * Sends course-detail, lesson-confirmation and cancellation requests on a background thread and
 * reports back through an OnCommonNetListener on the UI thread. Every method follows the same
 * order: onStart on the caller's thread, then the request and JSON parse inside doAsync, then
 * onResult or onFailed posted with uiThread. The detail fetches parse into a class for each lesson
 * type. The confirmation, check and cancel calls parse an HttpResponse and work from its integer
 * codes. Exceptions thrown by the request or the parse are caught inside doAsync and turned into a
 * failure callback.
 */
package com.gym.xiaoKe

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.gym.application.IApplication
import com.gym.courseMgr.OnCommonNetListener
import com.gym.util.BmpUtil
import com.gym.util.FileUploadHelper
import com.gym.util.HttpResponse
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import com.gym.xiaoKe.siJiao.PLDetailJsonResult
import com.gym.xiaoKe.tuanke.TuanKeJsonResult
import com.gym.xiaoKe.xunLianYing.XunLianYingJsonResult
import com.utils.lib.ss.common.ToastHelper
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class CourseDetailNetHelper {
    companion object {
        /**
         * Fetches the private-lesson detail for the given params. The listener gets the parsed
         * PLDetailJsonResult, or onFailed() with no argument if anything fails.
         */
        fun getSiJiaoCourseDetail(params: HashMap<String, Any>, onCommonNetListener: OnCommonNetListener<PLDetailJsonResult>?) {
            ILog.e("------私教课程详情--params-------:: $params")
            onCommonNetListener?.onStart()
            doAsync {
                try {
                    var response = NetHelper2.getInstance().sendRequest(params, UrlPath.getCoachPrivateLessonDetails2)
                    ILog.e("------私教课程详情--------:: $response")
                    // A null parse result is thrown as IllegalStateException, so the catch below
                    // reports it through onFailed rather than passing null to onResult.
                    val result = JSON.parseObject(response, PLDetailJsonResult::class.java) ?: throw IllegalStateException("empty result")
                    uiThread {
                        onCommonNetListener?.onResult(result)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread { onCommonNetListener?.onFailed() }
                }
            }
        }

        /**
         * Confirms the lesson with the coach's comment and returns HttpResponse.result through
         * onResult whatever its value. The caller is left to interpret codes other than success.
         */
        fun addPLCoachCommentAndConfirm(params: HashMap<String, Any>, imgUrl: String?, onCommonNetListener: OnCommonNetListener<Int>?) {
            ILog.e("------教练确认上课（消课)--params-------:: $params")
            onCommonNetListener?.onStart()
            doAsync {
                // result is only assigned inside the try. The return@doAsync in the catch ensures
                // the uiThread block below never runs with it unset.
                var result: Int

                try {
                    // Without an image the plain request is sent, otherwise the resized image is uploaded with the params
                    var response = if (TextUtils.isEmpty(imgUrl)) {
                        NetHelper2.getInstance().sendRequest(params, UrlPath.addPLCoachCommentAndConfirm)
                    } else {
                        // A non-empty imgUrl switches to a multipart upload: resized copies from
                        // reSizeImages are sent together with the params to the same endpoint as
                        // the plain request.
                        var files = BmpUtil.reSizeImages(IApplication.getContext(), imgUrl, 200, 300)
                        ILog.e("------教练确认上课（消课)源图片--------:: $files")
                        // The params first pass through specialHandleParams and are cast to
                        // MutableMap. A failing cast throws ClassCastException, which the catch
                        // turns into onFailed().
                        FileUploadHelper.getInstance().uploadFiles(IApplication.getContext(), (NetHelper2.getInstance().specialHandleParams(params)) as MutableMap<String, Any>, files, UrlPath.addPLCoachCommentAndConfirm)
                    }
                    ILog.e("------教练确认上课（消课)--------:: $response")
                    // The parse result is not null-checked here. Reading result from a null
                    // response throws, and that lands in the catch like any other error.
                    var resp = JSON.parseObject<HttpResponse>(response, HttpResponse::class.java)
                    result = resp.result
                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread { onCommonNetListener?.onFailed() }
                    // Returning here keeps onResult from also being posted after onFailed.
                    return@doAsync
                }
                uiThread {
                    onCommonNetListener?.onResult(result)
                }
            }
        }

        /**
         * Asks whether the member has confirmed the lesson. Only result 1 goes to onResult. Any
         * other value, e.g. 0, goes to onFailed(0). An exception calls onFailed() with no
         * argument, so the listener can tell a server answer from a request failure.
         */
        fun checkMemberConfirm(params: HashMap<String, Any>, onCommonNetListener: OnCommonNetListener<Int>?) {
            ILog.e("------查看会员是否确认上课--params-------:: $params")
            onCommonNetListener?.onStart()
            doAsync {
                try {
                    var response = NetHelper2.getInstance().sendRequest(params, UrlPath.checkMemberConfirm)
                    ILog.e("------查看会员是否确认上课--------:: $response")
                    val resp = JSON.parseObject(response, HttpResponse::class.java) ?: throw IllegalStateException("empty result")
                    uiThread {
                        if (1 == resp.result) {
                            onCommonNetListener?.onResult(resp.result)
                        } else {
                            onCommonNetListener?.onFailed(resp.result)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread { onCommonNetListener?.onFailed() }
                }
            }
        }

        /**
         * Same flow as the private-lesson fetch, parsing the group-lesson detail into
         * TuanKeJsonResult. Params are not logged here.
         */
        fun getGroupLessonScheduleDetail(params: HashMap<String, Any>, onCommonNetListener: OnCommonNetListener<TuanKeJsonResult>?) {
            onCommonNetListener?.onStart()
            doAsync {
                try {
                    var response = NetHelper2.getInstance().sendRequest(params, UrlPath.GET_TUANKE_KECHENG_DETAIL)
                    ILog.e("------团课详情--------:: $response")
                    val result = JSON.parseObject<TuanKeJsonResult>(response, TuanKeJsonResult::class.java) ?: throw IllegalStateException("empty result")
                    uiThread {
                        onCommonNetListener?.onResult(result)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread { onCommonNetListener?.onFailed() }
                }
            }
        }

        /**
         * Same flow again for the training-camp detail, parsed into XunLianYingJsonResult.
         */
        fun getTrainingCampScheduleDetail(params: HashMap<String, Any>, onCommonNetListener: OnCommonNetListener<XunLianYingJsonResult>?) {
            onCommonNetListener?.onStart()
            doAsync {
                try {
                    var response = NetHelper2.getInstance().sendRequest(params, UrlPath.GET_XUNLIANYING_KECHENG_DETAIL)
                    ILog.e("------训练营详情--------:: $response")
                    val result = JSON.parseObject<XunLianYingJsonResult>(response, XunLianYingJsonResult::class.java) ?: throw IllegalStateException("empty result")
                    uiThread {
                        onCommonNetListener?.onResult(result)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread { onCommonNetListener?.onFailed() }
                }
            }
        }

        //取消预约
        fun cancelOrder(reserve_id: Int, cancelReason: String, onCommonNetListener: OnCommonNetListener<Int>?) {
            onCommonNetListener?.onStart()
            doAsync {
                try {
                    // The request map is built inside the background block from reserve_id and the
                    // reason, which is sent under the key remark.
                    var params: HashMap<String, Any> = HashMap()
                    params["reserve_id"] = reserve_id
                    params["remark"] = cancelReason
                    var response = NetHelper2.getInstance().sendRequest(params, UrlPath.CANCEL_MEMBER_PRIVATE_LESSON_RESERVE)
                    ILog.e("----取消预约-----: $response")
                    var responseObj = JSON.parseObject<HttpResponse>(response, HttpResponse::class.java)
                    // responseCode is checked before result. Any value other than 200, e.g. 500,
                    // shows the generic toast and calls onFailed(500) without reading result.
                    var responseCode: Int = responseObj.responseCode
                    uiThread {
                        if (200 != responseCode) {
                            ToastHelper.makeText(IApplication.getContext(), "取消失败")
                            onCommonNetListener?.onFailed(responseCode)
                        } else {
                            var result: Int = responseObj.result
                            // With a 200 code, result 1 means success. Results 2 and 3 get their
                            // own failure messages, and any other value falls through to the
                            // generic failure toast, each passing that result to onFailed.
                            if (1 == result) {
                                ToastHelper.makeText(IApplication.getContext(), "您已成功取消预约")
                                onCommonNetListener?.onResult(result)
                            } else if (2 == result) {
                                ToastHelper.makeText(IApplication.getContext(), "课程已完成，取消失败")
                                onCommonNetListener?.onFailed(result)
                            } else if (3 == result) {
                                ToastHelper.makeText(IApplication.getContext(), "课程进行中 , 取消失败")
                                onCommonNetListener?.onFailed(result)
                            } else {
                                ToastHelper.makeText(IApplication.getContext(), "取消失败")
                                onCommonNetListener?.onFailed(result)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Exceptions report the fixed code 100 rather than a server value, and show no
                    // toast.
                    uiThread { onCommonNetListener?.onFailed(100) }
                }
            }
        }
    }
}
