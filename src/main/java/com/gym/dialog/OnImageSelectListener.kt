package com.gym.dialog

import java.io.File

/**
 * Two selection callbacks, for one file or for a string list, both doing nothing by default.
 */
open class OnImageSelectListener {

    open fun onSelect(imgFile: File) {}


    open fun onSelect(imgS: List<String>) {}
}
