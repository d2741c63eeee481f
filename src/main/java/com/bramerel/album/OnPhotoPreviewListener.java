/*
 * Told each time the preview screen deletes an image, with its index in the list as it stood just
 * before.
 */
package com.bramerel.album;

/**
 * 预览时删除了图片，position为该图片在预览列表中的位置
 */
public interface OnPhotoPreviewListener {
    void onImgDel(int position);
}
