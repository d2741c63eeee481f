/*
 * RelativeLayout base that routes the pull-to-refresh library's callbacks to no-argument overloads
 * with the same names. The library overloads are final, so subclasses override only the
 * no-argument ones, which do nothing by default.
 */
package com.gym.base

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ListView
import com.handmark.pulltorefresh.library.OnPullReFreshListener2
import com.handmark.pulltorefresh.library.PullToRefreshBase

/**
 * 控件只拥有所实现的接口
 */
@SuppressLint("Registered")
open class BasePullToRefreshView : BaseRelativeLayout, OnPullReFreshListener2 {


    /*-↓-----------------------下拉刷新关键域----------------------↓-*/

    //自身引用，不添加到布局,break掉代码复用，建议：new之外，可以选择使用inflater添加到button等
    constructor(context: Context) : super(context) {}

    //静态引用，可添加到自定义布局（该构造函数在布局文件中被调用）
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    final override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
        // Resolves to the no-argument overload below, not to this method, so there is no
        // recursion.
        onPullDownToRefresh()
    }

    final override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
        onPullUpToRefresh()
    }

    open fun onPullDownToRefresh() {}

    open fun onPullUpToRefresh() {}

    /*-↑-----------------------下拉刷新关键域----------------------↑-*/
}
