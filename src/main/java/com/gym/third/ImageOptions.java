/*
 * Builds Universal Image Loader DisplayImageOptions. Every variant caches in memory and on disk.
 * The variants with placeholders also decode bitmaps as RGB_565 and choose a plain or
 * rounded-corner displayer. The shorter overloads delegate by using one resource for the loading,
 * empty-URI and failure states.
 */
package com.gym.third;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

/**
 * 图片选项
 */
public class ImageOptions {
    public static DisplayImageOptions initImageOptions(int defaultResId, int cornerRadius) {
        return initImageOptions(defaultResId, defaultResId, defaultResId, cornerRadius);
    }

    /**
     * No placeholders here, so the bitmap config and displayer keep the builder's defaults.
     */
    public static DisplayImageOptions initImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public static DisplayImageOptions initImageOptions(int defaultResId) {
        return initImageOptions(defaultResId, defaultResId, defaultResId);
    }

    public static DisplayImageOptions initImageOptions(int loadingResId, int emptyUriResId, int failResId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingResId)
                .showImageForEmptyUri(emptyUriResId)
                .showImageOnFail(failResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    /**
     * This is the only variant that rounds corners.
     */
    public static DisplayImageOptions initImageOptions(int loadingResId, int emptyUriResId, int failResId, int cornerRadius) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingResId)
                .showImageForEmptyUri(emptyUriResId)
                .showImageOnFail(failResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(cornerRadius))
                .build();
    }
}
