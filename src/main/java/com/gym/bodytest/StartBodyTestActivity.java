/*
 * Shows the screen that starts a body-fat scale test. onCreate sets the layout, registers the page
 * in ActivityStack and calls initActivity(true). The initTitle and initViews overrides set up the
 * close button and show the icon and name for the scale chosen in the global WsConstant.scaleType.
 * onStartBodyFatTestClick checks Bluetooth permission and then opens TzChengCheckingActivity, or
 * shows a toast if permission is denied.
 */
package com.gym.bodytest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.gym.R;
import com.gym.base.BaseKotlinActivity;
import com.gym.base.CommonKotlinTitleView;
import com.gym.base.CustomFontTextView;
import com.gym.base.OnCommonTitleClickListener;
import com.gym.ble.WsConstant;
import com.gym.ble.permission.PermissionCheckHelper;
import com.gym.permission.OnPermissionRequestListener;
import com.gym.util.PagePath;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.ToastHelper;

/**
 * 开始体脂检测页
 */
public class StartBodyTestActivity extends BaseKotlinActivity {

    /**
     * Holds this activity once onCreate has run, so the anonymous listeners below can use it as a
     * Context; it is null before that.
     */
    private Context mContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_body_test);
        mContext = this;
        // Registers this page in the shared activity stack under key PagePath.BODY_TEST, so it can be found
        // and closed from other parts of the app.
        ActivityStack.getInstance().add(PagePath.BODY_TEST, this);
        initActivity(true);
    }

    @Override
    public void initTitle() {
        CommonKotlinTitleView commonKotlinTitleView = findViewById(com.smartfuns.gym.R.id.commonKotlinTitleView);
        commonKotlinTitleView.setCenterTitle("开始检测");
        // Makes the title bar transparent so the layout's own background shows through.
        commonKotlinTitleView.setTitleBackgroundColor(getResources().getColor(R.color.transparent));
        commonKotlinTitleView.setLeftBtnIcon(R.drawable.nav_close_selector);
        commonKotlinTitleView.setOnCommonTitleClickListener(new OnCommonTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                // The left icon is a close icon, and pressing it simply finishes this page.
                finish();
            }
        });
    }

    @Override
    public void initViews() {
        ImageView scaleIconImgView = findViewById(R.id.scaleIconImgView);
        CustomFontTextView scaleTypeNameTextView = findViewById(R.id.scaleTypeNameTextView);
        // Matches the shared scale type against two enum values; every other value, including one
        // never set, falls through to the third label.
        if(WsConstant.scaleType == BodyTestScaleType.INBODY.getScaleType()){
            scaleIconImgView.setImageResource(R.drawable.inbody_icon);
            scaleTypeNameTextView.setText("INBODY体脂秤(H20)");
        }else if(WsConstant.scaleType == BodyTestScaleType.YKBAO.getScaleType()){
            scaleIconImgView.setImageResource(R.drawable.body_test_guide_icon);
            scaleTypeNameTextView.setText("云康宝体脂秤");
        }else{
            scaleIconImgView.setImageResource(R.drawable.body_test_guide_icon);
            scaleTypeNameTextView.setText("汇泰科体脂秤");
        }
    }

    public void onStartBodyFatTestClick(View view) {
        // The helper reports its result through the listener, so the next screen opens only from
        // onGranted and the denial message only from onDenied.
        PermissionCheckHelper.Companion.blePermissionEnabled(mContext, new OnPermissionRequestListener() {
            @Override
            public void onGranted() {
                // Starts the checking screen 50 ms later on the looper of the thread running
                // onGranted, not straight away inside the callback.
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(mContext, TzChengCheckingActivity.class));
                    }
                }, 50);
            }

            @Override
            public void onDenied() {
                // Tells the user that the feature or permission is not available, and stays on
                // this page.
                ToastHelper.makeText(mContext, "没有相关功能或权限");
            }
        });
    }
}
