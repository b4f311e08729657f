package org.misaza.bwg.ui;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.belnotro.util.Configs;
import com.belnotro.util.ScreenUtils;

import briviza.http.YWDAPI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.bwg.com.belnotro.util.DensityUtils;

/**
 * Map screen fragment. The top category buttons pick a main category by picid, a popup lists its
 * subcategories, and choosing one redraws the Baidu map markers for only the destinations in that
 * subcategory.
 */
public class YWDFragmentBaiduMap extends Fragment implements
		View.OnClickListener, YWDAPI.RequestCallback {

	/**
	 * This is evaluated once, when the class is loaded. Configs.getFiles() must already return the
	 * right directory by then, and later changes to it are not seen here.
	 */
	private static final String DBDIR = Configs.getFiles() + "icons/";

	/** 百度地图 */
	private BaiduMap mBaiduMap;

	/** 地图覆盖物 */
	ArrayList<HashMap<String, Object>> lvdata = new ArrayList<HashMap<String, Object>>(); // 标签信息
	/**
	 * Cleared together with listMarker and the map whenever the markers are redrawn.
	 */
	private ArrayList<HashMap<String, Object>> dest_name_detail = new ArrayList<HashMap<String, Object>>(); // 描述信息
	/**
	 * Markers currently on the map. Emptied each time mBaiduMap.clear() is called below, so it
	 * never keeps markers from a previous filter.
	 */
	private List<Marker> listMarker = new ArrayList<Marker>();

	/** APP界面标识子级分类 */
	private ImageButton btn_food, btn_hotel, btn_scenic, btn_ent, btn_shopping,
			btn_transport, btn_life, btn_other;
	
	/** popupwindowmeun中显示的目的地分类*/
	private PopupWindow popupwindowmeun;

	/**
	 * Main category currently chosen. The code below compares it only with the strings "51" to
	 * "58" and dereferences it without a null check.
	 */
	private String picid;
	private Bitmap bitmap52unseleted, bitmap53unseleted,
			bitmap54unseleted, bitmap55unseleted, bitmap56unseleted,
			bitmap57unseleted, bitmap58unseleted, bitmap51seleted;
	private Bitmap bitmap51filterbox_unseleted, bitmap52filterbox_unseleted, bitmap53filterbox_unseleted,
	bitmap54filterbox_unseleted, bitmap55filterbox_unseleted, bitmap56filterbox_unseleted,
	bitmap57filterbox_unseleted, bitmap58filterbox_unseleted;
	
	/**
	 * Builds the category popup from scratch, using dest_types for the rows and the lvdata
	 * parameter as the full set of destinations. The parameter hides the field of the same name,
	 * so every listener below filters and redraws from the list passed in, not from the field.
	 * picid must already hold a non-null value, because it is compared with equals() before any
	 * row is built. Only "51" to "58" change a top button or redraw the map; any other value
	 * leaves them as they are. Only the first fifteen entries of dest_types get a row, and rows
	 * past dest_type_count are not touched.
	 */
	public void initmPopupWindowMeunView(ArrayList<HashMap<String, Object>> dest_types, ArrayList<HashMap<String, Object>> lvdata) {
		// Inflated with a null root, so the layout root's own layout parameters are ignored. The
		// size comes only from the PopupWindow constructor below.
		View customView = getActivity().getLayoutInflater().inflate(R.layout.popview_meun_item, null, false);
		int width = ScreenUtils.getScreenWidth(getActivity());
		// The popup fills the screen width and the screen height minus 50dp. On a 1920px-tall
		// screen at density 3.0, 50dp is 150px, so the height is 1770px.
		int height = ScreenUtils.getScreenHeight(getActivity()) - DensityUtils.dp2px(getActivity(), 50.0F);
		// Each call replaces the field with a new window. A window that is still showing from an
		// earlier call is not dismissed here.
		popupwindowmeun = new PopupWindow(customView, width, height);
		popupwindowmeun.setAnimationStyle(R.style.AnimationMeun);
		// Any touch that reaches the content view dismisses the popup and clears the field. After
		// that this method has to run again before the menu can be shown.
		customView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					popupwindowmeun = null;
				}
				// Returning false leaves the event unconsumed, so child rows can still receive it.
				return false;
			}
		});
		
		// The "all" row is always visible, whatever the number of subcategories.
		LinearLayout layout_all = (LinearLayout)customView.findViewById(R.id.lay_btn_all);
		layout_all.setVisibility(View.VISIBLE);
		layout_all.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Puts back the non-subcategory image on the top button for the current picid
				// before the map is redrawn.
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
				listMarker.clear();
				// Same order as in the subcategory rows: clear the lists and the map, redraw the
				// road, then add the markers.
				mBaiduMap.clear();
				initOverlayRoad();
				// 刷新
				if (picid.equals("51")) {
					// Draws every destination in the lvdata parameter for the main category in
					// picid, with no subcategory filter. If picid matches none of "51" to "58",
					// only the road is drawn.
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
				
				// The field may already be null if the touch listener dismissed the popup first.
				if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
					popupwindowmeun.dismiss();
					popupwindowmeun = null;
				}
			}
		});
		
		ImageView img_all = (ImageView)customView.findViewById(R.id.img_all);
		// The "all" row's icon follows the main category, not any subcategory.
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
		
		// Rows are fixed in the layout, one per index, for fifteen slots from lay_btn_one to
		// lay_btn_fifteen.
		int dest_type_count = dest_types.size();
		if (dest_type_count > 0) {
			LinearLayout layout = (LinearLayout)customView.findViewById(R.id.lay_btn_one);
			// The id is read once here and used for filtering, but the click handler below reads
			// dest_types.get(0) again when it runs. Both agree only while dest_types is not
			// changed after the popup is built.
			final String id = dest_types.get(0).get("typeid").toString();
			// This is a snapshot filtered at build time and held by the click listener.
			// Destinations added to lvdata later do not show up in this row until the popup is
			// rebuilt. The list holds the same map objects as lvdata, not copies.
			final ArrayList<HashMap<String, Object>> data_one = new ArrayList<HashMap<String,Object>>();
			boolean islocation = false;
			// 筛选出包含该分类的目的地
			for (int j = 0; j < lvdata.size(); j++) {
				try {
					// Each destination carries its categories as a JSON array string under
					// "dest_types", and it is parsed again for every row. With 15 rows and 200
					// destinations that is 3000 parses per popup.
					JSONArray typejsonarray = new JSONArray(lvdata.get(j).get("dest_types").toString());
					for (int t = 0; t < typejsonarray.length(); t++) {
						// The entry is cast without a check. An element that is not a JSONObject
						// throws ClassCastException, which the catch below does not handle.
						JSONObject typejson = (JSONObject) typejsonarray.opt(t);
						String typeid = typejson.getString("typeid");
						// A destination counts as a match if any entry in its array has this
						// typeid. Matching stops at no particular entry, and a destination is
						// added at most once however many entries match.
						if (id.equals(typeid)) {
							islocation = true;
						}
					}
					if (islocation == true) {
						data_one.add(lvdata.get(j));
					}
					// Reset before the next destination so one match does not carry over to it.
					islocation = false;
				} catch (JSONException e) {
					// A JSONException is only printed. The destination that raised it is not added
					// by this pass, and the row is still built.
					e.printStackTrace();
				}
			}
			int data_one_count = data_one.size();
			// A row with no matching destinations is hidden, so with an empty lvdata every built
			// row is GONE and only the "all" row remains.
			if (data_one_count > 0) {
				layout.setVisibility(View.VISIBLE);
			} else {
				layout.setVisibility(View.GONE);
			}
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The whole map is cleared first, which also removes the road overlay.
					// initOverlayRoad therefore has to run again before the category markers are
					// added. Swapping these steps would leave the markers without the road beneath
					// them.
					mBaiduMap.clear();
					
					// The detail and marker lists are emptied together with the map, so neither
					// keeps entries for markers that were just removed.
					dest_name_detail.clear();
					listMarker.clear();
					initOverlayRoad();
					initOverlay(data_one, dest_types.get(0).get("typeid").toString());
					// The icon path is formed from the type id. For a typeid of "12" the path is
					// DBDIR + "filterbar_selected12.png1". A new bitmap is loaded from disk on
					// every click.
					Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbar_selected" + dest_types.get(0).get("typeid").toString() + ".png1");
					// The chosen row's icon replaces the background of the top button that picid
					// points at, so that button shows which subcategory is active.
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
					
					// This is checked again because the popup may already be dismissed and the
					// field set to null, for example by the touch listener on the content view.
					if (popupwindowmeun != null && popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						popupwindowmeun = null;
					}
				}
			});
			TextView textView = (TextView)customView.findViewById(R.id.tv_one);
			// The row label is the "name" of the same dest_types entry. A missing "name" or
			// "typeid" key throws NullPointerException on toString() and stops building the popup.
			textView.setText(dest_types.get(0).get("name").toString());
			
			ImageView img1 = (ImageView)customView.findViewById(R.id.img_one);
			// Unselected row icon, named in the same way as above. For a typeid of "12" the path
			// is DBDIR + "filterbox_unselected12.png1".
			Bitmap bitmap = getLoacalBitmap(DBDIR + "filterbox_unselected" + dest_types.get(0).get("typeid").toString() + ".png1");
			img1.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}
		// Same steps as the first slot, for dest_types index 1 and the "two" views. Each later
		// block differs only in its index and view ids.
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
		// This is the fifteenth and last slot. Entries at index 15 and above in dest_types get no
		// row and cannot be chosen from this popup.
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
}
