/*
 * Shows one article in a WebView. On creation it shows a waiting dialog, puts the "title" extra in
 * the header and requests the article named by the "id" extra. A successful reply is parsed into
 * an ArticalEntity and posts message 0 to the handler, which renders the page; a failure posts
 * message 1, which only hides the dialog. Rendering merges the body, title and formatted date into
 * the application's HTML template and, when a share title exists, turns the right-hand image into
 * a share button. The back key walks back through the WebView's history before leaving the screen.
 */
package briviza.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import briviza.bean.ArticalEntity;
import briviza.http.YWDAPI;
import briviza.utils.TimeUtil;

public class ArtAllWebActivity extends Activity implements YWDAPI.RequestCallback {

    @BindView(R.id.navigation_back)
    RelativeLayout navigationBack;
    @BindView(R.id.navigation_title)
    TextView navigationTitle;
    @BindView(R.id.navigation_right_btn)
    TextView navigationRightBtn;
    @BindView(R.id.navigation_right_image)
    ImageView navigationRightImage;
    @BindView(R.id.id_art_webView)
    WebView idArtWebView;
    YWDApplication app;

    @BindView(R.id.no_desc)
    TextView noDesc;

    /**
     * Starts empty and is replaced by the parsed reply in OnSuccess before message 0 is sent, so
     * initJson reads the loaded article.
     */
    ArticalEntity entity = new ArticalEntity();

    /**
     * A no-argument Handler uses the looper of the thread that builds the activity, so replies
     * passed through it touch views on that thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Success: render the article first, then drop the waiting dialog.
                case 0:
                    initJson();
                    DialogFactory.hideRequestDialog();
                    break;
                // Failure: only the dialog is hidden, and the page stays blank without the noDesc
                // notice.
                case 1:
                    DialogFactory.hideRequestDialog();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws when the window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_art_all_web);
        // Has to run after setContentView and before initEvent, which writes to the bound title
        // view.
        ButterKnife.bind(this);
        //显示等待
        DialogFactory.showMainDialog(this);

        //请求数据
        ApiForgetData();

        //初始化事件
        initEvent();
    }

    /**
     * A missing extras bundle throws here; the "web" tag is what OnSuccess checks before accepting
     * the reply.
     */
    private void ApiForgetData() {


        YWDAPI.Get("/yql/article")
                .setBelong("whhm")
                .setTag("web")
                .addParam("articleid", getIntent().getExtras().getInt("id"))
                .setCallback(this)
                .execute();

    }

    private void initEvent() {
        // Set during onCreate, before the handler can run initJson, which reads the HTML template
        // from it.
        app = (YWDApplication) this.getApplicationContext();
        navigationTitle.setText(getIntent().getExtras().getString("title"));
    }


    @OnClick(R.id.navigation_back)
    public void onViewClicked() {
        finish();

    }

    @Override
    public void onFailure(String error, int statusCode, YWDAPI.Request request) {
        handler.sendMessage(handler.obtainMessage(1));

    }

    @Override
    public void OnSuccess(JsonObject json, YWDAPI.Request request) {
        // Only the reply tagged "web" is handled; any other reply leaves the dialog showing.
        if (request.getTag() == "web") {
            // The JsonObject is turned back into text so Gson can map it onto ArticalEntity.
            entity = new Gson().fromJson(json.toString(), ArticalEntity.class);
            handler.sendMessage(handler.obtainMessage(0));
        }
    }
    private void initJson() {
        String html_content = entity.getArticle().getContent();
        String title = entity.getArticle().getTitle();
        // TimeUtil.long2StringDate turns the numeric creation time into the text shown for the
        // date placeholder.
        String time = TimeUtil.long2StringDate(entity.getArticle().getCreated_on());

        // A body that is empty or the literal text "null" counts as missing, and the noDesc notice
        // is shown instead.
        if (!html_content.equals("") & !html_content.equals("null")) {
            String html = app.getHtml_tpl();

            WebSettings webSettings = idArtWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);

            // With this client, links in the page open in the same WebView, which builds the
            // history that onKeyDown walks back through.
            idArtWebView.setWebViewClient(new HelloWebViewClient());

            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);           // 设置 缓存模式
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);          //将图片调整到适合webview的大小
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setUseWideViewPort(true);         // 缩放至屏幕的大小
            webSettings.setLoadsImagesAutomatically(true);
            // Each replace swaps every occurrence of its marker. For example,
            // "<h1><!--{TITLE}--></h1><!--{HTML}-->" with title "A" and body "<p>x</p>" becomes
            // "<h1>A</h1><p>x</p>". The body goes in first, so title or date markers inside the
            // body are also filled.
            html = html.replace("<!--{HTML}-->", html_content).replace("<!--{TITLE}-->", title).replace("<!--{DATE}-->", time);
            // With a null base URL the page loads as about:blank, so relative links in the body
            // have no site to resolve against.
            idArtWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);


            // Read once and held in finals so the click listener below can use them later.
            final String share_title = entity.getArticle().getShare_title();
            final UMImage share_image = new UMImage(this, entity.getArticle().getShare_image());
            final String share_contents = entity.getArticle().getShare_content();
            final String share_url = entity.getArticle().getShare_url();
            // The share image is made visible only for a non-empty share title; otherwise it keeps
            // its visibility from the layout.
            if (!share_title.equals("")) {
                navigationRightImage.setVisibility(View.VISIBLE);
                navigationRightImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShareContent shareContent = new ShareContent();
                        shareContent.mTitle = share_title;
                        shareContent.mTargetUrl = share_url;
                        shareContent.mMedia = share_image;
                        shareContent.mText = share_contents;
                        // Each of the five listed platforms gets the same ShareContent, and
                        // results are reported to umShareListener.
                        new ShareAction(ArtAllWebActivity.this)
                                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setContentList(shareContent, shareContent, shareContent, shareContent, shareContent)
                                .withMedia(share_image)
                                .setListenerList(umShareListener, umShareListener)
                                .open();

                    }
                });
            }


        } else {
            noDesc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the page has history, Back steps back and is consumed; only on the first page does
        // the activity handle it normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && idArtWebView.canGoBack()) {
            idArtWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Success and error show a short toast; a cancelled share is silent.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {


            Toast.makeText(ArtAllWebActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ArtAllWebActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };
    /**
     * Loads every requested URL in the same view and returns true, so nothing opens outside the
     * activity.
     */
    public class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);

            return true;
        }
    }
}
