/*
 * Fetches the full staff list on a background thread and mirrors it into the local seller/coach
 * and group stores. Progress goes to an optional listener on the UI thread: onStart first, then
 * either onResult(1) or onFailed() if anything throws.
 */
package com.gym.init

import com.alibaba.fastjson.JSON
import com.gym.courseMgr.OnCommonNetListener
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class BasicDataNetHelper {
    companion object {
        /**
         * 获取数据
         */
        fun getAllWorkman(onCommonNetListener: OnCommonNetListener<Int>?) {
            doAsync {
                try {
                    uiThread { onCommonNetListener?.onStart() }
                    val map = hashMapOf<String, Any>()
                    map.put("career", 0)
                    val result = NetHelper2.getInstance().sendRequest(map, UrlPath.GET_USER_LIST)
                    ILog.e("--所有职业人员名单--: " + result)
                    val json = JSON.parseObject(result, WorkmanJson::class.java)
                    // Any result code other than 1, including error codes, clears both stores. The
                    // listener still receives onResult(1) afterward.
                    if (json.result != 1) {//没有数据
                        SellerAndCoachDbHelper.delete()
                        GroupsDbHelper.delete()
                    } else {
                        SellerAndCoachDbHelper.saveAll(json.userList)
                        GroupsDbHelper.save(json.groups)
                    }
                    uiThread { onCommonNetListener?.onResult(1) }
                } catch (e: Exception) {
                    e.printStackTrace()
                    uiThread { onCommonNetListener?.onFailed() }
                }
            }
        }
    }
}
