/*
 * Shows the details of one listing, fetched from the server by the "id" int in the starting
 * intent's extras. onCreate binds views, shows a loading dialog and sends a GET to /yql/article.
 * OnSuccess parses the reply into an ArticalEntity and posts message 0 to the handler, which fills
 * the screen through SetUi and hides the dialog. onFailure posts message 1, which only hides the
 * dialog. SetUi lays out text according to the category name, loads up to three HTML fragments
 * into WebViews and enables sharing when a share title exists. The order button opens
 * TaoBookActivity with the same extras if a user name is set, or else offers the login screen.
 */
package briviza.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belnotro.wenhua.shenghuo.R;

import com.bumptech.glide.Glide;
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
import briviza.utils.GlideUtils;

public class TaoCultureActivity extends Activity implements YWDAPI.RequestCallback {

    /**
     * Request code passed to startActivityForResult when the login screen is opened from the order
     * button.
     */
    private static final int RESULT_LOGIN = 10001;

    @BindView(R.id.navigation_back)
    RelativeLayout navigationBack;
    @BindView(R.id.navigation_title)
    TextView navigationTitle;
    @BindView(R.id.navigation_right_btn)
    TextView navigationRightBtn;
    @BindView(R.id.navigation_right_image)
    ImageView navigationRightImage;
    @BindView(R.id.id_tao_culture_img)
    ImageView idTaoCultureImg;
    @BindView(R.id.id_tao_culture_tv_title)
    TextView idTaoCultureTvTitle;
    @BindView(R.id.id_tao_culture_tv_team)
    TextView idTaoCultureTvTeam;
    @BindView(R.id.id_tao_culture_tv_duration)
    TextView idTaoCultureTvDuration;
    @BindView(R.id.id_tao_culture_tv_price)
    TextView idTaoCultureTvPrice;
    @BindView(R.id.id_tao_culture_tv_contact_people)
    TextView idTaoCultureTvContactPeople;
    @BindView(R.id.id_tao_culture_tv_contact_tel)
    TextView idTaoCultureTvContactTel;
    @BindView(R.id.id_tao_culture_wv_content)
    WebView idTaoCultureWvContent;
    @BindView(R.id.id_tao_culture_wv_team)
    WebView idTaoCultureWvTeam;
    @BindView(R.id.id_tao_culture_wv_notice)
    WebView idTaoCultureWvNotice;
    @BindView(R.id.id_tao_culture_tv_order)
    TextView idTaoCultureTvOrder;

    /**
     * Starts as an empty entity and is replaced in OnSuccess; SetUi reads it only after message 0
     * has been posted.
     */
    private ArticalEntity entity = new ArticalEntity();

    /**
     * Assigned in initEvent; the order branch of onViewClicked reads the user name and SetUi reads
     * the HTML template from it.
     */
    private YWDApplication app;

