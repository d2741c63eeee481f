/*
 * Bottom-anchored dialog around a linked pair of text wheels: a top-level list plus sub-lists held
 * in a SparseArray, each with its own default selection. setDataList hands all four values to the
 * wheel view unchanged. Confirm closes the dialog, then reports the top-level index and text
 * together with the sub-level index and text through OnTiedTextSelectedListener; cancel only
 * closes. show() anchors the window to the bottom and widens it to the screen width.
 */
package com.gym.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.gym.wheelview.custom.TiedTextWheelView;
import com.smartfuns.gym.R;

import java.util.ArrayList;

/**
 * 联动Text滚轮对话框
 */
public class TiedTextWheelViewDialog extends BaseDialog {

    // 联动滚轮视图
    private TiedTextWheelView tiedTextWheelView = null;
    // 点击事件监听器
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves both buttons and branches on the clicked view's id; any other id
            // does nothing.
            int id = v.getId();
            if (id == R.id.cancel_textView) {
                dismiss();
            } else if (id == com.gym.R.id.sure_textView) {
                // The dialog is dismissed first, and the four values are read from the wheel view
                // afterwards in onSureBtnClick.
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
    public TiedTextWheelViewDialog(Context context) {
        super(context, com.gym.R.style.lable_del_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.gym.R.layout.tied_text_wheelview_dailog_view);
        init();
    }

    @Override
    protected void initViews() {
        // The layout's wheel carries the id textWheelView but is stored in a TiedTextWheelView
        // field, so the view in that layout must be of that type or the assignment fails at
        // runtime.
        tiedTextWheelView = findViewById(com.gym.R.id.textWheelView);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.cancel_textView).setOnClickListener(onClickListener);
        findViewById(com.gym.R.id.sure_textView).setOnClickListener(onClickListener);
    }

    /**
     * 设置数据内容
     *
     * @param dataList        数据列表
     * @param selected        默认选择项
     * @param subDataList     下级数据列表
     * @param subSelectedText 下级默认选择项
     */
    public void setDataList(ArrayList<String> dataList, String selected, SparseArray<ArrayList<String>> subDataList, String subSelectedText) {
        // tiedTextWheelView is only set in initViews, so the dialog must be created before data is
        // supplied.
        tiedTextWheelView.setDataList(dataList, selected, subDataList, subSelectedText);
    }

    @Override
    public void show() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(com.gym.R.style.share_style);
        // The width is changed after super.show() and pushed with setAttributes, making the dialog
        // span the display, e.g. 720 pixels on a 720-pixel-wide screen.
        super.show();
        WindowManager.LayoutParams params = window.getAttributes();
        Resources resources = context.getResources(); // 获取分辨率等
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        params.width = displayMetrics.widthPixels;
        window.setAttributes(params);
    }

    // 滚轮选择器数据源选择回调
    public OnTiedTextSelectedListener onTiedTextSelectedListener = null;

    public interface OnTiedTextSelectedListener {
        /**
         * 绑定数据被选中回调
         *
         * @param cposition   选项索引
         * @param selectedTxt 选项结果
         * @param subPosition 下级选项索引
         * @param subSelected 下级选项结果
         */
        void onSelected(int cposition, String selectedTxt, int subPosition, String subSelected);
    }

    /**
     * 设置数据选择回调监听器
     *
     * @param onTiedTextSelectedListener 回调监听器
     */
    public void setOnTiedTextSelectedListener(OnTiedTextSelectedListener onTiedTextSelectedListener) {
        this.onTiedTextSelectedListener = onTiedTextSelectedListener;
    }

    /**
     * 确定按钮
     */
    private void onSureBtnClick() {
        // With no listener registered, confirm only closes the dialog.
        if (null == onTiedTextSelectedListener) {
            return;
        }

        // All four values are taken from the wheel view at click time, after dismiss() has already
        // been called.
        onTiedTextSelectedListener.onSelected(tiedTextWheelView.getC_position(), tiedTextWheelView.getSelectedText(),
                tiedTextWheelView.getSub_position(), tiedTextWheelView.getSubSelectedText());
    }
}
