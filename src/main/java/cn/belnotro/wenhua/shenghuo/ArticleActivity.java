/*
 * Shows one cultural article on a single screen whose layout is picked by a template code that
 * comes with the article's category. onCreate sends a YWDAPI request. OnSuccess picks a
 * JSONContents parser by template, stores the ArticleBean and posts message 1. The handler then
 * runs getJson, which parses the bean's JSON string fields into lists of maps, sets per-template
 * labels, and calls initView and the section builders that fill or hide each block. Likes,
 * comments and share buttons act on the loaded article, while the bound NatureService, a local
 * MediaPlayer and a broadcast receiver handle media playback.
 */
package cn.belnotro.wenhua.shenghuo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.belnotro.adapter.GalleryView;
import com.belnotro.adapter.HorizontalListView;
import com.belnotro.adapter.ListBookAdapter;
import com.belnotro.adapter.ListHeightAdater;
import com.belnotro.adapter.ListIntroduceAdapter;
import com.belnotro.adapter.ListLanguageDestAdapter;
import com.belnotro.adapter.ListMainHistoryAdapter;
import com.belnotro.adapter.ListViewMoreCommentAdapter;
import com.belnotro.adapter.ListWhereGoAdapter;
import com.belnotro.adapter.MusicAdapter;
import com.belnotro.adapter.MyScrollView;
import com.belnotro.adapter.MyViewPageAdapter;
import com.belnotro.bean.ArticleBean;
import com.belnotro.bean.CommonBean;
import com.belnotro.bean.HistroyBean;
import com.belnotro.bean.YWDJSBridge;
import com.belnotro.media.MusicInfo;
import com.belnotro.media.NatureService;
import com.belnotro.util.DensityUtils;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.JSONContents;
import com.belnotro.util.LiOverlayManager;
import com.belnotro.util.MyWebView;
import com.belnotro.util.PhoneInfo;
import com.belnotro.util.ScreenUtils;
import com.belnotro.util.SetContent;
import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import briviza.activity.NewLoginActivity;
import briviza.http.YWDAPI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is also the callback for every YWDAPI request it starts, telling responses apart
 * by the tag set on each request: get_article, get_language, refresh_comments, dest_like and
 * dest_unlike.
 */
@SuppressWarnings("deprecation")
public class ArticleActivity extends Activity implements YWDAPI.RequestCallback {

    private ImageButton btn_back;
    private NatureService.NatureBinder natureBinder;
    private ProgressReceiver progressReceiver;
    private ListViewMoreCommentAdapter CommentAdapter;
    private ImageButton btn_share;
    private View customView;
    private PopupWindow popupwindowmeun;
    private ListMainHistoryAdapter listHistoryAdapter;
    private ListView list_history;
    private RelativeLayout lin_bmapView;
    private ListWhereGoAdapter buyAdapter;
    private ListLanguageDestAdapter languageAdapter;
    private ListHeightAdater lv_buy;
    private ImageButton btn_share_qzone;
    private ImageButton btn_share_qq;
    private ImageButton btn_share_weixinquan;
    private ImageButton btn_share_weixin;
    private ImageButton btn_share_sina;
    private RelativeLayout lin_desc;
    private RelativeLayout rel_activity;
    private RelativeLayout rel_story;
    private LinearLayout lin_laozihao;
    private LinearLayout rel_people;
    private RelativeLayout rel_history;

    private ListHeightAdater lv_comment;
    /**
     * Created only by setLanguage, so it stays null for articles without dialects; onDestroy
     * checks for null before stopping and releasing it.
     */
    public MediaPlayer mediaPlayer;
    private TextView tv_event_all_count;
    private ViewPager event_viewPager;
    private ListHeightAdater lv_language;
    private TextView add_comment;
    private ListIntroduceAdapter introduceAdapter;
    private ListHeightAdater lv_introduce;
    private GalleryView gallery;
    private ListBookAdapter book_adapter;
    private ViewPager TuijianViewPager;
    private ImageButton btn_menu;
    private LinearLayout lin_media;
    private LinearLayout lin_comment;
    private LinearLayout lin_medicine;
    private TextView tv_media_title;
    private LinearLayout lin_tuijian;
    private RelativeLayout rel_end;

    private YWDApplication app;
    private MusicAdapter hListViewAudioAdapter;
    private HorizontalListView hListViewAudio;
    private UiSettings mUiSettings;
    private TextView read_like_count;
    private ProgressBar bar_loading;

    private WebSettings settings;

    private MyScrollView ScrollView;
    private TextView tv_big_title;
    // 相关介绍
    private LinearLayout lin_introduce;
    private LinearLayout lin_book;
    private ImageView img_story_cover;
    private ImageView history_cover;
    private ImageView img_people_cover;
    private ImageView img_laozihao_cover;
    private ImageView img_activity_cover;
    private TextView tv_story_title;
    // 故事荣誉
    private TextView tv_story_honors;
    private TextView tv_activity_time;
    private TextView tv_startyear;
    private TextView tv_endyear;

    private TextView tv_activity_summery;
    private TextView tv_laozihao_type;
    private TextView tv_laozihao_summery;
    private TextView tv_laozihao_title;
    private TextView tv_people_honors;
    private TextView tv_event_now_count;
    private TextView tv_medicine_title;
    private TextView tv_medicine_summery;
    private TextView history_title;
    private TextView tv_activity_title;
    private TextView tv_people_name;
    private TextView tv_people_birth;
    private TextView tv_buy_title;
    private TextView read_count;

    private LinearLayout lin_next;
    private LinearLayout lin_front;
    private TextView tv_next_time1;
    private TextView tv_next_title;
    private TextView tv_front_time2;
    private TextView tv_next_time2;
    private TextView tv_front_title;
    private TextView tv_viewPager_buy;
    private LinearLayout lin_viewPager_buy;
    private TextView tv_viewPager;
    private TextView tv_front_time1;
    private LinearLayout lin_history_next;
    private TextView no_desc;
    private LinearLayout lin_history_line;
    private ViewPager BuyViewPager;
    private LinearLayout lin_buy;
    private LinearLayout lin_history;
    private TextView tv_look;
    private TextView tv_map;
    private LinearLayout lin_event;
    private LinearLayout lin_language;

    private BaiduMap mBaiduMap;
    private MapView mMapView;

    private WebView wv_desc;
    /**
     * Parsed article from the last get_article response, null until OnSuccess gets a non-null
     * bean. getJson reads its fields from the first steps on, so message 1 is posted only after
     * OnSuccess has checked that it is set.
     */
    private ArticleBean article_contents = null;

    private MyWebView wv_desc_webview;

    /**
     * Scroll distance in pixels over which the top title fades from transparent to opaque; at
     * scrollY 300 the alpha is 300 / 600 = 0.5, and from 600 on it stays at 1.
     */
    private float cover_height = 600;
    /**
     * Items for the horizontal media strip; getJson fills it from the related movies, each as a
     * MusicInfo of type videos, and initMedia runs only when it is non-empty.
     */
    private List<MusicInfo> musicList = new ArrayList<>();

    private ImageButton btn_liked;// 赞
    /**
     * Each comment map holds string values under commentid, username, phonenumber, avatar,
     * content, like_count, liked, status and time; getJson and refresh_comments both rebuild this
     * same list in place.
     */
    private ArrayList<HashMap<String, Object>> list_comments = new ArrayList<>();// 评论列表
    private ArrayList<HashMap<String, Object>> list_introduce = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> list_book = new ArrayList<>();
    /**
     * Online-buy entries; after parsing, getJson repeats them until there are at least four, so
     * this list can hold duplicates while buy_count keeps the real number.
     */
    private ArrayList<HashMap<String, Object>> list_online_buy = new ArrayList<>();
    /**
     * Related articles and related events, both padded by repetition to at least four entries the
     * same way as the buy list, with tuijian_count and event_count holding the real sizes.
     */
    private ArrayList<HashMap<String, Object>> list_relate_articles = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> list_relate_events = new ArrayList<>();
    /**
     * Places with name, url, cover, price and lat and lng strings split out of each baidu_lnglat
     * object; they feed the map for templates 4 and 5, the place list for 6, 7 and 9, and the
     * tv_map click.
     */
    private ArrayList<HashMap<String, Object>> list_relate_address = new ArrayList<>();
    /**
     * Dialect rows with dialect, standard and path; filled only when the template is 8.
     */
    private ArrayList<HashMap<String, Object>> list_dialects = new ArrayList<>();

    private ArrayList<HashMap<String, Object>> list_dest_childs = new ArrayList<>();
    /**
     * Each entry holds a dynasty name, its year span as text and a hex colour without the leading
     * #, used to draw the proportional history bar.
     */
    private ArrayList<HashMap<String, Object>> list_dynasties = new ArrayList<>();
    private Marker chexk_marker = null;
    private BitmapDescriptor bdA;
    private BitmapDescriptor bdA1;
    /**
     * Id taken from the starting intent; the value -1 means no article was named, and the first
     * article of the intent's categoryid is requested instead.
     */
    private String articleid;
    /**
     * Ids of the neighbouring articles, read from the prev and next objects and read by the front
     * and next click listeners when tapped.
     */
    private String prev_articleid = "";
    private String next_articleid = "";

    /**
     * Like state kept as the text true or false as received; the like button and handler compare
     * against these strings, not a boolean.
     */
    private String liked = "";
    private int like_count = 0;

    /**
     * Share text, title and target URL, filled by getJson; the share buttons read them at click
     * time, so before an article has loaded they send empty strings and a null image.
     */
    private String share_contents = "";
    private String share_title = "";
    private String share_TargetUrl = "";
    /**
     * Real counts of buy, event and recommended entries taken before padding; the carousels use
     * them for the "/n" totals and for position-modulo-count numbering.
     */
    private int buy_count;
    private int event_count;
    private int tuijian_count;

    private LinearLayout rel_main;
    /**
     * Layout code read from the article's category in OnSuccess; empty until the first successful
     * response and compared as text everywhere, so "8" selects the dialect layout and the scroll
     * listener's fixed title.
     */
    private String template = "";

