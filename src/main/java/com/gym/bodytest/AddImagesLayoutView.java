/*
 * A grid of picked photos followed by one add entry (state 0), with up to max_size photos (state
 * 1) held in list and drawn by ImgAdapter. Tapping the add entry opens UserImgSelectHelper for the
 * remaining count and inserts the returned paths just before that entry. Tapping a photo opens
 * ImgHelper's preview over all photos, and a delete there removes the entry and puts the add entry
 * back. Call setMaxSize before the user taps add, because max_size starts at 0 and
 * getLeftSelectSize then offers nothing.
 */
package com.gym.bodytest;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.gym.R;
import com.gym.base.BaseRelativeLayout;
import com.gym.base.GridViewExtend;
import com.gym.dialog.OnImageSelectListener;
import com.gym.dialog.UserImgSelectHelper;
import com.gym.util.CommonUtil;
import com.bramerel.album.ImgHelper;
import com.bramerel.album.OnPhotoPreviewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加图片的layout view
 */
public class AddImagesLayoutView extends BaseRelativeLayout {
    /**
     * Bound to the layout in initViews; it stays null until then.
     */
    private GridViewExtend gridView = null;
    /**
     * The model behind the grid and shared with ImgAdapter, which reads the same list, so every
     * change here is followed by notifyDataSetChanged.
     */
    private ArrayList<ImgBean> list = new ArrayList<>();
    private ImgAdapter adapter = null;
    /**
     * The photo limit, set through setMaxSize. getLeftSelectSize and the insert index in
     * addNewImages both depend on it.
     */
    private int max_size = 0;
    /**
     * Passed to the preview so that it can offer deletion. Set it before the user opens a preview.
     */
    private boolean delectable = true;//是否可以删除图片

    public AddImagesLayoutView(Context context) {
        super(context);
        init();
    }

    public AddImagesLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void initViews() {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.add_images_layout_view, this);
        gridView = (GridViewExtend) findViewById(com.smartfuns.gym.R.id.gridView);
        // Seeds the grid with the add entry: a null path with state 0.
        list.add(new ImgBean(null, 0));
        adapter = new ImgAdapter(context, list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImgBean imgBean = list.get(position);
                // State 0 marks the add entry, so the two branches either pick new photos or
                // preview the existing ones.
                if (imgBean.getState() == 0) {
                    // Captured before the dialog opens so that addNewImages gets the same count
                    // the picker was limited to.
                    final int get_select_size = getLeftSelectSize();
                    UserImgSelectHelper.Companion.imgDialogSelect(context, get_select_size, new OnImageSelectListener() {
                        @Override
                        public void onSelect(List<String> imgSrcList) {
                            addNewImages(get_select_size, imgSrcList);
                        }

                    });
                } else {
                    //预览
                    ArrayList<String> arrayList = new ArrayList<>();
                    // Collects only the photo entries, so the add entry never shows in the
                    // preview.
                    final int size = list.size();
                    for (int i = 0; i < size; i++) {
                        final ImgBean tem = list.get(i);
                        if (tem.getState() != 0) {
                            final String url = tem.getImg();
                            arrayList.add(CommonUtil.comfirmHttpUrl(url));
                        }
                    }
                    // Passes the grid position as the preview's start index. This lines up because
                    // photos come before the add entry at the end of the list.
                    ImgHelper.Companion.imgPreview(context, arrayList, position, delectable, new OnPhotoPreviewListener() {
                        @Override
                        public void onImgDel(int position) {
                            // The preview's index is used directly as a list index, which holds
                            // for the same reason: photos sit ahead of the add entry.
                            list.remove(position);
                            // If the list was full and had no add entry, removing a photo restores
                            // it here.
                            addDefImg();//可能要添加结束按钮
                            adapter.notifyDataSetChanged();
                        }

                    });
                }
            }
        });
    }

    /**
     * 设置可最大加几张图片
     */
    public void setMaxSize(int max_size) {
        this.max_size = max_size;
    }

    public void setDelectable(boolean delectable) {
        this.delectable = delectable;
    }

    /**
     * 获取剩余可加图片数量
     */
    private int getLeftSelectSize() {
        int count = 0;
        for (ImgBean imgBean : list) {
            if (imgBean.getState() != 0) {
                count++;
            }
        }
        // Example: max_size 9 with 3 photos leaves 6. A negative result, when there are more
        // photos than max_size, is clamped to 0.
        int left_select = max_size - count;
        if (left_select < 0) {
            left_select = 0;
        }
        return left_select;
    }

    /**
     * 加载新的图片
     */
    private void addNewImages(int count, List<String> imgSrcList) {
        final int srcSize = imgSrcList.size();
        if (srcSize == 0) return;
        // Picking exactly the remaining count fills the grid, so the trailing add entry is dropped
        // first.
        if (count == srcSize) {
            list.remove(list.size() - 1);
        }
        // max_size - count equals the current number of photos, which is the add entry's index.
        // New photos go in from there. Example: max 9, 3 photos, count 6, two picks insert at 3
        // and 4, and the add entry moves to 5.
        int position = max_size - count;
        for (int i = 0; i < srcSize; i++) {
            ImgBean imgBean = new ImgBean(imgSrcList.get(i), 1);
            list.add(position, imgBean);
            position++;
        }
        adapter.notifyDataSetChanged();
    }

    private void addDefImg() {
        final int size = list.size();
        //列表为空，或最后一个不是添加按钮，那么就加入一个默认
        if (size == 0 || list.get(size - 1).getState() != 0) {
            list.add(new ImgBean(null, 0));
        }
    }

    /**
     * 获取所有图片的path list
     */
    public ArrayList<String> getAllImageList() {
        // Skips the add entry and returns the photo paths in grid order.
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0, len = list.size(); i < len; i++) {
            ImgBean imgBean = list.get(i);
            if (imgBean.getState() != 0) {
                arrayList.add(imgBean.getImg());
            }
        }
        return arrayList;
    }

    /**
     * 设置image path
     * url 为path的list
     */
    public void setImageList(ArrayList<String> url) {
        // Replaces every entry, including the add entry, with the given paths, each marked state
        // 1.
        list.clear();
        for (int i = 0, len = url.size(); i < len; i++) {
            final String path = url.get(i);
            ImgBean imgBean = new ImgBean(path, 1);
            list.add(imgBean);
        }
        adapter.notifyDataSetChanged();
    }
}
