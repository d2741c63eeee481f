/*
 * Routes a successful scan on the main thread. An empty result just closes the scanner, a result
 * containing the fixed flag opens LoginTrainingSystemActivity, and any other result opens
 * ClubAuthActivity. Either activity receives the result as the qrResult extra, and then the
 * scanner finishes.
 */
package com.gym.auth

import android.os.Handler
import android.os.Looper
import com.gym.qr.QrActivity
import org.jetbrains.anko.startActivity

class ClubAuthQrActivity : QrActivity() {

    /**
     * 律动训练系统扫码登录快速登录标志
     */
    private val trainingSystemLoginFlag = "4002EBEB0E65032CFAA3FCDE804EA583"

    override fun onCaptureResultSuccess(result: String) {
        Handler(Looper.getMainLooper()).post {
            if (result.isEmpty()) {
                finish()
                return@post
            }
            if (result.contains(trainingSystemLoginFlag)) { // 快速登录
                startActivity<LoginTrainingSystemActivity>("qrResult" to result)
            } else {
                startActivity<ClubAuthActivity>("qrResult" to result)
            }

            finish()
        }
    }
}
