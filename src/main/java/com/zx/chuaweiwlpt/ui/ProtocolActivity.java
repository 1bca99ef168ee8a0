/*
 * Shows a web page, by default the service terms, in a WebView under a title bar. onCreate takes
 * the title and URL from the intent extras or falls back to string resources. initWebView then
 * configures the view, starts loading the URL and shows or hides a loading layer from the
 * page-start and page-finish callbacks.
 */
package com.zx.chuaweiwlpt.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;

/**
 * 用户协议页面
 * 
 */
public class ProtocolActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in onCreate before initWebView, which loads it.
	 */
	private String url;
	private String title;
	private WebView webView;

	private FrameLayout loadingPage;

	/**
	 * 初始化
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView = (WebView) findViewById(R.id.protocolWV);
		WebSettings settings = webView.getSettings();
		settings.setUseWideViewPort(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// A wide viewport with overview mode opens a wide page zoomed out to fit the screen width,
		// and the single-column layout reflows text within it.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setLoadWithOverviewMode(true);
		settings.setDisplayZoomControls(false); // 隐藏缩放比例按扭
		// 加载内容
		loadingPage = (FrameLayout) findViewById(R.id.loadingPage);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.loadUrl(url);
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				loadingPage.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The layer is shown again for each new page, including links followed inside the
				// view, and hidden when that page finishes.
				loadingPage.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only leftLL is handled; it closes the page.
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
		setContentView(R.layout.protocol);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Extras may override the defaults; without extras the defaults are used.
			title = bundle
					.getString("title", getString(R.string.service_terms));
			url = bundle.getString("url", getString(R.string.protocol_url));
		} else {
			title = getString(R.string.service_terms);
			url = getString(R.string.protocol_url);
		}
		setupTitleBar(0, this, title, "", null);
		initWebView();
	}

}
