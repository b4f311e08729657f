/*
 * Shows one event. onCreate requests /event/get with the eventid from the intent. The success
 * callback keeps the reply's JSON text and posts message 4, and the handler then renders it on the
 * main thread by putting it into the event template held by YWDApplication and loading that into a
 * WebView. The page reports hash changes through a JavaScript bridge, which opens the event search
 * screen or another instance of this activity. A failed request does nothing, leaving the screen
 * unfilled.
 */
package org.misaza.bwg.ui;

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
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;

import org.misaza.bwg.com.belnotro.adapter.MyWebView;
import org.misaza.whhm.ui.EventSearchActivity;

public class EventDetailActivity extends Activity implements YWDAPI.RequestCallback {
    private Bundle getBundle;
    private YWDApplication app;
    /**
     * Starts empty so that initJson shows the no-description text if no reply text was ever
     * stored.
     */
    private String json = "";
    private TextView no_desc;
    private WebView wv_desc;
    private ImageButton btn_back;

    /**
     * 初始化控件
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除系统自带标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_event_detail);
        app = (YWDApplication) this.getApplicationContext();
        getBundle = getIntent().getExtras();

        //返回
        btn_back = (ImageButton) this.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventDetailActivity.this.finish();
            }

        });
        no_desc = (TextView) this.findViewById(R.id.no_desc);
        wv_desc = (WebView) this.findViewById(R.id.wv_desc);

        // The launching intent must carry an "eventid" string.
        YWDAPI.Get("/event/get")
                .setTag("get_event")
                .setBelong("bwg")
                .addParam("eventid", getBundle.getString("eventid"))
                .setCallback(this)
                .execute();
    }

    //初始化日程详细内容
    private void initJson() {
        // Both "" and the text "null" count as no event and show the no-description view instead
        // of the WebView content.
        if (!json.equals("") & !json.equals("null")) {
            String html = app.getEvent_tpl();
            WebSettings webSettings = wv_desc.getSettings();
            webSettings.setJavaScriptEnabled(true);
            wv_desc.setWebViewClient(new MyWebView());
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadsImagesAutomatically(true);
            
            // The template must contain the <!--{JSON}--> marker; each occurrence is replaced by
            // the raw JSON text of the reply.
            html = html.replace("<!--{JSON}-->", json);
            wv_desc.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            // The bridge is exposed to the page's scripts under the name android_js_interface, the
            // same name as the class.
            wv_desc.addJavascriptInterface(new android_js_interface(), "android_js_interface");
            
        } else {
            no_desc.setVisibility(View.VISIBLE);
        }
    }

/**
 * 处理handler
 */
private Handler handler = new Handler() {
    // What 4 means the reply is stored and can be rendered; what 0 does nothing.
    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

            case 0:
                break;


            case 4:
                // 数据查询出来了

                initJson();
                break;

        }
    }
};
/**
 * 网络请求回调
 */
@Override
public void onFailure(String data, int httpStatusCode, YWDAPI.Request request) {
}
@Override
public void OnSuccess(JsonObject aJson, YWDAPI.Request request) {
    if (request.getTag() == "get_event") {
        json = aJson.toString();
        // An empty reply text posts 0, so nothing is rendered.
        if (json.length() > 0) {
            handler.sendMessage(handler.obtainMessage(4));
        } else {
            handler.sendMessage(handler.obtainMessage(0));
        }
    }
}



/**
 * Handles hash changes by prefix. "category=12" opens the search screen with type "type" and
 * categoryid "12". "event=5" opens another detail screen for eventid "5". Any hash starting with
 * "search" opens the search screen with type "search". Other hashes are ignored. Because replace
 * removes the prefix text wherever it appears, a hash such as "categoryX" without "=" passes
 * "categoryX" unchanged as the id.
 */
private class android_js_interface {
    /**
     * hash发生改变时，按前缀跳转
     *
     * @param hash 网页中的Hash值
     */
    @JavascriptInterface
    public void hashchanged(String hash) {
        if (hash.startsWith("category")) {
            String categoryid = hash.replace("category=", "");
            Bundle bundle = new Bundle();
            bundle.putString("type", "type");
            bundle.putString("categoryid", categoryid);
            Intent intent = new Intent(EventDetailActivity.this, EventSearchActivity.class);
            intent.putExtras(bundle);
            EventDetailActivity.this.startActivity(intent);
        } else if (hash.startsWith("event")) {
            String eventid = hash.replace("event=", "");
            Intent intent = new Intent(EventDetailActivity.this, EventDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("eventid", eventid);
            intent.putExtras(bundle);
            EventDetailActivity.this.startActivity(intent);
        } else if (hash.startsWith("search")) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "search");
            Intent intent = new Intent(EventDetailActivity.this, EventSearchActivity.class);
            intent.putExtras(bundle);
            EventDetailActivity.this.startActivity(intent);
        }
    }

}

}
