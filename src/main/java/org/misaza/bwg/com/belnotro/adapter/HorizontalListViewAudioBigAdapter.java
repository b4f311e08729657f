/*
 * Builds each item in code from a map in listData: a vertical LinearLayout holding a
 * center-cropped cover image above a one-line title. The public constructor fixes the box at 140
 * by 90 dp, and the protected one lets subclasses pick other sizes. The count, item and id methods
 * index straight into the list that the caller passed in.
 */
package org.misaza.bwg.com.belnotro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnotro.util.YWDImage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 横向视频列表：每项为封面（cover）和标题（title），每项宽 140dp。
 */
public class HorizontalListViewAudioBigAdapter extends BaseAdapter {
	protected Context context;
	protected ArrayList<HashMap<String, Object>> listData;
	/**
	 * Item size in dp, fixed at construction and converted to pixels on each getView call.
	 */
	private final int widthDp, heightDp;

	public HorizontalListViewAudioBigAdapter(Context context, ArrayList<HashMap<String, Object>> listData) {
		this(context, listData, 140, 90);
	}

	protected HorizontalListViewAudioBigAdapter(Context context, ArrayList<HashMap<String, Object>> listData,
			int widthDp, int heightDp) {
		this.context = context;
		this.listData = listData;
		this.widthDp = widthDp;
		this.heightDp = heightDp;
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
		// At density 2 the default 140 by 90 dp gives width 280, height 180 and pad 8 px; the
		// casts drop any fraction.
		int width = (int) (widthDp * density), height = (int) (heightDp * density), pad = (int) (4 * density);
		LinearLayout item = new LinearLayout(context);
		item.setOrientation(LinearLayout.VERTICAL);
		item.setPadding(pad, pad, pad, pad);
		item.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		ImageView cover = new ImageView(context);
		cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Cover height is the box height minus the top and bottom padding, e.g. 180 - 16 = 164 px.
		// The title goes below it, because the item height is WRAP_CONTENT.
		item.addView(cover, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height - 2 * pad));
		TextView title = new TextView(context);
		title.setSingleLine();
		title.setEllipsize(TextUtils.TruncateAt.END);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.DKGRAY);
		title.setTextSize(13);
		// String.valueOf turns a missing "title" key into the text "null" instead of throwing.
		title.setText(String.valueOf(listData.get(position).get("title")));
		item.addView(title);
		// Loads at the inner cover size, 264 by 164 px in the density-2 example, so the image
		// matches the space it fills.
		YWDImage.Create(context, String.valueOf(listData.get(position).get("cover")), width - 2 * pad, height - 2 * pad,
				1, 50, true).into(cover);
		return item;
	}
}