    /**
     * Sum of all dynasty year spans, the denominator when initView sizes each dynasty block of the
     * history bar.
     */
    private int all_year = 0;
    /**
     * Honors and tags are joined with no separator, so honors [a, b] become the text ab; an empty
     * string hides the matching view in initView.
     */
    private String honors = "";
    private String tags = "";
    private PhoneInfo phoneInfo;
    private LinearLayout rel_faile;
    /**
     * Guards the one-time build of the template-2 history popup content in getJson, so a later
     * getJson reuses the same customView and adapter.
     */
    private boolean isFirst = true;
    /**
     * Skips the comment refresh on the first onResume, which follows onCreate while the article
     * request is still running; later resumes, such as returning from AddCommentActivity, refetch
     * the comments.
     */
    private boolean isFirstListComment = true;
    /**
     * Set when any JSON parse in getJson throws; it decides whether the main layout or the failure
     * panel is shown.
     */
    private boolean isError = false;
    /**
     * Kept so the retry tap on the failure panel can read categoryid again for the -1 case.
     */
    private Bundle getBundle;
    private int selection = -1;
    private int last_mark = -1;
    /**
     * OverlayOptions from the last initOverlay call, handed to LiOverlayManager and read by the
     * map-loaded callback to decide whether to zoom to fit all markers.
     */
    private List<OverlayOptions> list;
    /**
     * Markers added straight to the map by initOverlay, one per place, in list order.
     */
    private List<Marker> listMarker = new ArrayList<Marker>();
    private List<View> imageEventViewlist = new ArrayList<>();
    private MyViewPageAdapter viewPager_event_adapter;

    /**
     * Shared by every share action in this screen; success and error each show a short toast, and
     * a cancel shows nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(ArticleActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(ArticleActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    private UMImage image;

    /**
     * Board listener that shares the fixed text 多平台分享 to whichever platform the user picks,
     * reporting through umShareListener.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            new ShareAction(ArticleActivity.this).setPlatform(share_media)
                    .setCallback(umShareListener)
                    .withText("多平台分享")
                    .share();
        }
    };
    /**
     * Overlay manager built in initOverlay from this.list; the map-loaded callback calls its
     * zoomToSpan, so it must exist before the map finishes loading with several places.
     */
    private LiOverlayManager overlayManager;


