package org.misaza.bwg.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.belnotro.util.Configs;
import com.belnotro.util.DialogFactory;

import briviza.http.YWDAPI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.bwg.com.belnotro.adapter.ListAroundTopicAdapter;
import org.misaza.bwg.com.belnotro.bean.TopicDetail;
import org.misaza.bwg.com.belnotro.util.Utils;

public class YWDFragmentBaiduMap extends Fragment implements View.OnClickListener, YWDAPI.RequestCallback {

    /**
     * Icon files under this directory carry the ".png1" suffix, which every lookup below appends.
     */
    private static final String DBDIR = Configs.getFiles() + "icons/";
    private static final String DBDIR1 = Configs.getFiles() + "config/dest_types.txt";
    private static final String DBDIR2 = Configs.getFiles() + "config/dest_categorys.txt";
    private BaiduMap mBaiduMap;

    private MapView mMapView;
    private BitmapDescriptor bdA;
    private String language;

    private ListAroundTopicAdapter topicAdapter;
    private List<Marker> listMarker = new ArrayList<>();


    private List<OverlayOptions> list = new ArrayList<>();

    private String map_selected_mapid;

    private ArrayList<HashMap<String, Object>> list_roads  = new ArrayList<HashMap<String, Object>>();

    LiOverlayManager overlayManager;

    private TextView tv_top_title;
    private ListView lv_tese;
    ArrayList<HashMap<String, Object>> lvdata = new ArrayList<HashMap<String, Object>>();
    private String topicid = "";
    private TopicDetail topicDetail;

    private TestMainActivity parentActivity;


    private ArrayList<HashMap<String, Object>> dest_categorys_scenic = new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_scenic = new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_hotel = new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_food = new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_ent = new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_shopping = new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_transport = new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_life = new ArrayList<HashMap<String,Object>>();
    private ArrayList<HashMap<String, Object>> dest_types_other = new ArrayList<HashMap<String,Object>>();

    //筛选后的数据
    private ArrayList<HashMap<String, Object>> dest_name_detail = new ArrayList<HashMap<String,Object>>();
    private Marker chexk_marker = null;
    /**
     * -1 and a null chexk_marker mean no marker is selected.
     */
    private int last_mark = -1;
    private String dest_id = "";
    private String dest_name = "";
    /**
     * Serves the options list to OverlayManager. Marker clicks are consumed, polyline clicks are
     * not.
     */
    class LiOverlayManager extends OverlayManager{
        private List<OverlayOptions> optionsList = new ArrayList<OverlayOptions>();

        public LiOverlayManager(BaiduMap baiduMap){
            super(baiduMap);
        }

        @Override
        public List<OverlayOptions> getOverlayOptions() {
            return optionsList;
        }

        public void setData(List<OverlayOptions> op){
            // This keeps the caller's list itself, so later changes to that list show up in
            // getOverlayOptions.
            optionsList = op;
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            // Returning true marks every marker click as handled, with no action taken here.
            return true;
        }

        @Override
        public boolean onPolylineClick(Polyline polyline) {
            return false;
        }


    }

