/*
 * Reuses the parent's getView unchanged and only supplies a smaller item box.
 */
package org.misaza.bwg.com.belnotro.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 路线站点里的横向视频列表：同 HorizontalListViewAudioBigAdapter，每项小一些（110dp）。
 */
public class HorizontalListViewAudio1Adapter extends HorizontalListViewAudioBigAdapter {

	/**
	 * 110 by 72 dp becomes 220 by 144 px at density 2.
	 */
	public HorizontalListViewAudio1Adapter(Context context, ArrayList<HashMap<String, Object>> listData) {
		super(context, listData, 110, 72);
	}
}
