/*
 * Bottom-anchored dialog that holds a single text wheel. The caller fills the wheel with
 * setDataList, shows the dialog, and on confirm receives the chosen index and string through
 * OnTextSelectedListener. Both buttons share one click listener that tells them apart by view id:
 * cancel only closes the dialog, while confirm closes it and then reads the wheel's position and
 * text for the callback.
 */
package com.gym.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.gym.wheelview.custom.TextWheelView;
import com.smartfuns.gym.R;

import java.util.ArrayList;

/**
 * 文本滚轮选择器对话框
 */
public class TextWheelViewDialog extends BaseDialog {
    // 文本滚轮视图
    private TextWheelView textWheelView = null;
    // 点击事件监听器
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks from views other than the two buttons fall through both branches and do
            // nothing.
            int id = v.getId();
            if (id == R.id.cancel_textView) {
                dismiss();
            } else if (id == com.gym.R.id.sure_textView) {
                // dismiss() runs before the callback; onSureBtnClick then reads the wheel view,
                // which this dialog still holds.
                dismiss();
                // 回调处理
                onSureBtnClick();
            }
        }
    };

    /**
     * 构造方法
     *
     * @param context 上下文对象
     */
    public TextWheelViewDialog(Context context) {
        super(context, com.gym.R.style.lable_del_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.gym.R.layout.text_wheelview_dailog_view);
        init();
    }

    @Override
    protected void initViews() {
        textWheelView = findViewById(com.gym.R.id.textWheelView);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.cancel_textView).setOnClickListener(onClickListener);
        findViewById(com.gym.R.id.sure_textView).setOnClickListener(onClickListener);
    }

    /**
     * 设置数据源
     *
     * @param dataList 数据源
     * @param seleted  默认选择项
     */
    public void setDataList(ArrayList<String> dataList, String seleted) {
        // textWheelView is assigned in initViews, so the dialog must be created before this is
        // called. The default selection is passed as a String, not an index.
        textWheelView.setDataList(dataList, seleted);
    }

    @Override
    public void show() {
        Window window = getWindow();
        // Gravity and window animation are set before super.show() so the first appearance already
        // uses them.
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(com.gym.R.style.share_style);
        super.show();
        WindowManager.LayoutParams params = window.getAttributes();
        Resources resources = context.getResources(); // 获取分辨率等
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Set after super.show() and applied with setAttributes, this stretches the dialog to the
        // full screen width, e.g. 1080 pixels on a display 1080 pixels wide.
        params.width = displayMetrics.widthPixels;
        window.setAttributes(params);
    }

    // 滚轮选择器数据源选择回调
    public OnTextSelectedListener onTextSelectedListener = null;

    public interface OnTextSelectedListener {
        /**
         * 选项被选中回调
         *
         * @param position 选项索引
         * @param result   选项结果
         */
        void onSelected(int position, String result);
    }

    /**
     * 设置数据选择回调监听器
     *
     * @param onTextSelectedListener 回调监听器
     */
    public void setOnTextSelectedListener(OnTextSelectedListener onTextSelectedListener) {
        this.onTextSelectedListener = onTextSelectedListener;
    }

    /**
     * 确定按钮
     */
    private void onSureBtnClick() {
        // Without a listener, the confirm button simply closes the dialog.
        if (null == onTextSelectedListener) {
            return;
        }

        onTextSelectedListener.onSelected(textWheelView.getPosition(), textWheelView.getText());
    }
}
