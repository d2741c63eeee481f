package com.gym.courseMgr

/**
 * Callback given the tapped row's position and its item of type T.
 */
interface OnCommonAdapterItemClickListener<T> {
    fun onItemClick(position: Int, bean: T)
}
