/*
 * Shows a list of maps as single-line rows, each holding the text of the map's "name" entry, with
 * row views recycled through a holder kept in the view tag.
 */
package com.belnotro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.belnotro.util.YWDApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAdapter extends BaseAdapter {
    Context mContext; 
    private LayoutInflater mInflater;
    private YWDApplication app;
    private TextView tv_min = null;
    private String time = "";
    private ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();

    public ListAdapter(Context context,ArrayList<HashMap<String, Object>> list) {
        this.mContext = context;
        this.listData = list;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        app = (YWDApplication) mContext.getApplicationContext();
    }

    @Override
    public int getCount() {
        // listData is the caller's own list object, so changes the caller makes to it appear once
        // the adapter is notified.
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
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holderview;
        if (convertView == null) {
            holderview = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_list_adapter, null);
            holderview.tv_title = (TextView) convertView
                    .findViewById(R.id.tv_title); 

            convertView.setTag(holderview);

        } else {
            holderview = (ViewHolder) convertView.getTag();
        }

        // toString is called on the "name" value, so every map needs a non-null entry under that
        // key or binding throws NullPointerException.
        holderview.tv_title.setText(listData.get(position).get("name").toString()); 
        return convertView;
    } 
}
