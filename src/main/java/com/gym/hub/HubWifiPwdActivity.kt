/*
 * Edits the WiFi password and returns it to the caller. The field is prefilled from the "wifiPwd"
 * extra with the cursor at its end, and the soft keyboard is opened shortly afterwards through the
 * main-thread handler. Confirming returns the text with result code 1002, and setForResult leaves
 * through onBackPressed so that the keyboard is hidden first.
 */
package com.gym.hub

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.util.KeyBoardUtil
import kotlinx.android.synthetic.main.activity_hub_wifi_pwd.*

class HubWifiPwdActivity : BaseKotlinActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hub_wifi_pwd)
        initActivity(true)
    }

    override fun initTitle() {
        commonKotlinTitleView!!.setCenterTitle("WiFi密码")
        commonKotlinTitleView!!.setRightBtnText("确定")
        commonKotlinTitleView!!.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                finish()
            }

            override fun onRightBtnClick() {
                setForResult()
            }
        }
    }

    override fun initViews() {
        val wifiPwd = intent.getStringExtra("wifiPwd")
        hubWifiPwd_editText!!.setText(wifiPwd)

        if (!wifiPwd.isNullOrEmpty()) {
            hubWifiPwd_editText!!.setSelection(wifiPwd.length)
        }

        // The keyboard is requested 350 ms later rather than at once. The handler declared at the
        // bottom is already set by then, because property initializers run when the activity is
        // constructed.
        handler.postDelayed({
            KeyBoardUtil.openSoftKeyBoard(context, hubWifiPwd_editText)
        }, 350)
    }

    fun setForResult() {
        setResult(1002, Intent().putExtra("wifiPwd", hubWifiPwd_editText!!.text.toString()))
        onBackPressed()
    }

    override fun onBackPressed() {
        // Uses the field's window token to hide the keyboard before closing. This covers both the
        // title confirm path and the system back key.
        KeyBoardUtil.closeKeyBroad(context, hubWifiPwd_editText!!.windowToken)
        super.onBackPressed()
    }

    internal val handler = Handler(Looper.getMainLooper())
}
