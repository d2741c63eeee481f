package com.gym.member

// 自定义接口   T是泛型的名称
interface OnNewItemClickListener<T> {
    /**
     * Passes the clicked item itself, typed as T, to the listener.
     */
    fun onItemClick(it:T)
}
