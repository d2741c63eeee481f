/*
 * Text view that swaps in the digit typeface from TypefaceHelper in each of its three
 * constructors, so it gets the same font whether inflated from XML or built in code.
 */
package com.gym.base;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 描述：代码里修改字体样式
 */
public class CustomFontDigitTextView extends AppCompatTextView {

    public CustomFontDigitTextView(Context context) {
        super(context);

        init();
    }

    public CustomFontDigitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public CustomFontDigitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        // Skipped in the layout editor preview, which keeps the default font there.
        if (!isInEditMode()) {
            setTypeface(TypefaceHelper.getInstance().getDigitTypeface());
        }
    }

}
