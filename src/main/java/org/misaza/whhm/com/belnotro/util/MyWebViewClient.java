/*
 * Loads every link inside the same WebView, serves panorama and image requests from files under
 * CacheDir, and fetches the home configuration once per client after a "home" page first finishes
 * loading. shouldInterceptRequest maps panorama paths straight onto cached files. For http URLs
 * whose path starts with /image/, it downloads the file into the cache when absent and then
 * streams it. onPageFinished keeps the view in webView and starts the request. OnSuccess stores
 * the body in json and posts message 4, and the handler then pushes that JSON into the page and
 * saves it to DBDIR, so webView is always set before the handler uses it.
 */
package org.misaza.whhm.com.belnotro.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.JsonObject;
import com.belnotro.util.Configs;
import com.belnotro.util.DensityUtils;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class MyWebViewClient extends WebViewClient implements YWDAPI.RequestCallback
{

	// Local cache directory for web view resources
	public static File CacheDir = new File(Configs.getFiles() + "/offlinedata");
	/**
	 * File the handler writes the home configuration JSON to after each successful fetch.
	 */
	private static final String DBDIR = Configs.getFiles()
			+ "config/home.txt";

	private Context mContext;
	private YWDApplication app;
	private ProgressBar bar_loading;
	/**
	 * Only the value "home" starts the configuration fetch; the three-argument constructor is the
	 * only one that sets it and bar_loading, both of which onPageFinished reads.
	 */
	private String type = "";
	/**
	 * Cleared on the first qualifying finish, so later page loads in the same client never
	 * refetch.
	 */
	private boolean isFirst = true;
	/**
	 * Holds the last response body between OnSuccess and the handler, which reads it.
	 */
	private String json = "";
	private WebView webView;

	public MyWebViewClient()
	{

	}

	public MyWebViewClient(Context context)
	{
		mContext = context;
		app = (YWDApplication) mContext.getApplicationContext();
	}

	public MyWebViewClient(Context context, ProgressBar progressBar, String type)
	{
		mContext = context;
		this.bar_loading = progressBar;
		app = (YWDApplication) mContext.getApplicationContext();
		this.type = type;
	}

	/**
	 * Returning true after loading the URL here keeps every navigation in this view instead of
	 * handing it to another app.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView v, String url)
	{
		v.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		YWDApplication.isFinish = true;
		view.setVisibility(View.VISIBLE);
		bar_loading.setVisibility(View.GONE);
		webView = view;
		if (type.equals("home") & isFirst)
		{
			isFirst = false;
			YWDAPI.Get("/config/home").setTag("get_home")
					.setBelong("whhm").setCallback(this).execute();
		}
		super.onPageFinished(view, url);
	}

	@Override
	@SuppressWarnings("deprecation")
	public WebResourceResponse shouldInterceptRequest(WebView view, String url)
	{
		try {
			// Holds the URL path, not the host; a null path throws inside the try and lands in the
			// catch, so the URL still reaches the image branch below.
			String host = Uri.parse(url).getPath();
			if (host.startsWith("/panorama/")
					|| host.startsWith("/android/panorama/")) // serve panorama resources from the local cache
			{
				String path = (CacheDir + host);
				// replace drops every "android/" in the full string, so "/android/panorama/a.jpg"
				// maps to CacheDir + "/panorama/a.jpg", the same file as "/panorama/a.jpg".
				if (path.contains("android")) {
					path = (path).replace("android/", "");
				}
				File file = new File(path);
				// Returning null leaves the request to the WebView when the resolved file is
				// outside the cache, for example through "..".
				if (!isInsideCacheDir(file)) {
					return null;
				}
				Log.i("sss", "" + path);
				// The MIME type comes from substrings of the whole URL, tested in the order png,
				// jpg/jpeg, gif, xml, js; the first match wins and anything else is served as
				// text/html. A missing file throws FileNotFoundException into the catch below.
				if (url.contains(".png")) {
					return new WebResourceResponse(
							"image/png", "utf-8", new FileInputStream(file));
				} else if (url.contains(".jpg") || url.contains(".jpeg")) {
					return new WebResourceResponse(
							"image/jpeg", "utf-8", new FileInputStream(file));
				} else if (url.contains(".gif")) {
					return new WebResourceResponse(
							"image/gif", "utf-8", new FileInputStream(file));
				} else if (url.contains(".xml")) {
					return new WebResourceResponse(
							"text/xml", "utf-8", new FileInputStream(file));
				} else if (url.contains(".js")) {
					return new WebResourceResponse(
							"application/x-javascript", "utf-8",
							new FileInputStream(file));
				} else {
					return new WebResourceResponse(
							"text/html", "utf-8", new FileInputStream(file));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String pathImg = "";
		if (url.contains("image"))
			pathImg = (CacheDir + url.substring(url.indexOf("image") + 5,
			url.length()));
		// Only plain http URLs are cached; any other scheme falls through to null.
		if (url.startsWith("http://")) {
			if (Uri.parse(url).getPath().startsWith("/image/")) {  //指定图片路径
				if (!isInsideCacheDir(new File(pathImg))) {
					return null;
				}
				try {
					URL urlImg = new URL(url);
					final File file = new File(pathImg);
					// An existing cached file is reused without contacting the server again.
					if (!file.exists()) {

						// 创建目录
						if (!file.getParentFile().exists()) {
							file.getParentFile().mkdirs();
						}

						InputStream inputStream = null;
						FileOutputStream fileOutputStream = null;
						// Set only after a full copy, so a failed or partial download is deleted
						// and the next request tries again instead of serving a truncated file.
						boolean done = false;
						try {
							inputStream = urlImg.openConnection().getInputStream();
							fileOutputStream = new FileOutputStream(file);
							byte[] bs = new byte[1024 * 4];
							int temp = -1;
							while ((temp = inputStream.read(bs)) != -1) {
								fileOutputStream.write(bs, 0, temp);
							}

							fileOutputStream.flush();
							// Closed here on success; the finally block closes the output only
							// when done is still false.
							fileOutputStream.close();
							done = true;
						} finally {
							if (inputStream != null) {
								try {
									inputStream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							if (!done) {
								if (fileOutputStream != null) {
									try {
										fileOutputStream.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								file.delete();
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

				// After a failed download the file is absent, FileInputStream throws, and the
				// method returns null so the WebView loads the URL itself.
				try {
					if (url.contains(".png")) {
						return new WebResourceResponse(
								"image/png", "utf-8", new FileInputStream(new File(pathImg)));
					} else if (url.contains(".jpg") || url.contains(".jpeg")) {
						return new WebResourceResponse(
								"image/jpeg", "utf-8", new FileInputStream(new File(pathImg)));
					} else if (url.contains(".gif")) {
						return new WebResourceResponse(
								"image/gif", "utf-8", new FileInputStream(new File(pathImg)));

					} else if (url.contains(".xml")) {
						return new WebResourceResponse(
								"text/xml", "utf-8", new FileInputStream(new File(pathImg)));
					} else if (url.contains(".js")) {
						return new WebResourceResponse(
								"application/x-javascript", "utf-8",
								new FileInputStream(new File(pathImg)));
					} else {
						return new WebResourceResponse(
								"text/html", "utf-8", new FileInputStream(new File(pathImg)));
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Compares canonical paths against the cache path plus a separator, so a sibling such as
	 * ".../offlinedata2" and the cache folder itself both fail; an IOException also counts as
	 * outside.
	 */
	private static boolean isInsideCacheDir(File file) {
		try {
			String base = CacheDir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void OnSuccess(JsonObject jsonObject, YWDAPI.Request request) {
		// Work on the WebView is posted to the handler rather than done in this callback.
		if (request.getTag() == "get_home") {
			json = jsonObject.toString();
			if (json.length() > 0) {
				handler.sendMessage(handler.obtainMessage(4));
			} else {
				handler.sendMessage(handler.obtainMessage(0));
			}
		}
	}

	/**
	 * Failures are ignored, and since isFirst is already false the fetch is not retried by this
	 * client.
	 */
	@Override
	public void onFailure(String s, int i, YWDAPI.Request request) {

	}

	/**
	 * Only message 4 does any work; every other code is a no-op.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
					break;
				case 2:
					break;
				case 3:
					break;
				case 4:
					// The JSON is passed unquoted as a JavaScript argument, so the page must
					// define setData.
					webView.loadUrl("javascript:setData(" + json + ")");
					DensityUtils.string2File(json, DBDIR);
					break;
				case 5:
					break;
				case 6:
					break;
				case 7:
					break;
				case 8:
					break;
				case 9:
					break;
				case 10:
					break;
				case 24:
					break;
				case 25:
					break;
			}
		}
	};
}
