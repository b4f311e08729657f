/*
 * Shows one web page whose address and title come from the launching intent, with back and refresh
 * buttons. onCreate sets up the WebView to use cached content when there is any, loads the url
 * once, and logs it. When a loaded page's URL contains "#memberid", the client opens the
 * follow-list screen and passes the text of the URL fragment along as extra query parameters.
 */
package cn.belnotro.wenhua.shenghuo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.belnotro.util.YWDApplication;

public class CenterWebViewActivity extends Activity {
    private WebView webview;
    private WebSettings settings;
    private Bundle setBundle;
    private TextView tv_title;
    private ImageButton btn_back;
    private ImageButton btn_refersh;
    private YWDApplication app;
    private ProgressBar bar_loading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web_view);
        app = (YWDApplication) getApplicationContext();
        setBundle = getIntent().getExtras();
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        bar_loading = (ProgressBar) findViewById(R.id.bar_loading);
        btn_refersh = (ImageButton) findViewById(R.id.btn_refersh);
        btn_refersh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads whatever page the WebView is currently on, which may be a page navigated
                // to after the intent's url.
                webview.reload();
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        webview = (WebView) findViewById(R.id.webview);
        tv_title.setText(setBundle.getString("title"));
        settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        // The client's shouldOverrideUrlLoading defers to the default, so links open inside this
        // WebView and every finished page reaches onPageFinished below.
        webview.setWebViewClient(new MyWebView());
        settings.setUseWideViewPort(true);
        // With this cache mode, content is taken from the cache whenever a copy exists, even an
        // old one; refresh and revisits can therefore show stored pages.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 设置缓冲策略，当本地有缓存就不从新请求网络，无论是否已经加载过的站点
        settings.setLoadWithOverviewMode(true);// 设置缩放页面大小自适应屏幕大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 设置JS可以弹窗
        settings.setLoadsImagesAutomatically(true);// 设置自动加载确定图片
        webview.loadUrl(setBundle.getString("url"));
        Logger.t("WebView-URL").e(setBundle.getString("url"));
        // This client only calls super, so tv_title keeps the title from the intent and never
        // shows the page's own title.
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
        webview.setWebChromeClient(chromeClient);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pausing before destroy stops the page's activity first; webview must not be used after
        // this.
        webview.onPause();
        webview.destroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        webview.onPause();
    }

    class MyWebView extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        ;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            bar_loading.setVisibility(View.GONE);
            webview.setVisibility(View.VISIBLE);
            // 链接片段带 #memberid 时打开关注页，片段内容作为参数传入
            if (url.contains("#memberid")) {
                // Takes everything after the first "#" as parameters. For example,
                // "page#memberid=7" gives "memberid=7", and the new address becomes the comments
                // address with the access token followed by "&memberid=7".
                String id = url.substring(url.indexOf("#") + 1, url.length());
                Bundle bd = new Bundle();
                bd.putString("url", briviza.http.YWDAPI.server("https://culture.example/mobile/user/comments?access_token=")
                        + YWDApplication.getAccess_token() + "&" + id);
                bd.putString("title", "我的关注");
                Intent mIntent = new Intent(CenterWebViewActivity.this,
                        CenterGZWebViewActivity.class);
                mIntent.putExtras(bd);
                startActivity(mIntent);
            }
        }
    }
}
