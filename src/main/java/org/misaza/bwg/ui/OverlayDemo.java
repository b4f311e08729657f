/*
 * Shows a map of destinations passed in as a JSON string extra, with one marker per destination
 * and the icon set chosen by the topic_type extra. onCreate parses the JSON into lvdata first, and
 * only then calls initOverlay, which reads lvdata and titles each marker with its list index. A
 * marker tap uses that index to find its row, highlights the marker, centres on it, shows a name
 * bubble and fills a detail panel. Tapping the panel opens TestMainActivity, and dragging the map
 * hides it. As a YWDAPI callback it also opens TestMainActivity on a "dest_scenic" response and
 * shows toasts through the handler on failure.
 */
package org.misaza.bwg.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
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
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import briviza.http.YWDAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.bwg.com.belnotro.bean.YWDScenic;
import org.misaza.bwg.com.belnotro.util.JSONContents;
import org.misaza.bwg.com.belnotro.util.LiOverlayManager;
import org.misaza.bwg.com.belnotro.util.SetContent;

/**
 * 此demo用来展示如何添加Marker覆盖物并实现点击事件<br>
 * 覆盖物是固定在地图上某一地理位置的图标，然后当拖动地图时，
 * <p>
 * 位置不会发生改变，类似于贴在住地图上的窗户
 */
public class OverlayDemo extends Activity implements YWDAPI.RequestCallback {

    // MapView 是地图主控件
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private UiSettings mUiSettings;

    /**
     * Last pointer position seen by the map touch listener, used to measure movement between
     * events.
     */
    private float xLast;
    private float yLast;
    /**
     * Movement summed since the last ACTION_DOWN; any non-zero total hides the detail panel.
     */
    private float xDistance, yDistance;

    private ImageView img_dest_cover;
    private TextView tv_check_name;
    private InfoWindow mInfoWindow;
    /**
     * Coordinates of the tapped destination, copied from its lvdata row; center2destLoc reads
     * them.
     */
    private double myLon1;          //要素坐标经度
    private double myLat1;          //要素坐标纬读
    private LiOverlayManager overlayManager;
    private Button button;
    private String dests;
    private String topic_type = "";
    private BitmapDescriptor markerIcon;
    private Bundle getBundle;
    /**
     * Never read in the methods of this class.
     */
    private int type = 0;


    private YWDScenic scenic_main_contents;

    private Dialog mDialog = null;

    private Marker mMarkerA;

    /**
     * One map per destination that has coordinates, in JSON order; index i matches the marker
     * titled String.valueOf(i) and the element at i in listMarker.
     */
    ArrayList<HashMap<String, Object>> lvdata = new ArrayList<HashMap<String, Object>>();

    /**
     * Marker options built by initOverlay and handed to overlayManager so it can fit the camera to
     * all destinations.
     */
    private List<OverlayOptions> list;

    /**
     * Markers created in initOverlay, in the same order as lvdata; cleared by resetOverlay before
     * rebuilding.
     */
    private List<Marker> listMarker = new ArrayList<Marker>();

    private YWDApplication application;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 自定义标题栏
        setContentView(R.layout.activity_overlay);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        application = (YWDApplication) getApplicationContext();
        lay_dest_detail = (LinearLayout) findViewById(R.id.lay_dest_detail);
        lay_dest_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel passes the shown name and the id of the last tapped destination, with
                // type "scenic".
                Bundle b = new Bundle();
                b.putString("dest_name", tv_check_name.getText().toString());
                b.putString("dest_id", destid);
                b.putString("type", "scenic");
                Intent intent;
                intent = new Intent(OverlayDemo.this, TestMainActivity.class);
                intent.putExtras(b);
                OverlayDemo.this.startActivity(intent);
            }
        });
        img_dest_cover = (ImageView) findViewById(R.id.img_dest_cover);
        tv_check_name = (TextView) findViewById(R.id.tv_check_name);

        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // The "dests" string must be parsed here, before initOverlay runs, because initOverlay
        // builds markers from lvdata.
        getBundle = getIntent().getExtras();
        dests = getBundle.getString("dests");
        topic_type = getBundle.getString("topic_type");
        listtopicDests();


        // 获取地图控件引用
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();

        mUiSettings = mBaiduMap.getUiSettings();

        mUiSettings.setOverlookingGesturesEnabled(false);

        LatLng p1 = new LatLng(29.840601,
                121.560881);
        MapStatus mMapStatus = new MapStatus.Builder().target(p1) // 设置地图中心点
                .zoom(18).build();
        mMapView.showZoomControls(false); // 隐藏缩放按钮
        MapStatusUpdateFactory.newMapStatus(mMapStatus);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(18);
        // Applies zoom level 18; the later zoomToSpan calls refit the camera to the markers.
        mBaiduMap.setMapStatus(mapStatusUpdate);

        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Refits once the map has loaded; overlayManager is set by initOverlay, which runs
                // later in onCreate.
                overlayManager.zoomToSpan();
            }
        });

        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A new gesture resets the accumulated distances so only movement within
                        // this touch counts.
                        xDistance = yDistance = 0f;
                        xLast = motionEvent.getX();
                        yLast = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        final float x = motionEvent.getX();
                        final float y = motionEvent.getY();
                        // Example: down at (100, 100) then a move to (103, 100) gives xDistance 3,
                        // so the panel is hidden.
                        xDistance += Math.abs(x - xLast);
                        yDistance += Math.abs(y - yLast);
                        xLast = x;
                        yLast = y;
                        if (xDistance > 0 || yDistance > 0) {
                            lay_dest_detail.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });


        // Runs after listtopicDests has filled lvdata, so one marker is created per parsed
        // destination.
        initOverlay();

