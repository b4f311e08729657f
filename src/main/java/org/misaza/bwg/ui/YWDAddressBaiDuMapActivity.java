/*
 * Shows one destination's child places as markers on a Baidu map, with eight category buttons,
 * road polylines and a boundary polygon drawn under the markers. onCreate sorts the intent's child
 * rows into category buckets by their category array, draws the roads and the scenic bucket, and
 * starts a background read of the type config that fills the per-category type lists the filter
 * popup reads. Every redraw follows one order: clear the map, clear dest_name_detail and
 * listMarker together, draw roads with initOverlayRoad, then add markers with initOverlay, which
 * keeps both lists index-aligned for the marker click handler. Topic list and topic detail come
 * from YWDAPI callbacks, whose view work is posted through a main-thread Handler.
 */
package org.misaza.bwg.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.belnotro.util.Configs;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.ScreenUtils;
import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import briviza.http.YWDAPI;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.bwg.com.belnotro.adapter.ListAroundTopicAdapter;
import org.misaza.bwg.com.belnotro.bean.TopicDetail;
import org.misaza.bwg.com.belnotro.util.DensityUtils;
import org.misaza.bwg.com.belnotro.util.JSONContents;
import org.misaza.bwg.com.belnotro.util.LiOverlayManager;
import org.misaza.bwg.com.belnotro.util.SetContent;
import org.misaza.bwg.com.belnotro.util.Utils;

/**
 * Implements View.OnClickListener for the eight category buttons, all handled by onClick, and
 * YWDAPI.RequestCallback for the topic and road requests, handled by OnSuccess and onFailure.
 */
