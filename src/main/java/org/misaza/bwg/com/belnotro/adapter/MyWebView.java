/*
 * Acts as a WebView client that serves panorama and image requests from an offline folder, and
 * restores a saved scroll position after a page loads. shouldInterceptRequest maps panorama paths
 * onto files in CacheDir. For /image/ URLs it downloads the file into CacheDir the first time and
 * serves it from disk afterwards, and it checks each target file with isInCacheDir before use.
 * onPageFinished compares the loaded item's id with the last one stored in YWDApplication, then
 * either scrolls back to the saved offset or resets it, and records the id. The type passed to the
 * five-argument constructor picks which of the three id and scroll-view pairs is used.
 */
package org.misaza.bwg.com.belnotro.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.belnotro.adapter.MyScrollView;
import com.belnotro.util.Configs;
import com.belnotro.util.YWDApplication;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class MyWebView extends WebViewClient {
    /**
     * Shared by all instances and built once, when the class loads, from Configs.getFiles().
     */
    public static File CacheDir = new File(Configs.getFiles() + "/offlinedata");
    private ProgressBar bar_loading = null;
    private Context mContext;
    private YWDApplication app;
    private String dest_id = "",topic_id="",guide_id="";
    private String type = "";
    /**
     * Only the pair matching type is set; the others stay null or empty.
     */
    private MyScrollView scenic_ScrollView = null, topic_ScrollView = null,guide_ScrollView=null;

    /**
     * app stays null and type stays empty, so onPageFinished touches no scroll state because no
     * branch matches.
     */
    public MyWebView() {
    }

    public MyWebView(Context context, ProgressBar bar_loading) {
        this.bar_loading = bar_loading;
        mContext = context;
        app = ((YWDApplication) (mContext.getApplicationContext()));
    }

    /**
     * An unknown type leaves all three pairs unset, so onPageFinished restores nothing.
     */
    public MyWebView(Context context, ProgressBar bar_loading, MyScrollView sc, String id, String type) {
        this.bar_loading = bar_loading;
        mContext = context;
        this.type = type;
        if (type.equals("topic")) {
            this.topic_id = id;
            this.topic_ScrollView = sc;
        } else if (type.equals("scenic")) {
            this.dest_id = id;
            this.scenic_ScrollView = sc;
        }else if (type.equals("guide")) {
            this.guide_id = id;
            this.guide_ScrollView = sc;
        }
        app = ((YWDApplication) (mContext.getApplicationContext()));
    }

    /**
     * Loads every link in this same WebView and returns true, so the link is not handed to any
     * other handler.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url1) {
        view.loadUrl(url1);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Global flag on the application class, set each time a page finishes.
        YWDApplication.isFinish = true;
        if (bar_loading != null) {
            bar_loading = null;
        }
        view.setVisibility(View.VISIBLE);

        if (type.equals("scenic")) {
            if (scenic_ScrollView != null) {
                // Restores only when the same item is reloaded and the saved offset lies inside
                // the content height. A different item resets the saved offset to 0. Example: a
                // saved offset of 800 with content 600 tall leaves the view where it is and keeps
                // 800 stored.
                if (app.getLast_dest_id().equals(dest_id)) {
                    if (app.getScenicScrollY() < scenic_ScrollView.getChildAt(0).getHeight())
                        scenic_ScrollView.scrollTo(0, app.getScenicScrollY());
                } else
                    app.setScenicScrollY(0);
                app.setLast_dest_id(dest_id);
            }
        } else if (type.equals("topic")) {
            if (topic_ScrollView != null) {
                if (app.getLast_topic_id().equals(topic_id)) {
                    if (app.getTopicScrollY() < topic_ScrollView.getChildAt(0).getHeight())
                        topic_ScrollView.scrollTo(0, app.getTopicScrollY());
                } else
                    app.setTopicScrollY(0);
                app.setLast_topic_id(topic_id);
            }
        } else if (type.equals("guide")) {
            if (guide_ScrollView != null) {
                if (app.getLast_guide_id().equals(guide_id)) {
                    if (app.getGuideScrollY() < guide_ScrollView.getChildAt(0).getHeight())
                        guide_ScrollView.scrollTo(0, app.getGuideScrollY());
                } else
                    app.setGuideScrollY(0);
                app.setLast_guide_id(guide_id);
            }
        }
        super.onPageFinished(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        try {
            String p = Uri.parse(url).getPath();
            // Panorama requests, with or without the /android prefix, are answered from disk only.
            // Returning null lets the WebView fetch normally.
            if (p.startsWith("/panorama/") || p.startsWith("/android/panorama/")) {
                String fp = CacheDir + p;
                // Example: path /android/panorama/x.jpg first becomes
                // CacheDir/android/panorama/x.jpg, then CacheDir/panorama/x.jpg. replace removes
                // every occurrence of android/ in the full path.
                if (fp.contains("android"))
                    fp = fp.replace("android/", "");
                File file = new File(fp);
                // A path resolving outside CacheDir, such as one containing .., falls back to a
                // normal network load.
                if (!isInCacheDir(file))
                    return null;
                Log.i("sss", fp + "");
                // The MIME type comes from a substring test on the whole URL, checked in this
                // order, and anything else is sent as text/html. A missing file makes
                // FileInputStream throw, and the catch below lets execution continue to the image
                // handling.
                if (url.contains(".png"))
                    return new WebResourceResponse("image/png", "utf-8", new FileInputStream(file));
                else if (url.contains(".jpg") || url.contains(".jpeg"))
                    return new WebResourceResponse("image/jpeg", "utf-8", new FileInputStream(file));
                else if (url.contains(".gif"))
                    return new WebResourceResponse("image/gif", "utf-8", new FileInputStream(file));
                else if (url.contains(".xml"))
                    return new WebResourceResponse("text/xml", "utf-8", new FileInputStream(file));
                else if (url.contains(".js"))
                    return new WebResourceResponse("application/x-javascript", "utf-8", new FileInputStream(file));
                else
                    return new WebResourceResponse("text/html", "utf-8", new FileInputStream(file));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String fP = "";
        if (url.contains("/image"))
            fP = CacheDir + url.substring(url.indexOf("/image") + 6, url.length());
        if (fP.contains("@"))
            fP = fP.substring(0, fP.indexOf("@"));
        // Only http URLs whose path starts with /image/ are cached; any other request returns
        // null.
        if (url.startsWith("http://") && Uri.parse(url).getPath().startsWith("/image/")) {
            if (!isInCacheDir(new File(fP)))
                return null;

            URL mURL;
            try {
                mURL = new URL(url);
                File file = new File(fP);
                // On the first request it downloads to fP and returns null, so this load comes
                // from the network and later ones come from the file.
                if (!file.exists()) {
                    if (!file.getParentFile().exists())
                        file.getParentFile().mkdirs();
                    URLConnection conn = mURL.openConnection();
                    InputStream is = conn.getInputStream();
                    FileOutputStream fos = null;
                    // done becomes true only after a full write, so the finally block deletes a
                    // partial file left by a failed read or write.
                    boolean done = false;
                    try {
                        fos = new FileOutputStream(file);
                        byte buf[] = new byte[1024 * 4];
                        int len;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                        fos.close();
                        done = true;
                    } finally {
                        closeQuietly(is);
                        closeQuietly(fos);
                        if (!done)
                            file.delete();
                    }
                    return null;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Serve the cached file (also after a failed download attempt)
            try {
                if (url.contains(".png"))
                    return new WebResourceResponse("image/png", "utf-8", new FileInputStream(new File(fP)));
                else if (url.contains(".jpg") || url.contains(".jpeg"))
                    return new WebResourceResponse("image/jpeg", "utf-8", new FileInputStream(new File(fP)));
                else if (url.contains(".gif"))
                    return new WebResourceResponse("image/gif", "utf-8", new FileInputStream(new File(fP)));
                else if (url.contains(".xml"))
                    return new WebResourceResponse("text/xml", "utf-8", new FileInputStream(new File(fP)));
                else if (url.contains(".js"))
                    return new WebResourceResponse("application/x-javascript", "utf-8", new FileInputStream(new File(fP)));
                else
                    return new WebResourceResponse("text/html", "utf-8", new FileInputStream(new File(fP)));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Close errors are only logged, so both streams get closed even if closing one of them fails.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. The trailing
     * separator stops a sibling such as offlinedata2 from passing the prefix test, and any
     * IOException counts as outside.
     */
    private static boolean isInCacheDir(File file) {
        try {
            String base = CacheDir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
