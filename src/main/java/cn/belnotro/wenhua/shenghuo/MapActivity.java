/*
 * Shows a map tab with three categories of places (museums, "old" and "other"), each loaded from
 * its own API endpoint and drawn as custom markers. A tab click sets tag, highlights the tab, and
 * starts a request with this fragment as callback; OnSuccess parses the body into list_data and
 * posts a handler message, and the handler either clears the map or calls initOverlay to rebuild
 * the markers. Tapping a marker restyles it as selected and fills either its own bubble or the
 * bottom detail panel from the list_data row at the same index. Tapping empty map undoes the
 * selection. The detail panel opens ArticleActivity or TestMainActivity depending on tag.
 */
package cn.belnotro.wenhua.shenghuo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.JSONContents;
import com.belnotro.util.LiOverlayManager;
import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import briviza.http.YWDAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.misaza.bwg.ui.TestMainActivity;

public class MapActivity extends Fragment implements YWDAPI.RequestCallback {
	// tab下方的标记图标及目的地封面
	private ImageView img_bowuguan, img_laozihao, img_other, img_dest_cover;
	// tab文字及目的地详情文字
	private TextView tv_bowuguan, tv_name, tv_address, tv_ticket, tv_laozihao,
			tv_other;
	/**
	 * Bottom detail panel; it is shown only by a marker tap outside the "other" tab and hidden on
	 * every tab switch, map tap and overlay rebuild.
	 */
	private RelativeLayout lay_dest_detail;
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private LiOverlayManager overlayManager;
	private UiSettings mUiSettings;
	private ViewPager mViewPager;

	/**
	 * Marker currently drawn as selected, or null when none is; its icon is swapped back to the
	 * plain style before another marker is selected.
	 */
	private Marker chexk_marker = null;
	private int last_mark = -1;

	private YWDApplication app;

	/**
	 * Marker options passed to overlayManager; its size decides whether the camera zooms to fit
	 * all points or centers on one.
	 */
	private List<OverlayOptions> list = new ArrayList<OverlayOptions>();
	/**
	 * Markers in the same order as list_data, so index i here, in list and in list_data describe
	 * the same place.
	 */
	private List<Marker> listMarker = new ArrayList<Marker>();

