/*
 * Compound row view that inflates a layout holding a label and a numeric value, styles both from
 * XML attributes, and lets callers update the texts later. The two-argument constructor reads the
 * attributes into fields first and then calls init(). initViews inflates the layout, looks up the
 * two text views and applies the stored name, sizes, color and left icon.
 */
package com.gym.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;

import com.gym.R;
import com.gym.util.CommonUtil;
import com.gym.util.ViewHelper;

public class CommonItemLayoutView extends BaseRelativeLayout {


    private CustomFontTextView itemNameTextView = null;
    private CustomFontDigitTextView valueTextView = null;

    /**
     * With the one-argument constructor no attributes are read, so these fields keep their null
     * and zero defaults when initViews applies them.
     */
    private String itemName = null;
    private int itemIcon = 0;
    private int itemNameTextSize = 0;
    private float valueTextSize = 0;
    private int valueTextColor = 0;

    public CommonItemLayoutView(Context context) {
        super(context);
        init();
    }
    public CommonItemLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.commonReportItemView);
        itemName = a.getString(R.styleable.commonReportItemView_item_name);
        itemIcon = a.getResourceId(R.styleable.commonReportItemView_item_icon,0);
        // When an attribute is absent, the sizes fall back to the s6 and s4 dimensions and the
        // color falls back to c13. getDimensionPixelSize yields whole pixels, so the sizes are
        // later applied in COMPLEX_UNIT_PX to avoid scaling them a second time.
        itemNameTextSize = a.getDimensionPixelSize(R.styleable.commonReportItemView_item_name_text_size, getResources().getDimensionPixelSize(R.dimen.s6));
        valueTextSize = a.getDimensionPixelSize(R.styleable.commonReportItemView_value_text_size, getResources().getDimensionPixelSize(R.dimen.s4));
        valueTextColor = a.getColor(R.styleable.commonReportItemView_value_text_color, getResources().getColor(R.color.c13));

        init();
    }
    @Override
    protected void initViews() {
        LayoutInflater.from(context).inflate(R.layout.common_item_layout_view, this);

        itemNameTextView = (CustomFontTextView) findViewById(R.id.item_name_textView);
        valueTextView = (CustomFontDigitTextView) findViewById(R.id.value_TextView);


        itemNameTextView.setText(itemName);
        itemNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemNameTextSize);
        valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
        valueTextView.setTextColor(valueTextColor);
        ViewHelper.setLeftCompoundDrawables(context,itemNameTextView,itemIcon);
    }
    public void setItemName(String name){

        itemNameTextView.setText(name);
    }

    public void setItemName(int resId){

        itemNameTextView.setText(resId);
    }

    public void setValue(String value){

        valueTextView.setText(value);
    }

    public void setValue(float value){

        valueTextView.setText(CommonUtil.trimLastZero(value));
    }

}
