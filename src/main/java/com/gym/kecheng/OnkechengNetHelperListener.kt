/*
 * Callback that receives the course count, with 0 on failure or no courses.
 */
package com.gym.kecheng

interface OnkechengNetHelperListener {
    fun onResult(dataSize:Int)
}
