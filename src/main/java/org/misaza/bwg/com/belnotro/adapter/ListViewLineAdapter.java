/*
 * Binds a list of string-keyed maps to rows showing a line's title, hour and destination count,
 * with a fixed red tint on the icon. Each map must hold the keys title, hour and dest_count,
 * because each value is read with toString.
 */
package org.misaza.bwg.com.belnotro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewLineAdapter extends BaseAdapter {
	Context context;
	ArrayList<HashMap<String, Object>> listData;

	public ListViewLineAdapter(Context context,
			ArrayList<HashMap<String, Object>> listData) {
		this.context = context;
		this.listData = listData;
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
	public View getView(int position, View initview, ViewGroup arg2) {
		// Every call inflates a new row and does not use the recycled view, so no holder is kept.
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.line_adapter, null);

		TextView tv_line_name = (TextView) view.findViewById(R.id.tv_line_name);
		TextView tv_dest_counts = (TextView) view
				.findViewById(R.id.tv_dest_counts);

		ImageView item_icon = (ImageView) view.findViewById(R.id.item_icon);
		// Opaque colour in ARGB form, with alpha ff followed by red b3, green 3e and blue 3e,
		// applied as a tint over the icon image.
		int linecolor = 0xffb33e3e;
		item_icon.setColorFilter(linecolor);

		tv_line_name.setText(listData.get(position).get("title").toString());

		TextView tv_hour = (TextView) view.findViewById(R.id.tv_hour);
		tv_hour.setText(listData.get(position).get("hour").toString());
		tv_dest_counts
				.setText(listData.get(position).get("dest_count").toString());

		return view;
	}
}
