/*
 * Shows a destination's child spots on a Baidu map inside a fragment, with eight category filter
 * buttons, per-type popup filters, two side lists of key and common spots, and a topics panel. On
 * start it sends the child request. OnSuccess parses the reply into list_importance_dest,
 * list_common_dest and list_all_dest, and handler message 5 sorts those into category buckets,
 * draws roads and markers and builds the lists. initOverlay fills listMarker and dest_name_detail
 * side by side, and chexk_marker with last_mark name the highlighted marker; every redraw first
 * clears the map and both lists and redraws roads with initOverlayRoad. Tapping the map or the
 * hide bar enlarges the map, the back bar shrinks it, and MyThread redraws for either on the main
 * thread.
 */
package org.misaza.bwg.ui;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.belnotro.util.Configs;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;
import briviza.utils.SharePreferenceUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.misaza.bwg.com.belnotro.adapter.ListAroundTopicAdapter;
import org.misaza.bwg.com.belnotro.adapter.ListCommonDestAdapter;
import org.misaza.bwg.com.belnotro.adapter.ListImportanceDestAdapter;
import org.misaza.bwg.com.belnotro.bean.TopicDetail;
import org.misaza.bwg.com.belnotro.util.StickyScrollView;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.Button;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.belnotro.util.ScreenUtils;
import com.belnotro.util.YWDImage;
import org.json.JSONObject;
import org.misaza.bwg.com.belnotro.util.DensityUtils;
import org.misaza.bwg.com.belnotro.util.SetContent;
import android.widget.AdapterView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import org.misaza.bwg.com.belnotro.util.Utils;
import android.graphics.BitmapFactory;
import android.util.Log;
import com.google.gson.JsonObject;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import android.view.View.OnClickListener;

/**
 * The fragment is the click listener for all eight category buttons and the callback of every
 * YWDAPI request it sends. OnSuccess tells those requests apart by the tag each one is given.
 */
