/*
 * Full-screen dialog base that maps the pull-to-refresh library's callbacks onto parameterless
 * onPullDown and onPullUp hooks. The callbacks are final, so subclasses change behavior only
 * through the hooks.
 */
package com.gym.base

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ListView
import com.handmark.pulltorefresh.library.OnPullReFreshListener2
import com.handmark.pulltorefresh.library.PullToRefreshBase

@SuppressLint("Registered")
open class BasePullToRefreshDialog : BaseFullScreenDialog, OnPullReFreshListener2 {

    //自身引用，不添加到布局,break掉代码复用，建议：new之外，可以选择使用inflater添加到button等
    constructor(context: Context) : super(context) {}

    /*-↓-----------------------生命周期关键域----------------------↓-*/

    override fun show() {
        // Only delegates, so the full-screen sizing from BaseFullScreenDialog still applies each
        // time the dialog is shown.
        super.show()
    }

    /*-↑-----------------------生命周期关键域----------------------↑-*/


    /*-↓-----------------------下拉刷新关键域----------------------↓-*/


    final override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
        onPullDown()
    }

    final override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
        onPullUp()
    }

    open fun onPullDown() {}

    open fun onPullUp() {}


    /*-↑-----------------------下拉刷新关键域----------------------↑-*/
}
