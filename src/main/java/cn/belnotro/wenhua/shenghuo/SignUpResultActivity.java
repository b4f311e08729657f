/*
 * Shows the signup result for one event. It requests the event's status from the server, renders
 * the result in a WebView from an HTML template, and lets the page launch navigation, reminder and
 * detail screens. The request callbacks only store results and post message 0 or 1 to the handler,
 * whose cases do the UI work: 0 shows the failure layout, and 1 hides it and calls initJson.
 * initJson merges the response JSON into the template. The page later calls hashchanged through
 * the JavaScript bridge, which reads eventbean; OnSuccess sets that field before message 1 is
 * sent.
 */
package cn.belnotro.wenhua.shenghuo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;
import com.belnotro.util.Configs;
import com.belnotro.util.YWDApplication;

import briviza.activity.ArtShowActivity;
import briviza.http.YWDAPI;
import briviza.utils.SharePreferenceUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.whhm.com.belnotro.bean.EventBean;
import org.misaza.whhm.com.belnotro.util.JSONContents;
import org.misaza.whhm.com.belnotro.util.MyWebView;
import org.misaza.whhm.com.belnotro.util.Utils;
import org.misaza.whhm.ui.RemindActivity;
import org.misaza.whhm.ui.RoutePlanDemo;

public class SignUpResultActivity
        extends Activity
        implements YWDAPI.RequestCallback

