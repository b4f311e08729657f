/*
 * Shows one destination or scenic spot as a row of swipeable pages, with a bottom tab bar, a
 * sliding indicator and a title bar for each page. onCreate reads dest_id and dest_name from the
 * launching intent, settles the language and sends a dest request. Its reply reaches OnSuccess,
 * which posts message 1; that handler case runs getJson, which decides the type, the page count
 * and which tabs and bars exist, then posts message 2 to build the pager. The adapter, the tab
 * click handler and the page-change listener all work out page indices from the same shared
 * fields: type, language, guide_count and viewCount. The around tab starts a chain of requests
 * whose last reply opens a map activity, and a request dialog stays up for the whole chain.
 */
package org.misaza.bwg.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.R;

import com.google.gson.JsonObject;
import com.belnotro.adapter.MyScrollView;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.PhoneInfo;
import com.belnotro.util.ScreenUtils;

import briviza.http.YWDAPI;
import briviza.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.bwg.com.photowallfalls.PhotoWallScrollView;
import org.misaza.bwg.com.belnotro.bean.Guides;
import org.misaza.bwg.com.belnotro.bean.YWDDest;
import org.misaza.bwg.com.belnotro.bean.YWDScenic;
import org.misaza.bwg.com.belnotro.util.DensityUtils;
import org.misaza.bwg.com.belnotro.util.JSONContents;
import org.misaza.bwg.com.belnotro.util.SetContent;

/**
 * Every request this activity sends names the activity itself as its callback, so all replies
 * arrive in OnSuccess or onFailure and are told apart by their tag.
 */
public class TestMainActivity extends FragmentActivity implements YWDAPI.RequestCallback {
    private ViewPager mViewPager;
    /**
     * Created in handler case 2, only after getJson has fixed viewCount, because the adapter
     * reports viewCount as its page count.
     */
    private PagerAdapter mPagerAdapter;
    /**
     * Hidden by setLoading when the dest request fails; the retry click on rel_faile shows it
     * again.
     */
    private ProgressBar main_loading;
    /**
     * Failure view. Tapping it hides the view again and resends the dest request.
     */
    private LinearLayout rel_faile;
    private RelativeLayout rel_dring, rel_map_bar;
    private LinearLayout lin_dest, lin_memory, lin_memory_bar, lin_notice_bar, lin_scenic_bar, lin_find_bar, lin_find,
            lin_main_bar;
    private TextView tv_bar_title, tv_find_bar_title, tv_scenic_title, tv_notice_bar_title, tv_notic, tv_map_title;
    private ImageView notice_dring, img_image;
    private ImageButton btn_find, btn_around, btn_dest, btn_memory, btn_details, btn_dring, btn_dest_back;
    ImageButton btn_share, btn_scenic_share;
    /**
     * Extras of the launching intent. The retry click reads dest_id from here again, so the intent
     * must carry a dest_id extra.
     */
    private Bundle getBundle;
    /**
     * dest_name starts empty so getJson can fill it from the reply when the intent did not supply
     * one. baidu_lnglat is copied from the parsed reply in getJson.
     */
    private String dest_name = "", dest_id, baidu_lnglat;
    /**
     * Parsed dest reply. It stays null until OnSuccess parses the "dest" tag, and getJson returns
     * early while it is null.
     */
    private YWDDest dest_contents = null;
    /**
     * Parsed reply for the parent destination, filled in the dest_map step of the around chain and
     * read when the get_childs_list reply arrives.
     */
    private YWDDest shangji_dest_contents = null;
    /**
     * Built in getJson from the scenic part of dest_contents; the roads step reads its cover for
     * the around map.
     */
    private YWDScenic scenic_contents = null;
    /**
     * Rebuilt by get_dest_childs on each get_childs_list reply and passed whole as an intent extra
     * to the map activity.
     */
    private ArrayList<HashMap<String, Object>> list_dest_childs = new ArrayList<HashMap<String, Object>>();
    /**
     * viewCount is the number of pager pages. It starts at 5, and getJson lowers it for a scenic
     * spot, for zero notices, for a language other than "ch" and for zero guides.
     */
    private int viewCount = 5, size_width, size_height, notic_count, unread_count;
    /**
     * Always one of "ch", "en", "jp" or "kr" after initLanguage, because that method assigns only
     * these literals.
     */
    private String language;

    /**
     * Key child destinations collected by getChilds. The list object is kept and cleared on each
     * call, never replaced.
     */
    private ArrayList<HashMap<String, Object>> list_importance_dest = new ArrayList<HashMap<String, Object>>();
    /**
     * Non-key children whose category array contains "scenic", collected by getChilds.
     */
    private ArrayList<HashMap<String, Object>> list_common_dest = new ArrayList<HashMap<String, Object>>();
    /**
     * Source of the device id sent with the dest request.
     */
    private PhoneInfo phoneInfo;
    /**
     * Width of one bottom slot, and of the indicator image, in pixels: screenWidth divided by
     * viewCount + 1.
     */
    private int width = 0;
    /**
     * Chooses what the around tab does. When true it opens the parent destination's map; when
     * false it requests nearby content for dest_id.
     */
    private boolean in_scenic = false;
    private LinearLayout layout_bottom;
    /**
     * Guides parsed by getChilds; that method assigns a new list, so a reference taken earlier
     * keeps the old contents.
     */
    private List<Guides> listGuides = new ArrayList<Guides>();
    /**
     * These views belong to pages and arrive through the setters below. The tab handler scrolls or
     * reselects them on a second tap, so they must be set before that tap.
     */
    private MyScrollView scenic_scroll_view, dest_scroll_view;
    private PhotoWallScrollView memory_scroll_view;
    private ListView lv_guides, lv_notice, lv_topic;
    /**
     * Number of guides from the dest reply. Zero removes the find page and shifts every later page
     * index down by one.
     */
    private int guide_count;
    /**
     * map_path comes from the map JSON in getJson. type stays "" until getJson sets "dest" (the
     * reply has children) or "scenic". range is the reply's baidu range.
     */
    private String map_path, type = "", range = "";
    /**
     * Screen width in pixels, read once in onCreate; the indicator slot widths are derived from
     * it.
     */
    private int screenWidth = 0;
    /**
     * Preferences store named "saveUser", read here only for the language settings.
     */
    private SharePreferenceUtil util;
    /**
     * Counts taps on each tab since another tab was chosen. A second tap on the same tab scrolls
     * its content to the top. select_details starts at 1 because the details page is already
     * showing, so the first tap on details scrolls at once.
     */
    private int select_dring = 0, select_details = 1, select_memory = 0, select_find = 0;

    /**
     * Returns the current guides list object; getChilds swaps in a new one.
     */
    public List<Guides> getDetail() {
        return listGuides;
    }

    /**
     * Read only when the around tab is tapped, so it may change at any time before that.
     */
    public void setIn_scenic(boolean in_scenic) {
        this.in_scenic = in_scenic;
    }

    public String getDest_id() {
        return dest_id;
    }

    public String getDest_name() {
        return dest_name;
    }

    /**
     * Unread notice count shown on the badge by handler case 8.
     */
    public int getUnread_count() {
        return unread_count;
    }

    /**
     * Only stores the value; the badge text changes only when message 8 is handled next.
     */
    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public String getRange() {
        return range;
    }

    public String getBaidu_lnglat() {
        return baidu_lnglat;
    }

    /**
     * Map image width from the map JSON. It is 0 when size is "null", and stays at its earlier
     * value, 0 at first, when the size array is empty.
     */
    public int getSize_width() {
        return size_width;
    }

    /**
     * Map image height; the same rules apply as for getSize_width.
     */
    public int getSize_height() {
        return size_height;
    }

    public String getMap_path() {
        return map_path;
    }

    /**
     * Returns the live list; the next getChilds call clears and refills it.
     */
    public ArrayList<HashMap<String, Object>> getList_importance_dest() {
        return list_importance_dest;
    }

