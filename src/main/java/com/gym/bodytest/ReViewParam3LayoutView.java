/*
 * Builds a body-composition review panel by inflating one layout that holds ten
 * ReViewParam3Sub1LayoutView rows and giving each row a fixed label, icon and set of tip labels.
 * For each row there is a setter that pushes a maximum, a current value, a display text and range
 * thresholds into that row and then refreshes its chart. A header text view shows or hides a
 * collapsible section on alternate clicks, and three other text views each open a new
 * BodyItemClickDialog on a different item. initViews and initListener override base-class hooks,
 * and every public setter uses the row fields that initViews assigns.
 */
package com.gym.bodytest;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.gym.R;
import com.gym.base.BaseRelativeLayout;
import com.gym.base.CustomFontTextView;
import com.gym.util.ViewHelper;

public class ReViewParam3LayoutView extends BaseRelativeLayout {
    public ReViewParam3LayoutView(Context context) {
        super(context);
        init();
    }

    public ReViewParam3LayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The header text acts as the toggle control for the section below it. Both views are looked
     * up in the inflated layout and stay null until initViews runs.
     */
    private CustomFontTextView shengTiChengFenFenXiTextView = null;
    private LinearLayout shengTiChengFenFenXiLayout = null;

    /**
     * All ten rows share one type and differ only in what initViews sets: label, icon, tip labels
     * and, for sub8, a start value. The field names do not follow one numbering, since
     * guGeJiLiangLayoutView is declared between sub3 and sub4.
     */
    private ReViewParam3Sub1LayoutView sub1LayoutView = null;
    private ReViewParam3Sub1LayoutView sub2LayoutView = null;
    private ReViewParam3Sub1LayoutView sub3LayoutView = null;
    private ReViewParam3Sub1LayoutView guGeJiLiangLayoutView = null;
    private ReViewParam3Sub1LayoutView sub4LayoutView = null;
    private ReViewParam3Sub1LayoutView sub5LayoutView = null;
    private ReViewParam3Sub1LayoutView sub6LayoutView = null;
    private ReViewParam3Sub1LayoutView sub7LayoutView = null;
    private ReViewParam3Sub1LayoutView sub8LayoutView = null;
    private ReViewParam3Sub1LayoutView sub9LayoutView = null;

    @Override
    protected void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with this view as the root attaches the layout's children directly to it, so
        // the findViewById calls below search that inflated tree.
        layoutInflater.inflate(R.layout.review_param_3_layout_view, this);

        shengTiChengFenFenXiTextView = (CustomFontTextView) findViewById(R.id.shengTiChengFenFenXi_textView);
        shengTiChengFenFenXiLayout = (LinearLayout) findViewById(R.id.shengTiChengFenFenXi_layout);
        // Each cast needs the layout to declare that id as a ReViewParam3Sub1LayoutView. A
        // different view type there throws ClassCastException, and a missing id leaves the field
        // null.
        sub1LayoutView = (ReViewParam3Sub1LayoutView) findViewById(R.id.sub1LayoutView);
        sub2LayoutView = (ReViewParam3Sub1LayoutView) findViewById(R.id.sub2LayoutView);
        sub3LayoutView = (ReViewParam3Sub1LayoutView) findViewById(R.id.sub3LayoutView);
        guGeJiLiangLayoutView = (ReViewParam3Sub1LayoutView) findViewById(R.id.guGeJiLiangLayoutView);
        sub4LayoutView = (ReViewParam3Sub1LayoutView) findViewById(R.id.sub4LayoutView);
        sub5LayoutView = (ReViewParam3Sub1LayoutView) findViewById(R.id.sub5LayoutView);
        sub6LayoutView = (ReViewParam3Sub1LayoutView) findViewById(R.id.sub6LayoutView);
        sub7LayoutView = (ReViewParam3Sub1LayoutView) findViewById(R.id.sub7LayoutView);
        sub8LayoutView = (ReViewParam3Sub1LayoutView) findViewById(R.id.sub8LayoutView);
        sub9LayoutView = (ReViewParam3Sub1LayoutView) findViewById(R.id.sub9LayoutView);

