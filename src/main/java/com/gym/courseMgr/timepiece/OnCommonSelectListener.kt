/*
 * Single-method callback through which a selector hands back the item the user chose.
 */
package com.gym.courseMgr.timepiece

interface OnCommonSelectListener<T> {

    fun onSelect(item: T)
}
