/*
 * Lets the user pick a remembered destination on a map. It centres a draggable marker on the
 * coordinates of the YWDDest passed in the intent and starts location updates; on the first fix it
 * queries /dest/around with the device's longitude,latitude. parseDests turns the reply into list
 * rows: a fixed placeholder, then the passed destination, then each nearby result. The handler
 * then builds the ListView from those rows on the main thread. Picking a row stores its name and
 * id in YWDApplication and moves the marker; back restores the name and id read at startup, while
 * submit keeps whatever was last picked.
 */
package org.misaza.bwg.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.bwg.com.belnotro.adapter.ListViewNearbyAdapter;
import org.misaza.bwg.com.belnotro.bean.YWDDest;
import org.misaza.bwg.com.belnotro.bean.ZhouBian;

public class ChooseMemoryDestActivity extends Activity implements YWDAPI.RequestCallback {
    /**
     * Marker icon shared by every marker initOverlay adds; it is recycled in onDestroy.
     */
    BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.poi_dest_selected);

    private MapView mMapView;
    private Marker mMarkerA;
    private BaiduMap mBaiduMap;
    private Dialog mDialog;
    BitmapDescriptor mCurrentMarker;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    public MyLocationListener mMyLocationListener = new MyLocationListener();
    private LocationClient mLocationClient;

    private Bundle getBundle;
    private YWDDest dest_contents;
    /**
     * myLon1/myLat1 are where the marker is drawn and change when a row is picked; myLon2/myLat2
     * keep the passed destination's coordinates so row 1 can always point back to it;
     * Latitude/Longitude hold the latest location fix.
     */
    private double myLon1, myLat1, myLon2, myLat2, Latitude, Longitude;

    private YWDApplication app;
    private String memoryDestId;
    private String memoryDestName;
    /**
     * Set to "lng,lat" on the first fix; while it is still null the my-location tap recentres but
     * sends no search.
     */
    private String baidu_lnglat;//周边搜索参数
    /**
     * Stays true until the first fix has sent the nearby search, so the one-second updates do not
     * resend it.
     */
    private boolean isFristLocation = true;
    private InfoWindow mInfoWindow;
    private TextView tv_my_loc;
    private ListView lv_nearby;
    private ListViewNearbyAdapter adapter_nearby;
    /**
     * Rows shared by parseDests, the adapter and the row click listener: index 0 is the
     * placeholder, index 1 the passed destination, later indexes nearby results.
     */
    ArrayList<HashMap<String, Object>> lvdata = new ArrayList<>();

    /**
     * Network callbacks post here so that toasts and list building run on the thread this handler
     * was created on, the activity's main thread: what 1 shows the network-failure toast, what 2
     * builds the list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(getApplicationContext(), "网络不给力!", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    initView();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Only configures the client: GPS on, bd09ll coordinates, one update per 1000 ms. onStart is
     * what starts it, so this must run in onCreate first.
     */
    private void initMyLocation() {
        mLocationClient = new LocationClient(this);
        mMyLocationListener= new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        LocationClientOption option = new LocationClientOption();
        //打开GPS
        option.setOpenGps(true);

        //返回的定位结果是百度经纬度,默认值gcj02
        option.setCoorType("bd09ll");

        //设置发起定位请求的间隔时间为1000ms
        option.setScanSpan(1000);
        mLocationClient.setLocOption(option);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除系统自带标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_choose_memory_dest);

        // The launching intent must carry a serializable YWDDest under "contents"; it is
        // dereferenced below with no check.
        getBundle = this.getIntent().getExtras();
        dest_contents = (YWDDest) getBundle.getSerializable("contents");
        app = (YWDApplication) this.getApplicationContext();
        // Kept so that back and the my-location tap can undo a name and id chosen from the list.
        memoryDestName = app.getMemorydestName();
        memoryDestId = app.getMemorydestId();
        //返回
        Button btn_back = (Button) this.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                app.setMemorydestName(memoryDestName);
                app.setMemorydestId(memoryDestId);
                ChooseMemoryDestActivity.this.finish();
            }

        });

        //完成
        Button btn_submit = (Button) this.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishes without touching the application state, so the name and id stored by
                // the last row click remain as the choice.
                ChooseMemoryDestActivity.this.finish();
            }

        });


        try {
            // The destination's baidu_lnglat is a JSON array ordered longitude then latitude, e.g.
            // "[116.40,39.91]" gives myLon1 116.40 and myLat1 39.91. If the array is empty or does
            // not parse, all four stay 0.0 and the map and marker start at 0,0.
            JSONArray baidu_lnglatArray = new JSONArray(dest_contents.getBaidu_lnglat());
            if (baidu_lnglatArray.length() > 0) {
                myLon1 = Double.valueOf(baidu_lnglatArray.get(0).toString());
                myLat1 = Double.valueOf(baidu_lnglatArray.get(1).toString());
                myLon2 = myLon1;
                myLat2 = myLat1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //我的位置,也就是跳转到当前位置
        tv_my_loc = (TextView) this.findViewById(R.id.tv_my_loc);
        tv_my_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.setMemorydestName(memoryDestName);
                app.setMemorydestId(memoryDestId);
                center2myLoc();
                // Before the first fix there is no query string; the animation above then goes to
                // the default 0,0 of Latitude/Longitude.
                if (baidu_lnglat == null) {
                    return;
                }
                // parseDests appends the placeholder and destination rows again on each call, so
                // old rows must be cleared before a new search.
                lvdata.clear();
                DialogFactory.showRequestDialog(ChooseMemoryDestActivity.this);
                //跳转到当前位置的同时搜索周边景点
                YWDAPI.Get("/dest/around")
                        .setTag("dest_around")
                        .setBelong("bwg")
                        .addParam("baidu_lnglat", baidu_lnglat)
                        .setCallback(ChooseMemoryDestActivity.this)
                        .execute();
            }
        });
        // The dialog stays up until a /dest/around callback hides it, which only happens after a
        // location fix has triggered the search.
        DialogFactory.showRequestDialog(this);
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();

        // Opens at zoom 18 on the passed destination, not on the device location.
        LatLng cenpt = new LatLng(myLat1, myLon1);
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(cenpt)
                .zoom(18)
                .build();

        mMapView.showZoomControls(false);
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        mBaiduMap.setMapStatus(mMapStatusUpdate);
        // Both calls must precede onStart, which dereferences mLocationClient, and initOverlay
        // needs mBaiduMap set just above.
        initMyLocation();
        initOverlay();
    }

    //将地图中心移动到当前位置myLonLat
    private void center2myLoc() {
        // Uses the last fix from MyLocationListener.
        MapStatusUpdate u2 = MapStatusUpdateFactory.newLatLng(new LatLng(Latitude, Longitude));
        mBaiduMap.animateMapStatus(u2);
    }

    //将地图中心移动到要地位置destLonLat
    private void center2destLoc() {
        MapStatusUpdate u2 = MapStatusUpdateFactory.newLatLng(new LatLng(myLat1, myLon1));
        mBaiduMap.animateMapStatus(u2);
    }

    @Override
    protected void onStart() {
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // onStart runs again each time the activity returns to the foreground, so the client is
        // started only if it is not already running.
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
        super.onStart();
    }

    /**
     * Runs after every successful search and creates a fresh adapter over the same lvdata list.
     */
    private void initView() {
        lv_nearby = (ListView) findViewById(R.id.lv_nearby);
        adapter_nearby = new ListViewNearbyAdapter(this, lvdata);
        lv_nearby.setAdapter(adapter_nearby);
        lv_nearby.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Removes every overlay so that at most one marker is shown after the click.
                mBaiduMap.clear();
                app.setMemorydestName(lvdata.get(position).get("name").toString());
                app.setMemorydestId(lvdata.get(position).get("destid").toString());
                // Row 0 has empty coordinates and is skipped, as are results whose baidu_lnglat
                // array was empty; in those cases the map stays cleared. Row 1 moves the marker
                // back to myLon2/myLat2, and result rows hold raw JSON values, hence toString
                // before parsing.
                if (position != 0 && lvdata.get(position).get("myLon1") != null) {
                    myLon1 = Double.valueOf(lvdata.get(position).get("myLon1").toString());
                    myLat1 = Double.valueOf(lvdata.get(position).get("myLat1").toString());
                    initOverlay();
                    center2destLoc();
                }

                adapter_nearby.setSelectIndex(position);
                adapter_nearby.notifyDataSetChanged();
            }
        });
        // 设定默认 第二个ListItem默认被选中
        adapter_nearby.setSelectIndex(1);
        adapter_nearby.notifyDataSetChanged();
    }

    /**
     * Adds a marker at myLat1/myLon1 on each call without removing earlier ones, so callers clear
     * the map first. The drag listener is replaced on each call; dropping the marker only shows
     * its new position in a toast and does not change myLat1/myLon1.
     */
    public void initOverlay() {
        // add marker overlay
        LatLng llA = new LatLng(myLat1, myLon1);
        OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)
                .zIndex(9).draggable(true);
        mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));

        List<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
        giflist.add(bdA);

        mBaiduMap
                .setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
                    public void onMarkerDrag(Marker marker) {
                    }

                    public void onMarkerDragEnd(Marker marker) {
                        Toast.makeText(
                                ChooseMemoryDestActivity.this,
                                "拖拽结束，新位置：" + marker.getPosition().latitude
                                        + ", " + marker.getPosition().longitude,
                                Toast.LENGTH_LONG).show();
                    }

                    public void onMarkerDragStart(Marker marker) {
                    }
                });
    }

    /**
     * Appends the placeholder and destination rows before parsing, so they stay in lvdata even
     * when false is returned. It returns false only on a JSONException, e.g. a result missing a
     * string key, which leaves the results read before it in the list. A reply with error true or
     * no dests still returns true and yields just the two fixed rows.
     */
    private boolean parseDests(String d) {
        HashMap<String, Object> map_first = new HashMap<>();
        map_first.put("destid", "");
        map_first.put("name", "无");
        map_first.put("cover", "");
        map_first.put("type", "");
        map_first.put("category", "");
        map_first.put("dest_types", "");
        map_first.put("poitype", "");
        map_first.put("baidu_lnglat", "");
        map_first.put("google_lnglat", "");
        map_first.put("baidu_range", "");
        map_first.put("google_range", "");
        map_first.put("xy", "");
        map_first.put("videos", "");
        map_first.put("audios", "");
        map_first.put("myLon1", "");
        map_first.put("myLat1", "");
        lvdata.add(map_first);
       //将记忆要地放第二
        HashMap<String, Object> map_destMemory = new HashMap<>();
        map_destMemory.put("destid", dest_contents.getDestid());
        map_destMemory.put("name", dest_contents.getName());
        map_destMemory.put("cover", "");
        map_destMemory.put("type", "");
        map_destMemory.put("category", "");
        map_destMemory.put("dest_types", "");
        map_destMemory.put("poitype", "dest");
        map_destMemory.put("baidu_lnglat", "");
        map_destMemory.put("google_lnglat", "");
        map_destMemory.put("baidu_range", "");
        map_destMemory.put("google_range", "");
        map_destMemory.put("xy", "");
        map_destMemory.put("videos", "");
        map_destMemory.put("audios", "");
        // Stores the passed destination's own coordinates, which a click on this row uses to bring
        // the marker back.
        map_destMemory.put("myLon1", myLon2);
        map_destMemory.put("myLat1", myLat2);
        lvdata.add(map_destMemory);

        try {
            JSONObject jo = new JSONObject(d);
            boolean err = jo.getBoolean("error");
            JSONArray dests = jo.getJSONArray("dests");
            ArrayList<ZhouBian> zb = new ArrayList<ZhouBian>();
            // Result rows are added only when error is false and there is at least one entry.
            if (!err & dests.length() > 0) {
                for (int i = 0; i < dests.length(); i++) {
                    JSONObject dest = (JSONObject) dests.opt(i);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("destid", dest.getString("destid"));
                    map.put("name", dest.getString("name"));
                    map.put("cover", dest.getString("cover"));
                    map.put("type", dest.getString("type"));
                    map.put("category", dest.getString("category"));
                    map.put("dest_types", dest.getString("dest_types"));
                    map.put("poitype", dest.getString("poitype"));
                    map.put("baidu_lnglat", dest.getString("baidu_lnglat"));
                    map.put("google_lnglat", dest.getString("google_lnglat"));
                    map.put("baidu_range", dest.getString("baidu_range"));
                    map.put("google_range", dest.getString("google_range"));
                    map.put("xy", dest.getString("xy"));
                    map.put("videos", dest.getString("videos"));
                    map.put("audios", dest.getString("audios"));
                    //转换经纬度
                    JSONArray baidu_lnglat2myLonLat = dest.getJSONArray("baidu_lnglat");
                    if (baidu_lnglat2myLonLat.length() > 0) {
                        map.put("myLon1", baidu_lnglat2myLonLat.get(0));
                        map.put("myLat1", baidu_lnglat2myLonLat.get(1));
                    }

                    lvdata.add(map);
                }
                app.setArray_zhoubian(zb);
            }
            return true;
        } catch (JSONException err) {
            //解析错误
            return false;
        }
    }

    /**
     * Removes every overlay, the marker included; the View parameter is not used.
     */
    public void clearOverlay(View view) {
        //清除覆盖物
        mBaiduMap.clear();
    }

    /**
     * Redraws the marker at the current myLat1/myLon1 on an empty map.
     */
    public void resetOverlay(View view) {
        clearOverlay(null);
        initOverlay();
    }

    /**
     * The MapView must be paused and resumed along with the activity.
     */
    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        //MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stopping the client ends location callbacks; nulling mMapView makes any fix delivered
        // afterwards return early.
        super.onDestroy();
        // 回收 bitmap 资源
        bdA.recycle();
        //退出时停止发起定位请求
        mLocationClient.stop();

        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
    }


    /**
     * Any failed request shows the network toast and hides the dialog.
     */
    @Override
    public void onFailure(String data, int httpStatusCode, YWDAPI.Request request) {
        handler.sendMessage(handler.obtainMessage(1));
        DialogFactory.hideRequestDialog();
    }

    /**
     * Only the nearby search is handled: a parse failure shows the network toast, success builds
     * the list, and either way the dialog is hidden.
     */
    @Override
    public void OnSuccess(JsonObject aJson, YWDAPI.Request request) {
        if (request.getTag() == "dest_around") {
            if (parseDests(aJson.toString())) {
                handler.sendMessage(handler.obtainMessage(2));
            } else {
                handler.sendMessage(handler.obtainMessage(1));
            }
            DialogFactory.hideRequestDialog();
        }
    }

/**
 * 定位SDK监听函数
 */
public class MyLocationListener implements BDLocationListener {

    /**
     * Called about once per second after the client starts.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        //map view 销毁后不在处理新接收的位置
        if (location == null || mMapView == null) {
            return;
        }
        // Feeds each fix to the map's location layer with accuracy 0 and direction 0.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy( 0.0f)//定位精度
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(0).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        mBaiduMap.setMyLocationData(locData);

        //纬度，和经度
        Latitude = location.getLatitude();
        Longitude = location.getLongitude();

        // Reapplies the location layer settings with mCurrentMode and mCurrentMarker on every fix,
        // as those fields stand.
        MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker);
        mBaiduMap.setMyLocationConfigeration(config);

        if (isFristLocation) {
            //第一次定位的时候就搜索附近景点
            baidu_lnglat = Longitude + "," + Latitude;

            YWDAPI.Get("/dest/around")
                    .setTag("dest_around")
                    .setBelong("bwg")
                    .addParam("baidu_lnglat", baidu_lnglat)
                    .setCallback(ChooseMemoryDestActivity.this)
                    .execute();

            isFristLocation = false;
        }

    }
}
}
