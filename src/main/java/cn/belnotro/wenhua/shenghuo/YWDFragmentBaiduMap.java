/*
 * Plots the places from SetContent.getList_relate_address() as numbered markers on a Baidu map,
 * with a list of the same places below it. Each place is a map with "lat", "lng" and "name"
 * entries. Tapping a marker or a list row selects a place. The previous marker is redrawn plain
 * with only its number, the new one is redrawn with its name and the selected background, its row
 * is highlighted, and the map animates to zoom 20. listMarker, list_relate_address and the adapter
 * rows share indexes, and chexk_marker and checked_id hold the current selection. Request
 * callbacks hide the request dialog, and a failure also posts a toast through the handler.
 */
package cn.belnotro.wenhua.shenghuo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.belnotro.adapter.ListImportanceDestAdapter;
import com.belnotro.util.DensityUtils;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.LiOverlayManager;
import com.belnotro.util.SetContent;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YWDFragmentBaiduMap extends Activity implements
		View.OnClickListener, YWDAPI.RequestCallback {
	public static final String DESTCHILDS = "dest_childs";
	private YWDApplication app;
	private TextureMapView mMapView;
	private UiSettings mUiSettings;

	private BitmapDescriptor defaultMarkerIcon;
	private BitmapDescriptor selectedMarkerIcon;
	private BaiduMap mBaiduMap;
	/**
	 * Filled by initOverlay; the marker at index i belongs to list_relate_address entry i and is
	 * labelled i + 1.
	 */
	private List<Marker> listMarker = new ArrayList<Marker>();
	private double myLat1, myLon1;
	private RelativeLayout lay_map;
	private ListImportanceDestAdapter importanceAdapter;
	private ListView lv_importance_dest;
	/**
	 * chexk_marker is the selected marker, null until the first selection; checked_id is its
	 * index, and -1 means nothing is selected.
	 */
	private Marker chexk_marker = null;
	private int checked_id = -1;
	/** 地点 信息集合 、 地点关联信息集合*/
	private ArrayList<HashMap<String, Object>> list_relate_address = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_baidu_map);
		app = (YWDApplication) getApplicationContext();
		lay_map = (RelativeLayout) findViewById(R.id.lay_map);
		lv_importance_dest = (ListView) findViewById(R.id.lv_importance_dest);
		// 返回按钮
		ImageButton btn_back = (ImageButton) this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Replaces the list from the field initializer with the shared list; its order sets the
		// marker numbers and the adapter rows.
		list_relate_address = SetContent.getList_relate_address();

		mMapView = (TextureMapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setOverlookingGesturesEnabled(false);

		mMapView.showZoomControls(false);
		LatLng latlng = null;
		// With exactly one place the map centers on it; otherwise it starts at the application's
		// stored position, and initOverlay then spans all the markers when there are several.
		if (list_relate_address.size() == 1) {
			// Coordinates go through toString, so they may be stored as strings or numbers; a
			// value that is not numeric makes Double.valueOf throw.
			latlng = new LatLng(Double.valueOf(list_relate_address.get(0)
					.get("lat").toString()), Double.valueOf(
					list_relate_address.get(0).get("lng").toString()));
		} else {
			latlng = new LatLng(app.getLat(), app.getLon());
		}

		MapStatusUpdate mapUpdate = MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().target(latlng)
						.zoom((float) 18).build());
		mBaiduMap.setMapStatus(mapUpdate);

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

			@Override
			public void onMapClick(LatLng latlng) {
			}
		});

		// Must run before any tap, because both click handlers index into listMarker.
		initOverlay(list_relate_address);

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(Marker marker) {
				// Each tap inflates a fresh map_mark view and turns it into a bitmap with
				// fromView, so one view can be set up for the old marker first and then for the
				// new one.
				View pview = getLayoutInflater().inflate(
						R.layout.map_mark, null, false);
				TextView tv_name = (TextView) pview.findViewById(R.id.tv_name);
				TextView tv_number = (TextView) pview
						.findViewById(R.id.tv_number);
				final ImageView img_bg = (ImageView) pview
						.findViewById(R.id.img_bg);
				// Markers are matched by title, so with duplicate names every match runs the
				// block, and the last matching index ends up in checked_id.
				for (int i = 0; i < listMarker.size(); i++) {
					if (marker.getTitle().equals(
							listMarker.get(i).getTitle())) {
						// Redraws the previous selection as plain; checked_id still holds the old
						// index here, so for example index 2 gets the label 3.
						if (chexk_marker != null) {
							img_bg.setImageResource(R.mipmap.line_map_dest);
							tv_name.setVisibility(View.GONE);
							tv_number.setText("" + (checked_id + 1));
							selectedMarkerIcon = BitmapDescriptorFactory
									.fromView(pview);
							chexk_marker.setIcon(selectedMarkerIcon);
						}
						checked_id = i;
						chexk_marker = marker;
						// Reuses the same view, now with the name shown and the selected
						// background, for the tapped marker.
						tv_name.setVisibility(View.VISIBLE);
						tv_name.setText(list_relate_address.get(i).get("name")
								.toString());
						img_bg.setImageResource(R.mipmap.line_map_dest_selected);
						tv_number.setText("" + (i + 1));
						selectedMarkerIcon = BitmapDescriptorFactory
								.fromView(pview);
						marker.setIcon(selectedMarkerIcon);
						// importanceAdapter exists by the time of any tap, because
						// setImportanceDest runs at the end of onCreate.
						importanceAdapter.setSelected(i);
						importanceAdapter.notifyDataSetChanged();

						LatLng latlng = marker.getPosition();
						MapStatusUpdate mapUpdate = MapStatusUpdateFactory
								.newMapStatus(new MapStatus.Builder()
										.target(latlng).zoom((float) 20)
										.build());
						mBaiduMap.animateMapStatus(mapUpdate);
					}
				}

				return true;
			}
		});
		// Repeats the span over the markers once the map has finished loading; list is the hidden
		// option list built by initOverlay.
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			public void onMapLoaded() {
				if (list.size() > 1) {
					overlayManager.zoomToSpan();
				}
			}

		});
		setImportanceDest();
	}

	/**
	 * With 4 places or fewer, lay_map's height is set to 65dp per place, so 3 places give 195dp
	 * and an empty list gives 0; with more, the layout height stays as it is.
	 */
	private void setImportanceDest() {
		int size = list_relate_address.size();
		if (size <= 4) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lay_map
					.getLayoutParams();
			lp.height = DensityUtils.dp2px(YWDFragmentBaiduMap.this, size * 65);
			lay_map.setLayoutParams(lp);
		}
		importanceAdapter = new ListImportanceDestAdapter(
				YWDFragmentBaiduMap.this, list_relate_address);
		lv_importance_dest.setAdapter(importanceAdapter);
		lv_importance_dest.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// A row tap does the same selection work as a marker tap, but by index instead of by
		// title.
		lv_importance_dest.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				importanceAdapter.setSelected(position);
				importanceAdapter.notifyDataSetChanged();

				// Centers on the row's own coordinates at zoom 20, the same zoom a marker tap
				// uses.
				LatLng latlng = new LatLng(Double.valueOf(list_relate_address
						.get(position).get("lat").toString()),
						Double.valueOf(list_relate_address.get(position)
								.get("lng").toString()));
				MapStatusUpdate mapUpdate = MapStatusUpdateFactory
						.newMapStatus(new MapStatus.Builder().target(latlng)
								.zoom((float) 20).build());
				mBaiduMap.animateMapStatus(mapUpdate);
				View pview = getLayoutInflater().inflate(
						R.layout.map_mark, null, false);
				TextView tv_name = (TextView) pview.findViewById(R.id.tv_name);
				TextView tv_number = (TextView) pview
						.findViewById(R.id.tv_number);
				ImageView img_bg = (ImageView) pview.findViewById(R.id.img_bg);
				// Restores the previous marker with its old number and the name hidden, before
				// checked_id moves to the new row.
				if (chexk_marker != null) {
					tv_name.setVisibility(View.GONE);
					tv_name.setText(list_relate_address.get(checked_id)
							.get("name").toString());
					tv_number.setText("" + (checked_id + 1));
					img_bg.setImageResource(R.mipmap.line_map_dest);
					selectedMarkerIcon = BitmapDescriptorFactory
							.fromView(pview);
					chexk_marker.setIcon(selectedMarkerIcon);
				}
				checked_id = position;
				// Depends on adapter rows and listMarker sharing indexes; both come from
				// list_relate_address in the same order.
				chexk_marker = listMarker.get(position);
				tv_number.setText("" + (position + 1));
				tv_name.setVisibility(View.VISIBLE);
				tv_name.setText(list_relate_address.get(position).get("name")
						.toString());
				img_bg.setImageResource(R.mipmap.line_map_dest_selected);
				selectedMarkerIcon = BitmapDescriptorFactory.fromView(pview);
				// listMarker.get(checked_id) is the same marker as chexk_marker, which was just
				// set.
				listMarker.get(checked_id).setIcon(selectedMarkerIcon);
			}
		});
	}

	/**
	 * Built by initOverlay from the hidden options in list; used only to fit the view to all the
	 * places.
	 */
	LiOverlayManager overlayManager;

	/**
	 * Builds one marker per place, numbered from 1, hiding the name until selected. list keeps
	 * hidden copies at the same positions for overlayManager. With a single place there is nothing to span, so the
	 * zoom-18 view from onCreate stays.
	 */
	public void initOverlay(ArrayList<HashMap<String, Object>> list_relate_address) {

		list = new ArrayList<OverlayOptions>();
		MarkerOptions bitmap;

		for (int i = 0; i < list_relate_address.size(); i++) {
			View pview = getLayoutInflater().inflate(R.layout.map_mark,
					null, false);
			TextView tv_name = (TextView) pview.findViewById(R.id.tv_name);
			TextView tv_number = (TextView) pview.findViewById(R.id.tv_number);
			ImageView img_bg = (ImageView) pview.findViewById(R.id.img_bg);

			tv_name.setVisibility(View.GONE);
			tv_number.setText("" + (i + 1));
			// Overwritten on every pass, so the field ends up holding the icon of the last place.
			defaultMarkerIcon = BitmapDescriptorFactory.fromView(pview);
			LatLng latlng = new LatLng(Double.valueOf(list_relate_address.get(i)
					.get("lat").toString()), Double.valueOf(list_relate_address
					.get(i).get("lng").toString()));
			bitmap = new MarkerOptions()
					.position(latlng)
					.icon(defaultMarkerIcon)
					.zIndex(9)
					.draggable(false)
					.title(list_relate_address.get(i).get("name").toString());
			// addOverlay is given MarkerOptions, so the returned overlay is cast to Marker for
			// setIcon and setTitle later.
			final Marker marker = (Marker) mBaiduMap.addOverlay(bitmap);
			// The title is the place name, which the marker click handler compares to find the
			// index.
			marker.setTitle(list_relate_address.get(i).get("name").toString());
			marker.setToTop();
			listMarker.add(marker);
			list.add(new MarkerOptions().position(latlng).icon(defaultMarkerIcon)
					.visible(false));
		}

		overlayManager = new LiOverlayManager(mBaiduMap);
		overlayManager.setData(list);
		overlayManager.addToMap();
		if (list.size() > 1) {
			overlayManager.zoomToSpan();
		}

	}

	private List<OverlayOptions> list;

	/**
	 * 清除所有Overlay
	 * 
	 * @param view
	 */
	public void clearOverlay(View view) {
		// clear removes every overlay from the map, but listMarker keeps its references, so
		// resetOverlay empties it before rebuilding.
		mBaiduMap.clear();
	}

	/**
	 * 重新添加Overlay
	 * 
	 * @param view
	 */
	public void resetOverlay(View view) {
		// Rebuilding after clearing listMarker restarts its indexes at 0, in step with
		// list_relate_address.
		clearOverlay(null);
		listMarker.clear();
		initOverlay(list_relate_address);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onPause() {
		// Forwards the pause to the map view, which needs the activity's lifecycle calls; it is
		// hidden first and shown again in onResume.
		mMapView.setVisibility(View.INVISIBLE);
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mMapView.setVisibility(View.VISIBLE);
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Releases the map view when the activity is destroyed.
		mMapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * The handler is created with the activity on the main thread, so its toasts run there;
	 * onFailure posts what == 1, and code 2 is not posted anywhere in this class.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(YWDFragmentBaiduMap.this.getApplicationContext(),
						"\ufffd\ufffd\ufffd\u7cbb\ufffd\ufffd\ufffd\ufffd!", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(YWDFragmentBaiduMap.this.getApplicationContext(),
						"\ufffd\ufffd\u0774\ufffd\ufffd\ufffd!", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onFailure(String reson, int requestCode, YWDAPI.Request request) {
		// The toast goes through the handler instead of being shown here, so the callback can come
		// from any thread.
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void OnSuccess(JsonObject jsonObject, YWDAPI.Request request) {
		// A success only hides the request dialog; the JSON result is not read.
		DialogFactory.hideRequestDialog();
	}
}
