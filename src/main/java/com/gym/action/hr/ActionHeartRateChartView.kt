/*
 * Draws a workout heart-rate curve on a fixed 0–220 bpm scale, with zone guide lines and a colored
 * zone bar at the left edge. setParams stores the samples and requests a refresh. Each render then
 * recomputes margins and scale, paints the background, draws the grid and labels, thins the
 * samples in parseList, strokes them as a smooth path, and marks the highest sample. The steps
 * share state, so their order in render matters: drawMaxHrLine reads the maxHrF found by parseList
 * and reuses linePaint and textPaint as drawLines left them.
 */
package com.gym.action.hr

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.TypedValue

import com.gym.R
import com.gym.action.ActionTempConfig
import com.gym.base.TypefaceHelper
import com.gym.charView.ChartView
import com.gym.charView.IPoint
import com.gym.member.hr.HrDataHelper
import com.gym.util.ILog
import com.utils.lib.ss.common.MathUtil
import com.utils.lib.ss.info.DeviceInfo

/**
 * 心率详情图表 chartView
 */
class ActionHeartRateChartView : ChartView {

    private val paint: Paint = Paint()

    /**运动心率列表*/
    private val originalList: MutableList<HeartRateInfo> = ArrayList()
    /**
     * Samples plotted in the last render after thinning; drawHrLines rebuilds this from
     * originalList each time.
     */
    private val list: MutableList<HeartRateInfo> = ArrayList()

    private var mWidth: Float = 0.toFloat()
    private var mHeight: Float = 0.toFloat()

    private val maxHr: Int = 220
    /**
     * Highest hr in originalList, found by parseList; 0 means there was no positive sample, and
     * drawMaxHrLine then skips drawing.
     */
    private var maxHrF: Int = 0
    private val userMaxHr: Int = 190
    private var restHr: Int = 60


    private val linePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var leftMargin: Int = 0
    private var topMargin: Int = 0
    private var bottomMargin: Int = 0
    private var singleX: Float = 0.toFloat()
    private var singleY: Float = 0.toFloat()

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * Records the measured size that initBasic, parseList and drawHrLines scale against, then
     * redraws.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        this.mWidth = measuredWidth.toFloat()
        this.mHeight = measuredHeight.toFloat()
        this.refreshChart()

