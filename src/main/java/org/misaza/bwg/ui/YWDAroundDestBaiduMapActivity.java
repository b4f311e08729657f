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

/**
 * Implements the API callback and the click listener itself; load results come back through the
 * handler below, which redraws the map layers.
 */
public class YWDAroundDestBaiduMapActivity extends Activity implements
		YWDAPI.RequestCallback, View.OnClickListener
{
	private ImageButton btn_front, btn_scenic, btn_hotel, btn_food, btn_ent,
			btn_shopping, btn_transport, btn_life, btn_other, btn_tese,
			btn_road, btn_topic_next;
	private CheckBox btn_my_loc;
	private Button btn_km;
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
	private double mCurrentLantitude, mCurrentLongitude;
	private LiOverlayManager overlayManager;
	private String Baidu_lnglat, DestName;
	private String Baidu_range, distance;
	private double myLon1, myLat1;
	private String Cover, map_selected_mapid;
	private String picid, road_id = "";
	/**
	 * These indexes start at -1, which no list position can equal.
	 */
	private int posit = -1, last_arg = -1, checked_arg = -1;
	private Bitmap bitmap51seleted, bitmap52seleted, bitmap53seleted,
			bitmap54seleted, bitmap55seleted, bitmap56seleted, bitmap57seleted,
			bitmap58seleted, bitmap51unseleted, bitmap52unseleted,
			bitmap53unseleted, bitmap54unseleted, bitmap55unseleted,
			bitmap56unseleted, bitmap57unseleted, bitmap58unseleted,
			bitmap51filterbox_unseleted, bitmap52filterbox_unseleted,
			bitmap53filterbox_unseleted, bitmap54filterbox_unseleted,
			bitmap55filterbox_unseleted, bitmap56filterbox_unseleted,
			bitmap57filterbox_unseleted, bitmap58filterbox_unseleted;
	private BitmapDescriptor bdA, bdA1;
	private List<OverlayOptions> list;
	private List<Marker> listMarker = new ArrayList<Marker>();
	private TextView img_topic_title;
	private InfoWindow mInfoWindow;
	private String[] Colors = new String[512];
	private String[] ColorsRoad = new String[151];
	private ArrayList<HashMap<String, Object>> list_roads_intersect = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> list_roads_dest = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> list_roads = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> list_around = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> list_topic_around = new ArrayList<HashMap<String, Object>>();

	private ArrayList<HashMap<String, Object>> dest_categorys_scenic = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_hotel = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_food = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_ent = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_shopping = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_transport = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_life = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_other = new ArrayList<HashMap<String, Object>>();

	private ArrayList<HashMap<String, Object>> dest_types_scenic = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_hotel = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_food = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_ent = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_shopping = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_transport = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_life = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_other = new ArrayList<HashMap<String, Object>>();

	private SimpleAdapter road_adapter;

	private ArrayList<HashMap<String, Object>> dest_name_detail = new ArrayList<HashMap<String, Object>>();
	private List<OverlayManager> arrayListAllRoadOverlay = new ArrayList<OverlayManager>();
	private List<OverlayManager> arrayListAllSelectRoadOverlay = new ArrayList<OverlayManager>();
	private PopupWindow popupwindow, popupwindowmeun;
	private int type = 0, event_type = 0;
	private Bundle getBundle;
	private Dialog mDialog = null;
	private TextView tv_road_title;
	private int check_tese = 0;
	private String destid = "", destName = "", topicid = "";
	private Marker chexk_marker = null;
	private ImageView img_topic_type;
	private ListAroundTopicAdapter topicAdapter;
	private TopicDetail topicDetail;
	/**
	 * Only the scenic filter starts switched on, which matches message 5 drawing only the scenic
	 * layer after a load.
	 */
	private int int_scenic = 1, int_hotel = 0, int_food = 0, int_ent = 0,
			int_shopping = 0, int_transport = 0, int_life = 0, int_other = 0,
			int_road = 0;
	private UIHandler UIhandler;
	UIThread thread;
	private YWDApplication app;
	private String dest_id;
	/**
	 * Both paths are fixed once, when the class loads, from whatever Configs.getFiles() returns at
	 * that moment.
	 */
	private static final String DBDIR = Configs.getFiles()+"icons/";
	private static final String DBDIR1 =Configs.getFiles()+"config/dest_types.txt";
	private boolean is_dest_id =false;
	private int last_mark = -1;
	private String dest_type="scenic";
	private ArrayList<HashMap<String, Object>> lvdata = new ArrayList<HashMap<String, Object>>();
	private String topic_type="";
	private int toicp_posit = -1;

	// 处理数据加载结果：提示错误、刷新特色列表、专题点和周边目的地图层
	private Handler handler = new Handler()
	{
		// Created without an explicit Looper, this handler runs on the thread that builds the
		// activity, so the map and view calls below happen on that thread.
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// Codes 1 and 2 only show a toast and leave every list and map layer as it was.
			case 1:
				Toast.makeText(getApplicationContext(), "网络不给力!",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "数据错误!",
						Toast.LENGTH_SHORT).show();
				break;
			case 5:
				// Every category list is emptied first; without this, a repeated load would add
				// each destination a second time.
				dest_categorys_scenic.clear();
				dest_categorys_hotel.clear();
				dest_categorys_food.clear();
				dest_categorys_ent.clear();
				dest_categorys_shopping.clear();
				dest_categorys_transport.clear();
				dest_categorys_life.clear();
				dest_categorys_other.clear();
				list_around = SetContent.getList_around();
				for (int i = 0; i < list_around.size(); i++)
				{
					JSONArray jsonArray;
					try
					{
						jsonArray = new JSONArray(list_around.get(i)
								.get("category").toString());
						// A destination whose category array holds several values is added to each
						// matching list, so one entry can sit in more than one category. Values
						// other than the eight names checked here are ignored.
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
						// A category value that does not parse as a JSON array skips only that
						// destination; the outer loop goes on with the next one.
						e.printStackTrace();
					}
				}
				// Marker bookkeeping and the map are cleared together, so listMarker and
				// dest_name_detail start out as empty as the map before anything is redrawn.
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				// Roads are drawn before the scenic markers, and only the scenic category is put
				// on the map at this point; the other category lists are filled but not drawn
				// here.
				initOverlayRoad();
				initOverlay(dest_categorys_scenic, "51");
				break;
			case 6:

				initOverlayRoadIntersect();
				initView();
				break;
			case 4:
				listtopicDests();
				initOverlay();
				break;
			case 3:
				ListTese();
				break;
			default:
				break;
			}

		}
	};

}
