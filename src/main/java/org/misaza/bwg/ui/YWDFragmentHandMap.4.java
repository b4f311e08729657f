package org.misaza.bwg.ui;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.R;
import com.belnotro.util.Configs;
import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import briviza.http.YWDAPI;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.bwg.com.ls.demo.model.MapObjectContainer;
import org.misaza.bwg.com.ls.demo.model.MapObjectModel;
import org.misaza.bwg.com.ls.demo.popup.Popup;
import org.misaza.bwg.com.ls.widgets.map.MapWidget;
import org.misaza.bwg.com.ls.widgets.map.events.MapScrolledEvent;
import org.misaza.bwg.com.ls.widgets.map.events.MapTouchedEvent;
import org.misaza.bwg.com.ls.widgets.map.events.ObjectTouchEvent;
import org.misaza.bwg.com.ls.widgets.map.interfaces.Layer;
import org.misaza.bwg.com.ls.widgets.map.interfaces.MapEventsListener;
import org.misaza.bwg.com.ls.widgets.map.interfaces.OnLocationChangedListener;
import org.misaza.bwg.com.ls.widgets.map.interfaces.OnMapScrollListener;
import org.misaza.bwg.com.ls.widgets.map.interfaces.OnMapTouchListener;
import org.misaza.bwg.com.ls.widgets.map.model.MapObject;
import org.misaza.bwg.com.ls.widgets.map.utils.PivotFactory;
import org.misaza.bwg.com.belnotro.adapter.ListCommonDestAdapter;
import org.misaza.bwg.com.belnotro.adapter.ListImportanceDestAdapter;
import org.misaza.bwg.com.belnotro.util.DensityUtils;
import org.misaza.bwg.com.belnotro.util.SetContent;
import org.misaza.bwg.com.belnotro.util.StickyScrollView;

/**
 * 总图景区列表
 * 
 */

