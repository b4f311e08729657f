/*
 * Renders nearby points of interest from HashMaps keyed "poitype" and "name". Each row's icon is
 * chosen by the suffix of its type string. The row at selectIndex shows the img_right marker.
 * getItem returns the position rather than the map, so callers must index listData themselves.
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
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewNearbyAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<HashMap<String, Object>> listData;
	SparseBooleanArray selected;
	private LayoutInflater mInflater;
	Bitmap iconBitmap;
	/**
	 * -1 marks no row.
	 */
	private int selectIndex = -1;
	private int vadio_position = -1;
	
	public ListViewNearbyAdapter(Context context, ArrayList<HashMap<String, Object>> listData) {
		this.mContext = context;
		this.listData = listData;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		selected = new SparseBooleanArray();
	}
	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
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
			convertView = mInflater.inflate(R.layout.nearby_adapter, null);
			holder.imageview = (ImageView) convertView.findViewById(R.id.imageview);
			holder.img_right = (ImageView) convertView.findViewById(R.id.img_right);
			holder.itemtitle = (TextView) convertView.findViewById(R.id.itemtitle);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set visibility because a recycled row may still show another row's marker.
		if (position == selectIndex) {
			holder.img_right.setVisibility(View.VISIBLE);
		} else {
			holder.img_right.setVisibility(View.GONE);
		}
		
		String str = listData.get(position).get("poitype").toString();
		// Matching uses endsWith, so a value such as "a_cesuo" maps to nearby_cesuo, and the first
		// suffix in this order that matches wins. Each branch sets VISIBLE again because a
		// recycled view may have been hidden. An unmatched type uses INVISIBLE, which keeps the
		// icon's space so titles stay aligned.
		if(str.endsWith("gonglukou")){
			holder.imageview.setVisibility(View.VISIBLE);
			holder.imageview.setImageResource(R.drawable.nearby_road);
		}else if(str.endsWith("canyindian")){
			holder.imageview.setVisibility(View.VISIBLE);
			holder.imageview.setImageResource(R.drawable.nearby_canyindian);
		}else if(str.endsWith("cesuo")){
			holder.imageview.setVisibility(View.VISIBLE);
			holder.imageview.setImageResource(R.drawable.nearby_cesuo);
		}else if(str.endsWith("lubiao")){
			holder.imageview.setVisibility(View.VISIBLE);
			holder.imageview.setImageResource(R.drawable.nearby_lubiao);
		}else if(str.endsWith("dest")){
			holder.imageview.setVisibility(View.VISIBLE);
			holder.imageview.setImageResource(R.drawable.nearby_dest);
		}else if(str.endsWith("tingchechang")){
			holder.imageview.setVisibility(View.VISIBLE);
			holder.imageview.setImageResource(R.drawable.nearby_tingchechang);
		}else if(str.endsWith("zhusu")){
			holder.imageview.setVisibility(View.VISIBLE);
			holder.imageview.setImageResource(R.drawable.nearby_zhusu);
		}else{
			holder.imageview.setVisibility(View.INVISIBLE);
		}
		
		holder.itemtitle.setText(listData.get(position).get("name").toString());
		return convertView;

	}

	        private static class ViewHolder {
	        	private TextView itemtitle;
	        	private ImageView imageview;
	        	private ImageView img_right;
	        }
	        /**
	         * Does not refresh the list. The marker moves on the next getView.
	         */
	        public void setSelectIndex(int i){
	    		selectIndex = i;
	    	}
	
}
