/*
 * Fetches user info on a background thread with an empty parameter map, parses it, and passes it
 * to an optional listener on the UI thread.
 */
package com.gym.user

import com.alibaba.fastjson.JSON
import com.gym.courseMgr.OnCommonNetListener
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class UserInfoNetHelper{

    companion object {
        fun getUserInfo(onCommonNetListener:OnCommonNetListener<UserInfo>?){
            doAsync {
                try{

                    val map = HashMap<String, Any>()
                    val jsonStr = NetHelper2.getInstance().sendRequest(map, UrlPath.GET_USER_INFO)
                    ILog.e("----------用户信息--------------: " + jsonStr)
                    val jsonResult = JSON.parseObject(jsonStr, UserInfoJsonResult::class.java)
                    // Only result code 1 reaches the listener. Any other code, a null listener or
                    // an exception caught below gives no callback at all.
                    if (jsonResult.result == 1) {
                        uiThread {
                            onCommonNetListener?.onResult(jsonResult.userinfo)

                        }
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }
    }
}
