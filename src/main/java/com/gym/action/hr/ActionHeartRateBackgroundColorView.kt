/*
 * Paints the heart-rate zone bands as full-width horizontal stripes. Layout records the view size,
 * and each render then recomputes the vertical scale and resting heart rate in initBasic before
 * drawBg fills six stacked bands, one per HrDataHelper zone level. Each band edge is the level's
 * [1] value placed on a 0..maxHr scale, using the same mapping as the zone lines in
 * ActionHeartRateChartView.
 */
package com.gym.action.hr

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.support.v4.content.ContextCompat
import android.util.AttributeSet

import com.gym.R
import com.gym.action.ActionTempConfig
import com.gym.charView.ChartView
import com.gym.member.hr.HrDataHelper
import com.utils.lib.ss.common.MathUtil
import com.utils.lib.ss.info.DeviceInfo

/**
 * 心率详情顶部, 背景色区域view
 */
class ActionHeartRateBackgroundColorView : ChartView {

    private val paint: Paint = Paint()

    /**
     * Top of the vertical scale: a heart rate of maxHr maps to y = topMargin.
     */
    private val maxHr: Int = 220
    /**
     * Maximum heart rate given to HrDataHelper for the zone bounds; unlike restHr it never
     * changes.
     */
    private val userMaxHr: Int = 190
    private var restHr: Int = 60

    private var mWidth: Float = 0.toFloat()
    private var mHeight: Float = 0.toFloat()
    private var topMargin: Int = 0
    private var singleY: Float = 0.toFloat()

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * Stores the measured size before refreshChart, because initBasic derives singleY from mHeight
     * and drawBg stretches every band across mWidth.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        this.mWidth = measuredWidth.toFloat()
        this.mHeight = measuredHeight.toFloat()
        this.refreshChart()


    }

    /**
     * Runs on every render, so singleY follows the current height and restHr picks up a resting
     * rate set later in ActionTempConfig; a value of 0 or below keeps the previous restHr.
     */
    private fun initBasic() {

        paint.strokeWidth = 1f
        paint.style = Paint.Style.FILL
        paint.alpha = 200

        topMargin = DeviceInfo.dip2px(context, 10f)
        // Pixels per bpm over the height below topMargin; for example, a 410 px view with a 10 px
        // margin gives 400 / 220 ≈ 1.818.
        singleY = MathUtil.divideF(mHeight - topMargin, maxHr.toFloat(), 15)
        restHr = if (ActionTempConfig.userRestingHr > 0) ActionTempConfig.userRestingHr else restHr
    }



    override fun render(canvas: Canvas) {
        initBasic()
        drawBg(canvas)



    }

    private fun drawBg(canvas: Canvas) {
        canvas.drawColor(ContextCompat.getColor(context, R.color.white))

        val restY = MathUtil.multiplyF(restHr.toFloat(), singleY, 15)
        val hrRangeLevel0 = HrDataHelper.getHrRangeLevelValue(userMaxHr, restHr, 0)
        // A level's [1] value maps to y = mHeight − value × singleY; with the numbers above, 110
        // bpm lands at 410 − 200 = 210.
        val hrRangeLevel0ValueY = mHeight - MathUtil.multiplyF(hrRangeLevel0[1].toFloat(), singleY, 15)
        val hrRangeLevel1 = HrDataHelper.getHrRangeLevelValue(userMaxHr, restHr, 1)
        val hrRangeLevel1ValueY = mHeight - MathUtil.multiplyF(hrRangeLevel1[1].toFloat(), singleY, 15)

        val hrRangeLevel2 = HrDataHelper.getHrRangeLevelValue(userMaxHr, restHr, 2)
        val hrRangeLevel2ValueY = mHeight - MathUtil.multiplyF(hrRangeLevel2[1].toFloat(), singleY, 15)

        val hrRangeLevel3 = HrDataHelper.getHrRangeLevelValue(userMaxHr, restHr, 3)
        val hrRangeLevel3ValueY = mHeight - MathUtil.multiplyF(hrRangeLevel3[1].toFloat(), singleY, 15)

        val hrRangeLevel4 = HrDataHelper.getHrRangeLevelValue(userMaxHr, restHr, 4)
        val hrRangeLevel4ValueY = mHeight - MathUtil.multiplyF(hrRangeLevel4[1].toFloat(), singleY, 15)

        val hrRangeLevel5 = HrDataHelper.getHrRangeLevelValue(userMaxHr, restHr, 5)
        val hrRangeLevel5ValueY = MathUtil.multiplyF(hrRangeLevel5[1].toFloat(), singleY, 15)


        // One RectF is reused: after each band its bottom takes the old top, so the next band
        // starts where the last one ended, and the bands only tile if each level's [1] value is at
        // least the previous one's.
        val rect = RectF()
        rect.left = 0f
        rect.top = hrRangeLevel0ValueY
        rect.right = mWidth
        rect.bottom = mHeight
        paint.color = ContextCompat.getColor(context, R.color.level_0)
        canvas.drawRect(rect, paint)

        rect.bottom = rect.top

        rect.top = hrRangeLevel1ValueY
        paint.color = ContextCompat.getColor(context, R.color.level_1)
        canvas.drawRect(rect, paint)
        rect.bottom = rect.top

        rect.top = hrRangeLevel2ValueY
        paint.color = ContextCompat.getColor(context, R.color.level_2)
        canvas.drawRect(rect, paint)
        rect.bottom = rect.top

        rect.top = hrRangeLevel3ValueY
        paint.color = ContextCompat.getColor(context, R.color.level_3)
        canvas.drawRect(rect, paint)
        rect.bottom = rect.top

        rect.top = hrRangeLevel4ValueY
        paint.color = ContextCompat.getColor(context, R.color.level_4)
        canvas.drawRect(rect, paint)
        rect.bottom = rect.top

        // The last band runs from level 4's edge to the very top, covering the topMargin strip
        // too.
        rect.top = 0f
        paint.color = ContextCompat.getColor(context, R.color.level_5)
        canvas.drawRect(rect, paint)
    }

}
