/*
 * Wraps one labelled chart row: it inflates a layout with a label text view, a
 * ReViewParam3Sub1ChartView and four tip text views, then forwards the value setters straight to
 * the chart. The chart setters only store values, so callers set them first and call refreshChart
 * last, as ReViewParam3LayoutView does.
 */
package com.gym.bodytest;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.gym.R;
import com.gym.base.BaseRelativeLayout;
import com.gym.base.CustomFontTextView;
import com.gym.util.ViewHelper;

public class ReViewParam3Sub1LayoutView extends BaseRelativeLayout {
    public ReViewParam3Sub1LayoutView(Context context) {
        super(context);
        init();
    }

    public ReViewParam3Sub1LayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private CustomFontTextView item1TextView = null;
    private ReViewParam3Sub1ChartView sub1ChartView = null;
    private CustomFontTextView tip1TextView = null;
    private CustomFontTextView tip2TextView = null;
    private CustomFontTextView tip3TextView = null;
    private CustomFontTextView tip4TextView = null;

    @Override
    protected void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.review_param_3_sub_1_layout_view, this);

        item1TextView = (CustomFontTextView) findViewById(R.id.item_1_textView);
        // The chart is found by the id chartView, and every forwarding setter below dereferences
        // this field.
        sub1ChartView = (ReViewParam3Sub1ChartView) findViewById(R.id.chartView);
        tip1TextView = (CustomFontTextView) findViewById(com.smartfuns.gym.R.id.tip1TextView);
        tip2TextView = (CustomFontTextView) findViewById(com.smartfuns.gym.R.id.tip2TextView);
        tip3TextView = (CustomFontTextView) findViewById(R.id.tip3TextView);
        tip4TextView = (CustomFontTextView) findViewById(R.id.tip4TextView);
    }

    public void setItem1Text(String text) {
        item1TextView.setText(text);
    }
    public void setItem1Icon(int image) {
        // Places the icon above the label text through ViewHelper.
        ViewHelper.setTopCompoundDrawables(context, item1TextView, image);
    }

    public void setStartValue(float startValue) {
        sub1ChartView.setStartValue(startValue);
    }
    // "最大值"游标
    public void setMaxValue(float maxValue) {
        sub1ChartView.setMaxValue(maxValue);
    }
    /**
     * The varargs array is passed through, so its length decides how the chart colors its
     * segments.
     */
    public void setProgressValue(float... progressValue) {
        sub1ChartView.setProgressValue(progressValue);
    }

    // 设置当前进度
    public void setCurrentProgressValue(float currentProgressValue) {
        sub1ChartView.setCurrentProgressValue(currentProgressValue);
    }

    public void setValueText(String valueText) {
        sub1ChartView.setValueText(valueText);
    }

    public void refreshChart() {
        sub1ChartView.refreshChart();
    }

    /**
     * Missing entries become empty text, and entries beyond the fourth are ignored. The fourth tip
     * is visible only when at least four are given. Example: ("a", "b", "c") leaves tip4 empty and
     * GONE.
     */
    public void setTipText(String... text) {
        int length = text.length;
        tip1TextView.setText(length >= 1 ? text[0] : "");
        tip2TextView.setText(length >= 2 ? text[1] : "");
        tip3TextView.setText(length >= 3 ? text[2] : "");
        tip4TextView.setText(length >= 4 ? text[3] : "");
        tip4TextView.setVisibility(length >= 4 ? VISIBLE : GONE);
    }


}
