package org.misaza.bwg.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
 * Map screen that shows destinations as Baidu map markers and lets the user narrow them by
 * destination type through a popup. The eight category buttons and their bitmaps are picked by
 * picid, one of "51" to "58".
 */
public class YWDAroundDestBaiduMapActivity extends Activity implements YWDAPI.RequestCallback, View.OnClickListener {

	/**
	 * Directory the filter icons are read from. A file name is a prefix, a type id and the suffix
	 * ".png1". For type id "12", the unselected box icon is DBDIR + "filterbox_unselected12.png1".
	 * The path is built once, when the class loads, from whatever Configs.getFiles() returns at
	 * that time.
	 */
	private static final String DBDIR = Configs.getFiles() + "icons/";
	/**
	 * Cleared in the same step as mBaiduMap.clear() in every popup row, so it is emptied whenever
	 * the map's overlays are dropped.
	 */
	private List<Marker> listMarker = new ArrayList<Marker>();
	/**
	 * Emptied together with listMarker on every redraw from the popup.
	 */
	private ArrayList<HashMap<String, Object>> dest_name_detail=new ArrayList<HashMap<String, Object>>();
	private BaiduMap mBaiduMap;
	private ImageButton btn_scenic,btn_hotel,btn_food,btn_ent,btn_shopping,btn_transport,btn_life,btn_other;
	/**
	 * Starts at -1. Popup rows set it back to -1 after they clear the map.
	 */
	private int last_mark = -1;
	/**
	 * Read with picid.equals(...) while the popup is built and again in every row click, so it
	 * must be non-null by then. Only "51" to "58" select a button. Any other value leaves all
	 * eight buttons unchanged.
	 */
	private String picid;
	/**
	 * Inside initmPopupWindowMeunView a parameter of the same name hides this field, so the popup
	 * filters and draws the list passed in, not this one.
	 */
	private ArrayList<HashMap<String, Object>> lvdata = new ArrayList<HashMap<String, Object>>();

	private Bitmap bitmap51seleted;
	private Bitmap bitmap52unseleted,bitmap53unseleted,bitmap54unseleted,bitmap55unseleted,bitmap56unseleted,bitmap57unseleted,bitmap58unseleted;
	/**
	 * Rebuilt on every call to initmPopupWindowMeunView and set to null after each dismiss. Every
	 * handler tests for null and isShowing first, so a second dismiss attempt does nothing.
	 */
	private PopupWindow popupwindowmeun;
	private Bitmap bitmap51filterbox_unseleted,bitmap52filterbox_unseleted,bitmap53filterbox_unseleted,bitmap54filterbox_unseleted,bitmap55filterbox_unseleted,bitmap56filterbox_unseleted,bitmap57filterbox_unseleted,bitmap58filterbox_unseleted;

	// Builds the filter menu popup: one row per destination type, each row showing only the destinations of that type
	public void initmPopupWindowMeunView(final ArrayList<HashMap<String, Object>> dest_types, final ArrayList<HashMap<String, Object>> lvdata) {
		// A fresh popup and view are built on every call. picid must already be non-null, because
		// it is read below while building. Every dest_types entry needs non-null "typeid" and
		// "name" values, since toString() is called on them directly. Every destination in lvdata
		// needs a non-null "dest_types" value.
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.popview_meun_item_1, null, false);
		int w=ScreenUtils.getScreenWidth(YWDAroundDestBaiduMapActivity.this);
		// The popup spans the full screen width and is 50dp shorter than the screen. On a
		// 1920px-high screen at density 3, 50dp is 150px, so the popup is 1770px tall.
		int h=ScreenUtils.getScreenHeight(YWDAroundDestBaiduMapActivity.this)-DensityUtils.dp2px(YWDAroundDestBaiduMapActivity.this, 50.0F);
		popupwindowmeun = new PopupWindow(view,w, h);