public class YWDFragmentBaiduMap extends Fragment implements View.OnClickListener,
		YWDAPI.RequestCallback {
	private TextView tv_top_title;
	private ListView lv_tese;
	/**
	 * Road records taken from SetContent in onActivityCreated. Each row's "sections" value is JSON
	 * text that initOverlayRoad turns into polylines.
	 */
	private ArrayList<HashMap<String, Object>> list_roads = new ArrayList<HashMap<String, Object>>();
	/**
	 * Topic rows parsed by get_topic from the topic list reply and shown by ListTese. Each
	 * successful parse clears it first, so it only ever holds the latest reply.
	 */
	ArrayList<HashMap<String, Object>> lvdata = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> list_roads_dest = new ArrayList<HashMap<String, Object>>();
	private ViewPager mViewPager;

	private LinearLayout lin_back;
	public static final String KEY_DEST = "key_dest";
	public static final String COM_DEST = "com_dest";
	public static final String DESTCHILDS = "dest_childs";
	/**
	 * Built by gettopic from a topic_get reply and handed to SetContent just before the detail
	 * screen starts.
	 */
	private TopicDetail topicDetail;
	private String topicid = "";
	/**
	 * True after a tap on the enlarged map's marker whose title equals dest_id. While it is set,
	 * that tap leaves its own icon unchanged and shows no panel, and the next map tap restores
	 * chexk_marker with map_selected_mapid only and keeps the selection.
	 */
	private boolean is_dest_id = false;

	/**
	 * Category buckets filled from list_all_dest by handler message 5. A spot whose category array
	 * names several categories lands in each of those buckets. For example ["scenic","food"] puts
	 * the same map into both the scenic and the food bucket. A button shows only when its bucket
	 * is non-empty.
	 */
	private ArrayList<HashMap<String, Object>> dest_categorys_scenic = new ArrayList<HashMap<String, Object>>();// 景点
	private ArrayList<HashMap<String, Object>> dest_categorys_hotel = new ArrayList<HashMap<String, Object>>();// 酒店
	private ArrayList<HashMap<String, Object>> dest_categorys_food = new ArrayList<HashMap<String, Object>>();// 餐饮
	private ArrayList<HashMap<String, Object>> dest_categorys_ent = new ArrayList<HashMap<String, Object>>();// 娱乐
	private ArrayList<HashMap<String, Object>> dest_categorys_shopping = new ArrayList<HashMap<String, Object>>();// 购物
	private ArrayList<HashMap<String, Object>> dest_categorys_transport = new ArrayList<HashMap<String, Object>>();// 交通
	private ArrayList<HashMap<String, Object>> dest_categorys_life = new ArrayList<HashMap<String, Object>>();// 生活服务
	private ArrayList<HashMap<String, Object>> dest_categorys_other = new ArrayList<HashMap<String, Object>>();// 其他

	/**
	 * Subtype rows read from the local dest_types config by getConfig on UIThread, one list per
	 * category. initmPopupWindowMeunView turns at most the first fifteen rows of a list into
	 * filter rows.
	 */
	private ArrayList<HashMap<String, Object>> dest_types_scenic = new ArrayList<HashMap<String, Object>>();// 八种子目录
	private ArrayList<HashMap<String, Object>> dest_types_hotel = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_food = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_ent = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_shopping = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_transport = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_life = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_other = new ArrayList<HashMap<String, Object>>();
	/**
	 * Data rows of the drawn markers. initOverlay appends them in the same order as listMarker, so
	 * index i in one matches index i in the other. That holds only while callers clear this list
	 * before every initOverlay.
	 */
	private ArrayList<HashMap<String, Object>> dest_name_detail = new ArrayList<HashMap<String, Object>>();
	/**
	 * Category name of the last filter button pressed. On the enlarged map, marker taps on plain
	 * spots open the detail panel only when this is food, scenic or hotel; for any other category
	 * they show an info window.
	 */
	private String dest_type = "scenic";

	private ImageButton btn_scenic;
	private ImageButton btn_hotel;
	private ImageButton btn_food;
	private ImageButton btn_ent;
	private ImageButton btn_shopping;
	private ImageButton btn_transport;
	private ImageButton btn_life;
	private ImageButton btn_other;

	/**
	 * Press counters, one per category button. Zero means the next press redraws the map with that
	 * category; any other value means the press opens or closes the subtype popup. Each counted
	 * press zeroes the other seven. Scenic starts at 1 to match its selected bar image, so
	 * pressing scenic first opens the popup.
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
	 * Scratch icon that initOverlay rebuilds for each marker before adding it; bdA1 plays the same
	 * part for icon swaps when the selection changes.
	 */
	private BitmapDescriptor bdA;
	private Marker mMarkerA;
	private BitmapDescriptor bdA1;
	/**
	 * Markers added by the last initOverlay. Their titles carry destid, and both indexOfMarker and
	 * the marker click listener search this list by title.
	 */
	private List<Marker> listMarker = new ArrayList<Marker>();
	/**
	 * Replaced on every initOverlay. It is used to add the hidden copies of the marker options and
	 * to run zoomToSpan over them.
	 */
	LiOverlayManager overlayManager;
	/**
	 * Options of the markers drawn last, stored with visible false. Its size decides whether
	 * zoomToSpan runs: only when more than one marker was drawn.
	 */
	private List<OverlayOptions> list = new ArrayList<OverlayOptions>();
	/**
	 * Marker shown as selected, or null. last_mark is its index into listMarker and
	 * dest_name_detail, and -1 when there is none. Before another marker is selected, the old one
	 * gets its unselected icon back, chosen from dest_name_detail.get(last_mark).
	 */
	private Marker chexk_marker = null;
	private int last_mark = -1;
	/**
	 * Press count of the topics button: an even value opens the panel and an odd value closes it.
	 * At 0 the open also sends the topic list request. Category presses set it back to 0 (scenic
	 * only on its redraw press), so the next open asks again.
	 */
	private int check_tese = 0;
	/**
	 * Key spots and scenic spots from getChilds, backing the two side lists. list_all_dest holds
	 * both in reply order and is what the first draw and the back bar show.
	 */
	private ArrayList<HashMap<String, Object>> list_importance_dest = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> list_common_dest = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> list_all_dest = new ArrayList<HashMap<String, Object>>();
	/**
	 * Which side list has a selected row. Selecting a row or a key marker clears the other list's
	 * selection only when that list's flag is set, then sets its own flag.
	 */
	private boolean isKeyCheck = false;
	private boolean isCommonCheck = false;
	private ProgressBar bar_loading;
	private RelativeLayout rel_important;
	private ListImportanceDestAdapter importanceAdapter;
	/**
	 * Name of the spot shown in the detail panel; its id is kept in destid. Both are passed on
	 * when the panel is tapped.
	 */
	private String check_name = "";
	private ListCommonDestAdapter commonAdapter;
	/**
	 * Id and name of the parent destination, taken from the activity. dest_id is sent with the
	 * child and topic list requests and compared against marker titles on the enlarged map.
	 */
	private String dest_id = "";
	private String dest_name = "";
	/**
	 * True while the map has its short height. In that state map taps enlarge the map instead of
	 * clearing the selection, and marker taps react only to key spots.
	 */
	private boolean is_small_map = true;
	private LinearLayout lay_dest_detail, lay_map_bottom, lay_tese;
	private ListView lv_importance_dest, lv_common_dest;
	private ListAroundTopicAdapter topicAdapter;
	private String destid;
	/**
	 * Current subtype popup, or null once it has been dismissed by a touch or a row. Every open
	 * builds a new one.
	 */
	private PopupWindow popupwindowmeun;
	private SharePreferenceUtil util;
	/**
	 * Set by casting getActivity() in onActivityCreated, so the fragment only works inside
	 * TestMainActivity.
	 */
	private TestMainActivity parentActivity;
	private ImageView img_dest_cover;
	private StickyScrollView scenic_scroll_view;

	/**
	 * The id passed to the last initOverlay: "-1" for the mixed first view, a picid such as "52"
	 * for a category, or a subtype typeid from the popup. Icon file names for spots with no
	 * subtype or several subtypes are built from it.
	 */
	private String map_selected_mapid;
	private BaiduMap mBaiduMap;

	private UiSettings mUiSettings;

	private TextView tv_check_name, tv_is_key_dest;
	private MapView mMapView;
	private String picid;
	private ImageButton btn_tese;
	private LinearLayout btn_hide;
	private ImageButton img_hide;

	/**
	 * Map centre taken from the activity's baidu_lnglat, which stores [longitude, latitude]. Both
	 * stay 0 when that text is not a JSON array.
	 */
	private double myLat1;
	private double myLon1;
	private YWDApplication app;
	private String language;
	UIThread thread;
	/**
	 * Created in onActivityCreated before UIThread starts, because run() sends to it.
	 */
	private UIHandler UIhandler;

	/**
	 * Filter bar images loaded from DBDIR in onActivityCreated: a selected and an unselected bar
	 * image for each button id from 51 to 58. A slot is null when its file is missing, since
	 * getLoacalBitmap returns null then.
	 */
	private Bitmap bitmap51seleted, bitmap52seleted, bitmap53seleted,
			bitmap54seleted, bitmap55seleted, bitmap56seleted, bitmap57seleted,
			bitmap58seleted;
	private Bitmap bitmap51unseleted, bitmap52unseleted, bitmap53unseleted,
			bitmap54unseleted, bitmap55unseleted, bitmap56unseleted,
			bitmap57unseleted, bitmap58unseleted;
	/**
	 * Unselected box images per button id, shown beside the popup's "all" row for the current
	 * picid.
	 */
	private Bitmap bitmap51filterbox_unseleted,
			bitmap52filterbox_unseleted, bitmap53filterbox_unseleted,
			bitmap54filterbox_unseleted, bitmap55filterbox_unseleted,
			bitmap56filterbox_unseleted, bitmap57filterbox_unseleted,
			bitmap58filterbox_unseleted;

	private InfoWindow mInfoWindow;

	/**
	 * Icon folder under Configs.getFiles(). Every icon path is DBDIR + prefix + id + ".png1". For
	 * example prefix "map_unselected" with id 52 gives DBDIR + "map_unselected52.png1".
	 */
	private static final String DBDIR = Configs.getFiles() + "icons/";// 目录路径
	/**
	 * Config files read by getConfig. Each holds a JSON object whose array sits under "dest_types"
	 * or "dest_categorys".
	 */
	private static final String DBDIR1 = Configs.getFiles()
			+ "config/dest_types.txt";// 目录路径
	private static final String DBDIR2 = Configs.getFiles()
			+ "config/dest_categorys.txt";// 目录路径

	/**
	 * Only inflates the layout. All views are looked up later through getView() in
	 * onActivityCreated, so nothing here depends on them.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View rootView = inflater.inflate(
				R.layout.fragment_baidu_map_bwg, container, false);
		return rootView;
	}

	/**
	 * Reads the subtype config off the main thread, then tells UIHandler to hide the loading
	 * dialog opened in onActivityCreated. The bundle it sends is never read.
	 */
	private class UIThread extends Thread {
		@Override
		public void run() {
			try {
				// getConfig fills the dest_types lists that the popups read. Nothing waits for it,
				// so a popup opened before it finishes finds fewer rows.
				getConfig();
				// sleep(1) is the only call here that throws InterruptedException; if the thread
				// is interrupted, the message below is still sent.
				sleep(1);
			} catch (final InterruptedException e) {
				e.printStackTrace();
			}
			final Message message = new Message();
			final Bundle bundle = new Bundle();// 存放数据
			bundle.putString("color", "黄色");
			message.setData(bundle);
			UIhandler.sendMessage(message);// 发送消息
		}
	}

	/**
	 * Its only job is to close the request dialog. It is created in onActivityCreated, so it is
	 * bound to the main looper.
	 */
	private class UIHandler extends Handler {
		@Override
		public void handleMessage(final Message msg) {// 定义一个Handler，用于处理下载线程与UI间通讯
			super.handleMessage(msg);
			msg.getData();
			DialogFactory.hideRequestDialog();
		}
	}

	/**
	 * Gives OverlayManager the options list handed over by setData. initOverlay uses it so that
	 * addToMap and zoomToSpan work on the drawn markers. setData must run before addToMap.
	 */
	class LiOverlayManager extends OverlayManager {
		/**
		 * Starts empty, so a manager used before setData would add and frame nothing.
		 */
		private List<OverlayOptions> optionsList = new ArrayList<OverlayOptions>();

		/**
		 * 通过一个BaiduMap 对象构造
		 *
		 * @param baiduMap
		 */
		public LiOverlayManager(final BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public List<OverlayOptions> getOverlayOptions() {
			return optionsList;
		}

		/**
		 * Keeps the caller's list reference itself. initOverlay passes its own fresh list, so
		 * later redraws do not change this manager's data.
		 */
		public void setData(final List<OverlayOptions> optionsList) {
			this.optionsList = optionsList;
		}

		@Override
		public boolean onMarkerClick(final Marker marker) {
			return true;
		}

		@Override
		public boolean onPolylineClick(final Polyline polyline) {
			return false;
		}
	}

	/**
	 * Case 1 shows the bottom bars and case 2 hides them. Both clear the selection in both
	 * destination adapters and reset the two check flags once the adapters exist, but only case 1
	 * resets checked_id.
	 */
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 1:
				checked_id = -1;
				parentActivity.layout_bottom(true);
				lay_map_bottom.setVisibility(View.VISIBLE);
				lin_back.setVisibility(View.VISIBLE);
				if (importanceAdapter != null && commonAdapter != null) {
					importanceAdapter.setSelected(-1);
					importanceAdapter.notifyDataSetChanged();
					isKeyCheck = false;
					commonAdapter.setSelected(-1);
					commonAdapter.notifyDataSetChanged();
					isCommonCheck = false;
				}

				break;

			case 2:
				parentActivity.layout_bottom(false);
				lay_map_bottom.setVisibility(View.GONE);
				lin_back.setVisibility(View.GONE);
				if (importanceAdapter != null && commonAdapter != null) {
					importanceAdapter.setSelected(-1);
					importanceAdapter.notifyDataSetChanged();
					isKeyCheck = false;
					commonAdapter.setSelected(-1);
					commonAdapter.notifyDataSetChanged();
					isCommonCheck = false;
				}

				break;
			}
		}
	};

	/**
	 * Run flag for MyThread. Each caller sets it true before starting a thread, and the loop
	 * clears it at the top of a pass, so one start gives one pass.
	 */
	private boolean isMyThreadRun = true;
	/**
	 * Chooses MyThread's pass: 0 after enlarging, which draws the scenic bucket, and 1 after
	 * shrinking, which draws every spot.
	 */
	private int count = 0;
	/**
	 * Index into listMarker of the spot picked in a side list. It is -1 when nothing is picked or
	 * when the picked destid has no marker on the current map.
	 */
	private int checked_id = -1;
	/**
	 * Message codes: 1 shows a network error toast, 2 a data error toast, 3 shows the topic list,
	 * and 5 means the child data is ready. It is created as a field, so it uses the looper of the
	 * thread that builds the fragment.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getActivity().getApplicationContext(), "网络不给力!",
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getActivity().getApplicationContext(), "数据错误!",
						Toast.LENGTH_SHORT).show();
				break;

			case 3:
				ListTese();
				break;

			// Runs once getChilds has filled the three spot lists, on the handler's thread, so
			// views can be touched here.
			case 5:// 目的地的请求数据完毕
				// The key spot header hides when there are no key spots. The common list has no
				// such check and is always laid out.
				if (list_importance_dest.size() == 0) {
					rel_important.setVisibility(View.GONE);
				}

				// Sorts each spot into buckets by its category array; names outside the eight
				// known ones are ignored. A category value that is not a JSON array skips only
				// that spot, and the loop goes on with the next.
				for (int i = 0; i < list_all_dest.size(); i++) {
					try {
						JSONArray json = new JSONArray(list_all_dest.get(i)
								.get("category").toString());
						for (int m = 0; m < json.length(); m++) {
							// A plain string compare of each array element, so "Scenic" or "
							// scenic" would match no bucket.
							if (json.get(m).toString()
									.equals("scenic")) {
								dest_categorys_scenic.add(list_all_dest.get(i));
							} else if (json.get(m).toString()
									.equals("hotel")) {
								dest_categorys_hotel.add(list_all_dest.get(i));
							} else if (json.get(m).toString()
									.equals("food")) {
								dest_categorys_food.add(list_all_dest.get(i));
							} else if (json.get(m).toString()
									.equals("ent")) {
								dest_categorys_ent.add(list_all_dest.get(i));
							} else if (json.get(m).toString()
									.equals("shopping")) {
								dest_categorys_shopping.add(list_all_dest
										.get(i));
							} else if (json.get(m).toString()
									.equals("transport")) {
								dest_categorys_transport.add(list_all_dest
										.get(i));
							} else if (json.get(m).toString()
									.equals("life")) {
								dest_categorys_life.add(list_all_dest.get(i));
							} else if (json.get(m).toString()
									.equals("other")) {
								dest_categorys_other.add(list_all_dest.get(i));
							}
						}
					} catch (final JSONException e) {
						e.printStackTrace();
					}
				}
				// The buttons were hidden in onActivityCreated while the buckets were empty. Only
				// the buttons whose bucket now has spots come back.
				if(dest_categorys_scenic.size()>0){ btn_scenic.setVisibility(View.VISIBLE); }
				if(dest_categorys_hotel.size()>0){ btn_hotel.setVisibility(View.VISIBLE); }
				if(dest_categorys_food.size()>0){ btn_food.setVisibility(View.VISIBLE); }
				if(dest_categorys_ent.size()>0){ btn_ent.setVisibility(View.VISIBLE); }
				if(dest_categorys_shopping.size()>0){ btn_shopping.setVisibility(View.VISIBLE); }
				if(dest_categorys_transport.size()>0){ btn_transport.setVisibility(View.VISIBLE); }
				if(dest_categorys_life.size()>0){ btn_life.setVisibility(View.VISIBLE); }
				if(dest_categorys_other.size()>0){ btn_other.setVisibility(View.VISIBLE); }
				// Roads go on first and markers after. initOverlay also rebuilds listMarker, which
				// the side list click handlers built next look up through indexOfMarker.
				initOverlayRoad();
				initOverlay(list_all_dest, "-1");

				// Built after the first draw so that a row click can find its marker at once.
				setImportanceDest();
				setCommonDest();
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Binds views, wires all listeners, centres the map and loads the filter bar images, then
	 * starts config loading and sends the child request. The host must be TestMainActivity with
	 * its destination id, name, coordinates and range already set.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		parentActivity = (TestMainActivity)getActivity();
		UIhandler = new UIHandler();
		util = new SharePreferenceUtil(getActivity(), "saveUser");
		// Must run before both requests below, since each sends language.
		initLanguage();
		// dest_id is sent with the child request and later compared against marker titles;
		// dest_name is used for the title text.
		dest_id= parentActivity.getDest_id();
		dest_name = parentActivity.getDest_name();
		app = (YWDApplication)getActivity().getApplicationContext();
		lay_tese = (LinearLayout)getView().findViewById(R.id.lay_tese);
		rel_important = (RelativeLayout)getView().findViewById(R.id.rel_important);
		tv_top_title = (TextView)getView().findViewById(R.id.tv_top_title);
		scenic_scroll_view = (StickyScrollView)getView().findViewById(R.id.scenic_scroll_view);
		// Stops the overscroll glow of the scroll view that holds both side lists.
		scenic_scroll_view.setOverScrollMode(View.OVER_SCROLL_NEVER);
		tv_is_key_dest = (TextView)getView().findViewById(R.id.tv_is_key_dest);
		lv_tese = (ListView)getView().findViewById(R.id.lv_tese);
		lv_importance_dest = (ListView)getView().findViewById(R.id.lv_importance_dest);
		lv_common_dest = (ListView)getView().findViewById(R.id.lv_common_dest);
		// This back button lives in the activity's layout, not the fragment's, so it is found
		// through getActivity(). Pressing it finishes the whole activity.
		ImageButton btn_map_back = (ImageButton)getActivity().findViewById(R.id.btn_map_back);
		btn_map_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		btn_hide = (LinearLayout)getView().findViewById(R.id.lin_hide);
		// The hide bar enlarges the map. MyThread with count 0 shows the bottom bars and redraws
		// the scenic bucket, and the map height becomes the full screen height.
		btn_hide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Set before the start so the new MyThread makes exactly one pass.
				isMyThreadRun = true;
				is_small_map = false;
				count = 0;
				MyThread myThread1=new MyThread();//创建MyThread实例
				 Thread td1=new Thread(myThread1,"td1");
		           td1.start();
		           // 地图放大到全屏高度
		           LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)mMapView.getLayoutParams();
		           // Full screen height, in pixels, from ScreenUtils.
		           linearParams.height = ScreenUtils.getScreenHeight(getActivity().getApplicationContext());

		           mMapView.setLayoutParams(linearParams);
			}
		});
		lin_back = (LinearLayout)getView().findViewById(R.id.lin_back);
		// The back bar shrinks the map to 250 dp. With count 1, MyThread redraws every spot with
		// id -1 and hides the bottom bars.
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
		           // 250 dp turned into pixels for this screen's density.
		           linearParams.height = DensityUtils.dp2px(getActivity().getApplicationContext(), 250);

		           mMapView.setLayoutParams(linearParams);
				
				MyThread myThread1=new MyThread();//创建MyThread实例
				 Thread td1=new Thread(myThread1,"td1");
		           td1.start();
				
			}
		});
		lay_dest_detail = (LinearLayout)getView().findViewById(R.id.lay_dest_detail);
		// The detail panel opens another TestMainActivity for the spot shown in it, passing
		// check_name, destid and type "scenic".
		lay_dest_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bd = new Bundle();
				bd.putString("dest_name", check_name);
				bd.putString("dest_id", destid);
				bd.putString("type", "scenic");
				// The spot id comes from destid, which a marker tap sets each time it fills the
				// panel.
				Intent intent = new Intent(getActivity(),TestMainActivity.class);
				intent.putExtras(bd);
				startActivity(intent);
			}
		});
		tv_check_name = (TextView)getView().findViewById(R.id.tv_check_name);
		img_dest_cover = (ImageView)getView().findViewById(R.id.img_dest_cover);
		lay_map_bottom = (LinearLayout)getView().findViewById(R.id.lin_map_bottom);
		// Roads come from a static holder, so they must be stored there before this fragment
		// starts.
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
		// On a fresh fragment the buckets are still empty here, because the child request is sent
		// at the end of this method. So every category button starts hidden until handler message
		// 5 shows the ones with spots.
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
		// Toggles the topics panel by the parity of check_tese. Every press also clears the filter
		// bar: all buttons get their unselected image and all counters go to 0, so the next
		// category press redraws the map.
		btn_tese.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example: 0 opens and requests, 1 closes, 2 opens again without a new
				// request, unless a category press has reset it to 0 in between.
				if(check_tese%2==0){
					parentActivity.setMapBar(true);
					lay_tese.setVisibility(View.VISIBLE);
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese_selected);
					// Only the first open since the last reset sends the request; later opens
					// reuse the lvdata already shown. The dialog is closed in OnSuccess or
					// onFailure.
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
					// Closing the panel also tells the activity to switch its map bar back.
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
				// All counters reset, scenic included, so no category counts as active after the
				// panel is toggled.
				int_scenic = 0;
				int_hotel = 0;
				int_food = 0;
				int_ent = 0;
				int_shopping = 0 ;
				int_transport = 0;
				int_life = 0;
				int_other = 0;
				// Counted after the open/close choice, so the parity seen on the next press is the
				// one stored now.
				check_tese++;
			}
		});
		mMapView = (MapView) getView().findViewById(R.id.bmapView);
        // The map object comes from the MapView in this layout; every overlay call in this class
        // goes through it.
        mBaiduMap = mMapView.getMap();	
        mUiSettings = mBaiduMap.getUiSettings();
        // Tilt gestures and the built-in zoom buttons are turned off.
        mUiSettings.setOverlookingGesturesEnabled(false);
        mMapView.showZoomControls(false);
        try {
			// baidu_lnglat is read as [longitude, latitude]. For example "[1.5, 2.5]" gives myLon1
			// 1.5 and myLat1 2.5.
			JSONArray arr = new JSONArray(parentActivity.getBaidu_lnglat());
			if(arr.length()>0){
				myLon1 = Double.valueOf(arr.get(0).toString());
				myLat1 = Double.valueOf(arr.get(1).toString());
			}else{
				// An empty array falls back to these fixed coordinates as the map centre.
				myLon1 = 121.560881;
				myLat1 = 29.840601;
			}
		} catch (JSONException e) {
			// A parse failure leaves the coordinates at their last values, 0 on first use.
			e.printStackTrace();
		}
        // LatLng takes latitude first, the reverse of the stored array order.
        LatLng  cenpt = new LatLng(myLat1,myLon1);
        // Zoom 18 is only the starting view. initOverlay reframes it with zoomToSpan once more
        // than one marker is drawn.
        MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
        // At short height a map tap only enlarges the map, the same steps as the hide bar. At full
        // height it hides the panel and the info window and gives the selected marker back its
        // unselected icon.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng point) {
				// Enlarge path: with count 0, MyThread shows the bars and redraws the scenic
				// bucket.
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
			           // Full screen height in pixels, the same value the hide bar uses.
			           linearParams.height = ScreenUtils.getScreenHeight(getActivity().getApplicationContext());
	
			           mMapView.setLayoutParams(linearParams);
				}
				else{
					// Full height path: the panel and info window always close, even when no
					// marker is selected.
					lay_dest_detail.setVisibility(View.GONE);
					mBaiduMap.hideInfoWindow();
					View view;
					TextView name_text;
					ImageView scenic_bg;
					// After a tap on the dest_id marker, chexk_marker still points at the marker
					// selected before it. That marker gets the map_unselected icon for
					// map_selected_mapid, and the selection fields stay as they are.
					if(is_dest_id){
						if(chexk_marker != null){
							view = getActivity().getLayoutInflater().inflate(R.layout.map_mark, null, false);
							name_text = (TextView)view.findViewById(R.id.tv_name);
							scenic_bg = (ImageView)view.findViewById(R.id.img_bg);
							name_text.setVisibility(View.GONE);
							// The file name joins map_unselected, the current map id and .png1; a
							// missing file gives a marker view with no image.
							scenic_bg.setImageBitmap(getLoacalBitmap(DBDIR + "map_unselected"+map_selected_mapid+".png1"));
							bdA1 = BitmapDescriptorFactory.fromView(view);
							chexk_marker.setIcon(bdA1);
						}
					}
					else{
						// Unselected icon rule, also used by the marker listener. A key spot gets
						// the named key layout. A spot with exactly one subtype gets
						// map_unselected plus that typeid. A spot with none or several subtypes
						// gets map_unselected plus map_selected_mapid.
						is_dest_id = false;
						if(chexk_marker!=null){
							// last_mark indexes dest_name_detail, which the last redraw filled in
							// step with listMarker.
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
									// For example, two subtypes while map_selected_mapid is "53"
									// give map_unselected53.png1.
									if(dest_types_bak.length()>1 || dest_types_bak.length()==0){
										view = getActivity().getLayoutInflater().inflate(R.layout.map_mark, null, false);
										name_text = (TextView)view.findViewById(R.id.tv_name);
										scenic_bg = (ImageView)view.findViewById(R.id.img_bg);
										name_text.setVisibility(View.GONE);
										scenic_bg.setImageBitmap(getLoacalBitmap(DBDIR + "map_unselected"+map_selected_mapid+".png1"));
										bdA1 = BitmapDescriptorFactory.fromView(view);
									}else{
										// Length is exactly 1 here, so the loop body runs once and
										// reads element 0.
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
							// If dest_types is not a JSON array, bdA1 keeps whatever icon it last
							// held, and that icon is applied.
							chexk_marker.setIcon(bdA1);
						}
						// The selection is dropped, so the next marker tap has no old icon to
						// restore.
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
        // Marker taps follow two paths. At short height only key spots react, and the side list
        // selection follows them. At full height any spot can be selected; key spots and food,
        // scenic or hotel spots fill the detail panel, and other spots show an info window with a
        // route button.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener(){

			@Override
			public boolean onMarkerClick(final Marker marker) {
				// The route button's layout is inflated on every tap and is used only when the
				// info window is shown.
				View view = getActivity().getLayoutInflater().inflate(R.layout.map_point_detail, null, false);
	 		   Button tv_map_point_detail = (Button)view.findViewById(R.id.tv_map_point_detail);
				// Markers are matched by title, which initOverlay sets to destid. The match index
				// i then addresses dest_name_detail too.
				for (int i = 0; i < listMarker.size(); i++) {
					 if(marker.getTitle().equals(listMarker.get(i).getTitle())){
						 // At short height a tap on a plain spot does nothing, and the click is
						 // still consumed.
						 if(is_small_map){
							 if(dest_name_detail.get(i).get("is_key_dest").toString().equals("true")){
								 if(chexk_marker!= null){
										// The old selection gets back its numbered image,
										// line_map_dest plus last_mark + 1, or poi_dest when it
										// was a plain spot.
										if(dest_name_detail.get(last_mark).get("is_key_dest").toString().equals("true")){
											View mark_view = getActivity().getLayoutInflater().inflate(R.layout.map_mark, null, false);
											TextView name_text = (TextView)mark_view.findViewById(R.id.tv_name);
											ImageView scenic_bg = (ImageView)mark_view.findViewById(R.id.img_bg);
											name_text.setVisibility(View.GONE);
											scenic_bg.setImageBitmap(getLoacalBitmap(DBDIR + "line_map_dest"+(last_mark+1)+".png1"));
											bdA1 = BitmapDescriptorFactory.fromView(mark_view);
										}else {
											// Plain spots in the mixed view use the shared
											// poi_dest image, with no number.
											bdA1 = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "poi_dest.png1"));
										}
										chexk_marker.setIcon(bdA1);
										chexk_marker.setToTop();
									}
								 // The tapped key marker becomes the selection before its icon is
								 // swapped below.
								 last_mark = i;
								 chexk_marker = marker;
								 lay_dest_detail.setVisibility(View.GONE);
								 marker.getPosition();
								 View mark_view = getActivity().getLayoutInflater().inflate(R.layout.map_mark, null, false);
								 TextView name_text = (TextView)mark_view.findViewById(R.id.tv_name);
								 ImageView scenic_bg = (ImageView)mark_view.findViewById(R.id.img_bg);
								 name_text.setVisibility(View.VISIBLE);
								 name_text.setText(dest_name_detail.get(i).get("name").toString());
								 // The number in the file name is the marker index plus one. For
								 // example index 2 uses line_map_dest_selected3.png1, matching
								 // line_map_dest3.png1 drawn for it by initOverlay.
								 scenic_bg.setImageBitmap(getLoacalBitmap(DBDIR+"line_map_dest_selected"+(i+1)+".png1"));
								 bdA1 = BitmapDescriptorFactory.fromView(mark_view);
								 chexk_marker.setIcon(bdA1);
								 // Selects row i of the key list, taking the marker index as the
								 // list position.
								 importanceAdapter.setSelected(i);
								 importanceAdapter.notifyDataSetChanged();
								 isKeyCheck = true;
								 if(isCommonCheck){
									commonAdapter.setSelected(-1);
						            commonAdapter.notifyDataSetChanged();
						            isCommonCheck = false;
								 }
								 // Past the fourth marker the scroll view moves by one 65 dp row
								 // per index beyond the first. For i = 5 that is 65 × 4 = 260 dp,
								 // in pixels.
								 if(last_mark>3){
										scenic_scroll_view.scrollTo(0, DensityUtils.dp2px(getActivity(), 65)*(i-1));
									}
							 }
						 }else{
							 // At full height, a tap on the parent destination's own marker sets
							 // is_dest_id and resets the previous selection. chexk_marker and
							 // last_mark do not move to it.
							 if(listMarker.get(i).getTitle().equals(dest_id)){
								 is_dest_id = true;
								 if(chexk_marker != null){
									View mark_view = getActivity().getLayoutInflater().inflate(R.layout.map_mark, null, false);
									TextView name_text = (TextView)mark_view.findViewById(R.id.tv_name);
									ImageView scenic_bg = (ImageView)mark_view.findViewById(R.id.img_bg);
									name_text.setVisibility(View.GONE);
									// Uses map_selected_mapid alone, whatever the old spot's
									// subtypes were.
									scenic_bg.setImageBitmap(getLoacalBitmap(DBDIR + "map_unselected"+map_selected_mapid+".png1"));
									bdA1 = BitmapDescriptorFactory.fromView(mark_view);
									chexk_marker.setIcon(bdA1);
								 }
							 }else{
							 // Any other marker clears is_dest_id, so the panel and icon logic
							 // below runs for it.
							 is_dest_id = false;
							 if(chexk_marker!= null){
								// The old selection is restored with the map tap's unselected icon
								// rule, for key, single-subtype and other spots.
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
											// None or several subtypes: the current map id picks
											// the unselected image.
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
								// On a JSON failure above, bdA1 keeps its previous value and is
								// applied as is.
								chexk_marker.setIcon(bdA1);
							}
							// The tapped marker becomes the selection; its icon is set at the end
							// of this path.
							last_mark = i;
							chexk_marker = marker;
							}
				            
							// view is the map_point_detail layout inflated above. Its button shows
							// the spot name at 12 sp and, inside the info window, opens route
							// planning.
							tv_map_point_detail.setText(dest_name_detail.get(i).get("name").toString());
							 tv_map_point_detail.setTextSize(12);
							 final String myLon = dest_name_detail.get(i).get("myLon").toString();
							 final String myLat = dest_name_detail.get(i).get("myLat").toString();
							 final String name = dest_name_detail.get(i).get("name").toString();
								// Route planning gets the spot's lat, lon and name as the strings
								// stored by getChilds; address is always empty.
								final InfoWindow.OnInfoWindowClickListener listener111 = new InfoWindow.OnInfoWindowClickListener() {
									@Override
									public void onInfoWindowClick() {
										Intent intent = new Intent(getActivity(), RoutePlanDemo.class);
										Bundle bundle = new Bundle();
										bundle.putString("lat", myLat);
										bundle.putString("lon", myLon);
										bundle.putString("name", name);
										bundle.putString("address", "");
										intent.putExtras(bundle);
										startActivity(intent);
									}
								};
							 // For the dest_id marker nothing below runs, so it keeps its icon and
							 // no panel or window opens.
							 if(!is_dest_id){
								 // A key spot always fills the detail panel, with cover, name and
								 // id, and takes the selected key icon. The info window is hidden.
								 if(dest_name_detail.get(i).get("is_key_dest").toString().equals("true")){
									 lay_dest_detail.setVisibility(View.VISIBLE);
										// The cover is loaded through YWDImage at 350 by 350 into
										// the panel image.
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
										// The key layout shows the spot's name over the selected
										// key image.
										scenic_bg.setImageResource(R.drawable.poi_keydest_selected);
										bdA1 = BitmapDescriptorFactory.fromView(mark_view);
										mBaiduMap.hideInfoWindow();
								 }
								 else{
									 // The selected icon of a plain spot mirrors the unselected
									 // rule: map_selected plus its one typeid, or plus
									 // map_selected_mapid when it has none or several subtypes.
									 JSONArray dest_types_bak;
										try {
											dest_types_bak = new JSONArray(dest_name_detail.get(i).get("dest_types").toString());
										// For example one subtype with typeid "61" gives
										// map_selected61.png1, while two subtypes under picid "54"
										// give map_selected54.png1.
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
										// Only food, scenic and hotel spots get the detail panel.
										// Other categories show the route button in an info window
										// instead.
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
								            // The window sits 100 pixels above the marker
								            // position, and tapping it runs the route listener
								            // built above.
								            mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll, -100, listener111);
								            mBaiduMap.showInfoWindow(mInfoWindow);
										}
								 }
						        // Applies the selected icon built in whichever branch ran above.
						        marker.setIcon(bdA1);
							 }
						 }
					 }
				}
		         // Returning true claims the click, so the map's own marker handling does not run.
		         return true; 
			}
			
		});
        // Frames the markers again once the map reports it has loaded, when more than one marker
        // is drawn. overlayManager is set by the first initOverlay.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			
			@Override
			public void onMapLoaded() {
				 if(list.size()>1 ){
		                overlayManager.zoomToSpan();
		            }
			}
		});
        mViewPager = (ViewPager) getActivity().findViewById(R.id.viewPager1);
        // While a finger is on the map, the ViewPager found in the activity is told not to
        // intercept, so drags pan the map instead of switching pages. Up and cancel hand touches
        // back to it.
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
			
			@Override
			public void onTouch(MotionEvent event) {
				switch (event.getAction()) {
		                case MotionEvent.ACTION_DOWN:
		                	// Down and move both claim the gesture, so a long pan that starts
		                	// slowly still stays with the map.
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
		// Filter bar images for ids 51 to 58, each from a file named filterbar_selected or
		// filterbar_unselected plus the id plus ".png1".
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
		// Box images for the popup's "all" row, one per button id.
		bitmap51filterbox_unseleted = getLoacalBitmap(DBDIR + "filterbox_unselected"+"51"+".png1");
		bitmap52filterbox_unseleted = getLoacalBitmap(DBDIR + "filterbox_unselected"+"52"+".png1");
		bitmap53filterbox_unseleted = getLoacalBitmap(DBDIR + "filterbox_unselected"+"53"+".png1");
		bitmap54filterbox_unseleted = getLoacalBitmap(DBDIR + "filterbox_unselected"+"54"+".png1");
		bitmap55filterbox_unseleted = getLoacalBitmap(DBDIR + "filterbox_unselected"+"55"+".png1");
		bitmap56filterbox_unseleted = getLoacalBitmap(DBDIR + "filterbox_unselected"+"56"+".png1");
		bitmap57filterbox_unseleted = getLoacalBitmap(DBDIR + "filterbox_unselected"+"57"+".png1");
		bitmap58filterbox_unseleted = getLoacalBitmap(DBDIR + "filterbox_unselected"+"58"+".png1");
		 // Scenic starts with its selected image, matching int_scenic = 1.
		 btn_scenic.setBackgroundDrawable(new  BitmapDrawable(bitmap51seleted));
		btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
		btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
		btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
		btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
		btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
		btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
		btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
		
		// The dialog is closed by UIHandler when config loading ends, and again by OnSuccess or
		// onFailure when the request ends, whichever comes first.
		DialogFactory.showRequestDialog(getActivity());
		// Config loading runs on its own thread so the file reads stay off the main thread.
		thread = new UIThread();
		thread.start();//启动新线程
		// Title is the destination name followed by a fixed label.
		parentActivity.setText(dest_name+"—"+ "子景点");
		// The activity's extra views are hidden for every language except "ch".
		if (!"ch".equals(language)) 
			 	parentActivity.hideView();
		 	else 
			 	parentActivity.showView();
		// The reply comes back in OnSuccess under the tag "childs". When it parses, it drives
		// handler message 5, which draws the map and builds the lists.
		YWDAPI.Get("/v2/dest/childs")
		.setTag("childs")
		.setBelong("bwg")
		.addParam("destid", dest_id)
		.addParam("field", "guide")
		.addParam("lang", language)
		.setCallback(YWDFragmentBaiduMap.this)
		.execute();
	}

	/**
	 * An empty saved language falls back to getFirstLanguage, so language is always set before the
	 * requests.
	 */
	private void initLanguage(){
		if(util.getLanguage().equals("")){
			language = util.getFirstLanguage();
		}else{
			language = util.getLanguage();
		}
	}

	/**
	 * 解析所有景点信息
	 */
	private boolean getChilds(String json){
		// Returns true only when "error" is "false" and every child parses. A missing key in any
		// child throws, so the method returns false with the lists filled only up to that child.
		try {
			JSONObject object = new JSONObject(json);
			String err = object.getString("error");
			// Both side lists are rebuilt from scratch on each reply.
			list_importance_dest.clear();
			list_common_dest.clear();
			// The server sends "error" as a string; only "false" is read as success.
			if(err.equals("false")){
				JSONObject destObject = new JSONObject(object.getString("dest"));
				String guides = destObject.getString("guides");

				// childs is read as JSON text and parsed again into an array.
				JSONArray arrChilds = new JSONArray(object.getString("childs"));
				for(int i = 0;i < arrChilds.length();i ++){
					JSONObject obj = (JSONObject) arrChilds.opt(i);			
					String is_key_dest = obj.getString("is_key_dest");

					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("destid", obj.getString("destid"));
					map.put("name",obj.getString("name"));
					map.put("poitype",obj.getString("poitype"));
					map.put("cover", obj.getString("cover"));
					map.put("type", obj.getString("type"));


					// A scenic value of "null" means no scenic block: levels becomes empty and
					// ticket "false".
					if(obj.getString("scenic").equals("null")){
						map.put("levels", "");
						map.put("ticket", "false");
					}else{
						JSONObject jScenic = new JSONObject(obj.getString("scenic"));

						map.put("levels",jScenic.getString("levels"));
						map.put("ticket",jScenic.getString("ticket"));
					}
					// dest_types and category are stored as raw JSON text and parsed again
					// wherever they are used.
					map.put("dest_types", obj.getString("dest_types"));
					map.put("category", obj.getString("category"));
					// Coordinates arrive as [longitude, latitude]. A null value stores empty
					// strings, which initOverlay and the side list handlers treat as no position
					// and skip.
					if(obj.getString("baidu_lnglat").equals("null")){
						map.put("myLon", "");
						map.put("myLat", "");
					}else{
						JSONArray jsLnglat = obj.getJSONArray("baidu_lnglat");
						if(jsLnglat.length()>0){
							map.put("myLon", jsLnglat.get(0));
							map.put("myLat", jsLnglat.get(1));
						}
					}
					// Stored as the text "true" or "false"; callers compare with equals("true").
					map.put("is_key_dest", is_key_dest);
					
					// xy is read as text first so a null value can be caught before getJSONArray.
					String xy = obj.getString("xy");
					//根据是否有手绘地图来选择是否判断x和y坐标  区分景点数据
					if(!parentActivity.isHas_hand_map()){					
						// Key spots go to the key list. Other spots are kept only when their
						// category array includes "scenic". For example ["food"] alone is left out
						// of all three lists.
						if(is_key_dest.equals("true")){
							list_importance_dest.add(map);
							list_all_dest.add(map);
						}else{
							// Reads every element and keeps only whether "scenic" appears
							// anywhere.
							JSONArray jscategory = obj.getJSONArray("category");
							boolean has = false;
							for(int j = 0; j < jscategory.length(); j ++){
								String item = jscategory.getString(j);
								if(item.equals("scenic")){
									has = true;			
								}
							}
							if(has){
								list_common_dest.add(map);
								list_all_dest.add(map);
							}
						}
					}else{
						if(!xy.equals("null")){
							JSONArray jxy = obj.getJSONArray("xy");

							if(jxy.length()>0){
								map.put("x", jxy.get(0));
								map.put("y", jxy.get(1));
							}		
						}else{
							// -500 is the fixed value stored for a spot with no hand-drawn
							// position.
							map.put("x", -500);
							map.put("y", -500);	
						}
						// Same sorting as the branch above, now with x and y stored on the map.
						if(is_key_dest.equals("true")){
							list_importance_dest.add(map);
							list_all_dest.add(map);
						}else{
							JSONArray jscategory = obj.getJSONArray("category");
							boolean has = false;
							for(int j = 0; j < jscategory.length(); j ++){
								String item = jscategory.getString(j);
								if(item.equals("scenic")){
									has = true;			
								}
							}
							if(has){
								list_common_dest.add(map);
								list_all_dest.add(map);
							}
						}
					}														
				}
				// Success means every child parsed; the caller then posts message 5.
				return true;

			}else{
				return false;
			}

		} catch (JSONException e) {
			return false;
		}		
	}

	/**
	 * 重新设置重點景點
	 */
	private void setImportanceDest(){
		// Sizes the list to 65 dp per row so every row shows inside the outer scroll view. For
		// example 4 key spots give 260 dp.
		final int len = list_importance_dest.size();

		ViewGroup.LayoutParams params = lv_importance_dest.getLayoutParams();
		params.height = DensityUtils.dp2px(getActivity(),65*len);
		lv_importance_dest.setLayoutParams(params);

		// A new adapter on each call, bound to list_importance_dest itself, so row positions equal
		// list indexes.
		importanceAdapter = new ListImportanceDestAdapter(getActivity(), list_importance_dest);
		lv_importance_dest.setAdapter(importanceAdapter);
		lv_importance_dest.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// A row click moves the map to the spot at zoom 20 and makes its marker the selection,
		// using the same icon swap as a key marker tap at short height.
		lv_importance_dest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row highlight changes even when the spot has no position or no marker.
				importanceAdapter.setSelected(position);
				importanceAdapter.notifyDataSetChanged();
				isKeyCheck = true;
				if(isCommonCheck){
					commonAdapter.setSelected(-1);
					commonAdapter.notifyDataSetChanged();
					isCommonCheck = false;
				}
				// Markers can be a filtered subset, so the index is looked up by destid rather
				// than taken from the row position.
				checked_id = indexOfMarker(list_importance_dest.get(position).get("destid").toString());

				// A spot without coordinates changes only the list selection.
				if(!list_importance_dest.get(position).get("myLat").toString().equals("")){
					LatLng ll = new LatLng(Double.valueOf(list_importance_dest.get(position).get("myLat").toString()), Double.valueOf(list_importance_dest.get(position).get("myLon").toString()));
					// Zoom 20 is closer than the starting zoom of 18, to focus on the one spot.
					MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(20).build());
					mBaiduMap.animateMapStatus(msu);

					// No marker for this destid, for example when a category filter left it off
					// the map: the map moves but the marker selection stays.
					if(checked_id < 0){
						return;
					}
					// The old selection takes its numbered image back, or poi_dest when it was a
					// plain spot.
					if(chexk_marker != null){
						if(dest_name_detail.get(last_mark).get("is_key_dest").toString().equals("true")){
							View viewiv = getActivity().getLayoutInflater().inflate(R.layout.map_mark,null,false);
							TextView tv = (TextView) viewiv.findViewById(R.id.tv_name);
							ImageView imgv = (ImageView) viewiv.findViewById(R.id.img_bg);
							tv.setVisibility(View.GONE);
							// The name is set on a hidden label; only the image shows.
							tv.setText(dest_name_detail.get(checked_id).get("name").toString());
							imgv.setImageBitmap(getLoacalBitmap(DBDIR + "line_map_dest"+(last_mark+1)+".png1"));
							bdA1 = BitmapDescriptorFactory.fromView(viewiv);

						}else{
							bdA1 = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "poi_dest.png1"));
						}
						chexk_marker.setIcon(bdA1);
						chexk_marker.setToTop();
					}
					// The new selection is the looked-up marker, not the row.
					last_mark = checked_id;
					chexk_marker = listMarker.get(checked_id);

					lay_dest_detail.setVisibility(View.GONE);

					View viewBg = getActivity().getLayoutInflater().inflate(R.layout.map_mark,null,false);
					TextView mttv = (TextView) viewBg.findViewById(R.id.tv_name);
					ImageView imgbg = (ImageView) viewBg.findViewById(R.id.img_bg);
					mttv.setVisibility(View.VISIBLE);
					mttv.setText(dest_name_detail.get(checked_id).get("name").toString());
					// Numbered by marker index plus one. For example checked_id 0 uses
					// line_map_dest_selected1.png1.
					imgbg.setImageBitmap(getLoacalBitmap(DBDIR + "line_map_dest_selected"+(checked_id+1)+".png1"));
					bdA1 = BitmapDescriptorFactory.fromView(viewBg);
					listMarker.get(checked_id).setIcon(bdA1);
					// Raised so it draws over neighbouring markers.
					listMarker.get(checked_id).setToTop();

				}
			}  
		});
	}

	/**
	 * 重新设置普通景点
	 */
	private void setCommonDest(){
		// The common list uses 50 dp per row. For example 3 spots give 150 dp.
		final int len = list_common_dest.size();

		ViewGroup.LayoutParams params = lv_common_dest.getLayoutParams();
		params.height = DensityUtils.dp2px(getActivity(),50*len);
		lv_common_dest.setLayoutParams(params);

		commonAdapter = new ListCommonDestAdapter(getActivity(), list_common_dest);
		lv_common_dest.setAdapter(commonAdapter);
		lv_common_dest.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Same steps as the key list, except that common markers use one unnumbered selected image
		// and are not raised to the top.
		lv_common_dest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The highlight moves before any map work, so it changes even when the spot cannot
				// be shown.
				commonAdapter.setSelected(position);
				commonAdapter.notifyDataSetChanged();
				isCommonCheck = true;
				if(isKeyCheck){
					importanceAdapter.setSelected(-1);
					importanceAdapter.notifyDataSetChanged();
					isKeyCheck = false;
				}
				// listMarker follows the drawn list, so the marker index is looked up by destid.
				checked_id = indexOfMarker(list_common_dest.get(position).get("destid").toString());

				// Spots without a position only change the list highlight.
				if(!list_common_dest.get(position).get("myLat").toString().equals("")){
					LatLng ll = new LatLng(Double.valueOf(list_common_dest.get(position).get("myLat").toString()), Double.valueOf(list_common_dest.get(position).get("myLon").toString()));
					MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(20).build());
					mBaiduMap.animateMapStatus(msu);
					// No marker on the current map: only the camera moves.
					if(checked_id < 0){
						return;
					}

					// The old selection is restored with the same numbered or poi_dest image used
					// by the key list.
					if(chexk_marker != null){
						if(dest_name_detail.get(last_mark).get("is_key_dest").toString().equals("true")){
							View viewiv = getActivity().getLayoutInflater().inflate(R.layout.map_mark,null,false);
							TextView tv = (TextView) viewiv.findViewById(R.id.tv_name);
							ImageView imgv = (ImageView) viewiv.findViewById(R.id.img_bg);
							tv.setVisibility(View.GONE);
							imgv.setImageBitmap(getLoacalBitmap(DBDIR + "line_map_dest"+(last_mark+1)+".png1"));
							bdA1 = BitmapDescriptorFactory.fromView(viewiv);
						}else{
							bdA1 = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "poi_dest.png1"));
						}
						chexk_marker.setIcon(bdA1);
					}
					// The picked marker becomes the selection even though its icon has no number.
					last_mark = checked_id;			
					chexk_marker = listMarker.get(checked_id);

					View viewBg = getActivity().getLayoutInflater().inflate(R.layout.map_mark,null,false);
					TextView mttv = (TextView) viewBg.findViewById(R.id.tv_name);
					ImageView imgbg = (ImageView) viewBg.findViewById(R.id.img_bg);
					mttv.setVisibility(View.VISIBLE);
					mttv.setText(dest_name_detail.get(checked_id).get("name").toString());
					// Common spots share one selected image, poi_dest_selected.png1, with the name
					// shown on top.
					imgbg.setImageBitmap(getLoacalBitmap(DBDIR + "poi_dest_selected"+".png1"));
					bdA1 = BitmapDescriptorFactory.fromView(viewBg);

					// The detail panel hides, since a side list pick does not fill it.
					lay_dest_detail.setVisibility(View.GONE);
					listMarker.get(checked_id).setIcon(bdA1);

				}
			}
		});
	}

    /**
     * Linear search of listMarker by title. Returns the first match or -1; an empty list gives -1.
     */
    private int indexOfMarker(String destid) {
        for (int i = 0; i < listMarker.size(); i++) {
            if (listMarker.get(i).getTitle().equals(destid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Draws one marker for each entry of list that has a position and a poitype of dest, cesuo,
     * tingchechang or canyindian, and clears the selection. The map and dest_name_detail are not
     * cleared here; callers must clear both first or the old markers stay and the rows stop lining
     * up with listMarker.
     */
    public void initOverlay(ArrayList<HashMap<String, Object>> list,String map_selected_mapid) {
        // Stored so later icon swaps rebuild file names with the same id.
        this.map_selected_mapid = map_selected_mapid;
        // The old selection belonged to markers that callers have just cleared.
        last_mark =-1;
        chexk_marker = null;
        listMarker.clear();
        // A new list, so the previous overlay manager keeps its own data untouched.
        this.list = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // An empty myLat means no coordinates were sent; such spots get no marker and no row
            // in dest_name_detail.
            if (!list.get(i).get("myLat").toString().equals("")) {
                // poitype and destid are read as text; other poitypes are skipped.
                String poitype = list.get(i).get("poitype")
                        .toString();
                String destid = list.get(i).get("destid").toString();
                if ((poitype.equals("dest") || poitype.equals("cesuo") || poitype
                        .equals("tingchechang") || poitype.equals("canyindian"))
                        && destid != dest_id) {

                    // Id -1 is the mixed first view. Key spots get numbered images, line_map_dest
                    // plus i + 1, where i counts entries of list rather than drawn markers; other
                    // spots get poi_dest.
                    if (map_selected_mapid.equals("-1")) {
                        if (list.get(i).get("is_key_dest").toString()
                                .equals("true")) {
                            View view = getActivity().getLayoutInflater().inflate(R.layout.map_mark,null,false);
                            TextView tv_mark = (TextView) view.findViewById(R.id.tv_name);
                            ImageView img_mark_bg = (ImageView) view.findViewById(R.id.img_bg);
                            tv_mark.setVisibility(View.GONE);
                            img_mark_bg.setImageBitmap(getLoacalBitmap(DBDIR
                                    + "line_map_dest" + (i + 1) + ".png1"));
                            bdA = BitmapDescriptorFactory.fromView(view);
                        }
                        else {

                            bdA = BitmapDescriptorFactory
                                    .fromBitmap(getLoacalBitmap(DBDIR
                                            + "poi_dest.png1"));
                        }
                    }
                    else
                    {
                        // Filtered views: key spots show their name over poi_keydest, and other
                        // spots follow the subtype rule.
                        if (list.get(i).get("is_key_dest").toString()
                                .equals("true")) {
                            View view = getActivity().getLayoutInflater().inflate(R.layout.map_is_key_dest,null,false);
                            TextView tv_mark = (TextView) view.findViewById(R.id.tv_name);
                            ImageView img_mark_bg = (ImageView) view.findViewById(R.id.img_bg);
                            img_mark_bg.setImageResource(R.drawable.poi_keydest);
                            tv_mark.setText(list.get(i).get("name").toString());
                            bdA = BitmapDescriptorFactory.fromView(view);
                        }
                        else {
                            try {
                                JSONArray jsonArray =new JSONArray(list.get(i).get("dest_types").toString());
                                // Exactly one subtype: its typeid picks the image. Length is 1
                                // here, so the loop runs once and reads element 0.
                                if (jsonArray.length()<=1&&jsonArray.length()!=0) {
                                    for (int j=0;j<jsonArray.length();j++) {
                                        // opt(0) returns the first subtype object; its typeid
                                        // names the image file.
                                        JSONObject  jsonObject=(JSONObject) jsonArray.opt(0);
                                        String typeid = jsonObject.getString("typeid");
                                        View view = getActivity().getLayoutInflater().inflate(R.layout.map_mark,null,false);
                                        TextView tv_mark = (TextView) view.findViewById(R.id.tv_name);
                                        ImageView img_mark_bg = (ImageView) view.findViewById(R.id.img_bg);
                                        tv_mark.setVisibility(View.GONE);
                                        img_mark_bg.setImageBitmap(getLoacalBitmap(DBDIR
                                                + "map_unselected"+typeid + ".png1"));
                                        bdA = BitmapDescriptorFactory.fromView(view);
                                    }
                                }
                                else{
                                    // No subtype or several subtypes fall back to the id this view
                                    // was drawn with, e.g. map_unselected55.png1 under picid 55.
                                    View view = getActivity().getLayoutInflater().inflate(R.layout.map_mark,null,false);
                                    TextView tv_mark = (TextView) view.findViewById(R.id.tv_name);
                                    ImageView img_mark_bg = (ImageView) view.findViewById(R.id.img_bg);
                                    tv_mark.setVisibility(View.GONE);
                                    img_mark_bg.setImageBitmap(getLoacalBitmap(DBDIR
                                            + "map_unselected"+map_selected_mapid + ".png1"));
                                    bdA = BitmapDescriptorFactory.fromView(view);
                                }
                            } catch (JSONException e) {
                                // If dest_types is not a JSON array, bdA keeps the icon built for
                                // the previous entry.
                                e.printStackTrace();
                            }
                        }

                    }
                    // Positions are stored as text and parsed here. The order of markers added
                    // here sets the indexes that listMarker, dest_name_detail and the side list
                    // handlers share.
                    LatLng latLng = new LatLng(Double.valueOf(list.get(i)
                            .get("myLat").toString()), Double.valueOf(list
                            .get(i).get("myLon").toString())); // 经纬度
                    // zIndex 9 places markers above roads and the range polygon, which are added
                    // without one.
                    MarkerOptions baiduMapOptions = new MarkerOptions()
                            .position(latLng).icon(bdA).zIndex(9)
                            .draggable(false)
                            .title(list.get(i).get("destid").toString());

                    // addOverlay returns the drawn overlay, which is cast to Marker since marker
                    // options were given.
                    Marker m = (Marker) mBaiduMap.addOverlay(baiduMapOptions);
                    m.setTitle(list.get(i).get("destid").toString());
                    listMarker.add(m);
                    // Each marker is added to the map directly above, and its options are also
                    // kept here, hidden, for the overlay manager, so the copy that addToMap adds
                    // only serves zoomToSpan.
                    this.list.add(baiduMapOptions.visible(false));
                    // The row is appended together with its marker, so both lists grow by one
                    // here.
                    dest_name_detail.add(list.get(i));
                }

            }
        }
        // Runs once after the loop: a new manager over everything collected is added to the map.
        overlayManager = new LiOverlayManager(mBaiduMap);
        // Only the hidden copies go to the manager; the visible markers were already added one by
        // one.
        overlayManager.setData(this.list);
        overlayManager.addToMap();
        // A single marker is not framed; the view stays where it was.
        if (this.list.size() > 1) {
            overlayManager.zoomToSpan();
        }
    }


    /**
     * 清除所有Overlay
     *
     * @param view
     */
    public void clearOverlay(View view) {
        // Removes every overlay, roads and the range polygon included. The view argument is not
        // used.
        mBaiduMap.clear();
    }

    /**
     * 重新添加Overlay
     *
     * @param view
     */
    public void resetOverlay(View view) {
        // Clears the map and both marker lists, then redraws roads and the scenic bucket with id
        // 51.
        clearOverlay(null);
        dest_name_detail.clear();
        listMarker.clear();
        initOverlayRoad();
        // Same drawing as a scenic button redraw press, without changing any button image or
        // counter.
        initOverlay(dest_categorys_scenic,"51");

    }

    @Override
    public void onPause() {
        // MapView needs the fragment's lifecycle passed on; it is hidden while paused and shown
        // again in onResume.
        mMapView.setVisibility(View.INVISIBLE);
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mMapView.setVisibility(View.VISIBLE);
        // Shown before the MapView resumes, the reverse of onPause.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Releases the MapView's resources before the fragment itself is destroyed.
        mMapView.onDestroy();
        super.onDestroy();
    }
    /**
     * Shows the parsed topics. The title joins dest_name with the topic count; for example 6
     * topics put 6 into the brackets.
     */
    private void ListTese(){
        // lvdata was filled by get_topic before message 3 was sent.
        tv_top_title.setText(dest_name+"景区旅游特色("+lvdata.size()+")项");
        topicAdapter = new ListAroundTopicAdapter(getActivity(), lvdata);
        lv_tese.setAdapter(topicAdapter);
        lv_tese.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Row positions match lvdata because the adapter was built on that same list. The
                // reply comes back under the tag "topic_get".
                topicid = lvdata.get(position).get("topicid").toString();
                DialogFactory.showRequestDialog(getActivity());
                YWDAPI.Get("/v2/topic/get").setTag("topic_get")
                        .setBelong("bwg")
                        .addParam("topicid", topicid)
                        .addParam("lang", language)
                        .setCallback(YWDFragmentBaiduMap.this).execute();
            }
        });
    }
    /**
     * Returns true when "error" is "false" and every topic parses. On success lvdata holds exactly
     * the reply's topics.
     */
    private boolean get_topic(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("error");
            // "error" arrives as text; anything other than "false" returns false with lvdata
            // untouched.
            if (status.equals("false")) {
                JSONArray jo_rank = new JSONArray(jsonObject
                        .getString("topics"));
                // Cleared only after the topics array has parsed, so a reply without topics keeps
                // the old rows.
                lvdata.clear();
                for (int i = 0; i < jo_rank.length(); i++) {
                    JSONObject ob_topic = (JSONObject) jo_rank.opt(i);
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    hashMap.put("topicid",
                            ob_topic.getString("topicid"));
                    hashMap.put("type", ob_topic.getString("type"));
                    hashMap.put("title", ob_topic.getString("title"));
                    hashMap.put("memo", ob_topic.getString("memo"));
                    hashMap.put("logo", ob_topic.getString("logo"));
                    hashMap.put("created_on",
                            ob_topic.getString("created_on"));
                    hashMap.put("description",
                            ob_topic.getString("description"));
                    // If a later topic lacks a key, earlier ones stay added and the method still
                    // returns false.
                    lvdata.add(hashMap);
                }
                return true;
            } else
                return false;
        } catch (JSONException e) {
            return false;
        }
    }
    /**
     * Reads both config files as UTF-8 and sorts subtype rows into the eight dest_types lists by
     * their category; rows with other categories are dropped. Parsing stops without a message at
     * the first JSON error, with the lists filled up to that row.
     */
    private void getConfig() {
        // file2String reads the whole file; the result is parsed as one JSON object.
        String json_dest_types = Utils.file2String("utf-8", DBDIR1);
        String json_dest_categorys = Utils.file2String("utf-8", DBDIR2);
        try {
            JSONObject jsonObject = new JSONObject(json_dest_types);
            JSONArray json_dest_typejsonArray = new JSONArray(
                    jsonObject.getString("dest_types"));
            for (int i = 0; i < json_dest_typejsonArray.length(); i++) {
                JSONObject ob_topic = (JSONObject) json_dest_typejsonArray
                        .opt(i);
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("typeid", ob_topic.getString("typeid"));
                hashMap.put("category", ob_topic.getString("category"));
                hashMap.put("name", ob_topic.getString("name"));
                // The image fields are stored empty; popup code builds image paths from typeid
                // instead.
                hashMap.put("map_unselected", "");
                hashMap.put("map_selected", "");
                hashMap.put("filterbox_unselected", "");
                hashMap.put("filterbox_selected", "");
                hashMap.put("filterbar_unselected", "");
                hashMap.put("filterbar_selected", "");
                // Each row goes to at most one list, the one named by its category.
                if (ob_topic.getString("category").equals("scenic")) {
                    dest_types_scenic.add(hashMap);
                }
                else if (ob_topic.getString("category").equals("hotel")) {
                    dest_types_hotel.add(hashMap);
                }
                else if (ob_topic.getString("category").equals("food")) {
                    dest_types_food.add(hashMap);
                }
                else if (ob_topic.getString("category").equals("ent")) {
                    dest_types_ent.add(hashMap);
                }
                else if (ob_topic.getString("category").equals("shopping")) {
                    dest_types_shopping.add(hashMap);
                }
                else if (ob_topic.getString("category").equals("transport")) {
                    dest_types_transport.add(hashMap);
                }
                else if (ob_topic.getString("category").equals("life")) {
                    dest_types_life.add(hashMap);
                }
                else if (ob_topic.getString("category").equals("other")) {
                    dest_types_other.add(hashMap);
                }
            }
            // The categories file has the same shape, an array under "dest_categorys".
            jsonObject = new JSONObject(json_dest_categorys);
            JSONArray json_dest_categorysjsonArray = new JSONArray(
                    jsonObject.getString("dest_categorys"));
            for (int i = 0; i < json_dest_categorysjsonArray.length(); i++) {
                JSONObject ob_topic = (JSONObject) json_dest_categorysjsonArray
                        .opt(i);
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("typeid", ob_topic.getString("typeid"));
                hashMap.put("category", ob_topic.getString("category"));
                hashMap.put("name", ob_topic.getString("name"));
                hashMap.put("map_unselected", "");
                hashMap.put("map_selected", "");
                hashMap.put("filterbox_unselected", "");
                hashMap.put("filterbox_selected", "");
                hashMap.put("filterbar_unselected", "");
                hashMap.put("filterbar_selected", "");
            }
        } catch (JSONException e) {
        }
    }
    /**
     * Returns true when "error" is "false" and the topic holds all eleven fields; topicDetail is
     * set only then.
     */
    private boolean gettopic(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("error").equals("false")) {
                String topic = jsonObject.getString("topic");
                JSONObject ob_topic = new JSONObject(topic);
                // dests, photogroups and goods are passed as their raw JSON text.
                topicDetail = new TopicDetail(ob_topic.getString("topicid"),
                        ob_topic.getString("type"), ob_topic.getString("title"),
                        ob_topic.getString("memo"),
                        ob_topic.getString("description"),
                        ob_topic.getString("logo"),
                        ob_topic.getString("created_on"),
                        ob_topic.getString("dests"),
                        ob_topic.getString("photogroups"),
                        ob_topic.getString("goods"),
                        ob_topic.getString("photo_count"));
                return true;
            } else
                return false;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Draws every road section as a polyline and the destination range as a filled polygon. It
     * adds straight to the map, so mBaiduMap.clear removes it all, and every redraw calls this
     * method before initOverlay.
     */
    public void initOverlayRoad() {
        // 添加折线
        for (int i = 0; i < list_roads.size(); i++) {
            try {
                // A road whose sections are not valid JSON is skipped as a whole; later roads are
                // still drawn.
                JSONArray jo_sections = new JSONArray(list_roads.get(i)
                        .get("sections").toString());
                for (int j = 0; j < jo_sections.length(); j++) {
                    JSONObject ob_coods = (JSONObject) jo_sections.opt(j);
                    JSONArray baidu_coords = new JSONArray(
                            ob_coods.getString("baidu_coords"));
                    List<LatLng> points = new ArrayList<LatLng>();
                    for (int k = 0; k < baidu_coords.length(); k++) {
                        // Each coordinate is its own [longitude, latitude] array. For example
                        // [1.5, 2.5] becomes LatLng(2.5, 1.5). Empty pairs are skipped.
                        JSONArray pt = new JSONArray(baidu_coords.opt(k)
                                .toString());
                        if (pt.length() > 0) {
                            double lat = Double.valueOf(pt.get(1).toString());
                            double lng = Double.valueOf(pt.get(0).toString());
                            points.add(new LatLng(lat, lng));
                        }
                    }
                    // Fixed width 7 and one colour for all sections; each section becomes its own
                    // polyline.
                    OverlayOptions ooPolyline = new PolylineOptions().width(7)
                            .color(0xFFD7D7D7).points(points);
                    mBaiduMap.addOverlay(ooPolyline);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // getRange gives the boundary as JSON text of [longitude, latitude] pairs, or null,
            // which skips the polygon.
            String str = parentActivity.getRange();
            if (str != null) {
                JSONArray jsonArray = new JSONArray(str);

                List<LatLng> geos = new ArrayList<LatLng>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each vertex has the same pair order as the road points.
                    JSONArray jsonObj = new JSONArray(jsonArray.opt(i)
                            .toString());
                    if (jsonObj.length() > 0) {
                        double lat = Double.valueOf(jsonObj.get(1).toString());
                        double lng = Double.valueOf(jsonObj.get(0).toString());
                        geos.add(new LatLng(lat, lng));
                    }
                }
                // The polygon is drawn only when the range array has entries. For example three
                // pairs give a triangle.
                if (jsonArray.length() > 0) {
                    OverlayOptions polygonOption = new PolygonOptions()
                            .points(geos)
                            .stroke(new Stroke(3, 0xAA18B7FE))
                            .fillColor(0xAA7ED7FF);
                    mBaiduMap.addOverlay(polygonOption);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Builds the subtype popup for one category. dest_types lists its subtypes, and the parameter
	 * lvdata, which shadows the topic field, is the category's spots. The popup has an "all" row
	 * that redraws the whole category and up to fifteen rows that each redraw only the spots of
	 * one subtype. onClick shows the result.
	 */
	public void initmPopupWindowMeunView(ArrayList<HashMap<String, Object>> dest_types, ArrayList<HashMap<String, Object>> lvdata) {
		// A new view and popup on each call; the previous popup is replaced, not reused.
		View customView = getActivity().getLayoutInflater().inflate(R.layout.popview_meun_item, null, false);
		int width = ScreenUtils.getScreenWidth(getActivity());
		// The popup spans the screen width and the screen height less 50 dp.
		int height = ScreenUtils.getScreenHeight(getActivity()) - DensityUtils.dp2px(getActivity(), 50.0F);
		popupwindowmeun = new PopupWindow(customView, width, height);
		// The animation style comes from the app's styles.
		popupwindowmeun.setAnimationStyle(R.style.AnimationMeun);
		customView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch on the popup's own background closes it and drops the reference, so the
				// next press builds a new one. Returning false leaves the touch unconsumed.
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					popupwindowmeun = null;
				}
				return false;
			}
		});
		
		// The "all" row redraws every spot of the category with picid as the map id.
		LinearLayout layout_all = (LinearLayout)customView.findViewById(R.id.lay_btn_all);
		layout_all.setVisibility(View.VISIBLE);
		layout_all.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bar image is reset per picid: for 51 the scenic button gets its selected
				// image, and for 52 to 58 the button gets its unselected image.
				if (picid.equals("51")) {
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(
							bitmap51seleted));
				} else if (picid.equals("52")) {
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(
							bitmap52unseleted));
				} else if (picid.equals("53")) {
					btn_food.setBackgroundDrawable(new BitmapDrawable(
							bitmap53unseleted));
				} else if (picid.equals("54")) {
					btn_ent.setBackgroundDrawable(new BitmapDrawable(
							bitmap54unseleted));
				} else if (picid.equals("55")) {
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(
							bitmap55unseleted));
				} else if (picid.equals("56")) {
					btn_transport.setBackgroundDrawable(new BitmapDrawable(
							bitmap56unseleted));
				} else if (picid.equals("57")) {
					btn_life.setBackgroundDrawable(new BitmapDrawable(
							bitmap57unseleted));
				} else if (picid.equals("58")) {
					btn_other.setBackgroundDrawable(new BitmapDrawable(
							bitmap58unseleted));
				}

				// 直接清除
				dest_name_detail.clear();
				// Both marker lists and the map are cleared before the redraw, as initOverlay
				// requires.
				listMarker.clear();
				mBaiduMap.clear();
				// Roads go back first, then markers on top.
				initOverlayRoad();
				// 刷新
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
				
				// Closes the popup after the redraw and drops the reference.
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					popupwindowmeun = null;
				}
			}
		});
		
		// The "all" row shows the box image of the current category.
		ImageView img_all = (ImageView)customView.findViewById(R.id.img_all);
		if (picid.equals("51")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(
					bitmap51filterbox_unseleted));
		} else if (picid.equals("52")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(
					bitmap52filterbox_unseleted));
		} else if (picid.equals("53")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(
					bitmap53filterbox_unseleted));
		} else if (picid.equals("54")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(
					bitmap54filterbox_unseleted));
		} else if (picid.equals("55")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(
					bitmap55filterbox_unseleted));
		} else if (picid.equals("56")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(
					bitmap56filterbox_unseleted));
		} else if (picid.equals("57")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(
					bitmap57filterbox_unseleted));
		} else if (picid.equals("58")) {
			img_all.setBackgroundDrawable(new BitmapDrawable(
					bitmap58filterbox_unseleted));
		}
		
		// Each row k, counted from zero, shows only when dest_types has more than k entries. Rows
		// past the fifteenth are never built.
		int dest_type_count = dest_types.size();
		if (dest_type_count > 0) {
			// Row one covers the first subtype, with lay_btn_one, tv_one and img_one.
			LinearLayout layout = (LinearLayout)customView.findViewById(R.id.lay_btn_one);
			// The typeid read here is what each spot's dest_types is matched against.
			final String id = dest_types.get(0).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String,Object>>();
			// Keeps a spot when any of its subtype entries has this typeid. For example a spot
			// with typeids 61 and 62 goes into the rows for both.
			boolean islocation = false;
			// 筛选出包含该分类的目的地
			for (int j = 0; j < lvdata.size(); j++) {
				try {
					// A spot whose dest_types is not a JSON array is skipped for this row only.
					JSONArray typejsonarray = new JSONArray(lvdata.get(j).get("dest_types").toString());
					for (int t = 0; t < typejsonarray.length(); t++) {
						JSONObject typejson = (JSONObject) typejsonarray.opt(t);
						String typeid = typejson.getString("typeid");
						if (id.equals(typeid)) {
							islocation = true;
						}
					}
					// The flag is cleared after each spot so the next spot starts false.
					if (islocation == true) {
						data_one.add(lvdata.get(j));
					}
					islocation = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			int data_one_count = data_one.size();
			// A row with no matching spots is hidden, so an empty filter can't be picked.
			if (data_one_count > 0) {
				layout.setVisibility(View.VISIBLE);
			} else {
				layout.setVisibility(View.GONE);
			}
			// Clicking redraws only the matching spots, with the typeid as map id, so their
			// unselected icons come from that subtype.
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The map and both marker lists are cleared before the redraw, as initOverlay
					// requires.
					mBaiduMap.clear();
					
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(0).get("typeid").toString());
					// The category button then shows the subtype's own bar image,
					// filterbar_selected plus the typeid.
					Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_types.get(0).get("typeid").toString() + ".png1");
					// picid names the button that opened this popup, so only that one changes.
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
					
					// Closing after the click drops the popup so the next press builds a new one.
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			// The row label is the subtype's configured name.
			TextView textView = (TextView)customView.findViewById(R.id.tv_one);
			textView.setText(dest_types.get(0).get("name").toString());
			
			// The row icon is the subtype's box image, filterbox_unselected plus its typeid.
			ImageView img1 = (ImageView)customView.findViewById(R.id.img_one);
			Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_types.get(0).get("typeid").toString() + ".png1");
			img1.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		// Row two filters by dest_types index 1, using lay_btn_two, tv_two and img_two; each click
		// redraws only its matching spots.
		if (dest_type_count > 1) {
			LinearLayout layout = (LinearLayout)customView.findViewById(R.id.lay_btn_two);
			final String id = dest_types.get(1).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String,Object>>();
			boolean islocation = false;
			for (int j = 0; j < lvdata.size(); j++) {
				try {
					JSONArray typejsonarray = new JSONArray(lvdata.get(j).get("dest_types").toString());
					for (int t = 0; t < typejsonarray.length(); t++) {
						JSONObject typejson = (JSONObject) typejsonarray.opt(t);
						String typeid = typejson.getString("typeid");
						if (id.equals(typeid)) {
							islocation = true;
						}
					}
					if (islocation == true) {
						data_one.add(lvdata.get(j));
					}
					islocation = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			int data_one_count = data_one.size();
			if (data_one_count > 0) {
				layout.setVisibility(View.VISIBLE);
			} else {
				layout.setVisibility(View.GONE);
			}
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(1).get("typeid").toString());
					Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_types.get(1).get("typeid").toString() + ".png1");
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
					
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView textView = (TextView)customView.findViewById(R.id.tv_two);
			textView.setText(dest_types.get(1).get("name").toString());
			
			ImageView img1 = (ImageView)customView.findViewById(R.id.img_two);
			Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_types.get(1).get("typeid").toString() + ".png1");
			img1.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		// Row three, index 2, with lay_btn_three. It is hidden when none of the category's spots
		// carry that typeid.
		if (dest_type_count > 2) {
			LinearLayout layout = (LinearLayout)customView.findViewById(R.id.lay_btn_three);
			final String id = dest_types.get(2).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String,Object>>();
			boolean islocation = false;
			for (int j = 0; j < lvdata.size(); j++) {
				try {
					JSONArray typejsonarray = new JSONArray(lvdata.get(j).get("dest_types").toString());
					for (int t = 0; t < typejsonarray.length(); t++) {
						JSONObject typejson = (JSONObject) typejsonarray.opt(t);
						String typeid = typejson.getString("typeid");
						if (id.equals(typeid)) {
							islocation = true;
						}
					}
					if (islocation == true) {
						data_one.add(lvdata.get(j));
					}
					islocation = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			int data_one_count = data_one.size();
			if (data_one_count > 0) {
				layout.setVisibility(View.VISIBLE);
			} else {
				layout.setVisibility(View.GONE);
			}
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(2).get("typeid").toString());
					Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_types.get(2).get("typeid").toString() + ".png1");
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
					
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView textView = (TextView)customView.findViewById(R.id.tv_three);
			textView.setText(dest_types.get(2).get("name").toString());
			
			ImageView img1 = (ImageView)customView.findViewById(R.id.img_three);
			Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_types.get(2).get("typeid").toString() + ".png1");
			img1.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		// Row four, index 3, with lay_btn_four. The click sets the category button to
		// filterbar_selected plus this typeid.
		if (dest_type_count > 3) {
			LinearLayout layout = (LinearLayout)customView.findViewById(R.id.lay_btn_four);
			final String id = dest_types.get(3).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String,Object>>();
			boolean islocation = false;
			for (int j = 0; j < lvdata.size(); j++) {
				try {
					JSONArray typejsonarray = new JSONArray(lvdata.get(j).get("dest_types").toString());
					for (int t = 0; t < typejsonarray.length(); t++) {
						JSONObject typejson = (JSONObject) typejsonarray.opt(t);
						String typeid = typejson.getString("typeid");
						if (id.equals(typeid)) {
							islocation = true;
						}
					}
					if (islocation == true) {
						data_one.add(lvdata.get(j));
					}
					islocation = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			int data_one_count = data_one.size();
			if (data_one_count > 0) {
				layout.setVisibility(View.VISIBLE);
			} else {
				layout.setVisibility(View.GONE);
			}
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(3).get("typeid").toString());
					Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_types.get(3).get("typeid").toString() + ".png1");
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
					
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView textView = (TextView)customView.findViewById(R.id.tv_four);
			textView.setText(dest_types.get(3).get("name").toString());
			
			ImageView img1 = (ImageView)customView.findViewById(R.id.img_four);
			Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_types.get(3).get("typeid").toString() + ".png1");
			img1.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		// Row five, index 4, with lay_btn_five. Its list of matching spots is built once when the
		// popup opens, not on each click.
		if (dest_type_count > 4) {
			LinearLayout layout = (LinearLayout)customView.findViewById(R.id.lay_btn_five);
			final String id = dest_types.get(4).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String,Object>>();
			boolean islocation = false;
			for (int j = 0; j < lvdata.size(); j++) {
				try {
					JSONArray typejsonarray = new JSONArray(lvdata.get(j).get("dest_types").toString());
					for (int t = 0; t < typejsonarray.length(); t++) {
						JSONObject typejson = (JSONObject) typejsonarray.opt(t);
						String typeid = typejson.getString("typeid");
						if (id.equals(typeid)) {
							islocation = true;
						}
					}
					if (islocation == true) {
						data_one.add(lvdata.get(j));
					}
					islocation = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			int data_one_count = data_one.size();
			if (data_one_count > 0) {
				layout.setVisibility(View.VISIBLE);
			} else {
				layout.setVisibility(View.GONE);
			}
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(4).get("typeid").toString());
					Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_types.get(4).get("typeid").toString() + ".png1");
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
					
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView textView = (TextView)customView.findViewById(R.id.tv_five);
			textView.setText(dest_types.get(4).get("name").toString());
			
			ImageView img1 = (ImageView)customView.findViewById(R.id.img_five);
			Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_types.get(4).get("typeid").toString() + ".png1");
			img1.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		// Row six, index 5, with lay_btn_six. Spots without a valid dest_types array never match
		// it.
		if (dest_type_count > 5) {
			LinearLayout layout = (LinearLayout)customView.findViewById(R.id.lay_btn_six);
			final String id = dest_types.get(5).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String,Object>>();
			boolean islocation = false;
			for (int j = 0; j < lvdata.size(); j++) {
				try {
					JSONArray typejsonarray = new JSONArray(lvdata.get(j).get("dest_types").toString());
					for (int t = 0; t < typejsonarray.length(); t++) {
						JSONObject typejson = (JSONObject) typejsonarray.opt(t);
						String typeid = typejson.getString("typeid");
						if (id.equals(typeid)) {
							islocation = true;
						}
					}
					if (islocation == true) {
						data_one.add(lvdata.get(j));
					}
					islocation = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			int data_one_count = data_one.size();
			if (data_one_count > 0) {
				layout.setVisibility(View.VISIBLE);
			} else {
				layout.setVisibility(View.GONE);
			}
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(5).get("typeid").toString());
					Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_types.get(5).get("typeid").toString() + ".png1");
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
					
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView textView = (TextView)customView.findViewById(R.id.tv_six);
			textView.setText(dest_types.get(5).get("name").toString());
			
			ImageView img1 = (ImageView)customView.findViewById(R.id.img_six);
			Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_types.get(5).get("typeid").toString() + ".png1");
			img1.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		// Row seven, index 6, with lay_btn_seven. Its click clears the map, redraws roads, then
		// draws the matching spots.
		if (dest_type_count > 6) {
			LinearLayout layout = (LinearLayout)customView.findViewById(R.id.lay_btn_seven);
			final String id = dest_types.get(6).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String,Object>>();
			boolean islocation = false;
			for (int j = 0; j < lvdata.size(); j++) {
				try {
					JSONArray typejsonarray = new JSONArray(lvdata.get(j).get("dest_types").toString());
					for (int t = 0; t < typejsonarray.length(); t++) {
						JSONObject typejson = (JSONObject) typejsonarray.opt(t);
						String typeid = typejson.getString("typeid");
						if (id.equals(typeid)) {
							islocation = true;
						}
					}
					if (islocation == true) {
						data_one.add(lvdata.get(j));
					}
					islocation = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			int data_one_count = data_one.size();
			if (data_one_count > 0) {
				layout.setVisibility(View.VISIBLE);
			} else {
				layout.setVisibility(View.GONE);
			}
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(6).get("typeid").toString());
					Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_types.get(6).get("typeid").toString() + ".png1");
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
					
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView textView = (TextView)customView.findViewById(R.id.tv_seven);
			textView.setText(dest_types.get(6).get("name").toString());
			
			ImageView img1 = (ImageView)customView.findViewById(R.id.img_seven);
			Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_types.get(6).get("typeid").toString() + ".png1");
			img1.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		// Row eight, index 7, with lay_btn_eight. A spot listed under several subtypes appears in
		// each of those rows.
		if (dest_type_count > 7) {
			LinearLayout layout = (LinearLayout)customView.findViewById(R.id.lay_btn_eight);
			final String id = dest_types.get(7).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String,Object>>();
			boolean islocation = false;
			for (int j = 0; j < lvdata.size(); j++) {
				try {
					JSONArray typejsonarray = new JSONArray(lvdata.get(j).get("dest_types").toString());
					for (int t = 0; t < typejsonarray.length(); t++) {
						JSONObject typejson = (JSONObject) typejsonarray.opt(t);
						String typeid = typejson.getString("typeid");
						if (id.equals(typeid)) {
							islocation = true;
						}
					}
					if (islocation == true) {
						data_one.add(lvdata.get(j));
					}
					islocation = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			int data_one_count = data_one.size();
			if (data_one_count > 0) {
				layout.setVisibility(View.VISIBLE);
			} else {
				layout.setVisibility(View.GONE);
			}
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(7).get("typeid").toString());
					Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_types.get(7).get("typeid").toString() + ".png1");
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
					
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView textView = (TextView)customView.findViewById(R.id.tv_eight);
			textView.setText(dest_types.get(7).get("name").toString());
			
			ImageView img1 = (ImageView)customView.findViewById(R.id.img_eight);
			Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_types.get(7).get("typeid").toString() + ".png1");
			img1.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		// Row nine, index 8, with lay_btn_nine. Icons of its spots come from map_unselected plus
		// this typeid unless a spot has one subtype of its own.
		if (dest_type_count > 8) {
			LinearLayout layout = (LinearLayout)customView.findViewById(R.id.lay_btn_nine);
			final String id = dest_types.get(8).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String,Object>>();
			boolean islocation = false;
			for (int j = 0; j < lvdata.size(); j++) {
				try {
					JSONArray typejsonarray = new JSONArray(lvdata.get(j).get("dest_types").toString());
					for (int t = 0; t < typejsonarray.length(); t++) {
						JSONObject typejson = (JSONObject) typejsonarray.opt(t);
						String typeid = typejson.getString("typeid");
						if (id.equals(typeid)) {
							islocation = true;
						}
					}
					if (islocation == true) {
						data_one.add(lvdata.get(j));
					}
					islocation = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			int data_one_count = data_one.size();
			if (data_one_count > 0) {
				layout.setVisibility(View.VISIBLE);
			} else {
				layout.setVisibility(View.GONE);
			}
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(8).get("typeid").toString());
					Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_types.get(8).get("typeid").toString() + ".png1");
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
					
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView textView = (TextView)customView.findViewById(R.id.tv_nine);
			textView.setText(dest_types.get(8).get("name").toString());
			
			ImageView img1 = (ImageView)customView.findViewById(R.id.img_nine);
			Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_types.get(8).get("typeid").toString() + ".png1");
			img1.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		// Row ten, index 9, with lay_btn_ten. It shows only when at least ten subtypes are
		// configured for the category.
		if (dest_type_count > 9) {
			LinearLayout layout = (LinearLayout)customView.findViewById(R.id.lay_btn_ten);
			final String id = dest_types.get(9).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String,Object>>();
			boolean islocation = false;
			for (int j = 0; j < lvdata.size(); j++) {
				try {
					JSONArray typejsonarray = new JSONArray(lvdata.get(j).get("dest_types").toString());
					for (int t = 0; t < typejsonarray.length(); t++) {
						JSONObject typejson = (JSONObject) typejsonarray.opt(t);
						String typeid = typejson.getString("typeid");
						if (id.equals(typeid)) {
							islocation = true;
						}
					}
					if (islocation == true) {
						data_one.add(lvdata.get(j));
					}
					islocation = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			int data_one_count = data_one.size();
			if (data_one_count > 0) {
				layout.setVisibility(View.VISIBLE);
			} else {
				layout.setVisibility(View.GONE);
			}
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(9).get("typeid").toString());
					Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_types.get(9).get("typeid").toString() + ".png1");
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
					
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView textView = (TextView)customView.findViewById(R.id.tv_ten);
			textView.setText(dest_types.get(9).get("name").toString());
			
			ImageView img1 = (ImageView)customView.findViewById(R.id.img_ten);
			Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_types.get(9).get("typeid").toString() + ".png1");
			img1.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		// Row eleven, index 10, with lay_btn_eleven. The same filter and redraw as row one.
		if (dest_type_count > 10) {
			LinearLayout layout = (LinearLayout)customView.findViewById(R.id.lay_btn_eleven);
			final String id = dest_types.get(10).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String,Object>>();
			boolean islocation = false;
			for (int j = 0; j < lvdata.size(); j++) {
				try {
					JSONArray typejsonarray = new JSONArray(lvdata.get(j).get("dest_types").toString());
					for (int t = 0; t < typejsonarray.length(); t++) {
						JSONObject typejson = (JSONObject) typejsonarray.opt(t);
						String typeid = typejson.getString("typeid");
						if (id.equals(typeid)) {
							islocation = true;
						}
					}
					if (islocation == true) {
						data_one.add(lvdata.get(j));
					}
					islocation = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			int data_one_count = data_one.size();
			if (data_one_count > 0) {
				layout.setVisibility(View.VISIBLE);
			} else {
				layout.setVisibility(View.GONE);
			}
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(10).get("typeid").toString());
					Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_types.get(10).get("typeid").toString() + ".png1");
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
					
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView textView = (TextView)customView.findViewById(R.id.tv_eleven);
			textView.setText(dest_types.get(10).get("name").toString());
			
			ImageView img1 = (ImageView)customView.findViewById(R.id.img_eleven);
			Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_types.get(10).get("typeid").toString() + ".png1");
			img1.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		// Row twelve, index 11, with lay_btn_twelve. The click closes the popup after redrawing.
		if (dest_type_count > 11) {
			LinearLayout layout = (LinearLayout)customView.findViewById(R.id.lay_btn_twelve);
			final String id = dest_types.get(11).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String,Object>>();
			boolean islocation = false;
			for (int j = 0; j < lvdata.size(); j++) {
				try {
					JSONArray typejsonarray = new JSONArray(lvdata.get(j).get("dest_types").toString());
					for (int t = 0; t < typejsonarray.length(); t++) {
						JSONObject typejson = (JSONObject) typejsonarray.opt(t);
						String typeid = typejson.getString("typeid");
						if (id.equals(typeid)) {
							islocation = true;
						}
					}
					if (islocation == true) {
						data_one.add(lvdata.get(j));
					}
					islocation = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			int data_one_count = data_one.size();
			if (data_one_count > 0) {
				layout.setVisibility(View.VISIBLE);
			} else {
				layout.setVisibility(View.GONE);
			}
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(11).get("typeid").toString());
					Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_types.get(11).get("typeid").toString() + ".png1");
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
					
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView textView = (TextView)customView.findViewById(R.id.tv_twelve);
			textView.setText(dest_types.get(11).get("name").toString());
			
			ImageView img1 = (ImageView)customView.findViewById(R.id.img_twelve);
			Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_types.get(11).get("typeid").toString() + ".png1");
			img1.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		// Row thirteen, index 12, with lay_btn_thirteen. The label and box image come from the
		// subtype entry.
		if (dest_type_count > 12) {
			LinearLayout layout = (LinearLayout)customView.findViewById(R.id.lay_btn_thirteen);
			final String id = dest_types.get(12).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String,Object>>();
			boolean islocation = false;
			for (int j = 0; j < lvdata.size(); j++) {
				try {
					JSONArray typejsonarray = new JSONArray(lvdata.get(j).get("dest_types").toString());
					for (int t = 0; t < typejsonarray.length(); t++) {
						JSONObject typejson = (JSONObject) typejsonarray.opt(t);
						String typeid = typejson.getString("typeid");
						if (id.equals(typeid)) {
							islocation = true;
						}
					}
					if (islocation == true) {
						data_one.add(lvdata.get(j));
					}
					islocation = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			int data_one_count = data_one.size();
			if (data_one_count > 0) {
				layout.setVisibility(View.VISIBLE);
			} else {
				layout.setVisibility(View.GONE);
			}
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(12).get("typeid").toString());
					Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_types.get(12).get("typeid").toString() + ".png1");
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
					
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView textView = (TextView)customView.findViewById(R.id.tv_thirteen);
			textView.setText(dest_types.get(12).get("name").toString());
			
			ImageView img1 = (ImageView)customView.findViewById(R.id.img_thirteen);
			Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_types.get(12).get("typeid").toString() + ".png1");
			img1.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		// Row fourteen, index 13, with lay_btn_fourteen. Spots are matched by typeid only, not by
		// category.
		if (dest_type_count > 13) {
			LinearLayout layout = (LinearLayout)customView.findViewById(R.id.lay_btn_fourteen);
			final String id = dest_types.get(13).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String,Object>>();
			boolean islocation = false;
			for (int j = 0; j < lvdata.size(); j++) {
				try {
					JSONArray typejsonarray = new JSONArray(lvdata.get(j).get("dest_types").toString());
					for (int t = 0; t < typejsonarray.length(); t++) {
						JSONObject typejson = (JSONObject) typejsonarray.opt(t);
						String typeid = typejson.getString("typeid");
						if (id.equals(typeid)) {
							islocation = true;
						}
					}
					if (islocation == true) {
						data_one.add(lvdata.get(j));
					}
					islocation = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			int data_one_count = data_one.size();
			if (data_one_count > 0) {
				layout.setVisibility(View.VISIBLE);
			} else {
				layout.setVisibility(View.GONE);
			}
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(13).get("typeid").toString());
					Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_types.get(13).get("typeid").toString() + ".png1");
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
					
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView textView = (TextView)customView.findViewById(R.id.tv_fourteen);
			textView.setText(dest_types.get(13).get("name").toString());
			
			ImageView img1 = (ImageView)customView.findViewById(R.id.img_fourteen);
			Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_types.get(13).get("typeid").toString() + ".png1");
			img1.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		// Row fifteen, index 14, with lay_btn_fifteen. It is the last row built; subtypes after it
		// get no row.
		if (dest_type_count > 14) {
			LinearLayout layout = (LinearLayout)customView.findViewById(R.id.lay_btn_fifteen);
			final String id = dest_types.get(14).get("typeid").toString();
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String,Object>>();
			boolean islocation = false;
			for (int j = 0; j < lvdata.size(); j++) {
				try {
					JSONArray typejsonarray = new JSONArray(lvdata.get(j).get("dest_types").toString());
					for (int t = 0; t < typejsonarray.length(); t++) {
						JSONObject typejson = (JSONObject) typejsonarray.opt(t);
						String typeid = typejson.getString("typeid");
						if (id.equals(typeid)) {
							islocation = true;
						}
					}
					if (islocation == true) {
						data_one.add(lvdata.get(j));
					}
					islocation = false;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			int data_one_count = data_one.size();
			if (data_one_count > 0) {
				layout.setVisibility(View.VISIBLE);
			} else {
				layout.setVisibility(View.GONE);
			}
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mBaiduMap.clear();
					
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(14).get("typeid").toString());
					Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_types.get(14).get("typeid").toString() + ".png1");
					if (picid.equals("51")) {
						btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("52")) {
						btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("53")) {
						btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("54")) {
						btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("55")) {
						btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("56")) {
						btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("57")) {
						btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} else if (picid.equals("58")) {
						btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
					
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView textView = (TextView)customView.findViewById(R.id.tv_fifteen);
			textView.setText(dest_types.get(14).get("name").toString());
			
			ImageView img1 = (ImageView)customView.findViewById(R.id.img_fifteen);
			Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_types.get(14).get("typeid").toString() + ".png1");
			img1.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		
	}

    /**
     * All eight category buttons follow one pattern. Each sets picid and dest_type, then uses its
     * press counter to choose between redrawing the map with that category and toggling the
     * subtype popup. It then counts the press, zeroes the other counters and, in most cases,
     * check_tese.
     */
    @Override
	public void onClick(View v) {
		// Buttons are told apart by view id; any other view falls to default and does nothing.
		switch (v.getId()) {
		// Entertainment button, id 54.
		case R.id.btn_ent://娱乐 54
	        picid="54";
	        dest_type="ent";
	        // Counter 0 means this category is not active yet. The press closes any open popup,
	        // redraws roads and the category's spots, marks only this button selected and closes
	        // the topics panel.
	        if (int_ent==0) {
	            if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
	                popupwindowmeun.dismiss();
	            }
	            // Map and both marker lists are cleared before the redraw, as initOverlay
	            // requires.
	            mBaiduMap.clear();
	            dest_name_detail.clear();
	    		listMarker.clear();
			    initOverlayRoad();
			    // picid is "54" here, so spots with no subtype or several subtypes use
			    // map_unselected54.png1.
			    initOverlay(dest_categorys_ent,picid);// 添加poi要素
			    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
		        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
		        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
		        // Only the pressed button gets its selected image; the other seven are reset.
		        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54seleted));
		        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
		        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
		        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
		        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
		        // The topics button and panel go back to closed, but check_tese is reset only at
		        // the end of this case.
		        btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
		        lay_tese.setVisibility(View.GONE);
		        
			} else if (int_ent%2==1) {
				// Later presses toggle the popup. If it is showing, the press closes it and
				// returns before the counters change, so the next press opens it again. The odd
				// and even branches act the same.
				if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
		            popupwindowmeun.dismiss();
		            return;
		        }
				// The popup is built fresh from the category's subtypes and spots.
				initmPopupWindowMeunView(dest_types_ent,dest_categorys_ent);
			    // It drops down below the bottom bar.
			    popupwindowmeun.showAsDropDown(lay_map_bottom, 0, 0);
			}else{
				if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
		            popupwindowmeun.dismiss();
		            return;
		        }
				initmPopupWindowMeunView(dest_types_ent,dest_categorys_ent);
			    popupwindowmeun.showAsDropDown(lay_map_bottom, 0, 0);
			}
	        
			// For example, starting from 0: the first press redraws and the counter becomes 1, the
			// second opens the popup and it becomes 2, and a press while the popup is showing
			// closes it and leaves 2.
			int_scenic=0;
			int_hotel=0;
			int_food=0;
			int_ent++;
			int_shopping=0;
			int_transport=0;
			int_life=0;
	        int_other=0;
	        // Zeroed so the next topics press opens the panel and requests topics again.
	        check_tese=0;
		    break;
		// Food button, id 53; same pattern as entertainment.
		case R.id.btn_food://餐饮 53
		    picid="53";
		    dest_type="food";
		    // First press: redraw the food bucket with id "53" and select only this button.
		    if (int_food==0) {
		         if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
		             popupwindowmeun.dismiss();
		         }
		         mBaiduMap.clear();
		         dest_name_detail.clear();
		         listMarker.clear();
		         initOverlayRoad();
		         // The id is written as a literal here; it equals picid.
		         initOverlay(dest_categorys_food,"53");// 添加poi要素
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
				} else if (int_food%2==1) {
					if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
			            popupwindowmeun.dismiss();
			            return;
			        }
					// Later presses build the popup from the food subtypes and spots.
					initmPopupWindowMeunView(dest_types_food,dest_categorys_food);
				    popupwindowmeun.showAsDropDown(lay_map_bottom, 0, 0);
				}else{
					if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
			            popupwindowmeun.dismiss();
			            return;
			        }
					initmPopupWindowMeunView(dest_types_food,dest_categorys_food);
				    popupwindowmeun.showAsDropDown(lay_map_bottom, 0, 0);
					
				}
			int_scenic=0;
			int_hotel=0;
			int_food++;
			int_ent=0;
			int_shopping=0;
			int_transport=0;
			int_life=0;
		    int_other=0;
		    check_tese=0;
		    break;
		// Hotel button, id 52; same pattern.
		case R.id.btn_hotel://住宿 52
		    picid="52";
		    dest_type="hotel";
		    if (int_hotel==0) {
		        if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
		            popupwindowmeun.dismiss();
		        }
		        mBaiduMap.clear();
		        dest_name_detail.clear();
	    		listMarker.clear();
	            initOverlayRoad();
	            // First press draws the hotel bucket; a marker tap then fills the detail panel,
	            // since hotel is one of the three panel categories.
	            initOverlay(dest_categorys_hotel,"52");// 添加poi要素
	            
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
		        
			} else if (int_hotel%2==1) {
				if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
		            popupwindowmeun.dismiss();
		            return;
		        }
				// Later presses toggle the hotel subtype popup.
				initmPopupWindowMeunView(dest_types_hotel,dest_categorys_hotel);
			    popupwindowmeun.showAsDropDown(lay_map_bottom, 0, 0);
			}else{
				if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
		            popupwindowmeun.dismiss();
		            return;
		        }
				initmPopupWindowMeunView(dest_types_hotel,dest_categorys_hotel);
			    popupwindowmeun.showAsDropDown(lay_map_bottom, 0, 0);
				
			}
	        
			int_scenic=0;
			int_hotel++;
			int_food=0;
			int_ent=0;
			int_shopping=0;
			int_transport=0;
			int_life=0;
	        int_other=0;
	        check_tese=0;
		    break;
		// Life service button, id 57; same pattern, with check_tese reset before the counters.
		case R.id.btn_life://生活服务57
			picid="57";
			dest_type="life";
			 if (int_life==0) {
		            if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
		                popupwindowmeun.dismiss();
		            }
		            mBaiduMap.clear();
		            dest_name_detail.clear();
		    		listMarker.clear();
				    initOverlayRoad();
				    // First press draws the life bucket; a marker tap there shows an info window,
				    // not the panel.
				    initOverlay(dest_categorys_life,picid);// 添加poi要素
				    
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
			        
				} else if (int_life%2==1) {
					if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
			            popupwindowmeun.dismiss();
			            return;
			        }
					initmPopupWindowMeunView(dest_types_life,dest_categorys_life);
				    popupwindowmeun.showAsDropDown(lay_map_bottom, 0, 0);
				}else{
					if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
			            popupwindowmeun.dismiss();
			            return;
			        }
					initmPopupWindowMeunView(dest_types_life,dest_categorys_life);
				    popupwindowmeun.showAsDropDown(lay_map_bottom, 0, 0);
				}
				// Reached on every path except a press that closes a showing popup.
				check_tese=0;
				int_scenic=0;
				int_hotel=0;
				int_food=0;
				int_ent=0;
				int_shopping=0;
				int_transport=0;
				int_life++;
		        int_other=0;
			break;
		// Other button, id 58; same pattern.
		case R.id.btn_other:
			picid="58";
			dest_type="other";
			 if (int_other==0) {
		            if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
		                popupwindowmeun.dismiss();
		            }
		            mBaiduMap.clear();
		            dest_name_detail.clear();
		    		listMarker.clear();
				    initOverlayRoad();
				    // First press draws the "other" bucket with id 58.
				    initOverlay(dest_categorys_other,picid);// 添加poi要素
				    
				    btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51unseleted));
			        btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
			        btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
			        btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
			        btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
			        btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
			        btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
			        btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58seleted));
			        // Here check_tese is reset inside the redraw branch as well as after it.
			        check_tese=0;
			        btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
			        lay_tese.setVisibility(View.GONE);
				} else if (int_other%2==1) {
					if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
			            popupwindowmeun.dismiss();
			            return;
			        }
					initmPopupWindowMeunView(dest_types_other,dest_categorys_other);
				    popupwindowmeun.showAsDropDown(lay_map_bottom, 0, 0);
				}else{
					if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
			            popupwindowmeun.dismiss();
			            return;
			        }
					initmPopupWindowMeunView(dest_types_other,dest_categorys_other);
				    popupwindowmeun.showAsDropDown(lay_map_bottom, 0, 0);
				}
			check_tese=0;
			int_scenic=0;
			int_hotel=0;
			int_food=0;
			int_ent=0;
			int_shopping=0;
			int_transport=0;
			int_life=0;
	        int_other++;
			break;
		// Scenic button, id 51. It starts with its counter at 1, so its first press opens the
		// popup.
		case R.id.btn_scenic://景点51
		    picid="51";
		    dest_type="scenic";
		    // Redraw press: scenic bucket with id "51", same as the enlarge pass of MyThread.
		    if (int_scenic==0) {
                if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                }
                mBaiduMap.clear();
                dest_name_detail.clear();
        		listMarker.clear();
                initOverlayRoad();
                // A marker tap on these spots fills the detail panel, since scenic is one of the
                // three panel categories.
                initOverlay(dest_categorys_scenic,"51");// 添加poi要素
                
                btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
                btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
                btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
                btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
                btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
                btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
                btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
                btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
                // Scenic resets check_tese only on its redraw press; popup presses leave it.
                check_tese=0;
                btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                lay_tese.setVisibility(View.GONE);
			} else if (int_scenic%2==1) {
					if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						return;
					}
					// Popup built from the scenic subtypes and scenic spots.
					initmPopupWindowMeunView(dest_types_scenic,dest_categorys_scenic);
					popupwindowmeun.showAsDropDown(lay_map_bottom, 0, 0);
				}else{
					if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
			            popupwindowmeun.dismiss();
			            return;
			        }
					initmPopupWindowMeunView(dest_types_scenic,dest_categorys_scenic);
				    popupwindowmeun.showAsDropDown(lay_map_bottom, 0, 0);
					
				}
		    // Counted after the branch, so a first popup press moves the counter from 1 to 2.
		    int_scenic++;
		    int_hotel=0;
			int_food=0;
			int_ent=0;
			int_shopping=0;
			int_transport=0;
			int_life=0;
	        int_other=0;
		    break;
		// Shopping button, id 55; same pattern.
		case R.id.btn_shopping://购物 55
		    picid="55";
		    dest_type="shopping";
		     if (int_shopping==0) {
		            if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
		                popupwindowmeun.dismiss();
		            }
		            mBaiduMap.clear();
		            dest_name_detail.clear();
		    		listMarker.clear();
				    initOverlayRoad();
				    // First press draws the shopping bucket with id 55.
				    initOverlay(dest_categorys_shopping,picid);// 添加poi要素
				    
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
				} else if(int_shopping%2==1){
					if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
			            popupwindowmeun.dismiss();
			            return;
			        }
					// Later presses toggle the shopping subtype popup.
					initmPopupWindowMeunView(dest_types_shopping,dest_categorys_shopping);
				    popupwindowmeun.showAsDropDown(lay_map_bottom, 0, 0);
				}else {
					if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
			            popupwindowmeun.dismiss();
			            return;
			        }
					initmPopupWindowMeunView(dest_types_shopping,dest_categorys_shopping);
				    popupwindowmeun.showAsDropDown(lay_map_bottom, 0, 0);
					
				}
			int_scenic=0;
			int_hotel=0;
			int_food=0;
			int_ent=0;
			int_shopping++;
			int_transport=0;
			int_life=0;
	        int_other=0;
	        check_tese=0;
		    break;
		// Transport button, id 56; same pattern.
		case R.id.btn_transport://交通 56
		    picid="56";
		    dest_type="transport";
		    if (int_transport==0) {
	            if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
	                popupwindowmeun.dismiss();
	            }
	            mBaiduMap.clear();
	            dest_name_detail.clear();
	    		listMarker.clear();
			    initOverlayRoad();
			    // First press draws the transport bucket with id 56.
			    initOverlay(dest_categorys_transport,picid);// 添加poi要素
			    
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
	        
			} else if (int_transport%2==1) {
				if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
		            popupwindowmeun.dismiss();
		            return;
		        }
				// Later presses toggle the transport subtype popup.
				initmPopupWindowMeunView(dest_types_transport,dest_categorys_transport);
			    popupwindowmeun.showAsDropDown(lay_map_bottom, 0, 0);
			}else{
				if (popupwindowmeun!=null&&popupwindowmeun.isShowing()) {
		            popupwindowmeun.dismiss();
		            return;
		        }
				initmPopupWindowMeunView(dest_types_transport,dest_categorys_transport);
			    popupwindowmeun.showAsDropDown(lay_map_bottom, 0, 0);
				
			}
			int_scenic=0;
			int_hotel=0;
			int_food=0;
			int_ent=0;
			int_shopping=0;
			int_transport++;
			int_life=0;
	        int_other=0;
	        check_tese=0;
		    break;

		default:
			break;
		}
		
	}

    /**
     * Opens url as a file path and decodes it. Returns null when the file is missing or when
     * BitmapFactory cannot decode the data. The stream is closed in every case.
     */
    public static Bitmap getLoacalBitmap(String url) {
        FileInputStream fis = null;
        try {
            // url is a plain file path, as the DBDIR names above show, not a web address.
            fis = new FileInputStream(url);
            // Returns the decoded bitmap directly; the finally block still closes the stream.
            return BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            // fis stays null when opening failed, so there is nothing to close then.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onFailure(String URL, int errno, YWDAPI.Request request) {
        // Sent through handler so the toast is shown on that handler's thread.
        handler.sendMessage(handler.obtainMessage(1));
        DialogFactory.hideRequestDialog();
    }

    @Override
    public void OnSuccess(JsonObject jsonObject, YWDAPI.Request request) {

        // A parsed topic list triggers message 3; a failed parse triggers the data error toast,
        // message 2.
        if (request.getTag() == "topic_list") {
            if (get_topic(jsonObject.toString())) {
                handler.sendMessage(handler.obtainMessage(3));
            } else {
                handler.sendMessage(handler.obtainMessage(2));
            }
        } else if (request.getTag() == "topic_get") {
            // A parsed topic opens the topic detail screen at once; a failed parse shows the data
            // error toast.
            if (gettopic(jsonObject.toString())) {

                Bundle bundle = new Bundle();
                // The detail screen gets the topic through SetContent; the bundle passed with it
                // is empty.
                SetContent.setTopicDetail(topicDetail);
                Intent intent = new Intent(getActivity(), TeSeDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                handler.sendMessage(handler.obtainMessage(2));
            }
        }else if (request.getTag()=="childs"){
            // Parsed child data triggers message 5, which sorts, draws and builds the lists; a
            // failed parse shows the data error toast.
            if (getChilds(jsonObject.toString())){
                Log.i("sssss","进来"+request.getTag());
                handler.sendMessage(handler.obtainMessage(5));
            }else{
                handler.sendMessage(handler.obtainMessage(2));
            }
        }
        // Closed for every tag, after the reply has been handled.
        DialogFactory.hideRequestDialog();
    }



    /**
     * Started on a new thread by the hide bar, the back bar and the map tap. That first run only
     * reposts itself to handler1; the posted run redraws the map in a single pass, chosen by
     * count.
     */
    public class MyThread implements Runnable {
        @Override
        public void run() {
            // The drawing below runs on the main thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // Returns right after posting, so the new thread does no drawing itself.
                handler1.post(this);
                return;
            }
            // Loops while the flag is true; it is cleared at the top of each pass, so each start
            // gives one pass.
            while (isMyThreadRun) {
                try {
                    // Cleared first so a pass that fails part way still ends the loop.
                    isMyThreadRun = false;
                    Thread.sleep(1);
                    // dest_name_detail is cleared here and listMarker inside initOverlay, keeping
                    // the two aligned.
                    dest_name_detail.clear();
                    // count 0 (enlarged): message 1 shows the bars and the scenic bucket is drawn
                    // with id 51. Otherwise (shrunk): every spot is drawn with id -1 and message 2
                    // hides the bars. handler1 queues the message, so it runs after this pass.
                    if(count==0){
                        Message msg = new Message();
                        msg.what=1;
                        handler1.sendMessage(msg);
                        mBaiduMap.clear();
                        initOverlayRoad();
                        initOverlay(dest_categorys_scenic,"51");
                    }else{
                        // The shrink pass draws list_all_dest with id -1, the same mixed view as
                        // the first draw after loading.
                        mBaiduMap.clear();
                        initOverlayRoad();
                        initOverlay(list_all_dest,"-1");
                        Message msg = new Message();
                        msg.what=2;
                        handler1.sendMessage(msg);
                    }
                } catch (InterruptedException e) {
                }

            }
        }
    }

}
