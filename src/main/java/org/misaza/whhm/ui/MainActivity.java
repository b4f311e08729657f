/*
 * Shows the detail page of one event, whose id comes in the intent extras as "eventid". onResume
 * fetches the event through YWDAPI, and the callbacks pass the result to a main-thread Handler
 * that either fills the page or shows the failure panel. Filling the page sets up the signup bar
 * and the favourite toggle, and, once per activity instance, fills an HTML template in the WebView
 * whose JavaScript calls back through a bridge for navigation and reminders. Signing up and
 * favouriting need a login; without one, a dialog starts a WEIXIN authorization through
 * UMShareAPI, and its result is posted to the server and stored by login.
 */
package org.misaza.whhm.ui;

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
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.EventSignupActivity;
import cn.belnotro.wenhua.shenghuo.R;
import cn.belnotro.wenhua.shenghuo.SignUpResultActivity;

import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.belnotro.adapter.ListHeightAdater;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;
import briviza.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.whhm.com.belnotro.adapter.ListInterestAdapter;
import org.misaza.whhm.com.belnotro.bean.EventBean;
import org.misaza.whhm.com.belnotro.util.JSONContents;
import org.misaza.whhm.com.belnotro.util.MyWebView;
import org.misaza.whhm.com.belnotro.util.SetContent;

/**
 * Each request made here names this activity as its callback, and OnSuccess and onFailure tell the
 * responses apart by their tag string.
 */
public class MainActivity extends Activity implements YWDAPI.RequestCallback {
    private ListHeightAdater lv_interest;
    private LinearLayout lin_liked,lin_faile;
    private LinearLayout rel_main;
    private LinearLayout lin_favorited,lin_baoming;
    private WebView wv_desc;
    /**
     * Rows of the related-event list; each map must hold "eventid" and "need_signup", because the
     * item click calls toString on both.
     */
    private ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
    private TextView no_desc,btn_baoming;
    private ProgressBar bar_loading;
    private LinearLayout lin_interest;
    private ListInterestAdapter adapter;
    /**
     * Stays null until the first get_event response parses; the share button checks for this, but
     * initJson and the JavaScript bridge assume it is set.
     */
    private EventBean eventbean = null;
    /**
     * Raw text of the last get_event response, put whole into the WebView template in place of the
     * JSON placeholder.
     */
    private String json = "";
    /**
     * Extras of the launching intent; onResume, the refresh tap and sharing read "eventid" from it
     * without checking for null.
     */
    private Bundle getBundle;
    private ImageButton btn_back, btn_share;
    /**
     * Local favourite state as the string "true" or "false". The click handler flips it before the
     * server request is sent.
     */
    private String favourite = "false";
    private YWDApplication app;
    private SharePreferenceUtil util;
    private ImageView img_favorited;
    private TextView tv_title,tv_favorited;

