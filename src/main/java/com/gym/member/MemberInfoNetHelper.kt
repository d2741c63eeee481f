/*
 * Loads a member's body-test data in the background: a timeline of past tests, and the items of
 * the latest test. Each call builds a parameter map, sends it through NetHelper2 on a worker
 * thread and parses the reply with fastjson. It then hands a list to the listener on the UI
 * thread. Any exception from the request or from parsing is caught and printed. The listener is
 * still called in that case, with whatever the list holds, which is empty when the failure came
 * before anything was added. An empty result therefore looks the same as a failed request.
 */
package com.gym.member

import android.content.Context
import com.alibaba.fastjson.JSON
import com.gym.bodytest.BodyTest
import com.gym.bodytest.PhysiqueItems
import com.gym.courseMgr.OnCommonNetListener
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class MemberInfoNetHelper {

    companion object {
        /***
         * 会员体侧数据时间线
         */
        fun getBodyTestTimeLine(context: Context, member_id: Int, onCommonNetListener: OnCommonNetListener<BodyTest>) {
            // The list is created outside the worker block so that the background step can fill it
            // and the UI-thread callback can read it afterwards.
            val list = ArrayList<BodyTest>()

            doAsync {
                try {
                    val pairs = HashMap<String, Any>()
                    pairs["member_id"] = member_id
                    pairs["start"] = 0
                    // This asks for a single page from offset 0 with a page size of 100, and no
                    // further pages are requested.
                    pairs["rows"] = 100
                    val results = NetHelper2.getInstance().sendRequest(context, pairs, UrlPath.GET_MEMBER_PHYSIQUE_TIMELINE)
                    ILog.e("用户体测数据时间线:: $results")

                    val bodyTestJsonResult = JSON.parseObject(results, BodyTestJsonResult::class.java)
                    // Only a result code of 1 copies the timeline into the list, and any other
                    // code leaves it empty.
                    if (bodyTestJsonResult.result == 1) {
                        val physiqueTimeline = bodyTestJsonResult.physiqueTimeline
                        list.addAll(physiqueTimeline)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // This callback runs after the try/catch on both success and failure, so the
                // listener is reached even when parsing threw.
                uiThread {
                    onCommonNetListener?.onResult(list)
                }
            }
        }


        /***
         * 会员最新的体侧数据
         */
        fun getMemberLatestBodyTestData(context: Context, member_id: Int, onCommonNetListener: OnCommonNetListener<PhysiqueItems>) {
            val list = ArrayList<PhysiqueItems>()

            doAsync {
                try {
                    val pairs = HashMap<String, Any>()
                    pairs["member_id"] = member_id
                    val result = NetHelper2.getInstance().sendRequest(context, pairs, UrlPath.GET_NEWEST_MEBMER_PHYSIQUES)
                    ILog.e("用户最后一次体测数据:: $result")

                    val jsonObject = JSON.parseObject(result)
                    // A missing "result" key or an unparsable body leaves the code at 0, which is
                    // handled as a failure.
                    var getResult = 0
                    if (jsonObject != null && jsonObject.containsKey("result")) {
                        getResult = jsonObject.getInteger("result")!!
                    }

                    if (getResult == 1) {
                        // The "physiqueItems" array is written back to a JSON string and parsed
                        // again into typed PhysiqueItems objects. An exception at this step is
                        // caught below and leaves the list empty.
                        val physiqueItems = JSON.parseArray(jsonObject.getJSONArray("physiqueItems").toJSONString(), PhysiqueItems::class.java)
                        list.addAll(physiqueItems)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                uiThread {
                    onCommonNetListener?.onResult(list)
                }
            }
        }
    }

}
