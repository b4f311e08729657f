/*
 * Shows one fixed-size, center-cropped ImageView per map in listData, loading the picture named by
 * its "pics" value. Counting and lookup read the list directly, and each getView call builds a
 * fresh ImageView.
 */
package org.misaza.bwg.com.belnotro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belnotro.util.YWDImage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 横向图集列表：每项一张图片（pics），120dp x 90dp。
 */
public class HorizontalListViewPhotogroupsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Holds the caller's list by reference; positions index straight into it.
	 */
	private ArrayList<HashMap<String, Object>> listData;

	public HorizontalListViewPhotogroupsAdapter(Context context, ArrayList<HashMap<String, Object>> listData) {
		this.context = context;
		this.listData = listData;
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
		float density = context.getResources().getDisplayMetrics().density;
		// At density 3 this gives 360 by 270 px with a 12 px pad.
		int width = (int) (120 * density), height = (int) (90 * density), pad = (int) (4 * density);
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Padding sits inside the fixed layout size, so the picture shrinks rather than the item
		// growing.
		image.setPadding(pad, pad, pad, pad);
		image.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		// Requests the inner size, 336 by 246 px at density 3. A missing "pics" key reaches the
		// loader as the string "null".
		YWDImage.Create(context, String.valueOf(listData.get(position).get("pics")), width - 2 * pad, height - 2 * pad,
				1, 50, true).into(image);
		return image;
	}
}
