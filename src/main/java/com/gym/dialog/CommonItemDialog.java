/*
 * Shows a bottom-anchored sheet with a title, two choice rows and a cancel row, and reports the
 * chosen row to an optional OnDialogItemClickListener. The view fields are looked up in initViews
 * after onCreate sets the layout, so setItemText only works once the dialog is created. All three
 * rows share one click listener. The first row reports 0, the second reports 1, cancel reports
 * nothing, and every click dismisses the sheet.
 */
package com.gym.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.gym.R;
import com.gym.base.CustomFontTextView;

public class CommonItemDialog extends BaseDialog {

    private CustomFontTextView titleTextView = null;

    private CustomFontTextView item1TextView = null;

    private CustomFontTextView item2TextView = null;

    private CustomFontTextView cancelTextView = null;

    public CommonItemDialog(Context context) {
        super(context, R.style.lable_del_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_item_dialog_view);
        init();
    }

    @Override
    protected void initViews() {
        titleTextView = findViewById(R.id.title_textView);
        item1TextView = findViewById(R.id.item_1_textView);
        item2TextView = findViewById(R.id.item_2_textView);
        cancelTextView = findViewById(com.smartfuns.gym.R.id.cancel_textView);
    }

    @Override
    protected void initListeners() {
        item1TextView.setOnClickListener(onClickListener);
        item2TextView.setOnClickListener(onClickListener);
        cancelTextView.setOnClickListener(onClickListener);
    }

    public void setItemText(String titleText,String item1Text,String item2Text,String cancelText){
        titleTextView.setText(titleText);
        item1TextView.setText(item1Text);
        item2TextView.setText(item2Text);
        cancelTextView.setText(cancelText);
    }

    private OnDialogItemClickListener dialogItemClickListener = null;

    public void setDialogItemClickListener(OnDialogItemClickListener dialogItemClickListener) {
        this.dialogItemClickListener = dialogItemClickListener;
    }

    /**
     * Does nothing when no listener is set, so a choice still closes the sheet but has no other
     * effect.
     */
    private void onClicked(int position){
        if(dialogItemClickListener==null){
            return;
        }
        dialogItemClickListener.onItemClick(position);
    }

    @Override
    public void show() {
        // Gravity and the window animation are set before super.show() so they are already in
        // place when the window is displayed.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_style);
        super.show();
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.item_1_textView:
                    onClicked(0);
                    break;
                case R.id.item_2_textView:
                    onClicked(1);
                    break;
                // Clicks on the cancel row land here: there is no callback, only the dismiss
                // below.
                default:
                    break;
            }
            dismiss();
        }
    };
}
