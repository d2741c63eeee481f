/*
 * Draws a progress ring in three layers. A full circle goes down in the background paint, then a
 * pie slice in the progress paint, then a smaller background circle that hides the slice's centre
 * and leaves a ring 3dp wide. setProgress stores both counts and then calls refreshChart.
 */
package com.gym.member.detail

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.support.v4.content.ContextCompat
import com.gym.R
import com.gym.charView.ChartView
import com.utils.lib.ss.info.DeviceInfo

/**
 * 私教课剩余进度圆环：已用 progress / 总数 max，从顶部顺时针画
 */
class ProgressChartView : ChartView {
    private val bgPaint = Paint()
    private val progressPaint = Paint()
    private var max = 0
    private var progress = 0

    constructor(context: Context) : super(context) {
        initPaint()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initPaint()
    }

    private fun initPaint() {
        bgPaint.color = ContextCompat.getColor(context, R.color.white)
        bgPaint.isAntiAlias = true
        progressPaint.color = ContextCompat.getColor(context, R.color.c53)
        progressPaint.isAntiAlias = true
    }

    /**
     * @param max 总节数，为0时不画进度
     * @param progress 已用节数
     */
    fun setProgress(max: Int, progress: Int) {
        this.max = max
        this.progress = progress
        refreshChart()
    }

    override fun render(canvas: Canvas) {
        super.render(canvas)
        val width = measuredWidth.toFloat()
        // Every shape uses measuredWidth for both axes, so the drawing assumes a square view and
        // ignores the height.
        canvas.drawCircle(width / 2, width / 2, width / 2, bgPaint)
        if (max > 0) {
            // Angle 270 is the top; the sweep is 360 * progress / max in float, so 3 of 12 gives
            // 90 degrees.
            canvas.drawArc(0f, 0f, width, width, 270f, 360f * progress / max, true, progressPaint)
        }
        canvas.drawCircle(width / 2, width / 2, width / 2 - DeviceInfo.dip2px(context, 3f), bgPaint)
    }
}
