/*
 * Horizontal wheel picker for a list of integers. setData copies the list into dataList, builds a
 * DigitAdapter, shows five items and schedules the wheel to scroll to the current value.
 * IWheelChgListener maps a wheel index back into dataList, stores the result in currentValue and
 * reports it through onNewItemClickListener.
 */
package com.gym.wheelview.custom

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import com.gym.R
import com.gym.base.BaseKotlinRelativeLayout
import com.gym.member.OnNewItemClickListener
import com.gym.wheelview.HorizontalWheelView
import com.gym.wheelview.OnWheelChangedListener
import com.gym.wheelview.customAdapter.DigitAdapter
import kotlinx.android.synthetic.main.digits_wheel_view.view.*

class DigitsWheelView : BaseKotlinRelativeLayout {
    private val dataList = arrayListOf<Int>()
    private var position = 0
    private var listenerAdded = false
    private lateinit var digitAdapter: DigitAdapter

    var currentValue = 0

    var onNewItemClickListener: OnNewItemClickListener<Int>? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun initViews() {
        View.inflate(context, R.layout.digits_wheel_view, this)
    }

    /**
     * 设置数据源
     */
    fun setData(list: List<Int>, currentValue: Int) {
        if (list.isEmpty()) {
            return
        }
        dataList.clear()
        dataList.addAll(list)
        this.currentValue = currentValue
        digitAdapter = DigitAdapter(context, list)
        wheelView.setViewAdapter(digitAdapter)
        wheelView.visibleItems = 5
        // If currentValue is not in the list, the middle index is used instead; for example, a
        // list of 7 items gives position 3.
        position = list.indexOf(currentValue)
        if (position == -1) {
            position = list.size/2
        }
        // The scroll and the initial report are both posted to the main looper, with 50 ms and 150
        // ms delays, so the report runs after the wheel has been positioned.
        Handler(Looper.getMainLooper()).postDelayed({
            wheelView.currentItem = position
        }, 50)
        val wheelChgListener = IWheelChgListener()
        // listenerAdded stops repeated setData calls from adding another changing listener to the
        // wheel.
        if (!listenerAdded) {
            wheelView.addChangingListener(IWheelChgListener())
            listenerAdded = true
        }
        Handler(Looper.getMainLooper()).postDelayed({
            wheelChgListener.onChanged(null, 0, position)
        }, 150)
    }


    inner class IWheelChgListener: OnWheelChangedListener {
        override fun onChanged(wheel: HorizontalWheelView?, oldValue: Int, newValue: Int) {
            currentValue = dataList[newValue]
            onNewItemClickListener?.onItemClick(currentValue)
        }
    }
}
