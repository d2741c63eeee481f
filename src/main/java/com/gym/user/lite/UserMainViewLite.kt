/*
 * Renders the logged-in user's profile page as a MainPageView. It inflates a layout into itself,
 * fills avatar, name, career/ID and app version from the cached UserInfo, and routes row taps to
 * other screens, an update check or logout. The same render method runs again when freshByHand
 * fetches fresh user info from the network. Logout asks for confirmation, then stops push, resets
 * the stored uid, finishes the host Activity and opens StartNActivity.
 */
package com.gym.user.lite

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.DialogHelper
import com.gym.dialog.OnDialogItemClickListener
import com.gym.main.MainPageView
import com.gym.push.IPushService
import com.gym.start.StartNActivity
import com.gym.user.UserInfo
import com.gym.user.UserInfoNetHelper
import com.gym.util.CareerUtils
import com.gym.util.PrefUtil
import com.gym.auth.ClubAuthQrActivity
import com.gym.hubset.HubSetPreActivity
import com.gym.update.AppUpdateHelper
import com.gym.user.UpdatePwdActivity
import com.gym.user.UserAccountsActivity
import com.utils.lib.ss.common.PkgHelper

import kotlinx.android.synthetic.main.user_main_view_lite.view.*

import org.jetbrains.anko.startActivity

class UserMainViewLite : MainPageView {

    /**
     * Property initializers such as listener run before this constructor body, so init() already
     * sees a non-null listener.
     */
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        // Inflating with this as root attaches the layout to this view. The synthetic view
        // accessors used below and in initTitle and initListener resolve only after this call.
        View.inflate(context, R.layout.user_main_view_lite, this)
        val userInfo = UserInfo.getUserInfo()
        initUserViews(userInfo)
    }

    override fun initTitle() {
        commonKotlinTitleView.setDividerLineVisibility(View.GONE)
        commonKotlinTitleView.setLeftBtnVisibility(View.GONE)
        commonKotlinTitleView.setRightBtnVisibility(View.GONE)
        commonKotlinTitleView.setTitleBackgroundColor(resources.getColor(R.color.transparent))
    }

    override fun initListener() {
        basicInfoLayout.setOnClickListener(listener)
        qrTextView.setOnClickListener(listener)
        updatePwdLayout.setOnClickListener(listener)
        caiJiQiTextView.setOnClickListener(listener)
        versionLayout.setOnClickListener(listener)
        userAccountChooseTextView.setOnClickListener(listener)
        logoutTextView.setOnClickListener(listener)
    }

    private fun initUserViews(userInfo: UserInfo) {
        commonCircleUserImgView.setUserInfo(userInfo.image, userInfo.sex)
        nameTextView.text = userInfo.name
        // For example, a COACH with uid 1024 shows "教练 (ID 1024 )". An unknown career gives an
        // empty name before the bracket.
        idTextView.text = "${CareerUtils.getCareerName(userInfo.career)} (ID ${userInfo.uid} )"
        versionTextView.text = "V ${PkgHelper.getVersionName(context)}"
    }

    private val listener = OnClickListener {
        // Matches the clicked view against the inflated children to choose the action.
        when(it) {
            basicInfoLayout -> {

            }

            qrTextView -> {
                context.startActivity<ClubAuthQrActivity>()
            }

            updatePwdLayout -> {
                context.startActivity<UpdatePwdActivity>()
            }

            caiJiQiTextView -> {
                context.startActivity<HubSetPreActivity>()
            }

            versionLayout -> {
                AppUpdateHelper(context).checkUpdate(true)
            }

            userAccountChooseTextView -> {
                context.startActivity<UserAccountsActivity>()
            }

            logoutTextView -> {
                logout()
            }
        }

    }

    fun logout() {
        DialogHelper.showCommonDialog(context
                , "确定退出登录"
                , "确定"
                , "取消"
                , object : OnDialogItemClickListener {
            // Only tag 0 runs the logout steps; any other tag does nothing.
            override fun onItemClick(tag: Int) {
                if (tag == 0) {
                    IPushService.actionStop(context)
                    PrefUtil.initUid()
                    (context as Activity).finish()
                    context.startActivity(Intent(context, StartNActivity::class.java))
                }
            }
        })
    }

    override fun freshByHand(forceUpdate: Boolean) {
        // forceUpdate is ignored, so every manual refresh refetches and re-renders through
        // initUserViews.
        getData()
    }

    private fun getData() {
        UserInfoNetHelper.getUserInfo(object : OnCommonNetListener<UserInfo>() {
            override fun onResult(it: UserInfo) { initUserViews(it) }
        })
    }
}