public class YWDFragmentHandMap extends Fragment implements MapEventsListener,
		OnMapTouchListener,YWDAPI.RequestCallback,View.OnClickListener{
	private static final Integer LAYER1_ID = 0;
	private static final String DBDIR = Configs.getFiles() + "icons/";// 地图图标存放的本地路径

	
	private int smallScreenHeight;
	private int screenWidth;
	private MapWidget map 	;// 地图控件

	private Layer layer1;
	private Popup mapObjectInfoPopup;

	private ArrayList<HashMap<String, Object>> check_date = new ArrayList<HashMap<String,Object>>();
	/**
	 * Indexed by pin position, in the same order as the model objects.
	 */
	private ArrayList<HashMap<String, Object>> dest_name_detail = new ArrayList<HashMap<String,Object>>();

	
	private MapObjectContainer model;
	private MapObject objectChecked = null;
	private int pinHeight;// 地图点的图片高度
	private int nextObjectId;

	/**
	 * Zoom bounds used only for the limit warnings.
	 */
	private int maxLevel = 3;// 最大缩放因子
	private int minLevel = 1;// 最小缩放因子

	private ListImportanceDestAdapter importanceAdapter;
	private String picid = "51";
	private String destid = "";
	private String check_type = "scenic";// scenic  food hotel

	/**
	 * -1 means no pin is selected. Otherwise it holds the index of the selected pin.
	 */
	private int checked_id = -1;

	private ImageView img_dest_cover;
	private LinearLayout lay_dest_detail;
	private TextView tv_check_name;
	private TextView tv_is_key_dest;
	
	private ListCommonDestAdapter commonAdapter;
	
	private ArrayList<HashMap<String, Object>> list_all_dest = new ArrayList<HashMap<String, Object>>();
	
	private boolean isKeyCheck = false;
	private boolean isCommonCheck = false;
	
	/**
	 * True while the fragment shows the overview of all destinations. False for the filtered
	 * detail mode.
	 */
	private boolean isFirst = true;
	
	private ViewPager mViewPager;
	private StickyScrollView scenic_scroll_view;
	
	/**
	 * 初始化地图对象
	 */
	private void initMapObjects(String action,ArrayList<HashMap<String, Object>> agency_list) {
		View inflated ;
		// The overview and detail modes use different popup layouts. Each init replaces the
		// previous popup.
		if (isFirst) {
			inflated = getActivity().getLayoutInflater().inflate(R.layout.map_point_detail_all_map, null);
		}else {
			inflated = getActivity().getLayoutInflater().inflate(R.layout.map_point_detail, null);
		}
		mapObjectInfoPopup = new Popup(getActivity(), inflated, (FrameLayout) getView().findViewById(R.id.rootLayout));

		// 获取图层并清空
		layer1 = map.getLayerById(LAYER1_ID);
		// Cleared first so repeated calls do not add duplicate pins.
		layer1.clearAll();
		for (int i = 0; i < model.size(); i++) {
			// Pin i takes its key flag from agency_list entry i, so agency_list needs at least
			// model.size() entries, each with a non-null "is_key_dest".
			addNotScalableMapObject(model.getObject(i), layer1, i,action,agency_list.get(i).get("is_key_dest").toString());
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
		boolean mulitpy_bool = false;
		// Action "600" picks icons from the topic type. Every other action uses icon files under
		// DBDIR.
		if (action.equals("600")) {
			mulitpy_bool = true;
		}else {
			mulitpy_bool = false;
		}
		Drawable drawablePin = null;
		if (mulitpy_bool) {
			try {
				// In the "600" branch pinHeight is left unchanged, so popup offsets use the last
				// height measured.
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
			// Action "0" is the overview. Key destinations get a numbered icon, with index 0 using
			// number 1.
			if (action.equals("0")) {
				if (checked_id == i) {
					if (is_key_dest.equals("true")) {
						drawablePin = new BitmapDrawable(getLoacalBitmap(DBDIR+"line_map_dest_selected"+(i+1)+".png"+"1"));// 点中图标
					} else {
						drawablePin = new BitmapDrawable(getLoacalBitmap(DBDIR+"poi_dest_selected"+".png"+"1"));// 点中图标
					}
					pinHeight = drawablePin.getIntrinsicHeight();
				}else {
					if (is_key_dest.equals("true")) {
						drawablePin = new BitmapDrawable(getLoacalBitmap(DBDIR+"line_map_dest"+(i+1)+".png"+"1"));// 默认图标
						pinHeight = drawablePin.getIntrinsicHeight();
					}else {
						// Unselected non-key pins share one icon and leave pinHeight unchanged.
						drawablePin = new BitmapDrawable(getLoacalBitmap(DBDIR+"poi_dest"+".png"+"1"));// 默认图标
					}
				}
			}else{
				// Outside the overview, a key destination uses the key-destination icon whatever
				// its types are.
				if (dest_name_detail.get(i).get("is_key_dest").equals("true")) {
					if (checked_id == i) {
						drawablePin = new BitmapDrawable(DBDIR+"pic/poi_keydest_selected"+"1.png");// 点中图标
					}else {
						drawablePin = new BitmapDrawable(DBDIR+"pic/poi_keydest"+"1.png");// 默认图标
					}
					pinHeight = drawablePin.getIntrinsicHeight();
				}else {
					try {
						JSONArray jar = new JSONArray(dest_name_detail.get(i).get("dest_types").toString());
						// Zero or several types give an icon named after the action. Exactly one
						// type gives an icon named after its typeid.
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

		// In the overview every pin is added in index order, including the checked one.
		if (isFirst) {
			layer.addMapObject(new MapObject(nextObjectId, drawablePin, new Point(x, y),
					PivotFactory.createPivotPoint(drawablePin,PivotFactory.PivotPosition.PIVOT_BOTTOM_CENTER),
					true, false));
			nextObjectId++;
		}else {
			// Outside the overview, the checked pin is kept in objectChecked instead of being
			// added now, so it can be added last.
			if (checked_id == i) {
				objectChecked = new MapObject(nextObjectId, drawablePin, new Point(x, y),
						PivotFactory.createPivotPoint(drawablePin,PivotFactory.PivotPosition.PIVOT_BOTTOM_CENTER),
						true, false);
			}else {

				layer.addMapObject(new MapObject(nextObjectId, drawablePin, new Point(x, y),
						PivotFactory.createPivotPoint(drawablePin,PivotFactory.PivotPosition.PIVOT_BOTTOM_CENTER),
						true, false));
			}
			// On the last index the held-back checked pin is added after every other pin, so it is
			// the last object in the layer.
			if (model.size() == i+1 &  objectChecked != null) {
				layer.addMapObject(objectChecked);
			}
			nextObjectId++;
		}
	}

	private void addNotScalableMapObject(MapObjectModel object, Layer layer, int i,String action,String is_key_dest) {
		addNotScalableMapObject(object.getX(), object.getY(), layer, i,action,is_key_dest);
	}

	private void initMapListeners() {
		map.setOnMapTouchListener(this);
		map.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While a finger is down or moving on the map, the ViewPager may not intercept, so
				// drags pan the map instead of switching pages. UP and CANCEL hand control back.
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

				// Returning false lets the map widget still handle the event itself.
				return false;
			}
		});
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
	
	/**
	 * The popup is shifted by the same delta as the map, so it stays over its pin.
	 */
	private void handleOnMapScroll(MapWidget mapWidget, MapScrolledEvent event) {
		// Check if popup is visible
		int moveX = event.getDX();
		int moveY = event.getDY();

		if (mapObjectInfoPopup != null && mapObjectInfoPopup.isVisible()) {
			mapObjectInfoPopup.moveBy(moveX, moveY);
		}
	}

	@Override
	public void onPostZoomIn() {
		Log.i("BrowseMapActivity", "onPostZoomIn()");
		int[] anchor = new int[2];
		if (isFirst) {
			// After a zoom in the overview, pins are rebuilt at the new scale and the popup is
			// re-anchored over the checked pin.
			MapObjectModel locationSelected = model.getObjectById(checked_id);
			initModel(list_all_dest, "0");
			double scale = YWDApplication.density;
			int height = pinHeight;
			// The pin height is scaled by density to lift the popup from the pin's bottom pivot to
			// its top, e.g. 40 * 2.0 = 80 px above the point.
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

	@Override
	public void onPostZoomOut() {
		Log.i("BrowseMapActivity", "onPostZoomOut()");
		int[] anchor = new int[2];
		if (isFirst) {
			MapObjectModel locationSelected = model.getObjectById(checked_id);
			initModel(list_all_dest, "0");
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

	@Override
	public void onPreZoomIn() {
		Log.i("BrowseMapActivity", "onPreZoomIn()");
		// Any open popup and the detail panel are hidden before the zoom, because their screen
		// positions become stale.
		if (mapObjectInfoPopup != null) {
			lay_dest_detail.setVisibility(View.GONE);
				mapObjectInfoPopup.hide();
		}
		// Warns when this step reaches maxLevel, e.g. level 2 + 1 == 3.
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
		// Warns when this step reaches minLevel, e.g. level 2 - 1 == 1.
		if (map.getZoomLevel()-1 == minLevel) {
			Toast.makeText(getActivity(), "已缩小到最小级别", Toast.LENGTH_LONG).show();
		}
	}
	

	
	/**
	 * 点击事件
	 */
	@Override
	public void onTouch(MapWidget mapWidget, MapTouchedEvent event) {
		// Only the first touched object is used.
		if (event.getTouchedObjectIds().size() > 0) {
			final int screenX = event.getScreenX();
			final int screenY = event.getScreenY();
			final ObjectTouchEvent touchObject = (ObjectTouchEvent) event.getTouchedObjectIds().get(0);
			final Integer objectClickedId = (Integer) touchObject.getObjectId();

			final MapObjectModel locationSelected = model.getObjectById(objectClickedId);
			if (locationSelected != null) {
				// We've touched an object, show it's popup
				if (isFirst) {
					// checked_id is set before initModel so that the rebuild draws this pin with
					// its selected icon.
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
					// Selecting a key destination clears the common list's selection, so only one
					// list shows a selection.
					if (isCommonCheck) {
						commonAdapter.setSelected(-1);
						commonAdapter.notifyDataSetChanged();
						isCommonCheck = false;
					}
					if (checked_id>3) {
						// Scrolls the list to the touched row, one 65dp row per index, e.g.
						// checked_id 5 gives 4 * 65 = 260dp.
						scenic_scroll_view.scrollTo(0, DensityUtils.dp2px(getActivity(), 65)*(checked_id-1));
					}
				}else {
					checked_id = objectClickedId;
					// "tese" pins are not rebuilt on touch, so their icons keep their current
					// state.
					if (!check_type.equals("tese")) {
						initModel(check_date,picid);
					}
					double scale = YWDApplication.density;
					int height = pinHeight;
					int y = (int) (height * scale);
					int anchor_x = xToScreenCoords(locationSelected.getX());
					int anchor_y = yToScreenCoords(locationSelected.getY())
							- y;
					if (check_type.equals("scenic") || check_type.equals("food") || check_type.equals("hotel")|| check_type.equals("tese")) {
						// Uses the touched object id as an index into dest_name_detail, so object
						// ids must match the list positions.
						YWDImage.Create(getActivity(), dest_name_detail.get(objectClickedId).get("cover").toString(), 300, 200,1,50,false).into(img_dest_cover);
						tv_check_name.setText(dest_name_detail.get(objectClickedId).get("name").toString());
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
				// Touching empty map clears the selection before the rebuild, so every pin is
				// redrawn unselected.
				checked_id = -1;
				if (isFirst) {
					initModel(list_all_dest, "0");
				}else {
					// Cleared so the previously checked pin is not added again on the next
					// rebuild.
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
		FrameLayout container = (FrameLayout) getView().findViewById(R.id.rootLayout);
		// Hides any popup already shown before it is reused for the new location.
		if (mapObjectInfoPopup != null) {
			mapObjectInfoPopup.hide();
		}

		mapObjectInfoPopup.setInfo(locationSelected,
				caption);
		mapObjectInfoPopup.show(container, screenX, screenY);
	}
	private int xToScreenCoords(int xPos) {
		// Map coordinates to screen pixels, e.g. x 400 at scale 2.0 with scrollX 100 gives 700.
		return (int)(xPos * map.getScale() - map.getScrollX()); 
	}

	private int yToScreenCoords(int yPos) {
		return (int)(yPos * map.getScale() - map.getScrollY()); 
	}

	

}
