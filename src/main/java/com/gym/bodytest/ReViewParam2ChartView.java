/*
 * Draws an arch gauge: a full outer arc in color c29 and an inner arc in color c38 whose length
 * shows how close currentValue is to maxValue. render reads the measured size on every draw and
 * hands off to startDraw. The setters only store values and do not redraw.
 */
package com.gym.bodytest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.gym.R;
import com.gym.charView.ChartView;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.info.DeviceInfo;

/**
 * 说明 : 自定义View
 */

public class ReViewParam2ChartView extends ChartView {

    private int width = 0;
    private int height = 0;

    /* 外圈弧线 */
    private Paint pain1 = new Paint();
    /* 内圈当前值弧线 */
    private Paint pain2 = new Paint();


    /**
     * 最大值
     */
    private float maxValue = 100;
    /**
     * 当前值
     */
    private float currentValue = 80;


    public ReViewParam2ChartView(Context context) {
        super(context);
        init();
    }

    public ReViewParam2ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    @Override
    protected void init() {
        super.init();
        initBasicValues();
    }

    private void initBasicValues() {
        pain1.setColor(getResources().getColor(R.color.c29));
        pain2.setColor(getResources().getColor(R.color.c38));
        pain1.setDither(true);
        pain1.setAntiAlias(true);
        pain1.setStyle(Paint.Style.STROKE);
        // STROKE style with useCenter false below makes both arcs 4dp outlines rather than filled
        // wedges.
        pain1.setStrokeWidth(DeviceInfo.dip2px(context, 4));

        pain2.setDither(true);
        pain2.setAntiAlias(true);
        pain2.setStyle(Paint.Style.STROKE);
        pain2.setStrokeWidth(DeviceInfo.dip2px(context, 4));
    }

    @Override
    protected void render(Canvas canvas) {
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        startDraw(canvas);
    }


    private void startDraw(final Canvas canvas) {
        // A zero maximum would divide by zero below, so nothing is drawn, not even the outer arc.
        if (0f == maxValue) {
            return;
        }
        // The arc box is 220dp wide and centred horizontally, running from 10 px down to the
        // view's bottom.
        int aa = (width - DeviceInfo.dip2px(context, 220)) / 2;
        RectF rect = new RectF((float) (aa), 10, aa + DeviceInfo.dip2px(context, 220), (float) (height));
        // Android measures angles clockwise from three o'clock, so starting at 170 and sweeping
        // 200 degrees draws an arch over the top whose ends sit 10 degrees below horizontal.
        float startAngle = 170;
        float sweepAngle = 200;
        canvas.drawArc(rect, startAngle, sweepAngle, false, pain1);

        RectF rc = new RectF(rect.left + 20, rect.top + 20, rect.right - 20, rect.bottom - 20);

        // Clamping writes back to the field, so a value above the maximum stays capped for later
        // draws.
        currentValue = currentValue > maxValue ? maxValue : currentValue;

        /* 未达到最大值的比例 */
        float temperature = MathUtil.divideF(maxValue - currentValue, maxValue, 15);

        sweepAngle = 200 * temperature;

        // Example: max 60 and current 45 give a ratio of 0.25 and sweepAngle 50, so the inner arc
        // starts at 220 and sweeps 150 degrees, ending at the right end; current equal to max
        // spans all 200 degrees.
        canvas.drawArc(rc, startAngle + sweepAngle, 200 - sweepAngle, false, pain2);
    }


    /**
     * 设置最大值
     *
     * @param maxValue
     */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }


    /**
     * 设置当前值
     *
     * @param currentValue
     */
    public void setCurrentValue(float currentValue) {
        this.currentValue = currentValue;
    }

}
