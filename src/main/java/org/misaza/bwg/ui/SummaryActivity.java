/*
 * Shows the detail page for one destination whose id, name, summary, cover and description arrive
 * as intent extras, while counts, like state and comments come from SetContent. onCreate wires
 * everything: share buttons, the like toggle, the comment list, and a WebView that renders the
 * description inside the application's HTML template. The like toggle updates the screen at once
 * and posts to the server; onFailure undoes the change when that request fails. The WebView
 * reports its content height through console messages, and the handler resizes the view to fit.
 * The auth listeners call the /user/login/openid endpoint, and OnSuccess passes its reply to
 * login(), which stores the account in preferences and in the application object.
 */
package org.misaza.bwg.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.belnotro.adapter.ListHeightAdater;
import com.belnotro.adapter.MyScrollView;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.PhoneInfo;
import com.belnotro.util.YWDApplication;

import briviza.activity.NewLoginActivity;
import briviza.http.YWDAPI;
import briviza.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.bwg.com.belnotro.adapter.ListViewMoreCommentAdapter;
import org.misaza.bwg.com.belnotro.adapter.MyWebView;
import org.misaza.bwg.com.belnotro.bean.YWDJSBridge;
import org.misaza.bwg.com.belnotro.util.DensityUtils;
import org.misaza.bwg.com.belnotro.util.SetContent;

public class SummaryActivity extends Activity implements YWDAPI.RequestCallback{

    /**
     * Holds the launching intent's extras; onCreate reads dest_id, dest_name, summary, cover and
     * desc from it, so starting this screen without extras makes those reads fail.
     */
    private Bundle getBundle;
    // 手机信息
    private PhoneInfo phoneInfo;
    // webview
    private WebView wv_desc;
    // 获取进度条
    private ProgressBar bar_loading;
    // 景点风貌界面的滑动容器
    private MyScrollView ScrollView;

    // 网页内容
    private MyWebView wv_desc_webview;

    /**
     * Assigned partway through onCreate; the scroll listener and login() both use it, and both run
     * only after onCreate has returned.
     */
    private YWDApplication app;

    /**
     * Preferences named "saveUser"; supplies the language in onCreate and receives the stored
     * account in login().
     */
    private SharePreferenceUtil util;
    /**
     * 后台获取到数据
     */
    // 网页的模板文件
    private String html_tpl = "";
    // 封面
    private String cover = "";
    // 文章id
    private String dest_id = "";
    // 文章名称
    private String dest_name = "";
    // 文章简介
    private String summary = "";
    //描述
    private String desc = "";
    /**
     * Only "ch" keeps the share rows visible; onCreate hides them for any other value.
     */
    private String language;

    private LinearLayout ll_btns_share;

    private RelativeLayout rel_text_share;

    /**
     * Last content height reported by the page's console message, kept as text until message 8
     * parses it.
     */
    private String height="";

