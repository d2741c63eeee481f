/*
 * Handles a scanned QR result for logging into the training system. The intent extra is read and
 * checked for a fixed marker string, then sent to AuthNetHelper.loginTrainingSystem, and the
 * numeric reply is shown in a one-button dialog whose dismissal finishes the activity. A missing
 * or non-matching QR result finishes the activity at once, with no network call.
 */
package com.gym.auth

import android.os.Bundle
import com.gym.base.BaseKotlinActivity
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.DialogHelper
import com.gym.workman.filter.OnCommonItemClickListener

class LoginTrainingSystemActivity : BaseKotlinActivity() {

    /**
     * Filled only by getIntentData, and stays null when the qrResult extra is absent.
     */
    private var qrResult: String? = null
    private val trainingSystemLoginFlag = "4002EBEB0E65032CFAA3FCDE804EA583"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initActivity(true)

        // Must run after initActivity, because that is what calls getIntentData; called earlier,
        // qrResult would still be null and the activity would simply finish.
        checkQr()
    }

    override fun getIntentData() {
        val qrResult: String? = intent.getStringExtra("qrResult") ?: return
        this.qrResult = qrResult
    }

    private fun checkQr() {
        if (qrResult == null) {
            finish()
            return
        }

        if (!qrResult!!.contains(trainingSystemLoginFlag)) {
            finish()
            return
        }

        onLoginTrainingSystem(qrResult as String)
    }

    private fun onLoginTrainingSystem(qrResult: String) {
        AuthNetHelper.loginTrainingSystem(qrResult, object : OnCommonNetListener<Int>() {
            override fun onResult(t: Int) {
                // Reply 1 shows the success text, 2 the no-permission text and 3 the
                // venue-not-authorized text; any other value, such as 0 or 4, falls back to the
                // same generic failure text that onFailed uses.
                when (t) {
                    1 -> showCommonSingleBtnDialog("登录成功", "我知道了")
                    2 -> showCommonSingleBtnDialog("您没有权限登录，请联系管理员", "确定")
                    3 -> showCommonSingleBtnDialog("场馆没授权，请联系管理员", "确定")
                    else -> showCommonSingleBtnDialog("登录失败", "确定")
                }
            }

            override fun onFailed() {
                showCommonSingleBtnDialog("登录失败", "确定")
            }
        })
    }

    private fun showCommonSingleBtnDialog(content: String, btnText: String) {
        DialogHelper.showCommonSingleBtnDialog(context!!, content, btnText,
                object : OnCommonItemClickListener {
                    override fun onReturn() {
                        finish()
                    }

                    override fun onItemClick(item: Int) {

                    }
                })
    }

}