{
    private Bundle getBundle;
    /**
     * Read from the launching intent's extras in onCreate and sent as the eventid request
     * parameter.
     */
    private String eventid = "";
    private RelativeLayout lin_desc;
    private WebView wv_desc;
    /**
     * Raw response text, substituted into the template's JSON placeholder.
     */
    private String json = "";
    private YWDApplication app;
    /**
     * Parsed from the status response; stays null until a successful parse.
     */
    private EventBean eventbean = null;
    private ProgressBar bar_loading;
    private SharePreferenceUtil util;
    private LinearLayout lin_faile;
    private ImageButton btn_back;
    /**
     * Created with no Looper argument, so it handles messages on the thread that constructs the
     * activity; the request callbacks use it to hand UI changes to that thread.
     */
    private android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 0:       // 加载失败
                    lin_faile.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    lin_faile.setVisibility(View.GONE);
                    initJson();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sign_up_result);
        app  = (YWDApplication) getApplicationContext();
        getBundle  = getIntent().getExtras();
        // The launching intent must carry extras; without them getBundle is null and this line
        // throws.
        eventid = getBundle.getString("eventid");
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        util = new SharePreferenceUtil(SignUpResultActivity.this,
                "saveUser");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lin_desc = (RelativeLayout) findViewById(R.id.lin_desc);
        lin_faile = (LinearLayout) findViewById(R.id.lin_faile);
        bar_loading = (ProgressBar) findViewById(R.id.bar_loading);
        wv_desc = (WebView) findViewById(R.id.wv_desc);
        // Tagged get_status so OnSuccess can recognise this response; the callback is this
        // activity.
        YWDAPI.Get("/event/status")
                .setBelong("whhm")
                .setTag("get_status")
                .addParam("eventid", eventid)
                .setCallback(this)
                .execute();
    }

    /**
     * Uses the template cached on the application object and falls back to config/event_tpl.txt
     * under Configs.getFiles(). If the cached template is empty and the file is absent, the
     * WebView gets an empty page.
     */
    private void initJson()
    {
        String buffer = app.getEvent_tpl();
        if (buffer.equals(""))
        {
            String tempPath = Configs.getFiles() + "config/event_tpl.txt";
            File file = new File(tempPath);
            if (file.exists())
                buffer = Utils.file2String("utf-8", tempPath);
        }
        WebSettings localWebSettings = wv_desc.getSettings();
        localWebSettings.setJavaScriptEnabled(true);
        MyWebView localMyWebView = new MyWebView(this, bar_loading);
        wv_desc.setWebViewClient(localMyWebView);
        localWebSettings.setUseWideViewPort(true);
        localWebSettings.setCacheMode(1);
        localWebSettings
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        localWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        localWebSettings.setLoadsImagesAutomatically(true);
        // Three placeholders are replaced: the response JSON, the display mode (fixed to signup),
        // and the WeChat value saved in the saveUser preferences. For example, a template
        // containing <!--{DISPLAY}--> ends up with signup at that spot.
        buffer = buffer.replace("<!--{JSON}-->", json).replace("<!--{DISPLAY}-->", "signup").replace("<!--{WEIXIN}-->", util.getWeiXin());
        wv_desc.loadDataWithBaseURL(null, buffer, "text/html", "utf-8",
                null);
        // Exposed to page script under the name android_js_interface, the name the template's
        // script must use to call hashchanged.
        wv_desc.addJavascriptInterface(new android_js_interface(),
                "android_js_interface");

    }

    /**
     * Bridge object whose annotated method the page calls with a route string; the prefix of that
     * string picks the screen to open.
     */
    private class android_js_interface {
        @JavascriptInterface
        public void hashchanged(String url) {
            // Needs the event address JSON to hold a non-empty baidu_lnglat object; otherwise, or
            // on a JSON error, no route screen opens.
            if (url.startsWith("navigate")) // 导航
            {
                Intent intent1 = new Intent(SignUpResultActivity.this, RoutePlanDemo.class);
                Bundle bundle = new Bundle();
                JSONObject jsonObject = null;
                JSONObject jsonobj_pt = null;
                try {
                    jsonObject = new JSONObject(eventbean.getAddress());
                    jsonobj_pt = new JSONObject(jsonObject.getString("baidu_lnglat"));
                    if (jsonobj_pt.length() > 0) {
                        bundle.putString("lat", jsonobj_pt.getString("lat"));
                        bundle.putString("lon", jsonobj_pt.getString("lng"));
                        bundle.putString("name", jsonObject.getString("name"));
                        bundle.putString("address", jsonObject.getString("address"));
                        intent1.putExtras(bundle);
                        startActivity(intent1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (url.startsWith("remind")) // 提醒
            {
                // Unlike navigate, this branch opens RemindActivity even when the address cannot
                // be parsed; only name and address are then missing from the extras.
                Bundle bundle = new Bundle();
                JSONObject jsonObject = null;
                JSONObject jsonobj_pt = null;
                try {
                    jsonObject = new JSONObject(eventbean.getAddress());
                    jsonobj_pt = new JSONObject(jsonObject.getString("baidu_lnglat"));
                    if (jsonobj_pt.length() > 0) {
                        bundle.putString("name", jsonObject.getString("name"));
                        bundle.putString("address", jsonObject.getString("address"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent remind = new Intent(SignUpResultActivity.this, RemindActivity.class);
                bundle.putString("eventid", eventbean.getEventid());
                bundle.putString("title", eventbean.getTitle());
                bundle.putString("starttime", eventbean.getStarttime());
                bundle.putString("endtime", eventbean.getEndtime());
                remind.putExtras(bundle);
                startActivity(remind);
                overridePendingTransition(android.R.anim.fade_out, R.anim.layout_null);
            } else if (url.startsWith("event")) { // 活动场馆详情
                Log.e("TAG", "hashchanged: url==" + url);
                // prefix a dummy base so the query parameters can be parsed
                String s = "http://www.a.com?" + url;
                String type = Uri.parse(s).getQueryParameter("type");
                String id = Uri.parse(s).getQueryParameter("event");
                Intent intent = new Intent(SignUpResultActivity.this,
                        ArtShowActivity.class);
                Bundle bd = new Bundle();
                bd.putString("title", type + "详情");
                bd.putInt("id", Integer.valueOf(id));

                intent.putExtras(bd);
                startActivity(intent);
            }
        }
    }


    @Override
    public void onFailure(String responseString, int statusCode, YWDAPI.Request request) {
        // Any failure, whatever the status code, shows the failure layout.
        handler.sendMessage(handler.obtainMessage(0));
    }

    @Override
    public void OnSuccess(JsonObject response, YWDAPI.Request request) {
        if (request.getTag() == "get_status")
        {
            // Both fields are set before the message is posted, so initJson and the bridge see
            // them.
            json = response.toString();
            eventbean = JSONContents.get_event(response.toString());
            // A response that does not parse into an event is handled like a failed request.
            if (eventbean != null)
            {
                handler.sendMessage(handler.obtainMessage(1));
            }else
            {
                handler.sendMessage(handler.obtainMessage(0));
            }
        }
    }
}
