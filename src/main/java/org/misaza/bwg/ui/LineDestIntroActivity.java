/*
 * Renders an HTML description from the launching intent inside the app's HTML template in a
 * WebView, then resizes the WebView to the content height the page reports. The page writes
 * "android:height:<n>" to the JavaScript console. The chrome client stores n in a shared field and
 * posts message 8, and the handler converts n from dp to pixels and applies it as the view's
 * layout height. A bridge object is also exposed to the page's JavaScript under the name
 * "YWDJSBridge".
 */
package org.misaza.bwg.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.belnotro.wenhua.shenghuo.R;

import com.belnotro.util.YWDApplication;

import org.misaza.bwg.com.belnotro.bean.YWDJSBridge;
import org.misaza.bwg.com.belnotro.util.DensityUtils;

public class LineDestIntroActivity extends Activity{

	private WebView wv_desc;
	private WebSettings settings;
	private Bundle getBundle;
	private YWDApplication app;
	private ProgressBar bar_loading;

	/**
	 * Written by the console callback and read by the handler; it holds only the number part of
	 * the latest height message.
	 */
	private String height ="";
	private Handler handler =new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 8:
				Log.i("ssssss", "height:"+height);
				RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) wv_desc.getLayoutParams(); //取WebView当前的布局参数 

				// The height text must parse as an integer count of dp; for example
				// "android:height:300" leaves "300", which dp2px scales to pixels for the screen
				// density.
				linearParams.height = DensityUtils.dp2px(LineDestIntroActivity.this,Integer.valueOf(height));// 按网页内容高度设置控件高度

				wv_desc.setLayoutParams(linearParams); //应用布局参数

				break;

			default:
				break;
			}
			
		};
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示标题
		setContentView(R.layout.activity_line_dest_intro);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //设置屏幕常亮
		
		getBundle =this.getIntent().getExtras();
		app =(YWDApplication) getApplicationContext();
		wv_desc =(WebView) findViewById(R.id.wv_desc);
		bar_loading =(ProgressBar) findViewById(R.id.bar_loading);
		
		String tpl =app.getHtml_tpl();
		String desc =getBundle.getString("desc");

		settings =wv_desc.getSettings();
		settings.setJavaScriptEnabled(true); // 可用JS
		settings.setUseWideViewPort(true); // 使用宽视口
		settings.setCacheMode(1);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadsImagesAutomatically(true);
		
		// The description replaces the template's placeholder marker, and the result is loaded
		// with no base URL.
		desc =tpl.replace("<!--{HTML}-->", desc);
		wv_desc.loadDataWithBaseURL(null, desc, "text/html", "utf-8", null);
		// 网页通过console消息回传内容高度
		wv_desc.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onConsoleMessage(String message, int lineNumber, String sourceID) {
				
				// Other console messages are ignored; replaceAll treats the prefix as a regex, but
				// it contains no special characters.
				if (message.startsWith("android:height:")) {
					height =message.replaceAll("android:height:", "");
					Log.i("sssssss", "android:height"+height);
					handler.sendMessage(handler.obtainMessage(8));
				}
				
			};
			
        });
		YWDJSBridge jsBridge =new YWDJSBridge(LineDestIntroActivity.this,wv_desc,bar_loading);
		wv_desc.addJavascriptInterface(jsBridge,"YWDJSBridge");// 绑定　

		ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
	}
	
}
