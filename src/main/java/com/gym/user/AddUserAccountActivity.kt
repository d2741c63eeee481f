/*
 * Lets the user add another account by typing an ID and a password, then logging in and moving to
 * the main screen. Two text watchers keep the isIdRight and isPwdRight flags current, and the
 * login button is enabled only while both are set. Login starts either from the button's click
 * listener or from the password field's Done key, which checks both flags first. On success the
 * activity waits briefly, clears the activity stack, and opens the main screen chosen by the
 * stored system service value. On failure it only hides the progress dialog.
 */
package com.gym.user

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
import android.widget.ImageView
import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.CommonKotlinTitleView
import com.gym.base.CustomFontEditText
import com.gym.base.CustomFontTextView
import com.gym.base.ITextChangedListener
import com.gym.base.OnCommonTitleClickListener
import com.gym.dialog.IProgress
import com.gym.main.MainGymActivity
import com.gym.main.lite.LiteSvcMainActivity
import com.gym.start.LoginHelper
import com.gym.start.OnLoginHelperListener
import com.gym.start.SystemSvc
import com.gym.util.KeyBoardUtil
import com.gym.util.PrefHelper
import com.utils.lib.ss.common.ActivityStack
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread

/**
 * The three flags are the only state shared between the text watchers, the click listener and the
 * login path.
 */
