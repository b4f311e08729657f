/*
 * Shows a hand-drawn map in MapWidget with one round pin for each child place that has
 * coordinates. onCreate builds the widget, sets its zoom options, creates the single layer and
 * overlays a title bar and a hidden bottom bar. showPins redraws every pin from points and colors
 * the selected one. Tapping a pin stores its index in checked and shows the bottom bar; tapping
 * elsewhere clears the selection. The bar opens the selected place. Subclasses change the data
 * source through points(), title() and destId(), which onCreate calls.
 */
package org.misaza.bwg.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.misaza.bwg.com.ls.widgets.map.MapWidget;
import org.misaza.bwg.com.ls.widgets.map.config.OfflineMapConfig;
import org.misaza.bwg.com.ls.widgets.map.events.MapTouchedEvent;
import org.misaza.bwg.com.ls.widgets.map.interfaces.Layer;
import org.misaza.bwg.com.ls.widgets.map.interfaces.OnMapTouchListener;
import org.misaza.bwg.com.ls.widgets.map.model.MapObject;
import org.misaza.bwg.com.ls.widgets.map.utils.PivotFactory;

/**
 * 上级景区的手绘地图：extras mapUrl、size_width、size_height、center1/2、destid、name、dest_childs（各子景点，x/y 为图上坐标）。
 * 子景点标在图上，点标记显示名称，再点名称打开该景点（TestMainActivity，type=scenic）。
 */
public class YWDAddressHandMapActivity extends Activity implements OnMapTouchListener {
	private static final int LAYER_ID = 0;
	/**
	 * Protected so subclasses can read it; points() fills it in onCreate, and pin ids are indexes
	 * into this list.
	 */
	protected ArrayList<HashMap<String, Object>> points;
	private MapWidget map;
	private TextView tv_check;
	/**
	 * The index in points of the selected pin, or -1 for none; it decides the pin colors and
	 * whether the bottom bar shows.
	 */
	private int checked = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle b = getIntent().getExtras();
		// Must be filled before showPins runs; points() is overridable, so the runtime subclass
		// decides the source.
		points = points();
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.parseColor("#E5E3DF"));
		// The saved state lets the widget restore itself; it is paired with map.saveState in
		// onSaveInstanceState.
		map = new MapWidget(savedInstanceState, this, b.getString("mapUrl"), 2, b.getInt("size_width"),
				b.getInt("size_height"), title(), destId());
		OfflineMapConfig config = map.getConfig();
		config.setZoomBtnsVisible(true);
		config.setPinchZoomEnabled(true);
		config.setFlingEnabled(true);
		config.setMapCenteringEnabled(false);
		config.setMaxZoomLevelLimit(3);
		config.setMinZoomLevelLimit(1);
		// The single layer that holds every pin; showPins looks it up by the same id.
		map.createLayer(LAYER_ID);
		map.setOnMapTouchListener(this);
		root.addView(map);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		TextView title = new TextView(this);
		title.setText("<  " + title());
		title.setTextSize(16);
		// Semi-transparent white (ARGB alpha 0xcc), so the map shows through the title bar.
		title.setBackgroundColor(0xccffffff);
		title.setPadding(pad, pad, pad, pad);
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		root.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tv_check = new TextView(this);
		tv_check.setBackgroundColor(Color.WHITE);
		tv_check.setPadding(pad, pad, pad, pad);
		tv_check.setVisibility(View.GONE);
		tv_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Reachable only while checked is a valid index, because the bar becomes visible
				// only after a pin tap sets it.
				bundle.putString("dest_id", points.get(checked).get("destid").toString());
				bundle.putString("dest_name", points.get(checked).get("name").toString());
				bundle.putString("type", "scenic");
				startActivity(new Intent(YWDAddressHandMapActivity.this, TestMainActivity.class).putExtras(bundle));
			}
		});
		root.addView(tv_check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);
		// Pins are added once here; later redraws come from onTouch.
		showPins();
		map.centerMap();
	}

	protected ArrayList<HashMap<String, Object>> points() {
		return (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("dest_childs");
	}

	protected String title() {
		return getIntent().getExtras().getString("name");
	}

	protected String destId() {
		return getIntent().getExtras().getString("destid");
	}

	/** 图上坐标放大 4 倍后落点；没有坐标（空、负数）的不标 */
	private void showPins() {
		Layer layer = map.getLayerById(LAYER_ID);
		layer.clearAll();
		// A 20dp pin diameter in pixels, for example 60 px at density 3.
		int size = (int) (20 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < points.size(); i++) {
			String x = String.valueOf(points.get(i).get("x")), y = String.valueOf(points.get(i).get("y"));
			// String.valueOf turns a missing key into the text null, which this pattern also
			// rejects.
			if (!x.matches("[0-9.]+") || !y.matches("[0-9.]+")) continue;
			ShapeDrawable pin = new ShapeDrawable(new OvalShape());
			pin.setIntrinsicWidth(size);
			pin.setIntrinsicHeight(size);
			// The selected pin is opaque blue and the others are opaque red.
			pin.getPaint().setColor(i == checked ? 0xff2c9bef : 0xffe43d2a);
			// Image coordinates are scaled by 4 into map coordinates and truncated, so x 12.6
			// becomes 50.
			Point at = new Point((int) (Double.parseDouble(x) * 4), (int) (Double.parseDouble(y) * 4));
			// The id is the loop index i, autoboxed to Integer, which onTouch casts back.
			// Touchable lets taps hit the pin, and non-scalable keeps the icon at a fixed size
			// while zooming.
			layer.addMapObject(new MapObject(i, (Drawable) pin, at,
					PivotFactory.createPivotPoint(pin, PivotFactory.PivotPosition.PIVOT_BOTTOM_CENTER), true, false));
		}
		// Asks the widget to redraw with the replaced pins.
		map.invalidate();
	}

	@Override
	public void onTouch(MapWidget mapWidget, MapTouchedEvent event) {
		if (event.getTouchedObjectIds().size() > 0) {
			// Only the first hit is used, the object listed on top.
			checked = (Integer) event.getTouchedObjectIds().get(0).getObjectId();
			tv_check.setText(points.get(checked).get("name") + "    查看详情 >");
			tv_check.setVisibility(View.VISIBLE);
		} else {
			checked = -1;
			tv_check.setVisibility(View.GONE);
		}
		// Pins are rebuilt on every tap, so both the old and the new selection change color.
		showPins();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		map.saveState(outState);
	}
}
