package org.misaza.bwg.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.R;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.belnotro.util.Configs;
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
import org.misaza.bwg.com.belnotro.adapter.ListAroundTopicAdapter;
import org.misaza.bwg.com.belnotro.util.LiOverlayManager;
import org.misaza.bwg.com.belnotro.util.SetContent;

/**
 * Map of the area around one destination. It shows category filters, roads and topics as Baidu map
 * overlays and keeps the highlighted marker, road and topic in fields shared by the click
 * handlers.
 */
public class YWDAroundDestBaiduMapActivity extends Activity implements YWDAPI.RequestCallback,OnClickListener {
	private static final String DBDIR = Configs.getFiles() + "icons/";
	private YWDApplication app;
	private Bundle getBundle;
	private PopupWindow popupwindow; 
	private PopupWindow popupwindowmeun;
	private ListView listview;
	private ImageButton btn_tese;//特色
	private Button btn_km;
	private LinearLayout lin_bottom; //特色菜单
	private LinearLayout lin_road_name; 
	private LinearLayout lay_tese; //特色
	private LinearLayout lin_menu_tese;
	private RelativeLayout lay_dest_detail; 
	private ImageButton btn_road,btn_scenic,btn_hotel,btn_food,btn_ent,btn_shopping,btn_transport,btn_life,btn_other;//菜单
	private ImageButton btn_front,btn_topic_next;
	private String map_selected_mapid;
	private TextView tv_title,tv_top_title,tv_check_name,tv_road_title,tv_road_name,tv_max_altitude,tv_min_altitude,tv_road_lenth,tv_is_key_dest,btn_km1000,btn_km3000,btn_km5000;
	
	private RelativeLayout layout_top,layout_topic_top,layout_topic_check;
	private ImageView img_back,img_cover,img_dest_cover,img_topic_cover,img_topic_type;
	
	private TextView img_topic_title;
	private ListView lv_tese;
	
	private BaiduMap mBaiduMap;
	private BitmapDescriptor bdA1;
	 // UI相关
	private LinearLayout lay_road_detail;
    private MapView mMapView;
    /**
     * Index of the highlighted road overlay; -1 means no road is selected.
     */
    private int posit = -1;
    private InfoWindow mInfoWindow;
    private UiSettings mUiSettings;
    private double mCurrentLantitude,mCurrentLongitude,myLon1,myLat1;
    private UIHandler UIhandler;
    //适配的datas
    private ArrayList<HashMap<String, Object>> list_around=new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> list_topic_around=new ArrayList<HashMap<String, Object>>();
    private List<Marker> listMarker=new ArrayList<Marker>();
    private ArrayList<HashMap<String, Object>> list_roads = new ArrayList<HashMap<String, Object>>();

    private String Baidu_lnglat,Cover,Baidu_range;
    private String DestName;
	//分类的array 
	private   ArrayList<HashMap<String, Object>> dest_categorys_scenic=new ArrayList<HashMap<String, Object>>();
	private   ArrayList<HashMap<String, Object>> dest_categorys_hotel=new ArrayList<HashMap<String, Object>>();
	private   ArrayList<HashMap<String, Object>> dest_categorys_food=new ArrayList<HashMap<String, Object>>();
	private   ArrayList<HashMap<String, Object>> dest_categorys_ent=new ArrayList<HashMap<String, Object>>();
	private   ArrayList<HashMap<String, Object>> dest_categorys_shopping=new ArrayList<HashMap<String, Object>>();
	private   ArrayList<HashMap<String, Object>> dest_categorys_transport=new ArrayList<HashMap<String, Object>>();
	private   ArrayList<HashMap<String, Object>> dest_categorys_life=new ArrayList<HashMap<String, Object>>();
	private   ArrayList<HashMap<String, Object>> dest_categorys_other=new ArrayList<HashMap<String, Object>>();
	
    private List<OverlayManager> arrayListAllRoadOverlay = new ArrayList<OverlayManager>(); //所有田间小路，大路
    private List<OverlayManager> arrayListAllSelectRoadOverlay = new ArrayList<OverlayManager>(); //所有已选择田间小路，大路
    private ArrayList<HashMap<String, Object>> dest_name_detail = new ArrayList<HashMap<String, Object>>();
    
