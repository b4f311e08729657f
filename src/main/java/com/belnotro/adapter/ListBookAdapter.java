/*
 * Supplies book cards, each with a title and a cover image taken from a map entry, for a
 * gallery-style view, with a fixed card size and recycled views. getScale gives the same halving
 * size factor per step from the centre as ImageAdapter.
 */
package com.belnotro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.belnotro.util.DensityUtils;
import com.belnotro.util.ScreenUtils;
import com.belnotro.util.YWDImage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用于书籍列表
 */

public class ListBookAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private int width;
	private int height;
	private ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();

	public ListBookAdapter(Context c, ArrayList<HashMap<String, Object>> data) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listData = data;
		width = ScreenUtils.getScreenWidth(mContext);
		height = ScreenUtils.getScreenHeight(mContext);
	}

	@Override
	public int getCount() {
		// Unlike the people gallery, the count is the real list size, so scrolling stops at the
		// last book.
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

	private static class ViewHolder {
		private TextView tv_title;
		private ImageView img_people;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holderview;
		if (convertView == null) {
			holderview = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_book_adapter, null);
			holderview.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holderview.img_people = (ImageView) convertView
					.findViewById(R.id.img_people);
			convertView.setTag(holderview);
		} else {
			holderview = (ViewHolder) convertView.getTag();
		}
		// Each map needs "title" and "cover" values, since toString is called on both and a
		// missing key throws NullPointerException.
		holderview.tv_title.setText(listData.get(position).get("title").toString());
		YWDImage.Create(mContext, listData.get(position).get("cover").toString(),
				320, 400, 1, 80, false).into(holderview.img_people);

		// The size is given in dp and converted to pixels for the screen, so cards are 160 by 250
		// dp on every device rather than a share of the screen.
		convertView.setLayoutParams(new Gallery.LayoutParams(DensityUtils.dp2px(mContext, 160.0F), DensityUtils.dp2px(mContext, 250.0F)));

		return convertView;
	}

	public float getScale(boolean focused, int offset) {
		// Offset 0 gives 1.0, offset ±1 gives 0.5 and offset ±3 gives 0.125.
		return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}
}
