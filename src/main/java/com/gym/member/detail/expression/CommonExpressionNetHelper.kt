/*
 * Sends add, list, delete and edit requests for common sentences and reports each outcome to an
 * OnCommonNetListener. Every method follows the same path: it calls onStart on the caller's
 * thread, builds a parameter map, sends it synchronously through NetHelper2 inside Anko's doAsync,
 * parses the JSON reply with fastjson, then switches to the UI thread to call onResult or
 * onFailed. Failure codes are reported in three ways: a responseCode other than 200 is passed
 * through unchanged, a result the method does not accept is passed through unchanged, and any
 * exception becomes 100. The companion holds no state, so calls are independent and may overlap.
 */
package com.gym.member.detail.expression

import com.alibaba.fastjson.JSON
import com.gym.courseMgr.OnCommonNetListener
import com.gym.util.HttpResponse
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Description:常用语
 */

class CommonExpressionNetHelper {

    companion object {

        /**
         * 添加常用语
         */
        fun addExpression(content: String, onCommonNetListener: OnCommonNetListener<Int>) {
            // onStart runs synchronously before the request is queued, so the listener always sees
            // it before any result or failure callback.
            onCommonNetListener.onStart()
            doAsync {
                try {

                    val map = HashMap<String, Any>()
                    map.put("sentence", content)
                    // sendRequest blocks this background thread until the reply text arrives,
                    // which is why it sits inside doAsync.
                    val response = NetHelper2.getInstance().sendRequest(map, UrlPath.addMemberFollowCL)

                    ILog.e("--------添加常用语-----------: " + response)

                    val httpResponse = JSON.parseObject(response, HttpResponse::class.java)

                    val responseCode = httpResponse.responseCode

                    // Listener callbacks are posted to the UI thread so listeners may touch views
                    // directly.
                    uiThread {
                        if (200 != responseCode) {
                            onCommonNetListener?.onFailed(responseCode)
                        } else {
                            val result = httpResponse.result
                            // Only result 1 counts as success; for example a result of 0 is
                            // reported through onFailed(0), and onResult always receives the
                            // literal 1.
                            if (1 == result) {
                                onCommonNetListener?.onResult(1)
                            } else {
                                onCommonNetListener?.onFailed(result)
                            }
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread {
                        // Any exception, whether from the network call, JSON parsing or reading
                        // fields of the parsed object, collapses into failure code 100.
                        onCommonNetListener?.onFailed(100)
                    }
                }
            }
        }

        /**
         * 获取常用列表
         */
        fun getExpressions(onCommonNetListener: OnCommonNetListener<CommonExpression>?) {
            onCommonNetListener?.onStart()

            doAsync {
                try {

                    val map = HashMap<String, Any>()

                    val response = NetHelper2.getInstance().sendRequest(map, UrlPath.getMemberFollowCLList)

                    ILog.e("--------获取常用语-----------: " + response)

                    // Parses into CommonExpressionJsonResult rather than HttpResponse because this
                    // reply also carries clList.
                    val httpResponse = JSON.parseObject(response, CommonExpressionJsonResult::class.java)

                    val responseCode = httpResponse.responseCode

                    uiThread {
                        if (200 != responseCode) {
                            onCommonNetListener?.onFailed(responseCode)
                        } else {
                            val result = httpResponse.result

                            // Unlike the other three methods, both 0 and 1 are accepted here, and
                            // clList is handed to onResult as parsed.
                            if (0 == result || 1 == result) {
                                onCommonNetListener?.onResult(httpResponse.clList)
                            } else {
                                onCommonNetListener?.onFailed(result)
                            }

                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread {
                        onCommonNetListener?.onFailed(100)
                    }
                }
            }
        }

        /**
         * 删除常用语
         */
        fun delExpression(mfcl_id: Int, onCommonNetListener: OnCommonNetListener<Int>?) {
            onCommonNetListener?.onStart()

            doAsync {
                try {

                    val map = HashMap<String, Any>()
                    // mfcl_id selects which stored sentence the server removes.
                    map.put("mfcl_id", mfcl_id)
                    val response = NetHelper2.getInstance().sendRequest(map, UrlPath.delMemberFollowCL)

                    ILog.e("--------获取常用语-----------: " + response)

                    val httpResponse = JSON.parseObject(response, HttpResponse::class.java)

                    val responseCode = httpResponse.responseCode

                    uiThread {
                        if (200 != responseCode) {
                            onCommonNetListener?.onFailed(responseCode)
                        } else {
                            val result = httpResponse.result

                            if (1 == result) {
                                // result is always 1 at this point, so onResult receives 1 just as
                                // in addExpression.
                                onCommonNetListener?.onResult(result)
                            } else {
                                onCommonNetListener?.onFailed(result)
                            }

                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread {
                        onCommonNetListener?.onFailed(100)
                    }
                }
            }
        }

        /**
         * 编辑常用语
         */
        fun editExpression(mfcl_id: Int, sentence: String, onCommonNetListener: OnCommonNetListener<Int>?) {
            onCommonNetListener?.onStart()

            doAsync {
                try {

                    val map = HashMap<String, Any>()
                    map.put("mfcl_id", mfcl_id)
                    // The edit sends both the entry id and the full replacement sentence.
                    map.put("sentence", sentence)
                    val response = NetHelper2.getInstance().sendRequest(map, UrlPath.editMemberFollowCL)

                    ILog.e("--------编辑日常用语-----------: " + response)

                    val httpResponse = JSON.parseObject(response, HttpResponse::class.java)

                    val responseCode = httpResponse.responseCode

                    uiThread {
                        if (200 != responseCode) {
                            onCommonNetListener?.onFailed(responseCode)
                        } else {
                            val result = httpResponse.result

                            if (1 == result) {
                                // Success again requires result 1; any other value reaches
                                // onFailed unchanged.
                                onCommonNetListener?.onResult(result)
                            } else {
                                onCommonNetListener?.onFailed(result)
                            }

                        }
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
