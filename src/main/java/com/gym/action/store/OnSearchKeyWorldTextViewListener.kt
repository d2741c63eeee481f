/*
 * Click callback with an empty default, overridden by whoever displays keywords.
 */
package com.gym.action.store

open class OnSearchKeyWorldTextViewListener {

    open fun onTextClick(txt: String) {

    }
}
