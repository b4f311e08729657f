/*
 * Binds CommonBean items to rows that show a cover image loaded through YWDImage and the bean's
 * title. Views are cached in a holder kept in each row's tag, so each bind sets every visible
 * field again.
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

import com.belnotro.bean.CommonBean;
import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import java.util.ArrayList;
import java.util.List;

public class ListFoodAdapter extends BaseAdapter {
    Context mContext;
    private LayoutInflater mInflater;
    private TextView tv_min = null;
    private String time = "";
    /**
     * Replaced by the caller's list in the constructor and read by reference, so getCount follows
     * that list.
     */
    private List<CommonBean> listData= new ArrayList<CommonBean>();
    private YWDApplication app;
    private static class ViewHolder {
		private ImageView img_cover;
		private TextView tv_content;
		private TextView tv_title;
    }
    
    

    public ListFoodAdapter(Context context,List<CommonBean> list){
        this.mContext = context;
        listData = list;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        app = (YWDApplication) mContext.getApplicationContext();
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
    	
    	// New rows are inflated with a null parent, and the holder is stored as the view's tag for
    	// reuse.
    	if (convertView == null) {
    		holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_food_adapter, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.img_cover = (ImageView) convertView.findViewById(R.id.img_cover);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
    	
    	// The cover is requested again on every bind, recycled rows included, so the image follows
    	// the current position.
    	YWDImage.Create(mContext, listData.get(position).getCover(), 530, 290, 1, 50, false).into(holder.img_cover);
    	holder.tv_title.setText(listData.get(position).getTitle());
    	// Hidden on every bind, so the content text from the layout never shows, whatever the bean
    	// holds.
    	holder.tv_content.setVisibility(View.GONE);
    	
        return convertView;
    }
   
    

}
