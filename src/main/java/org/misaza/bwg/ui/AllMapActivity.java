/*
 * Shows a panorama map page in a WebView beside a list of the places it contains; each place can
 * carry audio that plays through a bound background service. Page scripts call back through an
 * object exposed as "ywdpanorama". Choosing a panorama fires an HTTP request, and the JSON reply
 * is parsed into the parallel lists dests, lvdata and musicList, written to disk, and posted to a
 * Handler that updates the UI on the main thread. A custom WebViewClient intercepts requests under
 * /bwg/panorama/ and /image/, downloading a missing file into the offline cache directory and then
 * serving it from disk. The play button, the progress broadcast receiver and the service binder
 * share the playing state kept in the application object.
 */
package org.misaza.bwg.ui;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.belnotro.media.MusicInfo;
import com.belnotro.media.NatureService;
import com.belnotro.util.Configs;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import briviza.http.YWDAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.bwg.com.belnotro.bean.Audios;
import org.misaza.bwg.com.belnotro.bean.Dest;
import org.misaza.bwg.com.belnotro.bean.YWDScenic;
import org.misaza.bwg.com.belnotro.util.DensityUtils;
import org.misaza.bwg.com.belnotro.util.Utils;

public class AllMapActivity extends Activity implements YWDAPI.RequestCallback {

    private WebView wv_map;
    private YWDApplication app;
    private TextView tv_check_name;
    private ImageButton btn_play;
    private TextView tv_no_dest;
    private TextView tv_title;
    /**
     * Places of the current panorama, filled in the same loop as lvdata, so index i means the same
     * place in both lists; the message 3 lookup relies on that when it reads lvdata at posi.
     */
    private List<Dest> dests = new ArrayList<Dest>();
    private ImageButton btn_back, btn_all_dest, btn_all_jindian;
    /**
     * Static, so every instance shares the current panorama id; it is set from the launching
     * intent and replaced whenever the page reports another panorama through MyJSI.panorama.
     */
    private static String panoramaid = "";
    /**
     * Id of the place last chosen, either from the list or from the page through dest(); the
     * detail panel click sends it on.
     */
    private String destids;
    private LinearLayout lay_all_dest;
    private ListView lv_dest;
    private RelativeLayout lay_dest_detail;
    private String title = "";
    /**
     * Index into lvdata and dests of the chosen place; it stays -1 until a row is clicked or the
     * page picks a place, so the play button needs a selection first.
     */
    private int posi = -1;
    /**
     * One row per place for the SimpleAdapter, with keys dest_name, name, destid, cover and music;
     * music holds an Integer index into musicList, or -1 when the place has no audio.
     */
    private ArrayList<HashMap<String, Object>> lvdata = new ArrayList<HashMap<String, Object>>();
    /**
     * Click counter for the list toggle: an even value shows the list and an odd one hides it.
     * Choosing a row resets it to 0, so the next click shows the list again.
     */
    private int num = 0;
    private ImageView img_dest_cover;
    private String map;
    private Bundle getBundle;
    /**
     * Folder for the panorama .txt and .xml files inside the offline data area.
     */
    private static final String DBDIR1 = Configs.getFiles()
            + "offlinedata/bwg/panorama/";
    /**
     * Root for every file the intercepting client caches; isInCacheDir rejects any file whose
     * canonical path falls outside it.
     */
    public static File CacheDir = new File(Configs.getFiles()
            + "offlinedata/");
    private String filename = "";
    private String panoramas;
    private YWDScenic scenic_contents;
    private List<MusicInfo> musicList = new ArrayList<MusicInfo>();/** 歌曲Bean列表 */
    private NatureService.NatureBinder natureBinder;/** 绑定Service的Binder */
    private ProgressReceiver progressReceiver;/** 后台服务发送过来的广播接收器 */
    /**
     * True only when bindService succeeded, so onDestroy unbinds only a connection that exists.
     */
    private boolean serviceBound;

