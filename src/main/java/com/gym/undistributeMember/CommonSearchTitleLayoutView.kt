/*
 * A search title bar that inflates its layout, puts focus on the input field and reports clear,
 * cancel and search actions to onCommonSearchTitleClickListener. Typing shows or hides the clear
 * button. The keyboard's search key hides the keyboard and passes on the current text.
 * openKeyBoard opens the keyboard after a short delay.
 */
package com.gym.undistributeMember

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontEditText
import com.gym.base.ITextChangedListener
import com.gym.util.KeyBoardUtil
import kotlinx.android.synthetic.main.common_search_title_layout_view.view.*

/**
 * @Description: 页面搜索标题样式公用View
 */
class CommonSearchTitleLayoutView : BaseKotlinRelativeLayout {
    var onCommonSearchTitleClickListener: OnCommonSearchListener? = null
    // Bound to the main looper, so posted UI updates run on the main thread.
    internal val mHandler = Handler(Looper.getMainLooper())

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.common_search_title_layout_view, this)

        searchEditText.requestFocus()
    }

    override fun initListener() {
        clearImgView.setOnClickListener {
            // Emptying the field also fires the text watcher, which hides the clear button.
            searchEditText.setText("")
            onCommonSearchTitleClickListener?.onClear()
        }
        cancel_textView.setOnClickListener {
            // The field is emptied before the keyboard closes and before the listener is told
            // about the cancel.
            searchEditText.setText("")
            KeyBoardUtil.closeKeyBroad(context, searchEditText.windowToken)
            onCommonSearchTitleClickListener?.onCancel()
        }
        searchEditText.addTextChangedListener(object : ITextChangedListener() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The clear button is visible only while the field has text. The change is posted
                // to the handler instead of being applied inside the callback.
                mHandler.post { clearImgView.visibility = if (TextUtils.isEmpty(s.toString())) View.GONE else View.VISIBLE }
            }
        })

        //监听搜索键
        searchEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // The keyboard is hidden only when the input method manager reports it is
                    // active.
                    if (imm.isActive) {
                        imm.hideSoftInputFromWindow(searchEditText.windowToken, 0)
                    }

                    //回车检索
                    onCommonSearchTitleClickListener?.onSearch(searchEditText.text.toString())
                }
                // Returning false leaves the action unconsumed, so default handling still runs,
                // even after a search.
                return false
            }
        })
    }

    fun setHint(hint: String?) {
        searchEditText.hint = hint
    }

    fun getSearchEditText(): CustomFontEditText {
        return searchEditText
    }

    fun getSearchText(): String {
        return searchEditText.text.toString()
    }

    fun openKeyBoard() {
        // After 300 ms the field takes focus and then the soft keyboard is requested for it.
        mHandler.postDelayed({
            searchEditText.requestFocus()
            KeyBoardUtil.openSoftKeyBoard(context, searchEditText)
        }, 300)
    }
}
