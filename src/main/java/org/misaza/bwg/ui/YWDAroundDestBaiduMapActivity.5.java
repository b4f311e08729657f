package org.misaza.bwg.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.belnotro.util.Configs;

import briviza.http.YWDAPI;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.bwg.com.belnotro.util.LiOverlayManager;

/**
 * Shows destinations around one destination on a Baidu map, plus nearby roads and the
 * destination's range polygon.
 */
public class YWDAroundDestBaiduMapActivity extends Activity implements YWDAPI.RequestCallback, View.OnClickListener {

    private BaiduMap mBaiduMap;
    private double myLon1, myLat1;
    /**
     * Icon files here are named map_unselected<id>.png1.
     */
    private static final String DBDIR = Configs.getFiles() + "icons/";
    private BitmapDescriptor bdA;
    private List<Marker> listMarker = new ArrayList<>();
    private String map_selected_mapid;
    private List<OverlayOptions> list;
    private String Cover;
    private String DestName;
    private String dest_id;
    private String Baidu_range;
    private String Baidu_lnglat;
    private ArrayList<HashMap<String, Object>> list_roads_intersect = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> list_roads_dest = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> list_roads = new ArrayList<HashMap<String, Object>>();
    private ArrayList<HashMap<String, Object>> dest_name_detail = new ArrayList<HashMap<String, Object>>();
    private List<OverlayManager> arrayListAllRoadOverlay = new ArrayList<OverlayManager>();
    private List<OverlayManager> arrayListAllSelectRoadOverlay = new ArrayList<OverlayManager>();
    private Marker chexk_marker = null;
    /**
     * Palette for altitude colouring, indexed 0..511.
     */
    private String[] Colors = new String[512];

    private LiOverlayManager overlayManager;

