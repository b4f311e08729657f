/*
 * Binds a list of maps to rows that show a cover image, loaded through YWDImage from each map's
 * "cover" value, and a title from its "title" value.
 */
package com.belnotro.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.SparseBooleanArray;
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

public class ListDataDetailAdapter extends BaseAdapter  {

    Context mContext;
    private LayoutInflater mInflater;
    private ArrayList< HashMap<String, Object> > listData = new ArrayList< HashMap<String, Object> >();
    private YWDApplication app;

    SparseBooleanArray selected; 
    private AnimationDrawable animationDrawable;
    
    private static class ViewHolder {
        private ImageView img_cover;
        private TextView tv_title;
       
    }

    public ListDataDetailAdapter(Context context,ArrayList<HashMap<String, Object>> list){
        this.mContext = context;
        // The caller's list is kept by reference, so adding to it changes getCount at once.
        listData = list;
        app=(YWDApplication)mContext.getApplicationContext();
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selected = new SparseBooleanArray();
        
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the map, so callers of getItem get an Integer index and
        // must look the entry up themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        ViewHolder holder=null;
       
        // A recycled row reuses its tagged holder; the image and title are set on every bind, so
        // no value from an earlier position remains.
        if(null == convertView){
            holder=new ViewHolder();
            convertView=mInflater.inflate(R.layout.lv_data_detail_adapter, null);
            holder.img_cover=(ImageView) convertView.findViewById(R.id.img_cover);
            holder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);;
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // A missing "cover" key makes toString throw a NullPointerException before any image load
        // starts.
        YWDImage.Create(mContext, listData.get(position).get("cover").toString(), 300, 200, 1, 50, false)
		.into(holder.img_cover);
        holder.tv_title.setText(listData.get(position).get("title").toString());
        return convertView;
    }    

}