    /**
     * 注册广播接收器
     */
    private void registerReceiver() {
        // A new receiver on each resume; onPause unregisters this same instance, so the two calls
        // must stay paired.
        progressReceiver = new ProgressReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.shiyou.media.STOP");
        filter.addAction("com.shiyou.media.UPDATE_SECONDARYPROGRESS");
        registerReceiver(progressReceiver, filter);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast works only because the binder is the service's local class; until this runs
            // natureBinder is null.
            natureBinder = (NatureService.NatureBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * 用于连接NatureService的方法
     */
    private void connectToNatureService() {
        Intent intent = new Intent(this, NatureService.class);
        // BIND_AUTO_CREATE starts the service if needed; the binder arrives later in
        // onServiceConnected, not when this call returns.
        serviceBound = bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    public void onResume() {
        Log.v("", "OnResume");
        super.onResume();
        // Registered here and removed in onPause, so playback broadcasts are handled only while
        // the activity is in the foreground.
        registerReceiver();
        // Binding finishes asynchronously, so on the first resume after onCreate the binder may
        // still be null and the icon is left as it is.
        if (null != natureBinder) {
            //判断后台服务是否处于播放状态
            if (natureBinder.isPlaying()) {
                app.setIsPlayMusic(true);
                btn_play.setImageResource(R.drawable.linemap_audio_selected);
            } else {
                app.setIsPlayMusic(false);
                btn_play.setImageResource(R.drawable.icon_line_ting);
            }
            //Activity恢复，向后台请求状态信息
            natureBinder.notifyActivity();
        }

    }

    @Override
    public void onPause() {
        Log.v("", "OnPause unregister progress receiver");
        super.onPause();
        unregisterReceiver(progressReceiver);
    }

    @Override
    public void onDestroy() {
        Log.v("", "Destroy");
        super.onDestroy();
        //解绑后台服务
        if (serviceBound) {
            unbindService(serviceConnection);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_all_map);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        wv_map = (WebView) findViewById(R.id.wv_map);
        app = (YWDApplication) this.getApplicationContext();
        connectToNatureService();
        // Clears the shared exit flag so that onStart does not finish this new instance straight
        // away.
        app.setExit(false);
        tv_check_name = (TextView) findViewById(R.id.tv_check_name);
        btn_play = (ImageButton) findViewById(R.id.btn_play);
        btn_play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Needs posi to be set and the row's music index not to be -1, which holds because
                // the button is only shown then. E.g. music 2 plays musicList entry 2, the place's
                // first audio.
                MusicInfo music = musicList.get((Integer) lvdata.get(posi).get("music"));
                // When the title matches the tracked one, this place's audio is already loaded, so
                // the click toggles between pause and resume instead of restarting.
                if (music.getTitle()
                        .equals(app.getMusic_name())) {

                    if (natureBinder.isPlaying()) {
                        natureBinder.pausePlay();
                        app.setIsPlayMusic(false);
                        btn_play.setImageResource(R.drawable.icon_line_ting);

                    } else {
                        natureBinder.toStart();
                        app.setIsPlayMusic(true);
                        btn_play.setImageResource(R.drawable.linemap_audio_selected);

                    }


                } else {
                    // The request dialog stays up until ProgressReceiver sees a secondary progress
                    // above 10.
                    DialogFactory.showRequestDialog(AllMapActivity.this);
                    natureBinder.startPlay(0, music);
                    app.setMusic_name(music.getTitle());
                    app.setIsPlayMusic(true);
                    btn_play.setImageResource(R.drawable.linemap_audio_selected);

                }
            }

        });
        tv_no_dest = (TextView) findViewById(R.id.tv_no_dest);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_all_jindian = (ImageButton) findViewById(R.id.btn_all_jindian);
        btn_all_dest = (ImageButton) findViewById(R.id.btn_all_dest);
        lv_dest = (ListView) findViewById(R.id.lv_dest);
        lay_all_dest = (LinearLayout) findViewById(R.id.lay_all_dest);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sets the shared exit flag before finishing; onStart reads it.
                app.setExit(true);
                AllMapActivity.this.finish();
            }
        });
        btn_all_jindian.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // E.g. the first click (num 0) rebuilds and shows the list, the second (num 1)
                // hides it, and the third (num 2) shows it again.
                if (num % 2 == 0) {
                    listAllDest();
                    lay_all_dest.setVisibility(View.VISIBLE);
                } else {
                    lay_all_dest.setVisibility(View.GONE);
                }
                // The detail panel is hidden on every toggle so the two panels never overlap.
                lay_dest_detail.setVisibility(View.GONE);
                num++;
            }
        });
        btn_all_dest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Only a map value longer than six characters is parsed; a shorter one leaves the
                // click doing nothing.
                if (map.length() > 6) {
                    intent.setClass(AllMapActivity.this,
                            BrowseAllDestMapActivity.class);
                    try {
                        // map is JSON holding center and size as two-element arrays plus a path
                        // string; e.g. center [400,300] and size [800,600] go into the bundle as
                        // center1 400, center2 300, size_width 800 and size_height 600.
                        JSONObject jo = new JSONObject(map);
                        JSONArray ja = new JSONArray(jo.getString("center"));
                        int center1 = Integer.valueOf(ja.get(0).toString());
                        int center2 = Integer.valueOf(ja.get(1).toString());
                        JSONArray ja_size = new JSONArray(jo.getString("size"));
                        int size_width = Integer.valueOf(ja_size.get(0)
                                .toString());
                        int size_height = Integer.valueOf(ja_size.get(1)
                                .toString());
                        // The raw map string is passed on as well as the values parsed from it.
                        bundle.putString("panoramaid", panoramaid);
                        bundle.putString("mapUrl", jo.getString("path"));
                        bundle.putInt("center1", center1);
                        bundle.putInt("center2", center2);
                        bundle.putInt("size_height", size_height);
                        bundle.putInt("size_width", size_width);
                        bundle.putString("map", map);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }

                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });

        lay_dest_detail = (RelativeLayout) findViewById(R.id.lay_dest_detail_all);
        lay_dest_detail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle b2 = new Bundle();

                // The name comes from the label on screen and the id from destids, which the last
                // list click or dest() call set.
                b2.putString("dest_name", tv_check_name.getText()
                        .toString());
                b2.putString("dest_id", destids);
                b2.putString("type", "scenic");
                Intent it2 = new Intent(AllMapActivity.this,
                        TestMainActivity.class);
                it2.putExtras(b2);
                startActivity(it2);


            }
        });


        img_dest_cover = (ImageView) findViewById(R.id.img_dest_cover);

        // The launching intent must carry extras with panoramaid, map and title, because
        // getExtras() is read without a null check.
        getBundle = getIntent().getExtras();
        panoramaid = getBundle.getString("panoramaid");
        map = getBundle.getString("map");
        title = getBundle.getString("title");
        tv_title.setText(title);

        // The setWebViewClient call further down replaces this client, and a WebView uses only the
        // last client set.
        wv_map.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        wv_map.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                // Turns page alert() calls into a native dialog whose buttons confirm or cancel
                // the JsResult.
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(
                        AllMapActivity.this);
                localBuilder.setTitle("提醒");
                localBuilder.setMessage(message);
                localBuilder
                        .setPositiveButton(
                                "好",
                                new android.content.DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        result.confirm();
                                    }
                                })
                        .setNegativeButton(
                                "取消",
                                new android.content.DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        result.cancel();
                                    }
                                }).create();
                // The dialog cannot be cancelled, so the page's alert is answered only through one
                // of the two buttons.
                localBuilder.setCancelable(false);
                localBuilder.show();

                // Returning true tells the WebView that the alert is handled here, so it shows no
                // default dialog.
                return true;
            }
        });

        // Exposes MyJSI to page scripts under the name ywdpanorama; only its @JavascriptInterface
        // methods can be called.
        wv_map.addJavascriptInterface(new MyJSI(this), "ywdpanorama");


        // This client serves cached files through shouldInterceptRequest and keeps navigation
        // inside wv_map.
        wv_map.setWebViewClient(new webViewClient());

        WebSettings settings = wv_map.getSettings();
        settings.setJavaScriptEnabled(true);

        // JavaScript is enabled before the page loads, so its scripts can call back into MyJSI.
        wv_map.loadUrl(YWDAPI.panorama_url);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

    }

    class ProgressReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            String mAction = intent.getAction();
            // A stop broadcast pauses the service and clears the tracked title, so the next play
            // click starts the audio afresh.
            if ("com.shiyou.media.STOP".equals(mAction)) {
                if (natureBinder != null) {
                    natureBinder.pausePlay();// 停止播音
                }
                app.setMusic_name("");
                app.setIsPlayMusic(false);
            } else if ("com.shiyou.media.UPDATE_SECONDARYPROGRESS".equals(mAction)) {
                int secondaryProgress = intent.getIntExtra(
                        "com.shiyou.media.UPDATE_SECONDARYPROGRESS", 0);
                // Once buffering passes 10, the dialog shown when playback started is dismissed.
                if (secondaryProgress > 10) {
                    DialogFactory.hideRequestDialog();
                }
            }

        }

    }

    /**
     * Sizes the list panel at 50dp per row, capped at 350dp: 0 rows gives a 50dp panel showing
     * tv_no_dest, 3 rows give 150dp and 10 rows give 350dp with scrolling. It leaves the panel's
     * visibility to its callers.
     */
    private void listAllDest() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lay_all_dest
                .getLayoutParams();
        int size = lvdata.size();
        if (size == 0) {
            lp.height = DensityUtils.dp2px(getApplicationContext(), 50);
            lv_dest.setVisibility(View.GONE);
            tv_no_dest.setVisibility(View.VISIBLE);
            lay_all_dest.setLayoutParams(lp);
        } else {
            if (size <= 7) {
                lp.height = DensityUtils.dp2px(getApplicationContext(),
                        50 * size);
            } else {
                lp.height = DensityUtils.dp2px(getApplicationContext(), 350);
            }
            lv_dest.setVisibility(View.VISIBLE);
            tv_no_dest.setVisibility(View.GONE);
            lay_all_dest.setLayoutParams(lp);
            // Each row shows its dest_name and name values from lvdata in tv_title and tv_name.
            SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(),
                    lvdata, R.layout.list_all_dest_adapter, new String[]{
                    "dest_name", "name"}, new int[]{R.id.tv_title,
                    R.id.tv_name});
            lv_dest.setAdapter(adapter);

            lv_dest.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Records the selection that the play button and the detail panel click read
                    // later.
                    posi = position;
                    destids = lvdata.get(position).get("destid").toString();
                    int music = (Integer) lvdata.get(position).get("music");
                    if (music >= 0) {
                        btn_play.setVisibility(View.VISIBLE);
                        // The selected icon appears only when this place's first audio is the
                        // tracked title and playback is flagged as on.
                        if (musicList.get(music).getTitle()
                                .equals(app.getMusic_name())
                                & app.isPlayMusic()) {
                            btn_play.setImageResource(R.drawable.linemap_audio_selected);
                        } else {
                            btn_play.setImageResource(R.drawable.icon_line_ting);
                        }
                    } else {
                        btn_play.setVisibility(View.GONE);
                    }
                    lay_dest_detail.setVisibility(View.VISIBLE);

                    // A cover of four characters or fewer shows the placeholder image.
                    if (lvdata.get(position).get("cover").toString()
                            .length() > 4) {
                        YWDImage.Create(
                                AllMapActivity.this,
                                lvdata.get(position).get("cover").toString(),
                                350, 350, 1, 50, false).into(
                                img_dest_cover);
                    } else {
                        img_dest_cover.setImageResource(R.drawable.no_pic);
                    }
                    tv_check_name.setText(lvdata.get(position).get("name")
                            .toString());

                    lay_all_dest.setVisibility(View.GONE);
                    // The panel is hidden here, so resetting num makes the next list button click
                    // show it again.
                    num = 0;

                }
            });
        }

    }

    /**
     * Rebuilds the three lists from a saved panorama file in the same way getPanorama does from a
     * reply, but writes nothing. A JSONException stops parsing and keeps the rows added before it.
     */
    private void getPanoramaFromSD(String panoramaid, String filename) {
        dests.clear();
        lvdata.clear();
        musicList.clear();
        String result = Utils.file2String("utf-8", filename);
        try {
            JSONObject obj = new JSONObject(result);
            JSONArray ja = new JSONArray(obj.getString("dests"));
            for (int i = 0; i < ja.length(); i++) {
                JSONObject o = (JSONObject) ja.opt(i);
                Dest dest = new Dest(o.getString("destid"),
                        o.getString("name"), o.getString("cover"));
                dests.add(dest);

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("dest_name", title);
                map.put("name", o.getString("name"));
                map.put("destid", o.getString("destid"));
                map.put("cover", o.getString("cover"));

                List<Audios> audios = DensityUtils.set_audios(o.getString("audios"));
                // The index of the place's first audio in musicList, or -1 when it has none; places
                // may have no or several audios, so musicList does not line up with dests.
                map.put("music", audios.size() > 0 ? musicList.size() : -1);

                for (int j = 0; j < audios.size(); j++) {
                    MusicInfo mi = new MusicInfo(0, "audio",
                            audios.get(j).getTitle(), audios.get(j)
                            .getPath(), "", audios.get(j)
                            .getDuration());
                    musicList.add(mi);
                }

                lvdata.add(map);
            }
        } catch (JSONException e) {

        }

    }

    /**
     * Writes the xml of each panorama in a JSON array to DBDIR1 as <panoramaid>.xml, overwriting
     * any existing file, with the same rewriting that getPanorama applies.
     */
    private void savePanorama(String result) {
        try {
            JSONArray ja_panoramas = new JSONArray(result);
            for (int j = 0; j < ja_panoramas.length(); j++) {
                JSONObject o_panoramas = (JSONObject) ja_panoramas.opt(j);

                String textFile = DBDIR1
                        + o_panoramas.getString("panoramaid")
                        + ".xml";

                String xml = o_panoramas.getString("xml");
                String before_xml = xml.substring(0, xml.indexOf("<image>"));

                String new_xml = xml.substring(xml.indexOf("<image>"),
                        xml.length()).replaceAll("jpg\" />",
                        "jpg@512w_512h.jpg\" />");
                String xml_str = before_xml + new_xml;


                // When the first host name appears, it is replaced by the second only from the
                // first "preview" onward; text before that point stays as it is, and the xml must
                // then contain "preview".
                if (xml_str.contains("www.test.panodata.example")) {
                    String s2 = xml_str.substring(0, xml_str.indexOf("preview"));
                    String s3 = xml_str.substring(
                            xml_str.indexOf("preview"),
                            xml_str.length()).replaceAll("www.test.panodata.example", "www.panodata.example");
                    xml_str = s2 + s3;
                }
                Utils.string2File(xml_str, textFile);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses a get_panorama reply and returns true only when its error field is the string "false"
     * and parsing succeeds. The lists are cleared first, so a false result leaves them empty or
     * partly filled. It also saves the panorama JSON as a .txt file and its rewritten xml as an
     * .xml file for the cache to serve.
     */
    private boolean getPanorama(String result) {
        dests.clear();
        musicList.clear();
        lvdata.clear();
        try {
            JSONObject obj = new JSONObject(result);

            if (obj.getString("error").equals("false")) {
                JSONObject panorama = new JSONObject(obj.getString("panorama"));
                // Named after the last path segment of the current panoramaid, e.g. "12" gives
                // 12.txt; its dests array has the shape getPanoramaFromSD reads.
                String textFile = DBDIR1 + new File(panoramaid).getName() + ".txt";
                Utils.string2File(obj.getString("panorama"), textFile);

                String file = DBDIR1 + panorama.getString("panoramaid") + ".xml";
                String xml = panorama.getString("xml");
                String before_xml = xml.substring(0, xml.indexOf("<image>"));

                String new_xml = xml.substring(xml.indexOf("<image>"),
                        xml.length()).replaceAll("jpg\" />",
                        "jpg@512w_512h.jpg\" />");


                String xml_str = before_xml + new_xml;

                if (xml_str.contains("www.test.panodata.example")) {
                    String s2 = xml_str.substring(0, xml_str.indexOf("preview"));
                    String s3 = xml_str.substring(
                            xml_str.indexOf("preview"),
                            xml_str.length()).replaceAll("www.test.panodata.example", "www.panodata.example");
                    xml_str = s2 + s3;
                }
                // An existing xml file is kept, so later replies for the same panorama never
                // overwrite it.
                if (!new File(file).exists()) {
                    Utils.string2File(xml_str, file);
                }

                JSONArray ja = new JSONArray(panorama.getString("dests"));
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject o = (JSONObject) ja.opt(i);
                    Dest dest = new Dest(o.getString("destid"),
                            o.getString("name"), o.getString("cover"));
                    dests.add(dest);

                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("dest_name", title);
                    map.put("name", o.getString("name"));
                    map.put("destid", o.getString("destid"));
                    map.put("cover", o.getString("cover"));

                    List<Audios> audios = DensityUtils.set_audios(o
                            .getString("audios"));
                    // The index of the place's first audio in musicList, or -1 when it has none; places
                    // may have no or several audios, so musicList does not line up with dests.
                    map.put("music", audios.size() > 0 ? musicList.size() : -1);
                    for (int j = 0; j < audios.size(); j++) {
                        MusicInfo mi = new MusicInfo(0, "audio",
                                audios.get(j).getTitle(), audios.get(j)
                                .getPath(), "", audios.get(j)
                                .getDuration());
                        musicList.add(mi);
                    }
                    lvdata.add(map);
                }
                // Reached only after every place parsed, which makes the lists complete for
                // message 5.
                return true;
            } else {
                return false;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return false;

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // When the shared exit flag is set, as btn_back and onBackPressed do, this activity
        // finishes as soon as it starts again.
        if (app.isExit()) {
            this.finish();
        }

    }

    public class MyJSI {

        private Context mContext;

        public MyJSI(Context mContext) {
            this.mContext = mContext;

        }

        @JavascriptInterface
        public void panotouched() {
            // Message 4 hides both the detail panel and the list when the page is touched.
            AllMapActivity.this.handler.sendMessage(AllMapActivity.this.handler.obtainMessage(4));
        }

        @JavascriptInterface
        public void panoready() {

            // The page reports that it is ready; the current panoramaid is then passed to its
            // panorama() function on the UI thread.
            wv_map.post(new Runnable() {

                @Override
                public void run() {
                    wv_map.loadUrl("javascript:panorama(" + panoramaid
                            + ")");
                }
            });
        }

        @JavascriptInterface
        public void dest(String destid) {

            // Stored before the message is sent, so the message 3 handler reads the id the page
            // just picked.
            destids = destid;
            AllMapActivity.this.handler.sendMessage(AllMapActivity.this.handler.obtainMessage(3));
        }

        @JavascriptInterface
        public void panorama(String panoramaidparam, String title_str) {
            // An asynchronous request whose reply reaches OnSuccess with the tag get_panorama, or
            // reaches onFailure.
            YWDAPI.Get("/v2/panorama/get").setTag("get_panorama").setBelong("bwg")
                    .addParam("panoramaid", panoramaidparam).setCallback(AllMapActivity.this).execute();
            // An empty title leaves the heading unchanged.
            if (title_str.length() > 0) {
                title = title_str;
                AllMapActivity.this.handler.sendMessage(AllMapActivity.this.handler.obtainMessage(6));
            }

            // Stored for the .txt name built in getPanorama and for the later goPanorama call in
            // message 5.
            panoramaid = panoramaidparam;

            filename = DBDIR1 + panoramaid + ".txt";

        }

    }

    /**
     * Created during construction on the main thread, so its messages run there. Codes: 1 and 2
     * show toasts, 3 shows the chosen place, 4 hides the panels, 5 follows a parsed reply, and 6
     * updates the title.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(getApplicationContext(), "网络不给力!",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), "数据错误!",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Dest dest = null;
                    // The loop does not break, so with duplicate ids the last match sets both dest
                    // and posi.
                    for (int i = 0; i < dests.size(); i++) {
                        if (dests.get(i).getDestid().equals(destids)) {
                            dest = dests.get(i);
                            posi = i;
                        }
                    }
                    if (dest == null) {
                        break;
                    }
                    lay_dest_detail.setVisibility(View.VISIBLE);

                    if (dest.getCover().length() > 4) {
                        YWDImage.Create(AllMapActivity.this, dest.getCover(), 350,
                                350, 1, 50, false).into(img_dest_cover);
                    } else {
                        img_dest_cover.setImageResource(R.drawable.no_pic);
                    }
                    tv_check_name.setText(dest.getName());
                    // lvdata at posi is the same place as dests at posi, because both lists are
                    // filled together.
                    int music = (Integer) lvdata.get(posi).get("music");
                    if (music >= 0) {
                        btn_play.setVisibility(View.VISIBLE);
                        // If the service is not yet bound, the button is shown but its icon stays
                        // as it was.
                        if (null != natureBinder) {

                            if (natureBinder.isPlaying()
                                    & musicList.get(music).getTitle()
                                    .equals(app.getMusic_name())) {
                                btn_play.setImageResource(R.drawable.linemap_audio_selected);
                            } else {
                                btn_play.setImageResource(R.drawable.icon_line_ting);

                            }

                        }
                    } else {
                        btn_play.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    lay_dest_detail.setVisibility(View.GONE);
                    lay_all_dest.setVisibility(View.GONE);
                    break;
                case 5:
                    // Tells the page to switch to the stored panorama, then rebuilds the list from
                    // the freshly parsed lvdata.
                    wv_map.post(new Runnable() {
                        @Override
                        public void run() {
                            wv_map.loadUrl("javascript:goPanorama(" +
                                    panoramaid + ")");
                        }
                    });
                    listAllDest();
                    break;
                case 6:
                    // The new title is shown after a fixed prefix.
                    tv_title.setText("天一阁景区-" + title);
                    break;
                default:
                    break;
            }

        }

        ;
    };

    @Override
    public void onFailure(String message, int code, YWDAPI.Request request) {
        // Any failure, whatever its tag, shows the network toast.
        this.handler.sendMessage(handler.obtainMessage(1));
    }

    @Override
    public void OnSuccess(JsonObject response, YWDAPI.Request request) {

        // Only replies tagged get_panorama are handled; a false from getPanorama sends no message,
        // so the list keeps its old adapter.
        if (request.getTag() == "get_panorama") {
            if (getPanorama(response.toString())) {
                handler.sendMessage(handler.obtainMessage(5));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the shared exit flag so onStart finishes this activity if it starts again.
        app.setExit(true);
        super.onBackPressed();

    }

    private class webViewClient extends WebViewClient {

        private boolean isInCacheDir(File file) {
            try {
                // The separator is appended so that a sibling folder whose name only begins with
                // offlinedata does not pass the prefix test; canonical paths resolve ".." segments
                // first.
                String base = AllMapActivity.CacheDir.getCanonicalPath() + File.separator;
                return file.getCanonicalPath().startsWith(base);
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          String url) {

            try {
                // E.g. a URL path /bwg/panorama/p1/x.jpg maps to CacheDir's path followed by
                // /bwg/panorama/p1/x.jpg.
                String path = Uri.parse(url).getPath();
                Log.e("PATH", path);
                if (path.startsWith("/bwg/panorama/")) {


                    String file_path = AllMapActivity.CacheDir + path;

                    Log.e("file_path", file_path);
                    // Every "android/" in the built path is removed, e.g.
                    // .../panorama/android/x.js becomes .../panorama/x.js.
                    if (file_path.contains("android")) {

                        file_path = file_path.replace("android/", "");
                    }
                    File local_file = new File(file_path);
                    // A path that resolves outside CacheDir, such as one with ".." segments,
                    // returns null, and the WebView then loads the URL itself.
                    if (!isInCacheDir(local_file)) {
                        return null;
                    }
                    try {
                        URL u = new URL(url);
                        // A file is downloaded only when it is missing, so each later request is
                        // served from disk.
                        if (!local_file.exists()) {
                            if (!local_file.getParentFile().exists()) {
                                local_file.getParentFile().mkdirs();
                            }
                            InputStream in = u.openConnection().getInputStream();
                            FileOutputStream out = null;
                            boolean done = false;
                            try {
                                out = new FileOutputStream(local_file);

                                byte[] buffer = new byte[4096];
                                int b = -1;
                                while ((b = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, b);
                                }

                                out.flush();
                                out.close();
                                done = true;
                            } finally {
                                // On any failure during the copy, the partly written file is
                                // closed and deleted, so the next request downloads it again
                                // instead of serving a truncated copy.
                                if (!done) {
                                    if (out != null) {
                                        try {
                                            out.close();
                                        } catch (IOException ignored) {
                                        }
                                    }
                                    local_file.delete();
                                }
                                in.close();
                            }
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // The MIME type comes from the first extension found anywhere in the URL,
                    // checked in this order; e.g. a .png URL gets image/png and an unmatched one
                    // gets text/html.
                    if (url.contains(".png")) {

                        return new WebResourceResponse("image/png", "utf-8",
                                new FileInputStream(local_file));
                    } else if (url.contains(".jpg") || url.contains(".jpeg")) {
                        return new WebResourceResponse("image/jpeg", "utf-8",
                                new FileInputStream(local_file));
                    } else if (url.contains(".gif")) {

                        return new WebResourceResponse("image/gif", "utf-8",
                                new FileInputStream(local_file));

                    } else if (url.contains(".xml")) {
                        return new WebResourceResponse("text/xml", "utf-8",
                                new FileInputStream(local_file));
                    } else if (url.contains(".js")) {
                        return new WebResourceResponse(
                                "application/x-javascript", "utf-8",
                                new FileInputStream(local_file));
                    } else {
                        return new WebResourceResponse("text/html", "utf-8",
                                new FileInputStream(local_file));
                    }


                }
            } catch (Exception e) {
                // Any exception here, such as the file being absent after a failed download, ends
                // this branch, and control continues to the /image handling below.
                e.printStackTrace();
                Log.e("TAG", e.toString());
            }
            String file_path = "";
            // Text after the first "/image" is appended to CacheDir, e.g. a URL path
            // /image/a/b.jpg gives CacheDir's path followed by /a/b.jpg.
            if (url.contains("/image")) {
                file_path = AllMapActivity.CacheDir
                        + url.substring(url.indexOf("/image") + 6,
                        url.length());
            }
            // Only http URLs whose path starts with /image/ and whose file stays inside CacheDir
            // are served from the cache.
            if (url.startsWith("http://")
                    && Uri.parse(url).getPath().startsWith("/image/")
                    && isInCacheDir(new File(file_path))) {


                try {
                    URL u = new URL(url);
                    File local_file = new File(file_path);
                    if (!local_file.exists()) {
                        if (!local_file.getParentFile().exists()) {
                            local_file.getParentFile().mkdirs();
                        }
                        Log.e("TAG", "local_file" + local_file);
                        InputStream in = u.openConnection().getInputStream();
                        FileOutputStream out = null;
                        boolean done = false;
                        try {
                            out = new FileOutputStream(local_file);

                            byte[] buffer = new byte[4096];
                            int b = -1;
                            while ((b = in.read(buffer)) != -1) {
                                out.write(buffer, 0, b);
                            }

                            out.flush();
                            done = true;
                        } finally {
                            // The nested finally closes the input first and then the output, and
                            // deletes the file only after it is closed, when the copy did not
                            // finish.
                            try {
                                in.close();
                            } finally {
                                if (out != null) {
                                    out.close();
                                }
                                if (!done) {
                                    local_file.delete();
                                }
                            }
                        }
                        Log.e("TAG", "local_file=========" + local_file);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (url.contains(".png")) {

                        return new WebResourceResponse("image/png", "utf-8",
                                new FileInputStream(new File(file_path)));
                    } else if (url.contains(".jpg") || url.contains(".jpeg")) {
                        Log.e("TAG", "file_path=========" + file_path);
                        return new WebResourceResponse("image/jpeg", "utf-8",
                                new FileInputStream(new File(file_path)));
                    } else if (url.contains(".gif")) {

                        return new WebResourceResponse("image/gif", "utf-8",
                                new FileInputStream(new File(file_path)));

                    } else if (url.contains(".xml")) {
                        return new WebResourceResponse("text/xml", "utf-8",
                                new FileInputStream(new File(file_path)));
                    } else if (url.contains(".js")) {
                        return new WebResourceResponse(
                                "application/x-javascript", "utf-8",
                                new FileInputStream(new File(file_path)));
                    } else {
                        return new WebResourceResponse("text/html", "utf-8",
                                new FileInputStream(new File(file_path)));
                    }
                } catch (FileNotFoundException e) {
                    // A missing file falls through to return null, so the WebView fetches the URL
                    // normally.
                    e.printStackTrace();
                    Log.e("TAG1", e.toString());

                }
            }
            Log.e("URL", url);

            // Returning null lets the WebView perform the request itself.
            return null;

        }
    }
}
