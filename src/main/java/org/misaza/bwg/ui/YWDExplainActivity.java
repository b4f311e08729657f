/*
 * Shows one guide's detail page. It reads a serialized GuideDetail from the launching intent and
 * adds it to the application's history list if it is not already there. Its audio, video and
 * photo-group JSON become three lists, and its HTML content is spliced into a template and shown
 * in a WebView. Audio plays through a bound NatureService. The audio list, the video list, the
 * audio checkbox and a broadcast receiver all use that binder, and together they keep play state,
 * the scan button icon and the application's music flags in step. Comment fetches and the page's
 * height report both finish on a Handler.
 */
package org.misaza.bwg.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.belnotro.adapter.HorizontalListView;
import com.belnotro.adapter.ListHeightAdater;
import com.belnotro.adapter.MyScrollView;
import com.belnotro.media.MusicInfo;
import com.belnotro.media.NatureService;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import briviza.activity.NewLoginActivity;
import briviza.http.YWDAPI;
import briviza.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.bwg.com.belnotro.adapter.HorizontalListViewAudioBigAdapter;
import org.misaza.bwg.com.belnotro.adapter.HorizontalListViewPhotogroupsAdapter;
import org.misaza.bwg.com.belnotro.adapter.ListViewMoreCommentAdapter;
import org.misaza.bwg.com.belnotro.adapter.ListViewMusicAdapter;
import org.misaza.bwg.com.belnotro.adapter.MyWebView;
import org.misaza.bwg.com.belnotro.bean.Audios;
import org.misaza.bwg.com.belnotro.bean.Comments;
import org.misaza.bwg.com.belnotro.bean.GuideDetail;
import org.misaza.bwg.com.belnotro.bean.Lishi;
import org.misaza.bwg.com.belnotro.bean.Videos;
import org.misaza.bwg.com.belnotro.bean.YWDJSBridge;
import org.misaza.bwg.com.belnotro.util.DensityUtils;
import org.misaza.bwg.com.belnotro.util.SetContent;

public class YWDExplainActivity extends Activity implements YWDAPI.RequestCallback {

    /**
     * Audio tracks built from the guide's audio JSON in onCreate. They back the music adapter and
     * the list's height, and a tapped entry is handed to the service to play.
     */
    private final List<MusicInfo> musicList = new ArrayList<>();
    private HorizontalListViewPhotogroupsAdapter hListViewPhotogroupsAdapter;
    private HorizontalListViewAudioBigAdapter hListViewVideoAdapter;
    private ListViewMusicAdapter musicAdapter;
    private WebView wv_content;
    private ImageButton btn_scan;
    private ProgressBar bar_loading;