    /**
     * Returns the live list, cleared and refilled by getChilds like the key list.
     */
    public ArrayList<HashMap<String, Object>> getList_common_dest() {
        return list_common_dest;
    }

    /**
     * Stores the details page's scroll view for a scenic spot; a second tap on the details tab
     * scrolls it to the top.
     */
    public void setScenic_scroll_view(MyScrollView scenic_scroll_view) {
        this.scenic_scroll_view = scenic_scroll_view;
    }

    /**
     * Stores the details page's scroll view for a destination, used like the scenic one when type
     * is "dest".
     */
    public void setDest_scroll_view(MyScrollView dest_scroll_view) {
        this.dest_scroll_view = dest_scroll_view;
    }

    /**
     * Stores the memory page's scroll view; a second tap on the memory tab scrolls it to the top.
     */
    public void setMemory_scroll_view(PhotoWallScrollView memory_scroll_view) {
        this.memory_scroll_view = memory_scroll_view;
    }

    /**
     * Stores the notice list; a second tap on the notice tab selects its first row.
     */
    public void setLv_notice(ListView lv_notice) {
        this.lv_notice = lv_notice;
    }

    /**
     * Stores the topic list, reset to row 0 together with the guides list on a repeated find or
     * dest tap for a scenic spot.
     */
    public void setLv_topic(ListView lv_topic) {
        this.lv_topic = lv_topic;
    }

    /**
     * Stores the guides list, reset to row 0 together with the topic list.
     */
    public void setLv_guides(ListView lv_guides) {
        this.lv_guides = lv_guides;
    }

    /**
     * Sets up every view and listener, then sends the dest request. The pager stays without an
     * adapter until the reply has been parsed and handler case 2 runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
        setContentView(R.layout.activity_test_main);
        util = new SharePreferenceUtil(TestMainActivity.this, "saveUser");
        // Assumes the activity was started with extras; dest_id and dest_name are read from them
        // below.
        getBundle = getIntent().getExtras();
        screenWidth = ScreenUtils.getScreenWidth(this);
        dest_id = getBundle.getString("dest_id");
        dest_name = getBundle.getString("dest_name");
        Log.i("sssssss", "进来");
        // 根据用户语言或首次语言判断当前语言
        initLanguage();

        // Title bar of the destination details page; it is cross-faded against the map bar while
        // swiping between pages 0 and 1.
        lin_main_bar = (LinearLayout) findViewById(R.id.lin_main_bar);

        btn_dest_back = (ImageButton) findViewById(R.id.btn_dest_back);
        // The back button only finishes this activity.
        btn_dest_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestMainActivity.this.finish();
            }
        });
        main_loading = (ProgressBar) findViewById(R.id.main_loading);
        rel_faile = (LinearLayout) findViewById(R.id.rel_faile);
        lin_scenic_bar = (LinearLayout) findViewById(R.id.lin_scenic_bar);
        lin_memory = (LinearLayout) findViewById(R.id.lin_memory);
        lin_find = (LinearLayout) findViewById(R.id.lin_find);
        lin_dest = (LinearLayout) findViewById(R.id.lin_dest);
        lin_notice_bar = (LinearLayout) findViewById(R.id.lin_notice_bar);
        rel_map_bar = (RelativeLayout) findViewById(R.id.rel_map_bar);
        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
        lin_find_bar = (LinearLayout) findViewById(R.id.lin_find_bar);
        img_image = (ImageView) findViewById(R.id.img_image);
        notice_dring = (ImageView) findViewById(R.id.notice_dring);
        tv_notice_bar_title = (TextView) findViewById(R.id.tv_notice_bar_title);
        tv_find_bar_title = (TextView) findViewById(R.id.tv_find_bar_title);
        tv_notic = (TextView) findViewById(R.id.tv_notic);
        rel_dring = (RelativeLayout) findViewById(R.id.rel_dring);
        tv_map_title = (TextView) findViewById(R.id.tv_map_title);

        tv_bar_title = (TextView) findViewById(R.id.tv_dest_bar_title);
        tv_scenic_title = (TextView) findViewById(R.id.tv_scenic_bar_title);
        tv_bar_title.setText(dest_name);
        tv_scenic_title.setText(dest_name);
        tv_find_bar_title.setText(dest_name);
        tv_notice_bar_title.setText(dest_name);
        lin_memory_bar = (LinearLayout) findViewById(R.id.lin_memory_bar);
        btn_share = (ImageButton) findViewById(R.id.btn_dest_share);
        btn_scenic_share = (ImageButton) findViewById(R.id.btn_scenic_share);
        btn_details = (ImageButton) findViewById(R.id.btn_details);
        btn_around = (ImageButton) findViewById(R.id.btn_around);
        btn_dest = (ImageButton) findViewById(R.id.btn_dest);
        btn_find = (ImageButton) findViewById(R.id.btn_find);
        btn_dring = (ImageButton) findViewById(R.id.btn_dring);
        btn_memory = (ImageButton) findViewById(R.id.btn_memory);
        // Every tab starts white and then details gets the highlight tint, since page 0, which
        // details selects, is shown first.
        resetColor();
        btn_details.setColorFilter(0xffb33e3e);
        // Six tab buttons and both share buttons share one listener, which branches on the view
        // id.
        btn_around.setOnClickListener(mTabClickListener);
        btn_find.setOnClickListener(mTabClickListener);
        btn_dest.setOnClickListener(mTabClickListener);
        btn_dring.setOnClickListener(mTabClickListener);
        btn_memory.setOnClickListener(mTabClickListener);
        btn_details.setOnClickListener(mTabClickListener);
        btn_share.setOnClickListener(mTabClickListener);
        btn_scenic_share.setOnClickListener(mTabClickListener);

        mViewPager = (ViewPager) findViewById(R.id.viewPager1);
        // ViewPager keeps up to this many pages on each side of the current one. With at most five
        // pages, every page fragment stays created and keeps its scroll position.
        mViewPager.setOffscreenPageLimit(5);
        phoneInfo = new PhoneInfo(getApplicationContext());
        // Retry path: hides the failure view, shows the spinner and sends the same dest request as
        // onCreate. Its reply follows the usual OnSuccess path.
        rel_faile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rel_faile.setVisibility(View.GONE);
                main_loading.setVisibility(View.VISIBLE);
                YWDAPI.Get("/v2/dest")
                        .setTag("dest")
                        .setBelong("bwg")
                        .addParam("destid", getBundle.getString("dest_id"))
                        .addParam("field",
                                "line,topic,photo,map,guide_count,notice_count,around_topic,readlike,comment")
                        .addParam("deviceid", phoneInfo.getPhoneInfoDeviceId()).addParam("lang", language)
                        .setCallback(TestMainActivity.this).execute();
            }
        });

        // Called before the first dest request of this screen.
        SetContent.clear_memorys();
        Log.i("sssssss", "dest开始");
        Log.i("yyyyyyy", getBundle.getString("dest_id") + "");
        // First dest request. The field list names the parts of the destination the reply should
        // carry, and the reply arrives tagged "dest".
        YWDAPI.Get("/v2/dest").setTag("dest").setBelong("bwg").addParam("destid", getBundle.getString("dest_id"))
                .addParam("field", "line,topic,photo,map,guide_count,notice_count,around_topic,readlike,comment")
                .addParam("deviceid", phoneInfo.getPhoneInfoDeviceId() + "").addParam("lang", language)
                .setCallback(this).execute();
        // language always holds one of the literals assigned in initLanguage, so these identity
        // comparisons against the same literals match. Only "ch" shows the share buttons; the
        // other languages swap in their own tab images and hide sharing.
        if (language == "ch") {
            btn_details.setImageResource(R.drawable.btn_details);
            btn_dest.setImageResource(R.drawable.btn_bottom_dest);
            btn_around.setImageResource(R.drawable.btn_around);
            btn_scenic_share.setVisibility(View.VISIBLE);
            btn_share.setVisibility(View.VISIBLE);
        } else if (language == "en") {
            btn_details.setImageResource(R.drawable.btn_details_en);
            btn_dest.setImageResource(R.drawable.btn_bottom_dest_en);
            btn_around.setImageResource(R.drawable.btn_around_en);
            btn_scenic_share.setVisibility(View.GONE);
            btn_share.setVisibility(View.GONE);
        } else if (language == "jp") {
            btn_details.setImageResource(R.drawable.btn_details_jp);
            btn_dest.setImageResource(R.drawable.btn_bottom_dest_jp);
            btn_around.setImageResource(R.drawable.btn_around_jp);
            btn_scenic_share.setVisibility(View.GONE);
            btn_share.setVisibility(View.GONE);
        } else if (language == "kr") {
            btn_details.setImageResource(R.drawable.btn_details_kr);
            btn_dest.setImageResource(R.drawable.btn_bottom_dest_kr);
            btn_around.setImageResource(R.drawable.btn_around_kr);
            btn_scenic_share.setVisibility(View.GONE);
            btn_share.setVisibility(View.GONE);
        }
    }

    /**
     * A stored language wins. When it is empty, the first-run language is used instead. Any value
     * other than the four known codes, in either setting, becomes "en".
     */
    private void initLanguage() {
        if (util.getLanguage().equals("")) {
            if (util.getFirstLanguage().equals("ch")) {
                language = "ch";
            } else if (util.getFirstLanguage().equals("en")) {
                language = "en";
            } else if (util.getFirstLanguage().equals("jp")) {
                language = "jp";
            } else if (util.getFirstLanguage().equals("kr")) {
                language = "kr";
            } else {
                language = "en";
            }
        } else {
            if (util.getLanguage().equals("ch")) {
                language = "ch";
            } else if (util.getLanguage().equals("en")) {
                language = "en";
            } else if (util.getLanguage().equals("jp")) {
                language = "jp";
            } else if (util.getLanguage().equals("kr")) {
                language = "kr";
            } else {
                language = "en";
            }
        }
    }

