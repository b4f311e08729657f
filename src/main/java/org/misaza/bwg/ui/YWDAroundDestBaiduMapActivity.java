/*
 * Shows one destination and its surroundings on a Baidu map: the destination's boundary polygon,
 * nearby points sorted into eight categories, road tracks, altitude-coloured road highlights and
 * the points of a chosen topic. Data comes in two ways. Lists are handed over through SetContent
 * at start-up, and YWDAPI requests return to OnSuccess, which parses the JSON into HashMap lists
 * and posts a numbered message to handler so that drawing happens on the main thread. Marker
 * redraws first clear the map and the parallel listMarker and dest_name_detail lists, then call
 * initOverlayRoad and one initOverlay variant, so a marker's index in one list finds its data in
 * the other. Selection state lives in fields such as chexk_marker, last_mark, posit and the
 * per-button tap counters. A background UIThread, paired with UIHandler, loads the type config and
 * swaps road overlays.
 */
package org.misaza.bwg.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.belnotro.util.Configs;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.misaza.bwg.com.belnotro.adapter.ListAroundTopicAdapter;
import org.misaza.bwg.com.belnotro.bean.TopicDetail;
import org.misaza.bwg.com.belnotro.util.LiOverlayManager;
import org.misaza.bwg.com.belnotro.util.SetContent;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CompoundButton;
import cn.belnotro.wenhua.shenghuo.R;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDImage;
import org.json.JSONObject;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.widget.AdapterView;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import org.misaza.bwg.com.belnotro.util.DensityUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View.OnTouchListener;
import com.belnotro.util.ScreenUtils;
import android.graphics.Color;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import java.math.BigDecimal;
import org.misaza.bwg.com.belnotro.util.Utils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MyLocationData;
import com.google.gson.JsonObject;
import org.misaza.bwg.com.belnotro.util.JSONContents;

/**
 * Implements YWDAPI.RequestCallback so that every request in this class can pass this as its
 * callback; OnSuccess then tells the responses apart by their tag.
 */
