/*
 * Binds a list of maps to rows that show each entry's "name" and its "count" in parentheses
 * followed by 个. The holder also has slots for a nested horizontal list and its adapter, but
 * getView fills only the two text views, so those slots stay null.
 */
package com.belnotro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.belnotro.util.YWDApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class ListDataAdapter extends BaseAdapter  {

    Context mContext;
    private LayoutInflater mInflater;
    /**
     * Replaced in the constructor by the caller's list; the adapter holds that same list, not a
     * copy.
     */
    private ArrayList< HashMap<String, Object> > listData = new ArrayList< HashMap<String, Object> >();
 
    private int selectIndex = -1;
    private int vadio_position = -1;
    private YWDApplication application;
    private ImageView imgs;
    private boolean isFirst = true;

    private static class ViewHolder {
        private TextView tv_name;
        private TextView tv_count;
        private LinearLayout lin_detail;
        private HorizontalListView lv_detail;
        private ListDataDetailAdapter list_detail_adapter;
    }

    public ListDataAdapter(Context context,ArrayList<HashMap<String, Object>> list){
        this.mContext = context;
        listData = list;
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
    	
        ViewHolder holder=null;
        // New rows are inflated with a null parent and tagged with their holder; recycled rows
        // take the holder back from the tag.
        if(convertView==null){
            holder=new ViewHolder();
            convertView=mInflater.inflate(R.layout.lv_data_adapter, null);
            holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_count=(TextView) convertView.findViewById(R.id.tv_count);;
            holder.lin_detail = (LinearLayout) convertView.findViewById(R.id.lin_detail);
            holder.lv_detail = (HorizontalListView) convertView.findViewById(R.id.lv_detail);
            convertView.setTag(holder);
        }else{
            //取出holder
            holder=(ViewHolder) convertView.getTag();
        }
        // Each map must hold "name" and "count", or toString throws a NullPointerException.
        holder.tv_name.setText(listData.get(position).get("name").toString());
        // A count of 5 is shown as "(5个)".
        holder.tv_count.setText("("+listData.get(position).get("count").toString()+"个)");
       
        return convertView;
    }

}
