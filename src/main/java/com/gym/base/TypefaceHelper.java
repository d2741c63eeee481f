/*
 * Lazily builds one shared holder of three system typefaces: sans-serif regular, condensed and
 * light. The getters hand out the same Typeface objects every time, so views reuse them instead of
 * creating new ones.
 */
package com.gym.base;

import android.graphics.Typeface;

/**
 * 字体帮助类，字体只创建一次
 */
public class TypefaceHelper {
    private static TypefaceHelper instance = null;
    private Typeface typeface = null;
    private Typeface digitTypeface = null;
    private Typeface numTypeface = null;

    private TypefaceHelper() {
        typeface = Typeface.create("sans-serif", Typeface.NORMAL);
        digitTypeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
        numTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    /**
     * synchronized, so two threads calling at the same moment still create only one instance.
     */
    public static synchronized TypefaceHelper getInstance() {
        if (null == instance) {
            instance = new TypefaceHelper();
        }
        return instance;
    }

    //普通文字字体
    public Typeface getTypeface() {
        return typeface;
    }

    //数字字体
    public Typeface getDigitTypeface() {
        return digitTypeface;
    }

    //数值字体
    public Typeface getNumTypeface() {
        return numTypeface;
    }
}
