/*
 * Counts courses by requesting one page of the course list off the main thread and reporting on
 * the UI thread how many items came back. Any result code other than 1, a missing result field or
 * an exception reports 0.
 */
package com.gym.kecheng

import com.alibaba.fastjson.JSON
import com.gym.util.ILog
import com.gym.util.NetHelper2
import com.gym.util.UrlPath
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class KechengNetHelper {
    companion object {
        // 从网络统计出课程数量
        fun getSiYouKecheng(onkechengNetHelperListener: OnkechengNetHelperListener){
            doAsync {
                try{
                    val map=HashMap<String,Any>()
                    // The count is the size of this single page, from start 0 with up to 10 rows
                    // asked for, not a server-side total.
                    map["label_id"]=0
                    map["start"]=0
                    map["rows"]=10
                    map["type"]=1
                    val res=NetHelper2.getInstance().sendRequest(map,UrlPath.GET_SIYOU_KECHENG_LIST)
                    ILog.e("--场馆课程数量--: $res")
                    val json=JSON.parseObject(res)
                    // Defaults to 0 so a null reply or one without "result" falls into the zero
                    // branch.
                    var resultCode=0
                    if(null!=json&&json.containsKey("result")){
                        resultCode=json.getIntValue("result")
                    }
                    uiThread {
                        if(1!=resultCode){
                            onkechengNetHelperListener.onResult(0)
                        }else{
                            // json is non-null here, because a code of 1 can only come from a
                            // parsed reply. A missing courseList yields an empty list and a count
                            // of 0.
                            val list= json.getJSONArray("courseList")?.let{ JSON.parseArray(it.toString(),KechengItem::class.java) } ?: emptyList<KechengItem>()
                            ILog.e("--场馆课程数量--: ${list.size}")
                            onkechengNetHelperListener.onResult(list.size)
                        }
                    }
                } catch (ex:Exception){
                    ex.printStackTrace()
                    uiThread {
                        onkechengNetHelperListener.onResult(0)
                    }
                }
            }//end doAsync
        }
    }
}
