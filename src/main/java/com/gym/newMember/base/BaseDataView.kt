/*
 * A pull-to-refresh list whose subclass supplies the adapter and empty view. It keeps the rows and
 * a footer showing their count. Each pull calls getData with the last saved query parameters, then
 * tells onDataViewListener. Results come back through onDataResult, which replaces the rows on a
 * pull-down and appends them on a pull-up. Subclass overrides of getData must call super so later
 * pulls reuse their parameters.
 */
package com.gym.newMember.base

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import com.gym.R
import com.gym.base.BasePullToRefreshView
import com.gym.base.BaseRelativeLayout
import com.gym.base.IBaseAdapter
import com.gym.base.IwyScrollListener
import com.gym.member.CommonFooterView
import com.gym.newMember.woDeXueYuan.OnDataViewListener
import kotlinx.android.synthetic.main.base_data_view.view.*

abstract class BaseDataView<T> : BasePullToRefreshView {
    abstract fun getAdapter(): IBaseAdapter<T>
    abstract fun getEmptyView(): BaseRelativeLayout
    private val list = ArrayList<T>()
    open var onDataViewListener: OnDataViewListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    // Calls the abstract getAdapter here and keeps the result in adapter, so every later
    // notification goes to this one instance.
    override fun initViews() {
        inflate(context, R.layout.base_data_view, this)
        pullToRefreshListView.setOnRefreshListener(this)
        pullToRefreshListView.refreshableView.setOnScrollListener(IwyScrollListener())
        adapter = getAdapter()
        pullToRefreshListView.refreshableView.adapter = adapter
        commonFooterView = CommonFooterView(context)
        pullToRefreshListView.refreshableView.addFooterView(commonFooterView)
        addEmptyView()
    }

    // Returns the backing list itself, not a copy, so edits made through it update neither the
    // footer count nor the adapter.
    fun dataList() = list

    fun clear() {
        list.clear()
        commonFooterView?.setCount(0)
        adapter?.notifyDataSetChanged()
    }

    // For example, 20 rows plus a pull-up result of 10 gives 30 rows and a footer count of 30,
    // while a pull-down result of 10 leaves 10.
    fun onDataResult(onPullDown: Boolean, it: List<T>) {
        if (onPullDown) {
            list.clear()
            commonFooterView?.setCount(0)
            adapter?.notifyDataSetChanged()
        }
        list.addAll(it)
        commonFooterView?.setCount(list.size)
        adapter?.notifyDataSetChanged()
    }

    fun setUnit(unit: String?) {
        commonFooterView?.setUnit(unit)
    }

    private var adapter: IBaseAdapter<T>? = null

    private fun addEmptyView() {
        // Adds the empty view to the list's parent before registering it, so it sits in the same
        // container as the list.
        val parent = pullToRefreshListView.parent as ViewGroup
        val emptyView = getEmptyView()
        parent.addView(emptyView)
        pullToRefreshListView.setEmptyView(emptyView)
    }

    private var commonFooterView: CommonFooterView? = null
    // The reload starts before the listener is told about the pull.
    override fun onPullDownToRefresh() {
        onPullToRefresh(true)
        onDataViewListener?.onPullDownToRefresh()
    }

    override fun onPullUpToRefresh() {
        onPullToRefresh(false)
        onDataViewListener?.onPullUpToRefresh()
    }

    private var dataParams = HashMap<String, Any>()
    private fun onPullToRefresh(onPullDown: Boolean) {
        getData(onPullDown, dataParams)
    }

    open fun getData(onPullDown: Boolean, params: HashMap<String, Any>) {
        // A new map is built instead of clearing the old one, because onPullToRefresh passes
        // dataParams itself as params, and clearing it first would wipe the values about to be
        // copied.
        dataParams = HashMap<String, Any>()
        dataParams.putAll(params)
    }
}
