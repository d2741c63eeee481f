/*
 * Sends the installed version name to the update server and, when a newer version exists, offers a
 * dialog that opens the returned download url. The request runs off the main thread; toasts and
 * the dialog are posted back to the UI thread. The last check time is kept in preferences so that
 * automatic checks are throttled.
 */
package com.gym.update

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alibaba.fastjson.JSON
import com.gym.dialog.DialogHelper
import com.gym.dialog.OnDialogItemClickListener
import com.gym.util.ILog
import com.gym.util.IToast
import com.gym.util.NetHelper2
import com.gym.util.PrefUtil
import com.gym.util.Prefkey
import com.gym.util.UrlPath
import com.utils.lib.ss.common.PkgHelper
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 版本检测：服务器返回 result 1 时有新版本，提示下载
 */
class AppUpdateHelper(private val context: Context) {

    /**
     * @param showTip 手动检测：每次都检测，并提示结果；自动检测一天最多一次，只在有新版本时提示
     */
    fun checkUpdate(showTip: Boolean) {
        val now = System.currentTimeMillis()
        // Automatic checks run at most once per 86,400,000 ms. For example, a last stored check at
        // hour 10 and a call at hour 20 gives 10 h, so the call returns.
        if (!showTip && now - PrefUtil.instance().getLongPref(Prefkey.LastUpdateAppTime) < 24 * 60 * 60 * 1000L) {
            return
        }
        doAsync {
            try {
                val params = HashMap<String, Any>()
                params["version"] = PkgHelper.getVersionName(context)
                val result = NetHelper2.getInstance().sendRequest(params, UrlPath.APP_UPDATE_URLS)
                ILog.e("--检测更新--: $result")
                val json = JSON.parseObject(result, AppUpdateJsonResult::class.java)
                // This is stored once parsing returns without throwing, even if the result is
                // null. A failing request throws before this line, so the next automatic check
                // retries.
                PrefUtil.instance().setLongPref(Prefkey.LastUpdateAppTime, now)
                uiThread {
                    if (json == null) {
                        if (showTip) IToast.show(context, "检测更新失败")
                    } else if (1 == json.result) {
                        showUpdateDialog(json)
                    } else if (showTip) {
                        IToast.show(context, "已是最新版本")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Automatic checks fail silently.
                if (showTip) uiThread { IToast.show(context, "检测更新失败") }
            }
        }
    }

    private fun showUpdateDialog(json: AppUpdateJsonResult) {
        DialogHelper.showCommonDialog(context, "发现新版本 V${json.version}\n${json.description}", "以后再说", "立即更新",
                object : OnDialogItemClickListener {
                    override fun onItemClick(position: Int) {
                        // Only position 1 opens the url; any other position does nothing.
                        if (1 == position) {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(json.url))
                            // Needed because context may not be an Activity, and starting an
                            // activity from a non-Activity context requires a new task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(intent)
                        }
                    }
                })
    }
}
