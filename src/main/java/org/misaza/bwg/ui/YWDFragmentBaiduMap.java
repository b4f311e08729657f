package org.misaza.bwg.ui;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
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

public class YWDFragmentBaiduMap extends Fragment implements View.OnClickListener,
		YWDAPI.RequestCallback {
	private TextView tv_top_title;
	private ListView lv_tese;
	private ArrayList<HashMap<String, Object>> list_roads = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> lvdata = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> list_roads_dest = new ArrayList<HashMap<String, Object>>();
	private ViewPager mViewPager;

	private LinearLayout lin_back;
	public static final String KEY_DEST = "key_dest";
	public static final String COM_DEST = "com_dest";
	public static final String DESTCHILDS = "dest_childs";
	private TopicDetail topicDetail;
	private String topicid = "";
	private boolean is_dest_id = false;

	private ArrayList<HashMap<String, Object>> dest_categorys_scenic = new ArrayList<HashMap<String, Object>>();// 景点
	private ArrayList<HashMap<String, Object>> dest_categorys_hotel = new ArrayList<HashMap<String, Object>>();// 酒店
	private ArrayList<HashMap<String, Object>> dest_categorys_food = new ArrayList<HashMap<String, Object>>();// 餐饮
	private ArrayList<HashMap<String, Object>> dest_categorys_ent = new ArrayList<HashMap<String, Object>>();// 娱乐
	private ArrayList<HashMap<String, Object>> dest_categorys_shopping = new ArrayList<HashMap<String, Object>>();// 购物
	private ArrayList<HashMap<String, Object>> dest_categorys_transport = new ArrayList<HashMap<String, Object>>();// 交通
	private ArrayList<HashMap<String, Object>> dest_categorys_life = new ArrayList<HashMap<String, Object>>();// 生活服务
	private ArrayList<HashMap<String, Object>> dest_categorys_other = new ArrayList<HashMap<String, Object>>();// 其他

	private ArrayList<HashMap<String, Object>> dest_types_scenic = new ArrayList<HashMap<String, Object>>();// 八种子目录
	private ArrayList<HashMap<String, Object>> dest_types_hotel = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_food = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_ent = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_shopping = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_transport = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_life = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_other = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_name_detail = new ArrayList<HashMap<String, Object>>();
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
	 * Scenic starts switched on and the other seven categories off, matching the default dest_type
	 * "scenic".
	 */
	private int int_scenic = 1;
	private int int_hotel = 0;
	private int int_food = 0;
	private int int_ent = 0;
	private int int_shopping = 0;
	private int int_transport = 0;
	private int int_life = 0;
	private int int_other = 0;

	private BitmapDescriptor bdA;
	private Marker mMarkerA;
	private BitmapDescriptor bdA1;
	private List<Marker> listMarker = new ArrayList<Marker>();
	LiOverlayManager overlayManager;
	private List<OverlayOptions> list = new ArrayList<OverlayOptions>();
	private Marker chexk_marker = null;
	/**
	 * A value of -1 here and in checked_id means no marker or list item is selected, the same
	 * value passed to setSelected when clearing.
	 */
	private int last_mark = -1;
	private int check_tese = 0;
	private ArrayList<HashMap<String, Object>> list_importance_dest = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> list_common_dest = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> list_all_dest = new ArrayList<HashMap<String, Object>>();
	private boolean isKeyCheck = false;
	private boolean isCommonCheck = false;
	private ProgressBar bar_loading;
	private RelativeLayout rel_important;
	private ListImportanceDestAdapter importanceAdapter;
	private String check_name = "";
	private ListCommonDestAdapter commonAdapter;
	private String dest_id = "";
	private String dest_name = "";
	private boolean is_small_map = true;
	private LinearLayout lay_dest_detail, lay_map_bottom, lay_tese;
	private ListView lv_importance_dest, lv_common_dest;
	private ListAroundTopicAdapter topicAdapter;
	private String destid;
	private PopupWindow popupwindowmeun;
	private SharePreferenceUtil util;
	private TestMainActivity parentActivity;
	private ImageView img_dest_cover;
	private StickyScrollView scenic_scroll_view;

	private String map_selected_mapid;
	private BaiduMap mBaiduMap;

	private UiSettings mUiSettings;

	private TextView tv_check_name, tv_is_key_dest;
	private MapView mMapView;
	private String picid;
	private ImageButton btn_tese;
	private LinearLayout btn_hide;
	private ImageButton img_hide;

	private double myLat1;
	private double myLon1;
	private YWDApplication app;
	private String language;
	UIThread thread;
	private UIHandler UIhandler;

	private Bitmap bitmap51seleted, bitmap52seleted, bitmap53seleted,
			bitmap54seleted, bitmap55seleted, bitmap56seleted, bitmap57seleted,
			bitmap58seleted;
	private Bitmap bitmap51unseleted, bitmap52unseleted, bitmap53unseleted,
			bitmap54unseleted, bitmap55unseleted, bitmap56unseleted,
			bitmap57unseleted, bitmap58unseleted;
	private Bitmap bitmap51filterbox_unseleted,
			bitmap52filterbox_unseleted, bitmap53filterbox_unseleted,
			bitmap54filterbox_unseleted, bitmap55filterbox_unseleted,
			bitmap56filterbox_unseleted, bitmap57filterbox_unseleted,
			bitmap58filterbox_unseleted;

	private InfoWindow mInfoWindow;

	/**
	 * These paths are built once, when the class loads, from Configs.getFiles().
	 */
	private static final String DBDIR = Configs.getFiles() + "icons/";// 目录路径
	private static final String DBDIR1 = Configs.getFiles()
			+ "config/dest_types.txt";// 目录路径
	private static final String DBDIR2 = Configs.getFiles()
			+ "config/dest_categorys.txt";// 目录路径

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View rootView = inflater.inflate(
				R.layout.fragment_baidu_map_bwg, container, false);
		return rootView;
	}

	/**
	 * Reads the config off the main thread, then posts to UIhandler so the request dialog is
	 * hidden on the thread that created the handler.
	 */
	private class UIThread extends Thread {
		@Override
		public void run() {
			// An interrupt during the one-millisecond sleep is only logged. The message is still
			// sent, so the dialog is hidden either way.
			try {
				getConfig();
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
	 * A Handler built with no Looper argument is bound to the Looper of the thread that constructs
	 * it. Constructing it on the main thread is what makes hiding the dialog safe.
	 */
	private class UIHandler extends Handler {
		@Override
		public void handleMessage(final Message msg) {// 定义一个Handler，用于处理下载线程与UI间通讯
			super.handleMessage(msg);
			msg.getData();
			DialogFactory.hideRequestDialog();
		}
	}

	class LiOverlayManager extends OverlayManager {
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
		 * Keeps the caller's list itself rather than a copy. Later changes to that list change
		 * what getOverlayOptions returns.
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
	 * destination adapters and reset the two check flags, but only case 1 resets checked_id.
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
				importanceAdapter.setSelected(-1);
				importanceAdapter.notifyDataSetChanged();
				isKeyCheck = false;
				commonAdapter.setSelected(-1);
				commonAdapter.notifyDataSetChanged();
				isCommonCheck = false;

				break;

			case 2:
				parentActivity.layout_bottom(false);
				lay_map_bottom.setVisibility(View.GONE);
				lin_back.setVisibility(View.GONE);
				importanceAdapter.setSelected(-1);
				importanceAdapter.notifyDataSetChanged();
				isKeyCheck = false;
				commonAdapter.setSelected(-1);
				commonAdapter.notifyDataSetChanged();
				isCommonCheck = false;

				break;
			}
		}
	};

	private boolean isMyThreadRun = true;
	private int count = 0;
	private int checked_id = -1;
	/**
	 * Codes 1 and 2 show network and data error toasts, 3 rebuilds the feature list, and 5 runs
	 * once destination data has arrived. Other codes are ignored.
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

			case 5:// 目的地的请求数据完毕
				// The important-destination section is hidden only here, when the list is empty.
				// Nothing in this handler shows it again.
				if (list_importance_dest.size() == 0) {
					rel_important.setVisibility(View.GONE);
				}

				// Common destinations are appended after whatever list_all_dest already holds.
				// Every message 5 appends again, so the category lists below are built from the
				// whole accumulated list.
				for (int i = 0; i < list_common_dest.size(); i++) {
					list_all_dest.add(list_common_dest.get(i));
				}
				// Each destination is filed under every category its "category" JSON array names,
				// so one entry can sit in several lists. Names outside the eight known ones are
				// ignored. If the array fails to parse, the error is logged and that entry keeps
				// only the categories already added before the failure.
				for (int i = 0; i < list_all_dest.size(); i++) {
					try {
						JSONArray json = new JSONArray(list_all_dest.get(i)
								.get("category").toString());
						for (int m = 0; m < json.length(); m++) {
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
				// The road overlay is drawn before the destination markers. The markers are built
				// from list_all_dest with "-1" as the selection argument, and the two list
				// adapters are filled only after both overlays exist.
				initOverlayRoad();
				initOverlay(list_all_dest, "-1");

				setImportanceDest();
				setCommonDest();
				break;

			default:
				break;
			}
		}
	};

}