    /**
     * Handles every tab tap. Each case points the pager at the index that getItem gives that page
     * for the current type, language and guide_count, and resets the tap counters of the other
     * tabs.
     */
    private View.OnClickListener mTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            // The around tab shows the request dialog; the last reply of its request chain, or a
            // failure, hides it again.
            case R.id.btn_around:
                // Inside a scenic spot the chain is dest_map, then get_childs_list, then a map
                // activity for the parent destination. dest_contents must already be parsed,
                // because the parent id comes from it.
                if (in_scenic) {
                    DialogFactory.showRequestDialog(TestMainActivity.this);
                    YWDAPI.Get("/v2/dest").setTag("dest_map")
                            .addParam("destid", dest_contents.getParentid()).setBelong("bwg")
                            .addParam("field",
                                    "line,topic,photo,map,guide_count,notice_count,around_topic,readlike,comment")
                            .addParam("lang", language).setCallback(TestMainActivity.this).execute();
                } else {
                    DialogFactory.showRequestDialog(TestMainActivity.this);
                    // Otherwise the chain is get_dest_around, then get_dest_roads, then the
                    // around-map activity, with the distance parameter fixed at 5000.
                    YWDAPI.Get("/v2/dest/around").setTag("get_dest_around").setBelong("bwg")
                            .addParam("destid", dest_id).addParam("distance", "5000")
                            .addParam("lang", language).setCallback(TestMainActivity.this).execute();
                }
                break;
            // Details is always page 0.
            case R.id.btn_details:
                mViewPager.setCurrentItem(0);
                select_dring = 0;
                select_find = 0;
                select_memory = 0;
                // If details was already the last tab tapped, this tap scrolls the details content
                // to the top, using the scroll view that matches type.
                if (select_details > 0) {
                    if (type.equals("dest")) {
                        dest_scroll_view.scrollTo(0, 0);
                    } else {
                        scenic_scroll_view.scrollTo(0, 0);
                    }
                }
                select_details++;
                break;
            // Page 1 is the map for a destination. For a scenic spot, index 1 is the find or
            // memory page, so the topic and guide lists get the same second-tap reset as the find
            // tab.
            case R.id.btn_dest:
                select_details = 0;
                select_memory = 0;
                select_dring = 0;
                if (type.equals("scenic")) {
                    if (select_find > 0) {
                        lv_topic.setSelection(0);
                        lv_guides.setSelection(0);
                    }
                    select_find++;
                }
                mViewPager.setCurrentItem(1);
                break;
            case R.id.btn_dring:
                // For a destination the notice page is 4 with guides and 3 without. For a scenic
                // spot it is 3 with guides and 2 without. In another language the pager clamps
                // these to its last page, the notices.
                if (type.equals("dest")) {
                    if (guide_count > 0) {
                        mViewPager.setCurrentItem(4);
                    } else {
                        mViewPager.setCurrentItem(3);
                    }
                } else {
                    if (guide_count == 0) {
                        mViewPager.setCurrentItem(2);
                    } else {
                        mViewPager.setCurrentItem(3);
                    }
                }
                select_details = 0;
                select_memory = 0;
                select_find = 0;
                if (select_dring > 0) {
                    lv_notice.setSelection(0);
                }
                select_dring++;