        // Passing three tip labels leaves the row's fourth tip hidden. Only sub6 and sub7 pass
        // four, so only those two rows show a fourth tip.
        sub1LayoutView.setItem1Text("蛋白质");
        sub1LayoutView.setItem1Icon(R.drawable.danbaizhi_icon);
        sub1LayoutView.setTipText("低标准", "正常", "高标准");
        sub2LayoutView.setItem1Text("无机盐");
        sub2LayoutView.setItem1Icon(R.drawable.wujiyan_icon);
        sub2LayoutView.setTipText("低标准","正常", "高标准");
        sub3LayoutView.setItem1Text("体重");
        sub3LayoutView.setItem1Icon(R.drawable.tizhong_icon);
        sub3LayoutView.setTipText("低标准","正常", "偏重");
        guGeJiLiangLayoutView.setItem1Text("骨骼肌量");
        guGeJiLiangLayoutView.setItem1Icon(R.drawable.jirouzhiliang_icon);
        guGeJiLiangLayoutView.setTipText("低标准", "正常", "高标准");
        sub4LayoutView.setItem1Text("肌肉质量");
        sub4LayoutView.setItem1Icon(R.drawable.jirouzhiliang_icon);
        sub4LayoutView.setTipText("低标准", "正常", "高标准");
        sub5LayoutView.setItem1Text("脂肪");
        sub5LayoutView.setItem1Icon(R.drawable.zhifang_icon);
        sub5LayoutView.setTipText("低标准", "正常", "高标准");
        sub6LayoutView.setItem1Text("BMI");
        sub6LayoutView.setItem1Icon(R.drawable.bmi_icon);
        sub6LayoutView.setTipText("偏低", "正常", "偏重", "超重");
        sub7LayoutView.setItem1Text("体脂率");
        sub7LayoutView.setItem1Icon(R.drawable.tizhilv_icon);
        sub7LayoutView.setTipText("较瘦", "正常", "较胖", "超胖");
        sub8LayoutView.setItem1Text("水分比率");
        sub8LayoutView.setItem1Icon(R.drawable.shuifenbilv_icon);
        sub8LayoutView.setTipText("低标准", "正常", "高标准");
        sub8LayoutView.setStartValue(30f);
        sub9LayoutView.setItem1Text("内脏脂肪");
        sub9LayoutView.setItem1Icon(R.drawable.neizhangzhifang_icon);
        sub9LayoutView.setTipText("正常", "偏高", "高标准");
    }

    /**
     * Counts header clicks and is never reset, because its parity alone picks the section state:
     * odd means expanded.
     */
    private int clickCount = 0; // 体成分点击数

    @Override
    protected void initListener() {
        // Casting context to Activity requires this view to be built with an Activity context,
        // otherwise a click throws ClassCastException. runOnUiThread runs the block at once when
        // already on the UI thread.
        shengTiChengFenFenXiTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clickCount += 1;
                        // Worked example: the first click makes clickCount 1, so the section
                        // becomes VISIBLE and the header shows the up arrow. The second click
                        // makes it 2, which hides the section with GONE and switches to the down
                        // arrow.
                        shengTiChengFenFenXiLayout.setVisibility(1 == clickCount % 2 ? VISIBLE : GONE);
                        ViewHelper.setRightCompoundDrawables(context, shengTiChengFenFenXiTextView, 1 == clickCount % 2 ? R.drawable.shang_jiantou_icon : R.drawable.xia_jiantou_icon);
                    }
                });
            }
        });

        findViewById(R.id.chengFenFenXi_TextView).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click builds a new dialog rather than reusing one, shows it, then selects
                // item 1. The other two headers do the same with items 2 and 3.
                BodyItemClickDialog dialog = new BodyItemClickDialog(context);
                dialog.show();
                dialog.showItem(1);
            }
        });
        findViewById(R.id.jiRouZhiFangFenXi_textView).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                BodyItemClickDialog dialog = new BodyItemClickDialog(context);
                dialog.show();
                dialog.showItem(2);
            }
        });
        findViewById(R.id.feiPangFenXi_textView).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                BodyItemClickDialog dialog = new BodyItemClickDialog(context);
                dialog.show();
                dialog.showItem(3);
            }
        });
    }

    /**
     * The order is max, current value, label text, then thresholds, with refreshChart called only
     * after all four are stored. Thresholds are cumulative positions on the 0..maxValue scale and
     * must rise. A maxValue of 0 or an empty threshold list makes the chart draw nothing.
     */
    public void setDanBaiZhiValues(float maxValue, float currentProgressValue, String valueText, float... progressValue) {
        sub1LayoutView.setMaxValue(maxValue);
        sub1LayoutView.setCurrentProgressValue(currentProgressValue);
        sub1LayoutView.setValueText(valueText);
        sub1LayoutView.setProgressValue(progressValue);
        sub1LayoutView.refreshChart();
    }

    /**
     * Affects only the sub1 row; it takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setDanBaiZhiLayoutVisibility(int visibility) {
        sub1LayoutView.setVisibility(visibility);
    }

    /**
     * Same sequence as setDanBaiZhiValues, applied to the sub2 row.
     */
    public void setWuJiYanValues(float maxValue, float currentProgressValue, String valueText, float... progressValue) {
        sub2LayoutView.setMaxValue(maxValue);
        sub2LayoutView.setCurrentProgressValue(currentProgressValue);
        sub2LayoutView.setValueText(valueText);
        sub2LayoutView.setProgressValue(progressValue);
        sub2LayoutView.refreshChart();
    }

    /**
     * Looks up the container by id on every call instead of caching it. It changes the visibility
     * of that container, not of the sub1 or sub2 fields.
     */
    public void setDanBiZhiAndWuJiYanLayoutVisibility(int visibility) {
        findViewById(R.id.danBaiZhiAndWuJiYanLayout).setVisibility(visibility);
    }

    /**
     * Rows sub3, sub5, sub6, sub7 and sub9 have value setters here but no visibility setter.
     */
    public void setTiZhongValues(float maxValue, float currentProgressValue, String valueText, float... progressValue) {
        sub3LayoutView.setMaxValue(maxValue);
        sub3LayoutView.setCurrentProgressValue(currentProgressValue);
        sub3LayoutView.setValueText(valueText);
        sub3LayoutView.setProgressValue(progressValue);
        sub3LayoutView.refreshChart();
    }

    public void setGuGeJiLiangValues(float maxValue, float currentProgressValue, String valueText, float... progressValue) {
        guGeJiLiangLayoutView.setMaxValue(maxValue);
        guGeJiLiangLayoutView.setCurrentProgressValue(currentProgressValue);
        guGeJiLiangLayoutView.setValueText(valueText);
        guGeJiLiangLayoutView.setProgressValue(progressValue);
        guGeJiLiangLayoutView.refreshChart();
    }

    public void setGuGeJiLiangVisibility(int visibility) {
        guGeJiLiangLayoutView.setVisibility(visibility);
    }

    /**
     * Same sequence for sub4. initViews gives this row the same icon as the guGeJiLiang row.
     */
    public void setJiRouZhiLiangValues(float maxValue, float currentProgressValue, String valueText, float... progressValue) {
        sub4LayoutView.setMaxValue(maxValue);
        sub4LayoutView.setCurrentProgressValue(currentProgressValue);
        sub4LayoutView.setValueText(valueText);
        sub4LayoutView.setProgressValue(progressValue);
        sub4LayoutView.refreshChart();
    }

    public void setJiRouZhiLiangVisibility(int visibility) {
        sub4LayoutView.setVisibility(visibility);
    }

    public void setZhiFangValues(float maxValue, float currentProgressValue, String valueText, float... progressValue) {
        sub5LayoutView.setMaxValue(maxValue);
        sub5LayoutView.setCurrentProgressValue(currentProgressValue);
        sub5LayoutView.setValueText(valueText);
        sub5LayoutView.setProgressValue(progressValue);
        sub5LayoutView.refreshChart();
    }

    /**
     * The BMI row has four tip labels. Passing three thresholds gives four colored segments, one
     * per tip: three bounded segments plus the tail.
     */
    public void setBMIValues(float maxValue, float currentProgressValue, String valueText, float... progressValue) {
        sub6LayoutView.setMaxValue(maxValue);
        sub6LayoutView.setCurrentProgressValue(currentProgressValue);
        sub6LayoutView.setValueText(valueText);
        sub6LayoutView.setProgressValue(progressValue);
        sub6LayoutView.refreshChart();
    }

    public void setTiZhiLvValues(float maxValue, float currentProgressValue, String valueText, float... progressValue) {
        sub7LayoutView.setMaxValue(maxValue);
        sub7LayoutView.setCurrentProgressValue(currentProgressValue);
        sub7LayoutView.setValueText(valueText);
        sub7LayoutView.setProgressValue(progressValue);
        sub7LayoutView.refreshChart();
    }

    /**
     * initViews also gave this row a start value of 30, which stays stored in its chart across
     * later calls to this setter.
     */
    public void setShuiFenBiLvValues(float maxValue, float currentProgressValue, String valueText, float... progressValue) {
        sub8LayoutView.setMaxValue(maxValue);
        sub8LayoutView.setCurrentProgressValue(currentProgressValue);
        sub8LayoutView.setValueText(valueText);
        sub8LayoutView.setProgressValue(progressValue);
        sub8LayoutView.refreshChart();
    }

    public void setShuiFenBiLvLayoutVisibility(int visibility) {
        sub8LayoutView.setVisibility(visibility);
    }

    /**
     * For this last row, the tips set in initViews begin with 正常 rather than with a low label.
     */
    public void setNeiZhangZhiFangValues(float maxValue, float currentProgressValue, String valueText, float... progressValue) {
        sub9LayoutView.setMaxValue(maxValue);
        sub9LayoutView.setCurrentProgressValue(currentProgressValue);
        sub9LayoutView.setValueText(valueText);
        sub9LayoutView.setProgressValue(progressValue);
        sub9LayoutView.refreshChart();
    }
}
