package org.misaza.bwg.ui;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.belnotro.util.Configs;

import briviza.http.YWDAPI;
import briviza.utils.SharePreferenceUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.misaza.bwg.com.belnotro.adapter.ListCommonDestAdapter;
import org.misaza.bwg.com.belnotro.adapter.ListImportanceDestAdapter;
import org.misaza.bwg.com.belnotro.util.DensityUtils;

/**
 * Map fragment with two lists, key destinations and common destinations. Picking a row in either
 * list centres the map on that destination and swaps marker icons. listMarker and dest_name_detail
 * are indexed by a combined position: key destinations first, then common ones.
 */
public class YWDFragmentBaiduMap extends Fragment implements YWDAPI.RequestCallback, View.OnClickListener{

	private static final String DBDIR = Configs.getFiles() + "icons/";
	private String language;
	private BaiduMap mBaiduMap;
	private LinearLayout lay_dest_detail;
	private TestMainActivity parentActivity;
	private ArrayList<HashMap<String, Object>> dest_name_detail = new ArrayList<HashMap<String, Object>>();
	private List<Marker> listMarker = new ArrayList<Marker>();
	private BitmapDescriptor bdA1;
	private Marker chexk_marker = null;
	/**
	 * -1 while no marker is highlighted; chexk_marker is null in that state.
	 */
	private int last_mark = -1;
	private SharePreferenceUtil util;
	private ListImportanceDestAdapter importanceAdapter;
	private ListCommonDestAdapter commonAdapter;
	private ListView lv_importance_dest,lv_common_dest;
	private ArrayList<HashMap<String, Object>> list_importance_dest = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> list_common_dest = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> list_all_dest = new ArrayList<HashMap<String, Object>>();
	private boolean isKeyCheck = false;
	private boolean isCommonCheck = false;
	/**
	 * Combined index into listMarker and dest_name_detail. Key row p maps to p. Common row q maps
	 * to list_importance_dest.size() + q, e.g. 3 key rows and common row 1 give 4.
	 */
	private int checked_id = -1;

	/**
	 * util must be set before this runs. An empty stored language falls back to the first
	 * language.
	 */
	private void initLanguage(){
		if(util.getLanguage().equals("")){
			language = util.getFirstLanguage();
		}else{
			language = util.getLanguage();
		}
	}

	/**
	 * 解析所有景点信息
	 */
	private boolean getChilds(String json){
		try {
			JSONObject object = new JSONObject(json);
			// error is compared as text. Any value other than "false" returns false with both
			// lists already cleared.
			String err = object.getString("error");
			list_importance_dest.clear();
			list_common_dest.clear();
			if(err.equals("false")){
				JSONObject destObject = new JSONObject(object.getString("dest"));
				String guides = destObject.getString("guides");

				// A missing key or a malformed field in any child throws JSONException, so the
				// whole parse returns false.
				JSONArray arrChilds = new JSONArray(object.getString("childs"));
				for(int i = 0;i < arrChilds.length();i ++){
					JSONObject obj = (JSONObject) arrChilds.opt(i);			
					String is_key_dest = obj.getString("is_key_dest");

					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("destid", obj.getString("destid"));
					map.put("name",obj.getString("name"));
					map.put("poitype",obj.getString("poitype"));
					map.put("cover", obj.getString("cover"));
					map.put("type", obj.getString("type"));


					// A JSON null comes back from getString as the text "null", so a null scenic
					// gives empty levels and no ticket.
					if(obj.getString("scenic").equals("null")){
						map.put("levels", "");
						map.put("ticket", "false");
					}else{
						JSONObject jScenic = new JSONObject(obj.getString("scenic"));

						map.put("levels",jScenic.getString("levels"));
						map.put("ticket",jScenic.getString("ticket"));
					}
					map.put("dest_types", obj.getString("dest_types"));
					map.put("category", obj.getString("category"));
					if(obj.getString("baidu_lnglat").equals("null")){
						map.put("myLon", "");
						map.put("myLat", "");
					}else{
						// The array is read as [longitude, latitude].
						JSONArray jsLnglat = obj.getJSONArray("baidu_lnglat");
						if(jsLnglat.length()>0){
							map.put("myLon", jsLnglat.get(0));
							map.put("myLat", jsLnglat.get(1));
						}
					}
					map.put("is_key_dest", is_key_dest);
					
					// xy is read even without a hand-drawn map, so a child lacking the key fails
					// the whole parse.
					String xy = obj.getString("xy");
					//根据是否有手绘地图来选择是否判断x和y坐标  区分景点数据
					if(!parentActivity.isHas_hand_map()){					
						// Key destinations are always listed. Others are kept only when their
						// category array contains "scenic"; the rest are dropped.
						if(is_key_dest.equals("true")){
							list_importance_dest.add(map);
							list_all_dest.add(map);
						}else{
							JSONArray jscategory = obj.getJSONArray("category");
							boolean has = false;
							for(int j = 0; j < jscategory.length(); j ++){
								String item = jscategory.getString(j);
								if(item.equals("scenic")){
									has = true;			
								}
							}
							if(has){
								list_common_dest.add(map);
								list_all_dest.add(map);
							}
						}
					}else{
						if(!xy.equals("null")){
							JSONArray jxy = obj.getJSONArray("xy");

							if(jxy.length()>0){
								map.put("x", jxy.get(0));
								map.put("y", jxy.get(1));
							}		
						}else{
							map.put("x", -500);
							map.put("y", -500);	
						}
						if(is_key_dest.equals("true")){
							list_importance_dest.add(map);
							list_all_dest.add(map);
						}else{
							JSONArray jscategory = obj.getJSONArray("category");
							boolean has = false;
							for(int j = 0; j < jscategory.length(); j ++){
								String item = jscategory.getString(j);
								if(item.equals("scenic")){
									has = true;			
								}
							}
							if(has){
								list_common_dest.add(map);
								list_all_dest.add(map);
							}
						}
					}														
				}
				// Returns true even when no child was kept.
				return true;

			}else{
				return false;
			}

		} catch (JSONException e) {
			return false;
		}		
	}