// 对Marker的点击
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {

                // A fresh Button is made on each tap and drawn into a bitmap for the info window,
                // so it is never added to a layout.
                button = new Button(getApplicationContext());
                button.setBackgroundResource(R.drawable.popups);

                for (int i = 0; i < listMarker.size(); i++) {
                    // Titles are index strings, so a tap on the marker titled "2" matches i = 2
                    // and reads lvdata.get(2).
                    if (marker.getTitle().equals(listMarker.get(i).getTitle())) {
                        // Restores the unselected icon on the previously highlighted marker before
                        // this one becomes the selection.
                        if (chexk_marker != null) {
                            if (topic_type.equals("chi")) {
                                markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_chi);
                            } else if (topic_type.equals("wan")) {
                                markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_wan);
                            } else if (topic_type.equals("gou")) {
                                markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_gou);
                            } else if (topic_type.equals("kan")) {
                                markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_kan);
                            }
                            chexk_marker.setIcon(markerIcon);
                        }
                        // Remembers the tapped marker so the next tap can reset its icon.
                        chexk_marker = marker;
                        //设置图标
                        if (topic_type.equals("chi")) {
                            markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_chi_selected);
                        } else if (topic_type.equals("wan")) {
                            markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_wan_selected);
                        } else if (topic_type.equals("gou")) {
                            markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_gou_selected);
                        } else if (topic_type.equals("kan")) {
                            markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_kan_selected);
                        }
                        // Values came from baidu_lnglat, where element 0 is longitude and element
                        // 1 is latitude.
                        myLon1 = Double.valueOf(lvdata.get(i).get("myLon1").toString());
                        myLat1 = Double.valueOf(lvdata.get(i).get("myLat1").toString());



                        //设置位置
                        center2destLoc();
                        // Stored for the detail panel click and for OnSuccess, which both pass it
                        // on as "dest_id".
                        destid = lvdata.get(i).get("destid").toString();
                        marker.setIcon(markerIcon);
                        // 设置infowindow的点击事件
                        button.setText(lvdata.get(i).get("name").toString());
                        button.setTextColor(Color.WHITE);
                        button.setTextSize(12);

                        OnInfoWindowClickListener listener = new OnInfoWindowClickListener() {
                            public void onInfoWindowClick() {
                            }
                        };
                        LatLng ll = marker.getPosition();
                        // The bubble shows the destination name and is placed at the marker
                        // position with a vertical offset of -80; its click listener does nothing.
                        mInfoWindow = new InfoWindow(
                                BitmapDescriptorFactory.fromView(button), ll, -80,
                                listener);
                        //弹出窗口
                        mBaiduMap.showInfoWindow(mInfoWindow);


                        // Entries with destid "-1" were stored without a cover, so no detail panel
                        // is shown for them.
                        if (destid.equals("-1")) {
                            lay_dest_detail.setVisibility(View.GONE);
                        } else {
                            lay_dest_detail.setVisibility(View.VISIBLE);
                            YWDImage.Create(OverlayDemo.this, lvdata.get(i).get("cover").toString(), 300, 200, 1, 50, false)
                                    .into(img_dest_cover);
                            tv_check_name.setText(lvdata.get(i).get("name").toString());
                        }

                    }
                }

                // Returning true marks the tap as handled by this listener.
                return true;
            }
        });
    }


    /**
     * Id of the most recently tapped destination; empty until a marker is tapped.
     */
    private String destid = "";
    private LinearLayout lay_dest_detail;

    /**
     * Marker currently drawn with the selected icon, or null before the first tap.
     */
    private Marker chexk_marker = null;

    /**
     * Pans the map with animation to the coordinates last copied into myLat1 and myLon1, keeping
     * the zoom level.
     */
    private void center2destLoc() {
        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLng(new LatLng(myLat1,
                        myLon1));
        mBaiduMap.animateMapStatus(u);
    }

    /**
     * Fills lvdata from the JSON array in dests. A "-1" entry keeps only destid and name, and its
     * other fields are set to empty strings. Any other entry copies every string field. An entry
     * whose baidu_lnglat array is empty is skipped. A missing field or a one-element coordinate
     * array throws JSONException, which ends the loop and leaves only the entries read before it.
     */
    private void listtopicDests() {
        try {
            JSONArray js = new JSONArray(dests);
            for (int i = 0; i < js.length(); i++) {
                JSONObject jsonDest = (JSONObject) js.opt(i);
                if (jsonDest.getString("destid").equals("-1")) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("destid", jsonDest.getString("destid"));
                    map.put("name", jsonDest.getString("name"));
                    map.put("type", "");
                    map.put("parentid", "");
                    map.put("cover", "");
                    map.put("poitype", "");
                    map.put("category", "");
                    map.put("path", "");
                    map.put("xy", "");
                    map.put("memo", "");
                    map.put("data", "");
                    //百度坐标经纬度，从json里取值
                    JSONArray myLonLat1 = jsonDest.getJSONArray("baidu_lnglat");
                    if (myLonLat1.length() > 0) {
                        // Stored as the raw JSON values; readers convert them with toString and
                        // Double.valueOf.
                        map.put("myLon1", myLonLat1.get(0));//经度
                        map.put("myLat1", myLonLat1.get(1));
                        lvdata.add(map);
                    }
                } else {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("destid", jsonDest.getString("destid"));
                    map.put("name", jsonDest.getString("name"));
                    map.put("type", jsonDest.getString("type"));
                    map.put("parentid", jsonDest.getString("parentid"));
                    map.put("cover", jsonDest.getString("cover"));
                    map.put("poitype", jsonDest.getString("poitype"));
                    map.put("category", jsonDest.getString("category"));
                    map.put("path", jsonDest.getString("path"));
                    map.put("xy", jsonDest.getString("xy"));
                    map.put("memo", jsonDest.getString("memo"));
                    map.put("data", jsonDest.getString("data"));
                    //百度坐标经纬度，从json里取值
                    JSONArray myLonLat = jsonDest.getJSONArray("baidu_lnglat");
                    if (myLonLat.length() > 0) {
                        map.put("myLon1", myLonLat.get(0));//经度
                        map.put("myLat1", myLonLat.get(1));
                        lvdata.add(map);
                    }
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化位置
     */
    public void initOverlay() {
        // Builds one marker per lvdata row. Rows are read in order, so marker titles "0", "1", …
        // match lvdata indices.
        list = new ArrayList<OverlayOptions>();
        for (int i = 0; i < lvdata.size(); i++) {
            // add marker overlay
            LatLng llD = new LatLng(Double.valueOf(lvdata.get(i).get("myLat1").toString()),
                    Double.valueOf(lvdata.get(i).get("myLon1").toString()));
            BitmapDescriptor descriptor;
            if (topic_type.equals("chi")) {
                descriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_chi);
            } else if (topic_type.equals("wan")) {
                descriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_wan);
            } else if (topic_type.equals("gou")) {
                descriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_gou);
            } else {
                descriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_kan);
            }
            OverlayOptions ooD;
            MarkerOptions option = new MarkerOptions()
                    .position(llD)
                    .icon(descriptor)
                    .zIndex(9).draggable(false)
                    .title(i + "");
            ooD = option;
            // Adds the marker to the map right away and keeps a reference, so its icon can be
            // changed on tap.
            Marker marker = (Marker) (mBaiduMap.addOverlay(ooD));
            marker.setTitle(i + "");
            listMarker.add(marker);

            list.add(option);
        }

        // Receives the same options so zoomToSpan can fit the camera around every destination.
        overlayManager = new LiOverlayManager(mBaiduMap);
        overlayManager.setData(list);
        overlayManager.addToMap();
        overlayManager.zoomToSpan();
    }


    /**
     * 清除所有Overlay
     */
    public void clearOverlay(View view) {
        mBaiduMap.clear();
    }

    /**
     * 重新添加Overlay
     */
    public void resetOverlay(View view) {
        clearOverlay(null);
        listMarker.clear();
        initOverlay();
    }

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onFailure(String s, int i, YWDAPI.Request request) {
        handler.sendMessage(handler.obtainMessage(1));
    }

    @Override
    public void OnSuccess(JsonObject jsonObject, YWDAPI.Request request) {
        if (request.getTag() == "dest_scenic") {
            scenic_main_contents = JSONContents.ScenicMainContents(jsonObject.toString());
            if (scenic_main_contents != null) {
                SetContent.setScenic_contents(scenic_main_contents);
                Bundle b = new Bundle();
                b.putString("dest_id", destid);
                b.putString("dest_name", "");
                b.putString("type", "dest");
                if (topic_type.equals("kan")) {
                    Intent intent = new Intent(OverlayDemo.this, TestMainActivity.class);
                    intent.putExtras(b);
                    startActivity(intent);
                } else if (topic_type.equals("chi") | topic_type.equals("wan") | topic_type.equals("gou")) {
                    Intent intent = new Intent(OverlayDemo.this, TestMainActivity.class);
                    intent.putExtras(b);
                    startActivity(intent);
                }
                // Runs whenever parsing succeeded, even when no activity was started for an
                // unknown topic_type.
                finish();
            } else {
                handler.sendMessage(handler.obtainMessage(1));
            }
            DialogFactory.hideRequestDialog();
        }
    }

    /**
     * Turns message codes into toasts on the main thread: 1 means a network error and 2 a data
     * error, and any other code is ignored.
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
                default:
                    break;
            }
        }
    };

}
