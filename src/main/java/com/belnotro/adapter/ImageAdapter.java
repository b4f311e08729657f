/*
 * Feeds a gallery-style view with cards for people entries, each showing name, birth text, a
 * joined honors string and a cover image. The adapter reports a fixed count of 1000 and folds
 * every position back onto the backing list with a modulo, so the list repeats while scrolling.
 * getScale gives a size factor that halves with each step away from the centre.
 */
package com.belnotro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belnotro.wenhua.shenghuo.R;

import com.belnotro.bean.PeopleBean;
import com.belnotro.util.ScreenUtils;
import com.belnotro.util.YWDImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private int width;
	private int height;
	/**
	 * Public, and replaced by the constructor's argument. It must be non-empty before any view
	 * asks for items, because every lookup divides the position by its size and a size of 0 throws
	 * ArithmeticException.
	 */
	public List<PeopleBean> list = new ArrayList<PeopleBean>();
	public ImageAdapter(Context c,List<PeopleBean> data) { 
		mContext = c;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		list = data;
		width = ScreenUtils.getScreenWidth(mContext);
        height = ScreenUtils.getScreenHeight(mContext);
	}
	@Override
	public Object getItem(int position) {
		// Wraps the large virtual position onto the real list: with 3 people, position 7 maps to 7
		// % 3 = 1.
		return list.get(position % list.size());
	}
	@Override
	public long getItemId(int position) {
		return position % list.size();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) { 
		final ViewHolder holderview;
		// Positions run up to 999, so they are wrapped here before any list access.
		position = position % list.size();
		if (convertView == null) {
			holderview = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_people_adapter, null);
			holderview.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holderview.tv_time = (TextView) convertView.findViewById(R.id.tv_time); 
			holderview.tv_title = (TextView) convertView.findViewById(R.id.tv_title); 
			holderview.img_people = (ImageView) convertView.findViewById(R.id.img_people); 
			convertView.setTag(holderview);
		} else {
			holderview = (ViewHolder) convertView.getTag();
		}
		holderview.tv_name.setText(list.get(position).getTitle());
		holderview.tv_time.setText(list.get(position).getBirth());
		// Honors is read as a JSON array and its entries are joined with no separator. On a parse
		// error, title stays empty and the title text is cleared.
		String title = ""; 
		try {
			JSONArray arr = new JSONArray(list.get(position).getHonors());
			for (int i = 0; i < arr.length(); i++) {
				title += arr.getString(i);
			} 
		} catch (JSONException e) { 
			e.printStackTrace();
		}
		if(!title.equals("")){
			holderview.tv_title.setText(title);
		} else {
			holderview.tv_title.setText("");
		}
		YWDImage.Create(mContext, list.get(position).getCover(), 500,
				590, 1, 80, false).into(holderview.img_people);
		// Each card takes four fifths of the screen width and two thirds of its height. On a
		// 1080x1920 screen that is 1080 - 216 = 864 by 1920 / 3 * 2 = 1280, with the integer
		// division done before the multiply.
		convertView.setLayoutParams(new Gallery.LayoutParams(width - width / 5,
				height / 3 * 2));
		return convertView;
	}
	public float getScale(boolean focused, int offset)
    {
        // Halves per step of distance: offset 0 gives 1.0, offset ±1 gives 0.5, offset ±2 gives
        // 0.25.
        return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset))); 
    }
	
	private static class ViewHolder {
		private TextView tv_name, tv_time,tv_title;
		private ImageView img_people;
	}
	@Override
	public int getCount() { 
		// A fixed virtual length that lets the wrapped list appear to repeat; it does not depend
		// on the list size.
		return 1000;
	}
}
