/*
 * Fetches a member card's details and a private-lesson order's details from the server on a
 * background thread, parses the JSON with fastjson and reports the outcome to an optional
 * OnCommonNetListener on the UI thread. Both methods run the same sequence: onStart on the
 * caller's thread, then request, parse, check responseCode and then result, and finally one of
 * onFailed or onResult. A responseCode other than 200 or a result other than 1 is passed to
 * onFailed as is, and any exception becomes onFailed(100). With a null listener the request still
 * runs but no callback is made.
 */
package com.gym.member

import com.alibaba.fastjson.JSON
import com.gym.courseMgr.OnCommonNetListener
import com.gym.member.detail.plorder.PrivateLessonOrderDetailsJsonResult
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.util.HashMap

class MemberCardInfoNetHelper {

    companion object {
        /**
         * card_id is the only request parameter, posted to GET_MEMBER_CARD_DETAIL.
         */
        fun getCardDetail(card_id: Int,
                          onCommonNetListener: OnCommonNetListener<MemberCardDetailJsonResult>?) {
            // onStart runs synchronously before the background work starts, so the listener always
            // sees it before onResult or onFailed.
            onCommonNetListener?.onStart()

            doAsync {
                try {
                    val hashMap = HashMap<String, Any>()
                    hashMap["card_id"] = card_id
                    val jsonStr = NetHelper2.getInstance().sendRequest(hashMap, UrlPath.GET_MEMBER_CARD_DETAIL)
                    ILog.e("---会员卡详情-----: $jsonStr")
                    // A null parse result is turned into an exception so that it takes the catch
                    // path and is reported as code 100.
                    val result = JSON.parseObject(jsonStr, MemberCardDetailJsonResult::class.java) ?: throw IllegalStateException("empty result")
                    uiThread {
                        val responseCode = result.responseCode
                        // The check has two levels: responseCode must be 200, then result must be
                        // 1; for example responseCode 200 with result 0 reports onFailed(0).
                        if (200 != responseCode) {
                            onCommonNetListener?.onFailed(responseCode)
                            return@uiThread
                        }

                        val code = result.result
                        if (1 != code) {
                            onCommonNetListener?.onFailed(code)
                            return@uiThread
                        }

                        onCommonNetListener?.onResult(result)
                    }
                } catch (e: Exception) {
                    // Network, parse and empty-result errors all end here and are reported as code
                    // 100, switched back to the UI thread like a normal result.
                    e.printStackTrace()
                    uiThread {
                        onCommonNetListener?.onFailed(100)
                    }
                }
            }
        }

        //私教课程--获得学员课程订单详情
        fun getMemberPrivateLessonOrderDetails(order_id: Int,
                                               onCommonNetListener: OnCommonNetListener<PrivateLessonOrderDetailsJsonResult>?) {
            // Same flow as getCardDetail, but sends order_id to getMemberPrivateLessonOrderDetails
            // and parses a PrivateLessonOrderDetailsJsonResult.
            onCommonNetListener?.onStart()

            doAsync {
                try {
                    val hashMap = HashMap<String, Any>()
                    hashMap["order_id"] = order_id
                    val jsonStr = NetHelper2.getInstance().sendRequest(hashMap, UrlPath.getMemberPrivateLessonOrderDetails)
                    ILog.e("---私教课程--获得学员课程订单详情-----: $jsonStr")
                    val result = JSON.parseObject(jsonStr, PrivateLessonOrderDetailsJsonResult::class.java) ?: throw IllegalStateException("empty result")
                    uiThread {
                        val responseCode = result.responseCode
                        if (200 != responseCode) {
                            onCommonNetListener?.onFailed(responseCode)
                            return@uiThread
                        }

                        val code = result.result
                        if (1 != code) {
                            onCommonNetListener?.onFailed(code)
                            return@uiThread
                        }

                        onCommonNetListener?.onResult(result)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread {
                        onCommonNetListener?.onFailed(100)
                    }
                }
            }
        }
    }
}
