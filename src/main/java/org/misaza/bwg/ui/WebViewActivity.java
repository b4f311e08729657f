/*
 * Shows one notice as a web page. It takes the title, HTML body and notice id from the launching
 * intent's extras. The body is spliced into the application's HTML template, and the result is
 * rendered in a WebView that exposes a JavaScript bridge. It then posts a read report for the
 * notice, with the device id, using this activity as the request callback. The application-wide
 * notice-back flag is cleared on open and set when the user leaves by the on-screen back button or
 * by system back.
 */
package org.misaza.bwg.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.PhoneInfo;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;
import briviza.http.YWDAPI.Request;
import briviza.http.YWDAPI.RequestCallback;

import org.misaza.bwg.com.belnotro.adapter.MyWebView;
import org.misaza.bwg.com.belnotro.bean.YWDJSBridge;

public class WebViewActivity extends Activity implements RequestCallback {
	private YWDApplication app;
	private Bundle getBundle;
	private ProgressBar bar_loading;
	private WebView wv_desc;
	private TextView tv_title;
	private String html_tpl = "";
	private String desc = "";
	private String notic_id="";
	private PhoneInfo phoneInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws when the title
		// feature is requested after the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_web_view);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		app = (YWDApplication) getApplicationContext();
		getBundle = this.getIntent().getExtras();
		wv_desc = (WebView) this.findViewById(R.id.webview);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		bar_loading = (ProgressBar) this.findViewById(R.id.bar_loading);
		bar_loading.setVisibility(View.GONE);
		// The bridge is registered before the page is loaded, so scripts in the template can reach
		// it under the global name "YWDJSBridge".
		wv_desc.addJavascriptInterface(new YWDJSBridge(this),
				"YWDJSBridge");
		// Fetched once here and reused below as the page skeleton that receives the notice body.
		html_tpl = app.getHtml_tpl();
		tv_title.setText(getBundle.getString("title"));
		desc = getBundle.getString("content");
		// All three extras are read without null checks, so the launching intent must carry
		// "title", "content" and "notic_id".
		notic_id=getBundle.getString("notic_id");
		
		WebSettings webSettings = wv_desc.getSettings();
		webSettings.setJavaScriptEnabled(true);
		wv_desc.setWebViewClient(new MyWebView());
		webSettings.setUseWideViewPort(true); // 调整到适应webview的大小
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		// String.replace substitutes every occurrence of the marker. It throws on a null
		// replacement, so a missing "content" extra fails here.
		html_tpl = html_tpl.replace("<!--{HTML}-->", desc);
		// With a null base URL, relative links and image paths in the template resolve against no
		// host.
		wv_desc.loadDataWithBaseURL(null, html_tpl, "text/html",
				"utf-8", null);
		// The flag stays false while the notice is on screen, and both exit paths below set it
		// back to true.
		app.setIsNoticeBack(false);
		
		ImageButton btn_back = (ImageButton) WebViewActivity.this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						app.setIsNoticeBack(true);
						WebViewActivity.this.finish();
					}
				});
		
		phoneInfo = new PhoneInfo(WebViewActivity.this);
		// The read report is sent as soon as the page is set up and is tagged "notice_read". Only
		// a failure triggers any reaction in this activity.
		YWDAPI.Post("/notice/read").setTag("notice_read")
		.setBelong("bwg")
		.addParam("noticeid", notic_id)
		.addParam("deviceid", phoneInfo.getPhoneInfoDeviceId())
		.setCallback(this).execute();
		
	}

	@Override
	public void onFailure(String msg, int time, Request request) {
		// Posts what-code 0 to the handler and dismisses the shared request dialog.
		handler.sendMessage(handler.obtainMessage(0));
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void OnSuccess(JsonObject json, Request request) {
		
	}
	
	@Override
	public void onBackPressed() {
		// The flag is set before finishing, matching the on-screen back button, so both ways out
		// record it.
		app.setIsNoticeBack(true);
		finish();
		super.onBackPressed();
	}
	
	/**
	 * The handler is created during field initialisation on the UI thread, so its messages are
	 * handled on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				break;
			}
		};
	};
}
