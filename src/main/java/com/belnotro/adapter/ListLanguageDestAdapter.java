/*
 * Lists phrase pairs from maps keyed "standard" and "dialect", showing the dialect in brackets.
 * The row at the stored selection shows the music_playlanguage drawable, and every other row shows
 * the plain icon. The selection changes only through setSelection, and the caller must redraw the
 * list to show it.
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

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class ListLanguageDestAdapter  extends BaseAdapter{
	
	Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> listData=new ArrayList<HashMap<String,Object>>();
	private int selection =-1;
	private int last_selection =-1;
	public ListLanguageDestAdapter(Context context,ArrayList<HashMap<String, Object>> listData) {
		mContext = context;
		this.listData=listData;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return listData.size();
	}

	public Object getItem(int item) {
		return listData.get(item);
	}

	public long getItemId(int id) {
		return id;
	}

	public View getView(final int position, View v, ViewGroup parent) {
		ViewHolder holder=null;
		if (v == null) {
			holder = new ViewHolder();
			v =  mInflater.inflate(R.layout.lv_language_adapter,null);
			holder.tv_title = (TextView) v.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) v.findViewById(R.id.tv_content);
			holder.img_icon_1 = (ImageView) v.findViewById(R.id.img_icon_1);
			v.setTag(holder);
		}else {
			holder=(ViewHolder)v.getTag();
		}
	
			// A "?" is appended to both lines, e.g. standard "x" and dialect "y" show "x?" and
			// "[y]?".
			holder.tv_title.setText((listData.get(position).get("standard").toString())+"?");
			holder.tv_content.setText("["+(listData.get(position).get("dialect").toString())+"]?");

			// The icon is set on every bind, so a recycled row does not keep the playing icon from
			// another position.
			if(selection ==position){
				holder.img_icon_1.setImageResource(R.drawable.music_playlanguage);
			}else{
				holder.img_icon_1.setImageResource(R.mipmap.icon_language_1);
			}
		
		

		return v;
	}

	private static class ViewHolder{
		private ImageView img_icon_1;
		private TextView tv_title,tv_content;
	}

	/**
	 * -1 or any index outside the list leaves every row with the plain icon.
	 */
	public void setSelection(int selection){
		this.selection=selection;
	}
}
