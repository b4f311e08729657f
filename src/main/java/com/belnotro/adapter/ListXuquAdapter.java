/*
 * Shows Xiqu beans as tiles with a cover image, a title and a background image. The background
 * cycles through five images by position. Rows are recycled through a ViewHolder kept in the
 * view's tag.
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

import com.belnotro.bean.Xiqu;
import com.belnotro.util.YWDApplication;
import com.belnotro.util.YWDImage;

import java.util.ArrayList;
import java.util.List;

public class ListXuquAdapter extends BaseAdapter {

	private TextView tv_min = null;
	private LayoutInflater mInflater;
	Context mContext;
	private YWDApplication app;
	private String time = "";
	private List<Xiqu> listData = new ArrayList<>();

	/**构造**/
	public ListXuquAdapter(Context c,List<Xiqu> listData) {
		this.mContext = c;
		this.listData=listData;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		app=(YWDApplication) mContext.getApplicationContext();
	}

	public int getCount() {
		return listData.size();
	}

	public Object getItem(int position) {
		return listData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when none is given to recycle. Otherwise the cached holder is
		// taken from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_xiqu_adapter, null);

			holder.tv_type =(TextView)convertView.findViewById(R.id.tv_type);
			holder.img_type_bg =(ImageView)convertView.findViewById(R.id.img_type_bg);
			holder.img_cover =(ImageView)convertView.findViewById(R.id.img_cover);

			convertView.setTag(holder);
		}
		else {
			holder =  (ViewHolder)convertView.getTag();
		}

		// An empty cover shows the placeholder, which also clears any image left on a recycled
		// row. Otherwise the cover is loaded at 600×300.
		if(listData.get(position).getCover().length() > 0){
			YWDImage
					.Create(mContext,listData.get(position).getCover(),600,300, 1,80,false)
					.into(holder.img_cover);
		}else {
			holder.img_cover.setImageResource(R.mipmap.no_pic);
		}


		// Positions are never negative, so exactly one of the five branches matches. For example,
		// position 7 gives 7 % 5 = 2 and the third background.
		if(position%5 == 0){
			holder.img_type_bg.setImageResource(R.mipmap.img_xuqu_bg_1);
		}else if(position%5 == 1){
			holder.img_type_bg.setImageResource(R.mipmap.img_xuqu_bg_2);
		}else if(position%5 == 2){
			holder.img_type_bg.setImageResource(R.mipmap.img_xuqu_bg_3);
		}else if(position%5 == 3){
			holder.img_type_bg.setImageResource(R.mipmap.img_xuqu_bg_4);
		}else if(position%5 == 4){
			holder.img_type_bg.setImageResource(R.mipmap.img_xuqu_bg_5);
		}
		holder.tv_type.setText(listData.get(position).getTitle());

		return convertView;
	}
	/**
	 * Holds the three child views looked up once per inflated row.
	 */
	private static class ViewHolder {
		private TextView tv_type;
		private ImageView img_type_bg;
		private ImageView img_cover;
	}

}
