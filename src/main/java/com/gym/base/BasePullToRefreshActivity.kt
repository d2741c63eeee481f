/*
 * Activity base that turns the pull-to-refresh library's two callbacks into parameterless
 * onPullDown and onPullUp hooks. The callbacks are final, so subclasses override only the hooks
 * and never receive the PullToRefreshBase argument.
 */
package com.gym.base

import android.annotation.SuppressLint
import android.widget.ListView
import com.handmark.pulltorefresh.library.OnPullReFreshListener2
import com.handmark.pulltorefresh.library.PullToRefreshBase

@SuppressLint("Registered")
open class BasePullToRefreshActivity : BaseKotlinActivity(), OnPullReFreshListener2 {


    final override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
        onPullDown()
    }

    final override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
        onPullUp()
    }


    open fun onPullDown() {}
    open fun onPullUp() {}

}
