/*
 * Shows the detail page for one destination inside a TestMainActivity host. onActivityCreated
 * reads the destination id and name from the parent, binds views from both the fragment layout and
 * the activity layout, and posts either the cached destination from SetContent (message 1) or the
 * retry state (message 2) to handler. getJson then parses the destination and its scenic JSON into
 * fields and lists and drives initView, initMedia, initTopBanner, initTopicBanner and
 * list_line_adapter, which fill views and attach click handlers. Network replies arrive through
 * the YWDAPI callback methods, and a destination reply goes back through handler so it reaches the
 * same rendering path. A bound NatureService plays audio, two broadcast receivers page the banner
 * and track buffering, and the language flags save a choice and restart the page.
 */
package org.misaza.bwg.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.ImagePagerActivity;
import cn.belnotro.wenhua.shenghuo.R;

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
import com.belnotro.adapter.HorizontalListView;
import com.belnotro.adapter.MyScrollView;
import com.belnotro.media.MusicInfo;
import com.belnotro.media.NatureService;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.PhoneInfo;
import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import briviza.activity.SetLanguageLoadingActivity;
import briviza.http.YWDAPI;
import briviza.utils.SharePreferenceUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.bwg.com.belnotro.adapter.ListViewLineAdapter;
import org.misaza.bwg.com.belnotro.adapter.MusicAdapter;
import org.misaza.bwg.com.belnotro.adapter.MyViewPageAdapter;
import org.misaza.bwg.com.belnotro.bean.Audios;
import org.misaza.bwg.com.belnotro.bean.Lishi;
import org.misaza.bwg.com.belnotro.bean.TopicDetail;
import org.misaza.bwg.com.belnotro.bean.Videos;
import org.misaza.bwg.com.belnotro.bean.YWDDest;
import org.misaza.bwg.com.belnotro.bean.YWDScenic;
import org.misaza.bwg.com.belnotro.util.DensityUtils;
import org.misaza.bwg.com.belnotro.util.JSONContents;
import org.misaza.bwg.com.belnotro.util.SetContent;

/**
 * Implements the request callback so that every YWDAPI call started here with this fragment as
 * callback reports to onFailure or OnSuccess, which tell the calls apart by the tag set when the
 * request was built.
 */
public class YWDFragmentDest extends Fragment implements YWDAPI.RequestCallback {


    /**
     * Destination record, taken from SetContent's cache in onActivityCreated or from a successful
     * dest reply, and nulled again in onDestroy; getJson and the click handlers read it after
     * rendering.
     */
    private YWDDest dest_contents = null;
    /**
     * Parsed by getJson from the scenic JSON held in dest_contents; its cover, phone, ticket and
     * text fields feed initView, the share image and the header banner.
     */
    private YWDScenic scenic_contents = null;
    /**
     * Set by a cast in onActivityCreated, so the hosting activity must be a TestMainActivity; it
     * supplies the destination id and name and receives this page's scroll view.
     */
    private TestMainActivity parentActivity;

    private YWDApplication app;

    /**
     * Id of the shown destination, copied from the parent activity; it is the destid of the retry
     * request and the key for the visit list and the share link.
     */
    private String dest_id;
    private String dest_name;
    /**
     * One of ch, en, jp or kr, set by initLanguage or a flag tap; it goes out as the lang
     * parameter of each request made here and hides the route and topic sections for every value
     * but ch.
     */
    private String language;

    /**
     * Preferences store named saveUser, created in onActivityCreated before findViewById, because
     * initLanguage at the end of findViewById reads the saved and first-run language from it.
     */
    private SharePreferenceUtil util;

    /**
     * Levels joined with commas by getJson; whether it and str_scenicareas are empty decides
     * between the header banner and the plain header, and the joined text is passed to
     * LevelsActivity.
     */
    private String str_levels = "";

    private String str_alias = "";
    private String str_other = "";
    /**
     * Scenic area entries concatenated by getJson with no separator; only whether the result is
     * empty is used.
     */
    private String str_scenicareas = "";
    /**
     * Entries of the horizontal media strip, built by getJson in this order: at most one panorama,
     * then audios, then videos. initMedia and its click handler index into it by position.
     */
    private List<MusicInfo> musicList = new ArrayList<>();
    /**
     * Created in initMedia; onResume and ProgressReceiver check for null or for media entries
     * first, because it stays null while the media strip is never built.
     */
    private MusicAdapter hListViewAudioAdapter;

    private MyScrollView ScrollView;
    /**
     * Scroll distance over which the top bar fades in. The 500 here is replaced in
     * onActivityCreated by 80dp in pixels, after findViewById has installed the scroll listener
     * that reads this field on each scroll.
     */
    private float cover_height = 500;

