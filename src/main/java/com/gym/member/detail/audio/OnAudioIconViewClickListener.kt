/*
 * Callback that reports a change of input type as an integer code.
 */
package com.gym.member.detail.audio

interface OnAudioIconViewClickListener {
  fun onInputChange(inputType: Int)
}
