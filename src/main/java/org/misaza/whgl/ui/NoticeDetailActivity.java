/*
 * Shows one notice's HTML body in a WebView. onCreate reads the noticeid extra passed by the
 * notice list and posts it to /api/whhm/hm/notice. OnSuccess parses the reply into listeventbean
 * and posts handler message 1, which configures the WebView and loads the body. When parsing gives
 * null it posts 0 instead, which shows the empty view. The WebView is set up only after the data
 * has arrived, so listNotice must run after listeventbean is set.
 */
package org.misaza.whgl.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.MyWebView;
import com.belnotro.util.YWDApplication;

import org.misaza.whgl.com.belnotro.bean.NoticeBean;
import org.misaza.whgl.com.belnotro.util.JSONContents;
import org.misaza.whgl.com.belnotro.util.YWDAPI;

public class NoticeDetailActivity extends Activity implements YWDAPI.RequestCallback{
    private LinearLayout lin_not_in_ningbo;
    private ImageButton btn_back;
    private YWDApplication app;
    private NoticeBean listeventbean;
    private ProgressBar bar_loading;
    private WebView webview;
    private WebSettings settings;
    private Bundle getBundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_notice_detail);
        app = (YWDApplication) getApplicationContext();

        lin_not_in_ningbo = (LinearLayout) findViewById(R.id.lin_not_in_ningbo);

        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar_loading = (ProgressBar) findViewById(R.id.bar_loading);
        webview = (WebView) findViewById(R.id.webview);

        //得到传过来的东西
        getBundle = this.getIntent().getExtras();
        // Sends the id with the tag notice; OnSuccess reacts only to that tag.
        YWDAPI.Post("/api/whhm/hm/notice").setTag("notice")
                .addParam("id", getBundle.getString("noticeid")).setCallback(this).execute();
    }

    /**
     * Runs only from handler message 1, which OnSuccess sends after checking that listeventbean is
     * not null, so getDesc below has an object to read.
     */
    private void listNotice() {
        settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);

        webview.setWebViewClient(new MyWebView(this, bar_loading));
        settings.setUseWideViewPort(true);
        // Cached resources are used whenever present, even if expired; the network is used only
        // when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // 缩放至屏幕的大小
        settings.setLoadWithOverviewMode(true);
        // 设置WebView的布局渲染方式
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 允许js自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持加载图片
        settings.setLoadsImagesAutomatically(true);

        // The body is loaded as an HTML string with a null base URL, so relative links in it have
        // no page address to resolve against.
        webview.loadDataWithBaseURL(null, listeventbean.getDesc(), "text/html", "utf-8", null);
        // Only calls super, so a title reported by the page changes nothing here.
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
        webview.setWebChromeClient(wvcc);
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it is bound
     * to the main looper and handleMessage runs on the UI thread, whatever thread delivers the
     * callbacks.
     */
    private android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    lin_not_in_ningbo.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    listNotice();
                    lin_not_in_ningbo.setVisibility(View.GONE);
                    break;
            }
        }
    };


    @Override
    public void onFailure(String s, int i, YWDAPI.Request request) {

    }

    @Override
    public void OnSuccess(JsonObject jsonElements, YWDAPI.Request request) {
        if(request.getTag()=="notice"){
            listeventbean =JSONContents.get_notice_detail(jsonElements.toString());
            if (listeventbean!=null){
                handler.sendMessage(handler.obtainMessage(1));
            }else {
                handler.sendMessage(handler.obtainMessage(0));
            }

            DialogFactory.hideRequestDialog();
        }
    }
}
