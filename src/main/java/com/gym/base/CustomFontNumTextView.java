/*
 * Text view that applies TypefaceHelper's number typeface from each constructor, unlike
 * CustomFontDigitTextView, which asks for the digit typeface.
 */
package com.gym.base;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 描述：代码里修改字体样式
 */
public class CustomFontNumTextView extends AppCompatTextView {

    public CustomFontNumTextView(Context context) {
        super(context);

        init();
    }

    public CustomFontNumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public CustomFontNumTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        // The typeface is not set inside the layout editor preview, where isInEditMode returns
        // true.
        if (!isInEditMode()) {
            setTypeface(TypefaceHelper.getInstance().getNumTypeface());
        }
    }

}
