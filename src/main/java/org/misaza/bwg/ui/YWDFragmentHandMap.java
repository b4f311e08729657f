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

/**
 * Fragment showing a hand-drawn map with its destinations grouped by category.
 */
public class YWDFragmentHandMap extends Fragment implements MapEventsListener,
		OnMapTouchListener, YWDAPI.RequestCallback, View.OnClickListener {
	public static final String COM_DEST = "com_dest";
	public static final String KEY_DEST = "key_dest";
	private static final String TAG = "BrowseMapActivity";
	// 地图ID
	private static final int MAP_ID = 23;
	// 图片目录
	private static final String DBDIR = Configs.getFiles() + "icons/";
	private static final Integer LAYER1_ID = 0;

	/**
	 * Both paths, like DBDIR, are built once when the class loads, so a later change to what
	 * Configs.getFiles() returns does not reach them.
	 */
	private static final String DBDIR1 = Configs.getFiles()
			+ "config/dest_types.txt";
	private static final String DBDIR2 = Configs.getFiles()
			+ "config/dest_categorys.txt";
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
	private int smallScreenHeight;
	private int currentPoint;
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
	private ArrayList<HashMap<String, Object>> dest_categorys_scenic = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_hotel = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_food = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_ent = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_shopping = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_transport = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_life = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_other = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_all = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_scenic = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_hotel = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_food = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_ent = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_shopping = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_transport = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_life = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_other = new ArrayList<HashMap<String, Object>>();

	private ArrayList<HashMap<String, Object>> check_date = new ArrayList<HashMap<String, Object>>();

	private ArrayList<HashMap<String, Object>> dest_name_detail = new ArrayList<HashMap<String, Object>>();

	// 构造模型
	private MapObjectContainer model;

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

	private MapObject objectChecked = null;

	private int maxLevel = 3;
	private int minLevel = 1;
	private String topicid = "";
	private String mapUrl = "";
	private int nextObjectId;
	private int size_height = 0;
	private int size_width = 0;
	/**
	 * Default icon set id. handler1 message 1 passes the same "51" with the scenic list, matching
	 * int_scenic starting at 1 and check_type starting as "scenic".
	 */
	private String picid = "51";

	private int int_scenic = 1; // 0是隐藏 1是显示
	private int int_hotel = 0;
	private int int_food = 0;
	private int int_ent = 0;
	private int int_shopping = 0;
	private int int_transport = 0;
	private int int_life = 0;
	private int int_other = 0;
	private int check_tese = 0;

	private String destid = "";
	private String check_type = "scenic";
	private String dest_id = "";
	private TextView tv_is_key_dest;
	private TextView tv_check_name;
	/**
	 * -1 means no map object is checked. handler1 message 1 resets it to this.
	 */
	private int checked_id = -1;
	private LinearLayout lin_menu_tese;
	private LinearLayout lay_tese;
	private int toicp_posit = -1;

	// 重要目的地
	private ListImportanceDestAdapter importanceAdapter;
	private ListCommonDestAdapter commonAdapter;
	private ArrayList<HashMap<String, Object>> list_importance_dest = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> list_common_dest = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> list_all_dest = new ArrayList<HashMap<String, Object>>();

	private ListView lv_importance_dest;
	private ListView lv_common_dest;
	private RelativeLayout rel_important;
	private RelativeLayout rel_common;
	private ListView lv_tese;
	private boolean isKeyCheck = false;
	private boolean isCommonCheck = false;
	private int ap = 250;
	private boolean isFirst = true;
	private FrameLayout rootLayout;
	private StickyScrollView scenic_scroll_view;

	private LinearLayout lin_bottom;
	private ImageButton btn_up;
	private LinearLayout btn_hide;
	private PopupWindow popupwindowmeun;
	private ImageButton btn_front;


	private String language;

	/**
	 * Only the arrival of a message matters here. Its bundle is read but never used, and every
	 * message closes the request dialog.
	 */
	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unused")
			Bundle data = msg.getData();// 获取消息带过来的数据
			DialogFactory.hideRequestDialog();

		}
	}

	/**
	 * Loads the configuration off the main thread, then signals UIhandler so the dialog is
	 * dismissed on the handler's thread.
	 */
	private class UIThread extends Thread {
		@Override
		public void run() {
			try {
				getConfig();
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Still sent when the sleep is interrupted, so an interrupt does not leave the dialog
			// open.
			Message msg = new Message();
			Bundle data = new Bundle();
			String key = "color";
			String value = "黄色";
			data.putString(key, value);
			msg.setData(data);
			UIhandler.sendMessage(msg);
		}

	}

	private TestMainActivity parentActivity;
	UIThread thread;

	/**
	 * Created without a Looper, so it is bound to the thread that constructs the fragment. The
	 * view and map calls below assume that thread is the main thread. Message 1 shows the scenic
	 * category with icon set "51" and the bottom bar. Message 2 shows every destination with "0"
	 * and hides the bottom bar and back button.
	 */
	Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				checked_id = -1;
				map.centerMap();
				parentActivity.layout_bottom(true);
				lin_bottom.setVisibility(View.VISIBLE);
				lin_back.setVisibility(View.VISIBLE);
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
	private boolean isTrue = true;
	private int count;

	/**
	 * Like handler1, this handler is bound to the constructing thread. Other message codes fall
	 * through the switch and do nothing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// getActivity() returns null while the fragment is detached, so this message must
				// arrive while it is attached.
				Toast.makeText(getActivity().getApplicationContext(),
						"网络不给力!", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				ListTese();
				break;
			case 4:
				listtopicDests();
				initModel();
				break;
			case 5:
				map.postInvalidate();
				break;
			case 6:
				// Merges the important and then the common destinations into list_all_dest, and
				// hides a section whose list is empty. Then it sorts every destination into
				// per-category lists. All of these lists are appended to and are not cleared here.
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
				
				// A destination whose category array holds several values goes into each matching
				// list. Values outside the eight names are ignored. If one entry's category text
				// fails to parse as JSON, only that entry is skipped and the loop goes on.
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
				// Draws all destinations with set "0", the same call handler1 message 2 makes.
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
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_hand_map, container,
				false);
		return view;
	}

}
