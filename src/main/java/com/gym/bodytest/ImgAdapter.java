/*
 * Draws each ImgBean in the add-images grid as a square cell. The add entry (state 0) shows the
 * add-photo drawable, and a photo entry loads its path, with a placeholder while it loads.
 */
package com.gym.bodytest;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gym.R;
import com.gym.base.IBaseAdapter;
import com.gym.third.UniversalImageLoadTool;
import com.gym.util.ViewHolder;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 体测图⽚适配器
 */
public class ImgAdapter extends IBaseAdapter<ImgBean> {
    private int item_width = 0;

    public ImgAdapter(Context con, ArrayList<ImgBean> list) {
        super(con, list, R.layout.img_adapter_view);
        // Splits the screen width, minus 40dp, across three columns. Example: 1080 px at density 3
        // gives (1080 - 120) / 3 = 320 px per side.
        item_width = (DeviceInfo.getScreenWith(con) - DeviceInfo.dip2px(con, 40.0f)) / 3;
    }

    @Override
    public void getConvertView(View view, List<ImgBean> list, int i) {
        final ImageView imageView = (ImageView) ViewHolder.getView(view, R.id.imageView);
        final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = layoutParams.height = item_width;
        imageView.setLayoutParams(layoutParams);
        ImgBean imgBean = list.get(i);
        // State 0 is the add entry, which has no path, so a fixed drawable URI is shown instead.
        if (imgBean.getState() == 0) {
            UniversalImageLoadTool.disPlay("drawable://" + R.drawable.def_icon_add_photo, imageView, R.drawable.def_icon_tanlge_body_test);
        } else {
            UniversalImageLoadTool.disPlay(imgBean.getImg(), imageView, R.drawable.def_icon_tanlge_body_test);
        }
    }
}
