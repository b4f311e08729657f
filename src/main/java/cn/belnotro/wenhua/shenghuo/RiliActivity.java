/*
 * Shows a calendar web page in a WebView and links it to the app's history API. Page resources are
 * served from a local file cache by MyWebView.shouldInterceptRequest, which downloads any file not
 * yet cached. The page reports its events through android_js_interface.hashchanged, which updates
 * the date fields and starts API requests. The results come back in OnSuccess or onFailure, which
 * store the JSON strings in fields and post a message code. The handler then runs the matching
 * JavaScript or updates the title on the thread that owns it.
 */
package cn.belnotro.wenhua.shenghuo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.belnotro.util.Configs;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RiliActivity extends Fragment implements YWDAPI.RequestCallback {
	private ProgressBar main_loading;
	private WebView webview;
	private WebSettings settings;
	private YWDApplication app;
	/**
	 * Root of the local cache; a URL's path is appended to this to get the cached file.
	 */
	private File CacheDir = new File(Configs.getFiles() + "");
	private static final int BUFFER_SIZE = 1048576;
	private TextView tv_title;
	private LinearLayout lin_title;
	private String new_date = "", new_luna_date = "";
	/**
	 * Date sent in the most recent history request; OnSuccess copies it into end_dates so a
	 * "reload" event can repeat the request for the last answered date.
	 */
	private String last_dates = "";
	private String end_luna_date = "";
	private String end_dates = "";
	private String time = "";
	private String last_month="";
	SelectBirthday birth;
	/**
	 * Year, month and day parts of the page's date, set in hashchanged and read by handler code 1
	 * for the title.
	 */
	private String[] title_time;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_rili, container,
				false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		main_loading = (ProgressBar) getView().findViewById(R.id.main_loading);
		app = (YWDApplication) getActivity().getApplicationContext();
		tv_title = (TextView) getView().findViewById(R.id.tv_title);
		lin_title = (LinearLayout) getView().findViewById(R.id.lin_title);
		lin_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup gets the page's current date string, so it opens on the date the page
				// is showing.
				birth = new SelectBirthday(getActivity(), webview, tv_title,
						time);
				// 显示窗口
				birth.showAtLocation((View) getView().findViewById(R.id.root),
						Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
			}

		});
		webview = (WebView) getView().findViewById(R.id.webview);
		settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		webview.setWebViewClient(new MyWebView());
		settings.setUseWideViewPort(true);
		// Cached copies are used whenever present, so the network is only reached for resources
		// not yet stored.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setLoadWithOverviewMode(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadsImagesAutomatically(true);// 自动加载图片
		Map<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("User-Agent", "Android");
		webview.loadUrl("http://culture-portal.example/content/calendar/index.html",
				extraHeaders);
		WebChromeClient chromeClient = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		};

		webview.setWebChromeClient(chromeClient);
		// Exposes hashchanged to the page's script under this name.
		webview.addJavascriptInterface(new android_js_interface(),
				"android_js_interface");
		// OnSuccess does not handle this tag, but onFailure posts error code 4 whatever the tag
		// is.
		YWDAPI.DownLoad("/http://culture-portal.example/content/calendar/index.html")
				.setTag("get_categorys").setBelong("zhwh").setCallback(this)
				.execute();
		// Fills the page with empty history and activity lists until the API answers.
		webview.loadUrl("javascript:setData({historys:[], activity:[]})");

	}

	UIThread thread;

	/**
	 * Canonical paths resolve ".." segments and links before comparing. The separator is added to
	 * the prefix so a sibling directory is rejected: with base "/x/files", "/x/filesB/a" does not
	 * match.
	 */
	private boolean isInCacheDir(File f) throws IOException {
		String base = CacheDir.getCanonicalPath();
		String target = f.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base
				+ File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}

	/**
	 * Deletes the local index.html and then streams a new copy into it byte by byte. Returns false
	 * on a bad URL or any I/O error, in which case the file may be missing or partial.
	 */
	boolean downLoad() {
		File pdfdata = new File(Configs.getFiles()
				+ "content/calendar/index.html");
		File filePath = new File(Configs.getFiles() + "content/calendar/");
		filePath.mkdirs();
		if (pdfdata.exists()) {
			pdfdata.delete();
		}
		try {
			System.setProperty("http.keepAlive", "false");
			URL u = new URL(YWDAPI.server("http://culture-portal.example/content/calendar/index.html"));
			InputStream is = u.openStream();
			FileOutputStream fos = new FileOutputStream(pdfdata);
			OutputStream out = new BufferedOutputStream(fos);
			int b;
			while ((b = is.read()) != -1) {
				out.write(b);
			}
			out.close();
			is.close();
			return true;
		} catch (MalformedURLException e) {

			return false;
		} catch (IOException e) {
			return false;
		}

	}

	class MyWebView extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * Loads every link in this same WebView, so navigation stays inside it and each request
		 * still passes through shouldInterceptRequest.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		/**
		 * Hides the spinner once a page has loaded; handler code 0 does the same when the page
		 * reports a hash change.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			main_loading.setVisibility(View.GONE);
			webview.setVisibility(View.VISIBLE);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			try {
				Uri requestUri = Uri.parse(url);
				String path = requestUri.getPath();
				String newUrl;
				// Only the URL path is kept, so the same path on any host maps to the same cached
				// file.
				newUrl = CacheDir + path;

				File f = new File(newUrl);
				// Returning null lets the WebView load the URL itself when the path resolves
				// outside the cache directory.
				if (!isInCacheDir(f)) {
					return null;
				}
				try {
					URL u = new URL(url);

					// 本地没有缓存时先下载到缓存目录
					if (!f.exists()) {
						if (!f.getParentFile().exists()) {
							f.getParentFile().mkdirs();
						}
						InputStream is = null;
						FileOutputStream fos = null;
						// Stays false unless the whole body was copied, so the finally block
						// deletes a partial file and a later request downloads it again.
						boolean done = false;
						try {
							is = u.openConnection().getInputStream();
							fos = new FileOutputStream(f);
							byte[] buffer = new byte[4096];
							int byteCount;
							while ((byteCount = is.read(buffer)) != -1) {
								fos.write(buffer, 0, byteCount);
							}
							fos.flush();
							fos.close();
							done = true;
						} finally {
							if (is != null) {
								try {
									is.close();
								} catch (IOException e) {
								}
							}
							if (fos != null) {
								try {
									fos.close();
								} catch (IOException e) {
								}
							}
							if (!done) {
								f.delete();
							}
						}
					}

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The MIME type is picked by searching the whole URL for an extension, and the
				// first match in this order wins. If the download failed, FileInputStream throws
				// and the outer catch returns null.
				if (url.contains(".png")) {
					return new WebResourceResponse("image/png", "utf-8",
							new FileInputStream(f));
				} else if (url.contains(".jpg") || url.contains(".jpeg")) {
					return new WebResourceResponse("image/jpeg", "utf-8",
							new FileInputStream(f));
				} else if (url.contains(".gif")) {
					return new WebResourceResponse("image/gif", "utf-8",
							new FileInputStream(f));
				} else if (url.contains(".xml")) {
					return new WebResourceResponse("text/xml", "utf-8",
							new FileInputStream(f));
				} else if (url.contains(".js")) {
					return new WebResourceResponse("application/x-javascript",
							"utf-8", new FileInputStream(f));
				} else if (url.contains(".css")) {
					return new WebResourceResponse("text/css", "utf-8",
							new FileInputStream(f));
				} else {
					// After a fresh install the page is served once from the bundled asset; the
					// flag is cleared here, so later requests read the cached file.
					if (app.isNewAPP()) {
						app.setIsNewAPP(false);
						return new WebResourceResponse("text/html", "utf-8",
								getActivity().getAssets().open("index.html"));
					} else {
						return new WebResourceResponse("text/html", "utf-8",
								new FileInputStream(f));
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

		}
	}

	String hist = "";
	String act = "";
	String month = "";
	/**
	 * Runs on the thread that created the fragment, so the JavaScript-bridge and API callbacks
	 * post codes here rather than touching views directly. Codes: 0 show page, 1 title, 2 history
	 * data, 3 month stats, 4 error.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				main_loading.setVisibility(View.GONE);
				webview.setVisibility(View.VISIBLE);
				break;
			case 1:
				tv_title.setText(title_time[0] + "年" + title_time[1] + "月");
				break;
			case 2:
				// hist and act are JSON text inserted as-is into the script call, so they must be
				// valid JavaScript literals.
				webview.loadUrl("javascript:" + "setData({historys:" + hist + ", activity:" + act + "})");
				break;
			case 3:
				webview.loadUrl("javascript:setStats(" + month + ")");
				break;
			case 4:
				webview.loadUrl("javascript:setData('ERROR')");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onFailure(String s, int i, YWDAPI.Request request) {
		handler.sendMessage(handler.obtainMessage(4));

	}

	@Override
	public void OnSuccess(JsonObject o, YWDAPI.Request re) {

		// The two branches match the tags set by the requests in hashchanged.
		if (re.getTag() == "get_history") {
			try {
				JSONObject json = new JSONObject(o.toString());
				hist = json.getString("historys");
				act = json.getString("activity");
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendMessage(handler.obtainMessage(4));
				return;
			}

			// The date is recorded only after a successful parse, so "reload" repeats the last
			// date that actually answered.
			end_dates = last_dates;
			end_luna_date = new_luna_date;
			handler.sendMessage(handler.obtainMessage(2));
		} else if (re.getTag() == "get_history_month") {
			try {
				JSONObject json = new JSONObject(o.toString());
				month = json.getString("month");
			} catch (JSONException e) {
				e.printStackTrace();
				// A failed month parse is dropped without an error message, unlike the history
				// branch.
				return;
			}

			end_dates = last_dates;
			end_luna_date = new_luna_date;
			handler.sendMessage(handler.obtainMessage(3));
		}

	}

	private class android_js_interface {

		@android.webkit.JavascriptInterface
		public void hashchanged(String value) {
			handler.sendMessage(handler.obtainMessage(0));
			if (value.startsWith("date")) {
				// For "date=yyyy-MM-dd,X" the first part fills time and title_time, and the part
				// after the comma is the lunar date.
				value = value.substring(value.indexOf("=") + 1, value.length());
				String[] a = value.split(",");
				time = a[0];
				title_time = time.split("-");
				String month=title_time[1];
				
				// Month statistics are requested only when the month part differs from the
				// previous event, so moving between days in the same month does not repeat the
				// request.
				if (!month.equals(last_month)) {
					YWDAPI.Get("/history/month").setTag("get_history_month")
					.setBelong("zhwh").addParam("date", title_time[0]+"-"+title_time[1])
					.setCallback(RiliActivity.this).execute();
				}
				last_month=month;
				handler.sendMessage(handler.obtainMessage(1));
				// substring(5) drops the "yyyy-" prefix, so the history request sends only "MM-dd"
				// for both calendars.
				new_date = a[0].substring(5);
				new_luna_date = a[1].substring(5);
				YWDAPI.Get("/history").setTag("get_history").setBelong("zhwh")
						.addParam("date", new_date)
						.addParam("luna_date", new_luna_date)
						.setCallback(RiliActivity.this).execute();
				last_dates = new_date;
			} else if (value.startsWith("articleid")) {
				value = value.substring(value.indexOf("=") + 1, value.length());
				Bundle bundle = new Bundle();
				bundle.putString("articleid", value);
				Intent intent = new Intent(RiliActivity.this.getActivity(),
						ArticleActivity.class);
				intent.putExtras(bundle);
				// An empty id after "=" starts nothing.
				if (!value.equals("")) {
					startActivity(intent);
				}
			} else if (value.startsWith("reload")) {
				// Repeats the request with the dates saved by the last successful OnSuccess.
				YWDAPI.Get("/history").setTag("get_history").setBelong("zhwh")
						.addParam("date", end_dates)
						.addParam("luna_date", end_luna_date)
						.setCallback(RiliActivity.this).execute();
			} else if (value.startsWith("history")) {
				value = value.substring(value.indexOf("=") + 1, value.length());
				Bundle bundle = new Bundle();
				bundle.putString("historyid", value);
				Intent intent = new Intent(RiliActivity.this.getActivity(),
						HistoryActivity.class);
				intent.putExtras(bundle);
				if (!value.equals("")) {
					startActivity(intent);
				}
			}
		}

	}

	/**
	 * Runs downLoad on a background thread, since opening a network stream is not allowed on the
	 * main thread.
	 */
	private class UIThread extends Thread {
		@Override
		public void run() {
			try {
				downLoad();
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
