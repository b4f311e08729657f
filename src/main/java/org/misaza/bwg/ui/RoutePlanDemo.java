/*
 * Shows a destination taken from the intent extras as a marker with an info window, and plans
 * driving, transit or walking routes from the location held by the application object to that
 * destination. onCreate reads the extras, wires the buttons and starts a reverse geocode.
 * initOverlay then draws the destination marker. SearchButtonProcess resets the route state and
 * starts one search. The matching result callback appends every returned route to list_route,
 * draws the first one and calls initView. initView renders the route at route_check_num into the
 * summary views and the step list. The next/previous buttons change that index and call initView
 * again.
 */
package org.misaza.bwg.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.R;

import com.baidu.mapapi.map.BaiduMap;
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
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.ScreenUtils;
import com.belnotro.util.YWDApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.misaza.bwg.com.belnotro.adapter.ListViewNavAdapter;
import org.misaza.bwg.com.belnotro.util.DensityUtils;
import org.misaza.bwg.com.belnotro.util.LiOverlayManager;

public class RoutePlanDemo extends Activity implements
		BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener,
		OnGetGeoCoderResultListener {
	/**
	 * Message code shared by GameThread, which posts it, and myHandler, which repaints the map
	 * when it arrives.
	 */
	public static int REFRESH = 1;
    private YWDApplication app;
    private ImageButton btn_next;
	private LinearLayout lin_result;
	private TextView tv_lines;
	private TextView tv_time;
	private TextView tv_longs;
	private TextView tv_fangan;
	private ImageButton drive;//驾车
	private ImageButton transit;//公共交通
	private ImageButton walk ;//步行
	private ImageButton btn_open;
	private ListView listview;
	private Button btn_ohter;
	private ImageButton btn_back;
	private ImageButton btn_front;
	/**
	 * The route initView is currently rendering; the step-list click handler reads its steps by
	 * list position.
	 */
	private RouteLine route = null;
	/**
	 * Filled by the route callbacks in result order; route_size counts the entries and
	 * route_check_num indexes into the list, wrapping at both ends.
	 */
	private List<RouteLine> list_route=new ArrayList<RouteLine>();
	private int route_size=0;
	private int route_check_num=0;
	/**
	 * While false, the overlay subclasses return null for their start and end markers.
	 */
	boolean useDefaultIcon=false;
	private TextView popupText = null;// 泡泡view
	GeoCoder GeomSearch= null; 
	// MapView 是地图主控件
	MapView mMapView = null;
	BaiduMap mBaidumap = null;
	private Dialog mDialog = null;
	RoutePlanSearch mSearch = null; // 搜索模块，也可去掉地图模块独立使用
	/**
	 * One row per route step, with keys nodeLocation, nodeTitle, nodeEntrace and nodeExitrace;
	 * initView only appends, so callers clear it first.
	 */
	private ArrayList<HashMap<String, Object>> lvdata=new ArrayList<HashMap<String, Object>>();
	private ListViewNavAdapter adapter;
	/**
	 * Set to drive, transit or walk by SearchButtonProcess; initView checks for transit to redraw
	 * the transit overlay and list vehicle names.
	 */
	private String navi_type="";
	private String address="";//地址
	private Double lat,lon;
	private Bundle getBundle;
	/**
	 * Panel toggle counter: an even value collapses the map to give room to the result list, an
	 * odd value restores the full map.
	 */
	private int time=0;
	private UiSettings mUiSettings;
	private Thread gameThread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 此行隐去顶部标题
		setContentView(R.layout.activity_routeplan);
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		transit=(ImageButton) findViewById(R.id.transit);
		drive=(ImageButton) findViewById(R.id.drive);	
		walk=(ImageButton) findViewById(R.id.walk);	
		btn_ohter=(Button) findViewById(R.id.btn_ohter);	
		btn_back=(ImageButton) findViewById(R.id.btn_back);	
		btn_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The back button simply closes the screen; lifecycle cleanup happens in
				// onDestroy.
				finish();
			}
		});
		btn_ohter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						RoutePlanDemo.this);
				builder.setMessage("调用百度地图导航？");
				builder.setTitle("提示");
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// pt1 is the destination from the extras and pt2 the stored
								// current location, so the external navigation runs from here to
								// the destination.
								LatLng pt1 = new LatLng(lat, lon);
								LatLng pt2 = new LatLng(app.getLat(), app.getLon());
								//构建 导航参数
								NaviParaOption para = new NaviParaOption()
										.startPoint(pt2).endPoint(pt1)
										.startName("从这里开始").endName("到这里结束");

								try {
									// Hands navigation to the external map app; if that app cannot
									// navigate, the install prompt from showDialog is shown
									// instead.
									BaiduMapNavigation.openBaiduMapNavi(para,
											RoutePlanDemo.this);
								} catch (BaiduMapAppNotSupportNaviException e) {
									e.printStackTrace();
									showDialog();
								}
							}
						});

				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		});
		btn_next=(ImageButton) findViewById(R.id.btn_next);	
		btn_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// initView appends step rows, so the old rows are cleared before the next route is
				// rendered.
				lvdata.clear();
				route_check_num++;
				// Wraps to the first route, e.g. with route_size 3 the index goes 2 to 3, resets
				// to 0, and the label shows 方案1.
				if(route_check_num==route_size){
					route_check_num=0;
				}
				tv_fangan.setText("方案"+(route_check_num+1));
				initView();
				
			}
		});
		btn_front=(ImageButton) findViewById(R.id.btn_front);	
		btn_front.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cleared for the same reason as in the next handler; the index steps back one and
				// wraps at the start.
				lvdata.clear();
				route_check_num--;
				// With route_size 3, stepping back from 0 gives -1 and wraps to 2, labelled 方案3.
				if(route_check_num<0){
					route_check_num=route_size-1;
				}
				tv_fangan.setText("方案"+(route_check_num+1));
				initView();
			}
		});

		// The extras must carry lat and lon as numeric strings plus name and address; the parsing
		// below depends on them.
		getBundle=getIntent().getExtras();
		app = (YWDApplication) getApplicationContext();
		listview=(ListView) findViewById(R.id.listview);
		tv_lines=(TextView) findViewById(R.id.tv_lines);
		tv_fangan=(TextView) findViewById(R.id.tv_fangan);
		tv_time=(TextView) findViewById(R.id.tv_time);
		tv_longs=(TextView) findViewById(R.id.tv_longs);
		// 初始化地图
		mMapView = (MapView) findViewById(R.id.bmapView);
		lin_result=(LinearLayout) findViewById(R.id.lin_result);
		btn_open=(ImageButton) findViewById(R.id.btn_open);	
		btn_open.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Collapsing sets the map to half the screen height minus 50 px and the list to
				// 200 dp, then slides the result panel in from 500 px below.
				if(time%2==0){//关闭
					RelativeLayout.LayoutParams param=(RelativeLayout.LayoutParams)mMapView.getLayoutParams();
					param.height=ScreenUtils.getScreenHeight(RoutePlanDemo.this)/2-50;					 
					mMapView.setLayoutParams(param);
					// Posts REFRESH every 100 ms until its thread is interrupted; each collapse
					// interrupts the previous thread and starts a new one.
					if (gameThread != null) {
						gameThread.interrupt();
					}
					gameThread = new Thread(new GameThread());  
					gameThread.start(); 
					btn_open.setImageResource(R.mipmap.navi_jiantou1);
					LinearLayout.LayoutParams param2=(LinearLayout.LayoutParams)listview.getLayoutParams();
					param2.height=DensityUtils.dp2px(RoutePlanDemo.this, 200);
					listview.setLayoutParams(param2);
					TranslateAnimation animation =new TranslateAnimation(Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,500,Animation.ABSOLUTE,0);  
						AnimationSet animationSet=new AnimationSet(true);
					    animation.setDuration(200);  
					    animationSet.addAnimation(animation); 
					  	lin_result.startAnimation(animationSet);}
				else{//打开
					// Expanding returns the map to full height, sets the list height to 0 and
					// slides the panel in from 500 px above.
					RelativeLayout.LayoutParams param=(RelativeLayout.LayoutParams)mMapView.getLayoutParams();
					param.height=RelativeLayout.LayoutParams.MATCH_PARENT;					 
					mMapView.setLayoutParams(param);
					btn_open.setImageResource(R.mipmap.navi_jiantou);
					TranslateAnimation animation =new TranslateAnimation(Animation.ABSOLUTE,0,Animation.ABSOLUTE,0,Animation.ABSOLUTE,-500,Animation.ABSOLUTE,0);  
					AnimationSet animationSet=new AnimationSet(true);
				    animation.setDuration(100);  
				    animationSet.addAnimation(animation); 
				  	lin_result.startAnimation(animationSet);
				  	LinearLayout.LayoutParams param2=(LinearLayout.LayoutParams)listview.getLayoutParams();
					param2.height=0;
					listview.setLayoutParams(param2);
				}
				// Incrementing flips the parity, so the next click takes the other branch.
				time++;
				
			}
		});
		// 地图初始化
		mBaidumap = mMapView.getMap();
		// lat and lon are also read by initOverlay, by the search start point logic and by the
		// navigation handler.
		lat=Double.valueOf(getBundle.getString("lat"));
		lon=Double.valueOf(getBundle.getString("lon"));
		// name and address must be set here before initOverlay runs, because initOverlay writes
		// both into the info window.
		name=getBundle.getString("name");
		address=getBundle.getString("address");
		tv_lines.setText("起点(我的位置)-"+name);
        mUiSettings = mBaidumap.getUiSettings();
        mUiSettings.setOverlookingGesturesEnabled(false);
        LatLng point = new LatLng(lat, lon);
      //创建GeoCoder实例对象
      GeomSearch = GeoCoder.newInstance();
      //发起反地理编码请求(经纬度->地址信息)
       //设置反地理编码位置坐标
        GeomSearch.setOnGetGeoCodeResultListener(this);
        // Reverse-geocodes the destination; onGetReverseGeoCodeResult only reacts to failure, so
        // the resulting address is never used.
        GeomSearch.reverseGeoCode(new ReverseGeoCodeOption()
              .location(point));
        // 构造地图状态
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(point)
                .zoom(18)
                .build();
       // 隐藏缩放控制器
        mMapView.showZoomControls(false);
        // 构造MapStatusUpdate
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        // 修改地图状态
        mBaidumap.setMapStatus(mMapStatusUpdate);
        // Until a route is drawn, marker clicks come here; each route callback replaces this
        // listener with the route overlay.
        mBaidumap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener(){
            public boolean onMarkerClick(final Marker marker){   
            	final View view = getLayoutInflater().inflate(R.layout.map_biaozhu, null, false);
        		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        		tv_address=(TextView) view.findViewById(R.id.tv_address);
		        // Only the destination marker opens a window, but the method returns true for
		        // every marker, so no click falls through to the map.
		        if (marker == mMarkerA) {
		        	view.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
		        	tv_name.setText(name);
		        	// address must not be null, since equals is called on it; an empty address
		        	// hides the address line but its text is still set.
		        	if(address.equals("")){
		        		tv_address.setVisibility(View.GONE);
		        	}else{
		        		tv_address.setVisibility(View.VISIBLE);
		        	}					        
		            tv_address.setText("地址:"+address);
		      		LatLng ll = marker.getPosition();
					// The window is anchored 90 px above the marker position so it sits above the
					// marker icon.
					mInfoWindow = new InfoWindow(view, ll, -90);
	    			mBaidumap.showInfoWindow(mInfoWindow);
    	        }
            	return true;
            }});

		// Lets a tap on empty map hide the info window through onMapClick.
		mBaidumap.setOnMapClickListener(this);
		// 初始化搜索模块，注册事件监听
		mSearch = RoutePlanSearch.newInstance();
		// The route callbacks below receive this object's results; the search is released in
		// onDestroy.
		mSearch.setOnGetRoutePlanResultListener(this);
		initOverlay();
	}

	/**
	 * Shown when the external app cannot navigate; confirming calls OpenClientUtil to fetch the
	 * latest version of that app.
	 */
	public void showDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(RoutePlanDemo.this);
		builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				OpenClientUtil.getLatestBaiduMapApp(RoutePlanDemo.this);
			}
		});

		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}
  /**
   * mMarkerA identifies the destination marker inside the marker click listener, and mInfoWindow
   * holds the last window shown for it.
   */
  private String name;
  private InfoWindow mInfoWindow;
  private Marker mMarkerA;
  private TextView tv_address;
	/**
	 * Adds the destination marker and opens its info window straight away, building the same view
	 * as the marker click listener does.
	 */
	public void initOverlay() {	
		//定义Maker坐标点
		LatLng point = new LatLng(lat, lon);
		//构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
		    .fromResource(R.mipmap.line_map_dest);
		//构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions()
		    .position(point)
		    .icon(bitmap).zIndex(9).draggable(false);
		//在地图上添加Marker，并显示
		mMarkerA = (Marker) mBaidumap.addOverlay(option);	
		
		final View view = getLayoutInflater().inflate(R.layout.map_biaozhu, null, false);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_address=(TextView) view.findViewById(R.id.tv_address);
		view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
	     tv_name.setText(name);
	     if(address.equals("")){
      		tv_address.setVisibility(View.GONE);
      	}else{
      		tv_address.setVisibility(View.VISIBLE);
      	}					        
		tv_address.setText("地址:"+address);
  		LatLng ll = mMarkerA.getPosition();
		// The same 90 px upward offset as the marker click window.
		mInfoWindow = new InfoWindow(view, ll, -90);
		mBaidumap.showInfoWindow(mInfoWindow);
	}

	/**
	 * 发起路线规划搜索
	 *
	 * @param v
	 */
	public void SearchButtonProcess(View v) {
		// Called for the drive, transit and walk buttons, and branches on the clicked view's id;
		// the callbacks dismiss the dialog opened here.
		showRequestDialog();
		
		route = null;
		// The callbacks append to list_route and add to route_size, so both are reset here.
		// Otherwise the indices would mix routes from earlier searches.
		route_size=0;route_check_num=0;list_route.clear();
		lvdata.clear();
		// The alternative buttons stay hidden until initView finds more than one route.
		btn_next.setVisibility(View.GONE);
		btn_front.setVisibility(View.GONE);
		LatLng pt1 = new LatLng(app.getLat(), app.getLon());
		LatLng pt2 = new LatLng(lat, lon);
		// 设置起终点信息
		PlanNode stPlanNode = PlanNode.withLocation(pt1);
		PlanNode enNode = PlanNode.withLocation(pt2);
		if (v.getId() == R.id.drive) {
			navi_type="drive";
			tv_fangan.setVisibility(View.GONE);
			tv_lines.setText("起点(我的位置)-"+name);
			mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stPlanNode).to(enNode));
			transit.setImageResource(R.mipmap.navi_gongjiao);
			drive.setImageResource(R.mipmap.navi_jiacheselect);
			walk.setImageResource(R.mipmap.navi_buxing);
		}
		else if (v.getId() == R.id.transit) {
			navi_type="transit";
			tv_fangan.setVisibility(View.VISIBLE);
			// Transit planning is limited to a fixed city name, unlike the driving and walking
			// searches.
			mSearch.transitSearch((new TransitRoutePlanOption())
					.from(stPlanNode).city("宁波").to(enNode));
			transit.setImageResource(R.mipmap.navi_gongjiaoselect);
			drive.setImageResource(R.mipmap.navi_jiache);
			walk.setImageResource(R.mipmap.navi_buxing);
		}  
		else if (v.getId() == R.id.walk) {
			navi_type="walk";
			tv_fangan.setVisibility(View.GONE);
			tv_lines.setText("起点(我的位置)-"+name);
			mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stPlanNode).to(enNode));
			transit.setImageResource(R.mipmap.navi_gongjiao);
			drive.setImageResource(R.mipmap.navi_jiache);
			walk.setImageResource(R.mipmap.navi_buxingselect);
		}  
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	/**
	 * Kept so a step click can redraw the walking route at route_check_num.
	 */
	WalkingRouteResult Walking_result;
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// Any failure shows a toast. Only a null result or an ambiguous address returns early;
		// other errors fall through to the dialog dismissal at the end.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(RoutePlanDemo.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
					.show();
		}
		if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			mDialog.dismiss();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			mBaidumap.clear();
			// Copies every alternative so the next and previous buttons can reach them; route_size
			// ends equal to the number of lines returned.
			for(int i=0;i<result.getRouteLines().size();i++){
				list_route.add(result.getRouteLines().get(i));
				route_size++;
			}
			// 创建WalkingRouteOverlay实例
			WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mBaidumap);
			// The route overlay takes over marker clicks from the destination listener set in
			// onCreate.
			mBaidumap.setOnMarkerClickListener(overlay);
			// 获取并显示搜索结果
			overlay.setData(result.getRouteLines().get(0));
			for(int i=0;i<result.getRouteLines().get(0).getAllStep().size();i++){
				Log.i("overlay",result.getRouteLines().get(0).getAllStep().get(i).getWayPoints()+"");
			}
			Walking_result=result;
			overlay.addToMap();
			overlay.zoomToSpan();
			lin_result.setVisibility(View.VISIBLE);
			initView();

		}
		// Dismisses the request dialog on success and on any error other than the two handled
		// above.
		if(mDialog.isShowing()){
			mDialog.dismiss();
		}
	}
	   TransitRouteResult Transit_result;
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(RoutePlanDemo.this, "抱歉，未找到结果",
					Toast.LENGTH_SHORT).show();
			
		}
		if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			mDialog.dismiss();
			return;
		}
		// Same flow as walking, except that no result is stored, because a transit step click only
		// moves the camera.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			mBaidumap.clear();
			for(int i=0;i<result.getRouteLines().size();i++){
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
		if(mDialog.isShowing()){
			mDialog.dismiss();
		}
	}
	DrivingRouteResult Driving_result;
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(RoutePlanDemo.this, "抱歉，未找到结果",
					Toast.LENGTH_SHORT).show();
		}
		if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			mDialog.dismiss();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			mBaidumap.clear();
			for(int i=0;i<result.getRouteLines().size();i++){
				list_route.add(result.getRouteLines().get(i));
				route_size++;
			}
			DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaidumap);
			// Stored so a driving step click can redraw the route at route_check_num.
			Driving_result=result;
			mBaidumap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
			
			lin_result.setVisibility(View.VISIBLE);
			initView();
		}
		if(mDialog.isShowing()){
			mDialog.dismiss();
		}
	}
	/**
	 * Renders list_route at route_check_num into the time and distance views and the step list. It
	 * needs a route callback to have filled list_route first.
	 */
	private void initView(){
		if(route_size>1){
			btn_next.setVisibility(View.VISIBLE);
			btn_front.setVisibility(View.VISIBLE);
			tv_fangan.setVisibility(View.VISIBLE);
		}else{
			btn_next.setVisibility(View.GONE);
			btn_front.setVisibility(View.GONE);
			tv_fangan.setVisibility(View.GONE);
		}
			
		route =list_route.get(route_check_num);
		// Duration is treated as seconds, e.g. 4500 gives hours 1, remainder 900 and minutes 15,
		// shown as 1小时15分钟; 1500 gives 25分钟.
		int time=route.getDuration();
		int long_dis=route.getDistance();
		long mms=time%3600;
		long minss=mms/60;
		long hours=(long)time/3600;
		if(time>=3600){
			tv_time.setText(hours+"小时"+minss+"分钟");
		}else{
			tv_time.setText(minss+"分钟");
		}
		Long s=Long.valueOf(long_dis);
		// Distance is in meters: 2350 gives 2 km with remainder 350, whose hundreds digit 3 gives
		// 2.3 公里. Exactly 1000 is not greater than 1000, so it shows 1000 米.
		if(s>1000){
			Long s2=s/1000;
			Long s3=s%1000;
			// 取百米位作为一位小数
			String string=(s3/100)+"";
			tv_longs.setText(s2+"."+string.subSequence(0, 1)+" 公里");	
		}else{
			tv_longs.setText(long_dis+" 米");}
		LatLng nodeLocation = null;
	    String nodeTitle = null;
	    String nodeEntrace=null;
	    String nodeExitrace=null;
	    String vehiclename="";
	    int num=0;
		// Each step type supplies a location and instruction texts; transit steps have no entrance
		// or exit texts, so those are stored as empty.
		for (int i = 0; i < route.getAllStep().size(); i++) {
			Object step = route.getAllStep().get(i);
			if (step instanceof DrivingRouteLine.DrivingStep) {
				DrivingRouteLine.DrivingStep step1 = (DrivingRouteLine.DrivingStep) step;
				nodeLocation = step1.getEntrance().getLocation();
				nodeTitle = step1.getInstructions();
				nodeEntrace=step1.getEntranceInstructions();
				nodeExitrace=step1.getExitInstructions();
			} else if (step instanceof WalkingRouteLine.WalkingStep) {
				WalkingRouteLine.WalkingStep step2 = (WalkingRouteLine.WalkingStep) step;
				nodeLocation = step2.getEntrance().getLocation();
				nodeTitle = step2.getInstructions();
				nodeEntrace=step2.getEntranceInstructions();
				nodeExitrace=step2.getExitInstructions();
			} else if (step instanceof TransitRouteLine.TransitStep) {
				TransitRouteLine.TransitStep step3 = (TransitRouteLine.TransitStep) step;
				nodeLocation = step3.getEntrance().getLocation();
				nodeTitle = step3.getInstructions();	
				nodeEntrace="";
				nodeExitrace="";
				VehicleInfo vehicleInfo = step3.getVehicleInfo();	
				// Vehicle titles are joined in step order, e.g. two buses give "A - B"; num marks
				// whether a first title has been taken.
				if (vehicleInfo != null) {
					if(num==0){
					vehiclename = vehicleInfo.getTitle();
					num++;
					}else{
						vehiclename +=" - "
								+ vehicleInfo.getTitle();
					}
				} 
				}
			// For transit this runs on every step, redrawing the chosen route and updating the
			// title, so after the last step tv_lines holds all the vehicle names.
			if(navi_type.equals("transit")){
				mBaidumap.clear();
				TransitRouteOverlay overlay = new MyTransitRouteOverlay(mBaidumap);
				mBaidumap.setOnMarkerClickListener(overlay);
				overlay.setData((TransitRouteLine)route);
				overlay.addToMap();
				overlay.zoomToSpan();
				tv_lines.setText(vehiclename);
			}		
			// A step without a location or instruction ends the whole method, so the list adapter
			// below is not rebuilt for that route.
			if(nodeLocation==null||nodeTitle==null){
				return;
			}
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("nodeLocation", nodeLocation);
			map.put("nodeTitle", nodeTitle);	
			map.put("nodeEntrace", nodeEntrace);
			map.put("nodeExitrace", nodeExitrace);
			lvdata.add(map);
		}	
		// A fresh adapter is built on each render; the click handler highlights rows through this
		// field.
		adapter=new ListViewNavAdapter(RoutePlanDemo.this,lvdata);
		listview.setAdapter(adapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Rows map one to one to route steps in order, so the list position indexes the
				// steps directly.
				Object step = route.getAllStep().get(position);
				if(step instanceof DrivingRouteLine.DrivingStep){
					
					// Clears the map, redraws the whole chosen driving route, and then highlights
					// this step in green on top of it.
					mBaidumap.clear();
					DrivingRouteLine.DrivingStep step1 = (DrivingRouteLine.DrivingStep) step;
					LatLng nodeLocation = step1.getEntrance().getLocation();
					LatLng nodeLocation2 = step1.getExit().getLocation();
					String nodeTitle = step1.getInstructions();
					DrivingRouteOverlay	overlay = new MyDrivingRouteOverlay(mBaidumap);
					mBaidumap.setOnMarkerClickListener(overlay);
					overlay.setData(Driving_result.getRouteLines().get(route_check_num));
					overlay.addToMap();
					overlay.zoomToSpan();
					// The polyline runs entrance, then each waypoint, then exit, with a marker at
					// each point; 3 waypoints give 5 points and 5 markers.
					List<LatLng> latlng=new ArrayList<LatLng>();
					latlng.add(nodeLocation);
					List<OverlayOptions> marklist = new ArrayList<OverlayOptions>();
					BitmapDescriptor bitmap = BitmapDescriptorFactory
						    .fromResource(R.mipmap.icon_no);
						OverlayOptions option = new MarkerOptions()
						    .position(nodeLocation)
						    .icon(bitmap).zIndex(9).draggable(false);
						marklist.add(option);
						for(int i=0;i<step1.getWayPoints().size();i++){
							
							latlng.add(step1.getWayPoints().get(i));		
							BitmapDescriptor bitmap2 = BitmapDescriptorFactory
								    .fromResource(R.mipmap.icon_no);
								OverlayOptions option2 = new MarkerOptions()
								    .position(step1.getWayPoints().get(i))//每个转折点的坐标
								    .icon(bitmap2).zIndex(9).draggable(false);
								marklist.add(option2);
						}
						latlng.add(nodeLocation2);
						BitmapDescriptor bitmap2 = BitmapDescriptorFactory
							    .fromResource(R.mipmap.icon_no);
							OverlayOptions option2 = new MarkerOptions()
							    .position(nodeLocation2)
							    .icon(bitmap2).zIndex(9).draggable(false);
							marklist.add(option2);
						OverlayOptions options2 = new PolylineOptions().width(7)
					    .color(Color.GREEN).points(latlng);
						mBaidumap.addOverlay(options2);					
						// LiOverlayManager adds the step markers and zooms the camera to their
						// span, overriding the route-wide zoom just applied.
						LiOverlayManager overlaymanager = new LiOverlayManager(mBaidumap);
						overlaymanager.setData(marklist);
						overlaymanager.addToMap();
						overlaymanager.zoomToSpan();
						
				}else if(step instanceof WalkingRouteLine.WalkingStep){
					// The same highlighting as the driving branch, using the stored walking result
					// and the plain walking overlay.
					mBaidumap.clear();
					WalkingRouteLine.WalkingStep step2 = (WalkingRouteLine.WalkingStep) step;
					LatLng nodeLocation = step2.getEntrance().getLocation();
					String nodeTitle = step2.getInstructions();
					LatLng nodeLocation2 = step2.getExit().getLocation();
					WalkingRouteOverlay	overlay = new WalkingRouteOverlay(mBaidumap);
					mBaidumap.setOnMarkerClickListener(overlay);
					overlay.setData(Walking_result.getRouteLines().get(route_check_num));
					overlay.addToMap();
					overlay.zoomToSpan();
					List<LatLng> latlng=new ArrayList<LatLng>();
					latlng.add(nodeLocation);
					List<OverlayOptions> marklist = new ArrayList<OverlayOptions>();
					BitmapDescriptor bitmap = BitmapDescriptorFactory
						    .fromResource(R.mipmap.icon_no);
						OverlayOptions option = new MarkerOptions()
						    .position(nodeLocation)
						    .icon(bitmap).zIndex(9).draggable(false);
						marklist.add(option);
						for(int i=0;i<step2.getWayPoints().size();i++){
							
							latlng.add(step2.getWayPoints().get(i));		
							BitmapDescriptor bitmap2 = BitmapDescriptorFactory
								    .fromResource(R.mipmap.icon_no);
								OverlayOptions option2 = new MarkerOptions()
								    .position(step2.getWayPoints().get(i))
								    .icon(bitmap2).zIndex(9).draggable(false);
								marklist.add(option2);
						}
						latlng.add(nodeLocation2);
						BitmapDescriptor bitmap2 = BitmapDescriptorFactory
							    .fromResource(R.mipmap.icon_no);
							OverlayOptions option2 = new MarkerOptions()
							    .position(nodeLocation2)
							    .icon(bitmap2).zIndex(9).draggable(false);
							marklist.add(option2);
						OverlayOptions options2 = new PolylineOptions().width(7)
					    .color(Color.GREEN).points(latlng);
						mBaidumap.addOverlay(options2);					
						LiOverlayManager overlaymanager = new LiOverlayManager(mBaidumap);
						overlaymanager.setData(marklist);
						overlaymanager.addToMap();
						overlaymanager.zoomToSpan();
				} else if(step instanceof TransitRouteLine.TransitStep){
					// A transit step does not redraw anything; it centers the camera on the step
					// entrance at zoom 18 and shows the instruction in a popup there.
					TransitRouteLine.TransitStep step3 = (TransitRouteLine.TransitStep) step;
					LatLng nodeLocation = step3.getEntrance().getLocation();
					String nodeTitle = step3.getInstructions();
					LatLng nodeLocation2 = step3.getExit().getLocation();
					MapStatus mMapStatus = new MapStatus.Builder()
					.target(nodeLocation)
					.zoom(18)
					.build();
			        // 构造MapStatusUpdate
			        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
			                .newMapStatus(mMapStatus);
			        // 修改地图状态
			        mBaidumap.setMapStatus(mMapStatusUpdate);
					popupText = new TextView(RoutePlanDemo.this);
					popupText.setBackgroundResource(R.mipmap.navi_popups);
					popupText.setTextColor(android.graphics.Color.BLACK);
					popupText.setText(nodeTitle);
					popupText.setPadding(10, 2, 10, 2);
					mBaidumap.showInfoWindow(new InfoWindow(popupText, nodeLocation,
							5));	
				}
				// Marks the tapped row as selected and refreshes the list so the highlight
				// appears.
				adapter.setSelectIndex(position);
				adapter.notifyDataSetChanged();
			}
		});
	}
	@Override
	public void onMapClick(LatLng point) {
		mBaidumap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}

	@Override
	protected void onPause() {
		// The map view must receive the activity lifecycle calls so it can pause and resume its
		// rendering.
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
		// Release both search objects, then stop the repaint thread and drop any queued REFRESH
		// messages, so the handler cannot touch the map view after it is destroyed.
		mSearch.destroy();
		GeomSearch.destroy();
		if (gameThread != null) {
			gameThread.interrupt();
		}
		myHandler.removeMessages(REFRESH);
		mMapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * The overlay subclasses differ from the library versions only in returning custom start and
	 * end icons when useDefaultIcon is set.
	 */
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
				return BitmapDescriptorFactory.fromResource(R.mipmap.line_map_end);
			}
			return null;
		}

		@Override
		public boolean onRouteNodeClick(int i) {
			return super.onRouteNodeClick(i);
		}
	}

	private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

		public MyWalkingRouteOverlay(BaiduMap baiduMap) {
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
				return BitmapDescriptorFactory.fromResource(R.mipmap.line_map_end);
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
				return BitmapDescriptorFactory.fromResource(R.mipmap.line_map_start);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.mipmap.line_map_end);
			}
			return null;
		}
	}
	 /**
		 * 显示请求对话框
		 */
		private void showRequestDialog() {
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}
			mDialog = DialogFactory.creatRequestDialog(this, "正在请求...");
			mDialog.show();
		}
	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(RoutePlanDemo.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
					.show();

		}
		
	}
	/**
	 * Biking, indoor and mass-transit searches are never started here; these empty bodies only
	 * satisfy the listener interface.
	 */
	@Override
	public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
		
	}
	
	@Override
	public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
		
	}
	
	@Override
	public void onGetMassTransitRouteResult(
			MassTransitRouteResult massTransitRouteResult) {
		
	}
	   /**
	    * Created while the activity is constructed on the main thread, so invalidate runs on the
	    * UI thread even though GameThread posts from its own thread.
	    */
	   Handler myHandler = new Handler() {  
	        public void handleMessage(Message msg) {   
	             if (msg.what == REFRESH) {   
	            	 mMapView.invalidate(); 
	             }   
	             super.handleMessage(msg);   
	        }   
			  
	   };   
	    /**
	     * Posts REFRESH every 100 ms. When sleep is interrupted it clears the interrupted flag, so
	     * the catch sets the flag again; without that the loop condition would never see the
	     * interrupt and the thread would keep running.
	     */
	    class GameThread implements Runnable {  
	        public void run() {  
	        	while (!Thread.currentThread().isInterrupted()) {  
	   			 Message message = new Message();  
	   			 message.what = REFRESH;  
	   			 myHandler.sendMessage(message);  
	   			 try {  
	   				 Thread.sleep(100);  
	   			 } catch (InterruptedException e) {  
	   				 Thread.currentThread().interrupt(); 
	   			 }  
	   		 	}  
	        }  
	    }  		
}
