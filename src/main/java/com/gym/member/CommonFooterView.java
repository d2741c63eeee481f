/*
 * List footer showing a total such as "共5人", made from the count and a unit suffix; setEmpty hides
 * its two divider images.
 */
package com.gym.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.gym.R;
import com.gym.base.BaseRelativeLayout;
import com.gym.base.CustomFontDigitTextView;

/**
 * 通用列表尾部视图
 */
public class CommonFooterView extends BaseRelativeLayout {
    private CustomFontDigitTextView countTextView = null;
    private String unit = "人";

    public CommonFooterView(Context context) {
        super(context);
        init();
    }

    @Override
    protected void initViews() {
        LayoutInflater.from(context).inflate(R.layout.common_footer_view, this);
        countTextView = findViewById(R.id.count_textView);
    }

    /**
     * Reads unit when called, so setUnit must come first; for example, setUnit("节") then
     * setCount(3) gives "共3节".
     */
    public void setCount(int count) {
        countTextView.setText("共" + count + unit);
    }

    //单位
    public void setUnit(String unit) {
        this.unit = unit;
    }

    //列表为空
    public void setEmpty() {
        findViewById(com.smartfuns.gym.R.id.line0ImgView).setVisibility(View.GONE);
        findViewById(com.smartfuns.gym.R.id.line1ImgView).setVisibility(View.GONE);
    }
}
