package org.misaza.bwg.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.belnotro.util.Configs;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.ScreenUtils;
import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import briviza.http.YWDAPI;
import briviza.utils.SharePreferenceUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.bwg.com.belnotro.adapter.ListCommonDestAdapter;
import org.misaza.bwg.com.belnotro.adapter.ListImportanceDestAdapter;
import org.misaza.bwg.com.belnotro.util.DensityUtils;
import org.misaza.bwg.com.belnotro.util.SetContent;
import org.misaza.bwg.com.belnotro.util.StickyScrollView;

/**
 * Map page for the child destinations of dest_id. Eight category buttons filter the markers, and a
 * topic panel can be toggled open. This fragment also receives the responses of its own YWDAPI
 * requests.
 */
public class YWDFragmentBaiduMap extends Fragment implements View.OnClickListener,YWDAPI.RequestCallback{
	
	private TestMainActivity parentActivity;
	private ImageButton btn_scenic,btn_hotel,btn_food,btn_ent,btn_shopping,btn_transport,btn_life,btn_other;
	private double myLon1 ;
	private double myLat1 ;
	private BitmapDescriptor bdA1;
	private YWDApplication app;
	
	private RelativeLayout rel_important; 
	private ListImportanceDestAdapter importanceAdapter;
	private ListCommonDestAdapter commonAdapter;
	private ListView lv_importance_dest;
	private ListView lv_common_dest;
	private StickyScrollView scenic_scroll_view;
	
	
	/**
	 * Every marker and filter icon is read from this directory, and the files use the ".png1"
	 * suffix.
	 */
	private static final String DBDIR = Configs.getFiles() + "icons" + "/";
	private Bitmap bitmap51unseleted,bitmap52unseleted,bitmap53unseleted,bitmap54unseleted,bitmap55unseleted,bitmap56unseleted,
	bitmap57unseleted ,bitmap58unseleted;
	private Bitmap bitmap51seleted,bitmap52seleted,bitmap53seleted,bitmap54seleted,bitmap55seleted,bitmap56seleted,bitmap57seleted
	,bitmap58seleted;
	private Bitmap  bitmap51filterbox_unseleted, bitmap52filterbox_unseleted,bitmap53filterbox_unseleted,bitmap54filterbox_unseleted,
	bitmap55filterbox_unseleted ,bitmap56filterbox_unseleted ,bitmap57filterbox_unseleted, bitmap58filterbox_unseleted ;
	
	private LinearLayout lay_dest_detail;
	private ImageView img_dest_cover;
	private ImageButton img_hide;
	private TextView tv_check_name;
	private TextView tv_is_key_dest;
	private LinearLayout lay_map_bottom;
	private ArrayList<HashMap<String, Object>> list_roads = new ArrayList<HashMap<String, Object>>();
	private boolean is_dest_id = false;
	private LinearLayout lay_tese;
	private ImageButton btn_tese;
	private TextView tv_top_title;
	private ListView lv_tese;
	private ArrayList<HashMap<String,Object>> dest_categorys_scenic = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String,Object>> dest_categorys_hotel = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String,Object>> dest_categorys_food = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String,Object>> dest_categorys_ent = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String,Object>> dest_categorys_shopping = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String,Object>> dest_categorys_transport = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String,Object>> dest_categorys_life = new ArrayList<HashMap<String,Object>>();
	private ArrayList<HashMap<String,Object>> dest_categorys_other = new ArrayList<HashMap<String,Object>>();
	
	private ArrayList<HashMap<String,Object>> dest_name_detail = new ArrayList<HashMap<String,Object>>();
	private String dest_type = "scenic";
	/**
	 * Scenic starts selected, which matches dest_type "scenic" and the scenic button getting its
	 * selected bitmap at the end of onActivityCreated.
	 */
	private int int_scenic = 1,int_hotel = 0, int_food = 0,int_ent = 0, int_shopping = 0,int_transport = 0, int_life = 0,
			int_other = 0;
	private List<Marker> listMarker = new ArrayList<Marker>();
	private List<OverlayOptions> list = new ArrayList<OverlayOptions>();
	/**
	 * chexk_marker is the highlighted marker and last_mark is its index into dest_name_detail,
	 * with -1 meaning none. Code that reads dest_name_detail.get(last_mark) only runs when
	 * chexk_marker is non-null, so the two must be set together.
	 */
	private Marker chexk_marker = null;
	private int last_mark = -1;
	/**
	 * Click counter for btn_tese. Even values open the panel and odd values close it. The value 0
	 * also marks the first open, the only one that requests the topic list.
	 */
	private int check_tese = 0;
	private boolean isKeyCheck = false;
	private boolean isCommonCheck = false;
	private UIHandler UIhandler;
	