	/**
	 * 重新设置重點景點
	 */
	private void setImportanceDest(){
		final int len = list_importance_dest.size();

		ViewGroup.LayoutParams params = lv_importance_dest.getLayoutParams();
		// Each row gets a fixed 65dp, so the list shows every row without scrolling, e.g. 4 rows
		// give 260dp.
		params.height = DensityUtils.dp2px(getActivity(),65*len);
		lv_importance_dest.setLayoutParams(params);

		importanceAdapter = new ListImportanceDestAdapter(getActivity(), list_importance_dest);
		lv_importance_dest.setAdapter(importanceAdapter);
		lv_importance_dest.setOverScrollMode(View.OVER_SCROLL_NEVER);
		lv_importance_dest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only one row is selected across both lists, so selecting here clears any
				// selection in the common list.
				importanceAdapter.setSelected(position);
				importanceAdapter.notifyDataSetChanged();
				isKeyCheck = true;
				if(isCommonCheck){
					commonAdapter.setSelected(-1);
					commonAdapter.notifyDataSetChanged();
					isCommonCheck = false;
				}
				checked_id = position;

				// An empty latitude means no coordinates. The row is still marked selected, but
				// the map and markers stay unchanged.
				if(!list_importance_dest.get(position).get("myLat").toString().equals("")){
					LatLng ll = new LatLng(Double.valueOf(list_importance_dest.get(position).get("myLat").toString()), Double.valueOf(list_importance_dest.get(position).get("myLon").toString()));
					MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(20).build());
					mBaiduMap.animateMapStatus(msu);

					// Restores the previously highlighted marker to its normal icon. Key
					// destinations use a 1-based numbered image (index 0 gives
					// line_map_dest1.png1); common ones share poi_dest.png1.
					if(chexk_marker != null){
						if(dest_name_detail.get(last_mark).get("is_key_dest").toString().equals("true")){
							View viewiv = getActivity().getLayoutInflater().inflate(R.layout.map_mark,null,false);
							TextView tv = (TextView) viewiv.findViewById(R.id.tv_name);
							ImageView imgv = (ImageView) viewiv.findViewById(R.id.img_bg);
							tv.setVisibility(View.GONE);
							tv.setText(dest_name_detail.get(position).get("name").toString());
							imgv.setImageBitmap(getLoacalBitmap(DBDIR + "line_map_dest"+(last_mark+1)+".png1"));
							bdA1 = BitmapDescriptorFactory.fromView(viewiv);

						}else{
							bdA1 = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "poi_dest.png1"));
						}
						chexk_marker.setIcon(bdA1);
						chexk_marker.setToTop();
					}
					last_mark = position;			
					chexk_marker = listMarker.get(position);

					lay_dest_detail.setVisibility(View.GONE);

					View viewBg = getActivity().getLayoutInflater().inflate(R.layout.map_mark,null,false);
					TextView mttv = (TextView) viewBg.findViewById(R.id.tv_name);
					ImageView imgbg = (ImageView) viewBg.findViewById(R.id.img_bg);
					mttv.setVisibility(View.VISIBLE);
					mttv.setText(dest_name_detail.get(position).get("name").toString());
					// The selected key icon is numbered the same 1-based way as its normal icon.
					imgbg.setImageBitmap(getLoacalBitmap(DBDIR + "line_map_dest_selected"+(position+1)+".png1"));
					bdA1 = BitmapDescriptorFactory.fromView(viewBg);
					listMarker.get(checked_id).setIcon(bdA1);
					listMarker.get(checked_id).setToTop();

				}
			}  
		});
	}

	/**
	 * 重新设置普通景点
	 */
	private void setCommonDest(){
		final int len = list_common_dest.size();

		ViewGroup.LayoutParams params = lv_common_dest.getLayoutParams();
		// Common rows are 50dp each, e.g. 6 rows give 300dp.
		params.height = DensityUtils.dp2px(getActivity(),50*len);
		lv_common_dest.setLayoutParams(params);

		commonAdapter = new ListCommonDestAdapter(getActivity(), list_common_dest);
		lv_common_dest.setAdapter(commonAdapter);
		lv_common_dest.setOverScrollMode(View.OVER_SCROLL_NEVER);
		lv_common_dest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				commonAdapter.setSelected(position);
				commonAdapter.notifyDataSetChanged();
				isCommonCheck = true;
				if(isKeyCheck){
					importanceAdapter.setSelected(-1);
					importanceAdapter.notifyDataSetChanged();
					isKeyCheck = false;
				}
				// Offset past the key destinations, because listMarker holds those first.
				checked_id = list_importance_dest.size() + position;

				if(!list_common_dest.get(position).get("myLat").toString().equals("")){
					LatLng ll = new LatLng(Double.valueOf(list_common_dest.get(position).get("myLat").toString()), Double.valueOf(list_common_dest.get(position).get("myLon").toString()));
					MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(20).build());
					mBaiduMap.animateMapStatus(msu);

					if(chexk_marker != null){
						if(dest_name_detail.get(last_mark).get("is_key_dest").toString().equals("true")){
							View viewiv = getActivity().getLayoutInflater().inflate(R.layout.map_mark,null,false);
							TextView tv = (TextView) viewiv.findViewById(R.id.tv_name);
							ImageView imgv = (ImageView) viewiv.findViewById(R.id.img_bg);
							tv.setVisibility(View.GONE);
							imgv.setImageBitmap(getLoacalBitmap(DBDIR + "line_map_dest"+(last_mark+1)+".png1"));
							bdA1 = BitmapDescriptorFactory.fromView(viewiv);
						}else{
							bdA1 = BitmapDescriptorFactory.fromBitmap(getLoacalBitmap(DBDIR + "poi_dest.png1"));
						}
						chexk_marker.setIcon(bdA1);
					}
					last_mark = checked_id;			
					chexk_marker = listMarker.get(checked_id);

					View viewBg = getActivity().getLayoutInflater().inflate(R.layout.map_mark,null,false);
					TextView mttv = (TextView) viewBg.findViewById(R.id.tv_name);
					ImageView imgbg = (ImageView) viewBg.findViewById(R.id.img_bg);
					mttv.setVisibility(View.VISIBLE);
					mttv.setText(dest_name_detail.get(checked_id).get("name").toString());
					// Common destinations share one selected icon rather than a numbered one.
					imgbg.setImageBitmap(getLoacalBitmap(DBDIR + "poi_dest_selected"+".png1"));
					bdA1 = BitmapDescriptorFactory.fromView(viewBg);

					lay_dest_detail.setVisibility(View.GONE);
					listMarker.get(checked_id).setIcon(bdA1);

				}
			}
		});
	}

}
