/*
 * A search bar that reports typing, search requests and clearing to one optional
 * OnCommonSearchListener. Typing toggles the clear icon and forwards the text. The search button
 * and the keyboard's search key both send the current text to onSearch. The clear icon and clear()
 * both empty the box and call onClear. UI updates from the listeners are posted to a main-looper
 * handler, so they run after the current callback returns.
 */
package com.gym.action

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.ITextChangedListener
import com.gym.undistributeMember.OnCommonSearchListener

import kotlinx.android.synthetic.main.common_search_view.view.*

class CommonSearchView : BaseKotlinRelativeLayout {
    var onCommonSearchListener : OnCommonSearchListener? = null // 搜尋監聽器
    // Bound to the main looper, so every posted block runs on the UI thread.
    private val mHandler = Handler(Looper.getMainLooper())

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_search_view, this)
    }

    override fun initListener() {
        clearImgView.setOnClickListener { // 清除搜尋框
            // The text is emptied in a later message, so onClear below runs before the box is
            // actually empty.
            mHandler.post {
                searchEditText.setText("")
            }

            onCommonSearchListener?.onClear()
        }

        searchBtnTextView.setOnClickListener { // 點擊搜尋
            onCommonSearchListener?.onSearch(searchEditText.text.toString())
        }

        searchEditText.addTextChangedListener(object : ITextChangedListener() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                mHandler.post {
                    // For example, typing "a" shows the icon, and deleting back to "" hides it
                    // with GONE so it takes no space.
                    if (s.isNotEmpty()) { // 有文字則需展示清除按鈕
                        clearImgView.visibility = View.VISIBLE
                    }
                    else {
                        clearImgView.visibility = View.GONE
                    }

                    onCommonSearchListener?.onTextChangedListener(s)
                }
            }
        })

        searchEditText.setOnEditorActionListener(
            TextView.OnEditorActionListener { _, actionId, _ ->
                val result = false

                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> { // 點擊鍵盤的搜尋按鈕
                        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        // The keyboard is hidden only when the input method is active; after that,
                        // the search is sent whether or not it was hidden.
                        if (imm.isActive) {
                            imm.hideSoftInputFromWindow(searchEditText.windowToken, 0) // 隱藏鍵盤
                        }

                        onCommonSearchListener?.onSearch(searchEditText.text.toString())
                    }
                }

                result
            }
        )
    }

    /**
     * 設置輸入框空白文字提示
     */
    fun setHintText(hintText : String?) {
        searchEditText.hint = hintText
    }

    /**
     * 清空
     */
    fun clear() {
        // Unlike the clear icon, this empties the box synchronously before onClear is called.
        searchEditText.setText("") // 清除搜尋框
        onCommonSearchListener?.onClear()
    }
}
