/*
 * Shows the detail page of one item whose id arrives in the launching intent's "id" extra.
 * onCreate binds the views, shows a loading dialog and sends a GET to "/wc/view". The YWDAPI
 * callbacks never touch views directly: OnSuccess parses the JSON into entity and posts message 0,
 * and onFailure posts message 1. The handler then fills the page through setUi or only closes the
 * dialog. Handler messages are handled after onCreate returns, so initEvent has already set app by
 * the time setUi reads the HTML template from it.
 */
package briviza.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belnotro.wenhua.shenghuo.R;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import briviza.bean.WcDetailEntity;
import briviza.http.YWDAPI;
import briviza.utils.GlideUtils;

public class WcDetailActivity extends AppCompatActivity implements YWDAPI.RequestCallback {


    @BindView(R.id.navigation_back)
    RelativeLayout navigationBack;
    @BindView(R.id.navigation_title)
    TextView navigationTitle;
    @BindView(R.id.navigation_right_btn)
    TextView navigationRightBtn;
    @BindView(R.id.navigation_right_image)
    ImageView navigationRightImage;

    @BindView(R.id.wc_detail_name)
    TextView wcDetailName;
    @BindView(R.id.wc_detail_price)
    TextView wcDetailPrice;
    @BindView(R.id.wc_detail_phone)
    TextView wcDetailPhone;
    @BindView(R.id.wc_detail_cover)
    ImageView wcDetailCover;
    @BindView(R.id.wc_detail_content)
    WebView wcDetailContent;
    @BindView(R.id.wc_detail)
    ScrollView wcDetail;
    /**
     * Application object, assigned in initEvent and used in setUi only to fetch the HTML template
     * that wraps the item's content.
     */
    YWDApplication app;


    /**
     * Starts empty and is replaced by the parsed response. setUi reads it only after a successful
     * parse has posted message 0.
     */
    WcDetailEntity entity = new WcDetailEntity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wc_detail);
        ButterKnife.bind(this);
        DialogFactory.showMainDialog(this);
        ApiForWcDetail();
        initEvent();
    }

    private void initEvent() {
        navigationTitle.setText("文创秀");
        app = (YWDApplication) getApplicationContext();
    }

    /**
     * The id extra is sent as the "wid" parameter, and the "detail" tag is what OnSuccess checks
     * to pick out this response.
     */
    private void ApiForWcDetail() {
        YWDAPI.Get("/wc/view").setBelong("whhm").setTag("detail")
                .addParam("wid",getIntent().getExtras().getInt("id"))
                .setCallback(this)
                .execute();
    }

    @OnClick(R.id.navigation_back)
    public void onViewClicked(View view) {
        // Only the back view is wired to this method, so the switch has a single case.
        switch (view.getId()) {
            case R.id.navigation_back:
                finish();
                break;
        }
    }

    /**
     * Message 0 means the detail arrived: fill the views, then close the dialog. Message 1 means
     * the request failed: close the dialog and leave the views as they are.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    setUi();
                    DialogFactory.hideRequestDialog();
                    break;
                case 1:
                    DialogFactory.hideRequestDialog();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onFailure(String msg, int tip, YWDAPI.Request request) {
        // A failure only dismisses the dialog. setUi never runs, so the scroll view is not made
        // visible by this path.
        handler.sendMessage(handler.obtainMessage(1));
    }

    @Override
    public void OnSuccess(JsonObject json, YWDAPI.Request request) {
        if (request.getTag() == "detail") {
            // The whole response maps onto WcDetailEntity. The handler message moves the view
            // updates onto the handler's thread.
            entity = new Gson().fromJson(json.toString(), WcDetailEntity.class);
            handler.sendMessage(handler.obtainMessage(0));
        }
    }

    private void setUi() {
        WcDetailEntity.WcEntity wc = entity.getWc();
        // The cover image loads asynchronously with the shared GlideUtils options; the text fields
        // are set right after, without waiting for it.
        Glide.with(this).load(wc.getCover()).apply(GlideUtils.options).into(wcDetailCover);
        wcDetailName.setText(wc.getTitle());
        wcDetailPhone.setText(wc.getPhone());
        wcDetailPrice.setText(wc.getPrice());
        String content = wc.getContent();
        // A missing content or the literal text "null" means there is no body. The WebView is then left unloaded, but
        // the rest of the detail is still shown.
        if(content != null && !content.equals("null")) {
            String html_tpl = app.getHtml_tpl();
            WebSettings ws = wcDetailContent.getSettings();
            ws.setJavaScriptEnabled(true);
            wcDetailContent.setWebViewClient(new WcWebViewClient());
            // Cached copies of resources are used when present, and the network only when they are
            // missing.
            ws.setCacheMode(ws.LOAD_CACHE_ELSE_NETWORK);
            ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            ws.setJavaScriptCanOpenWindowsAutomatically(true);
            ws.setUseWideViewPort(true);
            ws.setLoadsImagesAutomatically(true);

            // String.replace swaps every "<!--{HTML}-->" marker for the raw content. For example,
            // a template "<body><!--{HTML}--></body>" with content "<p>Hi</p>" gives
            // "<body><p>Hi</p></body>".
            String html = html_tpl.replace("<!--{HTML}-->", content);
            // A null base URL means relative links inside the content have no base to resolve
            // against.
            wcDetailContent.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
        // The detail becomes visible only once all fields are filled, whether or not the WebView
        // was loaded.
        wcDetail.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps link navigation inside this WebView: the URL is loaded here, and returning true stops
     * the system from handling it elsewhere.
     */
    public class WcWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
