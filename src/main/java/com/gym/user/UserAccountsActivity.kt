/*
 * Lists the locally saved accounts with the currently logged-in one first, and lets the user
 * switch to another account or remove one. The rows are loaded from UserAccountDbHelper on a
 * background thread and then appended on the UI thread to the same list the adapter holds. The
 * activity registers in ActivityStack under 123456, so removing the current account can clear that
 * group and go back to StartNActivity. A tap logs in again through LoginHelper, and on success all
 * activities are cleared and a main screen is chosen from PrefHelper.systemSvc.
 */
package com.gym.user

import android.content.Intent
import android.os.Bundle

import com.gym.R
import com.gym.base.BaseKotlinActivity
import com.gym.base.OnCommonTitleClickListener
import com.gym.dialog.IProgress
import com.gym.main.MainGymActivity
import com.gym.main.lite.LiteSvcMainActivity
import com.gym.start.LoginHelper
import com.gym.start.OnLoginHelperListener
import com.gym.start.StartNActivity
import com.gym.start.SystemSvc
import com.gym.swipe.SwipeMenuLayoutA
import com.gym.util.PrefHelper
import com.gym.util.PrefUtil
import com.utils.lib.ss.common.ActivityStack

import kotlinx.android.synthetic.main.activity_user_accounts.*

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread

/*
切换账号
 */
class UserAccountsActivity : BaseKotlinActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_accounts)
        // The same key is passed to clear in onRemove, so both calls must use the same number.
        ActivityStack.getInstance().add(123456, this)
        initActivity(true)
    }

    override fun initTitle() {
        commonKotlinTitleView.setCenterTitle("切换帐号")
        commonKotlinTitleView.onCommonTitleClickListener = object : OnCommonTitleClickListener() {
            override fun onLeftBtnClick() {
                finish()
            }
        }
    }

    override fun initViews() {
        // The adapter keeps this list instance, so adding or removing items here followed by
        // notifyDataSetChanged is how the rows on screen change.
        val userAccounts = mutableListOf<UserAccount>()
        val baseAdapter = UserAccountAdapter(this.context!!, userAccounts)
        listView.adapter = baseAdapter

        val mFooter = AddUserAccountFooterView(this.context!!)
        listView.addFooterView(mFooter)

        doAsync {
            var datas = UserAccountDbHelper.getUserAccounts()
            val uid = PrefUtil.getUid()
            val tmps = mutableListOf<UserAccount>()
            // Moves the account matching the current uid to the front and marks it selected. For
            // example, stored uids [2, 5, 9] with current uid 5 become [5, 2, 9], and only 5 gets
            // selected = 1.
            for (u in datas) {
                if (u.uid == uid) {
                    u.selected = 1
                    tmps.add(0, u)
                } else {
                    u.selected = 0
                    tmps.add(u)
                }
            }
            datas = tmps
            uiThread {
                userAccounts.addAll(datas)
                baseAdapter.notifyDataSetChanged()
            }
        }
        baseAdapter.onUserAccountAdapterClickListener = object : OnUserAccountAdapterClickListener {
            override fun onItemClick(position: Int, userAccount: UserAccount) {
                // The account is taken from the shared list by position, so the position must
                // index userAccounts. The stored pwd must not be null, or the !! throws.
                val u = userAccounts[position]
                onLogin(u.uid, u.pwd!!)
            }

            override fun onRemove(swipeMenuLayoutA: SwipeMenuLayoutA, position: Int, userAccount:UserAccount) {
                runOnUiThread {
                    swipeMenuLayoutA.quickClose()
                    // The row is removed from the database first, then from the in-memory list,
                    // and then the adapter is refreshed.
                    UserAccountDbHelper.delete(userAccount.uid)
                    userAccounts.removeAt(position)
                    baseAdapter.notifyDataSetChanged()

                    //判断当前登录的帐号是不是清除的帐号, 如果是清空以后要准备跳转重新登录
                    if (PrefUtil.getUid() == userAccount.uid) {
                        // The removed account was the active one, so this screen and its
                        // ActivityStack group are closed and the start screen is opened.
                        finish()
                        ActivityStack.getInstance().clear(123456)
                        startActivity(Intent(this@UserAccountsActivity.context, StartNActivity::class.java))
                    }
                }
            }
        }
    }

    /**
     * The progress dialog is shown in onStart and dismissed on both failure and success. On
     * success it is dismissed after a 300 ms background wait.
     */
    fun onLogin(uid: Int, pwd: String) {
        LoginHelper.login(this.context!!, uid, pwd, object : OnLoginHelperListener {
            override fun onSuccess() {
                doAsync {
                    try {
                        Thread.sleep(300)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    uiThread {
                        IProgress.getInstance().dismissProgress()
                        // Every activity is cleared before the main screen starts. Any systemSvc
                        // value other than pro or lite falls back to MainGymActivity.
                        ActivityStack.getInstance().clearAll()

                        val svc = PrefHelper.systemSvc
                        when (svc) {
                            SystemSvc.pro.svc -> startActivity<MainGymActivity>()
                            SystemSvc.lite.svc -> startActivity<LiteSvcMainActivity>()
                            else -> startActivity<MainGymActivity>()
                        }
                        this@UserAccountsActivity.finish()
                    }
                }
            }

            override fun onFailed() {
                IProgress.getInstance().dismissProgress()
            }

            override fun onStart() {
                IProgress.getInstance().showProgress(this@UserAccountsActivity.context)
            }
        })
    }
}