    private ImageView img_all;
    /**
     * Binds every view and listener the page uses. It needs the fragment view from onCreateView,
     * parentActivity for the scroll view hand-off, and util, because initLanguage runs at the end.
     * The bar widgets are looked up in the activity's layout, not in the fragment's.
     */
    private void findViewById(){
        ScrollView = (MyScrollView) getView().findViewById(R.id.ScrollView);
        parentActivity.setDest_scroll_view(ScrollView);
        // Fades the activity's title bar in as the page scrolls over the header image. The
        // fraction scrollY / cover_height is the bar alpha, and above 0.8 the icons and title
        // switch to gray. Example with cover_height 240px: scrollY 120 gives alpha 0.5 with white
        // icons, 200 gives about 0.83 with gray ones, and 240 or more locks the bar fully opaque.
        ScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {

                // When getJson found no banner content it has already made the bar opaque with
                // gray icons, and this flag keeps scrolling from changing that.
                if(!no_banner) {

                    float temp = cover_height;
                    temp = scrollY/temp;

                    if(scrollY<cover_height) {

                        if (temp > 0.8) {
                            btn_back.setImageResource(R.drawable.btn_back_gray);
                            btn_share.setImageResource(R.drawable.btn_exit_gray);
                            tv_bar_title.setTextColor(0xFF737474);
                        } else {
                            btn_back.setImageResource(R.drawable.btn_back);
                            btn_share.setImageResource(R.drawable.btn_exit);
                            tv_bar_title.setTextColor(0xFFFFFFFF);
                        }

                        // Overscroll can report a negative scrollY, which would give a negative
                        // alpha, so the bar and the bottom line are held fully transparent
                        // instead.
                        if (scrollY < 0) {
                            lin_bar_alpha.setAlpha(0f);
                            tv_bottom_line.setAlpha(0f);
                        } else {
                            lin_bar_alpha.setAlpha(temp);
                            tv_bottom_line.setAlpha(temp);
                        }

                    }else{
                        btn_back.setImageResource(R.drawable.btn_back_gray);
                        btn_share.setImageResource(R.drawable.btn_exit_gray);
                        tv_bar_title.setTextColor(0xFF737474);
                        lin_bar_alpha.setAlpha(1);
                        tv_bottom_line.setAlpha(1);
                    }
                }
            }
        });

        // The bar title, bottom line, bars and the back and share buttons belong to the activity's
        // layout, so getActivity() is searched rather than the fragment view.
        tv_bottom_line = (TextView) getActivity().findViewById(R.id.tv_dest_bottom_line);

        tv_bar_title = (TextView) getActivity().findViewById(R.id.tv_dest_bar_title);

        lin_main_bar = (LinearLayout) getActivity().findViewById(R.id.lin_main_bar);
        lin_bar_alpha = (LinearLayout) getActivity().findViewById(R.id.lin_dest_bar_alpha);

        btn_back = (ImageButton) getActivity().findViewById(R.id.btn_dest_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        btn_share = (ImageButton) getActivity().findViewById(R.id.btn_dest_share);


        mViewPager = (ViewPager) getView().findViewById(R.id.viewPager);
        viewPager_topic = (ViewPager) getView().findViewById(R.id.viewPager_topic);
        loading_1= (ImageView) getView().findViewById(R.id.loading_1);

        img_all = (ImageView) getView().findViewById(R.id.img_all);

        // Opens the full topic list with the raw topics JSON string from dest_contents, not the
        // parsed topics_all_list, together with the destination name as title; dest_contents has
        // to be loaded before this is tapped.
        img_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("topics", dest_contents.getTopics());
                bundle.putString("topics_type", "all");
                bundle.putString("title", dest_name);

                Intent intent = new Intent(getActivity(), TopicMoreListActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
        tv_title = (TextView) getView().findViewById(R.id.tv_title);
        tv_distance = (TextView) getView().findViewById(R.id.tv_distance);
        tv_now_count = (TextView) getView().findViewById(R.id.tv_now_count);
        tv_all_count = (TextView) getView().findViewById(R.id.tv_all_count);
        tv_description = (TextView) getView().findViewById(R.id.tv_description);

        tv_levels = (TextView) getView().findViewById(R.id.tv_levels);

        rel_address_out = (RelativeLayout) getView().findViewById(R.id.rel_address_out);
        rel_ticket = (RelativeLayout) getView().findViewById(R.id.rel_ticket);
        rel_alias = (RelativeLayout) getView().findViewById(R.id.rel_alias);
        rel_open_time = (RelativeLayout) getView().findViewById(R.id.rel_open_time);
        rel_webaddress = (RelativeLayout) getView().findViewById(R.id.rel_webaddress);
        rel_phone = (RelativeLayout) getView().findViewById(R.id.rel_phone);
        tv_address_out = (TextView) getView().findViewById(R.id.tv_address_out1);
        tv_ticket = (TextView) getView().findViewById(R.id.tv_ticket1);
        tv_alias = (TextView) getView().findViewById(R.id.tv_alias);
        tv_open_time = (TextView) getView().findViewById(R.id.tv_open_time);
        tv_phone = (TextView) getView().findViewById(R.id.tv_phone);
        tv_webaddress = (TextView) getView().findViewById(R.id.tv_webaddress);
        btn_call = (Button) getView().findViewById(R.id.btn_call);

        tv_summary = (TextView) getView().findViewById(R.id.tv_summary);

        // Builds one share payload from the title, link, cover image and text that getJson
        // prepared, and offers it on five platforms; the content list repeats the same payload
        // once per platform slot. Before getJson has run, the text and link are still empty.
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareContent 	shareContent=new ShareContent();
                shareContent.mTitle=dest_name;
                shareContent.mTargetUrl=share_TargetUrl;
                shareContent.mMedia=image;
                shareContent.mText=share_contents;
                new ShareAction(getActivity())
                        .setDisplayList(SHARE_MEDIA.SINA,
                                SHARE_MEDIA.QQ,
                                SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN ,
                                SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setContentList(shareContent,shareContent,shareContent,shareContent,shareContent).withMedia(image).setListenerList(umShareListener,umShareListener).open();
            }
        });

        lin_levels = (LinearLayout) getView().findViewById(R.id.lin_levels);
        lin_shangji = (LinearLayout) getView().findViewById(R.id.lin_shangji);

        rel_banner = (RelativeLayout) getView().findViewById(R.id.rel_banner);
        rel_viewpaage = (RelativeLayout) getView().findViewById(R.id.rel_viewpaage);
        lin_summary = (LinearLayout) getView().findViewById(R.id.lin_summary);
        lin_text = (LinearLayout) getView().findViewById(R.id.lin_text);
        lin_no_banner = (LinearLayout) getView().findViewById(R.id.lin_no_banner);
        lin_media = (LinearLayout) getView().findViewById(R.id.lin_media);

        lay_top_recommend = (LinearLayout) getView().findViewById(R.id.lay_top_recommend);

        rel_main = (RelativeLayout) getView().findViewById(R.id.rel_main);
        lv_recommend = (ListView) getView().findViewById(R.id.lv_recommend);

        rel_faile = (LinearLayout) getView().findViewById(R.id.rel_faile);

        // The failure panel doubles as the retry button: it hides itself, shows the request dialog
        // and repeats the destination request with the current language, tagging it dest so
        // OnSuccess or onFailure routes the reply back to rendering or to this panel.
        rel_faile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rel_faile.setVisibility(View.GONE);

                DialogFactory.showRequestDialog(getActivity());
                YWDAPI.Get("/v2/dest").setTag("dest").setBelong("bwg").addParam("destid", dest_id).addParam("field", "line,topic,photo,map,guide_count,notice_count,around_topic,readlike,comment").addParam("deviceid", phoneInfo.getPhoneInfoDeviceId()).addParam("lang",language).setCallback(YWDFragmentDest.this).execute();
            }
        });



        rl_china = (RelativeLayout) getView().findViewById(R.id.id_flag_china);
        line_china = (ImageView) getView().findViewById(R.id.id_flag_china_line_selected);
        rl_english = (RelativeLayout) getView().findViewById(R.id.id_flag_english);
        line_english = (ImageView) getView().findViewById(R.id.id_flag_english_line_selected);
        rl_japan = (RelativeLayout) getView().findViewById(R.id.id_flag_japan);
        line_japan = (ImageView) getView().findViewById(R.id.id_flag_japan_line_selected);
        rl_korea = (RelativeLayout) getView().findViewById(R.id.id_flag_korea);
        line_korea = (ImageView) getView().findViewById(R.id.id_flag_korea_line_selected);


        // Every flag gets its own listener instance; languageClick tells the four flags apart only
        // by view id.
        rl_china.setOnClickListener(new languageClick());
        rl_english.setOnClickListener(new languageClick());
        rl_japan.setOnClickListener(new languageClick());
        rl_korea.setOnClickListener(new languageClick());

        // Runs after the four underline views above are bound, since it makes one of them visible.
        initLanguage();


    }


    /**
     * Each branch sets the code, hides all underlines, shows the tapped flag's underline and then
     * calls changeAppLanguage, which saves the code and restarts the page; tapping the flag that
     * is already active restarts it as well.
     */
    private class languageClick implements View.OnClickListener{

        @Override
        public void onClick(View view) {

            switch (view.getId()){
                case R.id.id_flag_china:
                    language = "ch";
                    resetSelected();
                    line_china.setVisibility(View.VISIBLE);
                    changeAppLanguage(getResources(),language);
                    break;
                case R.id.id_flag_english:
                    language = "en";
                    resetSelected();
                    line_english.setVisibility(View.VISIBLE);
                    changeAppLanguage(getResources(),language);
                    break;
                case R.id.id_flag_japan:
                    language = "jp";
                    resetSelected();
                    line_japan.setVisibility(View.VISIBLE);
                    changeAppLanguage(getResources(),language);
                    break;
                case R.id.id_flag_korea:
                    language = "kr";
                    resetSelected();
                    line_korea.setVisibility(View.VISIBLE);
                    changeAppLanguage(getResources(),language);
                    break;
            }

        }
    }

    /**
     * Picks the language code, normally without a restart. A saved language wins; with none saved,
     * the first-run language is used. An unknown first-run value falls back to English through
     * changeAppLanguage, which saves en and restarts the page, so the next start takes the saved
     * branch. An unknown saved value just shows English with no restart.
     */
    private void initLanguage(){
        if(util.getLanguage().equals("")){
            if(util.getFirstLanguage().equals("ch")){
                line_china.setVisibility(View.VISIBLE);
                language = "ch";
            }else if (util.getFirstLanguage().equals("en")){
                line_english.setVisibility(View.VISIBLE);
                language = "en";
            }else if (util.getFirstLanguage().equals("jp")){
                line_japan.setVisibility(View.VISIBLE);
                language = "jp";
            }else if (util.getFirstLanguage().equals("kr")){
                line_korea.setVisibility(View.VISIBLE);
                language = "kr";
            }else{
                line_english.setVisibility(View.VISIBLE);
                changeAppLanguage(getResources(),"en");
                language = "en";

            }

        }else{
            if(util.getLanguage().equals("ch")){
                line_china.setVisibility(View.VISIBLE);
                language = "ch";

            }else if(util.getLanguage().equals("en")){
                language = "en";
                line_english.setVisibility(View.VISIBLE);
            }else if(util.getLanguage().equals("jp")){
                language = "jp";
                line_japan.setVisibility(View.VISIBLE);
            }else if(util.getLanguage().equals("kr")){
                language = "kr";
                line_korea.setVisibility(View.VISIBLE);
            }else{
                language = "en";
                line_english.setVisibility(View.VISIBLE);
            }

        }


    }

    /**
     * Sets the resources' locale from the code, saves the code in preferences and restarts this
     * page through SetLanguageLoadingActivity, copying the current activity's extras so the same
     * destination is shown again; the current activity is then finished. A code outside the four
     * known ones gets the default locale but is still saved exactly as given.
     */
    public void changeAppLanguage(Resources res,String language) {
        Configuration config = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        if(language.equals("ch")) {
            config.locale = Locale.SIMPLIFIED_CHINESE;
        }else if(language.equals("en")) {
            config.locale = Locale.ENGLISH;
        }else if(language.equals("jp")){
            config.locale = Locale.JAPANESE;
        }else if(language.equals("kr")){
            config.locale = Locale.KOREAN;
        }else {
            config.locale = Locale.getDefault();
        }
        res.updateConfiguration(config, dm);

        util.setLanguage(language);

        Intent intent = new Intent(getActivity(),
                SetLanguageLoadingActivity.class);
        intent.putExtras(getActivity().getIntent().getExtras());
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);//去掉Activity切换过渡动画
        startActivity(intent);
        getActivity().finish();

    }
    //恢复所有箭头选中状态
    private void resetSelected()
    {

        line_china.setVisibility(View.GONE);
        line_japan.setVisibility(View.GONE);
        line_english.setVisibility(View.GONE);
        line_korea.setVisibility(View.GONE);
    }
    /**
     * The remaining view fields are bound in findViewById and nulled in onDestroy; any code that
     * runs after onDestroy sees them as null.
     */
    private ImageButton btn_back;
    private ImageButton btn_share;
    private Button btn_call;

    private LinearLayout lin_levels;
    private LinearLayout rel_faile;
    private LinearLayout lin_summary;
    private LinearLayout lin_no_banner;
    private LinearLayout lin_shangji;
    private LinearLayout lay_top_recommend;
    private LinearLayout lin_media;
    private LinearLayout lin_text;
    private RelativeLayout rel_ticket;
    private RelativeLayout rel_address_out;
    private RelativeLayout rel_alias;
    private RelativeLayout rel_open_time;
    private RelativeLayout rel_phone;
    private RelativeLayout rel_webaddress;
    private RelativeLayout rel_main;
    private RelativeLayout rel_end;
    private RelativeLayout rel_banner;
    private RelativeLayout rel_viewpaage;


    private LinearLayout lin_bar_alpha;
    private TextView tv_levels;
    private TextView tv_address_out;
    private TextView tv_ticket;
    private TextView tv_alias;
    private TextView tv_open_time;
    private TextView tv_phone;
    private TextView tv_webaddress;
    private TextView tv_summary;

    private LinearLayout lin_main_bar;
    private TextView tv_bottom_line;
    private TextView tv_bar_title;
    private PhoneInfo phoneInfo;


    private ListViewLineAdapter lineAdapter;
    private ListView lv_recommend;
    /**
     * Rows for the recommended route list, one map per route with lineid, title, hour and
     * dest_count strings; the route click handler reads lineid from the tapped row.
     */
    private ArrayList<HashMap<String, Object>> line_data = new ArrayList<>();
    /**
     * Number of rows in line_data, not a pixel height; list_line_adapter and its touch listener
     * compare it with 3.
     */
    private int height;


    private TextView tv_description;
    /**
     * Header banner pages, one per list_head_all entry and in the same order, so a page index is
     * also an index into list_head_all and list_image.
     */
    private List<View> imageViewlist;

    private List<View> imageViewlist_topic;

    private TextView tv_title,tv_now_count,tv_all_count;
    private TextView tv_distance;

    private ViewPager mViewPager,viewPager_topic;
    private MyViewPageAdapter madapter;
    private ImageView loading_1;

    private ArrayList<String> imageUrlList = new ArrayList<>();//图片url数组

    private ArrayList<HashMap<String,Object>> topics_all_list = new ArrayList<>();//特色内容数组
    private String map_path;
    private int size_height,size_width;
    /**
     * Set by getJson when there are neither levels nor scenic areas; the scroll listener then
     * leaves the bar alone.
     */
    private boolean no_banner = false;




    /**
     * Share image built from the scenic cover in getJson; the share button passes it both as the
     * payload media and to withMedia.
     */
    private UMImage image;
    private int notic_count;

    /**
     * Holds the last worker thread started by either banner's page listener; onDestroy interrupts
     * whichever thread it holds, but only once sr2 has been set by the header banner.
     */
    private Thread td1;
    private MyThread sr2;

    private TextView tv_topic_memo = null;
    private TextView tv_topic_title = null;

    private ArrayList<HashMap<String,Object>> list_head_all = new ArrayList<>();//合并了组与组中的详情的头
    private ArrayList<HashMap<String,Object>> list_head_group = new ArrayList<>();//合组的头
    private ArrayList<HashMap<String,Object>> list_head_detail = new ArrayList<>();//详情里的头

    /**
     * banner_is and topic_is keep the one-shot worker threads looping; each thread clears its flag
     * after one pass. banner_arg and topic_arg hold the selected page index reduced modulo the
     * page count and stay -1 until a page is selected.
     */
    private boolean banner_is = true,topic_is = true;
    private int banner_arg = -1,topic_arg = -1;

    private TopicDetail topic_contents = null;

    private int pagePosi = -1;
    /**
     * Start position of the header pager, set in initTopBanner to 100 times the page count;
     * now_page records the last selected raw position.
     */
    private int max_page = -1;
    private boolean isFirst = true;
    private int now_page = -1;


    /**
     * Id and title of the first panorama only, read in getJson; the media strip's panorama entry
     * opens AllMapActivity with these.
     */
    private String panoramaid = "";
    private String panorama_title = "";

    private String levels_count = "";

    private String tag = "";

    private boolean has_hand_map = true;

    private String share_contents = "";
    private String share_TargetUrl = "";
    /**
     * True when there is more than one photo group; each header banner page then shows its running
     * group number.
     */
    private boolean has_more_grops = false;




    private ImageView line_china,line_japan,line_english,line_korea;
    private RelativeLayout rl_china,rl_japan,rl_english,rl_korea;



    /**
     * Order matters here: parentActivity and util must exist before findViewById, which calls
     * initLanguage; cover_height is converted after the scroll listener is installed; and the
     * cached content is posted to handler instead of parsed inline, so getJson runs on a later
     * pass of the main loop. With no cached destination, message 2 shows the retry panel.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        parentActivity = (TestMainActivity) getActivity();
        util = new SharePreferenceUtil(getActivity(), "saveUser");

        // The bind request goes out before any media tap can happen, but natureBinder stays null
        // until onServiceConnected is called.
        connectToNatureService();

        app = (YWDApplication) getActivity().getApplicationContext();


        dest_id = parentActivity.getDest_id();
        dest_name = parentActivity.getDest_name();

        phoneInfo = new PhoneInfo(getActivity());

        findViewById();

        // 80dp in pixels; at density 3 this is 240px, the fade distance the scroll listener
        // divides by.
        cover_height = DensityUtils.dp2px(getActivity().getApplicationContext(),80);

        tv_bar_title.setText(dest_name);

        dest_contents = SetContent.getDest_content();

        if(dest_contents!=null){
            handler.sendMessage(handler.obtainMessage(1));
        }else{
            handler.sendMessage(handler.obtainMessage(2));
        }


        parentActivity.setLoading();


        // Receiver for the banner paging broadcast, registered here for the whole life of the
        // fragment and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("jason.broadcast.actions");
        getActivity().registerReceiver(groupBroadcastReceiver, filter);

    }


    /**
     * Moves the header banner one page forward when the broadcast's data extra is 1 and one page
     * back for any other value, using the pager's current position.
     */
    BroadcastReceiver groupBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getExtras().getInt("data")==1){
                mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
            }else{
                mViewPager.setCurrentItem(mViewPager.getCurrentItem()-1);
            }

        }
    };





    /**
     * Runs on the main thread from handler message 1. It parses dest_contents and its scenic JSON
     * into the page's fields and lists, records the destination in the application object and the
     * visit list, then decides which sections to show and builds them. A JSONException stops the
     * parsing block at that point, but the section code after the catch still runs with whatever
     * was collected.
     */
    private void getJson() {

        scenic_contents = JSONContents.ScenicMainContents(dest_contents.getScenic());
        dest_name = scenic_contents.getName();

        tv_title.setText(dest_name);
        tv_bar_title.setText(dest_name);

        // language is always assigned from one of the four literals, so this test holds for en, jp
        // and kr, which get a 13sp bar title.
        if(language!="ch"){
            tv_bar_title.setTextSize(13f);
        }

        // The share image is built from the cover URL with a fixed size suffix appended; it is
        // only used by the share button.
        image = new UMImage(getActivity(), scenic_contents.getCover()+"@250w_250h.jpg");
        share_contents = "#"+dest_name+"# "+dest_contents.getSummary();

        // Caps the share text: anything longer than 140 characters is cut to its first 135, so a
        // 200-character text becomes 135 characters, while a text of 136 to 140 characters is kept
        // whole.
        if(share_contents.length()>140){
            share_contents = share_contents.substring(0,135);
        }

        // The share link is built from dest_id alone, so it is the same for every language.
        share_TargetUrl = "http://share.example/bwg/dest/"+dest_id+".html";

        // Publishes the destination's id, range, coordinates, cover and name to the application
        // object for use outside this page.
        app.setDest_id(dest_id);
        app.setBaidu_rang(dest_contents.getBaidu_range());
        app.setBaidu_lnglat(dest_contents.getBaidu_lnglat());
        app.setCover(scenic_contents.getCover());
        app.setDest_name(dest_name);


        // Adds this destination to the application's visit list once: an existing entry with the
        // same id and type dest blocks the add, and the loop keeps scanning after a match without
        // changing the result.
        Lishi lishi = new Lishi(dest_id,"dest",dest_name,scenic_contents.getAudios(),scenic_contents.getVideos());

        ArrayList<Lishi> lv_lishi = app.getLv_lishi();

        boolean has = false;
        for(int i = 0;i<lv_lishi.size();i++){
            if(dest_id.equals(lv_lishi.get(i).getDestid())&lv_lishi.get(i).getDesttype().equals("dest")){
                has = true;
            }

        }

        if(!has){
            lv_lishi.add(lishi);
            app.setLv_lishi(lv_lishi);
        }






        JSONArray array_temp;
        try {
            // Only the first panorama is kept; later entries are read but ignored, and an empty
            // array leaves panoramaid and panorama_title empty.
            array_temp = new JSONArray(dest_contents.getPanoramas());

            for(int i=0;i<array_temp.length();i++){
                JSONObject jsonObject = (JSONObject)array_temp.opt(i);

                if(i==0){
                    panoramaid = jsonObject.getString("panoramaid");
                    panorama_title = jsonObject.getString("title");
                }


            }


            String levels_str = scenic_contents.getLevels();

            if(levels_str!=null){

                // Levels and aliases become comma-joined strings with no trailing comma: a levels
                // array of A and B gives str_levels A,B and levels_count 2. A null field leaves
                // the string empty.
                array_temp = new JSONArray(levels_str);
                levels_count = array_temp.length()+"";

                for(int i = 0;i<array_temp.length();i++){

                    if(i==array_temp.length()-1){
                        str_levels+=array_temp.get(i).toString();
                    }else{
                        str_levels+=array_temp.get(i).toString()+",";
                    }

                }

            }

            String alias_str = scenic_contents.getAlias();

            if(alias_str!=null){

                array_temp = new JSONArray(alias_str);
                for(int i = 0;i<array_temp.length();i++){

                    if(i==array_temp.length()-1){
                        str_alias+=array_temp.get(i).toString();
                    }else{
                        str_alias+=array_temp.get(i).toString()+",";
                    }


                }

            }


            // The panoramas are parsed a second time to put the first one at the head of musicList
            // with type map; initMedia's click handler sends that type to its last branch, which
            // opens AllMapActivity.
            array_temp = new JSONArray(dest_contents.getPanoramas());

            for(int i=0;i<array_temp.length();i++){
                JSONObject jsonObject = (JSONObject)array_temp.opt(i);

                if(i==0){
                    MusicInfo musicInfo;
                    musicInfo = new MusicInfo(Long.valueOf(jsonObject.getString("panoramaid")), "map", "720°全景", "", jsonObject.getString("cover"),"");
                    musicList.add(musicInfo);
                }


            }


            // Audio entries get type audio and id 0, video entries type videos plus their cover;
            // initMedia's click handler dispatches on exactly these type strings.
            List<Audios> audios = DensityUtils.set_audios(scenic_contents.getAudios());

            for(int i =0;i<audios.size();i++){

                MusicInfo musicInfo = new MusicInfo(0, "audio", audios.get(i).getTitle(), audios.get(i).getPath(),"",audios.get(i).getDuration());
                musicList.add(musicInfo);
            }


            List<Videos> videos = DensityUtils.set_videos(scenic_contents.getVideos());

            for(int i = 0 ; i<videos.size();i++){
                MusicInfo musicInfo = new MusicInfo(0, "videos", videos.get(i).getTitle(), videos.get(i).getPath(),videos.get(i).getCover(),videos.get(i).getDuration());
                musicList.add(musicInfo);
            }

            // Scenic areas are only concatenated here; the section code below tests the result for
            // emptiness.
            array_temp = new JSONArray(dest_contents.getScenicareas());
            for(int i = 0;i<array_temp.length();i++){
                str_scenicareas+=array_temp.get(i).toString();
            }


            // Each route becomes a map of four string fields in line_data; list_line_adapter shows
            // them and the row click reads lineid.
            JSONArray lines = new JSONArray(dest_contents.getLines().toString());

            if(lines.length()>0){

                for(int i=0;i<lines.length();i++){
                    JSONObject jsonObject = (JSONObject)lines.opt(i);
                    HashMap<String,Object> map = new HashMap<>();
                    map.put("lineid",jsonObject.getString("lineid"));
                    map.put("title",jsonObject.getString("title"));
                    map.put("hour",jsonObject.getString("hour"));
                    map.put("dest_count",jsonObject.getString("dest_count"));
                    line_data.add(map);

                }
            }


            // Each topic becomes a map of id, title, memo, logo and type, and its logo is also
            // added to imageUrlList.
            array_temp = new JSONArray(dest_contents.getTopics());

            for(int i = 0 ; i<array_temp.length();i++){

                JSONObject jsonObject = (JSONObject)array_temp.opt(i);
                HashMap<String,Object> map = new HashMap<>();
                map.put("topicid",jsonObject.getString("topicid"));
                map.put("title",jsonObject.getString("title"));
                map.put("memo",jsonObject.getString("memo"));
                map.put("logo",jsonObject.getString("logo"));
                map.put("type",jsonObject.getString("type"));
                imageUrlList.add(jsonObject.getString("logo"));

                topics_all_list.add(map);



            }

            // Pads the topic carousel by doubling the list until it holds at least three pages:
            // one topic becomes 2 and then 4 entries, two become 4. An empty list is left alone,
            // so the loop cannot spin. The copies are the same map objects.
            while(topics_all_list.size()<3&topics_all_list.size()>0){
                topics_all_list.addAll(topics_all_list);
            }



            // Every photo group adds one header entry followed by one entry per photo to
            // list_head_all; headers also go to list_head_group and photos to list_head_detail,
            // which the image viewer receives.
            JSONArray group = new JSONArray(scenic_contents.getPhotogroups());
            JSONArray group_image;

            if(group.length()>1){
                has_more_grops = true;
            }

            // belong numbers groups that have photos from 0, detail_posit counts photos over all
            // groups and all_posit counts every entry. With groups of 2 and 1 photos: head(belong
            // 0, detail 0, all 0), photo(0, 1), photo(1, 2), head(belong 1, detail 2, all 3),
            // photo(2, 4). A header's detail_posit is thus its group's first photo in
            // list_head_detail.
            int belong = -1;
            int detail_posit = 0;
            int all_posit = 0;
            for(int i = 0;i<group.length();i++){
                JSONObject jsonObject = (JSONObject)group.opt(i);


                group_image = new JSONArray(jsonObject.getString("photos"));


                for(int s = 0;s<group_image.length();s++){

                    JSONObject image_detail = (JSONObject)group_image.opt(s);

                    // A group without photos adds no header entry and does not advance belong.
                    if(s==0){
                        belong = belong+1;
                        HashMap<String,Object> map=new HashMap<>();
                        map.put("name",jsonObject.getString("name"));
                        map.put("top_name",jsonObject.getString("name"));
                        map.put("count",group_image.length());
                        map.put("now_count","");
                        map.put("title",image_detail.getString("title"));
                        map.put("description",image_detail.getString("description"));
                        map.put("belong",belong);
                        map.put("detail_posit",detail_posit);
                        map.put("all_posit",all_posit);
                        all_posit++;
                        // The first group's header shows the scenic cover rather than its first
                        // photo.
                        if(i==0){
                            map.put("pic",scenic_contents.getCover());
                        }else{
                            map.put("pic",image_detail.getString("pic"));
                        }

                        list_head_all.add(map);
                        list_head_group.add(map);
                    }


                    HashMap<String,Object> map=new HashMap<>();
                    // An empty name marks a photo entry; the banner pages, handler1 and the click
                    // handler use it to tell photos from group headers, and now_count is the
                    // photo's 1-based position within its group.
                    map.put("name","");
                    map.put("top_name",jsonObject.getString("name"));
                    map.put("count",group_image.length());
                    map.put("now_count",(s+1)+"");
                    map.put("title",image_detail.getString("title"));
                    map.put("description",image_detail.getString("description"));
                    map.put("pic",image_detail.getString("pic"));
                    map.put("belong",belong);
                    map.put("detail_posit",detail_posit);
                    map.put("all_posit",all_posit);
                    all_posit++;
                    detail_posit++;
                    list_head_all.add(map);
                    list_head_detail.add(map);

                }

            }



            // Pads the banner to at least three pages: one entry becomes three copies of it, and
            // entries A, B become A, B, A, B. Three or more are left as they are, and with none
            // the banner area is hidden.
            if(list_head_all.size()>0){

                if(list_head_all.size()==1){
                    for(int i = 0;i<2;i++){
                        list_head_all.add(list_head_all.get(0));
                    }
                }else if(list_head_all.size()==2){
                    for(int i =0;i<2;i++){
                        list_head_all.add(list_head_all.get(i));
                    }
                }

                rel_viewpaage.setVisibility(View.VISIBLE);

                initTopBanner();

            }else{
               rel_viewpaage.setVisibility(View.GONE);
            }

            // A map JSON that is neither empty nor the text null gives map_path and the size pair;
            // a size of null gives 0 by 0, and a non-empty size array is read as height first,
            // then width.
            if(!dest_contents.getMap().equals("")&!dest_contents.getMap().equals("null")){
                JSONObject jsonObject = new JSONObject(dest_contents.getMap());
                map_path = jsonObject.getString("path");

                if(jsonObject.getString("size").equals("null")){

                    size_height = 0;
                    size_width = 0;

                }else{
                    JSONArray jsonArray = jsonObject.getJSONArray("size");

                    if(jsonArray.length()>0){
                        size_height = jsonArray.getInt(0);
                        size_width = jsonArray.getInt(1);
                    }

                }
                has_hand_map = true;
            }else{
                has_hand_map = false;
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The main content and the bar are shown once scenic data exists; otherwise the retry
        // panel stays in view.
        if(scenic_contents!=null) {
            initView();
            rel_main.setVisibility(View.VISIBLE);
            rel_faile.setVisibility(View.GONE);
            lin_main_bar.setVisibility(View.VISIBLE);
        }else{
            rel_main.setVisibility(View.GONE);
            rel_faile.setVisibility(View.VISIBLE);
        }




        // The media strip is built only when there is a panorama, an audio or a video; otherwise
        // its section is hidden.
        if(musicList.size()>0) {
            initMedia();
        }else{
            lin_media.setVisibility(View.GONE);
        }





        // With neither scenic areas nor levels, the plain header replaces the banner block and the
        // bar becomes opaque with gray icons right away; no_banner then keeps the scroll listener
        // from changing it. Otherwise the bar starts with white icons and each empty part is
        // hidden on its own.
        if(str_scenicareas==""&str_levels==""){
            lin_no_banner.setVisibility(View.VISIBLE);

            rel_banner.setVisibility(View.GONE);

            btn_back.setImageResource(R.drawable.btn_back_gray);
            btn_share.setImageResource(R.drawable.btn_exit_gray);
            tv_bar_title.setTextColor(0xFF737474);

            tv_bottom_line.setAlpha(1);
            lin_bar_alpha.setAlpha(1);
            no_banner = true;
        }else{
            btn_back.setImageResource(R.drawable.btn_back);
            btn_share.setImageResource(R.drawable.btn_exit);
            tv_bar_title.setTextColor(0xFFFFFFFF);



            if(str_scenicareas==""){
               lin_shangji.setVisibility(View.GONE);
            }

            // The levels row opens LevelsActivity with the level count and the joined text, fading
            // in over the current screen.
            if(str_levels!=""){
                tv_levels.setText(str_levels);
                lin_levels.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(),LevelsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("count",levels_count);
                        bundle.putString("levels",str_levels);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().overridePendingTransition(android.R.anim.fade_in,R.anim.layout_null);
                    }
                });
            }else{
               lin_levels.setVisibility(View.GONE);
            }

        }




        // The route list is built whenever routes exist, but its section is shown only for ch.
        if(line_data.size()>0){
            list_line_adapter();
            if(language!="ch"){
                lay_top_recommend.setVisibility(View.GONE);
            }
        }else{
            lay_top_recommend.setVisibility(View.GONE);
        }


        // A summary that is neither empty nor the text null is shown and opens SummaryActivity
        // with the summary, id, name, description and cover; otherwise the summary row is hidden.
        if(!dest_contents.getSummary().equals("")&!dest_contents.getSummary().equals("null")){
            tv_summary.setText(dest_contents.getSummary());

            lin_summary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),SummaryActivity.class);
                    Bundle bundle =new Bundle();
                    bundle.putString("summary",dest_contents.getSummary());
                    bundle.putString("dest_id",dest_id);
                    bundle.putString("dest_name",dest_name);
                    bundle.putString("desc",scenic_contents.getDesc());
                    bundle.putString("cover",scenic_contents.getCover());
                    intent.putExtras(bundle);

                    startActivity(intent);
                    Log.e("TAG", "onClick: Summary===ssssss" );
                }
            });

        }else{
           lin_summary.setVisibility(View.GONE);
        }




        // The topic carousel is built whenever topics exist, but its section is shown only for ch.
        if(topics_all_list.size()>0){
            initTopicBanner();
            if(language!="ch"){
                ((LinearLayout) getView().findViewById(R.id.lin_tese)).setVisibility(View.GONE);
            }
        }else{
            ((LinearLayout) getView().findViewById(R.id.lin_tese)).setVisibility(View.GONE);
        }



    }

    /**
     * Sizes the media strip and routes its taps. With fewer than five entries the strip is
     * narrowed to 90dp per entry, so three entries give 270dp; five or more keep the layout's
     * width.
     */
    public void initMedia(){
        HorizontalListView mHListView =  (HorizontalListView) getView().findViewById(R.id.horizon_listview_audio);


        if(musicList.size()>0){

            if(musicList.size()<5) {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)mHListView.getLayoutParams();
                linearParams.width = DensityUtils.dp2px(getActivity().getApplicationContext(), musicList.size()*90);
                mHListView.setLayoutParams(linearParams);
            }

        }else{
            mHListView.setVisibility(View.GONE);
        }


        hListViewAudioAdapter =  new MusicAdapter(getActivity(),musicList);
        mHListView.setAdapter(hListViewAudioAdapter);
        mHListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps dispatch on the entry type: audio toggles or switches tracks through the
                // service binder, videos hands the path to an external player as mp4, and any
                // other type, the panorama, opens AllMapActivity.
                String type = musicList.get(position).getType();

                if(type.equals("audio")){
                    //如果播放器正在播放，那么点击已经正在播放的文件，则暂停
                    //如果播放器正在播放，点击的是另外一个则直接播放新的
                    //如果播放器没有播放，则直接播放

                    if(musicList.get(position).getTitle().equals(app.getMusic_name())){
                        if(natureBinder.isPlaying()){
                            natureBinder.pausePlay();
                            app.setIsPlayMusic(false);
                        }else{

                            natureBinder.toStart();
                            app.setIsPlayMusic(true);
                        }

                    }else{
                        // A new track starts with the loading indicator on; ProgressReceiver turns
                        // it off once buffering passes the playback position.
                        hListViewAudioAdapter.showLoad(true);
                        natureBinder.startPlay(0, musicList.get(position));
                        app.setIsPlayMusic(true);
                        app.setMusic_name(musicList.get(position).getTitle());
                    }
                    // The adapter is refreshed after each audio tap so the strip reflects the new
                    // playing state held in the application object.
                    hListViewAudioAdapter.notifyDataSetChanged();
                }else if(type.equals("videos")){

                    // Before a video starts, audio is paused and the playing flag cleared so the
                    // strip no longer shows a playing track.
                    if(natureBinder.isPlaying()){
                        natureBinder.pausePlay();
                    }

                    app.setIsPlayMusic(false);
                    hListViewAudioAdapter.notifyDataSetChanged();

                    Uri uri = Uri.parse(musicList.get(position).getPath());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Log.v("URI:::::::::",uri.toString());
                    intent.setDataAndType(uri, "video/mp4");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }else{
                    // The panorama branch passes the first panorama's id and title together with
                    // the raw map JSON.
                    Bundle bundle = new Bundle();
                    bundle.putString("panoramaid",panoramaid);
                    Log.e("Panoramaid", "panoramaid== " + panoramaid);
                    bundle.putString("title",panorama_title);
                    bundle.putString("map", dest_contents.getMap());

                    Intent intent = new Intent(getActivity(),AllMapActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }


            }
        });
    }


	
	/**
	 * 初始化界面
	 */
    private void initView() {

        // Attaches the same finish-on-back behaviour that findViewById already set.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });


        Log.e("JSON_TAG", "Hello android");

        try {
            // The coordinate array is read as longitude then latitude and measured against the
            // app's stored position, in metres. Above 1000 it shows kilometres, so 2345.6 becomes
            // 2.35 km; otherwise metres, so 850 becomes 850.00 m. The #.00 pattern drops a leading
            // zero, so 0.5 shows as .50. An empty array shows a fixed text.
            JSONArray array = new JSONArray(dest_contents.getBaidu_lnglat());
            app.getLon();

            if(array.length()>0){
                double lon = array.getDouble(0);
                double lat = array.getDouble(1);

                double distance = DensityUtils.getDistanceM(new LatLng(lat,lon),new LatLng(app.getLat(),app.getLon()));

                DecimalFormat df = new DecimalFormat("#.00");
                if(distance>1000){
                    tv_distance.setText(df.format(distance/1000)+" km");
                }else{
                    tv_distance.setText(df.format(distance)+" m");
                }

            }else{
                tv_distance.setText("未知");
            }


        } catch (JSONException e) {
            Log.e("JSON_TAG", "initView: "+e.getMessage());
            e.printStackTrace();
        }




        // The address row opens the route planner with latitude from index 1 and longitude from
        // index 0; a tap when the coordinate array is empty does nothing.
        if(!dest_contents.getAddress().equals("")&!dest_contents.getAddress().equals("null")){
            rel_address_out.setVisibility(View.VISIBLE);
            rel_address_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),RoutePlanDemo.class);
                    Bundle bundle = new Bundle();
                    try {
                        JSONArray array = new JSONArray(dest_contents.getBaidu_lnglat());
                        if(array.length()>0){
                            bundle.putString("lat",array.get(1).toString());
                            bundle.putString("lon",array.get(0).toString());
                            bundle.putString("name",dest_name);
                            bundle.putString("address",dest_contents.getAddress());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
            tv_address_out.setText(dest_contents.getAddress());
        }


        // The ticket, alias, opening time, phone and web rows are each hidden when their text is
        // empty; the ticket row is also hidden for the text null.
        if(!scenic_contents.getTicketinfo().equals("")&!scenic_contents.getTicketinfo().equals("null")){
            tv_ticket.setText(scenic_contents.getTicketinfo());
        }else{
            rel_ticket.setVisibility(View.GONE);
        }



        if(!str_alias.equals("")){
            tv_alias.setText(str_alias);
        }else{
            rel_alias.setVisibility(View.GONE);
        }



        if(!scenic_contents.getTimes().equals("")){
            tv_open_time.setText(scenic_contents.getTimes());
        }else{
            rel_open_time.setVisibility(View.GONE);
        }


        if(!scenic_contents.getPhone().equals("")){
            tv_phone.setText(scenic_contents.getPhone());
        }else {
            rel_phone.setVisibility(View.GONE);
        }


        if(!scenic_contents.getWeb().equals("")){
            tv_webaddress.setText(scenic_contents.getWeb());
        }else{
            rel_webaddress.setVisibility(View.GONE);
        }




        // Numbers are separated by commas. The dial button uses the number chosen in the dialog,
        // the first one by default, and ACTION_CALL needs the platform's call-phone permission.
        final String [] phone_number = scenic_contents.getPhone().split(",");

        // select_phone is a one-element array so the dialog's inner listeners can change it; it
        // starts at the first number, matching the preselected index 0. The positive button only
        // closes the dialog and the negative one places the call.
        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String [] select_phone = new String[1];
                select_phone[0] = phone_number[0];
                new AlertDialog.Builder(getActivity()).setTitle("求助")
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setNegativeButton("拨打", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + select_phone[0]));
                                startActivity(intent);

                            }
                        })
                        .setSingleChoiceItems(scenic_contents.getPhone().split(","), 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        select_phone[0] = phone_number[which];
                    }
                }).create().show();




            }
        });
    }





	
	/**
	 * Main-thread dispatcher for content state: message 1 parses and renders through getJson, 2
	 * hides the content and shows the retry panel, and 0 or any other value does nothing.
	 * onActivityCreated and the request callbacks both post here, so rendering always runs on the
	 * main thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				break;
			case 1:
                getJson();
				break;
			case 2:

                rel_main.setVisibility(View.GONE);
                rel_faile.setVisibility(View.VISIBLE);

                break;

			default:
				break;
			}
		};
	};
	 










    /**
     * Fills the header caption for the page at banner_arg when that page is a photo entry, e.g.
     * now_count 3 and /12 for the third of twelve photos; header pages leave the previous caption.
     * An empty description hides the description view.
     */
    Handler handler1 = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            if(list_head_all!=null){
                if(list_head_all.get(banner_arg).get("name").toString()==""){
                    tv_title.setText(list_head_all.get(banner_arg).get("title").toString());
                    tv_now_count.setText(list_head_all.get(banner_arg).get("now_count").toString());
                    tv_all_count.setText("/"+list_head_all.get(banner_arg).get("count").toString());
                    String description = list_head_all.get(banner_arg).get("description").toString();

                    if(description.equals("")){
                        tv_description.setVisibility(View.GONE);
                    }else{
                        tv_description.setVisibility(View.VISIBLE);
                        tv_description.setText(description);
                    }

                }
            }



            super.handleMessage(msg);
        }


    };

    /**
     * Shows the selected topic's memo and slides its title and memo up into place from 52 pixels
     * below over 300ms; it uses the views that the topic pager last stored in tv_topic_title and
     * tv_topic_memo.
     */
    Handler topic_handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            TranslateAnimation translateAnimation = new TranslateAnimation(0,0,52,0);
            translateAnimation.setDuration(300);

            tv_topic_memo.setVisibility(View.VISIBLE);
            tv_topic_title.startAnimation(translateAnimation);
            tv_topic_memo.startAnimation(translateAnimation);


            super.handleMessage(msg);
        }


    };



	/**
	 * Waits 500ms after a page change, posts one message to handler1 and clears banner_is, so the
	 * loop makes one pass. An interrupt during the sleep leaves banner_is true, so the thread
	 * sleeps again before posting.
	 */
	public class MyThread implements Runnable{
		public void run(){
			while(banner_is){
				try {
					Thread.sleep(500);
					Message msg = new Message();
					msg.what = 1;
					handler1.sendMessage(msg);
					banner_is=false;
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}


    /**
     * Waits 800ms and posts to topic_handler only if topic_is is still set, then clears it; each
     * topic page selection starts one such thread.
     */
    public class MyTopicThread implements Runnable{
        public void run(){
            while(topic_is){
                try {
                    Thread.sleep(800);
                    if(topic_is){
                        Message msg = new Message();
                        msg.what = 1;
                        topic_handler.sendMessage(msg);
                    }

                    topic_is=false;

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }




    //===========初始化头部图片ViewPage

    private void initTopBanner(){

        // Inflates one page per list_head_all entry. Header pages show the group name, photo count
        // and, with several groups, a running group number from 1; photo pages hide that title
        // block. Images are not loaded here but when a page is selected.
        imageViewlist=new ArrayList<>();
        int tag = 1;
        for(int i=0;i<list_head_all.size();i++){

            View view = getActivity().getLayoutInflater().inflate(R.layout.banner_item_bwg, null,false);
            TextView tv_name_item = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_count_item = (TextView)view.findViewById(R.id.tv_count);
            TextView tv_type_item = (TextView)view.findViewById(R.id.tv_type);
            if(has_more_grops){
                tv_type_item.setVisibility(View.VISIBLE);
            }else{
                tv_type_item.setVisibility(View.GONE);
            }

            RelativeLayout lin_title = (RelativeLayout)view.findViewById(R.id.lin_title);
            ImageView iv_new = (ImageView)view.findViewById(R.id.image);


            // list_image collects each page's image view in page order, so the selected index
            // reaches the right image.
            list_image.add(iv_new);


            if(list_head_all.get(i).get("name").toString()==""){
                lin_title.setVisibility(View.GONE);
            }else{
                lin_title.setVisibility(View.VISIBLE);
                tv_count_item.setText(list_head_all.get(i).get("count").toString()+" "+getActivity().getResources().getString(R.string.photoNumber));
                tv_name_item.setText(list_head_all.get(i).get("name").toString());
                tv_type_item.setText(""+tag);
                tag++;
            }


            final int posit = i;
            // Any page opens the image viewer with all photos and all group headers. The start
            // index is the entry's detail_posit, so a header opens at its group's first photo;
            // is_head is 0 for headers and -1 for photos.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), ImagePagerActivity.class);

                    intent.putExtra("image_urls", list_head_detail);
                    intent.putExtra("list_head_group", list_head_group);
                    if(list_head_all.get(posit).get("name").toString()!=""){
                        intent.putExtra("is_head", 0);
                    }else{
                        intent.putExtra("is_head",-1);
                    }

                    intent.putExtra("image_index", Integer.valueOf(list_head_all.get(posit).get("detail_posit").toString()));
                    startActivity(intent);

                }
            });


            imageViewlist.add(view);


        }
        madapter=new MyViewPageAdapter(getActivity(), imageViewlist);
        mViewPager.setAdapter(madapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                now_page = position;
                // The selected position is reduced modulo the page count, so with 4 pages position
                // 401 gives page 1. That page's picture is loaded at width 600, photo pages show
                // the text block, and a MyThread is started to fill the caption after 500ms.
                banner_arg=position%imageViewlist.size();

                YWDImage.Create(getActivity(), list_head_all.get(banner_arg).get("pic").toString(), 600, "").into(list_image.get(banner_arg));

                if(list_head_all.get(banner_arg).get("name").toString()==""){
                    lin_text.setVisibility(View.VISIBLE);
                }else{
                    lin_text.setVisibility(View.GONE);
                }


                banner_is=true;
                sr2=new MyThread();
                td1=new Thread(sr2,"td1");
                td1.start();
            }});

        // The start position is a multiple of the page count, so it reduces to page 0 in the
        // listener; 4 pages give 400.
        max_page = list_head_all.size()*100;
        mViewPager.setCurrentItem(max_page);


    }

    private List<ImageView> list_image = new ArrayList<>();

    /**
     * Builds one page per topic with its title and a hidden memo. Tapping a page requests that
     * topic by id with the current language, and OnSuccess opens the topic detail screen when the
     * reply parses.
     */
    private void initTopicBanner(){

        imageViewlist_topic=new ArrayList<>();

        Log.i("ssss",topics_all_list.size()+"");

        for(int i=0;i<topics_all_list.size();i++){

            View view = getActivity().getLayoutInflater().inflate(R.layout.topic_item, null,false);
            TextView tv_title_item = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_memo_item = (TextView)view.findViewById(R.id.tv_memo);
            ImageView iv_new = (ImageView)view.findViewById(R.id.image);




            tv_title_item.setText(topics_all_list.get(i).get("title").toString());
            tv_memo_item.setText(topics_all_list.get(i).get("memo").toString());
            tv_memo_item.setVisibility(View.GONE);

            topic_iamge.add(iv_new);



            final int posit = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String topicid = topics_all_list.get(posit).get("topicid").toString();


                    DialogFactory.showRequestDialog(getActivity());
                    YWDAPI.Get("/topic/get").setTag("get_topic").setBelong("bwg").addParam("topicid", topicid).addParam("lang",language).setCallback(YWDFragmentDest.this).execute();

                }
            });


            imageViewlist_topic.add(view);


        }
        MyViewPageAdapter adapter=new MyViewPageAdapter(getActivity(), imageViewlist_topic);
        viewPager_topic.setAdapter(adapter);
        viewPager_topic.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // On selection the real index loads that topic's logo, the previous page's memo is
                // hidden, and tv_topic_title and tv_topic_memo are pointed at the new page so
                // topic_handler animates the right views. A thread is started only when the memo
                // has text.
                topic_arg=position%topics_all_list.size();

                YWDImage.Create(getActivity(), topics_all_list.get(topic_arg).get("logo").toString(), 530, 290, 1, 50, false).into(topic_iamge.get(topic_arg));


                View views = imageViewlist_topic.get(topic_arg);
                if(views!=null){

                    if(tv_topic_memo!=null){
                        tv_topic_memo.setVisibility(View.GONE);
                    }


                    tv_topic_title = (TextView)views.findViewById(R.id.tv_title);
                    tv_topic_memo = (TextView)views.findViewById(R.id.tv_memo);
                    if(tv_topic_memo.getText().length()>0){
                        topic_arg=position%topics_all_list.size();

                        topic_is=true;
                        td1=new Thread(new MyTopicThread(),"td1");
                        td1.start();
                    }

                }



            }
        });
        viewPager_topic.setCurrentItem(list_head_all.size()*100);


    }

    private List<ImageView> topic_iamge = new ArrayList<>();

    /**
     * Sizes the route list to its rows: 71dp each for up to three rows, so 2 rows give 142dp, and
     * a fixed 248dp for four or more, which then scroll inside the list.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void list_line_adapter(){
        height = line_data.size();

        ViewGroup.LayoutParams param = lv_recommend.getLayoutParams();

        if(height>3){
           param.height = DensityUtils.dp2px(getActivity(),248);
        }else{
            param.height = DensityUtils.dp2px(getActivity(),71* height);
        }
        lv_recommend.setLayoutParams(param);

        lineAdapter = new ListViewLineAdapter(getActivity(),line_data);
        lv_recommend.setAdapter(lineAdapter);
        lv_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(),LineDetailActivity.class);
                intent.putExtra("lineid",line_data.get(position).get("lineid").toString());
                startActivity(intent);
            }
        });
        // Returning false keeps the list's own touch handling; only the scroll view's interception
        // is switched, and only during moves.
        lv_recommend.setOnTouchListener(new View.OnTouchListener()  {

            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_MOVE)  //必须处于移动状态
                {
                    if(height>3){
                        //请求禁止scrollview对touch事件进行拦截

                        ScrollView.requestDisallowInterceptTouchEvent(true);
                    }else{
                        //复原，仍然允许scrollview对拦截进行拦截
                        ScrollView.requestDisallowInterceptTouchEvent(false);
                    }

                }
                return false;
            }
        });
    }

    /**
     * A failed destination request shows the retry panel through message 2; any other failure
     * posts message 0, which changes nothing. The request dialog is hidden in both cases.
     */
    @Override
    public void onFailure(String message, int code, YWDAPI.Request request) {
        if(request.getTag()=="dest"){

            handler.sendMessage(handler.obtainMessage(2));
        }else{
            handler.sendMessage(handler.obtainMessage(0));
        }
        DialogFactory.hideRequestDialog();




    }

    /**
     * Branches on the request tag. dest parses the reply, caches it in SetContent and renders it
     * or shows the retry panel. get_topic opens the topic detail screen, with no extras in the
     * intent, when JSONContents.gettopic succeeds. get_dest_around chains a roads request with
     * this fragment as callback, and get_dest_roads opens the around map with the destination's
     * name, coordinates, cover, range and topic count.
     */
    @Override
    public void OnSuccess(JsonObject data, YWDAPI.Request request) {
        if(request.getTag()=="dest"){

            dest_contents = JSONContents.DestMainContents(data.toString());
            if(dest_contents!=null){
                SetContent.setDest_content(dest_contents);
                handler.sendMessage(handler.obtainMessage(1));
            }else{
                handler.sendMessage(handler.obtainMessage(2));
            }

            DialogFactory.hideRequestDialog();


        }else if(request.getTag()=="get_topic"){
            if(JSONContents.gettopic(data.toString())){

                Intent intent = new Intent(getActivity(),TeSeDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }else{
                handler.sendMessage(handler.obtainMessage(0));
            }

            DialogFactory.hideRequestDialog();
        }else if(request.getTag()=="get_dest_around"){

            if(JSONContents.get_around(data.toString())){
                YWDAPI.Get("dest/roads").setTag("get_dest_roads").setBelong("bwg")
                        .addParam("destid",dest_id)
                        .setCallback(this).execute();

            }

        }else if(request.getTag()=="get_dest_roads"){

            if(JSONContents.get_dest_roads(data.toString())){
                Intent intent = new Intent(getActivity(),YWDAroundDestBaiduMapActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("around_all",0);
                bundle.putString("dest_name",dest_name);
                bundle.putString("Baidu_lnglat",dest_contents.getBaidu_lnglat());
                bundle.putString("Cover",scenic_contents.getCover());
                bundle.putString("dest_id",dest_id);
                bundle.putString("Baidu_range",dest_contents.getBaidu_range());
                bundle.putInt("topic_count",Integer.valueOf(dest_contents.getTopic_count()));
                intent.putExtras(bundle);
                startActivity(intent);

            }

            DialogFactory.hideRequestDialog();
        }

    }

    /**
     * Passes activity results on to the share library so that platform callbacks started by the
     * share board can finish.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, intent);
    }


    /**
     * Shows a short toast naming the platform for each share outcome; the share button registers
     * it twice in its listener list.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(getActivity(), share_media + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(getActivity(), share_media + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(getActivity(), share_media + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            new ShareAction(getActivity()).setPlatform(share_media).setCallback(umShareListener)
                    .withText("多平台分享").share();
        }
    };



















    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dest, container, false);
    }











    /**
     * Registers a fresh progress receiver, which onPause unregisters. Once the service is bound,
     * it copies the binder's playing state into the application object, calls notifyActivity on
     * the binder, and refreshes the strip when media entries exist.
     */
    public void onResume() {
        super.onResume();

        registerReceiver();

        if(natureBinder!=null){
            if(natureBinder.isPlaying()){
                app.setIsPlayMusic(true);
            }else{
                app.setIsPlayMusic(false);
            }

            natureBinder.notifyActivity();
            if(musicList.size()>0){
                hListViewAudioAdapter.notifyDataSetChanged();
            }
        }




    };




    /**
     * Tears down in this order: replaces the activity content, unbinds the service if it
     * connected, unregisters the paging receiver, interrupts whichever thread td1 last held after
     * clearing the field, then drops view, list and data references and resets the joined strings
     * and flags to their start values.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.getActivity().setContentView(R.layout.empty_view);
        if(natureBinder!=null){
            getActivity().unbindService(serviceConnection);
        }
        getActivity().unregisterReceiver(groupBroadcastReceiver);
        if(sr2!=null){
            Thread moniterThread = td1;
            td1 = null;
            moniterThread.interrupt();
        }

        if(imageViewlist!=null){
            imageViewlist.clear();
        }



        imageViewlist = null;

        mViewPager = null;

        dest_contents = null;
        scenic_contents = null;
        tv_levels = null;
        tv_address_out = null;
        tv_ticket = null;
        tv_alias = null;
        tv_open_time = null;
        tv_phone = null;
        tv_webaddress = null;
        tv_bar_title = null;
        tv_bottom_line = null;
        tv_summary = null;

        btn_back = null;
        btn_share = null;
        lin_levels = null;
        lin_main_bar = null;
        lin_bar_alpha = null;
        rel_faile = null;
        rel_ticket = null;
        rel_address_out = null;
        rel_alias = null;
        rel_open_time = null;
        rel_phone = null;
        rel_webaddress = null;
        lin_shangji = null;
        lin_media = null;
        lay_top_recommend = null;
        lin_summary = null;
        lin_no_banner = null;
        rel_main = null;
        rel_end = null;
        rel_banner = null;




        str_levels = "";
        str_alias = "";
        str_other = "";
        str_scenicareas = "";
        musicList = null;


        ScrollView = null;
        cover_height = 500;

        lv_recommend = null;
        line_data = null;
        lineAdapter = null;


        imageUrlList = null;

        topics_all_list = null;

        no_banner = false;



        list_head_all = null;



    }


    /**
     * BIND_AUTO_CREATE creates the service when needed; the binder comes back asynchronously
     * through serviceConnection.
     */
    private void connectToNatureService(){
        Intent intent = new Intent(getActivity(), NatureService.class);
        //bindService若service没有绑下来，service并不会执行onStartCommand 只会执行onCreate
        getActivity().bindService(intent,serviceConnection, getActivity().BIND_AUTO_CREATE);

    };

    /**
     * Stays null until onServiceConnected; onResume and onDestroy check for null, and the STOP
     * broadcast does too.
     */
    private NatureService.NatureBinder natureBinder;

    private ServiceConnection serviceConnection = new ServiceConnection(){
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            natureBinder = (NatureService.NatureBinder)service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }


    };

    /**
     * max is the track duration and progress the current position, both taken from service
     * broadcasts and compared in ProgressReceiver.
     */
    private ProgressReceiver progressReceiver;
    private int max;
    private int progress;


    /**
     * A new receiver is made on every resume, and onPause unregisters that same instance, so the
     * two calls have to stay paired.
     */
    private void registerReceiver(){
        progressReceiver = new ProgressReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.shiyou.media.STOP");
        filter.addAction("com.shiyou.media.UPDATE_SECONDARYPROGRESS");
        filter.addAction("com.shiyou.media.UPDATE_DURATION");
        filter.addAction("com.shiyou.media.UPDATE_PROGRESS");
        getActivity().registerReceiver(progressReceiver,filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(progressReceiver);
    }


    /**
     * Records the duration and position sent by the service, and on STOP pauses playback, clears
     * the current title and playing flag and refreshes the strip. Buffering updates turn the
     * strip's loading indicator on or off.
     */
    class ProgressReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("com.shiyou.media.UPDATE_PROGRESS".equals(action)){
                progress = intent.getIntExtra("com.shiyou.media.UPDATE_PROGRESS", 0);

            }else if ("com.shiyou.media.STOP".equals(action)) {
                if (natureBinder != null) {
                    natureBinder.pausePlay();
                }
                app.setMusic_name("");
                app.setIsPlayMusic(false);
                if(hListViewAudioAdapter!=null){
                    hListViewAudioAdapter.notifyDataSetChanged();
                }

            }else if ("com.shiyou.media.UPDATE_DURATION".equals(action)) {
                max = intent.getIntExtra("com.shiyou.media.UPDATE_DURATION", 0);

            }else if("com.shiyou.media.UPDATE_SECONDARYPROGRESS".equals(action)){

                int temp = intent.getIntExtra("com.shiyou.media.UPDATE_SECONDARYPROGRESS", 0);

                // The buffer percentage becomes a position in duration units: duration 200000 at
                // 30 percent gives 60000, so a position of 60000 or more shows loading and
                // anything lower hides it. The product is int arithmetic and overflows when
                // duration times percentage exceeds Integer.MAX_VALUE.
                int secondaryProgress = max*temp/100;

                Log.i("sssssssss",max+","+temp+","+progress+","+secondaryProgress);

                // The adapter is still null before initMedia has run, so buffering updates are
                // ignored then.
                if(hListViewAudioAdapter==null){
                    return;
                }
                if(progress>=secondaryProgress){
                    hListViewAudioAdapter.showLoad(true);
                }else{
                    hListViewAudioAdapter.showLoad(false);
                }
            }

        }

    }
}