        ILog.e("==========maxHr: " + maxHr + "=====userMaxHr: " + userMaxHr + "======mWidth: " + mWidth + "=======mHeight: " + mHeight + "=========")
    }

    private fun initBasic() {
        paint.color = resources.getColor(R.color.white)
        // With alpha 0 and SRC_OUT, the Porter-Duff result is source alpha times (1 − destination
        // alpha), which is zero, so the curve stroked with this paint clears the pixels under it
        // instead of coloring them.
        paint.alpha = 0
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
        paint.strokeWidth = 3f
        paint.isAntiAlias = true
        paint.isDither = true
        paint.style = Paint.Style.STROKE

        leftMargin = DeviceInfo.dip2px(context, 30f)
        topMargin = DeviceInfo.dip2px(context, 10f)
        bottomMargin = DeviceInfo.dip2px(context, 1f)
        // Pixels per bpm over the height below topMargin, so 220 bpm maps to y = topMargin and 0
        // bpm to mHeight; a 230 px view with a 10 px margin gives singleY = 1.
        singleY = MathUtil.divideF(mHeight - topMargin, maxHr.toFloat(), 15)
        restHr = if (ActionTempConfig.userRestingHr > 0) ActionTempConfig.userRestingHr else restHr
    }


    private var useForShare: Boolean = false

    /**
     * Makes render use the share background color and redraws.
     */
    fun setUsedForShare() {
        this.useForShare = true
        refreshChart()
    }

    override fun render(canvas: Canvas) {
        initBasic()




        //背景
        if (useForShare) {
            canvas.drawColor(Color.parseColor("#FBFBFB"))
        } else {
            canvas.drawColor(ContextCompat.getColor(context, R.color.white))
        }
        drawBg(canvas)

        //线条
        drawLines(canvas)

        //折线
        drawHrLines(canvas)

        //最大心率线
        drawMaxHrLine(canvas)
    }

    /**
     * Copies the entries, so later adds or removes on the caller's list leave the chart alone; the
     * HeartRateInfo objects themselves are shared, and parseList rewrites their sport_time.
     */
    fun setParams(dataList: List<HeartRateInfo>) {
        originalList?.clear()
        originalList?.addAll(dataList)

        refreshChart()
    }

    /**
     * Rebuilds list from parseList on every render; with a single sample the range 0..-1 is empty
     * and the path stays empty, so nothing shows.
     */
    private fun drawHrLines(canvas: Canvas) {
        val dataList = parseList()

        list.clear()
        list.addAll(dataList)

        if (list.isEmpty()) return

        val length = list.size
        // parseList numbers samples 1..n, so dividing the width by n puts the last one exactly at
        // mWidth: 300 px after a 30 px margin and 100 samples give singleX = 3, placing sample 1
        // at 33 and sample 100 at 330.
        singleX = MathUtil.divideF(mWidth - leftMargin, length.toFloat(), 15)


        ILog.e("-----------size: " + length + "--------singleX: " + singleX + "-----")

        val path = Path()
        val maxIndex = length - 2
        for (i in 0..maxIndex) {
            val entity = list.get(i)
            val nextEntity = list.get(i + 1)
            val iPoint = getIPoint(entity)
            val niPoint = getIPoint(nextEntity)

            //计算中间贝塞尔点
            val midX = (iPoint.x + niPoint.x) / 2
            // Both control points sit at the pair's midpoint x, one at the start's height and one
            // at the end's, so each segment is a smooth S-step that is flat at each sample.
            val p1 = PointF()
            val p2 = PointF()
            p1.y = iPoint.y
            p1.x = midX
            p2.y = niPoint.y
            p2.x = midX

            if (i == 0) {
                path.moveTo(iPoint.x, iPoint.y)
            }
            path.cubicTo(p1.x, p1.y, p2.x, p2.y, niPoint.x, niPoint.y)
        }

        canvas.drawPath(path, paint)
    }

    private fun getIPoint(info: HeartRateInfo): IPoint {
        val sportTime = info.sport_time
        val hr = info.hr
        val iPoint = IPoint()
        iPoint.x = leftMargin + MathUtil.multiplyF(sportTime.toFloat(), singleX, 15)
        // bottomMargin lifts every point slightly; with singleY = 1 and mHeight = 230, hr 150 sits
        // at 230 − 150 − 1 = 79.
        iPoint.y = mHeight - MathUtil.multiplyF(hr.toFloat(), singleY, 15) - bottomMargin

        return iPoint
    }

    /**
     * 处理列表数据
     */
    private fun parseList(): List<HeartRateInfo> {

        // Allows at most one sample per 2 px of plot width; this float count decides whether the
        // data is thinned.
        val maxLength = (mWidth - leftMargin) / 2

        // the maximum is searched again on every render
        maxHrF = 0
        var maxIndex = 0
        originalList?.forEachIndexed { index, info ->
            val hr = info.hr
            // Strict > keeps the first index when the maximum repeats.
            if (hr > maxHrF) {
                maxHrF = hr
                maxIndex = index
            }
        }

        // Small enough to plot as it is: the original objects are renumbered 1..n in place and the
        // original list is returned.
        if (originalList.size < maxLength) {
            ILog.e("===========原始数量返回: =======originalList.size: " + originalList.size + "========count: " + maxLength + "=============")
            originalList?.forEachIndexed { index, info ->
                info.sport_time = index + 1
            }
            return originalList
        }


        ILog.e("========找出数据中的心率最大值====maxHrIndex: " + maxIndex + "======maxHrF: " + maxHrF + "=====")

        //第一个数据
        val first = originalList!![0]
        val max = originalList!![maxIndex]
        val last = originalList!![originalList!!.size - 1]

        //两边步长
        val gap = ((originalList!!.size - 3) / maxLength).toInt()
        // A zero gap happens when size − 3 < maxLength, such as 151 samples against 150; Kotlin's
        // step needs a positive value, so 1 is used.
        val finalGap = if (gap == 0) 1 else gap

        val list1 = ArrayList<HeartRateInfo>()
        val list2 = ArrayList<HeartRateInfo>()

        // Splits indices 1..size−1 around maxIndex: list1 is before the peak, list2 after it, and
        // the peak itself is left out.
        val length = originalList!!.size - 1
        for (i in 1..length) {
            if (i < maxIndex) {
                list1.add(originalList!!.get(i))
            } else if (i > maxIndex) {
                list2.add(originalList!!.get(i))
            }
        }

        val finalList = ArrayList<HeartRateInfo>()
        finalList.add(first)
        // The range includes list1.size, hence the bound check; 10 items with a step of 3 keep
        // indices 0, 3, 6 and 9.
        for (i in 0..list1.size step finalGap) {
            if (i < list1.size) {
                finalList.add(list1.get(i))
            }
        }
        finalList.add(max)
        for (i in 0..list2.size step finalGap) {
            if (i < list2.size) {
                finalList.add(list2.get(i))
            }
        }
        finalList.add(last)

        if (finalList.size > 1) {
            // Orders the picks by their current sport_time; the renumbering after it then gives
            // positions 1..n, so drawHrLines spaces them evenly.
            finalList.sortBy { it.sport_time }
        }


        ILog.e("==========结果==================:: " + finalList.size + "  --  " + originalList!!.size + "    max: " + max.hr)

        finalList.forEachIndexed { index, info ->
            info.sport_time = index + 1
        }

        return finalList
    }


    /**
     * 画分划线
     */
    private fun drawLines(canvas: Canvas) {
        // Guide lines are dashed 2 dp strokes; setting the color also resets the alpha that the
        // previous render left at 110.
        linePaint.color = Color.parseColor("#F2F2F2")
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeWidth = DeviceInfo.dip2px(context, 2f).toFloat()

        linePaint.pathEffect = DashPathEffect(floatArrayOf(5f, 5f), 0f)

        //画底部线
        canvas.drawLine(leftMargin.toFloat(), mHeight, mWidth, mHeight, linePaint)

        val restHrY = mHeight - MathUtil.multiplyF(restHr.toFloat(), singleY, 15)
        //画静息线
        canvas.drawLine(leftMargin.toFloat(), restHrY, mWidth, restHrY, linePaint)

        // Zone lines are fainter than the bottom and resting lines; each is a level's [1] value
        // mapped as mHeight − value × singleY, without the bottomMargin that curve points get.
        linePaint.alpha = 110
        val hrRangeLevel0 = HrDataHelper.getHrRangeLevelValue(userMaxHr, restHr, 0)
        val hrRangeLevel0ValueY = mHeight - MathUtil.multiplyF(hrRangeLevel0[1].toFloat(), singleY, 15)
        //画change线
        canvas.drawLine(leftMargin.toFloat(), hrRangeLevel0ValueY, mWidth, hrRangeLevel0ValueY, linePaint)

        val hrRangeLevel1 = HrDataHelper.getHrRangeLevelValue(userMaxHr, restHr, 1)
        val hrRangeLevel1ValueY = mHeight - MathUtil.multiplyF(hrRangeLevel1[1].toFloat(), singleY, 15)
        canvas.drawLine(leftMargin.toFloat(), hrRangeLevel1ValueY, mWidth, hrRangeLevel1ValueY, linePaint)

        val hrRangeLevel2 = HrDataHelper.getHrRangeLevelValue(userMaxHr, restHr, 2)
        val hrRangeLevel2ValueY = mHeight - MathUtil.multiplyF(hrRangeLevel2[1].toFloat(), singleY, 15)
        canvas.drawLine(leftMargin.toFloat(), hrRangeLevel2ValueY, mWidth, hrRangeLevel2ValueY, linePaint)

        val hrRangeLevel3 = HrDataHelper.getHrRangeLevelValue(userMaxHr, restHr, 3)
        val hrRangeLevel3ValueY = mHeight - MathUtil.multiplyF(hrRangeLevel3[1].toFloat(), singleY, 15)
        canvas.drawLine(leftMargin.toFloat(), hrRangeLevel3ValueY, mWidth, hrRangeLevel3ValueY, linePaint)

        val hrRangeLevel4 = HrDataHelper.getHrRangeLevelValue(userMaxHr, restHr, 4)
        val hrRangeLevel4ValueY = mHeight - MathUtil.multiplyF(hrRangeLevel4[1].toFloat(), singleY, 15)
        canvas.drawLine(leftMargin.toFloat(), hrRangeLevel4ValueY, mWidth, hrRangeLevel4ValueY, linePaint)

        val hrRangeLevel5 = HrDataHelper.getHrRangeLevelValue(userMaxHr, restHr, 5)
        val hrRangeLevel5ValueY = mHeight - MathUtil.multiplyF(hrRangeLevel5[1].toFloat(), singleY, 15)
        canvas.drawLine(leftMargin.toFloat(), hrRangeLevel5ValueY, mWidth, hrRangeLevel5ValueY, linePaint)


        // topMargin is where 220 bpm falls on this scale, which is why the maxHr label is placed
        // here.
        val topY = topMargin.toFloat()
        //画头上线
        canvas.drawLine(leftMargin.toFloat(), topY, mWidth, topY, linePaint)


        val pointPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        pointPaint.strokeWidth = DeviceInfo.dip2px(context, 3f).toFloat()
        pointPaint.color = Color.parseColor("#D3D9DF")
        pointPaint.style = Paint.Style.STROKE
        // A vertical bar 3 dp left of the plot, split into colored segments between the same
        // boundaries, from the bottom up to topY.
        val x = leftMargin.toFloat() - DeviceInfo.dip2px(context, 3f)

        canvas.drawLine(x, restHrY, x, mHeight, pointPaint)
        //画0
        pointPaint.color = Color.parseColor("#D4D9DF")
        canvas.drawLine(x, hrRangeLevel0ValueY, x, restHrY, pointPaint)

        pointPaint.color = Color.parseColor("#5D6371")
        canvas.drawLine(x, hrRangeLevel1ValueY, x, hrRangeLevel0ValueY, pointPaint)

        pointPaint.color = Color.parseColor("#3AAEE1")
        canvas.drawLine(x, hrRangeLevel2ValueY, x, hrRangeLevel1ValueY, pointPaint)

        pointPaint.color = Color.parseColor("#42C178")
        canvas.drawLine(x, hrRangeLevel3ValueY, x, hrRangeLevel2ValueY, pointPaint)

        pointPaint.color = Color.parseColor("#F79C3A")
        canvas.drawLine(x, hrRangeLevel4ValueY, x, hrRangeLevel3ValueY, pointPaint)

        pointPaint.color = Color.parseColor("#E84954")
        canvas.drawLine(x, hrRangeLevel5ValueY, x, hrRangeLevel4ValueY, pointPaint)

        pointPaint.color = Color.parseColor("#F6B7BB")
        canvas.drawLine(x, topY, x, hrRangeLevel5ValueY, pointPaint)


        // This local Paint shadows the field, so the white ticks leave the dashed settings alone
        // for drawMaxHrLine to reuse.
        val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        linePaint.strokeWidth = DeviceInfo.dip2px(context, 1f).toFloat()
        linePaint.color = Color.parseColor("#FFFFFF")
        linePaint.style = Paint.Style.STROKE

        // White ticks run from just left of the bar to the plot edge, marking each boundary across
        // the bar.
        val pointWidth = x - DeviceInfo.dip2px(context, 1.5f)
        val lineLength = leftMargin.toFloat()

        canvas.drawLine(pointWidth, restHrY, lineLength, restHrY, linePaint)
        canvas.drawLine(pointWidth, hrRangeLevel0ValueY, lineLength, hrRangeLevel0ValueY, linePaint)
        canvas.drawLine(pointWidth, hrRangeLevel1ValueY, lineLength, hrRangeLevel1ValueY, linePaint)
        canvas.drawLine(pointWidth, hrRangeLevel2ValueY, lineLength, hrRangeLevel2ValueY, linePaint)
        canvas.drawLine(pointWidth, hrRangeLevel3ValueY, lineLength, hrRangeLevel3ValueY, linePaint)
        canvas.drawLine(pointWidth, hrRangeLevel4ValueY, lineLength, hrRangeLevel4ValueY, linePaint)
        canvas.drawLine(pointWidth, hrRangeLevel5ValueY, lineLength, hrRangeLevel5ValueY, linePaint)


        textPaint.strokeWidth = DeviceInfo.dip2px(context, 1f).toFloat()
        textPaint.flags = Paint.ANTI_ALIAS_FLAG
        textPaint.color = Color.parseColor("#A5A5A5")
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, resources.displayMetrics)
        textPaint.typeface = TypefaceHelper.getInstance().getTypeface()

        // Text is centered on its x, and the 5 dp drop of the baseline brings each label roughly
        // level with its line.
        canvas.drawText(restHr.toString(), pointWidth - DeviceInfo.dip2px(context, 10f), restHrY + DeviceInfo.dip2px(context, 5f), textPaint)
        canvas.drawText(maxHr.toString(), pointWidth - DeviceInfo.dip2px(context, 12f), topY + DeviceInfo.dip2px(context, 5f), textPaint)

    }

    /**
     * 画最大心率线
     */
    private fun drawMaxHrLine(canvas: Canvas) {

        // Draws only after parseList found a positive maximum; an empty list leaves maxHrF at 0.
        if (maxHrF == 0) return

        //画最大心率线
        val maxHrY = mHeight - MathUtil.multiplyF(maxHrF.toFloat(), singleY, 15) - bottomMargin

        // linePaint keeps the dash and 2 dp stroke from drawLines; the new color restores full
        // opacity.
        linePaint.color = Color.parseColor("#F7C1C5")
        canvas.drawLine(leftMargin.toFloat(), maxHrY, mWidth, maxHrY, linePaint)


        // Same x as the maxHr label: the bar offset, the tick offset, then 12 dp.
        val realX = leftMargin.toFloat() - DeviceInfo.dip2px(context, 3f) - DeviceInfo.dip2px(context, 1.5f) - DeviceInfo.dip2px(context, 12f)
        canvas.drawText(maxHrF.toString(), realX, maxHrY + DeviceInfo.dip2px(context, 5f), textPaint)

        ILog.e("============画最大心率线=======================maxHrF: " + maxHrF + "==")
    }

    /**
     * Draws nothing; render fills the background itself.
     */
    private fun drawBg(canvas: Canvas) {}


}
