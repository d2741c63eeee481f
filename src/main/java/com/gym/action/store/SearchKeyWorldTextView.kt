/*
 * One clickable keyword chip whose click reports its current text to an optional
 * OnSearchKeyWorldTextViewListener.
 */
package com.gym.action.store

import android.content.Context
import android.util.AttributeSet

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import kotlinx.android.synthetic.main.search_key_world_text_view.view.*

class SearchKeyWorldTextView : BaseKotlinRelativeLayout {

    init {
        init()
    }

    constructor(context: Context?) : super(context) {

    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {

    }

    override fun initViews() {
        inflate(context, R.layout.search_key_world_text_view, this)
    }

    override fun initListener() {
        // Reads the text at click time, so the value reported is whatever setKeyWorld last set.
        keyWorldTextView.setOnClickListener {
            onSearchKeyWorldTextViewListener?.onTextClick(keyWorldTextView.text.toString())
        }
    }

    fun setKeyWorld(keywords: String) {
        keyWorldTextView.text = keywords
    }

    // With no listener set, clicks do nothing.
    var onSearchKeyWorldTextViewListener: OnSearchKeyWorldTextViewListener? = null
}
