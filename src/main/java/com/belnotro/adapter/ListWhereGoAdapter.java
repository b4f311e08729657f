/*
 * Shows place maps as rows with cover, name, per-person price, address, an optional summary, a
 * star rating and the distance from the location stored in the application object. Rows are
 * recycled through a ViewHolder kept in the view's tag. Every holder view is set on every bind, in
 * all branches, so a recycled row never shows values from an earlier position. The distance comes
 * from a JSON coordinate string and DensityUtils.getDistanceM.
 */
package com.belnotro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.baidu.mapapi.model.LatLng;
import com.belnotro.util.DensityUtils;
import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ListWhereGoAdapter extends BaseAdapter {

	private TextView tv_min = null;
	private LayoutInflater mInflater;
	Context mContext;
	private YWDApplication app;
	private String time = "";
	private int selection = -1;
	private int last_selection=-1;
	private ArrayList<HashMap<String, Object>> listData = new ArrayList<>();
	/**构造**/
	public ListWhereGoAdapter(Context c,ArrayList<HashMap<String, Object>> listData) {
		// The list is stored by reference, so changes the caller makes show up after
		// notifyDataSetChanged.
		this.mContext = c;
		this.listData=listData;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		app=(YWDApplication) mContext.getApplicationContext();
	}

	public int getCount() {
		return listData.size();
	}

	public Object getItem(int position) {
		return listData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The layout is inflated and its children looked up only once per new row. Recycled rows
		// get their cached holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.where_go_adapter, null);

			holder.tv_name =(TextView)convertView.findViewById(R.id.tv_name);
			holder.tv_how_mach =(TextView)convertView.findViewById(R.id.tv_how_mach);
			holder.tv_where =(TextView)convertView.findViewById(R.id.tv_where);
			holder.tv_distance =(TextView)convertView.findViewById(R.id.tv_distance);
			holder.tv_summery =(TextView)convertView.findViewById(R.id.tv_summery);
			holder.small_ratingbar =(RatingBar)convertView.findViewById(R.id.small_ratingbar);
			holder.img_cover=convertView.findViewById(R.id.img_cover);
			holder.rel_summery=convertView.findViewById(R.id.rel_summery);

			convertView.setTag(holder);
		}
		else {
			holder =  (ViewHolder)convertView.getTag();
		}
		// The cover is loaded only when its string is longer than 4 characters. Otherwise the
		// placeholder is shown.
		if (listData.get(position).get("cover").toString().length()>4){
			YWDImage
					.Create(mContext,listData.get(position).get("cover").toString(),200,200, 1,50,false)
					.into(holder.img_cover);
		} else {
			holder.img_cover.setImageResource(R.mipmap.no_pic);
		}

		holder.tv_name.setText(listData.get(position).get("name").toString());
		// A price of "0" clears the price text. Any other value is shown per
		// person, e.g. "80" becomes "￥80/人".
		if (!listData.get(position).get("price").toString().equals("0")){
			holder.tv_how_mach.setText("￥"+listData.get(position).get("price").toString()+"/人");
		} else {
			holder.tv_how_mach.setText("");
		}
		// An empty desc hides the whole summary block instead of showing an empty text.
		String summary=listData.get(position).get("desc").toString();
		int len= summary.length();
		if (len>0){
			holder.rel_summery.setVisibility(View.VISIBLE);
		}
		else{
			holder.rel_summery.setVisibility(View.GONE);
		}
		holder.tv_where.setText(listData.get(position).get("address").toString());
		holder.tv_summery.setText(summary);

		// score is on a 10-point scale, the rating bar on a 5-point one
		holder.small_ratingbar.setRating(Float.valueOf(listData.get(position).get("score").toString())/2);

		String baidu_lnglat=listData.get(position).get("baidu_lnglat").toString();
		// The literal text "null" means the place has no coordinates.
		if (baidu_lnglat.equals("null")){
			holder.tv_distance.setText("距离未知");
		}
		else{
			JSONObject jb;
			try {
				jb = new JSONObject(baidu_lnglat);
				// An empty JSON object also counts as an unknown distance.
				if(jb.length()>0){
					double lng=Double.valueOf(jb.getString("lng"));
					double lat=Double.valueOf(jb.getString("lat"));
					// LatLng takes latitude first, so the parsed values are passed in swapped
					// order.
					double dis=DensityUtils.getDistanceM(new LatLng(lat,lng), new LatLng(app.getLat(),app.getLon()));
					// Over 1000 m the distance is shown in kilometres with two decimals: 1500
					// becomes "1.50 km".
					if(dis>1000){
						DecimalFormat    df   = new DecimalFormat("#.00");
						String s=df.format(dis/1000.0);
						holder.tv_distance.setText(s+" km");
					}else if(100<dis&dis<=1000){
						holder.tv_distance.setText(dis+" m");
					}else{
						holder.tv_distance.setText("<100m");
					}
				}else{
					holder.tv_distance.setText("距离未知");
				}
			} catch (JSONException e) {
				holder.tv_distance.setText("距离未知");
				e.printStackTrace();
			}
		}

		return convertView;
	}
	/**
	 * Caches the row's child views so that binding skips findViewById.
	 */
	private static class ViewHolder {
		private TextView tv_name;
		private TextView tv_how_mach;
		private TextView tv_where;
		private TextView tv_distance;
		private TextView tv_summery;
		private ImageView img_cover;
		private RatingBar small_ratingbar;
		private RelativeLayout rel_summery;
	}

}