public class YWDAddressBaiDuMapActivity extends Activity implements View.OnClickListener,
        YWDAPI.RequestCallback {
    //自带字段
    private String destid;
    /**
     * Cover image in the bottom detail panel; onMarkerClick loads the selected row's cover into it
     * through YWDImage.
     */
    private ImageView img_dest_cover;
    /**
     * Title above the topic list; ListTese writes the destination name and the topic count into
     * it.
     */
    private TextView tv_top_title;
    /**
     * Key-place label in the bottom panel, made visible only when the selected row's is_key_dest
     * value is the string "true".
     */
    private TextView tv_is_key_dest;
    /**
     * Filter popup for the current category. initmPopupWindowMeunView builds a new one on each
     * open, and a type-row tap or a stray touch sets it to null after dismissing, so every use
     * tests it for null first.
     */
    private PopupWindow popupwindowmeun;
    /**
     * Topic area, hidden from the start when the topic_count extra is 0.
     */
    private LinearLayout lin_tese;
    private ListView lv_tese;
    private ImageButton btn_tese;
    /**
     * Topic list panel; btn_tese opens and closes it, and every category redraw hides it.
     */
    private LinearLayout lay_tese;
    /**
     * Topic rows from /topic/list, each map holding the seven string fields get_topic copies.
     * ListTese builds its adapter over this same list. Inside initmPopupWindowMeunView a parameter
     * of the same name shadows it and means the category's place rows instead.
     */
    ArrayList<HashMap<String, Object>> lvdata = new ArrayList<HashMap<String, Object>>();
    private ListAroundTopicAdapter topicAdapter;
    /**
     * Id of the last tapped topic row, sent as the topicid parameter of /topic/get.
     */
    private String topicid = "";
    /**
     * Set by gettopic and handed to SetContent before TeSeDetailActivity starts; the start intent
     * itself carries an empty bundle.
     */
    private TopicDetail topicDetail;
    /**
     * Scratch icon that initOverlay reassigns for each row; when a row's dest_types string fails
     * to parse, the icon left from the previous row is used for it.
     */
    private BitmapDescriptor bitmapDescriptor;
    /**
     * Anchor for the filter popup, which drops down from it with zero x and y offsets.
     */
    private LinearLayout lay_bottom;
    /**
     * Bottom panel for a selected place in the scenic, food or hotel category; a tap on empty map
     * hides it.
     */
    private LinearLayout lay_dest_detail;
    private TextView tv_check_name;
    private ImageButton btn_back;


    /**
     * Intent extra key for the serializable list of child place rows; onCreate reads it without a
     * null check, so the launching intent must supply it.
     */
    public static final String DESTCHILDS = "dest_childs";
    //数据库路径
    private static final String DBDIR = Configs.getFiles() + "icons/";
    /**
     * Config file whose dest_types array getConfig parses into the dest_types_* lists on the
     * background thread.
     */
    private final static String DBDIR1 = Configs.getFiles() + "config/"
            + "dest_types.txt";
    private final static String DBDIR2 = Configs.getFiles()
            + "config/" + "dest_categorys.txt";
    //景区内部道路线坐标数据字段
    private ArrayList<HashMap<String, Object>> list_roads = new ArrayList<HashMap<String, Object>>();
    //景区内部道路线坐标数据字段
    private ArrayList<HashMap<String, Object>> list_roads_dest = new ArrayList<HashMap<String, Object>>();
    //判断点击覆盖物ID是否等于景区ID
    private boolean is_dest_id = false;
    //景区分类数据Map
    private ArrayList<HashMap<String, Object>> dest_categorys_scenic = new ArrayList<HashMap<String, Object>>();
    /**
     * This and the neighbouring dest_categorys_* lists hold the child rows per category. A row
     * whose category array names several categories is added to each of them, and the same map
     * object is shared between the buckets and list_all_dest, not copied.
     */
    private ArrayList<HashMap<String, Object>> dest_categorys_hotel = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_categorys_food = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_categorys_ent = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_categorys_shopping = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_categorys_transport = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_categorys_life = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_categorys_other = new ArrayList<HashMap<String, Object>>();
    //景区Type数据Map
    private ArrayList<HashMap<String, Object>> dest_types_scenic = new ArrayList<HashMap<String, Object>>();
    /**
     * Like its neighbours, filled on the background thread by getConfig with one map per config
     * type entry whose category field matches; the popup for a category reads the matching list to
     * build its type rows, at most fifteen of them.
     */
    private ArrayList<HashMap<String, Object>> dest_types_hotel = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_food = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_ent = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_shopping = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_transport = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_life = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_other = new ArrayList<HashMap<String, Object>>();
    /**
     * Rows that currently have markers, in the order initOverlay added them. Index i matches
     * listMarker.get(i), and last_mark indexes into it. Every redraw clears it together with
     * listMarker and the map before initOverlay appends, which keeps the two lists aligned.
     */
    private ArrayList<HashMap<String, Object>> dest_name_detail = new ArrayList<HashMap<String, Object>>();
    //景区实物分类按钮数据
    private ImageButton btn_scenic, btn_hotel, btn_food, btn_ent, btn_shopping, btn_transport, btn_life, btn_other;
    /**
     * Launch extras, read in onCreate and again later: Baidu_range in initOverlayRoad,
     * Baidu_lnglat and topic_count in OnSuccess. A launch without extras makes the first getString
     * call in onCreate throw.
     */
    private Bundle getBundle;
    /**
     * Each category button sets this. onMarkerClick uses it to pick the bottom panel over an
     * InfoWindow.
     */
    private String dest_type = "scenic";
    /**
     * Press counters, one per category button. 0 means the category is not the one drawn, so its
     * next press redraws; 1 or more means it is drawn, so its next press toggles the popup. Scenic
     * starts at 1 because onCreate draws the scenic bucket, so the first scenic press opens the
     * popup instead of redrawing.
     */
    private int int_scenic = 1;
    private int int_hotel = 0;
    private int int_food = 0;
    private int int_ent = 0;
    private int int_shopping = 0;
    private int int_transport = 0;
    private int int_life = 0;
    private int int_other = 0;
    /**
     * Markers added by initOverlay; onMarkerClick finds the tapped one by comparing titles, which
     * initOverlay sets to the row's destid.
     */
    private List<Marker> listMarker = new ArrayList<Marker>();
    /**
     * Marker currently shown with a selected icon, or null. It pairs with last_mark, the row index
     * of that marker in dest_name_detail, where -1 means none. initOverlay resets both because the
     * markers they referred to were removed by the caller's mBaiduMap.clear().
     */
    private Marker chexk_marker = null;
    private int last_mark = -1;
    /**
     * Press counter for the topic button: even values open the topic panel, odd values close it,
     * and only the value 0 sends a /topic/list request. Every category redraw resets it to 0, so
     * reopening the panel after that fetches the list again.
     */
    private int check_tese = 0;
    private String check_name = "";
    /**
     * Id of the destination this map belongs to, from the destid extra. It is sent with
     * /topic/list and dest/roads, and a marker whose title equals it is treated as the destination
     * itself rather than a selectable place.
     */
    private String dest_id = "";
    private String dest_name = "";
    /**
     * Category code of the last category button pressed, "51" to "58" in button order from scenic
     * to other. The popup uses it to choose which category button gets a new background. It is
     * null until a category button is pressed, and the popup is only ever built after such a
     * press.
     */
    private String picid;
    /**
     * Mapid passed to the latest initOverlay: a category code, or a type's typeid after a popup
     * type row. It names the fallback icon used when a marker with zero or several types is
     * highlighted or restored.
     */
    private String map_selected_mapid;
    /**
     * Application object that supplies dest name, cover, id and range for the around-destination
     * screen started from OnSuccess.
     */
    private YWDApplication app;
    // 基图
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Marker options from the latest initOverlay, handed to overlayManager; replaced by a new list
     * on each call.
     */
    private List<OverlayOptions> list;
    private InfoWindow mInfoWindow;
    /**
     * Rebuilt on every initOverlay. onMapLoaded calls zoomToSpan on whichever manager is current,
     * so initOverlay has to run before the map finishes loading, as it does in onCreate.
     */
    LiOverlayManager overlayManager;
    private Marker mMarkerA;
    //地图UI设置
    private UiSettings mUiSettings;
    //按钮背景图片
    private Bitmap bitmap51seleted, bitmap51unseleted;
    /**
     * Category button backgrounds, filterbar selected and unselected images for codes 51 to 58.
     * They are loaded from DBDIR in onCreate after the first markers are drawn; a missing file
     * leaves the field null.
     */
    private Bitmap bitmap52seleted, bitmap52unseleted;
    private Bitmap bitmap53seleted, bitmap53unseleted;
    private Bitmap bitmap54seleted, bitmap54unseleted;
    private Bitmap bitmap55seleted, bitmap55unseleted;
    private Bitmap bitmap56seleted, bitmap56unseleted;
    private Bitmap bitmap57seleted, bitmap57unseleted;
    private Bitmap bitmap58seleted, bitmap58unseleted;
    //小按钮
    private Bitmap bitmap51filterbox_unseleted;
    /**
     * Filterbox images for the popup's All row, one per category code; initmPopupWindowMeunView
     * picks one by picid.
     */
    private Bitmap bitmap52filterbox_unseleted;
    private Bitmap bitmap53filterbox_unseleted;
    private Bitmap bitmap54filterbox_unseleted;
    private Bitmap bitmap55filterbox_unseleted;
    private Bitmap bitmap56filterbox_unseleted;
    private Bitmap bitmap57filterbox_unseleted;
    private Bitmap bitmap58filterbox_unseleted;
    /**
     * Scratch icon shared by the map click and marker click handlers; each branch assigns it
     * before setIcon, and a failed dest_types parse leaves the previous value in it.
     */
    private BitmapDescriptor markerIcon;
    /**
     * All child rows from the DESTCHILDS extra; onCreate copies their references into the category
     * buckets and reads the list nowhere else.
     */
    private ArrayList<HashMap<String, Object>> list_all_dest = new ArrayList<HashMap<String, Object>>();

    /**
     * Builds the screen in a fixed order: read extras, bucket child rows by category, hide empty
     * category buttons, set up the topic button, configure the map and its listeners, draw roads
     * and scenic markers, load button bitmaps, then start the config thread. The intent must carry
     * extras with destid, name and the DESTCHILDS list; topic_count may be absent and then reads
     * as 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView; Android throws when a window feature is requested
        // after the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ywd_address_bai_du_map);
        // Created on the main thread before the config thread starts, so it exists when that
        // thread sends its message and the message is handled on the main thread.
        UIhandler = new UIHandler();
        getBundle = getIntent().getExtras();
        // dest_id decides which marker counts as the destination itself, and is the id the topic
        // and road requests send.
        dest_id = getBundle.getString("destid");
        dest_name = getBundle.getString("name");
        // The application must be a YWDApplication, or this cast throws ClassCastException.
        app = (YWDApplication) getApplicationContext();

        lin_tese = (LinearLayout) findViewById(R.id.lin_tese);
        lay_tese = (LinearLayout) findViewById(R.id.lay_tese);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_is_key_dest = (TextView) findViewById(R.id.tv_is_key_dest);
        lv_tese = (ListView) findViewById(R.id.lv_tese);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        // Closing here lets onDestroy release the map view through mMapView.onDestroy.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lay_dest_detail = (LinearLayout) findViewById(R.id.lay_dest_detail);
        // The empty listener still makes the panel clickable, so taps on it are consumed by the
        // panel and do nothing else.
        lay_dest_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tv_check_name = (TextView) findViewById(R.id.tv_check_name);
        img_dest_cover = (ImageView) findViewById(R.id.img_dest_cover);
        // Unchecked cast of the serializable extra. Its rows are maps whose category, poitype,
        // destid, name, is_key_dest, dest_types, myLat, myLon and cover values are later read with
        // toString, so each value must be present on any row that reaches those reads.
        list_all_dest = (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra(DESTCHILDS);
        // Each row's category value is a JSON array string, and every listed category adds the row
        // to its bucket. Example: ["scenic","food"] puts the same map into dest_categorys_scenic
        // and dest_categorys_food. Unknown values are ignored, and a string that does not parse as
        // an array skips the whole row.
        for (int j = 0; j < list_all_dest.size(); j++) {
            try {
                JSONArray json = new JSONArray(list_all_dest.get(j).get("category").toString());
                for (int k = 0; k < json.length(); k++) {
                    String category = json.get(k).toString();
                    if (category.equals("scenic")) {
                        dest_categorys_scenic.add(list_all_dest.get(j));
                    } else if (category.equals("hotel")) {
                        dest_categorys_hotel.add(list_all_dest.get(j));
                    } else if (category.equals("food")) {
                        dest_categorys_food.add(list_all_dest.get(j));
                    } else if (category.equals("ent")) {
                        dest_categorys_ent.add(list_all_dest.get(j));
                    } else if (category.equals("shopping")) {
                        dest_categorys_shopping.add(list_all_dest.get(j));
                    } else if (category.equals("transport")) {
                        dest_categorys_transport.add(list_all_dest.get(j));
                    } else if (category.equals("life")) {
                        dest_categorys_life.add(list_all_dest.get(j));
                    } else if (category.equals("other")) {
                        dest_categorys_other.add(list_all_dest.get(j));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        lay_bottom = (LinearLayout) findViewById(R.id.lin_bottom);
        //景区内部线坐标
        list_roads = SetContent.getList_roads();

        //定义景区地图按钮变量
        btn_scenic = (ImageButton) findViewById(R.id.btn_scenic);
        btn_hotel = (ImageButton) findViewById(R.id.btn_hotel);
        btn_food = (ImageButton) findViewById(R.id.btn_food);
        btn_ent = (ImageButton) findViewById(R.id.btn_ent);
        btn_shopping = (ImageButton) findViewById(R.id.btn_shopping);
        btn_transport = (ImageButton) findViewById(R.id.btn_transport);
        btn_life = (ImageButton) findViewById(R.id.btn_life);
        btn_other = (ImageButton) findViewById(R.id.btn_other);

        // All eight buttons share this activity's onClick, which switches on the view id.
        btn_scenic.setOnClickListener(this);
        btn_hotel.setOnClickListener(this);
        btn_food.setOnClickListener(this);
        btn_ent.setOnClickListener(this);
        btn_shopping.setOnClickListener(this);
        btn_transport.setOnClickListener(this);
        btn_life.setOnClickListener(this);
        btn_other.setOnClickListener(this);

        //判断景区分类是否存在
        if (dest_categorys_scenic.size() < 1) {
            // Each empty bucket hides its button, so a category with no rows can never be drawn
            // and never gets a popup.
            btn_scenic.setVisibility(View.GONE);
        }
        if (dest_categorys_hotel.size() < 1) {
            btn_hotel.setVisibility(View.GONE);
        }
        if (dest_categorys_food.size() < 1) {
            btn_food.setVisibility(View.GONE);
        }
        if (dest_categorys_ent.size() < 1) {
            btn_ent.setVisibility(View.GONE);
        }
        if (dest_categorys_shopping.size() < 1) {
            btn_shopping.setVisibility(View.GONE);
        }
        if (dest_categorys_transport.size() < 1) {
            btn_transport.setVisibility(View.GONE);
        }
        if (dest_categorys_life.size() < 1) {
            btn_life.setVisibility(View.GONE);
        }
        if (dest_categorys_other.size() < 1) {
            btn_other.setVisibility(View.GONE);
        }

        btn_tese = (ImageButton) findViewById(R.id.btn_tese);
        // getInt returns 0 when the key is absent, so a missing topic_count also hides the topic
        // area.
        if (getBundle.getInt("topic_count") == 0) {
            lin_tese.setVisibility(View.GONE);
        } else {
            lin_tese.setVisibility(View.VISIBLE);
        }
        // Each press flips the topic panel by check_tese parity. Trace from 0: press 1 opens the
        // panel and requests /topic/list, press 2 closes it, press 3 reopens it without a new
        // request. Every press also unhighlights all eight category buttons and zeroes their
        // counters, so the next category press redraws rather than opening a popup.
        btn_tese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check_tese % 2 == 0) {
                    lay_tese.setVisibility(View.VISIBLE);
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese_selected);
                    // Only the first open after a reset fetches; later opens show the list that
                    // ListTese already built.
                    if (check_tese == 0) {
                        DialogFactory.showRequestDialog(YWDAddressBaiDuMapActivity.this);
                        // The response is handled in OnSuccess's topic_list branch, which hides
                        // the dialog shown on the line above.
                        YWDAPI.Get("/topic/list").setTag("topic_list").setBelong("bwg").addParam("destid", dest_id).setCallback(YWDAddressBaiDuMapActivity.this).execute();
                    }
                } else {
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    lay_tese.setVisibility(View.GONE);
                }
                //恢复初始按钮颜色
                btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
                btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
                btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
                btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
                btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
                btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
                btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
                btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
                //初始化状态信号
                int_scenic = 0;
                int_hotel = 0;
                int_food = 0;
                int_ent = 0;
                int_shopping = 0;
                int_transport = 0;
                int_life = 0;
                int_other = 0;
                // Incremented after the parity test, so the next press sees the value one higher
                // and takes the other branch.
                check_tese++;
            }
        });
        // 百度地图控件
        mMapView = (MapView) findViewById(R.id.bmapView);
        // Every overlay, listener, InfoWindow and clear call below goes through this map
        // controller.
        mBaiduMap = mMapView.getMap();
        mUiSettings = mBaiduMap.getUiSettings();
        // 俯视手势不可用
        mUiSettings.setOverlookingGesturesEnabled(false);
        // 隐藏缩放控件
        mMapView.showZoomControls(false);
        // 定义地图缩放级别
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(18);
        // Zoom 18 is only the starting level; onMapLoaded replaces the view with the span of the
        // markers.
        mBaiduMap.setMapStatus(u);
        // A tap on empty map hides the detail panel and any InfoWindow, then puts the previously
        // selected marker back to its unselected icon, following the same icon rules initOverlay
        // used to draw it.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                lay_dest_detail.setVisibility(View.GONE);
                mBaiduMap.hideInfoWindow();
                // After the destination's own marker was tapped, the previous selection is
                // restored with the category fallback icon only, and chexk_marker and last_mark
                // are kept.
                if (is_dest_id) {
                    if (chexk_marker != null) {
                        markerIcon = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "map_unselected" + map_selected_mapid + ".png1"));
                        chexk_marker.setIcon(markerIcon);
                    }
                } else {
                    is_dest_id = false;
                    if (chexk_marker != null) {
                        // Restoring relies on last_mark pointing at the row of chexk_marker;
                        // onMarkerClick always sets the two together.
                        if (dest_name_detail.get(last_mark).get("is_key_dest").toString().equals("true")) {
                            View pointView = getLayoutInflater().inflate(R.layout.map_is_key_dest, null, false);
                            TextView tv_name = (TextView) pointView.findViewById(R.id.tv_name);
                            ImageView img_bg = (ImageView) pointView.findViewById(R.id.img_bg);
                            img_bg.setImageResource(R.drawable.poi_keydest);
                            tv_name.setText(dest_name_detail.get(last_mark).get("name").toString());
                            markerIcon = BitmapDescriptorFactory.fromView(pointView);
                            mBaiduMap.hideInfoWindow();
                        } else {
                            JSONArray json = null;
                            try {
                                json = new JSONArray(dest_name_detail.get(last_mark).get("dest_types").toString());
                                // Zero or several types use the fallback icon named by
                                // map_selected_mapid; exactly one type uses that type's own icon.
                                // With length 1 the loop body runs once and reads element 0.
                                if (json.length() > 1 || json.length() == 0) {
                                    markerIcon = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "map_unselected" + map_selected_mapid + ".png1"));
                                } else {
                                    for (int k = 0; k < json.length(); k++) {
                                        JSONObject jsonObject = (JSONObject) json.opt(0);
                                        String typeid = jsonObject.getString("typeid");
                                        markerIcon = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "map_unselected" + typeid + ".png1"));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        chexk_marker.setIcon(markerIcon);
                    }
                    // Clearing the pair means the next marker tap has no previous selection to
                    // restore.
                    last_mark = -1;
                    chexk_marker = null;
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        //绘制线路图
        initOverlayRoad();
        //绘制点位图
        initOverlay(dest_categorys_scenic, "51");
        //绘制覆盖物监听事件
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            // Handles a marker tap: find the marker in listMarker by title, restore the previous
            // selection, then give the tapped marker a selected icon and show its details. The
            // destination's own marker, whose title equals dest_id, only restores the previous one
            // and is never selected itself. Returning true reports the tap as handled.
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Inflated on every tap; it becomes the InfoWindow content only for categories
                // other than scenic, food and hotel.
                final View pointView = getLayoutInflater().inflate(R.layout.map_point_detail, null, false);
                final Button pointButton = (Button) pointView.findViewById(R.id.tv_map_point_detail);
                final LatLng position = marker.getPosition();

                // Index i is valid in dest_name_detail because initOverlay adds to listMarker and
                // dest_name_detail in the same step. The body runs for every marker whose title
                // matches, so two rows with the same destid in one draw would both be processed.
                for (int i = 0; i < listMarker.size(); i++) {
                    if (marker.getTitle().equals(listMarker.get(i).getTitle())) {
                        String is_key_id = listMarker.get(i).getTitle().toString();

                        // is_dest_id records whether the tapped marker is the destination itself,
                        // for the map click handler and for the test further down.
                        if (is_key_id.equals(dest_id)) {
                            is_dest_id = true;
                            // Unlike the branch below, the restore here always uses the fallback
                            // unselected icon, and the selection pair is not updated.
                            if (chexk_marker != null) {
                                markerIcon = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "map_unselected" + map_selected_mapid + ".png1"));
                                chexk_marker.setIcon(markerIcon);
                            }
                        } else {
                            is_dest_id = false;
                            if (chexk_marker != null) {
                                // Same restore rules as the map click handler: key places get
                                // their named view icon back, other places their unselected type
                                // or category icon.
                                if (dest_name_detail.get(last_mark).get("is_key_dest").toString().equals("true")) {
                                    View keyDestView = getLayoutInflater().inflate(R.layout.map_is_key_dest, null, false);
                                    TextView tv_name = (TextView) keyDestView.findViewById(R.id.tv_name);
                                    ImageView img_bg = (ImageView) keyDestView.findViewById(R.id.img_bg);
                                    img_bg.setImageResource(R.drawable.poi_keydest);
                                    tv_name.setText(dest_name_detail.get(last_mark).get("name").toString());
                                    markerIcon = BitmapDescriptorFactory.fromView(keyDestView);
                                    mBaiduMap.hideInfoWindow();
                                } else {
                                    JSONArray json = null;
                                    try {
                                        json = new JSONArray(dest_name_detail.get(last_mark).get("dest_types").toString());
                                        if (json.length() > 1 || json.length() == 0) {
                                            markerIcon = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "map_unselected" + map_selected_mapid + ".png1"));
                                        } else {
                                            for (int k = 0; k < json.length(); k++) {
                                                JSONObject jsonObject = (JSONObject) json.opt(0);
                                                String typeid = jsonObject.getString("typeid");
                                                markerIcon = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "map_unselected" + typeid + ".png1"));
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                chexk_marker.setIcon(markerIcon);
                            }
                            // Recorded before the details are shown, so the next tap or map click
                            // can restore this marker.
                            last_mark = i;
                            chexk_marker = marker;
                        }

                        // Button text for the InfoWindow view; setTextSize(float) takes sp units.
                        pointButton.setText(dest_name_detail.get(i).get("name").toString());
                        pointButton.setTextSize(12.0f);
                        // Coordinates are passed on as the strings stored in the row, without
                        // parsing.
                        final String myLon = dest_name_detail.get(i).get("myLon").toString();
                        final String myLat = dest_name_detail.get(i).get("myLat").toString();
                        final String name = dest_name_detail.get(i).get("name").toString();

                        //监听图标点击，回调跳转到路线规划
                        InfoWindow.OnInfoWindowClickListener infoWindowClick = new InfoWindow.OnInfoWindowClickListener() {

                            @Override
                            public void onInfoWindowClick() {
                                Intent intent = new Intent(YWDAddressBaiDuMapActivity.this, RoutePlanDemo.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("lat", myLat);
                                bundle.putString("lon", myLon);
                                bundle.putString("name", name);
                                bundle.putString("address", "");
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        };
                        // Skipped for the destination marker, so it never changes icon and opens
                        // neither panel nor InfoWindow.
                        if (!is_dest_id) {
                            // Key places fill the bottom panel fields and get the selected named
                            // view icon; this branch hides any InfoWindow and leaves the panel's
                            // visibility as it was.
                            if (dest_name_detail.get(i).get("is_key_dest").toString().equals("true")) {
                                YWDImage.Create(YWDAddressBaiDuMapActivity.this, dest_name_detail.get(i).get("cover").toString(), 350, 350, 1, 50, false)
                                        .into(img_dest_cover);

                                check_name = dest_name_detail.get(i).get("name").toString();
                                tv_check_name.setText(check_name);
                                destid = dest_name_detail.get(i).get("destid").toString();
                                if (dest_name_detail.get(i).get("is_key_dest").toString().equals("true")) {
                                    tv_is_key_dest.setVisibility(View.VISIBLE);
                                } else {
                                    tv_is_key_dest.setVisibility(View.GONE);
                                }
                                View keyDestView = getLayoutInflater().inflate(R.layout.map_is_key_dest, null, false);
                                TextView tv_name = (TextView) keyDestView.findViewById(R.id.tv_name);
                                ImageView img_bg = (ImageView) keyDestView.findViewById(R.id.img_bg);
                                tv_name.setText(dest_name_detail.get(i).get("name").toString());
                                // poi_keydest_selected is the selected counterpart of the
                                // poi_keydest background that initOverlay and the restore paths
                                // use.
                                img_bg.setImageResource(R.drawable.poi_keydest_selected);
                                markerIcon = BitmapDescriptorFactory.fromView(keyDestView);
                                mBaiduMap.hideInfoWindow();
                            } else {
                                JSONArray json = null;
                                try {
                                    json = new JSONArray(dest_name_detail.get(i).get("dest_types").toString());
                                    // The selected icon mirrors initOverlay's unselected rule with
                                    // map_selected files. Example: with map_selected_mapid "53"
                                    // and dest_types [{"typeid":"7"},{"typeid":"9"}], the icon is
                                    // map_selected53.png1 in DBDIR; with only [{"typeid":"7"}] it
                                    // is map_selected7.png1.
                                    if (json.length() > 1 || json.length() == 0) {
                                        markerIcon = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "map_selected" + map_selected_mapid + ".png1"));
                                    } else {
                                        for (int k = 0; k < json.length(); k++) {
                                            JSONObject jsonObject = (JSONObject) json.opt(0);
                                            String typeid = jsonObject.getString("typeid");
                                            markerIcon = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "map_selected" + typeid + ".png1"));
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Hidden first so that after this tap either the panel or the
                                // InfoWindow is visible, not both.
                                lay_dest_detail.setVisibility(View.GONE);
                                // dest_type holds the last category button pressed; a popup type
                                // row does not change it.
                                if (!dest_type.equals("food") && !dest_type.equals("scenic") && !dest_type.equals("hotel")) {
                                    // -80 is the y offset of the InfoWindow relative to the marker
                                    // position, and infoWindowClick handles taps on it.
                                    mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(pointView), position, -80, infoWindowClick);
                                    mBaiduMap.showInfoWindow(mInfoWindow);
                                } else {
                                    lay_dest_detail.setVisibility(View.VISIBLE);
                                    YWDImage.Create(YWDAddressBaiDuMapActivity.this, dest_name_detail.get(i).get("cover").toString(), 350, 350, 1, 50, false)
                                            .into(img_dest_cover);
                                    check_name = dest_name_detail.get(i).get("name").toString();
                                    tv_check_name.setText(check_name);
                                    destid = dest_name_detail.get(i).get("destid").toString();
                                    if (dest_name_detail.get(i).get("is_key_dest").toString().equals("true")) {
                                        tv_is_key_dest.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_is_key_dest.setVisibility(View.GONE);
                                    }
                                }
                            }
                            // The icon chosen above is applied only here, after the panel or
                            // InfoWindow step.
                            marker.setIcon(markerIcon);
                        }
                    }
                }
                return true;
            }
        });

        // Fits the view to the current manager's markers once the map has loaded, replacing the
        // zoom 18 set earlier.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                overlayManager.zoomToSpan();
            }
        });
        //按钮背景图片初始化
        bitmap51unseleted = getLoacalBitmap(DBDIR + "filterbar_unselected51.png1");
        bitmap51seleted = getLoacalBitmap(DBDIR + "filterbar_selected51.png1");
        bitmap52unseleted = getLoacalBitmap(DBDIR + "filterbar_unselected52.png1");
        bitmap52seleted = getLoacalBitmap(DBDIR + "filterbar_selected52.png1");
        bitmap53unseleted = getLoacalBitmap(DBDIR + "filterbar_unselected53.png1");
        bitmap53seleted = getLoacalBitmap(DBDIR + "filterbar_selected53.png1");
        bitmap54unseleted = getLoacalBitmap(DBDIR + "filterbar_unselected54.png1");
        bitmap54seleted = getLoacalBitmap(DBDIR + "filterbar_selected54.png1");
        bitmap55unseleted = getLoacalBitmap(DBDIR + "filterbar_unselected55.png1");
        bitmap55seleted = getLoacalBitmap(DBDIR + "filterbar_selected55.png1");
        bitmap56unseleted = getLoacalBitmap(DBDIR + "filterbar_unselected56.png1");
        bitmap56seleted = getLoacalBitmap(DBDIR + "filterbar_selected56.png1");
        bitmap57unseleted = getLoacalBitmap(DBDIR + "filterbar_unselected57.png1");
        bitmap57seleted = getLoacalBitmap(DBDIR + "filterbar_selected57.png1");
        bitmap58unseleted = getLoacalBitmap(DBDIR + "filterbar_unselected58.png1");
        bitmap58seleted = getLoacalBitmap(DBDIR + "filterbar_selected58.png1");
        //小按钮
        bitmap51filterbox_unseleted = getLoacalBitmap(DBDIR + "filterbox_unselected51.png1");
        bitmap52filterbox_unseleted = getLoacalBitmap(DBDIR + "filterbox_unselected52.png1");
        bitmap53filterbox_unseleted = getLoacalBitmap(DBDIR + "filterbox_unselected53.png1");
        bitmap54filterbox_unseleted = getLoacalBitmap(DBDIR + "filterbox_unselected54.png1");
        bitmap55filterbox_unseleted = getLoacalBitmap(DBDIR + "filterbox_unselected55.png1");
        bitmap56filterbox_unseleted = getLoacalBitmap(DBDIR + "filterbox_unselected56.png1");
        bitmap57filterbox_unseleted = getLoacalBitmap(DBDIR + "filterbox_unselected57.png1");
        bitmap58filterbox_unseleted = getLoacalBitmap(DBDIR + "filterbox_unselected58.png1");

        //景区实物分类按钮初始化背景图片
        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
        // Scenic starts highlighted to match the scenic markers drawn above and int_scenic
        // starting at 1.
        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
        // UIHandler hides this dialog once getConfig has finished on the background thread.
        DialogFactory.showRequestDialog(YWDAddressBaiDuMapActivity.this);
        // getConfig reads files, so it runs off the main thread; the dest_types_* lists it fills
        // are what the popups read when a category button opens one.
        thread = new UIThread();
        thread.start();
    }

    /**
     * Adds a marker for each eligible row of list_poi, appending it to listMarker and its row to
     * dest_name_detail at matching indexes, then builds a new overlayManager over all options and
     * zooms to their span. mapid names the fallback icon for rows with zero or several types and
     * is kept in map_selected_mapid for later highlights and restores. The caller must clear the
     * map and both lists first; this method only appends.
     */
    public void initOverlay(ArrayList<HashMap<String, Object>> list_poi, String mapid) {
        map_selected_mapid = mapid;

        // Reset because the caller has removed the markers these pointed at.
        last_mark = -1;
        chexk_marker = null;
        // add marker overlay
        list = new ArrayList<OverlayOptions>();
        for (int i = 0; i < list_poi.size(); i++) {
            // poitype and destid must be present on every row; toString on a missing value throws
            // NullPointerException.
            String poitype = list_poi.get(i).get("poitype").toString();
            String listDestid = list_poi.get(i).get("destid").toString();
            // Only rows whose poitype is one of these four values get markers; other rows are
            // skipped and never enter dest_name_detail.
            if (poitype.equals("dest") || poitype.equals("cesuo") || poitype.equals("tingchechang") || poitype.equals("canyindian")) {
                if (listDestid != dest_id) {
                    // Key places get a view icon, the map_is_key_dest layout with the place name
                    // over the poi_keydest background; other places get a file icon from DBDIR.
                    if (list_poi.get(i).get("is_key_dest").toString().equals("true")) {
                        View pointView = getLayoutInflater().inflate(R.layout.map_is_key_dest, null, false);
                        TextView tv_name = (TextView) pointView.findViewById(R.id.tv_name);
                        ImageView img_bg = (ImageView) pointView.findViewById(R.id.img_bg);
                        img_bg.setImageResource(R.drawable.poi_keydest);
                        tv_name.setText(list_poi.get(i).get("name").toString());
                        bitmapDescriptor = BitmapDescriptorFactory.fromView(pointView);
                    } else {
                        JSONArray json = null;
                        try {
                            String dest_types = list_poi.get(i).get("dest_types").toString();
                            json = new JSONArray(dest_types);
                            // Example: with mapid "52", dest_types [] or two entries load
                            // map_unselected52.png1, while [{"typeid":"7"}] loads
                            // map_unselected7.png1.
                            if (json.length() > 1 || json.length() == 0) {
                                bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "map_unselected" + mapid + ".png1"));
                            } else {
                                for (int k = 0; k < json.length(); k++) {
                                    JSONObject jsonObject = (JSONObject) json.opt(0);
                                    String typeid = jsonObject.getString("typeid");
                                    bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "map_unselected" + typeid + ".png1"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // 构建MarkerOption，用于在地图上添加Marker
                    LatLng latLng = new LatLng(Double.valueOf(list_poi.get(i).get("myLat").toString()), Double.valueOf(list_poi.get(i).get("myLon").toString()));
                    // The title is the row's destid, the value onMarkerClick matches taps on;
                    // markers are not draggable.
                    OverlayOptions option = new MarkerOptions().position(latLng).icon(bitmapDescriptor).zIndex(9).draggable(false).title(list_poi.get(i).get("destid").toString());
                    // 在地图上添加Marker，并显示
                    Marker marker = (Marker) (mBaiduMap.addOverlay(option));
                    marker.setTitle(list_poi.get(i).get("destid").toString());
                    // listMarker, list and dest_name_detail grow in the same step, so index i in
                    // one matches index i in the others.
                    listMarker.add(marker);
                    list.add(option);
                    dest_name_detail.add(list_poi.get(i));
                }
            }
        }

        // A new manager per call, holding only this draw's options; its zoomToSpan runs now and
        // again from onMapLoaded if the map loads later.
        overlayManager = new LiOverlayManager(mBaiduMap);
        overlayManager.setData(list);
        //将所有Overlay 添加到地图上
        overlayManager.addToMap();
        overlayManager.zoomToSpan();
    }


    /**
     * The View parameter matches the signature used for android:onClick handlers; its value is not
     * read.
     */
    public void clearOverlay(View view) {
        mBaiduMap.clear();
    }

    /**
     * Redraws the initial scenic view: clear the map, clear both index-aligned lists, draw roads,
     * then the scenic markers under code "51". Button highlights, counters and the topic panel are
     * left as they are.
     */
    public void resetOverlay(View view) {
        clearOverlay(null);
        dest_name_detail.clear();
        listMarker.clear();
        initOverlayRoad();
        initOverlay(dest_categorys_scenic, "51");
    }

    /**
     * The Baidu MapView needs the activity's pause, resume and destroy calls forwarded to it.
     */
    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Runs on the main thread through handler message 3, after get_topic has refilled lvdata. It
     * builds a new adapter over lvdata on each call and puts the destination name and the row
     * count, in parentheses, into the title; 12 rows give the count 12.
     */
    private void ListTese() {
        //设定TextView
        tv_top_title.setText(dest_name + "景区旅游特色" + '(' + lvdata.size() + ')' + "项");

        topicAdapter = new ListAroundTopicAdapter(this, lvdata);
        lv_tese.setAdapter(topicAdapter);

        lv_tese.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes lvdata, which the adapter shows in the same order.
                topicid = lvdata.get(position).get("topicid").toString();

                DialogFactory.showRequestDialog(YWDAddressBaiDuMapActivity.this);
                // The response is handled in OnSuccess's topic_get branch, which opens the topic
                // detail screen.
                YWDAPI.Get("/topic/get").setTag("topic_get").setBelong("bwg").addParam("topicid", topicid).setCallback(YWDAddressBaiDuMapActivity.this).execute();
            }
        });
    }

    /**
     * Parses the /topic/list response. It succeeds only when "error" is the string "false". Rows
     * replace the previous contents of lvdata. If a field is missing, JSONException makes it
     * return false, but rows added before the failure stay.
     */
    private boolean get_topic(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // Android's getString turns a boolean into its string form, so both false and "false"
            // pass the test below.
            String error = json.getString("error");
            if (error.equals("false")) {
                // topics is read as a string and parsed again, which works whether the value is an
                // array or the text of one.
                JSONArray jsonArray = new JSONArray(json.getString("topics"));
                lvdata.clear();
                for (int j = 0; j < jsonArray.length(); j++) {
                    // opt returns Object; the cast requires every element of topics to be a JSON
                    // object.
                    JSONObject jsonObject = (JSONObject) jsonArray.opt(j);
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    String topicid = jsonObject.getString("topicid");
                    String type = jsonObject.getString("type");
                    String title = jsonObject.getString("title");
                    String memo = jsonObject.getString("memo");
                    String logo = jsonObject.getString("logo");
                    String created_on = jsonObject.getString("created_on");
                    String description = jsonObject.getString("description");
                    map.put("topicid", topicid);
                    map.put("type", type);
                    map.put("title", title);
                    map.put("memo", memo);
                    map.put("logo", logo);
                    map.put("created_on", created_on);
                    map.put("description", description);
                    lvdata.add(map);
                }
                return true;
            }
        } catch (JSONException e) {

        }
        return false;
    }

    UIThread thread;
    private UIHandler UIhandler;

    /**
     * Runs getConfig off the main thread, then sends a message to UIhandler, whose handling hides
     * the request dialog shown at the end of onCreate. getConfig catches JSONException itself, so
     * a bad config still leads to the dialog being hidden.
     */
    private class UIThread extends Thread {

        @Override
        public void run() {
            try {
                getConfig();
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Message msg = new Message();
            Bundle b = new Bundle();
            b.putString("color", "黄色");
            msg.setData(b);
            UIhandler.sendMessage(msg);
        }
    }

    /**
     * Receives the config thread's message on the main thread, where hiding the dialog is allowed.
     */
    private class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            DialogFactory.hideRequestDialog();
        }

    }

    /**
     * Parses the dest_types array of the types config file into the eight dest_types_* lists by
     * each entry's category. Each map gets typeid, category and name, plus six icon keys set to
     * empty strings. Entries with any other category are dropped, and a JSON error ends parsing
     * while keeping the entries already added. The lists are appended to, never cleared, and this
     * runs once per onCreate.
     */
    private void getConfig() {
        // Reads the file as UTF-8 text; its content must be a JSON object with a dest_types key or
        // the parse below throws and is caught.
        String result = Utils.file2String("utf-8", DBDIR1);
        Utils.file2String("utf-8", DBDIR2);
        try {
            //景区Type数据解析
            JSONObject json = new JSONObject(result);
            // dest_types is read as a string and parsed again as an array.
            JSONArray jsonArray = new JSONArray(json.getString("dest_types"));
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject = (JSONObject) jsonArray.opt(j);
                HashMap<String, Object> map = new HashMap<String, Object>();
                String typeid = jsonObject.getString("typeid");
                String category = jsonObject.getString("category");
                String name = jsonObject.getString("name");
                map.put("typeid", typeid);
                map.put("category", category);
                map.put("name", name);
                map.put("map_unselected", "");
                map.put("map_selected", "");
                map.put("filterbox_unselected", "");
                map.put("filterbox_selected", "");
                map.put("filterbar_unselected", "");
                map.put("filterbar_selected", "");
                // Example: an entry {"typeid":"7","category":"food","name":...} lands in
                // dest_types_food and later appears as a row in the food popup.
                if (jsonObject.getString("category").equals("scenic")) {
                    dest_types_scenic.add(map);
                } else if (jsonObject.getString("category").equals("hotel")) {
                    dest_types_hotel.add(map);

                } else if (jsonObject.getString("category").equals("food")) {
                    dest_types_food.add(map);

                } else if (jsonObject.getString("category").equals("ent")) {
                    dest_types_ent.add(map);

                } else if (jsonObject.getString("category").equals("shopping")) {
                    dest_types_shopping.add(map);

                } else if (jsonObject.getString("category").equals("transport")) {
                    dest_types_transport.add(map);

                } else if (jsonObject.getString("category").equals("life")) {
                    dest_types_life.add(map);

                } else if (jsonObject.getString("category").equals("other")) {
                    dest_types_other.add(map);
                }

            }
            //景区分类数据解析
            JSONObject json2 = new JSONObject(result);
            JSONArray jsonArray2 = new JSONArray(json2.getString("dest_categorys"));
            for (int m = 0; m < jsonArray2.length(); m++) {
                JSONObject jsonObject2 = (JSONObject) jsonArray2.opt(m);
                HashMap<String, Object> map2 = new HashMap<String, Object>();
                String typeid2 = jsonObject2.getString("typeid");
                String category2 = jsonObject2.getString("category");
                String name2 = jsonObject2.getString("name");
                map2.put("typeid", typeid2);
                map2.put("category", category2);
                map2.put("name", name2);
                map2.put("map_unselected", "");
                map2.put("map_selected", "");
                map2.put("filterbox_unselected", "");
                map2.put("filterbox_selected", "");
                map2.put("filterbar_unselected", "");
                map2.put("filterbar_selected", "");

            }
        } catch (JSONException e) {
        }
    }


    /**
     * @param
     * @Description: 从本地文件读取图片
     */
    public static Bitmap getLoacalBitmap(String file_name) {
        // Returns null when the file does not exist, and BitmapFactory.decodeStream also returns
        // null for data it cannot decode; callers pass the result straight into BitmapDrawable or
        // BitmapDescriptorFactory.fromBitmap. Paths are DBDIR plus a prefix, an id and the .png1
        // suffix, e.g. DBDIR + "filterbar_selected51.png1".
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file_name);
            return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed in finally, after a successful decode as well as after a
            // missing file.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Every failure posts message 1, a network toast, and hides the dialog; the request tag is not
     * read, so a failed topic or road request looks the same to the user.
     */
    @Override
    public void onFailure(String msg, int code, YWDAPI.Request request) {
        handler.sendMessage(handler.obtainMessage(1));
        DialogFactory.hideRequestDialog();
    }

    /**
     * Parses the /topic/get response: it succeeds only when error is "false", then parses the
     * topic value again and builds TopicDetail from eleven fields read as strings, so nested
     * values such as dests, photogroups and goods reach it as JSON text. A missing field returns
     * false before the assignment, leaving topicDetail unchanged.
     */
    private boolean gettopic(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String error = json.getString("error");
            if (error.equals("false")) {
                String msg = json.getString("topic");
                json = new JSONObject(msg);
                topicDetail = new TopicDetail(json.getString("topicid"), json.getString("type"),
                        json.getString("title"), json.getString("memo"), json.getString("description"),
                        json.getString("logo"), json.getString("created_on"), json.getString("dests"),
                        json.getString("photogroups"), json.getString("goods"), json.getString("photo_count"));
                return true;
            }
        } catch (JSONException e) {

        }
        return false;
    }

    /**
     * Dispatches on the request tag. The topic_list and topic_get branches report parse failures
     * through handler message 2; the get_dest_around branch chains the dest/roads request, and the
     * get_dest_roads branch starts the around-destination screen. The request dialog is hidden at
     * the end for every tag.
     */
    @Override
    public void OnSuccess(JsonObject result, YWDAPI.Request request) {
        if (request.getTag() == "topic_list") {
            // Work that touches views goes through handler, which runs it on the main thread.
            if (get_topic(result.toString()))
                handler.sendMessage(handler.obtainMessage(3));
            else
                handler.sendMessage(handler.obtainMessage(2));
        } else if (request.getTag() == "topic_get") {
            if (gettopic(result.toString())) {
                Bundle bundle = new Bundle();
                // TopicDetail travels through SetContent, not the intent; the bundle added below
                // stays empty.
                SetContent.setTopicDetail(topicDetail);

                Intent intent = new Intent(YWDAddressBaiDuMapActivity.this, TeSeDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                startActivity(intent);
            } else
                handler.sendMessage(handler.obtainMessage(2));
        }

        if (request.getTag() == "get_dest_around") {
            // Only when JSONContents.get_around accepts the response is the road request sent,
            // with this activity again as the callback.
            if (JSONContents.get_around(result.toString())) {
                YWDAPI.Get("dest/roads").setTag("get_dest_roads").setBelong("bwg").addParam("destid", dest_id).setCallback(this).execute();
            }
        } else if (request.getTag() == "get_dest_roads") {
            if (JSONContents.get_dest_roads(result.toString())) {

                // The around screen gets around_all 0, the app's dest name, cover, id and range,
                // and this screen's Baidu_lnglat and topic_count extras.
                Intent intent = new Intent(YWDAddressBaiDuMapActivity.this, YWDAroundDestBaiduMapActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("around_all", 0);
                bundle.putString("dest_name", app.getDest_name());
                bundle.putString("Baidu_lnglat", getBundle.getString("Baidu_lnglat"));
                bundle.putString("Cover", app.getCover());
                bundle.putString("dest_id", app.getDest_id());
                bundle.putString("Baidu_range", app.getBaidu_rang());
                bundle.putInt("topic_count", getBundle.getInt("topic_count"));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
        DialogFactory.hideRequestDialog();
    }

    /**
     * Created during field initialisation, which for an activity happens on the main thread, so
     * handleMessage runs there. what 1 and 2 show short toasts for network and data errors, 3
     * rebuilds the topic list, and other values do nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(getApplicationContext(), "网络不给力!", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), "数据错误!", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    ListTese();
                    break;
            }

        }
    };

    /**
     * Category button logic, the same shape in all eight cases: set picid and dest_type, then act
     * on the category's counter. Counter 0: dismiss any popup, clear the map and both marker
     * lists, draw roads and the category's markers, highlight only this button and close the topic
     * panel. Counter 1 or more: a showing popup is dismissed and the method returns before any
     * counter changes; otherwise a new popup is built and shown under lay_bottom. Then this
     * counter rises and the others drop to 0.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Trace after startup: int_scenic is 1, so the first press opens the popup and makes
            // it 2; a press while the popup shows dismisses it and returns, leaving 2; the next
            // press opens it again and makes it 3.
            case R.id.btn_scenic:
                picid = "51";
                dest_type = "scenic";
                // For scenic, check_tese is reset only in this redraw branch; the other cases
                // reset it after every press that does not return early.
                if (0 == int_scenic) {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                    }
                    // clear removes roads and the boundary too, which is why initOverlayRoad runs
                    // again before the markers.
                    mBaiduMap.clear();
                    dest_name_detail.clear();
                    listMarker.clear();
                    initOverlayRoad();
                    initOverlay(dest_categorys_scenic, "51");

                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
                    check_tese = 0;
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    lay_tese.setVisibility(View.GONE);
                } else if (int_scenic % 2 == 1) {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        // Returning here skips the counter updates below, so a dismissing press
                        // does not count.
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_scenic, dest_categorys_scenic);
                    popupwindowmeun.showAsDropDown(lay_bottom, 0, 0);
                } else {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_scenic, dest_categorys_scenic);
                    popupwindowmeun.showAsDropDown(lay_bottom, 0, 0);
                }
                int_scenic++;
                int_hotel = 0;
                int_food = 0;
                int_ent = 0;
                int_shopping = 0;
                int_transport = 0;
                int_life = 0;
                int_other = 0;
                break;
            // Trace: pressing hotel after scenic finds int_hotel 0, redraws the hotel bucket under
            // code "52", then sets int_hotel to 1 and int_scenic to 0, so a later scenic press
            // redraws scenic instead of opening a popup.
            case R.id.btn_hotel:
                picid = "52";
                dest_type = "hotel";
                if (0 == int_hotel) {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                    }
                    mBaiduMap.clear();
                    dest_name_detail.clear();
                    listMarker.clear();
                    initOverlayRoad();
                    // Hotel markers with zero or several types use map_unselected52.png1 until one
                    // is tapped.
                    initOverlay(dest_categorys_hotel, "52");
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52seleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    lay_tese.setVisibility(View.GONE);
                } else if (int_hotel % 2 == 1) {
                    // A second hotel press lands here with int_hotel 1 and opens the hotel popup
                    // built from dest_types_hotel and dest_categorys_hotel.
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_hotel, dest_categorys_hotel);
                    popupwindowmeun.showAsDropDown(lay_bottom, 0, 0);
                } else {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_hotel, dest_categorys_hotel);
                    popupwindowmeun.showAsDropDown(lay_bottom, 0, 0);
                }
                int_scenic = 0;
                int_hotel++;
                int_food = 0;
                int_ent = 0;
                int_shopping = 0;
                int_transport = 0;
                int_life = 0;
                int_other = 0;
                // Reached only when no early return happened, so a dismissing press keeps
                // check_tese as it was.
                check_tese = 0;
                break;
            // Food, with scenic and hotel, is one of the three categories whose place markers open
            // the bottom panel instead of an InfoWindow.
            case R.id.btn_food:
                picid = "53";
                dest_type = "food";
                if (0 == int_food) {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                    }
                    mBaiduMap.clear();
                    dest_name_detail.clear();
                    listMarker.clear();
                    initOverlayRoad();
                    // Uses code "53" as fallback icon id and as map_selected_mapid for highlights.
                    initOverlay(dest_categorys_food, "53");
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53seleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    lay_tese.setVisibility(View.GONE);
                } else if (int_food % 2 == 1) {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_food, dest_categorys_food);
                    popupwindowmeun.showAsDropDown(lay_bottom, 0, 0);
                } else {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_food, dest_categorys_food);
                    popupwindowmeun.showAsDropDown(lay_bottom, 0, 0);
                }
                int_scenic = 0;
                int_hotel = 0;
                int_food++;
                int_ent = 0;
                int_shopping = 0;
                int_transport = 0;
                int_life = 0;
                int_other = 0;
                check_tese = 0;
                break;
            // From here on the cases pass picid itself to initOverlay, "54" for this one. Since
            // dest_type becomes "ent", tapping a non-key place marker here shows an InfoWindow
            // with a route link instead of the bottom panel.
            case R.id.btn_ent:
                picid = "54";
                dest_type = "ent";
                if (0 == int_ent) {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                    }
                    mBaiduMap.clear();
                    dest_name_detail.clear();
                    listMarker.clear();
                    initOverlayRoad();
                    // picid was set at the top of this case, so this call gets "54".
                    initOverlay(dest_categorys_ent, picid);

                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54seleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    lay_tese.setVisibility(View.GONE);
                } else if (int_ent % 2 == 1) {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_ent, dest_categorys_ent);
                    popupwindowmeun.showAsDropDown(lay_bottom, 0, 0);
                } else {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_ent, dest_categorys_ent);
                    popupwindowmeun.showAsDropDown(lay_bottom, 0, 0);
                }
                int_scenic = 0;
                int_hotel = 0;
                int_food = 0;
                int_ent++;
                int_shopping = 0;
                int_transport = 0;
                int_life = 0;
                int_other = 0;
                check_tese = 0;
                break;
            // Shopping follows the ent pattern with code "55" and the shopping buckets; its place
            // markers also open an InfoWindow.
            case R.id.btn_shopping:
                picid = "55";
                dest_type = "shopping";
                if (0 == int_shopping) {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                    }
                    mBaiduMap.clear();
                    dest_name_detail.clear();
                    listMarker.clear();
                    initOverlayRoad();
                    initOverlay(dest_categorys_shopping, picid);

                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55seleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    lay_tese.setVisibility(View.GONE);
                } else if (int_shopping % 2 == 1) {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        return;
                    }
                    // The popup lists the shopping types from getConfig and filters the shopping
                    // bucket.
                    initmPopupWindowMeunView(dest_types_shopping, dest_categorys_shopping);
                    popupwindowmeun.showAsDropDown(lay_bottom, 0, 0);
                } else {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_shopping, dest_categorys_shopping);
                    popupwindowmeun.showAsDropDown(lay_bottom, 0, 0);
                }
                int_scenic = 0;
                int_hotel = 0;
                int_food = 0;
                int_ent = 0;
                int_shopping++;
                int_transport = 0;
                int_life = 0;
                int_other = 0;
                check_tese = 0;
                break;
            // Transport uses code "56" and the transport buckets; its place markers open an
            // InfoWindow.
            case R.id.btn_transport:
                picid = "56";
                dest_type = "transport";
                if (0 == int_transport) {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                    }
                    mBaiduMap.clear();
                    dest_name_detail.clear();
                    listMarker.clear();
                    initOverlayRoad();
                    initOverlay(dest_categorys_transport, picid);

                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56seleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    lay_tese.setVisibility(View.GONE);
                } else if (int_transport % 2 == 1) {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        return;
                    }
                    // The popup lists the transport types and filters the transport bucket.
                    initmPopupWindowMeunView(dest_types_transport, dest_categorys_transport);
                    popupwindowmeun.showAsDropDown(lay_bottom, 0, 0);
                } else {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_transport, dest_categorys_transport);
                    popupwindowmeun.showAsDropDown(lay_bottom, 0, 0);
                }
                int_scenic = 0;
                int_hotel = 0;
                int_food = 0;
                int_ent = 0;
                int_shopping = 0;
                int_transport++;
                int_life = 0;
                int_other = 0;
                check_tese = 0;
                break;
            // Life uses code "57" and the life buckets; check_tese is reset before the counters
            // here, and the order does not matter because none of these assignments reads another.
            case R.id.btn_life:
                picid = "57";
                dest_type = "life";
                if (0 == int_life) {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                    }
                    mBaiduMap.clear();
                    dest_name_detail.clear();
                    listMarker.clear();
                    initOverlayRoad();
                    initOverlay(dest_categorys_life, picid);

                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57seleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    lay_tese.setVisibility(View.GONE);
                } else if (int_life % 2 == 1) {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        return;
                    }
                    // The popup lists the life types and filters the life bucket.
                    initmPopupWindowMeunView(dest_types_life, dest_categorys_life);
                    popupwindowmeun.showAsDropDown(lay_bottom, 0, 0);
                } else {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_life, dest_categorys_life);
                    popupwindowmeun.showAsDropDown(lay_bottom, 0, 0);
                }
                check_tese = 0;
                int_scenic = 0;
                int_hotel = 0;
                int_food = 0;
                int_ent = 0;
                int_shopping = 0;
                int_transport = 0;
                int_life++;
                int_other = 0;
                break;
            // Other uses code "58" and the other buckets; like scenic it resets check_tese inside
            // the redraw branch, and it does so again after the counters.
            case R.id.btn_other:
                picid = "58";
                dest_type = "other";
                if (0 == int_other) {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                    }
                    mBaiduMap.clear();
                    dest_name_detail.clear();
                    listMarker.clear();
                    initOverlayRoad();
                    initOverlay(dest_categorys_other, picid);
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58seleted));
                    check_tese = 0;
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    lay_tese.setVisibility(View.GONE);
                } else if (int_other % 2 == 1) {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        return;
                    }
                    // The popup lists the types whose config category is other and filters the
                    // other bucket.
                    initmPopupWindowMeunView(dest_types_other, dest_categorys_other);
                    popupwindowmeun.showAsDropDown(lay_bottom, 0, 0);
                } else {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_other, dest_categorys_other);
                    popupwindowmeun.showAsDropDown(lay_bottom, 0, 0);
                }
                check_tese = 0;
                int_scenic = 0;
                int_hotel = 0;
                int_food = 0;
                int_ent = 0;
                int_shopping = 0;
                int_transport = 0;
                int_life = 0;
                int_other++;
                break;


        }
    }

    /**
     * Draws every road section from list_roads as a grey polyline, then the destination boundary
     * from the Baidu_range extra as a filled polygon. Coordinates arrive as JSON arrays of [lng,
     * lat] pairs, so index 1 becomes latitude and index 0 longitude. It only adds overlays;
     * callers clear the map first when redrawing.
     */
    public void initOverlayRoad() {
        //景区内部覆盖物
        for (int i = 0; i < list_roads.size(); i++) {
            try {
                // The catch is per road: a parse failure skips the rest of that road's sections,
                // but later roads still draw.
                JSONArray json = new JSONArray(list_roads.get(i).get("sections").toString());
                for (int j = 0; j < json.length(); j++) {
                    JSONObject jsonObject = (JSONObject) json.opt(j);

                    // Each section's baidu_coords is read as a string and parsed as an array of
                    // pairs.
                    String baidu_coords = jsonObject.getString("baidu_coords");
                    JSONArray json1 = new JSONArray(baidu_coords);
                    List<LatLng> points = new ArrayList<LatLng>();
                    for (int k = 0; k < json1.length(); k++) {
                        // Empty pairs are skipped. Example: [[116.40,39.91],[116.41,39.92]] gives
                        // LatLng(39.91,116.40) and then LatLng(39.92,116.41).
                        JSONArray json2 = new JSONArray(json1.opt(k).toString());
                        if (json2.length() > 0) {
                            LatLng sLatLng = new LatLng(Double.valueOf(json2.get(1).toString()), Double.valueOf(json2.get(0).toString()));
                            points.add(sLatLng);
                        }
                    }
                    // 0xffd7d7d7 is ARGB with alpha ff, so the grey line is fully opaque; width is
                    // 7.
                    OverlayOptions ooPolyline = new PolylineOptions().width(7).color(0xffd7d7d7).points(points);
                    mBaiduMap.addOverlay(ooPolyline);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //景区边界覆盖物
        try {
            // The boundary is optional: an absent extra reads as null and no polygon is drawn.
            String Baidu_lnglat = getBundle.getString("Baidu_range");
            if (Baidu_lnglat != null) {
                JSONArray json = new JSONArray(Baidu_lnglat);
                List<LatLng> points = new ArrayList<LatLng>();
                for (int j = 0; j < json.length(); j++) {
                    // Same [lng, lat] pair layout as the road coordinates.
                    JSONArray json1 = new JSONArray(json.opt(j).toString());
                    if (json1.length() > 0) {
                        LatLng sLatLng = new LatLng(Double.valueOf(json1.get(1).toString()), Double.valueOf(json1.get(0).toString()));
                        points.add(sLatLng);
                    }
                }

                // The polygon is added only when the range array has entries.
                if (json.length() > 0) {
                    // The stroke is 3 wide in 0xaa18b7fe and the fill 0xaa7ed7ff; alpha aa is 170
                    // of 255, about two thirds opaque, so the map stays visible through the area.
                    OverlayOptions ooPolygon = new PolygonOptions().points(points).stroke(new Stroke(3, 0xaa18b7fe)).fillColor(0xaa7ed7ff);
                    mBaiduMap.addOverlay(ooPolygon);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the filter popup for the current category: an All row that redraws the whole category
     * list, then up to fifteen type rows, one per dest_types entry, each shown only when some row
     * of lvdata carries that typeid. Here lvdata is the parameter holding the category's rows. A
     * type row redraws the map with just its matching rows, using the typeid as mapid, and puts
     * that type's filterbar_selected image on the category button chosen by picid.
     */
    public void initmPopupWindowMeunView(final ArrayList<HashMap<String, Object>> dest_types, final ArrayList<HashMap<String, Object>> lvdata) {

        // 获取自定义布局文件popview_meun_item的视图
        View contentView = getLayoutInflater().inflate(
                R.layout.popview_meun_item, null, false);
        // 创建PopupWindow实例，宽度为屏幕宽度，高度为屏幕高度减去50dp
        int width = ScreenUtils.getScreenWidth(YWDAddressBaiDuMapActivity.this);
        // Full screen height in pixels; the next line subtracts 50 dp from it. Example: if dp2px
        // gives 150 for 50 dp on a 1920 px tall screen, the popup is 1770 px tall and as wide as
        // the screen.
        int h_50dp_pixel = ScreenUtils.getScreenHeight(YWDAddressBaiDuMapActivity.this);
        int height = h_50dp_pixel - DensityUtils.dp2px(YWDAddressBaiDuMapActivity.this, 50);
        // A new PopupWindow on each call replaces the field; onClick dismisses a showing one
        // before it gets here.
        popupwindowmeun = new PopupWindow(contentView, width, height);
        // 动画效果
        popupwindowmeun.setAnimationStyle(R.style.AnimationMeun);
        //点击空白处时，隐藏掉pop窗口
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
                return false;
            }
        });

        //按钮点击时，隐藏掉pop窗口
        //全部点击
        LinearLayout lay_btn_all = (LinearLayout) contentView.findViewById(R.id.lay_btn_all);
        lay_btn_all.setVisibility(View.VISIBLE);
        // The All row redraws every row of the category rather than one type.
        lay_btn_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the category button's background by picid before the redraw.
                if (picid.equals("51")) {
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
                } else if (picid.equals("52")) {
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));

                } else if (picid.equals("53")) {
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));

                } else if (picid.equals("54")) {
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
                } else if (picid.equals("55")) {
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
                } else if (picid.equals("56")) {
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));

                } else if (picid.equals("57")) {
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
                } else if (picid.equals("58")) {
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
                }
                // Same redraw order as onClick: both lists, the map, roads, then markers.
                dest_name_detail.clear();
                listMarker.clear();
                mBaiduMap.clear();
                initOverlayRoad();
                // Each branch passes the code picid already holds, so the All row draws the whole
                // category with the category's fallback icons.
                if (picid.equals("51")) {
                    initOverlay(lvdata, "51");
                } else if (picid.equals("52")) {
                    initOverlay(lvdata, "52");

                } else if (picid.equals("53")) {
                    initOverlay(lvdata, "53");

                } else if (picid.equals("54")) {
                    initOverlay(lvdata, "54");
                } else if (picid.equals("55")) {
                    initOverlay(lvdata, "55");
                } else if (picid.equals("56")) {
                    initOverlay(lvdata, "56");

                } else if (picid.equals("57")) {
                    initOverlay(lvdata, "57");
                } else if (picid.equals("58")) {
                    initOverlay(lvdata, "58");
                }

                // Nulling the field after dismissal makes the next category press build a fresh
                // popup.
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        });

        ImageView img_all = (ImageView) contentView.findViewById(R.id.img_all);
        // The All row's icon is the category's filterbox image loaded in onCreate.
        if (picid.equals("51")) {
            img_all.setBackgroundDrawable(new BitmapDrawable(bitmap51filterbox_unseleted));
        } else if (picid.equals("52")) {
            img_all.setBackgroundDrawable(new BitmapDrawable(bitmap52filterbox_unseleted));
        } else if (picid.equals("53")) {
            img_all.setBackgroundDrawable(new BitmapDrawable(bitmap53filterbox_unseleted));
        } else if (picid.equals("54")) {
            img_all.setBackgroundDrawable(new BitmapDrawable(bitmap54filterbox_unseleted));
        } else if (picid.equals("55")) {
            img_all.setBackgroundDrawable(new BitmapDrawable(bitmap55filterbox_unseleted));
        } else if (picid.equals("56")) {
            img_all.setBackgroundDrawable(new BitmapDrawable(bitmap56filterbox_unseleted));
        } else if (picid.equals("57")) {
            img_all.setBackgroundDrawable(new BitmapDrawable(bitmap57filterbox_unseleted));
        } else if (picid.equals("58")) {
            img_all.setBackgroundDrawable(new BitmapDrawable(bitmap58filterbox_unseleted));
        }

        // Only the first size slots are filled, at most fifteen; types past index 14 get no row.
        int size = dest_types.size();
        //第一个分类判断是否存在
        if (size > 0) {
            // Slot one, built from dest_types[0]. A row matches when any entry of its dest_types
            // array has this typeid. Example: with typeid "7", rows [{"typeid":"7"}] and
            // [{"typeid":"9"},{"typeid":"7"}] match and [] does not.
            LinearLayout lay_btn_one = (LinearLayout) contentView.findViewById(R.id.lay_btn_one);
            final String typeid = dest_types.get(0).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean is_type = false;
            for (int k = 0; k < lvdata.size(); k++) {
                try {
                    JSONArray json = new JSONArray(lvdata.get(k).get("dest_types").toString());
                    for (int l = 0; l < json.length(); l++) {
                        JSONObject jsonObject = (JSONObject) json.opt(l);
                        String id = jsonObject.getString("typeid");
                        if (typeid.equals(id)) {
                            is_type = true;
                        }
                    }
                    if (is_type == true) {
                        data_one.add(lvdata.get(k));
                    }
                    // Reset after each row so one row's match does not carry into the next.
                    is_type = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // A type with no matching rows hides its slot, so a slot tap never draws an empty
            // marker set.
            if (data_one.size() > 0) {
                lay_btn_one.setVisibility(View.VISIBLE);
            } else {
                lay_btn_one.setVisibility(View.GONE);
            }
            // Redraws only data_one, collected once when the popup was built. With the typeid as
            // mapid, rows with several types fall back to this type's icon too: with typeid "7", a
            // row typed 7 and 9 gets map_unselected7.png1.
            lay_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBaiduMap.clear();
                    dest_name_detail.clear();
                    listMarker.clear();
                    initOverlayRoad();
                    initOverlay(data_one, dest_types.get(0).get("typeid").toString());
                    // The category button keeps this type's filterbar_selected image until the
                    // next category redraw, All tap or topic button press replaces it.
                    Bitmap mapchoose = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_types.get(0).get("typeid").toString() + ".png1");
                    if (picid.equals("51")) {
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("52")) {
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("53")) {
                        btn_food.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("54")) {
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("55")) {
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("56")) {
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("57")) {
                        btn_life.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("58")) {
                        btn_other.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    }
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_one = (TextView) contentView.findViewById(R.id.tv_one);
            // The slot label is the type's name from the config, and its icon the type's
            // filterbox_unselected image.
            tv_one.setText(dest_types.get(0).get("name").toString());
            ImageView img_one = (ImageView) contentView.findViewById(R.id.img_one);
            Bitmap mapchoose = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_types.get(0).get("typeid").toString() + ".png1");
            img_one.setBackgroundDrawable(new BitmapDrawable(mapchoose));
        }

        //第二个分类判断是否存在
        if (size > 1) {
            // Slot two, from dest_types[1], built the same way; with two types in the category
            // this is the last slot filled.
            LinearLayout lay_btn_two = (LinearLayout) contentView.findViewById(R.id.lay_btn_two);
            final String typeid = dest_types.get(1).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean is_type = false;
            for (int k = 0; k < lvdata.size(); k++) {
                try {
                    JSONArray json = new JSONArray(lvdata.get(k).get("dest_types").toString());
                    for (int l = 0; l < json.length(); l++) {
                        JSONObject jsonObject = (JSONObject) json.opt(l);
                        String id = jsonObject.getString("typeid");
                        if (typeid.equals(id)) {
                            is_type = true;
                        }
                    }
                    if (is_type == true) {
                        data_one.add(lvdata.get(k));
                    }
                    is_type = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (data_one.size() > 0) {
                lay_btn_two.setVisibility(View.VISIBLE);
            } else {
                lay_btn_two.setVisibility(View.GONE);
            }
            // Redraws the rows matching the second type with its typeid as mapid, then closes the
            // popup.
            lay_btn_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBaiduMap.clear();
                    dest_name_detail.clear();
                    listMarker.clear();
                    initOverlayRoad();
                    initOverlay(data_one, dest_types.get(1).get("typeid").toString());
                    Bitmap mapchoose = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_types.get(1).get("typeid").toString() + ".png1");
                    if (picid.equals("51")) {
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("52")) {
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("53")) {
                        btn_food.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("54")) {
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("55")) {
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("56")) {
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("57")) {
                        btn_life.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("58")) {
                        btn_other.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    }
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_two = (TextView) contentView.findViewById(R.id.tv_two);
            tv_two.setText(dest_types.get(1).get("name").toString());
            ImageView img_two = (ImageView) contentView.findViewById(R.id.img_two);
            Bitmap mapchoose = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_types.get(1).get("typeid").toString() + ".png1");
            img_two.setBackgroundDrawable(new BitmapDrawable(mapchoose));

        }
        //第三个分类判断是否存在
        if (size > 2) {
            // Slot three, from dest_types[2]; data_one here is a separate list captured by this
            // slot's listener.
            LinearLayout lay_btn_three = (LinearLayout) contentView.findViewById(R.id.lay_btn_three);
            final String typeid = dest_types.get(2).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean is_type = false;
            for (int k = 0; k < lvdata.size(); k++) {
                try {
                    JSONArray json = new JSONArray(lvdata.get(k).get("dest_types").toString());
                    for (int l = 0; l < json.length(); l++) {
                        JSONObject jsonObject = (JSONObject) json.opt(l);
                        String id = jsonObject.getString("typeid");
                        if (typeid.equals(id)) {
                            is_type = true;
                        }
                    }
                    if (is_type == true) {
                        data_one.add(lvdata.get(k));
                    }
                    is_type = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (data_one.size() > 0) {
                lay_btn_three.setVisibility(View.VISIBLE);
            } else {
                lay_btn_three.setVisibility(View.GONE);
            }
            // Redraws the rows matching the third type; the map, marker lists and selection pair
            // are all rebuilt.
            lay_btn_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBaiduMap.clear();
                    dest_name_detail.clear();
                    listMarker.clear();
                    initOverlayRoad();
                    initOverlay(data_one, dest_types.get(2).get("typeid").toString());
                    Bitmap mapchoose = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_types.get(2).get("typeid").toString() + ".png1");
                    if (picid.equals("51")) {
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("52")) {
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("53")) {
                        btn_food.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("54")) {
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("55")) {
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("56")) {
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("57")) {
                        btn_life.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("58")) {
                        btn_other.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    }
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_three = (TextView) contentView.findViewById(R.id.tv_three);
            tv_three.setText(dest_types.get(2).get("name").toString());
            ImageView img_three = (ImageView) contentView.findViewById(R.id.img_three);
            Bitmap mapchoose = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_types.get(2).get("typeid").toString() + ".png1");
            img_three.setBackgroundDrawable(new BitmapDrawable(mapchoose));

        }

        //第四个分类判断是否存在
        if (size > 3) {
            // Slot four, from dest_types[3]; same matching rule over the category's rows.
            LinearLayout lay_btn_four = (LinearLayout) contentView.findViewById(R.id.lay_btn_four);
            final String typeid = dest_types.get(3).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean is_type = false;
            for (int k = 0; k < lvdata.size(); k++) {
                try {
                    JSONArray json = new JSONArray(lvdata.get(k).get("dest_types").toString());
                    for (int l = 0; l < json.length(); l++) {
                        JSONObject jsonObject = (JSONObject) json.opt(l);
                        String id = jsonObject.getString("typeid");
                        if (typeid.equals(id)) {
                            is_type = true;
                        }
                    }
                    if (is_type == true) {
                        data_one.add(lvdata.get(k));
                    }
                    is_type = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (data_one.size() > 0) {
                lay_btn_four.setVisibility(View.VISIBLE);
            } else {
                lay_btn_four.setVisibility(View.GONE);
            }
            // Tap draws the fourth type's rows and sets the fourth type's filterbar image on the
            // category button.
            lay_btn_four.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBaiduMap.clear();
                    dest_name_detail.clear();
                    listMarker.clear();
                    initOverlayRoad();
                    initOverlay(data_one, dest_types.get(3).get("typeid").toString());
                    Bitmap mapchoose = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_types.get(3).get("typeid").toString() + ".png1");
                    if (picid.equals("51")) {
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("52")) {
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("53")) {
                        btn_food.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("54")) {
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("55")) {
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("56")) {
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("57")) {
                        btn_life.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("58")) {
                        btn_other.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    }
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_four = (TextView) contentView.findViewById(R.id.tv_four);
            tv_four.setText(dest_types.get(3).get("name").toString());
            ImageView img_four = (ImageView) contentView.findViewById(R.id.img_four);
            Bitmap mapchoose = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_types.get(3).get("typeid").toString() + ".png1");
            img_four.setBackgroundDrawable(new BitmapDrawable(mapchoose));

        }

        //第五个分类判断是否存在
        if (size > 4) {
            // Slot five, from dest_types[4]; visible only if at least one category row lists this
            // typeid.
            LinearLayout lay_btn_five = (LinearLayout) contentView.findViewById(R.id.lay_btn_five);

            final String typeid = dest_types.get(4).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean is_type = false;
            for (int k = 0; k < lvdata.size(); k++) {
                try {
                    JSONArray json = new JSONArray(lvdata.get(k).get("dest_types").toString());
                    for (int l = 0; l < json.length(); l++) {
                        JSONObject jsonObject = (JSONObject) json.opt(l);
                        String id = jsonObject.getString("typeid");
                        if (typeid.equals(id)) {
                            is_type = true;
                        }
                    }
                    if (is_type == true) {
                        data_one.add(lvdata.get(k));
                    }
                    is_type = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (data_one.size() > 0) {
                lay_btn_five.setVisibility(View.VISIBLE);
            } else {
                lay_btn_five.setVisibility(View.GONE);
            }
            // Tap draws the fifth type's rows with its typeid as the fallback icon id.
            lay_btn_five.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBaiduMap.clear();
                    dest_name_detail.clear();
                    listMarker.clear();
                    initOverlayRoad();
                    initOverlay(data_one, dest_types.get(4).get("typeid").toString());
                    Bitmap mapchoose = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_types.get(4).get("typeid").toString() + ".png1");
                    if (picid.equals("51")) {
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("52")) {
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("53")) {
                        btn_food.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("54")) {
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("55")) {
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("56")) {
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("57")) {
                        btn_life.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("58")) {
                        btn_other.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    }
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_five = (TextView) contentView.findViewById(R.id.tv_five);
            tv_five.setText(dest_types.get(4).get("name").toString());
            ImageView img_five = (ImageView) contentView.findViewById(R.id.img_five);
            Bitmap mapchoose = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_types.get(4).get("typeid").toString() + ".png1");
            img_five.setBackgroundDrawable(new BitmapDrawable(mapchoose));

        }

        //第六个分类判断是否存在
        if (size > 5) {
            // Slot six, from dest_types[5]; a row listing several types can appear in this slot
            // and in others.
            LinearLayout lay_btn_six = (LinearLayout) contentView.findViewById(R.id.lay_btn_six);
            final String typeid = dest_types.get(5).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean is_type = false;
            for (int k = 0; k < lvdata.size(); k++) {
                try {
                    JSONArray json = new JSONArray(lvdata.get(k).get("dest_types").toString());
                    for (int l = 0; l < json.length(); l++) {
                        JSONObject jsonObject = (JSONObject) json.opt(l);
                        String id = jsonObject.getString("typeid");
                        if (typeid.equals(id)) {
                            is_type = true;
                        }
                    }
                    if (is_type == true) {
                        data_one.add(lvdata.get(k));
                    }
                    is_type = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (data_one.size() > 0) {
                lay_btn_six.setVisibility(View.VISIBLE);
            } else {
                lay_btn_six.setVisibility(View.GONE);
            }
            // Tap draws the sixth type's rows and dismisses the popup.
            lay_btn_six.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBaiduMap.clear();
                    dest_name_detail.clear();
                    listMarker.clear();
                    initOverlayRoad();
                    initOverlay(data_one, dest_types.get(5).get("typeid").toString());
                    Bitmap mapchoose = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_types.get(5).get("typeid").toString() + ".png1");
                    if (picid.equals("51")) {
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("52")) {
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("53")) {
                        btn_food.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("54")) {
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("55")) {
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("56")) {
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("57")) {
                        btn_life.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("58")) {
                        btn_other.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    }
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_six = (TextView) contentView.findViewById(R.id.tv_six);
            tv_six.setText(dest_types.get(5).get("name").toString());
            ImageView img_six = (ImageView) contentView.findViewById(R.id.img_six);
            Bitmap mapchoose = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_types.get(5).get("typeid").toString() + ".png1");
            img_six.setBackgroundDrawable(new BitmapDrawable(mapchoose));

        }

        //第七个分类判断是否存在
        if (size > 6) {
            // Slot seven, from dest_types[6]; filled only when the category has at least seven
            // types.
            LinearLayout lay_btn_seven = (LinearLayout) contentView.findViewById(R.id.lay_btn_seven);
            final String typeid = dest_types.get(6).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean is_type = false;
            for (int k = 0; k < lvdata.size(); k++) {
                try {
                    JSONArray json = new JSONArray(lvdata.get(k).get("dest_types").toString());
                    for (int l = 0; l < json.length(); l++) {
                        JSONObject jsonObject = (JSONObject) json.opt(l);
                        String id = jsonObject.getString("typeid");
                        if (typeid.equals(id)) {
                            is_type = true;
                        }
                    }
                    if (is_type == true) {
                        data_one.add(lvdata.get(k));
                    }
                    is_type = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (data_one.size() > 0) {
                lay_btn_seven.setVisibility(View.VISIBLE);
            } else {
                lay_btn_seven.setVisibility(View.GONE);
            }
            // Tap draws the seventh type's rows; map_selected_mapid becomes this typeid for later
            // highlights.
            lay_btn_seven.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBaiduMap.clear();
                    dest_name_detail.clear();
                    listMarker.clear();
                    initOverlayRoad();
                    initOverlay(data_one, dest_types.get(6).get("typeid").toString());
                    Bitmap mapchoose = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_types.get(6).get("typeid").toString() + ".png1");
                    if (picid.equals("51")) {
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("52")) {
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("53")) {
                        btn_food.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("54")) {
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("55")) {
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("56")) {
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("57")) {
                        btn_life.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("58")) {
                        btn_other.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    }
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_seven = (TextView) contentView.findViewById(R.id.tv_seven);
            tv_seven.setText(dest_types.get(6).get("name").toString());
            ImageView img_seven = (ImageView) contentView.findViewById(R.id.img_seven);
            Bitmap mapchoose = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_types.get(6).get("typeid").toString() + ".png1");
            img_seven.setBackgroundDrawable(new BitmapDrawable(mapchoose));

        }

        //第八个分类判断是否存在
        if (size > 7) {
            // Slot eight, from dest_types[7]; same construction as slot one.
            LinearLayout lay_btn_eight = (LinearLayout) contentView.findViewById(R.id.lay_btn_eight);
            final String typeid = dest_types.get(7).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean is_type = false;
            for (int k = 0; k < lvdata.size(); k++) {
                try {
                    JSONArray json = new JSONArray(lvdata.get(k).get("dest_types").toString());
                    for (int l = 0; l < json.length(); l++) {
                        JSONObject jsonObject = (JSONObject) json.opt(l);
                        String id = jsonObject.getString("typeid");
                        if (typeid.equals(id)) {
                            is_type = true;
                        }
                    }
                    if (is_type == true) {
                        data_one.add(lvdata.get(k));
                    }
                    is_type = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (data_one.size() > 0) {
                lay_btn_eight.setVisibility(View.VISIBLE);
            } else {
                lay_btn_eight.setVisibility(View.GONE);
            }
            // Tap draws the eighth type's rows and sets its filterbar image on the category
            // button.
            lay_btn_eight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBaiduMap.clear();
                    dest_name_detail.clear();
                    listMarker.clear();
                    initOverlayRoad();
                    initOverlay(data_one, dest_types.get(7).get("typeid").toString());
                    Bitmap mapchoose = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_types.get(7).get("typeid").toString() + ".png1");
                    if (picid.equals("51")) {
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("52")) {
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("53")) {
                        btn_food.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("54")) {
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("55")) {
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("56")) {
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("57")) {
                        btn_life.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("58")) {
                        btn_other.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    }
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_eight = (TextView) contentView.findViewById(R.id.tv_eight);
            tv_eight.setText(dest_types.get(7).get("name").toString());
            ImageView img_eight = (ImageView) contentView.findViewById(R.id.img_eight);
            Bitmap mapchoose = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_types.get(7).get("typeid").toString() + ".png1");
            img_eight.setBackgroundDrawable(new BitmapDrawable(mapchoose));

        }

        //第九个分类判断是否存在
        if (size > 8) {
            // Slot nine, from dest_types[8]; a row whose dest_types does not parse is left out of
            // this slot.
            LinearLayout lay_btn_nine = (LinearLayout) contentView.findViewById(R.id.lay_btn_nine);

            final String typeid = dest_types.get(8).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean is_type = false;
            for (int k = 0; k < lvdata.size(); k++) {
                try {
                    JSONArray json = new JSONArray(lvdata.get(k).get("dest_types").toString());
                    for (int l = 0; l < json.length(); l++) {
                        JSONObject jsonObject = (JSONObject) json.opt(l);
                        String id = jsonObject.getString("typeid");
                        if (typeid.equals(id)) {
                            is_type = true;
                        }
                    }
                    if (is_type == true) {
                        data_one.add(lvdata.get(k));
                    }
                    is_type = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (data_one.size() > 0) {
                lay_btn_nine.setVisibility(View.VISIBLE);
            } else {
                lay_btn_nine.setVisibility(View.GONE);
            }
            // Tap draws the ninth type's rows with its typeid as mapid.
            lay_btn_nine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBaiduMap.clear();
                    dest_name_detail.clear();
                    listMarker.clear();
                    initOverlayRoad();
                    initOverlay(data_one, dest_types.get(8).get("typeid").toString());
                    Bitmap mapchoose = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_types.get(8).get("typeid").toString() + ".png1");
                    if (picid.equals("51")) {
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("52")) {
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("53")) {
                        btn_food.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("54")) {
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("55")) {
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("56")) {
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("57")) {
                        btn_life.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("58")) {
                        btn_other.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    }
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_nine = (TextView) contentView.findViewById(R.id.tv_nine);
            tv_nine.setText(dest_types.get(8).get("name").toString());
            ImageView img_nine = (ImageView) contentView.findViewById(R.id.img_nine);
            Bitmap mapchoose = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_types.get(8).get("typeid").toString() + ".png1");
            img_nine.setBackgroundDrawable(new BitmapDrawable(mapchoose));

        }

        //第十个分类判断是否存在
        if (size > 9) {
            // Slot ten, from dest_types[9]; filled only when the category has ten or more types.
            LinearLayout lay_btn_ten = (LinearLayout) contentView.findViewById(R.id.lay_btn_ten);
            final String typeid = dest_types.get(9).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean is_type = false;
            for (int k = 0; k < lvdata.size(); k++) {
                try {
                    JSONArray json = new JSONArray(lvdata.get(k).get("dest_types").toString());
                    for (int l = 0; l < json.length(); l++) {
                        JSONObject jsonObject = (JSONObject) json.opt(l);
                        String id = jsonObject.getString("typeid");
                        if (typeid.equals(id)) {
                            is_type = true;
                        }
                    }
                    if (is_type == true) {
                        data_one.add(lvdata.get(k));
                    }
                    is_type = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (data_one.size() > 0) {
                lay_btn_ten.setVisibility(View.VISIBLE);
            } else {
                lay_btn_ten.setVisibility(View.GONE);
            }
            // Tap draws the tenth type's rows and closes the popup.
            lay_btn_ten.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBaiduMap.clear();
                    dest_name_detail.clear();
                    listMarker.clear();
                    initOverlayRoad();
                    initOverlay(data_one, dest_types.get(9).get("typeid").toString());
                    Bitmap mapchoose = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_types.get(9).get("typeid").toString() + ".png1");
                    if (picid.equals("51")) {
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("52")) {
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("53")) {
                        btn_food.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("54")) {
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("55")) {
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("56")) {
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("57")) {
                        btn_life.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("58")) {
                        btn_other.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    }
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_ten = (TextView) contentView.findViewById(R.id.tv_ten);
            tv_ten.setText(dest_types.get(9).get("name").toString());
            ImageView img_ten = (ImageView) contentView.findViewById(R.id.img_ten);
            Bitmap mapchoose = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_types.get(9).get("typeid").toString() + ".png1");
            img_ten.setBackgroundDrawable(new BitmapDrawable(mapchoose));

        }

        //第十一个分类判断是否存在
        if (size > 10) {
            // Slot eleven, from dest_types[10]; same matching rule as the earlier slots.
            LinearLayout lay_btn_eleven = (LinearLayout) contentView.findViewById(R.id.lay_btn_eleven);
            final String typeid = dest_types.get(10).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean is_type = false;
            for (int k = 0; k < lvdata.size(); k++) {
                try {
                    JSONArray json = new JSONArray(lvdata.get(k).get("dest_types").toString());
                    for (int l = 0; l < json.length(); l++) {
                        JSONObject jsonObject = (JSONObject) json.opt(l);
                        String id = jsonObject.getString("typeid");
                        if (typeid.equals(id)) {
                            is_type = true;
                        }
                    }
                    if (is_type == true) {
                        data_one.add(lvdata.get(k));
                    }
                    is_type = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (data_one.size() > 0) {
                lay_btn_eleven.setVisibility(View.VISIBLE);
            } else {
                lay_btn_eleven.setVisibility(View.GONE);
            }
            // Tap draws the eleventh type's rows, rebuilding markers and the selection pair.
            lay_btn_eleven.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBaiduMap.clear();
                    dest_name_detail.clear();
                    listMarker.clear();
                    initOverlayRoad();
                    initOverlay(data_one, dest_types.get(10).get("typeid").toString());
                    Bitmap mapchoose = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_types.get(10).get("typeid").toString() + ".png1");
                    if (picid.equals("51")) {
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("52")) {
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("53")) {
                        btn_food.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("54")) {
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("55")) {
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("56")) {
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("57")) {
                        btn_life.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("58")) {
                        btn_other.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    }
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_eleven = (TextView) contentView.findViewById(R.id.tv_eleven);
            tv_eleven.setText(dest_types.get(10).get("name").toString());
            ImageView img_eleven = (ImageView) contentView.findViewById(R.id.img_eleven);
            Bitmap mapchoose = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_types.get(10).get("typeid").toString() + ".png1");
            img_eleven.setBackgroundDrawable(new BitmapDrawable(mapchoose));

        }

        //第十二个分类判断是否存在
        if (size > 11) {
            // Slot twelve, from dest_types[11]; hidden when no category row lists its typeid.
            LinearLayout lay_btn_twelve = (LinearLayout) contentView.findViewById(R.id.lay_btn_twelve);
            final String typeid = dest_types.get(11).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean is_type = false;
            for (int k = 0; k < lvdata.size(); k++) {
                try {
                    JSONArray json = new JSONArray(lvdata.get(k).get("dest_types").toString());
                    for (int l = 0; l < json.length(); l++) {
                        JSONObject jsonObject = (JSONObject) json.opt(l);
                        String id = jsonObject.getString("typeid");
                        if (typeid.equals(id)) {
                            is_type = true;
                        }
                    }
                    if (is_type == true) {
                        data_one.add(lvdata.get(k));
                    }
                    is_type = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (data_one.size() > 0) {
                lay_btn_twelve.setVisibility(View.VISIBLE);
            } else {
                lay_btn_twelve.setVisibility(View.GONE);
            }
            // Tap draws the twelfth type's rows with its typeid as the fallback icon id.
            lay_btn_twelve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBaiduMap.clear();
                    dest_name_detail.clear();
                    listMarker.clear();
                    initOverlayRoad();
                    initOverlay(data_one, dest_types.get(11).get("typeid").toString());
                    Bitmap mapchoose = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_types.get(11).get("typeid").toString() + ".png1");
                    if (picid.equals("51")) {
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("52")) {
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("53")) {
                        btn_food.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("54")) {
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("55")) {
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("56")) {
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("57")) {
                        btn_life.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("58")) {
                        btn_other.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    }
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_twelve = (TextView) contentView.findViewById(R.id.tv_twelve);
            tv_twelve.setText(dest_types.get(11).get("name").toString());
            ImageView img_twelve = (ImageView) contentView.findViewById(R.id.img_twelve);
            Bitmap mapchoose = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_types.get(11).get("typeid").toString() + ".png1");
            img_twelve.setBackgroundDrawable(new BitmapDrawable(mapchoose));

        }


        //第十三个分类判断是否存在
        if (size > 12) {
            // Slot thirteen, from dest_types[12]; filled only for categories with thirteen or more
            // types.
            LinearLayout lay_btn_thirteen = (LinearLayout) contentView.findViewById(R.id.lay_btn_thirteen);
            final String typeid = dest_types.get(12).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean is_type = false;
            for (int k = 0; k < lvdata.size(); k++) {
                try {
                    JSONArray json = new JSONArray(lvdata.get(k).get("dest_types").toString());
                    for (int l = 0; l < json.length(); l++) {
                        JSONObject jsonObject = (JSONObject) json.opt(l);
                        String id = jsonObject.getString("typeid");
                        if (typeid.equals(id)) {
                            is_type = true;
                        }
                    }
                    if (is_type == true) {
                        data_one.add(lvdata.get(k));
                    }
                    is_type = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (data_one.size() > 0) {
                lay_btn_thirteen.setVisibility(View.VISIBLE);
            } else {
                lay_btn_thirteen.setVisibility(View.GONE);
            }
            // Tap draws the thirteenth type's rows and sets its filterbar image on the category
            // button.
            lay_btn_thirteen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBaiduMap.clear();
                    dest_name_detail.clear();
                    listMarker.clear();
                    initOverlayRoad();
                    initOverlay(data_one, dest_types.get(12).get("typeid").toString());
                    Bitmap mapchoose = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_types.get(12).get("typeid").toString() + ".png1");
                    if (picid.equals("51")) {
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("52")) {
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("53")) {
                        btn_food.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("54")) {
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("55")) {
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("56")) {
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("57")) {
                        btn_life.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("58")) {
                        btn_other.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    }
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_thirteen = (TextView) contentView.findViewById(R.id.tv_thirteen);
            tv_thirteen.setText(dest_types.get(12).get("name").toString());
            ImageView img_thirteen = (ImageView) contentView.findViewById(R.id.img_thirteen);
            Bitmap mapchoose = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_types.get(12).get("typeid").toString() + ".png1");
            img_thirteen.setBackgroundDrawable(new BitmapDrawable(mapchoose));

        }

        //第十四个分类判断是否存在
        if (size > 13) {
            // Slot fourteen, from dest_types[13]; same construction as slot one.
            LinearLayout lay_btn_fourteen = (LinearLayout) contentView.findViewById(R.id.lay_btn_fourteen);
            final String typeid = dest_types.get(13).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean is_type = false;
            for (int k = 0; k < lvdata.size(); k++) {
                try {
                    JSONArray json = new JSONArray(lvdata.get(k).get("dest_types").toString());
                    for (int l = 0; l < json.length(); l++) {
                        JSONObject jsonObject = (JSONObject) json.opt(l);
                        String id = jsonObject.getString("typeid");
                        if (typeid.equals(id)) {
                            is_type = true;
                        }
                    }
                    if (is_type == true) {
                        data_one.add(lvdata.get(k));
                    }
                    is_type = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (data_one.size() > 0) {
                lay_btn_fourteen.setVisibility(View.VISIBLE);
            } else {
                lay_btn_fourteen.setVisibility(View.GONE);
            }
            // Tap draws the fourteenth type's rows and dismisses the popup.
            lay_btn_fourteen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBaiduMap.clear();
                    dest_name_detail.clear();
                    listMarker.clear();
                    initOverlayRoad();
                    initOverlay(data_one, dest_types.get(13).get("typeid").toString());
                    Bitmap mapchoose = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_types.get(13).get("typeid").toString() + ".png1");
                    if (picid.equals("51")) {
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("52")) {
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("53")) {
                        btn_food.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("54")) {
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("55")) {
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("56")) {
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("57")) {
                        btn_life.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("58")) {
                        btn_other.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    }
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_fourteen = (TextView) contentView.findViewById(R.id.tv_fourteen);
            tv_fourteen.setText(dest_types.get(13).get("name").toString());
            ImageView img_fourteen = (ImageView) contentView.findViewById(R.id.img_fourteen);
            Bitmap mapchoose = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_types.get(13).get("typeid").toString() + ".png1");
            img_fourteen.setBackgroundDrawable(new BitmapDrawable(mapchoose));

        }


        //第十五个分类判断是否存在
        if (size > 14) {
            // Slot fifteen, from dest_types[14], the last slot; a category with sixteen or more
            // types shows only its first fifteen here.
            LinearLayout lay_btn_fifteen = (LinearLayout) contentView.findViewById(R.id.lay_btn_fifteen);

            final String typeid = dest_types.get(14).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean is_type = false;
            for (int k = 0; k < lvdata.size(); k++) {
                try {
                    JSONArray json = new JSONArray(lvdata.get(k).get("dest_types").toString());
                    for (int l = 0; l < json.length(); l++) {
                        JSONObject jsonObject = (JSONObject) json.opt(l);
                        String id = jsonObject.getString("typeid");
                        if (typeid.equals(id)) {
                            is_type = true;
                        }
                    }
                    if (is_type == true) {
                        data_one.add(lvdata.get(k));
                    }
                    is_type = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            if (data_one.size() > 0) {
                lay_btn_fifteen.setVisibility(View.VISIBLE);
            } else {
                lay_btn_fifteen.setVisibility(View.GONE);
            }
            // Tap draws the fifteenth type's rows with its typeid as mapid, then closes the popup.
            lay_btn_fifteen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBaiduMap.clear();
                    dest_name_detail.clear();
                    listMarker.clear();
                    initOverlayRoad();
                    initOverlay(data_one, dest_types.get(14).get("typeid").toString());
                    Bitmap mapchoose = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_types.get(14).get("typeid").toString() + ".png1");
                    if (picid.equals("51")) {
                        btn_scenic.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("52")) {
                        btn_hotel.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("53")) {
                        btn_food.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("54")) {
                        btn_ent.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("55")) {
                        btn_shopping.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("56")) {
                        btn_transport.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("57")) {
                        btn_life.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    } else if (picid.equals("58")) {
                        btn_other.setBackgroundDrawable(new BitmapDrawable(mapchoose));
                    }
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();
                        popupwindowmeun = null;
                    }
                }
            });
            TextView tv_fifteen = (TextView) contentView.findViewById(R.id.tv_fifteen);
            tv_fifteen.setText(dest_types.get(14).get("name").toString());
            ImageView img_fifteen = (ImageView) contentView.findViewById(R.id.img_fifteen);
            Bitmap mapchoose = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_types.get(14).get("typeid").toString() + ".png1");
            img_fifteen.setBackgroundDrawable(new BitmapDrawable(mapchoose));

        }

    }

}
