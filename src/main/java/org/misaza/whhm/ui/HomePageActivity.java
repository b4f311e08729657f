/*
 * Shows the home page in a WebView as an HTML template from the application object, with the home
 * JSON spliced in. The JSON comes from a cached file under the config directory, or from a bundled
 * asset when that file is absent. Taps inside the page reach Java through a JavaScript interface,
 * which opens the search list, a category list or an event page. A successful "get_home" response
 * re-renders the page, passes the JSON to the page's setData and overwrites the cached file for
 * later launches.
 */
package org.misaza.whhm.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.belnotro.util.Configs;
import com.belnotro.util.DensityUtils;
import com.belnotro.util.Utils;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;

import java.io.File;

import org.misaza.whhm.com.belnotro.util.MyWebViewClient;

public class HomePageActivity extends Activity implements YWDAPI.RequestCallback{
	
	private YWDApplication app;
	private WebView wv_desc;
	
	/**
	 * Cache path read by initView and rewritten by handler message 4.
	 */
	private static final String DBDIR = Configs.getFiles()
			+ "config/home.txt";
	private String json = "";
	private ProgressBar bar_loading;
	private TextView no_desc;

	private ImageButton mBack;
	private ImageButton mSearch;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_whhm);
		initView();
	}
	
	private void initView(){
		
		app = (YWDApplication) this.getApplicationContext();
		no_desc = (TextView) findViewById(R.id.no_desc);
		bar_loading = (ProgressBar) findViewById(R.id.bar_loading);
		wv_desc = (WebView) findViewById(R.id.wv_desc);
		// The saved copy wins when present; the bundled asset is used only when nothing has been
		// saved.
		if (new File(DBDIR).exists()) {
			json = Utils.file2String("utf-8", DBDIR);
		} else {
			json = Utils.getFromAssets(this, "home.txt");
		}
		mBack = (ImageButton) findViewById(R.id.btn_whhm_back);
		mSearch = (ImageButton) findViewById(R.id.btn_whhm_search);
		mBack.setOnClickListener(new android.view.View.OnClickListener(){

			@Override
			public void onClick(View v) {
				HomePageActivity.this.finish();
			}
			
		});
		mSearch.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("type", "search");
				Intent intent = new Intent(HomePageActivity.this,EventSearchActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		initJson(json);
	}

	private void initJson(String json){
    	// Both "" and the literal "null" mean no content, so the placeholder text shows and the
    	// WebView is left unloaded.
    	if(json.equals("")|json.equals("null")){
    		no_desc.setVisibility(View.VISIBLE);
    	}else{
    		String template = app.getWhhm_home_tpl();
            WebSettings set = wv_desc.getSettings();
            
            set.setJavaScriptEnabled(true);
            MyWebViewClient myWebViewClient = new MyWebViewClient(HomePageActivity.this, bar_loading, "home");
            wv_desc.setWebViewClient(myWebViewClient);
            // Cached resources are used when present, even if stale, and the network is used only
            // otherwise.
            set.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            set.setJavaScriptCanOpenWindowsAutomatically(true);
            set.setUseWideViewPort(true);
            set.setLoadsImagesAutomatically(true);
            // The JSON, with "</" written as "<\/", is spliced into the template at the marker,
            // so the page gets it as a script literal.
            template = template.replace("<!--{JSON}-->", json.replace("</", "<\\/"));
            wv_desc.loadDataWithBaseURL(null, template, "text/html", "utf-8",null);
            // Exposes the inner class to page scripts under the name android_js_interface, whose
            // hashchanged method handles navigation.
            wv_desc.addJavascriptInterface(new android_js_interface(), "android_js_interface");
    	}
    }

	@Override
	public void OnSuccess(JsonObject jsonobj, YWDAPI.Request request) {
		if(request.getTag()=="get_home"){
			json = jsonobj.toString();
			// Message 0 matches no case in the handler, so a zero-length body changes nothing.
			if(json.length()>0){
				handler.sendMessage(handler.obtainMessage(4));
			}else{
				handler.sendMessage(handler.obtainMessage(0));
			}
		}
	}

	@Override
	public void onFailure(String message, int code, YWDAPI.Request request) {
	}
	
	private class android_js_interface {
		/**
		 * Called from page script with a hash-like string. For example, "category=12" opens the
		 * category list for id "12" with "type" set to "type", so EventSearchActivity takes its
		 * category branch rather than search. Strings matching none of the three prefixes are
		 * ignored.
		 */
		@JavascriptInterface
		public void hashchanged(String url) {
			if (url.startsWith("category")) {
				String type = url.replace("category=", "");
				Bundle bundle = new Bundle();
				bundle.putString("type", "type");
				bundle.putString("categoryid", type);
				Intent intent = new Intent(HomePageActivity.this,EventSearchActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (url.startsWith("event")) {
				String type = url.replace("event=", "");
				Intent intent = new Intent(HomePageActivity.this,
						MainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("eventid", type);
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (url.startsWith("search")) {
				Bundle bundle = new Bundle();
				bundle.putString("type", "search");
				Intent intent = new Intent(HomePageActivity.this,EventSearchActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				initJson(json);
				break;
			case 4:
				initJson(json);
				// After the re-render, the page's setData is called with the JSON as an
				// object-literal argument. The JSON is then written to DBDIR so the next initView
				// reads it.
				wv_desc.loadUrl("javascript:setData(" + json + ")");
				DensityUtils.string2File(json, DBDIR);
				break;
			}
		}
	};
	
}
