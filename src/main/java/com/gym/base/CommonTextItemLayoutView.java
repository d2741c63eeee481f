/*
 * Row view with a title on the left and a text value on the right, optionally with icons and a
 * divider line underneath. The XML constructor collects the styling into fields before calling
 * init(). initViews inflates the layout, finds both text views and the divider, and applies those
 * fields. Afterwards callers can set or read the value text, and can set a hint that shows while
 * the value is empty.
 */
package com.gym.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.gym.R;
import com.gym.util.CommonUtil;
import com.gym.util.ViewHelper;

/**
 * 条目  左侧title  右侧text
 */
public class CommonTextItemLayoutView extends BaseRelativeLayout {


    private CustomFontTextView itemNameTextView = null;
    private CustomFontTextView valueTextView = null;
    private ImageView  bottomLineImgView = null;

    private String itemName = null;
    private int itemNameTextColor = 0;
    private int itemIcon = 0;
    private float valueTextSize = 0;
    private int valueTextColor = 0;
    /**
     * Drawable resource ids use 0 to mean the attribute was absent, which is the default passed to
     * getResourceId here. initViews skips applying a drawable when its id is 0.
     */
    private int valueDrawableRightIcon = 0;
    /**
     * Defaults to false, so the divider stays hidden unless the XML sets show_bottom_line.
     */
    private boolean showBottomLine = false;

    public CommonTextItemLayoutView(Context context) {
        super(context);
        init();
    }
    public CommonTextItemLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.commonReportItemView);
        itemName = a.getString(R.styleable.commonReportItemView_item_name);
        itemNameTextColor = a.getColor(R.styleable.commonReportItemView_item_name_text_color,getResources().getColor(R.color.c12));
        itemIcon = a.getResourceId(R.styleable.commonReportItemView_item_icon,0);
        valueTextSize = a.getDimensionPixelSize(R.styleable.commonReportItemView_value_text_size, getResources().getDimensionPixelSize(R.dimen.s4));
        valueTextColor = a.getColor(R.styleable.commonReportItemView_value_text_color, getResources().getColor(R.color.c13));
        valueDrawableRightIcon = a.getResourceId(R.styleable.commonReportItemView_value_drawable_right,0);
        showBottomLine = a.getBoolean(R.styleable.commonReportItemView_show_bottom_line, false);

        init();
    }
    @Override
    protected void initViews() {
        LayoutInflater.from(context).inflate(R.layout.common_text_item_layout_view, this);

        itemNameTextView = (CustomFontTextView) findViewById(R.id.item_name_textView);
        valueTextView = (CustomFontTextView) findViewById(R.id.value_TextView);
        bottomLineImgView = (ImageView) findViewById(R.id.divideLine);

        itemNameTextView.setText(itemName);
        itemNameTextView.setTextColor(itemNameTextColor);
        valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
        valueTextView.setTextColor(valueTextColor);

        if(itemIcon != 0){
            ViewHelper.setLeftCompoundDrawables(context, itemNameTextView, itemIcon);
        }

        if(valueDrawableRightIcon != 0){
            ViewHelper.setRightCompoundDrawables(context,valueTextView,valueDrawableRightIcon);
        }

        // GONE rather than INVISIBLE removes the divider from layout, so the row takes no space
        // for it.
        bottomLineImgView.setVisibility(showBottomLine ? View.VISIBLE : View.GONE);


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

        // The number is formatted by CommonUtil.trimLastZero before display, unlike
        // setValue(String), which shows the text as given.
        valueTextView.setText(CommonUtil.trimLastZero(value));
    }

    /**
     * Returns whatever the value view currently shows, which is an empty string if nothing was
     * set. A hint is not part of the text.
     */
    public String getValue(){
        return valueTextView.getText().toString();
    }

    public void setHint(String hint){
        valueTextView.setHint(hint);
    }

}