public class YWDAroundDestBaiduMapActivity extends Activity implements
		YWDAPI.RequestCallback, View.OnClickListener
{
	/**
	 * The eight category ImageButtons and btn_road sit in the bottom bar and are all routed to
	 * onClick. btn_tese toggles the topic list, and btn_front and btn_topic_next step through the
	 * topics in list_topic_around.
	 */
	private ImageButton btn_front, btn_scenic, btn_hotel, btn_food, btn_ent,
			btn_shopping, btn_transport, btn_life, btn_other, btn_tese,
			btn_road, btn_topic_next;
	/**
	 * Checked, it animates to the last device location; unchecked, it animates back to the
	 * destination through center2destLoc.
	 */
	private CheckBox btn_my_loc;
	/**
	 * Shows the radius currently chosen ("1000米" and so on); the km popup compares this text to
	 * decide which option to highlight.
	 */
	private Button btn_km;
	/**
	 * These three options live inside the radius popup and are found again each time
	 * initmPopupWindowView inflates it, so they refer only to the most recent popup.
	 */
	private TextView btn_km1000, btn_km3000, btn_km5000;
	private TextView tv_title, tv_top_title;
	private MapView mMapView;
	BitmapDescriptor mCurrentMarker;
	private LinearLayout lin_bottom, lin_menu_tese, lin_road_name;
	private LinearLayout lay_road_detail;
	private ListView lv_tese, listview;
	private LinearLayout lay_tese;
	private RelativeLayout lay_dest_detail, layout_top, layout_topic_top,
			layout_topic_check;
	private ImageView img_back, img_dest_cover, img_cover, img_topic_cover;
	private TextView tv_check_name, tv_road_lenth, tv_min_altitude,
			tv_max_altitude, tv_road_name, tv_is_key_dest;
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private BaiduMap mBaiduMap;
	private UiSettings mUiSettings;
	private boolean isFirstLoc = false;
	/**
	 * Written by MyLocationListenner on every location update. Both values stay 0 until the first
	 * update, so checking btn_my_loc before then animates the map to latitude 0, longitude 0.
	 */
	private double mCurrentLantitude, mCurrentLongitude;
	private LiOverlayManager overlayManager;
	/**
	 * Baidu_lnglat is JSON text of the form [lon, lat] from the intent; both initOverlay variants
	 * parse it to place the main destination marker and to set myLon1 and myLat1.
	 */
	private String Baidu_lnglat, DestName;
	/**
	 * Baidu_range is a JSON array of [lon, lat] pairs that initOverlayRoad turns into the boundary
	 * polygon; distance holds the last chosen radius as "1000", "3000" or "5000".
	 */
	private String Baidu_range, distance;
	/**
	 * Coordinates of the main destination, taken from Baidu_lnglat. They stay 0 when that array is
	 * empty, and the title click then shows a toast instead of centering.
	 */
	private double myLon1, myLat1;
	/**
	 * map_selected_mapid is the category or type id that initOverlay(list, id) last drew with.
	 * Marker-click and map-click code reuse it to rebuild the map_unselected/map_selected icon
	 * path of an ordinary marker.
	 */
	private String Cover, map_selected_mapid;
	/**
	 * picid is "51" to "58" for the category button last tapped; initmPopupWindowMeunView reads it
	 * to know which bar button to repaint. road_id collects the comma-joined road ids sent to
	 * /road/intersect.
	 */
	private String picid, road_id = "";
	/**
	 * posit is the index, in list_roads_intersect, of the road whose altitude-coloured overlay is
	 * on the map, or -1 for none. checked_arg is the row just tapped, which UIThread and UIHandler
	 * still have to switch to.
	 */
	private int posit = -1, last_arg = -1, checked_arg = -1;
	/**
	 * Loaded once in onCreate from the icon directory. The number matches picid: 51 scenic, 52
	 * hotel, 53 food, 54 ent, 55 shopping, 56 transport, 57 life, 58 other. The filterbar pairs
	 * paint the bar buttons, and the filterbox ones paint the "All" row of the filter popup.
	 */
	private Bitmap bitmap51seleted, bitmap52seleted, bitmap53seleted,
			bitmap54seleted, bitmap55seleted, bitmap56seleted, bitmap57seleted,
			bitmap58seleted, bitmap51unseleted, bitmap52unseleted,
			bitmap53unseleted, bitmap54unseleted, bitmap55unseleted,
			bitmap56unseleted, bitmap57unseleted, bitmap58unseleted,
			bitmap51filterbox_unseleted, bitmap52filterbox_unseleted,
			bitmap53filterbox_unseleted, bitmap54filterbox_unseleted,
			bitmap55filterbox_unseleted, bitmap56filterbox_unseleted,
			bitmap57filterbox_unseleted, bitmap58filterbox_unseleted;
	/**
	 * bdA is scratch space shared by every marker-building method, so it holds whichever
	 * descriptor was built last; onDestroy recycles that one. bdA1 is the icon chosen in the click
	 * handlers when a marker is selected or restored.
	 */
	private BitmapDescriptor bdA, bdA1;
	/**
	 * MarkerOptions of the category markers from the latest initOverlay call; overlayManager is
	 * built on it for zoomToSpan. The main destination marker is not in this list.
	 */
	private List<OverlayOptions> list;
	/**
	 * Markers in the order they were drawn. Index i always pairs with dest_name_detail index i,
	 * and each marker's title is a destid, which is how clicks are matched back to data.
	 */
	private List<Marker> listMarker = new ArrayList<Marker>();
	private TextView img_topic_title;
	private InfoWindow mInfoWindow;
	/**
	 * 512 RRGGBB strings filled at the end of onCreate. Indexes 0 to 255 run from "FF0000" to
	 * "FFff00", and 256 to 511 run from "ffFF00" to "00FF00". initOverlaySelectRoadIntersect gives
	 * lower altitudes higher indexes.
	 */
	private String[] Colors = new String[512];
	/**
	 * 151 grey strings, filled at the end of onCreate, running from "323232" at index 0 to
	 * "c8c8c8" at index 150. initOverlaySelectGongluIntersect uses them for "gonglu" roads.
	 */
	private String[] ColorsRoad = new String[151];
	/**
	 * Rows parsed from /road/intersect by getroad, followed by the entries of list_roads. The road
	 * listview, arrayListAllRoadOverlay and arrayListAllSelectRoadOverlay are all indexed by
	 * position in this list.
	 */
	private ArrayList<HashMap<String, Object>> list_roads_intersect = new ArrayList<HashMap<String, Object>>();
	/**
	 * Rebuilt on every initOverlayRoad call from the "dests" array of every road; it is used only
	 * to place grey pins.
	 */
	private ArrayList<HashMap<String, Object>> list_roads_dest = new ArrayList<HashMap<String, Object>>();
	/**
	 * Roads handed over through SetContent at start-up. Their sections are drawn by
	 * initOverlayRoad, and their ids make up road_id.
	 */
	private ArrayList<HashMap<String, Object>> list_roads = new ArrayList<HashMap<String, Object>>();
	/**
	 * Nearby entries from SetContent.getList_around. Each entry's "category" value is JSON text of
	 * an array of category keys.
	 */
	private ArrayList<HashMap<String, Object>> list_around = new ArrayList<HashMap<String, Object>>();
	/**
	 * Topics appended by get_topic_around. ListTese shows them, and the two arrow buttons index
	 * them through toicp_posit.
	 */
	private ArrayList<HashMap<String, Object>> list_topic_around = new ArrayList<HashMap<String, Object>>();

	/**
	 * The entries of list_around split by category key. An entry whose category array names
	 * several keys sits in several of these lists.
	 */
	private ArrayList<HashMap<String, Object>> dest_categorys_scenic = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_hotel = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_food = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_ent = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_shopping = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_transport = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_life = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_other = new ArrayList<HashMap<String, Object>>();

	/**
	 * Type rows from the config file, filled by getConfig on UIThread and grouped by category.
	 * They become the rows of the filter popup for that category.
	 */
	private ArrayList<HashMap<String, Object>> dest_types_scenic = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_hotel = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_food = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_ent = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_shopping = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_transport = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_life = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_other = new ArrayList<HashMap<String, Object>>();

	private SimpleAdapter road_adapter;

	/**
	 * Data maps for the drawn markers, index for index with listMarker. After each initOverlay
	 * call the last entry is the main destination, with empty placeholders for most fields.
	 */
	private ArrayList<HashMap<String, Object>> dest_name_detail = new ArrayList<HashMap<String, Object>>();
	/**
	 * One plain road overlay per list_roads_intersect row, added to the map by
	 * initOverlayRoadIntersect. UIThread takes one off and puts it back by index when a road is
	 * highlighted.
	 */
	private List<OverlayManager> arrayListAllRoadOverlay = new ArrayList<OverlayManager>();
	/**
	 * Altitude-coloured overlays built in getroad, index for index with list_roads_intersect. They
	 * are not on the map until a road row is tapped.
	 */
	private List<OverlayManager> arrayListAllSelectRoadOverlay = new ArrayList<OverlayManager>();
	/**
	 * popupwindow is the radius chooser and popupwindowmeun the type filter. Most dismiss paths
	 * also set them to null, so the next tap builds a fresh popup.
	 */
	private PopupWindow popupwindow, popupwindowmeun;
	/**
	 * type records whether getConfig or gettopic parsed (1) or failed (2). event_type tells
	 * UIThread and UIHandler what to do: 0 loads the config and 6 swaps road overlays. The other
	 * values set before requests (1, 2, 3, 5) match no branch there.
	 */
	private int type = 0, event_type = 0;
	private Bundle getBundle;
	private Dialog mDialog = null;
	private TextView tv_road_title;
	/**
	 * Counts btn_tese taps and topic picks. An even value shows the topic list and an odd one
	 * hides it; only the value 0 triggers the /topic/around request.
	 */
	private int check_tese = 0;
	/**
	 * destid and destName belong to the marker last shown in the detail panel and are passed on
	 * when that panel is tapped; topicid is the topic last requested.
	 */
	private String destid = "", destName = "", topicid = "";
	/**
	 * The ordinary marker currently shown with its selected icon, or null. The next marker or map
	 * click gives it back its normal icon, so it must be nulled whenever markers are redrawn.
	 */
	private Marker chexk_marker = null;
	private ImageView img_topic_type;
	private ListAroundTopicAdapter topicAdapter;
	private TopicDetail topicDetail;
	/**
	 * Tap counters for the bottom bar. 0 means the next tap draws that category; any higher value
	 * makes the tap toggle the filter popup. Tapping one button zeroes the others. int_scenic
	 * starts at 1 because onCreate already draws the scenic markers, so the first scenic tap opens
	 * its filter.
	 */
	private int int_scenic = 1, int_hotel = 0, int_food = 0, int_ent = 0,
			int_shopping = 0, int_transport = 0, int_life = 0, int_other = 0,
			int_road = 0;
	/**
	 * UIhandler is created in onCreate on the main thread, so the messages that UIThread sends to
	 * it are handled there.
	 */
	private UIHandler UIhandler;
	UIThread thread;
	private YWDApplication app;
	private String dest_id;
	/**
	 * Directory of icon files; names follow the pattern kind_state plus id, ending in ".png1", as
	 * in filterbar_selected51.png1.
	 */
	private static final String DBDIR = Configs.getFiles()+"icons/";
	/**
	 * JSON config file that getConfig reads for the destination types.
	 */
	private static final String DBDIR1 =Configs.getFiles()+"config/dest_types.txt";
	/**
	 * True when the last marker click hit the main destination. The map-click handler uses it to
	 * choose between only resetting the icon and also clearing the selection.
	 */
	private boolean is_dest_id =false;
	/**
	 * Index in dest_name_detail of chexk_marker, or -1. It is set together with chexk_marker in
	 * the marker-click handler, and initOverlay resets it.
	 */
	private int last_mark = -1;
	/**
	 * Category key of the bar button last tapped ("scenic" at start). The marker-click handler
	 * checks it to decide between the detail panel and an info window.
	 */
	private String dest_type="scenic";
	/**
	 * Points of the loaded topic, filled by listtopicDests and drawn by initOverlay(). Inside
	 * initmPopupWindowMeunView a parameter with the same name hides this field.
	 */
	private ArrayList<HashMap<String, Object>> lvdata = new ArrayList<HashMap<String, Object>>();
	/**
	 * Type of the last loaded topic. It is assigned only in initOverlay() and keeps its value
	 * after a category button is tapped, so the marker-click code still sees it afterwards.
	 */
	private String topic_type="";
	/**
	 * Index of the topic shown in the topic header, in list_topic_around; it is -1 until a topic
	 * is picked.
	 */
	private int toicp_posit = -1;

	// 处理数据加载结果：提示错误、刷新特色列表、专题点和周边目的地图层
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Message codes: 1 comes from onFailure and from any response that fails to parse; 3,
			// 4, 5 and 6 follow successful parses of the around-topics, topic, around-dests and
			// road responses. OnSuccess and onFailure never send 2.
			switch (msg.what)
			{
			// The same toast covers a failed request and a response whose body could not be
			// parsed.
			case 1:
				Toast.makeText(getApplicationContext(), "网络不给力!",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "数据错误!",
						Toast.LENGTH_SHORT).show();
				break;
			// Sent after /dest/around succeeded; the new radius changes the around list, so all
			// eight category lists are rebuilt from scratch.
			case 5:
				dest_categorys_scenic.clear();
				dest_categorys_hotel.clear();
				dest_categorys_food.clear();
				dest_categorys_ent.clear();
				dest_categorys_shopping.clear();
				dest_categorys_transport.clear();
				dest_categorys_life.clear();
				dest_categorys_other.clear();
				list_around = SetContent.getList_around();
				// An entry whose category array is ["scenic","food"] is added to both the scenic
				// and food lists. Unknown keys are ignored, and an entry whose category text is
				// not a JSON array is skipped by the catch.
				for (int i = 0; i < list_around.size(); i++)
				{
					JSONArray jsonArray;
					try
					{
						jsonArray = new JSONArray(list_around.get(i)
								.get("category").toString());
						for (int j = 0; j < jsonArray.length(); j++)
						{
							String item = jsonArray.get(j).toString();
							if (item.equals("scenic"))
							{
								dest_categorys_scenic.add(list_around.get(i));
							} else if (item.equals("hotel"))
							{
								dest_categorys_hotel.add(list_around.get(i));
							} else if (item.equals("food"))
							{
								dest_categorys_food.add(list_around.get(i));

							} else if (item.equals("ent"))
							{
								dest_categorys_ent.add(list_around.get(i));
							} else if (item.equals("shopping"))
							{
								dest_categorys_shopping.add(list_around.get(i));
							} else if (item.equals("transport"))
							{
								dest_categorys_transport.add(list_around.get(i));
							} else if (item.equals("life"))
							{
								dest_categorys_life.add(list_around.get(i));
							} else if (item.equals("other"))
							{
								dest_categorys_other.add(list_around.get(i));
							}
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				// Both parallel lists are cleared together with the map so that the indexes line
				// up again. Roads are drawn first, then the scenic markers with id "51", which
				// matches the start-up view.
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				initOverlayRoad();
				initOverlay(dest_categorys_scenic, "51");
				break;
			// getroad has already parsed the rows and built the coloured overlays, so here the
			// plain road overlays are added to the map and the road list is shown.
			case 6:

				initOverlayRoadIntersect();
				initView();
				break;
			// gettopic has stored topicDetail. listtopicDests must run first because initOverlay()
			// draws from the lvdata it fills.
			case 4:
				listtopicDests();
				initOverlay();
				break;
			// get_topic_around has filled list_topic_around; ListTese builds the list from it.
			case 3:
				ListTese();
				break;
			default:
				break;
			}

		}
	};
 	 
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_overlay_around_dest);
		// Created here, on the main thread, so that UIThread's message is handled on the main
		// thread.
		UIhandler=new UIHandler();
		app=(YWDApplication) getApplicationContext();
		
		// The extras supply dest_name, dest_id, Baidu_lnglat, Cover and Baidu_range here, and
		// topic_count further down.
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
		// Steps forward through the topics with wrap-around. With 3 topics, index 2 becomes 3,
		// which is past the end, so it goes back to 0. The header is updated and /topic/get is
		// requested; its response redraws the topic markers through message 4.
		btn_front.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// toicp_posit starts at -1, so the first tap before any topic was picked lands on
				// index 0.
				toicp_posit+=1;
				if(toicp_posit>list_topic_around.size()-1){
					toicp_posit=0;
				}
				topicid=list_topic_around.get(toicp_posit).get("topicid").toString();
				YWDImage.Create(YWDAroundDestBaiduMapActivity.this,list_topic_around.get(toicp_posit).get("logo").toString(), 50,50, 1 ,50 ,false ).into(img_topic_cover);
				img_topic_title.setText(list_topic_around.get(toicp_posit).get("title").toString());
				
				// This local type hides the field of the same name. A topic type other than the
				// four known keys leaves both icons as they were.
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
				// Nulled because the coming message-4 redraw replaces every marker; a stale
				// reference would make the next click restore an icon on a marker that is no
				// longer drawn.
				chexk_marker=null;
		          
			}
		});
		btn_topic_next=(ImageButton) findViewById(R.id.btn_topic_next);
		// Steps backward with wrap-around: from index 0 it goes to -1 and then to the last topic,
		// size minus 1.
		btn_topic_next.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
		// Setting an empty listener makes the road name bar clickable, so it takes taps itself.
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
		// Opens TestMainActivity for the destination last shown in the panel (destName and
		// destid), with the type always "scenic". The event_type value 5 matches no branch in
		// UIThread or UIHandler.
		lay_dest_detail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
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
		// If a road is highlighted, its plain overlay is put back, the coloured one removed and
		// posit reset before returning from the road detail to the road list.
		img_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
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
				// Marks the title as active; the map-click handler turns it back to white.
				tv_title.setTextColor(0xff2cbceb);
				tv_title.setBackgroundResource(R.drawable.zhoubian_left_lan);
				// Finds the main destination marker by its destid title. The same index in
				// dest_name_detail gives the name and id, which are copied into the panel fields
				// even though the panel is hidden here.
				for(int i=0;i<listMarker.size();i++){
					if(listMarker.get(i).getTitle().equals(dest_id)){
						Marker marker = listMarker.get(i);
						lay_dest_detail.setVisibility(View.GONE);
						
						// The previously selected marker goes back to the category icon. Unlike
						// the other reset paths, this one uses the bitmap directly instead of
						// wrapping it in the map_mark view.
						if(chexk_marker!=null){
							bdA1 = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(
									DBDIR+"map_unselected"+map_selected_mapid+".png"+1)); 
							chexk_marker.setIcon(bdA1);
						}
						destName=dest_name_detail.get(i).get("name").toString();
						tv_check_name.setText(destName);
						
						destid=dest_name_detail.get(i).get("destid").toString();
					}
				}
				
				// Centers only when both coordinates are positive. They stay 0 when Baidu_lnglat
				// was empty, so a destination without coordinates gets a toast instead.
				if(myLat1>0&myLon1>0){
					center2destLoc();
				}else{
					Toast.makeText(getApplicationContext(), "未知位置", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// The same category split as message 5, done once here so that the empty-category buttons
		// can be hidden further down.
		JSONArray jsonarr;
		list_around=SetContent.getList_around();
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
						if(btn_my_loc.isChecked()){
							isFirstLoc = true;
							// Uses the last location update; before any update both values are 0.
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
		// lin_bottom is the anchor the filter popups drop down from; lay_tese holds the topic
		// list.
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
		// Roads come from SetContent at start-up. The name bar shows only the first road's title,
		// and with no roads the road button is hidden.
		list_roads=SetContent.getList_roads();
		if(list_roads.size()>0){
			lin_road_name.setVisibility(View.VISIBLE);
			tv_road_name.setText(list_roads.get(0).get("title").toString());
		}else{
			btn_road.setVisibility(View.GONE);
			lin_road_name.setVisibility(View.GONE);
		}
		// Each category button is hidden when its list has no entry, so a tap never draws an empty
		// category.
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
		// Bundle.getInt returns 0 for a missing key, so an intent without topic_count hides the
		// topic menu.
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
					// Both popups are dismissed and set to null before the topic panel is toggled,
					// so they never show on top of it.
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
				// Even values show the topic list, odd ones hide it, and only the value 0 fetches.
				// Trace: tap 1 at 0 shows and requests, giving 1; tap 2 hides, giving 2; tap 3
				// shows the list already loaded, giving 3. A first fetch that fails is not
				// repeated by later taps.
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
				// All category buttons go back to unselected and every counter to 0, so the next
				// category tap redraws that category instead of opening its filter.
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
		// mBaiduMap is the map object that every overlay, listener and status call in this class
		// goes through.
		mBaiduMap = mMapView.getMap();
		
		mUiSettings=mBaiduMap.getUiSettings();
		// Turns off the overlooking (tilt) gesture.
		mUiSettings.setOverlookingGesturesEnabled(false);
		//设置中心点
		LatLng cenpt = new LatLng(29.840601,121.560881);
		//定义地图状态
		MapStatus mMapStatus = new MapStatus.Builder()
				.target(cenpt).zoom(18).build();
		//定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		mMapView.showZoomControls(false);
		// A fixed starting centre at zoom 18; the zoomToSpan in initOverlay and in onMapLoaded
		// move the view to the markers afterwards.
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		//改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		// A tap on empty map clears every selection: the highlighted road, the road button, the
		// panels, the title highlight and the info window, and the selected marker's icon.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			/**
			 * 地图单击事件回调函数
			 *
			 * @param point
			 * 点击的地理坐标
			 */
		    @Override
			public void onMapClick(LatLng point) {
		    	// The same undo of a road highlight that img_back performs.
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
				// The last marker click hit the main destination, which never becomes
				// chexk_marker. The older ordinary selection only gets its icon reset here, while
				// chexk_marker, last_mark and is_dest_id keep their values.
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
					// chexk_marker being non-null implies last_mark is valid, because the
					// marker-click handler sets them together and initOverlay resets both.
					is_dest_id=false;
					if(chexk_marker!=null){
						// The icon choice mirrors initOverlay: a key destination gets the labelled
						// key icon; exactly one type gets that type's icon; zero or several types
						// get the category icon from map_selected_mapid.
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
								if ((dest_type.length() > 1) || (dest_type.length() == 0)) {
									View view = getLayoutInflater().inflate(R.layout.map_mark, null, false);
									TextView tv_name = (TextView)view.findViewById(R.id.tv_name);
									ImageView img_bg = (ImageView)view.findViewById(R.id.img_bg);
									tv_name.setVisibility(View.GONE);
									img_bg.setImageBitmap(getLoacalBitmap(DBDIR+"map_unselected"+map_selected_mapid+".png"+1)); 
									bdA1 = BitmapDescriptorFactory.fromView(view);
								}else{
									// The array length is exactly 1 here, so the loop runs once
									// and reads element 0.
									for(int j=0;j<dest_type.length();j++){
										String typeid=((JSONObject) dest_type.opt(0)).getString("typeid");
										View view = getLayoutInflater().inflate(R.layout.map_mark, null, false);
										TextView tv_name = (TextView)view.findViewById(R.id.tv_name);
										ImageView img_bg = (ImageView)view.findViewById(R.id.img_bg);
										tv_name.setVisibility(View.GONE);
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
					// Forgets the selection so the next marker click has nothing to restore.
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
        // The listener receives every location update. The client itself is started in onResume
        // and stopped in onPause.
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for an update every 10000 ms, with GPS on and coordinates in Baidu's bd09ll
        // latitude/longitude form.
        option.setScanSpan(10000);
        mLocClient.setLocOption(option);

	 	// The parallel lists are cleared before the first draw. Roads come first, then the scenic
	 	// markers with id "51", matching the selected scenic button and int_scenic being 1.
	 	dest_name_detail.clear();
        listMarker.clear();
        //轨迹
        initOverlayRoad();
        //景点标记点
        initOverlay(dest_categorys_scenic, "51");
        
  		// Selecting a marker resets the previous selection's icon, records the new one, and either
  		// fills the detail panel or opens an info window with a route-planning link.
  		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
  			/**
  			 * 地图 Marker 覆盖物点击事件监听函数
  			 * 
  			 * @param marker
  			 *            被点击的 marker
  			 */
  			@Override
  			public boolean onMarkerClick(Marker marker){
  				// This view is used only as the content of the info window shown for markers that
  				// don't get the detail panel.
  				View view = getLayoutInflater().inflate(R.layout.map_point_detail, null, false);
  				Button btn_name = (Button)view.findViewById(R.id.tv_map_point_detail);
  				
  				// Matches by title, which holds the destid. There is no break, so if two markers
  				// share a destid both indexes are handled and the later one ends up in last_mark.
  				for(int i=0;i<listMarker.size();i++){
  					// 判断点击的是哪个
  					if (marker.getTitle().equals(listMarker.get(i).getTitle())) {
  						// The main destination only resets the previous selection's icon. It shows
  						// no panel or window and does not become chexk_marker.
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
  							// Ordinary marker: the previous selection gets its normal icon back,
  							// then this marker and its index are recorded as the new selection.
  							is_dest_id=false;
  							if(chexk_marker!=null){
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
  										// Topic points and the main destination store "" as
  										// dest_types, so new JSONArray("") throws and the icon is
  										// taken from topic_type. Any other topic_type leaves bdA1
  										// as it was.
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
  								// If the same marker is clicked twice, it briefly gets its normal
  								// icon here and the selected one again further down.
  								chexk_marker.setIcon(bdA1);
  							}
  							last_mark=i;
  							chexk_marker=marker;
  						}
  						// Fills the button that becomes the info window content.
  						btn_name.setText(dest_name_detail.get(i).get("name").toString());
  						btn_name.setTextSize(12);
  						
  						// Copied into finals so the listener can open RoutePlanDemo with this
  						// point's lat, lon and name and an empty address.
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
	                			b.putString("address", "");
	                			intent.putExtras(b);
	                			startActivity(intent);
  				            }
  				        };
  						
  						// The panel and info window logic runs only for markers that are not the
  						// main destination.
  						if(!is_dest_id){
  							// Key destination: the detail panel gets the cover (350 by 350), name
  							// and id, and the marker gets the selected key icon with its label.
  							if(dest_name_detail.get(i).get("is_key_dest").toString().equals("true")){
  								lay_dest_detail.setVisibility(View.VISIBLE);
  								YWDImage.Create(YWDAroundDestBaiduMapActivity.this,dest_name_detail.get(i).get("cover").toString(), 350,350, 1 ,50 ,false ).into(img_dest_cover);
  								destName=dest_name_detail.get(i).get("name").toString();
  								tv_check_name.setText(destName);
  								destid=dest_name_detail.get(i).get("destid").toString();
  								// Inside this branch the repeated test is always true, so the key
  								// badge is shown.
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
  								// Non-key marker: the selected icon is built from
  								// map_selected_mapid whether the marker has one type or several.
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
  								// dest_type here is the String field, since the JSONArray with the
  								// same name only exists inside the try. Categories food, scenic
  								// and hotel, or topic types chi and wan, get the detail panel;
  								// everything else gets an info window.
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
  	  					            // The info window is placed at the marker's position with a y
  	  					            // offset of -80 and opens route planning when clicked.
  	  					            LatLng ll = marker.getPosition();  
  	  					            
  									mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll, -80, listener);
	  								mBaiduMap.showInfoWindow(mInfoWindow);
  								}
  							}
  							// The clicked marker now carries its selected icon.
  							marker.setIcon(bdA1);
  						}
  					}
  				}
  			    // Returning true marks the click as handled by this listener.
  			    return true;
  			}
  		});
  		// 遍历所有Overlay,获得其大小，并设置地图标度以显示全部
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			// overlayManager is already set by the initOverlay call above, so once the map has
			// loaded it can fit the view to the category markers.
			@Override
			public void onMapLoaded() {
				overlayManager.zoomToSpan();
			}
		});

		btn_km=(Button) findViewById(R.id.btn_km);
		btn_km.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The filter popup is closed first so that only one popup shows at a time.
				if(popupwindowmeun !=null){
					if(popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
					}
				}
				// A showing popup is only dismissed, not nulled; the next tap finds it hidden and
				// builds a fresh one. Both build paths highlight the current radius and drop the
				// popup 5 px below the button.
				if(popupwindow !=null){
					if(popupwindow.isShowing()){
						popupwindow.dismiss();
					}else{
						initmPopupWindowView();
						// Any button text other than "1000米" or "3000米" highlights the 5000
						// option.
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
        // Each path ends in ".png1". A missing or unreadable file makes getLoacalBitmap return
        // null.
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
        
        // The start-up view shows scenic markers, so only the scenic button gets its selected
        // bitmap, plus a colour filter that no other button gets.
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
		
		// The dialog must exist before the thread starts, because UIHandler calls
		// mDialog.isShowing() without a null check.
		showRequestDialog();
		// event_type is still 0, so this first UIThread run calls getConfig off the main thread
		// and fills the dest_types lists the filter popups need.
		thread=new UIThread();
        thread.start();
		
        // The i<16 test pads single hex digits to two. Trace: i=0 gives "FF0000", i=10 gives
        // "FF0a00", i=200 gives "FFc800". In the second loop i=0 fills Colors[511] with "00FF00"
        // and i=255 fills Colors[256] with "ffFF00".
        for (int i=0; i<=255; i++)
        {
            if(i<16)    Colors[i] = "FF0"+Integer.toHexString(i)+"00";
            else        Colors[i] = "FF"+Integer.toHexString(i)+"00";
        }
        for (int i=0; i<=255; i++)
        {
            if(i<16)    Colors[256*2-i-1] = "0"+Integer.toHexString(i)+"FF00";
            else        Colors[256*2-i-1] = Integer.toHexString(i)+"FF00";
        }

        // i+50 runs from 50 to 200, which is always two hex digits. i=0 gives "32", so "323232";
        // i=150 gives "c8", so "c8c8c8".
        for (int i=0; i<=150; i++)
        {
            String c;
            c=Integer.toHexString(i+50).toString();
            ColorsRoad[i]=c+c+c;
        }

	}

    /**
     * Decodes a file path into a Bitmap; it returns null if the file is missing, and BitmapFactory
     * also yields null for data it cannot decode. The finally block closes the stream on every
     * path.
     */
    public static Bitmap getLoacalBitmap(String url) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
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
     * Called for message 3. It puts the destination name and topic count in the header and binds
     * list_topic_around to lv_tese.
     */
    private void ListTese() {

        tv_top_title.setText(DestName+"景区周边旅游特色(" + list_topic_around.size() + ")项");
        topicAdapter = new ListAroundTopicAdapter(YWDAroundDestBaiduMapActivity.this, list_topic_around
        );
        lv_tese.setAdapter(topicAdapter);
        // Picking a topic requests its detail, fills the topic header and the btn_tese type icon,
        // and hides the list; the response redraws the markers through message 4.
        lv_tese.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                toicp_posit = i;
                layout_topic_top.setVisibility(View.VISIBLE);
                topicid = list_topic_around.get(i).get("topicid").toString();
                event_type = 2;
                DialogFactory.showRequestDialog(YWDAroundDestBaiduMapActivity.this);
                YWDAPI.Get("/topic/get")
                        .setTag("get_topic")
                        .setBelong("bwg")
                        .addParam("topicid",topicid)
                        .setCallback(YWDAroundDestBaiduMapActivity.this)
                        .execute();
                YWDImage.Create(YWDAroundDestBaiduMapActivity.this,list_topic_around.get(toicp_posit).get("logo").toString(),50,50,1,50, false).into(img_topic_cover);
                img_topic_title.setText(list_topic_around.get(toicp_posit).get("title").toString());
                String type = list_topic_around.get(toicp_posit).get("type").toString();
                if(type.equals("wan")) {//玩
                    btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_wan_selected);
                    img_topic_type.setImageResource(R.drawable.tese_yuan_wan);
                }else if(type.equals("gou")){//购
                    btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_gou_selected);
                    img_topic_type.setImageResource(R.drawable.tese_yuan_gou);
                }else if(type.equals("kan")){//看
                    btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_kan_selected);
                    img_topic_type.setImageResource(R.drawable.tese_yuan_kan);
                }else if(type.equals("chi")){//吃
                    img_topic_type.setImageResource(R.drawable.tese_yuan_chi);
                    btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_chi_selected);
                }
                // Highlights the chosen row, which the arrow buttons later move.
                topicAdapter.setSelectIndex(i);
                topicAdapter.notifyDataSetChanged();
                lay_tese.setVisibility(View.GONE);
                // check_tese was odd while the list was shown, so this makes it even and the next
                // btn_tese tap opens the list again without refetching.
                check_tese ++;
                // Cleared because the coming topic redraw replaces the markers.
                chexk_marker = null;
            }
        });
    }

    //初始化poPuindows
    public void initmPopupWindowView() {

        // 获取自定义布局文件popview_km_item的视图

        View customView = getLayoutInflater().inflate(R.layout.popview_km_item, null,
                false);
        // DensityUtils turns 90 dp into pixels for both sides of the popup.
        int popView_x = DensityUtils.dp2px(this,90);
        int popView_y = DensityUtils.dp2px(this,90);
        // 创建PopupWindow实例,宽度和高度均为90dp
        popupwindow = new PopupWindow(customView,popView_x,popView_y);

        popupwindow.setAnimationStyle(R.style.AnimationFade);
        // 自定义view添加触摸事件
        customView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A touch on the popup's root view dismisses it and sets it to null. Returning
                // false leaves the event unconsumed.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }

                return false;
            }
        });

        btn_km1000 = (TextView)customView.findViewById(R.id.btn_km1000);
        btn_km3000 = (TextView)customView.findViewById(R.id.btn_km3000);
        btn_km5000 = (TextView)customView.findViewById(R.id.btn_km5000);
        // Each option sets the button text and distance, then requests /dest/around for the main
        // destination. Success leads to message 5, which re-sorts the categories and redraws the
        // scenic markers. The event_type value 3 matches no branch in UIThread.
        btn_km1000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_km.setText("1000米");
                distance = "1000";
                event_type = 3;
                DialogFactory.showRequestDialog(YWDAroundDestBaiduMapActivity.this);
                YWDAPI.Get("/dest/around")
                        .setTag("get_around")
                        .setBelong("bwg")
                        .addParam("destid",dest_id)
                        .addParam("distance",distance)
                        .setCallback(YWDAroundDestBaiduMapActivity.this)
                        .execute();
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
            }
        });
        // Same request as the 1000 option, with a distance of "3000".
        btn_km3000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_km.setText("3000米");
                distance = "3000";
                event_type = 3;
                DialogFactory.showRequestDialog(YWDAroundDestBaiduMapActivity.this);
                YWDAPI.Get("/dest/around")
                        .setTag("get_around")
                        .setBelong("bwg")
                        .addParam("destid",dest_id)
                        .addParam("distance",distance)
                        .setCallback(YWDAroundDestBaiduMapActivity.this)
                        .execute();
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
            }
        });
        // Same request with a distance of "5000", the option also highlighted for any unrecognised
        // button text.
        btn_km5000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_km.setText("5000米");
                distance = "5000";
                event_type = 3;
                DialogFactory.showRequestDialog(YWDAroundDestBaiduMapActivity.this);
                YWDAPI.Get("/dest/around")
                        .setTag("get_around")
                        .setBelong("bwg")
                        .addParam("destid",dest_id)
                        .addParam("distance",distance)
                        .setCallback(YWDAroundDestBaiduMapActivity.this)
                        .execute();
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
            }
        });

    }

	// Builds the filter menu popup: one row per destination type, each row showing only the destinations of that type
	public void initmPopupWindowMeunView(final ArrayList<HashMap<String, Object>> dest_types, final ArrayList<HashMap<String, Object>> lvdata) {
		// The parameter lvdata is the category's entry list and hides the topic field lvdata for
		// the rest of this method.
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.popview_meun_item_1, null, false);
		int w=ScreenUtils.getScreenWidth(YWDAroundDestBaiduMapActivity.this);
		// The popup spans the full screen width and the screen height minus 50 dp; onClick drops
		// it from lin_bottom.
		int h=ScreenUtils.getScreenHeight(YWDAroundDestBaiduMapActivity.this)-DensityUtils.dp2px(YWDAroundDestBaiduMapActivity.this, 50.0F);
		popupwindowmeun = new PopupWindow(view,w, h);

		//对一级菜单窗口外面的点击
		view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View V, MotionEvent event) {
					// Same rule as the radius popup: a touch on the root dismisses it and returns
					// false.
					if (popupwindowmeun != null&&popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun=null;
					}
                return false;
            }
        });

		// The "All" row redraws every entry of the category, just as the category's first tap
		// does.
		popupwindowmeun.setAnimationStyle(R.style.AnimationMeun);
		LinearLayout lay_btn_all=(LinearLayout) view.findViewById(R.id.lay_btn_all);
		lay_btn_all.setVisibility(View.VISIBLE);
		lay_btn_all.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clears and redraws with the whole category list. The chain below amounts to
				// initOverlay(lvdata, picid) for "51" to "58"; any other picid would redraw only
				// the roads.
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				last_mark = -1;
				initOverlayRoad();
				if(picid.equals("51")){
					initOverlay(lvdata,"51");
				}else if(picid.equals("52")){
					initOverlay(lvdata,"52");
				}else if(picid.equals("53")){
					initOverlay(lvdata,"53");
				}else if(picid.equals("54")){
					initOverlay(lvdata,"54");
				}else if(picid.equals("55")){
					initOverlay(lvdata,"55");
				}else if(picid.equals("56")){
					initOverlay(lvdata,"56");
				}else if(picid.equals("57")){
					initOverlay(lvdata,"57");
				}else if(picid.equals("58")){
					initOverlay(lvdata,"58");
				}
				// Repaints the category button chosen by picid. "51" gives btn_scenic its selected
				// bitmap. "52" to "58" give btn_hotel, btn_food, btn_ent, btn_shopping,
				// btn_transport, btn_life and btn_other their selected bitmaps.
				if(picid.equals("51")){
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
				}else if(picid.equals("52")){
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52seleted));
				}else if(picid.equals("53")){
					btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53seleted));
				}else if(picid.equals("54")){
					btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54seleted));
				}else if(picid.equals("55")){
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55seleted));
				}else if(picid.equals("56")){
					btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56seleted));
				}else if(picid.equals("57")){
					btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57seleted));
				}else if(picid.equals("58")){
					btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58seleted));
				}
				if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					popupwindowmeun=null;
				}
			}
		});
		// The "All" row gets the category's filterbox icon, chosen by picid.
		ImageView img_all=(ImageView) view.findViewById(R.id.img_all);
		if(picid.equals("51")){
			img_all.setBackgroundDrawable(new BitmapDrawable(bitmap51filterbox_unseleted));
		}else if(picid.equals("52")){
			img_all.setBackgroundDrawable(new BitmapDrawable(bitmap52filterbox_unseleted));
		}else if(picid.equals("53")){
			img_all.setBackgroundDrawable(new BitmapDrawable(bitmap53filterbox_unseleted));
		}else if(picid.equals("54")){
			img_all.setBackgroundDrawable(new BitmapDrawable(bitmap54filterbox_unseleted));
		}else if(picid.equals("55")){
			img_all.setBackgroundDrawable(new BitmapDrawable(bitmap55filterbox_unseleted));
		}else if(picid.equals("56")){
			img_all.setBackgroundDrawable(new BitmapDrawable(bitmap56filterbox_unseleted));
		}else if(picid.equals("57")){
			img_all.setBackgroundDrawable(new BitmapDrawable(bitmap57filterbox_unseleted));
		}else if(picid.equals("58")){
			img_all.setBackgroundDrawable(new BitmapDrawable(bitmap58filterbox_unseleted));
		}

		// A row exists for each of the first fifteen types; types past the fifteenth get no row.
		int typesize=dest_types.size();
		if(typesize>0){
			// Row one keeps the entries whose dest_types array contains the first type's typeid.
			// For example, if that typeid is "7", an entry with [{"typeid":"7"},{"typeid":"9"}] is
			// kept, and one with [{"typeid":"9"}] is not.
			LinearLayout lay_btn_one=(LinearLayout) view.findViewById(R.id.lay_btn_one);
			final String ttypeid0=dest_types.get(0).get("typeid").toString();
			Log.i("dest_types0", ttypeid0+"");
			final ArrayList<HashMap<String, Object>> data_one=new ArrayList<HashMap<String, Object>>();
			boolean istype=false;
			for (int i = 0; i < lvdata.size(); i++) {
				JSONArray dest_typess;
				try {
					dest_typess = new JSONArray(lvdata.get(i).get("dest_types").toString());
					for (int i1 = 0; i1 < dest_typess.length(); i1++) {
						JSONObject vedios = (JSONObject) dest_typess.opt(i1);
						if (ttypeid0.equals(vedios.getString("typeid"))) {
							Log.i("dest_types0000", vedios.getString("typeid")+"");
							istype=true;
						}
					}
					if(istype){
						data_one.add(lvdata.get(i));
					}
					istype=false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// A type with no matching entries has its row hidden.
			if(data_one.size()>0){
				lay_btn_one.setVisibility(View.VISIBLE);
			}else{
				lay_btn_one.setVisibility(View.GONE);
			}
			// data_one is fixed when the popup is built. The click draws only those entries and
			// passes the typeid to initOverlay, so markers with several types also get this type's
			// icon. The category button then shows filterbar_selected plus the typeid.
			lay_btn_one.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					// initOverlay also sets last_mark to -1, so the row clicks that skip this line
					// behave the same way.
					last_mark = -1;
					initOverlay(data_one,dest_types.get(0).get("typeid").toString());
					Bitmap bitmapxuanzhong=getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(0).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("52")){
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("53")){
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("54")){
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("55")){
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("56")){
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("57")){
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("58")){
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}
					if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun=null;
					}
				}
			});

			// The row shows the type name from the config and its filterbox_unselected icon.
			TextView txt_one=(TextView) view.findViewById(R.id.tv_one);
			txt_one.setText(dest_types.get(0).get("name").toString());
			ImageView img_one=(ImageView) view.findViewById(R.id.img_one);
			Bitmap bitmapxuanzhong=getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(0).get("typeid").toString()+".png1");
			img_one.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
		}
		// Row two does the same for dest_types index 1, with its own copy of the matching entries.
		if(typesize>1){
			LinearLayout lay_btn_two=(LinearLayout) view.findViewById(R.id.lay_btn_two);
			final String ttypeid0=dest_types.get(1).get("typeid").toString();
			Log.i("dest_types1+typeid", ttypeid0+"");
			final ArrayList<HashMap<String, Object>> data_one=new ArrayList<HashMap<String, Object>>();
			boolean istype=false;
			for (int i = 0; i < lvdata.size(); i++) {
				JSONArray dest_typess;
				try {
					dest_typess = new JSONArray(lvdata.get(i).get("dest_types").toString());
					for (int i1 = 0; i1 < dest_typess.length(); i1++) {
						JSONObject vedios = (JSONObject) dest_typess.opt(i1);
						if (ttypeid0.equals(vedios.getString("typeid"))) {
							Log.i("dest_types1", vedios.getString("typeid")+"");
							istype=true;
						}
					}
					if(istype){
						data_one.add(lvdata.get(i));
					}
					istype=false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(data_one.size()>0){
				lay_btn_two.setVisibility(View.VISIBLE);
			}else{
				lay_btn_two.setVisibility(View.GONE);
			}
			lay_btn_two.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					last_mark = -1;
					initOverlay(data_one,dest_types.get(1).get("typeid").toString());
					Bitmap bitmapxuanzhong=getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(1).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("52")){
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("53")){
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("54")){
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("55")){
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("56")){
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("57")){
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("58")){
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}
					if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun=null;
					}
				}
			});

			TextView txt_two=(TextView) view.findViewById(R.id.tv_two);
			txt_two.setText(dest_types.get(1).get("name").toString());
			ImageView img_two=(ImageView) view.findViewById(R.id.img_two);
			Bitmap bitmapxuanzhong=getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(1).get("typeid").toString()+".png1");
			img_two.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
		}
		// Row three, for dest_types index 2.
		if(typesize>2){
			LinearLayout lay_btn_three=(LinearLayout) view.findViewById(R.id.lay_btn_three);
			final String ttypeid0=dest_types.get(2).get("typeid").toString();
			Log.i("dest_types2+typeid", ttypeid0+"");
			final ArrayList<HashMap<String, Object>> data_one=new ArrayList<HashMap<String, Object>>();
			boolean istype=false;
			for (int i = 0; i < lvdata.size(); i++) {
				JSONArray dest_typess;
				try {
					dest_typess = new JSONArray(lvdata.get(i).get("dest_types").toString());
					for (int i1 = 0; i1 < dest_typess.length(); i1++) {
						JSONObject vedios = (JSONObject) dest_typess.opt(i1);
						if (ttypeid0.equals(vedios.getString("typeid"))) {
							Log.i("dest_types2", vedios.getString("typeid")+"");
							istype=true;
						}
					}
					if(istype){
						data_one.add(lvdata.get(i));
					}
					istype=false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(data_one.size()>0){
				lay_btn_three.setVisibility(View.VISIBLE);
			}else{
				lay_btn_three.setVisibility(View.GONE);
			}
			lay_btn_three.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					last_mark = -1;
					initOverlay(data_one,dest_types.get(2).get("typeid").toString());
					Bitmap bitmapxuanzhong=getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(2).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("52")){
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("53")){
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("54")){
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("55")){
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("56")){
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("57")){
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("58")){
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}
					if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun=null;
					}
				}
			});

			TextView txt_three=(TextView) view.findViewById(R.id.tv_three);
			txt_three.setText(dest_types.get(2).get("name").toString());
			ImageView img_three=(ImageView) view.findViewById(R.id.img_three);
			Bitmap bitmapxuanzhong=getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(2).get("typeid").toString()+".png1");
			img_three.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
		}
		// Row four, for index 3. Its click leaves last_mark to initOverlay, which resets it along
		// with chexk_marker.
		if(typesize>3){
			LinearLayout lay_btn_four=(LinearLayout) view.findViewById(R.id.lay_btn_four);
			final String ttypeid0=dest_types.get(3).get("typeid").toString();
			Log.i("dest_types3+typeid", ttypeid0+"");
			final ArrayList<HashMap<String, Object>> data_one=new ArrayList<HashMap<String, Object>>();
			boolean istype=false;
			for (int i = 0; i < lvdata.size(); i++) {
				JSONArray dest_typess;
				try {
					dest_typess = new JSONArray(lvdata.get(i).get("dest_types").toString());
					for (int i1 = 0; i1 < dest_typess.length(); i1++) {
						JSONObject vedios = (JSONObject) dest_typess.opt(i1);
						if (ttypeid0.equals(vedios.getString("typeid"))) {
							Log.i("dest_types3", vedios.getString("typeid")+"");
							istype=true;
						}
					}
					if(istype){
						data_one.add(lvdata.get(i));
					}
					istype=false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(data_one.size()>0){
				lay_btn_four.setVisibility(View.VISIBLE);
			}else{
				lay_btn_four.setVisibility(View.GONE);
			}
			lay_btn_four.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Same redraw order as the earlier rows: map cleared, both parallel lists
					// cleared, roads drawn, then the filtered markers.
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,dest_types.get(3).get("typeid").toString());
					Bitmap bitmapxuanzhong=getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(3).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("52")){
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("53")){
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("54")){
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("55")){
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("56")){
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("57")){
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("58")){
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}
					if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun=null;
					}
				}
			});

			TextView txt_four=(TextView) view.findViewById(R.id.tv_four);
			txt_four.setText(dest_types.get(3).get("name").toString());
			ImageView img_four=(ImageView) view.findViewById(R.id.img_four);
			Bitmap bitmapxuanzhong=getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(3).get("typeid").toString()+".png1");
			img_four.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
		}
		// Row five, for dest_types index 4; it is hidden when no entry carries that typeid.
		if(typesize>4){
			LinearLayout lay_btn_five=(LinearLayout) view.findViewById(R.id.lay_btn_five);
			final String ttypeid0=dest_types.get(4).get("typeid").toString();
			Log.i("dest_types4+typeid", ttypeid0+"");
			final ArrayList<HashMap<String, Object>> data_one=new ArrayList<HashMap<String, Object>>();
			boolean istype=false;
			for (int i = 0; i < lvdata.size(); i++) {
				JSONArray dest_typess;
				try {
					dest_typess = new JSONArray(lvdata.get(i).get("dest_types").toString());
					for (int i1 = 0; i1 < dest_typess.length(); i1++) {
						JSONObject vedios = (JSONObject) dest_typess.opt(i1);
						if (ttypeid0.equals(vedios.getString("typeid"))) {
							Log.i("dest_types4", vedios.getString("typeid")+"");
							istype=true;
						}
					}
					if(istype){
						data_one.add(lvdata.get(i));
					}
					istype=false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(data_one.size()>0){
				lay_btn_five.setVisibility(View.VISIBLE);
			}else{
				lay_btn_five.setVisibility(View.GONE);
			}
			lay_btn_five.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,dest_types.get(4).get("typeid").toString());
					Bitmap bitmapxuanzhong=getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(4).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("52")){
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("53")){
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("54")){
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("55")){
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("56")){
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("57")){
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("58")){
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}
					if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun=null;
					}
				}
			});

			TextView txt_five=(TextView) view.findViewById(R.id.tv_five);
			txt_five.setText(dest_types.get(4).get("name").toString());
			ImageView img_five=(ImageView) view.findViewById(R.id.img_five);
			Bitmap bitmapxuanzhong=getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(4).get("typeid").toString()+".png1");
			img_five.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
		}
		// Row six, for index 5.
		if(typesize>5){
			LinearLayout lay_btn_six=(LinearLayout) view.findViewById(R.id.lay_btn_six);
			final String ttypeid0=dest_types.get(5).get("typeid").toString();
			Log.i("dest_types5+typeid", ttypeid0+"");
			final ArrayList<HashMap<String, Object>> data_one=new ArrayList<HashMap<String, Object>>();
			boolean istype=false;
			for (int i = 0; i < lvdata.size(); i++) {
				JSONArray dest_typess;
				try {
					dest_typess = new JSONArray(lvdata.get(i).get("dest_types").toString());
					for (int i1 = 0; i1 < dest_typess.length(); i1++) {
						JSONObject vedios = (JSONObject) dest_typess.opt(i1);
						if (ttypeid0.equals(vedios.getString("typeid"))) {
							Log.i("dest_types5", vedios.getString("typeid")+"");
							istype=true;
						}
					}
					if(istype){
						data_one.add(lvdata.get(i));
					}
					istype=false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(data_one.size()>0){
				lay_btn_six.setVisibility(View.VISIBLE);
			}else{
				lay_btn_six.setVisibility(View.GONE);
			}
			lay_btn_six.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,dest_types.get(5).get("typeid").toString());
					Bitmap bitmapxuanzhong=getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(5).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("52")){
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("53")){
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("54")){
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("55")){
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("56")){
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("57")){
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("58")){
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}
					if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun=null;
					}
				}
			});

			TextView txt_six=(TextView) view.findViewById(R.id.tv_six);
			txt_six.setText(dest_types.get(5).get("name").toString());
			ImageView img_six=(ImageView) view.findViewById(R.id.img_six);
			Bitmap bitmapxuanzhong=getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(5).get("typeid").toString()+".png1");
			img_six.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
		}
		// Row seven, for index 6.
		if(typesize>6){
			LinearLayout lay_btn_seven=(LinearLayout) view.findViewById(R.id.lay_btn_seven);
			final String ttypeid0=dest_types.get(6).get("typeid").toString();
			Log.i("dest_types6+typeid", ttypeid0+"");
			final ArrayList<HashMap<String, Object>> data_one=new ArrayList<HashMap<String, Object>>();
			boolean istype=false;
			for (int i = 0; i < lvdata.size(); i++) {
				JSONArray dest_typess;
				try {
					dest_typess = new JSONArray(lvdata.get(i).get("dest_types").toString());
					for (int i1 = 0; i1 < dest_typess.length(); i1++) {
						JSONObject vedios = (JSONObject) dest_typess.opt(i1);
						if (ttypeid0.equals(vedios.getString("typeid"))) {
							Log.i("dest_types6", vedios.getString("typeid")+"");
							istype=true;
						}
					}
					if(istype){
						data_one.add(lvdata.get(i));
					}
					istype=false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(data_one.size()>0){
				lay_btn_seven.setVisibility(View.VISIBLE);
			}else{
				lay_btn_seven.setVisibility(View.GONE);
			}
			lay_btn_seven.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,dest_types.get(6).get("typeid").toString());
					Bitmap bitmapxuanzhong=getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(6).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("52")){
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("53")){
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("54")){
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("55")){
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("56")){
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("57")){
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("58")){
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}
					if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun=null;
					}
				}
			});

			TextView txt_seven=(TextView) view.findViewById(R.id.tv_seven);
			txt_seven.setText(dest_types.get(6).get("name").toString());
			ImageView img_seven=(ImageView) view.findViewById(R.id.img_seven);
			Bitmap bitmapxuanzhong=getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(6).get("typeid").toString()+".png1");
			img_seven.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
		}
		// Row eight, for index 7.
		if(typesize>7){
			LinearLayout lay_btn_eight=(LinearLayout) view.findViewById(R.id.lay_btn_eight);
			final String ttypeid0=dest_types.get(7).get("typeid").toString();
			Log.i("dest_types7+typeid", ttypeid0+"");
			final ArrayList<HashMap<String, Object>> data_one=new ArrayList<HashMap<String, Object>>();
			boolean istype=false;
			for (int i = 0; i < lvdata.size(); i++) {
				JSONArray dest_typess;
				try {
					dest_typess = new JSONArray(lvdata.get(i).get("dest_types").toString());
					for (int i1 = 0; i1 < dest_typess.length(); i1++) {
						JSONObject vedios = (JSONObject) dest_typess.opt(i1);
						if (ttypeid0.equals(vedios.getString("typeid"))) {
							Log.i("dest_types7", vedios.getString("typeid")+"");
							istype=true;
						}
					}
					if(istype){
						data_one.add(lvdata.get(i));
					}
					istype=false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(data_one.size()>0){
				lay_btn_eight.setVisibility(View.VISIBLE);
			}else{
				lay_btn_eight.setVisibility(View.GONE);
			}
			lay_btn_eight.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,dest_types.get(7).get("typeid").toString());
					Bitmap bitmapxuanzhong=getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(7).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("52")){
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("53")){
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("54")){
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("55")){
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("56")){
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("57")){
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("58")){
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}
					if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun=null;
					}
				}
			});

			TextView txt_eight=(TextView) view.findViewById(R.id.tv_eight);
			txt_eight.setText(dest_types.get(7).get("name").toString());
			ImageView img_eight=(ImageView) view.findViewById(R.id.img_eight);
			Bitmap bitmapxuanzhong=getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(7).get("typeid").toString()+".png1");
			img_eight.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
		}
		// Row nine, for index 8.
		if(typesize>8){
			LinearLayout lay_btn_nine=(LinearLayout) view.findViewById(R.id.lay_btn_nine);
			final String ttypeid0=dest_types.get(8).get("typeid").toString();
			Log.i("dest_types8+typeid", ttypeid0+"");
			final ArrayList<HashMap<String, Object>> data_one=new ArrayList<HashMap<String, Object>>();
			boolean istype=false;
			for (int i = 0; i < lvdata.size(); i++) {
				JSONArray dest_typess;
				try {
					dest_typess = new JSONArray(lvdata.get(i).get("dest_types").toString());
					for (int i1 = 0; i1 < dest_typess.length(); i1++) {
						JSONObject vedios = (JSONObject) dest_typess.opt(i1);
						if (ttypeid0.equals(vedios.getString("typeid"))) {
							Log.i("dest_types8", vedios.getString("typeid")+"");
							istype=true;
						}
					}
					if(istype){
						data_one.add(lvdata.get(i));
					}
					istype=false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(data_one.size()>0){
				lay_btn_nine.setVisibility(View.VISIBLE);
			}else{
				lay_btn_nine.setVisibility(View.GONE);
			}
			lay_btn_nine.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,dest_types.get(8).get("typeid").toString());
					Bitmap bitmapxuanzhong=getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(8).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("52")){
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("53")){
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("54")){
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("55")){
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("56")){
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("57")){
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("58")){
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}
					if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun=null;
					}
				}
			});

			TextView txt_nine=(TextView) view.findViewById(R.id.tv_nine);
			txt_nine.setText(dest_types.get(8).get("name").toString());
			ImageView img_nine=(ImageView) view.findViewById(R.id.img_nine);
			Bitmap bitmapxuanzhong=getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(8).get("typeid").toString()+".png1");
			img_nine.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
		}
		// Row ten, for index 9.
		if(typesize>9){
			LinearLayout lay_btn_ten=(LinearLayout) view.findViewById(R.id.lay_btn_ten);
			final String ttypeid0=dest_types.get(9).get("typeid").toString();
			Log.i("dest_types9+typeid", ttypeid0+"");
			final ArrayList<HashMap<String, Object>> data_one=new ArrayList<HashMap<String, Object>>();
			boolean istype=false;
			for (int i = 0; i < lvdata.size(); i++) {
				JSONArray dest_typess;
				try {
					dest_typess = new JSONArray(lvdata.get(i).get("dest_types").toString());
					for (int i1 = 0; i1 < dest_typess.length(); i1++) {
						JSONObject vedios = (JSONObject) dest_typess.opt(i1);
						if (ttypeid0.equals(vedios.getString("typeid"))) {
							Log.i("dest_types7", vedios.getString("typeid")+"");
							istype=true;
						}
					}
					if(istype){
						data_one.add(lvdata.get(i));
					}
					istype=false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(data_one.size()>0){
				lay_btn_ten.setVisibility(View.VISIBLE);
			}else{
				lay_btn_ten.setVisibility(View.GONE);
			}
			lay_btn_ten.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,dest_types.get(9).get("typeid").toString());
					Bitmap bitmapxuanzhong=getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(9).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("52")){
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("53")){
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("54")){
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("55")){
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("56")){
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("57")){
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("58")){
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}
					if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun=null;
					}
				}
			});

			TextView txt_ten=(TextView) view.findViewById(R.id.tv_ten);
			txt_ten.setText(dest_types.get(9).get("name").toString());
			ImageView img_ten=(ImageView) view.findViewById(R.id.img_ten);
			Bitmap bitmapxuanzhong=getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(9).get("typeid").toString()+".png1");
			img_ten.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
		}
		// Row eleven, for index 10; only its log tag repeats an earlier row's.
		if(typesize>10){
			LinearLayout lay_btn_eleven=(LinearLayout) view.findViewById(R.id.lay_btn_eleven);
			final String ttypeid0=dest_types.get(10).get("typeid").toString();
			Log.i("dest_types9+typeid", ttypeid0+"");
			final ArrayList<HashMap<String, Object>> data_one=new ArrayList<HashMap<String, Object>>();
			boolean istype=false;
			for (int i = 0; i < lvdata.size(); i++) {
				JSONArray dest_typess;
				try {
					dest_typess = new JSONArray(lvdata.get(i).get("dest_types").toString());
					for (int i1 = 0; i1 < dest_typess.length(); i1++) {
						JSONObject vedios = (JSONObject) dest_typess.opt(i1);
						if (ttypeid0.equals(vedios.getString("typeid"))) {
							Log.i("dest_types7", vedios.getString("typeid")+"");
							istype=true;
						}
					}
					if(istype){
						data_one.add(lvdata.get(i));
					}
					istype=false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(data_one.size()>0){
				lay_btn_eleven.setVisibility(View.VISIBLE);
			}else{
				lay_btn_eleven.setVisibility(View.GONE);
			}
			lay_btn_eleven.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,dest_types.get(10).get("typeid").toString());
					Bitmap bitmapxuanzhong=getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(10).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("52")){
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("53")){
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("54")){
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("55")){
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("56")){
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("57")){
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("58")){
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}
					if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun=null;
					}
				}
			});

			TextView txt_eleven=(TextView) view.findViewById(R.id.tv_eleven);
			txt_eleven.setText(dest_types.get(10).get("name").toString());
			ImageView img_eleven=(ImageView) view.findViewById(R.id.img_eleven);
			Bitmap bitmapxuanzhong=getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(10).get("typeid").toString()+".png1");
			img_eleven.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
		}
		// Row twelve, for index 11.
		if(typesize>11){
			LinearLayout lay_btn_twelve=(LinearLayout) view.findViewById(R.id.lay_btn_twelve);
			final String ttypeid0=dest_types.get(11).get("typeid").toString();
			Log.i("dest_types9+typeid", ttypeid0+"");
			final ArrayList<HashMap<String, Object>> data_one=new ArrayList<HashMap<String, Object>>();
			boolean istype=false;
			for (int i = 0; i < lvdata.size(); i++) {
				JSONArray dest_typess;
				try {
					dest_typess = new JSONArray(lvdata.get(i).get("dest_types").toString());
					for (int i1 = 0; i1 < dest_typess.length(); i1++) {
						JSONObject vedios = (JSONObject) dest_typess.opt(i1);
						if (ttypeid0.equals(vedios.getString("typeid"))) {
							Log.i("dest_types7", vedios.getString("typeid")+"");
							istype=true;
						}
					}
					if(istype){
						data_one.add(lvdata.get(i));
					}
					istype=false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(data_one.size()>0){
				lay_btn_twelve.setVisibility(View.VISIBLE);
			}else{
				lay_btn_twelve.setVisibility(View.GONE);
			}
			lay_btn_twelve.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,dest_types.get(11).get("typeid").toString());
					Bitmap bitmapxuanzhong=getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(11).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("52")){
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("53")){
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("54")){
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("55")){
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("56")){
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("57")){
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("58")){
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}
					if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun=null;
					}
				}
			});

			TextView txt_twelve=(TextView) view.findViewById(R.id.tv_twelve);
			txt_twelve.setText(dest_types.get(11).get("name").toString());
			ImageView img_twelve=(ImageView) view.findViewById(R.id.img_twelve);
			Bitmap bitmapxuanzhong=getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(11).get("typeid").toString()+".png1");
			img_twelve.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
		}
		// Row thirteen, for index 12.
		if(typesize>12){
			LinearLayout lay_btn_thirteen=(LinearLayout) view.findViewById(R.id.lay_btn_thirteen);

			final String ttypeid0=dest_types.get(12).get("typeid").toString();
			Log.i("dest_types9+typeid", ttypeid0+"");
			final ArrayList<HashMap<String, Object>> data_one=new ArrayList<HashMap<String, Object>>();
			boolean istype=false;
			for (int i = 0; i < lvdata.size(); i++) {
				JSONArray dest_typess;
				try {
					dest_typess = new JSONArray(lvdata.get(i).get("dest_types").toString());
					for (int i1 = 0; i1 < dest_typess.length(); i1++) {
						JSONObject vedios = (JSONObject) dest_typess.opt(i1);
						if (ttypeid0.equals(vedios.getString("typeid"))) {
							Log.i("dest_types7", vedios.getString("typeid")+"");
							istype=true;
						}
					}
					if(istype){
						data_one.add(lvdata.get(i));
					}
					istype=false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(data_one.size()>0){
				lay_btn_thirteen.setVisibility(View.VISIBLE);
			}else{
				lay_btn_thirteen.setVisibility(View.GONE);
			}
			lay_btn_thirteen.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,dest_types.get(12).get("typeid").toString());
					Bitmap bitmapxuanzhong=getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(12).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("52")){
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("53")){
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("54")){
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("55")){
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("56")){
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("57")){
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("58")){
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}
					if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun=null;
					}
				}
			});

			TextView txt_thirteen=(TextView) view.findViewById(R.id.tv_thirteen);
			txt_thirteen.setText(dest_types.get(12).get("name").toString());
			ImageView img_thirteen=(ImageView) view.findViewById(R.id.img_thirteen);
			Bitmap bitmapxuanzhong=getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(12).get("typeid").toString()+".png1");
			img_thirteen.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
		}
		// Row fourteen, for index 13.
		if(typesize>13){
			LinearLayout lay_btn_fourteen=(LinearLayout) view.findViewById(R.id.lay_btn_fourteen);

			final String ttypeid0=dest_types.get(13).get("typeid").toString();
			Log.i("dest_types9+typeid", ttypeid0+"");
			final ArrayList<HashMap<String, Object>> data_one=new ArrayList<HashMap<String, Object>>();
			boolean istype=false;
			for (int i = 0; i < lvdata.size(); i++) {
				JSONArray dest_typess;
				try {
					dest_typess = new JSONArray(lvdata.get(i).get("dest_types").toString());
					for (int i1 = 0; i1 < dest_typess.length(); i1++) {
						JSONObject vedios = (JSONObject) dest_typess.opt(i1);
						if (ttypeid0.equals(vedios.getString("typeid"))) {
							Log.i("dest_types7", vedios.getString("typeid")+"");
							istype=true;
						}
					}
					if(istype){
						data_one.add(lvdata.get(i));
					}
					istype=false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(data_one.size()>0){
				lay_btn_fourteen.setVisibility(View.VISIBLE);
			}else{
				lay_btn_fourteen.setVisibility(View.GONE);
			}
			lay_btn_fourteen.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,dest_types.get(13).get("typeid").toString());
					Bitmap bitmapxuanzhong=getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(13).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("52")){
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("53")){
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("54")){
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("55")){
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("56")){
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("57")){
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("58")){
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}
					if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun=null;
					}
				}
			});

			TextView txt_fourteen=(TextView) view.findViewById(R.id.tv_fourteen);
			txt_fourteen.setText(dest_types.get(13).get("name").toString());
			ImageView img_fourteen=(ImageView) view.findViewById(R.id.img_fourteen);
			Bitmap bitmapxuanzhong=getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(13).get("typeid").toString()+".png1");
			img_fourteen.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
		}
		// Row fifteen, for index 14, the last row the layout is filled for.
		if(typesize>14){
			LinearLayout lay_btn_fifteen=(LinearLayout) view.findViewById(R.id.lay_btn_fifteen);

			final String ttypeid0=dest_types.get(14).get("typeid").toString();
			Log.i("dest_types9+typeid", ttypeid0+"");
			final ArrayList<HashMap<String, Object>> data_one=new ArrayList<HashMap<String, Object>>();
			boolean istype=false;
			for (int i = 0; i < lvdata.size(); i++) {
				JSONArray dest_typess;
				try {
					dest_typess = new JSONArray(lvdata.get(i).get("dest_types").toString());
					for (int i1 = 0; i1 < dest_typess.length(); i1++) {
						JSONObject vedios = (JSONObject) dest_typess.opt(i1);
						if (ttypeid0.equals(vedios.getString("typeid"))) {
							Log.i("dest_types7", vedios.getString("typeid")+"");
							istype=true;
						}
					}
					if(istype){
						data_one.add(lvdata.get(i));
					}
					istype=false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(data_one.size()>0){
				lay_btn_fifteen.setVisibility(View.VISIBLE);
			}else{
				lay_btn_fifteen.setVisibility(View.GONE);
			}
			lay_btn_fifteen.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one,dest_types.get(14).get("typeid").toString());
					Bitmap bitmapxuanzhong=getLoacalBitmap(DBDIR + "filterbar_selected"+dest_types.get(14).get("typeid").toString()+".png1");
					if(picid.equals("51")){
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("52")){
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("53")){
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("54")){
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("55")){
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("56")){
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("57")){
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}else if(picid.equals("58")){
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
					}
					if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun=null;
					}
				}
			});

			TextView txt_fifteen=(TextView) view.findViewById(R.id.tv_fifteen);
			txt_fifteen.setText(dest_types.get(14).get("name").toString());
			ImageView img_fifteen=(ImageView) view.findViewById(R.id.img_fifteen);
			Bitmap bitmapxuanzhong=getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(14).get("typeid").toString()+".png1");
			img_fifteen.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
		}
	}

    /**
     * Draws markers for the given entries plus the main destination, fills listMarker and
     * dest_name_detail in step, and fits the view to the entries' markers.
     */
    public void initOverlay(ArrayList<HashMap<String, Object>> list, String map_selected_mapid) {
        // Stored so that the click handlers can rebuild this marker's normal and selected icon
        // paths later.
        this.map_selected_mapid = map_selected_mapid;
        // The old selection belongs to markers that are being replaced, so it is forgotten here.
        last_mark = -1;
        chexk_marker = null;
        // The parameter list hides the field, so this.list refers to the field.
        this.list = new ArrayList<OverlayOptions>();
        for (int i = 0; i < list.size(); i++) {
            String dest_poi_flag = list.get(i).get("poitype").toString();
            String tmp_dest_id = list.get(i).get("destid").toString();
            // Only the poitypes dest, cesuo, tingchechang and canyindian get markers here;
            // initOverlayRoad pins every other poitype in grey.
            if (dest_poi_flag.equals("dest") || dest_poi_flag.equals("cesuo") || dest_poi_flag.equals("tingchechang") || dest_poi_flag.equals("canyindian")) {
                // The main destination is skipped here and drawn once below with its own icon.
                if (tmp_dest_id.equals(dest_id)) {
                    continue;
                }
                if (list.get(i).get("is_key_dest").toString().equals("true")) {

                    View view = getLayoutInflater().inflate(R.layout.map_is_key_dest, null, false);
                    TextView ques_tv = (TextView) view.findViewById(R.id.tv_name);
                    ImageView img_bg = (ImageView) view.findViewById(R.id.img_bg);
                    img_bg.setImageResource(R.drawable.poi_keydest);
                    ques_tv.setText(list.get(i).get("name").toString());
                    bdA = BitmapDescriptorFactory.fromView(view);
                } else {
                    JSONArray dest_types_array = null;
                    try {
                        dest_types_array = new JSONArray(
                                list.get(i).get("dest_types").toString());
                        // Zero or several types give the category icon. Exactly one type gives
                        // that type's icon; for example [{"typeid":"x"}] loads
                        // map_unselectedx.png1.
                        if (dest_types_array.length() > 1 || dest_types_array.length() == 0) {
                            View view = getLayoutInflater().inflate(R.layout.map_mark, null, false);
                            TextView ques_tv = (TextView) view.findViewById(R.id.tv_name);
                            ImageView img_bg = (ImageView) view.findViewById(R.id.img_bg);
                            ques_tv.setVisibility(View.GONE);
                            img_bg.setImageBitmap(getLoacalBitmap(DBDIR + "map_unselected" + map_selected_mapid + ".png1"));
                            bdA = BitmapDescriptorFactory.fromView(view);
                        } else {
                            for (int j = 0; j < dest_types_array.length(); j++) {
                                String categoryid = ((JSONObject) dest_types_array.opt(0)).getString("typeid");
                                View view = getLayoutInflater().inflate(R.layout.map_mark, null, false);
                                TextView ques_tv = (TextView) view.findViewById(R.id.tv_name);
                                ImageView img_bg = (ImageView) view.findViewById(R.id.img_bg);
                                ques_tv.setVisibility(View.GONE);
                                img_bg.setImageBitmap(getLoacalBitmap(DBDIR + "map_unselected" + categoryid + ".png1"));
                                bdA = BitmapDescriptorFactory.fromView(view);
                            }
                        }
                    } catch (JSONException e) {
                        // If dest_types cannot be parsed, bdA still holds the icon built for the
                        // previous marker, and this marker gets that icon.
                        e.printStackTrace();
                    }
                }
                // myLat1 comes first because LatLng takes latitude, then longitude.
                LatLng add_latlng = new LatLng(Double.valueOf(list.get(i).get("myLat1").toString()), Double.valueOf(list.get(i).get("myLon1").toString()));
                MarkerOptions add_markerOption = new MarkerOptions().position(add_latlng).icon(bdA).zIndex(9).draggable(false).title(list.get(i).get("destid").toString());
                Marker add_marker = (Marker) (mBaiduMap.addOverlay(add_markerOption));
                add_marker.setTitle(list.get(i).get("destid").toString());
                // Added to both lists at the same point, which keeps marker index and data index
                // equal.
                listMarker.add(add_marker);
                this.list.add(add_markerOption);

                dest_name_detail.add(list.get(i));
            }
        }
        try {
            // Baidu_lnglat is [lon, lat], so index 0 is longitude. An empty array draws no main
            // marker and leaves myLon1 and myLat1 unchanged.
            JSONArray array = new JSONArray(Baidu_lnglat);
            if (array.length() > 0) {
                myLon1 = Double.valueOf(array.get(0).toString());
                myLat1 = Double.valueOf(array.get(1).toString());
                LatLng latlng_detail = new LatLng(myLat1, myLon1);
                View view_detail = getLayoutInflater().inflate(R.layout.map_is_key_dest, null, false);
                TextView ques_tv = (TextView) view_detail.findViewById(R.id.tv_name);
                ImageView img_bg = (ImageView) view_detail.findViewById(R.id.img_bg);
                ques_tv.setText(DestName);
                img_bg.setImageResource(R.drawable.poi_current);
                bdA = BitmapDescriptorFactory.fromView(view_detail);
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(latlng_detail).icon(bdA)
                        .zIndex(9).draggable(false).title(dest_id);
                Marker marker = (Marker) (mBaiduMap.addOverlay(markerOptions));
                listMarker.add(marker);
                // Placeholder data for the main marker. An empty dest_types makes JSON parsing
                // fail in the click handlers, and an empty is_key_dest keeps it from counting as a
                // key destination.
                HashMap<String, Object> list_detail_map = new HashMap<String, Object>();
                list_detail_map.put("destid", dest_id);
                list_detail_map.put("name", DestName);
                list_detail_map.put("category", "");
                list_detail_map.put("poitype", "");
                list_detail_map.put("dest_types", "");
                list_detail_map.put("cover", Cover);
                list_detail_map.put("myLon1", "");
                list_detail_map.put("myLat1", "");
                list_detail_map.put("is_key_dest", "");
                dest_name_detail.add(list_detail_map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Built on this.list, which holds only the category markers, so zoomToSpan fits the view
        // to them and not to the main destination.
        overlayManager = new LiOverlayManager(mBaiduMap);
        overlayManager.setData(this.list);
        overlayManager.addToMap();
        overlayManager.zoomToSpan();
    }


    /**
     * Draws every road's sections as polylines, pins the road destinations whose poitype
     * initOverlay does not draw, and outlines the destination boundary from Baidu_range.
     */
    public void initOverlayRoad() {
        list_roads_dest.clear();
        for (int i = 0; i < list_roads.size(); i++) {
            try {
                // Each section's baidu_coords is an array of [lon, lat] pairs and becomes one
                // polyline. A parse error skips the rest of that road only.
                JSONArray array = new JSONArray(list_roads.get(i).get("sections").toString());
                for (int j = 0; j < array.length(); j++) {
                    JSONObject obj = (JSONObject) array.opt(j);
                    JSONArray polygon_array = new JSONArray(obj.getString("baidu_coords"));
                    List<LatLng> polygon_latlngs = new ArrayList<LatLng>();
                    for (int s = 0; s < polygon_array.length(); s++) {
                        JSONArray latlng_array = new JSONArray(polygon_array.opt(s).toString());
                        // Empty pairs are skipped; index 1 (lat) goes first into LatLng.
                        if (latlng_array.length() > 0) {
                            LatLng latLng = new LatLng(Double.valueOf((latlng_array.get(1)).toString()), Double.valueOf((latlng_array.get(0)).toString()));
                            polygon_latlngs.add(latLng);
                        }
                    }
                    PolylineOptions ooPolygon = null;
                    // Roads of type "gonglu" are drawn white, every other type in a light grey.
                    if (list_roads.get(i).get("type").toString().equals("gonglu")) {
                        ooPolygon = new PolylineOptions().width(7).color((0xFFFFFFFF)).points(polygon_latlngs);
                    } else {
                        ooPolygon = new PolylineOptions().width(7).color((0xFFD7D7D7)).points(polygon_latlngs);
                    }
                    mBaiduMap.addOverlay(ooPolygon);
                }
                // Dests from every road are appended to list_roads_dest.
                JSONArray dest_array = new JSONArray(list_roads.get(i).get("dests").toString());
                for (int k = 0; k < dest_array.length(); k++) {
                    JSONObject dest_obj = (JSONObject) dest_array.opt(k);
                    HashMap<String, Object> hash_dest = new HashMap<String, Object>();
                    hash_dest.put("destid", dest_obj.getString("destid"));
                    hash_dest.put("name", dest_obj.getString("name"));
                    hash_dest.put("category", dest_obj.getString("category"));
                    hash_dest.put("dest_types", dest_obj.getString("dest_types"));
                    hash_dest.put("cover", dest_obj.getString("cover"));
                    hash_dest.put("poitype", dest_obj.getString("poitype"));
                    hash_dest.put("altitude", dest_obj.getString("altitude"));
                    JSONArray latlng_array = new JSONArray(dest_obj.getString("baidu_lnglat"));
                    // A destination without coordinates stores "" for both, and the pin loop below
                    // then skips it.
                    if (latlng_array.length() > 0) {
                        hash_dest.put("myLon1", latlng_array.get(0));
                        hash_dest.put("myLat1", latlng_array.get(1));
                    } else {
                        hash_dest.put("myLon1", "");
                        hash_dest.put("myLat1", "");
                    }
                    hash_dest.put("photogroups", dest_obj.getString("photogroups"));
                    hash_dest.put("photo_count", dest_obj.getString("photo_count"));
                    hash_dest.put("photo_cover", dest_obj.getString("photo_cover"));
                    hash_dest.put("on_road", dest_obj.getString("on_road"));
                    list_roads_dest.add(hash_dest);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Grey pins get their list index as title and are not added to listMarker, so no
        // dest_name_detail entry belongs to them.
        for (int i = 0; i < list_roads_dest.size(); i++) {
            String dest_poi_flag = list_roads_dest.get(i).get("poitype").toString();
            if (dest_poi_flag.equals("dest") || dest_poi_flag.equals("cesuo") || dest_poi_flag.equals("tingchechang") || dest_poi_flag.equals("canyindian")) {
                continue;
            }
            // Skips entries whose coordinates were stored as "".
            if (list_roads_dest.get(i).get("myLat1").toString().length() == 0) {
                continue;
            }
            LatLng add_latlng = new LatLng(Double.valueOf(list_roads_dest.get(i).get("myLat1").toString()), Double.valueOf(list_roads_dest.get(i).get("myLon1").toString()));
            bdA = BitmapDescriptorFactory.fromResource(R.drawable.gray_pin);
            MarkerOptions add_markerOption = new MarkerOptions().position(add_latlng).icon(bdA).zIndex(9).draggable(false);
            Marker add_marker = (Marker) (mBaiduMap.addOverlay(add_markerOption));
            add_marker.setTitle("" + i);
        }
        // The boundary is drawn as a polygon with a 3 px stroke and a translucent fill; an empty
        // Baidu_range draws nothing.
        try {
            JSONArray array = new JSONArray(Baidu_range);
            List<LatLng> latlngs33 = new ArrayList<LatLng>();
            for (int s = 0; s < array.length(); s++) {
                JSONArray latlng_array = new JSONArray(array.opt(s).toString());
                if (latlng_array.length() > 0) {
                    LatLng latLng = new LatLng(Double.valueOf((latlng_array.get(1)).toString()), Double.valueOf((latlng_array.get(0)).toString()));
                    latlngs33.add(latLng);
                }
            }
            if (array.length() > 0) {
                OverlayOptions ooPolygon = new PolygonOptions().points(latlngs33).stroke(new Stroke(3, 0xAA18B7FE)).fillColor(0xAA7ED7FF);
                mBaiduMap.addOverlay(ooPolygon);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Adds one plain overlay manager per road to the map, appended to arrayListAllRoadOverlay. A
     * road whose sections fail to parse adds no manager, which shifts the index of every later
     * road in that list.
     */
    public void initOverlayRoadIntersect() {
        for (int i = 0; i < list_roads_intersect.size(); i++) {
            try {
                JSONArray array = new JSONArray(list_roads_intersect.get(i).get("sections").toString());
                List<OverlayOptions> overlayOptionList = new ArrayList<OverlayOptions>();
                for (int j = 0; j < array.length(); j++) {

                    JSONObject obj = (JSONObject) array.opt(j);
                    JSONArray polygon_array = new JSONArray(obj.getString("baidu_coords"));
                    List<LatLng> polygon_latlngs = new ArrayList<LatLng>();
                    for (int s = 0; s < polygon_array.length(); s++) {
                        JSONArray latlng_array = new JSONArray(polygon_array.opt(s).toString());
                        if (latlng_array.length() > 0) {
                            LatLng latLng = new LatLng(Double.valueOf((latlng_array.get(1)).toString()), Double.valueOf((latlng_array.get(0)).toString()));
                            polygon_latlngs.add(latLng);
                        }
                    }
                    OverlayOptions ooPolygon = null;
                    // "gonglu" roads stay white; other road types use a fixed darker colour.
                    if (list_roads_intersect.get(i).get("type").toString().equals("gonglu")) {
                        ooPolygon = new PolylineOptions().width(7).color((0xFFFFFFFF)).points(polygon_latlngs);
                    } else {
                        ooPolygon = new PolylineOptions().width(7).color((0xFF055E86)).points(polygon_latlngs);
                    }
                    overlayOptionList.add(ooPolygon);
                }
                LiOverlayManager interect_overManager = new LiOverlayManager(mBaiduMap);
                interect_overManager.setData(overlayOptionList);
                interect_overManager.addToMap();
                arrayListAllRoadOverlay.add(interect_overManager);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds the altitude-coloured overlay for every road but does not add it to the map. "gonglu"
     * roads get the grey scale, and every other type gets one short polyline per pair of
     * neighbouring points, coloured from Colors.
     */
    public void initOverlaySelectRoadIntersect() {
        try {
            for (int i = 0; i < list_roads_intersect.size(); i++) {
                if (list_roads_intersect.get(i).get("type").toString().equals("gonglu")) {
                    initOverlaySelectGongluIntersect(i);
                } else {
                    // The road's altitude range scales the colours; its sections each have a start
                    // and an end altitude.
                    int max_altitude = Integer.valueOf(list_roads_intersect.get(i).get("max_altitude").toString());
                    int min_altitude = Integer.valueOf(list_roads_intersect.get(i).get("min_altitude").toString());
                    JSONArray array = new JSONArray(list_roads_intersect.get(i).get("sections").toString());
                    List<OverlayOptions> overlayOptionList = new ArrayList<OverlayOptions>();
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject obj = (JSONObject) array.opt(j);
                        int start_altitude = Integer.valueOf(obj.getString("start_altitude"));
                        int end_altitude = Integer.valueOf(obj.getString("end_altitude"));
                        JSONArray polygon_array = new JSONArray(obj.getString("baidu_coords"));
                        List<LatLng> polygon_latlngs = new ArrayList<LatLng>();
                        for (int s = 0; s < polygon_array.length(); s++) {
                            JSONArray latlng_array = new JSONArray(polygon_array.opt(s).toString());
                            if (latlng_array.length() > 0) {
                                LatLng latLng = new LatLng(Double.valueOf((latlng_array.get(1)).toString()), Double.valueOf((latlng_array.get(0)).toString()));
                                polygon_latlngs.add(latLng);
                            }
                        }
                        // colour steps per metre of altitude over the 512-entry palette, rounded half up
                        int each_length_pixel = new BigDecimal(512f / (max_altitude == min_altitude ? 1 : max_altitude - min_altitude))
                                .setScale(0, BigDecimal.ROUND_HALF_UP)
                                .intValue();
                        // Trace: max 600, min 100 gives 512/500 = 1.024, rounded to 1. A section
                        // from 100 to 300 with 10 coordinates gives start_color 511, end_color 311
                        // and avg_length 200/10 = 20, so segment s=1 gets 491 and s=9 gets 331.
                        // Higher points therefore move toward the red end.
                        Boolean is_max = false;
                        int start_color = 511 - each_length_pixel * (start_altitude - min_altitude);
                        int end_color = 511 - each_length_pixel * (end_altitude - min_altitude);
                        int avg_length;
                        // Both branches compute avg_length the same way. Descending from 300 to
                        // 100 gives start_color 311, end_color 511 and avg_length -20; with is_max
                        // true, segment s=1 gets 511 + (-20)*9 = 331.
                        if (start_altitude > end_altitude) {
                            is_max = true;
                            avg_length = (start_color - end_color) / polygon_array.length();
                        } else {
                            avg_length = (start_color - end_color) / polygon_array.length();
                        }

                        OverlayOptions ooPolygon = null;
                        for (int s = 1; s < polygon_latlngs.size(); s++) {
                            List<LatLng> end_polygon_latlngs = new ArrayList<LatLng>();
                            end_polygon_latlngs.add(polygon_latlngs.get(s - 1));
                            end_polygon_latlngs.add(polygon_latlngs.get(s));
                            int color = end_color + avg_length * (polygon_latlngs.size() - s);
                            if (is_max == false) {
                                color = start_color - avg_length * s;
                            }
                            // Clamps the index into 0..511, because rounding can overshoot the
                            // palette.
                            if (color > 511) {
                                color = 511;
                            }
                            if (color < 0) {
                                color = 0;
                            }
                            // Colors holds RRGGBB text, so the "#" prefix makes it a colour string
                            // Color.parseColor accepts.
                            String color_hex = "#" + Colors[color];
                            ooPolygon = new PolylineOptions().width(7).color(Color.parseColor(color_hex)).points(end_polygon_latlngs);
                            overlayOptionList.add(ooPolygon);
                        }
                    }
                    // Not added to the map; UIThread adds it when this road's row is tapped.
                    LiOverlayManager interect_overManager = new LiOverlayManager(mBaiduMap);
                    interect_overManager.setData(overlayOptionList);
                    arrayListAllSelectRoadOverlay.add(interect_overManager);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    } // 设置颜色集合

	
	/**
	 * 绘制线
	 **/
	public void initOverlaySelectGongluIntersect(int i) {
		// Grey-scale version for "gonglu" roads: ColorsRoad indexes are derived from the section
		// altitudes, and each pair of neighbouring points becomes one polyline.
		try {
			int iMaxAltitude =Integer.valueOf(list_roads_intersect.get(i).get("max_altitude").toString());
			int iMinAltitude =Integer.valueOf(list_roads_intersect.get(i).get("min_altitude").toString());
			/** 道路的各个分段 **/
			String sSections = list_roads_intersect.get(i).get("sections").toString();
			JSONArray jArraySelectSections = new JSONArray(sSections);
			List<OverlayOptions> listSelect = new ArrayList<OverlayOptions>();// 绘制道路的Overlay
			for ( int j = 0; j < jArraySelectSections.length(); j++) {
				JSONObject jsonSelectSection = (JSONObject) jArraySelectSections.opt(j);
				int iSelectStartAltitude = Integer.valueOf(jsonSelectSection.getString("start_altitude"));
				int iSelectEndAltitude = Integer.valueOf(jsonSelectSection.getString("end_altitude"));
				String sSelectbaidu_coords = jsonSelectSection.getString("baidu_coords");
				JSONArray jArrayBaiduSelects = new JSONArray(sSelectbaidu_coords);
				List<LatLng> pointSelects = new ArrayList<LatLng>();
				for (int k = 0; k < jArrayBaiduSelects.length(); k++) {
					String sRoadLonLat = jArrayBaiduSelects.opt(k).toString();
					JSONArray jArrayLonLats = new JSONArray(sRoadLonLat);
					if (jArrayLonLats.length() > 0) {
						double dSelectLng = Double.valueOf(jArrayLonLats.get(1).toString());
						double dSelectLat = Double.valueOf(jArrayLonLats.get(0).toString());
						pointSelects.add(new LatLng(dSelectLng, dSelectLat));
					}
				}
				/*************** 以下根据海拔高度计算每一段折线在颜色集合中的位置 **********************/
				double dPace = 0.0;
				// Trace for dPace: max 600, min 500 gives 151/100 = 1.51, rounded to 2. A range of
				// 0 divides by 1 instead. A large range such as 400 gives 0.3775, rounded to 0,
				// which the check below raises to 1.
				int iPercentageS = 0;
				int iPercentageE = 0;
				int iPercentageStep = 0;
				int direction = 0; // 0为升序递增，1为降序递减计数器
				int differenceAltitude = iMaxAltitude - iMinAltitude; // 海拔的最高和最底差值。
				float dPaceValue = ColorsRoad.length;
				dPace = dPaceValue / (differenceAltitude == 0 ? 1 : differenceAltitude);
				BigDecimal b = new BigDecimal(dPace);
				dPace = b.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
				if (dPace == 0) {
					dPace = 1;
				}
				// 以下的判断方向
				if (iSelectStartAltitude > iSelectEndAltitude) { // -----获取颜色步长
					// Trace with dPace 2 and min 500: start 500 gives 151 - 0 - 1 = 150 and end
					// 550 gives 50. With 10 coordinates the step is 100/10 = 10, so ascending
					// segment n=1 gets 140 and n=9 gets 60. Higher altitude means a lower index
					// and a darker grey.
					iPercentageS =  ColorsRoad.length  - (iSelectStartAltitude - iMinAltitude)  * (int)(dPace) -1;
					iPercentageE = ColorsRoad.length - (iSelectEndAltitude - iMinAltitude) * (int)(dPace) -1;
					iPercentageStep = (iPercentageS - iPercentageE) / jArrayBaiduSelects.length();
					direction = 1;
				} else {// ----------正序
					// Descending from 550 to 500 gives S=50, E=150 and step -10; then the segment
					// index is (10-n)*(-10) + 150, so n=1 gets 60 and n=9 gets 140.
					iPercentageS = ColorsRoad.length - (iSelectStartAltitude - iMinAltitude) * (int)(dPace) -1;
					iPercentageE = ColorsRoad.length  - (iSelectEndAltitude - iMinAltitude) * (int)(dPace) -1;
					iPercentageStep = (iPercentageS - iPercentageE) / jArrayBaiduSelects.length();
					direction = 0;
				}
				// A section whose index change is smaller than its point count gives a step of 0,
				// which is forced to 1.
				if (iPercentageStep == 0) {
					iPercentageStep = 1;
				}
				int iPointStart;
				String color;
				for ( int n = 1; n < pointSelects.size(); n++) {
					List<LatLng> listPoint = new ArrayList<LatLng>();
					listPoint.add(pointSelects.get(n - 1));
					listPoint.add(pointSelects.get(n));
					if (direction == 0) {  // ---正向
						iPointStart = iPercentageS - n * iPercentageStep;
					} else { // ---反向
						iPointStart = (pointSelects.size() - n) * iPercentageStep + iPercentageE;
					}
					// Clamped to 0..150, the valid ColorsRoad indexes.
					if (iPointStart > ColorsRoad.length - 1) {
						iPointStart = ColorsRoad.length - 1;
					}
					if (iPointStart < 0) {
						iPointStart = 0;
					}
					color = "#" + ColorsRoad[iPointStart];
					OverlayOptions ooPolyline = new PolylineOptions().width(7).color(Color.parseColor(color)).points(listPoint);
					listSelect.add(ooPolyline);
				}
			}
			// Built without addToMap, like the Colors variant; it goes into the same list so that
			// indexes follow list_roads_intersect.
			LiOverlayManager LiOverlaySelect = new LiOverlayManager(mBaiduMap);
			LiOverlaySelect.setData(listSelect);
			arrayListAllSelectRoadOverlay.add(LiOverlaySelect);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 清除图层 **/
	public void clearOverlay(View view) {
		// Removes every overlay from the map without touching listMarker or dest_name_detail;
		// resetOverlay clears those itself.
		mBaiduMap.clear();
	}
	
	/** 重置图层 **/
	public void resetOverlay(View view) {
		// Restores the start-up view: parallel lists cleared, map cleared, roads drawn, then the
		// scenic markers with "51".
		dest_name_detail.clear();
		listMarker.clear();
		clearOverlay(null);
		initOverlayRoad();
		initOverlay(dest_categorys_scenic, "51");
	}
	
	@Override
	protected void onPause() {
		// The map view is paused and location updates stop while the screen is hidden; onResume
		// restarts both.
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
		// 退出时销毁地图和定位
		try {
			// Any exception from destroying the map is swallowed, so stopping the location client
			// and recycling still run.
			mMapView.onDestroy();
		} catch (Exception e) {
			
		}
		mLocClient.stop();
		
		// 回收 bitmap 资源
		bdA.recycle();
		
		super.onDestroy();
	}
	
	/**
	 * 读取本地目的地分类配置
	 */
	private void getConfig(){
		// Reads the type config text; it must be a JSON object whose dest_types array holds
		// typeid, category and name for each entry. Rows are grouped into the eight dest_types
		// lists, with empty icon-name placeholders, and rows with other categories are dropped. On
		// success type becomes 1, and on a parse error 2.
		String str = Utils.file2String("utf-8", DBDIR1);
		try {
			JSONObject jsonobject = new JSONObject(str);	
			String construction= jsonobject.getString("dest_types");
			JSONArray array = new JSONArray(construction);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = (JSONObject) array.opt(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("typeid", item.getString("typeid"));
				map.put("category", item.getString("category"));
				map.put("name", item.getString("name"));
				
				map.put("map_unselected", "");
				map.put("map_selected", "");
				
				map.put("filterbox_unselected", "");
				map.put("filterbox_selected", "");
				
				map.put("filterbar_unselected", "");
				map.put("filterbar_selected", "");
				
				if(item.getString("category").equals("scenic")){
					dest_types_scenic.add(map);
				}else if(item.getString("category").equals("hotel")){
					dest_types_hotel.add(map);
				}else if(item.getString("category").equals("food")){
					dest_types_food.add(map);
				}else if(item.getString("category").equals("ent")){
					dest_types_ent.add(map);
				}else if(item.getString("category").equals("shopping")){
					dest_types_shopping.add(map);
				}else if(item.getString("category").equals("transport")){
					dest_types_transport.add(map);
				}else if(item.getString("category").equals("life")){
					dest_types_life.add(map);
				}else if(item.getString("category").equals("other")){
					dest_types_other.add(map);
				}
			}
			type = 1;
		} catch (JSONException e) {
			type = 2;
		}
	}
	
	/**
	 * 解析主题详情
	 */
	private boolean gettopic(String resultJSONStr){
		try {
			// Only a response whose "error" field reads "false" fills topicDetail. Any other
			// response, or any missing field, returns false, which OnSuccess reports as message 1.
			JSONObject json = new JSONObject(resultJSONStr.toString());
			if(json.getString("error").equals("false")){
				String item_str = json.getString("topic");
				JSONObject obj_favs = new JSONObject(item_str);
				
				topicDetail = new TopicDetail(
						obj_favs.getString("topicid"),
						obj_favs.getString("type"),
						obj_favs.getString("title"),
						obj_favs.getString("memo"),
						obj_favs.getString("description"),
						obj_favs.getString("logo"),
						obj_favs.getString("created_on"),
						obj_favs.getString("dests"),
						obj_favs.getString("photogroups"),
						obj_favs.getString("goods"),
						obj_favs.getString("photo_count"));
				type = 1;
				return true;
			}
		} catch (JSONException e) {
		}
		return false;
	}
	
	private boolean getroad(String resultJSONStr) {
		try {
			// Parses /road/intersect into list_roads_intersect, appends list_roads, and builds the
			// coloured overlays for all of them.
			JSONObject json = new JSONObject(resultJSONStr);
			if (json.getString("error").equals("false")) {
				// Cleared before refilling so the road indexes start again from 0.
				list_roads_intersect.clear();
				String roads = json.getString("roads");
				JSONArray array = new JSONArray(roads);
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = (JSONObject) array.opt(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("roadid", item.getString("roadid"));
					map.put("type", item.getString("type"));
					map.put("title", item.getString("title"));
					map.put("summary", item.getString("summary"));
					map.put("content", item.getString("content"));
					map.put("childs_map", item.getString("childs_map"));
					map.put("tour", item.getString("tour"));
					map.put("address", item.getString("address"));
					map.put("distance", item.getString("distance"));
					map.put("landscape", item.getString("landscape"));
					map.put("medias", item.getString("medias"));
					map.put("panoramas", item.getString("panoramas"));
					map.put("dests", item.getString("dests"));
					map.put("sections", item.getString("sections"));
					map.put("max_altitude",item.getString("max_altitude"));
					map.put("min_altitude",item.getString("min_altitude"));
					map.put("roadsections", item.getString("roadsections"));
					
					map.put("tip_count", item.getString("tip_count"));
					map.put("memorys", item.getString("memorys"));
					
					map.put("around_counter", item.getString("around_counter"));
					
					// The list row image depends on the road type: "youbudao" and "canyindian" get
					// their own pictures, and every other type the generic road picture.
					String sType = item.getString("type");
					if(sType.equals("youbudao")){
						map.put("background",R.drawable.zhoubian_gudao);
					}else if(sType.equals("canyindian")){
						map.put("background",R.drawable.canyindian);
					}else{
						map.put("background",R.drawable.zhoubian_road);
					}
					list_roads_intersect.add(map);
				}
				
				// The start-up roads come after the server rows, so their indexes follow.
				for(int i=0;i<list_roads.size();i++){
					list_roads_intersect.add(list_roads.get(i));
				}
				// Runs here, in the response callback, before message 6 builds the plain overlays.
				// Both walk list_roads_intersect in the same order, so their indexes match.
				initOverlaySelectRoadIntersect();
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}

		return false;

	}
	
	/**
	 * Appends without clearing. btn_tese only requests this when check_tese is 0, so the list is
	 * normally filled once.
	 */
	private boolean get_topic_around(String resultJSONStr){
		try {
			JSONObject json = new JSONObject(resultJSONStr);
			if(json.getString("error").equals("false")){
				String item_str = json.getString("topics");
				JSONArray array = new JSONArray(item_str);
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = (JSONObject) array.opt(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("topicid",item.getString("topicid"));
					map.put("type",item.getString("type"));
					map.put("title",item.getString("title"));
					map.put("memo",item.getString("memo"));
					map.put("logo",item.getString("logo"));
					map.put("created_on",item.getString("created_on"));
					map.put("description",item.getString("description"));
					
					list_topic_around.add(map);
				}
				return true;
			}
		} catch (JSONException e) {
			return false;
		}
		return false;
	}
	
	/**
	 * Dismisses any earlier dialog before creating the next one, so at most one is held in
	 * mDialog.
	 */
	private void showRequestDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(this, "加载中...");
		mDialog.show();
	}

    @Override
    public void onClick(View v) {
        // Each category button follows the same state machine. With a counter of 0 it redraws that
        // category and selects the button; otherwise it toggles the filter popup. A tap that only
        // dismisses a showing popup returns early and leaves every counter unchanged.
        switch (v.getId()) {
            // Trace for scenic: start at 1, so tap 1 opens the filter (counter 2); tap 2 finds the
            // popup showing, dismisses it and returns (still 2); tap 3 opens it again (3). After
            // another button is tapped, scenic is 0 and its next tap redraws.
            case R.id.btn_scenic:// 景点
                dest_type = "scenic";
                picid = "51";
                if (int_scenic == 0) {
                    // Closed but not nulled here; the draw below does not depend on the popup.
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                    }
                    dest_name_detail.clear();
                    listMarker.clear();
                    mBaiduMap.clear();
                    initOverlayRoad();
                    initOverlay(dest_categorys_scenic, "51");
                    // Exactly one category button shows as selected; the road and topic buttons go
                    // back to normal.
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
                    btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
                    listview.setVisibility(View.GONE);
                    lay_road_detail.setVisibility(View.GONE);
                    lay_tese.setVisibility(View.GONE);
                    lay_dest_detail.setVisibility(View.GONE);
                    // Any topic view is closed, because the markers no longer belong to a topic.
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    layout_topic_top.setVisibility(View.GONE);
                    // The road name bar shows only when roads exist.
                    if(list_roads.size() > 0){
                        lin_road_name.setVisibility(View.VISIBLE);
                    }else{
                        lin_road_name.setVisibility(View.GONE);

                    }
                    layout_top.setVisibility(View.VISIBLE);
                } else if (int_scenic % 2 == 1) {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_scenic,dest_categorys_scenic);
                    popupwindowmeun.showAsDropDown(lin_bottom,0,0);

                } else {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_scenic,dest_categorys_scenic);
                    popupwindowmeun.showAsDropDown(lin_bottom,0,0);
                }
                // Scenic counts up while every other counter goes to 0, so the next tap on another
                // button redraws that category.
                int_scenic++;
                int_hotel = 0;
                int_food = 0;
                int_ent = 0;
                int_shopping = 0;
                int_transport = 0;
                int_life = 0;
                int_other=0;
                int_road=0;
                break;

            // Hotel, picid "52": same flow as scenic, drawing dest_categorys_hotel and opening the
            // hotel type filter on later taps.
            case R.id.btn_hotel:// 酒店
                dest_type = "hotel";
                picid = "52";
                if (int_hotel == 0) {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                    }
                    dest_name_detail.clear();
                    listMarker.clear();
                    mBaiduMap.clear();
                    initOverlayRoad();
                    initOverlay(dest_categorys_hotel, "52");
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52seleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
                    btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
                    listview.setVisibility(View.GONE);
                    lay_road_detail.setVisibility(View.GONE);
                    lay_dest_detail.setVisibility(View.GONE);
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    lay_tese.setVisibility(View.GONE);
                    layout_topic_top.setVisibility(View.GONE);
                    if(list_roads.size() > 0){
                        lin_road_name.setVisibility(View.VISIBLE);
                    }else{
                        lin_road_name.setVisibility(View.GONE);

                    }
                    layout_top.setVisibility(View.VISIBLE);
                } else if (int_hotel % 2 == 1) {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_hotel,dest_categorys_hotel);
                    popupwindowmeun.showAsDropDown(lin_bottom,0,0);
                } else {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_hotel,dest_categorys_hotel);
                    popupwindowmeun.showAsDropDown(lin_bottom,0,0);
                }
                int_scenic = 0;
                int_hotel++;
                int_food = 0;
                int_ent = 0;
                int_shopping = 0;
                int_transport = 0;
                int_life = 0;
                int_other=0;
                int_road=0;
                break;
            // Food, picid "53": same flow, with dest_categorys_food and dest_types_food.
            case R.id.btn_food:// 美食
                dest_type = "food";
                picid = "53";
                if (int_food == 0) {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                    }
                    dest_name_detail.clear();
                    listMarker.clear();
                    mBaiduMap.clear();
                    initOverlayRoad();
                    initOverlay(dest_categorys_food, "53");
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53seleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
                    btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
                    listview.setVisibility(View.GONE);
                    lay_road_detail.setVisibility(View.GONE);
                    lay_dest_detail.setVisibility(View.GONE);
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    lay_tese.setVisibility(View.GONE);
                    layout_topic_top.setVisibility(View.GONE);
                    if(list_roads.size() > 0){
                        lin_road_name.setVisibility(View.VISIBLE);
                    }else{
                        lin_road_name.setVisibility(View.GONE);

                    }
                    layout_top.setVisibility(View.VISIBLE);

                } else if (int_food % 2 == 1) {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_food,dest_categorys_food);
                    popupwindowmeun.showAsDropDown(lin_bottom,0,0);

                } else {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_food,dest_categorys_food);
                    popupwindowmeun.showAsDropDown(lin_bottom,0,0);

                }
                int_scenic = 0;
                int_hotel = 0;
                int_food++;
                int_ent = 0;
                int_shopping = 0;
                int_transport = 0;
                int_life = 0;
                int_other=0;
                int_road=0;
                break;

            // Entertainment, picid "54": same flow; initOverlay receives picid, which was set to
            // "54" just above.
            case R.id.btn_ent:// 娱乐
                dest_type = "ent";
                picid = "54";
                if (int_ent == 0) {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                    }
                    dest_name_detail.clear();
                    listMarker.clear();
                    mBaiduMap.clear();
                    initOverlayRoad();
                    initOverlay(dest_categorys_ent, picid);
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54seleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
                    btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
                    listview.setVisibility(View.GONE);
                    lay_road_detail.setVisibility(View.GONE);
                    lay_tese.setVisibility(View.GONE);
                    lay_dest_detail.setVisibility(View.GONE);
                    layout_topic_top.setVisibility(View.GONE);
                    if(list_roads.size() > 0){
                        lin_road_name.setVisibility(View.VISIBLE);
                    }else{
                        lin_road_name.setVisibility(View.GONE);

                    }
                    layout_top.setVisibility(View.VISIBLE);
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                } else if (int_ent % 2 == 1) {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_ent,dest_categorys_ent);
                    popupwindowmeun.showAsDropDown(lin_bottom,0,0);

                } else {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_ent,dest_categorys_ent);
                    popupwindowmeun.showAsDropDown(lin_bottom,0,0);

                }
                int_scenic = 0;
                int_hotel = 0;
                int_food = 0;
                int_ent++;
                int_shopping = 0;
                int_transport = 0;
                int_life = 0;
                int_other=0;
                int_road=0;
                break;

            // Shopping, picid "55": same flow, with dest_categorys_shopping.
            case R.id.btn_shopping:// 购物
                dest_type = "shopping";
                picid = "55";
                if (int_shopping == 0) {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                    }
                    dest_name_detail.clear();
                    listMarker.clear();
                    mBaiduMap.clear();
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
                    btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
                    listview.setVisibility(View.GONE);
                    lay_road_detail.setVisibility(View.GONE);
                    lay_tese.setVisibility(View.GONE);
                    lay_dest_detail.setVisibility(View.GONE);
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    layout_topic_top.setVisibility(View.GONE);
                    if(list_roads.size() > 0){
                        lin_road_name.setVisibility(View.VISIBLE);
                    }else{
                        lin_road_name.setVisibility(View.GONE);

                    }
                    layout_top.setVisibility(View.VISIBLE);
                    

                } else if (int_shopping % 2 == 1) {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_shopping,dest_categorys_shopping);
                    popupwindowmeun.showAsDropDown(lin_bottom,0,0);

                } else {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_shopping,dest_categorys_shopping);
                    popupwindowmeun.showAsDropDown(lin_bottom,0,0);

                }
                int_scenic = 0;
                int_hotel = 0;
                int_food = 0;
                int_ent = 0;
                int_shopping++;
                int_transport = 0;
                int_life = 0;
                int_road=0;
                int_other=0;
                break;

            // Transport, picid "56": same flow, with dest_categorys_transport.
            case R.id.btn_transport:// 交通
                dest_type = "transport";
                picid = "56";
                if (int_transport == 0) {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                    }
                    dest_name_detail.clear();
                    listMarker.clear();
                    mBaiduMap.clear();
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
                    btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
                    listview.setVisibility(View.GONE);
                    lay_road_detail.setVisibility(View.GONE);
                    lay_tese.setVisibility(View.GONE);
                    lay_dest_detail.setVisibility(View.GONE);
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    layout_topic_top.setVisibility(View.GONE);
                    if(list_roads.size() > 0){
                        lin_road_name.setVisibility(View.VISIBLE);
                    }else{
                        lin_road_name.setVisibility(View.GONE);

                    }
                    layout_top.setVisibility(View.VISIBLE);
                    
                } else if (int_transport % 2 == 1) {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_transport,dest_categorys_transport);
                    popupwindowmeun.showAsDropDown(lin_bottom,0,0);

                } else {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_transport,dest_categorys_transport);
                    popupwindowmeun.showAsDropDown(lin_bottom,0,0);

                }
                int_scenic = 0;
                int_hotel = 0;
                int_food = 0;
                int_ent = 0;
                int_shopping = 0;
                int_transport++;
                int_life = 0;
                int_other=0;
                int_road=0;
                break;
            // Life, picid "57": same flow, with dest_categorys_life.
            case R.id.btn_life:// 生活
                dest_type = "life";
                picid = "57";
                if (int_life == 0) {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                    }
                    dest_name_detail.clear();
                    listMarker.clear();
                    mBaiduMap.clear();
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
                    btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
                    listview.setVisibility(View.GONE);
                    lay_road_detail.setVisibility(View.GONE);
                    lay_tese.setVisibility(View.GONE);
                    lay_dest_detail.setVisibility(View.GONE);
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    layout_topic_top.setVisibility(View.GONE);
                    if(list_roads.size() > 0){
                        lin_road_name.setVisibility(View.VISIBLE);
                    }else{
                        lin_road_name.setVisibility(View.GONE);

                    }
                    layout_top.setVisibility(View.VISIBLE);
                    
                } else if (int_life % 2 == 1) {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_life,dest_categorys_life);
                    popupwindowmeun.showAsDropDown(lin_bottom,0,0);

                } else {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_life,dest_categorys_life);
                    popupwindowmeun.showAsDropDown(lin_bottom,0,0);

                }
                int_scenic = 0;
                int_hotel = 0;
                int_food = 0;
                int_ent = 0;
                int_shopping = 0;
                int_transport = 0;
                int_life++;
                int_other=0;
                int_road=0;
                break;
            // Other, picid "58": same flow, with dest_categorys_other.
            case R.id.btn_other:// 其它
                dest_type = "other";
                picid = "58";
                if (int_other == 0) {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                    }
                    dest_name_detail.clear();
                    listMarker.clear();
                    mBaiduMap.clear();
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
                    btn_road.setBackgroundResource(R.drawable.zhoubian_daolu);
                    listview.setVisibility(View.GONE);
                    lay_road_detail.setVisibility(View.GONE);
                    lay_tese.setVisibility(View.GONE);
                    lay_dest_detail.setVisibility(View.GONE);
                    layout_topic_top.setVisibility(View.GONE);
                    if(list_roads.size() > 0){
                        lin_road_name.setVisibility(View.VISIBLE);
                    }else{
                        lin_road_name.setVisibility(View.GONE);

                    }
                    layout_top.setVisibility(View.VISIBLE);
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                } else if (int_other % 2 == 1) {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_other,dest_categorys_other);
                    popupwindowmeun.showAsDropDown(lin_bottom,0,0);

                } else {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                        return;
                    }
                    initmPopupWindowMeunView(dest_types_other,dest_categorys_other);
                    popupwindowmeun.showAsDropDown(lin_bottom,0,0);

                }
                int_scenic = 0;
                int_hotel = 0;
                int_food = 0;
                int_ent = 0;
                int_shopping = 0;
                int_transport = 0;
                int_life = 0;
                int_other++;
                int_road=0;
                break;
            // Acts only when int_road is 0; later taps just count up until a map click, btn_tese
            // or a category button sets it back to 0. picid stays at the last category's value.
            case R.id.btn_road://道路
                dest_type = "road";
                if (int_road == 0) {
                    if(popupwindowmeun != null && popupwindowmeun.isShowing()){
                        popupwindowmeun.dismiss();
                    }
                    road_id="";
                    int size = list_roads.size();

                    // Comma-separated list of all road ids
                    for(int i=0;i<size;i++){
                        // Joins the ids without a trailing comma: ids "12" and "15" give "12,15".
                        if((i+1) == size){
                            road_id = road_id + list_roads.get(i).get("roadid").toString();
                        }else{
                            road_id = road_id + list_roads.get(i).get("roadid").toString()+",";
                        }
                    }
                    lay_road_detail.setVisibility(View.GONE);
                    lay_dest_detail.setVisibility(View.GONE);
                    // Rows already loaded are shown again directly. Otherwise the map is cleared
                    // and /road/intersect is requested, and the reply goes through getroad and
                    // message 6.
                    if(list_roads_intersect.size()>0){
                        initView();
                    }else{
                        mBaiduMap.clear();
                        DialogFactory.showRequestDialog(this);
                        YWDAPI.Get("/road/intersect").setTag("get_road").setBelong("bwg")
                                .addParam("roadid", road_id)
                                .setCallback(this).execute();
                    }

                    btn_road.setBackgroundResource(R.drawable.zhoubian_daolu_select);
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
                    lay_tese.setVisibility(View.GONE);
                    layout_topic_top.setVisibility(View.GONE);
                    if(list_roads.size() > 0){
                        lin_road_name.setVisibility(View.VISIBLE);
                    }else{
                        lin_road_name.setVisibility(View.GONE);

                    }
                    layout_top.setVisibility(View.VISIBLE);
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                }
                int_scenic = 0;
                int_hotel = 0;
                int_food = 0;
                int_ent = 0;
                int_shopping = 0;
                int_transport = 0;
                int_life = 0;
                int_other=0;
                int_road++;
                break;

        }
    }
	/**
	 * Binds each road row's title and background image, and shows the list.
	 */
	private void initView() {
		road_adapter = new SimpleAdapter(this, list_roads_intersect,
				R.layout.zhoubian_adapter, new String[] { "title","background"}, new int[] {
						R.id.itemtitle,R.id.imageview});
		listview.setAdapter(road_adapter);
		listview.setVisibility(View.VISIBLE);
	
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Tapping the road already highlighted does nothing. Another row sets event_type 6
				// and starts UIThread, which swaps the overlays before UIHandler fills the detail.
				checked_arg = position;
				if (posit != position) {
					event_type = 6;
					DialogFactory.showRequestDialog(YWDAroundDestBaiduMapActivity.this);
					thread = new UIThread();
					thread.start();
				}
			}
		});

	}
	/**
	 * 移动到当前目地点
	 */
	private void center2destLoc() {
		// Moves the map to myLat1 and myLon1 without changing the zoom.
		MapStatusUpdate msu = MapStatusUpdateFactory
				.newLatLng(new LatLng(myLat1, myLon1));
		mBaiduMap.animateMapStatus(msu);
	}
	
	/**
	 * Draws the loaded topic's points from lvdata plus the main destination, filling listMarker
	 * and dest_name_detail in step, just as initOverlay(list, id) does.
	 */
	public void initOverlay() {
		mBaiduMap.clear();
		dest_name_detail.clear();
		listMarker.clear();
		last_mark =-1;
		list = new ArrayList<OverlayOptions>();
		for (int i = 0; i < lvdata.size(); i++) {
			LatLng lng = new LatLng(Double.valueOf(lvdata.get(i).get("myLat1")
					.toString()), Double.valueOf(lvdata.get(i).get("myLon1")
					.toString()));
			// Read inside the loop, so an empty lvdata leaves topic_type at its previous value.
			topic_type = topicDetail.getType();
			BitmapDescriptor bitmap = null;
			// The final else covers "kan" and any other type.
			if (topic_type.equals("chi")) {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.map_chi);
			} else if (topic_type.equals("wan")) {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.map_wan);
			} else if (topic_type.equals("gou")) {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.map_gou);
			} else {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.map_kan);
			}

			// The options carry the destid with "1" appended, but setTitle then sets the plain
			// destid, which is what the click handlers compare.
			MarkerOptions ooA = new MarkerOptions().position(lng)
					.icon(bitmap).zIndex(9).draggable(false)
					.title(lvdata.get(i).get("destid").toString() + 1);
			// 在地图上添加Marker，并显示
			Marker marker = (Marker) mBaiduMap.addOverlay(ooA);
			marker.setTitle(lvdata.get(i).get("destid").toString());
			listMarker.add(marker);

			list.add(ooA);
			// Added together with the marker to keep the two lists index-aligned.
			dest_name_detail.add(lvdata.get(i));
		}
	JSONArray jsonArray;
		try {
			// Same main destination marker as in initOverlay(list, id), read from Baidu_lnglat as
			// [lon, lat].
			jsonArray = new JSONArray(Baidu_lnglat);
			if (jsonArray.length() > 0) {
				myLon1 = Double.valueOf(jsonArray.get(0).toString());
				myLat1 = Double.valueOf(jsonArray.get(1).toString());
				LatLng lng = new LatLng(myLat1, myLon1);
				View layout2 = getLayoutInflater().inflate(
						R.layout.map_is_key_dest, null, false);
				TextView tv_name = (TextView) layout2.findViewById(R.id.tv_name);
				ImageView imgbg = (ImageView) layout2.findViewById(R.id.img_bg);
				tv_name.setText(DestName);
				imgbg.setImageResource(R.drawable.poi_current);
				bdA = BitmapDescriptorFactory.fromView(layout2);
				MarkerOptions ooA = new MarkerOptions().position(lng)
						.icon(bdA).zIndex(9)
						.draggable(false).title(dest_id);
				// 在地图上添加Marker，并显示
				Marker marker = (Marker) mBaiduMap.addOverlay(ooA);
				listMarker.add(marker);
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("destid", dest_id);
				item.put("name", DestName);
				item.put("category", "");
				item.put("poitype", "");
				item.put("dest_types", "");
				item.put("cover", Cover);
				item.put("myLon1", "");
				item.put("myLat1", "");
				item.put("is_key_dest", "");
				dest_name_detail.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Turns topicDetail's dests JSON into lvdata maps. Entries with destid "-1" keep only name and
	 * coordinates. Every entry gets empty is_key_dest and dest_types, so the click handlers fall
	 * back to topic_type icons. Points without coordinates get no myLat1 or myLon1 keys.
	 */
	private void listtopicDests() {
		lvdata.clear();
		 JSONArray jsonArray;
			try {
				jsonArray = new JSONArray(topicDetail.getDests());
				
				for (int i = 0;i<jsonArray.length();i++) {
					JSONObject dest = (JSONObject) jsonArray.opt(i);
					if (dest.getString("destid").equals("-1")) {
						HashMap<String, Object> item = new HashMap<String, Object>();
						item.put("destid", dest.getString("destid"));
						item.put("name", dest.getString("name"));
						item.put("type", "");
						item.put("parentid", "");
						item.put("cover", "");
						item.put("poitype", "");
						item.put("category", "");
						item.put("path", "");
						item.put("xy", "");
						item.put("memo", "");
						item.put("data", "");
						item.put("is_key_dest", "");
						item.put("dest_types", "");
						JSONArray jarr = dest.getJSONArray("baidu_lnglat");
						if (jarr.length() > 0) {
							item.put("myLon1", jarr.get(0));
							item.put("myLat1", jarr.get(1));
						}
						lvdata.add(item);
					}
					else {
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("destid", dest.getString("destid"));
					item.put("name", dest.getString("name"));
					item.put("type", dest.getString("type"));
					item.put("parentid", dest.getString("parentid"));
					item.put("cover", dest.getString("cover"));
					item.put("poitype", dest.getString("poitype"));
					item.put("category", dest.getString("category"));
					item.put("path", dest.getString("path"));
					item.put("xy", dest.getString("xy"));
					item.put("memo", dest.getString("memo"));
					item.put("data", dest.getString("data"));
					item.put("is_key_dest", "");
					item.put("dest_types", "");
					JSONArray jarr = dest.getJSONArray("baidu_lnglat");
					if (jarr.length() > 0) {
						item.put("myLon1", jarr.get(0));
						item.put("myLat1", jarr.get(1));
					}
					lvdata.add(item);
			    	}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			

	}
	
	/**
	 * A failed request shows the message-1 toast and hides the request dialog.
	 */
	@Override
	public void onFailure(String message, int code, YWDAPI.Request request) {
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void OnSuccess(JsonObject response, YWDAPI.Request request) {
		// Tags link each response to its parser; every parse failure is reported as message 1, and
		// the dialog is hidden after any of the four tags.
		if (request.getTag() == "get_topic_around") {
			if (get_topic_around(response.toString())) {
				handler.sendMessage(handler.obtainMessage(3));
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}

		} else if (request.getTag() == "get_topic") {
			Log.i("get_topic", "aaa");
			if (gettopic(response.toString())) {
				handler.sendMessage(handler.obtainMessage(4));
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}

		} else if (request.getTag() == "get_around") {
			// On success, message 5 reads the new list from SetContent.getList_around.
			if (JSONContents.get_around(response.toString())) {
				handler.sendMessage(handler.obtainMessage(5));
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
		} else if (request.getTag() == "get_road") {
			if (getroad(response.toString())) {
				handler.sendMessage(handler.obtainMessage(6));
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
		}
		DialogFactory.hideRequestDialog();
	}

	/**
	 * Runs on the main thread after each UIThread pass. It closes the start-up dialog and, for
	 * event 6, fills the road detail panel.
	 */
	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			msg.getData();
			// mDialog is the one created in onCreate; on later road swaps it is already dismissed,
			// so this test is false.
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (event_type == 6) {
				DialogFactory.hideRequestDialog();
				lay_road_detail.setVisibility(View.VISIBLE);
				lay_dest_detail.setVisibility(View.GONE);
				// All labels come from the tapped row, checked_arg; the distance gets "KM"
				// appended.
				tv_road_title.setText(list_roads_intersect.get(checked_arg)
						.get("title").toString());
				tv_road_lenth.setText("全长"
						+ list_roads_intersect.get(checked_arg).get("distance")
								.toString() + "KM");
				tv_max_altitude.setText(list_roads_intersect
						.get(checked_arg).get("max_altitude").toString());
				tv_min_altitude.setText(list_roads_intersect
						.get(checked_arg).get("min_altitude").toString());
				try {
					JSONArray jsonArray = new JSONArray(
							list_roads_intersect.get(checked_arg)
									.get("landscape").toString());
					// Each landscape entry's image is loaded into the same img_cover.
					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject object = (JSONObject) jsonArray.opt(i);

						YWDImage.Create(
								YWDAroundDestBaiduMapActivity.this,
								object.getString("path"), 300, 200, 1, 50,
								false).into(img_cover);

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// posit changes only here, after UIThread has used the old value to undo the
				// previous highlight.
				posit = checked_arg;
				listview.setVisibility(View.GONE);
			}
			// Reset so that a later thread run with no event set loads nothing.
			event_type = 0;

		}
	}
	/**
	 * With event 6: given posit 1 and a tap on row 3, plain overlay 3 comes off, coloured 3 goes
	 * on, plain 1 comes back and coloured 1 comes off. UIHandler then sets posit to 3. It always
	 * ends by posting to UIhandler.
	 */
	private class UIThread extends Thread {
		@Override
		public void run() {
			try {
				if (event_type == 0) {
					getConfig();
				} else if (event_type == 6) {
					arrayListAllRoadOverlay.get(checked_arg).removeFromMap();
					arrayListAllSelectRoadOverlay.get(checked_arg)
							.addToMap();
					if (posit >= 0) {
						arrayListAllRoadOverlay.get(posit).addToMap();
						arrayListAllSelectRoadOverlay.get(posit)
								.removeFromMap();
					}

				} 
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
	 * Stores each location update for btn_my_loc and shows it on the map's location layer with the
	 * launch icon.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// A null location is ignored, as is any update that arrives when the map view is null.
			if (location == null || mMapView == null)
				return;
			// 构造定位数据
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			// Saved so the my-location checkbox can animate to the latest position.
			mCurrentLantitude = location.getLatitude();
			mCurrentLongitude = location.getLongitude();
			mCurrentMarker = BitmapDescriptorFactory
					.fromResource(R.drawable.launch);
			MyLocationConfiguration config = new MyLocationConfiguration(
					mCurrentMode, true, mCurrentMarker);
			mBaiduMap.setMyLocationConfigeration(config);
			// 设置定位数据
			mBaiduMap.setMyLocationData(locData);

		}

		/**
		 * Location POI callbacks are ignored.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

}
