/*
 * Draws the live heart-rate intensity as a row of five coloured bars with 10dp gaps between them.
 * freshIntensity stores a level and calls refreshChart. render resets the paint and lays out the
 * bars using the size captured in onLayout. With no level (-1), all bars share the width equally
 * in muted colours. With a level from 0 to 4, that bar gets its full colour and three times the
 * width of each other bar.
 */
package com.gym.action.toclass

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import com.gym.R
import com.gym.charView.ChartView
import com.utils.lib.ss.common.MathUtil
import com.utils.lib.ss.info.DeviceInfo

/**
 * 实时心率强度展示
 */
class ToClassHeartIntensityView : ChartView {

    /**
     * The size is saved in onLayout, so the bars only get a real width once layout has run.
     */
    private var mWidth = 0

    private var mHeight = 0

    private val paint = Paint()

    //强度等级
    private var intensity = -1

    /**
     * init fills indices 0 to 4, and drawing reads only those.
     */
    private var colors = IntArray(6)

    //灰色背景
    private var colorsDis = IntArray(6)

    constructor(context: Context?) : super(context) {
        init()
    }
    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        mWidth = measuredWidth
        mHeight = measuredHeight
    }

    override fun init() {
        colors[0] = ContextCompat.getColor(context,R.color.level_1)
        colors[1] = ContextCompat.getColor(context,R.color.level_2)
        colors[2] = ContextCompat.getColor(context,R.color.level_3)
        colors[3] = ContextCompat.getColor(context,R.color.level_4)
        colors[4] = ContextCompat.getColor(context,R.color.level_5)
        colorsDis[0] = Color.parseColor("#DEE2E5")
        colorsDis[1] = Color.parseColor("#D5EBF9")
        colorsDis[2] = Color.parseColor("#D6F0E3")
        colorsDis[3] = Color.parseColor("#FFEAD8")
        colorsDis[4] = Color.parseColor("#FBD8DE")
        super.init()
    }

    private fun initBasic() {
        paint.strokeWidth = 3f
        paint.isAntiAlias = true
    }

    override fun render(canvas: Canvas) {
        initBasic()
        drawIntensityRect(canvas)
    }

    fun freshIntensity(intensity: Int) {
        this.intensity = intensity
        refreshChart()
    }

    /**
     * 绘制强度矩形
     */
    private fun drawIntensityRect(canvas: Canvas) {
        // The 40dp subtracted below equals the four 10dp gaps, so the bars plus the gaps span
        // exactly mWidth.
        val space = DeviceInfo.dip2px(context, 10f)
        val allWidthF = (mWidth - DeviceInfo.dip2px(context, 40f)).toFloat() //总宽度
        // Worked example: mWidth 740px with 40dp = 120px gives allWidthF 620. That makes widthF
        // about 88.6, so a selected bar is about 265.7, and disWidth 124. In both cases, 620 plus
        // the 120px of gaps fills 740.
        val widthF = MathUtil.divideF(allWidthF, 7f, 15) //unit width
        val disWidth = MathUtil.divideF(allWidthF, 5f, 15) //unit width
        val rect = RectF()
        rect.top = 0f
        rect.bottom = mHeight.toFloat()
        paint.alpha = 10
        for (i in 0..4) {
            if (-1 == intensity) {
                paint.color = colorsDis[i]
                // rect.right starts at 0 in the new RectF, so the first bar begins at the left
                // edge and each later bar starts one gap after the previous one.
                rect.left = (rect.right + if (i == 0) 0 else space).toFloat()
                rect.right = rect.left + disWidth
                canvas.drawRect(rect, paint)
            } else if (i == intensity) {
                paint.color = colors[i]
                rect.left = (rect.right + if (i == 0) 0 else space).toFloat()
                rect.right = rect.left + 3 * widthF
                canvas.drawRect(rect, paint)
            } else {
                paint.color = colorsDis[i]
                rect.left = (rect.right + if (i == 0) 0 else space).toFloat()
                rect.right = rect.left + widthF
                canvas.drawRect(rect, paint)
            }
        }
    }
}
