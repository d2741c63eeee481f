/*
 * Dial and copy callbacks with empty bodies, so subclasses override only what they handle.
 */
package com.gym.member.detail

/**
 * Describe：拨打电话，复制到粘贴板监听
 */
open class OnTelOperationListener{
    open fun onDial(){}

    open fun onCopy(){}
}
