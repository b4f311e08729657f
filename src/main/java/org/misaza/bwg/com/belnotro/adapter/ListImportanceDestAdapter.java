/*
 * Shows a list of destinations, each row a string-keyed map, with a distance to the application's
 * current location, a free marker, joined level tags and a button that opens TestMainActivity for
 * that destination. getView reuses inflated rows through ViewHolder and resets every visible part
 * on each bind, so a recycled row never keeps another row's state. The highlighted row is the
 * index stored by setSelected, read on each bind. The rows' keys ticket, myLon, name, levels and
 * destid, plus myLat when myLon is non-empty, must all be present, because each value is read with
 * toString.
 */
package org.misaza.bwg.com.belnotro.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.belnotro.util.YWDApplication;

import briviza.http.YWDAPI;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.misaza.bwg.com.belnotro.util.DensityUtils;
import org.misaza.bwg.ui.TestMainActivity;

public class ListImportanceDestAdapter extends BaseAdapter implements
		YWDAPI.RequestCallback {
	Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The caller's list is used as given, not copied, so changes to it show after the list view
	 * rebinds.
	 */
	private ArrayList<HashMap<String, Object>> listData = new ArrayList<>();
	/**
	 * -1 matches no position, so no row is highlighted until setSelected is called.
	 */
	private int selected = -1;

	private YWDApplication app;

	public ListImportanceDestAdapter(Context ctx,
			ArrayList<HashMap<String, Object>> listData) {
		this.mContext = ctx;
		this.listData = listData;
		// The application context must be a YWDApplication, or this cast throws; it supplies the
		// current coordinates used for distances.
		app = (YWDApplication) ctx.getApplicationContext();
		mInflater = (LayoutInflater) mContext.getSystemService("layout_inflater");
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return listData.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		View view;
		ViewHolder listItemView = null;
		// A fresh row is inflated and its child views are cached in a ViewHolder stored as the
		// tag; a recycled row gives its holder back from the tag.
		if (convertView == null) {
			listItemView = new ViewHolder();
			view = mInflater.inflate(R.layout.importance_dest_adapter_bwg, null);
			listItemView.tv_number = (TextView) view
					.findViewById(R.id.tv_number);
			listItemView.tv_dest_name = (TextView) view
					.findViewById(R.id.tv_dest_name);
			listItemView.tv_is_free = (TextView) view
					.findViewById(R.id.tv_is_free);
			listItemView.tv_dis = (TextView) view.findViewById(R.id.tv_dis);
			listItemView.tv_level = (TextView) view.findViewById(R.id.tv_level);
			listItemView.img_cover = (ImageView) view
					.findViewById(R.id.img_cover);
			listItemView.rel_main = (RelativeLayout) view
					.findViewById(R.id.rel_main);
			listItemView.lin_level = (LinearLayout) view
					.findViewById(R.id.lin_level);
			listItemView.btn_scenic = (ImageButton) view
					.findViewById(R.id.btn_scenic);
			view.setTag(listItemView);
		} else {
			view = convertView;
			listItemView = (ViewHolder) view.getTag();
		}

		// Only the exact string "true" shows the free marker; any other value hides it.
		if (listData.get(position).get("ticket").toString().equals("true"))
			listItemView.tv_is_free.setVisibility(View.VISIBLE);
		else
			listItemView.tv_is_free.setVisibility(View.GONE);

		// 通过经纬度计算距离
		double lon = app.getLon();
		// lon defaults to the application's longitude, but it is only used when myLon is
		// non-empty, so that default never reaches the distance.
		if (!listData.get(position).get("myLon").toString().equals("")) {
			lon = Double.valueOf(listData.get(position).get("myLon").toString());// double类型的值
		} else {
			listItemView.tv_dis.setText("未知");
		}

		// myLat is read only here, so a row with an empty myLon never needs a myLat value.
		if (!listData.get(position).get("myLon").toString().equals("")) {
			double lat = Double.valueOf(listData.get(position).get("myLat").toString());// double类型的值

			double dis = DensityUtils.getDistanceM(new LatLng(lat, lon),
					new LatLng(app.getLat(), app.getLon()));// 计算两点距离
			// Distances over 1000 m switch to kilometres with two decimals, for example 2345.6 m
			// gives 2.3456 and shows "2.35 km".
			if (dis > 1000) {
				dis = dis / 1000;
				DecimalFormat df = new DecimalFormat("#.00");
				System.out.println(df.format(dis));
				listItemView.tv_dis.setText(df.format(dis) + " km");
			} else {
				// Short distances print the raw double, for example "350.0 m".
				listItemView.tv_dis.setText(dis + " m");
			}
		}

		// Both branches set the background and the cover image, so a recycled row loses a
		// highlight it had before.
		if (selected == position) {
			listItemView.rel_main.setBackgroundColor(0xfff1f1f1);
			listItemView.img_cover
					.setImageResource(R.drawable.img_line_dest1);
		} else {
			listItemView.rel_main.setBackgroundColor(0xffffffff);
			listItemView.img_cover
					.setImageResource(R.drawable.img_line_dest4);

		}
		// Numbers are 1-based, so position 0 shows "1".
		listItemView.tv_number.setText("" + (position + 1));
		listItemView.tv_dest_name.setText(listData.get(position).get("name")
				.toString());
		String arr = listData.get(position).get("levels").toString();

		String levels = "";
		if (arr != null) {
			try {
				// levels is expected to be a JSON array string; for example ["A","B"] becomes
				// "A,B", with no comma after the last element.
				JSONArray jsonArray = new JSONArray(arr);
				for (int i = 0; i < jsonArray.length(); i++) {
					if (i == jsonArray.length() - 1) {
						levels += jsonArray.get(i).toString();
					} else {
						levels += jsonArray.get(i).toString() + ",";
					}
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}

		// Malformed JSON leaves levels empty, so the level bar is hidden rather than left with
		// stale text.
		if (levels.equals("")) {
			listItemView.lin_level.setVisibility(View.GONE);
		} else {
			listItemView.lin_level.setVisibility(View.VISIBLE);
			listItemView.tv_level.setText(levels);
		}

		// The listener is set again on every bind so that it captures this row's position, not the
		// position the recycled view first had.
		listItemView.btn_scenic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bundle bd = new Bundle();
				bd.putString("dest_name", listData.get(position).get("name")
						.toString());
				bd.putString("dest_id", listData.get(position).get("destid")
						.toString());
				bd.putString("type", "scenic");
				Intent intent = new Intent(mContext, TestMainActivity.class);
				intent.putExtras(bd);
				mContext.startActivity(intent);
			}
		});
		return view;
	}

	private static class ViewHolder {
		private TextView tv_number;
		private TextView tv_dest_name;
		private TextView tv_is_free;
		private TextView tv_dis;
		private TextView tv_level;
		private ImageView img_cover;
		private RelativeLayout rel_main;
		private LinearLayout lin_level;
		private ImageButton btn_scenic;
	}

	/**
	 * Only stores the index; rows pick it up the next time getView runs for them.
	 */
	public void setSelected(int position) {
		selected = position;
	}

	public void onFailure(String paramString, int paramInt, YWDAPI.Request paramRequest) {
	}

	public void OnSuccess(JsonObject paramJsonObject, YWDAPI.Request paramRequest) {
	}
    
}
