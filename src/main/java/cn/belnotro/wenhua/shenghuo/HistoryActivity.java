/*
 * Shows one history entry whose id comes from the intent extra "historyid". onCreate binds the
 * views, wires the back and share buttons, shows the request dialog and calls "/history/get".
 * OnSuccess copies the entry's title and content into the title and desc fields and posts 1 when
 * the content is longer than four characters, otherwise 0. The handler then shows either the
 * failure layout or the main layout, and in the latter case runs initView, which inserts the
 * content into the application's HTML template and loads it into the WebView. The share button
 * reads the same two fields.
 */
package cn.belnotro.wenhua.shenghuo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.belnotro.bean.YWDJSBridge;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryActivity extends Activity implements YWDAPI.RequestCallback {
    /**
     * Intent extras, read once in onCreate for "historyid".
     */
    private Bundle getBundle;

    private WebView wv_desc;
    private ProgressBar bar_loading;
    private LinearLayout lin_main,lin_faile;
    /**
     * title and desc start empty and are filled by OnSuccess; a share tapped before the response
     * arrives sends these empty values.
     */
    private String title = "";
    private String desc = "";
    private YWDApplication app;
    private WebSettings settings;
    private TextView no_desc,tv_laozihao_title;
    private ImageButton btn_back,btn_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_history);

        getBundle = this.getIntent().getExtras();
        app = (YWDApplication) getApplicationContext();

        //进度条
        bar_loading = (ProgressBar) findViewById(R.id.bar_loading);
        //详情is null
        no_desc = (TextView) findViewById(R.id.no_desc);
        lin_main = (LinearLayout) findViewById(R.id.lin_main);
        lin_faile = (LinearLayout) findViewById(R.id.lin_faile);
        //desc
        wv_desc = (WebView) findViewById(R.id.wv_desc);
        //文章标题
        tv_laozihao_title = (TextView) findViewById(R.id.tv_laozihao_title);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_share = (ImageButton) findViewById(R.id.btn_share);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareContent shareContent = new ShareContent();
                shareContent.mTargetUrl="";
                shareContent.mTitle = title;
                shareContent.mText = desc;
                // The five platforms pair by position with the five identical content entries, and
                // umShareListener reports the outcome.
                new ShareAction(HistoryActivity.this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setContentList(shareContent, shareContent, shareContent, shareContent, shareContent)
                        .setListenerList(umShareListener, umShareListener)
                        .open();
            }
        });
        //获取详情
        DialogFactory.showRequestDialog(this);
        // The request dialog shown just before is hidden in onFailure and in OnSuccess's
        // get_history branch.
        YWDAPI.Get("/history/get").setBelong("zhwh")
                .addParam("historyid", getBundle.getString("historyid"))
                .setTag("get_history").setCallback(this).execute();
    }
    //初始化界面显示
    private void initView(){
        tv_laozihao_title.setText(title);
        // The template's "<!--{HTML}-->" marker is replaced by the content; String.replace
        // substitutes every occurrence.
        String china_css = app.getHtml_tpl();
        settings = wv_desc.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        // Cached resources are used even when expired, and the network is used only when nothing
        // is cached.
        settings.setCacheMode( WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setLayoutAlgorithm( WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        String baseURL = china_css.replace("<!--{HTML}-->",desc);
        // The base URL is null, so the page has no origin of its own.
        wv_desc.loadDataWithBaseURL(null,baseURL, "text/html", "utf-8", null);
        // Exposes the bridge to page scripts under the name YWDJSBridge; JavaScript was enabled
        // above so the page can call it.
        wv_desc.addJavascriptInterface(
                new YWDJSBridge(this), "YWDJSBridge");
    }

    //数据全部获取完成后副线程发消息给主线程
    private Handler handler = new Handler() {
        // 使用在主线程处理消息队列
        public void handleMessage(Message msg) {
            // 0 shows the failure layout and the no-detail text; 1 hides both, reveals the main
            // layout and builds the WebView.
            switch (msg.what) {
                case 0:
                    //0失败或无详情
                    no_desc.setVisibility(View.VISIBLE);
                    bar_loading.setVisibility(View.GONE);
                    lin_faile.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    //1成功
                    no_desc.setVisibility(View.GONE);
                    bar_loading.setVisibility(View.GONE);
                    lin_main.setVisibility(View.VISIBLE);
                    lin_faile.setVisibility(View.GONE);
                    initView();
                    break;
            }
        };
    };
    @Override
    public void onFailure(String msg, int code, YWDAPI.Request request) {
        // Posts 0, then hides the request dialog.
        handler.sendMessage(handler.obtainMessage(0));
        DialogFactory.hideRequestDialog();
    }
    @Override
    public void OnSuccess(JsonObject json, YWDAPI.Request request) {
        if (request.getTag() == "get_history"){
            JSONObject data;
            try {
                // The Gson object is re-parsed with org.json; on a JSONException title and desc
                // keep their earlier values, which are empty on first load, so the length check
                // below posts 0.
                JSONObject jsonObj = new JSONObject(json.toString());
                data = new JSONObject(jsonObj.getString("history"));
                title = data.getString("title");
                desc = data.getString("content");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // Content of four characters or fewer counts as missing: "<p>" (3) shows the failure
            // layout, while "<p>a</p>" (8) is displayed.
            if (desc.length()>4){
                handler.sendMessage(handler.obtainMessage(1));
            }else {
                handler.sendMessage(handler.obtainMessage(0));
            }
            // Hidden only inside the get_history branch; other tags leave the dialog as it is.
            DialogFactory.hideRequestDialog();
        }
    }



    /**
     * When invoked, shares the fixed text to the chosen platform and reports through
     * umShareListener.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform , SHARE_MEDIA share_media) {
            new ShareAction(HistoryActivity.this)
                    .setPlatform(share_media)
                    .setCallback(umShareListener)
                    .withText("多平台分享")
                    .share();
        }
    };

    /**
     * 自定义分享的callback
     */
    private UMShareListener umShareListener = new UMShareListener() {
        // Each outcome shows a short toast that includes the platform name.
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(HistoryActivity.this ,share_media + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(HistoryActivity.this ,share_media + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(HistoryActivity.this ,share_media + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
