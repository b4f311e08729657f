/*
 * Shows a destination on a map and plans driving, transit or walking routes to it from the user's
 * current position, using the Baidu map SDK. The intent extras supply the destination, which is
 * drawn as a marker with an info window. The location listener keeps writing the user's position
 * into the application object, and SearchButtonProcess reads it from there to start a search. Each
 * result callback appends the returned schemes to list_route and calls initView, which shows the
 * time, the distance and the step list for the scheme at route_check_num. The next and previous
 * buttons move that index, and tapping a step redraws it on the map.
 */
package org.misaza.whhm.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine.DrivingStep;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine.WalkingStep;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.belnotro.util.DensityUtils;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.LiOverlayManager;
import com.belnotro.util.ScreenUtils;
import com.belnotro.util.YWDApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.misaza.whhm.com.belnotro.adapter.ListViewNavAdapter;

/**
 * The activity itself receives map clicks, route-plan results and geocode results. The biking,
 * indoor, mass-transit and forward-geocode callbacks are empty.
 */
public class RoutePlanDemo extends Activity implements OnMapClickListener,
		OnGetRoutePlanResultListener ,OnGetGeoCoderResultListener{
	private ImageButton btn_open, btn_back, walk, transit, drive;
	private Button  btn_ohter;
	/**
	 * The driving and walking results are kept so that tapping a step can redraw the selected
	 * scheme from its stored result.
	 */
	DrivingRouteResult Driving_result;
	WalkingRouteResult Walking_result;
	TransitRouteResult Transit_result;
	private ImageButton btn_next, btn_front;
	private TextView tv_lines, tv_address, tv_fangan, tv_time, tv_longs;
	/**
	 * The scheme currently shown. initView sets it from list_route at route_check_num, and the
	 * step-tap listener indexes its steps.
	 */
	private RouteLine route = null;
	/**
	 * list_route holds every scheme returned by the last search, and route_size counts them.
	 * route_check_num is an index into list_route, and the navigation buttons keep it in the range
	 * 0 to route_size - 1.
	 */
	private List<RouteLine> list_route = new ArrayList<RouteLine>();
	private int route_size = 0, route_check_num = 0;
	private ListViewNavAdapter adapter;
	/**
	 * While this is false, every route-overlay subclass below returns null for its start and
	 * terminal markers.
	 */
	boolean useDefaultIcon = false;
	private TextView popupText = null; // 泡泡view
	private LinearLayout lin_result;
	private Bundle getBundle;
	private YWDApplication app;
	/**
	 * The destination, parsed from the intent extras in onCreate.
	 */
	private Double lat, lon;
	private String name;
	private InfoWindow mInfoWindow;
	private Marker mMarkerA;
	private UiSettings mUiSettings;
	private ListView listview;
	GeoCoder GeomSearch = null; // 地理编码搜索模块，也可去建立独立的实例
    MapView mMapView = null;
	BaiduMap mBaidumap = null;
	private Dialog mDialog = null;
	RoutePlanSearch mSearch = null;

	/**
	 * The step list rows, one map per step in step order, with the keys nodeLocation, nodeTitle,
	 * nodeEntrace and nodeExitrace. Because of this ordering, a row position can be used directly
	 * as a step index.
	 */
	private ArrayList<HashMap<String, Object>> lvdata = new ArrayList<HashMap<String, Object>>();
	// 定位相关
	LocationClient mLocClient;
	private String navi_type = "", address = "";
    
	/**
	 * A tap counter for the expand button. An even value means the next tap expands the panel, and
	 * an odd value means it collapses it.
	 */
	private int time = 0;
	private Thread mThread;
	/**
	 * Registered with the location client in onCreate. It receives fixes only between onResume and
	 * onPause.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_routeplan);
		getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		transit = (ImageButton) findViewById(R.id.transit);
		drive = (ImageButton) findViewById(R.id.drive);
		walk = (ImageButton) findViewById(R.id.walk);
		btn_ohter = (Button)findViewById(R.id.btn_ohter);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		btn_ohter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Asks for confirmation before handing navigation to the external map app, using
				// the latest position stored in the application object as the start.
				AlertDialog.Builder builder = new AlertDialog.Builder(RoutePlanDemo.this);
				builder.setMessage("调用百度地图导航？");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						// navigate from the user's location to the destination
						LatLng startPoint = new LatLng(app.getLat(), app.getLon());
						LatLng endPoint = new LatLng(lat, lon);
						NaviParaOption para = new NaviParaOption()
								.startPoint(startPoint).endPoint(endPoint)
								.startName("从这里开始").endName("到这里结束");
						try {
							// This throws when the external app is missing or cannot navigate. In
							// that case showDialog offers to install it.
							BaiduMapNavigation.openBaiduMapNavi(para,
									RoutePlanDemo.this);
						} catch (BaiduMapAppNotSupportNaviException e) {
							e.printStackTrace();
							showDialog();
						}
					}
				});
				builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
		btn_next = (ImageButton) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The rows are cleared first because initView appends one row per step. Without
				// the clear, the old scheme's steps would stay in the list.
				lvdata.clear();
				route_check_num++;
				// The index wraps forward. For example, with route_size 3 and the index at 2, it
				// becomes 3, resets to 0, and the label shows 方案1.
				if (route_check_num == route_size) {
					route_check_num = 0;
				}
				tv_fangan.setText("方案" + (route_check_num + 1));
				initView();
			}
		});
		btn_front = (ImageButton) findViewById(R.id.btn_front);
		btn_front.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				lvdata.clear();
				// The index wraps backward. From 0 it becomes -1 and then route_size - 1, so with
				// 3 schemes the label shows 方案3.
				route_check_num--;
				if (route_check_num < 0) {
					route_check_num = route_size - 1;
				}
				tv_fangan.setText("方案" + (route_check_num + 1));
				initView();
			}
		});

		// The extras must carry lat and lon as numeric strings, plus name and address. Address is
		// later compared with equals, so it must not be null.
		getBundle = getIntent().getExtras();
		app = (YWDApplication) getApplicationContext();
		listview = (ListView) findViewById(R.id.listview);
		tv_lines = (TextView) findViewById(R.id.tv_lines);
		tv_fangan = (TextView) findViewById(R.id.tv_fangan);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_longs = (TextView) findViewById(R.id.tv_longs);
        mMapView = (MapView)findViewById(R.id.bmapView);
        
        lin_result = (LinearLayout) findViewById(R.id.lin_result);
		btn_open = (ImageButton) findViewById(R.id.btn_open);
		btn_open.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// An even count expands the result panel. The map shrinks to half the screen
				// height minus 50 px, and the step list gets 200 dp.
				if (time % 2 == 0) {
					RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mMapView
							.getLayoutParams();
					// For example, a screen 1920 px tall gives a map height of 960 - 50 = 910 px.
					int screen_h = ScreenUtils.getScreenHeight(RoutePlanDemo.this) / 2 - 50;
					linearParams.height = screen_h;
					mMapView.setLayoutParams(linearParams);
					
					// Each expand tap interrupts the previous GameThread and starts a new one. It
					// posts a map redraw every 100 ms until its thread is interrupted.
					if (mThread != null) {
						mThread.interrupt();
					}
					mThread = new Thread(new GameThread());
					mThread.start();
					btn_open.setImageResource(R.mipmap.navi_jiantou1);
					LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) listview.getLayoutParams();
					listParams.height = DensityUtils.dp2px(RoutePlanDemo.this, 200);
					listview.setLayoutParams(listParams);
					AnimationSet set = new AnimationSet(true);
					// The result panel slides up from 500 px below its resting place over 200 ms.
					TranslateAnimation animation = new TranslateAnimation(0, 0,
							500, 0);
					animation.setDuration(200);
					set.addAnimation(animation);
					lin_result.startAnimation(set);
					
				} else {
					// An odd count collapses the panel. The map goes back to full height and the
					// list height is set to 0, which hides it. Collapsing leaves the refresh
					// thread running; it stops only at the next expand or in onDestroy.
					RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mMapView
							.getLayoutParams();
					linearParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
					mMapView.setLayoutParams(linearParams);
					btn_open.setImageResource(R.mipmap.navi_jiantou);
					AnimationSet set = new AnimationSet(true);
					TranslateAnimation animation = new TranslateAnimation(0, 0,
							-500, 0);
					animation.setDuration(100);
					set.addAnimation(animation);
					lin_result.startAnimation(set);
					
					
					LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) listview.getLayoutParams();
					listParams.height = 0;
					listview.setLayoutParams(listParams);
				}

				// Counting every tap makes the parity alternate between expanding and collapsing.
				time++;
			}
		});
		mBaidumap = mMapView.getMap();
		// Double.valueOf throws if either extra is missing or not numeric, so the activity cannot
		// start without a valid destination.
		lat = Double.valueOf(getBundle.getString("lat"));
		lon = Double.valueOf(getBundle.getString("lon"));
		name = getBundle.getString("name");
		address = getBundle.getString("address");

		tv_lines.setText("起点(我的位置)-" + name);
		
		mUiSettings = mBaidumap.getUiSettings();
		// 设置禁用俯视
		mUiSettings.setOverlookingGesturesEnabled(false);
		LatLng ll = new LatLng(lat, lon);
		// A reverse geocode of the destination is started. Its callback only reports a failure and
		// does not use the result otherwise.
		GeomSearch = GeoCoder.newInstance();
		GeomSearch.setOnGetGeoCodeResultListener(this);
		GeomSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
		// 设置地图中心点以及缩放级别
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(ll)
                .zoom(18)
                .build();
        //隐藏放大缩小的按钮
        mMapView.showZoomControls(false);
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        mBaidumap.setMapStatus(mMapStatusUpdate);
		// The destination marker's info window is rebuilt on tap. Any other marker is ignored, and
		// returning true consumes the click. Each route result later replaces this listener with
		// its route overlay.
		mBaidumap.setOnMarkerClickListener(new OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
				LayoutInflater inflaterDl = getLayoutInflater();
				View layout = inflaterDl.inflate(
						R.layout.map_biaozhu, null, false);
				TextView tv_name = (TextView) layout.findViewById(R.id.tv_name);
				tv_address = (TextView) layout
						.findViewById(R.id.tv_address);
				// The comparison is by identity against the marker object stored by initOverlay.
				if (marker == mMarkerA) {
					layout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
					tv_name.setText(name);
					
					// The address line is hidden when the address is empty. The text is still set,
					// so only visibility changes.
					if(address.equals("")){
						tv_address.setVisibility(View.GONE);
					} else {
						tv_address.setVisibility(View.VISIBLE);	
					}
					tv_address.setText("地址:"+address);
					LatLng ll = marker.getPosition();
					// The third argument is the vertical pixel offset of the window from the
					// marker's position.
					mInfoWindow = new InfoWindow(layout, ll, -90);
					mBaidumap.showInfoWindow(mInfoWindow);
				}
				return true;
			}
		});
		mBaidumap.setOnMapClickListener(this);
		// 初始化搜索模块，注册事件监听
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		// This must run after mBaidumap is obtained and the destination fields are read, because
		// it uses both.
		initOverlay();

		// The client is only configured here. onResume starts it and onPause stops it.
		mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        	        
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); //打开gps
        option.setCoorType("bd09ll"); //设置坐标类型
        // A scan span of 1000 ms asks for a fix about once a second, which keeps the stored start
        // position current.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
	}
	/**
     * 提示未安装百度地图app或app版本过低
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	dialog.dismiss();
                // Opens the SDK's page for getting the latest version of the external map app.
                OpenClientUtil.getLatestBaiduMapApp(RoutePlanDemo.this);
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	dialog.dismiss();
            }
        });
        builder.create().show();
    }
	/**
	 * Draws the destination marker and opens its info window right away. mMarkerA is stored so the
	 * marker listener can recognise this marker.
	 */
	public void initOverlay() {
		// add marker overlay
		LatLng llA = new LatLng(lat, lon);
		BitmapDescriptor bdA = BitmapDescriptorFactory
				.fromResource(R.mipmap.line_map_dest);
		MarkerOptions ooA = new MarkerOptions().position(llA).icon(bdA)
				.zIndex(9).draggable(false);
		// addOverlay returns the created overlay, and the cast to Marker holds because
		// MarkerOptions were passed.
		mMarkerA = (Marker) (mBaidumap.addOverlay(ooA));
		
		LayoutInflater inflaterDl = getLayoutInflater();
		View layout = inflaterDl.inflate(
				R.layout.map_biaozhu, null, false);
		TextView tv_name = (TextView) layout.findViewById(R.id.tv_name);
		tv_address = (TextView) layout.findViewById(R.id.tv_address);
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		tv_name.setText(name);
		
		if(address.equals("")){
			tv_address.setVisibility(View.GONE);
		} else {
			tv_address.setVisibility(View.VISIBLE);	
		}
		tv_address.setText("地址:"+address);
		LatLng ll = mMarkerA.getPosition();
		mInfoWindow = new InfoWindow(layout, ll, -90);
		mBaidumap.showInfoWindow(mInfoWindow);

	}
	// 发起路线规划搜索示例
	public void SearchButtonProcess(View v) {
		// A loading dialog is shown first, because every route callback dismisses mDialog and
		// needs it to be non-null. The clicked view's id chooses the mode.
		showRequestDialog();
		route = null;
		route_size = 0;
		route_check_num = 0;
		// All per-search state is reset, since the callbacks append to list_route and lvdata and
		// increment route_size rather than replacing them.
		list_route.clear();
		lvdata.clear();
		btn_next.setVisibility(View.GONE);
		btn_front.setVisibility(View.GONE);
		// The start point is the last fix the location listener stored in the application object.
		LatLng startPoint = new LatLng(app.getLat(), app.getLon());
		LatLng endPoint = new LatLng(lat, lon);
		
		PlanNode stNode = PlanNode.withLocation(startPoint);
		PlanNode enNode = PlanNode.withLocation(endPoint);

		// A view with any other id starts no search but still resets the state above.
		if (v.getId() == R.id.drive) {
			navi_type = "drive";
			tv_fangan.setVisibility(View.GONE);
			tv_lines.setText("起点(我的位置)-" + name);
			mSearch.drivingSearch((new DrivingRoutePlanOption())
					.from(stNode).to(enNode));
			drive.setImageResource(R.mipmap.navi_jiacheselect);
			transit.setImageResource(R.mipmap.navi_gongjiao);
			walk.setImageResource(R.mipmap.navi_buxing);
		} else if (v.getId() == R.id.transit) {
			navi_type = "transit";
			tv_fangan.setVisibility(View.VISIBLE);
			// Transit planning needs a city, and a fixed city name is passed here.
			mSearch.transitSearch(new TransitRoutePlanOption().from(stNode)
					.city("宁波").to(enNode));
			transit.setImageResource(R.mipmap.navi_gongjiaoselect);
			drive.setImageResource(R.mipmap.navi_jiache);
			walk.setImageResource(R.mipmap.navi_buxing);
		} else if (v.getId() == R.id.walk) {
			navi_type = "walk";
			tv_fangan.setVisibility(View.GONE);
			tv_lines.setText("起点(我的位置)-" + name);
			mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(
					enNode));
			transit.setImageResource(R.mipmap.navi_gongjiao);
			drive.setImageResource(R.mipmap.navi_jiache);
			walk.setImageResource(R.mipmap.navi_buxingselect);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// A toast appears for a null result or any error. Only a null result or an ambiguous
		// address returns early; other errors fall through to the dialog dismissal at the end.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
		if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			mDialog.dismiss();
			return;
		}
		// On success the map is cleared, every scheme is appended, the first scheme is drawn and
		// zoomed to fit, and initView fills the panel for route_check_num, which is 0 after a
		// fresh search.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			mBaidumap.clear();
			for (int i = 0; i < result.getRouteLines().size(); i++) {
				list_route.add(result.getRouteLines().get(i));
				 route_size++;
			}
			WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mBaidumap);
			// The overlay takes over marker clicks, which replaces the destination-marker listener
			// from onCreate.
			mBaidumap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			// Logs the way points of each step of the first scheme.
			for (int i = 0; i < result.getRouteLines().get(0).getAllStep().size(); i++) {
				Log.i("overlay", ""+result.getRouteLines().get(0).getAllStep().get(i).getWayPoints());
			}
			// The result is stored for the step-tap redraw in initView.
			Walking_result = result;
			overlay.addToMap();
			overlay.zoomToSpan();
			lin_result.setVisibility(View.VISIBLE);
			initView();
		}
		// Every branch above that does not return ends by dismissing the request dialog here.
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// This follows the same flow as the walking callback. The result is not stored; instead,
		// initView redraws the transit route itself.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
		if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			mDialog.dismiss();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			mBaidumap.clear();
			for (int i = 0; i < result.getRouteLines().size(); i++) {
				list_route.add(result.getRouteLines().get(i));
				 route_size++;
			}
			TransitRouteOverlay overlay = new MyTransitRouteOverlay(mBaidumap);
			mBaidumap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
			lin_result.setVisibility(View.VISIBLE);
			initView();
		}
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// This follows the same flow as the walking callback. The result is stored in
		// Driving_result for the step-tap redraw.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
		if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			mDialog.dismiss();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			mBaidumap.clear();
			for (int i = 0; i < result.getRouteLines().size(); i++) {
				list_route.add(result.getRouteLines().get(i));
				 route_size++;
			}
			DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(
					mBaidumap);
			Driving_result = result;
			mBaidumap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
			lin_result.setVisibility(View.VISIBLE);
			initView();
		}
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * Fills the result panel for the scheme at route_check_num. It sets the scheme buttons, the
	 * time, the distance and the step list, and installs the step-tap listener. The caller must
	 * ensure that list_route holds an entry at that index.
	 */
	private void initView() {
		
		 // The previous, next and scheme label appear only when there is more than one scheme to
		 // page through.
		 if (route_size > 1) {
			 btn_next.setVisibility(View.VISIBLE);
			 btn_front.setVisibility(View.VISIBLE);
			 tv_fangan.setVisibility(View.VISIBLE);
		 } else {
			 btn_next.setVisibility(View.GONE);
			 btn_front.setVisibility(View.GONE);
			 tv_fangan.setVisibility(View.GONE);
		 }
		 
		 route = list_route.get(route_check_num);
		 int time = route.getDuration();
		 int longs= route.getDistance();
		 // The duration is in seconds. For example, 5000 gives hour 1 and minute (5000 % 3600) /
		 // 60 = 23, so the text reads 1小时23分钟. Any 3599 or less shows minutes only.
		 long minute = (time % 3600) / 60;
		 long hour = (time / 3600);
		 if(time >= 3600){
			 tv_time.setText(hour + "小时" + minute + "分钟");
		 }else {
			 tv_time.setText(minute + "分钟");
		 }
		 long longs_distance = Long.valueOf(longs);
		// Above 1000 m the distance shows one truncated decimal of kilometres. For example, 2350
		// gives km 2 and m 350, so it shows 2.3 公里. Exactly 1000 shows 1000 米.
		if(longs_distance > 1000){
			 
			 long km = (longs_distance / 1000);
			 long m = longs_distance % 1000;
			 tv_longs.setText(km + "." + (m / 100) + " 公里");
		 }else {
			 tv_longs.setText(longs +" 米");
		 }
		 
		 
		 // These hold the values of the step being processed and are overwritten on each pass.
		 LatLng entance_location = null;
			String entance_title = null;
			String entance_instructions = null;
			String exit_instructions = null;
			String bus_title = "";
			int transitnum = 0;
			for (int i = 0; i < route.getAllStep().size(); i++) {
				Object step = route.getAllStep().get(i);
				if(step instanceof DrivingStep){
					entance_location = ((DrivingStep) step).getEntrance().getLocation();
					entance_title = ((DrivingStep) step).getInstructions();
					entance_instructions = ((DrivingStep) step).getEntranceInstructions();
					exit_instructions =((DrivingStep) step).getExitInstructions();
				}else if(step instanceof WalkingStep){
					entance_location = ((WalkingStep) step).getEntrance().getLocation();
					entance_title = ((WalkingStep) step).getInstructions();
					entance_instructions = ((WalkingStep) step).getEntranceInstructions();
					exit_instructions =((WalkingStep) step).getExitInstructions();
				}else if(step instanceof TransitStep){
					entance_location = ((TransitStep) step).getEntrance().getLocation();
					entance_title = ((TransitStep) step).getInstructions();
					entance_instructions = "";
					exit_instructions ="";
					VehicleInfo vehicleInfo = ((TransitStep) step).getVehicleInfo();
					if(vehicleInfo!=null) {
						// Vehicle titles are joined in step order with " - ", for example A - B -
						// C. Walking legs of a transit route have no vehicle and add nothing.
						if(transitnum==0) {
							bus_title = vehicleInfo.getTitle();
							transitnum++;
						} else {
							bus_title = bus_title + " - " + vehicleInfo.getTitle();
						}
					}
				}
					// In transit mode the map is cleared and the whole scheme is redrawn on every
					// step pass, and the title shows the titles joined so far. After the last
					// step, the drawn route and the full chain remain.
					if(navi_type.equals("transit")) {
						mBaidumap.clear();
						TransitRouteOverlay overlay = new MyTransitRouteOverlay(mBaidumap);
						mBaidumap.setOnMarkerClickListener(overlay);
						overlay.setData((TransitRouteLine) route);
						overlay.addToMap();
						overlay.zoomToSpan();
						tv_lines.setText(bus_title);
					}
				
				// If a step lacks an entrance location or instructions, the method returns at
				// once. No row is added for it and no new adapter or tap listener is installed.
				if(entance_location==null || entance_title==null){
					return;
				}
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("nodeLocation", entance_location);
				hashMap.put("nodeTitle", entance_title);
				hashMap.put("nodeEntrace", entance_instructions);
				hashMap.put("nodeExitrace", exit_instructions);
				lvdata.add(hashMap);
			}
			// A new adapter is built over lvdata each time, so the list shows exactly the rows
			// just appended.
			adapter = new ListViewNavAdapter(this, lvdata);
			listview.setAdapter(adapter);
			
			listview.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// The tapped row position is used as the index into the current scheme's
					// steps, which works because rows were added one per step in order.
					Object thisstep = route.getAllStep().get(arg2);
					if(thisstep instanceof DrivingStep){
						// The map is cleared before the redraw so that the previous step's
						// highlight does not remain.
						mBaidumap.clear();
						 DrivingStep driving_step = (DrivingStep) thisstep; // 获取每一步驾车的信息  
						 LatLng driving_entance_location = driving_step.getEntrance().getLocation();
						 LatLng driving_exit_location = driving_step.getExit().getLocation();
						 String driving_entance_title = driving_step.getInstructions(); 
						 MyDrivingRouteOverlay driving_overlay = new MyDrivingRouteOverlay(mBaidumap); 
						 mBaidumap.setOnMarkerClickListener(driving_overlay); 
						 // The map is redrawn from the selected scheme of the stored result.
						 // Then the tapped step is traced from entrance through
						 // its way points to exit as a green polyline, with a marker at each
						 // point.
						 driving_overlay.setData(Driving_result.getRouteLines().get(route_check_num));
						 driving_overlay.addToMap();
						 driving_overlay.zoomToSpan();
						 
						    // The points run in order from the entrance, through each way point,
						    // to the exit, so the polyline follows the step's path.
						    List<LatLng> points = new ArrayList<LatLng>(); 
						    points.add(driving_entance_location);
						    List<OverlayOptions> mOverlayList = new ArrayList<OverlayOptions>();
						    
						    BitmapDescriptor bdA_a = BitmapDescriptorFactory
								.fromResource(R.mipmap.icon_no);
							MarkerOptions mMarkerA = new MarkerOptions()
									.position(driving_entance_location).icon(bdA_a)
									.zIndex(9).draggable(false);
							mOverlayList.add(mMarkerA);
							
					        for (int i = 0; i < driving_step.getWayPoints().size(); i++) {
					        	 points.add(driving_step.getWayPoints().get(i)); 
					        	 BitmapDescriptor bdA_b = BitmapDescriptorFactory
										.fromResource(R.mipmap.icon_no);
									MarkerOptions mMarkerB = new MarkerOptions()
											.position(driving_step.getWayPoints().get(i)).icon(bdA_b)
											.zIndex(9).draggable(false);
									mOverlayList.add(mMarkerB);
					        } 
					        
					        points.add(driving_exit_location);
					        
							BitmapDescriptor bdA_c = BitmapDescriptorFactory
									.fromResource(R.mipmap.icon_no);
								MarkerOptions mMarkerC = new MarkerOptions()
										.position(driving_exit_location).icon(bdA_c)
										.zIndex(9).draggable(false);
								mOverlayList.add(mMarkerC);
							   //设置折线的属性  
							    OverlayOptions mOverlayOptions = new PolylineOptions()  
							        .width(7)  
							        .color(0xFF00FF00)  
							        .points(points);  
							    //在地图上绘制折线  
							    mBaidumap.addOverlay(mOverlayOptions);
							   
							    
							    
							    // The step markers are added through the overlay manager, so
							    // zoomToSpan here fits the camera to the tapped step rather than
							    // the whole route.
							    LiOverlayManager  overlay = new LiOverlayManager(mBaidumap);
								overlay.setData(mOverlayList);
								overlay.addToMap();
								overlay.zoomToSpan();
								
					}else if(thisstep instanceof WalkingStep){
						// Walking works like driving, but the scheme is drawn with the plain
						// WalkingRouteOverlay, so the start and terminal overrides of
						// MyWalkingRouteOverlay do not apply here.
						mBaidumap.clear();
						 WalkingStep walking_step = (WalkingStep) thisstep;
						 LatLng walking_entance_location = walking_step.getEntrance().getLocation();
						 String walking_entance_title = walking_step.getInstructions();
						 LatLng walking_exit_location = walking_step.getExit().getLocation();
						 WalkingRouteOverlay walking_overlay = new WalkingRouteOverlay(mBaidumap); 
						 mBaidumap.setOnMarkerClickListener(walking_overlay); 
						 walking_overlay.setData(Walking_result.getRouteLines().get(route_check_num));
						 walking_overlay.addToMap();
						 walking_overlay.zoomToSpan();
						 
						    List<LatLng> points = new ArrayList<LatLng>(); 
						    points.add(walking_entance_location);
						    List<OverlayOptions> mOverlayList = new ArrayList<OverlayOptions>();
						    
						    BitmapDescriptor bdA_a = BitmapDescriptorFactory
								.fromResource(R.mipmap.icon_no);
							MarkerOptions mMarkerA = new MarkerOptions()
									.position(walking_entance_location).icon(bdA_a)
									.zIndex(9).draggable(false);
							mOverlayList.add(mMarkerA);
							
					        for (int i = 0; i < walking_step.getWayPoints().size(); i++) {
					        	 points.add(walking_step.getWayPoints().get(i)); 
					        	 BitmapDescriptor bdA_b = BitmapDescriptorFactory
										.fromResource(R.mipmap.icon_no);
									MarkerOptions mMarkerB = new MarkerOptions()
											.position(walking_step.getWayPoints().get(i)).icon(bdA_b)
											.zIndex(9).draggable(false);
									mOverlayList.add(mMarkerB);
					        } 
					        
					        points.add(walking_exit_location);
					        
							BitmapDescriptor bdA_c = BitmapDescriptorFactory
									.fromResource(R.mipmap.icon_no);
								MarkerOptions mMarkerC = new MarkerOptions()
										.position(walking_exit_location).icon(bdA_c)
										.zIndex(9).draggable(false);
								mOverlayList.add(mMarkerC);
							   //设置折线的属性  
							    OverlayOptions mOverlayOptions = new PolylineOptions()  
							        .width(7)  
							        .color(0xFF00FF00)  
							        .points(points);  
							    //在地图上绘制折线  
							    mBaidumap.addOverlay(mOverlayOptions);
							   
							    
							    
							    LiOverlayManager  overlay = new LiOverlayManager(mBaidumap);
								overlay.setData(mOverlayList);
								overlay.addToMap();
								overlay.zoomToSpan();
					}else if(thisstep instanceof TransitStep){
						// Transit steps are not redrawn. The map centres on the step entrance at
						// zoom 18 and a text bubble shows the step's instructions.
						TransitStep transit_step = (TransitStep) thisstep;
						 LatLng transit_entance_location = transit_step.getEntrance().getLocation();
						 String transit_entance_title = transit_step.getInstructions();
						 LatLng transit_exit_location = transit_step.getExit().getLocation();
							MapStatus mMapStatus = new MapStatus.Builder()
									.target(transit_entance_location)
									.zoom(18)
									.build();
							MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
							mBaidumap.setMapStatus(mMapStatusUpdate);
							popupText = new TextView(RoutePlanDemo.this);
							popupText.setBackgroundResource(R.mipmap.navi_popups);
							popupText.setTextColor(Color.BLACK);
							popupText.setText(transit_entance_title);
							popupText.setPadding(10, 2, 10, 2);
							//显示泡泡
							mBaidumap.showInfoWindow(new InfoWindow(popupText, transit_entance_location, 5));
					}
					
					 // The tapped row is marked as selected in the adapter and the list redraws to
					 // show it.
					 adapter.setSelectIndex(arg2);
					 adapter.notifyDataSetChanged();
				}
	        });
			
	}
	@Override
	public void onMapClick(LatLng point) {
		// Any tap on the bare map closes an open info window, whether it belongs to the
		// destination or to a transit step.
		mBaidumap.hideInfoWindow();
	}
	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		// Returning false leaves POI taps unhandled by this activity.
		return false;
	}
	@Override
	protected void onPause() {
		// Pausing stops location updates, and onResume restarts them, so fixes arrive only while
		// the activity is visible.
		mMapView.onPause();
		mLocClient.stop(); 
		super.onPause();
	}
	@Override
	protected void onResume() {
		mMapView.onResume();
		mLocClient.start(); 
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// The search modules and the refresh thread are stopped before the map view is destroyed.
		// Pending REFRESH messages are removed so that none invalidates the map after its
		// onDestroy.
		mSearch.destroy();
		GeomSearch.destroy();
		if (mThread != null) {
			mThread.interrupt();
		}
		myHandler.removeMessages(REFRESH);
		mMapView.onDestroy();
		mLocClient.stop(); 
		super.onDestroy();
	}

	private void showRequestDialog() {
		// Any earlier dialog is dismissed and replaced, so mDialog always refers to the latest
		// request.
		if (null != mDialog) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(this, "正在请求...");
		mDialog.show();
	}
	@Override
	public void onGetBikingRouteResult(BikingRouteResult arg0) {
	}
	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
	}
	@Override
	public void onGetIndoorRouteResult(IndoorRouteResult arg0) {
	}
	@Override
	public void onGetMassTransitRouteResult(MassTransitRouteResult arg0) {
	}
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A failed lookup only shows a toast, and a successful result is not used.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}
    }
	/**
	 * Writes each non-null fix into the application object. SearchButtonProcess and the navigation
	 * dialog read it from there as the start point.
	 */
	public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null)
                return;
            app.setLat(location.getLatitude());
            app.setLon(location.getLongitude());
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
	/**
	 * Each route-overlay subclass below returns its start and terminal icons only when
	 * useDefaultIcon is true, and null otherwise.
	 */
	private class MyWalkingRouteOverlay extends WalkingRouteOverlay {
		public MyWalkingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.mipmap.line_map_start);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.mipmap.line_map_end);
			}
			return null;
		}
	}

	private class MyTransitRouteOverlay extends TransitRouteOverlay {

		public MyTransitRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.mipmap.line_map_start);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.mipmap.line_map_end);
			}
			return null;
		}
	}
	
	
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.mipmap.line_map_start);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.mipmap.line_map_end);
			}
			return null;
		}
		/**
		 * Delegates unchanged to the base overlay's node-click handling.
		 */
		@Override
		public boolean onRouteNodeClick(int i) {
			return super.onRouteNodeClick(i);
		}
	}
	
	/* 创建线程更新地图 */
	class GameThread implements Runnable {
		@Override
		public void run() {
			// Posts REFRESH to the main-thread handler, then sleeps 100 ms, until the thread is
			// interrupted.
			while (!Thread.currentThread().isInterrupted()) {
				Message msg = new Message();
				msg.what = REFRESH;
				myHandler.sendMessage(msg);
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// Sleep clears the interrupt flag when it throws, so setting the flag again is
					// what lets the loop condition end the thread.
					Thread.currentThread().interrupt();
				}
			}
		}
	}
	
   /**
    * The message code for a map refresh. The handler below matches it against the literal 1, not
    * this field.
    */
   public static int REFRESH  = 1;
   /**
    * Created during field initialisation on the activity's thread, so its messages run on the UI
    * thread, where the map view may be touched.
    */
   Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Forcing a redraw of the map view lets it follow the layout height change made on
			// expand.
			case 1:
				mMapView.invalidate();
				break;
			}
			super.handleMessage(msg);
		}
	};

}
