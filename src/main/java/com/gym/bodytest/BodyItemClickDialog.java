/*
 * A styled dialog that shows one of three result panels at a time. Call showItem only after
 * onCreate, because the panels are looked up there.
 */
package com.gym.bodytest;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.gym.R;
import com.gym.dialog.BaseDialog;

/**
 * 测试体型点击结果展示dialog
 */
public class BodyItemClickDialog extends BaseDialog {

    private LinearLayout item1Layout = null;
    private LinearLayout item2Layout = null;
    private LinearLayout item3Layout = null;

    public BodyItemClickDialog(Context context) {
        super(context, R.style.CyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.body_item_click_dialog_view);
        // init runs after setContentView because initViews looks the panels up in that content.
        init();
    }

    @Override
    protected void initViews() {
        item1Layout = (LinearLayout) findViewById(R.id.item_1_layout);
        item2Layout = (LinearLayout) findViewById(R.id.item_2_layout);
        item3Layout = (LinearLayout) findViewById(R.id.item_3_layout);
    }

    /**
     * Shows the panel whose number matches index (1 to 3) and hides the others. Any other index
     * hides all three.
     */
    public void showItem(int index) {
        item1Layout.setVisibility(1 == index ? View.VISIBLE : View.GONE);
        item2Layout.setVisibility(2 == index ? View.VISIBLE : View.GONE);
        item3Layout.setVisibility(3 == index ? View.VISIBLE : View.GONE);
    }
}