    @BindView(R.id.ll_team_intro)
    LinearLayout llTeamIntro;
    @BindView(R.id.id_tao_culture_content_intro_txt)
    TextView idTaoCultureContentIntroTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tao_culture);
        // Binding needs the content view already set, because lookups start at the window's decor
        // view.
        ButterKnife.bind(this);
        // The dialog is shown before the request is sent and hidden by the handler on both the
        // success and failure paths.
        DialogFactory.showMainDialog(this);
        // The reply arrives through OnSuccess or onFailure, which this class implements as the
        // request callback.
        ApiForgetData();
        initEvent();
    }

    private void initEvent() {
        app = (YWDApplication) getApplicationContext();
        navigationTitle.setText("淘艺吧详情");
    }

    private void ApiForgetData() {
        // Requires the intent to carry extras; Bundle.getInt returns 0 when the "id" key is
        // absent.
        int id = getIntent().getExtras().getInt("id");
        // The "tao" tag is what OnSuccess checks to recognise this reply.
        YWDAPI.Get("/yql/article")
                .setBelong("whhm")
                .setTag("tao")
                .addParam("articleid", id)
                .setCallback(this)
                .execute();
    }


    /**
     * Both ids are wired to this method by the binding class, which also debounces the clicks.
     */
    @OnClick({R.id.navigation_back, R.id.id_tao_culture_tv_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.navigation_back:
                this.finish();
                break;
            case R.id.id_tao_culture_tv_order:
                // A non-empty user name on the application object is treated as being logged in.
                if (app.getUserName().length() > 0) {
                    Intent intent = new Intent(this, TaoBookActivity.class);
                    // Copies all extras across, so TaoBookActivity receives the same "id" this
                    // screen was opened with.
                    intent.putExtras(getIntent().getExtras());
                    startActivity(intent);
                    // Sets the enter animation for the new screen and the exit animation for this
                    // one.
                    this.overridePendingTransition(R.anim.push_up_in, R.anim.layout_null);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提醒");
                    builder.setMessage("请先登录,登录后才可操作");
                    builder.setPositiveButton("好", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the login screen for a result tagged with RESULT_LOGIN.
                            Intent intent = new Intent(TaoCultureActivity.this, NewLoginActivity.class);
                            startActivityForResult(intent, RESULT_LOGIN);
                            overridePendingTransition(R.anim.push_up_in, R.anim.layout_null);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        // The negative button does nothing beyond the dialog's default dismissal.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create();
                    builder.show();
                }
                break;
        }
    }

    @Override
    public void onFailure(String m, int code, YWDAPI.Request request) {
        // Message 1 only hides the loading dialog, so the views keep their layout defaults.
        handler.sendMessage(handler.obtainMessage(1));
    }

    @Override
    public void OnSuccess(JsonObject data, YWDAPI.Request request) {
        // Only replies tagged "tao" are parsed; for any other reply nothing is posted and the
        // dialog stays up.
        if (request.getTag() == "tao") {
            Gson gson = new Gson();
            // The JsonObject is turned back into a string so Gson can map it onto ArticalEntity.
            entity = gson.fromJson(data.toString(), ArticalEntity.class);
            // View updates are handed to the handler, so SetUi runs on the thread whose looper the
            // handler is bound to.
            handler.sendMessage(handler.obtainMessage(0));
        }
    }

    /**
     * Fills every view from entity; it must run after OnSuccess has replaced the empty default
     * entity, or getArticle() has nothing to read.
     */
    private void SetUi() {
        Glide.with(this).load(entity.getArticle().getCover()).apply(GlideUtils.options).into(idTaoCultureImg);
        idTaoCultureTvTitle.setText(entity.getArticle().getTitle());
        // Equipment and train both hide the team section, the duration line and the team line;
        // play fills team and duration and hides nothing. For any other category, the text lines
        // keep their layout defaults.
        if (entity.getArticle().getCategory_name().equals("equipment")) {
            llTeamIntro.setVisibility(View.GONE);
            idTaoCultureTvDuration.setVisibility(View.GONE);
            idTaoCultureTvTeam.setVisibility(View.GONE);
            // For example, a price of 120 gives the label followed by "120元", with only the label
            // drawn in grey.
            idTaoCultureTvPrice.setText(addGrayTxt("参考价格：", entity.getArticle().getPrice() + "元"));
            idTaoCultureTvContactPeople.setText(addGrayTxt("联系人：", entity.getArticle().getContact()));
            idTaoCultureTvContactTel.setText(addGrayTxt("联系方式：", entity.getArticle().getPhone()));

            // Relabels the heading above the content WebView, as the train branch does with its
            // own text.
            idTaoCultureContentIntroTxt.setText("设备介绍");
        } else if (entity.getArticle().getCategory_name().equals("play")) {
            idTaoCultureTvTeam.setText(addGrayTxt("发布团体：", entity.getArticle().getTeam()));
            idTaoCultureTvDuration.setText(addGrayTxt("演出时长：", entity.getArticle().getTime() + "分钟"));
            idTaoCultureTvPrice.setText(addGrayTxt("参考价格：", entity.getArticle().getPrice() + "元"));
            idTaoCultureTvContactPeople.setText(addGrayTxt("联系人：", entity.getArticle().getContact()));
            idTaoCultureTvContactTel.setText(addGrayTxt("联系方式：", entity.getArticle().getPhone()));
        } else if (entity.getArticle().getCategory_name().equals("train")) {

            idTaoCultureContentIntroTxt.setText("课程介绍");

            idTaoCultureTvPrice.setText(addGrayTxt("参考价格：", entity.getArticle().getPrice() + "元"));
            idTaoCultureTvContactPeople.setText(addGrayTxt("联系人：", entity.getArticle().getContact()));
            idTaoCultureTvContactTel.setText(addGrayTxt("联系方式：", entity.getArticle().getPhone()));

            idTaoCultureTvDuration.setVisibility(View.GONE);
            idTaoCultureTvTeam.setVisibility(View.GONE);
            llTeamIntro.setVisibility(View.GONE);
        }
        // Each of the three HTML fields is skipped when it is the empty string or the literal text
        // "null"; otherwise it is placed into the application's template and loaded.
        String html = entity.getArticle().getContent();
        if (!html.equals("") & !html.equals("null")) {
            String html_tpl = app.getHtml_tpl();
            WebSettings settings = idTaoCultureWvContent.getSettings();
            settings.setJavaScriptEnabled(true);
            // Cached data is used when present, even if stale, before the network is tried.
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
            settings.setLoadsImagesAutomatically(true);
            // Every occurrence of the placeholder comment in the template is replaced by the
            // fragment.
            html = html_tpl.replace("<!--{HTML}-->", html);
            idTaoCultureWvContent.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
        // The team description goes into the second WebView, with the same settings and template.
        html = entity.getArticle().getTeamdesc();
        if (!html.equals("") & !html.equals("null")) {
            String html_tpl = app.getHtml_tpl();
            WebSettings settings = idTaoCultureWvTeam.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
            settings.setLoadsImagesAutomatically(true);
            html = html_tpl.replace("<!--{HTML}-->", html);
            idTaoCultureWvTeam.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
        // The booking notice goes into the third WebView, the same way.
        html = entity.getArticle().getBookdesc();
        if (!html.equals("") & !html.equals("null")) {
            String html_tpl = app.getHtml_tpl();
            WebSettings settings = idTaoCultureWvNotice.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
            settings.setLoadsImagesAutomatically(true);
            html = html_tpl.replace("<!--{HTML}-->", html);
            idTaoCultureWvNotice.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }

        // Captured as finals so the click listener below can use them after SetUi returns.
        final String share_title = entity.getArticle().getShare_title();
        final UMImage share_image = new UMImage(this, entity.getArticle().getShare_image());
        final String share_contents = entity.getArticle().getShare_content();
        final String share_url = entity.getArticle().getShare_url();

        // The share icon is made visible only for a non-empty share title; otherwise it keeps its
        // layout visibility and has no listener.
        if (!share_title.equals("")) {
            navigationRightImage.setVisibility(View.VISIBLE);
            navigationRightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareContent share = new ShareContent();
                    share.mTitle = share_title;
                    share.mTargetUrl = share_url;
                    share.mMedia = share_image;
                    share.mText = share_contents;
                    // Each of the five platforms gets the same ShareContent object, and
                    // umShareListener is supplied for the listener list.
                    new ShareAction(TaoCultureActivity.this)
                            .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setContentList(share, share, share, share, share)
                            .withMedia(share_image)
                            .setListenerList(umShareListener, umShareListener)
                            .open();
                }
            });
        }
    }

    /**
     * Shows a toast on success or error; a cancelled share shows nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(TaoCultureActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(TaoCultureActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * Created in a field initializer with the default constructor, so it is bound to the looper of
     * the thread that builds the activity. Code 0 means data is ready and 1 means the request
     * failed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // SetUi is skipped once the activity is finishing, but the dialog is hidden in
                    // either case so it is not left on screen.
                    if (!TaoCultureActivity.this.isFinishing()) {
                        SetUi();
                    }
                    DialogFactory.hideRequestDialog();
                    break;
                case 1:
                    DialogFactory.hideRequestDialog();
                    break;
            }
        }

    };

    // 设置文本中一部分的颜色
    private SpannableStringBuilder addGrayTxt(String txtGrey, String txtBlack) {
        // For example, a 5-character grey label plus "80元" gives an 8-character text in which
        // characters 0 to 4 are grey.
        String txt = txtGrey + txtBlack;
        SpannableStringBuilder grayBuilder = new SpannableStringBuilder(txt);
        ForegroundColorSpan grayColor = new ForegroundColorSpan(getResources().getColor(R.color.gray_92));
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the label from turning
        // grey.
        grayBuilder.setSpan(grayColor, 0, txtGrey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return grayBuilder;
    }


}
