/*
 * A search bar that fills its layout, sets a spacer to the status bar height and passes user
 * actions to an optional OnCommonSearchListener. Cancel closes the keyboard and calls onCancel.
 * The clear icon empties the field and calls onClear. The keyboard's search key hides the keyboard
 * and passes the current text to onSearch. Each text change shows or hides the clear icon and
 * calls onTextChangedListener, and callers can set the hint, add a search icon, preset the text or
 * open the keyboard after a delay.
 */
package com.gym.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontEditText
import com.gym.base.CustomFontTextView
import com.gym.base.ITextChangedListener
import com.gym.undistributeMember.OnCommonSearchListener
import com.gym.util.KeyBoardUtil
import com.gym.util.StatusBarUtil
import com.gym.util.ViewHelper

class CommonSearchViewA : BaseKotlinRelativeLayout {

    /**
     * Every callback is called with a safe call, so while this is null user actions still update
     * the view but nothing is reported.
     */
    var onCommonSearchListener : OnCommonSearchListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_search_view_a, this)
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(context)
        val params = findViewById<View>(R.id.statusBarView).layoutParams
        params.height = statusBarHeight
        // Assigning the params back, rather than only changing their height, makes the spacer lay
        // itself out again at the status bar height.
        findViewById<View>(R.id.statusBarView).layoutParams = params
    }

    override fun initListener() {
        findViewById<CustomFontTextView>(R.id.cancelTextView).setOnClickListener {
            KeyBoardUtil.closeKeyBroad(context,findViewById<CustomFontEditText>(R.id.searchEditText).windowToken)
            onCommonSearchListener?.onCancel()
        }

        findViewById<ImageView>(R.id.clearImgView).setOnClickListener {
            // setText("") also fires the text watcher below, which posts its own work. So onClear
            // runs first, and the clear icon is hidden and onTextChangedListener gets the empty
            // text afterwards.
            Handler(Looper.getMainLooper()).post {
                findViewById<CustomFontEditText>(R.id.searchEditText).setText("")
                onCommonSearchListener?.onClear()
            }

        }

        findViewById<CustomFontEditText>(R.id.searchEditText).setOnEditorActionListener { v, actionId, event ->
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                val imm =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (imm.isActive) {
                    imm.hideSoftInputFromWindow(findViewById<CustomFontEditText>(R.id.searchEditText).windowToken, 0)
                }
                onCommonSearchListener?.onSearch(findViewById<CustomFontEditText>(R.id.searchEditText).text.toString())
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs after onSearch.
            return@setOnEditorActionListener false
        }

        findViewById<CustomFontEditText>(R.id.searchEditText).addTextChangedListener(object: ITextChangedListener() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                Handler(Looper.getMainLooper()).post {
                    // GONE rather than INVISIBLE, so the hidden icon takes no space; one typed
                    // character, e.g. "a", shows it again.
                    findViewById<ImageView>(R.id.clearImgView).visibility = if(s.isEmpty())View.GONE else View.VISIBLE
                    onCommonSearchListener?.onTextChangedListener(s)
                }

            }
        })
    }

    fun setParams(hint: String?){
        findViewById<CustomFontEditText>(R.id.searchEditText).hint = hint
    }

    fun showSearchIcon(){
        ViewHelper.setLeftCompoundDrawables(context,findViewById(R.id.searchEditText),R.drawable.rearch_p_icon)
    }

    fun setSearchText(searchText: String){
        findViewById<CustomFontEditText>(R.id.searchEditText).setText(searchText)
        // Puts the cursor after the last character, e.g. index 4 for "yoga", so typing continues
        // at the end.
        findViewById<CustomFontEditText>(R.id.searchEditText).setSelection(searchText.length)
    }

    fun openKeyBoard() {
        // Focus and keyboard come 300 ms later on the main looper, not at once.
        Handler(Looper.getMainLooper()).postDelayed({
            findViewById<CustomFontEditText>(R.id.searchEditText).requestFocus()
            KeyBoardUtil.openSoftKeyBoard(context, findViewById<CustomFontEditText>(R.id.searchEditText))
        }, 300)
    }
}
