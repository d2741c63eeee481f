/*
 * Open callback whose onSend does nothing unless overridden; it receives a content string.
 */
package com.gym.member.detail.followRecord

open class OnEmsSendListener {
    open fun onSend(content: String) {}
}
