/*
 * Shows a list of maps as rows of single text labels, each taken from the map's "title" entry.
 * getView inflates the row layout only when no recycled view is given and keeps the label in a
 * ViewHolder tag for reuse.
 */
package com.belnotro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.belnotro.util.YWDApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class ListNextDataAdapter extends BaseAdapter {

	Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
	private YWDApplication application;
	// 当前选中的index
	private int selectIndex = -1;
	// 视频的index
	private int vadio_position = -1;
	private boolean isFirst = true;
	private ImageView imgs;
	/**
	 * The list is kept by reference, so additions or removals by the caller show up in getCount
	 * and getView.
	 */
	public ListNextDataAdapter(Context context, ArrayList<HashMap<String, Object>> listAppData) {
		this.mContext = context;
		this.listData = listAppData;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		application = (YWDApplication) mContext.getApplicationContext();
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
		View view = null;

		final ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.lv_next_data_adapter, null);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			view.setTag(holder);

		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// Calls toString on the "title" value, so each map needs that key with a non-null value or
		// binding throws.
		holder.tv_name.setText(listData.get(position).get("title").toString());

		return view;
	}

	private static class ViewHolder {
		private TextView tv_name;
	}

}
