/*
 * Fills a four-column grid of square photo cells from a list of maps. The first cell always shows
 * the add placeholder, and every later cell loads the image named by its "path" entry. A badge
 * layer in each cell is shown only when the row's "neworold" entry is the string "new"; any other
 * value hides it with GONE. Every getView call repopulates a recycled cell in full, so no state
 * carries over between positions.
 */
package org.misaza.whgl.com.belnotro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.belnotro.wenhua.shenghuo.R;

import com.belnotro.util.ScreenUtils;
import com.belnotro.util.YWDImage;

import java.util.ArrayList;
import java.util.HashMap;

public class GridViewAdapter extends BaseAdapter {
	ArrayList<HashMap<String, Object>> listData;// 数据
	private LayoutInflater mInflater; // 视图容器
	private Context mContext = null;
	private int screenWidth = 0;

	public GridViewAdapter(Context context,
			ArrayList<HashMap<String, Object>> list) {

		mContext = context;
		listData = list;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		screenWidth = ScreenUtils.getScreenWidth(mContext);
	}

	public int getCount() {
		return listData.size();
	}

	public Object getItem(int position) {
		// Returns the position itself rather than the row map.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.gradview_item, null);
			mHolder = new ViewHolder();
			mHolder.img_cover = (ImageView) convertView
					.findViewById(R.id.img_cover);
			mHolder.rel_cover = (RelativeLayout) convertView
					.findViewById(R.id.rel_cover);
			mHolder.rel_new = (RelativeLayout) convertView
					.findViewById(R.id.rel_new);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mHolder.rel_cover
				.getLayoutParams();
		// Each cell side is a quarter of the screen width, e.g. a 720 px screen gives 180 px.
		mParams.width = screenWidth / 4;
		mParams.height = screenWidth / 4;
		mHolder.rel_cover.setLayoutParams(mParams);
		// Position 0 is reserved for the add button, so its "path" entry is never read.
		if (position == 0) {
			mHolder.img_cover.setImageResource(R.mipmap.add_pic);
		} else {
			YWDImage.Create(mContext, listData.get(position).get("path").toString(),
					350, 350, 50).into(mHolder.img_cover);
		}

		// Every row map, including the first, needs a "neworold" entry; a missing key yields null,
		// and toString then throws.
		if (listData.get(position).get("neworold").toString().equals("new")) {
			mHolder.rel_new.setVisibility(View.VISIBLE);
		} else {
			mHolder.rel_new.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView img_cover;// 照片
		private RelativeLayout rel_cover;
		private RelativeLayout rel_new;
	}

}
