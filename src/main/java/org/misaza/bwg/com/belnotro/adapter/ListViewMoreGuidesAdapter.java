/*
 * Shows guides as rows, each inflated fresh with its title, a cover loaded at 200 by 200, a fixed
 * guide icon with a tint, and its summary text. getDistance does not use the row data: it gives
 * the great-circle distance in kilometres between two coordinates using the spherical law of
 * cosines.
 */
package org.misaza.bwg.com.belnotro.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.baidu.mapapi.model.LatLng;
import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import java.util.List;

import org.misaza.bwg.com.belnotro.bean.Guides;

public class ListViewMoreGuidesAdapter extends BaseAdapter {

	// 填充数据的list
	List<Guides> listData;
	Context context;
	private int type = 0;
	private Dialog mDialog = null;
	private YWDApplication app;

	// 构造器
	public ListViewMoreGuidesAdapter(Context context, List<Guides> listDat) {
		this.context = context;
		this.listData = listDat;
		app = (YWDApplication) context.getApplicationContext();
	}

	// 获取条目个数
	@Override
	public int getCount() {
		return listData.size();
	}

	// 获取指定位置的数据
	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	// 获取条目ID
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		// convertView is discarded, so every call inflates a new row.
		vi = LayoutInflater.from(context).inflate(R.layout.childs_adapter, null);
		TextView textView = (TextView) vi.findViewById(R.id.tv_name);
		textView.setText(listData.get(position).getTitle());
		// 加载封面
		ImageView cover = (ImageView) vi.findViewById(R.id.img_cover);
		YWDImage.Create(context, listData.get(position).getCover(), 200, 200, 1, 50, false).into(cover);
		ImageView img_icon = (ImageView) vi.findViewById(R.id.img_icon);
		img_icon.setImageResource(R.drawable.guide);
		// Tints the guide icon with a fully opaque color.
		img_icon.setColorFilter(0xFFB33E3E);

		// 简介
		TextView tv_km = (TextView) vi.findViewById(R.id.tv_km);
		// The summary is shown in the tv_km view.
		tv_km.setText(listData.get(position).getSummary());

		return vi;
	}

	/**
	 * Converts both points to radians, takes the cosine of the central angle, and multiplies its
	 * arc cosine by 6371 km. Two points on the equator one degree apart give about 0.01745
	 * radians, or roughly 111.2 km.
	 */
	public double getDistance(LatLng start, LatLng end) {
		double EARTH_RADIUS = 6371.0;
		double startLat = start.latitude * (Math.PI / 180);
		double endLat = end.latitude * (Math.PI / 180);
		double startLon = start.longitude * (Math.PI / 180);
		double endLon = end.longitude * (Math.PI / 180);
		double cosValue = (Math.sin(startLat) * Math.sin(endLat))
				+ (Math.cos(startLat) * Math.cos(endLat) * Math.cos(endLon - startLon));
		// Rounding can push the cosine just past 1 for identical or very close points, and acos
		// would then return NaN; clamping to the range -1 to 1 gives 0 instead.
		double distence = Math.acos(Math.max(-1.0, Math.min(1.0, cosValue))) * EARTH_RADIUS;
		// 返回两地距离 KM
		return distence;
	}

}
