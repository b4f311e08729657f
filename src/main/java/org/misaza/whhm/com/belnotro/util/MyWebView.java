package org.misaza.whhm.com.belnotro.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.belnotro.util.Configs;
import com.belnotro.util.YWDApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 拦截请求的图片，如有缓存则读取缓存图片替换掉网络图片
 */
public class MyWebView extends WebViewClient {
    private Context mContext;
    /**
     * Resolved once when the class loads; each cache path is built by string joining onto it.
     */
    public static File CacheDir = new File(Configs.getFiles() + "/offlinedata");
    private YWDApplication app;
    private ProgressBar bar_loading;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Each link is loaded in this same WebView and reported as handled.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        // Uses bar_loading, which only the two-argument constructor assigns.
        YWDApplication.isFinish = true;
        view.setVisibility(View.VISIBLE);
        bar_loading.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }

    public MyWebView(Context context, ProgressBar pb) {
        this.mContext = context;
        this.bar_loading = pb;
        app = (YWDApplication) mContext.getApplicationContext();
    }

    public MyWebView(Context context) {
        this.mContext = context;

        app = (YWDApplication) mContext.getApplicationContext();
    }

    public MyWebView() {
        super();
    }


    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        String fildDir = "";

        try {
            //拦截全景请求，从本地离线目录读取
            Uri uri = Uri.parse(url);
            String fileDir = uri.getPath();
            if (fileDir.startsWith("/panorama/") || fileDir.startsWith("/android/panorama/")) {
                String cachePath = CacheDir + fileDir;

                // Every "android/" is removed from the joined path, so /android/panorama/a.jpg and
                // /panorama/a.jpg both read CacheDir/panorama/a.jpg.
                if (cachePath.contains("android")) {
                    cachePath = cachePath.replace("android/", "");
                }

                File file = new File(cachePath);
                Log.i("sss", "" + cachePath);
                // A path that resolves outside the cache, for example through .., is not served,
                // and the WebView falls back to its own load.
                if (!isInCacheDir(file)) {
                    return null;
                }

                // The MIME type is set by the first extension found anywhere in the URL, checked
                // in the order png, jpg or jpeg, gif, xml, js, with text/html otherwise. A missing
                // file makes FileInputStream throw; the catch below swallows that, and the image
                // handling then runs.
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
            e.printStackTrace();
        }
        //处理图片
        if (url.contains("image")) {
            fildDir = CacheDir + url.substring(url.indexOf("image") + 5, url.length());

        }
        if (url.startsWith("http://")) {
            Uri uri = Uri.parse(url);
            String fileDir = uri.getPath();
            if (fileDir.startsWith("/image/")) {
                if (!isInCacheDir(new File(fildDir))) {
                    return null;
                }
                try {
                    URL files = new URL(url);
                    // 本地文件存储
                    File file = new File(fildDir);
                    InputStream inputStream = null;
                    // Downloads only on a cache miss, so a stored file is served from disk from
                    // then on.
                    if (!file.exists()) {

                        //创建文件
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        //通过输入流获得图片数据
                        inputStream = files.openConnection().getInputStream();
                        FileOutputStream fos = null;
                        boolean complete = false;
                        try {
                            fos = new FileOutputStream(file);

                            byte[] buffer = new byte[4096];
                            int read = -1;
                            while ((read = inputStream.read(buffer)) != -1) {
                                fos.write(buffer, 0, read);
                            }
                            fos.flush();
                            fos.close();
                            complete = true;
                        } finally {
                            // If copying did not complete, the partial file is deleted so a
                            // truncated image is not served on later requests.
                            if (!complete) {
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                                file.delete();
                            }
                            inputStream.close();
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }


                try {

                    // Served from the cache file whether it was just downloaded or already there.
                    // If it still does not exist, the catch leads to the final null.
                    if (url.contains(".png")) {
                        return new WebResourceResponse("image/png", "utf-8", new FileInputStream(new File(fildDir)));
                    } else if (url.contains(".jpg") || url.contains(".jpeg")) {
                        return new WebResourceResponse("image/jpeg", "utf-8", new FileInputStream(new File(fildDir)));
                    } else if (url.contains(".gif")) {
                        return new WebResourceResponse("image/gif", "utf-8", new FileInputStream(new File(fildDir)));
                    } else if (url.contains(".xml")) {
                        return new WebResourceResponse("text/xml", "utf-8", new FileInputStream(new File(fildDir)));
                    } else if (url.contains(".js")) {
                        return new WebResourceResponse("application/x-javascript", "utf-8", new FileInputStream(new File(fildDir)));
                    } else {
                        return new WebResourceResponse("text/html", "utf-8", new FileInputStream(new File(fildDir)));
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links, and requires the cache path
     * plus a separator as prefix. This rejects CacheDir itself and a sibling such as offlinedata2.
     * An IOException counts as outside.
     */
    private static boolean isInCacheDir(File file) {
        try {
            String base = CacheDir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