    private NatureService.NatureBinder natureBinder;
    private boolean serviceBound;
    private HorizontalListView horizon_listview_memorys;
    private HorizontalListView hListViewVideo;
    /**
     * One map per picture, flattened from groups, then photos, then pics. Each map carries its
     * photo's title and description, so a photo with three pics yields three maps that share the
     * same text.
     */
    private ArrayList<HashMap<String, Object>> list_photogroups = new ArrayList<HashMap<String, Object>>();
    private int vadio_position = -1;
    /**
     * One map per video with keys type, mediaid, title, path, cover and duration. Only "path" is
     * read when an item is tapped.
     */
    private ArrayList<HashMap<String, Object>> list_video = new ArrayList<HashMap<String, Object>>();
    private GuideDetail detail;
    private YWDApplication app;
    private ImageView img_pen;
    private TextView tv_summary;
    private TextView tv_title;
    /**
     * Filled by guidecomment and cleared in onResume before each fetch, so the list holds only the
     * latest response.
     */
    private ArrayList<HashMap<String, Object>> list_comments = new ArrayList<HashMap<String, Object>>();
    private ListView lv_music;
    private Comments comments;
    private ListViewMoreCommentAdapter commentAdapter;
    private ListHeightAdater lv_comment;
    /**
     * access_token and expires_in come from the authorization result and are sent with the openid
     * login request. nickname comes from the platform profile and becomes the user name when the
     * server returns an empty one.
     */
    private String nickname = "", access_token = "", expires_in = "";
    private CheckBox cb_audio;
    /**
     * Content height reported by the page's JavaScript, kept as text. Handler case 8 parses it as
     * an integer dp value.
     */
    private String height = "";
    private TextView add_comment;
    private ProgressReceiver progressReceiver;
    private Bundle getBundle;
    /**
     * The application's HTML template. Its "<!--{HTML}-->" marker is replaced by the guide's
     * content before loading.
     */
    private String html_tpl = "";
    private String desc = "";
    private MyScrollView ScrollView;
    private SharePreferenceUtil util;
    private UMShareAPI mShareAPI = null;
    private LinearLayout lay_line;
    public static SeekBar music_progress;
    /**
     * Receives the service binder asynchronously after bindService. Until it arrives, natureBinder
     * stays null, which is why every playback handler checks it first.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 保存Service的Binder，并按当前播放状态设置按钮图标
            natureBinder = (NatureService.NatureBinder) service;
            if (natureBinder.isPlaying()) {
                btn_scan.setImageResource(R.drawable.music_playing);
            } else {
                btn_scan.setImageResource(R.drawable.btn_bottom_scan);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    /**
     * Reports the share outcome as a toast that starts with the platform name.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getApplicationContext(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getApplicationContext(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getApplicationContext(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Starts a share to the platform picked on the share board, with fixed text, and reports
     * through umShareListener.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            new ShareAction(YWDExplainActivity.this).setPlatform(share_media)
                    .setCallback(umShareListener)
                    .withText("多平台分享")
                    .share();

        }
    };
    private UMAuthListener umdelAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };
    /**
     * On authorization success it keeps the token and expiry, then requests the platform profile.
     * With the profile it posts the openid login. OnSuccess recognizes that response by the tag
     * "weixin_login" and hands it to login. The token and expiry must be stored before the profile
     * call, because the inner callback reads them.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Toast.makeText(getApplicationContext(), "授权成功！", Toast.LENGTH_SHORT).show();
            access_token = data.get("access_token").toString();
            expires_in = data.get("expires_in").toString();
            mShareAPI.getPlatformInfo(YWDExplainActivity.this, platform, new UMAuthListener() {
                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    // With no profile data nothing is sent, and no message is shown.
                    if (data != null) {
                        String headimgurl = data.get("headimgurl").toString();
                        nickname = data.get("nickname").toString();
                        data.get("unionid").toString();
                        String openid = data.get("openid").toString();
                        // The server login receives the platform token, expiry, openid, nickname
                        // and avatar. The tag set here routes the reply in OnSuccess.
                        YWDAPI.Post("/user/login/openid")
                                .setTag("weixin_login")
                                .setBelong("user")
                                .addParam("site", "weixin")
                                .addParam("site_access_token", access_token)
                                .addParam("expires_in", expires_in)
                                .addParam("openid", openid)
                                .addParam("screen_name", nickname)
                                .addParam("avatar", headimgurl)
                                .setCallback(YWDExplainActivity.this)
                                .execute();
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
     * BIND_AUTO_CREATE starts the service if it is not running. The returned flag is kept so
     * onDestroy unbinds only a binding that succeeded.
     */
    private void connectToNatureService() {

        Intent intent = new Intent(this,NatureService.class);

        serviceBound = bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);

    }

    /**
     * Called from onResume and paired with unregisterReceiver in onPause, so the receiver is live
     * only while the activity is in the foreground.
     */
    private void initReceiver(){
        //注册自定义的广播

        progressReceiver = new ProgressReceiver();

// 创建IntentFilter

        IntentFilter filter = new IntentFilter();

// 指定BroadcastReceiver监听的Action

        filter.addAction("com.shiyou.media.STOP");

        filter.addAction("com.shiyou.media.UPDATE_SECONDARYPROGRESS");

// 注册BroadcastReceiver

        registerReceiver(progressReceiver, filter);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_explain);

        connectToNatureService();

        util = new SharePreferenceUtil(this, "saveUser");
        mShareAPI = UMShareAPI.get(this);

        lv_music = (ListView) findViewById(R.id.lv_music);

        img_pen = (ImageView) this.findViewById(R.id.img_pen1);
        img_pen.setColorFilter(0xffb33e3e);
        getBundle = getIntent().getExtras();

        detail = (GuideDetail) getBundle.getSerializable("detail");
        app = (YWDApplication) getApplicationContext();

        // A history entry is added only when no existing entry has the same guide id and the type
        // "guide". The list is written back to the application afterwards.
        Lishi lishi = new Lishi(detail.getGuideid(), "guide", detail.getTitle(), detail.getAudios(), detail.getVideos());
        ArrayList<Lishi> lv_lishi = app.getLv_lishi();
        boolean flag = false;
        for (int i = 0; i < lv_lishi.size(); i++) {
            if (detail.getGuideid().equals(lv_lishi.get(i).getDestid()) & lv_lishi.get(i).getDesttype().equals("guide")) {
                flag = true;
            }
        }
        if (!flag) {
            lv_lishi.add(lishi);
            app.setLv_lishi(lv_lishi);
        }
        // set_audios returns an empty list for bad or null JSON. musicList may therefore be empty,
        // and then cb_audio is hidden at the end of onCreate.
        List<Audios> au = set_audios(detail.getAudios());
        for (int i = 0; i < au.size(); i++) {
            MusicInfo music = new MusicInfo(0,
                    "audio",
                    au.get(i).getTitle(),
                    au.get(i).getPath(),
                    "",
                    au.get(i).getDuration());
            musicList.add(music);
        }
        List<Videos> vd = set_videos(detail.getVideos());
        for (int i = 0; i < vd.size(); i++) {

            HashMap<String, Object> hm = new HashMap<String, Object>();
            hm.put("type", "video");
            hm.put("mediaid", vd.get(i).getMediaid());
            hm.put("title", vd.get(i).getTitle());
            hm.put("path", vd.get(i).getPath());
            hm.put("cover", vd.get(i).getCover());
            hm.put("duration", vd.get(i).getDuration());
            list_video.add(hm);
        }
        // Example: one group with two photos holding 3 and 2 pics gives 5 maps. A JSONException at
        // any level stops parsing, and the maps added before it are kept.
        try {
            JSONArray jsonArray1 = new JSONArray(detail.getPhotogroups());
            for (int i = 0; i < jsonArray1.length(); i++) {
                JSONObject Object1 = (JSONObject) jsonArray1.opt(i);
                JSONArray jsonArray2 = new JSONArray(Object1.getString("photos"));
                for (int j = 0; j < jsonArray2.length(); j++) {
                    JSONObject Object2 = (JSONObject) jsonArray2.opt(j);
                    JSONArray jsonArray3 = new JSONArray(Object2.getString("pics"));
                    for (int k = 0; k < jsonArray3.length(); k++) {
                        HashMap<String, Object> hm = new HashMap<String, Object>();
                        hm.put("title", Object2.getString("title"));
                        hm.put("description", Object2.getString("description"));
                        hm.put("pics", jsonArray3.get(k));
                        list_photogroups.add(hm);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ScrollView = (MyScrollView) findViewById(R.id.dampview);
        ScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Keeps the latest scroll offset in the application object on every scroll event.
                app.setScenicScrollY(scrollY);
            }
        });
        add_comment = (TextView) findViewById(R.id.add_comment);
        add_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored access token longer than 4 characters counts as logged in. Otherwise a
                // dialog offers to open the login screen.
                if (app.getAccess_token().length() > 4) {
                    Bundle bundle = new Bundle();
                    bundle.putString("guideid", detail.getGuideid());
                    bundle.putString("type", "guide");
                    Intent intent = new Intent(YWDExplainActivity.this, AddCommentActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(YWDExplainActivity.this);
                    builder.setTitle("提醒");
                    builder.setMessage("请先登录,登录后才可操作");
                    builder.setPositiveButton("好",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(YWDExplainActivity.this, NewLoginActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                            .create();
                    builder.show();
                }
            }
        });
        tv_summary = (TextView) findViewById(R.id.tv_summary);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_summary.setText(detail.getSummary());
        tv_title.setText(detail.getTitle());
        bar_loading = (ProgressBar) findViewById(R.id.bar_loading);
        wv_content = (WebView) findViewById(R.id.wv_content);
        wv_content.setWebViewClient(new MyWebView());
        html_tpl = app.getHtml_tpl();
        desc = detail.getContent();
        WebSettings webSettings = wv_content.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // This replaces the client set a few lines above. This one is given the progress bar, the
        // scroll view and the guide id with the type "guide".
        wv_content.setWebViewClient(new MyWebView(this, bar_loading, ScrollView, detail.getGuideid(), "guide"));
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        // The guide content is inserted into the template and loaded with a null base URL as UTF-8
        // HTML.
        html_tpl = html_tpl.replace("<!--{HTML}-->", desc);
        wv_content.loadDataWithBaseURL(null, html_tpl, "text/html", "utf-8", null);
        wv_content.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {

                // The page reports its height as a console message. For example,
                // "android:height:1200" leaves "1200", and message 8 then sets the WebView to
                // 1200dp on the handler's thread.
                if (message.startsWith("android:height:")) {
                    height = message.replaceAll("android:height:", "");
                    Log.i("sssssss", "android:height" + height);
                    handler.sendMessage(handler.obtainMessage(8));
                }
            }
        });
        // Exposes the bridge to page JavaScript under the name "YWDJSBridge". JavaScript was
        // enabled above, which this requires.
        wv_content.addJavascriptInterface(new YWDJSBridge(this, wv_content, bar_loading), "YWDJSBridge");
        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YWDExplainActivity.this.finish();
            }
        });
        btn_scan = (ImageButton) findViewById(R.id.btn_scan);
        // This button opens the scanner. Its icon is also swapped by the playback code to show
        // whether music is playing.
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YWDExplainActivity.this, ZXingCaptureActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_up_in, R.anim.layout_null);
            }
        });
        ((ImageButton) findViewById(R.id.btn_bottom_more)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        lay_line = (LinearLayout) findViewById(R.id.lay_line);
        cb_audio = (CheckBox) findViewById(R.id.cb_audio);
        // Checking shows the audio panel. Unchecking pauses any playing track, resets the icon and
        // hides the panel. musicAdapter is created later in onCreate by setMusicAdapter, before
        // any user can toggle the box.
        cb_audio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cb_audio.isChecked()) {
                    lay_line.setVisibility(View.VISIBLE);
                } else {
                    if (natureBinder != null && natureBinder.isPlaying()) {
                        natureBinder.pausePlay();
                        app.setIsPlayMusic(false);
                    }
                    musicAdapter.notifyDataSetChanged();
                    btn_scan.setImageResource(R.drawable.btn_bottom_scan);
                    lay_line.setVisibility(View.GONE);
                }
            }
        });
        // These run after the lists are filled, so each adapter is built over complete data.
        initVideo();
        setMusicAdapter();
        Photogroups();

        if (musicList.size() > 0) {
            cb_audio.setVisibility(View.VISIBLE);
        } else {
            cb_audio.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the service's broadcasts. STOP pauses playback and clears the application's current
     * track, so no row stays marked as playing. A secondary-progress update hides the loading
     * dialog that a track tap opened.
     */
    class ProgressReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if ("com.shiyou.media.STOP".equals(action))
            {

                if (natureBinder != null) {
                    natureBinder.pausePlay();
                }
                app.setMusic_name("");
                app.setIsPlayMusic(false);
                musicAdapter.notifyDataSetChanged();
            }
            if ("com.shiyou.media.UPDATE_SECONDARYPROGRESS".equals(action))
            {
                int secondaryProgress = intent.getIntExtra("com.shiyou.media.UPDATE_SECONDARYPROGRESS", 0);
                // Above 10, enough of the track has buffered for the loading dialog to close. At
                // 10 or below, or when the extra is missing (default 0), the dialog stays.
                if (secondaryProgress > 10){
                    DialogFactory.hideRequestDialog();
                }
            }

        }

    }

    /**
     * Unregisters the receiver that onResume registered. Each pause is matched by the next
     * resume's registration.
     */
    public void onPause() {
        super.onPause();
        unregisterReceiver(progressReceiver);
    }

    /**
     * Unbinds only when bindService reported success.
     */
    public void onDestroy() {
        super.onDestroy();
        if (serviceBound) {
            unbindService(serviceConnection);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        initReceiver();
        list_comments.clear();
        YWDAPI.Get("/guide/comments")
                .setTag("guide_comments")
                .setBelong("bwg")
                .addParam("guideid", detail.getGuideid())
                .addParam("field", "topic,around_topic")
                .setCallback(this)
                .execute();

    }

    /**
     * Builds a new adapter over list_comments each time it runs. Handler case 2 calls it after a
     * successful fetch.
     */
    private void setComtent() {
        lv_comment = (ListHeightAdater) findViewById(R.id.lv_comment);
        commentAdapter = new ListViewMoreCommentAdapter(this,
                list_comments);
        lv_comment.setAdapter(commentAdapter);
    }

    /**
     * The height is first set to 51dp per track, so 3 tracks give 153dp converted to pixels.
     * setListViewHeightBasedOnChildren then replaces that with the measured heights of the rows.
     */
    private void setMusicAdapter() {


        int mlstsize = musicList.size();
        ViewGroup.LayoutParams linearParams = lv_music.getLayoutParams();
        linearParams.height = DensityUtils.dp2px(this, 51 * mlstsize);
        lv_music.setLayoutParams(linearParams);
        musicAdapter = new ListViewMusicAdapter(this,
                musicList);
        lv_music.setAdapter(musicAdapter);
        setListViewHeightBasedOnChildren(lv_music);
        lv_music.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (natureBinder == null) {
                    return;
                }

                // The title is the identity key. Tapping the application's current track toggles
                // pause and resume. Any other title starts that track from position 0 and shows a
                // loading dialog, which the receiver closes.
                if (musicList.get(position).getTitle().equals(app.getMusic_name())) {
                    if (natureBinder.isPlaying()) {
                        natureBinder.pausePlay();
                        btn_scan.setImageResource(R.drawable.btn_bottom_scan);
                        app.setIsPlayMusic(false);
                    } else {
                        natureBinder.toStart();
                        btn_scan.setImageResource(R.drawable.music_playing);
                        app.setIsPlayMusic(true);
                    }
                } else {
                    DialogFactory.showRequestDialog(YWDExplainActivity.this);
                    natureBinder.startPlay(0, musicList.get(position));
                    btn_scan.setImageResource(R.drawable.music_playing);
                    app.setMusic_name(musicList.get(position).getTitle());
                    app.setIsPlayMusic(true);
                }
                musicAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Parses a JSON array into Audios with Gson. A null parse result or any exception gives an
     * empty list, so callers never get null.
     */
    public static List<Audios>  set_audios(String arrayJson) {
        try {
            Gson gson = new Gson();
            List<Audios> lst = gson.fromJson(arrayJson, new TypeToken<List<Audios>>() {
            }.getType());
            return lst != null ? lst : new ArrayList<Audios>();
        } catch (Exception e) {

            System.out.println(e+"解释出错");
            return new ArrayList<Audios>();
        }
    }

    /**
     * Parses the video JSON the same way as set_audios: a null result or any exception gives an
     * empty list.
     */
    public static List<Videos>  set_videos(String arrayJson) {
        try {
            Gson gson = new Gson();
            List<Videos> lst = gson.fromJson(arrayJson, new TypeToken<List<Videos>>() {
            }.getType());
            return lst != null ? lst : new ArrayList<Videos>();
        } catch (Exception e) {

            System.out.println(e+"解释出错");
            return new ArrayList<Videos>();
        }
    }
    /**
     * Fewer than 3 videos shrinks the list to 140dp per item, so 2 videos give 280dp. With none,
     * the list is hidden. With 3 or more, the layout width stays. A tap pauses any playing audio,
     * then opens the video's path in an external player as video/mp4.
     */
    public void initVideo() {
        hListViewVideo = (HorizontalListView) findViewById(R.id.horizon_listview_video);
        if (list_video.size() > 0) {
            if (list_video.size() < 3) {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) hListViewVideo.getLayoutParams(); //取视频列表当前的布局参数
                linearParams.width = DensityUtils.dp2px(this.getApplicationContext(), 140 * list_video.size());// 视频不足3个时宽度设为每个140dp
                hListViewVideo.setLayoutParams(linearParams);
            }
        } else {
            hListViewVideo.setVisibility(View.GONE);
        }
        hListViewVideoAdapter = new HorizontalListViewAudioBigAdapter(this, list_video);
        hListViewVideo.setAdapter(hListViewVideoAdapter);
        hListViewVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (natureBinder != null && natureBinder.isPlaying()){
                    natureBinder.pausePlay();
                    app.setIsPlayMusic(false);
                    btn_scan.setImageResource(R.drawable.btn_bottom_scan);
                    musicAdapter.notifyDataSetChanged();
                }
                Uri url = Uri.parse(String.valueOf(list_video.get(position).get("path")));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Log.v("URI:::::::::", url.toString());
                intent.setDataAndType(url, "video/mp4");
                // NEW_TASK lets whichever app handles the ACTION_VIEW intent run in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                YWDExplainActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * The gallery reads the pictures from static SetContent storage, filled just before launch,
     * and starts at the tapped index.
     */
    private void Photogroups() {
        horizon_listview_memorys = (HorizontalListView) findViewById(R.id.horizon_listview_photogroups);
        hListViewPhotogroupsAdapter = new HorizontalListViewPhotogroupsAdapter(this, list_photogroups);
        horizon_listview_memorys.setAdapter(hListViewPhotogroupsAdapter);
        horizon_listview_memorys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SetContent.setList_photogroups(list_photogroups);
                Intent openGalleryIntent = new Intent(
                        YWDExplainActivity.this, ImagePager1Activity.class);
                openGalleryIntent.putExtra("image_index", position);
                startActivity(openGalleryIntent);
            }
        });
    }

    /**
     * Sums each row's measured height, using measure(0, 0) for the natural size, then adds the
     * dividers between rows. Example: 3 rows of 150px with a 2px divider give 450 + 2×2 = 454px.
     * Without an adapter, nothing changes.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Network callbacks post here so that view work happens on the main thread. 1 shows the
     * network error toast, 2 binds the comment list, and 8 resizes the WebView to the reported
     * height.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(getApplicationContext(), "网络不给力!", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    setComtent();// 绑定数据到控件
                    break;
                case 8:
                    Log.i("ssssss", "height:" + height);
                    RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) wv_content.getLayoutParams(); //取WebView当前的布局参数
                    // height must be an integer string in dp. It is converted to pixels for the
                    // RelativeLayout params.
                    linearParams1.height = DensityUtils.dp2px(YWDExplainActivity.this, Integer.valueOf(height));// 高度设为页面上报的内容高度
                    wv_content.setLayoutParams(linearParams1); //应用到WebView
                    break;
            }
        }
    };

    /**
     * Returns true and appends one map per comment, with the user's id, name and avatar, when
     * "error" is false. It returns false when "error" is true. A missing key throws, returns
     * false, and keeps the comments already appended.
     */
    private boolean guidecomment(String temp) {
        try {
            JSONObject jsonObject = new JSONObject(temp);
            if (!jsonObject.getBoolean("error")) {
                JSONArray jsonArray = new JSONArray(
                        jsonObject.getString("comments"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj1 = (JSONObject) jsonArray.opt(i);
                    JSONObject user = new JSONObject(obj1.getString("user"));
                    HashMap<String, Object> hm = new HashMap<String, Object>();
                    hm.put("commentid", obj1.getString("commentid"));
                    hm.put("userid", user.getString("userid"));
                    hm.put("username", user.getString("name"));
                    hm.put("avatar", user.getString("avatar"));
                    hm.put("content", obj1.getString("content"));
                    hm.put("audit_status", obj1.getString("audit_status"));
                    hm.put("like_count", obj1.getString("like_count"));
                    hm.put("liked", obj1.getString("liked"));
                    hm.put("created_on", obj1.getString("created_on"));
                    list_comments.add(hm);
                }
                return true;
            } else {
                return false;
            }
        } catch (JSONException e) {
            return false;
        }
    }
    /**
     * On success the user name, token, avatar and user id are stored both in preferences and in
     * the application. An empty server name falls back to the platform nickname. A missing key or
     * an error response returns false, and nothing after the failing read is stored.
     */
    private boolean login(String temp) {
        try {
            JSONObject jsonObject = new JSONObject(temp.toString());
            if (!jsonObject.getBoolean("error")) {
                JSONObject user = new JSONObject(jsonObject.getString("user"));
                if (user.getString("name").length()==0){
                    util.setUserName(nickname);
                    app.setUserName(nickname);
                }else {
                    util.setUserName(user.getString("name"));
                    app.setUserName(user.getString("name"));
                }
                util.setAccess_token(jsonObject.getString("access_token"));
                util.setUserAvatar(user.getString("avatar"));//设置头像
                util.setUserId(user.getString("userid"));
                app.setUserId(user.getString("userid"));
                app.setUserAvatar(user.getString("avatar"));
                app.setAccess_token(jsonObject.getString("access_token"));
                return true;
            } else {
                return false;
            }
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFailure(String err, int code, YWDAPI.Request request) {
        handler.sendMessage(handler.obtainMessage(1));
    }

    @Override
    public void OnSuccess(JsonObject result, YWDAPI.Request request) {
        if (request.getTag() == "guide_comments") {
            if (guidecomment(result.toString())) {
                handler.sendMessage(handler.obtainMessage(2));
            } else {
                handler.sendMessage(handler.obtainMessage(1));
            }
        } else if (request.getTag() == "weixin_login") {
            if (login(result.toString())) {
                // After a successful login, the token is also given to the API client for later
                // requests, and the loading dialog is closed.
                YWDAPI.SetAccessToken(result.get("access_token").getAsString());
                DialogFactory.hideRequestDialog();
            }
        }
    }
}
