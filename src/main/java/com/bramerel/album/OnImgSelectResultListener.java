/*
 * Receives the chosen or photographed images as local file paths; the list is empty when nothing
 * was chosen.
 */
package com.bramerel.album;

import java.util.List;

/**
 * 选图或拍照的结果，图片为本地路径
 */
public interface OnImgSelectResultListener {
    void onResult(List<String> imgList);
}
