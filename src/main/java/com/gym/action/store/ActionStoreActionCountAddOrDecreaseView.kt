/*
 * Runs a counter stepper with minus and plus buttons that lower or raise a count. It shows the new
 * value and reports it to the listener. At zero, the minus button and the number are hidden and
 * only the plus button remains. Button taps and initViews refresh the display through a
 * main-thread post. setSelectCount refreshes at once and does not notify the listener.
 */
package com.gym.action.store

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.base.CustomFontTextView

/*
* 用于管理动作数量
* */
class ActionStoreActionCountAddOrDecreaseView : BaseKotlinRelativeLayout {
    /**
     * The buttons never take this below 0, but setSelectCount stores any value it is given.
     */
    private var num: Int = 0
    var onActionStoreActionCountAddOrDecreaseViewListener : OnActionStoreActionCountAddOrDecreaseViewListener? = null
    override fun initViews() {
        View.inflate(context, R.layout.action_store_action_count_add_or_decrease_view, this)
        showNum()
    }

    /**
     * Main-looper handler that showNum uses to defer the view update.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.decreaseImgBtn).setOnClickListener(object : OnClickListener {
            override fun onClick(p0: View?) {
                // Decrements first, then clamps. A tap at 0 goes to -1 and then back to 0, so
                // onDecrease(0) still fires even though nothing changed.
                num --
                num = if(num < 0){
                    0
                }else num
                showNum()
                onActionStoreActionCountAddOrDecreaseViewListener?.onDecrease(num)
            }
        })
        findViewById<ImageView>(R.id.addImgBtn).setOnClickListener(object : OnClickListener {
            override fun onClick(p0: View?) {
                // There is no upper bound here; onIncrease receives the value after the increment.
                num ++
                showNum()
                onActionStoreActionCountAddOrDecreaseViewListener?.onIncrease(num)
            }
        })
    }

    /**
     * Defers showNum2 to a later pass of the main message loop.
     */
    private fun showNum() {
       mHandler.post(object : Runnable{
           override fun run() {
              showNum2()
           }
       })
    }
    private fun showNum2() {
       findViewById<ImageView>(R.id.decreaseImgBtn).visibility= if(num == 0) View.INVISIBLE else View.VISIBLE
        findViewById<CustomFontTextView>(R.id.realNumTextView).visibility= if(num == 0) View.INVISIBLE else View.VISIBLE
        findViewById<CustomFontTextView>(R.id.realNumTextView).setText("${num}")
    }

    /**
     * Sets the count from outside and redraws synchronously. It does not call the listener, so
     * callers can sync the count without their own callback firing.
     */
    fun setSelectCount(selectedNum: Int) {
        this.num = selectedNum
        showNum2()
    }
}
