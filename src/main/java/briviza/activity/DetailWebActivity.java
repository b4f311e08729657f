/*
 * Shows a web page from the url extra in a WebView, uses the page title as the screen title, and
 * supports fullscreen video. When the page asks for a custom view, showCustomView puts it in a
 * black FullscreenHolder inside idWebFr and hides the status bar. hideCustomView undoes this and
 * tells the WebView through the saved callback, and customView marks which state is current. The
 * back key leaves fullscreen first, then steps back through web history, then closes the screen.
 * Links containing #name=book open NetBookActivity; other links load in the same WebView.
 */
package briviza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belnotro.wenhua.shenghuo.R;

/**
 * 详情
 */
public class DetailWebActivity extends AppCompatActivity {

    @BindView(R.id.navigation_back)
    RelativeLayout navigationBack;
    @BindView(R.id.navigation_title)
    TextView navigationTitle;
    @BindView(R.id.navigation_right_btn)
    TextView navigationRightBtn;
    @BindView(R.id.navigation_right_image)
    ImageView navigationRightImage;
    @BindView(R.id.id_show_web)
    WebView idShowWeb;
    @BindView(R.id.id_web_ll)
    LinearLayout idWebLl;
    @BindView(R.id.id_web_fr)
    FrameLayout idWebFr;


    /**
     * Match-parent params shared by both addView calls, so the holder fills idWebFr and the video
     * fills the holder.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout
            .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * These three fields are set together in showCustomView and cleared in hideCustomView; a
     * non-null customView means fullscreen is showing.
     */
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View customView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_web);
        ButterKnife.bind(this);
        initEvent();
    }

    private void initEvent() {
        initWeb();

        // getExtras() must be non-null and carry url. Settings are applied before the load so that
        // the first page uses them.
        idShowWeb.loadUrl(getIntent().getExtras().getString("url"));

    }

    private void initWeb() {

        WebSettings setting = idShowWeb.getSettings();
        // JavaScript, wide viewport with overview mode, file access and zoom are enabled.
        // LOAD_NO_CACHE makes every load go to the network.
        setting.setJavaScriptEnabled(true);
        setting.setUseWideViewPort(true);
        setting.setAllowFileAccess(true);
        setting.setSupportZoom(true);


        setting.setLoadWithOverviewMode(true);

        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        idShowWeb.setWebViewClient(new HelloWebViewClient());
        idShowWeb.setWebChromeClient(wvcc);

    }

    WebChromeClient wvcc = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A blank page clears the title instead of showing about:blank, as with the blank load
            // made on exit.
            if (title.equals("about:blank")) {
                navigationTitle.setText("");
            } else {
                navigationTitle.setText(title);
            }
        }

        @Override
        public View getVideoLoadingProgressView() {
            // An empty full-size frame is returned as the view shown while a video loads.
            FrameLayout frameLayout = new FrameLayout(DetailWebActivity.this);
            frameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                    .LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            DetailWebActivity.this.showCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            DetailWebActivity.this.hideCustomView();
        }

    };

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        fullscreenContainer = new FullscreenHolder(DetailWebActivity.this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        idWebFr.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        // idWebFr is visible only while a custom view is up; hideCustomView sets it back to GONE.
        idWebFr.setVisibility(View.VISIBLE);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    private void hideCustomView() {
        if (customView == null) {
            return;
        }

        setStatusBarVisibility(true);
        idWebFr.removeView(fullscreenContainer);
        idWebFr.setVisibility(View.GONE);
        fullscreenContainer = null;
        customView = null;
        // Tells the WebView that the custom view is gone, after it has been removed from the
        // layout.
        customViewCallback.onCustomViewHidden();
        idShowWeb.setVisibility(View.VISIBLE);
    }

    private void setStatusBarVisibility(boolean visible) {
        // setFlags with the FLAG_FULLSCREEN mask sets that flag when hiding the status bar and
        // clears it (value 0) when showing it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Consumes every touch that reaches the holder, so none falls through to the WebView
            // beneath it.
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (customView != null) {
                hideCustomView();
            } else if (idShowWeb.canGoBack()) {
                idShowWeb.goBack();
            } else {
                // With no history left, the page is replaced by a blank one before the screen
                // finishes.
                idShowWeb.loadUrl("about:blank");
                finish();
            }

            // Back is always consumed here, so the default back handling never runs for it.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.navigation_back)
    public void onViewClicked() {
        // The toolbar back closes the screen at once, skipping fullscreen exit and web history.
        finish();
    }

    public class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("TAG", "shouldOverrideUrlLoading: "+url);
            // Book links are not loaded. NetBookActivity opens with an empty url extra, and this
            // page stays as it was.
            if (url.contains("#name=book")){
                Intent intent = new Intent(DetailWebActivity.this,NetBookActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url","");
                intent.putExtras(bundle);
                startActivity(intent);
            }else{
                view.loadUrl(url);
            }

            // Returning true means the WebView never loads a URL on its own; every navigation goes
            // through the branches above.
            return true;
        }
    }
}