    public void initOverlay(ArrayList<HashMap<String, Object>> list,String map_selected_mapid) {
        this.map_selected_mapid = map_selected_mapid;
        // Resets the selection state, since the old markers no longer belong to this set.
        last_mark =-1;
        chexk_marker = null;
        listMarker.clear();
        this.list = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Every entry must hold non-null myLat, myLon, poitype, destid and is_key_dest, or
            // toString throws. An empty myLat skips the entry and draws no marker.
            if (!list.get(i).get("myLat").toString().equals("")) {
                String poitype = (String) list.get(i).get("poitype")
                        .toString();
                String destid = (String) list.get(i).get("destid").toString();
                if ((poitype.equals("dest") || poitype.equals("cesuo") || poitype
                        .equals("tingchechang") || poitype.equals("canyindian"))
                        && destid != dest_id) {

                    // "-1" picks the numbered icons for key dests and a plain icon for the rest.
                    // Any other id uses labelled key-dest icons and per-type icons.
                    if (map_selected_mapid.equals("-1")) {
                        if (list.get(i).get("is_key_dest").toString()
                                .equals("true")) {
                            View view = getActivity().getLayoutInflater().inflate(R.layout.map_mark,null,false);
                            TextView tv_mark = (TextView) view.findViewById(R.id.tv_name);
                            ImageView img_mark_bg = (ImageView) view.findViewById(R.id.img_bg);
                            tv_mark.setVisibility(View.GONE);
                            // The number comes from the index in the input list, skipped rows
                            // included. The third entry gets line_map_dest3.png1 even if earlier
                            // entries were dropped.
                            img_mark_bg.setImageBitmap(getLoacalBitmap(DBDIR
                                    + "line_map_dest" + (i + 1) + ".png1"));
                            bdA = BitmapDescriptorFactory.fromView(view);
                        }
                        else {

                            bdA = BitmapDescriptorFactory
                                    .fromBitmap(getLoacalBitmap(DBDIR
                                            + "poi_dest.png1"));
                        }
                    }
                    else
                    {
                        if (list.get(i).get("is_key_dest").toString()
                                .equals("true")) {
                            View view = getActivity().getLayoutInflater().inflate(R.layout.map_is_key_dest,null,false);
                            TextView tv_mark = (TextView) view.findViewById(R.id.tv_name);
                            ImageView img_mark_bg = (ImageView) view.findViewById(R.id.img_bg);
                            img_mark_bg.setImageResource(R.drawable.poi_keydest);
                            tv_mark.setText(list.get(i).get("name").toString());
                            bdA = BitmapDescriptorFactory.fromView(view);
                        }
                        else {
                            try {
                                JSONArray jsonArray =new JSONArray(list.get(i).get("dest_types").toString());
                                // True only for exactly one type, so the loop runs once on element
                                // 0. For typeid "12" the icon is map_unselected12.png1. Empty or
                                // multi-type arrays fall to the selected map id instead.
                                if (jsonArray.length()<=1&&jsonArray.length()!=0) {
                                    for (int j=0;j<jsonArray.length();j++) {
                                        JSONObject  jsonObject=(JSONObject) jsonArray.opt(0);
                                        String typeid = jsonObject.getString("typeid");
                                        View view = getActivity().getLayoutInflater().inflate(R.layout.map_mark,null,false);
                                        TextView tv_mark = (TextView) view.findViewById(R.id.tv_name);
                                        ImageView img_mark_bg = (ImageView) view.findViewById(R.id.img_bg);
                                        tv_mark.setVisibility(View.GONE);
                                        img_mark_bg.setImageBitmap(getLoacalBitmap(DBDIR
                                                + "map_unselected"+typeid + ".png1"));
                                        bdA = BitmapDescriptorFactory.fromView(view);
                                    }
                                }
                                else{
                                    View view = getActivity().getLayoutInflater().inflate(R.layout.map_mark,null,false);
                                    TextView tv_mark = (TextView) view.findViewById(R.id.tv_name);
                                    ImageView img_mark_bg = (ImageView) view.findViewById(R.id.img_bg);
                                    tv_mark.setVisibility(View.GONE);
                                    img_mark_bg.setImageBitmap(getLoacalBitmap(DBDIR
                                            + "map_unselected"+map_selected_mapid + ".png1"));
                                    bdA = BitmapDescriptorFactory.fromView(view);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    LatLng latLng = new LatLng(Double.valueOf(list.get(i)
                            .get("myLat").toString()), Double.valueOf(list
                            .get(i).get("myLon").toString())); // 经纬度
                    // The marker title carries destid. zIndex 9 applies to every marker.
                    MarkerOptions baiduMapOptions = new MarkerOptions()
                            .position(latLng).icon(bdA).zIndex(9)
                            .draggable(false)
                            .title(list.get(i).get("destid").toString());

                    Marker m = (Marker) mBaiduMap.addOverlay(baiduMapOptions);
                    m.setTitle(list.get(i).get("destid").toString());
                    listMarker.add(m);
                    // Each marker is added to the map directly above, and its options are also
                    // kept here for the overlay manager, so the same options reach the map a
                    // second time through addToMap.
                    this.list.add(baiduMapOptions);
                    // Appended, never cleared here. Only resetOverlay empties this list, so
                    // repeated calls keep earlier entries.
                    dest_name_detail.add(list.get(i));
                }

            }

            // This block sits inside the for loop, so it runs once per input entry, including
            // skipped ones. Each pass builds a new manager over everything collected so far and
            // adds it to the map.
            overlayManager = new LiOverlayManager(mBaiduMap);
            overlayManager.setData(this.list);
            overlayManager.addToMap();
            // Zooming to span only happens once more than one marker has been collected.
            if (this.list.size() > 1) {
                overlayManager.zoomToSpan();
            }
        }


    }


    /**
     * 清除所有Overlay
     *
     * @param view
     */
    public void clearOverlay(View view) {
        mBaiduMap.clear();
    }

    /**
     * 重新添加Overlay
     *
     * @param view
     */
    public void resetOverlay(View view) {
        // Roads and the area polygon are drawn before the markers. The marker lists are emptied
        // first so old entries do not pile up.
        clearOverlay(null);
        dest_name_detail.clear();
        listMarker.clear();
        initOverlayRoad();
        initOverlay(dest_categorys_scenic,"51");

    }

    @Override
    public void onPause() {
        // The view is hidden before the MapView is paused and shown again before it resumes.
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
        // The MapView must be destroyed together with the fragment.
        mMapView.onDestroy();
        super.onDestroy();
    }
    private void ListTese(){
        // The title shows the count, e.g. three topics give dest_name followed by "景区旅游特色(3)项".
        tv_top_title.setText(dest_name+"景区旅游特色("+lvdata.size()+")项");
        topicAdapter = new ListAroundTopicAdapter(getActivity(), lvdata);
        lv_tese.setAdapter(topicAdapter);
        lv_tese.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes lvdata directly, so lvdata must not change while the list is
                // shown.
                topicid = lvdata.get(position).get("topicid").toString();
                // The dialog is shown before the request. The reply comes back to this fragment's
                // callback under the tag "topic_get".
                DialogFactory.showRequestDialog(getActivity());
                YWDAPI.Get("/v2/topic/get").setTag("topic_get")
                        .setBelong("bwg")
                        .addParam("topicid", topicid)
                        .addParam("lang", language)
                        .setCallback(YWDFragmentBaiduMap.this).execute();
            }
        });
    }
    private boolean get_topic(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Only the string "false" counts as success. Any other value returns false and leaves
            // lvdata untouched.
            String status = jsonObject.getString("error");
            if (status.equals("false")) {
                JSONArray jo_rank = new JSONArray(jsonObject
                        .getString("topics"));
                for (int i = 0; i < jo_rank.length(); i++) {
                    JSONObject ob_topic = (JSONObject) jo_rank.opt(i);
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    hashMap.put("topicid",
                            ob_topic.getString("topicid"));
                    hashMap.put("type", ob_topic.getString("type"));
                    hashMap.put("title", ob_topic.getString("title"));
                    hashMap.put("memo", ob_topic.getString("memo"));
                    hashMap.put("logo", ob_topic.getString("logo"));
                    hashMap.put("created_on",
                            ob_topic.getString("created_on"));
                    hashMap.put("description",
                            ob_topic.getString("description"));
                    // Results are appended to lvdata without clearing it. If a later topic lacks a
                    // key, earlier ones stay added and the method still returns false.
                    lvdata.add(hashMap);
                }
                return true;
            } else
                return false;
        } catch (JSONException e) {
            return false;
        }
    }
    private void getConfig() {
        // Both files are read as UTF-8 from the files directory that Configs provides.
        String json_dest_types = Utils.file2String("utf-8", DBDIR1);
        String json_dest_categorys = Utils.file2String("utf-8", DBDIR2);
        try {
            JSONObject jsonObject = new JSONObject(json_dest_types);
            JSONArray json_dest_typejsonArray = new JSONArray(
                    jsonObject.getString("dest_types"));
            for (int i = 0; i < json_dest_typejsonArray.length(); i++) {
                JSONObject ob_topic = (JSONObject) json_dest_typejsonArray
                        .opt(i);
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("typeid", ob_topic.getString("typeid"));
                hashMap.put("category", ob_topic.getString("category"));
                hashMap.put("name", ob_topic.getString("name"));
                // Icon keys start as empty strings. Nothing in this method fills them.
                hashMap.put("map_unselected", "");
                hashMap.put("map_selected", "");
                hashMap.put("filterbox_unselected", "");
                hashMap.put("filterbox_selected", "");
                hashMap.put("filterbar_unselected", "");
                hashMap.put("filterbar_selected", "");
                // Types whose category matches none of these names are dropped.
                if (ob_topic.getString("category").equals("scenic")) {
                    dest_types_scenic.add(hashMap);
                }
                else if (ob_topic.getString("category").equals("hotel")) {
                    dest_types_hotel.add(hashMap);
                }
                else if (ob_topic.getString("category").equals("food")) {
                    dest_types_food.add(hashMap);
                }
                else if (ob_topic.getString("category").equals("ent")) {
                    dest_types_ent.add(hashMap);
                }
                else if (ob_topic.getString("category").equals("shopping")) {
                    dest_types_shopping.add(hashMap);
                }
                else if (ob_topic.getString("category").equals("transport")) {
                    dest_types_transport.add(hashMap);
                }
                else if (ob_topic.getString("category").equals("life")) {
                    dest_types_life.add(hashMap);
                }
                else if (ob_topic.getString("category").equals("other")) {
                    dest_types_other.add(hashMap);
                }
            }
            jsonObject = new JSONObject(json_dest_types);
            JSONArray json_dest_categorysjsonArray = new JSONArray(
                    jsonObject.getString("dest_categorys"));
            for (int i = 0; i < json_dest_categorysjsonArray.length(); i++) {
                JSONObject ob_topic = (JSONObject) json_dest_categorysjsonArray
                        .opt(i);
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("typeid", ob_topic.getString("typeid"));
                hashMap.put("category", ob_topic.getString("category"));
                hashMap.put("name", ob_topic.getString("name"));
                hashMap.put("map_unselected", "");
                hashMap.put("map_selected", "");
                hashMap.put("filterbox_unselected", "");
                hashMap.put("filterbox_selected", "");
                hashMap.put("filterbar_unselected", "");
                hashMap.put("filterbar_selected", "");
            }
        } catch (JSONException e) {
        }
    }
    private boolean gettopic(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("error").equals("false")) {
                String topic = jsonObject.getString("topic");
                JSONObject ob_topic = new JSONObject(topic);
                // Every listed key must be present. One missing key returns false and leaves
                // topicDetail as it was.
                topicDetail = new TopicDetail(ob_topic.getString("topicid"),
                        ob_topic.getString("type"), ob_topic.getString("title"),
                        ob_topic.getString("memo"),
                        ob_topic.getString("description"),
                        ob_topic.getString("logo"),
                        ob_topic.getString("created_on"),
                        ob_topic.getString("dests"),
                        ob_topic.getString("photogroups"),
                        ob_topic.getString("goods"),
                        ob_topic.getString("photo_count"));
                return true;
            } else
                return false;
        } catch (JSONException e) {
            return false;
        }
    }

    public void initOverlayRoad() {
        // 添加折线
        for (int i = 0; i < list_roads.size(); i++) {
            // One road failing to parse stops only that road. The loop goes on with the next.
            try {
                JSONArray jo_sections = new JSONArray(list_roads.get(i)
                        .get("sections").toString());
                for (int j = 0; j < jo_sections.length(); j++) {
                    JSONObject ob_coods = (JSONObject) jo_sections.opt(j);
                    JSONArray baidu_coords = new JSONArray(
                            ob_coods.getString("baidu_coords"));
                    List<LatLng> points = new ArrayList<LatLng>();
                    for (int k = 0; k < baidu_coords.length(); k++) {
                        JSONArray pt = new JSONArray(baidu_coords.opt(k)
                                .toString());
                        if (pt.length() > 0) {
                            // Points are stored as [lng, lat]. [120.0, 30.0] becomes LatLng(30.0,
                            // 120.0). Empty pairs are skipped, and a one-element pair throws and
                            // drops the rest of that road.
                            double lat = Double.valueOf(pt.get(1).toString());
                            double lng = Double.valueOf(pt.get(0).toString());
                            points.add(new LatLng(lat, lng));
                        }
                    }
                    // Width 7 and opaque light grey for every road section.
                    OverlayOptions ooPolyline = new PolylineOptions().width(7)
                            .color(0xFFD7D7D7).points(points);
                    mBaiduMap.addOverlay(ooPolyline);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // A null range draws no area polygon.
            String str = parentActivity.getRange();
            if (str != null) {
                JSONArray jsonArray = new JSONArray(str);

                List<LatLng> geos = new ArrayList<LatLng>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONArray jsonObj = new JSONArray(jsonArray.opt(i)
                            .toString());
                    if (jsonObj.length() > 0) {
                        double lat = Double.valueOf(jsonObj.get(1).toString());
                        double lng = Double.valueOf(jsonObj.get(0).toString());
                        geos.add(new LatLng(lat, lng));
                    }
                }
                // The polygon is added when the source array is non-empty, even if every point in
                // it was skipped.
                if (jsonArray.length() > 0) {
                    OverlayOptions polygonOption = new PolygonOptions()
                            .points(geos)
                            .stroke(new Stroke(3, 0xAA18B7FE))
                            .fillColor(0xAA7ED7FF);
                    mBaiduMap.addOverlay(polygonOption);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
