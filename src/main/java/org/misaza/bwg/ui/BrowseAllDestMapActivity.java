/*
 * Shows every panorama point of the current destination as a pin on an offline map, and opens the
 * chosen panorama when a pin is tapped. onCreate reads the map settings from the intent extras. It
 * then runs listAllMapDests, initMap, initModel and initMapListeners in that order: lvdata must be
 * filled and the map layer must exist before initModel places the pins. A tap on a pin marks it as
 * selected and redraws the pins, shows a popup and starts AllMapActivity. A background GameThread
 * asks the map to redraw every 100 ms until it is interrupted.
 */
package org.misaza.bwg.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.R;

import com.belnotro.util.Configs;
import com.belnotro.util.ScreenUtils;
import com.belnotro.util.YWDApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.bwg.com.ls.demo.model.MapObjectContainer;
import org.misaza.bwg.com.ls.demo.model.MapObjectModel;
import org.misaza.bwg.com.ls.demo.popup.Popup;
import org.misaza.bwg.com.ls.widgets.map.MapWidget;
import org.misaza.bwg.com.ls.widgets.map.config.OfflineMapConfig;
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
import org.misaza.bwg.com.belnotro.bean.YWDDest;
import org.misaza.bwg.com.belnotro.util.SetContent;

/**
 * 浏览地图
 *
 */
