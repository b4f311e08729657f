package org.misaza.bwg.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;
import com.belnotro.util.Configs;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.ScreenUtils;
import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import briviza.http.YWDAPI;
import briviza.http.YWDAPI.RequestCallback;
import briviza.utils.SharePreferenceUtil;
import java.util.ArrayList;
import java.util.HashMap;
import org.misaza.bwg.com.ls.demo.model.MapObjectContainer;
import org.misaza.bwg.com.ls.widgets.map.MapWidget;
import org.misaza.bwg.com.ls.widgets.map.interfaces.MapEventsListener;
import org.misaza.bwg.com.ls.widgets.map.interfaces.OnMapTouchListener;
import org.misaza.bwg.com.belnotro.adapter.ListAroundTopicAdapter;
import org.misaza.bwg.com.belnotro.adapter.ListCommonDestAdapter;
import org.misaza.bwg.com.belnotro.adapter.ListImportanceDestAdapter;
import org.misaza.bwg.com.belnotro.util.DensityUtils;
import org.misaza.bwg.com.belnotro.util.StickyScrollView;

/**
 * HandlerLeak is suppressed because UIHandler is a non-static inner class, so it keeps this
 * fragment reachable for as long as its messages are queued.
 */
@SuppressLint({ "HandlerLeak", "NewApi" })
public class YWDFragmentHandMap extends Fragment implements MapEventsListener, OnMapTouchListener,
        RequestCallback,OnClickListener {

	private MapObjectContainer model;
	private MapWidget map;
	private static final String DBDIR = Configs.getFiles() + "icons/";
	private UIHandler UIhandler;
	private YWDApplication app;
	private ImageView img_dest_cover;
	private TextView tv_check_name;
	private TextView tv_is_key_dest;
	private TextView tv_top_title;

	// Topics around the current destination, one map per topic. The pager buttons read the keys
	// "topicid", "logo", "title" and "type" from each entry.
	private ArrayList<HashMap<String, Object>> list_topic_around = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_scenic = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_hotel = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_food = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_ent = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_shopping = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_transport = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_life = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_categorys_other = new ArrayList<HashMap<String, Object>>();

	private String topicid = "";
	// Index into list_topic_around of the topic on show. -1 means none is chosen yet, so the first
	// forward click lands on 0.
	private int toicp_posit = -1;

	private FrameLayout rootLayout;
	private StickyScrollView scenic_scroll_view;
	private ListAroundTopicAdapter topicAdapter;
	private ImageView img_topic_type;
	private ImageView img_topic_cover;
	private ImageButton btn_topic_next;
	private ListView lv_tese;
	private ListView lv_common_dest;
	private ListView lv_importance_dest;
	private ImageButton img_hide;
	private LinearLayout lay_dest_detail;
	private LinearLayout lay_tese;
	private RelativeLayout layout_topic_top;
	private RelativeLayout layout_topic_check;
	private TextView img_topic_title;
	private RelativeLayout rel_important;
	private RelativeLayout rel_common;
	private ListImportanceDestAdapter importanceAdapter;
	private ListCommonDestAdapter commonAdapter;
	private LinearLayout btn_hide;
	private ImageButton btn_tese;
	private ViewPager mViewPager;
	private int nextObjectId;
	private LinearLayout lin_back;
	private LinearLayout lin_menu_tese;
	private TestMainActivity parentActivity;
	private ImageButton btn_front;

	private PopupWindow popupwindowmeun;
	private String mapUrl = "";
	private int size_height = 0;
	private int size_width = 0;

	// Category selection flags, 1 for selected. Only scenic starts at 1, which matches the scenic
	// button drawn as selected in onActivityCreated.
	private int int_scenic = 1;
	private int int_hotel = 0;
	private int int_food = 0;
	private int int_ent = 0;
	private int int_shopping = 0;
	private int int_transport = 0;
	private int int_life = 0;
	private int int_other = 0;

	// Counts clicks on the tese button. Even counts open the topic layer and odd counts close it.
	// Only the count 0 fetches the topic list, so it is requested once per fragment instance.
	private int check_tese = 0;

	private LinearLayout lin_bottom;
	private ImageButton btn_scenic;
	private ImageButton btn_hotel;
	private ImageButton btn_food;
	private ImageButton btn_ent;
	private ImageButton btn_shopping;
	private ImageButton btn_transport;
	private ImageButton btn_life;
	private ImageButton btn_other;
	private int screenWidth;

	private Bitmap bitmap51unseleted;
	private Bitmap bitmap51seleted;
	private Bitmap bitmap51filterbox_unseleted;

	private Bitmap bitmap52unseleted;
	private Bitmap bitmap52seleted;
	private Bitmap bitmap52filterbox_unseleted;

	private Bitmap bitmap53unseleted;
	private Bitmap bitmap53seleted;
	private Bitmap bitmap53filterbox_unseleted;

	private Bitmap bitmap54unseleted;
	private Bitmap bitmap54seleted;
	private Bitmap bitmap54filterbox_unseleted;

	private Bitmap bitmap55unseleted;
	private Bitmap bitmap55seleted;
	private Bitmap bitmap55filterbox_unseleted;

	private Bitmap bitmap56unseleted;
	private Bitmap bitmap56seleted;
	private Bitmap bitmap56filterbox_unseleted;

	private Bitmap bitmap57unseleted;
	private Bitmap bitmap57seleted;
	private Bitmap bitmap57filterbox_unseleted;

	private Bitmap bitmap58unseleted;
	private Bitmap bitmap58seleted;
	private Bitmap bitmap58filterbox_unseleted;

	// Passed on when the detail strip is opened. This is kept apart from dest_id, which is the
	// parent destination taken from the host activity.
	private String destid = "";
	private int screenHeight;
	private int smallScreenHeight;
	UIThread thread;
	private String check_type = "scenic";
	private String dest_id = "";
	private String dest_name;
	private boolean isKeyCheck = false;
	private boolean isCommonCheck = false;
	private boolean isFirst = true;
	private boolean isTrue = true;
	private int count = 0;
	private SharePreferenceUtil util;
	private String language;

	// Wires every view and listener, then starts the first request. Listeners created early may
	// use fields such as lay_tese, rootLayout and the bitmaps that are assigned further down. This
	// works only because no click can arrive before this method returns.
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		util = new SharePreferenceUtil(getActivity(), "saveUser");
		// Must run before any request is built, since every request sends language as its "lang"
		// parameter.
		initLanguage();
		// The host must be a TestMainActivity, otherwise this cast throws.
		parentActivity = (TestMainActivity) getActivity();
		app = (YWDApplication) getActivity().getApplicationContext();
		// Created here on the main thread, so its messages are handled on the UI thread even when
		// another thread sends them.
		UIhandler = new UIHandler();

		screenWidth = ScreenUtils.getScreenWidth(getActivity());
		screenHeight = ScreenUtils
				.getScreenHeight(getActivity());
		// This is the collapsed height of the panel. It is the same 250dp that lin_back restores,
		// for example 500px at a density of 2.0.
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

		// The pager and btn_map_back belong to the host activity's layout, so they are looked up
		// through getActivity() and not getView().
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
		layout_topic_check.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 查看跳转到TeSeDetailActivity
				Intent intent = new Intent(getActivity(),
						TeSeDetailActivity.class);
				// NEW_TASK is added because the launch comes from a fragment click and not from
				// the activity's own code.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		lin_menu_tese = (LinearLayout) getView()
				.findViewById(R.id.lin_menu_tese);
		lin_back = (LinearLayout) getView().findViewById(R.id.lin_back);
		// Collapses the panel back to the map view. It clears both list selections and shrinks
		// rootLayout to 250dp. count = 1 and isFirst = true tell MyThread and handler that this is
		// the collapse path. btn_hide sets count = 0 and isFirst = false for the expand path.
		lin_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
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
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootLayout
						.getLayoutParams();
				layoutParams.height = DensityUtils.dp2px(
						getActivity().getApplicationContext(), 250.0F);
				rootLayout.setLayoutParams(layoutParams);
				MyThread myThread = new MyThread();
				new Thread(myThread, "td1").start();
				handler.sendMessage(handler.obtainMessage(5));

			}
		});
		ImageButton btn_map_back = (ImageButton) getActivity().findViewById(R.id.btn_map_back);
		btn_map_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		img_hide = (ImageButton) getView().findViewById(R.id.img_hide);
		img_hide.setColorFilter(0xFFB33E3E);
		// These host values must be read before the tese click and the "childs" request, because
		// both send dest_id.
		mapUrl = parentActivity.getMap_path();
		size_height = parentActivity.getSize_height();
		size_width = parentActivity.getSize_width();
		dest_id = parentActivity.getDest_id();
		dest_name = parentActivity.getDest_name();
		// 特色
		btn_tese = (ImageButton) getView().findViewById(R.id.btn_tese);
		// Toggles the topic layer. In both directions it resets every category button to
		// unselected and clears all category flags, so the topic layer and the category filters
		// are never active together.
		btn_tese.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any open menu popup is dismissed and dropped first, so it does not stay over the
				// topic layer.
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					popupwindowmeun = null;
				}
				if (check_tese % 2 == 0) {
					parentActivity.setMapBar(true);
					check_type = "tese";
					lay_tese.setVisibility(View.VISIBLE);
					btn_tese.setBackgroundResource(R.drawable.ts_bottom_tese_selected);
					// Only the very first open clears and fetches the topics. Later opens reuse
					// list_topic_around as it is.
					if (check_tese == 0) {
						list_topic_around.clear();
						// 获取周边的topic
						DialogFactory
								.showRequestDialog(YWDFragmentHandMap.this
										.getActivity());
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
				// The reset runs on both open and close, so closing the layer also leaves no
				// category selected.
				int_scenic = 0;
				int_hotel = 0;
				int_food = 0;
				int_ent = 0;
				int_shopping = 0;
				int_transport = 0;
				int_life = 0;
				int_other = 0;
				// Incremented after the branch so that the parity check above sees the count from
				// before this click.
				check_tese++;
			}
		});
		// 向前
		btn_front = (ImageButton) getView().findViewById(
				R.id.btn_front);
		// Steps to the next topic and wraps at the end. With 3 topics the index goes 0, 1, 2, 0.
		// From the initial -1 it starts at 0. list_topic_around must hold at least one topic.
		btn_front.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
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
				// Only the types "wan", "gou", "kan" and "chi" change the icons. Any other type
				// leaves btn_tese and img_topic_type showing the previous topic's images.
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

				// The dialog stays up until the "get_topic" response arrives through the
				// RequestCallback.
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
				// The list highlight follows the pager so both show the same topic.
				topicAdapter.setSelectIndex(toicp_posit);
				topicAdapter.notifyDataSetChanged();

			}
		});
		// 向后
		btn_topic_next = (ImageButton) getView().findViewById(R.id.btn_topic_next);
		// Steps to the previous topic and wraps to the last one. With 3 topics, starting from -1,
		// the index goes -2, which wraps to 2, then 1, then 0, then 2.
		btn_topic_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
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

		// Opens a new TestMainActivity for the chosen child destination. The type is always
		// "scenic", whatever category is selected.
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
		// Expands the panel to the full screen height. It is the counterpart of lin_back, with
		// count = 0 and isFirst = false marking the expand path.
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
		btn_scenic.setOnClickListener(this);
		btn_hotel.setOnClickListener(this);
		btn_food.setOnClickListener(this);
		btn_ent.setOnClickListener(this);
		btn_shopping.setOnClickListener(this);
		btn_transport.setOnClickListener(this);
		btn_life.setOnClickListener(this);
		btn_other.setOnClickListener(this);
		// A category button is hidden while its list holds no entries, so the user cannot select
		// an empty filter.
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

		// Each category uses a selected and an unselected filter-bar bitmap, plus an unselected
		// filter-box bitmap, all read from DBDIR. The tese and category handlers swap between
		// them, so they must be loaded before any click.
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
		// The map must be built before initMapListeners and centerMap below, since both use map.
		initMap(savedInstanceState);
		parentActivity.setText(dest_name + "—子景点");
		// 设置中英文的显示
		if (!"ch".equals(language)) {
			// The host activity hides part of its UI when the language is not "ch".
			// "ch".equals(...) also takes this branch when language is null.
			parentActivity.hideView();
		} else {
			parentActivity.showView();
		}
		initMapListeners();
		map.centerMap();
		DialogFactory.showRequestDialog(getActivity());

		// Started after the request dialog is shown. UIHandler dismisses that dialog when it
		// receives any message.
		thread=new UIThread();
		thread.start();

		// Loads this destination's child destinations with their "guide" field. The response
		// arrives tagged "childs" through the RequestCallback.
		YWDAPI.Get("/v2/dest/childs")
				.setTag("childs")
				.setBelong("bwg")
				.addParam("destid", dest_id)
				.addParam("field", "guide")
				.addParam("lang", language)
				.setCallback(YWDFragmentHandMap.this).execute();
	}

	// Any message, whatever its content, hides the shared request dialog.
	private class UIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			msg.getData();
			// The dialog is hidden whether or not other requests are still pending.
			DialogFactory.hideRequestDialog();
		}

	}


}
