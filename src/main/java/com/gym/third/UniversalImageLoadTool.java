/*
 * Sends image loads to the shared ImageLoader singleton, which is initialized lazily with a
 * default configuration on the first display call. Both display overloads build their options
 * through ImageOptions. onScrollStateChanged pauses or resumes that same singleton while a list
 * scrolls.
 */
package com.gym.third;

import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载工具，交给universal-image-loader加载
 */
public class UniversalImageLoadTool {

    //首次使用时以默认配置初始化
    private static ImageLoader getImageLoader(ImageView imageView) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            // The application context is used, so the singleton keeps no reference to the view's
            // activity.
            imageLoader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
        }
        return imageLoader;
    }

    public static void disPlay(String uri, ImageView imageView, int defaultResId) {
        getImageLoader(imageView).displayImage(uri, imageView, ImageOptions.initImageOptions(defaultResId));
    }

    //cornerRadius为圆角半径
    public static void disPlay(String uri, ImageView imageView, int defaultResId, int cornerRadius) {
        getImageLoader(imageView).displayImage(uri, imageView, ImageOptions.initImageOptions(defaultResId, cornerRadius));
    }

    //列表快速滑动时暂停加载
    public static void onScrollStateChanged(int scrollState) {
        // Before the first display call the singleton is uninitialized, and it is left alone.
        if (!ImageLoader.getInstance().isInited()) {
            return;
        }
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            ImageLoader.getInstance().pause();
        } else {
            // Idle and touch scrolling both resume loading.
            ImageLoader.getInstance().resume();
        }
    }
}
