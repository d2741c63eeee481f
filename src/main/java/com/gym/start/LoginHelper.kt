/*
 * Logs a user in on a background thread and reports the outcome to an optional listener. `login`
 * calls `onStart` on the caller's thread, then sends uid and password to the login endpoint,
 * parses the reply and branches first on `responseCode` and then on the `result` code. On success
 * it stores the assigned server and clears the previous account's preference ids. It then saves
 * the user, credentials and local account record, loads basic data, restarts push and calls
 * `onSuccess`. Every other outcome shows a toast and calls `onFailed`, except receptionist
 * accounts, which get a dialog and no callback.
 */
package com.gym.start

import android.content.Context
import com.alibaba.fastjson.JSON
import com.gym.dialog.CommonDialog
import com.gym.dialog.IProgress
import com.gym.init.BasicDataInitHelper
import com.gym.push.IPushService
import com.gym.user.Career
import com.gym.user.UserAccountDbHelper
import com.gym.user.UserInfo
import com.gym.user.UserInfoJsonResult
import com.gym.util.ILog
import com.gym.util.IToast
import com.gym.util.NetHelper2
import com.gym.util.PrefHelper
import com.gym.util.PrefUtil
import com.gym.util.UrlPath
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class LoginHelper {

    companion object {

        /**
         * `onStart` fires synchronously on the calling thread before any work is queued; every
         * later callback is posted through `uiThread`.
         */
        fun login(context: Context, uid: Int, pwd: String, onLoginHelperListener: OnLoginHelperListener?) {

            onLoginHelperListener?.onStart()

            doAsync {
                try {
                    //登录请求参数
                    val data = HashMap<String, Any>()
                    data.put("uid", uid)
                    data.put("password", pwd)
                    // This is a blocking call made inside `doAsync`; any exception from it or from
                    // parsing below ends in the catch block, which reports a generic failure.
                    val info = NetHelper2.getInstance().sendRequest(context,data, UrlPath.LOGIN)
                    ILog.e("--登录信息--: " + info)

                    val userInfoResult = JSON.parseObject(info, UserInfoJsonResult::class.java)
                    // A non-200 `responseCode` fails before `result` is looked at;
                    // `return@doAsync` leaves only the lambda, so no later step runs.
                    if (200 != userInfoResult.responseCode) {
                        uiThread {
                            IToast.show(context, "登录失败")
                            onLoginHelperListener?.onFailed()
                        }
                        return@doAsync
                    }

                    //登录结果
                    when (userInfoResult.result) {
                        //登录成功
                        1 -> {
                            val svc = userInfoResult.svc//分配的服务器
                            // This is stored before the receptionist check, so it stays set even
                            // when that check rejects the account.
                            PrefHelper.systemSvc = svc

                            val userinfo = userInfoResult.userinfo
                            val career = userinfo.career
                            val userUid = userinfo.uid
                            //前台账号（10011除外）禁止登录
                            if (career == Career.RECEPTIONIST.career
                                    && userUid != 10011) {
                                // Receptionist career is refused unless uid is exactly 10011; this
                                // path dismisses the progress indicator itself and calls neither
                                // `onSuccess` nor `onFailed`, so a caller waiting for a callback
                                // gets none.
                                uiThread {
                                    //弹出提示框
                                    val dialog = CommonDialog(context)
                                    dialog.show()
                                    dialog.setCanceledOnTouchOutside(false)
                                    dialog.setSingleBtnDialogText("您暂时没有登录权限","我知道了")
                                    dialog.setDialogItemClickListener(EmptyDialogItemClickListener)
                                    IProgress.getInstance().dismissProgress()
                                }
                                return@doAsync
                            }


                            //停止推送服务
                            IPushService.actionStop(context)

                            //登录成功，清空上次账号的数据
                            PrefUtil.initUid()
                            // These account-scoped ids are reset to 0 between stopping and
                            // restarting push, before the new user is saved, so values from the
                            // previous login do not carry over.
                            PrefUtil.setBranchId(0)
                            PrefUtil.setClubId(0)
                            PrefUtil.setPId(0)
                            PrefUtil.setSellId(0)


                            //保存用户信息
                            UserInfo.save(userinfo)

                            //记录登陆账号密码
                            PrefUtil.setAccount(userUid.toString())
                            PrefUtil.setPwd(pwd)


                            val useruid = userinfo.uid
                            val username = userinfo.name
                            val usersex = userinfo.sex
                            val headimg = userinfo.image
                            val usercareer = userinfo.career
                            // The password is read back right after `setPwd`, so the account
                            // record gets the value just stored.
                            val userpwd = PrefUtil.getPwd()
                            //存储用户账号
                            UserAccountDbHelper.save(useruid, username, usersex, headimg, usercareer, userpwd)

                            //获取基础数据
                            BasicDataInitHelper.getBasicData(true)

                            // Push restart and `onSuccess` are posted only after
                            // `getBasicData(true)` has returned on the background thread.
                            uiThread {
                                IPushService.actionStart(context)
                                onLoginHelperListener?.onSuccess()
                            }
                        }
                        //ID或密码错误
                        2 -> {
                            // Results 2, 3 and 4 each map to their own message; all three end in
                            // `onFailed`.
                            uiThread {
                                IToast.show(context, "ID号或密码错误")
                                onLoginHelperListener?.onFailed()
                            }
                        }
                        //该用户被冻结
                        3 -> {
                            uiThread {
                                IToast.show(context, "账号被冻结")
                                onLoginHelperListener?.onFailed()
                            }

                        }
                        //权限不足
                        4 -> {
                            uiThread {
                                IToast.show(context, "没有权限")
                                onLoginHelperListener?.onFailed()
                            }
                        }

                        else -> {
                            //登录失败
                            uiThread {
                                // Any result other than 1 to 4 gets the same generic message as a
                                // non-200 reply.
                                IToast.show(context, "登录失败")
                                onLoginHelperListener?.onFailed()
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception here, from the request, parsing or persistence, becomes a
                    // generic failure; steps already done in the success branch, such as cleared
                    // preferences, are not undone.
                    e.printStackTrace()
                    uiThread {
                        IToast.show(context, "登录失败")
                        onLoginHelperListener?.onFailed()
                    }
                }
            }
        }
    }

}
