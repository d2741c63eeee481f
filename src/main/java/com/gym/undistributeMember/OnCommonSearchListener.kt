package com.gym.undistributeMember

/**
 * Callbacks for a search box: text changes, a submitted keyword, cancel and clear.
 */
interface OnCommonSearchListener {
    fun onTextChangedListener(s: CharSequence)
    fun onSearch(keyWord: String)
    fun onCancel()
    fun onClear()
}
