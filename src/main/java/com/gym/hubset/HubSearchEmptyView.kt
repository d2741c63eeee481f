/*
 * Shows search status over the device list using a hidden-by-default message and the shared
 * IProgress dialog. onSearching hides the message and shows progress. onSearched only dismisses
 * the progress, while onSearchFailed dismisses it and reveals the message, so each search needs
 * one of those two calls to end the progress.
 */
package com.gym.hubset

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseRelativeLayout
import com.gym.dialog.IProgress
import kotlinx.android.synthetic.main.hub_search_empty_view.view.*

class HubSearchEmptyView : BaseRelativeLayout {
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        // Inflates with this view as the parent, so the layout's children are attached directly to
        // it.
        View.inflate(
                context, R.layout.hub_search_empty_view, this
        )
    }

    fun onSearching() {
        hubEmptyTextView!!.visibility = View.INVISIBLE
        IProgress.getInstance().showProgress(context, "正在搜索...")
    }

    fun onSearched() {
        IProgress.getInstance().dismissProgress()
    }

    fun onSearchFailed() {
        IProgress.getInstance().dismissProgress()
        hubEmptyTextView!!.visibility = View.VISIBLE
    }
}
