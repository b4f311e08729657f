/*
 * Binds a list of maps to single-text rows that show each map's "title" in the id_child view.
 * Screen width and height are read once in the constructor. getScale is a standalone helper that
 * does not touch the list.
 */
package com.belnotro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.belnotro.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ListFeiyiAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList< HashMap<String, Object> > listData = new ArrayList< HashMap<String, Object> >();
    private int width;
    private int height;
   
    private static class ViewHolder {
    	
		private TextView tv_title;
    }
    

    public ListFeiyiAdapter(Context context,ArrayList<HashMap<String, Object>> list){
        this.mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Kept by reference, so changes to the caller's list change getCount directly.
        listData = list;
        width = ScreenUtils.getScreenWidth(mContext);
        height = ScreenUtils.getScreenHeight(mContext);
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
    public View getView(int position, View convertView, ViewGroup parent) {

    	ViewHolder holder = null;
    	
    	if (convertView == null) {
    		holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_tree_item, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.id_child);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
    	holder.tv_title.setText(listData.get(position).get("title").toString());
        return convertView;
    }
   
    /**
     * Halves the scale for each step away from zero in either direction: offset 0 gives 1, -1 or 1
     * gives 0.5, and 3 gives 0.125. focused is ignored. From offset 128 on, the power overflows
     * float to infinity, which gives 0.
     */
    public float getScale(boolean focused, int offset) {
        /* Formula: 1 / (2 ^ offset) */
        return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
    }

}
