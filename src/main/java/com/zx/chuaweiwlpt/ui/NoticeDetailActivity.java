/*
 * Shows a web page inside the activity. onCreate picks the URL from the "url" extra, or from the
 * default when that extra is missing or blank, and then initWebView sets up the WebView and loads
 * that URL. The WebViewClient keeps link navigation inside the view and shows a loading overlay
 * from page start until the page finishes. The back key steps back through the WebView's history
 * before it closes the activity.
 */
package com.zx.chuaweiwlpt.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;

public class NoticeDetailActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout loadingLayout;

    /**
     * Used when no "url" extra arrives or when the extra holds a blank value.
     */
    private final String defaultUrl = "http://events.example/ad/event.html";
    private WebView webView;
    private String url = "";

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        setupTitleBar(View.VISIBLE, this, "活动详情", "", null);
        webView = (WebView) findViewById(R.id.notice_detail_webview);
        loadingLayout = (FrameLayout) findViewById(R.id.loadingPage);
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptEnabled(true);
        // The overlay shows while a page loads, so each navigation inside the view brings it back
        // until that page finishes.
        webView.setWebViewClient(new WebViewClient() {
            // 链接在当前webview内打开
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps every followed link inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {

                loadingLayout.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingLayout.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

        });
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.loadUrl(url);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftLL:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The default only applies when the key is absent; a present but empty or null value
            // falls through to the blank check below.
            url = extras.getString("url", defaultUrl);
        }
        if (StringCheckUtil.isBlank(url)) {
            url = defaultUrl;
        }

        // initWebView sets the fixed title first, so the optional "title" extra below must run
        // after it to override that title.
        initWebView();
        if (extras != null && extras.getString("title") != null) {
            setupTitleBar(View.VISIBLE, this, extras.getString("title"), "", null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only leaves the activity once the WebView has no earlier page to return to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
