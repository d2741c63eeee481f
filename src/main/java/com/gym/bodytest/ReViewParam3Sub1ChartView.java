/*
 * Draws a horizontal range bar on a 0..maxValue scale. The thresholds passed as progressValue
 * split the bar into colored segments, each boundary is labelled with its value, and a tail fills
 * the rest of the bar to the right edge. A small marker and a value text show where the current
 * value falls. The setters only store state and recolor the middle-segment paint; render reads the
 * measured width and works out all geometry on each call. Drawing needs a nonzero maxValue, at
 * least one threshold and a non-null valueText.
 */
package com.gym.bodytest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.gym.R;
import com.gym.charView.ChartView;
import com.gym.util.CommonUtil;
import com.utils.lib.ss.common.MathUtil;
import com.utils.lib.ss.info.DeviceInfo;

public class ReViewParam3Sub1ChartView extends ChartView {
    public ReViewParam3Sub1ChartView(Context context) {
        super(context);
        init();
    }

    public ReViewParam3Sub1ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Pixel width, re-read from getMeasuredWidth on every render; it is 0 before the first render.
     */
    private int width = 0;
    private Paint paint1 = new Paint();
    private Paint paint2 = new Paint();
    private Paint paint3 = new Paint();
    private Paint paint4 = new Paint();
    private Paint paint5 = new Paint();
    private Paint paintText = new Paint();
    private Paint paintValueText = new Paint();

    private float startValue = 0f;
    private float maxValue = 0f;
    /**
     * Cumulative thresholds in value units, in ascending order; an empty array suppresses all
     * drawing. progressPercent is checked for emptiness, but on its own it never leads to anything
     * being drawn.
     */
    private float[] progressValue = new float[]{};
    private float[] progressPercent = new float[]{};
    private float currentProgressValue = 0f;
    private String valueText = null;

    /**
     * Field initializers run after the super constructor returns, so they use the context the base
     * class holds. The bar spans from 25dp to 33dp below the top of the view.
     */
    private int lineRectTop = DeviceInfo.dip2px(context, 25);
    private int lineRectBottom = lineRectTop + DeviceInfo.dip2px(context, 8);

    @Override
    protected  void init() {
        // init() is called from the constructor body after the Paint fields already exist, so
        // their colors and sizes can be set here.
        super.init();

        initBasicValue();
    }

    // 初始化基础值
    private void initBasicValue() {
        paint1.setColor(context.getResources().getColor(R.color.c29)); // 线1
        paint2.setColor(context.getResources().getColor(R.color.c1)); // 线2
        paint3.setColor(context.getResources().getColor(R.color.c38)); // 线3
        paint4.setColor(context.getResources().getColor(R.color.c28)); // 线4
        paint5.setColor(context.getResources().getColor(R.color.c13)); // 当前值
        paintText.setColor(context.getResources().getColor(R.color.c14)); // 10
        paintValueText.setColor(context.getResources().getColor(R.color.c12));

        int strokeWidth = DeviceInfo.dip2px(context, 1);

        // 线1
        paint1.setAntiAlias(true);
        paint1.setStrokeWidth(strokeWidth);
        // 线2
        paint2.setAntiAlias(true);
        paint2.setStrokeWidth(strokeWidth);
        // 线3
        paint3.setAntiAlias(true);
        paint3.setStrokeWidth(strokeWidth);

        // 10
        paintText.setAntiAlias(true);
        paintText.setDither(true);
        paintText.setTextAlign(Paint.Align.CENTER);
        paintText.setLinearText(true);
        // Threshold labels use 10sp and the current-value text uses 12sp, both converted to pixels
        // for the display's density.
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
        paintText.setTextSize(textSize);

        paintValueText.setAntiAlias(true);
        paintValueText.setDither(true);
        paintValueText.setTextAlign(Paint.Align.CENTER);
        paintValueText.setLinearText(true);
        int valueTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        paintValueText.setTextSize(valueTextSize);
    }

    @Override
    protected void render(Canvas canvas) {
        width = this.getMeasuredWidth();

        startDraw(canvas);
    }

