package org.misaza.bwg.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.google.gson.JsonObject;
import com.belnotro.util.DialogFactory;
import com.belnotro.util.YWDImage;

import briviza.http.YWDAPI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.bwg.com.belnotro.bean.TopicDetail;
import org.misaza.bwg.com.belnotro.util.JSONContents;

/**
 * Shows a topic's destinations as markers on a Baidu map, plus the current destination itself, and
 * a list of roads that can be tapped to highlight one on the map.
 */
public class YWDAroundDestBaiduMapActivity extends Activity implements YWDAPI.RequestCallback, View.OnClickListener {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	// 指南针图表
	BitmapDescriptor mCurrentMarker;
	// 当前定位模式
	private com.baidu.mapapi.map.MyLocationConfiguration.LocationMode mCurrentMode;
	private double mCurrentLantitude;
	private double mCurrentLongitude;
	private Dialog mDialog = null;

	private ImageView img_cover;
	private ListView listview;
	private SimpleAdapter road_adapter;
	private TopicDetail topicDetail;
	private LinearLayout lay_road_detail;
	private RelativeLayout lay_dest_detail;
	private TextView tv_road_title, tv_road_lenth, tv_min_altitude,
			tv_max_altitude;
	private BitmapDescriptor bdA;
	private String dest_id;
	private String DestName;
	private String Baidu_lnglat;
	private String Cover;
	private UIHandler UIhandler;
	UIThread thread;
	private List<OverlayOptions> list;

	/**
	 * Index of the road currently drawn highlighted; -1 means none.
	 */
	private int posit = -1;
	/**
	 * Index of the road row last tapped; it indexes list_roads_intersect and both overlay lists,
	 * so all three must stay in the same order.
	 */
	private int checked_arg = -1;

	private List<Marker> listMarker = new ArrayList<Marker>();
	private ArrayList<HashMap<String, Object>> list_roads_intersect = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_name_detail = new ArrayList<HashMap<String, Object>>();
	private List<OverlayManager> arrayListAllRoadOverlay = new ArrayList<OverlayManager>();
	private List<OverlayManager> arrayListAllSelectRoadOverlay = new ArrayList<OverlayManager>();
	private int event_type = 0;
	private int last_mark = -1;

