/*
 * Shows a QR code and, once setParams is called, asks the server every 2 seconds whether the
 * member has confirmed the reservation. Each getData call queues the next handler message before
 * sending its request, so polling goes on until the dialog closes. The first result dismisses the
 * dialog and opens XiaoKeActivity with reserve_id and plConfirmMode. Closing the dialog by any
 * route, including the "dismissXiaoKeQrDialog" broadcast, clears the pending message and stops the
 * loop.
 */
package com.gym.xiaoKe.siJiao

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import com.gym.R
import com.gym.base.BaseKotlinDialog
import com.gym.courseMgr.OnCommonNetListener
import com.gym.util.BmpUtil
import com.gym.xiaoKe.CourseDetailNetHelper
import com.utils.lib.ss.info.DeviceInfo

import kotlinx.android.synthetic.main.xiaoke_qr_dialog.*
import org.jetbrains.anko.startActivity

class XiaoKeQrDialog(context: Context) : BaseKotlinDialog(context) {

    var member_id = 0
    var reserve_id = 0
    /**
     * It is never set inside this class and is only forwarded to XiaoKeActivity, so callers must
     * set it before a result arrives.
     */
    var plConfirmMode = 0
    /**
     * Message 0 is the only poll trigger. Handling it calls getData, which queues the next one.
     */
    private val handler = Handler(Looper.getMainLooper(), Handler.Callback {
        when (it.what) {
            0 -> getData()
        }
        true
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.xiaoke_qr_dialog)
        init()
    }

    override fun initViews() {
        val width = DeviceInfo.dip2px(context, 230f)
        // Fixed text fills the image until setQr is called. 230dp is converted to pixels so the
        // square code keeps its size across screen densities.
        val bmp = BmpUtil.createQRImage("Hello world, THe best world.", width, width)
        qrImgView.setImageBitmap(bmp)
    }

    fun setQr(qrText: String) {
        val width = DeviceInfo.dip2px(context, 230f)
        val bmp = BmpUtil.createQRImage(qrText, width, width)
        qrImgView.setImageBitmap(bmp)
    }

    fun setQrTitle(title: String) {
        qrTitleTextView.text = title
    }

    /**
     * Calling this again restarts polling with the new ids. getData clears any pending message
     * first, so only one loop runs.
     */
    fun setParams(member_id: Int, reserve_id: Int) {
        this.member_id = member_id
        this.reserve_id = reserve_id
        getData()
    }

    private fun getData() {
        // Re-check every 2 seconds until the member has confirmed
        handler.removeMessages(0)
        handler.sendEmptyMessageDelayed(0, 2000)
        val params = HashMap<String, Any>()
        params["member_id"] = member_id
        params["reserve_id"] = reserve_id
        CourseDetailNetHelper.checkMemberConfirm(params, object : OnCommonNetListener<Int>() {
            override fun onResult(result: Int) {
                dismiss()
                handler.removeMessages(0)
                context.startActivity<XiaoKeActivity>(
                        "reserve_id" to reserve_id,
                        "plConfirmMode" to plConfirmMode)
            }
        })
    }

    override fun dismiss() {
        super.dismiss()
        handler.removeMessages(0)
    }

    override fun addBroadCastAction(): ArrayList<String> {
        val list = ArrayList<String>()
        list.add("dismissXiaoKeQrDialog")
        return list
    }

    override fun onBroadCastReceive(context: Context, intent: Intent) {
        when(intent.action) {
            "dismissXiaoKeQrDialog" -> {
                dismiss()
            }
        }
    }
}