    public void initOverlay(ArrayList<HashMap<String, Object>> list, String map_selected_mapid) {
        this.map_selected_mapid = map_selected_mapid;
        // Selection state is reset before markers are rebuilt.
        last_mark = -1;
        chexk_marker = null;
        this.list = new ArrayList<OverlayOptions>();
        for (int i = 0; i < list.size(); i++) {
            String dest_poi_flag = list.get(i).get("poitype").toString();
            String tmp_dest_id = list.get(i).get("destid").toString();
            if (dest_poi_flag.equals("dest") || dest_poi_flag.equals("cesuo") || dest_poi_flag.equals("tingchechang") || dest_poi_flag.equals("canyindian")) {
                // The current destination is skipped here and added after the loop with the
                // poi_current icon.
                if (tmp_dest_id.equals(dest_id)) {
                    continue;
                }
                if (list.get(i).get("is_key_dest").toString().equals("true")) {

                    View view = getLayoutInflater().inflate(R.layout.map_is_key_dest, null, false);
                    TextView ques_tv = (TextView) view.findViewById(R.id.tv_name);
                    ImageView img_bg = (ImageView) view.findViewById(R.id.img_bg);
                    img_bg.setImageResource(R.drawable.poi_keydest);
                    ques_tv.setText(list.get(i).get("name").toString());
                    bdA = BitmapDescriptorFactory.fromView(view);
                } else {
                    JSONArray dest_types_array = null;
                    try {
                        dest_types_array = new JSONArray(
                                list.get(i).get("dest_types").toString());
                        // Zero or several types use the generic icon named by map_selected_mapid.
                        // Exactly one type uses that type's own icon, so the loop below runs once
                        // and opt(0) is that entry.
                        if (dest_types_array.length() > 1 || dest_types_array.length() == 0) {
                            View view = getLayoutInflater().inflate(R.layout.map_mark, null, false);
                            TextView ques_tv = (TextView) view.findViewById(R.id.tv_name);
                            ImageView img_bg = (ImageView) view.findViewById(R.id.img_bg);
                            ques_tv.setVisibility(View.GONE);
                            img_bg.setImageBitmap(getLoacalBitmap(DBDIR + "map_unselected" + map_selected_mapid + ".png1"));
                            bdA = BitmapDescriptorFactory.fromView(view);
                        } else {
                            for (int j = 0; j < dest_types_array.length(); j++) {
                                String categoryid = ((JSONObject) dest_types_array.opt(0)).getString("typeid");
                                View view = getLayoutInflater().inflate(R.layout.map_mark, null, false);
                                TextView ques_tv = (TextView) view.findViewById(R.id.tv_name);
                                ImageView img_bg = (ImageView) view.findViewById(R.id.img_bg);
                                ques_tv.setVisibility(View.GONE);
                                img_bg.setImageBitmap(getLoacalBitmap(DBDIR + "map_unselected" + categoryid + ".png1"));
                                bdA = BitmapDescriptorFactory.fromView(view);
                            }
                        }
                    } catch (JSONException e) {
                        // If dest_types fails to parse, bdA keeps whatever icon it last held, and
                        // the marker below still uses it.
                        e.printStackTrace();
                    }
                }
                LatLng add_latlng = new LatLng(Double.valueOf(list.get(i).get("myLat1").toString()), Double.valueOf(list.get(i).get("myLon1").toString()));
                // The title carries destid on both the options and the marker.
                MarkerOptions add_markerOption = new MarkerOptions().position(add_latlng).icon(bdA).zIndex(9).draggable(false).title(list.get(i).get("destid").toString());
                Marker add_marker = (Marker) (mBaiduMap.addOverlay(add_markerOption));
                add_marker.setTitle(list.get(i).get("destid").toString());
                listMarker.add(add_marker);
                // this.list holds only these POI options and is passed to overlayManager for
                // zoomToSpan. The current-destination marker added below is not part of it.
                this.list.add(add_markerOption);

                // dest_name_detail grows in marker order, with the current destination appended
                // last. It is never cleared here, so repeated calls accumulate.
                dest_name_detail.add(list.get(i));
            }
        }
        try {
            JSONArray array = new JSONArray(Baidu_lnglat);
            // Baidu_lnglat is [lng, lat]. An empty array adds no current-destination marker.
            if (array.length() > 0) {
                myLon1 = Double.valueOf(array.get(0).toString());
                myLat1 = Double.valueOf(array.get(1).toString());
                LatLng latlng_detail = new LatLng(myLat1, myLon1);
                View view_detail = getLayoutInflater().inflate(R.layout.map_is_key_dest, null, false);
                TextView ques_tv = (TextView) view_detail.findViewById(R.id.tv_name);
                ImageView img_bg = (ImageView) view_detail.findViewById(R.id.img_bg);
                ques_tv.setText(DestName);
                img_bg.setImageResource(R.drawable.poi_current);
                bdA = BitmapDescriptorFactory.fromView(view_detail);
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(latlng_detail).icon(bdA)
                        .zIndex(9).draggable(false).title(dest_id);
                Marker marker = (Marker) (mBaiduMap.addOverlay(markerOptions));
                // The remaining keys are filled with empty strings so this entry has the same keys
                // as the POI entries.
                HashMap<String, Object> list_detail_map = new HashMap<String, Object>();
                list_detail_map.put("destid", dest_id);
                list_detail_map.put("name", DestName);
                list_detail_map.put("category", "");
                list_detail_map.put("poitype", "");
                list_detail_map.put("dest_types", "");
                list_detail_map.put("cover", Cover);
                list_detail_map.put("myLon1", "");
                list_detail_map.put("mylat1", "");
                list_detail_map.put("is_key_dest", "");
                dest_name_detail.add(list_detail_map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new manager replaces the previous one on every call.
        overlayManager = new LiOverlayManager(mBaiduMap);
        overlayManager.setData(this.list);
        overlayManager.addToMap();
        overlayManager.zoomToSpan();
    }


    private int last_mark = -1;


    public void initOverlayRoad() {

        for (int i = 0; i < list_roads.size(); i++) {
            try {
                JSONArray array = new JSONArray(list_roads.get(i).get("sections").toString());
                for (int j = 0; j < array.length(); j++) {
                    JSONObject obj = (JSONObject) array.opt(j);
                    JSONArray polygon_array = new JSONArray(obj.getString("baidu_coords"));
                    List<LatLng> polygon_latlngs = new ArrayList<LatLng>();
                    for (int s = 0; s < polygon_array.length(); s++) {
                        JSONArray latlng_array = new JSONArray(polygon_array.opt(s).toString());
                        if (latlng_array.length() > 0) {
                            // Coordinate pairs are stored as [lng, lat], while LatLng takes (lat,
                            // lng), so index 1 goes first. Empty pairs are skipped.
                            LatLng latLng = new LatLng(Double.valueOf((latlng_array.get(1)).toString()), Double.valueOf((latlng_array.get(0)).toString()));
                            polygon_latlngs.add(latLng);
                        }
                    }
                    PolylineOptions ooPolygon = null;
                    if (list_roads.get(i).get("type").toString().equals("gonglu")) {
                        // "gonglu" roads are drawn white and all others light grey.
                        ooPolygon = new PolylineOptions().width(7).color((0xFFFFFFFF)).points(polygon_latlngs);
                    } else {
                        ooPolygon = new PolylineOptions().width(7).color((0xFFD7D7D7)).points(polygon_latlngs);
                    }
                    mBaiduMap.addOverlay(ooPolygon);
                }
                // Dests from every road are appended to list_roads_dest, which is not cleared, so
                // repeated calls add duplicates.
                JSONArray dest_array = new JSONArray(list_roads.get(i).get("dests").toString());
                for (int k = 0; k < dest_array.length(); k++) {
                    JSONObject dest_obj = (JSONObject) dest_array.opt(k);
                    HashMap<String, Object> hash_dest = new HashMap<String, Object>();
                    hash_dest.put("destid", dest_obj.getString("destid"));
                    hash_dest.put("name", dest_obj.getString("name"));
                    hash_dest.put("category", dest_obj.getString("category"));
                    hash_dest.put("dest_types", dest_obj.getString("dest_types"));
                    hash_dest.put("cover", dest_obj.getString("cover"));
                    hash_dest.put("poitype", dest_obj.getString("poitype"));
                    hash_dest.put("altitude", dest_obj.getString("altitude"));
                    JSONArray latlng_array = new JSONArray(dest_obj.getString("baidu_lnglat"));
                    if (latlng_array.length() > 0) {
                        // The raw JSON values are stored. Empty strings stand in when a dest has
                        // no coordinates.
                        hash_dest.put("myLon1", latlng_array.get(0));
                        hash_dest.put("myLat1", latlng_array.get(1));
                    } else {
                        hash_dest.put("myLon1", "");
                        hash_dest.put("myLat1", "");
                    }
                    hash_dest.put("photogroups", dest_obj.getString("photogroups"));
                    hash_dest.put("photo_count", dest_obj.getString("photo_count"));
                    hash_dest.put("photo_cover", dest_obj.getString("photo_cover"));
                    hash_dest.put("on_road", dest_obj.getString("on_road"));
                    list_roads_dest.add(hash_dest);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < list_roads_dest.size(); i++) {
            String dest_poi_flag = list_roads_dest.get(i).get("poitype").toString();
            // These four POI types, the same set initOverlay draws, get no gray pin here.
            if (dest_poi_flag.equals("dest") || dest_poi_flag.equals("cesuo") || dest_poi_flag.equals("tingchechang") || dest_poi_flag.equals("canyindian")) {
                continue;
            }
            LatLng add_latlng = new LatLng(Double.valueOf(list_roads_dest.get(i).get("myLat1").toString()), Double.valueOf(list_roads_dest.get(i).get("myLon1").toString()));
            bdA = BitmapDescriptorFactory.fromResource(R.drawable.gray_pin);
            MarkerOptions add_markerOption = new MarkerOptions().position(add_latlng).icon(bdA).zIndex(9).draggable(false);
            Marker add_marker = (Marker) (mBaiduMap.addOverlay(add_markerOption));
            // The title is the index into list_roads_dest, not a destid as in initOverlay.
            add_marker.setTitle("" + i);
        }
        try {
            JSONArray array = new JSONArray(Baidu_range);
            List<LatLng> latlngs33 = new ArrayList<LatLng>();
            for (int s = 0; s < array.length(); s++) {
                JSONArray latlng_array = new JSONArray(array.opt(s).toString());
                if (latlng_array.length() > 0) {
                    LatLng latLng = new LatLng(Double.valueOf((latlng_array.get(1)).toString()), Double.valueOf((latlng_array.get(0)).toString()));
                    latlngs33.add(latLng);
                }
            }
            // Baidu_range is a list of [lng, lat] pairs. The filled polygon is drawn only when the
            // list is non-empty, using alpha 0xAA for both stroke and fill.
            if (array.length() > 0) {
                OverlayOptions ooPolygon = new PolygonOptions().points(latlngs33).stroke(new Stroke(3, 0xAA18B7FE)).fillColor(0xAA7ED7FF);
                mBaiduMap.addOverlay(ooPolygon);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    public void initOverlayRoadIntersect() {
        // Each road gets its own LiOverlayManager, which is added to the map and kept in
        // arrayListAllRoadOverlay. A JSONException skips only that road.
        for (int i = 0; i < list_roads_intersect.size(); i++) {
            try {
                JSONArray array = new JSONArray(list_roads_intersect.get(i).get("sections").toString());
                List<OverlayOptions> overlayOptionList = new ArrayList<OverlayOptions>();
                for (int j = 0; j < array.length(); j++) {

                    JSONObject obj = (JSONObject) array.opt(j);
                    JSONArray polygon_array = new JSONArray(obj.getString("baidu_coords"));
                    List<LatLng> polygon_latlngs = new ArrayList<LatLng>();
                    for (int s = 0; s < polygon_array.length(); s++) {
                        JSONArray latlng_array = new JSONArray(polygon_array.opt(s).toString());
                        if (latlng_array.length() > 0) {
                            LatLng latLng = new LatLng(Double.valueOf((latlng_array.get(1)).toString()), Double.valueOf((latlng_array.get(0)).toString()));
                            polygon_latlngs.add(latLng);
                        }
                    }
                    OverlayOptions ooPolygon = null;
                    if (list_roads_intersect.get(i).get("type").toString().equals("gonglu")) {
                        ooPolygon = new PolylineOptions().width(7).color((0xFFFFFFFF)).points(polygon_latlngs);
                    } else {
                        ooPolygon = new PolylineOptions().width(7).color((0xFF055E86)).points(polygon_latlngs);
                    }
                    overlayOptionList.add(ooPolygon);
                }
                LiOverlayManager interect_overManager = new LiOverlayManager(mBaiduMap);
                interect_overManager.setData(overlayOptionList);
                interect_overManager.addToMap();
                arrayListAllRoadOverlay.add(interect_overManager);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    public void initOverlaySelectRoadIntersect() {
        // One try wraps the whole loop, so a JSONException in any road skips every later road.
        try {
            for (int i = 0; i < list_roads_intersect.size(); i++) {
                if (list_roads_intersect.get(i).get("type").toString().equals("gonglu")) {
                    // Roads of type "gonglu" are handled by initOverlaySelectGongluIntersect
                    // instead of the altitude colouring below.
                    initOverlaySelectGongluIntersect(i);
                } else {
                    int max_altitude = Integer.valueOf(list_roads_intersect.get(i).get("max_altitude").toString());
                    int min_altitude = Integer.valueOf(list_roads_intersect.get(i).get("min_altitude").toString());
                    JSONArray array = new JSONArray(list_roads_intersect.get(i).get("sections").toString());
                    List<OverlayOptions> overlayOptionList = new ArrayList<OverlayOptions>();
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject obj = (JSONObject) array.opt(j);
                        int start_altitude = Integer.valueOf(obj.getString("start_altitude"));
                        int end_altitude = Integer.valueOf(obj.getString("end_altitude"));
                        JSONArray polygon_array = new JSONArray(obj.getString("baidu_coords"));
                        List<LatLng> polygon_latlngs = new ArrayList<LatLng>();
                        for (int s = 0; s < polygon_array.length(); s++) {
                            JSONArray latlng_array = new JSONArray(polygon_array.opt(s).toString());
                            if (latlng_array.length() > 0) {
                                LatLng latLng = new LatLng(Double.valueOf((latlng_array.get(1)).toString()), Double.valueOf((latlng_array.get(0)).toString()));
                                polygon_latlngs.add(latLng);
                            }
                        }
                        // colour steps per metre of altitude over the 512-entry palette, rounded half up
                        int each_length_pixel = new BigDecimal(512f / (max_altitude - min_altitude))
                                .setScale(0, BigDecimal.ROUND_HALF_UP)
                                .intValue();
                        Boolean is_max = false;
                        // Higher altitude gives a lower palette index. With max 100 and min 0,
                        // each_length_pixel is 512/100 = 5.12, rounded to 5. A start altitude of
                        // 20 then gives 511 - 5*20 = 411, and an end altitude of 40 gives 311.
                        int start_color = 511 - each_length_pixel * (start_altitude - min_altitude);
                        int end_color = 511 - each_length_pixel * (end_altitude - min_altitude);
                        int avg_length;
                        if (start_altitude > end_altitude) {
                            is_max = true;
                            // Both branches compute the same value, and integer division truncates
                            // toward zero. Going uphill from 411 to 311 over 5 points gives 100/5
                            // = 20. Going downhill from 311 to 411 gives -100/5 = -20. The divisor
                            // counts every raw coordinate entry, including empty ones skipped
                            // above.
                            avg_length = (start_color - end_color) / polygon_array.length();
                        } else {
                            avg_length = (start_color - end_color) / polygon_array.length();
                        }

                        OverlayOptions ooPolygon = null;
                        // Each consecutive pair of points becomes its own two-point line so it can
                        // carry its own colour. A section with fewer than two points draws
                        // nothing.
                        for (int s = 1; s < polygon_latlngs.size(); s++) {
                            List<LatLng> end_polygon_latlngs = new ArrayList<LatLng>();
                            end_polygon_latlngs.add(polygon_latlngs.get(s - 1));
                            end_polygon_latlngs.add(polygon_latlngs.get(s));
                            // Downhill example (end 411, avg -20, 5 points): s = 1..4 gives 331,
                            // 351, 371, 391. Uphill (start 411, avg 20) uses the next line instead
                            // and gives 391, 371, 351, 331.
                            int color = end_color + avg_length * (polygon_latlngs.size() - s);
                            if (is_max == false) {
                                color = start_color - avg_length * s;
                            }
                            // The clamp keeps the index inside Colors[0..511]. Rounding can
                            // overshoot: with max - min = 300, 512/300 = 1.71 rounds to 2, so the
                            // maximum altitude gives 511 - 600 = -89, which becomes 0. Altitudes
                            // outside [min, max] overshoot the same way.
                            if (color > 511) {
                                color = 511;
                            }
                            if (color < 0) {
                                color = 0;
                            }
                            // Every Colors entry reached here must hold a hex colour without the
                            // leading '#' that Color.parseColor accepts.
                            String color_hex = "#" + Colors[color];
                            ooPolygon = new PolylineOptions().width(7).color(Color.parseColor(color_hex)).points(end_polygon_latlngs);
                            overlayOptionList.add(ooPolygon);
                        }
                    }
                    // This manager is only stored in arrayListAllSelectRoadOverlay; addToMap is
                    // not called here, unlike initOverlayRoadIntersect.
                    LiOverlayManager interect_overManager = new LiOverlayManager(mBaiduMap);
                    interect_overManager.setData(overlayOptionList);
                    arrayListAllSelectRoadOverlay.add(interect_overManager);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
