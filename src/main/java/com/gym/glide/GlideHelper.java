/*
 * Static helpers that load a server file path into an ImageView with Glide, either plain, with
 * rounded corners, or cropped to a circle. Each one prefixes the given path with UrlPath.URL_FILES
 * and uses the application context rather than the view's own.
 */
package com.gym.glide;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gym.R;
import com.gym.application.IApplication;
import com.gym.util.UrlPath;

public class GlideHelper {

    /**
     * 展示图片
     *
     * @param img
     * @param url
     */
    public static void display(ImageView img, String url) {
        Glide.with(IApplication.getContext())
                .load(UrlPath.URL_FILES + url)
                .into(img);
    }

    /**
     * 展示带圆角的图片
     *
     * @param img
     * @param url
     * @param radius
     */
    public static void display(ImageView img, String url, int radius) {
        Glide.with(IApplication.getContext())
                .load(UrlPath.URL_FILES + url)
                .bitmapTransform(new GlideRoundTransform(IApplication.getContext(), radius))
                .into(img);
    }

    /**
     * 展示圆形图片
     *
     * @param img
     * @param url
     */
    public static void displayCircle(ImageView img, String url) {
        // The circle variant also plays the share_dialog_enter animation when the image is shown.
        Glide.with(IApplication.getContext())
                .load(UrlPath.URL_FILES + url)
                .animate(R.anim.share_dialog_enter)
                .bitmapTransform(new GlideCircleTransform(IApplication.getContext()))
                .into(img);
    }

}
