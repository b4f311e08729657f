package org.misaza.bwg.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

import cn.belnotro.wenhua.shenghuo.R;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.belnotro.util.Configs;
import com.belnotro.util.DialogFactory;

import briviza.http.YWDAPI;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.bwg.com.belnotro.bean.TopicDetail;
import org.misaza.bwg.com.belnotro.util.LiOverlayManager;
import org.misaza.bwg.com.belnotro.util.Utils;

public class YWDAroundDestBaiduMapActivity extends Activity implements YWDAPI.RequestCallback, View.OnClickListener {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	LocationClient mLocClient;
	private BitmapDescriptor bdA;
	private List<Marker> listMarker = new ArrayList<Marker>();
	private List<OverlayOptions> list;
	
	private TopicDetail topicDetail;
	
	private ArrayList<HashMap<String, Object>> list_roads_intersect = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> list_roads  = new ArrayList<HashMap<String, Object>>();
	/** 周边更多主题 **/
	private ArrayList<HashMap<String, Object>> list_topic_around = new ArrayList<HashMap<String, Object>>();
	
	/**
	 * 本地配置文件
	 */
	private static final String DBDIR1 = Configs.getFiles()+"config/dest_types.txt";//目的地分类和分类过滤器
	
	/**风景分类目的地*/
	private ArrayList<HashMap<String, Object>> dest_categorys_scenic = new ArrayList<HashMap<String, Object>>();
	
	/** 风景的搜索过滤条*/
	private ArrayList<HashMap<String, Object>> dest_types_scenic  = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_hotel   = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_food    = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_ent 	  = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_shopping= new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_transport= new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_life 	  = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> dest_types_other   = new ArrayList<HashMap<String, Object>>();
	
	private ArrayList<HashMap<String, Object>> dest_name_detail   = new ArrayList<HashMap<String, Object>>();
	
	private List<OverlayManager> arrayListAllSelectRoadOverlay = new ArrayList<OverlayManager>();
	
	/**加载状态：1 成功，2 失败*/
	private int type = 0;
	
	private Dialog mDialog = null;
	
