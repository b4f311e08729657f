/*
 * Displays the page named by the "url" extra in a WebView with JavaScript on and cached content
 * preferred over the network. The header text follows the page title through a WebChromeClient.
 * The loading bar is hidden once a page finishes. The back button steps through the WebView's
 * history before closing, and the refresh button reloads the page.
 */
package cn.belnotro.wenhua.shenghuo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

public class WebViewActivity extends Activity{
	/**
	 * Holds the intent extras; it must contain a "url" string for the load in onCreate.
	 */
	private Bundle setBundle;
	private WebView webview;
	private ImageButton btn_back,btn_refersh;
	private WebSettings settings;
	private ProgressBar bar_loading;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_web_view);
		setBundle = getIntent().getExtras(); 
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		bar_loading = (ProgressBar) findViewById(R.id.bar_loading);
		btn_refersh = (ImageButton) findViewById(R.id.btn_refersh);
		// The listener uses webview, which is assigned a few lines later; this works because
		// clicks can only arrive after onCreate returns.
		btn_refersh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				webview.reload();
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back walks the WebView history first; the activity closes only when there is no
				// earlier page.
				if (webview.canGoBack()) {
					webview.goBack();
				}
				else{
					webview.onPause();
					finish();
				}
			}
		});
		tv_title=(TextView)findViewById(R.id.tv_title);
		webview = (WebView) findViewById(R.id.webview); 
		settings=webview.getSettings();
		settings.setJavaScriptEnabled(true);
		webview.setWebViewClient(new MyWebView());
		// Together with overview mode below, a wide viewport lays the page out at its full width
		// and zooms out to fit the screen.
		settings.setUseWideViewPort(true);
		// LOAD_CACHE_ELSE_NETWORK uses any cached copy, even a stale one, and goes to the network
		// only when nothing is cached.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//设置 缓存模式
		settings.setLoadWithOverviewMode(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口  
		settings.setLoadsImagesAutomatically(true); 
		webview.loadUrl(setBundle.getString("url"));
		WebChromeClient wvcc = new WebChromeClient() {	 //创建WebChromeClient对象
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The header follows each new title the page reports, including titles of pages
                // reached through links.
                tv_title.setText(title);
            }
        };
		webview.setWebChromeClient(wvcc);
		
	}
 /**
  * Only onPageFinished adds behaviour; the other overrides just delegate to WebViewClient.
  */
 class MyWebView extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Nothing in this class shows the bar again, so later loads and reloads run without
			// it.
			bar_loading.setVisibility(View.GONE);
			webview.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pauses before destroy so the WebView stops its work before its resources are released.
		webview.onPause();
		webview.destroy();
	}
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity directly, without walking history as btn_back
		// does.
		super.onBackPressed();
		webview.onPause();
	}

 
	
}
