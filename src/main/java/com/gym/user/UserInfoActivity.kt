/*
 * Shows the current user's profile read-only. initViews reads UserInfo.getUserInfo() once and
 * fills in the avatar with its sex icon hidden, the name, the sex label and the uid. The title's
 * left button closes the screen on the UI thread.
 */
package com.gym.user

import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener

import kotlinx.android.synthetic.main.activity_user_info.*

class UserInfoActivity : BaseKotlinActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info)
        initActivity(true)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("查看资料")
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                this@UserInfoActivity.runOnUiThread() {
                    this@UserInfoActivity.finish()
                }
            }
        }
    }

    override fun initViews() {
        val userInfo = UserInfo.getUserInfo()
        this.commonCircleUserImgView.setUserInfo(userInfo.image, userInfo.sex)
        this.commonCircleUserImgView.setSexIconGone()
        this.user_name_textView.setText(userInfo.name)
        // Only sex value 1 shows the first label. Every other value, including 0, shows the second
        // label.
        this.sex_textView.setText(if (userInfo.sex == 1) "男" else "女")
        this.login_id_textView.setText("${userInfo.uid}")

    }

}
