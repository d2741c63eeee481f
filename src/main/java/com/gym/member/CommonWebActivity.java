/*
 * Full-screen WebView page whose URL and title come from the intent extras mUrl and mTitle.
 * initViews turns on JavaScript, DOM storage and database storage, installs clients that only log
 * page starts, and loads the URL. The back key steps through the WebView's history before closing
 * the activity.
 */
package com.gym.member;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gym.R;
import com.gym.base.BaseKotlinActivity;
import com.gym.base.CommonKotlinTitleView;
import com.gym.base.OnCommonTitleClickListener;
import com.gym.util.ILog;

/**
 * 通用WEB视图
 */
public class CommonWebActivity extends BaseKotlinActivity {
    private CommonKotlinTitleView commonKotlinTitleView = null;
    private WebView webView = null;

    private String mUrl = null;
    /**
     * Default title, replaced by the mTitle extra once getIntentData runs, including with null
     * when that extra is absent.
     */
    private String mTitle = "运动记录";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web);
        initActivity(true);
    }

    @Override
    public void getIntentData() {
        mUrl = getIntent().getStringExtra("mUrl");
        mTitle = getIntent().getStringExtra("mTitle");
    }

    @Override
    public void initTitle() {
        commonKotlinTitleView = findViewById(com.smartfuns.gym.R.id.commonKotlinTitleView);
        commonKotlinTitleView.setCenterTitle(mTitle);
        commonKotlinTitleView.setOnCommonTitleClickListener(new OnCommonTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                // The left button finishes at once, skipping the web history that onBackPressed
                // would step through.
                finish();
            }
        });
    }

    @Override
    public void initViews() {
        webView = findViewById(com.smartfuns.gym.R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        webView.setWebViewClient(new MWebViewClient());
        webView.setWebChromeClient(new MWebChromeClient());
        // Settings and clients are applied before this call, so they take effect for the first
        // page load.
        webView.loadUrl(mUrl);
    }

    /**
     * 设置一个WebViewClient
     */
    private class MWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            ILog.e("开始地址: " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    }

    /**
     * 设置一个WebChromeClient
     */
    private class MWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

    }


    @Override
    public void onBackPressed() {
        // The null check covers a back press before initViews has assigned the view.
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
