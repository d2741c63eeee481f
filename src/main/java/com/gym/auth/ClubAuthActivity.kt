/*
 * Handles a scanned QR payload in one of two ways, chosen once in onCreate by checkAuthType. A
 * payload holding cusqrc=, type= and mac= shows the equipment binding form. A JSON payload holding
 * obj, cmd and address sends a login request straight away. Both requests go through NetHelper2
 * and post their replies to the shared main-thread handler, whose message code picks the next
 * step: 0 parses a binding reply, 2 parses a login reply, and 1 hides the keyboard and closes the
 * screen.
 */
package com.gym.auth

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.SparseArray
import android.view.View
import com.alibaba.fastjson.JSON
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.CommonKotlinTitleView
import com.gym.base.CustomFontEditText
import com.gym.base.CustomFontTextView
import com.gym.base.ITextChangedListener
import com.gym.base.OnCommonTitleClickListener
import com.gym.dialog.CommonDialog
import com.gym.dialog.TextWheelViewDialog
import com.gym.init.BranchArea
import com.gym.util.HttpResponse
import com.gym.util.ILog
import com.gym.util.KeyBoardUtil
import com.gym.util.NetHelper2
import com.gym.util.PrefUtil
import com.gym.util.UrlPath
import com.utils.lib.ss.common.ToastHelper
import kotlinx.android.synthetic.main.activity_club_auth.*

class ClubAuthActivity : BaseKotlinActivity() {

    // Area sent with the binding request; 0 is the default that matches the "不限" wheel entry, and
    // each wheel selection replaces it.
    var area_id = 0
    // Label of the current area choice, passed to the wheel dialog so it opens on the previous
    // selection.
    private var areaTypeText: String = "不限"
    // Raw scan result taken from the intent; it stays empty when the extra is absent, and
    // startAuth then closes the screen.
    var htUrl: String = ""

    // Every request uses this handler: what is the request code given to NetHelper2, obj carries
    // the reply read through toString(), and every branch reports the message as handled.
    internal val handler = Handler(Looper.getMainLooper(), Handler.Callback {
        when (it.what) {
            0 -> {
                val result = it.obj.toString()
                ILog.e("--设备绑定--: $result")
                parseResult(result)
            }
            1 -> {
                KeyBoardUtil.closeKeyBroad(context, nameTextView.windowToken)
                finish()
            }

            2 -> {
                val result = it.obj.toString()
                ILog.e("--扫码登录--: $result")
                parseAuthLoginJsonResult(result)
            }
        }
        true
    })

