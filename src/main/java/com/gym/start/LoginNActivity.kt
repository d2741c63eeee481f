/*
 * Login screen that fills in the saved account and password, checks both as they are typed, and
 * logs in through LoginHelper. The text watchers set isIdRight and isPwdRight, and
 * freshLoginBtnEnabled combines them to enable the button. login() checks the same flags again
 * before calling LoginHelper. If the stored uid is not 0, a login starts automatically on create.
 * On success a main screen is chosen from PrefHelper.systemSvc and this activity finishes; on
 * failure the progress closes and a server-down check runs.
 */
package com.gym.start

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.ITextChangedListener
import com.gym.base.OnCommonTitleClickListener
import com.gym.dialog.IProgress
import com.gym.main.MainGymActivity
import com.gym.main.lite.LiteSvcMainActivity
import com.gym.sys.SystemNetHelper
import com.gym.util.KeyBoardUtil
import com.gym.util.PrefHelper
import com.gym.util.PrefUtil
import kotlinx.android.synthetic.main.activity_login_n.*
import org.jetbrains.anko.startActivity

/**
 * 登录界面
 * */
class LoginNActivity : BaseKotlinActivity() {
    /**
     * True once the ID text has at least 5 characters; only onIdTextChg sets it.
     */
    var isIdRight = false
    /**
     * True once the password has at least 6 characters; set by onPwdTextChg.
     */
    var isPwdRight = false
    /**
     * Starts false, so the password is masked until the eye icon is tapped.
     */
    var pwdVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_n)
        initActivity(true)
        idEditText.setText(PrefUtil.getAccount())
        // Puts the cursor at the end of the restored text.
        idEditText.setSelection(idEditText.text.toString().length)
        pwdEditText.setText(PrefUtil.getPwd())
        pwdEditText.setSelection(pwdEditText.text.toString().length)
        // Goes through login(), so it only proceeds if both flags were already set from the
        // prefilled text.
        autoLogin()
        // Focus and keyboard are posted 200 ms later on the main looper, so they run after
        // onCreate has returned.
        Handler(Looper.getMainLooper()).postDelayed({
            idEditText.requestFocus()
            KeyBoardUtil.openKeyBoard(this, idEditText)
        }, 200)
    }

    override fun initTitle() {
        commonKotlinTitleView.setDividerLineVisibility(View.GONE)
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                runOnUiThread {
                    finish()
                }
            }
        }
    }

    override fun initListener() {
        idEditText.addTextChangedListener(object : ITextChangedListener() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                onIdTextChg(s.toString())
            }
        })
        idClearImgView.setOnClickListener {
            idEditText.setText("")
        }
        pwdEditText.addTextChangedListener(object : ITextChangedListener() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                onPwdTextChg(s.toString())
            }
        })
        pwdEyeImgView.setOnClickListener {
            pwdVisible = !pwdVisible

            pwdEyeImgView.setImageResource(
                if (pwdVisible) {
                    R.drawable.pwd_visible_icon
                } else {
                    R.drawable.pwd_invisible_icon
                }
            )
            // HideReturnsTransformationMethod shows the password as plain text, and
            // PasswordTransformationMethod masks it again.
            pwdEditText.transformationMethod = if (pwdVisible) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
            // Moves the cursor back to the end after the transformation is swapped.
            pwdEditText.setSelection(pwdEditText.text.toString().length)
        }
        // The Done key hides the keyboard and logs in only when both checks pass; returning false
        // leaves the event unconsumed.
        pwdEditText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val imm: InputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (imm.isActive) {
                    imm.hideSoftInputFromWindow(pwdEditText.windowToken, 0)
                }
                if (allCheckedRight()) {
                    login()
                }
            }
            false
        }
        // No flag check here, because login() itself returns early when the input fails the
        // checks.
        LoginBtnTextView.setOnClickListener {
            login()
        }
    }

    private fun onIdTextChg(text: String) {
        // For example, "1234" gives false and "12345" gives true; the clear icon hides only when
        // the text is empty.
        isIdRight = text.length >= 5
        idClearImgView.visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        freshLoginBtnEnabled()
    }

    private fun onPwdTextChg(text: String) {
        // For example, "abcde" gives false and "abcdef" gives true.
        isPwdRight = text.isNotEmpty() && text.length >= 6
        freshLoginBtnEnabled()
    }

    private fun freshLoginBtnEnabled() {
        val btnEnabled = allCheckedRight()
        // The enabled state and the background are both driven by the same check.
        LoginBtnTextView.isEnabled = btnEnabled
        LoginBtnTextView.setBackgroundResource(
            if (btnEnabled) R.drawable.c1_c2_enabled_corner_retangle_selector else R.drawable.c3_disabled_corner_retangle_selector
        )
    }

    private fun allCheckedRight(): Boolean {
        return isIdRight && isPwdRight
    }

    private fun login() {
        if (allCheckedRight().not()) {
            return
        }
        val account = idEditText.text.toString()
        val pwd = pwdEditText.text.toString()
        // An ID that is no Int (other text, or past Int range) is sent as 0, which the server refuses.
        LoginHelper.login(context!!, account.toIntOrNull() ?: 0, pwd, object : OnLoginHelperListener {
            override fun onStart() {
                runOnUiThread {
                    IProgress.getInstance().showProgress(context)
                }
            }

            override fun onFailed() {
                IProgress.getInstance().dismissProgress()
                SystemNetHelper.checkServerDown(this@LoginNActivity)
            }

            override fun onSuccess() {
                runOnUiThread {
                    IProgress.getInstance().dismissProgress()
                    // Only lite goes to LiteSvcMainActivity; pro and every other value open
                    // MainGymActivity.
                    when (PrefHelper.systemSvc) {
                        // SaaS统一进入Gym页面
                        SystemSvc.pro.svc -> {
                            startActivity<MainGymActivity>()
                        }
                        SystemSvc.lite.svc -> {
                            startActivity<LiteSvcMainActivity>()
                        }
                        else -> {
                            startActivity<MainGymActivity>()
                        }
                    }
                    // Finishing means Back from the main screen does not return to login.
                    finish()
                }
            }
        })
    }

    private fun autoLogin() {
        // A uid of 0 skips the automatic login.
        if (PrefUtil.getUid() == 0) {
            return
        }
        login()
    }

    override fun onResume() {
        super.onResume()
        // The server-down check runs on every resume, but only while no uid is stored.
        if (PrefUtil.getUid() == 0) {
            SystemNetHelper.checkServerDown(this)
        }
    }
}
