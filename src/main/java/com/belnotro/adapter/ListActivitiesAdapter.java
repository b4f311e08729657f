/*
 * Binds a list of activities to rows that show a cover image, a title and an optional time line.
 * Views are recycled through a holder kept in the view tag. The time line is shown or hidden per
 * row according to whether that activity has a time.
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

import com.belnotro.bean.Activities;
import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于活动
 */

public class ListActivitiesAdapter extends BaseAdapter {
	Context mContext;
	private List<Activities> listData = new ArrayList<Activities>();
	private LayoutInflater mInflater;
	private AnimationDrawable animationDrawable;
	private YWDApplication app;
	SparseBooleanArray selected;

	public ListActivitiesAdapter(Context context, List<Activities> list) {
		this.mContext = context;
		this.listData = list;
		app = (YWDApplication) this.mContext.getApplicationContext();
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		selected = new SparseBooleanArray();
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) { 
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holderview;
		if (convertView == null) {
			holderview = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_activity_adapter, null);
			holderview.img_cover = (ImageView) convertView
					.findViewById(R.id.img_cover);
			holderview.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holderview.tv_time  = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holderview);
		} else {
			holderview = (ViewHolder) convertView.getTag();
		}

		// The cover is loaded into the recycled image view on every bind, replacing whatever the
		// view showed for its previous item.
		YWDImage.Create(mContext, listData.get(position).getCover(), 500, 250, 1, 80, false).into(holderview.img_cover);
		holderview.tv_title.setText(this.listData.get(position).getTitle());
		
		// An empty time hides the line with GONE, so the row collapses; getTime must not return
		// null here. Both branches set visibility because a recycled row may arrive hidden or
		// shown from an earlier item.
		if(this.listData.get(position).getTime().length() > 0){
			
			// The lunar flag is compared as the literal string "true". Any other value, including
			// "TRUE", shows the time without the bracketed prefix.
			if(this.listData.get(position).getLunar().equals("true")){
				holderview.tv_time.setText("[农历]"+this.listData.get(position).getTime());
			}else{
				holderview.tv_time.setText(this.listData.get(position).getTime());
			}
			holderview.tv_time.setVisibility(View.VISIBLE);
		}else{
			holderview.tv_time.setVisibility(View.GONE);
		}

		return convertView;
	}

	private static class ViewHolder {
		private ImageView img_cover;
		private TextView tv_title, tv_time;
	}

}