	/**
	 * The message contents are ignored. Handling any message just hides the request dialog shown
	 * in onActivityCreated.
	 */
	private class UIHandler extends Handler{


		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			msg.getData();
			DialogFactory.hideRequestDialog();
		}
    }
	
	private String check_name = "";
	private String dest_id = "";
	private String dest_name = "";
	private String destid;
	private boolean is_small_map = true;
	private boolean isMyThreadRun = true;
	private int count = 0;
	private LinearLayout lin_back,btn_hide;
	private SharePreferenceUtil util;
	private String language;
	UIThread thread;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must be a TestMainActivity, or this cast throws ClassCastException.
		parentActivity = (TestMainActivity)getActivity();
		UIhandler = new UIHandler();
		util = new SharePreferenceUtil(getActivity(), "saveUser");
		initLanguage();
		dest_id= parentActivity.getDest_id();
		dest_name = parentActivity.getDest_name();
		app = (YWDApplication)getActivity().getApplicationContext();
		lay_tese = (LinearLayout)getView().findViewById(R.id.lay_tese);
		rel_important = (RelativeLayout)getView().findViewById(R.id.rel_important);
		tv_top_title = (TextView)getView().findViewById(R.id.tv_top_title);
		scenic_scroll_view = (StickyScrollView)getView().findViewById(R.id.scenic_scroll_view);
		scenic_scroll_view.setOverScrollMode(View.OVER_SCROLL_NEVER);
		tv_is_key_dest = (TextView)getView().findViewById(R.id.tv_is_key_dest);
		lv_tese = (ListView)getView().findViewById(R.id.lv_tese);
		lv_importance_dest = (ListView)getView().findViewById(R.id.lv_importance_dest);
		lv_common_dest = (ListView)getView().findViewById(R.id.lv_common_dest);
		// This button is looked up in the activity layout, not the fragment view.
		ImageButton btn_map_back = (ImageButton)getActivity().findViewById(R.id.btn_map_back);
		btn_map_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		btn_hide = (LinearLayout)getView().findViewById(R.id.lin_hide);
		btn_hide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Expands the map to full screen height. count is 0 on this path and 1 on the
				// collapse path, and is set before MyThread starts.
				isMyThreadRun = true;
				is_small_map = false;
				count = 0;
				MyThread myThread1=new MyThread();//创建MyThread实例
				 Thread td1=new Thread(myThread1,"td1");
		           td1.start();
		           // 地图放大到全屏高度
		           LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)mMapView.getLayoutParams();
		           linearParams.height = ScreenUtils.getScreenHeight(getActivity().getApplicationContext());

		           mMapView.setLayoutParams(linearParams);
			}
		});
		lin_back = (LinearLayout)getView().findViewById(R.id.lin_back);
		lin_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isMyThreadRun = true;
				count = 1;
				is_small_map = true;
				/*
				 * 更改地图大小
				 */
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)mMapView.getLayoutParams();
		           // Collapsed map height is 250dp.
		           linearParams.height = DensityUtils.dp2px(getActivity().getApplicationContext(), 250);

		           mMapView.setLayoutParams(linearParams);
				
				MyThread myThread1=new MyThread();//创建MyThread实例
				 Thread td1=new Thread(myThread1,"td1");
		           td1.start();
				
			}
		});
		lay_dest_detail = (LinearLayout)getView().findViewById(R.id.lay_dest_detail);
		lay_dest_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The card is made visible only after a marker tap sets check_name and destid. Its
				// target is always opened with type "scenic".
				Bundle bd = new Bundle();
				bd.putString("dest_name", check_name);
				bd.putString("dest_id", destid);
				bd.putString("type", "scenic");
				Intent intent = new Intent(getActivity(),TestMainActivity.class);
				intent.putExtras(bd);
				startActivity(intent);
			}
		});
		tv_check_name = (TextView)getView().findViewById(R.id.tv_check_name);
		img_dest_cover = (ImageView)getView().findViewById(R.id.img_dest_cover);
		lay_map_bottom = (LinearLayout)getView().findViewById(R.id.lin_map_bottom);
		list_roads = SetContent.getList_roads();
		btn_scenic = (ImageButton)getView().findViewById(R.id.btn_scenic);
		btn_hotel = (ImageButton)getView().findViewById(R.id.btn_hotel);
		btn_food = (ImageButton)getView().findViewById(R.id.btn_food);
		btn_ent = (ImageButton)getView().findViewById(R.id.btn_ent);
		btn_shopping = (ImageButton)getView().findViewById(R.id.btn_shopping);
		btn_transport = (ImageButton)getView().findViewById(R.id.btn_transport);
		btn_life = (ImageButton)getView().findViewById(R.id.btn_life);
		btn_other = (ImageButton)getView().findViewById(R.id.btn_other);
		btn_scenic.setOnClickListener(this);
		btn_hotel.setOnClickListener(this);
		btn_food.setOnClickListener(this);
		btn_ent.setOnClickListener(this);
		btn_shopping.setOnClickListener(this);
		btn_transport.setOnClickListener(this);
		btn_life.setOnClickListener(this);
		btn_other.setOnClickListener(this);
		img_hide = (ImageButton)getView().findViewById(R.id.img_hide);
		img_hide.setColorFilter(0xffb33e3e);
		// On a fresh instance these lists are still the empty lists from the field initializers,
		// so every category button starts hidden here.
		if(dest_categorys_scenic.size()<1){
			btn_scenic.setVisibility(View.GONE);
		}
		if(dest_categorys_hotel.size()<1){
			btn_hotel.setVisibility(View.GONE);
		}
		if(dest_categorys_food.size()<1){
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
		btn_tese = (ImageButton)getView().findViewById(R.id.btn_tese);
		btn_tese.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening or closing the panel both end by clearing every category selection
				// below, so no filter stays highlighted while the panel is toggled.
				if(check_tese%2==0){
					parentActivity.setMapBar(true);
					lay_tese.setVisibility(View.VISIBLE);
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese_selected);
					if(check_tese == 0){
						DialogFactory.showRequestDialog(getActivity());
		 		    	YWDAPI.Get("/v2/topic/list")
						.setTag("topic_list")
						.setBelong("bwg")
						.addParam("destid", dest_id)
						.addParam("lang", language)
						.setCallback(YWDFragmentBaiduMap.this)
						.execute();
					}
				}
				else{
					parentActivity.setMapBar(false);
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
					lay_tese.setVisibility(View.GONE);
				}
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				int_scenic = 0;
				int_hotel = 0;
				int_food = 0;
				int_ent = 0;
				int_shopping = 0 ;
				int_transport = 0;
				int_life = 0;
				int_other = 0;
				check_tese++;
			}
		});
		mMapView = (MapView) getView().findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();	
        mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setOverlookingGesturesEnabled(false);
        mMapView.showZoomControls(false);
        // arr[0] is longitude and arr[1] latitude. An empty array falls back to fixed coordinates.
        // A one-element array sets longitude and then throws from get(1), which leaves latitude at
        // its prior value. Any JSONException leaves the fields at whatever they held before, which
        // on a fresh instance is 0.0.
        try {
			JSONArray arr = new JSONArray(parentActivity.getBaidu_lnglat());
			if(arr.length()>0){
				myLon1 = Double.valueOf(arr.get(0).toString());
				myLat1 = Double.valueOf(arr.get(1).toString());
			}else{
				myLon1 = 121.560881;
				myLat1 = 29.840601;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        // LatLng takes latitude first, so the order here is the reverse of the array.
        LatLng  cenpt = new LatLng(myLat1,myLon1);
        MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng point) {
				// A tap on the collapsed map only expands it. A tap on the expanded map clears the
				// current selection and restores that marker's unselected icon.
				if(is_small_map){
					isMyThreadRun = true;
					count = 0;
					is_small_map = false;
					MyThread myThread1=new MyThread();//创建MyThread实例
					 Thread td1=new Thread(myThread1,"td1");
			           td1.start();
					/*
					 * 更改地图大小
					 */
					LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)mMapView.getLayoutParams();
			           linearParams.height = ScreenUtils.getScreenHeight(getActivity().getApplicationContext());
	
			           mMapView.setLayoutParams(linearParams);
				}
				else{
					lay_dest_detail.setVisibility(View.GONE);
					mBaiduMap.hideInfoWindow();
					View view;
					TextView name_text;
					ImageView scenic_bg;
					// The page's own destination gets the generic unselected icon back.
					// chexk_marker and last_mark are not cleared on this path.
					if(is_dest_id){
						if(chexk_marker != null){
							view = getActivity().getLayoutInflater().inflate(R.layout.map_mark, null, false);
							name_text = (TextView)view.findViewById(R.id.tv_name);
							scenic_bg = (ImageView)view.findViewById(R.id.img_bg);
							name_text.setVisibility(View.GONE);
							// If map_selected_mapid is null, string concatenation gives
							// "map_unselectednull.png1".
							scenic_bg.setImageBitmap(getLoacalBitmap(DBDIR + "map_unselected"+map_selected_mapid+".png1"));
							bdA1 = BitmapDescriptorFactory.fromView(view);
							chexk_marker.setIcon(bdA1);
						}
					}
					else{
						is_dest_id = false;
						if(chexk_marker!=null){
							if(dest_name_detail.get(last_mark).get("is_key_dest").toString().equals("true")){
								view = getActivity().getLayoutInflater().inflate(R.layout.map_is_key_dest, null, false);
								TextView name_text1 = (TextView)view.findViewById(R.id.tv_name);
								ImageView scenic_bg1 = (ImageView)view.findViewById(R.id.img_bg);
								scenic_bg1.setImageResource(R.drawable.poi_keydest);
								name_text1.setText(dest_name_detail.get(last_mark).get("name").toString());
								bdA1 = BitmapDescriptorFactory.fromView(view);
								mBaiduMap.hideInfoWindow();
							}
							else {
								JSONArray dest_types_bak;
								try {
									dest_types_bak = new JSONArray(dest_name_detail.get(last_mark).get("dest_types").toString());
									// Icon rule: zero or several types use the generic icon named
									// by map_selected_mapid, and exactly one type uses an icon
									// named by its typeid. The loop therefore runs once, and
									// typeid "7" would load "map_unselected7.png1".
									if(dest_types_bak.length()>1 || dest_types_bak.length()==0){
										view = getActivity().getLayoutInflater().inflate(R.layout.map_mark, null, false);
										name_text = (TextView)view.findViewById(R.id.tv_name);
										scenic_bg = (ImageView)view.findViewById(R.id.img_bg);
										name_text.setVisibility(View.GONE);
										scenic_bg.setImageBitmap(getLoacalBitmap(DBDIR + "map_unselected"+map_selected_mapid+".png1"));
										bdA1 = BitmapDescriptorFactory.fromView(view);
									}else{
										for(int i = 0;i < dest_types_bak.length();i++){
										String m_name = ((JSONObject)dest_types_bak.opt(0)).getString("typeid");
										view = getActivity().getLayoutInflater().inflate(R.layout.map_mark, null, false);
										name_text = (TextView)view.findViewById(R.id.tv_name);
										scenic_bg = (ImageView)view.findViewById(R.id.img_bg);
										name_text.setVisibility(View.GONE);
										scenic_bg.setImageBitmap(getLoacalBitmap(DBDIR + "map_unselected"+m_name+".png1"));
										bdA1 = BitmapDescriptorFactory.fromView(view);
									}
								}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							// If parsing dest_types throws, bdA1 still holds the previous
							// descriptor and that is the icon applied here.
							chexk_marker.setIcon(bdA1);
						}
						last_mark = -1;
						chexk_marker = null;
					}
				}
			}

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
		});
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener(){

			@Override
			public boolean onMarkerClick(final Marker marker) {
				// This view becomes the info-window content, and it is used only for non-key
				// destinations outside food, scenic and hotel.
				View view = getActivity().getLayoutInflater().inflate(R.layout.map_point_detail, null, false);
	 		   Button tv_map_point_detail = (Button)view.findViewById(R.id.tv_map_point_detail);
				// A marker is matched by title, and the same index i is used in dest_name_detail,
				// so listMarker and dest_name_detail must stay in the same order. There is no
				// break, so every marker with the same title runs this body.
				for (int i = 0; i < listMarker.size(); i++) {
					 if(marker.getTitle().equals(listMarker.get(i).getTitle())){
						 // On the collapsed map only key destinations respond. Taps on other
						 // markers change nothing but are still consumed.
						 if(is_small_map){
							 if(dest_name_detail.get(i).get("is_key_dest").toString().equals("true")){
								 if(chexk_marker!= null){
										if(dest_name_detail.get(last_mark).get("is_key_dest").toString().equals("true")){
											View mark_view = getActivity().getLayoutInflater().inflate(R.layout.map_mark, null, false);
											TextView name_text = (TextView)mark_view.findViewById(R.id.tv_name);
											ImageView scenic_bg = (ImageView)mark_view.findViewById(R.id.img_bg);
											name_text.setVisibility(View.GONE);
											// Key markers are numbered from 1, so index 0 loads
											// "line_map_dest1.png1" and the selected form
											// "line_map_dest_selected1.png1".
											scenic_bg.setImageBitmap(getLoacalBitmap(DBDIR + "line_map_dest"+(last_mark+1)+".png1"));
											bdA1 = BitmapDescriptorFactory.fromView(mark_view);
										}else {
											// This branch is reached when the previous selection
											// was not a key destination.
											bdA1 = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "poi_dest.png1"));
										}
										chexk_marker.setIcon(bdA1);
										chexk_marker.setToTop();
									}
								 last_mark = i;
								 chexk_marker = marker;
								 lay_dest_detail.setVisibility(View.GONE);
								 marker.getPosition();
								 View mark_view = getActivity().getLayoutInflater().inflate(R.layout.map_mark, null, false);
								 TextView name_text = (TextView)mark_view.findViewById(R.id.tv_name);
								 ImageView scenic_bg = (ImageView)mark_view.findViewById(R.id.img_bg);
								 name_text.setVisibility(View.VISIBLE);
								 name_text.setText(dest_name_detail.get(i).get("name").toString());
								 scenic_bg.setImageBitmap(getLoacalBitmap(DBDIR+"line_map_dest_selected"+(i+1)+".png1"));
								 bdA1 = BitmapDescriptorFactory.fromView(mark_view);
								 chexk_marker.setIcon(bdA1);
								 // Highlights row i in the key list and clears any common-list
								 // highlight, so only one list shows a selection.
								 importanceAdapter.setSelected(i);
								 importanceAdapter.notifyDataSetChanged();
								 isKeyCheck = true;
								 if(isCommonCheck){
									commonAdapter.setSelected(-1);
						            commonAdapter.notifyDataSetChanged();
						            isCommonCheck = false;
								 }
								 // last_mark was just set to i, so this scrolls only for the fifth
								 // row onward. The offset is 65dp per row, counted from i-1. For
								 // example, i = 5 scrolls to 4 × 65dp = 260dp.
								 if(last_mark>3){
										scenic_scroll_view.scrollTo(0, DensityUtils.dp2px(getActivity(), 65)*(i-1));
									}
							 }
						 }else{
							 // On the expanded map, a marker titled with dest_id is the page's own
							 // destination. Tapping it only restores the previous marker. No card
							 // or window is shown and its own icon is left unchanged.
							 if(listMarker.get(i).getTitle().equals(dest_id)){
								 is_dest_id = true;
								 if(chexk_marker != null){
									View mark_view = getActivity().getLayoutInflater().inflate(R.layout.map_mark, null, false);
									TextView name_text = (TextView)mark_view.findViewById(R.id.tv_name);
									ImageView scenic_bg = (ImageView)mark_view.findViewById(R.id.img_bg);
									name_text.setVisibility(View.GONE);
									scenic_bg.setImageBitmap(getLoacalBitmap(DBDIR + "map_unselected"+map_selected_mapid+".png1"));
									bdA1 = BitmapDescriptorFactory.fromView(mark_view);
									chexk_marker.setIcon(bdA1);
								 }
							 }else{
							 is_dest_id = false;
							 if(chexk_marker!= null){
								if(dest_name_detail.get(last_mark).get("is_key_dest").toString().equals("true")){
									View mark_view = getActivity().getLayoutInflater().inflate(R.layout.map_is_key_dest, null, false);
									TextView name_text1 = (TextView)mark_view.findViewById(R.id.tv_name);
									ImageView scenic_bg1 = (ImageView)mark_view.findViewById(R.id.img_bg);
									scenic_bg1.setImageResource(R.drawable.poi_keydest);
									name_text1.setText(dest_name_detail.get(last_mark).get("name").toString());
									bdA1 = BitmapDescriptorFactory.fromView(mark_view);
								}
								else {
									 JSONArray dest_types_bak;
										try {
											dest_types_bak = new JSONArray(dest_name_detail.get(last_mark).get("dest_types").toString());
											if(dest_types_bak.length()>1 || dest_types_bak.length()==0){
												View mark_view = getActivity().getLayoutInflater().inflate(R.layout.map_mark, null, false);
												TextView name_text = (TextView)mark_view.findViewById(R.id.tv_name);
												ImageView scenic_bg = (ImageView)mark_view.findViewById(R.id.img_bg);
												name_text.setVisibility(View.GONE);
												scenic_bg.setImageBitmap(getLoacalBitmap(DBDIR + "map_unselected"+map_selected_mapid+".png1"));
												bdA1 = BitmapDescriptorFactory.fromView(mark_view);
											}else{
												for(int m = 0;m < dest_types_bak.length();m++){
												String m_name = ((JSONObject)dest_types_bak.opt(0)).getString("typeid");
												View mark_view = getActivity().getLayoutInflater().inflate(R.layout.map_mark, null, false);
												TextView name_text = (TextView)mark_view.findViewById(R.id.tv_name);
												ImageView scenic_bg = (ImageView)mark_view.findViewById(R.id.img_bg);
												name_text.setVisibility(View.GONE);
												scenic_bg.setImageBitmap(getLoacalBitmap(DBDIR + "map_unselected"+m_name+".png1"));
												bdA1 = BitmapDescriptorFactory.fromView(mark_view);
											}
										}
										} catch (JSONException e) {
											e.printStackTrace();
										}
								}
								chexk_marker.setIcon(bdA1);
							}
							last_mark = i;
							chexk_marker = marker;
							}
				            
							tv_map_point_detail.setText(dest_name_detail.get(i).get("name").toString());
							 tv_map_point_detail.setTextSize(12);
							 final String myLon = dest_name_detail.get(i).get("myLon").toString();
							 final String myLat = dest_name_detail.get(i).get("myLat").toString();
							 final String name = dest_name_detail.get(i).get("name").toString();
								final InfoWindow.OnInfoWindowClickListener listener111 = new InfoWindow.OnInfoWindowClickListener() {
									@Override
									public void onInfoWindowClick() {
										Intent intent = new Intent(getActivity(), RoutePlanDemo.class);
										Bundle bundle = new Bundle();
										bundle.putString("lat", myLat);
										bundle.putString("lon", myLon);
										bundle.putString("name", name);
										intent.putExtras(bundle);
										startActivity(intent);
									}
								};
							 // Key destinations always show the detail card with the
							 // key-destination marker. Other destinations get a single-type or
							 // generic selected icon.
							 if(!is_dest_id){
								 if(dest_name_detail.get(i).get("is_key_dest").toString().equals("true")){
									 lay_dest_detail.setVisibility(View.VISIBLE);
										YWDImage.Create(getActivity(), dest_name_detail.get(i).get("cover").toString(), 350, 350, 1, 50, false).into(img_dest_cover);
										check_name = dest_name_detail.get(i).get("name").toString();
										tv_check_name.setText(check_name);
										destid = dest_name_detail.get(i).get("destid").toString();
										if(dest_name_detail.get(i).get("is_key_dest").toString().equals("true")){
											tv_is_key_dest.setVisibility(View.VISIBLE);
										}else{
											tv_is_key_dest.setVisibility(View.GONE);
										}
										View mark_view = getActivity().getLayoutInflater().inflate(R.layout.map_is_key_dest, null, false);
										TextView name_text = (TextView)mark_view.findViewById(R.id.tv_name);
										ImageView scenic_bg = (ImageView)mark_view.findViewById(R.id.img_bg);
										name_text.setText(dest_name_detail.get(i).get("name").toString());
										scenic_bg.setImageResource(R.drawable.poi_keydest_selected);
										bdA1 = BitmapDescriptorFactory.fromView(mark_view);
										mBaiduMap.hideInfoWindow();
								 }
								 else{
									 JSONArray dest_types_bak;
										try {
											dest_types_bak = new JSONArray(dest_name_detail.get(i).get("dest_types").toString());
										if(dest_types_bak.length()>1 || dest_types_bak.length()==0){
											View mark_view = getActivity().getLayoutInflater().inflate(R.layout.map_mark, null, false);
											TextView name_text1 = (TextView)mark_view.findViewById(R.id.tv_name);
											ImageView scenic_bg1 = (ImageView)mark_view.findViewById(R.id.img_bg);
											name_text1.setVisibility(View.GONE);
											scenic_bg1.setImageBitmap(getLoacalBitmap(DBDIR + "map_selected"+map_selected_mapid+".png1"));
											bdA1 = BitmapDescriptorFactory.fromView(mark_view);
										}else{
											for(int n = 0;n < dest_types_bak.length();n++){
											String n_name = ((JSONObject)dest_types_bak.opt(0)).getString("typeid");
											View mark_view = getActivity().getLayoutInflater().inflate(R.layout.map_mark, null, false);
											TextView name_text1 = (TextView)mark_view.findViewById(R.id.tv_name);
											ImageView scenic_bg1 = (ImageView)mark_view.findViewById(R.id.img_bg);
											name_text1.setVisibility(View.GONE);
											scenic_bg1.setImageBitmap(getLoacalBitmap(DBDIR + "map_selected"+n_name+".png1"));
											bdA1 = BitmapDescriptorFactory.fromView(mark_view);
										}
									}
									} catch (JSONException e) {
										e.printStackTrace();
									}
										lay_dest_detail.setVisibility(View.GONE);
										// Only food, scenic and hotel open the detail card. Every
										// other type shows the name in an info window 100 pixels
										// above the marker. Tapping that window starts route
										// planning with the marker's lat/lon strings.
										if(dest_type.equals("food")||dest_type.equals("scenic")||dest_type.equals("hotel")){
											lay_dest_detail.setVisibility(View.VISIBLE);
											YWDImage.Create(getActivity(), dest_name_detail.get(i).get("cover").toString(), 350, 350, 1, 50, false).into(img_dest_cover);
											check_name = dest_name_detail.get(i).get("name").toString();
											tv_check_name.setText(check_name);
											destid = dest_name_detail.get(i).get("destid").toString();
											if(dest_name_detail.get(i).get("is_key_dest").toString().equals("true")){
												tv_is_key_dest.setVisibility(View.VISIBLE);
											}else{
												tv_is_key_dest.setVisibility(View.GONE);
											}
											
										}else{
											// 其他类型以弹窗显示名称，点击进入路线规划
											LatLng ll = marker.getPosition();
								            mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll, -100, listener111);
								            mBaiduMap.showInfoWindow(mInfoWindow);
										}
								 }
						        // bdA1 holds whichever icon the branch above built. If the
						        // dest_types parse failed, it still holds the descriptor from the
						        // previous step.
						        marker.setIcon(bdA1);
							 }
						 }
					 }
				}
		         // Returning true consumes every marker click, including ones with no match, so
		         // the SDK's default marker handling never runs.
		         return true; 
			}
			
		});
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			
			@Override
			public void onMapLoaded() {
				 // zoomToSpan needs more than one overlay. With one overlay or none, the initial
				 // center at zoom 18 stays.
				 if(list.size()>1 ){
		                overlayManager.zoomToSpan();
		            }
			}
		});
        mViewPager = (ViewPager) getActivity().findViewById(R.id.viewPager1);
        // While a finger is down or moving on the map, the ViewPager may not intercept, so
        // horizontal drags pan the map instead of switching pages. Up and cancel hand interception
        // back.
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
			
			@Override
			public void onTouch(MotionEvent event) {
				switch (event.getAction()) {
		                case MotionEvent.ACTION_DOWN:
		                	mViewPager.requestDisallowInterceptTouchEvent(true);
		                    break;
		                case MotionEvent.ACTION_MOVE:
		                	mViewPager.requestDisallowInterceptTouchEvent(true);
		                    break;
		                case MotionEvent.ACTION_CANCEL:
		                	mViewPager.requestDisallowInterceptTouchEvent(false);
		                    break;
		                case MotionEvent.ACTION_UP:
		                	mViewPager.requestDisallowInterceptTouchEvent(false);
		                    break;
		                default:
		                    break;
		            }
			}
		});
		// Codes 51 to 58 follow button order: scenic, hotel, food, ent, shopping, transport, life,
		// other. Each has a selected and an unselected filter-bar bitmap and an unselected
		// filter-box bitmap.
		bitmap51unseleted = getLoacalBitmap(DBDIR + "filterbar_unselected"+"51"+".png1");
		bitmap51seleted = getLoacalBitmap(DBDIR + "filterbar_selected"+"51"+".png1");
		bitmap52unseleted = getLoacalBitmap(DBDIR + "filterbar_unselected"+"52"+".png1");
		bitmap52seleted = getLoacalBitmap(DBDIR + "filterbar_selected"+"52"+".png1");
		bitmap53unseleted = getLoacalBitmap(DBDIR + "filterbar_unselected"+"53"+".png1");
		bitmap53seleted = getLoacalBitmap(DBDIR + "filterbar_selected"+"53"+".png1");
		bitmap54unseleted = getLoacalBitmap(DBDIR + "filterbar_unselected"+"54"+".png1");
		bitmap54seleted = getLoacalBitmap(DBDIR + "filterbar_selected"+"54"+".png1");
		bitmap55unseleted = getLoacalBitmap(DBDIR + "filterbar_unselected"+"55"+".png1");
		bitmap55seleted = getLoacalBitmap(DBDIR + "filterbar_selected"+"55"+".png1");
		bitmap56unseleted = getLoacalBitmap(DBDIR + "filterbar_unselected"+"56"+".png1");
		bitmap56seleted = getLoacalBitmap(DBDIR + "filterbar_selected"+"56"+".png1");
		bitmap57unseleted = getLoacalBitmap(DBDIR + "filterbar_unselected"+"57"+".png1");
		bitmap57seleted = getLoacalBitmap(DBDIR + "filterbar_selected"+"57"+".png1");
		bitmap58unseleted = getLoacalBitmap(DBDIR + "filterbar_unselected"+"58"+".png1");
		bitmap58seleted = getLoacalBitmap(DBDIR + "filterbar_selected"+"58"+".png1");
		bitmap51filterbox_unseleted = getLoacalBitmap(DBDIR + "filterbox_unselected"+"51"+".png1");
		bitmap52filterbox_unseleted = getLoacalBitmap(DBDIR + "filterbox_unselected"+"52"+".png1");
		bitmap53filterbox_unseleted = getLoacalBitmap(DBDIR + "filterbox_unselected"+"53"+".png1");
		bitmap54filterbox_unseleted = getLoacalBitmap(DBDIR + "filterbox_unselected"+"54"+".png1");
		bitmap55filterbox_unseleted = getLoacalBitmap(DBDIR + "filterbox_unselected"+"55"+".png1");
		bitmap56filterbox_unseleted = getLoacalBitmap(DBDIR + "filterbox_unselected"+"56"+".png1");
		bitmap57filterbox_unseleted = getLoacalBitmap(DBDIR + "filterbox_unselected"+"57"+".png1");
		bitmap58filterbox_unseleted = getLoacalBitmap(DBDIR + "filterbox_unselected"+"58"+".png1");
		 btn_scenic.setBackgroundDrawable(new  BitmapDrawable(bitmap51seleted));
		btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
		btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
		btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
		btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
		btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
		btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
		btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
		
		// The dialog is shown before the thread starts. UIHandler's only action is hiding it.
		DialogFactory.showRequestDialog(getActivity());
		thread = new UIThread();
		thread.start();//启动新线程
		parentActivity.setText(dest_name+"—"+ "子景点");
		// Every language other than "ch" hides this view of the parent activity.
		if (!"ch".equals(language)) 
			 	parentActivity.hideView();
		 	else 
			 	parentActivity.showView();
		// Requests the children of dest_id with field "guide". The response comes back to this
		// fragment under the tag "childs".
		YWDAPI.Get("/v2/dest/childs")
		.setTag("childs")
		.setBelong("bwg")
		.addParam("destid", dest_id)
		.addParam("field", "guide")
		.addParam("lang", language)
		.setCallback(YWDFragmentBaiduMap.this)
		.execute();
	}
    
 
    private BaiduMap mBaiduMap;
    private InfoWindow mInfoWindow;
    private MapView mMapView;
    private UiSettings mUiSettings;
    private ViewPager mViewPager;
	 
    private String map_selected_mapid;

	LiOverlayManager overlayManager;
}