    /**
     * Like count shown on screen; the click handler and onFailure both change it, and each call
     * updates the label afterward.
     */
    private int like_count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_summary);
        getBundle = getIntent().getExtras();
        util =new SharePreferenceUtil(this,"saveUser");
        // An empty stored language means none was chosen, so the first-run language is used
        // instead.
        if (util.getLanguage().equals("")) {
            language=util.getFirstLanguage();
        }else{
            language=util.getLanguage();
        }
        // Kept so onActivityResult can pass results back to the share SDK and so the auth flow can
        // fetch the user's profile.
        mShareAPI = UMShareAPI.get(this);
        // 获取当前景点id
        dest_id = getBundle.getString("dest_id");
        dest_name = getBundle.getString("dest_name");
        summary = getBundle.getString("summary");
        cover = getBundle.getString("cover");
        // The share image is the cover URL with a fixed size suffix appended.
        image = new UMImage(this, cover+"@250w_250h.jpg");
        // Share text is the name wrapped in # followed by the summary.
        share_contents ="#"+dest_name+"# "+summary;
        // Anything longer than 140 characters is cut to its first 135; for example, 150 characters
        // become 135, while exactly 140 stay as they are.
        if (share_contents.length()>140){
            share_contents=share_contents.substring(0, 135);
        }
        share_TargetUrl="http://museum.example/bwg/dest/"+dest_id+".html";

        rel_text_share=(RelativeLayout)findViewById(R.id.rel_txt_share);
        ll_btns_share=(LinearLayout)findViewById(R.id.ll_btns_share);

        /**
         * 加载控件
         */
        wv_desc = (WebView) findViewById(R.id.wv_desc);
        phoneInfo = new PhoneInfo(this);
        // These lookups must come before the listeners and text setup below, which use the views
        // straight away.
        lv_comment = (ListHeightAdater) findViewById(R.id.lv_comment);
        bar_loading = (ProgressBar) findViewById(R.id.bar_loading);
        add_comment = (TextView) findViewById(R.id.add_comment);
        read_count = (TextView) findViewById(R.id.read_count);
        read_like_count = (TextView) findViewById(R.id.read_like_count);
        btn_liked = (ImageButton) findViewById(R.id.btn_liked);
        rel_end = (RelativeLayout) findViewById(R.id.rel_end);
        ScrollView = ((MyScrollView) findViewById(R.id.ScrollView));
        // 景点详情界面上下滑动监听事件
        ScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            public void onScroll(int scrollY) {
                // Stores the current scroll offset on the application object; app is assigned
                // later in onCreate, but scroll callbacks only arrive once onCreate has returned.
                app.setScenicScrollY(scrollY);
            }
        });


        img_pen = (ImageView) findViewById(R.id.img_pen);
        // The pen icon and the like button get the same tint.
        img_pen.setColorFilter(0xffb33e3e);

        btn_liked.setColorFilter(0xffb33e3e);

        // Each of the five share buttons builds a new ShareAction for one platform (QZONE, QQ,
        // WEIXIN_CIRCLE, WEIXIN, SINA) from the same text, image, title and target URL, with
        // results reported to umShareListener.
        btn_share_qzone=(ImageButton)findViewById(R.id.btn_share_qzone);
        btn_share_qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(SummaryActivity.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener)
                        .withText(share_contents)
                        .withMedia(image) //图片
                        .withTitle(dest_name)
                        .withTargetUrl(share_TargetUrl)
                        .share();
            }
        });
        btn_share_qq=(ImageButton)findViewById(R.id.btn_share_qq);
        btn_share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(SummaryActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                        .withText(share_contents)
                        .withMedia(image) //图片
                        .withTitle(dest_name)
                        .withTargetUrl(share_TargetUrl)
                        .share();
            }
        });
        btn_share_weixinquan=(ImageButton)findViewById(R.id.btn_share_weixinquan);
        btn_share_weixinquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(SummaryActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                        .withText(share_contents)
                        .withMedia(image) //图片
                        .withTitle(dest_name)
                        .withTargetUrl(share_TargetUrl)
                        .share();
            }
        });
        btn_share_weixin=(ImageButton)findViewById(R.id.btn_share_weixin);
        btn_share_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(SummaryActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                        .withText(share_contents)
                        .withMedia(image) //图片
                        .withTitle(dest_name)
                        .withTargetUrl(share_TargetUrl)
                        .share();
            }
        });
        btn_share_sina=(ImageButton)findViewById(R.id.btn_share_sina);
        btn_share_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareAction(SummaryActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
                        .withText(share_contents)
                        .withTitle(dest_name)
                        .withMedia(image) //图片
                        .withTargetUrl(share_TargetUrl)
                        .share();
            }
        });

        // 阅读量点赞量
        like_count = Integer.valueOf(SetContent.getDest_content()
                .getLike_count());
        // The read count label is the localized "read" string, a space, then the server count.
        read_count.setText(getResources().getString(R.string.read)
                + " "
                + SetContent.getDest_content().getRead_count());
        // Like state is kept as the string "true" or "false"; the icon shows the unliked image
        // only for "false".
        liked = SetContent.getDest_content().getLiked();
        // Before this, like_count was parsed from the dest content's string, so a value that is
        // not a number throws inside onCreate.
        read_like_count.setText(like_count + "");
        if (liked.equals("false")) {
            btn_liked.setImageResource(R.drawable.comment_like);
        } else {
            btn_liked.setImageResource(R.drawable.comment_liked);
        }
        // Toggles the like state. The count, state and icon change before the request is sent, so
        // the screen responds at once; on failure, onFailure uses the request tag to undo the
        // change.
        btn_liked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liked.equals("true")) {
                    like_count = like_count - 1;
                    read_like_count.setText(like_count + "");
                    liked = "false";
                    btn_liked.setImageResource(R.drawable.comment_like);
                    // The tag "dest_unlike" is how onFailure knows to add the like back.
                    YWDAPI.Post("/dest/unlike").setBelong("bwg")
                            .setTag("dest_unlike").addParam("destid", dest_id)
                            .addParam("deviceid", phoneInfo.getPhoneInfoDeviceId())
                            .setCallback(SummaryActivity.this).execute();
                } else {
                    like_count = like_count + 1;
                    read_like_count.setText(like_count + "");
                    liked = "true";
                    btn_liked.setImageResource(R.drawable.comment_liked);
                    // The tag "dest_like" is how onFailure knows to take the like back.
                    YWDAPI.Post("/dest/like").setBelong("bwg").setTag("dest_like")
                            .addParam("destid", dest_id)
                            .addParam("deviceid", phoneInfo.getPhoneInfoDeviceId())
                            .setCallback(SummaryActivity.this).execute();
                }
            }
        });
        /**
         * 添加评论
         */
        add_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A token longer than four characters counts as logged in; anything shorter opens
                // a prompt instead of the comment screen.
                if (YWDApplication.getAccess_token().length() > 4) {
                    Bundle dataBundle = new Bundle();
                    dataBundle.putString("destid", dest_id);
                    dataBundle.putString("type", "dest");
                    Intent nextIntent = new Intent(SummaryActivity.this, AddCommentActivity.class);
                    nextIntent.putExtras(dataBundle);
                    startActivity(nextIntent);
                } else {
                    // The dialog's title, message and buttons are fixed escaped strings; the
                    // positive button opens the login screen and the negative one only closes the
                    // dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(SummaryActivity.this);
                    builder.setTitle("\u63d0\u9192");
                    builder.setMessage("\u8bf7\u5148\u767b\u5f55,\u767b\u5f55\u540e\u624d\u53ef\u64cd\u4f5c");
                    builder.setPositiveButton("\u597d",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(SummaryActivity.this,
                                            NewLoginActivity.class);
                                    startActivity(intent);
                                }
                            }).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create();
                    builder.show();
                }
            }
        });

        /**
         * 解析评论列表
         */
        try {
            JSONObject map_item;
            // Comments arrive as a JSON array string; each element's "user" field is itself parsed
            // again as JSON.
            JSONArray comment = new JSONArray(SetContent.getDest_content().getComments());
            for (int i = 0; i < comment.length(); i++) {
                map_item = (JSONObject) comment.opt(i);
                // If a key is missing, getString throws and stops the loop; comments added before
                // that stay in the list.
                JSONObject map_user = new JSONObject(map_item.getString("user"));
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("commentid", map_item.getString("commentid"));
                map.put("userid", map_user.getString("userid"));
                map.put("username", map_user.getString("name"));
                map.put("avatar", map_user.getString("avatar"));
                map.put("content", map_item.getString("content"));
                map.put("audit_status", map_item.getString("audit_status"));
                map.put("like_count", map_item.getString("like_count"));
                map.put("liked", map_item.getString("liked"));
                map.put("created_on", map_item.getString("created_on"));
                // Each row map is keyed by the names ListViewMoreCommentAdapter receives through
                // setComtent.
                list_comments.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty list shows the end marker rel_end instead of building an adapter.
        if (list_comments.size() > 0) {
            setComtent();
        } else {
            rel_end.setVisibility(View.VISIBLE);
        }

        /**
         * 设置webview
         */
        app = (YWDApplication) this.getApplicationContext();
        // The template must contain the placeholder "<!--{HTML}-->"; the description from the
        // extras replaces it below.
        html_tpl = app.getHtml_tpl();
        desc = getBundle.getString("desc");
        WebSettings wSet = wv_desc.getSettings();

        // JavaScript has to be on for the YWDJSBridge interface and for the page's console height
        // report.
        wSet.setJavaScriptEnabled(true);

        // The custom client gets the progress bar, the scroll view and the destination id, tagged
        // "scenic".
        wv_desc_webview = new MyWebView(this,
                bar_loading, ScrollView, dest_id, "scenic");
        wv_desc.setWebViewClient(wv_desc_webview);
        wSet.setUseWideViewPort(true);//支持长图
        wSet.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//单列加载图文
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);
        wSet.setLoadsImagesAutomatically(true);   //加载网络图片
        // Every occurrence of the placeholder is replaced with desc; a template without it loads
        // unchanged.
        html_tpl = html_tpl.replace("<!--{HTML}-->", desc);
        // A null base URL means relative links in the template are not resolved against any site.
        wv_desc.loadDataWithBaseURL(null, html_tpl, "text/html", "utf-8", null);
        // Pages reach the bridge under the JavaScript name "YWDJSBridge".
        wv_desc.addJavascriptInterface(new YWDJSBridge(this, wv_desc,
                bar_loading), "YWDJSBridge");
        // 页面通过控制台输出 "android:height:<dp>" 上报内容高度
        wv_desc.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber,
                                         String sourceID) {
                // For example, "android:height:620" leaves height as "620", and message 8 then
                // sets the WebView to 620 dp converted to pixels.
                if (message.startsWith("android:height:")) {
                    height = message.replaceAll("android:height:", "");
                    Log.i("sssssss", "android:height" + height);
                    // The resize is passed to the handler rather than done here, inside the
                    // console callback.
                    handler.sendMessage(handler.obtainMessage(8));
                }
            }
        });

        /**
         * 返回按钮
         */
        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // Share rows are hidden for every language except "ch".
        if (!"ch".equals(language)){
            rel_text_share.setVisibility(View.GONE);
            ll_btns_share.setVisibility(View.GONE);
        }
    }

    private ImageView img_pen;

    private ImageButton btn_liked;
    private TextView read_like_count;

    /**
     * Filled once in onCreate from the dest content and shared with every adapter setComtent
     * builds.
     */
    private ArrayList<HashMap<String, Object>> list_comments = new ArrayList<HashMap<String, Object>>();
    private ListViewMoreCommentAdapter CommentAdapter;
    private ListHeightAdater lv_comment;
    private TextView add_comment, read_count;
    private RelativeLayout rel_end;
    /**
     * Message 6 rebuilds the comment adapter; message 8 applies the reported page height to the
     * WebView.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6:
                    setComtent();
                    break;
                case 8:
                    Log.i("ssssss", "height:"+height);
                    RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams)wv_desc.getLayoutParams();
                    // The height text is parsed as an integer dp value and converted to pixels for
                    // this screen's density; the layout params must be RelativeLayout ones, or the
                    // cast throws.
                    linearParams.height= DensityUtils.dp2px(SummaryActivity.this,Integer.valueOf(height));
                    wv_desc.setLayoutParams(linearParams);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds a new adapter over list_comments on each call, so list changes show only after this
     * runs again.
     */
    private void setComtent() {
        CommentAdapter = new ListViewMoreCommentAdapter(SummaryActivity.this,
                list_comments);
        lv_comment.setAdapter(CommentAdapter);
    }

    /**
     * Starts empty and is set from the dest content in onCreate before the like button can be
     * used.
     */
    private String liked="";
    @Override
    public void OnSuccess(JsonObject obj, YWDAPI.Request request) {
        // Only the openid login reply is handled here; like and unlike replies need no action,
        // since the screen already shows their result.
        if (request.getTag() == "weixin_login"){
            if (login(obj.toString())){
                // The API token is set only after login() has stored the account, and the request
                // dialog is hidden only on that success path.
                YWDAPI.SetAccessToken(obj.get("access_token").getAsString());
                DialogFactory.hideRequestDialog();
            }
        }
    }

    @Override
    public void onFailure(String err, int code, final YWDAPI.Request request) {
        // Handlers touch views, so the work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each branch reverses exactly what the matching click did; for example, a failed
                // like brings 11 back to 10 and restores the unliked icon.
                if ("dest_like".equals(request.getTag())) {
                    like_count = like_count - 1;
                    liked = "false";
                    read_like_count.setText(like_count + "");
                    btn_liked.setImageResource(R.drawable.comment_like);
                } else if ("dest_unlike".equals(request.getTag())) {
                    like_count = like_count + 1;
                    liked = "true";
                    read_like_count.setText(like_count + "");
                    btn_liked.setImageResource(R.drawable.comment_liked);
                }
            }
        });
    }

    /**
     * 分享
     */
    private UMImage image;

    private ImageButton btn_share_qzone,btn_share_qq,btn_share_weixinquan,btn_share_weixin,btn_share_sina;
    private UMShareAPI mShareAPI = null;
    private String share_contents="";
    private String share_TargetUrl="";
    /**
     * Reports each share outcome with a short toast that includes the platform name.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getApplicationContext(), platform + " \u5206\u4eab\u6210\u529f\u5566", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getApplicationContext(), platform + " \u5206\u4eab\u5931\u8d25\u5566", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getApplicationContext(), platform + " \u5206\u4eab\u53d6\u6d88\u4e86", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Shares a fixed text to whichever platform was picked on a share board.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            ShareAction shareAction=new ShareAction(SummaryActivity.this).setPlatform(share_media).setCallback(umShareListener)
                    .withText("\u591a\u5e73\u53f0\u5206\u4eab");
            shareAction.share();
        }
    };

    private UMAuthListener umdelAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> dataMap) {
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /**
     * Filled by umAuthListener; login() uses nickname when the server returns an empty user name.
     */
    private String access_token="",expires_in="",nickname="";
    /**
     * On a successful authorization, saves the platform token and expiry, then asks the SDK for
     * the user's profile.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
            Toast.makeText(getApplicationContext(), "\u6388\u6743\u6210\u529f\uff01", Toast.LENGTH_SHORT).show();
            // Both keys are read with toString(), so a missing key throws here.
            access_token = map.get("access_token").toString();
            expires_in = map.get("expires_in").toString();
            // The nested listener gets the profile and posts it together with the saved token to
            // the openid login endpoint.
            mShareAPI.getPlatformInfo(SummaryActivity.this, platform, new UMAuthListener() {

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
                    if (map!= null){
                        String avatar = map.get("headimgurl").toString();
                        nickname = map.get("nickname").toString();
                        map.get("unionid").toString();
                        // The request is tagged "weixin_login", so its reply reaches OnSuccess and
                        // then login().
                        String openid = map.get("openid").toString();

                        //登录信息
                        YWDAPI.Post("/user/login/openid")
                                .setTag("weixin_login")
                                .setBelong("user")
                                .addParam("site", "weixin")// 用户登录的站点(如：weixin、qq、sina)
                                .addParam("site_access_token", access_token)// 用户登录的站点(如：weixin、qq、sina)token
                                .addParam("expires_in", expires_in)
                                .addParam("openid", openid)// 用户登录站点的openid
                                .addParam("screen_name", nickname)// 用户在站点使用的昵称
                                .addParam("avatar", avatar)// 用户在站点使用的头像地址
                                .setCallback(SummaryActivity.this).execute();
                    }
                }
                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    Toast.makeText(getApplicationContext(), "\u6388\u6743\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    Toast.makeText(getApplicationContext(), "\u53d6\u6d88\u6388\u6743\uff01", Toast.LENGTH_SHORT).show();
                }
            });
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "\u6388\u6743\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "\u53d6\u6d88\u6388\u6743\uff01", Toast.LENGTH_SHORT).show();
        }
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // The share SDK needs these results passed on to finish share and authorization flows that
        // started other activities.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores the account from a login reply in both preferences and the application object, and
     * returns whether that happened.
     */
    private boolean login(String data){
        try{
            JSONObject json = new JSONObject(data.toString());
            // The reply must have "error" equal to false; true gives false, and a missing key
            // throws and is caught below.
            if (!json.getBoolean("error")){
                String user=json.getString("user");
                JSONObject jobj_user = new JSONObject(user);
                // A blank server name falls back to the nickname taken from the platform profile.
                if(jobj_user.getString("name").length()==0){
                    util.setUserName(nickname);
                    app.setUserName(nickname);
                }else{
                    util.setUserName(jobj_user.getString("name"));
                    app.setUserName(jobj_user.getString("name"));
                }
                // Token, avatar and user id go to both stores, so the preferences and the
                // in-memory application object agree.
                util.setAccess_token(json.getString("access_token"));
                util.setUserAvatar(jobj_user.getString("avatar"));
                util.setUserId(jobj_user.getString("userid"));
                app.setUserId(jobj_user.getString("userid"));
                app.setUserAvatar(jobj_user.getString("avatar"));
                app.setAccess_token(json.getString("access_token"));
                return true;
            }else{

                return false;
            }

        }catch (JSONException e){
            // Any missing or malformed field counts as a failed login, so OnSuccess neither sets
            // the token nor hides the dialog.
            return false;
        }
    }
}
