/*
 * Rebuilds a three-column waterfall of images from the shared material list each time refresh is
 * called. Each image's height is scaled from its stored width and height to the column width. Each
 * image then goes into whichever column is currently shortest, which keeps the columns roughly
 * level. Tapping an image opens MemorysDetailActivity and passes that image's position in the
 * shared list.
 */
package org.misaza.whgl.com.photowallfalls;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnotro.util.YWDImage;

import java.util.ArrayList;
import java.util.HashMap;

import org.misaza.whgl.com.belnotro.util.SetContent;
import org.misaza.whgl.ui.MemorysDetailActivity;

/**
 * 素材照片墙（瀑布流）：SetContent 里的素材按宽高比依次放进最短的一列，点一张打开大图浏览。
 */
public class PhotoWallScrollView extends org.misaza.bwg.com.photowallfalls.PhotoWallScrollView {

	private static final int COLUMNS = 3;

	public PhotoWallScrollView(Context context) {
		super(context);
	}

	public PhotoWallScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhotoWallScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 按 SetContent.getList_more_memorys() 重新铺满照片墙 */
	public void refresh() {
		// A ScrollView takes only one direct child, so the old row must go before the new one is
		// added; this also stops repeated refreshes from stacking images.
		removeAllViews();
		LinearLayout row = new LinearLayout(getContext());
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Before the first layout getWidth() is 0, so the screen width stands in.
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int pad = (int) (3 * getResources().getDisplayMetrics().density);
		// Example: a 1080 px width at density 3 gives pad 9 and columnWidth 1080/3 - 18 = 342.
		int columnWidth = width / COLUMNS - 2 * pad;
		LinearLayout[] columns = new LinearLayout[COLUMNS];
		int[] heights = new int[COLUMNS];
		for (int c = 0; c < COLUMNS; c++) {
			columns[c] = new LinearLayout(getContext());
			columns[c].setOrientation(LinearLayout.VERTICAL);
			columns[c].setPadding(pad, 0, pad, 0);
			// A width of 0 with weight 1 splits the row equally among the columns.
			row.addView(columns[c], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		ArrayList<HashMap<String, Object>> list = SetContent.getList_more_memorys();
		for (int i = 0; i < list.size(); i++) {
			int w = parse(list.get(i).get("width")), h = parse(list.get(i).get("height"));
			// Keeps the aspect ratio: a 400x600 picture in a 342 px column gets 342*600/400 = 513
			// px; a missing or non-numeric size falls back to a square.
			int imageHeight = w > 0 && h > 0 ? columnWidth * h / w : columnWidth;
			// Ties go to the lowest index, so with positive heights the first three images land in
			// columns 0, 1 and 2.
			int shortest = 0;
			for (int c = 1; c < COLUMNS; c++) {
				if (heights[c] < heights[shortest]) {
					shortest = c;
				}
			}
			// Counts the top margin too, so the running total matches the space the image takes.
			heights[shortest] += imageHeight + pad;
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, imageHeight);
			lp.topMargin = pad;
			columns[shortest].addView(image, lp);
			// A missing path entry makes toString throw here.
			YWDImage.Create(getContext(), list.get(i).get("path").toString(), columnWidth, imageHeight, 1, 50, false)
					.into(image);
			// Anonymous classes can capture only final locals, so the loop counter is copied for
			// this item's click.
			final int index = i;
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), MemorysDetailActivity.class);
					intent.putExtra(MemorysDetailActivity.EXTRA_IMAGE_INDEX, index);
					getContext().startActivity(intent);
				}
			});
		}
	}

	/**
	 * Accepts an Integer, a Double or numeric text: "342.7" becomes 342, while null or non-numeric
	 * text gives 0, which refresh treats as an unknown size.
	 */
	private static int parse(Object value) {
		try {
			return (int) Double.parseDouble(String.valueOf(value));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
