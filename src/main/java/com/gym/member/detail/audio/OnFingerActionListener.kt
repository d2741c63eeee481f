/*
 * Open base class with empty finger down, move and up hooks, so subclasses override only the ones
 * they need.
 */
package com.gym.member.detail.audio

open class OnFingerActionListener {

  open fun onActionDown() {}

  open fun onActionMove(moveX: Int, moveY: Int) {}

  open fun onActionUp(forCancel: Boolean) {}
}
