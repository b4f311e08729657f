/*
 * Binds a list of string-keyed maps to interest rows that show a title, a place, a time range and
 * a 220 by 300 cover image. Each row is recycled through a ViewHolder held in the view's tag and
 * refilled from the map at its position.
 */
package org.misaza.whhm.com.belnotro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import java.util.ArrayList;
import java.util.HashMap;

import org.misaza.whhm.com.belnotro.util.DataUtil;

public class ListInterestAdapter extends BaseAdapter {
	/**
	 * Each map must hold title, starttime, endtime, address and cover. getView calls toString on
	 * each value, so a missing or null value throws NullPointerException.
	 */
	private ArrayList<HashMap<String,Object>> listData = new ArrayList<HashMap<String,Object>>();
	private LayoutInflater mInflater;
	Context mContext;
	private YWDApplication app;
	private int selected = -1;

	public ListInterestAdapter(Context context, ArrayList<HashMap<String,Object>> list) {
		this.mContext = context;
		// The caller's list is kept by reference, so later changes to it appear when the list is
		// redrawn.
		this.listData = list;
		app = (YWDApplication) mContext.getApplicationContext();
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.interest_item, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_place = (TextView) convertView.findViewById(R.id.tv_place);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.img_cover = (ImageView) convertView.findViewById(R.id.img_cover);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_title.setText(listData.get(position).get("title").toString());
		String starttime = DataUtil.getStrTime(listData.get(position).get("starttime").toString());
		String endtime = DataUtil.getStrTime(listData.get(position).get("endtime").toString());
		// A same-day range appends only the end time from its first space onward, so 'day 18:00'
		// becomes ' 18:00'. An end without a space makes indexOf return -1, and substring then
		// throws.
		if(DataUtil.isSameDate(starttime,endtime)){
			holder.tv_time.setText(starttime +" 至"+ endtime.substring(endtime.indexOf(" "),endtime.length()));
		}else{
			holder.tv_time.setText(starttime +" 至"+ endtime);
		}
		
		holder.tv_place.setText(listData.get(position).get("address").toString());
		
		YWDImage
		.Create(mContext, listData.get(position).get("cover").toString(), 220,
				300, 1, 50, false).into(holder.img_cover);
		return convertView;
	}
	/**
	 * Child views are looked up once at inflation and reused on every later bind of the row.
	 */
	private static class ViewHolder {
		private TextView tv_title; // 标题
		private TextView tv_place;
		private TextView tv_time; // 时间
		private ImageView img_cover; // 图片
	}
	
}