    var loginUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_club_auth)
        initActivity(true)

        // Must run after setContentView because it toggles views from the inflated layout.
        checkAuthType()
    }

    /**
     *  获取Intent数据
     */
    override fun getIntentData() {
        htUrl = intent.getStringExtra("qrResult") ?: ""
    }

    /**
     *  初始化控件事件监听
     */
    override fun initListener() {
        // Both watchers re-evaluate the submit button, so it turns on as soon as the name and the
        // area both hold text.
        nameTextView.addTextChangedListener(object : ITextChangedListener() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkkSureBtnEnabled()
            }
        })
        areaTextView.addTextChangedListener(object : ITextChangedListener() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkkSureBtnEnabled()
            }
        })
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("俱乐部授权")
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                finish()
            }
        }
    }

    /**
     *  初始化UI
     */
    override fun initViews() {
        // Sets the initial button state before any text is entered.
        checkkSureBtnEnabled()
    }

    fun onBtnClick(v: View) {
        if (v == areaLayout) {
            // 选择地区
            val areaIDarr: SparseArray<Int> = SparseArray()
            areaIDarr.put(0, 0) // 默认 id
            val branchAreaNameList = java.util.ArrayList<String>()
            branchAreaNameList.add("不限")
            val branchAreaList = BranchArea.getAllBranchAreas()
            branchAreaList.forEachIndexed { index, branchArea ->
                areaIDarr.put(index + 1, branchArea.area_id)
                branchAreaNameList.add(branchArea.name)
            }
            val textWheelViewDialog = TextWheelViewDialog(context)
            textWheelViewDialog.show()
            textWheelViewDialog.setDataList(branchAreaNameList, areaTypeText)
            textWheelViewDialog.onTextSelectedListener = object :
                TextWheelViewDialog.OnTextSelectedListener {
                override fun onSelected(index: Int, text: String) {
                    // Falls back to id 0 for any index missing from the map.
                    area_id = areaIDarr.get(index, 0)
                    areaTypeText = text
                    areaTextView.text = areaTypeText
                }
            }
        } else if (v == authBtnTextView) {
            startAuth()
        }
    }

    private fun checkAuthType() {
        // Only checks that the three keys appear somewhere; startAuth later checks their order and
        // format.
        if (htUrl.contains("cusqrc=") &&
            htUrl.contains("type=") &&
            htUrl.contains("mac=")
        ) {
            treadmillAuthLayout.visibility = View.VISIBLE
            commonKotlinTitleView.setCenterTitle("俱乐部授权")
        } else {
            treadmillAuthLayout.visibility = View.GONE
            commonKotlinTitleView.setCenterTitle("扫码登录")
            // These are substring checks only, so authLogin still needs the payload to be a valid
            // JSON object.
            if (htUrl.contains("obj") && htUrl.contains("cmd") && htUrl.contains("address")) {
                authLogin()
            } else {
                ToastHelper.makeText(context, "即将退出")
                // Code 1 closes the screen after one second, leaving time for the toast to be
                // read.
                handler.sendEmptyMessageDelayed(1, 1000)
            }
        }
    }

    private fun authLogin() {
        // Here htUrl is read as a JSON object, unlike the query-style payload used for binding.
        val authLogin = JSON.parseObject(htUrl, AuthLogin::class.java)
        var loginUrl = authLogin.address
        // The stored account and password are appended to the address taken from the payload, and
        // the reply arrives as handler message 2.
        loginUrl += "?Account=" + PrefUtil.getAccount()
        loginUrl += "&Pwd=" + PrefUtil.getPwd()
        // The map is empty because everything this login needs is in the URL.
        val timeOutParam = HashMap<String, Any>()
        NetHelper2.getInstance()
            .sendRequest(context, timeOutParam, handler, 2, loginUrl)
    }

    private fun parseAuthLoginJsonResult(jsonResult: String?) {
        try {
            val httpResponse: HttpResponse =
                JSON.parseObject(jsonResult, HttpResponse::class.java)
            // check throws IllegalStateException when the result is not 1, so a refused login
            // takes the same failure branch as a reply that cannot be parsed.
            check(httpResponse.getResult() == 1)
            ToastHelper.makeText(context, "扫码成功")
            handler.sendEmptyMessageDelayed(1, 2000)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            val dialog = CommonDialog(context)
            dialog.show()
            dialog.setSingleBtnDialogText(
                "扫码失败\n快速登录功能需要该设备与律动训练盒子连连在同一Wifi下才能使用",
                "确定"
            )
            // Dismissing the dialog, by its button or by the timer below, closes the screen via
            // message 1.
            dialog.setOnDismissListener {
                handler.sendEmptyMessage(1)
            }
            treadmillAuthLayout.postDelayed({
                dialog.dismiss()
            }, 3000)
        }
    }

    /**
     *  开始认证数据
     */
    private fun startAuth() {

        // The regex requires cusqrc=, type= and mac= next to each other in that order, with a
        // numeric type. For example, "...cusqrc=ab&type=3&mac=..." passes but "type=a" fails, and
        // this is what makes the split below line up.
        if (htUrl.isEmpty()) {
            finish()
            return
        } else if (!htUrl.contains("cusqrc=") || !htUrl.contains("type=") || !htUrl.contains("mac=")
            || !Regex("cusqrc=[^&]*&type=\\d+&mac=").containsMatchIn(htUrl)) {
            ToastHelper.makeText(context, "授权二维码不正确")
            finish()
            return
        }

        // The text before cusqrc= is dropped, and splitting on & gives cusqrc, type and mac as the
        // first three parts. Each key prefix is then cut off by its length (7, 5 and 4), so
        // "cusqrc=ab&type=3&mac=m1" yields ab, 3 and m1.
        val startIndex = htUrl.indexOf("cusqrc=")
        val qrUrl = htUrl.substring(startIndex)
        val args = qrUrl.split("&")
        val cusqrc = args[0].substring(7)
        val type = args[1].substring(5)
        val equipmentMac = args[2].substring(4)

        val name = nameTextView.text.toString()
        val sn = snTextView.text.toString()
        val number = numberTextView.text.toString()
        val ip = ipTextView.text.toString()

        // Shows the parsed mac on screen before the request is sent.
        macTextView.text = "mac地址: $equipmentMac"

        val timeOutParam = HashMap<String, Any>()
        timeOutParam.put("cusqrc", cusqrc)
        // The regex above guarantees type is only digits, so it is sent as a number.
        timeOutParam.put("type", type.toInt())
        timeOutParam.put("equipment_mac", equipmentMac)
        timeOutParam.put("area_id", area_id)
        timeOutParam.put("name", name)
        timeOutParam.put("sn", sn)
        timeOutParam.put("number", number)
        timeOutParam.put("ip", ip)
        // The reply comes back as handler message 0 and goes to parseResult.
        NetHelper2.getInstance().sendRequest(
            context,
            timeOutParam, handler, 0,
            UrlPath.BIND_EQUIPMENT
        )
    }

    private fun parseResult(jsonResult: String?) {
        try {
            val httpResponse: HttpResponse =
                JSON.parseObject(jsonResult, HttpResponse::class.java)
            val result: Int = httpResponse.getResult()
            // Result codes are 0 for no authorization, 1 for success, 2 for already authorized and
            // 3 for expired; any other value counts as failure. Only 1 and 2 close the screen, and
            // the other codes leave the form open for another try.
            when (result) {
                0 -> ToastHelper.makeText(context, "无授权")
                1 -> { // 授权成功
                    showAuthSuccessDialog()
                }
                2 -> {
                    ToastHelper.makeText(context, "已经授权")
                    handler.sendEmptyMessageDelayed(1, 500)
                }
                3 -> ToastHelper.makeText(context, "授权过期")
                else -> ToastHelper.makeText(context, "授权失败")
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            // A reply that cannot be parsed is reported the same way as an unknown result code.
            ToastHelper.makeText(context, "授权失败")
        }
    }


    private fun showAuthSuccessDialog() {
        val dialog = CommonDialog(context)
        dialog.show()
        dialog.setSingleBtnDialogText(
            "恭喜您授权成功",
            "我知道了"
        )
        // Closing the dialog, by its button or after the three-second timer, finishes the activity
        // through message 1.
        dialog.setOnDismissListener {
            handler.sendEmptyMessage(1)
        }
        nameTextView.postDelayed({
            dialog.dismiss()
        }, 3000)
    }

    /**
     *  检查确认按钮是否可用
     */
    private fun checkkSureBtnEnabled() {
        val name = nameTextView.text.toString()
        val areaIdText = areaTextView.text
        // In this code only the wheel dialog writes areaTextView, so the button stays disabled
        // until an area is picked, unless the layout gives that field starting text.
        val enabled = (name.length > 0) && (areaIdText.length > 0)
        authBtnTextView.isEnabled = enabled
        // Both flags are set so a disabled button neither acts nor looks clickable, and its
        // background changes to match.
        authBtnTextView.isClickable = enabled
        val resId: Int =
            if (enabled) R.drawable.c1_c2_retangle_selector else R.drawable.gray_disabled_retangle_selector
        authBtnTextView.setBackgroundResource(resId)
    }
}
