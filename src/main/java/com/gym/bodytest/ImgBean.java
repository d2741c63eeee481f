/*
 * An immutable cell for the image grid. Its state code, fixed in the constructor, tells an image
 * (1) from the add button (0). Serializable lets a list of cells go through Java serialization.
 */
package com.gym.bodytest;

import java.io.Serializable;

/**
 * One cell of the body test image grid: an image path or url with state 1, or the "add image"
 * cell with state 0 and no image.
 */
public class ImgBean implements Serializable {
    private String img = null;//图片地址
    private int state = 0;//0:添加按钮 1:图片

    public ImgBean(String img, int state) {
        this.img = img;
        this.state = state;
    }

    public String getImg() {
        return img;
    }

    public int getState() {
        return state;
    }
}