    private ListAroundTopicAdapter topicAdapter;
    private String dest_id;
    // 定位相关
 	LocationClient mLocClient;
 	private LiOverlayManager overlayManager;
 	 
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_overlay_around_dest);
		UIhandler=new UIHandler();
		app=(YWDApplication) getApplicationContext();
		
		// The starting extras must be present. This screen reads the destination name, id,
		// coordinates, cover and range from them.
		getBundle=getIntent().getExtras();
		DestName=getBundle.getString("dest_name");
		dest_id=getBundle.getString("dest_id");
		Baidu_lnglat=getBundle.getString("Baidu_lnglat");
		Cover=getBundle.getString("Cover");
		Baidu_range=getBundle.getString("Baidu_range");
		
		img_cover=(ImageView) findViewById(R.id.img_cover);
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_top_title=(TextView) findViewById(R.id.tv_top_titles);
		tv_check_name=(TextView) findViewById(R.id.tv_check_name);
		
		lay_road_detail=(LinearLayout) findViewById(R.id.lay_road_detail);
		lin_menu_tese=(LinearLayout) findViewById(R.id.lin_menu_tese);
		
		tv_road_title=(TextView) findViewById(R.id.tv_road_title);
		btn_front=(ImageButton) findViewById(R.id.btn_front);
		btn_front.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Steps forward through the topics and wraps from the last back to index 0. This
				// assumes list_topic_around is not empty; with zero topics, get(0) throws.
				toicp_posit+=1;
				if(toicp_posit>list_topic_around.size()-1){
					toicp_posit=0;
				}
				topicid=list_topic_around.get(toicp_posit).get("topicid").toString();
				YWDImage.Create(YWDAroundDestBaiduMapActivity.this,list_topic_around.get(toicp_posit).get("logo").toString(), 50,50, 1 ,50 ,false ).into(img_topic_cover);
				img_topic_title.setText(list_topic_around.get(toicp_posit).get("title").toString());
				
				String type=list_topic_around.get(toicp_posit).get("type").toString();
				if(type.equals("wan")){
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_wan_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_wan);
				}else if(type.equals("gou")){
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_gou_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_gou);
				}else if(type.equals("kan")){
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_kan_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_kan);
				}else if(type.equals("chi")){
					img_topic_type.setImageResource(R.drawable.tese_yuan_chi);
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_chi_selected);
				}
				DialogFactory.showRequestDialog(YWDAroundDestBaiduMapActivity.this);
				YWDAPI.Get("/topic/get").setTag("get_topic").setBelong("bwg").addParam("topicid",topicid)
				.setCallback(YWDAroundDestBaiduMapActivity.this).execute();
				topicAdapter.setSelectIndex(toicp_posit);
				topicAdapter.notifyDataSetChanged();
				// Clears the highlighted marker so the next marker click does not try to restore
				// an icon for a marker from the previous topic.
				chexk_marker=null;
		          
			}
		});
		btn_topic_next=(ImageButton) findViewById(R.id.btn_topic_next);
		btn_topic_next.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Steps backward through the topics and wraps from index 0 to the last one. The
				// same non-empty precondition on list_topic_around applies.
				toicp_posit-=1;
				if(toicp_posit<0){
					toicp_posit=list_topic_around.size()-1;
				}
				topicid=list_topic_around.get(toicp_posit).get("topicid").toString();
	    		YWDImage.Create(YWDAroundDestBaiduMapActivity.this,list_topic_around.get(toicp_posit).get("logo").toString(), 50,50, 1 ,50 ,false ).into(img_topic_cover); 
				img_topic_title.setText(list_topic_around.get(toicp_posit).get("title").toString());
				
				String type=list_topic_around.get(toicp_posit).get("type").toString();
				if(type.equals("wan")){
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_wan_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_wan);
				}else if(type.equals("gou")){
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_gou_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_gou);
				}else if(type.equals("kan")){
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_kan_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_kan);
				}else if(type.equals("chi")){
					img_topic_type.setImageResource(R.drawable.tese_yuan_chi);
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_chi_selected);

				}DialogFactory.showRequestDialog(YWDAroundDestBaiduMapActivity.this);
				YWDAPI.Get("/topic/get").setTag("get_topic").setBelong("bwg").addParam("topicid",topicid)
				.setCallback(YWDAroundDestBaiduMapActivity.this).execute();
				topicAdapter.setSelectIndex(toicp_posit);
				topicAdapter.notifyDataSetChanged();
				chexk_marker=null;
			}
		});
		
		img_topic_type=(ImageView) findViewById(R.id.img_topic_type);
		img_topic_cover=(ImageView) findViewById(R.id.img_topic_cover);
		img_topic_title=(TextView) findViewById(R.id.img_topic_title);
		
		layout_topic_top=(RelativeLayout) findViewById(R.id.layout_topic_top);
		layout_topic_check=(RelativeLayout) findViewById(R.id.layout_topic_check);
		layout_top=(RelativeLayout) findViewById(R.id.layout_top);
		// 空监听，拦截点击，避免穿透到地图
		layout_topic_check.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		//轨迹 
		tv_road_name=(TextView) findViewById(R.id.tv_road_name);
		// An empty listener makes the road title clickable, so taps on it are consumed here.
		tv_road_name.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		tv_max_altitude=(TextView) findViewById(R.id.tv_max_altitude);
		tv_road_lenth=(TextView) findViewById(R.id.tv_road_lenth);
		tv_min_altitude=(TextView) findViewById(R.id.tv_min_altitude);
		tv_is_key_dest=(TextView) findViewById(R.id.tv_is_key_dest);
		//路道标题
		lin_road_name=(LinearLayout) findViewById(R.id.lin_road_name);
		//目的地
		lay_dest_detail=(RelativeLayout) findViewById(R.id.lay_dest_detail);
		lay_dest_detail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// event_type 5 marks this navigation. The detail screen always opens with type
				// "scenic" for the selected destination.
				event_type=5;
				DialogFactory.showRequestDialog(YWDAroundDestBaiduMapActivity.this);
				Bundle bundle = new Bundle();
				bundle.putString("dest_name", destName);
				bundle.putString("dest_id", destid);
				bundle.putString("type", "scenic");
				Intent intent = new Intent(YWDAroundDestBaiduMapActivity.this,TestMainActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
		lv_tese=(ListView) findViewById(R.id.lv_tese);
		img_dest_cover=(ImageView) findViewById(R.id.img_dest_cover);
		img_back=(ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same restore as a map tap: the highlighted road goes back to its plain overlay,
				// and the view returns from road details to the list.
				if(posit>=0){
					arrayListAllRoadOverlay.get(posit).addToMap();
					arrayListAllSelectRoadOverlay.get(posit).removeFromMap();
					posit=-1;
				}
				lay_road_detail.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
			}
		});
		tv_title.setText(DestName);
		//地图中心转播到主目的地
		tv_title.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_title.setTextColor(0xff2cbceb);
				tv_title.setBackgroundResource(R.drawable.zhoubian_left_lan);
				// Finds the main destination's marker by its title and copies its name and id into
				// the detail fields. It uses the same index into dest_name_detail.
				for(int i=0;i<listMarker.size();i++){
					if(listMarker.get(i).getTitle().equals(dest_id)){
						Marker marker = listMarker.get(i);
						lay_dest_detail.setVisibility(View.GONE);
						
						if(chexk_marker!=null){
							// Restores the previously highlighted marker to the unselected icon
							// before moving focus to the main destination.
							bdA1 = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(
									DBDIR+"map_unselected"+map_selected_mapid+".png"+1)); 
							chexk_marker.setIcon(bdA1);
						}
						destName=dest_name_detail.get(i).get("name").toString();
						tv_check_name.setText(destName);
						
						destid=dest_name_detail.get(i).get("destid").toString();
					}
				}
				
				// Both coordinates must be positive to recentre. They start at 0, so until a
				// position is known, a toast is shown instead. The single & evaluates both sides.
				if(myLat1>0&myLon1>0){
					center2destLoc();
				}else{
					Toast.makeText(getApplicationContext(), "未知位置", Toast.LENGTH_SHORT).show();
				}
			}
		});
		JSONArray jsonarr;
		list_around=SetContent.getList_around();
		// Sorts each nearby entry into every category listed in its "category" JSON array. An
		// entry with several categories lands in several lists, and unknown values are ignored. If
		// parsing fails, only that entry is skipped.
		for(int i=0;i<list_around.size();i++){
			//分类设置菜单
			try {
				jsonarr = new JSONArray(list_around.get(i).get("category").toString());
				for(int j=0;j<jsonarr.length();j++){
					String str=jsonarr.get(j).toString();
					
					if(str.equals("scenic")){
						dest_categorys_scenic.add(list_around.get(i));
					}else if(str.equals("hotel")){
						dest_categorys_hotel.add(list_around.get(i));
					}else if(str.equals("food")){
						dest_categorys_food.add(list_around.get(i));
					}else if(str.equals("ent")){
						dest_categorys_ent.add(list_around.get(i));
					}else if(str.equals("shopping")){
						dest_categorys_shopping.add(list_around.get(i));
					}else if(str.equals("transport")){
						dest_categorys_transport.add(list_around.get(i));
					}else if(str.equals("life")){
						dest_categorys_life.add(list_around.get(i));
					}else if(str.equals("other")){
						dest_categorys_other.add(list_around.get(i));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		btn_my_loc=(CheckBox) findViewById(R.id.btn_my_loc);
		btn_my_loc.setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener(){

					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
						// Checking the box recentres on the last known position at zoom 14, and
						// isFirstLoc is set again. Unchecking returns to the destination.
						if(btn_my_loc.isChecked()){
							isFirstLoc = true;
							LatLng ll = new LatLng(mCurrentLantitude,mCurrentLongitude);
							MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(14).build());
							mBaiduMap.animateMapStatus(u);
						}else{
							center2destLoc();
						}
					}
		});
		//菜单选择
		listview=(ListView) findViewById(R.id.listview);
		lin_bottom=(LinearLayout) findViewById(R.id.lin_bottom);
		lay_tese=(LinearLayout) findViewById(R.id.lay_tese);
		btn_scenic=(ImageButton) findViewById(R.id.btn_scenic);
		btn_hotel=(ImageButton) findViewById(R.id.btn_hotel);
		btn_food=(ImageButton) findViewById(R.id.btn_food);
		btn_ent=(ImageButton) findViewById(R.id.btn_ent);
		btn_shopping=(ImageButton) findViewById(R.id.btn_shopping);
		btn_transport=(ImageButton) findViewById(R.id.btn_transport);
		btn_life=(ImageButton) findViewById(R.id.btn_life);
		btn_other=(ImageButton) findViewById(R.id.btn_other);
		btn_road=(ImageButton) findViewById(R.id.btn_road);
		btn_scenic.setOnClickListener(this);
		btn_hotel.setOnClickListener(this);
		btn_food.setOnClickListener(this);
		btn_ent.setOnClickListener(this);
		btn_shopping.setOnClickListener(this);
		btn_transport.setOnClickListener(this);
		btn_life.setOnClickListener(this);
		btn_other.setOnClickListener(this);
		btn_road.setOnClickListener(this);
		list_roads=SetContent.getList_roads();
		// Only the first road's title is shown. With no roads, both the road button and its title
		// row are hidden.
		if(list_roads.size()>0){
			lin_road_name.setVisibility(View.VISIBLE);
			tv_road_name.setText(list_roads.get(0).get("title").toString());
		}else{
			btn_road.setVisibility(View.GONE);
			lin_road_name.setVisibility(View.GONE);
		}
		// Category buttons with no entries are hidden, so every visible filter has at least one
		// destination.
		if(dest_categorys_scenic.size()<1){
			btn_scenic.setVisibility(View.GONE);
		}
		if(dest_categorys_hotel.size()<1){
			btn_hotel.setVisibility(View.GONE);
		}if(dest_categorys_food.size()<1){
			btn_food.setVisibility(View.GONE);
		}
		if(dest_categorys_ent.size()<1){
			btn_ent.setVisibility(View.GONE);
		}
		if(dest_categorys_shopping.size()<1){
			btn_shopping.setVisibility(View.GONE);
		}
		if(dest_categorys_transport.size()<1){
			btn_transport.setVisibility(View.GONE);
		}
		if(dest_categorys_life.size()<1){
			btn_life.setVisibility(View.GONE);
		}
		if(dest_categorys_other.size()<1){
			btn_other.setVisibility(View.GONE);
		}
		findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				YWDAroundDestBaiduMapActivity.this.finish();
			}
		});
		btn_tese=(ImageButton) findViewById(R.id.btn_tese);
		// A topic_count of 0 in the extras, or a missing key, hides the topic menu entirely.
		if(getBundle.getInt("topic_count")==0){
			lin_menu_tese.setVisibility(View.GONE);
		}else{
			lin_menu_tese.setVisibility(View.VISIBLE);
		}
		btn_tese.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//切换菜单，或关闭
				if(popupwindowmeun!=null){
					if(popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun=null;
					}
				}
				if(popupwindow!=null){
					if(popupwindow.isShowing()){
						popupwindow.dismiss();
						popupwindow=null;
					}
				}
				// check_tese counts clicks, so even counts open the topic panel and odd counts
				// close it. Only the very first open (count 0) requests /topic/around; later opens
				// reuse whatever was loaded then.
				if(check_tese%2==0){
					lay_tese.setVisibility(View.VISIBLE);
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese_selected);
					if(check_tese==0){
						event_type=1;
						DialogFactory.showRequestDialog(YWDAroundDestBaiduMapActivity.this);
						YWDAPI.Get("/topic/around").setTag("get_topic_around").setBelong("bwg").addParam("destid",dest_id)
						.setCallback(YWDAroundDestBaiduMapActivity.this).execute();
					}
				}else{
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
					lay_tese.setVisibility(View.GONE);
				}
				// Opening or closing the topic panel resets every category button to its
				// unselected image and clears all int_* selection flags. This keeps only one
				// filter mode active at a time.
				btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				listview.setVisibility(View.GONE);
				lay_road_detail.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
				int_scenic=0;
				int_hotel=0;
				int_food=0;
				int_ent=0;
				int_shopping=0;
				int_transport=0;
				int_life=0;
				int_other=0;
				int_road=0;
				check_tese++;
		}});
		
		// 地图初始化
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		
		mUiSettings=mBaiduMap.getUiSettings();
		mUiSettings.setOverlookingGesturesEnabled(false);
		//设置中心点
		LatLng cenpt = new LatLng(29.840601,121.560881);
		//定义地图状态
		MapStatus mMapStatus = new MapStatus.Builder()
				.target(cenpt).zoom(18).build();
		//定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		mMapView.showZoomControls(false);
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		//改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			/**
			 * 地图单击事件回调函数
			 *
			 * @param point
			 * 点击的地理坐标
			 */
		    @Override
			public void onMapClick(LatLng point) {
		    	// posit >= 0 means a road is highlighted. The plain overlay at that index is put
		    	// back and its highlighted copy removed, which assumes both overlay lists are
		    	// indexed in step.
		    	if(posit>=0){
		    		arrayListAllRoadOverlay.get(posit).addToMap();
		    		arrayListAllSelectRoadOverlay.get(posit).removeFromMap();
		    		posit=-1;
		    	}
		    	btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
		    	int_road=0;
		    	lay_road_detail.setVisibility(View.GONE);
		    	listview.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
				tv_title.setTextColor(0xffffffff);
				tv_title.setBackgroundResource(R.drawable.zhoubian_left_bai);
				mBaiduMap.hideInfoWindow();
				// A tap on empty map clears any selection. The main destination's marker returns
				// to the generic unselected icon. Any other marker gets back its key-destination
				// or type icon, and last_mark/chexk_marker are then reset together.
				if(is_dest_id){
					if(chexk_marker!=null){
						View view = getLayoutInflater().inflate(R.layout.map_mark, null, false);
						TextView tv_name = (TextView)view.findViewById(R.id.tv_name);
						ImageView img_bg = (ImageView)view.findViewById(R.id.img_bg);
						tv_name.setVisibility(View.GONE);
						img_bg.setImageBitmap(getLoacalBitmap(DBDIR+"map_unselected"+map_selected_mapid+".png"+1)); 
						bdA1 = BitmapDescriptorFactory.fromView(view);
						chexk_marker.setIcon(bdA1);
					}
				}
				else{
					is_dest_id=false;
					if(chexk_marker!=null){
						// last_mark and chexk_marker are set together in the marker click
						// listener. Whenever chexk_marker is non-null, last_mark indexes the
						// previously highlighted entry in dest_name_detail.
						if(dest_name_detail.get(last_mark).get("is_key_dest").toString().equals("true")){
							View view = getLayoutInflater().inflate(R.layout.map_is_key_dest, null, false);
							TextView tv_msg = (TextView)view.findViewById(R.id.tv_name);
							ImageView img_bg = (ImageView)view.findViewById(R.id.img_bg);
							img_bg.setImageResource(R.drawable.poi_keydest);
							tv_msg.setText(dest_name_detail.get(last_mark).get("name").toString());
							bdA1 = BitmapDescriptorFactory.fromView(view);
							mBaiduMap.hideInfoWindow();
						}else{
							try {
								JSONArray dest_type=new JSONArray(dest_name_detail.get(last_mark).get("dest_types").toString());
								// A destination with zero or several types falls back to the icon
								// of the current map_selected_mapid. Only a single-type entry uses
								// its own typeid for the icon.
								if ((dest_type.length() > 1) || (dest_type.length() == 0)) {
									View view = getLayoutInflater().inflate(R.layout.map_mark, null, false);
									TextView tv_name = (TextView)view.findViewById(R.id.tv_name);
									ImageView img_bg = (ImageView)view.findViewById(R.id.img_bg);
									tv_name.setVisibility(View.GONE);
									img_bg.setImageBitmap(getLoacalBitmap(DBDIR+"map_unselected"+map_selected_mapid+".png"+1)); 
									bdA1 = BitmapDescriptorFactory.fromView(view);
								}else{
									// With exactly one type, this loop runs once, and opt(0) is
									// that single type.
									for(int j=0;j<dest_type.length();j++){
										String typeid=((JSONObject) dest_type.opt(0)).getString("typeid");
										View view = getLayoutInflater().inflate(R.layout.map_mark, null, false);
										TextView tv_name = (TextView)view.findViewById(R.id.tv_name);
										ImageView img_bg = (ImageView)view.findViewById(R.id.img_bg);
										tv_name.setVisibility(View.GONE);
										// Icon files are looked up by the exact name built here,
										// including the trailing "1" appended after ".png". For
										// example, typeid 51 gives DBDIR +
										// "map_unselected51.png1".
										img_bg.setImageBitmap(getLoacalBitmap(DBDIR+"map_unselected"+typeid+".png"+1)); 
										bdA1 = BitmapDescriptorFactory.fromView(view);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						chexk_marker.setIcon(bdA1);
					}
					last_mark=-1;
					chexk_marker=null;
				}
			}
		    @Override
		    public boolean onMapPoiClick(MapPoi arg0) {
		        return false;
		    }
		    
		});
		
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // The scan span is in milliseconds, so the location is requested every 10 seconds in
        // bd09ll coordinates, which is the coordinate type the Baidu map uses.
        option.setScanSpan(10000);
        mLocClient.setLocOption(option);

	 	// dest_name_detail and listMarker are cleared together because the click handlers read
	 	// both with the same index i. Marker i must describe the same destination as
	 	// dest_name_detail entry i.
	 	dest_name_detail.clear();
        listMarker.clear();
        //轨迹
        initOverlayRoad();
        //景点标记点
        initOverlay(dest_categorys_scenic, "51");
        
  		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
  			/**
  			 * 地图 Marker 覆盖物点击事件监听函数
  			 * 
  			 * @param marker
  			 *            被点击的 marker
  			 */
  			@Override
  			public boolean onMarkerClick(Marker marker){
  				View view = getLayoutInflater().inflate(R.layout.map_point_detail, null, false);
  				Button btn_name = (Button)view.findViewById(R.id.tv_map_point_detail);
  				
  				// Markers are matched by title. The title carries the destination id, so the main
  				// destination is recognised by comparing it with dest_id.
  				for(int i=0;i<listMarker.size();i++){
  					// 判断点击的是哪个
  					if (marker.getTitle().equals(listMarker.get(i).getTitle())) {
  						if(listMarker.get(i).getTitle().equals(dest_id)){
  							is_dest_id=true;
  							if(chexk_marker!=null){
  								View view1 = getLayoutInflater().inflate(R.layout.map_mark, null, false);
  								TextView tv_name = (TextView)view1.findViewById(R.id.tv_name);
  								ImageView img_bg = (ImageView)view1.findViewById(R.id.img_bg);
  								tv_name.setVisibility(View.GONE);
  								img_bg.setImageBitmap(getLoacalBitmap(DBDIR+"map_unselected"+map_selected_mapid+".png"+1)); 
  								bdA1 = BitmapDescriptorFactory.fromView(view1);
  								chexk_marker.setIcon(bdA1);
  							}
  						}else{
  							is_dest_id=false;
  							if(chexk_marker!=null){
  								// Before highlighting the new marker, the previously highlighted
  								// marker gets its normal icon back. Key destinations use the
  								// labelled key-destination view, and all others use the type icon.
  								if(dest_name_detail.get(last_mark).get("is_key_dest").toString().equals("true")){
  									View view1 = getLayoutInflater().inflate(R.layout.map_is_key_dest, null, false);
  									TextView tv_msg = (TextView)view1.findViewById(R.id.tv_name);
  									ImageView img_bg = (ImageView)view1.findViewById(R.id.img_bg);
  									img_bg.setImageResource(R.drawable.poi_keydest);
  									tv_msg.setText(dest_name_detail.get(last_mark).get("name").toString());
  									bdA1 = BitmapDescriptorFactory.fromView(view1);
  									mBaiduMap.hideInfoWindow();
  								}else{
  									try {
  										JSONArray dest_type = new JSONArray(dest_name_detail.get(last_mark).get("dest_types").toString());
  										if ((dest_type.length() > 1) || (dest_type.length() == 0)) {
  											View view1 = getLayoutInflater().inflate(R.layout.map_mark, null, false);
  											TextView tv_name = (TextView)view1.findViewById(R.id.tv_name);
  											ImageView img_bg = (ImageView)view1.findViewById(R.id.img_bg);
  											tv_name.setVisibility(View.GONE);
  											img_bg.setImageBitmap(getLoacalBitmap(DBDIR+"map_unselected"+map_selected_mapid+".png"+1)); 
  											bdA1 = BitmapDescriptorFactory.fromView(view1);
  										}else{
  											for(int j=0;j<dest_type.length();j++){
  												String typeid=((JSONObject) dest_type.opt(0)).getString("typeid");
  												View view1 = getLayoutInflater().inflate(R.layout.map_mark, null, false);
  												TextView tv_name = (TextView)view1.findViewById(R.id.tv_name);
  												ImageView img_bg = (ImageView)view1.findViewById(R.id.img_bg);
  												tv_name.setVisibility(View.GONE);
  												img_bg.setImageBitmap(getLoacalBitmap(DBDIR+"map_unselected"+typeid+".png"+1)); 
  												bdA1 = BitmapDescriptorFactory.fromView(view1);
  											}
  										}
  									}catch (JSONException e) {
  										e.printStackTrace();
  										if(topic_type.equals("chi")){
  											bdA1=BitmapDescriptorFactory.fromResource(R.drawable.map_chi);
  										}
  										else  if(topic_type.equals("wan")){
  											bdA1=BitmapDescriptorFactory.fromResource(R.drawable.map_wan);
  										}else  if(topic_type.equals("gou")){
  											bdA1=BitmapDescriptorFactory.fromResource(R.drawable.map_gou);
  										}else  if(topic_type.equals("kan")){
  											bdA1=BitmapDescriptorFactory.fromResource(R.drawable.map_kan);
  										}
  									}
  								}
  								chexk_marker.setIcon(bdA1);
  							}
  							// Records the newly clicked marker so the next click or map tap can
  							// restore its icon.
  							last_mark=i;
  							chexk_marker=marker;
  						}
  						btn_name.setText(dest_name_detail.get(i).get("name").toString());
  						btn_name.setTextSize(12);
  						
  						final String myLon=dest_name_detail.get(i).get("myLon1").toString();
  						final String myLat=dest_name_detail.get(i).get("myLat1").toString();
  						final String name=dest_name_detail.get(i).get("name").toString();
  						InfoWindow.OnInfoWindowClickListener listener = null;
  				        listener = new InfoWindow.OnInfoWindowClickListener() {
  				            public void onInfoWindowClick() {
  			                	Intent intent=new Intent(YWDAroundDestBaiduMapActivity.this,RoutePlanDemo.class);
	                			Bundle b=new Bundle();
	                			b.putString("lat", myLat);
	                			b.putString("lon", myLon);
	                			b.putString("name", name);
	                			intent.putExtras(b);
	                			startActivity(intent);
  				            }
  				        };
  						
  						// Key destinations open the detail panel with a labelled selected icon and
  						// no info window. Other destinations get the selected type icon instead.
  						if(!is_dest_id){
  							if(dest_name_detail.get(i).get("is_key_dest").toString().equals("true")){
  								lay_dest_detail.setVisibility(View.VISIBLE);
  								YWDImage.Create(YWDAroundDestBaiduMapActivity.this,dest_name_detail.get(i).get("cover").toString(), 350,350, 1 ,50 ,false ).into(img_dest_cover);
  								destName=dest_name_detail.get(i).get("name").toString();
  								tv_check_name.setText(destName);
  								destid=dest_name_detail.get(i).get("destid").toString();
  								if(dest_name_detail.get(i).get("is_key_dest").toString().equals("true")){
  									tv_is_key_dest.setVisibility(View.VISIBLE);
  								}else{
  									tv_is_key_dest.setVisibility(View.GONE);
  								}
  								
  								View view1 = getLayoutInflater().inflate(R.layout.map_is_key_dest, null, false);
  								TextView tv_msg = (TextView)view1.findViewById(R.id.tv_name);
  								ImageView img_bg = (ImageView)view1.findViewById(R.id.img_bg);
  								tv_msg.setText(dest_name_detail.get(i).get("name").toString());
  								img_bg.setImageResource(R.drawable.poi_keydest_selected);
  								bdA1 = BitmapDescriptorFactory.fromView(view1);
  								mBaiduMap.hideInfoWindow();
  							}else{
  								try {
  									JSONArray dest_type = new JSONArray(dest_name_detail.get(i).get("dest_types").toString());
  									if ((dest_type.length() > 1) || (dest_type.length() == 0)) {
  										View view1 = getLayoutInflater().inflate(R.layout.map_mark, null, false);
  										TextView tv_name = (TextView)view1.findViewById(R.id.tv_name);
  										ImageView img_bg = (ImageView)view1.findViewById(R.id.img_bg);
  										tv_name.setVisibility(View.GONE);
  										img_bg.setImageBitmap(getLoacalBitmap(DBDIR+"map_selected"+map_selected_mapid+".png"+1)); 
  										bdA1 = BitmapDescriptorFactory.fromView(view1);
  									}else{
  										for(int j=0;j<dest_type.length();j++){
  											String typeid=((JSONObject) dest_type.opt(0)).getString("typeid");
  											View view1 = getLayoutInflater().inflate(R.layout.map_mark, null, false);
  											TextView tv_name = (TextView)view1.findViewById(R.id.tv_name);
  											ImageView img_bg = (ImageView)view1.findViewById(R.id.img_bg);
  											tv_name.setVisibility(View.GONE);
  											img_bg.setImageBitmap(getLoacalBitmap(DBDIR+"map_selected"+map_selected_mapid+".png"+1)); 
  											bdA1 = BitmapDescriptorFactory.fromView(view1);
  										}
  									}
  								}catch (JSONException e) {
  									e.printStackTrace();
  									if(topic_type.equals("chi")){
  										bdA1=BitmapDescriptorFactory.fromResource(R.drawable.map_chi_selected);
  									}else if(topic_type.equals("wan")){
  	  									bdA1=BitmapDescriptorFactory.fromResource(R.drawable.map_wan_selected);
  	  								}else  if(topic_type.equals("gou")){
  										bdA1=BitmapDescriptorFactory.fromResource(R.drawable.map_gou_selected);
  									}else  if(topic_type.equals("kan")){
  										bdA1=BitmapDescriptorFactory.fromResource(R.drawable.map_kan_selected);
  									}
  								}
  								lay_dest_detail.setVisibility(View.GONE);
  								if(dest_type.equals("food")||dest_type.equals("scenic")||dest_type.equals("hotel")
  										||topic_type.equals("chi")||topic_type.equals("wan")){
  									lay_dest_detail.setVisibility(View.VISIBLE);
  									YWDImage.Create(YWDAroundDestBaiduMapActivity.this,dest_name_detail.get(i).get("cover").toString(), 350,350, 1 ,50 ,false ).into(img_dest_cover);
  									destName=dest_name_detail.get(i).get("name").toString();
  									tv_check_name.setText(destName);
  									destid=dest_name_detail.get(i).get("destid").toString();
  									if(dest_name_detail.get(i).get("is_key_dest").toString().equals("true")){
  										tv_is_key_dest.setVisibility(View.VISIBLE);
  									}else{
  										tv_is_key_dest.setVisibility(View.GONE);
  									}
  								}else{
  	  					            LatLng ll = marker.getPosition();  
  	  					            
  									// The info window shows the name button 80 pixels above the
  									// marker. Tapping it opens route planning with the stored
  									// lat/lon strings.
  									mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll, -80, listener);
	  								mBaiduMap.showInfoWindow(mInfoWindow);
  								}
  							}
  							marker.setIcon(bdA1);
  						}
  					}
  				}
  			    // Returning true consumes the marker click, so the map's default handling of the
  			    // tap does not also run.
  			    return true;
  			}
  		});
  		// 遍历所有Overlay,获得其大小，并设置地图标度以显示全部
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				// Relies on overlayManager having been set before the map finishes loading.
				// initOverlay runs earlier in onCreate.
				overlayManager.zoomToSpan();
			}
		});

		btn_km=(Button) findViewById(R.id.btn_km);
		btn_km.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(popupwindowmeun !=null){
					if(popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
					}
				}
				// The distance popup toggles: a visible popup is dismissed, otherwise it is
				// rebuilt and shown under the button. The current radius is highlighted by
				// matching the button text. Any text other than 1000 or 3000 metres highlights the
				// 5000 option.
				if(popupwindow !=null){
					if(popupwindow.isShowing()){
						popupwindow.dismiss();
					}else{
						initmPopupWindowView();
						if(btn_km.getText().equals("1000米")){
							btn_km1000.setTextColor(0xff2cbceb);
							btn_km3000.setTextColor(0xffffffff);
							btn_km5000.setTextColor(0xffffffff);
						}else if(btn_km.getText().equals("3000米")){
							btn_km1000.setTextColor(0xffffffff);
							btn_km3000.setTextColor(0xff2cbceb);
							btn_km5000.setTextColor(0xffffffff);
						}else{
							btn_km1000.setTextColor(0xffffffff);
							btn_km3000.setTextColor(0xffffffff);
							btn_km5000.setTextColor(0xff2cbceb);
						}
						popupwindow.showAsDropDown(v, 0, 5);
					}
				}else{
					initmPopupWindowView();
					if(btn_km.getText().equals("1000米")){
						btn_km1000.setTextColor(0xff2cbceb);
						btn_km3000.setTextColor(0xffffffff);
						btn_km5000.setTextColor(0xffffffff);
					}else if(btn_km.getText().equals("3000米")){
						btn_km1000.setTextColor(0xffffffff);
						btn_km3000.setTextColor(0xff2cbceb);
						btn_km5000.setTextColor(0xffffffff);
					}else{
						btn_km1000.setTextColor(0xffffffff);
						btn_km3000.setTextColor(0xffffffff);
						btn_km5000.setTextColor(0xff2cbceb);
					}
					popupwindow.showAsDropDown(v, 0, 5);
				}
			}
		});
        // Filter bar images are numbered 51 to 58 in the order scenic, hotel, food, ent, shopping,
        // transport, life, other, matching the buttons they are applied to.
        bitmap51unseleted=getLoacalBitmap(DBDIR+"filterbar_unselected51.png"+1);
        bitmap51seleted=getLoacalBitmap(DBDIR+"filterbar_selected51.png"+1);
        
        bitmap52unseleted=getLoacalBitmap(DBDIR+"filterbar_unselected52.png"+1);
        bitmap52seleted=getLoacalBitmap(DBDIR+"filterbar_selected52.png"+1);
        
        bitmap53unseleted=getLoacalBitmap(DBDIR+"filterbar_unselected53.png"+1);
        bitmap53seleted=getLoacalBitmap(DBDIR+"filterbar_selected53.png"+1);
    	
        bitmap54unseleted=getLoacalBitmap(DBDIR+"filterbar_unselected54.png"+1);
        bitmap54seleted=getLoacalBitmap(DBDIR+"filterbar_selected54.png"+1);
        
        bitmap55unseleted=getLoacalBitmap(DBDIR+"filterbar_unselected55.png"+1);
        bitmap55seleted=getLoacalBitmap(DBDIR+"filterbar_selected55.png"+1);
        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
        
        bitmap56unseleted=getLoacalBitmap(DBDIR+"filterbar_unselected56.png"+1);
        bitmap56seleted=getLoacalBitmap(DBDIR+"filterbar_selected56.png"+1);
        
        bitmap57unseleted=getLoacalBitmap(DBDIR+"filterbar_unselected57.png"+1);
        bitmap57seleted=getLoacalBitmap(DBDIR+"filterbar_selected57.png"+1);
        
        bitmap58unseleted=getLoacalBitmap(DBDIR+"filterbar_unselected58.png"+1);
        bitmap58seleted=getLoacalBitmap(DBDIR+"filterbar_selected58.png"+1);
        
        bitmap51filterbox_unseleted=getLoacalBitmap(DBDIR+"filterbox_unselected51.png"+1);
        bitmap52filterbox_unseleted=getLoacalBitmap(DBDIR+"filterbox_unselected52.png"+1);
        bitmap53filterbox_unseleted=getLoacalBitmap(DBDIR+"filterbox_unselected53.png"+1);
        bitmap54filterbox_unseleted=getLoacalBitmap(DBDIR+"filterbox_unselected54.png"+1);
        bitmap55filterbox_unseleted=getLoacalBitmap(DBDIR+"filterbox_unselected55.png"+1);
        bitmap56filterbox_unseleted=getLoacalBitmap(DBDIR+"filterbox_unselected56.png"+1);
        bitmap57filterbox_unseleted=getLoacalBitmap(DBDIR+"filterbox_unselected57.png"+1);
        bitmap58filterbox_unseleted=getLoacalBitmap(DBDIR+"filterbox_unselected58.png"+1);
        
        // At startup, scenic (51) is shown as the selected filter, matching the initOverlay call
        // for dest_categorys_scenic.
        btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
		btn_scenic.setColorFilter(0xffb33e3e);
		btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
		btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
		btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
		btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
		btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
		btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
		btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
		btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
		btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
		
		// The loading dialog is shown before the worker thread starts.
		showRequestDialog();
		thread=new UIThread();
        thread.start();
		
        // Builds a 512-entry gradient: this loop fills indices 0..255 with red fixed at FF, green
        // rising and blue 00. For example, i=5 gives "FF0500" and i=200 gives "FFc800". The i<16
        // branch pads the single hex digit so every entry stays six characters long.
        // Integer.toHexString yields lowercase digits.
        for (int i=0; i<=255; i++)
        {
            if(i<16)    Colors[i] = "FF0"+Integer.toHexString(i)+"00";
            else        Colors[i] = "FF"+Integer.toHexString(i)+"00";
        }
        // Fills indices 511 down to 256 with green fixed at FF and red falling toward the end. For
        // example, i=0 writes Colors[511]="00FF00" and i=255 writes Colors[256]="ffFF00". Colors
        // must hold at least 512 entries or this loop throws.
        for (int i=0; i<=255; i++)
        {
            if(i<16)    Colors[256*2-i-1] = "0"+Integer.toHexString(i)+"FF00";
            else        Colors[256*2-i-1] = Integer.toHexString(i)+"FF00";
        }

        // Builds 151 grey shades, each made of one hex byte repeated three times. For example, i=0
        // gives 0x32, so the entry is "323232", and i=150 gives 0xc8, so it is "c8c8c8".
        // ColorsRoad must hold at least 151 entries.
        for (int i=0; i<=150; i++)
        {
            String c;
            c=Integer.toHexString(i+50).toString();
            ColorsRoad[i]=c+c+c;
        }

	}
    UIThread thread;
    
	private Bitmap bitmap51unseleted;
	private Bitmap bitmap51seleted;
	private Bitmap bitmap52unseleted;
	private Bitmap bitmap52seleted;
	private Bitmap bitmap53unseleted;
	private Bitmap bitmap53seleted;
	private Bitmap bitmap54unseleted;
	private Bitmap bitmap54seleted;
	private Bitmap bitmap55unseleted;
	private Bitmap bitmap55seleted;
	private Bitmap bitmap56unseleted;
	private Bitmap bitmap56seleted;
	private Bitmap bitmap57unseleted;
	private Bitmap bitmap57seleted;
	private Bitmap bitmap58unseleted;
	private Bitmap bitmap58seleted;
  
	private Bitmap bitmap51filterbox_unseleted;
	private Bitmap bitmap52filterbox_unseleted;
	private Bitmap bitmap53filterbox_unseleted;
	private Bitmap bitmap54filterbox_unseleted;
	private Bitmap bitmap55filterbox_unseleted;
	private Bitmap bitmap56filterbox_unseleted;
	private Bitmap bitmap57filterbox_unseleted;
	private Bitmap bitmap58filterbox_unseleted;
 	
    /**
     * Tags the current request or navigation. 1 is set before loading topics and 5 before opening
     * destination details.
     */
    private int event_type = 0;
    private CheckBox btn_my_loc;
}
