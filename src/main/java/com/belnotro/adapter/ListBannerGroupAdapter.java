/*
 * Renders banner group names in a list where one chosen row is highlighted by a coloured label and
 * a visible check mark.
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

import java.util.ArrayList;
import java.util.HashMap;

public class ListBannerGroupAdapter extends BaseAdapter {
	Context context;
	ArrayList<HashMap<String, Object>> listData;
	private int selectIndex = -1;

	public ListBannerGroupAdapter(Context context,
			ArrayList<HashMap<String, Object>> list) {
		this.context = context;
		this.listData = list;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int index) {
		return listData.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored, so no state carries
		// over between rows.
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.list_banner_group_adapter, null);
		TextView tv_group_name = (TextView) v.findViewById(R.id.tv_group_name);
		ImageView img_group_checked = (ImageView) v
				.findViewById(R.id.img_group_checked);
		tv_group_name.setText(listData.get(position).get("name").toString());
		// The selected row gets text colour 0xFF2CBCEB and a shown check. Other rows get white
		// text and a check set INVISIBLE, which keeps its space so the labels stay aligned.
		if (selectIndex == position) {
			tv_group_name.setTextColor(0xFF2CBCEB);
			img_group_checked.setVisibility(View.VISIBLE);
		} else {
			tv_group_name.setTextColor(0xFFFFFFFF);
			img_group_checked.setVisibility(View.INVISIBLE);
		}
		return v;
	}

	/**
	 * -1, the starting value, selects no row; the change shows only on the next getView pass.
	 */
	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}

}
