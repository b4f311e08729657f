/*
 * Shows a home page in a WebView, built from JSON text kept in the json field. At startup the JSON
 * comes from the cached config/home.txt file, or from the bundled home.txt asset if that file is
 * absent. initJson places the escaped JSON into the application's HTML template and registers a
 * JavaScript bridge. The bridge turns page hash changes into activity launches. A successful
 * get_home request replaces json and signals the handler, which re-renders the page, calls the
 * page's setData and writes the JSON back to the cache file.
 */
package org.misaza.whhm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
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

public class Main1Activity extends Fragment implements YWDAPI.RequestCallback {

    private WebView wv_desc;
    /**
     * Current home JSON text: filled in onActivityCreated, replaced by OnSuccess, and read by
     * initJson and the handler.
     */
    private String json = "";
    /**
     * Runs page updates on the thread whose looper built this fragment, not on the thread that
     * called OnSuccess.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case 1:
                    initJson(json);
                    break;
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    initJson(json);
                    // After the template reload, the same escaped JSON is also handed to the
                    // page's own setData function.
                    wv_desc.loadUrl("javascript:setData(" + escapeForScript(json) + ")");
                    DensityUtils.string2File(json, DBDIR);
                    break;
            }

        }
    };
    private ProgressBar bar_loading;
    private YWDApplication app;
    private TextView no_desc;

    /**
     * Cache path for the home JSON: read first at startup and rewritten by the handler on each
     * get_home success.
     */
    private static final String DBDIR = Configs.getFiles() + "config/home.txt";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_main_whhm, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up through the host activity, so they must already be inflated by
        // onCreateView.
        app = (YWDApplication) getActivity().getApplicationContext();
        no_desc = (TextView) getActivity().findViewById(R.id.no_desc);
        bar_loading = (ProgressBar) getActivity().findViewById(R.id.bar_loading);
        wv_desc = (WebView) getActivity().findViewById(R.id.wv_desc);


        File file = new File(DBDIR);

        // A previously saved response wins over the packaged asset.
        if (file.exists()) {
            json = Utils.file2String("utf-8", DBDIR);
        } else {
            json = Utils.getFromAssets(getActivity(), "home.txt");
        }

        initJson(json);
    }


    private void initJson(String result) {
        // Tests the json field rather than the result parameter; an empty or "null" text shows
        // no_desc and leaves the WebView untouched.
        if (json.equals("") | json.equals("null")) {
            no_desc.setVisibility(View.VISIBLE);
        } else {
            String WHHM_HOME_TPL = app.getWhhm_home_tpl();
            WebSettings settings = wv_desc.getSettings();
            settings.setJavaScriptEnabled(true);
            MyWebViewClient webviewClient = new MyWebViewClient(getActivity(), bar_loading, "home");
            wv_desc.setWebViewClient(webviewClient);
            //缓存模式

            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // 支持通过JS打开新的窗口
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setUseWideViewPort(true);  //自适应屏幕
            settings.setLoadsImagesAutomatically(true); //加载图片
            // The template must contain the <!--{JSON}--> marker; without it the data never
            // reaches the page.
            String rst = WHHM_HOME_TPL.replace("<!--{JSON}-->", escapeForScript(json));
            // 加载数据
            wv_desc.loadDataWithBaseURL(null, rst, "text/html", "utf-8", null);
            // The page calls back under the name android_js_interface.
            wv_desc.addJavascriptInterface(new android_js_interface(), "android_js_interface");
        }
    }

    private static String escapeForScript(String s) {
        return s.replace("<", "\\u003c")
                .replace(">", "\\u003e")
                .replace("&", "\\u0026")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    private class android_js_interface {

        @JavascriptInterface
        public void hashchanged(String url) {

            // "category=12" opens EventSearchActivity with categoryid "12" and type "type";
            // unmatched prefixes do nothing.
            if (url.startsWith("category")) {
                String cate_id = url.replace("category=", "");
                Bundle bundle = new Bundle();
                bundle.putString("type", "type");
                bundle.putString("categoryid", cate_id);
                Intent intent = new Intent(getActivity(), EventSearchActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (url.startsWith("event")) {
                String eventid = url.replace("event=", "");
                Intent intent = new Intent(getActivity(), MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("eventid", eventid);
                // 输出到其他activity: 在intent里面设置bundle对象
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (url.startsWith("search")) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "search");
                Intent intent = new Intent(getActivity(), EventSearchActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        }
    }


    @Override
    public void OnSuccess(JsonObject result, YWDAPI.Request req) {
        String resp_tag = req.getTag();
        // Only the get_home tag is handled; other responses are ignored.
        if (resp_tag == "get_home") {
            json = result.toString();
            // A non-empty body posts message 4; otherwise message 0, which no case in the handler
            // matches.
            if (json.length() > 0) {
                handler.sendMessage(handler.obtainMessage(4));
            } else {
                handler.sendMessage(handler.obtainMessage(0));
            }
        }
    }

    @Override
    public void onFailure(String error, int errorCode, YWDAPI.Request req) {

    }
}
