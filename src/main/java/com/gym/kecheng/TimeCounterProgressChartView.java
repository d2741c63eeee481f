/*
 * Circular progress dial drawn in three layers: a full white disc, then a c53 pie wedge from the
 * top sized by currentValue/maxValue, then a white disc 3dp smaller. The smaller disc covers the
 * wedge's centre, so progress shows only as a 3dp ring. setCurrentValue redraws through
 * refreshChart; setMaxValue does not.
 */
package com.gym.kecheng;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.gym.R;
import com.gym.charView.ChartView;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.info.DeviceInfo;

public class TimeCounterProgressChartView extends ChartView {
    private int width = 0;
    private Paint paint = new Paint();
    private Paint paint1 = new Paint();
    private Paint paint2 = new Paint();
    private float maxValue = 100;         // 最大值
    private float currentValue = 0;     // 当前计数值

    public TimeCounterProgressChartView(Context context) {
        super(context);
        init();
    }

    public TimeCounterProgressChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void init() {
        paint.setColor(context.getResources().getColor(R.color.white));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);


        paint1.setColor(context.getResources().getColor(R.color.white));
        paint1.setStyle(Paint.Style.FILL_AND_STROKE);
        paint1.setAntiAlias(true);
        paint1.setDither(true);

        paint2.setColor(context.getResources().getColor(R.color.c53));
        paint2.setStyle(Paint.Style.FILL_AND_STROKE);
        paint2.setAntiAlias(true);
        paint2.setDither(true);
    }

    @Override
    protected void render(Canvas canvas) {
        super.render(canvas);
        // The measured width serves as the diameter for all three layers, and height is ignored,
        // so the view must be at least as tall as it is wide.
        width = getMeasuredWidth();

        // Drawing order matters: the wedge must come after the background disc and before the
        // inner disc, or the ring would be hidden or filled solid.
        drawWhiteCirleBg(canvas);
        drawProgress(canvas);
        drawWhiteSCirleBg(canvas);
    }

    private void drawWhiteCirleBg(Canvas canvas) {
        canvas.drawCircle(width / 2, width / 2, width / 2, paint);
    }



    private void drawProgress(Canvas canvas) {
        // The ratio is divided to 15 decimal places and scaled to degrees with 5; e.g. 25 of 100
        // gives 0.25 × 360 = 90 degrees.
        float sweepAngle = MathUtil.multiplyF(MathUtil.divideF(currentValue, maxValue, 6 * 2 + 3), 360, 5);
        // On the canvas 0 degrees points right and angles grow clockwise, so 270 starts at twelve
        // o'clock; useCenter true draws a wedge instead of a bare arc.
        canvas.drawArc(0, 0, width, width, 270, sweepAngle, true, paint2);
    }

    private void drawWhiteSCirleBg(Canvas canvas) {
        // The radius is shrunk by 3dp, which sets the thickness of the visible progress ring.
        canvas.drawCircle(width / 2, width / 2, width / 2 - DeviceInfo.dip2px(context, 3), paint1);
    }

    /**
     * Does not redraw, so call it before setCurrentValue for the new maximum to show.
     */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setCurrentValue(float currentValue) {
        this.currentValue = currentValue;
        refreshChart();
    }
}