public class BrowseAllDestMapActivity extends Activity implements
		MapEventsListener, OnMapTouchListener {

	private static final String TAG = "BrowseMapActivity";

	private static final int MAP_ID = 23;

	private MapWidget map;
	private Popup mapObjectInfoPopup;

	private MapObjectContainer model;

	private Bundle getBundle;
	private YWDDest dest_content;

	private static final Integer LAYER1_ID = 0;

	private ArrayList<HashMap<String, Object>> list_topic_around = new ArrayList<HashMap<String, Object>>();
	/**
	 * Holds one map per destination with keys panoramaid, name, poitype, x, y, myLon and myLat;
	 * listAllMapDests only adds "dest" entries, so every entry becomes a pin and an entry's index
	 * equals its pin's object id.
	 */
	ArrayList<HashMap<String, Object>> lvdata = new ArrayList<HashMap<String, Object>>();

	private int maxLevel = 3;// 放大最大级别

	private int minLevel = 1;// 缩小最小级别

	private Handler handler = new Handler();

	/**
	 * Holds the redraw thread; initModel interrupts any earlier one before starting a new one, and
	 * onDestroy interrupts it.
	 */
	private Thread gameLoop;

	/**
	 * Holds the height of the last pin added; onTouch uses it to raise the popup above the pin.
	 */
	private int pinHeight;

	/**
	 * Numbers the MapObjects in the order they are added; initModel resets it to 0, so each object
	 * id matches the model index k.
	 */
	private int nextObjectId;

	private int currentPoint;
	private Double longitude;

	private Double latitude;
	private String mapUrl = "";
	private int center1 = 0;
	private int center2 = 0;
	private int size_height = 0;
	private int size_width = 0;
	/**
	 * Gives the lvdata index of the selected pin, or -1 when no pin is selected;
	 * addNotScalableMapObject draws that pin with the selected icon.
	 */
	private int checked_id = -1;
	private MediaPlayer mp;
	private String panoramaid = "";

	/**
	 * Holds five fixed waypoints used by getNextLocationPoint; initTestLocationPoints fills it.
	 */
	private Location[] points;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_browse_all_dest_map);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		ImageButton back = (ImageButton) findViewById(R.id.btn_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		app = (YWDApplication) getApplicationContext();
		getBundle = getIntent().getExtras();
		mapUrl = getBundle.getString("mapUrl");
		center1 = getBundle.getInt("center1");
		center2 = getBundle.getInt("center2");
		size_height = getBundle.getInt("size_height");
		size_width = getBundle.getInt("size_width");
		panoramaid = getBundle.getString("panoramaid");
		maps = getBundle.getString("map");
		dest_content = SetContent.getDest_content();
 
		// The steps below depend on their order: initModel reads lvdata and the layer that initMap
		// creates, and the listeners need the map to exist.
		nextObjectId = 0;
		this.model = new MapObjectContainer();
		listAllMapDests();
		initTestLocationPoints();
		initMap(savedInstanceState);
		initModel();
		initMapListeners();
		map.centerMap();
	}

	private String maps;

	private YWDApplication app;

	/**
	 * Parses the JSON array from dest_content.getPanoramas() into lvdata; if the whole string
	 * cannot be parsed, lvdata stays empty and no pins are shown.
	 */
	private void listAllMapDests() {
		try {
			JSONArray all_dest = new JSONArray(dest_content.getPanoramas());
			for (int i = 0; i < all_dest.length(); i++) {
				// The per-entry try drops only the malformed entry and keeps the ones that parse.
				try {
				JSONObject js = (JSONObject) all_dest.opt(i);
				HashMap<String, Object> hm2 = new HashMap<String, Object>();
				hm2.put("panoramaid", js.getString("panoramaid"));
				hm2.put("name", js.getString("title"));
				hm2.put("poitype", "dest");
				// getString returns the text "null" for a JSON null, and such an entry gets the
				// position -1, -1.
				if (js.getString("xy").equals("null")) {
					hm2.put("x", "-1");
					hm2.put("y", "-1");
				} else {
					JSONArray jsar = js.getJSONArray("xy");
					if (jsar.length() > 0) {
						// Only the first two elements are read; an array with a single element
						// makes get(1) throw, and the entry is dropped.
						hm2.put("x", jsar.get(0));
						hm2.put("y", jsar.get(1));
					} else {
						hm2.put("x", "-1");
						hm2.put("y", "-1");
					}
				}
				hm2.put("myLon", "0");
				hm2.put("myLat", "0");
				lvdata.add(hm2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Interrupting ends GameThread's loop, so the thread stops posting redraws to a destroyed
		// map.
		if (gameLoop != null) {
			gameLoop.interrupt();
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// MapWidget receives savedInstanceState in its constructor, so this state is handed back
		// to it when the activity is recreated.
		map.saveState(outState);
	}

	/**
	 * Initializes test location points array.
	 */
	private void initTestLocationPoints() {
		points = new Location[5];
		for (int i = 0; i < points.length; i++) {
			points[i] = new Location("test");
		}

		points[0].setLatitude(3.2127012756213316);
		points[0].setLongitude(73.03406774997711);

		points[1].setLatitude(3.2122245926560167);
		points[1].setLongitude(73.03744733333588);

		points[2].setLatitude(3.2112819380469135);
		points[2].setLongitude(73.03983449935913);

		points[3].setLatitude(3.2130494147249915);
		points[3].setLongitude(73.03946435451508);

		points[4].setLatitude(3.2148276002942713);
		points[4].setLongitude(73.03796768188477);

		currentPoint = 0;
	}

	/**
	 * Retrieves the next test location point, wrapping around at the end.
	 * 
	 * @return The Location of the next waypoint.
	 */
	private Location getNextLocationPoint() {
		// Moves the index forward and wraps to 0 after the last point; with five points, an index
		// of 4 goes to 0.
		if (currentPoint < (points.length - 1)) {
			currentPoint++;
		} else {
			currentPoint = 0;
		}
		return points[currentPoint];
	}

	/**
	 * Method, which initializes map
	 * 
	 * @param savedInstanceState
	 */
	private void initMap(Bundle savedInstanceState) {
		// hide the map library logo
		try {
			// Sets the LOGO field of the map library's Resources class to null through reflection;
			// if the class or field is absent, the exception is printed and the map is still
			// built.
			Class<?> objResources = Class
					.forName("org.misaza.bwg.com.ls.widgets.map.utils.Resources");
			Object resInstance = objResources.newInstance();
			Field logoIconsField = objResources.getDeclaredField("LOGO");
			logoIconsField.setAccessible(true);
			logoIconsField.set(resInstance, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// init map with default configuration and add it to container
		// (View-group)
		FrameLayout frameLayout;

		// map source depends on screen width
		int SCREEN_HEIGHT = ScreenUtils.getScreenWidth(this);
		// A screen width below 1000 pixels selects map source 2, and any wider screen selects
		// source 3.
		int mapSourceId = 2;
		if (SCREEN_HEIGHT < 1000) {
			mapSourceId = 2;
		} else {
			mapSourceId = 3;
		}
		map = new MapWidget(savedInstanceState, this, mapUrl, mapSourceId,
				size_width, size_height, dest_content.getName(),
				dest_content.getDestid());

		map.setId(MAP_ID);
		map.setBackgroundColor(Color.parseColor("#E5E3DF"));
		OfflineMapConfig config = map.getConfig();
		config.setZoomBtnsVisible(false);

		frameLayout = (FrameLayout) findViewById(R.id.rootLayout);

		config.setPinchZoomEnabled(true);
		config.setFlingEnabled(true);
		// Pinch zoom and fling stay on, while the zoom buttons and map centering are off; the
		// limits come from maxLevel and minLevel, which the zoom toasts also read.
		config.setMapCenteringEnabled(false);
		config.setMaxZoomLevelLimit(maxLevel);
		config.setMinZoomLevelLimit(minLevel);
		frameLayout.addView(map, 0);
		frameLayout.setBackgroundColor(Color.parseColor("#E5E3DF"));
		// initMapObjects later fetches this layer by LAYER1_ID, so it must be created before
		// initModel runs.
		map.createLayer(LAYER1_ID);
	}

	/**
	 * Method initializes MapModel which holds information about each object
	 * which should be displayed on map
	 */
	private void initModel() {
		// Rebuilds the model and all pins from lvdata; onTouch calls it again so the newly
		// selected pin gets the highlighted icon.
		if (mapObjectInfoPopup != null) {
			mapObjectInfoPopup.hide();
		}
		this.model = new MapObjectContainer();
		this.nextObjectId = 0;

		int k = 0;
		for (int i = 0; i < lvdata.size(); i++) {
			String panoramaid = lvdata.get(i).get("panoramaid").toString();// 全景ID
			String poitype = lvdata.get(i).get("poitype").toString();// POI类型

			// Stored coordinates are multiplied by 4 to give map coordinates; xy [120, 45] becomes
			// (480, 180), and a missing position of -1 becomes -4.
			int x = Integer.valueOf(lvdata.get(i).get("x").toString()) * 4;
			int y = Integer.valueOf(lvdata.get(i).get("y").toString()) * 4;
			String myLon = lvdata.get(i).get("myLon").toString();
			String myLat = lvdata.get(i).get("myLat").toString();

			boolean can_display = false;
			if (poitype.equals("dest")) {
				can_display = true;
			} else if (poitype.equals("cesuo")) {
				can_display = true;
			} else if (poitype.equals("tingchechang")) {
				can_display = true;
			} else if (poitype.equals("canyindian")) {
				can_display = true;
			}
			if (can_display) {
				// Stores the position i of the pin whose panoramaid matches the one passed in the
				// intent, so that pin starts out highlighted.
				if(panoramaid.equals(this.panoramaid)){
					checked_id = i;
				}
				MapObjectModel object = new MapObjectModel(k, x, y, lvdata
						.get(i).get("name").toString(), myLon, myLat);
				model.addObject(object);
				k++;
			}
		}

		initMapObjects();
		// Start background thread for map redrawing
		if (gameLoop != null) {
			gameLoop.interrupt();
		}
		gameLoop = new Thread(new GameThread());
		gameLoop.start();
	}

	/**
	 * Method initializes map objects specified in MapModel.
	 */
	private void initMapObjects() {
		LayoutInflater inflater = getLayoutInflater();
		// Creates a new popup over rootLayout each time the pins are rebuilt.
		View infoView = inflater.inflate(
				R.layout.map_point_detail_all_map, null);
		mapObjectInfoPopup = new Popup(this, infoView,
				(FrameLayout) findViewById(R.id.rootLayout));

		Layer l1 = this.map.getLayerById(LAYER1_ID);
		// Removes the old pins so that repeated calls do not stack duplicates.
		l1.clearAll();
		for (int i = 0; i < this.model.size(); i++) {
			addNotScalableMapObject(this.model.getObject(i), l1, i);
		}
	}

	private void addNotScalableMapObject(int x, int y, Layer layer,
			int position) {
		Drawable pin = null;
		// The position equals the model index, which equals the lvdata index, so checked_id can be
		// compared with it directly.
		if (checked_id == position) {
			pin = new BitmapDrawable( Configs.getFiles()
					+ "/icons/pic/bg_all_map_select.png");
		} else {
			pin = new BitmapDrawable( Configs.getFiles()
					+ "/icons/pic/bg_all_map.png");
		}
		pinHeight = pin.getIntrinsicHeight();

		// The bottom-centre pivot puts the tip of the pin on the point (x, y).
		MapObject object = new MapObject(nextObjectId, pin, new Point(x, y),
				PivotFactory.createPivotPoint(pin,
						PivotFactory.PivotPosition.PIVOT_BOTTOM_CENTER), true,
				false);
		layer.addMapObject(object);
		this.nextObjectId++;
	}

	private void addNotScalableMapObject(MapObjectModel model, Layer layer,
			int position) {
		// A model that has a Location goes to the Location overload; any other model is placed by
		// its x and y.
		if (model.getLocation() != null) {
			addNotScalableMapObject(model.getLocation(), layer);
		} else {
			addNotScalableMapObject(model.getX(), model.getY(), layer, position);
		}
	}

	/**
	 * Method, which adds pin to specified location Layer
	 * 
	 * @param location
	 * @param layer
	 */
	private void addNotScalableMapObject(Location location, Layer layer) {
		if (location == null) {
			return;
		}

		// Returns early on a null location; otherwise it uses the map_object drawable at point (0,
		// 0) and still takes the next object id.
		Drawable pin = getResources().getDrawable(R.drawable.map_object);
		MapObject object = new MapObject(nextObjectId, pin, new Point(0, 0),
				PivotFactory.createPivotPoint(pin,
						PivotFactory.PivotPosition.PIVOT_BOTTOM_CENTER), true,
				true);
		layer.addMapObject(object);
		this.nextObjectId++;
	}

	private void initMapListeners() {
		this.map.setOnMapTouchListener(this);
		this.map.addMapEventsListener(this);
		this.map.setOnMapScrolledListener(new OnMapScrollListener() {
			@Override
			public void onScrolledEvent(MapWidget mapWidget,
					MapScrolledEvent mse) {
				handleOnMapScroll(mapWidget, mse);
			}
		});
		// this listener does nothing
		this.map.setOnLocationChangedListener(new OnLocationChangedListener() {
			@Override
			public void onLocationChanged(MapWidget mapWidget, Location location) {
			}
		});
	}

	private void handleOnMapScroll(MapWidget mapWidget, MapScrolledEvent mse) {
		// Moves a visible popup by the same amount as the scroll, so it stays over its pin.
		int scrollX = mse.getDX();
		int scrollY = mse.getDY();
		if (mapObjectInfoPopup.isVisible()) {
			mapObjectInfoPopup.moveBy(scrollX, scrollY);
		}

	}

	@Override
	public void onPostZoomIn() {
		Log.i(TAG, "onPostZoomIn()");
	}

	@Override
	public void onPostZoomOut() {
		Log.i(TAG, "onPostZoomOut()");
	}

	@Override
	public void onPreZoomIn() {
		Log.i(TAG, "onPreZoomIn()");
		if (mapObjectInfoPopup != null) {
			mapObjectInfoPopup.hide();
		}
		// The check runs before the zoom: with maxLevel 3, the toast appears when zooming in from
		// level 2.
		if (this.map.getZoomLevel() + 1 == this.maxLevel) {
			Toast.makeText(this, "已放大到最大级别", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPreZoomOut() {
		Log.i(TAG, "onPreZoomOut()");
		if (mapObjectInfoPopup != null) {
			mapObjectInfoPopup.hide();
		}
		// With minLevel 1, the toast appears when zooming out from level 2.
		if (this.map.getZoomLevel() - 1 == this.minLevel) {
			Toast.makeText(this, "已缩小到最小级别", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onTouch(MapWidget view, MapTouchedEvent event) {
		if (event.getTouchedObjectIds().size() > 0) {
			int mapX = event.getMapX();
			int mapY = event.getMapY();
			int screenX = event.getScreenX();
			int screenY = event.getScreenY();

			// only the first touched object is handled
			ObjectTouchEvent touchEvent = (ObjectTouchEvent) event
					.getTouchedObjectIds().get(0);
			int layerId = touchEvent.getLayerId();
			Integer objectId = (Integer) touchEvent.getObjectId();

			// The object id equals the model index, so the lookup finds the tapped pin's model.
			MapObjectModel object = model.getObjectById(objectId);

			if (object != null) {
				// Because object ids equal lvdata indices, this marks the tapped pin, and
				// initModel redraws it highlighted.
				checked_id = objectId;
				initModel();
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				float density = metrics.density;
				// The offset is in density-independent units; a pin 60 px tall at density 2.0
				// gives 60 / 2 / 2 = 15.
				int offset = (int) (pinHeight / density / 2);
				showLocationsPopup(object, xToScreenCoords(object.getX()),
						yToScreenCoords(object.getY()) - offset,
						object.getCaption());

				Bundle bd = new Bundle();
				bd.putString("type", "allmap");
				bd.putString("map", maps);
				// The same object id indexes lvdata here, which holds because every entry is
				// displayed and added in order.
				bd.putString("title",
						lvdata.get(objectId).get("name").toString());
				bd.putString("panoramaid",
						lvdata.get(objectId).get("panoramaid").toString());
				Intent inturl = new Intent(this, AllMapActivity.class);
				inturl.putExtras(bd);
				startActivity(inturl);
				// The map activity closes after handing off, so Back from AllMapActivity does not
				// return here.
				finish();
			} else {
				this.showLocationsPopup(object, screenX, screenY,
						"Shows where user touched");
			}

		} else {
			// A tap on empty map clears the selection and hides the popup.
			if (mapObjectInfoPopup != null) {
				checked_id = -1;
				mapObjectInfoPopup.hide();
			}
		}
	}

	private void showLocationsPopup(MapObjectModel object, int screenX,
			int screenY, String text) {
		FrameLayout frameLayout;
		frameLayout = (FrameLayout) findViewById(R.id.rootLayout);

		if (mapObjectInfoPopup != null) {
			mapObjectInfoPopup.hide();
		}
		// Any popup already shown is hidden before its content and position are replaced.
		mapObjectInfoPopup.setInfo(object, text);
		mapObjectInfoPopup.show(frameLayout, screenX, screenY);

	}

	/**
	 * Transforms map coordinates to screen coordinates.
	 * 
	 * @param objectX
	 * @return
	 */
	private int xToScreenCoords(int objectX) {
		// Scales the map coordinate and subtracts the scroll; x 480 at scale 0.5 with scrollX 100
		// gives 140.
		float scale = map.getScale();
		int scrolX = map.getScrollX();
		return (int) ((objectX * scale) - scrolX);
	}

	/**
	 * Transforms map coordinates to screen coordinates.
	 * 
	 * @param objectY
	 * @return
	 */
	private int yToScreenCoords(int objectY) {
		float scale = map.getScale();
		int scrolY = map.getScrollY();
		return (int) ((objectY * scale) - scrolY);

	}

	/**
	 * Thread for async background redrawing of the map
	 */
	class GameThread implements Runnable {
		public void run() {
			// The loop ends when the thread is interrupted, whether it was sleeping or not.
			while (!Thread.currentThread().isInterrupted()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// Catching InterruptedException clears the interrupt flag, so it is set again
					// to let the while condition stop the loop.
					Thread.currentThread().interrupt();
				}
				// postInvalidate is used because this runs off the UI thread.
				map.postInvalidate();
			}
		}
	}

}