    /**
     * Created with the activity on the main thread, so posting to it moves view updates out of the
     * request callbacks onto the UI thread. Message 1 runs getJson, 2 shows the failure panel, 4
     * and 5 apply a like or unlike to the counter and icon, 6 rebinds refreshed comments and hides
     * the empty marker, and 0 or any other code changes nothing.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    break;
                case 1:
                    getJson();
                    break;

                case 2:
                    // Swaps the whole main layout for the tap-to-retry panel; the retry listener
                    // is attached in findViewById.
                    rel_main.setVisibility(View.GONE);
                    rel_faile.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    // Same change the like button applies on a tap: count up by one, store the
                    // text true and show the filled icon.
                    like_count++;
                    read_like_count.setText(like_count + "");
                    liked = "true";
                    btn_liked.setImageResource(R.mipmap.comment_liked);
                    break;
                case 5:

                    like_count--;
                    read_like_count.setText(like_count + "");
                    liked = "false";
                    btn_liked.setImageResource(R.mipmap.comment_like);
                    break;

                case 6:
                    // refresh_comments has already replaced list_comments, so the new adapter
                    // shows the fresh rows and the empty-list marker is hidden.
                    setComtent();
                    rel_end.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Views must be looked up before the request because the callbacks and getJson use them; the
     * intent must carry articleid, and when it is -1 it must also carry categoryid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_article);
        app = (YWDApplication) getApplicationContext();


        // Binding is asynchronous, so natureBinder stays null until onServiceConnected runs;
        // onResume and onDestroy check for that.
        connectToNatureService();
        phoneInfo = new PhoneInfo(ArticleActivity.this);

        findViewById();
        Intent i = getIntent();
        getBundle = i.getExtras();
        articleid = getBundle.getString("articleid");
        // A -1 id first lists the category's articles under tag get_language, and OnSuccess then
        // requests the first of them as get_article; any other id goes straight to get_article
        // with the device id attached.
        if (articleid.equals("-1")) {
            DialogFactory.showRequestDialog(ArticleActivity.this);
            YWDAPI.Get("/articles").setBelong("zhwh").addParam("categoryid",
                    getBundle.getString("categoryid"))
                    .setTag("get_language")
                    .setCallback(ArticleActivity.this)
                    .execute();
        } else {
            DialogFactory.showRequestDialog(ArticleActivity.this);
            YWDAPI.Get("/article").setTag("get_article").setBelong("zhwh").addParam("articleid", articleid)
                    .addParam("deviceid", phoneInfo.getPhoneInfoDeviceId()).setCallback(ArticleActivity.this).execute();
        }

    }

    /**
     * Builds a fresh popup the size of the screen around customView, which getJson inflates only
     * for template 2, so this must not run before that. Each call creates a new PopupWindow and
     * overwrites the field, which the touch listener and the menu button then test.
     */
    public void initmPopupWindowMeunView() {
        int phoneWidth = ScreenUtils.getScreenWidth(this);
        int phoneHeight = ScreenUtils.getScreenHeight(this);

        popupwindowmeun = new PopupWindow(customView, phoneWidth, phoneHeight);
        popupwindowmeun.setAnimationStyle(R.style.AnimationMeun);
        // Any touch on the popup's content dismisses it and clears the field; returning false
        // leaves the event unconsumed by this listener.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent arg1) {
                if ((popupwindowmeun != null) && (popupwindowmeun.isShowing())) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
                return false;
            }
        });
    }

    /**
     * Rebuilds the whole page from article_contents. It clears every list and count, applies the
     * template's labels and visible blocks, derives the share data and parses each JSON string
     * field into maps. It then shows either the main layout or the failure panel and builds or
     * hides each section from its list. It runs through message 1 on the main thread.
     */
    private void getJson() {
        musicList.clear();
        list_comments.clear();
        list_introduce.clear();
        list_book.clear();
        list_online_buy.clear();
        list_relate_articles.clear();
        list_relate_address.clear();
        list_relate_events.clear();
        list_dialects.clear();
        list_dest_childs.clear();
        list_dynasties.clear();
        buy_count = 0;
        event_count = 0;
        tuijian_count = 0;
        // Any JSONException below stops the remaining parsing; lists filled before it keep their
        // entries, and the section setup after the try block still runs on them.
        isError = false;
        int music_id = 0;
        String music_path = "";
        // Template codes decide which header block is visible and how the shared section titles
        // read; a code outside 1 to 10 leaves the layout's own defaults.
        if (template.equals("1")) {

            rel_story.setVisibility(View.VISIBLE);
            tv_media_title.setText("相关影视");
            tv_viewPager.setText("相关推荐");
            tv_buy_title.setText("哪里买");
            tv_look.setText("哪里看");
            tv_viewPager_buy.setText("在线购买");

        } else if (template.equals("2")) {

            lin_history_next.setVisibility(View.VISIBLE);
            // The history list comes from SetContent.getList_histroy, and this articleid is passed
            // to its adapter; it is built once, with isFirst cleared at the end.
            if (isFirst) {
                customView = getLayoutInflater().inflate(R.layout.popview_list_item, null, false);
                listHistoryAdapter = new ListMainHistoryAdapter(ArticleActivity.this, SetContent.getList_histroy(), articleid);
                list_history = (ListView) customView.findViewById(R.id.lv_history);
                RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) list_history.getLayoutParams();
                //获取屏幕高度
                listParams.height = (ScreenUtils.getScreenHeight(ArticleActivity.this) * 2) / 3;
                // Limits the popup list to two thirds of the screen height, e.g. a 1920 px screen
                // gives a 1280 px list.
                list_history.setLayoutParams(listParams);
                list_history.setAdapter(listHistoryAdapter);
                list_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int arg2, long arg3) {
                        // Opens the chosen history entry as a new ArticleActivity and finishes
                        // this one, so picking from the menu replaces the page instead of stacking
                        // it; an open popup is dismissed as well.
                        Bundle b = new Bundle();
                        b.putString("articleid",
                                ((HistroyBean) SetContent.getList_histroy().get(arg2))
                                        .getArticleid());
                        Intent intent = new Intent(ArticleActivity.this,
                                ArticleActivity.class);
                        intent.putExtras(b);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        ArticleActivity.this.finish();
                        if ((popupwindowmeun != null) && (popupwindowmeun.isShowing())) {
                            popupwindowmeun.dismiss();
                            popupwindowmeun = null;
                        }
                    }


                });
                isFirst = false;
            }
            rel_history.setVisibility(View.VISIBLE);
            btn_menu.setVisibility(View.VISIBLE);
            // Toggles the menu: a showing popup is dismissed, otherwise a new one is built by
            // initmPopupWindowMeunView and dropped right below the button.
            btn_menu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if ((popupwindowmeun != null) && (popupwindowmeun.isShowing())) {
                        popupwindowmeun.dismiss();

                    } else {
                        initmPopupWindowMeunView();
                        // 控制popupwindow显示的位置，以及大小


                        popupwindowmeun.showAsDropDown(btn_menu, 0, 0);
                    }
                }
            });

        } else if (template.equals("3")) {
            tv_media_title.setText("历年节庆活动");
            tv_viewPager.setText("相关推荐");
            tv_buy_title.setText("哪里买");
            tv_look.setText("哪里看");
            tv_viewPager_buy.setText("在线购买");
            rel_activity.setVisibility(View.VISIBLE);
        } else if (template.equals("4")) {

            tv_media_title.setText("曲艺欣赏");
            tv_viewPager.setText("相关推荐");
            tv_look.setText("哪里看");
            tv_buy_title.setText("哪里买");
            tv_viewPager_buy.setText("在线购买");
            rel_story.setVisibility(View.VISIBLE);
            lin_bmapView.setVisibility(View.VISIBLE);
        } else if (template.equals("5")) {
            lin_laozihao.setVisibility(View.VISIBLE);

            tv_viewPager.setText("能吃到");
            tv_look.setText("在哪里");
            tv_media_title.setText("曲艺欣赏");
            tv_buy_title.setText("哪里买");
            tv_viewPager_buy.setText("在线购买");
        } else if (template.equals("6")) {
            tv_media_title.setText("相关影视");
            tv_buy_title.setText("相关景点");
            rel_people.setVisibility(View.VISIBLE);

        } else if (template.equals("7")) {
            rel_story.setVisibility(View.VISIBLE);
            tv_buy_title.setText("哪里吃");
            tv_media_title.setText("曲艺欣赏");
            tv_viewPager.setText("相关推荐");
            tv_look.setText("在哪里");
            tv_viewPager_buy.setText("在线购买");

        } else if (template.equals("8")) {
            lin_comment.setVisibility(View.GONE);
            lin_language.setVisibility(View.VISIBLE);

        } else if (template.equals("9")) {

            rel_story.setVisibility(View.VISIBLE);
            tv_buy_title.setText("哪里买");
            tv_viewPager.setText("相关推荐");
            tv_viewPager_buy.setText("在线购买");
            tv_media_title.setText("相关影视");

        } else if (template.equals("10")) {

            lin_medicine.setVisibility(View.VISIBLE);
        }
        // A cover of four characters or fewer counts as missing and the share image falls back to
        // a fixed picture; both branches append the same size suffix to the image address.
        if (article_contents.getCover().length() > 4) {
            image = new UMImage(ArticleActivity.this, article_contents.getCover() + "@250w_250h.jpg");//网络图片
        } else {
            image = new UMImage(ArticleActivity.this, "http://www.test.example/image/20140917/0937405418e5e4cf01b1.jpg" + "@250w_250h.jpg");//网络图片
        }
        share_title = article_contents.getTitle();
        // The share text wraps the title in # marks, so a title Tea becomes #Tea# with a trailing
        // space; the target URL ends with the article id followed by .html.
        share_contents = "#" + share_title + "# ";
        share_TargetUrl = "http://articles.example/zhwh/article/" + articleid + ".html";
        try {
            // Comments and each comment's user arrive as JSON text. Every key read here is
            // required, so one comment lacking, say, audit_status raises JSONException and stops
            // all parsing after it.
            JSONArray array_comments = new JSONArray(
                    article_contents.getComments());
            for (int i = 0; i < array_comments.length(); i++) {
                JSONObject json_comments = (JSONObject) array_comments.opt(i);
                JSONObject json_user = new JSONObject(
                        json_comments.getString("user"));
                HashMap<String, Object> map = new HashMap<>();
                map.put("commentid", json_comments.getString("commentid"));
                map.put("username", json_user.getString("name"));
                map.put("phonenumber", json_user.getString("phonenumber"));
                map.put("avatar", json_user.getString("avatar"));
                map.put("content", json_comments.getString("content"));
                map.put("like_count", json_comments.getString("like_count"));
                map.put("liked", json_comments.getString("liked"));
                map.put("status", json_comments.getString("audit_status"));
                map.put("time", json_comments.getString("created_on"));
                list_comments.add(map);
            }

            // Related links become the introduce list; each keeps linkid, title, url, source and
            // type, and setIntroduce opens the url on a tap.
            JSONArray array_links = new JSONArray(
                    article_contents.getRelate_links());
            for (int i = 0; i < array_links.length(); i++) {
                JSONObject json_links = (JSONObject) array_links.opt(i);
                HashMap<String, Object> map = new HashMap<>();

                map.put("linkid", json_links.getString("linkid"));
                map.put("title", json_links.getString("title"));
                map.put("url", json_links.getString("url"));
                map.put("source", json_links.getString("source"));
                map.put("type", json_links.getString("type"));
                list_introduce.add(map);

            }
            // prev is either the text null or a JSON object with articleid, dynasty, time and
            // title; the null case hides the front link.
            if ((!article_contents.getPrev().equals("null") & (article_contents
                    .getPrev() != null))) {
                final JSONObject json_prev = new JSONObject(
                        article_contents.getPrev());
                prev_articleid = json_prev.getString("articleid");

                // When either dynasty or time is non-empty, the time and the bracketed dynasty are
                // shown, e.g. time 618 and dynasty Han give 618 and (Han); otherwise the title is
                // shown alone.
                if ((json_prev.getString("dynasty").length() > 0)
                        | (json_prev.getString("time").length() > 0)) {
                    tv_front_time1.setText(json_prev.getString("time")
                            + "");
                    tv_front_time2.setText("("
                            + json_prev.getString("dynasty") + ")");
                    tv_front_time2.setVisibility(View.VISIBLE);
                    tv_front_time1.setVisibility(View.VISIBLE);
                } else {
                    tv_front_title.setVisibility(View.VISIBLE);
                    tv_front_title.setText(json_prev.getString("title") + "");
                }
                // The previous title is written in both branches, but tv_front_title is made
                // visible only in the branch without dates.
                tv_front_title.setText(json_prev.getString("title") + "");
                // Starts the previous article with a slide from the left, then finishes this page,
                // so stepping back and forth between articles does not grow the back stack.
                lin_front.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Bundle b = new Bundle();
                        b.putString("articleid", prev_articleid);
                        Intent intent = new Intent(ArticleActivity.this,
                                ArticleActivity.class);
                        intent.putExtras(b);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        ArticleActivity.this.finish();
                    }
                });
            } else {
                // INVISIBLE keeps the slot's space, so the next link stays at its place when there
                // is no previous article.
                lin_front.setVisibility(View.INVISIBLE);
            }
            // next has the same shape as prev; here the title is written only when there is no
            // dynasty or time.
            if ((!article_contents.getNext().equals("null") & (article_contents
                    .getNext() != null))) {
                JSONObject json_next = new JSONObject(
                        article_contents.getNext());
                next_articleid = json_next.getString("articleid");
                if ((json_next.getString("dynasty").length() > 0)
                        | (json_next.getString("time").length() > 0)) {
                    tv_next_time2.setText("(" + json_next.getString("dynasty")
                            + ")");
                    tv_next_time1.setText(json_next.getString("time") + "");
                    tv_next_time1.setVisibility(View.VISIBLE);
                    tv_next_time2.setVisibility(View.VISIBLE);
                } else {
                    tv_next_title.setVisibility(View.VISIBLE);
                    tv_next_title.setText(json_next.getString("title") + "");
                }
                // Like the front link this finishes the current page, but it keeps the default
                // transition.
                lin_next.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Bundle b = new Bundle();
                        b.putString("articleid", next_articleid);
                        Intent intent = new Intent(ArticleActivity.this,
                                ArticleActivity.class);
                        intent.putExtras(b);
                        startActivity(intent);
                        ArticleActivity.this.finish();
                    }
                });
            } else {
                lin_next.setVisibility(View.INVISIBLE);

            }
            // Related books keep linkid, title, url, source and cover; setBook shows them in the
            // gallery.
            JSONArray array_books = new JSONArray(
                    article_contents.getRelate_books());
            for (int i = 0; i < array_books.length(); i++) {
                JSONObject json_books = (JSONObject) array_books.opt(i);
                HashMap<String, Object> map = new HashMap<>();
                map.put("linkid", json_books.getString("linkid"));
                map.put("title", json_books.getString("title"));
                map.put("url", json_books.getString("url"));
                map.put("source", json_books.getString("source"));
                map.put("cover", json_books.getString("cover"));
                list_book.add(map);
            }
            // Dialects are parsed only for template 8, the one whose branch above shows
            // lin_language; for other templates list_dialects stays empty and the section is
            // hidden below.
            if (template.equals("8")) {
                JSONArray array_dialects = new JSONArray(
                        article_contents.getDialects());
                for (int i = 0; i < array_dialects.length(); i++) {
                    JSONObject json_dialects = (JSONObject) array_dialects.opt(i);

                    HashMap<String, Object> map2 = new HashMap<>();

                    map2.put("dialect", json_dialects.getString("dialect"));

                    map2.put("standard", json_dialects.getString("standard"));
                    map2.put("path", json_dialects.getString("path"));
                    list_dialects.add(map2);
                }
            }
            // Related places; every place must carry all listed keys plus a parsable baidu_lnglat
            // object, or parsing stops here.
            JSONArray array_relate_address = new JSONArray(
                    article_contents.getRelate_address());
            for (int i = 0; i < array_relate_address.length(); i++) {
                JSONObject json_relate_address = (JSONObject) array_relate_address
                        .opt(i);
                HashMap<String, Object> map3 = new HashMap<>();
                map3.put("name", json_relate_address.getString("name"));
                map3.put("address", json_relate_address.getString("address"));
                map3.put("price", json_relate_address.getString("price"));
                map3.put("score", json_relate_address.getString("score"));
                map3.put("cover", json_relate_address.getString("cover"));
                map3.put("url", json_relate_address.getString("url"));
                map3.put("desc", json_relate_address.getString("desc"));
                map3.put("baidu_lnglat", json_relate_address.getString("baidu_lnglat"));
                // baidu_lnglat is itself JSON text; its lng and lat are kept as strings and turned
                // into doubles only when markers are placed.
                JSONObject json_baidu_lnglat = new JSONObject(json_relate_address.getString("baidu_lnglat"));
                map3.put("lng", json_baidu_lnglat.getString("lng"));
                map3.put("lat", json_baidu_lnglat.getString("lat"));


                list_relate_address.add(map3);
            }
            // Hands the address list to SetContent, state kept outside this activity, before the
            // map or list for it is built.
            SetContent.setList_relate_address(list_relate_address);
            JSONArray array_relate_online_buy = new JSONArray(
                    article_contents.getRelate_online_buy());
            for (int i = 0; i < array_relate_online_buy.length(); i++) {
                JSONObject json_relate_online_buy = (JSONObject) array_relate_online_buy
                        .opt(i);
                HashMap<String, Object> map4 = new HashMap<>();
                map4.put("linkid", json_relate_online_buy.getString("linkid"));
                map4.put("title", json_relate_online_buy.getString("title"));
                map4.put("cover", json_relate_online_buy.getString("cover"));
                map4.put("url", json_relate_online_buy.getString("url"));
                map4.put("price", json_relate_online_buy.getString("price"));
                map4.put("source", json_relate_online_buy.getString("source"));
                list_online_buy.add(map4);
            }

            // Repeats the entries until there are at least four by appending the first tag entries
            // each round, which doubles the list: 1 entry grows 1, 2, 4 and 3 entries become 6.
            // The length stays a multiple of buy_count, so i % buy_count + 1 numbers each copy by
            // its original position.
            buy_count = list_online_buy.size();
            if (buy_count > 0) {
                int tag = buy_count;
                while (tag < 4) {
                    for (int k = 0; k < tag; k++) {
                        list_online_buy.add(list_online_buy.get(k));
                    }
                    tag = list_online_buy.size();

                }
            }
            JSONArray array_relate_articles = new JSONArray(
                    article_contents.getRelate_articles());
            for (int i = 0; i < array_relate_articles.length(); i++) {
                JSONObject json_relate_articles = (JSONObject) array_relate_articles
                        .opt(i);
                HashMap<String, Object> map5 = new HashMap<>();
                map5.put("articleid", json_relate_articles.getString("articleid"));
                map5.put("title", json_relate_articles.getString("title"));
                map5.put("cover", json_relate_articles.getString("cover"));

                JSONObject json_category = new JSONObject(json_relate_articles.getString("category"));
                map5.put("categoryid", json_category.getString("categoryid"));
                map5.put("type", json_category.getString("name"));
                list_relate_articles.add(map5);
            }
            JSONArray array_relate_events = new JSONArray(
                    article_contents.getRelate_events());
            for (int i = 0; i < array_relate_events.length(); i++) {
                JSONObject json_relate_events = (JSONObject) array_relate_events
                        .opt(i);
                HashMap<String, Object> map6 = new HashMap<>();
                map6.put("eventid", json_relate_events.getString("eventid"));
                map6.put("title", json_relate_events.getString("title"));
                map6.put("time", json_relate_events.getString("time"));
                map6.put("address", json_relate_events.getString("address"));
                map6.put("organizer", json_relate_events.getString("organizer"));
                map6.put("cover", json_relate_events.getString("cover"));
                map6.put("url", json_relate_events.getString("url"));
                list_relate_events.add(map6);
            }

            // Same doubling as the buy list, e.g. 2 events become 4 and 5 events stay 5.
            event_count = list_relate_events.size();
            if (event_count > 0) {
                int tag = event_count;
                while (tag < 4) {
                    for (int k = 0; k < tag; k++) {
                        list_relate_events.add(list_relate_events.get(k));
                    }
                    tag = list_relate_events.size();

                }
            }
            // Same doubling for recommended articles; tuijian_count keeps the real count for the
            // "/n" label.
            tuijian_count = list_relate_articles.size();
            if (tuijian_count > 0) {
                int tag = tuijian_count;
                while (tag < 4) {
                    for (int k = 0; k < tag; k++) {
                        list_relate_articles.add(list_relate_articles.get(k));
                    }
                    tag = list_relate_articles.size();

                }
            }

            // Each related movie becomes a MusicInfo with id 0, type videos, its title and url,
            // and the empty music_path for the last two fields.
            JSONArray array_relate_movies = new JSONArray(
                    article_contents.getRelate_movies());
            for (int i = 0; i < array_relate_movies.length(); i++) {
                JSONObject json_relate_movies = (JSONObject) array_relate_movies
                        .opt(i);
                MusicInfo m = new MusicInfo(music_id, "videos",
                        json_relate_movies.getString("title"),
                        json_relate_movies.getString("url"), music_path,
                        music_path);
                musicList.add(m);
            }


            // Each dynasty is a three-element array; element 1 is read as text for the map and as
            // an int for all_year, so a non-numeric span raises JSONException.
            JSONArray array_dynasties = new JSONArray(
                    article_contents.getDynasties());
            for (int i = 0; i < array_dynasties.length(); i++) {
                JSONArray json_dynasties = array_dynasties.getJSONArray(i);
                HashMap<String, Object> map7 = new HashMap<>();
                map7.put("name", json_dynasties.get(0).toString());
                map7.put("year", json_dynasties.get(1).toString());
                map7.put("color", json_dynasties.get(2).toString());
                all_year = all_year + json_dynasties.getInt(1);
                list_dynasties.add(map7);
            }
            // Honors and tags are arrays of strings appended onto the existing text in order.
            JSONArray array_honors = new JSONArray(
                    article_contents.getHonors());
            for (int i = 0; i < array_honors.length(); i++) {
                honors = honors + array_honors.getString(i);
            }
            JSONArray array_tags = new JSONArray(
                    article_contents.getTags());
            for (int i = 0; i < array_tags.length(); i++) {
                tags = tags + array_tags.getString(i);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            isError = true;
        }
        // The main layout is shown only when every parse succeeded and an article exists; initView
        // runs only then, since it reads the values this parse produced.
        if ((!isError & (article_contents != null))) {

            initView();
            rel_main.setVisibility(View.VISIBLE);
            rel_faile.setVisibility(View.GONE);

        } else {
            rel_main.setVisibility(View.GONE);
            rel_faile.setVisibility(View.VISIBLE);
        }


        // Each section below is built only when its list has entries and hidden otherwise;
        // comments differ, where an empty list shows rel_end instead.
        if (musicList.size() > 0) {
            initMedia();
        } else {
            lin_media.setVisibility(View.GONE);
        }
        // rel_end stays hidden here when comments exist; message 6 hides it again after a refresh
        // brings comments.
        if (list_comments.size() > 0) {
            setComtent();
        } else {
            rel_end.setVisibility(View.VISIBLE);
        }

        if (list_introduce.size() > 0) {
            setIntroduce();
            lin_introduce.setVisibility(View.VISIBLE);
        } else {
            lin_introduce.setVisibility(View.GONE);
        }
        if (list_book.size() > 0) {
            setBook();
            lin_book.setVisibility(View.VISIBLE);
        } else {
            lin_book.setVisibility(View.GONE);
        }


        // Padded lists are never emptier than the parsed ones, so these checks match the real
        // counts being above zero.
        if (list_online_buy.size() > 0) {
            initBuyAdapter();
            lin_viewPager_buy.setVisibility(View.VISIBLE);
        } else {
            lin_viewPager_buy.setVisibility(View.GONE);
        }
        if (list_relate_events.size() > 0) {
            initEventAdapter();
            lin_event.setVisibility(View.VISIBLE);
        } else {
            lin_event.setVisibility(View.GONE);
        }
        if (list_relate_articles.size() > 0) {
            initTuijianAdapter();
            lin_tuijian.setVisibility(View.VISIBLE);
        } else {
            lin_tuijian.setVisibility(View.GONE);
        }
        if (list_dialects.size() > 0) {
            setLanguage();
            lin_language.setVisibility(View.VISIBLE);
        } else {
            lin_language.setVisibility(View.GONE);
        }


        // Places feed the map for templates 4 and 5 and the place list for 6, 7 and 9; for other
        // templates this block neither builds nor hides either view.
        if (list_relate_address.size() > 0) {
            if (template.equals("4") | template.equals("5")) {
                initMapViewAdapter();
                lin_bmapView.setVisibility(View.VISIBLE);
            } else if (template.equals("6") | template.equals("7") | template.equals("9")) {
                setBuy();
                lin_buy.setVisibility(View.VISIBLE);
            }
        } else {
            if (template.equals("4") | template.equals("5")) {
                lin_bmapView.setVisibility(View.GONE);
            } else if (template.equals("6") | template.equals("7") | template.equals("9")) {
                lin_buy.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Binds a new comment adapter over list_comments; used after the first load and again by
     * message 6 once refresh_comments has replaced the rows.
     */
    private void setComtent() {
        CommentAdapter = new ListViewMoreCommentAdapter(ArticleActivity.this,
                list_comments);
        lv_comment.setAdapter(CommentAdapter);
    }

    /**
     * Fills the book gallery and opens a tapped book's url in WebViewActivity under a fixed title;
     * the item-selected listener does nothing.
     */
    private void setBook() {
        gallery = (GalleryView) findViewById(R.id.mygallery);
        book_adapter = new ListBookAdapter(this, list_book);
        gallery.setAdapter(book_adapter);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });
        // With three or more books the gallery starts on the second one, e.g. 3 books open with
        // the middle one selected; with one or two it keeps its default.
        if (list_book.size() > 2) {
            gallery.setSelection(1);
        }
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Bundle b = new Bundle();
                b.putString("url", list_book.get(arg2).get("url")
                        .toString());
                b.putString("title", "相关书籍");
                Intent intent = new Intent(ArticleActivity.this,
                        WebViewActivity.class);
                intent.putExtras(b);
                startActivity(intent);
            }
        });
    }

    /**
     * Creates the MediaPlayer for dialect clips and binds the dialect list. A tap highlights the
     * row at once and plays the clip on a new thread, and the completion listener clears the
     * highlight again.
     */
    private void setLanguage() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
            }
        });
        // Selection -1 means no row is highlighted; the STOP broadcast in ProgressReceiver resets
        // it the same way.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                languageAdapter.setSelection(-1);
                languageAdapter.notifyDataSetChanged();
            }
        });
        languageAdapter = new ListLanguageDestAdapter(ArticleActivity.this, list_dialects);
        lv_language.setAdapter(languageAdapter);
        lv_language
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0,
                                            View arg1, final int arg2, long arg3) {
                        // playUrl does a blocking prepare that may wait on the network, so it runs
                        // off the main thread; locking on the activity keeps two quick taps from
                        // running reset, prepare and start on the one player at the same time.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                synchronized (ArticleActivity.this) {
                                    playUrl(list_dialects.get(arg2).get("path").toString());
                                    mediaPlayer.start();
                                }
                            }
                        }).start();
                        languageAdapter.setSelection(arg2);
                        languageAdapter.notifyDataSetChanged();

                    }
                });
    }

    /**
     * Resets the shared player, sets the given address and prepares it synchronously; each listed
     * exception is printed and not rethrown, so the caller gets no sign of a failure.
     */
    public void playUrl(String videoUrl) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoUrl);// 设置数据源
            mediaPlayer.prepare();
        } catch (IllegalArgumentException e) {

            e.printStackTrace();
        } catch (SecurityException e) {

            e.printStackTrace();
        } catch (IllegalStateException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    /**
     * Binds the related-links list and opens a tapped link's url in WebViewActivity under a fixed
     * title.
     */
    private void setIntroduce() {
        introduceAdapter = new ListIntroduceAdapter(ArticleActivity.this,
                list_introduce);
        lv_introduce.setAdapter(introduceAdapter);
        lv_introduce.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

                Bundle b = new Bundle();
                b.putString("url", list_introduce.get(arg2).get("url")
                        .toString());
                b.putString("title", "相关介绍");
                Intent intent = new Intent(ArticleActivity.this,
                        WebViewActivity.class);
                intent.putExtras(b);
                startActivity(intent);
            }
        });
    }

    /**
     * Binds the places list for templates 6, 7 and 9 and opens a tapped place's url in
     * WebViewActivity.
     */
    private void setBuy() {
        buyAdapter = new ListWhereGoAdapter(ArticleActivity.this, list_relate_address);
        lv_buy.setAdapter(buyAdapter);
        lv_buy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Bundle b = new Bundle();
                b.putString("url", list_relate_address.get(arg2).get("url")
                        .toString());
                b.putString("title", "相关推荐");
                Intent intent = new Intent(ArticleActivity.this,
                        WebViewActivity.class);
                intent.putExtras(b);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the media strip and binds musicList to it. With fewer than five items the strip is
     * narrowed to 90 dp per item, e.g. 3 items give 270 dp, converted to pixels by DensityUtils.
     */
    public void initMedia() {
        lin_media.setVisibility(View.VISIBLE);
        hListViewAudio = (HorizontalListView) this
                .findViewById(R.id.horizon_listview_audio);
        if (musicList.size() > 0) {
            if (musicList.size() < 5) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hListViewAudio
                        .getLayoutParams();
                params.width = DensityUtils.dp2px(getApplicationContext(),
                        musicList.size() * 90);
                hListViewAudio.setLayoutParams(params);
            }
        } else {
            hListViewAudio.setVisibility(View.GONE);
        }
        hListViewAudioAdapter = new MusicAdapter(ArticleActivity.this, musicList);
        hListViewAudio.setAdapter(hListViewAudioAdapter);
        hListViewAudio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Audio items play through the bound NatureService: tapping the title the app
                // records as playing toggles pause and resume, and any other audio starts from the
                // beginning with the loading dialog shown. Video items pause the service and open
                // the item's path in WebViewActivity. The application object keeps the playing
                // flag and title, which onResume, onDestroy and the receiver also update.
                String type = musicList.get(arg2).getType();
                if (type.equals("audio")) {
                    if (musicList.get(arg2).getTitle()
                            .equals(app.getMusic_name())) {
                        if (natureBinder.isPlaying()) {
                            natureBinder.pausePlay();
                            app.setIsPlayMusic(false);
                        } else {
                            natureBinder.toStart();
                            app.setIsPlayMusic(true);
                        }

                    } else {
                        DialogFactory.showRequestDialog(ArticleActivity.this);
                        natureBinder.startPlay(0, musicList.get(arg2));
                        app.setIsPlayMusic(true);
                        app.setMusic_name(musicList.get(arg2)
                                .getTitle());
                    }
                    hListViewAudioAdapter.notifyDataSetChanged();
                } else if (type.equals("videos")) {
                    if (natureBinder.isPlaying()) {
                        natureBinder.pausePlay();
                    }
                    app.setIsPlayMusic(false);
                    hListViewAudioAdapter.notifyDataSetChanged();
                    Bundle b = new Bundle();
                    b.putString("url", musicList.get(arg2).getPath());
                    b.putString("title", "相关影视");
                    Intent intent = new Intent(ArticleActivity.this,
                            WebViewActivity.class);
                    intent.putExtras(b);
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * Fills the template's header with cover, title and honors, draws the dynasty bar, loads the
     * body into the WebView and wires the like and add-comment buttons. The big title starts
     * transparent so the scroll listener can fade it in, except for template 8, which shows it
     * fully.
     */
    private void initView() {
        tv_big_title.setText(article_contents.getTitle());
        tv_big_title.setAlpha(0);
        if (template.equals("1")) {
            // Covers of four characters or fewer are treated as absent and leave the image view as
            // laid out; template 5 instead hides its cover view.
            if (article_contents.getCover().length() > 4) {
                YWDImage
                        .Create(ArticleActivity.this, article_contents.getCover(), 500, 0, 1, 50, false)
                        .into(img_story_cover);
            }
            tv_story_title.setText(article_contents.getTitle());
            if (honors.equals("")) {
                tv_story_honors.setVisibility(View.GONE);
            } else {
                tv_story_honors.setText(honors);
            }
        } else if (template.equals("2")) {
            if (article_contents.getCover().length() > 4) {
                YWDImage.Create(ArticleActivity.this, article_contents.getCover(), 500, 0, 1, 50, false).into(history_cover);
            }
            history_title.setText(article_contents.getTitle());
        } else if (template.equals("3")) {
            if (article_contents.getCover().length() > 4) {
                YWDImage
                        .Create(ArticleActivity.this, article_contents.getCover(), 500, 0, 1, 50, false)

                        .into(img_activity_cover);
            }
            // An empty festival text hides the time line instead of showing a blank one.
            if (article_contents.getFestival().length() > 0) {
                tv_activity_time.setText(article_contents.getFestival());
            } else {
                tv_activity_time.setVisibility(View.GONE);
            }
            tv_activity_title.setText(article_contents.getTitle());
            if (honors.equals("")) {
                tv_activity_summery.setVisibility(View.GONE);
            } else {
                tv_activity_summery.setText(honors);
            }

        } else if (template.equals("4")) {
            if (article_contents.getCover().length() > 4) {
                YWDImage
                        .Create(ArticleActivity.this, article_contents.getCover(), 500, 0, 1, 50, false)

                        .into(img_story_cover);
            }
            tv_story_title.setText(article_contents.getTitle());
            if (honors.equals("")) {
                tv_story_honors.setVisibility(View.GONE);
            } else {
                tv_story_honors.setText(honors);
            }
        } else if (template.equals("5")) {
            if (tags.equals("")) {
                tv_laozihao_type.setVisibility(View.GONE);
            } else {
                tv_laozihao_type.setText(tags);
            }
            tv_laozihao_title.setText(article_contents.getTitle());
            if (honors.equals("")) {
                tv_laozihao_summery.setVisibility(View.GONE);
            } else {
                tv_laozihao_summery.setText(honors);
            }
            if (article_contents.getCover().length() > 4) {
                YWDImage.Create(ArticleActivity.this, article_contents.getCover(), 500, 0, 1, 50, false).into(img_laozihao_cover);
            } else {
                img_laozihao_cover.setVisibility(View.GONE);
            }
        } else if (template.equals("6")) {
            if (article_contents.getCover().length() > 4) {

                YWDImage.Create(ArticleActivity.this, article_contents.getCover(), 280, 360, 1, 80, false).into(img_people_cover);
            }
            tv_people_name.setText(article_contents.getTitle());
            tv_people_birth.setText(article_contents.getBirth());
            if (honors.equals("")) {
                tv_people_honors.setVisibility(View.GONE);
            } else {
                tv_people_honors.setText(honors);
            }
        } else if (template.equals("7")) {
            if (article_contents.getCover().length() > 4) {
                YWDImage.Create(ArticleActivity.this, article_contents.getCover(), 500, 0, 1, 50, false).into(img_story_cover);
            }
            tv_story_title.setText(article_contents.getTitle());

            if (honors.equals("")) {
                tv_story_honors.setVisibility(View.GONE);
            } else {
                tv_story_honors.setText(honors);
            }

        } else if (template.equals("8")) {
            // Template 8 has no cover header, and the scroll listener skips it, so the title is
            // made opaque here once.
            tv_big_title.setText(article_contents.getTitle());
            tv_big_title.setAlpha(1);
        } else if (template.equals("9")) {
            if (article_contents.getCover().length() > 4) {
                YWDImage.Create(ArticleActivity.this, article_contents.getCover(), 500, 0, 1, 50, false).into(img_story_cover);
            }
            tv_story_title.setText(article_contents.getTitle());
            if (honors.equals("")) {
                tv_story_honors.setVisibility(View.GONE);
            } else {
                tv_story_honors.setText(honors);
            }
        } else if (template.equals("10")) {
            tv_medicine_title.setText(article_contents.getTitle());
            if (honors.equals("")) {
                tv_medicine_summery.setVisibility(View.GONE);
            } else {
                tv_medicine_summery.setText(honors);
            }
        }


        // Start and end years are shown as received; the bar between them is built from
        // list_dynasties, or the history block is hidden when there are none.
        tv_startyear.setText(article_contents.getStartyear());
        tv_endyear.setText(article_contents.getEndyear());
        if (list_dynasties.size() > 0) {
            for (int i = 0; i < list_dynasties.size(); i++) {
                TextView tv = new TextView(ArticleActivity.this);
                String dynasty_name = list_dynasties.get(i).get("name").toString();
                int tv_widht = DensityUtils.dp2px(ArticleActivity.this, dynasty_name.length() * 15);
                int tv_widht1 = ScreenUtils.getScreenWidth(ArticleActivity.this);
                tv_widht1 = tv_widht1 - DensityUtils.dp2px(ArticleActivity.this, 60);
                // Each block's weight is its share of the usable width, screen width minus 60 dp,
                // computed in integer pixels: with 900 px usable, a span of 300 out of 900 years
                // gives 300. The name is drawn only when its rough width of 15 dp per character
                // fits inside that.
                double width = Integer.valueOf(list_dynasties.get(i).get("year") + "") * tv_widht1 / all_year;
                tv.setGravity(Gravity.CENTER);
                tv.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, (float) width));
                // The stored colour lacks the #, so it is added before Color.parseColor; a
                // malformed colour there throws at runtime.
                tv.setBackgroundColor(Color.parseColor("#" + list_dynasties.get(i).get("color").toString()));
                if (tv_widht < width) {
                    tv.setText(dynasty_name);
                }

                lin_history_line.addView(tv);
            }
        } else {
            lin_history.setVisibility(View.GONE);
        }
        // Body text that is empty or the text null shows the no-description note instead of
        // loading the WebView.
        final String content = article_contents.getContent();
        if (!content.equals("") & !content.equals("null")) {
            String html_tpl = app.getHtml_tpl();

            settings = wv_desc.getSettings();
            settings.setJavaScriptEnabled(true);
            wv_desc_webview = new MyWebView(ArticleActivity.this, bar_loading,
                    no_desc);
            wv_desc.setWebViewClient(wv_desc_webview);
            settings.setUseWideViewPort(true);
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setLoadsImagesAutomatically(true);
            // The article HTML replaces the <!--{HTML}--> marker in the app's page template and is
            // loaded with no base URL; the cache is tried before the network.
            html_tpl = html_tpl.replace("<!--{HTML}-->", content);
            Log.e("Article", html_tpl);
            wv_desc.loadDataWithBaseURL(null, html_tpl, "text/html", "utf-8", null);
            // Pages in wv_desc reach YWDJSBridge under that name from JavaScript, which the
            // settings above enable.
            wv_desc.addJavascriptInterface(
                    new YWDJSBridge(ArticleActivity.this, wv_desc, bar_loading), "YWDJSBridge");
        } else {
            no_desc.setVisibility(View.VISIBLE);
        }


        // like_count must be an integer string; any liked value other than false shows the filled
        // icon.
        like_count = Integer.valueOf(article_contents.getLike_count());
        read_count.setText("阅读 " + article_contents.getRead_count());
        liked = article_contents.getLiked();
        read_like_count.setText(like_count + "");
        if (liked.equals("false")) {
            btn_liked.setImageResource(R.mipmap.comment_like);
        } else {
            btn_liked.setImageResource(R.mipmap.comment_liked);
        }

        // The counter and icon change before the request is sent. OnSuccess and onFailure ignore
        // the dest_like and dest_unlike tags, so the local count stays as shown whatever the
        // server answers.
        btn_liked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (liked.equals("true")) {

                    like_count--;
                    read_like_count.setText(like_count + "");
                    liked = "false";
                    btn_liked
                            .setImageResource(R.mipmap.comment_like);
                    YWDAPI.Post("/article/like").setBelong("zhwh")
                            .setTag("dest_unlike").addParam("articleid",
                            articleid)
                            .addParam("deviceid",
                                    phoneInfo.getPhoneInfoDeviceId()).setCallback(ArticleActivity.this).execute();
                } else {
                    like_count++;
                    read_like_count.setText(like_count + "");
                    liked = "true";
                    btn_liked
                            .setImageResource(R.mipmap.comment_liked);
                    YWDAPI.Post("/article/like").setBelong("zhwh")
                            .setTag("dest_like").addParam(
                            "articleid",
                            articleid)
                            .addParam("deviceid",
                                    phoneInfo.getPhoneInfoDeviceId()).setCallback(ArticleActivity.this).execute();

                }

            }
        });
        add_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A stored access token longer than four characters counts as signed in and opens
                // AddCommentActivity for this article; otherwise a dialog offers the login screen,
                // and its cancel button just closes it.
                if (YWDApplication.getAccess_token().length() > 4) {
                    Bundle b = new Bundle();
                    b.putString("articleid", articleid);
                    b.putString("type", "article");
                    Intent intent = new Intent(ArticleActivity.this,
                            AddCommentActivity.class);
                    intent.putExtras(b);
                    startActivity(intent);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            ArticleActivity.this);
                    builder.setTitle("提醒");
                    builder.setMessage("请先登录,登录后才可操作");
                    builder.setPositiveButton("好",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Intent intent = new Intent(
                                            ArticleActivity.this,
                                            NewLoginActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                                }
                            }).setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            }).create();
                    builder.show();
                }

            }
        });

    }

    /**
     * Overloads Activity.findViewById with a no-argument version that looks up the views and
     * attaches the listeners that do not need article data; onCreate calls it before any request,
     * and the retry panel reuses onCreate's request logic.
     */
    private void findViewById() {

        mMapView = (MapView) findViewById(R.id.bmapView);
        ScrollView = (MyScrollView) findViewById(R.id.ScrollView);
        // Fades in the top title as the page scrolls, for every template except 8.
        ScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                if (!template.equals("8")) {

                    // Negative scroll, as during overscroll, keeps the title hidden; 600 px and
                    // beyond keeps it fully opaque.
                    float alpha = (float) scrollY / cover_height;
                    if (scrollY < cover_height) {
                        if (scrollY < 0) {
                            tv_big_title.setAlpha(0);
                        } else {
                            tv_big_title.setAlpha(alpha);
                        }
                    } else {
                        tv_big_title.setAlpha(1);
                    }
                }
            }
        });
        bar_loading = (ProgressBar) findViewById(R.id.bar_loading);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                finish();
            }
        });

        // 分享
        btn_share = (ImageButton) findViewById(R.id.btn_share);
        btn_menu = (ImageButton) findViewById(R.id.btn_menu);
        no_desc = (TextView) findViewById(R.id.no_desc);
        img_activity_cover = (ImageView) findViewById(R.id.img_activity_cover);
        lv_comment = (ListHeightAdater) findViewById(R.id.lv_comment);
        lv_language = (ListHeightAdater) findViewById(R.id.lv_language);
        lv_buy = (ListHeightAdater) findViewById(R.id.lv_buy);
        lv_introduce = (ListHeightAdater) findViewById(R.id.lv_introduce);
        add_comment = (TextView) findViewById(R.id.add_comment);
        read_count = (TextView) findViewById(R.id.read_count);
        tv_activity_time = (TextView) findViewById(R.id.tv_activity_time);
        tv_startyear = (TextView) findViewById(R.id.tv_startyear);
        tv_endyear = (TextView) findViewById(R.id.tv_endyear);
        tv_next_time1 = (TextView) findViewById(R.id.tv_next_time1);
        tv_next_time2 = (TextView) findViewById(R.id.tv_next_time2);
        tv_front_time2 = (TextView) findViewById(R.id.tv_front_time2);
        tv_front_time1 = (TextView) findViewById(R.id.tv_front_time1);
        tv_media_title = (TextView) findViewById(R.id.tv_media_title);
        tv_buy_title = (TextView) findViewById(R.id.tv_buy_title);
        read_like_count = (TextView) findViewById(R.id.read_like_count);
        btn_liked = (ImageButton) findViewById(R.id.btn_liked);
        wv_desc = (WebView) findViewById(R.id.wv_desc);
        btn_share_qzone = (ImageButton) findViewById(R.id.btn_share_qzone);
        // Each platform button sends the current share fields to one platform with the shared
        // listener, reading them at click time, so they follow whatever getJson last set.
        btn_share_qzone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                new ShareAction(ArticleActivity.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener)
                        .withText(share_contents)
                        .withMedia(image)
                        .withTitle(share_title)
                        .withTargetUrl(share_TargetUrl)
                        .share();
            }
        });
        btn_share_qq = (ImageButton) findViewById(R.id.btn_share_qq);
        btn_share_qq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                new ShareAction(ArticleActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                        .withText(share_contents)
                        .withMedia(image)
                        .withTitle(share_title)
                        .withTargetUrl(share_TargetUrl)
                        .share();
            }
        });
        btn_share_weixinquan = (ImageButton) findViewById(R.id.btn_share_weixinquan);
        btn_share_weixinquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new ShareAction(ArticleActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                        .withText(share_contents)
                        .withMedia(image)
                        .withTitle(share_title)
                        .withTargetUrl(share_TargetUrl)
                        .share();
            }
        });
        btn_share_weixin = (ImageButton) findViewById(R.id.btn_share_weixin);
        btn_share_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new ShareAction(ArticleActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                        .withText(share_contents)
                        .withMedia(image)
                        .withTitle(share_title)
                        .withTargetUrl(share_TargetUrl)
                        .share();
            }
        });
        btn_share_sina = (ImageButton) findViewById(R.id.btn_share_sina);
        btn_share_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new ShareAction(ArticleActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
                        .withText(share_contents)
                        .withTitle(share_title)
                        .withMedia(image)
                        .withTargetUrl(share_TargetUrl)
                        .share();
            }
        });

        // Opens the share board with five platforms, giving each the same ShareContent built from
        // the current fields.
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ShareContent shareContent = new ShareContent();
                shareContent.mTitle = share_title;
                shareContent.mTargetUrl = share_TargetUrl;
                shareContent.mMedia = image;
                shareContent.mText = share_contents;
                new ShareAction(ArticleActivity.this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setContentList(shareContent, shareContent, shareContent, shareContent, shareContent)
                        .withMedia(image)
                        .setListenerList(umShareListener, umShareListener)
                        .open();
            }
        });
        lin_desc = (RelativeLayout) findViewById(R.id.lin_desc);
        lin_media = (LinearLayout) findViewById(R.id.lin_media);
        lin_comment = (LinearLayout) findViewById(R.id.lin_comment);
        lin_medicine = (LinearLayout) findViewById(R.id.lin_medicine);
        lin_tuijian = (LinearLayout) findViewById(R.id.lin_tuijian);
        lin_viewPager_buy = (LinearLayout) findViewById(R.id.lin_viewPager_buy);
        lin_buy = (LinearLayout) findViewById(R.id.lin_buy);
        lin_history = (LinearLayout) findViewById(R.id.lin_history);
        lin_language = (LinearLayout) findViewById(R.id.lin_language);
        lin_event = (LinearLayout) findViewById(R.id.lin_event);

        lin_history_next = (LinearLayout) findViewById(R.id.lin_history_next);

        lin_front = (LinearLayout) findViewById(R.id.lin_front);
        lin_next = (LinearLayout) findViewById(R.id.lin_next);
        lin_viewPager_buy = (LinearLayout) findViewById(R.id.lin_viewPager_buy);
        lin_history_line = (LinearLayout) findViewById(R.id.lin_history_line);
        rel_main = (LinearLayout) findViewById(R.id.rel_main);
        lin_introduce = (LinearLayout) findViewById(R.id.lin_introduce);
        lin_book = (LinearLayout) findViewById(R.id.lin_book);
        lin_laozihao = (LinearLayout) findViewById(R.id.lin_laozihao);
        rel_people = (LinearLayout) findViewById(R.id.rel_people);
        rel_end = (RelativeLayout) findViewById(R.id.rel_end);
        BuyViewPager = (ViewPager) findViewById(R.id.viewPager_buy);
        event_viewPager = (ViewPager) findViewById(R.id.event_viewPager);


        rel_story = (RelativeLayout) findViewById(R.id.rel_story);


        tv_story_title = (TextView) findViewById(R.id.tv_story_title);
        tv_story_honors = (TextView) findViewById(R.id.tv_story_honors);
        tv_activity_summery = (TextView) findViewById(R.id.tv_activity_summery);
        tv_laozihao_type = (TextView) findViewById(R.id.tv_laozihao_type);
        tv_laozihao_summery = (TextView) findViewById(R.id.tv_laozihao_summery);
        tv_laozihao_title = (TextView) findViewById(R.id.tv_laozihao_title);
        tv_event_now_count = (TextView) findViewById(R.id.tv_event_now_count);
        tv_event_all_count = (TextView) findViewById(R.id.tv_event_all_count);


        tv_activity_title = (TextView) findViewById(R.id.tv_activity_title);

        tv_people_name = (TextView) findViewById(R.id.tv_people_name);
        tv_people_birth = (TextView) findViewById(R.id.tv_people_birth);
        tv_viewPager_buy = (TextView) findViewById(R.id.tv_viewPager_buy);
        tv_map = (TextView) findViewById(R.id.tv_map);

        tv_big_title = (TextView) findViewById(R.id.tv_big_title);

        tv_look = (TextView) findViewById(R.id.tv_look);
        // More than one place opens the map screen, exactly one opens that place's url in
        // WebViewActivity, and none does nothing.
        tv_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (list_relate_address.size() > 1) {
                    startActivity(new Intent(ArticleActivity.this,
                            YWDFragmentBaiduMap.class));
                } else if (list_relate_address.size() == 1) {
                    Bundle b = new Bundle();
                    b.putString("url", list_relate_address.get(0).get("url")
                            .toString());
                    Intent intent = new Intent(ArticleActivity.this,
                            WebViewActivity.class);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            }
        });
        tv_viewPager = (TextView) findViewById(R.id.tv_viewPager);
        tv_people_honors = (TextView) findViewById(R.id.tv_people_honors);
        img_story_cover = (ImageView) findViewById(R.id.img_story_cover);
        history_cover = (ImageView) findViewById(R.id.history_cover);
        img_people_cover = (ImageView) findViewById(R.id.img_people_cover);
        img_laozihao_cover = (ImageView) findViewById(R.id.img_laozihao_cover);
        tv_medicine_title = (TextView) findViewById(R.id.tv_medicine_title);
        tv_medicine_summery = (TextView) findViewById(R.id.tv_medicine_summery);
        history_title = (TextView) findViewById(R.id.history_title);
        tv_next_title = (TextView) findViewById(R.id.tv_next_title);
        tv_front_title = (TextView) findViewById(R.id.tv_front_title);
        rel_activity = (RelativeLayout) findViewById(R.id.rel_activity);
        rel_history = (RelativeLayout) findViewById(R.id.rel_history);
        lin_bmapView = (RelativeLayout) findViewById(R.id.lin_bmapView);
        rel_faile = (LinearLayout) findViewById(R.id.rel_faile);
        // Tapping the failure panel hides it and sends the same request onCreate made, so a
        // success runs through OnSuccess and getJson again.
        rel_faile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                rel_faile.setVisibility(View.GONE);
                if (articleid.equals("-1")) {
                    DialogFactory.showRequestDialog(ArticleActivity.this);
                    YWDAPI.Get("/articles").setBelong("zhwh").addParam("categoryid",
                            getBundle.getString("categoryid"))
                            .setTag("get_language")
                            .setCallback(ArticleActivity.this)
                            .execute();
                } else {
                    DialogFactory.showRequestDialog(ArticleActivity.this);
                    YWDAPI.Get("/article").setTag("get_article").setBelong("zhwh").addParam("articleid", articleid)
                            .addParam("deviceid", phoneInfo.getPhoneInfoDeviceId()).setCallback(ArticleActivity.this).execute();
                }
            }
        });

    }

    /**
     * Disables tilt gestures and hides zoom controls, centres the map at zoom 18, then adds the
     * markers; with more than one place it also zooms to fit once the map has loaded.
     */
    private void initMapViewAdapter() {

        mBaiduMap = mMapView.getMap();
        mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setOverlookingGesturesEnabled(false);
        mMapView.showZoomControls(false);
        LatLng latLng;

        if (list_relate_address.size() == 1) {
            latLng = new LatLng(Double.valueOf(list_relate_address.get(0).get("lat").toString()),
                    Double.valueOf(list_relate_address.get(0).get("lng").toString()));

        } else {
            // With several places the map first centres on the coordinates the application object
            // holds, then zoomToSpan widens it to cover every marker.
            latLng = new LatLng(app.getLat(), app.getLon());
        }
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(18).build());
        mBaiduMap.setMapStatus(mapStatusUpdate);
        // The callback reads this.list, which initOverlay assigns right after this registration.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                if (list.size() > 1) {
                    overlayManager.zoomToSpan();
                }
            }
        });

        initOverlay(list_relate_address);
    }

    /**
     * The parameter list shadows the field: this.list collects the OverlayOptions while list holds
     * the address maps. Each place gets a marker drawn from an inflated view and numbered from 1.
     */
    public void initOverlay(ArrayList<HashMap<String, Object>> list) {
        this.list = new ArrayList<OverlayOptions>();
        for (int i = 0; i < list.size(); i++) {
            View view = this.getLayoutInflater().inflate(R.layout.map_mark, null, false);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
            ImageView img_bg = (ImageView) view.findViewById(R.id.img_bg);
            // The name label is shown only when there is a single place; with several, the number
            // alone identifies each marker.
            if (list.size() == 1) {
                tv_name.setVisibility(View.VISIBLE);
            } else {
                tv_name.setVisibility(View.GONE);
            }
            tv_name.setText(list.get(i).get("name").toString());

            tv_number.setText(i + 1 + "");
            // The icon is a snapshot of the marker view at this moment, so its text must be set
            // before fromView is called.
            bdA = BitmapDescriptorFactory.fromView(view);
            // 坐标
            LatLng ll = new LatLng(Double.valueOf(list.get(i).get("lat").toString()),
                    Double.valueOf(list.get(i).get("lng").toString()));
            OverlayOptions overlayOptions = new MarkerOptions().position(ll).icon(bdA).zIndex(9).draggable(false)
                    .title(list.get(i).get("name").toString());
            // The marker is added straight to the map and kept in listMarker, and the same options
            // also go to the overlay manager below.
            Marker marker = (Marker) (mBaiduMap.addOverlay(overlayOptions));
            marker.setTitle(list.get(i).get("name").toString());
            listMarker.add(marker);
            this.list.add(overlayOptions);
        }
        // The overlay manager takes all options so zoomToSpan can fit the camera to every place; a
        // single place keeps the zoom-18 centre.
        overlayManager = new LiOverlayManager(mBaiduMap);
        overlayManager.setData(this.list);
        overlayManager.addToMap();
        if (this.list.size() > 1) {
            overlayManager.zoomToSpan();
        }

    }

    private List<View> imageBuyViewlist;
    private List<View> imageTuijianViewlist;
    private MyViewPageAdapter viewPager_buy_adapter;
    private MyViewPageAdapter viewPager_tuijian_adapter;

    /**
     * Builds one page per online-buy entry, repeats included, each showing the price after ￥, the
     * title and the position i % buy_count + 1 out of buy_count; e.g. with 3 real items page 4
     * reads 1/3.
     */
    private void initBuyAdapter() {
        imageBuyViewlist = new ArrayList<>();
        for (int i = 0; i < list_online_buy.size(); i++) {
            View viewheader = this.getLayoutInflater().inflate(R.layout.buy_item, null, false);
            ImageView upic = ((ImageView) viewheader.findViewById(R.id.image));
            TextView tv_description = ((TextView) viewheader.findViewById(R.id.tv_description));
            TextView tv_title = ((TextView) viewheader.findViewById(R.id.tv_title));
            TextView tv_now_count = ((TextView) viewheader.findViewById(R.id.tv_now_count));
            TextView tv_all_count = ((TextView) viewheader.findViewById(R.id.tv_all_count));
            if (list_online_buy.get(i).get("cover").toString().length() > 4) {
                YWDImage.Create((ArticleActivity.this), list_online_buy.get(i).get("cover").toString(), 700, "").into(upic);
            }
            tv_all_count.setText("/" + buy_count);
            tv_description.setText("￥" + list_online_buy.get(i).get("price").toString());
            tv_title.setText(list_online_buy.get(i).get("title").toString());
            // Because the padded list length is a multiple of buy_count, repeated pages show the
            // same position as the entry they copy.
            tv_now_count.setText((i % buy_count + 1) + "");
            final int posit = i;
            viewheader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("url", list_online_buy.get(posit).get("url").toString());
                    b.putString("title", "在线购买");

                    Intent intent = new Intent(ArticleActivity.this,
                            WebViewActivity.class);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            });

            imageBuyViewlist.add(viewheader);
        }
        viewPager_buy_adapter = new MyViewPageAdapter(this, imageBuyViewlist);

        BuyViewPager.setAdapter(viewPager_buy_adapter);
        BuyViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override

            public void onPageSelected(int pos) {
            }
        });
        // Starts at 100 times the page count, a multiple of buy_count, where i % buy_count is 0.
        BuyViewPager.setCurrentItem(100 * list_online_buy.size());

    }

    /**
     * Builds the recommended-articles pager the same way as the buy pager, numbering pages by i %
     * tuijian_count + 1 and showing each entry's category name as its type.
     */
    private void initTuijianAdapter() {
        TuijianViewPager = (ViewPager) findViewById(R.id.viewPager);

        imageTuijianViewlist = new ArrayList<>();
        for (int i = 0; i < list_relate_articles.size(); i++) {
            View viewheader = this.getLayoutInflater().inflate(R.layout.banner_item, null, false);
            ImageView upic = ((ImageView) viewheader.findViewById(R.id.image));
            TextView tv_description = ((TextView) viewheader.findViewById(R.id.tv_description));
            TextView tv_type = ((TextView) viewheader.findViewById(R.id.tv_type));
            TextView tv_now_count = ((TextView) viewheader.findViewById(R.id.tv_now_count));
            TextView tv_all_count = ((TextView) viewheader.findViewById(R.id.tv_all_count));
            if (list_relate_articles.get(i).get("cover").toString().length() > 4) {
                YWDImage
                        .Create(ArticleActivity.this, list_relate_articles.get(i).get("cover").toString(), 700, "")
                        .into(upic);
            }
            tv_all_count.setText("/" + tuijian_count);
            tv_description.setText(list_relate_articles.get(i).get("title").toString());
            tv_now_count.setText((i % tuijian_count + 1) + "");
            tv_type.setText(list_relate_articles.get(i).get("type").toString());
            final int posit = i;
            // Opens the related article as a new ArticleActivity without finishing this one,
            // unlike prev and next, so back returns here.
            viewheader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle b = new Bundle();
                    b.putString("articleid", list_relate_articles.get(posit).get("articleid").toString());
                    Intent intent = new Intent(ArticleActivity.this,
                            ArticleActivity.class);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            });

            imageTuijianViewlist.add(viewheader);
        }
        viewPager_tuijian_adapter = new MyViewPageAdapter(this, imageTuijianViewlist);

        TuijianViewPager.setAdapter(viewPager_tuijian_adapter);
        TuijianViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override

            public void onPageSelected(int pos) {
            }
        });
        // Starts at 100 times the page count, a multiple of tuijian_count, the same way as the buy
        // pager.
        TuijianViewPager.setCurrentItem(100 * list_relate_articles.size());

    }

    /**
     * Builds one page per event, repeats included, showing time, place and organizer, and opens
     * the event url with an empty title on a tap. The total shows the real event_count, and the
     * position line is updated from the pager.
     */
    private void initEventAdapter() {

        tv_event_all_count.setText("/" + event_count);
        for (int i = 0; i < list_relate_events.size(); i++) {
            View viewheader = this.getLayoutInflater().inflate(R.layout.event_item, null, false);
            ImageView upic = ((ImageView) viewheader.findViewById(R.id.img_cover));
            TextView tv_time = ((TextView) viewheader.findViewById(R.id.tv_time));
            TextView tv_title = ((TextView) viewheader.findViewById(R.id.tv_title));
            TextView tv_place = ((TextView) viewheader.findViewById(R.id.tv_place));
            TextView tv_sponsor = ((TextView) viewheader.findViewById(R.id.tv_sponsor));
            if (list_relate_events.get(i).get("cover").toString().length() > 4) {
                YWDImage.Create((ArticleActivity.this), list_relate_events.get(i).get("cover").toString(), 200, 300, 1, 80, false).into(upic);
            }
            tv_time.setText("时间: " + list_relate_events.get(i).get("time").toString());
            tv_place.setText("地点: " + list_relate_events.get(i).get("address").toString());
            tv_sponsor.setText("主办方: " + list_relate_events.get(i).get("organizer").toString());
            tv_title.setText(list_relate_events.get(i).get("title").toString());
            final int posit = i;
            viewheader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle b = new Bundle();
                    b.putString("url", list_relate_events.get(posit).get("url").toString());
                    b.putString("title", "");
                    Intent intent = new Intent(ArticleActivity.this,
                            WebViewActivity.class);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            });

            imageEventViewlist.add(viewheader);
        }
        viewPager_event_adapter = new MyViewPageAdapter(this, imageEventViewlist);

        event_viewPager.setAdapter(viewPager_event_adapter);
        event_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override

            public void onPageSelected(int pos) {
                // Maps the pager position back to the real event, e.g. 3 events padded to 6 and
                // position 601 give 601 % 3 + 1 = 2.
                tv_event_now_count.setText("" + (pos % event_count + 1));
            }
        });
        // Starts at 100 times the page count; 3 events padded to 6 start at 600, and 600 % 3 + 1 =
        // 1.
        event_viewPager.setCurrentItem(100 * list_relate_events.size());

    }

    /**
     * Passes results on to UMShareAPI so the share library can finish flows that return from
     * another app.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only a failed article load, direct or through the category list, shows the failure panel;
     * the request dialog is hidden for every failed request.
     */
    @Override
    public void onFailure(String error, int error_code, YWDAPI.Request origin) {
        if (origin.getTag() == "get_article" || origin.getTag() == "get_language") {
            handler.sendMessage(handler.obtainMessage(2));
        }
        DialogFactory.hideRequestDialog();
    }


    /**
     * Dispatches on the request tag. The article response picks a parser by template and posts
     * message 1 or 2, the comment refresh posts message 6 when parsing succeeds, and the category
     * list turns into a get_article request for its first entry.
     */
    @Override
    public void OnSuccess(JsonObject result, YWDAPI.Request origin) {
        if (origin.getTag() == "get_article") {
            try {
                JSONObject json = new JSONObject(result.toString());
                // The template sits in the response's category object; if that lookup throws,
                // template keeps its previous value, which is empty on the first load and selects
                // the general parser.
                template = new JSONObject(json.getString("category"))
                        .getString("template");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("TAG", "OnSuccess: template==" + template);
            // Template 6 and template 8 each have their own JSONContents parser; every other code
            // uses getArticleContents.
            if (template.equals("6")) {
                article_contents = JSONContents.getArticleContents1(result
                        .toString());
            } else if (template.equals("8")) {
                article_contents = JSONContents.getArticleContents2(result
                        .toString());
            } else {
                Log.e("TAG", "OnSuccess: 运行");
                article_contents = JSONContents.getArticleContents(result
                        .toString());
                Log.e("TAG", "OnSuccess: " + (article_contents != null ? article_contents.getTitle() : null));
            }
            // A null bean means the response could not be parsed into an article, so the failure
            // panel is shown instead of running getJson.
            if (article_contents != null) {
                Log.e("TAG", "OnSuccess: " + article_contents.getArticleid());
                handler.sendMessage(handler.obtainMessage(1));
            } else {
                handler.sendMessage(handler.obtainMessage(2));
            }
            DialogFactory.hideRequestDialog();
        } else if (origin.getTag() == "refresh_comments") {
            boolean b = refresh_comments(result.toString());
            if (b) {
                handler.sendMessage(handler.obtainMessage(6));
            }
        } else if (origin.getTag() == "get_language") {
            // Takes the first article of the category and requests it under get_article, keeping
            // the loading dialog up; an empty category hides the dialog and posts message 0,
            // leaving the screen as it is.
            List<CommonBean> datalist1 = new ArrayList<>();
            datalist1 = JSONContents.get_common_content(result.toString());
            if (datalist1.size() > 0) {
                YWDAPI.Get("/article").setTag("get_article").setBelong("zhwh")
                        .addParam("articleid", datalist1.get(0).getArticleid())
                        .addParam("deviceid", phoneInfo.getPhoneInfoDeviceId()).setCallback(ArticleActivity.this).execute();
            } else {
                DialogFactory.hideRequestDialog();
                handler.sendMessage(handler.obtainMessage(0));
            }
        }
    }

    /**
     * Parses a comments response whose list field holds the same comment objects getJson reads,
     * and returns true only if every entry parsed.
     */
    private boolean refresh_comments(String comments_content) {
        boolean b = false;
        try {
            JSONObject json_content = new JSONObject(comments_content);
            JSONArray array_comments = new JSONArray(json_content.getString("list"));
            // The list is cleared before parsing, so a failure partway leaves it holding only the
            // comments read before the error.
            list_comments.clear();
            for (int i = 0; i < array_comments.length(); i++) {
                JSONObject json_comments = (JSONObject) array_comments.opt(i);
                JSONObject json_user = new JSONObject(
                        json_comments.getString("user"));
                HashMap<String, Object> map = new HashMap<>();
                map.put("commentid", json_comments.getString("commentid"));
                map.put("username", json_user.getString("name"));
                map.put("phonenumber", json_user.getString("phonenumber"));
                map.put("avatar", json_user.getString("avatar"));
                map.put("content", json_comments.getString("content"));
                map.put("like_count", json_comments.getString("like_count"));
                map.put("liked", json_comments.getString("liked"));
                map.put("status", json_comments.getString("audit_status"));
                map.put("time", json_comments.getString("created_on"));
                list_comments.add(map);
            }
            b = true;
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return b;
    }

    /**
     * Overloads the Activity method and registers a new ProgressReceiver for the stop and
     * secondary-progress broadcasts; it runs on every onResume and onPause unregisters it, so the
     * two calls must stay paired.
     */
    private void registerReceiver() {
        progressReceiver = new ProgressReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.shiyou.media.STOP");
        filter.addAction("com.shiyou.media.UPDATE_SECONDARYPROGRESS");
        registerReceiver(progressReceiver, filter);
    }

    /**
     * Binds to NatureService with BIND_AUTO_CREATE, so the service is created if needed; the
     * binder arrives later in serviceConnection.
     */
    private void connectToNatureService() {
        Intent i = new Intent(this, NatureService.class);
        bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Resumes the map, registers the receiver, syncs the app's playing flag with the service, and
     * after the first resume refetches the first 20 comments.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.setVisibility(View.VISIBLE);
        mMapView.onResume();
        registerReceiver();
        // natureBinder is null until the service connects, which may be after the first onResume,
        // so the media sync is skipped until then.
        if (natureBinder != null) {
            if (natureBinder.isPlaying()) {
                app.setIsPlayMusic(true);
            } else {
                app.setIsPlayMusic(false);
            }
            natureBinder.notifyActivity();
            // The audio adapter exists only after initMedia, which runs only for a non-empty
            // musicList, so this check keeps notifyDataSetChanged off a null adapter.
            if (musicList.size() > 0) {
                hListViewAudioAdapter.notifyDataSetChanged();
            }
        }
        // Requests comments from position 0, 20 at a time; the response goes to refresh_comments
        // and then message 6.
        if (!isFirstListComment) {
            YWDAPI.Get("/article/comments").setTag("refresh_comments").setBelong("zhwh").addParam("articleid", articleid).addParam("start", 0).addParam("count", 20).setCallback(ArticleActivity.this).execute();
        }
        isFirstListComment = false;
    }

    /**
     * Pauses and hides the map and unregisters the receiver that onResume registered.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.setVisibility(View.INVISIBLE);
        mMapView.onPause();
        unregisterReceiver(progressReceiver);
    }

    /**
     * Releases the map view, stops service playback started here and clears the app's track name,
     * unbinds from the service, and releases the dialect player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // Unbinding happens only when a binder was received, so a destroy before the service
        // connected skips it.
        if (natureBinder != null) {
            if (natureBinder.isPlaying()) {
                natureBinder.pausePlay();
                app.setIsPlayMusic(false);
                app.setMusic_name("");
            }

            unbindService(serviceConnection);
        }
        // The dialect player exists only for template 8 articles with dialects; it is stopped,
        // released and cleared so nothing else uses it afterwards.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Stores the service binder for media control; a disconnect leaves the old binder in place.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            natureBinder = (NatureService.NatureBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Handles broadcasts while the activity is resumed: STOP pauses service playback, clears the
     * app's track name and playing flag and removes the dialect highlight.
     */
    class ProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // languageAdapter exists only after setLanguage, so the highlight is cleared only when
            // the dialect list was built.
            if ("com.shiyou.media.STOP".equals(action)) {
                if (natureBinder != null) {
                    natureBinder.pausePlay();
                }
                app.setMusic_name("");
                app.setIsPlayMusic(false);
                if (languageAdapter != null) {
                    languageAdapter.setSelection(-1);
                    languageAdapter.notifyDataSetChanged();
                }


            } else if ("com.shiyou.media.UPDATE_SECONDARYPROGRESS"
                    .equals(action)) {
                int progress = intent
                        .getIntExtra(
                                "com.shiyou.media.UPDATE_SECONDARYPROGRESS",
                                0);

            }
        }
    }
}
