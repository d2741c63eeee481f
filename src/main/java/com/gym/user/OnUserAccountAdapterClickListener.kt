/*
 * Callbacks for taps on an account row and on its remove button.
 */
package com.gym.user

import com.gym.swipe.SwipeMenuLayoutA

interface OnUserAccountAdapterClickListener {
    fun onItemClick(position: Int, data: UserAccount)
    fun onRemove(swipeMenuLayout: SwipeMenuLayoutA, position: Int, data: UserAccount)
}
