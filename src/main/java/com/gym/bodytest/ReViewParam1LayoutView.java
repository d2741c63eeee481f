/*
 * Shows one body-test review card: initViews inflates review_param_1_layout_view into this layout
 * and caches its text, image and row views, and the public setters then write formatted values
 * into them. Fat, inorganic salt and protein are shown as masses with a kg suffix, BMI without a
 * unit, body fat rate with a percent sign, each rating wrapped in parentheses, and the date as
 * yyyy.MM.dd. Each of these five metrics also has a row layout whose visibility the caller sets on
 * its own, apart from the text setters. The setters dereference the cached fields, which start as
 * null, so they can only be used once initViews has run.
 */
package com.gym.bodytest;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gym.R;
import com.gym.base.BaseRelativeLayout;
import com.gym.base.CustomFontTextView;
import com.gym.util.CommonUtil;
import com.utils.lib.ss.common.DateHelper;

public class ReViewParam1LayoutView extends BaseRelativeLayout {

    /* 体型： */
    private CustomFontTextView tiXingTextView = null;
    /* 体型评价： */
    private CustomFontTextView tiXingPinJiaTextView = null;
    /* 体型图标： */
    private ImageView tiXingIconImageView = null;
    /* 脂肪 */
    private LinearLayout zhiFangLayout = null;
    /* 脂肪： */
    private CustomFontTextView zhiFangTextView = null;
    /* 脂肪评价： */
    private CustomFontTextView zhiFangPinJiaTextView = null;
    /* 无机盐 */
    private LinearLayout wuJiYanLayout = null;
    /* 无机盐： */
    private CustomFontTextView wuJiYanTextView = null;
    /* 无机盐评价： */
    private CustomFontTextView wuJiYanPinJiaTextView = null;
    /* 蛋白质 */
    private LinearLayout danBaiZhiLayout = null;
    /* 蛋白质： */
    private CustomFontTextView danBaiZhiTextView = null;
    /* 蛋白质评价： */
    private CustomFontTextView danBaiZhiPinJiaTextView = null;
    /* bmi */
    private LinearLayout bmiLayout = null;
    /* bmi： */
    private CustomFontTextView bmiTextView = null;
    /* bmi评价： */
    private CustomFontTextView bmiPinJiaTextView = null;
    /* 体脂率 */
    private LinearLayout tiZhiLvLayout = null;
    /* 体脂率： */
    private CustomFontTextView tiZhiLvTextView = null;
    /* 体脂率评价： */
    private CustomFontTextView tiZhiLvPinJiaTextView = null;

    /* 日期： */
    private CustomFontTextView dateTextView = null;


    /**
     * Both constructors call init() right after super, so instances built in code and instances
     * inflated from XML go through the same setup.
     */
    public ReViewParam1LayoutView(Context context) {
        super(context);
        init();
    }

    public ReViewParam1LayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    @Override
    protected void initViews() {
        // Inflating with this as the root attaches the layout's children to this view, which is
        // what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.review_param_1_layout_view, this);

        // Each cast must match the widget type declared for that id in the layout, otherwise setup
        // throws ClassCastException.
        tiXingTextView = (CustomFontTextView) findViewById(R.id.tixing_textView);
        tiXingPinJiaTextView = (CustomFontTextView) findViewById(R.id.tixing_pinjia_textView);
        tiXingIconImageView = (ImageView) findViewById(R.id.tixing_icon_imageView);
        zhiFangLayout = (LinearLayout) findViewById(R.id.zhiFang_layout);
        zhiFangTextView = (CustomFontTextView) findViewById(R.id.zhiFang_textView);
        zhiFangPinJiaTextView = (CustomFontTextView) findViewById(R.id.zhiFang_pinjia_textView);
        wuJiYanLayout = (LinearLayout) findViewById(R.id.wuJiyan_layout);
        wuJiYanTextView = (CustomFontTextView) findViewById(R.id.wuJiyan_textView);
        wuJiYanPinJiaTextView = (CustomFontTextView) findViewById(R.id.wuJiyan_pinjia_textView);
        danBaiZhiLayout = (LinearLayout) findViewById(R.id.danbaizhi_layout);
        danBaiZhiTextView = (CustomFontTextView) findViewById(R.id.danbaizhi_textView);
        danBaiZhiPinJiaTextView = (CustomFontTextView) findViewById(R.id.danbaizhi_pinjia_textView);
        bmiLayout = (LinearLayout) findViewById(R.id.bmi_layout);
        bmiTextView = (CustomFontTextView) findViewById(R.id.bmi_textView);
        bmiPinJiaTextView = (CustomFontTextView) findViewById(R.id.bmi_pinjia_textView);
        tiZhiLvLayout = (LinearLayout) findViewById(R.id.tiZhiLv_layout);
        tiZhiLvTextView = (CustomFontTextView) findViewById(R.id.tiZhiLv_textView);
        tiZhiLvPinJiaTextView = (CustomFontTextView) findViewById(R.id.tiZhiLv_pinjia_textView);
        dateTextView = (CustomFontTextView) findViewById(R.id.date_textView);
    }


