/*
 * Binds CommonBean items to cells with a title and a cover image whose size is computed from the
 * screen width read once at construction. Every bind resizes the image before requesting it, so a
 * recycled cell gets the same size.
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

import com.belnotro.bean.CommonBean;
import com.belnotro.util.ScreenUtils;
import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import java.util.ArrayList;
import java.util.List;

public class ListHandGongyiAdapter extends BaseAdapter {
    Context mContext;
    private LayoutInflater mInflater;
    private TextView tv_min = null;
    private String time = "";
    private List<CommonBean> listData= new ArrayList<CommonBean>();
    private YWDApplication app;
    private int height;
    private int width;
    
    private static class ViewHolder {
		private ImageView img_cover;
		private TextView itemtext;
    }
    
    

    public ListHandGongyiAdapter(Context context,List<CommonBean> list){
        this.mContext = context;
        listData = list;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        app = (YWDApplication) mContext.getApplicationContext();
        height = ScreenUtils.getScreenHeight(mContext);
        // Read only here, so a later change of screen width without a new adapter keeps the old
        // value.
        width = ScreenUtils.getScreenWidth(mContext);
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
			convertView = mInflater.inflate(R.layout.lv_handgongyi_adapter, null);
			holder.itemtext = (TextView) convertView.findViewById(R.id.itemtext);
			holder.img_cover = (ImageView) convertView.findViewById(R.id.img_cover);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
    	// The cast needs the parent of img_cover in lv_handgongyi_adapter to be a LinearLayout, or
    	// it throws ClassCastException.
    	LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) holder.img_cover.getLayoutParams();
		// On a 1080-pixel-wide screen this gives a 540 by 340 image; integer division drops an odd
		// pixel, and a width of 400 or less makes the height zero or negative.
		parms.width = width/2;
		parms.height = width/2-200;
		// Setting the params back makes the view lay out again with the new size.
		holder.img_cover.setLayoutParams(parms);
    	YWDImage.Create(mContext, listData.get(position).getCover(), 400, 300, 1, 50, false).into(holder.img_cover);
    	holder.itemtext.setText(listData.get(position).getTitle());
    	
        return convertView;
    }
   
    

}
