/*
 * Shows the web page named by the "buy_link" intent extra in a WebView, with JavaScript and zoom
 * enabled, and the back button closes the screen.
 */
package org.misaza.bwg.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import cn.belnotro.wenhua.shenghuo.R;

public class BuyLinkActivity extends Activity {
	private WebView wv_buy;
	private Bundle getBundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_buy_link);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		ImageButton back = (ImageButton) findViewById(R.id.btn_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		getBundle = this.getIntent().getExtras();
		wv_buy = (WebView) findViewById(R.id.wv_buy);
		// Returning true after loadUrl keeps every followed link inside this WebView instead of
		// handing it to another app.
		wv_buy.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});

		WebSettings webSettings = wv_buy.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 设置可以支持缩放
		webSettings.setSupportZoom(true);
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 设置 缓存模式
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许javascript自动打开窗口
		webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片

		// The extras must contain "buy_link", since getBundle is read here without a check.
		wv_buy.loadUrl(getBundle.getString("buy_link"));
	}
}
