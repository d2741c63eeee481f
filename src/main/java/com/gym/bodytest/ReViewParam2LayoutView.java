/*
 * Inflates review_param_2_layout_view, a weight control section whose tiZhongKz_layout panel is
 * shown and hidden by tapping the header text. The header's click listener counts taps and takes
 * both the panel's visibility and the arrow icon from whether the count is odd or even.
 * setMuBiaoTiZhongAndCurrentTiZhong writes the target and current weight into text views and
 * passes them to ReViewParam2ChartView as its maximum and current value before refreshing the
 * chart. The remaining setters format control amounts in kg with a leading plus for positive
 * values.
 */
package com.gym.bodytest;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.gym.R;
import com.gym.base.BaseRelativeLayout;
import com.gym.base.CustomFontDigitTextView;
import com.gym.base.CustomFontTextView;
import com.gym.util.CommonUtil;
import com.gym.util.ViewHelper;

public class ReViewParam2LayoutView extends BaseRelativeLayout {

    private CustomFontTextView zhongLiangKongZhiTextView = null;
    private RelativeLayout param2LayoutView = null;
    private ReViewParam2ChartView param2ChartView = null;

    private CustomFontDigitTextView standardWeightTextView = null;
    private CustomFontDigitTextView currentWeightTextView = null;
    private CustomFontTextView muBiaoTiZhongTextView = null;
    private CustomFontTextView dangQianTiZhongTextView = null;

    private CustomFontTextView centerTextView = null;

    private CustomFontDigitTextView muBiaoZhiFangKzl_TextView = null;
    private CustomFontDigitTextView muBiaoJiRouKzl_TextView = null;
    private CustomFontDigitTextView tiZhongKz_TextView = null;

    /* 点击的次数 */
    private int clickCount = 0;

    public ReViewParam2LayoutView(Context context) {
        super(context);
        init();
    }

    public ReViewParam2LayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    @Override
    protected void initViews() {
        LayoutInflater.from(context).inflate(R.layout.review_param_2_layout_view, this);

        zhongLiangKongZhiTextView = (CustomFontTextView) findViewById(R.id.zhongLiangKongZhi_textView);
        param2LayoutView = (RelativeLayout) findViewById(R.id.tiZhongKz_layout);
        param2ChartView = (ReViewParam2ChartView) findViewById(R.id.param2ChartView);

        standardWeightTextView = (CustomFontDigitTextView) findViewById(R.id.standard_weight_textView);
        currentWeightTextView = (CustomFontDigitTextView) findViewById(R.id.current_weight_textView);
        muBiaoTiZhongTextView = (CustomFontTextView) findViewById(R.id.muBiaoTiZhong_textView);
        dangQianTiZhongTextView = (CustomFontTextView) findViewById(R.id.dangQianTiZhong_textView);

        muBiaoZhiFangKzl_TextView = (CustomFontDigitTextView) findViewById(R.id.muBiaoZhiFangKzl_textView);
        muBiaoJiRouKzl_TextView = (CustomFontDigitTextView) findViewById(R.id.muBiaoJiRouKzl_textView);
        tiZhongKz_TextView = (CustomFontDigitTextView) findViewById(R.id.tiZhongKz_textView);
        centerTextView = (CustomFontTextView) findViewById(R.id.centerTextView);
    }

    @Override
    protected void initListener() {
        // Casting context to Activity means this view must be created with an Activity context,
        // otherwise a tap throws ClassCastException.
        zhongLiangKongZhiTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: the first tap makes clickCount 1, so the panel becomes VISIBLE
                        // with the up arrow; the second makes it 2, hiding the panel and showing
                        // the down arrow again.
                        clickCount++;
                        param2LayoutView.setVisibility((clickCount % 2) == 1 ? VISIBLE : GONE);
                        ViewHelper.setRightCompoundDrawables(context, zhongLiangKongZhiTextView, (clickCount % 2) == 1 ? R.drawable.shang_jiantou_icon : R.drawable.xia_jiantou_icon);
                    }
                });
            }
        });
    }


    public void setMuBiaoTiZhongAndCurrentTiZhong(float muBiaoTiZhong, float currentTiZhong) {
        standardWeightTextView.setText(CommonUtil.formatValue(muBiaoTiZhong));
        // The target weight becomes the chart's maximum, so the gauge is full once the current
        // weight reaches or passes the target, and a target of 0 makes the chart draw nothing.
        param2ChartView.setMaxValue(muBiaoTiZhong);
        currentWeightTextView.setText(CommonUtil.formatValue(currentTiZhong));
        param2ChartView.setCurrentValue(currentTiZhong);
        // Called only after both values are stored, so the chart's next draw uses the new pair
        // together.
        param2ChartView.refreshChart();

        /* 当前体重超过目标体重 */
        if (currentTiZhong > muBiaoTiZhong) {
            // The marker icon is set only in this branch; nothing in this method removes it when
            // the current weight is at or under the target.
            ViewHelper.setLeftCompoundDrawables(context, dangQianTiZhongTextView, R.drawable.circle_02_icon);
        }
    }


    /**
     * 设置目标脂肪控制量
     */
    public void setMuBiaoZhiFangKzl(float muBiaoZhiFangKzl) {
        // Only positive amounts get a leading plus and zero shows with no sign; e.g. 1.5f gives +,
        // then formatValue1(1.5f), then kg.
        muBiaoZhiFangKzl_TextView.setText((muBiaoZhiFangKzl > 0 ? "+" : "") + CommonUtil.formatValue1(muBiaoZhiFangKzl) + "kg");
    }


    /**
     * 设置目标肌肉控制量
     */
    public void setMuBiaoJiRouKzl(float muBiaoJiRouKzl) {
        // Negative muscle amounts are shown as 0kg rather than their value, so in the else branch
        // only exactly zero prints without a plus.
        if(muBiaoJiRouKzl<0){
            muBiaoJiRouKzl_TextView.setText("0kg");
        }else {
            muBiaoJiRouKzl_TextView.setText((muBiaoJiRouKzl > 0 ? "+" : "") + CommonUtil.formatValue1(muBiaoJiRouKzl) + "kg");
        }
    }

    /**
     * 设置中心的文字
     */
    public void setCenterText(String centerText) {
        centerTextView.setText(centerText);
    }


    /**
     * 设置体重控制量
     */
    public void setTiZhongKz(float tiZhongKz) {
        // Same sign rule as the fat amount: plus only above zero, while negatives go straight to
        // formatValue1.
        tiZhongKz_TextView.setText((tiZhongKz > 0 ? "+" : "") + CommonUtil.formatValue1(tiZhongKz) + "kg");
    }

}