                break;
            // For a scenic spot, find is page 1 because there is no map page; for a destination it
            // is page 2.
            case R.id.btn_find:
                select_details = 0;
                select_memory = 0;
                select_dring = 0;
                if (type.equals("scenic")) {
                    if (select_find > 0) {
                        lv_topic.setSelection(0);
                        lv_guides.setSelection(0);
                    }
                    select_find++;
                    mViewPager.setCurrentItem(1);
                } else {
                    mViewPager.setCurrentItem(2);
                }
                break;
            // Memory sits one index earlier when guide_count is 0. Example: a destination with
            // guides has memory at 3; without guides it is at 2.
            case R.id.btn_memory:
                select_details = 0;
                select_dring = 0;
                select_find = 0;
                // Second tap on memory scrolls the photo wall back to the top.
                if (select_memory > 0) {
                    memory_scroll_view.scrollTo(0, 0);
                }
                select_memory++;
                if (type.equals("dest")) {
                    if (guide_count > 0) {
                        mViewPager.setCurrentItem(3);
                    } else {
                        mViewPager.setCurrentItem(2);
                    }
                } else {
                    if (guide_count == 0) {
                        mViewPager.setCurrentItem(1);
                    } else {
                        mViewPager.setCurrentItem(2);
                    }
                }
                break;
            }
        }
    };

    /**
     * Creates page fragments on demand, according to the order described on getItem. Its page
     * count is whatever viewCount held when handler case 2 built the adapter.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Page order for a destination with children is: details, map, find, memory, notice. Find
         * is dropped when guide_count is 0, and a language other than "ch" drops find and memory,
         * so there notice follows map. A scenic spot has no map page, so its order is: details,
         * find, memory, notice (details, notice in another language). The tab handler, the bar
         * cross-fade and the idle handling below hard-code these same indices and must change with
         * this method.
         */
        @Override
        public Fragment getItem(int index) {
            if (type.equals("dest")) {
                if (index == 0) {
                    return new YWDFragmentDest();
                } else if (index == 1) {
                    // has_hand_map is set by getJson from the map field of the reply. A hand-drawn
                    // map page needs a non-empty map entry; otherwise the baidu map page is used.
                    if (has_hand_map) {
                        return new YWDFragmentHandMap();
                    } else {
                        return new YWDFragmentBaiduMap();
                    }
                } else if (index == 2 && language == "ch") {
                    if (guide_count > 0) {
                        return new YWDFragmentFind();
                    } else {
                        return new YWDFragmentMemory();
                    }
                } else if (index == 3) {
                    if (guide_count > 0) {
                        return new YWDFragmentMemory();
                    } else {
                        return new YWDFragmentNotice();
                    }
                } else {
                    return new YWDFragmentNotice();
                }
            } else {
                if (index == 0) {
                    return new YWDFragmentScenic();
                } else if (index == 1 && language == "ch") {
                    if (guide_count == 0) {
                        return new YWDFragmentMemory();
                    } else {
                        return new YWDFragmentFind();
                    }
                } else if (index == 2) {
                    if (guide_count == 0) {
                        return new YWDFragmentNotice();
                    } else {
                        return new YWDFragmentMemory();
                    }
                } else {
                    return new YWDFragmentNotice();
                }
            }
        }

        /**
         * Pages beyond viewCount are never asked for, which is what lets getItem fall through to
         * the notice page for its last index.
         */
        @Override
        public int getCount() {
            return viewCount;
        }
    }

    /**
     * Index of the last selected page, −1 until handler case 2 sets it to 0. The indicator and bar
     * logic below read it while a swipe is in progress.
     */
    private int Selected = -1;
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // ViewPager reports the new page here, before the swipe's scrolling finishes, so later
            // onPageScrolled calls during the same swipe use the target page.
            Selected = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Log.i("sss", position + "," + positionOffset + "," + positionOffsetPixels);
            // img_image must sit in a RelativeLayout, since its layout params are cast to that
            // type here and in getJson.
            android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) img_image
                    .getLayoutParams();
            // Moving right from Selected: the margin is Selected slots plus a fraction of one.
            // Example: 1080 px, viewCount 5, so one slot is 180; Selected 0 at offset 0.5 gives
            // 90.
            if (Selected == 0 && position == 0) {
                layoutParams.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / (viewCount + 1)) + Selected
                        * (screenWidth / (viewCount + 1)));
            } else if (Selected == 1 && position == 0) {
                // Moving left, position is Selected − 1 and the offset falls from 1 towards 0, so
                // the indicator backs off from Selected's slot. Example: one slot is 180, Selected
                // 1, offset 0.25: −0.75 × 180 + 180 = 45.
                layoutParams.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / (viewCount + 1)) + Selected
                        * (screenWidth / (viewCount + 1)));
            } else if (Selected == 1 && position == 1) {
                layoutParams.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / (viewCount + 1)) + Selected
                        * (screenWidth / (viewCount + 1)));
            } else if (Selected == 2 && position == 1) {
                // Same rule one slot further right. Example: Selected 2, offset 0.5, one slot of
                // 180: −90 + 360 = 270.
                layoutParams.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / (viewCount + 1)) + Selected
                        * (screenWidth / (viewCount + 1)));
            } else if (Selected == 2 && position == 2) {
                layoutParams.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / (viewCount + 1)) + Selected
                        * (screenWidth / (viewCount + 1)));
            } else if (Selected == 3 && position == 2) {
                layoutParams.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / (viewCount + 1)) + Selected
                        * (screenWidth / (viewCount + 1)));
            } else if (Selected == 3 && position == 3) {
                layoutParams.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / (viewCount + 1)) + Selected
                        * (screenWidth / (viewCount + 1)));
            } else if (Selected == 4 && position == 3) {
                layoutParams.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / (viewCount + 1)) + Selected
                        * (screenWidth / (viewCount + 1)));
            }
            // Applies the margin computed above; when no branch matched, the earlier margin is
            // applied again.
            img_image.setLayoutParams(layoutParams);
            // For a destination, the bar of the page at position fades out as the offset grows and
            // the next page's bar fades in. Which bar follows depends on the same language and
            // guide_count rules as getItem.
            if (type.equals("dest")) {
                if (position == 0) {
                    lin_main_bar.setAlpha(1 - positionOffset);
                    rel_map_bar.setAlpha(positionOffset);
                } else if (position == 1) {
                    rel_map_bar.setAlpha(1 - positionOffset);
                    if (language != "ch") {
                        lin_notice_bar.setAlpha(positionOffset);
                    } else if (guide_count == 0) {
                        lin_memory_bar.setAlpha(positionOffset);
                    } else {
                        lin_find_bar.setAlpha(positionOffset);
                    }
                } else if (position == 2 && language == "ch") {
                    if (guide_count == 0) {
                        lin_memory_bar.setAlpha(1 - positionOffset);
                        lin_notice_bar.setAlpha(positionOffset);
                    } else {
                        lin_find_bar.setAlpha(1 - positionOffset);
                        lin_memory_bar.setAlpha(positionOffset);
                    }
                } else if (position == 3) {
                    if (guide_count == 0) {
                        lin_notice_bar.setAlpha(1 - positionOffset);
                    } else {
                        lin_memory_bar.setAlpha(1 - positionOffset);
                        lin_notice_bar.setAlpha(positionOffset);
                    }
                } else {
                    lin_notice_bar.setAlpha(1 - positionOffset);
                }
            } else {
                if (position == 0) {
                    lin_scenic_bar.setAlpha(1 - positionOffset);
                    if (language != "ch") {
                        lin_notice_bar.setAlpha(positionOffset);
                    } else if (guide_count == 0) {
                        lin_memory_bar.setAlpha(positionOffset);
                    } else {
                        lin_find_bar.setAlpha(positionOffset);
                    }
                } else if (position == 1 && language == "ch") {
                    if (guide_count == 0) {
                        lin_memory_bar.setAlpha(1 - positionOffset);
                        lin_notice_bar.setAlpha(positionOffset);
                    } else {
                        lin_find_bar.setAlpha(1 - positionOffset);
                        lin_memory_bar.setAlpha(positionOffset);
                    }
                } else if (position == 2) {
                    if (guide_count == 0) {
                        lin_notice_bar.setAlpha(1 - positionOffset);
                    } else {
                        lin_memory_bar.setAlpha(1 - positionOffset);
                        lin_notice_bar.setAlpha(positionOffset);
                    }
                } else {
                    lin_notice_bar.setAlpha(1 - positionOffset);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == 1) {
                // For a destination, the find bar is shown only when there are guides, since no
                // find page exists otherwise.
                if (type.equals("dest")) {
                    lin_notice_bar.setVisibility(View.VISIBLE);
                    lin_main_bar.setVisibility(View.VISIBLE);
                    rel_map_bar.setVisibility(View.VISIBLE);
                    lin_memory_bar.setVisibility(View.VISIBLE);
                    if (guide_count > 0) {
                        lin_find_bar.setVisibility(View.VISIBLE);
                    } else {
                        lin_find_bar.setVisibility(View.GONE);
                    }

                } else {
                    // For a scenic spot, the notice bar is shown only when notices exist, and the
                    // find bar only when guides exist.
                    if (notic_count == 0) {
                        if (guide_count == 0) {
                            lin_notice_bar.setVisibility(View.GONE);
                            lin_scenic_bar.setVisibility(View.VISIBLE);
                            lin_memory_bar.setVisibility(View.VISIBLE);
                            lin_find_bar.setVisibility(View.GONE);
                        } else {
                            lin_notice_bar.setVisibility(View.GONE);
                            lin_scenic_bar.setVisibility(View.VISIBLE);
                            lin_find_bar.setVisibility(View.VISIBLE);
                            lin_memory_bar.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (guide_count == 0) {
                            lin_notice_bar.setVisibility(View.VISIBLE);
                            lin_scenic_bar.setVisibility(View.VISIBLE);
                            lin_memory_bar.setVisibility(View.VISIBLE);
                            lin_find_bar.setVisibility(View.GONE);
                        } else {
                            lin_notice_bar.setVisibility(View.VISIBLE);
                            lin_scenic_bar.setVisibility(View.VISIBLE);
                            lin_find_bar.setVisibility(View.VISIBLE);
                            lin_memory_bar.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (state == 0) {
                // Settled on a destination page: each Selected index is mapped back to its page by
                // the same rules getItem uses, then that page's bar is shown and its tab tinted.
                if (type.equals("dest")) {
                    if (Selected == 0) {
                        lin_notice_bar.setVisibility(View.GONE);
                        lin_main_bar.setVisibility(View.VISIBLE);
                        rel_map_bar.setVisibility(View.GONE);
                        lin_memory_bar.setVisibility(View.GONE);
                        lin_find_bar.setVisibility(View.GONE);
                        resetColor();
                        btn_details.setColorFilter(0xffb33e3e);
                    } else if (Selected == 1) {
                        lin_main_bar.setVisibility(View.GONE);
                        lin_notice_bar.setVisibility(View.GONE);
                        rel_map_bar.setVisibility(View.VISIBLE);
                        lin_memory_bar.setVisibility(View.GONE);
                        lin_find_bar.setVisibility(View.GONE);
                        resetColor();
                        btn_dest.setColorFilter(0xffb33e3e);
                    } else if (Selected == 2 && language == "ch") {
                        if (guide_count > 0) {
                            lin_find_bar.setVisibility(View.VISIBLE);
                            lin_memory_bar.setVisibility(View.GONE);
                            resetColor();
                            btn_find.setColorFilter(0xffb33e3e);
                        } else {
                            lin_memory_bar.setVisibility(View.VISIBLE);
                            lin_find_bar.setVisibility(View.GONE);
                            resetColor();
                            btn_memory.setColorFilter(0xffb33e3e);
                        }

                        rel_map_bar.setVisibility(View.GONE);
                        lin_main_bar.setVisibility(View.GONE);
                        lin_notice_bar.setVisibility(View.GONE);
                    } else if (Selected == 3) {
                        if (guide_count > 0) {
                            lin_memory_bar.setVisibility(View.VISIBLE);
                            lin_notice_bar.setVisibility(View.GONE);
                            resetColor();
                            btn_memory.setColorFilter(0xffb33e3e);
                        } else {
                            lin_notice_bar.setVisibility(View.VISIBLE);
                            lin_memory_bar.setVisibility(View.GONE);
                            resetColor();
                            btn_dring.setColorFilter(0xffb33e3e);
                        }
                        lin_main_bar.setVisibility(View.GONE);
                        rel_map_bar.setVisibility(View.GONE);
                        lin_find_bar.setVisibility(View.GONE);
                    } else if (Selected == 4 || (Selected == 2 && language != "ch")) {
                        lin_main_bar.setVisibility(View.GONE);
                        rel_map_bar.setVisibility(View.GONE);
                        lin_find_bar.setVisibility(View.GONE);
                        lin_notice_bar.setVisibility(View.VISIBLE);
                        lin_memory_bar.setVisibility(View.GONE);
                        resetColor();
                        btn_dring.setColorFilter(0xffb33e3e);
                    }
                } else {
                    // Settled on a scenic page; the indices are one lower than for a destination
                    // because there is no map page.
                    if (Selected == 0) {
                        lin_notice_bar.setVisibility(View.GONE);
                        lin_scenic_bar.setVisibility(View.VISIBLE);
                        lin_find_bar.setVisibility(View.GONE);
                        lin_memory_bar.setVisibility(View.GONE);
                        resetColor();
                        btn_details.setColorFilter(0xffb33e3e);
                    } else if (Selected == 1 && language == "ch") {
                        if (guide_count == 0) {
                            lin_find_bar.setVisibility(View.GONE);
                            lin_memory_bar.setVisibility(View.VISIBLE);
                            resetColor();
                            btn_memory.setColorFilter(0xffb33e3e);
                        } else {
                            lin_find_bar.setVisibility(View.VISIBLE);
                            lin_memory_bar.setVisibility(View.GONE);
                            resetColor();
                            btn_find.setColorFilter(0xffb33e3e);
                        }
                        lin_scenic_bar.setVisibility(View.GONE);
                        lin_notice_bar.setVisibility(View.GONE);
                    } else if (Selected == 2) {
                        if (guide_count == 0) {
                            lin_notice_bar.setVisibility(View.VISIBLE);
                            lin_memory_bar.setVisibility(View.GONE);
                            resetColor();
                            btn_dring.setColorFilter(0xffb33e3e);
                        } else {
                            lin_notice_bar.setVisibility(View.GONE);
                            lin_memory_bar.setVisibility(View.VISIBLE);
                            resetColor();
                            btn_memory.setColorFilter(0xffb33e3e);
                        }
                        lin_scenic_bar.setVisibility(View.GONE);
                        lin_find_bar.setVisibility(View.GONE);
                    } else if (Selected == 3 || (Selected == 1 && language != "ch")) {
                        lin_memory_bar.setVisibility(View.GONE);
                        lin_scenic_bar.setVisibility(View.GONE);
                        lin_find_bar.setVisibility(View.GONE);
                        lin_notice_bar.setVisibility(View.VISIBLE);
                        resetColor();
                        btn_dring.setColorFilter(0xffb33e3e);
                    }
                }
            }
        }
    };
    /**
     * Current alpha for the fade run by test; it is shared between the timer's ticks.
     */
    float alpha = 1.0f;
    Timer timer = new Timer();

    /**
     * Fades the main title bar out. Every 5 ms a tick on the UI thread lowers alpha by 0.01, so it
     * reaches 0 after about 100 ticks, roughly half a second. The tick that sees alpha at or below
     * 0 cancels the timer and removes the bar.
     */
    public void test() {
        alpha = 1.0f;
        TimerTask task = new TimerTask() {
            public void run() {
                // View changes must run on the UI thread, and TimerTask runs on the timer's own
                // thread, so each tick is posted through runOnUiThread.
                runOnUiThread(new Runnable() { // UI thread
                    @Override
                    public void run() {
                        lin_main_bar.setAlpha(alpha);
                        if (alpha <= 0) {
                            timer.cancel();
                            lin_main_bar.setVisibility(View.GONE);
                        }
                        alpha -= 0.01f;
                    }
                });
            }
        };
        // Starts at once, repeating every 5 ms, on the shared timer field.
        timer.schedule(task, 0, 5);
    }

    public void setText(String name) {
        tv_map_title.setText(name);
    }

    public void hideView() {
        tv_map_title.setVisibility(View.GONE);
    }

    public void showView() {
        tv_map_title.setVisibility(View.VISIBLE);
    }

    /**
     * true hides the map bar and false shows it.
     */
    public void setMapBar(boolean status) {
        if (status)
            rel_map_bar.setVisibility(View.GONE);
        else
            rel_map_bar.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the loading spinner; handler case 0 also calls it before showing the failure view.
     */
    public void setLoading() {
        Log.i("sssss", "main_loading");
        main_loading.setVisibility(View.GONE);
    }

    /**
     * Called once per notice read. It lowers the unread count and posts 8, which shows the badge
     * with the new number, or 7, which hides the badge once the count reaches 0 or below.
     */
    public void setNoticeText() {
        unread_count--;
        if (unread_count > 0) {
            handler.sendMessage(handler.obtainMessage(8));
        } else {
            handler.sendMessage(handler.obtainMessage(7));
        }
    }

    /**
     * true hides the bottom tab row and false shows it.
     */
    public void layout_bottom(boolean hide) {
        if (hide)
            layout_bottom.setVisibility(View.GONE);
        else
            layout_bottom.setVisibility(View.VISIBLE);
    }

    /**
     * Whether the reply carried a hand-drawn map. getJson sets it, and getItem and getChilds read
     * it; the setter lets it be changed later.
     */
    private boolean has_hand_map = false;

    public boolean isHas_hand_map() {
        return has_hand_map;
    }

    public void setHas_hand_map(boolean has_hand_map) {
        this.has_hand_map = has_hand_map;
    }

    /**
     * Turns the parsed dest reply into page layout state: the type, the notice badge, map data and
     * viewCount, with tabs and bars hidden for pages that do not exist. On a JSON error it posts 0
     * for the failure view; otherwise it sizes the indicator and posts 2 to build the pager.
     */
    private void getJson() {
        if (dest_contents == null) {
            return;
        } else {
            scenic_contents = JSONContents.ScenicMainContents(dest_contents.getScenic());
            // child_count arrives as an object and is parsed through its string form. More than 0
            // children makes this a destination with a map page; otherwise it is a scenic spot
            // with one page fewer.
            if (Integer.valueOf(dest_contents.getChild_count().toString()) > 0) {
                type = "dest";
                lin_dest.setVisibility(View.VISIBLE);
            } else {
                type = "scenic";
                lin_dest.setVisibility(View.GONE);
                viewCount--;
            }
            // Titles are filled from the reply only when the intent brought no name.
            if (dest_name.length() == 0) {
                dest_name = dest_contents.getName();
                tv_bar_title.setText(dest_name);
                tv_scenic_title.setText(dest_name);
                tv_find_bar_title.setText(dest_name);
                tv_notice_bar_title.setText(dest_name);
            }
            guide_count = Integer.valueOf(dest_contents.getGuide_count());
            try {
                // The notice field is a JSON object carrying total_count and unread_count. A
                // missing key throws JSONException and takes the failure path.
                JSONObject notice = new JSONObject(dest_contents.getNotice());
                notic_count = notice.getInt("total_count");
                unread_count = notice.getInt("unread_count");
                // The map entry is used only when it is neither empty nor the text "null". Its
                // path and size are kept for the hand-map page.
                if (!dest_contents.getMap().equals("") & !dest_contents.getMap().equals("null")) {
                    JSONObject jsonObject = new JSONObject(dest_contents.getMap());
                    map_path = jsonObject.getString("path");
                    if (jsonObject.getString("size").equals("null")) {
                        size_height = 0;
                        size_width = 0;
                    } else {
                        JSONArray jsonArray1 = jsonObject.getJSONArray("size");
                        if (jsonArray1.length() > 0) {
                            // The size array is read as [width, height]. Example: [2000, 1500]
                            // gives size_width 2000 and size_height 1500.
                            size_height = jsonArray1.getInt(1);// height
                            size_width = jsonArray1.getInt(0);
                        }
                    }
                    has_hand_map = true;
                } else {
                    has_hand_map = false;
                }
                range = dest_contents.getBaidu_range();
                baidu_lnglat = dest_contents.getBaidu_lnglat();
                // Sets the badge to match the unread count from the reply.
                if (unread_count > 0) {
                    handler.sendMessage(handler.obtainMessage(8));
                } else {
                    handler.sendMessage(handler.obtainMessage(7));
                }

                // With no notices, the notice tab and bar are hidden and the notice page is
                // removed from the count.
                if (notic_count == 0) {
                    rel_dring.setVisibility(View.GONE);
                    lin_notice_bar.setVisibility(View.GONE);
                    viewCount--;
                }
                // Outside "ch", memory and find are both removed. Example: a destination in "en"
                // with notices ends with 5 − 2 = 3 pages: details, map, notice.
                if (language != "ch") {
                    lin_memory.setVisibility(View.GONE);
                    lin_memory_bar.setVisibility(View.GONE);
                    lin_find.setVisibility(View.GONE);
                    lin_find_bar.setVisibility(View.GONE);
                    viewCount -= 2;
                } else {
                    lin_memory.setVisibility(View.VISIBLE);
                    // In "ch", the memory and find bars start hidden, since only page 0's bar is
                    // visible at first. The scroll-state listener shows them when a swipe needs
                    // them.
                    lin_memory_bar.setVisibility(View.GONE);
                    if (guide_count == 0) {
                        lin_find.setVisibility(View.GONE);
                        lin_find_bar.setVisibility(View.GONE);
                        viewCount--;
                    } else {
                        lin_find.setVisibility(View.VISIBLE);
                        lin_find_bar.setVisibility(View.GONE);
                    }
                }

            } catch (JSONException e) {
                Log.e("TAG", "getJson: " + e.toString());

                e.printStackTrace();
                // Restores the full page count so a later retry starts again from 5.
                viewCount = 5;
                handler.sendMessage(handler.obtainMessage(0));
                return;
            }
            // The bottom row is split into viewCount + 1 equal slots, and integer division drops
            // the remainder: a 1080 px screen with all five pages gives 1080 / 6 = 180. A
            // JSONException above restores viewCount and shows the retry view instead of this.
            width = screenWidth / (viewCount + 1);
            // The indicator is exactly one slot wide, so the slot margins computed in
            // onPageScrolled line it up under each tab.
            android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) img_image
                    .getLayoutParams();
            layoutParams.width = width;
            img_image.setLayoutParams(layoutParams);
            // Posted last, after viewCount and type are final, because case 2 builds the adapter
            // from them.
            handler.sendMessage(handler.obtainMessage(2));
        }
    }

    /**
     * Parses a children reply into the key and scenic child lists, and replaces listGuides with
     * the guides of its dest object. It returns true only when error is "false" and every row
     * parsed; any JSONException returns false.
     */
    private boolean getChilds(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String error = jsonObject.getString("error");
            // Both lists are cleared before the error check, so a failed reply leaves them empty,
            // or holding the rows parsed before the exception.
            list_importance_dest.clear();
            list_common_dest.clear();
            if (error.equals("false")) {
                JSONObject jsonObject1 = new JSONObject(jsonObject.getString("dest"));
                listGuides = DensityUtils.set_guides(jsonObject1.getString("guides"));
                JSONArray jsonArray = new JSONArray(jsonObject.getString("childs"));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = (JSONObject) jsonArray.opt(i);
                    // A missing key in any row throws, and that fails the whole call.
                    String is_key_dest = object.getString("is_key_dest");
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    hashMap.put("destid", object.getString("destid"));
                    hashMap.put("name", object.getString("name"));
                    hashMap.put("poitype", object.getString("poitype"));
                    hashMap.put("cover", object.getString("cover"));
                    hashMap.put("type", object.getString("type"));
                    // Where scenic is "null", levels becomes empty and ticket "false".
                    if (object.getString("scenic").equals("null")) {
                        hashMap.put("levels", "");
                        hashMap.put("ticket", "false");
                    } else {
                        JSONObject jsonObject2 = new JSONObject(object.getString("scenic"));
                        hashMap.put("levels", jsonObject2.getString("levels"));
                        hashMap.put("ticket", jsonObject2.getString("ticket"));
                    }
                    hashMap.put("dest_types", object.getString("dest_types"));
                    hashMap.put("category", object.getString("category"));
                    // An empty coordinate array leaves myLon and myLat out of the map. A non-empty
                    // one must hold at least two values: longitude first, then latitude.
                    if (object.getString("baidu_lnglat").equals("null")) {
                        hashMap.put("myLon", "");
                        hashMap.put("myLat", "");
                    } else {
                        JSONArray jsonArray1 = object.getJSONArray("baidu_lnglat");
                        if (jsonArray1.length() > 0) {
                            hashMap.put("myLon", jsonArray1.get(0));
                            hashMap.put("myLat", jsonArray1.get(1));
                        }
                    }
                    hashMap.put("is_key_dest", is_key_dest);
                    String xy = object.getString("xy");
                    // xy positions are stored only when a hand-drawn map exists. Both branches
                    // then sort rows the same way.
                    if (has_hand_map) {
                        if (!xy.equals("null")) {
                            JSONArray jsonArray1 = object.getJSONArray("xy");
                            if (jsonArray1.length() > 0) {
                                hashMap.put("x", jsonArray1.get(0));
                                hashMap.put("y", jsonArray1.get(1));
                            }
                        } else {
                            // −500 is stored as an Integer when the row has no position, whereas
                            // get_dest_childs stores it as the String "-500", so readers of the
                            // two lists see different types.
                            hashMap.put("x", -500);
                            hashMap.put("y", -500);
                        }
                        // Key destinations are always kept. Other rows are kept only when their
                        // category array lists "scenic"; the rest are dropped.
                        if (is_key_dest.equals("true")) {
                            list_importance_dest.add(hashMap);
                        } else {
                            JSONArray categories = object.getJSONArray("category");
                            boolean isScenic = false;
                            for (int j = 0; j < categories.length(); j++) {
                                if (categories.getString(j).equals("scenic")) {
                                    isScenic = true;
                                }
                            }
                            if (isScenic) {
                                list_common_dest.add(hashMap);
                            }
                        }
                    } else {
                        if (is_key_dest.equals("true")) {
                            list_importance_dest.add(hashMap);
                        } else {
                            JSONArray categories = object.getJSONArray("category");
                            boolean isScenic = false;
                            for (int j = 0; j < categories.length(); j++) {
                                if (categories.getString(j).equals("scenic")) {
                                    isScenic = true;
                                }
                            }
                            if (isScenic) {
                                list_common_dest.add(hashMap);
                            }
                        }
                    }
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
     * Failures of get_dest_around post 9 for a toast. Failures of dest or childs post 0 for the
     * failure view. For any tag, including the other chain steps, the request dialog is closed.
     */
    @Override
    public void onFailure(String message, int code, YWDAPI.Request request) {
        if (request.getTag() == "get_dest_around") {
            handler.sendMessage(handler.obtainMessage(9));
        } else if (request.getTag() == "dest" || request.getTag() == "childs") {
            handler.sendMessage(handler.obtainMessage(0));
        }
        DialogFactory.hideRequestDialog();
    }

    /**
     * Dispatches replies by tag. dest starts page setup; childs fills the child lists; the other
     * tags move the around chains one step on and start a map activity at their end.
     */
    @Override
    public void OnSuccess(JsonObject json, YWDAPI.Request request) {
        Log.i("sssss", "进来" + request.getTag());
        Log.i("sssss", json.toString());
        if (request.getTag() == "dest") {
            // A null result means the reply could not be parsed, so the failure view is shown.
            dest_contents = JSONContents.DestMainContents(json.toString());
            if (dest_contents != null) {
                // Stores the parsed destination in SetContent before posting 1, which leads on to
                // getJson.
                SetContent.setDest_content(dest_contents);
                handler.sendMessage(handler.obtainMessage(1));
            } else {
                Log.e("TAG", "sssssss: null");
                handler.sendMessage(handler.obtainMessage(0));
            }
        } else if (request.getTag() == "childs") {
            if (getChilds(json.toString())) {
                Log.i("sssss", "进来" + request.getTag());
                handler.sendMessage(handler.obtainMessage(2));
            } else {
                handler.sendMessage(handler.obtainMessage(3));
                DialogFactory.hideRequestDialog();
            }
        } else if (request.getTag() == "get_dest_around") {
            // Only after nearby content parses does the chain ask for roads, and that reply opens
            // the around map. When parsing fails the chain ends here and the dialog closes.
            if (JSONContents.get_around(json.toString())) {
                YWDAPI.Get("dest/roads").setTag("get_dest_roads").setBelong("bwg")
                        .addParam("destid", dest_id).setCallback(this).execute();
            } else {
                DialogFactory.hideRequestDialog();
            }
        } else if (request.getTag() == "dest_map") {
            // This is the second step of the parent-map chain. The children request is only sent
            // when the parent parsed; if it did not, the request dialog is closed.
            shangji_dest_contents = JSONContents.DestMainContents(json.toString());
            if (shangji_dest_contents != null) {
                // The children request uses the parent id from dest_contents, the same id the
                // dest_map request used.
                YWDAPI.Get("dest/childs").setTag("get_childs_list").setBelong("bwg")
                        .addParam("destid", dest_contents.getParentid()).setCallback(this).execute();
            } else {
                DialogFactory.hideRequestDialog();
            }
        } else if (request.getTag() == "get_childs_list") {
            // get_dest_childs returns false only when neither format parses; otherwise a map
            // screen opens with whatever child rows were collected, even none.
            if (get_dest_childs(json.toString())) {
                Bundle bundle = new Bundle();
                try {
                    // topic_count is taken from the parent reply first; the hand-map branch below
                    // overwrites it with this destination's own count.
                    bundle.putInt("topic_count", Integer.valueOf(shangji_dest_contents.getTopic_count()));
                    bundle.putString("destid", dest_id);
                    bundle.putString("name", dest_name);
                    bundle.putString("Baidu_range", shangji_dest_contents.getBaidu_range());
                    // A usable parent map opens the hand-map activity with its image path, center
                    // and size. Otherwise the baidu-map activity opens with the same bundle and
                    // child list.
                    if (!shangji_dest_contents.getMap().equals("") & !shangji_dest_contents.getMap().equals("null")) {
                        JSONObject jsonObject = new JSONObject(shangji_dest_contents.getMap());
                        Intent intent = new Intent(TestMainActivity.this, YWDAddressHandMapActivity.class);
                        // center and size are JSON arrays of two numbers, read through their
                        // string form. An error here skips starting any activity, and the dialog
                        // still closes below.
                        JSONArray center = new JSONArray(jsonObject.getString("center"));
                        int center1 = Integer.valueOf(center.get(0).toString());
                        int center2 = Integer.valueOf(center.get(1).toString());
                        JSONArray size = new JSONArray(jsonObject.getString("size"));
                        // These locals shadow the fields of the same names, so the activity's own
                        // map size is left unchanged.
                        int size_width = Integer.valueOf(size.get(0).toString());
                        int size_height = Integer.valueOf(size.get(1).toString());

                        bundle.putInt("topic_count", Integer.valueOf(dest_contents.getTopic_count()));
                        bundle.putString("mapUrl", jsonObject.getString("path"));
                        bundle.putInt("center1", center1);
                        bundle.putInt("center2", center2);
                        bundle.putInt("size_height", size_height);
                        bundle.putInt("size_width", size_width);
                        // The list goes into the extra as a Serializable, since ArrayList and
                        // HashMap are both serializable.
                        intent.putExtra("dest_childs", list_dest_childs);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(TestMainActivity.this, YWDAddressBaiDuMapActivity.class);
                        intent.putExtra("dest_childs", list_dest_childs);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                }
            }
            // Runs whatever the outcome, ending this chain's request dialog.
            DialogFactory.hideRequestDialog();
        } else if (request.getTag() == "get_dest_roads") {
            // When roads parse, the around-map activity opens centred on this destination. It
            // reads scenic_contents, which getJson must have built first.
            if (JSONContents.get_dest_roads(json.toString())) {
                Intent intent = new Intent(TestMainActivity.this, YWDAroundDestBaiduMapActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("around_all", 0);
                bundle.putString("dest_name", dest_name);
                bundle.putString("Baidu_lnglat", dest_contents.getBaidu_lnglat());
                bundle.putString("Cover", scenic_contents.getCover());
                bundle.putString("dest_id", dest_id);
                bundle.putString("Baidu_range", dest_contents.getBaidu_range());
                bundle.putInt("topic_count", Integer.valueOf(dest_contents.getTopic_count()));
                intent.putExtras(bundle);
                startActivity(intent);
            }
            DialogFactory.hideRequestDialog();
        }
    }

    /**
     * Moves all page and badge updates onto the main thread. Codes: 0 and 3 show failure; 1 runs
     * getJson; 2 builds the pager; 7 and 8 hide or show the unread badge; 9 tells the user nothing
     * nearby was found.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                // Hides the spinner before the retry view replaces it.
                setLoading();
                rel_faile.setVisibility(View.VISIBLE);
                break;
            case 1:

                getJson();
                break;
            case 2:
                // Only a destination has a map page, so a scenic spot hides the map bar and the
                // map tab stays as it was.
                if (type.equals("dest")) {
                    btn_dest.setVisibility(View.VISIBLE);
                } else {
                    rel_map_bar.setVisibility(View.GONE);
                }
                rel_faile.setVisibility(View.GONE);
                layout_bottom.setVisibility(View.VISIBLE);
                // A new adapter each time lets a second pass, after a childs reply or a retry,
                // rebuild every page from the current viewCount.
                mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
                if (mPagerAdapter == null | mViewPager == null) {
                } else {
                    mViewPager.setAdapter(mPagerAdapter);
                    mViewPager.setOnPageChangeListener(mPageChangeListener);
                    // Selected is set before moving to page 0, so the indicator and bar logic have
                    // a page even if no onPageSelected call follows.
                    Selected = 0;
                    mViewPager.setCurrentItem(0);
                }
                DialogFactory.hideRequestDialog();
                break;
            // Unlike case 0, this leaves the spinner as it is.
            case 3:
                rel_faile.setVisibility(View.VISIBLE);
                break;
            case 7:
                tv_notic.setVisibility(View.GONE);
                notice_dring.setVisibility(View.GONE);
                break;
            case 8:
                tv_notic.setVisibility(View.VISIBLE);
                notice_dring.setVisibility(View.VISIBLE);
                // Reads unread_count when the message is handled, so the badge shows the latest
                // value.
                tv_notic.setText(unread_count + "");
                break;
            case 9:
                // Shown with the application context, so the toast does not depend on this
                // activity's window.
                Toast.makeText(getApplicationContext(), "该景点暂无周边内容", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    };

    /**
     * Parses the parent's children for the map activities into list_dest_childs. It tries the
     * format with a "childs" array first; any JSONException falls back to the format with a
     * "dests" array, whose rows use other keys (myLon1, myLat1, scenicarea, the raw xy string,
     * videos, audios, baidu_range).
     */
    private boolean get_dest_childs(String json) {
        try {
            // A fresh list each call, so the map activity never gets children left over from an
            // earlier request.
            list_dest_childs = new ArrayList<HashMap<String, Object>>();
            JSONObject jsonObject = new JSONObject(json.toString());
            String error = jsonObject.getString("error");
            // When error is anything but "false", no rows are added and the list stays empty.
            if (error.equals("false")) {
                String childs = jsonObject.getString("childs");
                JSONArray jsonArray = new JSONArray(childs);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    hashMap.put("destid", jsonObject2.getString("destid"));
                    hashMap.put("name", jsonObject2.getString("name"));
                    hashMap.put("altitude", jsonObject2.getString("altitude"));
                    hashMap.put("cover", jsonObject2.getString("cover"));
                    hashMap.put("type", jsonObject2.getString("type"));
                    hashMap.put("baidu_lnglat", jsonObject2.getString("baidu_lnglat"));
                    hashMap.put("dest_types", jsonObject2.getString("dest_types"));
                    // Rows with destid "-1" get an empty category instead of the reply's value.
                    if (jsonObject2.getString("destid").equals("-1")) {
                        hashMap.put("category", "");
                    } else {
                        hashMap.put("category", jsonObject2.getString("category"));
                    }

                    hashMap.put("dest_types", jsonObject2.getString("dest_types"));
                    hashMap.put("poitype", jsonObject2.getString("poitype"));

                    // A "null" or empty coordinate array gives empty myLon and myLat. Otherwise
                    // the first value is stored as the longitude and the second as the latitude.
                    if (jsonObject2.getString("baidu_lnglat").equals("null")) {
                        hashMap.put("myLon", "");
                        hashMap.put("myLat", "");
                    } else {
                        JSONArray jsonArray2 = new JSONArray(jsonObject2.getString("baidu_lnglat"));
                        if (jsonArray2.length() > 0) {
                            hashMap.put("myLon", jsonArray2.get(0));
                            hashMap.put("myLat", jsonArray2.get(1));
                        } else {
                            hashMap.put("myLon", "");
                            hashMap.put("myLat", "");
                        }
                    }
                    hashMap.put("is_key_dest", jsonObject2.getString("is_key_dest"));
                    hashMap.put("panoramas", jsonObject2.getString("panoramas"));
                    hashMap.put("photogroups", jsonObject2.getString("photogroups"));
                    hashMap.put("photo_count", jsonObject2.getString("photo_count"));
                    // A missing position becomes the String "-500" for both x and y; a present one
                    // must hold two values.
                    if (jsonObject2.getString("xy").equals("null")) {
                        hashMap.put("x", "-500");
                        hashMap.put("y", "-500");
                    } else {
                        JSONArray jsonArray2 = new JSONArray(jsonObject2.getString("xy"));
                        hashMap.put("x", jsonArray2.get(0));
                        hashMap.put("y", jsonArray2.get(1));
                    }
                    list_dest_childs.add(hashMap);
                }
            }
        } catch (JSONException e) {
            // The fallback format is read into the same list. Here a destid of "-1" keeps its
            // category but gets an empty scenicarea.
            try {
                JSONObject jsonObject = new JSONObject(json.toString());
                String error = jsonObject.getString("error");
                if (error.equals("false")) {
                    String dests = jsonObject.getString("dests");
                    JSONArray childs = new JSONArray(dests);
                    for (int i = 0; i < childs.length(); i++) {
                        JSONObject jsonObject1 = (JSONObject) childs.opt(i);
                        HashMap<String, Object> hashMap = new HashMap<String, Object>();
                        hashMap.put("destid", jsonObject1.getString("destid"));
                        hashMap.put("name", jsonObject1.getString("name"));
                        hashMap.put("altitude", jsonObject1.getString("altitude"));
                        hashMap.put("cover", jsonObject1.getString("cover"));
                        hashMap.put("type", jsonObject1.getString("type"));
                        if (jsonObject1.getString("destid").equals("-1")) {
                            hashMap.put("category", jsonObject1.getString("category"));
                            hashMap.put("scenicarea", "");
                        } else {
                            hashMap.put("category", jsonObject1.getString("category"));
                            hashMap.put("scenicarea", jsonObject1.getString("scenicarea"));
                        }
                        hashMap.put("dest_types", jsonObject1.getString("dest_types"));
                        hashMap.put("poitype", jsonObject1.getString("poitype"));
                        // This format requires baidu_lnglat to be an array; a "null" value throws
                        // and the method returns false.
                        JSONArray jsonArray2 = new JSONArray(jsonObject1.getString("baidu_lnglat"));
                        if (jsonArray2.length() > 0) {
                            hashMap.put("myLon1", jsonArray2.get(0));
                            hashMap.put("myLat1", jsonArray2.get(1));
                        } else {
                            hashMap.put("myLon1", "");
                            hashMap.put("myLat1", "");
                        }
                        hashMap.put("is_key_dest", jsonObject1.getString("is_key_dest"));
                        hashMap.put("baidu_range", jsonObject1.getString("baidu_range"));
                        hashMap.put("xy", jsonObject1.getString("xy"));
                        hashMap.put("videos", jsonObject1.getString("videos"));
                        hashMap.put("audios", jsonObject1.getString("audios"));
                        hashMap.put("panoramas", jsonObject1.getString("panoramas"));
                        hashMap.put("photogroups", jsonObject1.getString("photogroups"));
                        hashMap.put("photo_count", jsonObject1.getString("photo_count"));
                        list_dest_childs.add(hashMap);
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                return false;
            }
        }
        // The result is true when either format parsed and false when neither did.
        return true;
    }

    /**
     * Sets all six tab buttons to a white tint. Callers then tint the one matching the visible
     * page with the highlight colour 0xffb33e3e.
     */
    private void resetColor() {
        btn_details.setColorFilter(0xffffffff);
        btn_dest.setColorFilter(0xffffffff);
        btn_find.setColorFilter(0xffffffff);
        btn_memory.setColorFilter(0xffffffff);
        btn_dring.setColorFilter(0xffffffff);
        btn_around.setColorFilter(0xffffffff);
    }

    /**
     * Replaces the layout with an empty view, drops the references to the pager, the adapter and
     * the parsed content, then asks the runtime for a garbage collection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        setContentView(R.layout.empty_view);
        mViewPager = null;
        mPagerAdapter = null;
        dest_contents = null;
        scenic_contents = null;
        System.gc();
    }

}
