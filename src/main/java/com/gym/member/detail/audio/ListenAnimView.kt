/*
 * Plays a looping frame animation by swapping the image on animImgView every 120 ms on the main
 * thread, and can switch to an error image instead. startAnim shows one frame and posts message
 * 100, whose handler calls startAnim again, so the loop keeps going until stopAnim removes the
 * pending message. count moves one step per frame and picks from pattern A when type is 0,
 * otherwise from pattern B.
 */
package com.gym.member.detail.audio

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import kotlinx.android.synthetic.main.listen_anim_view.view.*

class ListenAnimView : BaseKotlinRelativeLayout {

  var type = 0   // 0: A, 其他: B
  private var count = 0

  constructor(context: Context?) : super(context) {
    init()
  }

  constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
    init()
  }

  override fun initViews() {
    inflate(context, R.layout.listen_anim_view, this)
  }

  // Each pattern climbs to its middle frame and walks back down without repeating the two end
  // frames, so cycling through it by modulo gives a smooth 12-frame back-and-forth.
  private val patternBImgS = intArrayOf(
      R.drawable.listen_img_a,
      R.drawable.listen_img_b,
      R.drawable.listen_img_c,
      R.drawable.listen_img_d,
      R.drawable.listen_img_e,
      R.drawable.listen_img_f,
      R.drawable.listen_img_g,
      R.drawable.listen_img_f,
      R.drawable.listen_img_e,
      R.drawable.listen_img_d,
      R.drawable.listen_img_c,
      R.drawable.listen_img_b)

  private val patternAImgS = intArrayOf(
      R.drawable.listen_img_0,
      R.drawable.listen_img_1,
      R.drawable.listen_img_2,
      R.drawable.listen_img_3,
      R.drawable.listen_img_4,
      R.drawable.listen_img_5,
      R.drawable.listen_img_6,
      R.drawable.listen_img_5,
      R.drawable.listen_img_4,
      R.drawable.listen_img_3,
      R.drawable.listen_img_2,
      R.drawable.listen_img_1)

  private fun executeAnim() {
    if (type == 0) {
      // Example: count 13 gives 13 % 12 = 1, which is the second frame.
      animImgView.setImageResource(patternAImgS[count % patternAImgS.size])
    } else {
      animImgView.setImageResource(patternBImgS[count % patternBImgS.size])
    }
    count++
  }

  private val mHandler = Handler(Looper.getMainLooper(), Handler.Callback {
    if (it.what == 100) {
      startAnim()
    }
    return@Callback true
  })

  fun startAnim() {
    // Removing first keeps at most one tick pending, so calling startAnim again while running does
    // not speed the animation up.
    mHandler.removeMessages(100)
    mHandler.sendEmptyMessageDelayed(100, 120)
    executeAnim()
  }

  fun stopAnim() {
    mHandler.removeMessages(100)
  }

  fun onListenError() {
    stopAnim()
    // Nothing in this class makes animImgView visible again after this call.
    animImgView.visibility = View.INVISIBLE
    listenErrorImgView.visibility = View.VISIBLE
  }
}
