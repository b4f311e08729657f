/*
 * Renders a home screen by filling an HTML template from the application object with cached JSON
 * and loading it into a WebView. onCreate reads the cache file into json and calls initJson, which
 * configures the WebView and exposes android_js_interface to page scripts. When the page reports a
 * hash change, hashchanged either opens another screen or, for one category, requests articles
 * whose first result OnSuccess opens. The handler can re-render the page, push json into it
 * through setData and write it back to the cache file, while onClick switches to other sections or
 * closes the screen.
 */
package cn.belnotro.wenhua.shenghuo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.belnotro.bean.CommonBean;
import com.belnotro.util.Configs;
import com.belnotro.util.DensityUtils;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.JSONContents;
import com.belnotro.util.MyWebViewClient;
import com.belnotro.util.Utils;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.misaza.bwg.ui.HomeActivity;

public class YZWHMainActivity extends Activity implements YWDAPI.RequestCallback,
		View.OnClickListener {
	private WebView wv_desc;
	private TextView no_desc;
	private ProgressBar bar_loading;
	/**
	 * Raw home JSON text; set in onCreate and read by initJson and by handler message 4.
	 */
	private String json = "";
	private static final String DBDIR3 = Configs.getFiles()
			+ "config/event_tpl1.txt";
	/**
	 * Cache file for the home JSON: read at startup and rewritten by handler message 4.
	 */
	private static final String DBDIR = Configs.getFiles() + "config/home.txt";
	/**
	 * Holds the articles parsed from the latest "articles" response; only its first entry is used.
	 */
	private List<CommonBean> list_common = new ArrayList<CommonBean>();
	private YWDApplication app;
	private ImageButton mBack;
	private TextView Btn_BWG, Btn_WHHM, Btn_WHGL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main1);
		app = (YWDApplication) getApplicationContext();
		no_desc = (TextView) findViewById(R.id.no_desc);
		bar_loading = (ProgressBar) findViewById(R.id.bar_loading);
		wv_desc = (WebView) findViewById(R.id.wv_desc);
		// A missing cache file sets json to a single space, which is neither "" nor "null", so
		// initJson still loads the template rather than showing no_desc.
		File file = new File(DBDIR);
		if (file.exists())
			json = Utils.file2String("utf-8", DBDIR);
		else
			json = " ";
		// initJson touches no_desc, wv_desc and bar_loading, so it must run after those views are
		// looked up.
		initJson(json);
		mBack = (ImageButton) findViewById(R.id.btn_yzwh_back);
		Btn_BWG = (TextView) findViewById(R.id.home_btn_bwg);
		Btn_WHGL = (TextView) findViewById(R.id.home_btn_whgl);
		Btn_WHHM = (TextView) findViewById(R.id.home_btn_whhm);
		Btn_BWG.setOnClickListener(this);
		Btn_WHHM.setOnClickListener(this);
		Btn_WHGL.setOnClickListener(this);
		mBack.setOnClickListener(this);
	}

	private class android_js_interface {

		@JavascriptInterface
		public void hashchanged(String url) {
			Log.e("url:", url);
			// Routes on the text the page sends: "category=N", "article=N" or anything starting
			// with "search"; other values are only logged. E.g. "category=8" opens MinRenActivity,
			// "category=10" fetches that category's articles, and "category=3" opens ListActivity
			// with categoryid "3".
			if (url.startsWith("category")) {
				String categoryid = url.replace("category=", "");
				Bundle bundle = new Bundle();
				bundle.putString("categoryid", categoryid);
				if (categoryid.equals("8")) {
					Intent intent = new Intent(YZWHMainActivity.this,
							MinRenActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (categoryid.equals("10")) {
					// This dialog is hidden when the "articles" response arrives or the request fails.
					DialogFactory.showRequestDialog(YZWHMainActivity.this);
					// The "articles" tag is what OnSuccess checks to recognise this response.
					YWDAPI.Get("/articles").addParam("categoryid", categoryid)
							.setTag("articles").setBelong("zhwh")
							.setCallback(YZWHMainActivity.this).execute();
				} else {
					Intent intent = new Intent(YZWHMainActivity.this,
							ListActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);

				}
			} else if (url.startsWith("article")) {
				String articleid = url.replace("article=", "");
				Bundle bundle = new Bundle();
				bundle.putString("articleid", articleid);
				Intent intent = new Intent(YZWHMainActivity.this,
						ArticleActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (url.startsWith("search")) {
				Bundle bundle = new Bundle();
				bundle.putString("type", "search");
				Intent intent = new Intent(YZWHMainActivity.this,
						EventSearchActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		}

	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void initJson(String json2) {
		// Empty or literal "null" JSON shows the no-content label, and the WebView stays
		// unconfigured.
		if (json.equals("") | json.equals("null")) {
			no_desc.setVisibility(View.VISIBLE);
		} else {
			String tpl = app.getZhwh_home_tpl();
			WebSettings webSettings = wv_desc.getSettings();
			webSettings.setJavaScriptEnabled(true);
			MyWebViewClient webViewClient = new MyWebViewClient(
					YZWHMainActivity.this, bar_loading, "home");
			wv_desc.setWebViewClient(webViewClient);
			// Uses cached resources when present, even stale ones, and goes to the network only
			// otherwise.
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadsImagesAutomatically(true);
			// The JSON is embedded directly in the page at the template's marker before loading,
			// so the page has its data without another request.
			tpl = tpl.replace("<!--{JSON}-->", escapeJsonForHtml(json));
			wv_desc.loadDataWithBaseURL(null, tpl, "text/html", "utf-8", null);
			wv_desc.addJavascriptInterface(new android_js_interface(),
					"android_js_interface");
		}
	}

	private static String escapeJsonForHtml(String value) {
		return value.replace("<", "\\u003c").replace(">", "\\u003e")
				.replace("&", "\\u0026");
	}

	@Override
	public void OnSuccess(JsonObject result, YWDAPI.Request request) {
		// Opens the first returned article directly; an empty list instead posts message 3 to the
		// handler.
		if (request.getTag() == "articles") {
			list_common = JSONContents.get_common_content(result.toString());
			if (list_common.size() > 0) {
				Bundle bundle = new Bundle();
				bundle.putString("articleid", list_common.get(0).getArticleid());
				Intent intent = new Intent(YZWHMainActivity.this,
						ArticleActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				handler.sendMessage(handler.obtainMessage(3));
			}
			// The dialog is dismissed after either branch, once any navigation has started.
			DialogFactory.hideRequestDialog();

		}

	}

	@Override
	public void onFailure(String error, int status, YWDAPI.Request request) {
		DialogFactory.hideRequestDialog();
	}

	/**
	 * Created without a Looper argument during activity construction, so it handles messages on
	 * the main thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				initJson(json);
				break;

			case 4:
				Log.e("Main1Activity", "setData");
				initJson(json);
				// json is inserted into the script URL unescaped as the argument of the page's
				// setData function.
				wv_desc.loadUrl("javascript:setData(" + json + ")");
				DensityUtils.string2File(json, DBDIR);
				break;

			}
		};
	};

	@Override
	public void onClick(View v) {
		// The three section buttons each start a different activity and leave this one open; only
		// the back button finishes it.
		switch (v.getId()) {
		case R.id.btn_yzwh_back:
			finish();
			break;
		case R.id.home_btn_bwg:
			Intent intent = new Intent();
			intent.setClass(this, HomeActivity.class);
			this.startActivity(intent);
			break;
		case R.id.home_btn_whhm:
			Intent intent2 = new Intent();
			intent2.setClass(this, org.misaza.whhm.ui.MainFragmentActivity.class);
			this.startActivity(intent2);
			break;
		case R.id.home_btn_whgl:
			Intent intent3 = new Intent();
			intent3.setClass(this, org.misaza.whgl.ui.LoginActivity.class);
			this.startActivity(intent3);
			break;
		default:
			break;
		}
	}

}
