/*
 * Shows one art event's details and lets a logged-in user book it or view the booking result.
 * onCreate binds the views, opens a loading dialog and requests /event with the id from the
 * launching intent, while the title extra fills the header at once. OnSuccess parses the reply
 * into entity and posts to the handler; onFailure only posts to the handler. On the UI thread, the
 * handler either runs setUi or just closes the dialog. setUi fills the banner, time, place, HTML
 * description, notes, booking block, comments and share button from entity, and the order button
 * reads entity's signup code.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.belnotro.wenhua.shenghuo.EventSignupActivity;
import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.SignUpResultActivity;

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

import briviza.adapter.CommentContentAdapter;
import briviza.bean.EventArtEntity;
import briviza.http.YWDAPI;
import briviza.utils.GlideUtils;
import briviza.utils.TimeUtil;
import briviza.view.MyListView;

public class ArtShowActivity extends Activity implements YWDAPI.RequestCallback {


    @BindView(R.id.navigation_back)
    RelativeLayout navigationBack;
    @BindView(R.id.navigation_title)
    TextView navigationTitle;
    @BindView(R.id.navigation_right_image)
    ImageView navigationRightImage;
    @BindView(R.id.navigation_right_btn)
    TextView navigationRightBtn;

    @BindView(R.id.id_art_event_tv_txt_detail)
    TextView idArtEventTvTxtDetail;
    @BindView(R.id.id_art_event_wv)
    WebView idArtEventWv;
    @BindView(R.id.id_art_event_tv_order)
    TextView idArtEventTvOrder;
    /**
     * Request code matched in onActivityResult. Any result code, including a cancelled login,
     * triggers the refetch.
     */
    private static final int RESULT_LOGIN = 10001;
    YWDApplication app;
    /**
     * Starts as an empty EventArtEntity and is replaced wholesale on each successful /event reply.
     * Both setUi and the order button read from it.
     */
    EventArtEntity entity = new EventArtEntity();
    //banner头部
    @BindView(R.id.id_art_event_head_img)
    ImageView idArtEventHeadImg;
    @BindView(R.id.id_art_event_tv_title)
    TextView idArtEventTvTitle;
    @BindView(R.id.id_art_event_tv_time)
    TextView idArtEventTvTime;
    @BindView(R.id.id_art_event_tv_address)
    TextView idArtEventTvAddress;

    //注记
    @BindView(R.id.id_art_event_ll_notes)
    LinearLayout idArtEventLlNotes;
    //注记内容
    @BindView(R.id.id_art_event_tv_notes_content)
    TextView idArtEventTvNotesContent;
    //报名截至
    @BindView(R.id.id_art_event_tv_sign_time)
    TextView idArtEventTvSignTime;
    //预约人数
    @BindView(R.id.id_art_event_tv_people_number)
    TextView idArtEventTvPeopleNumber;
    @BindView(R.id.id_art_event_ll_sign_up)
    LinearLayout idArtEventLlSignUp;
    //评论lv
    @BindView(R.id.id_art_event_lv)
    MyListView idArtEventLv;
    //提示没有评论
    @BindView(R.id.id_art_event_ll_no_comments)
    LinearLayout idArtEventLlNoComments;
    @BindView(R.id.id_art_event_ll_comment)
    LinearLayout idArtEventLlComment;
    @BindView(R.id.id_art_event_tv_type)
    TextView idArtEventTvType;
    @BindView(R.id.id_art_event_ll_intro)
    LinearLayout idArtEventLlIntro;
    CommentContentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_art_show);
        // Binding must follow setContentView, because it looks the annotated views up in the
        // inflated layout. initEvent relies on the bound fields.
        ButterKnife.bind(this);
        DialogFactory.showMainDialog(this);
        ApiForGetData();
        initEvent();
    }

    private void ApiForGetData() {
        // Requires the launching intent to carry an int id extra. OnSuccess checks the event tag
        // before parsing.
        YWDAPI.Get("/event").setBelong("whhm").setTag("event").addParam("eventid", getIntent().getExtras().getInt("id")).setCallback(this).execute();
    }

    private void initEvent() {
        app = (YWDApplication) getApplicationContext();
        // The title extra is shown both in the navigation bar and as the detail heading.
        String title = getIntent().getExtras().getString("title");
        navigationTitle.setText(title);
        idArtEventTvTxtDetail.setText(title);

    }


    /**
     * Callbacks for the share panel; each shows a toast naming the platform and the outcome.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Toast.makeText(ArtShowActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        /**
         * @descrption 分享错误的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ArtShowActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ArtShowActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();

        }
    };

    @OnClick({R.id.navigation_back, R.id.id_art_event_tv_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.navigation_back:
                finish();
                break;
            case R.id.id_art_event_tv_order:
                // A non-empty user name on the application object counts as logged in. Signup code
                // 0 opens the signup screen and code 1 the result screen, each with the event id
                // converted to a string. Any other code does nothing.
                if (app.getUserName().length() > 0) {
                    if (entity.getSignup().getCode() == 0) {
                        //没报名，跳到报名界面
                        Intent intent = new Intent(this, EventSignupActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("eventid", "" + getIntent().getExtras().getInt("id"));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (entity.getSignup().getCode() == 1) {
                        //已报名
                        // 则进入报名结果查看
                        Intent intent = new Intent(this, SignUpResultActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("eventid", "" + getIntent().getExtras().getInt("id"));
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }
                } else {
                    // Not logged in: a dialog offers the login screen, and its negative button
                    // only dismisses it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提醒");
                    builder.setMessage("请先登录,登录后才可操作");

                    builder.setPositiveButton("好", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //跳转登录界面
                            Intent intent = new Intent(ArtShowActivity.this, NewLoginActivity.class);
                            // Started for a result with RESULT_LOGIN. onActivityResult below
                            // reloads the event.
                            startActivityForResult(intent, RESULT_LOGIN);
                            overridePendingTransition(R.anim.push_up_in, R.anim.layout_null);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create();
                    builder.show();

                }
                break;
        }
    }

    /**
     * Loads every link clicked in the description into the same WebView and returns true, so
     * navigation stays in the page. onKeyDown then walks back through that page history.
     */
    public class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onFailure(String message, int statusCode, YWDAPI.Request request) {
        // Any failure, whatever its tag, posts message 1, which only closes the loading dialog.
        // The screen keeps whatever it already showed.
        handler.sendMessage(handler.obtainMessage(1));
    }

    @Override
    public void OnSuccess(JsonObject object, YWDAPI.Request request) {
        if (request.getTag() == "event") {

            Log.e("TAG", "OnSuccess: " + object.toString());
            // entity is replaced before message 0 is posted, so setUi on the UI thread sees the
            // new data.
            entity = new Gson().fromJson(object.toString(), EventArtEntity.class);
            handler.sendMessage(handler.obtainMessage(0));
        }
    }

    /**
     * Created with the activity on the main thread, so setUi runs on the UI thread whatever thread
     * the request callbacks use.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    setUi();
                    DialogFactory.hideRequestDialog();

                    break;
                case 1:
                    DialogFactory.hideRequestDialog();

                    break;

            }
        }

        ;
    };

    /**
     * Runs again after a post-login refetch, overwriting the text and visibility of the booking
     * parts.
     */
    private void setUi() {
        Glide.with(this).load(entity.getEvent().getCover()).apply(GlideUtils.options).into(idArtEventHeadImg);
        idArtEventTvTitle.setText(entity.getEvent().getTitle());
        // Start and end times are long values formatted by TimeUtil.long2StringMinites and joined
        // with 至 after the 时间： label. addRedTxt then colours that label.
        idArtEventTvTime.setText(addRedTxt("时间：" + TimeUtil.long2StringMinites(entity.getEvent().getStarttime()) + "至" + TimeUtil.long2StringMinites(entity.getEvent().getEndtime()) + ""));
        idArtEventTvAddress.setText(addRedTxt("地点：" + entity.getEvent().getAddress().getAddress() + ""));
        //活动简介
        idArtEventWv.setWebViewClient(new HelloWebViewClient());
        // A null base URL loads the event's HTML content as UTF-8 data. HelloWebViewClient is set
        // on the line above so that it is in place before loading, and the first click is
        // intercepted.
        idArtEventWv.loadDataWithBaseURL(null, entity.getEvent().getContent(), "text/html", "utf-8", null);
        //显示注记
        if (entity.getEvent().getNotes().equals("")) {
            idArtEventLlNotes.setVisibility(View.GONE);
        } else {
            idArtEventTvNotesContent.setText(entity.getEvent().getNotes());
        }
        //是否需要预约
        if (entity.getEvent().getNeed_signup().equals("1")) {
            idArtEventLlSignUp.setVisibility(View.VISIBLE);
            idArtEventLlComment.setVisibility(View.VISIBLE);
            idArtEventTvOrder.setVisibility(View.VISIBLE);
            idArtEventTvSignTime.setText(TimeUtil.long2StringMinites(entity.getEvent().getDeadline()));
            idArtEventTvPeopleNumber.setText(entity.getEvent().getNumber() + "人");
            //判断是否有评论,有就显示
            if (entity.getEvent().getAssessments().size() <= 0) {
                idArtEventLlNoComments.setVisibility(View.VISIBLE);
                idArtEventLv.setVisibility(View.GONE);
            } else {
                idArtEventLlNoComments.setVisibility(View.GONE);
                idArtEventLv.setVisibility(View.VISIBLE);
                adapter = new CommentContentAdapter(this, entity.getEvent().getAssessments());
                idArtEventLv.setAdapter(adapter);
            }
            //是否报名 0未预约  1已预约
            if (entity.getSignup().getCode() == 0) {
                idArtEventTvOrder.setText("预约");
            } else {
                idArtEventTvOrder.setBackgroundColor(0xff999999);
                idArtEventTvOrder.setText("已预约，查看结果");
            }

        } else {
            idArtEventLlSignUp.setVisibility(View.GONE);
            idArtEventLlComment.setVisibility(View.GONE);
            idArtEventTvOrder.setVisibility(View.GONE);
        }
        final String share_title = entity.getEvent().getShare_title();
        final UMImage share_image = new UMImage(ArtShowActivity.this, entity.getEvent().getShare_image());
        final String share_content = entity.getEvent().getShare_content();
        final String share_url = entity.getEvent().getShare_url();
        // The share button appears only when the event has a non-empty share title. The values are
        // captured as finals for the click listener.
        if (!share_title.equals("")) {

            navigationRightImage.setVisibility(View.VISIBLE);
            navigationRightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareContent content = new ShareContent();
                    content.mTitle = share_title;
                    content.mTargetUrl = share_url;
                    content.mMedia = share_image;
                    content.mText = share_content;
                    // One ShareContent object serves all five platforms, hence the five identical
                    // entries in the content list. The same listener is passed twice.
                    new ShareAction(ArtShowActivity.this)
                            .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)//分享平台
                            .setContentList(content, content, content, content, content)//分享内容
                            .withMedia(share_image)
                            .setListenerList(umShareListener, umShareListener)
                            .open();
                }
            });
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through pages opened inside the description WebView, and only goes back
        // normally when that WebView has no history.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && idArtEventWv.canGoBack()) {
            idArtEventWv.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Colours the first three characters with gray_92, which covers the 时间： and 地点： labels.
     * Callers must pass at least three characters, or setSpan throws.
     */
    private SpannableStringBuilder addRedTxt(String txt) {
        SpannableStringBuilder builder = new SpannableStringBuilder(txt);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.gray_92));
        builder.setSpan(redSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reopens the loading dialog before refetching, mirroring onCreate, so the handler closes
        // it again on either outcome.
        if (requestCode == RESULT_LOGIN) {
            DialogFactory.showMainDialog(this);
            ApiForGetData();
        }
    }
}
