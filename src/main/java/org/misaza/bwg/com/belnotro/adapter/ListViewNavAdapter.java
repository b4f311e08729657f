/*
 * Renders route-step rows from HashMaps keyed "nodeTitle" and "nodeExitrace". Each row's icon is
 * chosen first by position and then by keywords in the title. setSelectIndex marks one row with a
 * grey background. The change shows on the next getView, because setSelectIndex does not refresh
 * the list itself.
 */
package org.misaza.bwg.com.belnotro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewNavAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<HashMap<String, Object>> listData;
	SparseBooleanArray selected;
	private LayoutInflater mInflater;
	Bitmap iconBitmap;
	/**
	 * -1 highlights no row, since positions start at 0.
	 */
	private int selectIndex = -1;

	public ListViewNavAdapter(Context context, ArrayList<HashMap<String, Object>> listData) {
		this.mContext = context;
		this.listData = listData;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.nav_result_adapter, null);
			holder.tv_entrance = (TextView) convertView.findViewById(R.id.tv_entrance);
			holder.tv_exit = (TextView) convertView.findViewById(R.id.tv_exit);
			holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
			holder.head = (LinearLayout)convertView.findViewById(R.id.head);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set a colour because a recycled row keeps its previous background.
		if (position == selectIndex) {
			holder.head.setBackgroundColor(0xfff2f2f2);
		} else {
			holder.head.setBackgroundColor(0xffffffff);
		}
			
		// A missing "nodeTitle" key makes toString throw NullPointerException.
		String str = listData.get(position).get("nodeTitle").toString();

		// The position checks come before the keyword checks, so the first row always gets
		// navi_start and the last row gets navi_end whatever their text. A one-item list shows
		// navi_start. Among the keyword checks the first match wins: a title containing both "左转"
		// and "右转" gets navi_zuozhuan. A title matching no keyword gets navi_buxingdian.
		if (position == 0) {
			holder.img_icon.setImageResource(R.mipmap.navi_start);
		} else if (position == listData.size() - 1) {
			holder.img_icon.setImageResource(R.mipmap.navi_end);
		} else if (str.contains("左转")) {
			holder.img_icon.setImageResource(R.mipmap.navi_zuozhuan);
		} else if (str.contains("右转")) {
			holder.img_icon.setImageResource(R.mipmap.navi_youzhuan);
		} else if (str.contains("直行") || str.contains("直走")) {
			holder.img_icon.setImageResource(R.mipmap.navi_zhixing);
		} 
		 else if (str.contains("靠右")) {
			holder.img_icon.setImageResource(R.mipmap.navi_pianyou);
		} else if (str.contains("靠左")) {
			holder.img_icon.setImageResource(R.mipmap.navi_pianzuo);
		} else if (str.contains("乘坐")) {
			holder.img_icon.setImageResource(R.mipmap.navi_bus);
		} else {
			holder.img_icon.setImageResource(R.mipmap.navi_buxingdian);
		}
		// tv_entrance shows the "nodeExitrace" value and tv_exit shows the title.
		holder.tv_entrance.setText(listData.get(position).get("nodeExitrace").toString());
		holder.tv_exit.setText(listData.get(position).get("nodeTitle").toString());
		
		return convertView;

	}

	private static class ViewHolder {
		private LinearLayout head;
		private TextView tv_entrance;
		private TextView tv_exit;
		private ImageView img_icon;
	}
	
	/**
	 * Takes effect on the next rebind, such as after notifyDataSetChanged.
	 */
	public void setSelectIndex(int i){
		selectIndex = i;
	}
}