	private double myLon1;
	private double myLat1;
	private void initView() {
		road_adapter = new SimpleAdapter(this, list_roads_intersect,
				R.layout.zhoubian_adapter, new String[] { "title","background"}, new int[] {
						R.id.itemtitle,R.id.imageview});
		listview.setAdapter(road_adapter);
		listview.setVisibility(View.VISIBLE);
	
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// checked_arg is set before the thread starts because the thread reads it. Tapping
				// the road already highlighted does nothing.
				checked_arg = position;
				if (posit != position) {
					event_type = 6;
					DialogFactory.showRequestDialog(YWDAroundDestBaiduMapActivity.this);
					thread = new UIThread();
					thread.start();
				}
			}
		});

	}
	/**
	 * 移动到当前目地点
	 */
	private void center2destLoc() {
		// myLat1 and myLon1 stay 0.0 until initOverlay has parsed Baidu_lnglat.
		MapStatusUpdate msu = MapStatusUpdateFactory
				.newLatLng(new LatLng(myLat1, myLon1));
		mBaiduMap.animateMapStatus(msu);
	}
	
	/**
	 * Rebuilds every marker from lvdata. listMarker and dest_name_detail are filled in step, so a
	 * marker's index also finds its detail map. The destination's own marker is always added last.
	 */
	public void initOverlay() {
		mBaiduMap.clear();
		dest_name_detail.clear();
		listMarker.clear();
		last_mark =-1;
		list = new ArrayList<OverlayOptions>();
		for (int i = 0; i < lvdata.size(); i++) {
			// Each lvdata entry must carry myLat1 and myLon1. These are set only when its
			// baidu_lnglat array was non-empty.
			LatLng lng = new LatLng(Double.valueOf(lvdata.get(i).get("myLat1")
					.toString()), Double.valueOf(lvdata.get(i).get("myLon1")
					.toString()));
			// The icon depends on the topic type, not on the destination, so every marker gets the
			// same one. Unknown types fall back to map_kan.
			topic_type = topicDetail.getType();
			BitmapDescriptor bitmap = null;
			if (topic_type.equals("chi")) {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.map_chi);
			} else if (topic_type.equals("wan")) {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.map_wan);
			} else if (topic_type.equals("gou")) {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.map_gou);
			} else {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.map_kan);
			}

			MarkerOptions ooA = new MarkerOptions().position(lng)
					.icon(bitmap).zIndex(9).draggable(false)
					.title(lvdata.get(i).get("destid").toString() + 1);
			// 在地图上添加Marker，并显示
			Marker marker = (Marker) mBaiduMap.addOverlay(ooA);
			// Replaces the title given in the options, so the marker's title is the bare destid.
			marker.setTitle(lvdata.get(i).get("destid").toString());
			listMarker.add(marker);

			list.add(ooA);
			dest_name_detail.add(lvdata.get(i));
		}
	JSONArray jsonArray;
		try {
			// Baidu_lnglat is read as [longitude, latitude]. For example, "[121.5, 29.8]" gives
			// myLon1 = 121.5 and myLat1 = 29.8.
			jsonArray = new JSONArray(Baidu_lnglat);
			if (jsonArray.length() > 0) {
				myLon1 = Double.valueOf(jsonArray.get(0).toString());
				myLat1 = Double.valueOf(jsonArray.get(1).toString());
				LatLng lng = new LatLng(myLat1, myLon1);
				View layout2 = getLayoutInflater().inflate(
						R.layout.map_is_key_dest, null, false);
				TextView tv_name = (TextView) layout2.findViewById(R.id.tv_name);
				ImageView imgbg = (ImageView) layout2.findViewById(R.id.img_bg);
				tv_name.setText(DestName);
				imgbg.setImageResource(R.drawable.poi_current);
				bdA = BitmapDescriptorFactory.fromView(layout2);
				MarkerOptions ooA = new MarkerOptions().position(lng)
						.icon(bdA).zIndex(9)
						.draggable(false);
				// 在地图上添加Marker，并显示
				Marker marker = (Marker) mBaiduMap.addOverlay(ooA);
				listMarker.add(marker);
				// Unused fields are filled with empty strings so this entry has the same keys as
				// the entries built from lvdata.
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("destid", dest_id);
				item.put("name", DestName);
				item.put("category", "");
				item.put("poitype", "");
				item.put("dest_types", "");
				item.put("cover", Cover);
				item.put("is_key_dest", "");
				dest_name_detail.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private ArrayList<HashMap<String, Object>> lvdata = new ArrayList<HashMap<String, Object>>();
	private String topic_type = "";

	
	/**
	 * Entries whose destid is "-1" keep only destid, name and coordinates, and their other fields
	 * are blanked. A missing key throws, which stops the loop and leaves lvdata with only the
	 * entries read so far.
	 */
	private void listtopicDests() {
		lvdata.clear();
		 JSONArray jsonArray;
			try {
				jsonArray = new JSONArray(topicDetail.getDests());
				
				for (int i = 0;i<jsonArray.length();i++) {
					JSONObject dest = (JSONObject) jsonArray.opt(i);
					if (dest.getString("destid").equals("-1")) {
						HashMap<String, Object> item = new HashMap<String, Object>();
						item.put("destid", dest.getString("destid"));
						item.put("name", dest.getString("name"));
						item.put("type", "");
						item.put("parentid", "");
						item.put("cover", "");
						item.put("poitype", "");
						item.put("category", "");
						item.put("path", "");
						item.put("xy", "");
						item.put("memo", "");
						item.put("data", "");
						item.put("is_key_dest", "");
						item.put("dest_types", "");
						JSONArray jarr = dest.getJSONArray("baidu_lnglat");
						if (jarr.length() > 0) {
							item.put("myLon1", jarr.get(0));
							item.put("myLat1", jarr.get(1));
						}
						lvdata.add(item);
					}
					else {
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("destid", dest.getString("destid"));
					item.put("name", dest.getString("name"));
					item.put("type", dest.getString("type"));
					item.put("parentid", dest.getString("parentid"));
					item.put("cover", dest.getString("cover"));
					item.put("poitype", dest.getString("poitype"));
					item.put("category", dest.getString("category"));
					item.put("path", dest.getString("path"));
					item.put("xy", dest.getString("xy"));
					item.put("memo", dest.getString("memo"));
					item.put("data", dest.getString("data"));
					item.put("is_key_dest", "");
					item.put("dest_types", "");
					JSONArray jarr = dest.getJSONArray("baidu_lnglat");
					if (jarr.length() > 0) {
						item.put("myLon1", jarr.get(0));
						item.put("myLat1", jarr.get(1));
					}
					lvdata.add(item);
			    	}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			

	}
	
	@Override
	public void onFailure(String message, int code, YWDAPI.Request request) {
		// Message 1 is the shared failure code. It is also sent when a response fails to parse.
		handler.sendMessage(handler.obtainMessage(1));
		DialogFactory.hideRequestDialog();
	}

	@Override
	public void OnSuccess(JsonObject response, YWDAPI.Request request) {
		// == compares string references, so a tag matches only when it is the same literal
		// instance.
		if (request.getTag() == "get_topic_around") {
			if (get_topic_around(response.toString())) {
				handler.sendMessage(handler.obtainMessage(3));
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}

		} else if (request.getTag() == "get_topic") {
			Log.i("get_topic", "aaa");
			if (gettopic(response.toString())) {
				handler.sendMessage(handler.obtainMessage(4));
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}

		} else if (request.getTag() == "get_around") {
			if (JSONContents.get_around(response.toString())) {
				handler.sendMessage(handler.obtainMessage(5));
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
		} else if (request.getTag() == "get_road") {
			if (getroad(response.toString())) {
				handler.sendMessage(handler.obtainMessage(6));
			} else {
				handler.sendMessage(handler.obtainMessage(1));
			}
		}
		// The request dialog is hidden for every tag, including unmatched ones.
		DialogFactory.hideRequestDialog();
	}

	/**
	 * mDialog must be assigned before any message arrives. event_type is reset to 0 afterwards, so
	 * the next UIThread run calls getConfig.
	 */
	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			msg.getData();
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (event_type == 6) {
				DialogFactory.hideRequestDialog();
				lay_road_detail.setVisibility(View.VISIBLE);
				lay_dest_detail.setVisibility(View.GONE);
				tv_road_title.setText(list_roads_intersect.get(checked_arg)
						.get("title").toString());
				tv_road_lenth.setText("全长"
						+ list_roads_intersect.get(checked_arg).get("distance")
								.toString() + "KM");
				tv_max_altitude.setText(list_roads_intersect
						.get(checked_arg).get("max_altitude").toString());
				tv_min_altitude.setText(list_roads_intersect
						.get(checked_arg).get("min_altitude").toString());
				try {
					JSONArray jsonArray = new JSONArray(
							list_roads_intersect.get(checked_arg)
									.get("landscape").toString());
					// Every landscape image is loaded into the same img_cover.
					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject object = (JSONObject) jsonArray.opt(i);

						YWDImage.Create(
								YWDAroundDestBaiduMapActivity.this,
								object.getString("path"), 300, 200, 1, 50,
								false).into(img_cover);

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// posit is updated only after the thread has swapped the overlays, so the thread
				// sees the previous selection in posit.
				posit = checked_arg;
				listview.setVisibility(View.GONE);
			}
			event_type = 0;

		}
	}
	/**
	 * For event_type 6, this draws the tapped road with its selected overlay and restores the
	 * previously highlighted road to its normal overlay.
	 */
	private class UIThread extends Thread {
		@Override
		public void run() {
			try {
				if (event_type == 0) {
					getConfig();
				} else if (event_type == 6) {
					arrayListAllRoadOverlay.get(checked_arg).removeFromMap();
					arrayListAllSelectRoadOverlay.get(checked_arg)
							.addToMap();
					if (posit >= 0) {
						arrayListAllRoadOverlay.get(posit).addToMap();
						arrayListAllSelectRoadOverlay.get(posit)
								.removeFromMap();
					}

				} 
				// If interrupted, the message is still sent below, so the handler always runs.
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("color", "黄色");
			msg.setData(b);
			UIhandler.sendMessage(msg);
		}
	}
	
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// Fixes that arrive with no location, or after mMapView is cleared, are ignored.
			if (location == null || mMapView == null)
				return;
			// 构造定位数据
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			mCurrentLantitude = location.getLatitude();
			mCurrentLongitude = location.getLongitude();
			mCurrentMarker = BitmapDescriptorFactory
					.fromResource(R.drawable.launch);
			MyLocationConfiguration config = new MyLocationConfiguration(
					mCurrentMode, true, mCurrentMarker);
			mBaiduMap.setMyLocationConfigeration(config);
			// 设置定位数据
			mBaiduMap.setMyLocationData(locData);

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
