/*
 * Builds the profile page. It inflates its layout, fills the header from the stored UserInfo,
 * shows career-dependent entries and routes each entry's click to an activity, an update check or
 * logout. freshByHand refetches the profile from the network and repaints only the header. Both
 * constructors call init after the listener property is initialized, and initListener relies on
 * that.
 */
package com.gym.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.action.member.ActionMemberActivity
import com.gym.action.review.ActionReviewActivity
import com.gym.courseMgr.OnCommonNetListener
import com.gym.dialog.DialogHelper
import com.gym.dialog.OnDialogItemClickListener
import com.gym.hubset.HubSetPreActivity
import com.gym.main.MainPageView
import com.gym.push.IPushService
import com.gym.qingjia.QingJiaListActivity
import com.gym.umeng.UmengEventHelper
import com.gym.start.StartNActivity
import com.gym.update.AppUpdateHelper
import com.gym.util.CareerUtils
import com.gym.util.PrefUtil
import com.utils.lib.ss.common.PkgHelper

import kotlinx.android.synthetic.main.user_main_view.view.*

import org.jetbrains.anko.startActivity

/**
 * 我的：主界面第四页，显示头像、姓名、职位与ID，进入资料、二维码、修改密码、采集器、版本检查、切换帐号与退出登录
 */
class UserMainView : MainPageView {

    constructor(context: Context) : super(context) {
        // Kotlin runs property initializers before this body, so listener is non-null when init
        // reaches initListener.
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.user_main_view, this)
        initUserViews(UserInfo.getUserInfo())
        // && binds tighter than ||, so the entry shows for the coach group, or for managers
        // outside the sales group; a manager in the sales group sees it only if also in the coach
        // group.
        xiuXiRiQiTextView.visibility = if (CareerUtils.coachGroup() || CareerUtils.isMgr() && !CareerUtils.salesGroup()) View.VISIBLE else View.GONE
        actionReviewTextView.visibility = if (CareerUtils.coachGroup()) View.VISIBLE else View.GONE
        // The member entry copies the review entry's visibility, so this line must stay after the
        // one above.
        actionMemberTextView.visibility = actionReviewTextView.visibility
    }

    override fun initTitle() {
        // The title bar shows only its title, on a transparent background with no divider or side
        // buttons.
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
        xiuXiRiQiTextView.setOnClickListener(listener)
        actionReviewTextView.setOnClickListener(listener)
        actionMemberTextView.setOnClickListener(listener)
        logoutTextView.setOnClickListener(listener)
    }

    private fun initUserViews(userInfo: UserInfo) {
        commonCircleUserImgView.setUserInfo(userInfo.image, userInfo.sex)
        nameTextView.text = userInfo.name
        // For uid 1024 the text reads "<career name> (ID 1024 )", with the spaces as written.
        idTextView.text = "${CareerUtils.getCareerName(userInfo.career)} (ID ${userInfo.uid} )"
        versionTextView.text = "V ${PkgHelper.getVersionName(context)}"
    }

    private val listener = OnClickListener {
        // Compares the clicked view against each synthetic view; a view not listed is ignored.
        when (it) {
            basicInfoLayout -> context.startActivity<UserInfoActivity>()
            qrTextView -> context.startActivity<UserQrActivity>()
            updatePwdLayout -> context.startActivity<UpdatePwdActivity>()
            caiJiQiTextView -> context.startActivity<HubSetPreActivity>()
            // true makes the check run even within 24 hours and report every outcome.
            versionLayout -> AppUpdateHelper(context).checkUpdate(true)
            userAccountChooseTextView -> context.startActivity<UserAccountsActivity>()
            xiuXiRiQiTextView -> {
                UmengEventHelper.onClickXiuXiRiQI(context)
                context.startActivity<QingJiaListActivity>()
            }
            actionReviewTextView -> context.startActivity<ActionReviewActivity>()
            actionMemberTextView -> context.startActivity<ActionMemberActivity>()
            logoutTextView -> logout()
        }
    }

    private fun logout() {
        DialogHelper.showCommonDialog(context, "确定退出登录", "确定", "取消", object : OnDialogItemClickListener {
            override fun onItemClick(tag: Int) {
                // Only tag 0 acts; any other tag leaves the user logged in.
                if (tag == 0) {
                    IPushService.actionStop(context)
                    // Push stops and PrefUtil.initUid runs before the activity closes. The cast
                    // below requires the view's context to be an Activity and otherwise throws
                    // ClassCastException.
                    PrefUtil.initUid()
                    (context as Activity).finish()
                    context.startActivity(Intent(context, StartNActivity::class.java))
                }
            }
        })
    }

    override fun freshByHand(forceUpdate: Boolean) {
        // forceUpdate is ignored; every call fetches again and repaints only the header from the
        // result.
        UserInfoNetHelper.getUserInfo(object : OnCommonNetListener<UserInfo>() {
            override fun onResult(it: UserInfo) { initUserViews(it) }
        })
    }
}