    private void startDraw(Canvas canvas) {
        // A zero max would turn every divideF call below into a division by zero. Without
        // thresholds there is no bar to place the marker on. Either return draws nothing at all,
        // not even the tail or the marker.
        if (0f == maxValue) return;
        int valueLength = progressValue.length;
        int percentLength = progressPercent.length;
        if (0 == valueLength && 0 == percentLength) return;

        float startX = 0f; // 起止线左
        float endX = 0f; // 结束线右

        if (0 == valueLength) return;
        else {
            float lastVal = 0f;
            for (int i = 0; i < valueLength; i++) {
                float tmpValue = progressValue[i];
                // endX is cumulative: startX plus (tmpValue - lastVal)/max*width equals
                // tmpValue/max*width. Example: max 100, width 400 and thresholds {20, 50} give
                // segments 0-80 and 80-200, and the tail fills 200-400. Descending thresholds
                // would give a segment of negative width.
                endX = startX + MathUtil.divideF(tmpValue - lastVal, maxValue, 15) * width;
                if (0 == i) {
                    // The rounded rect rounds both ends of the segment. The plain rect over its
                    // last 10px squares the right end, so only the bar's left edge stays rounded.
                    canvas.drawRoundRect(startX, lineRectTop, endX, lineRectBottom, 10, 10, paint1);
                    canvas.drawRect(endX - 10, lineRectTop, endX, lineRectBottom, paint1);
                } else {
                    // With three thresholds, the second and third segments use paint2 and paint3.
                    // With two, the second uses paint2, which setProgressValue has recolored to
                    // c38, the same color as paint3. With one threshold, or four or more, every
                    // later segment uses paint2.
                    if (3 == valueLength) {
                        if (1 == i) {
                            canvas.drawRect(startX, lineRectTop, endX, lineRectBottom, paint2);
                        } else {
                            canvas.drawRect(startX, lineRectTop, endX, lineRectBottom, paint3);
                        }
                    } else {
                        canvas.drawRect(startX, lineRectTop, endX, lineRectBottom, paint2);
                    }
                }
                // The first label is right-aligned so it ends at its boundary, and the last is
                // left-aligned so it starts there; middle labels are centered. With two
                // thresholds, the second label is left-aligned.
                if(0 == i) {
                    paintText.setTextAlign(Paint.Align.RIGHT);
                } else if (valueLength > 2) {
                    if (i < valueLength - 1) {
                        paintText.setTextAlign(Paint.Align.CENTER);
                    } else {
                        paintText.setTextAlign(Paint.Align.LEFT);
                    }
                } else {
                    paintText.setTextAlign(Paint.Align.LEFT);
                }
                // Labels sit 62 raw pixels below the bar bottom, not a dp-scaled offset.
                canvas.drawText(CommonUtil.formatValue1(tmpValue), endX, lineRectBottom + 62, paintText);
                startX = endX;
                lastVal = tmpValue;
            }
        }

        // The tail runs from the last boundary to the right edge. It is drawn rounded, then
        // squared on its left 10px, so only the bar's right end is rounded.
        canvas.drawRoundRect(startX, lineRectTop, width, lineRectBottom, 10, 10, paint4);
        canvas.drawRect(startX, lineRectTop, startX + 10, lineRectBottom, paint4);

        // A value at or above max is pulled to max - 0.7 so the marker stays inside the bar. For
        // example, max 100 and current 120 become 99.3, placing the marker at 0.993 of the width.
        // The clamped value overwrites the stored field.
        currentProgressValue = currentProgressValue >= maxValue ? maxValue - 0.7f : currentProgressValue;
        float currentProgressX = MathUtil.divideF(currentProgressValue, maxValue, 15) * width;
        // The marker reaches 2dp either side of the current x and extends 18px above and below the
        // bar.
        float currentProgressWidth = DeviceInfo.dip2px(context, 2);
        float valuePointLeft = currentProgressX - currentProgressWidth;
        canvas.drawRoundRect(valuePointLeft, lineRectTop - 18, currentProgressX + currentProgressWidth, lineRectBottom + 18, 10, 10, paint5);

        // valueText must be non-null here, since getTextWidth reads its length.
        int valueTextWidth = getTextWidth(valueText);
        // The alignment keeps the text on screen: near the left edge it starts at the anchor, near
        // the right edge it ends there, and elsewhere it is centered. The anchor is the marker's
        // left edge, not its center, and the baseline is 48px above the bar top.
        if (valuePointLeft < valueTextWidth / 2) {
            paintValueText.setTextAlign(Paint.Align.LEFT);
        } else if (valuePointLeft > width - valueTextWidth / 2) {
            paintValueText.setTextAlign(Paint.Align.RIGHT);
        } else {
            paintValueText.setTextAlign(Paint.Align.CENTER);
        }
        canvas.drawText(valueText, valuePointLeft, lineRectTop - 48, paintValueText);
    }

    // 获取文字的宽度
    private int getTextWidth(String text) {
        // Measures the text's tight bounding box with the value paint, so the width matches the
        // 12sp size used to draw it.
        Rect bounds = new Rect();
        paintValueText.getTextBounds(text, 0, text.length(), bounds);

        return bounds.right - bounds.left;
    }

    // "起始值"游标
    public void setStartValue(float startValue) {
        this.startValue = startValue;
    }
    // "最大值"游标
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }
    /**
     * Recolors the middle-segment paint by threshold count: two get c38 and three get c37. Any
     * other count keeps whichever color was set last.
     */
    public void setProgressValue(float... progressValue) {
        this.progressValue = progressValue;
        int length = progressValue.length;
        if (2 == length) {
            paint2.setColor(context.getResources().getColor(R.color.c38)); // 线2
        } else if (3 == length) {
            paint2.setColor(context.getResources().getColor(R.color.c37)); // 线2
        }
    }

    /**
     * Applies the same recoloring by count as setProgressValue, so when both are called, paint2
     * ends up as set by the later call.
     */
    public void setProgressPercent(float... progressPercent) {
        this.progressPercent = progressPercent;
        int length = progressPercent.length;
        if (2 == length) {
            paint2.setColor(context.getResources().getColor(R.color.c38)); // 线2
        } else if (3 == length) {
            paint2.setColor(context.getResources().getColor(R.color.c37)); // 线2
        }
    }

    // 设置当前进度
    public void setCurrentProgressValue(float currentProgressValue) {
        // The value is not clamped here; startDraw clamps it against maxValue at draw time.
        this.currentProgressValue = currentProgressValue;
    }
    public void setValueText(String valueText) {
        this.valueText = valueText;
    }
}
