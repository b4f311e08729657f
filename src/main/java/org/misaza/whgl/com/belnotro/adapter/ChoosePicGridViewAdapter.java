/*
 * Backs a four-column photo grid in which each cell shows an image loaded from its row map's
 * "path" entry, or an add placeholder when that path is empty, plus a mark the user toggles by
 * tapping. The boolean array passed to the constructor holds which cells are marked. getView reads
 * it to set each mark's visibility, and the click listeners flip it. Because the adapter keeps
 * that array by reference, the caller that owns it, or reads it back through getCheckDelete, sees
 * every toggle.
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

public class ChoosePicGridViewAdapter extends BaseAdapter {
	public ArrayList<HashMap<String, Object>> listData;// 数据
	private LayoutInflater mInflater; // 视图容器
	private Context mContext = null;
	private int screenWidth = 0;
	/**
	 * Kept by reference, not copied; it must have at least one entry per row of listData, since
	 * getView and the listeners index it by position.
	 */
	public boolean[] checkDelete;

	public ChoosePicGridViewAdapter(Context context,
			ArrayList<HashMap<String, Object>> list, boolean[] checkDelete) {
		mContext = context;
		listData = list;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		screenWidth = ScreenUtils.getScreenWidth(mContext);
		this.checkDelete = checkDelete;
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.gradview_item, null);
			mHolder = new ViewHolder();
			mHolder.img_cover = (ImageView) convertView
					.findViewById(R.id.img_cover);
			mHolder.img_select = (ImageView) convertView
					.findViewById(R.id.img_select);
			mHolder.rel_cover = (RelativeLayout) convertView
					.findViewById(R.id.rel_cover);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mHolder.rel_cover
				.getLayoutParams();
		// Integer division makes each cell a square a quarter of the screen wide, e.g. a 1080 px
		// screen gives 270 × 270 cells.
		mParams.width = screenWidth / 4;
		mParams.height = screenWidth / 4;
		mHolder.rel_cover.setLayoutParams(mParams);
		// Visibility is reset from the array on every call because convertView may be a recycled
		// cell still showing another position's mark.
		if (checkDelete[position]) {
			checkDelete[position] = true;
			mHolder.img_select.setVisibility(View.VISIBLE);
		} else {
			checkDelete[position] = false;
			mHolder.img_select.setVisibility(View.INVISIBLE);
		}
		// An empty path stands for a cell with no photo, which gets the add placeholder instead of
		// an image load.
		if (listData.get(position).get("path").toString().equals("")) {
			mHolder.img_cover.setImageResource(R.mipmap.add_pic);
		} else {
			YWDImage.Create(mContext, listData.get(position).get("path").toString(),
					350, 350, 50).into(mHolder.img_cover);
		}

		// The final copy lets the anonymous listeners reach this cell's views. Position is
		// captured the same way, which is why the listeners are rebound on each getView to match a
		// recycled cell's new position.
		final ViewHolder holder = mHolder;
		mHolder.img_cover.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkDelete[position]) {
					checkDelete[position] = false;
					holder.img_select.setVisibility(View.INVISIBLE);
				} else {
					checkDelete[position] = true;
					holder.img_select.setVisibility(View.VISIBLE);
				}
			}
		});

		// Tapping the mark itself toggles the same flag and visibility as tapping the cover.
		mHolder.img_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkDelete[position]) {
					checkDelete[position] = false;
					holder.img_select.setVisibility(View.INVISIBLE);
				} else {
					checkDelete[position] = true;
					holder.img_select.setVisibility(View.VISIBLE);
				}
			}
		});

		return convertView;
	}

	private class ViewHolder {
		private ImageView img_cover;// 照片
		private RelativeLayout rel_cover;
		private ImageView img_select;
	}

	/**
	 * Hands back the same array the constructor received, now holding the user's toggles.
	 */
	public boolean[] getCheckDelete() {
		return checkDelete;
	}
}
