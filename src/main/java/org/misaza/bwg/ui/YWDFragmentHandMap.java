package org.misaza.bwg.ui;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.belnotro.util.Configs;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;
import briviza.utils.SharePreferenceUtil;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.misaza.bwg.com.ls.demo.model.MapObjectContainer;
import org.misaza.bwg.com.ls.demo.popup.Popup;
import org.misaza.bwg.com.ls.widgets.map.MapWidget;
import org.misaza.bwg.com.ls.widgets.map.interfaces.Layer;
import org.misaza.bwg.com.ls.widgets.map.interfaces.MapEventsListener;
import org.misaza.bwg.com.ls.widgets.map.interfaces.OnMapTouchListener;
import org.misaza.bwg.com.ls.widgets.map.model.MapObject;
import org.misaza.bwg.com.belnotro.adapter.ListAroundTopicAdapter;
import org.misaza.bwg.com.belnotro.adapter.ListCommonDestAdapter;
import org.misaza.bwg.com.belnotro.adapter.ListImportanceDestAdapter;
import org.misaza.bwg.com.belnotro.bean.YWDScenic;
import org.misaza.bwg.com.belnotro.util.StickyScrollView;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View.OnClickListener;
import com.belnotro.util.ScreenUtils;
import com.belnotro.util.YWDImage;
import briviza.http.YWDAPI.RequestCallback;
import org.misaza.bwg.com.belnotro.util.DensityUtils;
import android.graphics.Color;
import android.util.Log;
import android.widget.AdapterView;
import java.lang.reflect.Field;
import org.json.JSONObject;
import org.misaza.bwg.com.ls.demo.model.MapObjectModel;
import org.misaza.bwg.com.ls.widgets.map.config.OfflineMapConfig;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import org.misaza.bwg.com.ls.widgets.map.events.MapScrolledEvent;
import org.misaza.bwg.com.ls.widgets.map.events.MapTouchedEvent;
import org.misaza.bwg.com.ls.widgets.map.events.ObjectTouchEvent;
import org.misaza.bwg.com.ls.widgets.map.interfaces.OnLocationChangedListener;
import org.misaza.bwg.com.ls.widgets.map.interfaces.OnMapScrollListener;
import org.misaza.bwg.com.ls.widgets.map.utils.PivotFactory;
import org.misaza.bwg.com.belnotro.util.SetContent;
import com.google.gson.JsonObject;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import org.misaza.bwg.com.belnotro.util.JSONContents;
import org.misaza.bwg.com.belnotro.util.Utils;

/**
 * Fragment showing a hand-drawn map with its destinations grouped by category.
 */
