/*
 * Lists TopicDests entries with a 1-based number, name, memo and the distance from the
 * application's stored location. A click on tv_map starts RoutePlanDemo with the entry's
 * coordinates and name. The coordinates come from a JSON array string in [longitude, latitude]
 * order and are parsed separately for display and for the click.
 */
package org.misaza.bwg.com.belnotro.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.belnotro.wenhua.shenghuo.R;

import com.baidu.mapapi.model.LatLng;
import com.belnotro.util.YWDApplication;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.misaza.bwg.com.belnotro.bean.TopicDests;
import org.misaza.bwg.com.belnotro.bean.YWDScenic;
import org.misaza.bwg.com.belnotro.util.DensityUtils;
import org.misaza.bwg.ui.RoutePlanDemo;

public class ListWhereGoAdapter extends BaseAdapter {
	private YWDScenic contents;
	private int type = 0;
	private Dialog mDialog = null;
	private String types = "";
	private String destid = "";

	Context context;
	List<TopicDests> listData;
	private YWDApplication app;

	public ListWhereGoAdapter(Context context, List<TopicDests> listData,
			String types) {
		this.context = context;
		this.listData = listData;
		this.types = types;
		app = (YWDApplication) context.getApplicationContext();
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call and convertView is never reused, so each call also
		// gets its own click listener bound to this position.
		View view = LayoutInflater.from(context).inflate(
				R.layout.where_go_adapter_bwg, null);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_name.setText(listData.get(position).getName());
		TextView tv_number = (TextView) view.findViewById(R.id.tv_number);
		// Shown 1-based: position 2 displays "3".
		tv_number.setText((position + 1) + "");
		ImageView img_goods = (ImageView) view.findViewById(R.id.img_goods);
		img_goods.setColorFilter(0xffB33E3E);
		ImageView img_navi = (ImageView) view.findViewById(R.id.img_navi);
		img_navi.setColorFilter(0xffB33E3E);
		TextView tv_memo = (TextView) view.findViewById(R.id.tv_memo);
		tv_memo.setText(listData.get(position).getMemo());

		TextView tv_map = (TextView) view.findViewById(R.id.tv_map);
		TextView tv_km = (TextView) view.findViewById(R.id.tv_km);

		String baidu_lnglat = listData.get(position).getBaidu_lnglat();

		// The literal text "null" marks a destination with no coordinates.
		if (baidu_lnglat.equals("null")) {
			tv_km.setText("距离未知");
		} else {
			try {
				JSONArray lnglats = new JSONArray(baidu_lnglat);
				if (lnglats.length() > 0) {
					// Index 0 holds longitude and index 1 latitude, while LatLng takes latitude
					// first, so the order is swapped when building it.
					double lon = Double
							.valueOf(lnglats.get(0).toString());
					double lat = Double
							.valueOf(lnglats.get(1).toString());

					double km = DensityUtils.getDistanceKm(new LatLng(lat,lon), new LatLng(app.getLat(), app.getLon()));
					// Distances of 1 km or more are rounded to the nearest whole km: 2.6 shows
					// "距离3km" and 1.4 shows "距离1km". Anything below 1 km shows the fixed less-than
					// text.
					if (km >= 1) {
						tv_km.setText("距离" + Math.round(km) + "km");
					} else {
						tv_km.setText("距离小于1km");
					}
				} else {
					// An empty array is shown as unknown distance, the same as "null".
					tv_km.setText("距离未知");
				}
			} catch (JSONException e) {
				// A parse failure falls back to the unknown-distance text and logs the stack
				// trace, so the row still renders.
				tv_km.setText("距离未知");
				e.printStackTrace();
			}

		}

		// position is final so the anonymous listener can capture it.
		tv_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The click parses the coordinates again. The destination name is passed as both
				// name and address. A parse failure is logged and shown as a coordinate error.
				Intent intent = new Intent(context, RoutePlanDemo.class);
				Bundle bundle = new Bundle();
				try {
					JSONArray lnglats = new JSONArray(listData.get(position)
							.getBaidu_lnglat());
					if (lnglats.length() > 0) {
						// Coordinates are passed to RoutePlanDemo as strings under "lat" and
						// "lon", taken from indexes 1 and 0.
						bundle.putString("lat", lnglats.get(1).toString());
						bundle.putString("lon", lnglats.get(0).toString());
						bundle.putString("name", listData.get(position)
								.getName());
						bundle.putString("address", listData.get(position)
								.getName());
						intent.putExtras(bundle);
						context.startActivity(intent);
					} else {
						Toast.makeText(context, "坐标错误！", Toast.LENGTH_SHORT)
								.show();
					}

				} catch (JSONException e) {
					Toast.makeText(context, "坐标错误！", Toast.LENGTH_SHORT)
							.show();
					e.printStackTrace();
				}

			}
		});

		return view;
	}

}