    /**
     * Runs on every return to the foreground, so the signup bar is rebuilt after
     * EventSignupActivity or SignUpResultActivity closes; the loading dialog is hidden in both
     * OnSuccess and onFailure for this tag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DialogFactory.showMainDialog(MainActivity.this);
            YWDAPI.Get("/event").setTag("get_event").setBelong("whhm")
                    .addParam("eventid", getBundle.getString("eventid"))
                    .setCallback(MainActivity.this).execute();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to run before setContentView, so this order must
        // stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.detail_activity_whhm);
        util = new SharePreferenceUtil(MainActivity.this, "saveUser");
        getBundle = this.getIntent().getExtras();
        app = (YWDApplication) getApplicationContext();
        findViewById();
        // Must be set before any authorization dialog or onActivityResult uses mShareAPI.
        mShareAPI = UMShareAPI.get(this);
		// Records the current event id in SetContent; onDestroy resets it to an empty string.
		SetContent.setEventid(getBundle.getString("eventid"));
    }

    private void initJson() {
        // need_signup arrives as the string "1" or "0"; signup_stop and favorited as the strings
        // "true" or "false", not as booleans.
        if(eventbean.getNeed_signup().equals("1")){
            // The bar is made visible first; each branch below then picks its colour, label and
            // click action.
            lin_baoming.setVisibility(View.VISIBLE);
            //需要报名
           if (eventbean.getSignup_stop().equals("true")) {
               lin_baoming.setOnClickListener(null);
               lin_baoming.setBackgroundColor(0xff7d7d7d);
               btn_baoming.setText("报名结束");
               btn_baoming.setTextColor(0xffffffff);
           }else {
               // The signup field is a JSON string of its own: code 0 means the user may sign up,
               // 1 means a signup exists with a status, and 2 means signup is not possible. For
               // example, {"code":1,"status":3} gives a green bar with the success label that
               // opens SignUpResultActivity. If the JSON does not parse, the exception is
               // swallowed and the bar keeps whatever it showed before.
               try {
                   JSONObject json = new JSONObject(eventbean.getSignup());
                   int code = json.getInt("code");
                   if (code == 0) {
                       lin_baoming.setBackgroundColor(0xff2bbceb);
                       lin_baoming.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View view) {//判断登录状态
                               // A non-empty unionid counts as logged in; umAuthListener sets it
                               // once the platform info arrives.
                               if (app.getUnionid().length()>0){
                                   // EventSignupActivity gets the event id plus the remaining and
                                   // per-person numbers, all as strings taken from the event.
                                   Intent intent = new Intent(MainActivity.this, EventSignupActivity.class);
                                   Bundle bundle = new Bundle();
                                   bundle.putString("eventid",eventbean.getEventid());
                                   bundle.putString("remain_number",eventbean.getRemain_number());
                                   bundle.putString("per_number",eventbean.getPer_number());
                                   intent.putExtras(bundle);
                                   startActivity(intent);
                               } else {
                                   AlertDialog.Builder builder  = new AlertDialog.Builder(MainActivity.this);
                                   builder.setTitle("提醒" ) ;
                                   builder.setMessage("请先登录,登录后才可操作" ) ;
                                   builder.setPositiveButton("好", new DialogInterface.OnClickListener() {
                                       @Override
                                       public void onClick(DialogInterface dialog, int which) {
                                           // Stored authorization is deleted first, so
                                           // doOauthVerify runs a full authorization; the result
                                           // goes to umAuthListener.
                                           mShareAPI.deleteOauth(MainActivity.this, SHARE_MEDIA.WEIXIN, umdelAuthListener);
                                           mShareAPI.doOauthVerify(MainActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
                                       }
                                   }) ;
                                   builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                                       @Override
                                       public void onClick(DialogInterface dialog, int which) {
                                       }
                                   });
                                   builder.create();
                                   builder.show();
                               }

                           }
                       });
                       btn_baoming.setText("我要报名");
                       btn_baoming.setTextColor(0xffffffff);
                   } else if (code == 1) {
                       // A status other than 2, 3 or 4 leaves the colours and label unchanged, but
                       // the result-screen click action is still set below.
                       int status = json.getInt("status");
                       if (status == 2) {
                           lin_baoming.setBackgroundColor(0xffffffff);
                           btn_baoming.setText("已报名");
                           btn_baoming.setTextColor(0xff2bbceb);
                       } else if (status == 3) {
                           lin_baoming.setBackgroundColor(0xff44b549);
                           btn_baoming.setText("报名成功");
                           btn_baoming.setTextColor(0xffffffff);
                       } else if (status == 4){
                           lin_baoming.setBackgroundColor(0xfff55253);
                           btn_baoming.setText("报名失败");
                           btn_baoming.setTextColor(0xffffffff);
                       }
                       lin_baoming.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View view) {
                               Intent intent = new Intent(MainActivity.this, SignUpResultActivity.class);
                               Bundle bundle = new Bundle();
                               bundle.putString("eventid",eventbean.getEventid());
                               intent.putExtras(bundle);
                               startActivity(intent);
                           }
                       });
                   } else if (code == 2) {
                       // A grey, inactive bar, like the signup-stopped case.
                       lin_baoming.setOnClickListener(null);
                       lin_baoming.setBackgroundColor(0xff7d7d7d);
                       btn_baoming.setText("无法报名");
                       btn_baoming.setTextColor(0xffffffff);
                   }
               } catch (JSONException e) {
               }
           }
        }else {
            lin_baoming.setVisibility(View.GONE);
        }

        // Sets the initial state from the server. The favourited state ("true") shows the star
        // image with the cancel label; any other value shows star_selected with the favourite
        // label.
        favourite = eventbean.getFavorited();
        if (favourite.equals("true")){
            img_favorited.setImageResource(R.mipmap.star);
            tv_favorited.setText("取消收藏");
        }else {
            img_favorited.setImageResource(R.mipmap.star_selected);
            tv_favorited.setText("收藏");
        }
        lin_liked.setVisibility(View.VISIBLE);
        // Replaces the empty listener set in findViewById, so taps before the event loads do
        // nothing.
        lin_favorited.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断登录状态
                if (app.getUnionid().length()>0){
                // The icon and label flip at once, before the request. The POST sends only the
                // eventid, and OnSuccess has no branch for the "favorite" tag, so the screen keeps
                // this local state whatever the server replies.
                if (favourite.equals("true")){
                    img_favorited.setImageResource(R.mipmap.star_selected);
                    tv_favorited.setText("收藏");
                    favourite="false";
                }else {
                    img_favorited.setImageResource(R.mipmap.star);
                    tv_favorited.setText("取消收藏");
                    favourite="true";
                }
                YWDAPI.Post("/event/favorite").setTag("favorite")
                        .addParam("eventid", eventbean.getEventid()).setBelong("whhm").setCallback(MainActivity.this).execute();
                } else {
                    AlertDialog.Builder builder  = new AlertDialog.Builder(MainActivity.this);
// 通过AlertDialog.Builder这个类来实例化我们的一个AlertDialog的对象
                    builder.setTitle("提醒" ) ;
// 设置Title的内容
                    builder.setMessage("请先登录,登录后才可操作" ) ;
// 设置Content来显示一个信息
                    builder.setPositiveButton("好", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mShareAPI.deleteOauth(MainActivity.this, SHARE_MEDIA.WEIXIN, umdelAuthListener);
                            mShareAPI.doOauthVerify(MainActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
                        }
                    }) ;
// 设置确定按钮
                    builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.create();
                    builder.show();
                }
            }
        });



        // Description content from the event; both an empty string and the literal text "null"
        // count as no content.
        final String content_html = eventbean.getContent();
        int isblank = 0;
        if (content_html.equals("")) {
            isblank = 1;
        }
        // The template loads only for real content and only on the first successful load in this
        // activity instance, so later onResume refreshes leave the page already in the WebView as
        // it is.
        if (!content_html.equals("null") & isblank == 0 & isFirst) {
                isFirst = false;
                // The template comes from the application object, and its placeholders are
                // replaced below.
                String eventtpl = app.getEvent_tpl();
                WebSettings webSetting = wv_desc.getSettings();
                webSetting.setJavaScriptEnabled(true);
                MyWebView myweb = new MyWebView(MainActivity.this, bar_loading);
                wv_desc.setWebViewClient(myweb);
                webSetting.setUseWideViewPort(true); // 支持内容重新布局
                // Cached copies are used when present, else the network.
                webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局,有多种模式
                webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
                webSetting.setLoadsImagesAutomatically(true);//支持自动加载图片
                // <!--{JSON}--> becomes the full event response and <!--{DISPLAY}--> becomes
                // "event"; <!--{WEIXIN}--> is then filled from the saved preferences.
                eventtpl = eventtpl.replace("<!--{JSON}-->", json).replace("<!--{DISPLAY}-->", "event");
                util.getWeiXin();
                eventtpl = eventtpl.replace("<!--{WEIXIN}-->", util.getWeiXin());
                // The page is loaded from a string with a null base URL, so resources in the
                // template must use absolute URLs.
                wv_desc.loadDataWithBaseURL(null, eventtpl, "text/html",
                        "utf-8", null);
                // Exposes the bridge under the name android_js_interface; the template's script
                // calls hashchanged on it.
                wv_desc.addJavascriptInterface(new android_js_interface(), "android_js_interface");
        } else if (content_html.equals("null") | isblank == 1) {
            no_desc.setVisibility(View.VISIBLE);
        }
    }

    private class android_js_interface {
        @JavascriptInterface
        public void hashchanged(String hash) {
            Log.i("sssss", hash);
            if (hash.startsWith("navigate")) {
                Intent intent = new Intent(MainActivity.this, RoutePlanDemo.class);
                Bundle bundle = new Bundle();
                try {
                    // The address field is a JSON string whose "baidu_lnglat" value is itself a
                    // JSON string. For example, {"lat":"29.8","lng":"121.5"} sends lat 29.8 and
                    // lon 121.5 to RoutePlanDemo; an empty object starts nothing.
                    JSONObject object = new JSONObject(eventbean.getAddress());
                    JSONObject navigation = new JSONObject(object.getString("baidu_lnglat"));
                    if (navigation.length() > 0) {
                        bundle.putString("lat", navigation.getString("lat"));
                        bundle.putString("lon", navigation.getString("lng"));
                        bundle.putString("name", object.getString("name"));
                        bundle.putString("address", object.getString("address"));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } else if (hash.startsWith("remind")) {
                Bundle bundle = new Bundle();
                try {
                    // The place name and address are added only if the address parses and has
                    // coordinates; RemindActivity is started in every case with the id, title and
                    // times.
                    JSONObject object = new JSONObject(eventbean.getAddress());
                    JSONObject navigation = new JSONObject(object.getString("baidu_lnglat"));
                    if (navigation.length() > 0) {
                        bundle.putString("name", object.getString("name"));
                        bundle.putString("address", object.getString("address"));
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                Intent intent = new Intent(MainActivity.this, RemindActivity.class);
                bundle.putString("eventid", eventbean.getEventid());
                bundle.putString("title", eventbean.getTitle());
                bundle.putString("starttime", eventbean.getStarttime());
                bundle.putString("endtime", eventbean.getEndtime());
                intent.putExtras(bundle);
                startActivity(intent);
                // Replaces the default transition animation when RemindActivity opens.
                overridePendingTransition(android.R.anim.fade_out, R.anim.layout_null);
                Log.e("TAG","before===="+eventbean.getStarttime());
            } else if (hash.startsWith("signups")) {
            }
        }

    }

    /**
     * Called from the Handler (message 2) after a non-empty list arrives. Shows the related-events
     * section and binds listData to the adapter.
     */
    private void initView() {
        lin_interest.setVisibility(View.VISIBLE);
        adapter = new ListInterestAdapter(MainActivity.this, listData);
        lv_interest.setAdapter(adapter);
         lv_interest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position,
                          long id) {
                 // Opens the chosen event in a new instance of this activity and finishes this
                 // one, so Back skips the event shown before. That new instance has isFirst true,
                 // so its template loads. need_signup is passed, but this class reads only eventid
                 // from the extras.
                 Intent intent = new Intent(MainActivity.this,
                         MainActivity.class);
                 Bundle bundle = new Bundle();
                 bundle.putString("eventid", listData.get(position).get("eventid")
                         .toString());
                 bundle.putString("need_signup", listData.get(position).get("need_signup")
                         .toString());
                 intent.putExtras(bundle);
                 MainActivity.this.startActivity(intent);
                 MainActivity.this.finish();
             }
         });
    }

    /**
     * Binds views and the listeners that do not depend on event data; onCreate calls it before any
     * request can return.
     */
    private void findViewById() {
        lv_interest = (ListHeightAdater) this.findViewById(R.id.lv_interest);
        lin_baoming = (LinearLayout) this.findViewById(R.id.lin_baoming);
        lin_faile = (LinearLayout) this.findViewById(R.id.lin_faile);
        rel_main = (LinearLayout) this.findViewById(R.id.rel_main);
        // Tapping the main container repeats the same get_event request as onResume.
        rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFactory.showMainDialog(MainActivity.this);
                YWDAPI.Get("/event").setTag("get_event").setBelong("whhm")
                        .addParam("eventid", getBundle.getString("eventid"))
                        .setCallback(MainActivity.this).execute();
            }
        });
        lin_interest = (LinearLayout) this.findViewById(R.id.lin_interest);
        lin_liked = (LinearLayout) this.findViewById(R.id.lin_liked);

        lin_favorited = (LinearLayout) this.findViewById(R.id.lin_favorited);
        // Placeholder that initJson replaces once the event has loaded.
        lin_favorited.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        no_desc = (TextView) this.findViewById(R.id.no_desc);
        bar_loading = (ProgressBar) this.findViewById(R.id.bar_loading);
        wv_desc = (WebView) this.findViewById(R.id.wv_desc);
        img_favorited = (ImageView) this.findViewById(R.id.img_favorited);
        tv_favorited = (TextView) this.findViewById(R.id.tv_favorited);
        btn_baoming = (TextView) this.findViewById(R.id.btn_baoming);
        btn_share = (ImageButton) this.findViewById(R.id.btn_share);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the loaded event for its title and cover, so taps before the first
                // successful load are ignored.
                if (eventbean == null) {
                    return;
                }
                ShareContent shareContent = new ShareContent();
                String shareText="";
                if (eventbean.getTitle() != null) {
                    shareText = eventbean.getTitle();
                }
                else{
                    // Fallback title when the event has none; it is used for both the title and
                    // the text.
                    shareText = "鄞州文化惠民";
                }
                shareContent.mTitle = shareText;
                // The target page is built from the event id in the intent extras, not from
                // eventbean.
                shareContent.mTargetUrl = "http://zhwh.yzwh.gov.cn/whhm/event/" + getBundle.getString("eventid") + ".html";
                shareContent.mMedia = new UMImage(MainActivity.this, eventbean.getCover()+"@250w_250h.jpg");
                shareContent.mText = shareText;
                // The same ShareContent is given once for each of the five platforms on the board;
                // results go to umShareListener.
                new ShareAction(MainActivity.this)
                        .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setContentList(shareContent,shareContent,shareContent,shareContent,shareContent).withMedia(new UMImage(MainActivity.this, eventbean.getCover()+"@250w_250h.jpg"))
                        .setListenerList(umShareListener, umShareListener)
                        .open();
            }
        });
        btn_back = (ImageButton) this.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**when click back button,let the window go back*/
                MainActivity.this.finish();
            }
        });

    }

    /**
     * Moves UI work to the main thread. The Handler is built in a field initializer, so it is
     * bound to the thread that creates the activity. Message 0 means the event loaded, 1 means
     * failure, 2 means the related list arrived; 3 and anything else are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // initJson runs before the panels switch, so the main panel appears already
                    // filled.
                    initJson();
                    lin_faile.setVisibility(View.GONE);
                    rel_main.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    lin_faile.setVisibility(View.VISIBLE);
                    rel_main.setVisibility(View.GONE);
                    break;
                case 2:
                    initView();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public void onFailure(String message, int code, YWDAPI.Request request) {
        // Only a failed event request shows the failure panel; the request dialog is hidden for
        // every tag.
        if (request.getTag() == "get_event") {
            handler.sendMessage(handler.obtainMessage(1));
        }
        DialogFactory.hideRequestDialog();
    }

    @Override
    public void OnSuccess(JsonObject object, YWDAPI.Request request) {
        // A parse result of null, like a network failure, shows the failure panel.
        if (request.getTag() == "get_event") {
            // Saved before parsing, because initJson puts this text into the template.
            json = object.toString();
            eventbean = JSONContents.get_event(object.toString());
            if (eventbean!=null){
                handler.sendMessage(handler.obtainMessage(0));
            }else {
                handler.sendMessage(handler.obtainMessage(1));
            }
            DialogFactory.hideRequestDialog();

        }else if(request.getTag() == "get_events")
        {
            // Replaces the list object itself, so initView must build a new adapter rather than
            // refresh the old one; an empty list sends message 3, which the Handler ignores.
            listData = JSONContents.get_list_content(object.toString());
            if(listData.size()>0)
            {
                handler.sendMessage(handler.obtainMessage(2));
            }
            else
            {handler.sendMessage(handler.obtainMessage(3));}

        }else if (request.getTag() == "weixin_login") {
            // Response to the login POST sent after authorization; the boolean that login returns
            // is not used.
            login(object.toString());
        }
    }

    /**
     * Guards the one-time WebView setup in initJson; it is true for each new instance.
     */
    private boolean isFirst = true;



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI must get the result returned by the authorizing app, or the authorization
        // listeners never fire.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the event id that onCreate stored in SetContent.
        SetContent.setEventid("");
    }

    /**
     * Only shows a toast with the platform and the outcome of the share.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(MainActivity.this,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(MainActivity.this,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(MainActivity.this, platform + " 分享取消了",
                    Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Shares the fixed text "多平台分享" directly to whichever platform was chosen, and reports through
     * umShareListener.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform platform, SHARE_MEDIA share_media) {
            new ShareAction(MainActivity.this)
                    .setPlatform(share_media)
                    .setCallback(umShareListener)
                    .withText("多平台分享")
                    .share();
        }
    };


    /**
     * Assigned in onCreate; any use before then would fail.
     */
    private UMShareAPI mShareAPI = null;
    /**
     * Used only when deleting stored authorization, so its results are ignored.
     */
    private UMAuthListener umdelAuthListener = new UMAuthListener() {
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action,
                               Map<String, String> data) {
        }
    };


    /**
     * Token and expiry from the first authorization step, kept here until the platform-info step
     * sends them in the login POST.
     */
    private String access_token = "", expires_in = "";


    /**
     * Two-step login. On success, the token is saved, then getPlatformInfo fetches the profile,
     * the unionid is stored in the app object and the preferences, and the server login is posted
     * with the tag weixin_login.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getApplicationContext(), "授权成功！", Toast.LENGTH_SHORT).show();
            access_token = data.get("access_token").toString();
            expires_in = data.get("expires_in").toString();

            mShareAPI.getPlatformInfo(MainActivity.this, platform, new UMAuthListener() {
                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    if (data != null) {
                        String headimgurl = data.get("headimgurl").toString();
                        String nickname = data.get("nickname").toString();
                        String unionid = data.get("unionid").toString();
                        String openid = data.get("openid").toString();
                        // Storing the unionid here marks the user as logged in for the signup and
                        // favourite checks, even before the server login answers.
                        app.setUnionid(unionid);
                        util.setUnionid(unionid);
                        YWDAPI.Post("/user/login/openid").setTag("weixin_login")
                                .setBelong("user").addParam("site", "weixin")
                                .addParam("site_access_token", access_token)
                                .addParam("expires_in", expires_in)
                                .addParam("openid", openid).addParam("screen_name", nickname)
                                .addParam("avatar", headimgurl)
                                .setCallback(MainActivity.this).execute();
                    }
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    Toast.makeText(getApplicationContext(), "授权失败！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    Toast.makeText(getApplicationContext(), "取消授权！", Toast.LENGTH_SHORT).show();
                }
            });


        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "授权失败！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "取消授权！", Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Copies the server's login response into the app object and the preferences, and registers
     * the access token with YWDAPI. Each value is read with getString, so a missing key stops
     * partway, leaving the earlier values stored, and the method returns false.
     */
    private boolean login(String json) {
        try {
            JSONObject json1 = new JSONObject(json.toString());
            app.setUserName(json1.getString("nickname"));
            util.setUserName(json1.getString("nickname"));
            app.setUserAvatar(json1.getString("avatar"));
            util.setUserAvatar(json1.getString("avatar"));
            util.setAccess_token(json1.getString("access_token"));
            app.setUserId(json1.getString("userid"));
            app.setAccess_token(json1.getString("access_token"));
            YWDAPI.SetAccessToken(json1.getString("access_token"));
            return true;
        } catch (JSONException e) {
        }
        return false;
    }



}