@SuppressWarnings("deprecation")
@SuppressLint({ "HandlerLeak", "NewApi", "DefaultLocale", "ValidFragment" })
public class YWDFragmentHandMap extends Fragment implements MapEventsListener,
		OnMapTouchListener, YWDAPI.RequestCallback, View.OnClickListener {
	public static final String COM_DEST = "com_dest";
	public static final String KEY_DEST = "key_dest";
	private static final String TAG = "BrowseMapActivity";
	// 地图ID
	private static final int MAP_ID = 23;
	// 图片目录
	private static final String DBDIR = Configs.getFiles() + "icons/";
	// Id of the only layer this fragment uses: initMap creates it and initMapObjects fetches it
	// again on every redraw to clear and refill it, so both places must use this same constant or
	// the pins would be added to a layer that is never cleared.
	private static final Integer LAYER1_ID = 0;

	// Local config text read as UTF-8 by getConfig on the background UIThread; its dest_types
	// array fills the per-category sub-type lists used by the filter menu, and its dest_categorys
	// array fills dest_categorys.
	private static final String DBDIR1 = Configs.getFiles()
			+ "config/dest_types.txt";
	private static final String DBDIR2 = Configs.getFiles()
			+ "config/dest_categorys.txt";
	// Preference store named saveUser; it is created first in onActivityCreated because
	// initLanguage reads the stored and first-run language from it.
	private SharePreferenceUtil util;
	// 主题地图
	private MapWidget map;
	// 图层1
	private Layer layer1;
	// 自定义信息窗口
	private Popup mapObjectInfoPopup;
	// 地图屏幕的宽高
	private int screenWidth;
	private int screenHeight;
	// Height in px of the 250dp compact map. Centring scrolls subtract half of it, so a selected
	// pin lands half-way down the compact map instead of half-way down the whole screen. Example:
	// at density 3 it is 750px, so an anchor at screen y 600 scrolls the map by 600 - 375 = 225.
	private int smallScreenHeight;
	private int currentPoint;
	// Intrinsic pixel height of the last pin icon that set it while drawing (selected pins, key
	// places and category pins). Popup anchors are raised by pinHeight times density because pins
	// are pivoted at their bottom centre; it is read only after initModel, so it reflects the
	// icons just drawn.
	private int pinHeight;
	private Location[] points;

	private ImageButton btn_topic_next;
	private String dest_name;
	private LinearLayout lay_dest_detail;
	private ImageView img_dest_cover;
	private ImageButton img_hide;
	private ProgressBar bar_loading;
	private ViewPager mViewPager;

	private YWDScenic scenic_main_contents1;
	private YWDApplication app;
	private MediaPlayer mp;
	private ImageView img_topic_cover;
	private TextView img_topic_title;
	private ImageView img_topic_type;
	private RelativeLayout layout_topic_top;
	private RelativeLayout layout_topic_check;
	private UIHandler UIhandler;
	private TextView tv_top_title;
	private LinearLayout lin_back;
	private ListAroundTopicAdapter topicAdapter;
	// 专题地图的主题集合
	private ArrayList<HashMap<String, Object>> list_topic_around = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys = new ArrayList<HashMap<String, Object>>();
	// Per-category buckets of child places, filled by handler message 6 from list_all_dest. A
	// place whose category array names several categories sits in each matching bucket; a bucket
	// is what its category button draws and what that category's filter menu narrows down.
	private ArrayList<HashMap<String, Object>> dest_categorys_scenic = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_hotel = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_food = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_ent = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_shopping = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_transport = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_life = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_other = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_all = new ArrayList<HashMap<String, Object>>();
	// Per-category sub-type definitions (typeid, category, name) parsed by getConfig off the UI
	// thread; initmPopupWindowMeunView turns each entry of the active category into one menu row,
	// up to fifteen rows.
	private ArrayList<HashMap<String, Object>> dest_types_scenic = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_hotel = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_food = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_ent = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_shopping = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_transport = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_life = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_other = new ArrayList<HashMap<String, Object>>();

	// The list last passed to initModel. onTouch redraws from it with picid after a selection
	// change, so a tap in full-screen mode keeps whatever filter is active, including a sub-type
	// chosen in the menu.
	private ArrayList<HashMap<String, Object>> check_date = new ArrayList<HashMap<String, Object>>();

	// Per-pin copy of the fields that onTouch and addNotScalableMapObject read (destid, name,
	// category, poitype, dest_types, cover, is_key_dest). initModel clears and rebuilds it in step
	// with model, so entry i always belongs to model object i.
	private ArrayList<HashMap<String, Object>> dest_name_detail = new ArrayList<HashMap<String, Object>>();

	// 构造模型
	private MapObjectContainer model;

	// Category button images loaded from local files in onActivityCreated. The number in each name
	// matches the picid the button sets, 51 for scenic through 58 for other; a missing file leaves
	// the field null because getLoacalBitmap returns null for it.
	private Bitmap bitmap51seleted;
	private Bitmap bitmap51unseleted;
	private Bitmap bitmap51filterbox_unseleted;
	private Bitmap bitmap52seleted;
	private Bitmap bitmap52unseleted;
	private Bitmap bitmap52filterbox_unseleted;
	private Bitmap bitmap53seleted;
	private Bitmap bitmap53unseleted;
	private Bitmap bitmap53filterbox_unseleted;
	private Bitmap bitmap54seleted;
	private Bitmap bitmap54unseleted;
	private Bitmap bitmap54filterbox_unseleted;
	private Bitmap bitmap55seleted;
	private Bitmap bitmap55unseleted;
	private Bitmap bitmap55filterbox_unseleted;
	private Bitmap bitmap56seleted;
	private Bitmap bitmap56unseleted;
	private Bitmap bitmap56filterbox_unseleted;
	private Bitmap bitmap57seleted;
	private Bitmap bitmap57unseleted;
	private Bitmap bitmap57filterbox_unseleted;
	private Bitmap bitmap58seleted;
	private Bitmap bitmap58unseleted;
	private Bitmap bitmap58filterbox_unseleted;

	// Places of the topic currently shown, rebuilt by listtopicDests from the topic detail and
	// drawn by the no-argument initModel with the topic-type icon.
	ArrayList<HashMap<String, Object>> lvdata1 = new ArrayList<HashMap<String, Object>>();
	
	private ImageButton btn_scenic;
	private ImageButton btn_hotel;
	private ImageButton btn_food;
	private ImageButton btn_ent;
	private ImageButton btn_shopping;
	private ImageButton btn_transport;
	private ImageButton btn_life;
	private ImageButton btn_other;
	private ImageButton btn_tese;

	// Holds the selected pin during a full-screen redraw so it can be added to the layer only
	// after every other pin; initMapObjects resets it to null at the start of each redraw so a
	// stale selection is never re-added.
	private MapObject objectChecked = null;

	// Zoom limits given to the map config in initMap; onPreZoomIn and onPreZoomOut compare the
	// next level against them to warn the user when a step reaches a limit.
	private int maxLevel = 3;
	private int minLevel = 1;
	private String topicid = "";
	private String mapUrl = "";
	// Id given to the next MapObject added to the layer. initModel resets it to 0 before drawing
	// so the layer's object ids match model ids, which is what lets onTouch use a touched object
	// id as a model id and a dest_name_detail index.
	private int nextObjectId;
	private int size_height = 0;
	private int size_width = 0;
	// Active category code and icon-file suffix. It starts at 51 because scenic is the button
	// selected on start; onTouch redraws use it as the action, and the filter menu uses it to know
	// which bottom button to repaint.
	private String picid = "51";

	private int int_scenic = 1; // 0是隐藏 1是显示
	// Per-category tap counters: while a counter is 0, the next tap on that button selects the
	// category and redraws its pins; once it is non-zero, the next tap opens or closes the
	// category's filter menu. A tap on any category zeroes the others. int_scenic starts at 1
	// because scenic is already selected, so the first scenic tap opens its menu.
	private int int_hotel = 0;
	private int int_food = 0;
	private int int_ent = 0;
	private int int_shopping = 0;
	private int int_transport = 0;
	private int int_life = 0;
	private int int_other = 0;
	// Tap counter for the topic button. Even values open the topic panel and odd values close it;
	// only the value 0 clears and refetches the topic list. Category taps reset it to 0, so the
	// next topic tap fetches again.
	private int check_tese = 0;

	// Id of the place last tapped in full-screen mode, set by onTouch and passed on by the detail
	// panel's click. It differs from dest_id, which is the parent destination received from the
	// host activity and sent with the requests.
	private String destid = "";
	// Name of the active mode: a category name or tese for topics. onTouch uses it to choose
	// between the detail panel and the map popup, and to skip redraws while topic pins are shown.
	private String check_type = "scenic";
	private String dest_id = "";
	private TextView tv_is_key_dest;
	private TextView tv_check_name;
	// Index of the selected pin in model and dest_name_detail, or -1 for none.
	// addNotScalableMapObject compares each pin index with it to pick the selected icon, so it
	// must be set before calling initModel for the highlight to appear.
	private int checked_id = -1;
	private LinearLayout lin_menu_tese;
	private LinearLayout lay_tese;
	// Position of the shown topic in list_topic_around, -1 until one is chosen; the forward and
	// back buttons step it and wrap around the ends of the list.
	private int toicp_posit = -1;

	// 重要目的地
	private ListImportanceDestAdapter importanceAdapter;
	private ListCommonDestAdapter commonAdapter;
	private ArrayList<HashMap<String, Object>> list_importance_dest = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> list_common_dest = new ArrayList<HashMap<String, Object>>();
	// Key places followed by ordinary places, in that order, built by handler message 6.
	// setCommonDest relies on this order when it adds the key-list size to a row position to get
	// the pin id.
	private ArrayList<HashMap<String, Object>> list_all_dest = new ArrayList<HashMap<String, Object>>();

	private ListView lv_importance_dest;
	private ListView lv_common_dest;
	private RelativeLayout rel_important;
	private RelativeLayout rel_common;
	private ListView lv_tese;
	// Track which of the two place lists holds the highlighted row, so selecting in one list
	// clears the other list's highlight and only one row is marked at a time.
	private boolean isKeyCheck = false;
	private boolean isCommonCheck = false;
	private int ap = 250;
	// True while the compact map with both place lists is shown, where all places are drawn with
	// key and ordinary icons; false after the expand control switches to the full-screen category
	// map. It selects the popup layout, the icon rules, the pin order and the tap behaviour.
	private boolean isFirst = true;
	private FrameLayout rootLayout;
	private StickyScrollView scenic_scroll_view;

	private LinearLayout lin_bottom;
	private ImageButton btn_up;
	private LinearLayout btn_hide;
	// Current filter menu. Most paths set it to null after dismissing it, so every dismissal
	// checks both null and isShowing first.
	private PopupWindow popupwindowmeun;
	private ImageButton btn_front;


	private String language;

	// Receives the single message UIThread sends once getConfig has finished and closes the
	// request dialog opened in onActivityCreated; the bundle it carries is not read. It is created
	// in onActivityCreated before the thread is started, so the thread always has a handler to
	// post to.
	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unused")
			Bundle data = msg.getData();// 获取消息带过来的数据
			DialogFactory.hideRequestDialog();

		}
	}

	// Parses the local type config off the UI thread and then posts to UIhandler. The 1 ms sleep
	// is the only call that can throw InterruptedException; the message is sent even when it does,
	// so the dialog is closed in both cases.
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
			Bundle data = new Bundle();
			String key = "color";
			String value = "黄色";
			data.putString(key, value);
			msg.setData(data);
			UIhandler.sendMessage(msg);
		}

	}

	// Host activity; getActivity() is cast to it, so this fragment works only inside
	// TestMainActivity, which supplies the map path, image size, destination id and name, and the
	// title, bars and bottom layout that this fragment toggles.
	private TestMainActivity parentActivity;
	UIThread thread;

	// Applies the mode switch that MyThread requests. Message 1 enters full-screen category mode
	// with the bottom bar and back control shown and scenic pins drawn; message 2 returns to
	// compact mode with all places drawn and both controls hidden. Both re-centre the map before
	// redrawing.
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Clear the selection first so the scenic redraw highlights no pin.
				checked_id = -1;
				map.centerMap();
				parentActivity.layout_bottom(true);
				lin_bottom.setVisibility(View.VISIBLE);
				lin_back.setVisibility(View.VISIBLE);
				// Scenic with code 51 matches the scenic-selected state that the bottom buttons
				// start in.
				initModel(dest_categorys_scenic, "51");
				break;
			case 2:
				map.centerMap();
				initModel(list_all_dest, "0");
				parentActivity.layout_bottom(false);
				lin_bottom.setVisibility(View.GONE);
				lin_back.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	// Loop flag for MyThread. Callers set it true before starting a thread, and the thread clears
	// it on its first pass, so each start posts exactly one message.
	private boolean isTrue = true;
	// Chooses the MyThread message: 0 asks for full-screen mode (message 1), any other value for
	// compact mode (message 2).
	private int count;

	// Receives numbered messages from network callbacks and redraws: 1 shows a network-failure
	// toast, 2 builds the topic list, 4 turns the fetched topic into pins, 5 invalidates the map,
	// 6 sorts the child places and builds both place lists.
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getActivity().getApplicationContext(),
						"网络不给力!", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				ListTese();
				break;
			case 4:
				// Order matters: listtopicDests first rebuilds lvdata1 from the topic detail held
				// in SetContent, then initModel() draws those places.
				listtopicDests();
				initModel();
				break;
			case 5:
				// postInvalidate can be called from any thread, so this request is valid whichever
				// thread delivered the message.
				map.postInvalidate();
				break;
			case 6:
				// An empty key list hides its section; otherwise its entries are appended first,
				// ahead of the ordinary places, to keep the order setCommonDest depends on.
				if(list_importance_dest.size()==0){
					rel_important.setVisibility(View.GONE);
				}else{
					for (int i = 0; i < list_importance_dest.size(); i++) {
						list_all_dest.add(list_importance_dest.get(i));
					}
				}
				
				if(list_common_dest.size()==0){
					rel_common.setVisibility(View.GONE);
				}else{
					for (int i = 0; i < list_common_dest.size(); i++) {
						list_all_dest.add(list_common_dest.get(i));
					}
				}
				
				// Each place's category is the JSON array text stored by getChilds, parsed again
				// here. A place with several categories lands in several buckets:
				// ["scenic","food"] adds it to both the scenic and food lists. Names outside the
				// eight known ones are ignored, and a parse error skips that place and logs the
				// stack trace.
				for (int i = 0; i < list_all_dest.size(); i++) {
					try {
						JSONArray category = new JSONArray(list_all_dest.get(i)
								.get("category").toString());
						for (int j = 0; j < category.length(); j++) {
							String dest_type = category.get(j).toString();
							if (dest_type.equals("scenic")) {
								dest_categorys_scenic
										.add(list_all_dest.get(i));
							} else if (dest_type.equals("hotel")) {
								dest_categorys_hotel.add(list_all_dest.get(i));
							} else if (dest_type.equals("food")) {
								dest_categorys_food.add(list_all_dest.get(i));
							} else if (dest_type.equals("ent")) {
								dest_categorys_ent.add(list_all_dest.get(i));
							} else if (dest_type.equals("shopping")) {
								dest_categorys_shopping
										.add(list_all_dest.get(i));
							} else if (dest_type.equals("transport")) {
								dest_categorys_transport
										.add(list_all_dest.get(i));
							} else if (dest_type.equals("life")) {
								dest_categorys_life.add(list_all_dest.get(i));
							} else if (dest_type.equals("other")) {
								dest_categorys_other.add(list_all_dest.get(i));
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Once the lists are sorted, a category button is hidden while its list holds no
				// entries, so the user cannot select an empty filter.
				if (dest_categorys_scenic.size() < 1) {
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
				// Draws all places in compact mode; the list adapters are created right after, by
				// setImportanceDest and setCommonDest.
				initModel(list_all_dest, "0");

				setImportanceDest();
				setCommonDest();
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hand_map, container,
				false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		util = new SharePreferenceUtil(getActivity(), "saveUser");
		// Runs after util is created because it reads the stored language from it; the chosen
		// language is then sent with every request.
		initLanguage();
		parentActivity = (TestMainActivity) getActivity();
		app = (YWDApplication) getActivity().getApplicationContext();
		UIhandler = new UIHandler();

		// Screen width feeds the horizontal centring of a selected pin: scrolling by anchor x
		// minus half this width puts the pin in the middle.
		screenWidth = ScreenUtils.getScreenWidth(getActivity());
		screenHeight = ScreenUtils
				.getScreenHeight(getActivity());
		// The compact map height in px; lin_back restores rootLayout to this same 250dp, so
		// centring and the real map height agree.
		smallScreenHeight = DensityUtils.dp2px(getActivity()
				.getApplicationContext(), 250.0F);

		img_dest_cover = (ImageView) getView()
				.findViewById(R.id.img_dest_cover);

		tv_check_name = (TextView) getView().findViewById(R.id.tv_check_name);
		tv_is_key_dest = (TextView) getView().findViewById(
				R.id.tv_is_key_dest);

		tv_top_title = (TextView) getView().findViewById(R.id.tv_top_title);

		lv_tese = (ListView) getView().findViewById(R.id.lv_tese);
		scenic_scroll_view = (StickyScrollView) getView().findViewById(
				R.id.scenic_scroll_view);
		scenic_scroll_view.setOverScrollMode(View.OVER_SCROLL_NEVER);

		// The ViewPager belongs to the host activity's layout, not this fragment's view;
		// initMapListeners uses it to stop page swipes while the map is being dragged.
		mViewPager = (ViewPager) getActivity().findViewById(R.id.viewPager1);

		img_topic_type = (ImageView) getView()
				.findViewById(R.id.img_topic_type);
		img_topic_cover = (ImageView) getView().findViewById(
				R.id.img_topic_cover);
		img_topic_title = (TextView) getView().findViewById(
				R.id.img_topic_title);
		layout_topic_top = (RelativeLayout) getView().findViewById(
				R.id.layout_topic_top);

		// 重要目的地
		rel_important = (RelativeLayout) getView().findViewById(
				R.id.rel_important);
		// 普通目的地
		rel_common = (RelativeLayout) getView().findViewById(R.id.rel_common);
		// 查看topic
		layout_topic_check = (RelativeLayout) getView().findViewById(
				R.id.layout_topic_check);
		// Opens the topic detail screen; the new-task flag is added to the intent before starting
		// it.
		layout_topic_check.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 查看跳转到TeSeDetailActivity
				Intent intent = new Intent(getActivity(),
						TeSeDetailActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		lin_menu_tese = (LinearLayout) getView()
				.findViewById(R.id.lin_menu_tese);
		lin_back = (LinearLayout) getView().findViewById(R.id.lin_back);
		lin_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isTrue must be true before the thread starts or its loop body would not run;
				// count 1 asks for compact mode, and isFirst true restores the all-places icon and
				// tap rules before message 2 redraws.
				isTrue= true;
				count = 1;
				isFirst = true;
				layout_topic_top.setVisibility(View.GONE);
				parentActivity.setMapBar(false);
				importanceAdapter.setSelected(-1);
				importanceAdapter.notifyDataSetChanged();
				isKeyCheck = false;
				commonAdapter.setSelected(-1);
				commonAdapter.notifyDataSetChanged();
				isCommonCheck = false;
				// rootLayout sits in a RelativeLayout, so its params are cast to that type;
				// shrinking it back to 250dp matches smallScreenHeight, the height used when
				// centring on a selected pin.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootLayout
						.getLayoutParams();
				layoutParams.height = DensityUtils.dp2px(
						getActivity().getApplicationContext(), 250.0F);
				rootLayout.setLayoutParams(layoutParams);
				MyThread myThread = new MyThread();
				new Thread(myThread, "td1").start();
				// Also asks for an immediate map invalidate, ahead of the redraw that the thread's
				// message triggers.
				handler.sendMessage(handler.obtainMessage(5));

			}
		});
		// This back button lives in the host activity's layout and closes the whole activity, not
		// just this fragment.
		ImageButton btn_map_back = (ImageButton) getActivity().findViewById(R.id.btn_map_back);
		btn_map_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		img_hide = (ImageButton) getView().findViewById(R.id.img_hide);
		img_hide.setColorFilter(0xFFB33E3E);
		// These values come from the host activity and must be read before initMap, which hands
		// mapUrl, the image size, dest_name and dest_id to the MapWidget, and before the childs
		// request that sends dest_id.
		mapUrl = parentActivity.getMap_path();
		size_height = parentActivity.getSize_height();
		size_width = parentActivity.getSize_width();
		dest_id = parentActivity.getDest_id();
		dest_name = parentActivity.getDest_name();
		// 特色
		btn_tese = (ImageButton) getView().findViewById(R.id.btn_tese);
		btn_tese.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Close any open filter menu first so it does not stay over the topic panel.
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					popupwindowmeun = null;
				}
				// Parity decides open or close: 0 opens and fetches, 1 closes, 2 opens again
				// without fetching, and so on.
				if (check_tese % 2 == 0) {
					parentActivity.setMapBar(true);
					check_type = "tese";
					lay_tese.setVisibility(View.VISIBLE);
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese_selected);
					// Only the first opening since the counter was last zeroed clears and
					// refetches the topic list; later openings reuse list_topic_around as it
					// stands.
					if (check_tese == 0) {
						list_topic_around.clear();
						// 获取周边的topic
						DialogFactory
								.showRequestDialog(YWDFragmentHandMap.this
										.getActivity());
						// The reply arrives in OnSuccess under tag topic_around, which fills
						// list_topic_around with get_topic_around and posts message 2 to build the
						// panel.
						YWDAPI.Get("/v2/topic/list")
								.setTag("topic_around")
								.setBelong("bwg")
								.addParam("destid", dest_id)
								.addParam(
										"lang",
										language)
								.setCallback(YWDFragmentHandMap.this)
								.execute();
					}
				} else {
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
					lay_tese.setVisibility(View.GONE);
				}

				// 所有分类按钮恢复未选中
				btn_scenic.setBackgroundDrawable(new BitmapDrawable(
						bitmap51unseleted));
				btn_hotel.setBackgroundDrawable(new BitmapDrawable(
						bitmap52unseleted));
				btn_food.setBackgroundDrawable(new BitmapDrawable(
						bitmap53unseleted));
				btn_ent.setBackgroundDrawable(new BitmapDrawable(
						bitmap54unseleted));
				btn_shopping.setBackgroundDrawable(new BitmapDrawable(
						bitmap55unseleted));
				btn_transport.setBackgroundDrawable(new BitmapDrawable(
						bitmap56unseleted));
				btn_life.setBackgroundDrawable(new BitmapDrawable(
						bitmap57unseleted));
				btn_other.setBackgroundDrawable(new BitmapDrawable(
						bitmap58unseleted));
				lay_dest_detail.setVisibility(View.GONE);
				// Zeroing every category counter means the next category tap takes its first-tap
				// branch, selecting that category and redrawing its pins, instead of opening a
				// menu.
				int_scenic = 0;
				int_hotel = 0;
				int_food = 0;
				int_ent = 0;
				int_shopping = 0;
				int_transport = 0;
				int_life = 0;
				int_other = 0;
				// Advancing the counter flips the parity, so the next tap on this button does the
				// opposite of this one.
				check_tese++;
			}
		});
		// 向前
		btn_front = (ImageButton) getView().findViewById(
				R.id.btn_front);
		btn_front.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves forward and wraps: with three topics position 2 becomes 0, and the initial
				// -1 becomes 0.
				toicp_posit = toicp_posit + 1;
				if (toicp_posit > list_topic_around.size() - 1) {
					toicp_posit = 0;
				}
				// 获取当前位置的topicid
				topicid = list_topic_around.get(toicp_posit).get("topicid")
						.toString();
				// 设置图片logo
				YWDImage.Create(
						getActivity(),
						list_topic_around.get(toicp_posit).get("logo")
								.toString()

						, 50, 50, 1, 50, false).into(img_topic_cover);

				// 设置名称
				img_topic_title.setText(list_topic_around.get(toicp_posit)
						.get("title").toString());

				// 设置type
				String type_topic = list_topic_around.get(toicp_posit)
						.get("type").toString();
				// The topic type picks both the topic button background and the round type badge;
				// a type outside wan, gou, kan and chi leaves both as they were.
				if (type_topic.equals("wan")) {
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_wan_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_wan);
				} else if (type_topic.equals("gou")) {
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_gou_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_gou);

				} else if (type_topic.equals("kan")) {
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_kan_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_kan);

				} else if (type_topic.equals("chi")) {
					img_topic_type.setImageResource(R.drawable.tese_yuan_chi);
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_chi_selected);
				}

				DialogFactory.showRequestDialog(YWDFragmentHandMap.this
						.getActivity());
				// The detail reply comes back under tag get_topic; on success message 4 turns the
				// topic's places into pins.
				YWDAPI.Get("/v2/topic/get")
						.setTag("get_topic")
						.setBelong("bwg")
						.addParam("topicid", topicid)
						.addParam("lang",
								language)
						.setCallback(YWDFragmentHandMap.this)
						.execute();
				// Highlights the same row in the topic list so the list and the header show the
				// same topic.
				topicAdapter.setSelectIndex(toicp_posit);
				topicAdapter.notifyDataSetChanged();

			}
		});
		// 向后
		btn_topic_next = (ImageButton) getView().findViewById(R.id.btn_topic_next);
		btn_topic_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps back and wraps to the last topic: from 0, or from the initial -1 which
				// becomes -2, the position becomes size - 1.
				toicp_posit = toicp_posit - 1;
				if (toicp_posit < 0) {
					toicp_posit = list_topic_around.size() - 1;
				}
				// 获取前一个位置的topicid
				topicid = list_topic_around.get(toicp_posit).get("topicid")
						.toString();

				// 设置图片logo
				YWDImage.Create(
						getActivity(),
						list_topic_around.get(toicp_posit).get("logo")
								.toString(), 50, 50, 1, 50, false).into(
								img_topic_cover);
				// 设置名称
				img_topic_title.setText(list_topic_around.get(toicp_posit)
						.get("title").toString());

				// 设置type
				String type_topic = list_topic_around.get(toicp_posit)
						.get("type").toString();
				if (type_topic.equals("wan")) {
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_wan_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_wan);

				} else if (type_topic.equals("gou")) {
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_gou_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_gou);

				} else if (type_topic.equals("kan")) {
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_kan_selected);
					img_topic_type.setImageResource(R.drawable.tese_yuan_kan);

				} else if (type_topic.equals("chi")) {
					img_topic_type.setImageResource(R.drawable.tese_yuan_chi);
					btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_chi_selected);
				}

				DialogFactory.showRequestDialog(YWDFragmentHandMap.this
						.getActivity());
				YWDAPI.Get("/v2/topic/get")
						.setTag("get_topic")
						.setBelong("bwg")
						.addParam("topicid", topicid)
						.addParam("lang",
								language)
						.setCallback(YWDFragmentHandMap.this)
						.execute();
				topicAdapter.setSelectIndex(toicp_posit);
				topicAdapter.notifyDataSetChanged();
			}
		});

		lay_dest_detail = (LinearLayout) getView().findViewById(
				R.id.lay_dest_detail);

		lay_tese = (LinearLayout) getView()
				.findViewById(R.id.lay_tese);

		// Opens a new TestMainActivity for the place last tapped in full-screen mode, passing the
		// name shown in the panel, destid set by onTouch, and type scenic; the request dialog is
		// shown before the activity starts.
		lay_dest_detail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFactory.showRequestDialog(YWDFragmentHandMap.this
						.getActivity());
				Bundle bundle = new Bundle();
				bundle.putString("dest_name", tv_check_name.getText()
						.toString());
				bundle.putString("dest_id", destid);
				bundle.putString("type", "scenic");
				Intent intent = new Intent(getActivity(),
						TestMainActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		rootLayout = (FrameLayout) getView().findViewById(R.id.rootLayout);
		// 展开
		btn_hide = (LinearLayout) getView().findViewById(R.id.lin_hide);
		// Expands to full screen: isFirst false switches to the category-mode icon and tap rules,
		// count 0 makes MyThread post message 1, and rootLayout grows to the full screen height.
		btn_hide.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isTrue = true;
				isFirst = false;
				count = 0;
				MyThread myThread = new MyThread();
				new Thread(myThread, "td1").start();
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootLayout
						.getLayoutParams();
				layoutParams.height = ScreenUtils.getScreenHeight(getActivity()
						.getApplicationContext());
				rootLayout.setLayoutParams(layoutParams);
				handler.sendMessage(handler.obtainMessage(5));

			}
		});
		lv_importance_dest = (ListView) getView().findViewById(
				R.id.lv_importance_dest);

		lv_common_dest = (ListView) getView().findViewById(
				R.id.lv_common_dest);

		// Pin ids start at 0 and the model starts empty until the first initModel call.
		nextObjectId = 0;
		model = new MapObjectContainer();
		lin_bottom = (LinearLayout) getView().findViewById(R.id.lay_bottom);
		btn_scenic = (ImageButton) getView().findViewById(R.id.btn_scenic);
		btn_hotel = (ImageButton) getView().findViewById(R.id.btn_hotel);
		btn_food = (ImageButton) getView().findViewById(R.id.btn_food);
		btn_ent = (ImageButton) getView().findViewById(R.id.btn_ent);
		btn_shopping = (ImageButton) getView().findViewById(R.id.btn_shopping);
		btn_transport = (ImageButton) getView().findViewById(
				R.id.btn_transport);
		btn_life = (ImageButton) getView().findViewById(R.id.btn_life);
		btn_other = (ImageButton) getView().findViewById(R.id.btn_other);
		// All eight category buttons share this fragment's onClick, which switches on the view id.
		btn_scenic.setOnClickListener(this);
		btn_hotel.setOnClickListener(this);
		btn_food.setOnClickListener(this);
		btn_ent.setOnClickListener(this);
		btn_shopping.setOnClickListener(this);
		btn_transport.setOnClickListener(this);
		btn_life.setOnClickListener(this);
		btn_other.setOnClickListener(this);
		// Icon files sit under DBDIR with a .png1 suffix. The selected and unselected filterbar
		// pairs become button backgrounds; the filterbox images become the icon of the menu's all
		// row.
		bitmap51unseleted = getLoacalBitmap(DBDIR
				+ "filterbar_unselected51.png1");
		bitmap51seleted = getLoacalBitmap(DBDIR
				+ "filterbar_selected51.png1");
		bitmap52unseleted = getLoacalBitmap(DBDIR
				+ "filterbar_unselected52.png1");
		bitmap52seleted = getLoacalBitmap(DBDIR
				+ "filterbar_selected52.png1");
		bitmap53unseleted = getLoacalBitmap(DBDIR
				+ "filterbar_unselected53.png1");
		bitmap53seleted = getLoacalBitmap(DBDIR
				+ "filterbar_selected53.png1");
		bitmap54unseleted = getLoacalBitmap(DBDIR
				+ "filterbar_unselected54.png1");
		bitmap54seleted = getLoacalBitmap(DBDIR
				+ "filterbar_selected54.png1");
		bitmap55unseleted = getLoacalBitmap(DBDIR
				+ "filterbar_unselected55.png1");
		bitmap55seleted = getLoacalBitmap(DBDIR
				+ "filterbar_selected55.png1");
		bitmap56unseleted = getLoacalBitmap(DBDIR
				+ "filterbar_unselected56.png1");
		bitmap56seleted = getLoacalBitmap(DBDIR
				+ "filterbar_selected56.png1");
		bitmap57unseleted = getLoacalBitmap(DBDIR
				+ "filterbar_unselected57.png1");
		bitmap57seleted = getLoacalBitmap(DBDIR
				+ "filterbar_selected57.png1");
		bitmap58unseleted = getLoacalBitmap(DBDIR
				+ "filterbar_unselected58.png1");
		bitmap58seleted = getLoacalBitmap(DBDIR
				+ "filterbar_selected58.png1");

		bitmap51filterbox_unseleted = getLoacalBitmap(DBDIR
				+ "filterbox_unselected51.png1");
		bitmap52filterbox_unseleted = getLoacalBitmap(DBDIR
				+ "filterbox_unselected52.png1");
		bitmap53filterbox_unseleted = getLoacalBitmap(DBDIR
				+ "filterbox_unselected53.png1");
		bitmap54filterbox_unseleted = getLoacalBitmap(DBDIR
				+ "filterbox_unselected54.png1");
		bitmap55filterbox_unseleted = getLoacalBitmap(DBDIR
				+ "filterbox_unselected55.png1");
		bitmap56filterbox_unseleted = getLoacalBitmap(DBDIR
				+ "filterbox_unselected56.png1");
		bitmap57filterbox_unseleted = getLoacalBitmap(DBDIR
				+ "filterbox_unselected57.png1");
		bitmap58filterbox_unseleted = getLoacalBitmap(DBDIR
				+ "filterbox_unselected58.png1");

		// 初始只选中景点
		btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
		btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
		btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
		btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
		btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
		btn_shopping
				.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
		btn_transport.setBackgroundDrawable(new BitmapDrawable(
				bitmap56unseleted));
		btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
		btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
		// initMap must run before initMapListeners and centerMap because it creates map; it also
		// adds the map to rootLayout, which must already be in the view.
		initMap(savedInstanceState);
		parentActivity.setText(dest_name + "—子景点");
		// 设置中英文的显示
		if (!"ch".equals(language)) {
			parentActivity.hideView();
		} else {
			parentActivity.showView();
		}
		initMapListeners();
		map.centerMap();
		// This dialog is closed by UIHandler once UIThread has finished reading the type config.
		DialogFactory.showRequestDialog(getActivity());

		thread=new UIThread();
		thread.start();

		// Requests the child places of dest_id with their guide field; OnSuccess parses them with
		// getChilds and posts message 6, which fills every list and draws the first pins.
		YWDAPI.Get("/v2/dest/childs")
				.setTag("childs")
				.setBelong("bwg")
				.addParam("destid", dest_id)
				.addParam("field", "guide")
				.addParam("lang", language)
				.setCallback(YWDFragmentHandMap.this).execute();
	}



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map widget store its own state in the bundle, which initMap later passes back
        // to a new MapWidget.
        map.saveState(outState);
    }

    // An empty stored language means none was chosen, so the first-run language is used instead.
    private void initLanguage() {
        String lang = this.util.getLanguage();
        if (lang.equals("")) {
            this.language = this.util.getFirstLanguage();
        } else {
            this.language = this.util.getLanguage();
        }
    }

    // Parses the child-list reply into list_importance_dest and list_common_dest, both cleared
    // first. It returns true only when error is the string false and every required key parses;
    // any JSONException returns false, leaving the lists with whatever was added before the
    // failure.
    private  boolean getChilds(String result) {

        try {
            JSONObject obj = new JSONObject(result);
            String error = obj.getString("error");
            list_importance_dest.clear();
            list_common_dest.clear();
            HashMap<String, Object> map;
            if (error.equals("false")) {
                JSONObject objj = new JSONObject(obj.getString("dest"));
                // The guides value is not kept, but getString throws when the key is missing,
                // which sends the parse to the false result.
                objj.getString("guides");
                JSONArray jarray = new JSONArray(obj.getString("childs"));

                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject j = (JSONObject) jarray.opt(i);
                    String is_key_dest = j.getString("is_key_dest");
                    map = new HashMap<String, Object>();
                    map.put("destid", j.getString("destid"));
                    map.put("name", j.getString("name"));
                    map.put("poitype", j.getString("poitype"));
                    map.put("cover", j.getString("cover"));
                    map.put("type", j.getString("type"));

                    // A JSON null scenic value reads back as the text null; such places get empty
                    // levels and ticket false instead of the scenic object's fields.
                    if (j.getString("scenic").equals("null")) {
                        map.put("levels", "");
                        map.put("ticket", "false");
                    } else {
                        JSONObject jo = new JSONObject(j.getString("scenic"));
                        map.put("levels", jo.getString("levels"));
                        map.put("ticket", jo.getString("ticket"));
                    }
                    // dest_types and category are stored as their JSON text and parsed again later
                    // by handler message 6, the filter menu and addNotScalableMapObject.
                    map.put("dest_types", j.getString("dest_types"));
                    map.put("category", j.getString("category"));
                    // Missing coordinates become the string -1 for both values; otherwise index 0
                    // of the array is stored as myLon and index 1 as myLat.
                    if (j.getString("baidu_lnglat").equals("null")) {
                        map.put("myLon", "-1");
                        map.put("myLat", "-1");
                    } else {
                        JSONArray jarray2 = j.getJSONArray("baidu_lnglat");
                        if (jarray2.length() > 0) {
                            map.put("myLon", jarray2.get(0));
                            map.put("myLat", jarray2.get(1));
                        }
                    }
                    map.put("is_key_dest", is_key_dest);
                    String xy = j.getString("xy");
                    // Without a hand-drawn map no x and y are stored. In both branches key places
                    // always go to the key list, while other places go to the ordinary list only
                    // when their category array contains scenic; any other place is dropped.
                    if (!parentActivity.isHas_hand_map()) {
                        if (is_key_dest.equals("true")) {
                            list_importance_dest.add(map);
                        } else {
                            JSONArray json = j.getJSONArray("category");
                            boolean is_scenic = false;
                            for (int k = 0; k < json.length(); k++) {
                                if (json.getString(k).equals("scenic")) {
                                    is_scenic = true;
                                    break;
                                }
                            }

                            if (is_scenic) {
                                list_common_dest.add(map);
                            }
                        }
                    } else {
                        // With a hand-drawn map, xy holds the place's map coordinates: index 0 is
                        // x and index 1 is y.
                        if (!xy.equals("null")) {
                            JSONArray jaf = j.getJSONArray("xy");
                            if (jaf.length() > 0) {
                                map.put("x", jaf.get(0));
                                map.put("y", jaf.get(1));
                            }
                        } else {
                            // objects without hand-map coordinates are placed off the map
                            map.put("x", -500);
                            map.put("y", -500);
                        }
                        if (is_key_dest.equals("true")) {
                            list_importance_dest.add(map);
                        } else {
                            JSONArray json = j.getJSONArray("category");
                            boolean is_scenic = false;
                            for (int k = 0; k < json.length(); k++) {
                                if (json.getString(k).equals("scenic")) {
                                    is_scenic = true;
                                    break;
                                }
                            }
                            if (is_scenic) {
                                list_common_dest.add(map);
                            }
                        }
                    }
                }
                return true;
            } else {
                return false;
            }

        } catch (JSONException e) {
            return false;
        }
    }

    // Builds the key-place list below the map. Its height is set to 65dp per row so every row
    // shows inside the scroll view without the list scrolling by itself; for example, 4 places
    // give 260dp, converted to px.
    private void setImportanceDest() {
        int size = list_importance_dest.size();
        ViewGroup.LayoutParams params = lv_importance_dest.getLayoutParams();
        params.height = DensityUtils.dp2px(
                getActivity(), size * 65);
        lv_importance_dest.setLayoutParams(params);
        importanceAdapter = new ListImportanceDestAdapter(getActivity(), list_importance_dest);
        lv_importance_dest.setOverScrollMode(
                View.OVER_SCROLL_NEVER
        );

        lv_importance_dest.setAdapter(importanceAdapter);
        lv_importance_dest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                      @Override
                                                      public void onItemClick(AdapterView<?> parent, View view,
                                                                              int position, long id) {
                                                          importanceAdapter.setSelected(position);
                                                          importanceAdapter.notifyDataSetChanged();
                                                          isKeyCheck = true;
                                                          // Only one list keeps a highlighted row: selecting
                                                          // here clears the ordinary list's highlight.
                                                          if (isCommonCheck) {
                                                              commonAdapter.setSelected(-1);
                                                              commonAdapter.notifyDataSetChanged();
                                                              isCommonCheck = false;
                                                          }

                                                          // Key places come first in list_all_dest, so a
                                                          // key-list position is also the pin id, as long as
                                                          // each earlier place passed initModel's poitype
                                                          // filter.
                                                          checked_id = position;

                                                          // A place stored at -500 is not on the hand-drawn
                                                          // map: the selection is cleared and all places are
                                                          // redrawn with no popup.
                                                          if (list_importance_dest.get(checked_id).get("x").equals(-500)) {
                                                              checked_id = -1;
                                                              initModel(list_all_dest, "0");
                                                          } else {
                                                              // The object is fetched before the redraw; initModel
                                                              // replaces model, but it rebuilds from the same
                                                              // list, so these coordinates still match the new
                                                              // pin.
                                                              MapObjectModel object = model.getObjectById(position);


                                                              // Redraws so the chosen pin gets its selected icon;
                                                              // initMapObjects also creates a new popup, which is
                                                              // why the popup is shown only after this call.
                                                              initModel(list_all_dest, "0");

                                                              double density = YWDApplication.density;
                                                              // Screen position of the pin's tip, raised by the
                                                              // pin height. Example: x 400, scale 1.0 and scrollX
                                                              // 100 give xx 300; with pinHeight 40 and density 2
                                                              // the anchor sits 80px above the point.
                                                              int xx = xToScreenCoords(object.getX()),
                                                                      yy = yToScreenCoords(object.getY()) -
                                                                              (int) (pinHeight * density);

                                                              showLocationsPopup(object, xx, yy, object.getCaption());
                                                              // Scrolls so the anchor moves to the horizontal
                                                              // centre and half-way down the compact map; with
                                                              // screenWidth 1080 and xx 300 the map scrolls by
                                                              // -240. handleOnMapScroll moves the popup by the
                                                              // same amount, so it stays over the pin.
                                                              map.scrollBy(xx - screenWidth / 2,
                                                                      yy - smallScreenHeight / 2);
                                                          }


                                                      }
                                                  }

        );

    }

    // Builds the ordinary-place list the same way as the key list, with 50dp per row; its
    // positions map to pin ids offset by the key-list size.
    private void setCommonDest() {
        int size = list_common_dest.size();
        ViewGroup.LayoutParams params = lv_common_dest.getLayoutParams();
        params.height = DensityUtils.dp2px(
                getActivity(), size * 50);
        lv_common_dest.setLayoutParams(params);
        lv_common_dest.setOverScrollMode(
                View.OVER_SCROLL_NEVER
        );
        commonAdapter = new ListCommonDestAdapter(getActivity(), list_common_dest);
        lv_common_dest.setAdapter(commonAdapter);
        lv_common_dest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                  @Override
                                                  public void onItemClick(AdapterView<?> parent, View view,
                                                                          int position, long id) {

                                                      commonAdapter.setSelected(position);
                                                      commonAdapter.notifyDataSetChanged();
                                                      isCommonCheck = true;
                                                      if (isKeyCheck) {
                                                          importanceAdapter.setSelected(-1);
                                                          importanceAdapter.notifyDataSetChanged();
                                                          isKeyCheck = false;
                                                      }

                                                      // Ordinary places follow the key places in
                                                      // list_all_dest, so row p becomes id keySize + p;
                                                      // with 3 key places, row 2 is id 5.
                                                      checked_id = list_importance_dest.size() + position;
                                                      String typee = list_common_dest.get(position).get("type").toString();
                                                      // Places of type guide have no pin to show; the
                                                      // selection is cleared and the map redrawn.
                                                      if (typee.equals("guide")) {
                                                          checked_id = -1;
                                                          initModel(list_all_dest, "0");
                                                      } else {
                                                          if (list_common_dest.get(position).get("x").equals(-500)) {
                                                              checked_id = -1;
                                                              initModel(list_all_dest, "0");
                                                          } else {
                                                              MapObjectModel object = model.getObjectById(checked_id);
                                                              initModel(list_all_dest, "0");

                                                              double density = YWDApplication.density;
                                                              int xx = xToScreenCoords(object.getX()),
                                                                      yy = yToScreenCoords(object.getY()) -
                                                                              (int) (pinHeight * density);
                                                              showLocationsPopup(object, xx, yy, object.getCaption());
                                                              map.scrollBy(xx - screenWidth / 2,
                                                                      yy - smallScreenHeight / 2);
                                                          }
                                                      }
                                                  }
                                              }

        );
    }

    // Fills the topic panel from list_topic_around, with a title made of the destination name and
    // the topic count; it runs from message 2 after get_topic_around succeeds.
    private void ListTese() {
        tv_top_title.setText(dest_name + "景区旅游特色(" + list_topic_around.size() + ")项");
        topicAdapter = new ListAroundTopicAdapter(getActivity(), list_topic_around);

        lv_tese.setAdapter(topicAdapter);
        lv_tese.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                           @Override
                                           public void onItemClick(AdapterView<?> parent, View view, int position,
                                                                   long id) {
                                               // A row tap sets the shown position, reveals the
                                               // topic header and fetches the topic detail, which
                                               // comes back as message 4 and draws the topic's
                                               // places.
                                               toicp_posit = position;
                                               layout_topic_top.setVisibility(View.VISIBLE);
                                               topicid = list_topic_around.get(position).get("topicid").toString();
                                               DialogFactory.showRequestDialog(getActivity());
                                               YWDAPI.Get("/v2/topic/get")
                                                       .setTag("get_topic")
                                                       .setBelong("bwg")
                                                       .addParam("topicid", topicid)
                                                       .addParam("lang", language)
                                                       .setCallback(YWDFragmentHandMap.this)
                                                       .execute();
                                               YWDImage.Create(getActivity(), list_topic_around.get(toicp_posit).get("logo").toString(),
                                                       50, 50, 1, 50, false).into(img_topic_cover);
                                               img_topic_title.setText(list_topic_around.get(toicp_posit).get("title").toString());
                                               String types = list_topic_around.get(toicp_posit).get("type").toString();
                                               if (types.equals("wan")) {
                                                   btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_wan_selected);
                                                   img_topic_type.setImageResource(R.drawable.tese_yuan_wan);
                                               } else if (types.equals("gou")) {
                                                   btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_gou_selected);
                                                   img_topic_type.setImageResource(R.drawable.tese_yuan_gou);
                                               } else if (types.equals("kan")) {
                                                   btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_kan_selected);
                                                   img_topic_type.setImageResource(R.drawable.tese_yuan_kan);
                                               } else if (types.equals("chi")) {
                                                   img_topic_type.setImageResource(R.drawable.tese_yuan_chi);
                                                   btn_tese.setBackgroundResource(R.drawable.tese_bottom_tese_chi_selected);
                                               }

                                               topicAdapter.setSelectIndex(position);
                                               topicAdapter.notifyDataSetChanged();
                                               // Choosing a topic closes the panel and advances
                                               // check_tese to keep the button's parity rule: 1
                                               // becomes 2, so the next tap reopens the panel
                                               // without refetching.
                                               lay_tese.setVisibility(View.GONE);
                                               check_tese++;

                                           }
                                       }

        );
    }

    private void initMap(Bundle savedState) {
        // clear the map library's built-in logo through reflection
        try {
            Class<?> resources = Class.forName("org.misaza.bwg.com.ls.widgets.map.utils.Resources");
            Object object = resources.newInstance();

            Field field = resources.getDeclaredField("LOGO");

            field.setAccessible(true);

            field.set(object, null);
        } catch (Exception e) {

            e.printStackTrace();
        }
        ScreenUtils.getScreenWidth(
                getActivity()
        );

        Log.e("BrowseMapActivity", "initMap: " + size_width + "," + size_height);
        // The widget is built from the host activity's map path and image size, which
        // onActivityCreated reads before calling this method.
        map = new MapWidget(savedState, getActivity(), mapUrl,
                2, size_width, size_height, dest_name, dest_id);
        map.setId(MAP_ID);
        // set background color for map
        map.setBackgroundColor(Color.parseColor("#E5E3DF"));

        // Pinch zoom and fling are on, on-screen zoom buttons are hidden and automatic centring is
        // off; zoom is limited to minLevel..maxLevel, 1 to 3.
        OfflineMapConfig config = map.getConfig();
        config.setZoomBtnsVisible(false);
        config.setPinchZoomEnabled(true);
        config.setFlingEnabled(true);
        config.setMapCenteringEnabled(false);


        config.setMaxZoomLevelLimit(maxLevel);
        config.setMinZoomLevelLimit(minLevel);
        FrameLayout frameLayout = (FrameLayout) getView().findViewById(R.id.rootLayout);
        // Index 0 puts the map below the other children of rootLayout, so they are drawn over it.
        frameLayout.addView(map, 0);
        frameLayout.setBackgroundColor(Color.parseColor("#E5E3DF"));
        // Creates the layer that initMapObjects fetches by LAYER1_ID on every redraw.
        map.createLayer(LAYER1_ID);
    }


    // Rebuilds every pin from a list of places. px becomes the action for icon choice: 0 for
    // compact all-places mode, a category code 51 to 58, or a sub-type id chosen in the filter
    // menu.
    private void initModel(ArrayList<HashMap<String, Object>> check_date_, String px) {
        dest_name_detail.clear();
        // Kept so onTouch can redraw the same list after a selection change.
        this.check_date = check_date_;
        // Hides the old popup and the detail panel; callers that want a popup show it again after
        // this method returns.
        if (mapObjectInfoPopup != null) {
            lay_dest_detail.setVisibility(View.GONE);
            mapObjectInfoPopup.hide();
        }
        // A fresh container and a reset id counter keep map object ids, model ids and
        // dest_name_detail indexes equal.
        model = new MapObjectContainer();
        nextObjectId = 0;


        int i = 0, id = 0;
        for (; i < check_date_.size(); i++) {
            MapObjectModel object;
            String poitype = check_date_.get(i).get("poitype").toString();
            // map coordinates are scaled by 4
            int x_val = Integer.valueOf(check_date_.get(i).get("x").toString()) * 4,
                    y_val = Integer.valueOf(check_date_.get(i).get("y").toString()) * 4;
            String myLon = check_date_.get(i).get("myLon").toString(), myLat = check_date_.get(i).get("myLat").toString();
            // Only these four poitype values become pins, and id advances only for them. Example:
            // list entries with poitypes dest, hotel and cesuo give ids 0 and 1 to entries 0 and
            // 2, and entry 1 gets no pin.
            if (poitype.equals("dest") || poitype.equals("cesuo") || poitype.equals("tingchechang") || poitype.equals("canyindian")) {
                object = new MapObjectModel(id, x_val, y_val, check_date_.get(i).get("name").toString(), myLon, myLat);
                model.addObject(object);
                HashMap<String, Object> map = new HashMap<>();
                map.put("destid", check_date_.get(i).get("destid").toString());
                map.put("name", check_date_.get(i).get("name").toString());
                map.put("category", check_date_.get(i).get("category").toString());
                map.put("poitype", check_date_.get(i).get("poitype").toString());
                map.put("dest_types", check_date_.get(i).get("dest_types").toString());
                map.put("cover", check_date_.get(i).get("cover").toString());
                map.put("is_key_dest", check_date_.get(i).get("is_key_dest").toString());

                dest_name_detail.add(map);

                id++;
            }

        }
        initMapObjects(px, check_date_);

        // Message 5 invalidates the map once the layer has been refilled.
        handler.sendMessage(handler.obtainMessage(5));
    }

    // Draws the current topic's places from lvdata1. Unlike the other overload it adds every entry
    // without a poitype check, and it draws with action 600, which makes addNotScalableMapObject
    // use the topic-type icon.
    private void initModel() {
        dest_name_detail.clear();
        this.check_date = lvdata1;
        if (mapObjectInfoPopup != null) {
            lay_dest_detail.setVisibility(View.GONE);
            mapObjectInfoPopup.hide();
        }
        model = new MapObjectContainer();
        nextObjectId = 0;


        int i = 0, id = 0;
        for (; i < lvdata1.size(); i++) {
            MapObjectModel object;
            lvdata1.get(i).get("poitype").toString();
            lvdata1.get(i).get("x").toString();
            int x_val = Integer.valueOf(lvdata1.get(i).get("x").toString()) * 4,
                    y_val = Integer.valueOf(lvdata1.get(i).get("y").toString()) * 4;
            String myLon = lvdata1.get(i).get("myLon").toString(), myLat = lvdata1.get(i).get("myLat").toString();
            object = new MapObjectModel(id, x_val, y_val, lvdata1.get(i).get("name").toString(), myLon, myLat);
            model.addObject(object);
            HashMap<String, Object> map = new HashMap<>();
            map.put("destid", lvdata1.get(i).get("destid").toString());
            map.put("name", lvdata1.get(i).get("name").toString());
            map.put("category", lvdata1.get(i).get("category").toString());
            map.put("poitype", lvdata1.get(i).get("poitype").toString());
            map.put("dest_types", lvdata1.get(i).get("dest_types").toString());
            map.put("cover", lvdata1.get(i).get("cover").toString());
            map.put("is_key_dest", lvdata1.get(i).get("is_key_dest").toString());

            dest_name_detail.add(map);
            id++;
        }


        initMapObjects("600", lvdata1);

        handler.sendMessage(handler.obtainMessage(5));
    }
	
	/**
	 * 初始化地图对象
	 */
	private void initMapObjects(String action,ArrayList<HashMap<String, Object>> agency_list) {
		// Compact mode uses the all-map popup layout and full-screen mode the plain one; the
		// layout is chosen on every redraw because isFirst can change between redraws.
		View inflated ;
		if (isFirst) {
			inflated = getActivity().getLayoutInflater().inflate(R.layout.map_point_detail_all_map, null);
		}else {
			inflated = getActivity().getLayoutInflater().inflate(R.layout.map_point_detail, null);
		}
		// A new Popup replaces the old one on every redraw and is attached to rootLayout, which is
		// why callers show popups only after the redraw.
		mapObjectInfoPopup = new Popup(getActivity(), inflated, (FrameLayout) getView().findViewById(R.id.rootLayout));

		// 获取图层并清空
		layer1 = map.getLayerById(LAYER1_ID);
		// The layer and objectChecked are cleared before the loop because the loop re-adds every
		// pin and may set objectChecked again.
		layer1.clearAll();
		objectChecked = null;
		for (int i = 0; i < model.size(); i++) {
			// Pin i takes its key flag from dest_name_detail entry i, which is aligned with the ids.
			addNotScalableMapObject(model.getObject(i), layer1, i,action,dest_name_detail.get(i).get("is_key_dest").toString());
		}

	}

	/**
	 * 添加图片不缩放的对象
	 * @param x
	 * @param y
	 * @param layer
	 * @param i
	 * @param action 
	 */
	private void addNotScalableMapObject(int x, int y, Layer layer, int i, String action,String is_key_dest) {
		// Action 600 marks topic pins; every other action uses the all-places or category icon
		// rules further down.
		boolean mulitpy_bool = false;
		if (action.equals("600")) {
			mulitpy_bool = true;
		}else {
			mulitpy_bool = false;
		}
		Drawable drawablePin = null;
		if (mulitpy_bool) {
			try {
				// For topic pins every branch picks the icon from the current topic's type: chi,
				// wan or gou get their own icon and any other type gets the kan icon. The
				// dest_types checks only decide which branch runs; a JSONException is printed and
				// leaves drawablePin null.
				if (dest_name_detail.get(i).get("dest_types").toString().equals("")) {
					String type = SetContent.getTopicDetail().getType();
					if (type.equals("chi")) {
						drawablePin = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_chi));
					}else if (type.equals("wan")) {
						drawablePin = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_wan));
					}else if (type.equals("gou")) {
						drawablePin = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_gou));
					}else {
						drawablePin = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_kan));
					}
				}else {
					JSONArray jar = new JSONArray(dest_name_detail.get(i).get("dest_types").toString());
					if (jar.length()>1 || jar.length() == 0) {
						String type = SetContent.getTopicDetail().getType();
						if (type.equals("chi")) {
							drawablePin = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_chi));
						}else if (type.equals("wan")) {
							drawablePin = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_wan));
						}else if (type.equals("gou")) {
							drawablePin = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_gou));
						}else {
							drawablePin = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_kan));
						}
					} else {
						drawablePin = null;
						for (int j = 0; j < jar.length(); j++) {
							JSONObject jsonObject = (JSONObject) jar.opt(0);
							jsonObject.getString("typeid");
							String type = SetContent.getTopicDetail().getType();
							if (type.equals("chi")) {
								drawablePin = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_chi));
							}else if (type.equals("wan")) {
								drawablePin = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_wan));
							}else if (type.equals("gou")) {
								drawablePin = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_gou));
							}else {
								drawablePin = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.map_kan));
							}
						}
					}
					
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			} 
		}else {
			// Action 0 is compact all-places mode. Key places use numbered icons counted from 1,
			// so pin 0 uses line_map_dest1 or its selected twin; ordinary places share one
			// poi_dest icon pair.
			if (action.equals("0")) {
				if (checked_id == i) {
					if (is_key_dest.equals("true")) {
						drawablePin = new BitmapDrawable(getLoacalBitmap(DBDIR+"line_map_dest_selected"+(i+1)+".png"+"1"));// 点中图标
					} else {
						drawablePin = new BitmapDrawable(getLoacalBitmap(DBDIR+"poi_dest_selected"+".png"+"1"));// 点中图标
					}
					// pinHeight is refreshed from the selected icon so the popup anchor uses that
					// icon's height.
					pinHeight = drawablePin.getIntrinsicHeight();
				}else {
					if (is_key_dest.equals("true")) {
						drawablePin = new BitmapDrawable(getLoacalBitmap(DBDIR+"line_map_dest"+(i+1)+".png"+"1"));// 默认图标
						pinHeight = drawablePin.getIntrinsicHeight();
					}else {
						drawablePin = new BitmapDrawable(getLoacalBitmap(DBDIR+"poi_dest"+".png"+"1"));// 默认图标
					}
				}
			}else{
				// Category and sub-type modes: key places use the keydest icon pair whatever the
				// action is.
				if (dest_name_detail.get(i).get("is_key_dest").equals("true")) {
					if (checked_id == i) {
						// This BitmapDrawable constructor takes a file path and decodes the file
						// itself.
						drawablePin = new BitmapDrawable(DBDIR+"pic/poi_keydest_selected"+"1.png");// 点中图标
					}else {
						drawablePin = new BitmapDrawable(DBDIR+"pic/poi_keydest"+"1.png");// 默认图标
					}
					pinHeight = drawablePin.getIntrinsicHeight();
				}else {
					try {
						JSONArray jar = new JSONArray(dest_name_detail.get(i).get("dest_types").toString());
						// With no type or several types, the icon is chosen by action; with
						// exactly one type, by that type's typeid, so a single typeid t gives
						// map_unselected plus t plus .png1.
						if (jar.length()>1 || jar.length() == 0) {
							if (checked_id == i) {
								drawablePin = new BitmapDrawable(getLoacalBitmap(DBDIR+"map_selected"+action+".png"+"1"));// 点中图标
							}else {
								getLoacalBitmap(DBDIR+"map_unselected"+action+".png"+"1");
								drawablePin = new BitmapDrawable(DBDIR+"map_unselected"+action+".png"+"1");// 默认图标
							}
							pinHeight = drawablePin.getIntrinsicHeight();
						} else {
							drawablePin = null;
							// The loop body runs once, since the array has exactly one element on
							// this path.
							for (int j = 0; j < jar.length(); j++) {
								JSONObject jsonObject = (JSONObject) jar.opt(0);
								String typeid = jsonObject.getString("typeid");
								if (checked_id == i) {
									drawablePin = new BitmapDrawable(getLoacalBitmap(DBDIR+"map_selected"+typeid+".png"+"1"));// 点中图标
								}else {
									drawablePin = new BitmapDrawable(DBDIR+"map_unselected"+typeid+".png"+"1");// 默认图标
								}
								pinHeight = drawablePin.getIntrinsicHeight();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} 
				}
				
			}
		}

		// In compact mode every pin is added in list order, including the selected one.
		if (isFirst) {
			// The bottom-centre pivot puts the pin's tip on the point, which is why popup anchors
			// subtract the pin height.
			layer.addMapObject(new MapObject(nextObjectId, drawablePin, new Point(x, y),
					PivotFactory.createPivotPoint(drawablePin,PivotFactory.PivotPosition.PIVOT_BOTTOM_CENTER),
					true, false));
			nextObjectId++;
		}else {
			// In full-screen mode the selected pin is held back and added after the last pin,
			// making it the final object in the layer; with no selection objectChecked stays null
			// and nothing extra is added.
			if (checked_id == i) {
				objectChecked = new MapObject(nextObjectId, drawablePin, new Point(x, y),
						PivotFactory.createPivotPoint(drawablePin,PivotFactory.PivotPosition.PIVOT_BOTTOM_CENTER),
						true, false);
			}else {

				layer.addMapObject(new MapObject(nextObjectId, drawablePin, new Point(x, y),
						PivotFactory.createPivotPoint(drawablePin,PivotFactory.PivotPosition.PIVOT_BOTTOM_CENTER),
						true, false));
			}
			if (model.size() == i+1 &  objectChecked != null) {
				layer.addMapObject(objectChecked);
			}
			nextObjectId++;
		}
	}

	// Passes on the model object's coordinates, which initModel has already multiplied by four.
	private void addNotScalableMapObject(MapObjectModel object, Layer layer, int i,String action,String is_key_dest) {
		addNotScalableMapObject(object.getX(), object.getY(), layer, i,action,is_key_dest);
	}

	private void initMapListeners() {
		map.setOnMapTouchListener(this);
		// Disallowing interception on down and move keeps the host ViewPager from turning a map
		// drag into a page swipe; up and cancel hand control back. Returning false leaves the
		// event for the map to handle.
		map.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_CANCEL:
					mViewPager
							 .requestDisallowInterceptTouchEvent(false);
					break;
				case MotionEvent.ACTION_DOWN:
					mViewPager
							 .requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_MOVE:
					mViewPager
							 .requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_UP:
					mViewPager
							 .requestDisallowInterceptTouchEvent(false);
					break;
				}

				return false;
			}
		});
		// Zoom events from the map reach onPreZoomIn, onPreZoomOut, onPostZoomIn and onPostZoomOut
		// below.
		map.addMapEventsListener(this);

		map.setOnMapScrolledListener(new OnMapScrollListener() {
			@Override
			public void onScrolledEvent(MapWidget mapWidget, MapScrolledEvent event) {
				handleOnMapScroll(mapWidget, event);
			}
		});

		map.setOnLocationChangedListener(new OnLocationChangedListener() {
			@Override
			public void onLocationChanged(MapWidget mapWidget, Location location) {
			}
		});
	}
	
	// Keeps a visible popup attached to its pin by moving it by the scroll deltas, including the
	// scroll that centres a newly selected pin.
	private void handleOnMapScroll(MapWidget mapWidget, MapScrolledEvent event) {
		// Check if popup is visible
		int moveX = event.getDX();
		int moveY = event.getDY();

		if (mapObjectInfoPopup != null && mapObjectInfoPopup.isVisible()) {
			mapObjectInfoPopup.moveBy(moveX, moveY);
		}
	}

	// After a zoom in compact mode the pin's screen position has changed, so the selection is
	// redrawn and its popup reopened and centred at the new scale; in full-screen mode nothing
	// happens here.
	@Override
	public void onPostZoomIn() {
		Log.i("BrowseMapActivity", "onPostZoomIn()");
		int[] anchor = new int[2];
		if (isFirst) {
			// Fetched before initModel, which replaces model.
			MapObjectModel locationSelected = model.getObjectById(checked_id);
			initModel(list_all_dest, "0");
			// With nothing selected the lookup yields null, so only the redraw happens and no
			// popup is shown.
			if (locationSelected == null) {
				return;
			}
			double scale = YWDApplication.density;
			int height = pinHeight;
			int y = (int) (height * scale);
			anchor[0] = xToScreenCoords(locationSelected.getX());
			anchor[1] = yToScreenCoords(locationSelected.getY())
					- y;
			showLocationsPopup(locationSelected, anchor[0], anchor[1],
					locationSelected.getCaption());
			// 缩放地图，定位到指定的位置
			map.scrollBy(anchor[0] - (screenWidth/2), anchor[1]
					- smallScreenHeight / 2);
		}
		
	}

	// Same steps as onPostZoomIn, run after a zoom out.
	@Override
	public void onPostZoomOut() {
		Log.i("BrowseMapActivity", "onPostZoomOut()");
		int[] anchor = new int[2];
		if (isFirst) {
			MapObjectModel locationSelected = model.getObjectById(checked_id);
			initModel(list_all_dest, "0");
			if (locationSelected == null) {
				return;
			}
			double scale = YWDApplication.density;
			int height = pinHeight;
			int y = (int) (height * scale);
			anchor[0] = xToScreenCoords(locationSelected.getX());
			anchor[1] = yToScreenCoords(locationSelected.getY())
					- y;
			showLocationsPopup(locationSelected, anchor[0], anchor[1],
					locationSelected.getCaption());
			// 缩放地图，定位到指定的位置
			map.scrollBy(anchor[0] - (screenWidth/2), anchor[1]
					- smallScreenHeight / 2);
		}
	}

	// Hides the popup and detail panel before zooming, since their screen positions would no
	// longer match the pin.
	@Override
	public void onPreZoomIn() {
		Log.i("BrowseMapActivity", "onPreZoomIn()");
		if (mapObjectInfoPopup != null) {
			lay_dest_detail.setVisibility(View.GONE);
				mapObjectInfoPopup.hide();
		}
		// Warns when this step reaches maxLevel, for example when zooming in from level 2 with
		// maxLevel 3.
		if (map.getZoomLevel()+1 == maxLevel) {
			Toast.makeText(getActivity(), "已放大到最大级别", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onPreZoomOut() {
		Log.i("BrowseMapActivity", "onPreZoomOut()");
		if (mapObjectInfoPopup != null) {
			lay_dest_detail.setVisibility(View.GONE);
				mapObjectInfoPopup.hide();
		}
		// Warns when this step reaches minLevel, for example when zooming out from level 2 with
		// minLevel 1.
		if (map.getZoomLevel()-1 == minLevel) {
			Toast.makeText(getActivity(), "已缩小到最小级别", Toast.LENGTH_LONG).show();
		}
	}
	

	
	/**
	 * 点击事件
	 */
	@Override
	public void onTouch(MapWidget mapWidget, MapTouchedEvent event) {
		// A tap on the map: when objects are hit only the first touched id is used; when nothing
		// is hit the selection is cleared.
		if (event.getTouchedObjectIds().size() > 0) {
			final int screenX = event.getScreenX();
			final int screenY = event.getScreenY();
			final ObjectTouchEvent touchObject = (ObjectTouchEvent) event.getTouchedObjectIds().get(0);
			final Integer objectClickedId = (Integer) touchObject.getObjectId();

			// Object ids equal model ids because initModel and initMapObjects both number from 0.
			final MapObjectModel locationSelected = model.getObjectById(objectClickedId);
			if (locationSelected != null) {
				// We've touched an object, show it's popup
				if (isFirst) {
					// Compact mode: select, redraw, open the popup above the pin and centre it,
					// then pass the pin id to the key-list adapter as the row to highlight and
					// clear the ordinary list's highlight.
					checked_id = objectClickedId;
					initModel(list_all_dest, "0");
					double scale = YWDApplication.density;
					int height = pinHeight;
					int y = (int) (height * scale);
					int anchor_x = xToScreenCoords(locationSelected.getX());
					int anchor_y = yToScreenCoords(locationSelected.getY())
							- y;
					showLocationsPopup(locationSelected, anchor_x, anchor_y,
							locationSelected.getCaption());
					// 缩放地图，定位到指定的位置
					map.scrollBy(anchor_x - (screenWidth/2), anchor_y
							- smallScreenHeight / 2);
					importanceAdapter.setSelected(checked_id);
					importanceAdapter.notifyDataSetChanged();
					isKeyCheck = true;
					if (isCommonCheck) {
						commonAdapter.setSelected(-1);
						commonAdapter.notifyDataSetChanged();
						isCommonCheck = false;
					}
					// Scrolls the lists once the selection is past the fourth row; id 5 scrolls to
					// 4 × 65dp = 260dp.
					if (checked_id>3) {
						scenic_scroll_view.scrollTo(0, DensityUtils.dp2px(getActivity(), 65)*(checked_id-1));
					}
				}else {
					// Full-screen mode: topic pins are not redrawn, which keeps their topic-type
					// icons, since redrawing check_date with picid would use category icon rules;
					// other modes redraw with picid so the selected icon appears.
					checked_id = objectClickedId;
					if (!check_type.equals("tese")) {
						initModel(check_date,picid);
					}
					double scale = YWDApplication.density;
					int height = pinHeight;
					int y = (int) (height * scale);
					int anchor_x = xToScreenCoords(locationSelected.getX());
					int anchor_y = yToScreenCoords(locationSelected.getY())
							- y;
					// Scenic, food, hotel and topic taps fill the bottom detail panel from
					// dest_name_detail; other categories show the map popup instead.
					if (check_type.equals("scenic") || check_type.equals("food") || check_type.equals("hotel")|| check_type.equals("tese")) {
						YWDImage.Create(getActivity(), dest_name_detail.get(objectClickedId).get("cover").toString(), 300, 200,1,50,false).into(img_dest_cover);
						tv_check_name.setText(dest_name_detail.get(objectClickedId).get("name").toString());
						// Saved for the detail panel's click, which opens this place.
						destid = dest_name_detail.get(objectClickedId).get("destid").toString();
						if (dest_name_detail.get(objectClickedId).get("is_key_dest").toString().equals("true")) {
							tv_is_key_dest.setVisibility(View.VISIBLE);
						}else {
							tv_is_key_dest.setVisibility(View.GONE);
						}
						lay_dest_detail.setVisibility(View.VISIBLE);
					} else {
						showLocationsPopup(locationSelected, anchor_x, anchor_y,
								locationSelected.getCaption());
					}
					
				}
			} else {
				// 未找到对应对象时，在触摸处显示弹窗
				showLocationsPopup(locationSelected, screenX, screenY,
						"Shows where user" + " touched");
			}
		} else {
			// Touched nothing, hide popup if visible
			if (mapObjectInfoPopup != null) {
				// A tap on empty map clears the selection and redraws so no pin keeps its selected
				// icon; in full-screen mode the detail panel also closes and its cover resets to
				// the placeholder image.
				checked_id = -1;
				if (isFirst) {
					initModel(list_all_dest, "0");
				}else {
					objectChecked =null;
					if (!check_type.equals("tese")) {
						initModel(check_date,picid);
					}
					lay_dest_detail.setVisibility(View.GONE);
					img_dest_cover.setImageResource(R.drawable.no_pic);
				}
				mapObjectInfoPopup.hide();
			}
		}
	}
	
	
	/**
	 * 定位图片
	 * @param locationSelected
	 * @param screenX
	 * @param screenY
	 * @param caption
	 */
	private void showLocationsPopup(MapObjectModel locationSelected, int screenX,
			int screenY, String caption) {
		// Hides any earlier popup, fills the current one with the model object and caption, and
		// shows it at the given screen point inside rootLayout.
		FrameLayout container = (FrameLayout) getView().findViewById(R.id.rootLayout);
		if (mapObjectInfoPopup != null) {
			mapObjectInfoPopup.hide();
		}

		mapObjectInfoPopup.setInfo(locationSelected,
				caption);
		mapObjectInfoPopup.show(container, screenX, screenY);
	}
	// Map to screen: multiply the map coordinate by the current scale, then subtract the scroll.
	// Example: x 800, scale 0.5 and scrollX 100 give 300.
	private int xToScreenCoords(int xPos) {
		return (int)(xPos * map.getScale() - map.getScrollX()); 
	}

	private int yToScreenCoords(int yPos) {
		return (int)(yPos * map.getScale() - map.getScrollY()); 
	}

    // Builds the filter menu for the active category: an all row, then one row per sub-type in
    // dest_type_list up to fifteen, each listing only the places in lvdata whose dest_types
    // include that typeid. The caller shows the menu with showAsDropDown.
    public void initmPopupWindowMeunView(final ArrayList<HashMap<String, Object>> dest_type_list, final ArrayList<HashMap<String, Object>> lvdata) {
        // 获取自定义布局文件的视图
        View customView = getActivity().getLayoutInflater().inflate(R.layout.popview_meun_item_1, null, false);
        // 创建PopupWindow实例,宽度为屏幕宽度,高度为屏幕高度减50dp
        int w = ScreenUtils.getScreenWidth(getActivity());
        // The menu is as wide as the screen and 50dp shorter than it; for example 1920px minus
        // 150px on a 3x screen gives 1770px.
        int h = ScreenUtils.getScreenHeight(getActivity()) - DensityUtils.dp2px(getActivity(), 50);
        popupwindowmeun = new PopupWindow(customView, w, h);
        // 设置动画效果
        popupwindowmeun.setAnimationStyle(R.style.AnimationMeun);
        // 自定义view添加触摸事件
        customView.setOnTouchListener(new View.OnTouchListener() {
            // Any touch on the menu's own view dismisses it and clears the field; returning false
            // leaves the event unconsumed.
            public boolean onTouch(View v, MotionEvent event) {
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
                return false;
            }
        });
        // 全部
        LinearLayout lay_btn_all = (LinearLayout) customView.findViewById(R.id.lay_btn_all);
        lay_btn_all.setVisibility(View.VISIBLE);
        lay_btn_all.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The all row repaints the active button and redraws the whole category list under
                // picid, dropping any sub-type filter.
                if (picid.equals("51")) {
                    btn_scenic.setBackgroundDrawable((new BitmapDrawable(bitmap51seleted)));
                } else if (picid.equals("52")) {
                    btn_hotel.setBackgroundDrawable((new BitmapDrawable(bitmap52unseleted)));
                } else if (picid.equals("53")) {
                    btn_food.setBackgroundDrawable((new BitmapDrawable(bitmap53unseleted)));
                } else if (picid.equals("54")) {
                    btn_ent.setBackgroundDrawable((new BitmapDrawable(bitmap54unseleted)));
                } else if (picid.equals("55")) {
                    btn_shopping.setBackgroundDrawable((new BitmapDrawable(bitmap55unseleted)));
                } else if (picid.equals("56")) {
                    btn_transport.setBackgroundDrawable((new BitmapDrawable(bitmap56unseleted)));
                } else if (picid.equals("57")) {
                    btn_life.setBackgroundDrawable((new BitmapDrawable(bitmap57unseleted)));
                } else if (picid.equals("58")) {
                    btn_other.setBackgroundDrawable((new BitmapDrawable(bitmap58unseleted)));
                }
                if (picid.equals("51")) {
                    initModel(lvdata, "51");
                } else if (picid.equals("52")) {
                    initModel(lvdata, "52");
                } else if (picid.equals("53")) {
                    initModel(lvdata, "53");
                } else if (picid.equals("54")) {
                    initModel(lvdata, "54");
                } else if (picid.equals("55")) {
                    initModel(lvdata, "55");
                } else if (picid.equals("56")) {
                    initModel(lvdata, "56");
                } else if (picid.equals("57")) {
                    initModel(lvdata, "57");
                } else if (picid.equals("58")) {
                    initModel(lvdata, "58");
                }
                // 关闭
                if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                    popupwindowmeun.dismiss();
                    popupwindowmeun = null;
                }
            }
        })
        ;
        // The all row's icon is the filterbox image of the active category.
        ImageView btn_all = (ImageView) customView.findViewById(R.id.img_all);
        //根据当前选中的字符串 设定状态
        if (picid.equals("51")) {
            btn_all.setBackgroundDrawable(new BitmapDrawable(bitmap51filterbox_unseleted));
        } else if (picid.equals("52")) {
            btn_all.setBackgroundDrawable(new BitmapDrawable(bitmap52filterbox_unseleted));
        } else if (picid.equals("53")) {
            btn_all.setBackgroundDrawable(new BitmapDrawable(bitmap53filterbox_unseleted));
        } else if (picid.equals("54")) {
            btn_all.setBackgroundDrawable(new BitmapDrawable(bitmap54filterbox_unseleted));
        } else if (picid.equals("55")) {
            btn_all.setBackgroundDrawable(new BitmapDrawable(bitmap55filterbox_unseleted));
        } else if (picid.equals("56")) {
            btn_all.setBackgroundDrawable(new BitmapDrawable(bitmap56filterbox_unseleted));
        } else if (picid.equals("57")) {
            btn_all.setBackgroundDrawable(new BitmapDrawable(bitmap57filterbox_unseleted));
        } else if (picid.equals("58")) {
            btn_all.setBackgroundDrawable(new BitmapDrawable(bitmap58filterbox_unseleted));
        }

        int itemcount = dest_type_list.size();
        if (itemcount > 0) {
            // First sub-type row. A place joins data_one when any object in its dest_types array
            // has this typeid: dest_types [{typeid t1},{typeid t2}] matches the rows for t1 and
            // t2. A malformed array skips that place.
            LinearLayout lay_btn_one = (LinearLayout) customView.findViewById(R.id.lay_btn_one);

            String filterbar = dest_type_list.get(0).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean ishas = false;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    JSONArray jsonarray = new JSONArray(lvdata.get(i).get("dest_types").toString());
                    for (int j = 0; j < jsonarray.length(); j++) {
                        JSONObject jso = (JSONObject) jsonarray.opt(j);
                        String typeid = jso.getString("typeid");

                        if (filterbar.equals(typeid)) {
                            Log.i("dest_types1", "" + filterbar);
                            ishas = true;
                        }
                    }
                    if (ishas == true) {
                        data_one.add(lvdata.get(i));//加入到过滤的集合里。
                    }
                    ishas = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A sub-type with no places is hidden, so the menu never offers an empty filter.
            if (data_one.size() > 0) {
                lay_btn_one.setVisibility(View.VISIBLE);
            } else {
                lay_btn_one.setVisibility(View.GONE);
            }

            lay_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // Redraws only the matched places with the typeid as action, so pins use that
                    // sub-type's icons, then repaints the active category button with the
                    // sub-type's filterbar image and closes the menu.
                    initModel(data_one, dest_type_list.get(0).get("typeid").toString());//重绘 已选类型
                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_type_list.get(0).get("typeid").toString() + ".png1");
                    //更新选中按钮背景图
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


            TextView txt_one = (TextView) customView.findViewById(R.id.tv_one);
            txt_one.setText(dest_type_list.get(0).get("name").toString());

            ImageView btn_one = (ImageView) customView.findViewById(R.id.img_one);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_type_list.get(0).get("typeid").toString() + ".png1");
            btn_one.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        // Second row: the same matching, visibility and click handling for dest_type_list index 1,
        // bound to the views whose ids end in two.
        if (itemcount > 1) {
            LinearLayout lay_btn_one = (LinearLayout) customView.findViewById(R.id.lay_btn_two);

            String filterbar = dest_type_list.get(1).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean ishas = false;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    JSONArray jsonarray = new JSONArray(lvdata.get(i).get("dest_types").toString());
                    for (int j = 0; j < jsonarray.length(); j++) {
                        JSONObject jso = (JSONObject) jsonarray.opt(j);
                        String typeid = jso.getString("typeid");
                        if (filterbar.equals(typeid)) {
                            Log.i("dest_types2", "" + filterbar);
                            ishas = true;
                        }
                    }
                    if (ishas == true) {
                        data_one.add(lvdata.get(i));//加入到过滤的集合里。
                    }
                    ishas = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data_one.size() > 0) {
                lay_btn_one.setVisibility(View.VISIBLE);
            } else {
                lay_btn_one.setVisibility(View.GONE);
            }

            lay_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    initModel(data_one, dest_type_list.get(1).get("typeid").toString());//重绘 已选类型
                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_type_list.get(1).get("typeid").toString() + ".png1");
                    //更新选中按钮背景图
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


            TextView txt_one = (TextView) customView.findViewById(R.id.tv_two);
            txt_one.setText(dest_type_list.get(1).get("name").toString());

            ImageView btn_one = (ImageView) customView.findViewById(R.id.img_two);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_type_list.get(1).get("typeid").toString() + ".png1");
            btn_one.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        // Third row, for dest_type_list index 2 and the views ending in three; rows only exist
        // while itemcount is larger than their index.
        if (itemcount > 2) {
            LinearLayout lay_btn_one = (LinearLayout) customView.findViewById(R.id.lay_btn_three);

            String filterbar = dest_type_list.get(2).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean ishas = false;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    JSONArray jsonarray = new JSONArray(lvdata.get(i).get("dest_types").toString());
                    for (int j = 0; j < jsonarray.length(); j++) {
                        JSONObject jso = (JSONObject) jsonarray.opt(j);
                        String typeid = jso.getString("typeid");
                        if (filterbar.equals(typeid)) {
                            Log.i("dest_types3", "" + filterbar);
                            ishas = true;
                        }
                    }
                    if (ishas == true) {
                        data_one.add(lvdata.get(i));//加入到过滤的集合里。
                    }
                    ishas = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data_one.size() > 0) {
                lay_btn_one.setVisibility(View.VISIBLE);
            } else {
                lay_btn_one.setVisibility(View.GONE);
            }

            lay_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    initModel(data_one, dest_type_list.get(2).get("typeid").toString());//重绘 已选类型
                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_type_list.get(2).get("typeid").toString() + ".png1");
                    //更新选中按钮背景图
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


            TextView txt_one = (TextView) customView.findViewById(R.id.tv_three);
            txt_one.setText(dest_type_list.get(2).get("name").toString());

            ImageView btn_one = (ImageView) customView.findViewById(R.id.img_three);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_type_list.get(2).get("typeid").toString() + ".png1");
            btn_one.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        // Fourth row, for dest_type_list index 3 and the views ending in four.
        if (itemcount > 3) {
            LinearLayout lay_btn_one = (LinearLayout) customView.findViewById(R.id.lay_btn_four);

            String filterbar = dest_type_list.get(3).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean ishas = false;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    JSONArray jsonarray = new JSONArray(lvdata.get(i).get("dest_types").toString());
                    for (int j = 0; j < jsonarray.length(); j++) {
                        JSONObject jso = (JSONObject) jsonarray.opt(j);
                        String typeid = jso.getString("typeid");
                        if (filterbar.equals(typeid)) {
                            Log.i("dest_types4", "" + filterbar);
                            ishas = true;
                        }
                    }
                    if (ishas == true) {
                        data_one.add(lvdata.get(i));//加入到过滤的集合里。
                    }
                    ishas = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data_one.size() > 0) {
                lay_btn_one.setVisibility(View.VISIBLE);
            } else {
                lay_btn_one.setVisibility(View.GONE);
            }

            lay_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    initModel(data_one, dest_type_list.get(3).get("typeid").toString());//重绘 已选类型
                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_type_list.get(3).get("typeid").toString() + ".png1");
                    //更新选中按钮背景图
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


            TextView txt_one = (TextView) customView.findViewById(R.id.tv_four);
            txt_one.setText(dest_type_list.get(3).get("name").toString());

            ImageView btn_one = (ImageView) customView.findViewById(R.id.img_four);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_type_list.get(3).get("typeid").toString() + ".png1");
            btn_one.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        // Fifth row, for dest_type_list index 4 and the views ending in five.
        if (itemcount > 4) {
            LinearLayout lay_btn_one = (LinearLayout) customView.findViewById(R.id.lay_btn_five);

            String filterbar = dest_type_list.get(4).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean ishas = false;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    JSONArray jsonarray = new JSONArray(lvdata.get(i).get("dest_types").toString());
                    for (int j = 0; j < jsonarray.length(); j++) {
                        JSONObject jso = (JSONObject) jsonarray.opt(j);
                        String typeid = jso.getString("typeid");
                        if (filterbar.equals(typeid)) {
                            Log.i("dest_types5", "" + filterbar);
                            ishas = true;
                        }
                    }
                    if (ishas == true) {
                        data_one.add(lvdata.get(i));//加入到过滤的集合里。
                    }
                    ishas = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data_one.size() > 0) {
                lay_btn_one.setVisibility(View.VISIBLE);
            } else {
                lay_btn_one.setVisibility(View.GONE);
            }

            lay_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    initModel(data_one, dest_type_list.get(4).get("typeid").toString());//重绘 已选类型
                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_type_list.get(4).get("typeid").toString() + ".png1");
                    //更新选中按钮背景图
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


            TextView txt_one = (TextView) customView.findViewById(R.id.tv_five);
            txt_one.setText(dest_type_list.get(4).get("name").toString());

            ImageView btn_one = (ImageView) customView.findViewById(R.id.img_five);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_type_list.get(4).get("typeid").toString() + ".png1");
            btn_one.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        // Sixth row, for dest_type_list index 5 and the views ending in six.
        if (itemcount > 5) {
            LinearLayout lay_btn_one = (LinearLayout) customView.findViewById(R.id.lay_btn_six);

            String filterbar = dest_type_list.get(5).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean ishas = false;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    JSONArray jsonarray = new JSONArray(lvdata.get(i).get("dest_types").toString());
                    for (int j = 0; j < jsonarray.length(); j++) {
                        JSONObject jso = (JSONObject) jsonarray.opt(j);
                        String typeid = jso.getString("typeid");
                        if (filterbar.equals(typeid)) {
                            Log.i("dest_types5", "" + filterbar);
                            ishas = true;
                        }
                    }
                    if (ishas == true) {
                        data_one.add(lvdata.get(i));//加入到过滤的集合里。
                    }
                    ishas = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data_one.size() > 0) {
                lay_btn_one.setVisibility(View.VISIBLE);
            } else {
                lay_btn_one.setVisibility(View.GONE);
            }

            lay_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    initModel(data_one, dest_type_list.get(5).get("typeid").toString());//重绘 已选类型
                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_type_list.get(5).get("typeid").toString() + ".png1");
                    //更新选中按钮背景图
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


            TextView txt_one = (TextView) customView.findViewById(R.id.tv_six);
            txt_one.setText(dest_type_list.get(5).get("name").toString());

            ImageView btn_one = (ImageView) customView.findViewById(R.id.img_six);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_type_list.get(5).get("typeid").toString() + ".png1");
            btn_one.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        // Seventh row, for dest_type_list index 6 and the views ending in seven.
        if (itemcount > 6) {//处理第7个
            LinearLayout lay_btn_one = (LinearLayout) customView.findViewById(R.id.lay_btn_seven);

            String filterbar = dest_type_list.get(6).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean ishas = false;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    JSONArray jsonarray = new JSONArray(lvdata.get(i).get("dest_types").toString());
                    for (int j = 0; j < jsonarray.length(); j++) {
                        JSONObject jso = (JSONObject) jsonarray.opt(j);
                        String typeid = jso.getString("typeid");
                        if (filterbar.equals(typeid)) {
                            Log.i("dest_types7", "" + filterbar);
                            ishas = true;
                        }
                    }
                    if (ishas == true) {
                        data_one.add(lvdata.get(i));//加入到过滤的集合里。
                    }
                    ishas = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data_one.size() > 0) {
                lay_btn_one.setVisibility(View.VISIBLE);
            } else {
                lay_btn_one.setVisibility(View.GONE);
            }

            lay_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    initModel(data_one, dest_type_list.get(6).get("typeid").toString());//重绘 已选类型
                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_type_list.get(6).get("typeid").toString() + ".png1");
                    //更新选中按钮背景图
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


            TextView txt_one = (TextView) customView.findViewById(R.id.tv_seven);
            txt_one.setText(dest_type_list.get(6).get("name").toString());

            ImageView btn_one = (ImageView) customView.findViewById(R.id.img_seven);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_type_list.get(6).get("typeid").toString() + ".png1");
            btn_one.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        // Eighth row, for dest_type_list index 7 and the views ending in eight.
        if (itemcount > 7) {//处理第8个
            LinearLayout lay_btn_one = (LinearLayout) customView.findViewById(R.id.lay_btn_eight);

            String filterbar = dest_type_list.get(7).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean ishas = false;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    JSONArray jsonarray = new JSONArray(lvdata.get(i).get("dest_types").toString());
                    for (int j = 0; j < jsonarray.length(); j++) {
                        JSONObject jso = (JSONObject) jsonarray.opt(j);
                        String typeid = jso.getString("typeid");
                        if (filterbar.equals(typeid)) {
                            Log.i("dest_types8", "" + filterbar);
                            ishas = true;
                        }
                    }
                    if (ishas == true) {
                        data_one.add(lvdata.get(i));//加入到过滤的集合里。
                    }
                    ishas = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data_one.size() > 0) {
                lay_btn_one.setVisibility(View.VISIBLE);
            } else {
                lay_btn_one.setVisibility(View.GONE);
            }

            lay_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    initModel(data_one, dest_type_list.get(7).get("typeid").toString());//重绘 已选类型
                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_type_list.get(7).get("typeid").toString() + ".png1");
                    //更新选中按钮背景图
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


            TextView txt_one = (TextView) customView.findViewById(R.id.tv_eight);
            txt_one.setText(dest_type_list.get(7).get("name").toString());

            ImageView btn_one = (ImageView) customView.findViewById(R.id.img_eight);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_type_list.get(7).get("typeid").toString() + ".png1");
            btn_one.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        // Ninth row, for dest_type_list index 8 and the views ending in nine.
        if (itemcount > 8) {//处理第9个
            LinearLayout lay_btn_one = (LinearLayout) customView.findViewById(R.id.lay_btn_nine);

            String filterbar = dest_type_list.get(8).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean ishas = false;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    JSONArray jsonarray = new JSONArray(lvdata.get(i).get("dest_types").toString());
                    for (int j = 0; j < jsonarray.length(); j++) {
                        JSONObject jso = (JSONObject) jsonarray.opt(j);
                        String typeid = jso.getString("typeid");
                        if (filterbar.equals(typeid)) {
                            Log.i("dest_types9", "" + filterbar);
                            ishas = true;
                        }
                    }
                    if (ishas == true) {
                        data_one.add(lvdata.get(i));//加入到过滤的集合里。
                    }
                    ishas = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data_one.size() > 0) {
                lay_btn_one.setVisibility(View.VISIBLE);
            } else {
                lay_btn_one.setVisibility(View.GONE);
            }

            lay_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    initModel(data_one, dest_type_list.get(8).get("typeid").toString());//重绘 已选类型
                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_type_list.get(8).get("typeid").toString() + ".png1");
                    //更新选中按钮背景图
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


            TextView txt_one = (TextView) customView.findViewById(R.id.tv_nine);
            txt_one.setText(dest_type_list.get(8).get("name").toString());

            ImageView btn_one = (ImageView) customView.findViewById(R.id.img_nine);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_type_list.get(8).get("typeid").toString() + ".png1");
            btn_one.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        // Tenth row, for dest_type_list index 9 and the views ending in ten.
        if (itemcount > 9) {//处理第10个
            LinearLayout lay_btn_one = (LinearLayout) customView.findViewById(R.id.lay_btn_ten);
            String filterbar = dest_type_list.get(9).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean ishas = false;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    JSONArray jsonarray = new JSONArray(lvdata.get(i).get("dest_types").toString());
                    for (int j = 0; j < jsonarray.length(); j++) {
                        JSONObject jso = (JSONObject) jsonarray.opt(j);
                        String typeid = jso.getString("typeid");
                        if (filterbar.equals(typeid)) {
                            Log.i("dest_types10", "" + filterbar);
                            ishas = true;
                        }
                    }
                    if (ishas == true) {
                        data_one.add(lvdata.get(i));//加入到过滤的集合里。
                    }
                    ishas = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data_one.size() > 0) {
                lay_btn_one.setVisibility(View.VISIBLE);
            } else {
                lay_btn_one.setVisibility(View.GONE);
            }

            lay_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    initModel(data_one, dest_type_list.get(9).get("typeid").toString());//重绘 已选类型
                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_type_list.get(9).get("typeid").toString() + ".png1");
                    //更新选中按钮背景图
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


            TextView txt_one = (TextView) customView.findViewById(R.id.tv_ten);
            txt_one.setText(dest_type_list.get(9).get("name").toString());
            ImageView btn_one = (ImageView) customView.findViewById(R.id.img_ten);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_type_list.get(9).get("typeid").toString() + ".png1");
            btn_one.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        // Eleventh row, for dest_type_list index 10 and the views ending in eleven.
        if (itemcount > 10) {//处理第11个
            LinearLayout lay_btn_one = (LinearLayout) customView.findViewById(R.id.lay_btn_eleven);
            String filterbar = dest_type_list.get(10).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean ishas = false;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    JSONArray jsonarray = new JSONArray(lvdata.get(i).get("dest_types").toString());
                    for (int j = 0; j < jsonarray.length(); j++) {
                        JSONObject jso = (JSONObject) jsonarray.opt(j);
                        String typeid = jso.getString("typeid");
                        if (filterbar.equals(typeid)) {
                            Log.i("dest_types11", "" + filterbar);
                            ishas = true;
                        }
                    }
                    if (ishas == true) {
                        data_one.add(lvdata.get(i));//加入到过滤的集合里。
                    }
                    ishas = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data_one.size() > 0) {
                lay_btn_one.setVisibility(View.VISIBLE);
            } else {
                lay_btn_one.setVisibility(View.GONE);
            }

            lay_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    initModel(data_one, dest_type_list.get(10).get("typeid").toString());//重绘 已选类型
                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_type_list.get(10).get("typeid").toString() + ".png1");
                    //更新选中按钮背景图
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


            TextView txt_one = (TextView) customView.findViewById(R.id.tv_eleven);
            txt_one.setText(dest_type_list.get(10).get("name").toString());

            ImageView btn_one = (ImageView) customView.findViewById(R.id.img_eleven);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_type_list.get(10).get("typeid").toString() + ".png1");
            btn_one.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        // Twelfth row, for dest_type_list index 11 and the views ending in twelve.
        if (itemcount > 11) {//处理第12个
            LinearLayout lay_btn_one = (LinearLayout) customView.findViewById(R.id.lay_btn_twelve);
            String filterbar = dest_type_list.get(11).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean ishas = false;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    JSONArray jsonarray = new JSONArray(lvdata.get(i).get("dest_types").toString());
                    for (int j = 0; j < jsonarray.length(); j++) {
                        JSONObject jso = (JSONObject) jsonarray.opt(j);
                        String typeid = jso.getString("typeid");
                        if (filterbar.equals(typeid)) {
                            Log.i("dest_types12", "" + filterbar);
                            ishas = true;
                        }
                    }
                    if (ishas == true) {
                        data_one.add(lvdata.get(i));//加入到过滤的集合里。
                    }
                    ishas = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data_one.size() > 0) {
                lay_btn_one.setVisibility(View.VISIBLE);
            } else {
                lay_btn_one.setVisibility(View.GONE);
            }

            lay_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    initModel(data_one, dest_type_list.get(11).get("typeid").toString());//重绘 已选类型
                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_type_list.get(11).get("typeid").toString() + ".png1");
                    //更新选中按钮背景图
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


            TextView txt_one = (TextView) customView.findViewById(R.id.tv_twelve);
            txt_one.setText(dest_type_list.get(11).get("name").toString());

            ImageView btn_one = (ImageView) customView.findViewById(R.id.img_twelve);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_type_list.get(11).get("typeid").toString() + ".png1");
            btn_one.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        // Thirteenth row, for dest_type_list index 12 and the views ending in thirteen.
        if (itemcount > 12) {//处理第13个
            LinearLayout lay_btn_one = (LinearLayout) customView.findViewById(R.id.lay_btn_thirteen);
            String filterbar = dest_type_list.get(12).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean ishas = false;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    JSONArray jsonarray = new JSONArray(lvdata.get(i).get("dest_types").toString());
                    for (int j = 0; j < jsonarray.length(); j++) {
                        JSONObject jso = (JSONObject) jsonarray.opt(j);
                        String typeid = jso.getString("typeid");
                        if (filterbar.equals(typeid)) {
                            Log.i("dest_types13", "" + filterbar);
                            ishas = true;
                        }
                    }
                    if (ishas == true) {
                        data_one.add(lvdata.get(i));//加入到过滤的集合里。
                    }
                    ishas = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data_one.size() > 0) {
                lay_btn_one.setVisibility(View.VISIBLE);
            } else {
                lay_btn_one.setVisibility(View.GONE);
            }

            lay_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    initModel(data_one, dest_type_list.get(12).get("typeid").toString());//重绘 已选类型
                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_type_list.get(12).get("typeid").toString() + ".png1");
                    //更新选中按钮背景图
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


            TextView txt_one = (TextView) customView.findViewById(R.id.tv_thirteen);
            txt_one.setText(dest_type_list.get(12).get("name").toString());

            ImageView btn_one = (ImageView) customView.findViewById(R.id.img_thirteen);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_type_list.get(12).get("typeid").toString() + ".png1");
            btn_one.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        // Fourteenth row, for dest_type_list index 13 and the views ending in fourteen.
        if (itemcount > 13) {//处理第14个
            LinearLayout lay_btn_one = (LinearLayout) customView.findViewById(R.id.lay_btn_fourteen);
            String filterbar = dest_type_list.get(13).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean ishas = false;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    JSONArray jsonarray = new JSONArray(lvdata.get(i).get("dest_types").toString());
                    for (int j = 0; j < jsonarray.length(); j++) {
                        JSONObject jso = (JSONObject) jsonarray.opt(j);
                        String typeid = jso.getString("typeid");
                        if (filterbar.equals(typeid)) {
                            Log.i("dest_types14", "" + filterbar);
                            ishas = true;
                        }
                    }
                    if (ishas == true) {
                        data_one.add(lvdata.get(i));//加入到过滤的集合里。
                    }
                    ishas = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data_one.size() > 0) {
                lay_btn_one.setVisibility(View.VISIBLE);
            } else {
                lay_btn_one.setVisibility(View.GONE);
            }

            lay_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    initModel(data_one, dest_type_list.get(13).get("typeid").toString());//重绘 已选类型
                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_type_list.get(13).get("typeid").toString() + ".png1");
                    //更新选中按钮背景图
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


            TextView txt_one = (TextView) customView.findViewById(R.id.tv_fourteen);
            txt_one.setText(dest_type_list.get(13).get("name").toString());

            ImageView btn_one = (ImageView) customView.findViewById(R.id.img_fourteen);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_type_list.get(13).get("typeid").toString() + ".png1");
            btn_one.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        // Fifteenth and last row, for dest_type_list index 14; sub-types past this index get no
        // row.
        if (itemcount > 14) {//处理第15个
            LinearLayout lay_btn_one = (LinearLayout) customView.findViewById(R.id.lay_btn_fifteen);
            String filterbar = dest_type_list.get(14).get("typeid").toString();
            final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String, Object>>();
            boolean ishas = false;
            for (int i = 0; i < lvdata.size(); i++) {
                try {
                    JSONArray jsonarray = new JSONArray(lvdata.get(i).get("dest_types").toString());
                    for (int j = 0; j < jsonarray.length(); j++) {
                        JSONObject jso = (JSONObject) jsonarray.opt(j);
                        String typeid = jso.getString("typeid");
                        if (filterbar.equals(typeid)) {
                            Log.i("dest_types15", "" + filterbar);
                            ishas = true;
                        }
                    }
                    if (ishas == true) {
                        data_one.add(lvdata.get(i));//加入到过滤的集合里。
                    }
                    ishas = false;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (data_one.size() > 0) {
                lay_btn_one.setVisibility(View.VISIBLE);
            } else {
                lay_btn_one.setVisibility(View.GONE);
            }

            lay_btn_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    initModel(data_one, dest_type_list.get(14).get("typeid").toString());//重绘 已选类型
                    Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_type_list.get(14).get("typeid").toString() + ".png1");
                    //更新选中按钮背景图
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


            TextView txt_one = (TextView) customView.findViewById(R.id.tv_fifteen);
            txt_one.setText(dest_type_list.get(14).get("name").toString());
            ImageView btn_one = (ImageView) customView.findViewById(R.id.img_fifteen);
            Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_type_list.get(14).get("typeid").toString() + ".png1");
            btn_one.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
    }

    /**
     * Bottom category buttons: the first tap selects the category and loads its
     * markers, later taps toggle the category popup menu.
     */
    public void onClick(View v) {
        // Any category tap first clears the pin selection, so the following redraw or menu starts
        // with no highlighted pin.
        checked_id = -1;
        switch (v.getId()) {
            case R.id.btn_scenic:


                picid = "51";
                check_type = "scenic";
                parentActivity.setText(dest_name + "—子景点");
                parentActivity.setMapBar(false);

                // First tap on this category: close any open menu, draw the category's pins, mark
                // only this button selected, and reset the topic button and panels.
                if (int_scenic == 0) {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();

                    }
                    initModel(dest_categorys_scenic, "51");

                    btn_scenic
                            .setBackgroundDrawable(new BitmapDrawable(
                                    bitmap51seleted));
                    btn_hotel
                            .setBackgroundDrawable(new BitmapDrawable(
                                    bitmap52unseleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(
                            bitmap53unseleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(
                            bitmap54unseleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(
                            bitmap55unseleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(
                            bitmap56unseleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(
                            bitmap57unseleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(
                            bitmap58unseleted));
                    check_tese  = 0 ;
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    lay_tese.setVisibility(View.GONE);

                    layout_topic_top.setVisibility(View.GONE);
                } else {
                    // Later taps toggle the menu, and both parity branches do the same. A tap that
                    // closes an open menu returns early, leaving every counter as it was.
                    if (int_scenic % 2 == 1) {
                        if (popupwindowmeun != null
                                && popupwindowmeun.isShowing()) {
                            popupwindowmeun.dismiss();
                            return;
                        }
                        Log.i("dest_types_scenic",
                                "" + dest_types_scenic.size());
                        Log.i("dest_types_scenic", ""
                                + dest_categorys_scenic.size());
                        initmPopupWindowMeunView(dest_types_scenic,
                                dest_categorys_scenic);
                        popupwindowmeun.showAsDropDown(lin_bottom, 0, 0);

                    } else {
                        if (popupwindowmeun != null
                                && popupwindowmeun.isShowing()) {
                            popupwindowmeun.dismiss();
                            return;
                        }
                        initmPopupWindowMeunView(dest_types_scenic,
                                dest_categorys_scenic);
                        popupwindowmeun.showAsDropDown(lin_bottom, 0, 0);

                    }
                }

                // Counting up this category and zeroing the others means a tap on a different
                // category always takes the first-tap branch. Example: starting with int_scenic 1,
                // tapping hotel redraws hotel pins and sets int_hotel 1 and int_scenic 0; tapping
                // hotel again opens the hotel menu.
                int_scenic++;
                int_hotel = 0;
                int_food = 0;
                int_ent = 0;
                int_shopping = 0;
                int_transport = 0;
                int_life = 0;
                int_other = 0;
                break;
            // Hotel follows the scenic pattern with code 52 and the hotel lists; unlike scenic it
            // zeroes check_tese on every tap that reaches the end.
            case R.id.btn_hotel:
                picid = "52";
                check_type = "hotel";
                parentActivity.setText(dest_name + "—酒店");
                parentActivity.setMapBar(false);
                if (int_hotel == 0) {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();

                    }
                    initModel(dest_categorys_hotel, "52");

                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(
                            bitmap51unseleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(
                            bitmap52seleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(
                            bitmap53unseleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(
                            bitmap54unseleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(
                            bitmap55unseleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(
                            bitmap56unseleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(
                            bitmap57unseleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(
                            bitmap58unseleted));
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    lay_tese.setVisibility(View.GONE);

                    layout_topic_top.setVisibility(View.GONE);
                } else {
                    if (int_hotel % 2 == 1) {
                        if (popupwindowmeun != null
                                && popupwindowmeun.isShowing()) {
                            popupwindowmeun.dismiss();
                            return;
                        }
                        initmPopupWindowMeunView(dest_types_hotel,
                                dest_categorys_hotel);
                        popupwindowmeun.showAsDropDown(lin_bottom, 0, 0);

                    } else {
                        if (popupwindowmeun != null
                                && popupwindowmeun.isShowing()) {
                            popupwindowmeun.dismiss();
                            return;
                        }
                        initmPopupWindowMeunView(dest_types_hotel,
                                dest_categorys_hotel);
                        popupwindowmeun.showAsDropDown(lin_bottom, 0, 0);
                    }
                }

                int_scenic = 0;
                int_hotel++;
                int_food = 0;
                int_ent = 0;
                int_shopping = 0;
                int_transport = 0;
                int_life = 0;
                int_other = 0;
                check_tese = 0;
                break;
            // Food follows the same pattern with code 53 and the food lists.
            case R.id.btn_food:

                check_type = "food";
                parentActivity.setText(dest_name + "—食物");
                parentActivity.setMapBar(false);
                picid = "53";
                if (int_food == 0) {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();

                    }
                    initModel(dest_categorys_food, "53");
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(
                            bitmap51unseleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(
                            bitmap52unseleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(
                            bitmap53seleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(
                            bitmap54unseleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(
                            bitmap55unseleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(
                            bitmap56unseleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(
                            bitmap57unseleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(
                            bitmap58unseleted));
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    lay_tese.setVisibility(View.GONE);

                    layout_topic_top.setVisibility(View.GONE);
                } else {
                    if (int_food % 2 == 1) {
                        if (popupwindowmeun != null
                                && popupwindowmeun.isShowing()) {
                            popupwindowmeun.dismiss();
                            return;
                        }
                        initmPopupWindowMeunView(dest_types_food,
                                dest_categorys_food);
                        popupwindowmeun.showAsDropDown(lin_bottom, 0, 0);

                    } else {
                        if (popupwindowmeun != null
                                && popupwindowmeun.isShowing()) {
                            popupwindowmeun.dismiss();
                            return;
                        }
                        initmPopupWindowMeunView(dest_types_food,
                                dest_categorys_food);
                        popupwindowmeun.showAsDropDown(lin_bottom, 0, 0);
                    }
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
            // Ent follows the same pattern with code 54; picid is set before initModel, which
            // receives it as the action.
            case R.id.btn_ent:
                check_type = "ent";
                picid = "54";
                parentActivity.setText(dest_name + "—娱乐");
                parentActivity.setMapBar(false);
                if (int_ent == 0) {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();

                    }
                    initModel(dest_categorys_ent, picid);

                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(
                            bitmap51unseleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(
                            bitmap52unseleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(
                            bitmap53unseleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(
                            bitmap54seleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(
                            bitmap55unseleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(
                            bitmap56unseleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(
                            bitmap57unseleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(
                            bitmap58unseleted));
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    lay_tese.setVisibility(View.GONE);

                    layout_topic_top.setVisibility(View.GONE);
                } else {
                    if (int_ent % 2 == 1) {
                        if (popupwindowmeun != null
                                && popupwindowmeun.isShowing()) {
                            popupwindowmeun.dismiss();
                            return;
                        }

                        initmPopupWindowMeunView(dest_types_ent,
                                dest_categorys_ent);
                        popupwindowmeun.showAsDropDown(lin_bottom, 0, 0);

                    } else {
                        if (popupwindowmeun != null
                                && popupwindowmeun.isShowing()) {
                            popupwindowmeun.dismiss();
                            return;
                        }

                        initmPopupWindowMeunView(dest_types_ent,
                                dest_categorys_ent);
                        popupwindowmeun.showAsDropDown(lin_bottom, 0, 0);

                    }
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
            // Shopping follows the same pattern with code 55 and the shopping lists.
            case R.id.btn_shopping:

                check_type = "shopping";
                picid = "55";
                parentActivity.setText(dest_name + "—购物");
                parentActivity.setMapBar(false);
                if (int_shopping == 0) {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();

                    }
                    initModel(dest_categorys_shopping, picid);

                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(
                            bitmap51unseleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(
                            bitmap52unseleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(
                            bitmap53unseleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(
                            bitmap54unseleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(
                            bitmap55seleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(
                            bitmap56unseleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(
                            bitmap57unseleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(
                            bitmap58unseleted));
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    lay_tese.setVisibility(View.GONE);

                    layout_topic_top.setVisibility(View.GONE);
                } else {
                    if (int_shopping % 2 == 1) {
                        if (popupwindowmeun != null
                                && popupwindowmeun.isShowing()) {
                            popupwindowmeun.dismiss();
                            return;
                        }

                        initmPopupWindowMeunView(dest_types_shopping,
                                dest_categorys_shopping);
                        popupwindowmeun.showAsDropDown(lin_bottom, 0, 0);

                    } else {
                        if (popupwindowmeun != null
                                && popupwindowmeun.isShowing()) {
                            popupwindowmeun.dismiss();
                            return;
                        }

                        initmPopupWindowMeunView(dest_types_shopping,
                                dest_categorys_shopping);
                        popupwindowmeun.showAsDropDown(lin_bottom, 0, 0);

                    }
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
            // Transport follows the same pattern with code 56 and the transport lists.
            case R.id.btn_transport:
                check_type = "transport";
                picid = "56";
                parentActivity.setText(dest_name + "—交通");
                parentActivity.setMapBar(false);
                if (int_transport == 0) {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();

                    }
                    initModel(dest_categorys_transport, picid);

                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(
                            bitmap51unseleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(
                            bitmap52unseleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(
                            bitmap53unseleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(
                            bitmap54unseleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(
                            bitmap55unseleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(
                            bitmap56seleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(
                            bitmap57unseleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(
                            bitmap58unseleted));
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    lay_tese.setVisibility(View.GONE);

                    layout_topic_top.setVisibility(View.GONE);
                } else {
                    if (int_transport % 2 == 1) {
                        if (popupwindowmeun != null
                                && popupwindowmeun.isShowing()) {
                            popupwindowmeun.dismiss();
                            return;
                        }
                        initmPopupWindowMeunView(dest_types_transport,
                                dest_categorys_transport);
                        popupwindowmeun.showAsDropDown(lin_bottom, 0, 0);

                    } else {
                        if (popupwindowmeun != null
                                && popupwindowmeun.isShowing()) {
                            popupwindowmeun.dismiss();
                            return;
                        }

                        initmPopupWindowMeunView(dest_types_transport,
                                dest_categorys_transport);
                        popupwindowmeun.showAsDropDown(lin_bottom, 0, 0);

                    }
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
            // Life follows the same pattern with code 57 and the life lists.
            case R.id.btn_life:
                check_type = "life";
                parentActivity.setText(dest_name + "—生活");
                parentActivity.setMapBar(false);
                picid = "57";
                if (int_life == 0) {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();

                    }
                    initModel(dest_categorys_life, picid);
                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(
                            bitmap51unseleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(
                            bitmap52unseleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(
                            bitmap53unseleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(
                            bitmap54unseleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(
                            bitmap55unseleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(
                            bitmap56unseleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(
                            bitmap57seleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(
                            bitmap58unseleted));
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    lay_tese.setVisibility(View.GONE);

                    layout_topic_top.setVisibility(View.GONE);
                } else {

                    if (int_life % 2 == 1) {
                        if (popupwindowmeun != null
                                && popupwindowmeun.isShowing()) {
                            popupwindowmeun.dismiss();
                            return;
                        }
                        initmPopupWindowMeunView(dest_types_life,
                                dest_categorys_life);
                        popupwindowmeun.showAsDropDown(lin_bottom, 0, 0);

                    } else {
                        if (popupwindowmeun != null
                                && popupwindowmeun.isShowing()) {
                            popupwindowmeun.dismiss();
                            return;
                        }
                        initmPopupWindowMeunView(dest_types_life,
                                dest_categorys_life);
                        popupwindowmeun.showAsDropDown(lin_bottom, 0, 0);

                    }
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
            // Other follows the same pattern with code 58 and the other lists.
            case R.id.btn_other:
                check_type = "other";
                picid = "58";
                parentActivity.setText(dest_name + "—其他");
                parentActivity.setMapBar(false);

                if (int_other == 0) {
                    if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
                        popupwindowmeun.dismiss();

                    }
                    initModel(dest_categorys_other, picid);

                    btn_scenic.setBackgroundDrawable(new BitmapDrawable(
                            bitmap51unseleted));
                    btn_hotel.setBackgroundDrawable(new BitmapDrawable(
                            bitmap52unseleted));
                    btn_food.setBackgroundDrawable(new BitmapDrawable(
                            bitmap53unseleted));
                    btn_ent.setBackgroundDrawable(new BitmapDrawable(
                            bitmap54unseleted));
                    btn_shopping.setBackgroundDrawable(new BitmapDrawable(
                            bitmap55unseleted));
                    btn_transport.setBackgroundDrawable(new BitmapDrawable(
                            bitmap56unseleted));
                    btn_life.setBackgroundDrawable(new BitmapDrawable(
                            bitmap57unseleted));
                    btn_other.setBackgroundDrawable(new BitmapDrawable(
                            bitmap58seleted));
                    check_tese = 0;
                    btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese);
                    lay_tese.setVisibility(View.GONE);

                    layout_topic_top.setVisibility(View.GONE);
                } else {
                    if (int_other % 2 == 1) {
                        if (popupwindowmeun != null
                                && popupwindowmeun.isShowing()) {
                            popupwindowmeun.dismiss();
                            return;
                        }

                        initmPopupWindowMeunView(dest_types_other,
                                dest_categorys_other);
                        popupwindowmeun.showAsDropDown(lin_bottom, 0, 0);

                    } else {
                        if (popupwindowmeun != null
                                && popupwindowmeun.isShowing()) {
                            popupwindowmeun.dismiss();
                            return;
                        }

                        initmPopupWindowMeunView(dest_types_other,
                                dest_categorys_other);
                        popupwindowmeun.showAsDropDown(lin_bottom, 0, 0);

                    }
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
            default:
                break;
        }

    }


	// Decodes an image file from a path. It returns null when the file is missing, and
	// decodeStream also gives null for data it cannot decode; the stream is closed in the finally
	// block on every path.
	public static Bitmap getLoacalBitmap(String url) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(url);
			return BitmapFactory.decodeStream(fis); // 把流转化为Bitmap图片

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

	// Runs on UIThread. Reads the type config as UTF-8 and files each dest_types entry under the
	// sub-type list of its category as well as dest_types_all. A JSONException stops parsing
	// without a message, leaving the lists filled up to the failing entry.
	private void getConfig() {
		String json1 = "";

		json1 = Utils.file2String("utf-8", DBDIR1);
		Utils.file2String("utf-8", DBDIR2);

		try {

			JSONObject object1 = new JSONObject(json1);
			JSONArray dest_types = new JSONArray(object1.getString("dest_types"));
			for (int i = 0; i < dest_types.length(); i++) {
			
				JSONObject jar = (JSONObject) dest_types.opt(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("typeid", jar.getString("typeid"));
				map.put("category", jar.getString("category"));
				map.put("name", jar.getString("name"));
				map.put("map_unselected", "");
				map.put("map_selected", "");

				map.put("filterbox_unselected", "");
				map.put("filterbox_selected", "");
				map.put("filterbar_unselected", "");
				map.put("filterbar_selected", "");
				// An entry with an unknown category still reaches dest_types_all but no category
				// list.
				if (jar.getString("category").equals("scenic"))
					dest_types_scenic.add(map);
				else if (jar.getString("category").equals("hotel"))
					dest_types_hotel.add(map);
				else if (jar.getString("category").equals("food"))
					dest_types_food.add(map);
				else if (jar.getString("category").equals("ent"))
					dest_types_ent.add(map);
				else if (jar.getString("category").equals("shopping"))
					dest_types_shopping.add(map);
				else if (jar.getString("category").equals("transport"))
					dest_types_transport.add(map);
				else if (jar.getString("category").equals("life"))
					dest_types_life.add(map);
				else if (jar.getString("category").equals("other"))
					dest_types_other.add(map);
				dest_types_all.add(map);
			}

			// The dest_categorys array is parsed from json1, the same text the dest_types array
			// came from.
			JSONObject object2 = new JSONObject(json1);
			JSONArray dest_categorysx = new JSONArray(object2.getString("dest_categorys"));
			for (int i = 0; i < dest_categorysx.length(); i++) {
				JSONObject jar = (JSONObject) dest_categorysx.opt(i);
				HashMap<String, Object> map = new HashMap<String, Object>();

				map.put("typeid", jar.getString("typeid"));
				map.put("category", jar.getString("category"));
				map.put("name", jar.getString("name"));

				map.put("map_unselected", "");
				map.put("map_selected", "");
				map.put("filterbox_unselected", "");
				map.put("filterbox_selected", "");
				map.put("filterbar_unselected", "");
				map.put("filterbar_selected", "");

				dest_categorys.add(map);
			}

		} catch (JSONException e) {

		}
	}

	// Appends each topic's fields to list_topic_around, which the topic button clears before the
	// request; returns false when error is not the string false or a required key is missing.
	private boolean get_topic_around(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getString("error").equals("false")) {
				JSONArray jsontopics = new JSONArray(jsonObject.getString("topics"));
				for (int i = 0; i < jsontopics.length(); i++) {
					JSONObject jsartopic = (JSONObject) jsontopics.opt(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("topicid", jsartopic.getString("topicid"));
					map.put("type", jsartopic.getString("type"));
					map.put("title", jsartopic.getString("title"));
					map.put("memo", jsartopic.getString("memo"));
					map.put("logo", jsartopic.getString("logo"));
					map.put("created_on", jsartopic.getString("created_on"));
					map.put("description", jsartopic.getString("description"));

					list_topic_around.add(map);
				}
			} else
				return false;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	// Rebuilds lvdata1 from the dests JSON of the current topic detail held by SetContent; a parse
	// error stops the rebuild and leaves the places added so far.
	private void listtopicDests() {
		lvdata1.clear();
		try {

			
			JSONArray jsonarry = new JSONArray(SetContent.getTopicDetail().getDests());
			// 取坐标
			for (int i = 0; i < jsonarry.length(); i++) {
				JSONObject jsonObjectdata = (JSONObject) jsonarry.opt(i);

				// destid 为 -1 时坐标设置为 -500，-500
				if (jsonObjectdata.getString("destid").equals("-1")) {

					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("destid", jsonObjectdata.getString("destid"));
					map.put("name", jsonObjectdata.getString("name"));

					// These blank fields are read with toString by initModel(), so every entry
					// needs them even when it has no data.
					map.put("type", "");
					map.put("parentid", "");
					map.put("cover", "");
					map.put("poitype", "");
					map.put("category", "");
					map.put("path", "");
					map.put("x", "-500");
					map.put("y", "-500");
					map.put("memo", "");

					map.put("data", "");
					map.put("is_key_dest", "");

					map.put("dest_types", "");

					JSONArray jsonxelng = jsonObjectdata.getJSONArray("baidu_lnglat");
					if (jsonxelng.length() > 0) {
						map.put("myLon", jsonxelng.get(0));
						map.put("myLat", jsonxelng.get(1));
					}
					lvdata1.add(map);
				}

				else {
					JSONObject jsonOdata = jsonObjectdata;

					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("destid", jsonOdata.getString("destid"));
					map.put("name", jsonOdata.getString("name"));

					map.put("type", jsonOdata.getString("type"));
					map.put("parentid", jsonOdata.getString("parentid"));
					map.put("cover", jsonOdata.getString("cover"));
					map.put("poitype", jsonOdata.getString("poitype"));
					map.put("category", jsonOdata.getString("category"));
					map.put("path", jsonOdata.getString("path"));

					// A null xy puts the place off the map at -500; otherwise index 0 is x and
					// index 1 is y.
					if (jsonOdata.getString("xy").equals("null")) {
						map.put("x", "-500");
						map.put("y", "-500");
					} else {
						JSONArray jsonxy = new JSONArray(jsonOdata.getString("xy"));
						map.put("x", jsonxy.get(0));
						map.put("y", jsonxy.get(1));
					}

					map.put("memo", jsonOdata.getString("memo"));
					map.put("data", jsonOdata.getString("data"));

					// Blank is_key_dest and dest_types send addNotScalableMapObject down its
					// topic-type icon path.
					map.put("is_key_dest", "");
					map.put("dest_types", "");

					JSONArray jsonxelng = jsonOdata.getJSONArray("baidu_lnglat");
					if (jsonxelng.length() > 0) {
						map.put("myLon", jsonxelng.get(0));
						map.put("myLat", jsonxelng.get(1));

					}
					lvdata1.add(map);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



	// Closes any request dialog still shown so it does not stay up after the fragment is gone.
	@Override
	public void onDestroy() {
		super.onDestroy();
		DialogFactory.hideRequestDialog();
	}



	// Any failed request posts message 1 for the network toast and closes the dialog.
	@Override
	public void onFailure(String tips, int statusCode, YWDAPI.Request request) {
		Message msg = new Message();
		msg = handler.obtainMessage(1);
		handler.sendMessage(msg);
		DialogFactory.hideRequestDialog();
	}


	// Dispatches on the tag the request was built with. The topic list and topic detail branches
	// close the dialog here; the childs branch does not, because that dialog is closed by
	// UIHandler.
	@Override
	public void OnSuccess(JsonObject responseJSONObj, YWDAPI.Request request) {




		if (request.getTag() == "topic_around") {
			if (get_topic_around(responseJSONObj.toString())) {
				handler.sendMessage(handler.obtainMessage(2));

			} else {
				handler.sendMessage(handler.obtainMessage(1));

			}
			DialogFactory.hideRequestDialog();
		} else if (request.getTag() == "get_topic") {
			if (JSONContents.gettopic(responseJSONObj.toString())) {
				handler.sendMessage(handler.obtainMessage(4));

			} else {
				handler.sendMessage(handler.obtainMessage(1));

			}
			DialogFactory.hideRequestDialog();
		}  else if (request.getTag() == "childs") {
			if (getChilds(responseJSONObj.toString())) {
				Log.i("sssss", "进来" + request.getTag());
				handler.sendMessage(handler.obtainMessage(6));

			} else {
				handler.sendMessage(handler.obtainMessage(1));

			}
		}
	}



	// Posts one mode-switch message to handler1 after a 1 ms sleep: count 0 asks for full-screen
	// mode and any other value for compact mode. The loop clears isTrue on its first pass, so each
	// start sends one message.
	public class MyThread implements Runnable {

		public void run() {
			while (isTrue) {
				try {
					isTrue = false;
					Thread.sleep(1);
					if (count == 0) {
						Message msg = new Message();
						msg.what = 1;
						handler1.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 2;
						handler1.sendMessage(msg);
					}

				} catch (InterruptedException e) {
				}
			}
		}
	}

}
