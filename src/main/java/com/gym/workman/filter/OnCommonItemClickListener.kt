/*
 * Callbacks for a two-tab title bar: the selected tab index, and back.
 */
package com.gym.workman.filter

interface OnCommonItemClickListener {
    fun onItemClick(item: Int)
    fun onReturn()
}