		//对一级菜单窗口外面的点击
		view.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View V, MotionEvent event) {
					if (popupwindowmeun != null&&popupwindowmeun.isShowing()) {
						popupwindowmeun.dismiss();
						// Nulling the field makes later null checks in the row handlers skip the
						// dismiss.
						popupwindowmeun=null;
					}
                return false;
            }
        });

		// Set before the popup is shown, so the style is in place when it first appears.
		popupwindowmeun.setAnimationStyle(R.style.AnimationMeun);
		LinearLayout lay_btn_all=(LinearLayout) view.findViewById(R.id.lay_btn_all);
		// The "all" row is shown whatever lvdata holds, even when it is empty.
		lay_btn_all.setVisibility(View.VISIBLE);
		// Redraws every destination in the passed list, with no type filter.
		lay_btn_all.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The lists and the map are emptied before anything is drawn, so markers from the
				// previous filter never stay on the map or in listMarker. initOverlayRoad runs
				// after mBaiduMap.clear(), which would otherwise remove what it has just drawn.
				dest_name_detail.clear();
				listMarker.clear();
				mBaiduMap.clear();
				last_mark = -1;
				initOverlayRoad();
				// Each branch passes the same string it tested, so for "51" to "58" this amounts
				// to initOverlay(lvdata, picid). Any other picid draws no destinations, only the
				// road overlay.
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
				// btn_transport, btn_life and btn_other their unselected bitmaps.
				if(picid.equals("51")){
					btn_scenic.setBackgroundDrawable(new BitmapDrawable(bitmap51seleted));
				}else if(picid.equals("52")){
					btn_hotel.setBackgroundDrawable(new BitmapDrawable(bitmap52unseleted));
				}else if(picid.equals("53")){
					btn_food.setBackgroundDrawable(new BitmapDrawable(bitmap53unseleted));
				}else if(picid.equals("54")){
					btn_ent.setBackgroundDrawable(new BitmapDrawable(bitmap54unseleted));
				}else if(picid.equals("55")){
					btn_shopping.setBackgroundDrawable(new BitmapDrawable(bitmap55unseleted));
				}else if(picid.equals("56")){
					btn_transport.setBackgroundDrawable(new BitmapDrawable(bitmap56unseleted));
				}else if(picid.equals("57")){
					btn_life.setBackgroundDrawable(new BitmapDrawable(bitmap57unseleted));
				}else if(picid.equals("58")){
					btn_other.setBackgroundDrawable(new BitmapDrawable(bitmap58unseleted));
				}
				// Dismisses only if the popup is still showing, and nulls the field so the other
				// handlers skip it.
				if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
					popupwindowmeun.dismiss();
					popupwindowmeun=null;
				}
			}
		});
		// The "all" icon also follows picid, using the filterbox bitmaps. An unmatched picid
		// leaves the layout's default background.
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

		// The layout has fifteen type rows, one per block below for dest_types indices 0 to 14.
		// Types past index 14 get no row. Rows past the end of dest_types are never touched and
		// keep the visibility given in popview_meun_item_1. With an empty dest_types, only the
		// "all" row is set up.
		int typesize=dest_types.size();
		if(typesize>0){
			LinearLayout lay_btn_one=(LinearLayout) view.findViewById(R.id.lay_btn_one);
			// The type id this row filters on. It is compared as a string, so "7" and "07" count
			// as different types.
			final String ttypeid0=dest_types.get(0).get("typeid").toString();
			Log.i("dest_types0", ttypeid0+"");
			// Filled once, while the popup is built. A later click on this row draws this
			// snapshot, whose entries are the same map objects held in lvdata.
			final ArrayList<HashMap<String, Object>> data_one=new ArrayList<HashMap<String, Object>>();
			boolean istype=false;
			// A destination joins this row's list when any entry of its "dest_types" JSON array
			// has a "typeid" equal to this row's. Several matching entries still add it only once,
			// since istype is only a flag. After a destination parses, istype is cleared so its
			// match does not carry over to the next one.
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
			// A row with no matching destinations is hidden, so a type that would draw an empty
			// map is never offered.
			if(data_one.size()>0){
				lay_btn_one.setVisibility(View.VISIBLE);
			}else{
				lay_btn_one.setVisibility(View.GONE);
			}
			// The click uses the same redraw order as the "all" row, but draws only this type's
			// destinations and passes the type id in place of picid.
			lay_btn_one.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mBaiduMap.clear();
					dest_name_detail.clear();
					listMarker.clear();
					// This runs after mBaiduMap.clear(), so the road overlay is redrawn under the
					// filtered markers instead of being wiped.
					initOverlayRoad();
					last_mark = -1;
					// Draws data_one, the subset computed when the popup was built, not a fresh
					// filter of lvdata.
					initOverlay(data_one,dest_types.get(0).get("typeid").toString());
					// The button chosen by picid gets this type's filterbar icon. For type id "12"
					// that is DBDIR + "filterbar_selected12.png1". The file is read again on every
					// click.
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
					// Same dismiss-and-null step as in the "all" row.
					if(popupwindowmeun!=null&&popupwindowmeun.isShowing()){
						popupwindowmeun.dismiss();
						popupwindowmeun=null;
					}
				}
			});

			TextView txt_one=(TextView) view.findViewById(R.id.tv_one);
			// The row's label comes from the type's "name". Its icon is the unselected box file
			// for the type id.
			txt_one.setText(dest_types.get(0).get("name").toString());
			ImageView img_one=(ImageView) view.findViewById(R.id.img_one);
			// The icon is loaded once, at build time. Only the category button is repainted on
			// click, not this icon.
			Bitmap bitmapxuanzhong=getLoacalBitmap(DBDIR + "filterbox_unselected"+dest_types.get(0).get("typeid").toString()+".png1");
			img_one.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
		}
		// Row for dest_types index 1. Filtering, hiding and click handling follow the first row.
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
		// Row for dest_types index 2, handled like the first row.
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
		// Row for dest_types index 3. Filtering and redraw follow the first row.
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
		// Row for dest_types index 4, filtered and drawn like the first row.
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
		// Row for dest_types index 5, filtered and drawn like the first row.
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
		// Row for dest_types index 6, filtered and drawn like the first row.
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
		// Row for dest_types index 7. Its label comes from the type's name, and it is filtered
		// like the first row.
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
			Bitmap bitmapxuanzhong=getLoacalBitmap(DBDIR + "filterbox_unselected43.png1");
			img_eight.setBackgroundDrawable(new BitmapDrawable(bitmapxuanzhong));
		}
		// Row for dest_types index 8, filtered and drawn like the first row.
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
		// Row for dest_types index 9, filtered and drawn like the first row.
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
		// Row for dest_types index 10, filtered and drawn like the first row.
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
		// Row for dest_types index 11, filtered and drawn like the first row.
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
		// Row for dest_types index 12, filtered and drawn like the first row.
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
		// Row for dest_types index 13, filtered and drawn like the first row.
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
		// Last row the layout offers, for dest_types index 14. Later types get no row.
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
}
