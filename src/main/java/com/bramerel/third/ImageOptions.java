/*
 * Builds Universal Image Loader DisplayImageOptions for showing images. The one- and two-argument
 * overloads fill all three placeholder drawables with one value and delegate to the three- or
 * four-argument builders. Those two differ only in using a plain or a rounded-corner displayer,
 * and both cache in memory and on disk and decode as RGB_565.
 */
package com.bramerel.third;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class ImageOptions {

    /**
     * 同一defaultimage并显示圆角
     *
     * @param defaultImage
     * @param corner
     * @return
     */
    public static DisplayImageOptions initImageOptions(int defaultImage, int corner) {
        // With defaultImage 5 and corner 8 this becomes initImageOptions(5, 5, 5, 8): the same
        // drawable while loading, for an empty URI and on failure, with corners rounded by 8.
        return initImageOptions(defaultImage, defaultImage, defaultImage, corner);
    }

    /** 返回加载图片ImageOption
     * @param loadingimage 加载中显示图片
     * @param awordimage 连接或文件不存在显示图片
     * @param requesterrorimage 请求失败显示图片
     * @return
     */
    public static DisplayImageOptions initImageOptions(int loadingimage, int awordimage, int requesterrorimage) {
        // RGB_565 uses two bytes per pixel instead of four, halving bitmap memory but dropping
        // alpha.
        DisplayImageOptions options = new DisplayImageOptions.Builder().
                showImageOnLoading(loadingimage).
                showImageForEmptyUri(awordimage).
                showImageOnFail(requesterrorimage).
                cacheInMemory(true).
                cacheOnDisk(true).
                bitmapConfig(Bitmap.Config.RGB_565).
                displayer(new SimpleBitmapDisplayer()).
                build();// 创建配置过得DisplayImageOption对象
        return options;
    }

    /**
     * 显示圆角
     *
     * @param loadingimage
     * @param awordimage
     * @param requesterrorimage
     * @param corner
     * @return
     */
    public static DisplayImageOptions initImageOptions(int loadingimage, int awordimage, int requesterrorimage, int corner) {
        // Differs from the three-argument builder only in the displayer, which rounds the bitmap's
        // corners by corner pixels.
        DisplayImageOptions options = new DisplayImageOptions.Builder().
                showImageOnLoading(loadingimage).
                showImageForEmptyUri(awordimage).
                showImageOnFail(requesterrorimage).
                cacheInMemory(true).
                cacheOnDisk(true).
                bitmapConfig(Bitmap.Config.RGB_565).
                displayer(new RoundedBitmapDisplayer(corner)).
                build();// 创建配置过得DisplayImageOption对象
        return options;
    }

    /**
     * 调用同一defaultimage，注意图片显示效果，大小适配
     *
     * @param defaultImage
     * @return
     */
    public static DisplayImageOptions initImageOptions(int defaultImage) {
        return initImageOptions(defaultImage, defaultImage, defaultImage);
    }




    /** 默认配置
     * @return
     */
    public static DisplayImageOptions initImageOptions() {
        // No placeholders or displayer are set, so the library defaults apply for those.
        DisplayImageOptions options = new DisplayImageOptions.Builder().
                cacheInMemory(true).
                cacheOnDisk(true).
                build();// 创建配置过得DisplayImageOption对象
        return options;
    }
}
