package com.gym.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.gym.R;
import com.gym.base.BaseRelativeLayout;
import com.gym.base.CustomFontTextView;

/**
 * 基础空页面视图
 */
public class BaseEmptyView extends BaseRelativeLayout {
    // 空页面图片视图
    private ImageView emptyIconImageView = null;
    // 空页面TextView
    private CustomFontTextView emptyTextView = null;

    /**
     * 基础空页面视图
     *
     * @param context 上下文对象
     */
    public BaseEmptyView(Context context) {
        // Every constructor calls init, so the views exist whichever way this view is inflated.
        super(context);
        init();
    }

    /**
     * 基础空页面视图
     *
     * @param context 上下文对象
     * @param attrs   属性集
     */
    public BaseEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 基础空页面视图
     *
     * @param context      上下文对象
     * @param attrs        属性集
     * @param defStyleAttr 默认样式属性
     */
    public BaseEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void initViews() {
        // Inflating with this as the root adds the layout straight into this RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.base_empty_view, this);
        emptyIconImageView = findViewById(R.id.emtpy_icon_imageView);
        // The text view ID comes from a different R class than the icon's, so both packages'
        // layouts must agree on the IDs.
        emptyTextView = findViewById(com.smartfuns.gym.R.id.textView);
    }

    /**
     * 设置空视图图标
     *
     * @param emptyIconRes 图标资源Id
     */
    public void setEmptyIcon(int emptyIconRes) {
        emptyIconImageView.setImageResource(emptyIconRes);
    }

    /**
     * 设置空文本内容
     *
     * @param emptyText 空文本内容
     */
    public void setEmptyText(String emptyText) {
        emptyTextView.setText(emptyText);
    }

    /**
     * 设置空文本内容
     *
     * @param textRes 空文本资源
     */
    public void setEmptyText(int textRes) {
        // This int is a string resource ID, not a colour or a number to show.
        emptyTextView.setText(textRes);
    }

    /**
     * 设置空文本颜色
     *
     * @param color 空文本颜色值
     */
    public void setEmptyTextColor(int color) {
        emptyTextView.setTextColor(color);
    }
}