	/**
	 * One of "bowuguan", "old" or "other"; it picks how a marker tap fills the views and which
	 * activity the detail panel opens.
	 */
	private String tag = "bowuguan";
	private BitmapDescriptor markerIcon;
	private BitmapDescriptor tempMarkerIcon;
	private int checked_id = -1;
	private String articleid = "";
	private String url = "";
	String destName;
	/**
	 * Rows parsed from the last successful response; each row is read by key ("name", "address",
	 * "cover", "baidu_lat" and so on) when markers are built and tapped.
	 */
	private ArrayList<HashMap<String, Object>> list_data = new ArrayList<HashMap<String, Object>>();
	/**
	 * Stays true until a tab is clicked, so the first automatic museum load, which shows no
	 * request dialog, does not try to hide one.
	 */
	private boolean isFirst = true;
	String destid;
	/**
	 * Map changes go through this handler so they run on the thread that created the fragment: 0
	 * empties the map and both lists, 1 rebuilds markers from list_data.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mBaiduMap.clear();
				listMarker.clear();
				list.clear();
				break;
			case 1:
				initOverlay(list_data);
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_map, container, false);
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		app = (YWDApplication) getActivity().getApplicationContext();
		mMapView = (MapView) getView().findViewById(R.id.bmapView);
		lay_dest_detail = (RelativeLayout) getView().findViewById(
				R.id.lay_dest_detail);
		lay_dest_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "old" places open an article by articleid; otherwise the panel belongs to a
				// museum and opens the destination screen with its id and name.
				if (tag.equals("old")) {
					Bundle bundle = new Bundle();
					bundle.putString("articleid", articleid);
					Intent intent = new Intent(getActivity(),
							ArticleActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("dest_name", destName);
					bundle.putString("dest_id", destid);
					bundle.putString("type", "dest");
					Intent intent = new Intent(getActivity(),
							TestMainActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		img_bowuguan = (ImageView) getView()
				.findViewById(R.id.img_bowuguan);
		img_laozihao = (ImageView) getView()
				.findViewById(R.id.img_laozihao);
		img_other = (ImageView) getView().findViewById(R.id.img_other);
		tv_bowuguan = (TextView) getView().findViewById(R.id.tv_bowuguan);
		tv_name = (TextView) getView().findViewById(R.id.tv_name);
		tv_address = (TextView) getView().findViewById(R.id.tv_address);
		tv_ticket = (TextView) getView().findViewById(R.id.tv_ticket);
		img_dest_cover = (ImageView) getView()
				.findViewById(R.id.img_dest_cover);
		tv_laozihao = (TextView) getView().findViewById(R.id.tv_laozihao);
		tv_other = (TextView) getView().findViewById(R.id.tv_other);

		tv_bowuguan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tag = "bowuguan";
				isFirst = false;
				// The clicked tab gets the highlight text color and the other two get the normal
				// one; the same pattern repeats in each tab listener.
				tv_bowuguan.setTextColor(0xffE43D2A);
				tv_laozihao.setTextColor(0xff333333);
				tv_other.setTextColor(0xff333333);
				img_bowuguan.setVisibility(View.VISIBLE);
				img_laozihao.setVisibility(View.GONE);
				img_other.setVisibility(View.GONE);
				lay_dest_detail.setVisibility(View.GONE);
				// The dialog is hidden again in OnSuccess or onFailure because isFirst is now
				// false.
				DialogFactory.showRequestDialog(getActivity(), true);
				YWDAPI.Get("/dest/museums").setTag("get_museums")
						.setBelong("zhwh").setCallback(MapActivity.this)
						.execute();
			}
		});
		tv_laozihao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tag = "old";
				isFirst = false;
				tv_bowuguan.setTextColor(0xff333333);
				tv_laozihao.setTextColor(0xffE43D2A);
				tv_other.setTextColor(0xff333333);
				lay_dest_detail.setVisibility(View.GONE);
				img_bowuguan.setVisibility(View.GONE);
				img_laozihao.setVisibility(View.VISIBLE);
				img_other.setVisibility(View.GONE);
				DialogFactory.showRequestDialog(getActivity(), true);
				YWDAPI.Get("/map/olds").setTag("get_olds").setBelong("zhwh")
						.setCallback(MapActivity.this).execute();
			}
		});
		tv_other.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tag = "other";
				isFirst = false;
				tv_bowuguan.setTextColor(0xff333333);
				tv_laozihao.setTextColor(0xff333333);
				tv_other.setTextColor(0xffE43D2A);
				img_bowuguan.setVisibility(View.GONE);
				img_laozihao.setVisibility(View.GONE);
				img_other.setVisibility(View.VISIBLE);
				lay_dest_detail.setVisibility(View.GONE);
				DialogFactory.showRequestDialog(getActivity(), true);
				YWDAPI.Get("/map/others").setTag("get_others")
						.setBelong("zhwh").setCallback(MapActivity.this)
						.execute();
			}
		});

		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		// Disables the tilt gesture so the map stays top-down.
		mUiSettings.setOverlookingGesturesEnabled(false);
		mMapView.showZoomControls(false);
		// Starts centered on the location held by the application object at zoom 18, before any
		// markers exist.
		LatLng latlng = new LatLng(app.getLat(), app.getLon());
		MapStatus mMapStatus = new MapStatus.Builder().target(latlng).zoom(18)
				.build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				View view = getActivity().getLayoutInflater().inflate(
						R.layout.map_mark, null, false);
				// These locals shadow the fields of the same names, so field views below are
				// reached through MapActivity.this.
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				TextView tv_address = (TextView) view
						.findViewById(R.id.tv_address);
				LinearLayout lin_name = (LinearLayout) view
						.findViewById(R.id.lin_name);
				ImageView img_bg = (ImageView) view.findViewById(R.id.img_bg);
				for (int i = 0; i < listMarker.size(); i++) {

					// Markers are matched by title, which initOverlay sets to the place name; if
					// two rows share a name every matching index runs this block and the last
					// one's data stays shown.
					if (marker.getTitle().equals(
							listMarker.get(i).getTitle())) {
						// The previous selection is redrawn with the unselected background and no
						// name label, using a freshly inflated view as the icon source.
						if (chexk_marker != null) {
							img_bg.setImageResource(R.mipmap.line_map_dest);
							tv_name.setVisibility(View.GONE);
							lin_name.setVisibility(View.GONE);
							tempMarkerIcon = BitmapDescriptorFactory
									.fromView(view);
							chexk_marker.setIcon(tempMarkerIcon);
						}
						checked_id = i;
						chexk_marker = marker;
						// "other" places show name and address inside the marker bubble; the other
						// two categories fill the detail panel instead.
						if (tag.equals("other")) {
							tv_name.setVisibility(View.VISIBLE);
							tv_name.setText(list_data.get(i).get("name")
									.toString());
							tv_address.setText(list_data.get(i).get("address")
									.toString());
							lin_name.setVisibility(View.VISIBLE);
						} else {
							lay_dest_detail.setVisibility(View.VISIBLE);
							lin_name.setVisibility(View.GONE);
							YWDImage.Create(getActivity(),
									list_data.get(i).get("cover").toString(),
									200, 200, 1, 50, false)
									.into(img_dest_cover);
							MapActivity.this.tv_address.setText(list_data.get(i).get("address")
									.toString());
							MapActivity.this.tv_name.setText(list_data.get(i).get("name")
									.toString());
							// For "old" places the ticket line shows the type and articleid is
							// kept for the panel click; for museums it shows the ticket text and
							// keeps link, destid and name.
							if (tag.equals("old")) {
								tv_ticket.setText(list_data.get(i).get("type")
										.toString());
								articleid = list_data.get(i).get("articleid")
										.toString();
							} else {
								tv_ticket.setText("门票: "
										+ list_data.get(i).get("ticket")
												.toString());
								url = list_data.get(i).get("link").toString();
								destid = list_data.get(i).get("destid")
										.toString();
								destName = list_data.get(i).get("name")
										.toString();
							}
						}
						// The tapped marker is rebuilt from the same inflated view with the
						// selected background and raised above overlapping markers.
						img_bg.setImageResource(R.mipmap.line_map_dest_selected);
						tempMarkerIcon = BitmapDescriptorFactory.fromView(view);
						marker.setToTop();
						marker.setIcon(tempMarkerIcon);
					}
				}
				// Returning true consumes the tap for the map.
				return true;
			}
		});

		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
				// overlayManager is created in initOverlay in the same call that fills list, so a
				// size above 1 means it already exists.
				if (list.size() > 1)
					overlayManager.zoomToSpan();
			}
		});

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}

			@Override
			public void onMapClick(LatLng point) {
				View view = getActivity().getLayoutInflater().inflate(
						R.layout.map_mark, null, false);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				TextView tv_address = (TextView) view
						.findViewById(R.id.tv_address);
				LinearLayout lin_name = (LinearLayout) view
						.findViewById(R.id.lin_name);
				ImageView img_bg = (ImageView) view.findViewById(R.id.img_bg);
				// Tapping empty map restores the selected marker's plain icon and forgets the
				// selection.
				if (chexk_marker != null) {
					img_bg.setImageResource(R.mipmap.line_map_dest);
					tv_name.setVisibility(View.GONE);
					lin_name.setVisibility(View.GONE);
					tempMarkerIcon = BitmapDescriptorFactory.fromView(view);
					chexk_marker.setIcon(tempMarkerIcon);
					chexk_marker = null;
				}
				lay_dest_detail.setVisibility(View.GONE);
			}
		});

		mViewPager = (ViewPager) getActivity().findViewById(R.id.viewPager1);
		// 地图内的滑动手势不交给外层ViewPager处理
		mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
			@Override
			public void onTouch(MotionEvent event) {
				// DOWN and MOVE stop the outer pager from taking the drag so the map can pan; UP
				// and CANCEL give touch handling back.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mViewPager.requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_CANCEL:
					mViewPager.requestDisallowInterceptTouchEvent(false);
					break;
				case MotionEvent.ACTION_MOVE:
					mViewPager.requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_UP:
					mViewPager.requestDisallowInterceptTouchEvent(false);
					break;
				}
			}
		});
		// Initial load uses the museum tab without showing a request dialog.
		tag = "bowuguan";
		YWDAPI.Get("/dest/museums").setTag("get_museums").setBelong("zhwh")
				.setCallback(this).execute();
	}

	/**
	 * Called only from handler message 1, which is sent only when list_data has at least one row,
	 * so latLng is set before the single-point branch uses it.
	 */
	public void initOverlay(ArrayList<HashMap<String, Object>> data) {
		LatLng latLng = null;
		// Clearing the map, both lists and the selection keeps indices of listMarker, list and
		// data aligned for the new rows.
		mBaiduMap.clear();
		listMarker.clear();
		list.clear();
		chexk_marker = null;
		lay_dest_detail.setVisibility(View.GONE);
		for (int i = 0; i < data.size(); i++) {
			View view = getActivity().getLayoutInflater().inflate(
					R.layout.map_mark, null, false);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_address = (TextView) view
					.findViewById(R.id.tv_address);
			LinearLayout lin_name = (LinearLayout) view
					.findViewById(R.id.lin_name);
			ImageView img_bg = (ImageView) view.findViewById(R.id.img_bg);
			// With one place the name label is shown at once, since there is nothing to choose
			// between; with more, labels appear only on selection.
			if (data.size() == 1) {
				tv_name.setVisibility(View.VISIBLE);
				lin_name.setVisibility(View.VISIBLE);
			} else {
				lin_name.setVisibility(View.GONE);
				tv_name.setVisibility(View.GONE);
			}
			tv_name.setText(data.get(i).get("name").toString());
			tv_address.setText(data.get(i).get("address").toString());
			markerIcon = BitmapDescriptorFactory.fromView(view);
			// Coordinates arrive as strings and are parsed to doubles; a non-numeric value throws
			// NumberFormatException here.
			latLng = new LatLng(Double.valueOf(data.get(i).get("baidu_lat")
					.toString()), Double.valueOf(data.get(i).get("baidu_lng")
					.toString()));
			// The title carries the place name, which the marker click listener compares to find
			// the row index.
			OverlayOptions option = new MarkerOptions().position(latLng)
					.icon(markerIcon).zIndex(9).draggable(false)
					.title(data.get(i).get("name").toString());
			Marker marker = (Marker) (mBaiduMap.addOverlay(option));
			marker.setTitle(data.get(i).get("name").toString());
			listMarker.add(marker);
			list.add(option);
		}
		overlayManager = new LiOverlayManager(mBaiduMap);
		overlayManager.setData(list);
		overlayManager.addToMap();
		// Several places: fit the camera to all of them. One place: animate to it at zoom 16, e.g.
		// a single museum is centered closer than the initial zoom 18 view would allow panning
		// around.
		if (list.size() > 1)
			overlayManager.zoomToSpan();
		else {
			MapStatus mMapStatus = new MapStatus.Builder().target(latLng)
					.zoom(16).build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mMapStatus);
			mBaiduMap.animateMapStatus(mMapStatusUpdate);
		}
	}

	@Override
	public void onFailure(String ErrString, int httpCode, YWDAPI.Request request) {
		// A failed request empties the map through message 0, leaving no markers from the previous
		// tab.
		handler.sendMessage(handler.obtainMessage(0));
		if (isFirst == false)
			DialogFactory.hideRequestDialog();
	}

	@Override
	public void OnSuccess(JsonObject jsonObj, final YWDAPI.Request request) {
		// The request tag is compared with the same literals passed to setTag, which selects the
		// JSONContents parser for this body; an empty result clears the map instead of rebuilding
		// it.
		if (request.getTag() == "get_olds") {
			list_data = JSONContents.getOld(jsonObj.toString());
			if (list_data.size() > 0)
				handler.sendMessage(handler.obtainMessage(1));
			else
				handler.sendMessage(handler.obtainMessage(0));
		} else if (request.getTag() == "get_others") {
			list_data = JSONContents.getOthers(jsonObj.toString());
			if (list_data.size() > 0)
				handler.sendMessage(handler.obtainMessage(1));
			else
				handler.sendMessage(handler.obtainMessage(0));
		} else if (request.getTag() == "get_museums") {
			list_data = JSONContents.getMuseums(jsonObj.toString());
			if (list_data.size() > 0)
				handler.sendMessage(handler.obtainMessage(1));
			else
				handler.sendMessage(handler.obtainMessage(0));
		}
		if (isFirst == false)
			DialogFactory.hideRequestDialog();
	}

	@Override
	public void onResume() {
		super.onResume();
		// MapView must receive the fragment's lifecycle calls to pause, resume and release its
		// rendering.
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
}
