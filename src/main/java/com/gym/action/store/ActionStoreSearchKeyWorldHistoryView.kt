/*
 * Shows the signed-in user's saved search keywords as a wrapping row of clickable keyword views,
 * reading them from SearchKeyWorldHistoryDbHelper. The list is rebuilt each time the view becomes
 * visible and emptied when it goes GONE. A keyword click is forwarded to the outer listener and
 * saved again, which moves it to the front of the next reload.
 */
package com.gym.action.store

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import kotlinx.android.synthetic.main.action_store_search_keyworld_history_view.view.*

class ActionStoreSearchKeyWorldHistoryView : BaseKotlinRelativeLayout {

    init {
        init()
    }

    constructor(context: Context?) : super(context) {

    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {

    }

    override fun initViews() {
        inflate(context, R.layout.action_store_search_keyworld_history_view, this)
    }

    override fun initListener() {
        // Wipes the current user's stored history, then redraws the now empty list so the tip view
        // hides.
        clearTextView.setOnClickListener {
            SearchKeyWorldHistoryDbHelper.delete()
            clearKeyWorlds()
            freshKeyWorlds()
        }
    }

    // Only appends views, so callers must call clearKeyWorlds first or keywords would show twice.
    private fun setKeyWorlds(keywords: List<String>) {
        for (s in keywords) {
            val searchKeyWorldTextView =
                    SearchKeyWorldTextView(context).apply {
                        setKeyWorld(s)
                        onSearchKeyWorldTextViewListener = object : OnSearchKeyWorldTextViewListener() {
                            override fun onTextClick(txt: String) {
                                // The outer listener gets the keyword from the loop, while the
                                // save uses the text the child view reports.
                                this@ActionStoreSearchKeyWorldHistoryView.onSearchKeyWorldTextViewListener?.onTextClick(s)
                                newKeyWorld(txt)
                            }
                        }
                    }
            autoLinefeedLayout.addView(searchKeyWorldTextView)
        }
    }

    // Declared after the init block, so its null initializer runs only after init() has finished.
    var onSearchKeyWorldTextViewListener: OnSearchKeyWorldTextViewListener? = null

    // Goes through the upsert in SearchKeyWorldHistoryDbHelper, so a repeated keyword gets a fresh
    // timestamp rather than a second row.
    fun newKeyWorld(keyWorld: String) {
        SearchKeyWorldHistoryDbHelper.saveKeyWorld(keyWorld)
    }

    private fun freshKeyWorlds() {
        val allKeyWorlds = SearchKeyWorldHistoryDbHelper.getAllKeyWorlds()
        setKeyWorlds(allKeyWorlds)
        // The tip view is hidden with INVISIBLE, which keeps its space in the layout.
        searchKeyTabTipView.visibility = if (allKeyWorlds.isEmpty()) View.INVISIBLE else View.VISIBLE
    }

    private fun clearKeyWorlds() {
        autoLinefeedLayout.removeAllViews()
    }

    // Reload the history when shown, drop the keyword views when gone
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // INVISIBLE matches neither branch, so the keyword views already added stay in place.
        when (visibility) {
            View.VISIBLE -> {
                clearKeyWorlds()
                freshKeyWorlds()
            }
            View.GONE -> {
                clearKeyWorlds()
            }
        }
    }
}
