/*
 * Keeps every link inside the same WebView, hides the loading ProgressBar when the main page
 * finishes or fails, and shows an optional message view on failure. shouldInterceptRequest serves
 * panorama files from an offline directory and mirrors /image/ requests into it. The first request
 * for an image downloads it while the WebView fetches it from the network; later requests are
 * answered from disk. isInCacheDir checks each computed path before any file is read or written.
 */
package com.belnotro.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class MyWebView extends WebViewClient {
    private Context mContext;
    private ProgressBar bar_loading = null;
    private YWDApplication app;
    private TextView no_desc;
    /**
     * Static, so every instance shares one offline root, fixed from Configs.getFiles() when the
     * class is loaded.
     */
    public static File CacheDir = new File(Configs.getFiles() + "/offlinedata");

    public MyWebView(Context context, ProgressBar bar_loading) {
        this.bar_loading = bar_loading;
        mContext = context;
        app = (YWDApplication) mContext.getApplicationContext();
    }

    public MyWebView(Context context, ProgressBar bar_loading, TextView no_desc) {
        this.bar_loading = bar_loading;
        mContext = context;
        this.no_desc = no_desc;
        app = (YWDApplication) mContext.getApplicationContext();
    }

    public MyWebView() {

    }

    /**
     * 在当前webView中打开链接
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells the WebView the URL has been handled, after loading it into this
        // same view, so no other app is asked to open it.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // bar_loading is nulled on the first main-frame error or page finish. So no_desc is shown
        // at most once, and never after onPageFinished has already run.
        if (bar_loading != null && request.isForMainFrame()) {
            bar_loading.setVisibility(View.GONE);
            bar_loading = null;
            if (no_desc != null) {
                no_desc.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        YWDApplication.isFinish = true;
        if (bar_loading != null) {
            bar_loading.setVisibility(View.GONE);
            bar_loading = null;
        }
        // Runs on every finished load, so the WebView is shown even after a main-frame error has
        // already shown no_desc.
        view.setVisibility(View.VISIBLE);
        super.onPageFinished(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        try {
            Uri uri = Uri.parse(url);
            String subUrl = uri.getPath();
            Log.i("sss", url + "");
            if (subUrl.startsWith("/panorama/") || subUrl.startsWith("/android/panorama/")) {
                String CaCheUrl = CacheDir + subUrl;
                if (CaCheUrl.contains("android")) {
                    CaCheUrl = CaCheUrl.replace("android/", "");
                }
                Log.i("sss", CaCheUrl + "");
                File file = new File(CaCheUrl);
                // Rejects a path whose canonical form leaves CacheDir, for example through ..
                // segments; returning null lets the WebView load the request itself.
                if (!isInCacheDir(file)) {
                    return null;
                }
                // The MIME type comes from the first extension found anywhere in the URL, tested
                // in the order png, jpg or jpeg, gif, xml, js; anything else is sent as text/html.
                if (url.contains(".png")) {
                    return new WebResourceResponse("image/png", "utf-8", new FileInputStream(file));
                } else if (url.contains(".jpg") || url.contains(".jpeg")) {
                    return new WebResourceResponse("image/jpeg", "utf-8", new FileInputStream(file));
                } else if (url.contains(".gif")) {
                    return new WebResourceResponse("image/gif", "utf-8", new FileInputStream(file));
                } else if (url.contains(".xml")) {
                    return new WebResourceResponse("text/xml", "utf-8", new FileInputStream(file));
                } else if (url.contains(".js")) {
                    return new WebResourceResponse("application/x-javascript", "utf-8", new FileInputStream(file));
                } else {
                    return new WebResourceResponse("text/html", "utf-8", new FileInputStream(file));
                }
            }
        } catch (Exception e) {
            // A panorama file missing from the cache makes FileInputStream throw. Control then
            // falls through to the /image/ handling, which returns null for a panorama path, so
            // the WebView loads it from the network.
            e.printStackTrace();
        }
        String CaCheUrl = "";
        if (url.contains("image")) {
            CaCheUrl = CacheDir + url.substring(url.indexOf("image") + 5, url.length());
        }
        if (CaCheUrl.contains("@")) {
            CaCheUrl = CaCheUrl.substring(0, CaCheUrl.indexOf("@"));
        }
        if (url.startsWith("http://")) {
            Uri uri = Uri.parse(url);
            String subUrl = uri.getPath();
            if (subUrl.startsWith("/image/")) {
                if (!isInCacheDir(new File(CaCheUrl))) {
                    return null;
                }
                try {
                    try {
                        URL screenUrl = new URL(url);
                        File file = new File(CaCheUrl);
                        // First request for an image: download it into a temp file in the target
                        // directory, rename it into place, and return null so the WebView fetches
                        // this request from the network itself. The disk copy only serves later
                        // requests.
                        if (!file.exists()) {
                            if (!file.getParentFile().exists())
                                file.getParentFile().mkdirs();
                            File tmpFile = File.createTempFile("dl_", ".tmp", file.getParentFile());
                            InputStream inputStream = null;
                            FileOutputStream outputStream = null;
                            try {
                                inputStream = screenUrl.openConnection().getInputStream();
                                outputStream = new FileOutputStream(tmpFile);
                                byte[] buffer = new byte[4 * 1024];
                                int temp;
                                while ((temp = inputStream.read(buffer)) != -1) {
                                    outputStream.write(buffer, 0, temp);
                                }
                                outputStream.flush();
                                outputStream.close();
                                // Nulling the stream after closing it keeps closeQuietly in the
                                // finally block from closing it a second time.
                                outputStream = null;
                                tmpFile.renameTo(file);
                            } finally {
                                closeQuietly(inputStream);
                                closeQuietly(outputStream);
                                // After a successful rename, the temp file no longer exists and
                                // this does nothing. After a failed download, it removes the
                                // partial file, so a truncated image never appears under the
                                // target name.
                                tmpFile.delete();
                            }
                            return null;
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        // A failed download is printed, and control continues to the lookup below,
                        // where the missing file throws FileNotFoundException and the method
                        // returns null.
                        e.printStackTrace();
                    }
                    if (url.contains(".png")) {
                        return new WebResourceResponse("image/png", "utf-8", new FileInputStream(new File(CaCheUrl)));
                    } else if (url.contains(".jpg") || url.contains(".jpeg")) {
                        return new WebResourceResponse("image/jpeg", "utf-8", new FileInputStream(new File(CaCheUrl)));
                    } else if (url.contains(".gif")) {
                        return new WebResourceResponse("image/gif", "utf-8", new FileInputStream(new File(CaCheUrl)));
                    } else if (url.contains(".xml")) {
                        return new WebResourceResponse("text/xml", "utf-8", new FileInputStream(new File(CaCheUrl)));
                    } else if (url.contains(".js")) {
                        return new WebResourceResponse("application/x-javascript", "utf-8", new FileInputStream(new File(CaCheUrl)));
                    } else {
                        return new WebResourceResponse("text/html", "utf-8", new FileInputStream(new File(CaCheUrl)));
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean isInCacheDir(File file) {
        try {
            String base = CacheDir.getCanonicalPath();
            String path = file.getCanonicalPath();
            // The separator is appended so that a sibling such as offlinedata2 cannot pass a bare
            // prefix test against offlinedata. CacheDir itself is not accepted either, and an
            // IOException counts as outside.
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