	/**获取彩色道路颜色**/
	private String ColorsRoad[]=new String[151]; // 设置颜色集合

	
	/**
	 * 绘制线
	 **/
	public void initOverlaySelectGongluIntersect(int i) {
		// Builds a colour-graded overlay for road i of list_roads_intersect. Altitudes come from
		// the road's max_altitude and min_altitude and from each section's start_altitude and
		// end_altitude.
		try {
			int iMaxAltitude =Integer.valueOf(list_roads_intersect.get(i).get("max_altitude").toString());
			int iMinAltitude =Integer.valueOf(list_roads_intersect.get(i).get("min_altitude").toString());
			/** 道路的各个分段 **/
			String sSections = list_roads_intersect.get(i).get("sections").toString();
			JSONArray jArraySelectSections = new JSONArray(sSections);
			List<OverlayOptions> listSelect = new ArrayList<OverlayOptions>();// 绘制道路的Overlay
			for ( int j = 0; j < jArraySelectSections.length(); j++) {
				JSONObject jsonSelectSection = (JSONObject) jArraySelectSections.opt(j);
				int iSelectStartAltitude = Integer.valueOf(jsonSelectSection.getString("start_altitude"));
				int iSelectEndAltitude = Integer.valueOf(jsonSelectSection.getString("end_altitude"));
				String sSelectbaidu_coords = jsonSelectSection.getString("baidu_coords");
				JSONArray jArrayBaiduSelects = new JSONArray(sSelectbaidu_coords);
				List<LatLng> pointSelects = new ArrayList<LatLng>();
				for (int k = 0; k < jArrayBaiduSelects.length(); k++) {
					String sRoadLonLat = jArrayBaiduSelects.opt(k).toString();
					JSONArray jArrayLonLats = new JSONArray(sRoadLonLat);
					if (jArrayLonLats.length() > 0) {
						// Element 1 is passed as the first LatLng argument (latitude) and element
						// 0 as the second (longitude), whatever the local names say. Empty pairs
						// are skipped, and a one-element pair throws JSONException.
						double dSelectLng = Double.valueOf(jArrayLonLats.get(1).toString());
						double dSelectLat = Double.valueOf(jArrayLonLats.get(0).toString());
						pointSelects.add(new LatLng(dSelectLng, dSelectLat));
					}
				}
				/*************** 以下根据海拔高度计算每一段折线在颜色集合中的位置 **********************/
				double dPace = 0.0;
				int iPercentageS = 0;
				int iPercentageE = 0;
				int iPercentageStep = 0;
				int direction = 0; // 0为升序递增，1为降序递减计数器
				int differenceAltitude = iMaxAltitude - iMinAltitude; // 海拔的最高和最底差值。
				// The step is the palette length divided by the altitude span, rounded half-up and
				// never below 1. For a span of 50 that is 151 / 50 = 3.02, so 3; for a span of 300
				// it is 0.503, so 1.
				float dPaceValue = ColorsRoad.length;
				dPace = dPaceValue / differenceAltitude;
				BigDecimal b = new BigDecimal(dPace);
				dPace = b.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
				if (dPace == 0) {
					dPace = 1;
				}
				// 以下的判断方向
				if (iSelectStartAltitude > iSelectEndAltitude) { // -----获取颜色步长
					// The index is 150 minus (altitude - min) times the step, so the lowest
					// altitude maps to the last palette entry and higher ground to lower indices.
					// With a step of 3, min + 10 gives 150 - 30 = 120.
					iPercentageS =  ColorsRoad.length  - (iSelectStartAltitude - iMinAltitude)  * (int)(dPace) -1;
					iPercentageE = ColorsRoad.length - (iSelectEndAltitude - iMinAltitude) * (int)(dPace) -1;
					// Both branches use the same formulas and differ only in direction. The step
					// spreads the colour change over the coordinate entries: from 120 to 90 over
					// 10 entries gives a step of 3.
					iPercentageStep = (iPercentageS - iPercentageE) / jArrayBaiduSelects.length();
					direction = 1;
				} else {// ----------正序
					iPercentageS = ColorsRoad.length - (iSelectStartAltitude - iMinAltitude) * (int)(dPace) -1;
					iPercentageE = ColorsRoad.length  - (iSelectEndAltitude - iMinAltitude) * (int)(dPace) -1;
					iPercentageStep = (iPercentageS - iPercentageE) / jArrayBaiduSelects.length();
					direction = 0;
				}
				// A zero step is forced to 1 so that consecutive pieces still change colour. A
				// negative step is left as it is.
				if (iPercentageStep == 0) {
					iPercentageStep = 1;
				}
				int iPointStart;
				String color;
				// Each pair of neighbouring points becomes its own two-point polyline so that
				// every piece can have its own colour. A section with fewer than two points draws
				// nothing.
				for ( int n = 1; n < pointSelects.size(); n++) {
					List<LatLng> listPoint = new ArrayList<LatLng>();
					listPoint.add(pointSelects.get(n - 1));
					listPoint.add(pointSelects.get(n));
					if (direction == 0) {  // ---正向
						// Whichever way the index is computed, it is clamped to 0..150 below
						// before the palette is read.
						iPointStart = iPercentageS - n * iPercentageStep;
					} else { // ---反向
						iPointStart = (pointSelects.size() - n) * iPercentageStep + iPercentageE;
					}
					if (iPointStart > ColorsRoad.length - 1) {
						iPointStart = ColorsRoad.length - 1;
					}
					if (iPointStart < 0) {
						iPointStart = 0;
					}
					color = "#" + ColorsRoad[iPointStart];
					OverlayOptions ooPolyline = new PolylineOptions().width(7).color(Color.parseColor(color)).points(listPoint);
					listSelect.add(ooPolyline);
				}
			}
			LiOverlayManager LiOverlaySelect = new LiOverlayManager(mBaiduMap);
			LiOverlaySelect.setData(listSelect);
			arrayListAllSelectRoadOverlay.add(LiOverlaySelect);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 清除图层 **/
	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}
	
	/** 重置图层 **/
	public void resetOverlay(View view) {
		// The detail and marker lists and the map are cleared before redrawing, so the roads and
		// the scenic category are not drawn twice.
		dest_name_detail.clear();
		listMarker.clear();
		clearOverlay(null);
		initOverlayRoad();
		initOverlay(dest_categorys_scenic, "51");
	}
	
	@Override
	protected void onPause() {
		// The location client is stopped while the activity is paused and restarted in onResume.
		mMapView.onPause();
		mLocClient.stop();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		mMapView.onResume();
		mLocClient.start();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// 退出时销毁地图和定位
		try {
			// A failure here is swallowed so that the location stop and the bitmap recycle below
			// still run.
			mMapView.onDestroy();
		} catch (Exception e) {
			
		}
		mLocClient.stop();
		
		// 回收 bitmap 资源
		bdA.recycle();
		
		super.onDestroy();
	}
	
	/**
	 * 读取本地目的地分类配置
	 */
	private void getConfig(){
		// Types go into the list for their category. Unknown categories are dropped, and the icon
		// fields start as empty strings.
		String str = Utils.file2String("utf-8", DBDIR1);
		try {
			JSONObject jsonobject = new JSONObject(str);	
			String construction= jsonobject.getString("dest_types");
			JSONArray array = new JSONArray(construction);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = (JSONObject) array.opt(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("typeid", item.getString("typeid"));
				map.put("category", item.getString("category"));
				map.put("name", item.getString("name"));
				
				map.put("map_unselected", "");
				map.put("map_selected", "");
				
				map.put("filterbox_unselected", "");
				map.put("filterbox_selected", "");
				
				map.put("filterbar_unselected", "");
				map.put("filterbar_selected", "");
				
				if(item.getString("category").equals("scenic")){
					dest_types_scenic.add(map);
				}else if(item.getString("category").equals("hotel")){
					dest_types_hotel.add(map);
				}else if(item.getString("category").equals("food")){
					dest_types_food.add(map);
				}else if(item.getString("category").equals("ent")){
					dest_types_ent.add(map);
				}else if(item.getString("category").equals("shopping")){
					dest_types_shopping.add(map);
				}else if(item.getString("category").equals("transport")){
					dest_types_transport.add(map);
				}else if(item.getString("category").equals("life")){
					dest_types_life.add(map);
				}else if(item.getString("category").equals("other")){
					dest_types_other.add(map);
				}
			}
			type = 1;
		} catch (JSONException e) {
			// Entries parsed before the failure stay in their lists.
			type = 2;
		}
	}
	
	/**
	 * 解析主题详情
	 */
	private boolean gettopic(String resultJSONStr){
		try {
			JSONObject json = new JSONObject(resultJSONStr.toString());
			// A topic is accepted only when "error" is the string "false". Otherwise false is
			// returned and type is left unchanged.
			if(json.getString("error").equals("false")){
				String item_str = json.getString("topic");
				JSONObject obj_favs = new JSONObject(item_str);
				
				topicDetail = new TopicDetail(
						obj_favs.getString("topicid"),
						obj_favs.getString("type"),
						obj_favs.getString("title"),
						obj_favs.getString("memo"),
						obj_favs.getString("description"),
						obj_favs.getString("logo"),
						obj_favs.getString("created_on"),
						obj_favs.getString("dests"),
						obj_favs.getString("photogroups"),
						obj_favs.getString("goods"),
						obj_favs.getString("photo_count"));
				type = 1;
				return true;
			}
		} catch (JSONException e) {
		}
		return false;
	}
	
	private boolean getroad(String resultJSONStr) {
		try {
			JSONObject json = new JSONObject(resultJSONStr);
			if (json.getString("error").equals("false")) {
				// The list is rebuilt from this response and then the entries of list_roads are
				// appended, so the drawing step below sees both.
				list_roads_intersect.clear();
				String roads = json.getString("roads");
				JSONArray array = new JSONArray(roads);
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = (JSONObject) array.opt(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("roadid", item.getString("roadid"));
					map.put("type", item.getString("type"));
					map.put("title", item.getString("title"));
					map.put("summary", item.getString("summary"));
					map.put("content", item.getString("content"));
					map.put("childs_map", item.getString("childs_map"));
					map.put("tour", item.getString("tour"));
					map.put("address", item.getString("address"));
					map.put("distance", item.getString("distance"));
					map.put("landscape", item.getString("landscape"));
					map.put("medias", item.getString("medias"));
					map.put("panoramas", item.getString("panoramas"));
					map.put("dests", item.getString("dests"));
					map.put("sections", item.getString("sections"));
					map.put("max_altitude",item.getString("max_altitude"));
					map.put("min_altitude",item.getString("min_altitude"));
					map.put("roadsections", item.getString("roadsections"));
					
					map.put("tip_count", item.getString("tip_count"));
					map.put("memorys", item.getString("memorys"));
					
					map.put("around_counter", item.getString("around_counter"));
					
					String sType = item.getString("type");
					// The background drawable depends on the road type; any other type gets the
					// default road image.
					if(sType.equals("youbudao")){
						map.put("background",R.drawable.zhoubian_gudao);
					}else if(sType.equals("canyindian")){
						map.put("background",R.drawable.canyindian);
					}else{
						map.put("background",R.drawable.zhoubian_road);
					}
					list_roads_intersect.add(map);
				}
				
				for(int i=0;i<list_roads.size();i++){
					list_roads_intersect.add(list_roads.get(i));
				}
				// Drawing happens only after a successful parse.
				initOverlaySelectRoadIntersect();
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}

		return false;

	}
	
	private boolean get_topic_around(String resultJSONStr){
		try {
			JSONObject json = new JSONObject(resultJSONStr);
			if(json.getString("error").equals("false")){
				String item_str = json.getString("topics");
				JSONArray array = new JSONArray(item_str);
				// Nothing is cleared first, so each successful call adds to the earlier results.
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = (JSONObject) array.opt(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("topicid",item.getString("topicid"));
					map.put("type",item.getString("type"));
					map.put("title",item.getString("title"));
					map.put("memo",item.getString("memo"));
					map.put("logo",item.getString("logo"));
					map.put("created_on",item.getString("created_on"));
					map.put("description",item.getString("description"));
					
					list_topic_around.add(map);
				}
				return true;
			}
		} catch (JSONException e) {
			return false;
		}
		return false;
	}
	
	private void showRequestDialog() {
		// Any earlier dialog is dismissed first so that only one loading dialog is ever shown.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = DialogFactory.creatRequestDialog(this, "加载中...");
		mDialog.show();
	}


	
}