class AddUserAccountActivity : BaseKotlinActivity() {
    private var isIdRight = false
    private var isPwdRight = false
    private var pwdVisible = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_user_account)
        initActivity(true)
        // The field is focused and the keyboard opened 200 ms after onCreate instead of at once.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(Runnable {
            findViewById<CustomFontEditText>(R.id.id_edittext).requestFocus()
            KeyBoardUtil.openKeyBoard(this@AddUserAccountActivity, findViewById<CustomFontEditText>(R.id.id_edittext))
        }, 200)
    }

    override fun initTitle() {
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).setCenterTitle("添加帐号")
        findViewById<CommonKotlinTitleView>(R.id.commonKotlinTitleView).onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                onBackPressed()
            }
        }
    }

    override fun initViews() {
        findViewById<CustomFontEditText>(R.id.pwd_edittext).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Closes the keyboard before login starts, so it is not left over the progress
                // dialog.
                val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (imm.isActive) {
                    imm.hideSoftInputFromWindow(findViewById<CustomFontEditText>(R.id.pwd_edittext).windowToken, 0)
                }
                // The Done key logs in only when both the ID and password length checks have
                // passed.
                if (allCheckedRight()) {
                    login()
                }
                // Returning true consumes Done, while other IME actions return false so the
                // default handling still runs.
                true
            } else false
        }
    }

    /**
     * Every click compares the clicked view by identity against a fresh findViewById lookup, so
     * one listener serves all three views.
     */
    internal val listener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            if (v === findViewById<ImageView>(R.id.id_clear_imageview)) {
                findViewById<CustomFontEditText>(R.id.id_edittext).setText("")
            } else if (v === findViewById<ImageView>(R.id.pwd_eye_imageview)) {
                pwdVisible = !pwdVisible
                findViewById<ImageView>(R.id.pwd_eye_imageview).setImageResource(if (pwdVisible) R.drawable.pwd_visible_icon else R.drawable.pwd_invisible_icon)
                // HideReturnsTransformationMethod shows the password as plain text, and
                // PasswordTransformationMethod masks it again.
                findViewById<CustomFontEditText>(R.id.pwd_edittext).transformationMethod =
                    if (pwdVisible) HideReturnsTransformationMethod.getInstance()
                    else PasswordTransformationMethod.getInstance()
                val eStr: String = findViewById<CustomFontEditText>(R.id.pwd_edittext).text.toString()
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the text; an empty field has nothing to select.
                if (!TextUtils.isEmpty(eStr)) {
                    findViewById<CustomFontEditText>(R.id.pwd_edittext).setSelection(eStr.length)
                }
            } else if (v === findViewById<CustomFontTextView>(R.id.loginTextView)) {
                login()
            }
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.id_clear_imageview).setOnClickListener(listener)
        findViewById<ImageView>(R.id.pwd_eye_imageview).setOnClickListener(listener)
        findViewById<CustomFontTextView>(R.id.loginTextView).setOnClickListener(listener)
        findViewById<CustomFontEditText>(R.id.id_edittext).addTextChangedListener(idTextChgListener)
        findViewById<CustomFontEditText>(R.id.pwd_edittext).addTextChangedListener(pwdTextChgListener)
    }

    private var idTextChgListener: ITextChangedListener = object : ITextChangedListener() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            onIdTextChg(s.toString())
        }
    }
    private var pwdTextChgListener: ITextChangedListener = object : ITextChangedListener() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            onPwdTextChg(s.toString())
        }
    }

    private fun onIdTextChg(inputStr: String) {
        // An ID counts as valid at 5 or more characters, so "1234" is rejected and "12345" passes;
        // only the length is checked here.
        isIdRight = when {
            inputStr.length < 5 -> {
                false
            }
            else -> {
                true
            }
        }
        // The clear icon is shown only while the ID field holds text.
        findViewById<ImageView>(R.id.id_clear_imageview).visibility = if (TextUtils.isEmpty(inputStr)) View.INVISIBLE else View.VISIBLE
        freshLoginTextViewState()
    }

    private fun onPwdTextChg(inputStr: String) {
        // A password needs at least 6 characters, so "abcde" fails and "abcdef" passes.
        isPwdRight = when {
            TextUtils.isEmpty(inputStr) -> false
            inputStr.length < 6 -> false
            else -> true
        }
        freshLoginTextViewState()
    }

    private fun freshLoginTextViewState() {
        // Both watchers call this after each edit, so the button follows the latest pair of flags.
        val bEnabled = isIdRight && isPwdRight
        setLoginTextViewEnabled(bEnabled)
    }

    private fun setLoginTextViewEnabled(bEnabled: Boolean) {
        findViewById<CustomFontTextView>(R.id.loginTextView).isEnabled = bEnabled
        findViewById<CustomFontTextView>(R.id.loginTextView).isClickable = bEnabled
        // The background drawable switches together with the enabled state, so the button looks
        // disabled whenever it cannot be clicked.
        findViewById<CustomFontTextView>(R.id.loginTextView).setBackgroundResource(if (bEnabled) R.drawable.c1_c2_enabled_corner_retangle_selector else R.drawable.c3_disabled_corner_retangle_selector)
    }

    private fun allCheckedRight(): Boolean {
        return isIdRight && isPwdRight
    }

    /**
     * The ID text goes through toIntOrNull(), so text that is not a whole number in Int range is
     * sent as 0, which the server refuses with a login error. The editor Done path checks only
     * length first, and the button path checks nothing.
     */
    private fun login() {
        val uidStr: String = findViewById<CustomFontEditText>(R.id.id_edittext).text.toString()
        val pwdStr: String? = findViewById<CustomFontEditText>(R.id.pwd_edittext).text.toString()
        LoginHelper.login(context!!, uidStr.toIntOrNull() ?: 0, pwdStr!!, object : OnLoginHelperListener {
            override fun onStart() {
                IProgress.getInstance().showProgress(context)
            }

            override fun onSuccess() {
                // The 300 ms pause runs off the UI thread, and the navigation that follows is
                // posted back to the UI thread.
                doAsync {
                    try {
                        Thread.sleep(300)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    uiThread {
                        IProgress.getInstance().dismissProgress()
                        // Clearing the stack before starting the main screen drops the earlier
                        // screens, so Back does not return to them.
                        ActivityStack.getInstance().clearAll()
                        val systemSvc = PrefHelper.systemSvc
                        // A pro value opens MainGymActivity and a lite value opens
                        // LiteSvcMainActivity; any other value also opens MainGymActivity.
                        if (systemSvc == SystemSvc.pro.svc) {
                            startActivity<MainGymActivity>()
                        } else if (systemSvc == SystemSvc.lite.svc) {
                            startActivity<LiteSvcMainActivity>()
                        } else {
                            startActivity<MainGymActivity>()
                        }
                        finish()
                    }
                }
            }

            override fun onFailed() {
                // Only the progress dialog is closed on failure, so the typed ID and password stay
                // in their fields for another try.
                IProgress.getInstance().dismissProgress()
            }
        })
    }
}
