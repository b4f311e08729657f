/*
 * Keeps navigation inside one WebView and mirrors every intercepted request path under
 * Configs.getFiles(), downloading a file the first time it is requested and answering from disk.
 * For a client built with type "home", the first finished page triggers a /config/home request.
 * OnSuccess stores the response text in json and posts message 4; the handler passes that text to
 * the page's setData function and to DensityUtils.string2File with DBDIR. onPageFinished must run
 * first, since it sets the webView field the handler later uses.
 */
package com.belnotro.util;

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

import briviza.http.YWDAPI;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class MyWebViewClient extends WebViewClient implements YWDAPI.RequestCallback {
    private Context mContext;
    private ProgressBar bar_loading;
    private YWDApplication app;
    private String type = "";
    private String json = "";
    /**
     * Unlike MyWebView, the cache root is the files directory itself, so every request path is
     * mirrored directly under it.
     */
    public static File CacheDir = new File(Configs.getFiles());
    /**
     * Cleared on the first finished page, so each instance requests the home config only once.
     */
    private boolean isFirst = true;
    private static final String DBDIR = Configs.getFiles() + "config/home.txt";

    public MyWebViewClient(Context context) {
        mContext = context;
        app = (YWDApplication) mContext.getApplicationContext();
    }

    public MyWebViewClient() {

    }

    public MyWebViewClient(Context context, ProgressBar bar_loading, String type) {
        mContext = context;
        this.bar_loading = bar_loading;
        app = (YWDApplication) mContext.getApplicationContext();
        this.type = type;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        YWDApplication.isFinish = true;
        view.setVisibility(View.VISIBLE);
        if (bar_loading != null) {
            bar_loading.setVisibility(View.GONE);
        }
        webView = view;
        if (type.equals("home") & isFirst) {
            isFirst = false;
            YWDAPI.Get("/config/home").setTag("get_home").setBelong("zhwh")
                    .setCallback(this).execute();
        }
        super.onPageFinished(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        try {
            Uri uri = Uri.parse(url);
            String subUrl = uri.getPath();
            String CaCheUrl = CacheDir + subUrl;
            File file = new File(CaCheUrl);
            if (!isInCacheDir(file)) {
                return null;
            }
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                URL screenUrl = new URL(url);
                // Unlike MyWebView, a missing file is downloaded straight to its final name and
                // served from disk in this same call. An IOException during the copy deletes the
                // partial file, so the next request downloads it again.
                if (!file.exists()) {
                    if (!file.getParentFile().exists())
                        file.getParentFile().mkdirs();
                    inputStream = screenUrl.openConnection()
                            .getInputStream();
                    outputStream = new FileOutputStream(
                            file);
                    byte[] buffer = new byte[4 * 1024];
                    int temp;
                    while ((temp = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, temp);
                    }
                    inputStream.close();
                    outputStream.flush();
                    outputStream.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                file.delete();
                e.printStackTrace();
            } finally {
                closeQuietly(inputStream);
                closeQuietly(outputStream);
            }
            // Only URLs matching one of these checks are served from disk. Others, html included,
            // return null and load from the network, though the download above has already written
            // them to the cache.
            if (url.contains(".png")) {
                return new WebResourceResponse("image/png", "utf-8",
                        new FileInputStream(file));
            } else if (url.contains(".jpg") || url.contains(".jpeg")) {
                return new WebResourceResponse("image/jpeg", "utf-8",
                        new FileInputStream(file));
            } else if (url.contains(".gif")) {
                return new WebResourceResponse("image/gif", "utf-8",
                        new FileInputStream(file));
            } else if (url.contains(".xml")) {
                return new WebResourceResponse("text/xml", "utf-8",
                        new FileInputStream(file));
            } else if (url.contains(".js")) {
                return new WebResourceResponse("application/x-javascript",
                        "utf-8", new FileInputStream(file));
            } else if (url.contains(".css")) {
                return new WebResourceResponse("text/css",
                        "utf-8", new FileInputStream(file));
            }
            return null;
        } catch (Exception e) {
            // Reached when the file is still absent after a failed download, because
            // FileInputStream throws; returning null lets the WebView load the request itself.
            e.printStackTrace();
            return null;
        }

    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static boolean isInCacheDir(File file) {
        try {
            String base = CacheDir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Set in onPageFinished before the home request is sent, so it is non-null by the time message
     * 4 is handled.
     */
    private WebView webView;

    @Override
    public void OnSuccess(JsonObject json, YWDAPI.Request request) {
        if (request.getTag() == "get_home") {
            // Stored before the message is posted, so the handler reads this response's text.
            this.json = json.toString();
            if (this.json.length() > 0) {
                handler.sendMessage(handler.obtainMessage(4));
            } else {
                handler.sendMessage(handler.obtainMessage(0));
            }
        }
    }

    /**
     * A failed home request is dropped: nothing is sent to the page or to string2File. isFirst is
     * already false, so this instance does not retry.
     */
    @Override
    public void onFailure(String msg, int state_code, YWDAPI.Request request) {

    }

    // Message 4 hands the home config to the page and caches it on disk
    private android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler binds to the Looper of the thread that constructs this client, so
            // setData and the file write run on that thread, whatever thread OnSuccess is called
            // on.
            switch (msg.what) {
                case 0:
                    break;
                case 4:
                    Log.e("MyWebViewClient", "setData");
                    Log.e("MyWebViewClient", json);
                    // The JSON object text is spliced in as the argument literal of a javascript:
                    // URL, so the page's setData receives it as an object, not a string.
                    webView.loadUrl("javascript:setData(" + json + ")");
                    DensityUtils.string2File(json, DBDIR);
                    break;
                default:
                    break;
            }
        }
    };
}