    /* ------------------------------------ 设置体形  ---------------------------------- */
    public void setTiXing(String text) {
        tiXingTextView.setText(text);
    }

    public void setTiXingPinJia(String pinJia) {
        tiXingPinJiaTextView.setText(pinJia);
    }

    /**
     * resourceId must be a drawable resource id; it replaces whatever icon the image view showed
     * before.
     */
    public void setTiXingIcon(int resourceId) {
        tiXingIconImageView.setImageResource(resourceId);
    }


    /* ------------------------------------ 脂肪  ---------------------------------- */
    public void setZhiFangLayoutVisibility(int visibility) {
        // visibility takes View.VISIBLE, View.INVISIBLE or View.GONE and applies to the whole row
        // layout, not to the value and rating text views one by one.
        zhiFangLayout.setVisibility(visibility);
    }

    public void setZhiFang(float zhiFang) {
        // Example: 12.3f shows the label, then CommonUtil.formatValue(12.3f), then kg; the exact
        // digits depend on formatValue.
        zhiFangTextView.setText("脂肪: " + CommonUtil.formatValue(zhiFang) + "kg");
    }

    public void setZhiFangPinJia(String pinJia) {
        // The rating is wrapped in parentheses as given; a null rating prints as (null) through
        // string concatenation.
        zhiFangPinJiaTextView.setText("(" + pinJia + ")");
    }


    /* ------------------------------------ 无机盐  ---------------------------------- */
    public void setWuJiYanLayoutVisibility(int visibility) {
        wuJiYanLayout.setVisibility(visibility);
    }

    public void setWuJiYan(float wuJiYan) {
        // Same format as fat: label, formatted value, kg.
        wuJiYanTextView.setText("无机盐: " + CommonUtil.formatValue(wuJiYan) + "kg");
    }

    public void setWuJiYanPinJia(String pinJia) {
        wuJiYanPinJiaTextView.setText("(" + pinJia + ")");
    }


    /* ------------------------------------ 蛋白质  ---------------------------------- */
    public void setDanBaiZhiLayoutVisibility(int visibility) {
        danBaiZhiLayout.setVisibility(visibility);
    }

    public void setDanBaiZhi(float danBaiZhi) {
        danBaiZhiTextView.setText("蛋白质: " + CommonUtil.formatValue(danBaiZhi) + "kg");
    }

    public void setDanBaiZhiPinJia(String pinJia) {
        // Same parenthesised rating format as the other metrics.
        danBaiZhiPinJiaTextView.setText("(" + pinJia + ")");
    }


    /* ------------------------------------ bmi  ---------------------------------- */
    public void setBmiLayoutVisibility(int visibility) {
        bmiLayout.setVisibility(visibility);
    }

    public void setBmi(float bmi) {
        // BMI is shown without a unit suffix, unlike the mass metrics above.
        bmiTextView.setText("BMI: " + CommonUtil.formatValue(bmi));
    }

    public void setBmiPinJia(String pinJia) {
        bmiPinJiaTextView.setText("(" + pinJia + ")");
    }


    /* ------------------------------------ 体脂率  ---------------------------------- */
    public void setTiZhiLvLayoutVisibility(int visibility) {
        tiZhiLvLayout.setVisibility(visibility);
    }

    public void setTiZhiLv(float tiZhiLv) {
        // The body fat rate gets a percent suffix, e.g. 18.5f shows formatValue(18.5f) followed by
        // %.
        tiZhiLvTextView.setText("体脂率： " + CommonUtil.formatValue(tiZhiLv) + "%");
    }

    public void setTiZhiLvPinJia(String pinJia) {
        tiZhiLvPinJiaTextView.setText("(" + pinJia + ")");
    }


    /* ------------------------------------ 日期  ---------------------------------- */
    public void setDate(long date) {
        // The fixed pattern yyyy.MM.dd always gives a four-digit year and two-digit month and day,
        // separated by dots.
        dateTextView.setText(DateHelper.timestampFormat(date, "yyyy.MM.dd"));
    }

}
